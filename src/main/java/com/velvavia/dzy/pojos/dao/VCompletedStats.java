/*
 * Holds one v_completed_stats row of completion totals for each institution and date. Unlike the
 * other entities here, it does not extend DaoBase or implement Serializable.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * The count fields are Long wrappers, so a null column stays null rather than becoming zero.
 */
@Getter
@Setter
@ToString
@TableName("v_completed_stats")
@EqualsAndHashCode(callSuper = false)
public class VCompletedStats {

    // 机构 ID
    @TableField("institution_id")
    private String institutionId;

    // 完成日期
    @TableField("finish_date")
    private Date finishDate;

    // 完成课程数
    @TableField("completed_course_count")
    private Long completedCourseCount;

    // 不同课节数
    @TableField("distinct_section_count")
    private Long distinctSectionCount;

    // 学生总数
    @TableField("total_students")
    private Long totalStudents;


}
