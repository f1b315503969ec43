package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * @Description 查询题库列表DTO
 */
@Data
public class QuestionBankPageDTO extends PageDTO {

    /**
     * 题库类型
     */
    private Integer questionBankType;

    /**
     * 科目父级ID
     */
    private String subjectParentsId;
}
