/*
 * Holds counts and a correct rate for one subject, with per-chapter figures nested in subject;
 * Lombok @Data supplies accessors.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class StudentQuestionSubjectStatsVO {
    private String subjectParentId;
    private String subjectParentName;
    private int questionCount;
    private int correctCount;
    private double correctRate;
    private int totalAnswerCount;
    private List<StudentQuestionChapterStatsVO> subject;
}
