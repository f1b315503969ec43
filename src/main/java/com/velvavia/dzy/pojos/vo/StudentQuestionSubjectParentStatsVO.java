/*
 * Holds counts and a correct rate for one top-level subject grouping, with per-subject figures
 * nested in subjectParent.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class StudentQuestionSubjectParentStatsVO {
    private String subjectParentsId;
    private String subjectParentsName;
    private int questionCount;
    private int correctCount;
    private double correctRate;
    private int totalAnswerCount;
    private List<StudentQuestionSubjectStatsVO> subjectParent;
}
