/*
 * Locates one teaching-calendar slot by week, day and time slot; @NotNull rejects null but still
 * accepts an empty calendarId string.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class CourseTimeSlotDTO {

    @NotNull(message = "教学日历ID不能为空")
    private String calendarId;

    @NotNull(message = "周数不能为空")
    private Integer week;

    @NotNull(message = "一周的第几天不能为空")
    private Integer dayOfWeek;

    @NotNull(message = "时间段不能为空")
    private Integer timeSlot;
}
