/*
 * Serves the teacher's course pages under /manager/teacher/course. Each endpoint uses the
 * logged-in user's id from TokenBean. Classes and calendars are reached through link rows that
 * name the teacher. Courses, course-content links and contents are limited to the teacher's own
 * institution. Both list endpoints load every matching row and then slice a page from it in
 * memory. The write endpoints use MyBatis-Plus saveOrUpdate or updateById, and removal only sets
 * the isDeleted flag, so rows stay in the tables.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyClassMapper;
import com.velvavia.dzy.mapper.DzyContentResourceRxMapper;
import com.velvavia.dzy.mapper.DzyResourceMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.pojos.dto.base.DzyCalendarDTO;
import com.velvavia.dzy.pojos.dto.base.DzyCourseDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.DzyCourseByTimeSlotGroupVO;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyCalendarServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyCourseServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.dzy.service.intf.DzyCourseContentRxService;
import com.velvavia.dzy.utils.DzyFormatUtil;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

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

/**
 * 老师授课资料
 * - 课程日历
 * - 课程列表
 * - 班级列表
 */
@RestController
@RequestMapping("/manager/teacher/course")
@RoleAuthority(value = "course", group = "teacher", platform = "web")
public class TeacherCourseController {

    @Resource
    DzyCalendarServiceImpl calendarService;

    /**
     * Link rows between teachers and classes. classPage uses them to find the teacher's classes.
     */
    @Resource
    DzyTeacherClassRxMapper dzyTeacherClassRxMapper;
    
    @Resource
    DzyClassMapper dzyClassMapper;

    @Resource
    DzyCourseServiceImpl courseService;

    @Resource
    DzyCourseContentRxService dzyCourseContentRxService;

    @Resource
    DzyContentServiceImpl dzyContentService;


    /**
     * Used two ways: to load the teacher's user record, whose institutionId scopes every course
     * query, and to reach the institution mapper.
     */
    @Resource
    DzyUserServiceImpl userService;

    @Resource
    DzyContentResourceRxMapper dzyContentResourceRxMapper;

    @Resource
    DzyResourceMapper dzyResourceMapper;

    /**
     * Link rows that tie a teacher, a class and a calendar together. pageCalendar lists through
     * them and checkOwnCalendar checks ownership with them.
     */
    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;

