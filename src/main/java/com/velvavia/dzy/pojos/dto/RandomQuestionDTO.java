package com.velvavia.dzy.pojos.dto;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 随机题目DTO
 */
@Data
public class RandomQuestionDTO {

    /**
     * 总数量
     */
    @NotNull(message = "题目数量不能为空")
    @Min(value = 1,message = "题目数量必须大于0")
    private Integer n;

    /**
     * 用户ID
     */
    private String userId;
    
    /**
     * 题库类型
     */
    @NotNull(message = "题库类型不能为空")
    private Integer questionBankType;

    /**
     * 科目父级ID
     */
    @NotNull(message = "科目父级ID不能为空")
    private String subjectParentsId;
}
