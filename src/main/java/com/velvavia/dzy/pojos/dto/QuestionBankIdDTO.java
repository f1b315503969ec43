package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 按知识点id查询题库
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class QuestionBankIdDTO extends IdDTO {
    /**
     * 题库类型
     */
    private Integer questionBankType;
}
