/*
 * Holds one chapter's question, correct and answer counts and its correct rate, with per-section
 * figures nested in section.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class StudentQuestionSectionStatsVO {
    private String chapterId;
    private String chapterName;
    private int questionCount;
    private int correctCount;
    private double correctRate;
    private int totalAnswerCount;
    private List<StudentQuestionSubSectionStatsVO> section;
}
