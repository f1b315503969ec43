/*
 * Pairs a section id with the number of questions in it.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class QuestionCuontVO {
    private String sectionId;
    private Integer questionCount;
}
