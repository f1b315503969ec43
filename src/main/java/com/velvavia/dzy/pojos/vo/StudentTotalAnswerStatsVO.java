/*
 * Overall answer, correct and question totals with a correct rate; wrapper fields may be null.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class StudentTotalAnswerStatsVO {
    private Integer answerCount;
    private Integer correctCount;
    private Double correctRate;
    private Integer questionCount;
}
