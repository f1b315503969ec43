/*
 * Holds question statistics per knowledge point (type, difficulty, question count and correct
 * rate); Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class QuestionsVo {

    /**
     * 试题类型(选择题1，填空题2，判断题3，问答题4，综合题5，
     */
    private int questionType;
    /**
     * 知识点id
     */
    private String sectionId;
    /**
     * 知识点名
     */
    private String sectionName;
    /**
     * 试题难度
     */
    private float difficulty;
    /**
     * 题目数量
     */
    private BigDecimal questionCount;

    /**
     * 正确率
     */
    private BigDecimal zql;
}
