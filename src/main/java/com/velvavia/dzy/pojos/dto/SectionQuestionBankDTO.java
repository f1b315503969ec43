package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 小节-题库数量
 */
@Data
public class SectionQuestionBankDTO {
    /**
     * @Description 题库类型
     */
    private Integer questionBankType;

    /**
     * @Description 小节id
     */
    private String sectionId;

    /**
     * @Description 科目等级为一级id：小学、初中、高中
     */
    private String subjectParentsId;
}
