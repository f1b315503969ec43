/*
 * Each instance maps one row of v_teacher_course_stats, holding a teacher id, a class date and
 * scheduled and completed class counts; Lombok's @Data generates the accessors, equals and
 * hashCode.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("v_teacher_course_stats")
public class VTeacherCourseStats implements Serializable {

    @TableField(value = "teacher_id")
    private String teacherId;
    @TableField(value = "class_date")
    private Date classDate;
    @TableField(value = "scheduled_class_count")
    private Long scheduledClassCount;
    @TableField(value = "completed_class_count")
    private Long completedClassCount;

    /**
     * exist = false keeps this serialization constant out of MyBatis-Plus column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
