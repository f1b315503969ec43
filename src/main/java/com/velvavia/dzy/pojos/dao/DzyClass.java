/*
 * Maps a dzy_class row (a class with its schedule, institution and validity period) to a
 * MyBatis-Plus entity whose fields bind to columns through @TableField, with Lombok generating the
 * accessors, toString, equals and hashCode.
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
 * Because callSuper = false, equality and hash code ignore fields inherited from DaoBase.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_class")
public class DzyClass extends DaoBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 使用排期id
     */
    @TableField("calendar_id")
    private String calendarId;

    /**
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * 学生数量
     */
    @TableField("student_count")
    private Integer studentCount;

    /**
     * 课件状态
     */
    @TableField("course_materials_status")
    private Integer courseMaterialsStatus;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 机构id
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 生效开始时间
     */
    @TableField("effective_start_time")
    private Date effectiveStartTime;

    /**
     * 生效结束时间
     */
    @TableField("effective_end_time")
    private Date effectiveEndTime;

    /**
     * 班级管理老师id
     */
    private String classManagerId;

    private String calendarName;

    @TableField("calendar_start_date")
    private Date calendarStartDate;

}
