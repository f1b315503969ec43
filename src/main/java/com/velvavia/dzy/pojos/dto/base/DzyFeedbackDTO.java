package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 反馈信息
 */
@Data
public class DzyFeedbackDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 题目ID
     */
    private String questionId;

    /**
     * 套题ID
     */
    private String examId;

    /**
     * 反馈内容
     */
    private String feedbackContent;

    /**
     * 反馈标签
     */
    private String feedbackTags;

}
