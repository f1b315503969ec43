/*
 * Maps one dzy_teacher_subject_rx row, which links a teacher ID to a subject ID.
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
 * Only teacherId and subjectId take part in equality and hashing.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_teacher_subject_rx")
public class DzyTeacherSubjectRx extends DaoBase implements Serializable {
    @TableField("teacher_id")
    private String teacherId;
    @TableField("subject_id")
    private String subjectId;

    /**
     * Kept out of the column list by exist = false.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
