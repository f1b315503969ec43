package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 查询题库列表DTO
 */
@Data
public class QuestionBankDTO {

    /**
     * 题库类型
     */
    private Integer questionBankType;

    /**
     * 科目父级ID
     */
    private String subjectParentsId;
}
