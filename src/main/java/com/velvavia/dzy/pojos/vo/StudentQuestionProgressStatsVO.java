package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * @Description 做题正确率作答进度统计视图对象
 */
@Data
public class StudentQuestionProgressStatsVO {

    /**
     * Wrapper types, so an unset field stays null rather than 0, and unboxing it throws.
     */
    private Integer answerCount;  //作答次数

    private Integer correctCount; //正确次数

    private Double correctRate;   //正确率

    private Integer questionCount; //题目总数

    private Integer studentCount; //参与学生总数

    private Integer countBeaten; //击败人数

    private Integer rateBeaten; //正确率击败人数

}
