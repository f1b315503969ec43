/*
 * Serves a logged-in student's course schedule and course details. Every endpoint first resolves
 * the student user id from the token through the user info service, then hands it to the calendar
 * service or queries it directly. The course-detail endpoint is the only one with its own logic:
 * it loads the course, then fetches the linked contents in two steps, first the course-content
 * link rows and then the contents themselves. Link rows are scoped to the student's institution,
 * and both queries keep only rows that are not systemized and not soft-deleted.
 */
package com.velvavia.dzy.controller.app.student;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.vo.DzyCourseByTimeSlotGroupVO;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;
import com.velvavia.dzy.service.impl.DzyCalendarServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyCourseServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.dzy.service.intf.DzyCourseContentRxService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/student/calendar")
@RoleAuthority(value = "calendar", group = "student", platform = "mini")
public class AppStudentCalendarController {

    @Resource
    DzyCalendarServiceImpl dzyCalendarService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    @Resource
    DzyCourseServiceImpl courseService;

    @Resource
    DzyCourseContentRxService dzyCourseContentRxService;

    @Resource
    DzyContentServiceImpl dzyContentService;

    /**
     * @param  tokenBean 登录用户信息
     * @return ApiResp<DzyCourseByTimeSlotGroupVO> 返回课程表信息
     */
    @GetMapping("/detail")
    public ApiResp<DzyCourseByTimeSlotGroupVO> detail(TokenBean tokenBean) {
        // The whole week's schedule comes from the calendar service, keyed only by the resolved
        // student id.
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        return ApiResp.respOK(dzyCalendarService.getStudentCourseByWeekGroup(studentUserId));
    }

    /**
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List<DzyCourseByTimeSlotGroupVO.TimeSlotGroup>> 返回用户今日课程
     */
    @GetMapping("/course/today")
    public ApiResp<List<DzyCourseByTimeSlotGroupVO.TimeSlotGroup>> today(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Only today's courses are returned, grouped by time slot rather than wrapped in the
        // weekly group object.
        return ApiResp.respOK(dzyCalendarService.getStudentCourseTodayByTimeSlot(studentUserId));
    }

    /**
     * @param  dto      课程 id
     * @param  tokenBean 登录用户信息
     * @return ApiResp<DzyCourseVO> 返回课程信息
     */
    @GetMapping("/course/detail")
    public ApiResp<DzyCourseVO> courseDetail(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The institution id is derived from the student id, not taken from the request, and is
        // used below to keep only this institution's course-content links.
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        DzyCourse course = courseService.getById(dto.getId());
        // A missing id makes Hutool's validator throw a validation exception with the "course does
        // not exist" message, so the code below never runs with a null course.
        Validator.validateNotNull(course, "课程不存在");

        DzyCourseVO vo = BeanUtil.copyProperties(course, DzyCourseVO.class);
        // Link rows must match this course, the student's institution, the not-systemized flag and
        // the not-deleted flag; links owned by other institutions are ignored even for the same
        // course.
        List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                .eq(DzyCourseContentRx::getCourseId, vo.getId())
                .eq(DzyCourseContentRx::getInstitutionId, institutionId)
                .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

        // With no link rows the course is returned as copied, with contents never set, which also
        // avoids building an empty IN list below.
        if (CollUtil.isEmpty(listRX)) {
            return ApiResp.respOK(vo);
        }
        List<String> contentIdList = listRX.stream()
                .map(DzyCourseContentRx::getContentId)
                .collect(Collectors.toList());
        // Content rows are filtered again by their own systemized and deleted flags, so a link to
        // a deleted content row is dropped and the list can be shorter than the link list;
        // duplicate ids in the IN list still yield one row each.
        List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                .in(DzyContent::getId, contentIdList)
                .eq(DzyContent::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
        return ApiResp.respOK(vo);
    }

}
