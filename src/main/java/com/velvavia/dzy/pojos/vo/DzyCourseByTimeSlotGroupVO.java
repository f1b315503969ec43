/*
 * Holds a course timetable as a three-level tree: a start date, then week groups, each holding
 * time-slot groups that hold the courses; Lombok @Data supplies accessors, equals and hashCode for
 * all three classes.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 课程表：课程按周分组，每周内再按时间段分组
 */
@Data
public class DzyCourseByTimeSlotGroupVO {

    /**
     * 课程日历开始日期
     */
    private Date startDate;

    /**
     * 按周分组的课程
     */
    private List<WeekGroup> weeks;

    @Data
    public static class WeekGroup {

        /**
         * 第几周
         */
        private Integer week;

        /**
         * 本周按时间段分组的课程
         */
        private List<TimeSlotGroup> timeSlots;
    }

    @Data
    public static class TimeSlotGroup {

        /**
         * 时间段
         */
        private Integer timeSlot;

        /**
         * 该时间段的课程，按星期几排序
         */
        private List<DzyCourseVO> courses;
    }
}
