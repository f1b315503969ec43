/*
 * Join-table entity: each row pairs one question id with one question group id. It also repeats
 * the systemized flag and institution id that question rows carry. Column names are given
 * explicitly, so the mapping holds whatever naming rule is configured.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 套卷与题库关系表
 * </p>
 *
 */
@Data
@TableName("dzy_question_group_question_rx")
public class DzyQuestionGroupQuestionRx extends DaoBase implements Serializable {

    /**
     * 题目id
     */
    @TableField("question_id")
    private String questionId;

    /**
     * 套卷id
     */
    @TableField("question_group_id")
    private String questionGroupId;

    /**
     * 是否系统题库
     */
    @TableField("systemized")
    private Integer systemized;

    /**
     * 机构id
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * Not a column: exist = false keeps this constant out of MyBatis-Plus queries.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
