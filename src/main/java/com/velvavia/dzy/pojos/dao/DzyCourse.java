/*
 * Maps one row of the dzy_course table to a MyBatis-Plus entity. Each instance field is bound by
 * @TableField to a snake_case column, and the DaoBase members are inherited alongside them.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.util.Date;

/**
 * Lombok leaves callSuper at its default here, so the generated equals and hashCode compare only
 * the fields declared in this class, not those inherited from DaoBase.
 */
@Data
@TableName("dzy_course")
public class DzyCourse extends DaoBase implements Serializable {

    /**
     * Marked exist = false so MyBatis-Plus never treats the serialization version as a column.
     */
    @TableField(exist = false)
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 课程日程id
     */
    @TableField("calendar_id")
    private String calendarId;
    /**
     * 目录id
     */
    @TableField("section_id")
    private String sectionId;
    /**
     * 课程创建人id(*)
     */
    @TableField("creator_user_id")
    private String creatorUserId;
    /**
     * 创建人名称(*)
     */
    @TableField("creator_user_name")
    private String creatorUserName;
    /**
     * 课程名称(*)
     */
    @TableField("name")
    private String name;
    /**
     * 课程介绍(*)
     */
    @TableField("remark")
    private String remark;
    /**
     * 课程开始时间(*)
     */
    @TableField("class_start_time")
    private Date classStartTime;
    /**
     * 课程结束时间
     */
    @TableField("class_end_time")
    private Date classEndTime;
    /**
     * 禁用标记,1,禁用(*)
     */
    @TableField("disabled")
    private Integer disabled;
    /**
     * 是否系统生成,1,是系统生成(*)
     */
    @TableField("systemized")
    private Integer systemized;
    /**
     * 用户机构id(*)
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 归属星期
     */
    @TableField("day_of_week")
    private Integer dayOfWeek;

    /**
     * Held as a nullable Integer, like dayOfWeek and timeSlot, so an unset week stays null rather
     * than zero.
     */
    @TableField("week")
    private Integer week;

    /**
     * 归属时间段
     */
    @TableField("time_slot")
    private Integer timeSlot;

    @TableField("source_id")
    private String sourceId;

    @TableField("complete_status")
    private Integer completeStatus;

    @TableField("section_name")
    private String sectionName;

    /**
     * Uses java.util.Date, like classStartTime and classEndTime, so the value carries both date
     * and time.
     */
    @TableField("finished_time")
    private Date finishedTime;


}
