package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import lombok.Data;

import java.util.List;

/**
 * 知识点树：学段(科目组)节点
 */
@Data
public class DzySubjectChapterVO extends DzySubjectParents {

    /**
     * 下级科目
     */
    private List<DzySubjectParentVO> child;

    /**
     * 题目数量
     */
    private Integer questionCount;
}
