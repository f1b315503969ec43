/*
 * Maps one dzy_teacher_course_rx row, which records a teacher's completion of a course for a class
 * and a timetable entry. The status and the time are independent columns that callers set.
 * Equality and hashing cover only the six fields declared here, not those inherited from DaoBase.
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
 * <p>
 * 老师完成课程表
 * </p>
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_teacher_course_rx")
public class DzyTeacherCourseRx extends DaoBase implements Serializable {


    /**
     * 老师id
     */
    @TableField("teacher_id")
    private String teacherId;

    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;

    /**
     * 课表id
     */
    @TableField("calendar_id")
    private String calendarId;

    /**
     * 课程id
     */
    @TableField("course_id")
    private String courseId;

    /**
     * 完成状态
     */
    @TableField("complete_status")
    private Integer completeStatus;

    /**
     * 完成时间
     */
    @TableField("complete_time")
    private Date completeTime;

    /**
     * Excluded from column mapping, so SQL generation skips it.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
