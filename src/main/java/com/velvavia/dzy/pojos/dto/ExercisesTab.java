/*
 * Pairs a question type with a difficulty and a limit count.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

@Data
public class ExercisesTab {
    private Integer questionType;

    private Float difficulty;

    private Integer limitCount;
}
