package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 反馈信息实体类
 *
 * @Description: 反馈信息实体类
 *
 */
@Data
@TableName("dzy_feedback")
public class DzyFeedback extends DaoBase implements Serializable {

    /**
     * 反馈人账户ID
     */
    @TableField("reporter_user_id")
    private String reporterUserId;

    /**
     * 反馈人账户昵称
     */
    @TableField("reporter_user_Name")
    private String reporterUserName;

    /**
     * 题目ID
     */
    @TableField("question_id")
    private String questionId;

    /**
     * 套题ID
     */
    @TableField("exam_id")
    private String examId;

    /**
     * 反馈内容
     */
    @TableField("feedback_content")
    private String feedbackContent;

    /**
     * 反馈标签
     */
    @TableField("feedback_tags")
    private String feedbackTags;

    /**
     * 反馈状态
     */
    @TableField("feedback_status")
    private Integer feedbackStatus;

    /**
     * 反馈结果处理人ID
     */
    @TableField("feedback_processors_user_id")
    private String feedbackProcessorsUserId;

    /**
     * 反馈处理人回复内容
     */
    @TableField("feedback_processors_replay")
    private String feedbackProcessorsReplay;

    /**
     * 反馈处理时间
     */
    @TableField("feedback_processing_time")
    private Date feedbackProcessingTime;

    /**
     * 序列化ID
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
