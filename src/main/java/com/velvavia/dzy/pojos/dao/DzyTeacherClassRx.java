/*
 * Maps one dzy_teacher_class_rx row, which links a class ID to a teacher ID.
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
 * 教师与班级关系表
 */
@Getter
@Setter
@TableName("dzy_teacher_class_rx")
@ToString
@EqualsAndHashCode(callSuper = false)
public class DzyTeacherClassRx extends DaoBase implements Serializable {

    /**
     * 班级ID
     */
    @TableField("class_id")
    private String classId;

    /**
     * 老师ID
     */
    @TableField("teacher_id")
    private String teacherId;

    /**
     * Marked as not a column, so MyBatis-Plus never tries to read or write it in SQL for this
     * table.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
