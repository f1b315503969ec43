package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 试卷出题规则（知识点范围继承自GetListDTO）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExercisesJson extends GetListDTO {
    /**
     * @Description 题型，5为综合题
     */
    private Integer type;

    /**
     * @Description 出题数量
     */
    private Integer count;

    /**
     * @Description 难度
     */
    private Float difficulty;

    /**
     * @Description 分数
     */
    private Double score;

    /**
     * @Description 题目id或综合题id
     */
    private String questionId;

    /**
     * @Description 是否综合题
     */
    private Integer isSynthetic;
}
