package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import lombok.Data;

import java.util.List;

/**
 * 知识点树：科目节点
 */
@Data
public class DzySubjectParentVO extends DzySubjectParent {

    /**
     * 下级学科(章)
     */
    private List<DzySubjectsVO> child;

    /**
     * 题目数量
     */
    private Integer questionCount;
}
