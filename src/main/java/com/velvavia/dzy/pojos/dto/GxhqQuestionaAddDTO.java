/*
 * Carries one exam id; validation rejects it when null or empty.
 */
package com.velvavia.dzy.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class GxhqQuestionaAddDTO {

    @NotEmpty(message = "需要试卷id")
    private String examId;
}
