package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * 题库
 */
@Data
public class QuestionBankVO {

    /**
     * 题库名称
     */
    private String name;

    /**
     * 题库类型(1基础题库，2进阶题库，3试卷题库)
     */
    private Integer questionBankType;
}
