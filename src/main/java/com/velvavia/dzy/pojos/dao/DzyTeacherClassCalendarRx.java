/*
 * Maps one row of dzy_teacher_class_calendar_rx: a three-way link of teacher id, class id and
 * calendar id. Equals and hashCode compare exactly these three ids.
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
 * 教师班级课程额外排班表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_teacher_class_calendar_rx")
public class DzyTeacherClassCalendarRx extends DaoBase implements Serializable {

    /**
     * Fixed; changing it breaks earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;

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
     * 日历id
     */
    @TableField("calendar_id")
    private String calendarId;

}
