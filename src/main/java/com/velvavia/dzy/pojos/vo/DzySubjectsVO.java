package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.vo.base.DzyChapterVO;
import lombok.Data;

import java.util.List;

/**
 * 知识点树：学科(章)节点
 */
@Data
public class DzySubjectsVO extends DzySubject {

    /**
     * 下级章节(节)
     */
    private List<DzyChapterVO> child;

    /**
     * 题目数量
     */
    private Integer questionCount;
}
