/*
 * Maps one row of dzy_question_template: a named template with an integer systemized flag. Its
 * creator goes in the user_id and user_name columns, not the creator_user_id and creator_user_name
 * columns that the other entities here use.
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

/**
 * <p>
 * 题型定义表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_question_template")
public class DzyQuestionTemplate extends DaoBase implements Serializable {

    /**
     * Changing this breaks deserialization of stored copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 是否系统数据
     */
    @TableField("systemized")
    private Integer systemized;

    /**
     * 创建人id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 创建人名称
     */
    @TableField("user_name")
    private String userName;

}
