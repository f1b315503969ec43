/*
 * Maps one row of dzy_class_master, pairing a user id with an institution id through the columns
 * named in each @TableField.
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
 * 班主任表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_class_master")
public class DzyClassMaster extends DaoBase implements Serializable {

    /**
     * Fixed at 1L; altering it invalidates previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 机构id
     */
    @TableField("institution_id")
    private String institutionId;

}
