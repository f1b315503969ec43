package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * 学生答题数量及正确率
 */
@Data
public class StudentAnswerCountVo {

    /**
     * 学生id
     */
    private String userId;

    /**
     * 答题数量
     */
    private Integer answerCount;

    /**
     * 答题正确率
     */
    private Double correctRate;
}
