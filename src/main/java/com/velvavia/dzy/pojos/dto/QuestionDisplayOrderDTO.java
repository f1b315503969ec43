package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 题目操作排序顺序DTO
 */
@Data
public class QuestionDisplayOrderDTO {

    /**
     * 题目ID
     */
    private String frontId;

    /**
     * 题目ID
     */
    private String behindId;
    
    /**
     * 题目展现顺序
     */
    private Integer displayOrder;
}
