/*
 * Builds a student's timetable from the courses in every teaching calendar linked to the student's
 * class. Both public methods resolve the student by user id, then the class, then the non-deleted
 * class–calendar links, and throw with a message at the first missing piece. The weekly view
 * shifts the week and day of each later calendar's courses by their distance from the earliest
 * start, so several calendars read as one continuous schedule grouped by week. The daily view
 * instead works out each started calendar's current week and day from today and returns those
 * courses grouped by time slot.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.vo.DzyCourseByTimeSlotGroupVO;
import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;
import com.velvavia.dzy.service.intf.DzyCalendarService;
import com.velvavia.dzy.utils.DzyFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 日历表 服务实现类
 * </p>
 *
 */
@Service
public class DzyCalendarServiceImpl extends ServiceImpl<DzyCalendarMapper, DzyCalendar> implements DzyCalendarService {
    @Resource
    DzyStudentServiceImpl dzyStudentService;
    @Resource
    DzyClassServiceImpl dzyClassService;
    @Resource
    DzyCourseServiceImpl courseService;
    @Autowired
    private DzyClassCalendarRxServiceImpl dzyClassCalendarRxServiceImpl;

    /**
     * 获得该学生所在班级的所有课程的表，按星期分组，
     * 如果班级有多个课程日历，合并所有课程日历中的课程，合并显示
     */
    public DzyCourseByTimeSlotGroupVO getStudentCourseByWeekGroup(String studentUserId) {
        // 1、查找该学生所在子班级的所有课程日历
        // 1.1、查找学生信息
        DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", studentUserId);
        // Each Validator check throws when it fails, so the steps below can rely on the student,
        // class id, institution id and class all existing.
        Validator.validateNotNull(student, "未找到该用户");
        // 1.2、查找学生所在子班级
        String classId = student.getClassId();
        Validator.validateNotNull(classId, "请先分配班级");
        String institutionId = student.getInstitutionId();
        Validator.validateNotNull(institutionId, "请先分配机构");
        // 2、查找学生所在班级
        DzyClass studentClass = dzyClassService.getById(classId);
        Validator.validateNotNull(studentClass, "未找到该班级");
        // 3、查找该班级下的所有课程日历
        List<DzyClassCalendarRx> calendarRxs = dzyClassCalendarRxServiceImpl.list(new LambdaQueryWrapper<DzyClassCalendarRx>()
                .eq(DzyClassCalendarRx::getClassId, classId)
                .eq(DzyClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                // 按开始时间排序
                .orderByAsc(DzyClassCalendarRx::getStartDate)
        );
        // Rejecting an empty link list here is what makes get(0) below safe to call. Every start
        // date must be set because the offset math reads them.
        Validator.validateTrue(!calendarRxs.isEmpty(), "请先分配教学日历");
        calendarRxs.forEach(c -> Validator.validateNotNull(c.getStartDate(), "请先分配教学日历开始时间"));

        // 4、 根据日期的偏移量，调整课程的周信息
        // 计算实际的周数和天数

        // 以子班级的第一个课程日历为基准，后面的课程日历时间偏移加到前面的，使得课程日历的时间连续展示
        Date firstStartDate = calendarRxs.get(0).getStartDate();
        List<DzyCourse> listAll = new ArrayList<>();
        for (DzyClassCalendarRx calendarRx : calendarRxs) {
            String calendarId = calendarRx.getCalendarId();
            List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                            .eq(DzyCourse::getCalendarId, calendarId)
                            .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // 遍历课程，根据日历的开始时间，调整课程的周
            list.forEach(c -> {
                // 如果不是第一个课程日历，就需要根据日期的偏移量，调整课程的周
                if (!DateUtil.isSameDay(calendarRx.getStartDate(), firstStartDate)) {
                    // For example, a calendar starting 10 days after the base gives a week offset
                    // of 1 and a day offset of 3. A course at week 2 day 6 becomes week 3 day 9,
                    // which wraps to day 2 of week 4, that is, 22 days after the base.
                    long weekOffset = DateUtil.betweenWeek(calendarRx.getStartDate(), firstStartDate, true);
                    // 天数偏移
                    long dayOfWeekOffset = DateUtil.betweenDay(calendarRx.getStartDate(), firstStartDate, true) % 7;
                    // 调整周数,添加偏移量
                    c.setWeek(c.getWeek() + (int) weekOffset);
                    // 添加偏移量，如果大于7,就调整到下周
                    int dayOfWeek = c.getDayOfWeek() + (int) dayOfWeekOffset;
                    if (dayOfWeek > 7) {
                        c.setDayOfWeek(dayOfWeek - 7);
                        c.setWeek(c.getWeek() + 1);
                    } else {
                        c.setDayOfWeek(dayOfWeek);
                    }
                }
            });
            listAll.addAll(list);
        }
        // With no courses an empty VO is returned, with no start date set.
        if (CollUtil.isEmpty(listAll)) {
            return new DzyCourseByTimeSlotGroupVO();
        }
        List<DzyCourseVO> vos = BeanUtil.copyToList(listAll, DzyCourseVO.class);
        DzyCourseByTimeSlotGroupVO tsVo = DzyFormatUtil.buildCourseWeekGroups(vos);
        // The base start date is returned with the groups, since every week is counted from it.
        tsVo.setStartDate(firstStartDate);
        return tsVo;
    }

    /**
     * 获取用户的日历中当天的课程表
     */
    public List<DzyCourseByTimeSlotGroupVO.TimeSlotGroup> getStudentCourseTodayByTimeSlot(String studentUserId) {

        // 查找该学生所在子班级的所有课程日历
        // 1、查找学生信息
        DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", studentUserId);
        Validator.validateNotNull(student, "未找到该用户");
        // 1.2、查找学生所在子班级
        String classId = student.getClassId();
        Validator.validateNotNull(classId, "请先分配班级");
        String institutionId = student.getInstitutionId();
        Validator.validateNotNull(institutionId, "请先分配机构");
        // 2、查找学生所在班级
        DzyClass studentClass = dzyClassService.getById(classId);
        Validator.validateNotNull(studentClass, "未找到该班级");
        // 3、查找该班级下的所有课程日历
        List<DzyClassCalendarRx> calendarRxs = dzyClassCalendarRxServiceImpl.list(new LambdaQueryWrapper<DzyClassCalendarRx>()
                .eq(DzyClassCalendarRx::getClassId, classId)
                .eq(DzyClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        Validator.validateTrue(!calendarRxs.isEmpty(), "请先分配教学日历");
        calendarRxs.forEach(c -> Validator.validateNotNull(c.getStartDate(), "请先分配教学日历开始时间"));
        // 4、查找每个课程日历中当天的课程，最后按时间段分组返回
        List<DzyCourse> listAll = new ArrayList<>();
        for (DzyClassCalendarRx calendarRx : calendarRxs) {
            Date calendarStartDate = calendarRx.getStartDate();
            String calendarId = calendarRx.getCalendarId();
            // 尚未开始的日历今天没有课程
            if (DateUtil.beginOfDay(calendarStartDate).isAfter(DateUtil.date())) {
                continue;
            }
            // 计算从开始时间到当前时间的总天数
            long diffDays = DateUtil.betweenDay(calendarStartDate, DateUtil.date(), true);
            // 计算当前周数，从1开始
            int currentWeek = (int) ((diffDays / 7) + 1);
            // 计算当前是该周的第几天（1-7）
            int currentDay = (int) ((diffDays % 7) + 1);
            // 查找当前周和天的课程
            List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                    .eq(DzyCourse::getCalendarId, calendarId)
                    .eq(DzyCourse::getWeek, currentWeek)
                    .eq(DzyCourse::getDayOfWeek, currentDay)
                    .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            // Courses from all started calendars are merged before grouping.
            listAll.addAll(list);
        }
        if (CollUtil.isEmpty(listAll)) {
            return new ArrayList<>();
        }
        List<DzyCourseVO> vos = BeanUtil.copyToList(listAll, DzyCourseVO.class);
        // 按时间段分组返回
        Map<Integer, List<DzyCourseVO>> timeSlotMap = vos.stream()
                .collect(Collectors.groupingBy(DzyCourseVO::getTimeSlot));
        return DzyFormatUtil.buildCourseTimeSlotGroups(timeSlotMap);
    }

    public DzyClassCalendarRxServiceImpl getDzyClassCalendarRxServiceImpl() {
        return dzyClassCalendarRxServiceImpl;
    }
}
