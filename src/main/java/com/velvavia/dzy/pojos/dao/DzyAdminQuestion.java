/*
 * Maps one row of the dzy_admin_question table, linking a user id to a question id. MyBatis-Plus
 * binds each field to the column named in its @TableField. Lombok supplies the accessors,
 * toString, and an equals that ignores inherited DaoBase fields.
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
 * adminuser 的试题表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_admin_question")
public class DzyAdminQuestion extends DaoBase implements Serializable {

    /**
     * Keep this fixed so that serialized instances stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 试题id
     */
    @TableField("question_id")
    private String questionId;

}
