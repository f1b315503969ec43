/*
 * Holds one v_course_complete row, which describes a teacher's completion of a course section for
 * a class and a timetable entry within an institution. The finish time and the actual class date
 * are separate columns. It does not extend DaoBase, so equality and hashing use only the nine
 * fields declared here.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@Getter
@Setter
@TableName("v_course_complete")
@ToString
@EqualsAndHashCode(callSuper = false)
public class VCourseComplete implements Serializable {

    /**
     * 所属机构ID
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 班级ID
     */
    @TableField("class_id")
    private String classId;

    /**
     * 课表ID
     */
    @TableField("calendar_id")
    private String calendarId;

    /**
     * 老师ID
     */
    @TableField("teacher_id")
    private String teacherId;

    /**
     * 课程ID
     */
    @TableField("course_id")
    private String courseId;

    /**
     * 课节ID
     */
    @TableField("section_id")
    private String sectionId;

    /**
     * 完成状态
     */
    @TableField("complete_status")
    private Integer completeStatus;

    /**
     * 完成时间
     */
    @TableField("finish_time")
    private Date finishTime;

    /**
     * 实际上课日期
     */
    @TableField("actual_class_date")
    private Date actualClassDate;


    /**
     * Excluded from column mapping, so queries never select it.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    
}
