/*
 * Turns a flat list of DzyCourseVO into a week, then time slot, then course tree for a timetable.
 * buildCourseWeekGroups groups by week in a TreeMap, so weeks come out in ascending order. It then
 * passes each week's courses, grouped by time slot, to buildCourseTimeSlotGroups, which sorts the
 * slots in ascending order and orders the courses inside a slot by day of week.
 */
package com.velvavia.dzy.utils;

import com.velvavia.dzy.pojos.vo.DzyCourseByTimeSlotGroupVO;
import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * 课程表格式化
 */
public class DzyFormatUtil {

    /**
     * 课程按周分组(周升序)，每周内再按时间段分组
     */
    public static DzyCourseByTimeSlotGroupVO buildCourseWeekGroups(List<DzyCourseVO> courses) {
        DzyCourseByTimeSlotGroupVO vo = new DzyCourseByTimeSlotGroupVO();
        // groupingBy throws a NullPointerException when any course has a null week, and a null
        // courses list throws as well. An empty list gives an empty weeks list.
        vo.setWeeks(courses.stream()
                .collect(Collectors.groupingBy(DzyCourseVO::getWeek, TreeMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> {
                    DzyCourseByTimeSlotGroupVO.WeekGroup group = new DzyCourseByTimeSlotGroupVO.WeekGroup();
                    group.setWeek(e.getKey());
                    // This grouping uses a plain HashMap, and the slot order comes from the
                    // TreeMap copy in buildCourseTimeSlotGroups. For example, courses at (week 2,
                    // slot 1), (week 1, slot 3) and (week 1, slot 1) become week 1 with slots 1
                    // then 3, followed by week 2 with slot 1.
                    group.setTimeSlots(buildCourseTimeSlotGroups(e.getValue().stream()
                            .collect(Collectors.groupingBy(DzyCourseVO::getTimeSlot))));
                    return group;
                }).collect(Collectors.toList()));
        return vo;
    }

    /**
     * 按时间段(升序)组装课程，同一时间段内的课程按星期几排序
     */
    public static List<DzyCourseByTimeSlotGroupVO.TimeSlotGroup> buildCourseTimeSlotGroups(Map<Integer, List<DzyCourseVO>> timeSlotMap) {
        // Copying into a TreeMap sorts the slot keys in ascending order. A null key in the
        // caller's map makes this copy throw.
        return new TreeMap<>(timeSlotMap).entrySet().stream().map(e -> {
            DzyCourseByTimeSlotGroupVO.TimeSlotGroup group = new DzyCourseByTimeSlotGroupVO.TimeSlotGroup();
            group.setTimeSlot(e.getKey());
            // Courses with a null dayOfWeek sort after all others. Courses with equal days keep
            // their incoming order, because sorted is stable on an ordered stream.
            group.setCourses(e.getValue().stream()
                    .sorted(Comparator.comparing(DzyCourseVO::getDayOfWeek, Comparator.nullsLast(Comparator.naturalOrder())))
                    .collect(Collectors.toList()));
            return group;
        }).collect(Collectors.toList());
    }
}
