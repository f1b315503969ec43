package com.velvavia.dzy.pojos.dto;

import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dao.DzyQuestion;

import lombok.Data;

/**
 * @Description 题目信息DTO
 */
@Data
public class QuestionWithRecordDTO {

    /**
     * 题目信息
     */
    private DzyQuestion question;

    /**
     * 学员答题记录
     */
    private DzyAnswerRecord answerRecord;
}
