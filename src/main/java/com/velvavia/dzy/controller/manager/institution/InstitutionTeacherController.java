/*
 * Serves web endpoints for managing an institution's teachers: paging teachers with their class
 * and calendar assignments, paging classes with one teacher's course progress, and creating or
 * editing a teacher. Each page endpoint runs one paged mapper query, then enriches each returned
 * record with more per-row queries through mappers exposed by the user and class services. The
 * teacher-class and teacher-class-calendar relation tables link the two views: the first endpoint
 * reads them per teacher, the second per class for a given teacher id. Most queries filter on the
 * not-deleted flag to honour soft deletion.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.dto.TeacherEditDTO;
import com.velvavia.dzy.pojos.vo.ClassPageVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/institution/teacher")
@RoleAuthority(value = "teacher", group = "institution", platform = "web")
public class InstitutionTeacherController {

    /**
     * Supplies the institution, user, relation-table and student mappers used below.
     */
    @Resource
    DzyUserServiceImpl userService;      
    /**
     * Supplies the class, calendar and course mappers.
     */
    @Resource
    DzyClassServiceImpl dzyClassService;

    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> teacherPage(PageDTO dto, String institutionId) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        // A missing institution stops the request here with the escaped message, before any
        // teacher query runs.
        Validator.validateNotNull(dzyInstitution, "\u673a\u6784\u4e0d\u5b58\u5728");
        // The du-prefixed column names must match the user table's alias in the mapper's
        // teacherPage SQL.
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.role_id", DzyConstant.Role.TEACHER)
                .eq("du.institution_id", dzyInstitution.getId())
                .orderByDesc("du.create_time");
        Page<MemberPageVo> page = userService.getBaseMapper().teacherPage(dto.pageObj(), queryWrapper);
        for (MemberPageVo mv : page.getRecords()) {
            // Each teacher on the page costs one class query plus one calendar query per class. A
            // teacher in 2 classes adds 3 queries.
            List<DzyTeacherClassRx> teacherClassRxes = userService.getDzyTeacherClassRxMapper().selectList(new TLambdaQueryWrapper<DzyTeacherClassRx>()
                    .eq(DzyTeacherClassRx::getTeacherId, mv.getId())
                    .eq(DzyTeacherClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            List<String> classIds = teacherClassRxes.stream().map(DzyTeacherClassRx::getClassId).collect(Collectors.toList());
            List<TeacherEditDTO> teacherEditDTOS = new ArrayList<>();
            // classIds and the built classList keep the same order, one entry per relation row.
            for (String classId : classIds) {
                TeacherEditDTO editDTO = new TeacherEditDTO();
                editDTO.setClassId(classId);
                List<DzyTeacherClassCalendarRx> dzyTeacherClassCalendarRxes = userService.getDzyTeacherClassCalendarRxMapper().selectList(new TLambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                        .eq(DzyTeacherClassCalendarRx::getTeacherId, mv.getId())
                        .eq(DzyTeacherClassCalendarRx::getClassId, classId)
                        .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                List<String> calendarIds = dzyTeacherClassCalendarRxes.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
                editDTO.setCalendarIds(calendarIds);
                teacherEditDTOS.add(editDTO);
            }
            mv.setClassList(teacherEditDTOS);
            mv.setClassIds(classIds);
        }
        // Only the current page's records are returned, along with the total across all pages.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/class/page")
    public ApiResp<List<ClassPageVo>> memberClassPage(PageDTO dto, String classIds,String id) {
        List<String> split = new ArrayList<>();
        // An empty or null classIds leaves split empty, so the in clause below is skipped and
        // every non-deleted class is paged. "a,b" becomes ["a","b"] and limits the page to those
        // two ids.
        if (StrUtil.isNotEmpty(classIds)) {
            split = StrUtil.split(classIds, ",");
        }
        QueryWrapper<DzyClass> queryWrapper = new TQueryWrapper<DzyClass>()
                .in(CollUtil.isNotEmpty(split), "dc.id", split)
                .eq("dc.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("dc.create_time");
        // Passes the class-name and calendar-name columns to the page DTO's like-filtering on the
        // wrapper.
        dto.likeColumns(queryWrapper, "dc.class_name", "dc.calendar_name");
        Page<ClassPageVo> page = dzyClassService.getBaseMapper().classPage(dto.pageObj(), queryWrapper);
        for (ClassPageVo mv : page.getRecords()) {
            Long count = userService.getDzyStudentMapper().selectCount(new TLambdaQueryWrapper<DzyStudent>()
                    .eq(DzyStudent::getClassId, mv.getId())
                    .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // Math.toIntExact throws ArithmeticException if the count exceeds the int range.
            mv.setCount(Math.toIntExact(count));
            // Uses the id request parameter as the teacher id, so progress is counted for that
            // teacher's calendars in this class only.
            List<DzyTeacherClassCalendarRx> dzyTeacherClassCalendarRxes = userService.getDzyTeacherClassCalendarRxMapper().selectList(new TLambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                    .eq(DzyTeacherClassCalendarRx::getTeacherId, id)
                    .eq(DzyTeacherClassCalendarRx::getClassId, mv.getId())
                    .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            List<String> calendarIds = dzyTeacherClassCalendarRxes.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
            // Course totals are only filled in when the teacher has calendars in this class
            if(CollUtil.isNotEmpty(calendarIds)){
                // Loads the calendar rows by id with no deleted-flag filter.
                List<DzyCalendar> dzyCalendars = dzyClassService.getDzyCalendarMapper().selectBatchIds(calendarIds);
                mv.setDzyCalendars(dzyCalendars);
                // Counts non-deleted courses in any of the teacher's calendars. For example, 10
                // such courses, 4 with completeStatus 1, give sumCount 10 and wcCount 4.
                Long sumCount = dzyClassService.getDzyCourseMapper().selectCount(new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .in(DzyCourse::getCalendarId, calendarIds)
                );
                // Same filter as the total plus completeStatus 1, so wcCount is never larger than
                // sumCount.
                Long wcCount = dzyClassService.getDzyCourseMapper().selectCount(new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCompleteStatus, 1)
                        .in(DzyCourse::getCalendarId, calendarIds)
                );
                mv.setSumCount(Math.toIntExact(sumCount));
                mv.setWcCount(Math.toIntExact(wcCount));
            }
        }
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/edit")
    public ApiResp<String> memberEdit(@RequestBody @Valid MemberEditDTO dto) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        // Checks that the institution exists before the service call, so userEdit always receives
        // a non-null institution.
        Validator.validateNotNull(dzyInstitution, "\u673a\u6784\u4e0d\u5b58\u5728");
        // Delegates the create-or-edit logic to the user service with the teacher role fixed,
        // whatever the DTO contains.
        userService.userEdit(dzyInstitution, dto, DzyConstant.Role.TEACHER);
        return ApiResp.respOK("");
    }

}
