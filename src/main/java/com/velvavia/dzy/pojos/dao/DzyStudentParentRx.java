/*
 * Maps one row of dzy_student_parent_rx, linking a parent user to a student user with a
 * relationship string. Lombok generates the accessors and toString, and equals and hashCode
 * compare only these three fields, not those inherited from DaoBase.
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
 * 学生家长关系表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
@Setter
@TableName("dzy_student_parent_rx")
public class DzyStudentParentRx extends DaoBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableField("parent_user_id")
    private String parentUserId;

    @TableField("student_user_id")
    private String studentUserId;

    @TableField("relationship")
    private String relationship;

}
