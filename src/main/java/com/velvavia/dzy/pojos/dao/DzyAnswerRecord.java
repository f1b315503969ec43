/*
 * Represents one row of dzy_answer_record, a student's answer to a question, as a MyBatis-Plus
 * entity. Each field is bound to the column named in its @TableField, and Lombok supplies the
 * accessors, toString, equals and hashCode.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * With callSuper = false, the generated equals and hashCode compare only the fields declared here,
 * so two records that differ only in inherited DaoBase state count as equal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_answer_record")
public class DzyAnswerRecord extends DaoBase implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable; changing it makes earlier serialized forms
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 习题id
     */
    @TableField("question_id")
    private String questionId;

    /**
     * 考试id
     */
    @TableField("exam_id")
    private String examId;

    /**
     * Maps to subject_parent_id, which is a separate column from subject_parents_id further down;
     * the two values are read and written independently.
     */
    @TableField("subject_parent_id")
    private String subjectParentId;

    /**
     * 科目id
     */
    @TableField("subject_id")
    private String subjectId;

    /**
     * 章节id
     */
    @TableField("chapter_id")
    private String chapterId;

    /**
     * 小节
     */
    @TableField("section_id")
    private String sectionId;

    /**
     * 作答
     */
    @TableField("answer")
    private String answer;

    /**
     * 作答时间
     */
    @TableField("answer_time")
    private Date answerTime;

    /**
     * 作答分数
     */
    @TableField("score")
    private Double score;

    /**
     * 题目类型
     */
    @TableField("type")
    private Integer type;

    /**
     * 作答结果状态
     */
    @TableField("correct_status")
    private Integer correctStatus;

    /**
     * 题库类型
     */
    @TableField("question_bank_type")
    private Integer questionBankType;

    /**
     * 正确答案
     */
    @TableField("correct_answer")
    private String correctAnswer;

    /**
     * 正确答案分数
     */
    @TableField("correct_score")
    private String correctScore;

    /**
     * 是否已加入错题集
     */
    @TableField("is_error_set")
    private Integer isErrorSet;

    /**
     * 错误答案
     */
    @TableField("error_answer")
    private String errorAnswer;

    @TableField("subject_parents_id")
    private String subjectParentsId;

}
