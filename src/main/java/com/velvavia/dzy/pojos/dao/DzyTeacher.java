/*
 * Maps one dzy_teacher row, which ties a teacher user to a sales user and an institution, with
 * Lombok generating accessors, toString and equality.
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
 * Equality and hashing use only the four fields declared here, and fields inherited from DaoBase
 * are ignored, just as they are in toString.
 */
@Getter
@Setter
@TableName("dzy_teacher")
@ToString
@EqualsAndHashCode(callSuper = false)
public class DzyTeacher extends DaoBase implements Serializable {

    /**
     * 销售用户ID
     */
    @TableField("sale_user_id")
    private String saleUserId;

    /**
     * 所属机构ID
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 老师用户ID
     */
    @TableField("teacher_user_id")
    private String teacherUserId;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
