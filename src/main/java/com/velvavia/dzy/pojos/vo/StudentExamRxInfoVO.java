package com.velvavia.dzy.pojos.vo;

import java.util.Date;

import lombok.Data;

/**
 * Holds one exam's fields plus one student's record for it: id is the student-exam link, examId
 * the exam. sendStatus sits with the exam fields, sentStatus with the per-student ones. Boxed
 * Integers stay null until set.
 */
@Data
public class StudentExamRxInfoVO {
    /**创建人id*/
    private String creatorUserId;

    /**名称*/
    private String name;

    /**描述*/
    private String description;

    /**考试需时间，分钟*/
    private Integer minutes;

    /**总分*/
    private Integer score;

    /**考试类型*/
    private Integer examType;

    /**0未发送，1已发送*/
    private Integer sendStatus;

    /**撤销状态，0未撤销，1已撤销*/
    private Integer revokeStatus;

    /**是否已体系化，0未体系化*/
    private Integer systemized;

    /**机构id*/
    private String institutionId;

    /** 考试学生关联id */
    private String id;

    /**考试id*/
    private String examId;

    /**学生id*/
    private String studentUserId;

    /**0未发送，1已发送*/
    private Integer sentStatus;

    /**0未阅读，1已阅读*/
    private Integer readStatus;

    /**发送时间*/
    private Date sentTime;

    /**阅读时间*/
    private Date readTime;

    /**答题开始时间*/
    private Date answerStartTime;

    /**答题结束时间*/
    private Date answerEndTime;

    /**答题得分*/
    private Integer answerScore;

    /**是否已完成，0未完成，1已完成*/
    private Integer completeStatus;

    /**主观题评分状态，0主观题未评分，1已评分*/
    private Integer answerSubjectiveScore;

    /**客观题评分状态，0客观题未评分，1已评分*/
    private Integer answerObjectiveScore;

    /**0 普通，1 巩固，2 体检*/
    private Integer type;
}
