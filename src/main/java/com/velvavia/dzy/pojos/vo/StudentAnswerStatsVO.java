/*
 * Holds a student's answer and correct counts with a correct rate and a date.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.Date;

import lombok.Data;

/**
 * 学生答题统计数据
 */
@Data
public class StudentAnswerStatsVO {
    private Integer answerCount;
    private Integer correctCount;
    private Double correctRate;
    private Date date;
}
