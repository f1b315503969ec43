/*
 * Holds one section's question, correct and answer counts and its correct rate; Lombok supplies
 * accessors.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class StudentQuestionSubSectionStatsVO {
    private String sectionId;
    private String sectionName;
    private int questionCount;
    private int correctCount;
    private double correctRate;
    private int totalAnswerCount;
}
