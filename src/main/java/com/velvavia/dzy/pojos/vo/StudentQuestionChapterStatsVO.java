/*
 * Groups one subject's question counts and correct rate above a nested list of section stats, with
 * Lombok @Data supplying accessors and equality.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

/**
 * @Description 学生的章节正确率统计
 */
@Data
public class StudentQuestionChapterStatsVO {

    private String subjectId;

    private String subjectName;

    private int questionCount; //做题数量

    private int correctCount; //正确数量

    private double correctRate; //正确率

    private int totalAnswerCount; //总做题数

    private List<StudentQuestionSectionStatsVO> chapter; //章信息

}