    /**
     * 老师所属班级
     */
    @GetMapping("/class/page")
    @RoleIgnore
    public ApiResp<List<DzyClass>> classPage(PageDTO dto,TokenBean tokenBean) {
        // Starts as an empty list, so a teacher with no class links skips the class query and
        // pages over nothing.
        List<DzyClass> dzyClasses = new ArrayList<>();
        // Finds the live link rows for the id in the token, not for an id sent by the client.
        List<DzyTeacherClassRx> teacherClassRxes = dzyTeacherClassRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassRx>()
                .eq(DzyTeacherClassRx::getTeacherId, tokenBean.getId()
                ).eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

        // The class query runs only when link rows exist, so classIds is never empty when it is
        // used.
        if (CollUtil.isNotEmpty(teacherClassRxes)) {
            List<String> classIds = teacherClassRxes.stream().map(DzyTeacherClassRx::getClassId).collect(Collectors.toList());
            dzyClasses = dzyClassMapper.selectList(new TLambdaQueryWrapper<DzyClass>().inNotEmpty(DaoBase::getId, classIds)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        //假分页
        List<DzyClass> pageList = new ArrayList<>();
        int size = dzyClasses.size();
        // Page numbers start at 1. Example: pageSize 10 and pageNum 2 give start 10 and end 20.
        int pageStart = (int) (dto.getPageSize() * (dto.getPageNum() - 1));
        int pageEnd = (int) (dto.getPageSize() * (dto.getPageNum()));
        // The end is clamped to the list size. With 15 classes, end 20 fails 21 <= 15, so the end
        // becomes 15 and the page holds items 10 to 14. A negative pageSize also sets the end to
        // the size, so pageNum 1 returns the whole list.
        if (pageEnd + 1 > size || dto.getPageSize() < 0) {
            pageEnd = size;
        }

        // A start at or past the size gives an empty page instead of a subList error. Example: 15
        // items with pageNum 3 and size 10 give start 20, so the page is empty.
        if (size > pageStart) {
            pageList = dzyClasses.subList(pageStart, pageEnd);
        } else {
            pageList = new ArrayList<>();
        }

        // The total is the size of the full list, not of the page, so the client can count the
        // pages.
        return ApiResp.respOK(pageList, dzyClasses.size());
    }


    /**
     * 日历加载
     */
    @GetMapping("/one")
    public ApiResp<List<DzyCalendar>> pageCalendar(IdPageDTO dto,TokenBean tokenBean) {

        List<DzyCalendar> dzyCalendars = new ArrayList<>();

        // Links are matched on both the teacher and the class id from the request, newest first.
        // That order shapes only the id list; the calendar query after it sets no order of its
        // own.
        List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxMapper.selectList(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                .eq(DzyTeacherClassCalendarRx::getTeacherId,tokenBean.getId())
                .eq(DzyTeacherClassCalendarRx::getClassId,dto.getId())
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED) 
                .orderByDesc(DaoBase::getCreateTime));

        if (CollUtil.isNotEmpty(calendarRxs)) {
            List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
            dzyCalendars = calendarService.list(new TLambdaQueryWrapper<DzyCalendar>().inNotEmpty(DaoBase::getId, calendarIds)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        //假分页
        List<DzyCalendar> pageList = new ArrayList<>();
        int size = dzyCalendars.size();
        // Uses the same in-memory paging as classPage. See the worked numbers there.
        int pageStart = (int) (dto.getPageSize() * (dto.getPageNum() - 1));
        int pageEnd = (int) (dto.getPageSize() * (dto.getPageNum()));
        if (pageEnd + 1 > size || dto.getPageSize() < 0) {
            pageEnd = size;
        }

        if (size > pageStart) {
            pageList = dzyCalendars.subList(pageStart, pageEnd);
        } else {
            pageList = new ArrayList<>();
        }

        return ApiResp.respOK(pageList, dzyCalendars.size());
    }

    /**
     * 编辑
     */
    @PostMapping("/edit")
    public ApiResp<String> editCalendar(@Valid @RequestBody DzyCalendarDTO dto,TokenBean bean) {
        // Ownership is checked only when an id is given. With no id, saveOrUpdate below inserts a
        // new calendar.
        if (StrUtil.isNotEmpty(dto.getId())) {
            checkOwnCalendar(dto.getId(), bean);
        }
        // Every DTO property with a matching name is copied onto the entity. saveOrUpdate updates
        // by id when the id is set and inserts when it is not.
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        calendarService.saveOrUpdate(calendar);
        return ApiResp.respOK("");
    }

    /**
     * 删除
     */
    @PostMapping("/delete")
    public ApiResp<String> deleteCalendar(@Valid @RequestBody IdDTO dto,TokenBean bean) {
        // The ownership check must pass before the flag is written. It throws when the teacher has
        // no live link to this calendar.
        checkOwnCalendar(dto.getId(), bean);
        // The entity is built from the id DTO, so updateById targets only that row and sets its
        // deleted flag.
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        calendar.setIsDeleted(DzyConstantConfig.IS_DELETED);
        calendarService.updateById(calendar);
        return ApiResp.respOK("");
    }

    /**
     * 课程按week进行分组
     */
    @GetMapping("/course/list")
    public ApiResp<DzyCourseByTimeSlotGroupVO> listCourse(@Valid IdDTO dto, String institutionId, TokenBean bean) {
     // institutionId comes from the request. It is accepted only when it equals the institution on
     // the teacher's own user record. A missing institution and someone else's institution give
     // the same message.
     DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        Validator.validateEqual(dzyInstitution.getId(), userService.getById(bean.getId()).getInstitutionId(), "机构不存在");

        // Loads the non-systemized, live courses of the calendar given as dto.id within that
        // institution.
        List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                .eq(DzyCourse::getCalendarId, dto.getId())
                .eq(DzyCourse::getInstitutionId, dzyInstitution.getId())
                .eq(DzyCourse::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // Returns an empty group object when there are no courses, without calling the grouping
        // util.
        if (CollUtil.isEmpty(list)) {
            return ApiResp.respOK(new DzyCourseByTimeSlotGroupVO());
        }


        List<DzyCourseVO> vos = BeanUtil.copyToList(list, DzyCourseVO.class);
        // Runs one link query per course, plus a content query when links exist, so the query
        // count grows with the number of courses.
        vos.forEach(vo -> {
            List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId, vo.getId())
                    .eq(DzyCourseContentRx::getInstitutionId, dzyInstitution.getId())
                    .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId)
                    .collect(Collectors.toList());

            // The content query is skipped when a course has no links. The course then keeps
            // whatever contents the copy gave it.
            if(CollUtil.isNotEmpty(contentIdList)) {
                List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                        .in(DaoBase::getId, contentIdList)
                        .eq(DzyContent::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DzyContent::getInstitutionId, dzyInstitution.getId())
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                );

                vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
            }
        });

        return ApiResp.respOK(DzyFormatUtil.buildCourseWeekGroups(vos));
    }

    /**
     * 课程详情
     */
    @GetMapping("/course/detail")
    public ApiResp<DzyCourseVO> courseDetail(@Valid IdDTO dto, String institutionId, TokenBean bean) {

        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        Validator.validateEqual(dzyInstitution.getId(), userService.getById(bean.getId()).getInstitutionId(), "机构不存在");

        // A course that is missing and a course from another institution give the same message, so
        // neither case reveals that the course exists.
        DzyCourse course = courseService.getById(dto.getId());
        Validator.validateTrue(course != null && dzyInstitution.getId().equals(course.getInstitutionId()), "课程不存在");

        DzyCourseVO vo = BeanUtil.copyProperties(course, DzyCourseVO.class);

        List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                .eq(DzyCourseContentRx::getCourseId, vo.getId())
                .eq(DzyCourseContentRx::getInstitutionId, dzyInstitution.getId())
                .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        // A course with no live content links is returned without contents or resources.
        if (CollUtil.isEmpty(listRX)){
            return ApiResp.respOK(vo);
        }

        List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId)
                .collect(Collectors.toList());

        List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                .in(DaoBase::getId, contentIdList)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // Each content VO is then filled in with its resources below. The loop writes into the
        // same list that vo holds.
        vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
     
        if(CollUtil.isNotEmpty(vo.getContents())){

            //更新resources列表
            for(DzyContentVO cv:vo.getContents()){
                // Runs one link query per content, then one batch load of resources by id when
                // that content has links.
                List<DzyContentResourceRx> rxlist = dzyContentResourceRxMapper.selectList(new LambdaQueryWrapper<DzyContentResourceRx>()
                .eq(DzyContentResourceRx::getContentId, cv.getId())
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

                List<String> resourceIds = rxlist.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());

                if(CollUtil.isNotEmpty(resourceIds)){
                     List<DzyResource> dzyResources = dzyResourceMapper.selectBatchIds(resourceIds);
                     cv.setResources(BeanUtil.copyToList(dzyResources, DzyResourceVO.class));
                }
            }
        }

        return ApiResp.respOK(vo);
    }

