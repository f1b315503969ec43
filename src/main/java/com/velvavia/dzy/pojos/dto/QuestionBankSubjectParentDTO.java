package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 查询父级科目DTO
 */
@Data
public class QuestionBankSubjectParentDTO {

    /**
     * 题库类型
     */
    private Integer questionBankType;

    /**
     * 科目父级ID
     */
    private String subjectParentsId;
}
