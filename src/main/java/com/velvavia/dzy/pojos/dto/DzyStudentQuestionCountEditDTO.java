/*
 * Holds one random question count; validation rejects null and negative values, while zero passes.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Data
public class DzyStudentQuestionCountEditDTO {

    @NotNull(message = "题库随机数量不能为空")
    @Min(value = 0, message = "题库随机数量不能小于0")
    private Integer questionRandCount;
}