    /**
     * 1.编辑课程
     * 2.保存内容与课程关联表，原有关联标记为删除
     */
    @PostMapping("/course/edit")
    public ApiResp<String> editCourse(@Valid @RequestBody DzyCourseDTO dto,TokenBean bean){
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        Validator.validateEqual(dzyInstitution.getId(), userService.getById(bean.getId()).getInstitutionId(), "机构不存在");
        DzyCourse old = StrUtil.isEmpty(dto.getId()) ? null : courseService.getById(dto.getId());
        Validator.validateTrue(old == null || dzyInstitution.getId().equals(old.getInstitutionId()), "课程不存在");

        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);

        // The creator, the systemized flag and the institution are always taken from the token and
        // the checked institution, never from the DTO. The creator fields are rewritten on every
        // edit, not only when the course is created.
        course.setCreatorUserId(bean.getId());
        course.setCreatorUserName(bean.getExtra());
        course.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
        course.setInstitutionId(dzyInstitution.getId());
      
        // The save must come before the links are built, because the new link rows read
        // course.getId(). That id is set after an insert.
        courseService.saveOrUpdate(course);

        // Holds new link rows, which have no id and so are inserted, together with old rows
        // flagged as deleted, which have ids and so are updated. Both kinds are written in one
        // batch.
        List<DzyCourseContentRx> addOrDeleteList = CollUtil.newArrayList();

