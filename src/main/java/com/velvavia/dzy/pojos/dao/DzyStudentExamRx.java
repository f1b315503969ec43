/*
 * Maps one row of dzy_student_exam_rx, which records an exam sent to a student: send and read
 * status with their times, the answer time span, completion status and scores. Lombok's @Data
 * generates the accessors and toString, while equals and hashCode skip the fields inherited from
 * DaoBase.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 考试实际发送接收表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_student_exam_rx")
public class DzyStudentExamRx extends DaoBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableField("exam_id")
    private String examId;

    @TableField("student_user_id")
    private String studentUserId;

    @TableField("sent_status")
    private Integer sentStatus;

    @TableField("read_status")
    private Integer readStatus;

    @TableField("sent_time")
    private Date sentTime;

    @TableField("read_time")
    private Date readTime;

    @TableField("answer_start_time")
    private Date answerStartTime;

    @TableField("answer_end_time")
    private Date answerEndTime;

    /**
     * Scores are boxed Double values, so a row that has not been scored can hold null rather than
     * zero.
     */
    @TableField("answer_score")
    private Double answerScore;

    @TableField("complete_status")
    private Integer completeStatus;

    @TableField("answer_subjective_score")
    private Double answerSubjectiveScore;

    @TableField("answer_objective_score")
    private Double answerObjectiveScore;

}
