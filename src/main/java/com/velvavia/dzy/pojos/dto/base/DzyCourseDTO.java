/*
 * Holds one timetable entry for a course; the Bean Validation annotations reject a missing
 * calendar, knowledge point, name, day, week or time slot, and out-of-range values such as
 * dayOfWeek 8 or timeSlot 3.
 */
package com.velvavia.dzy.pojos.dto.base;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 课程表
 */
@Data
public class DzyCourseDTO {

    /**
     * No constraint applies to id, so validation accepts it null or empty.
     */
    private String id;

    /**
     * Unconstrained as well, unlike calendarId and sectionId below.
     */
    private String institutionId;

    /**
     * 教学日历
     */
    @NotEmpty(message = "教学日历ID不能为空")
    private String calendarId;

    /**
     * 知识点ID
     */
    @NotEmpty(message = "知识点ID不能为空")
    private String sectionId;

    @NotEmpty(message = "知识点名称不能为空")
    private String sectionName;

    /**
     * 课程名称
     */
    @NotEmpty(message = "名称不能为空")
    private String name;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 上课时间开始时间
     */
    private Date classStartTime;

    /**
     * 上课时间结束时间
     */
    private Date classEndTime;

    /**
     * 一周的第几天(1~7)
     */
    @NotNull(message = "一周的第几天不能为空")
    @Min(value = 1, message = "一周的第几天只能为1-7")
    @Max(value = 7, message = "一周的第几天只能为1-7")
    private Integer dayOfWeek;

    /**
     * 几周
     */
    @NotNull(message = "周数不能为空")
    @Min(value = 1, message = "周数至少为1")
    private Integer week;

    /**
     * 时间段,用整数1或2表示
     */
    @NotNull(message = "时间段不能为空")
    @Min(value = 1, message = "时间段只能为1或2")
    @Max(value = 2, message = "时间段只能为1或2")
    private Integer timeSlot;

    /**
     * 课程内容ID集合
     */
    private List<String> contentIdList;
}