        List<String> contentIdList = dto.getContentIdList();
        if (CollUtil.isNotEmpty(contentIdList)){
            contentIdList.forEach(contentId -> {
                DzyCourseContentRx rx = new DzyCourseContentRx();
                rx.setCourseId(course.getId());
                rx.setContentId(contentId);
                rx.setInstitutionId(dzyInstitution.getId());
                rx.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
                addOrDeleteList.add(rx);
            });
        }
       
        // Old links are looked up only when the course is being edited. The new rows have not been
        // saved yet, so they never appear in this query.
        if (StrUtil.isNotEmpty(dto.getId())) {
            List<DzyCourseContentRx> rxlist =  dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId, course.getId())
                    .eq(DzyCourseContentRx::getInstitutionId, dzyInstitution.getId())
                    .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            
            // Example: links A and B edited to [B, C]. The old A and B rows are flagged as
            // deleted, and fresh B and C rows are inserted. An empty contentIdList on edit leaves
            // the course with no live links.
            rxlist.forEach(rx -> {
                    rx.setIsDeleted(DzyConstantConfig.IS_DELETED);
            });
            addOrDeleteList.addAll(rxlist);
         }

        //保存新增的关联与标记删除的旧关联
        if (CollUtil.isNotEmpty(addOrDeleteList)) {
            dzyCourseContentRxService.saveOrUpdateBatch(addOrDeleteList);
        }

    return ApiResp.respOK("");
    }



    /**
     * 课程删除
     */
    @PostMapping("/course/delete")
    public ApiResp<String> deleteCourse(@Valid @RequestBody IdDTO dto,TokenBean bean){
        // Ownership is decided by institution, not by the teacher who created the course.
        checkOwnCourse(dto.getId(), bean);
        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
        course.setIsDeleted(DzyConstantConfig.IS_DELETED);

        courseService.updateById(course);

        return ApiResp.respOK("");
    }

    /**
     * 课程完成学习
     * 设置完成状态与完成时间
     */
     @PostMapping("/course/finish")
     public ApiResp<String> courseFinish(@Valid @RequestBody IdDTO dto,TokenBean bean){
         // The same institution check as the delete endpoint. Only the id, the status and the time
         // are set, so the update touches just those columns.
         checkOwnCourse(dto.getId(), bean);
         DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
         // The status is set to the value 1, and the finished time is the server's current date
         // and time.
         course.setCompleteStatus(1);
         course.setFinishedTime(DateUtil.date());
 
         courseService.updateById(course);
 
         return ApiResp.respOK("");
     }

    /** A calendar of the teacher's own: linked to the teacher through one of the teacher's classes. */
    private void checkOwnCalendar(String calendarId, TokenBean bean) {
        // Counts live link rows that match both the teacher and this calendar; any positive count
        // passes. Otherwise the validator throws, which stops the calling endpoint before it
        // writes anything.
        Validator.validateTrue(dzyTeacherClassCalendarRxMapper.selectCount(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                .eq(DzyTeacherClassCalendarRx::getTeacherId, bean.getId())
                .eq(DzyTeacherClassCalendarRx::getCalendarId, calendarId)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)) > 0, "日历id不存在");
    }

    /** A course of the teacher's own institution. */
    private void checkOwnCourse(String courseId, TokenBean bean) {
        // Loads the course by id. The check fails when the course is null or its institution
        // differs from the one on the teacher's user record.
        DzyCourse course = courseService.getById(courseId);
        Validator.validateTrue(course != null && userService.getById(bean.getId()).getInstitutionId().equals(course.getInstitutionId()), "课程不存在");
    }
}
