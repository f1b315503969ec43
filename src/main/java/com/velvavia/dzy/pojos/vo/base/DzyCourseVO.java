/*
 * Course view that carries calendar and section ids, creator, class start and end times, schedule
 * position, integer status fields and section name, together with a nested list of content views.
 */
package com.velvavia.dzy.pojos.vo.base;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class DzyCourseVO {

    private String id;

    private String calendarId;

    private String sectionId;

    private String creatorUserId;

    private String creatorUserName;

    private String name;

    private String remark;

    private Date classStartTime;

    private Date classEndTime;

    private Integer disabled;

    private Integer systemized;

    private String institutionId;

    private Integer dayOfWeek;

    private Integer week;

    private Integer timeSlot;

    private Integer completeStatus;

    private String sectionName;

    /**
     * Each content view here carries its own comments and resources lists.
     */
    private List<DzyContentVO> contents;

}
