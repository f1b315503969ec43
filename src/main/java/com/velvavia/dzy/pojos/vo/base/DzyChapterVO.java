package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyChapter;
import lombok.Data;

import java.util.List;

/**
 * 章表(知识点树中的节)
 */
@Data
public class DzyChapterVO extends DzyChapter {

    /**
     * 下级小节
     */
    private List<DzySectionVO> child;

    /**
     * 题目数量
     */
    private Integer questionCount;
}
