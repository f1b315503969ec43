/*
 * REST endpoints under /manager/platform/calendar manage systemized calendars and the courses
 * placed on them. Every list query filters on the systemized flag and the not-deleted flag, and
 * deletes are soft: the deleted flag is written through updateById. Edits push chosen fields to
 * copies, meaning rows whose sourceId holds the edited row's id. Course reads build a tree:
 * course, then contents through course-content relation rows, then resources through
 * content-resource relation rows.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyContentResourceRxMapper;
import com.velvavia.dzy.mapper.DzyResourceMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dto.CourseTimeSlotDTO;
import com.velvavia.dzy.pojos.dto.base.DzyCalendarDTO;
import com.velvavia.dzy.pojos.dto.base.DzyCourseDTO;
import com.velvavia.dzy.pojos.vo.DzyCourseByTimeSlotGroupVO;
import com.velvavia.dzy.pojos.vo.base.DzyCalendarVO;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyCourseVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyCalendarServiceImpl;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyCourseServiceImpl;
import com.velvavia.dzy.service.intf.DzyCourseContentRxService;
import com.velvavia.dzy.utils.DzyFormatUtil;
import com.velvavia.util.exception.ApiException;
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

@RestController
@RequestMapping("/manager/platform/calendar")
@RoleAuthority(value = "calendar", group = "platform", platform = "web")
public class PlatformCalendarController {

    @Resource
    DzyCalendarServiceImpl calendarService;
    @Resource
    DzyCourseServiceImpl courseService;
    @Resource
    DzyCourseContentRxService dzyCourseContentRxService;
    @Resource
    DzyContentServiceImpl dzyContentService;
    @Resource
    DzyClassServiceImpl dzyClassService;
    /**
     * These mappers are only used by courseDetail, which queries content-resource relations and
     * resources directly instead of going through a service.
     */
    @Resource
    DzyContentResourceRxMapper dzyContentResourceRxMapper;
    @Resource
    DzyResourceMapper dzyResourceMapper;

    /**
     * Pages undeleted systemized calendars, newest first. likeColumns receives the request DTO
     * along with the name and subject-parent-name columns.
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyCalendarVO>> pageCalendar(PageDTO dto) {
        Page<DzyCalendar> page = calendarService.page(dto.pageObj(), new TLambdaQueryWrapper<DzyCalendar>()
                .likeColumns(dto, DzyCalendar::getName, DzyCalendar::getSubjectParentName)
                .eq(DzyCalendar::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyCalendar::getCreateTime));
        List<DzyCalendar> records = page.getRecords();
        List<DzyCalendarVO> vos = BeanUtil.copyToList(records, DzyCalendarVO.class);
        // The total comes from the page, not from vos.size(), so the client gets the full match
        // count while vos holds only the current page.
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * A blank id means insert, and only then are the creator fields taken from the token.
     * saveOrUpdate fills in the generated id on the entity.
     */
    @PostMapping("/edit")
    public ApiResp<String> editCalendar(@Valid @RequestBody DzyCalendarDTO dto, TokenBean bean) {
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        if (StrUtil.isEmpty(calendar.getId())) {
            calendar.setCreatorUserId(bean.getId());
            calendar.setCreatorUserName(bean.getExtra());
        }
        // The flag is forced whatever the DTO holds, so calendars saved here always match the
        // systemized filter that pageCalendar uses.
        calendar.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        calendarService.saveOrUpdate(calendar);

        // This tests dto.getId(), not calendar.getId(), because after an insert the entity already
        // has its generated id. So the sync runs only when an existing calendar is edited.
        if(StrUtil.isNotEmpty(dto.getId())){
            // Copies point back through sourceId, and only their undeleted rows are changed. Only
            // name, subject parent id and subject parent name are pushed to them, so the copies
            // keep all their other fields.
            String sourceID = calendar.getId();
            //同步科目和名称到复制出的日历
            calendarService.update(new LambdaUpdateWrapper<DzyCalendar>()
                    .set(DzyCalendar::getSubjectParentId, dto.getSubjectParentId())
                    .set(DzyCalendar::getSubjectParentName, dto.getSubjectParentName())
                    .set(DzyCalendar::getName, dto.getName())
                    .set(DaoBase::getUpdateTime, DateUtil.date())
                    .eq(DzyCalendar::getSourceId, sourceID)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }
        return ApiResp.respOK("");
    }

    /**
     * Refuses the delete while any undeleted class-calendar relation has a sourceId equal to this
     * calendar id. The exception is thrown before the update, so nothing is changed.
     */
    @PostMapping("/delete")
    public ApiResp<String> deleteCalendar(@Valid @RequestBody IdDTO dto) {
        //判断课程日历是否有班级绑定
        List<DzyClassCalendarRx> dzyClassCalendarRxes = dzyClassService.getDzyClassCalendarRxMapper().selectList(
                new TLambdaQueryWrapper<DzyClassCalendarRx>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyClassCalendarRx::getSourceId, dto.getId())
        );
        if(CollUtil.isNotEmpty(dzyClassCalendarRxes)){
            throw new ApiException("当前日历有绑定班级，请先解除绑定关系再删除");
        }
        // The entity carries only what is copied from IdDTO plus the deleted flag, so updateById
        // just marks this row. Its courses and its copies are not touched here.
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        calendar.setIsDeleted(DzyConstantConfig.IS_DELETED);
        calendarService.updateById(calendar);
        return ApiResp.respOK("");
    }

    @PostMapping("/copy")
    public ApiResp<DzyCalendar> copyCalendar(@Valid @RequestBody IdDTO dto) {
        // The whole copy is delegated to the class service, called with null as the second
        // argument, and the calendar it returns is sent back to the client.
        DzyCalendar dzyCalendar = dzyClassService.copyCalendar(dto.getId(), null);
        return ApiResp.respOK(dzyCalendar);
    }

    /**
     * Returns the calendar's undeleted systemized courses grouped by
     * DzyFormatUtil.buildCourseWeekGroups. An empty result returns a blank group VO without
     * calling the grouper.
     */
    @GetMapping("/course/list")
    @RoleIgnore
    public ApiResp<DzyCourseByTimeSlotGroupVO> listCourse(@Valid IdDTO dto) {
        List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                .eq(DzyCourse::getCalendarId, dto.getId())
                .eq(DzyCourse::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isEmpty(list)) {
            return ApiResp.respOK(new DzyCourseByTimeSlotGroupVO());
        }
        List<DzyCourseVO> vos = BeanUtil.copyToList(list, DzyCourseVO.class);
        // Each course needs one relation query, plus one content query when it has relations. A
        // course with no relations has its contents left unset.
        vos.forEach(vo -> {
            List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId, vo.getId())
                    .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // Relations can name content that has since been deleted or unsystemized. The content
            // query drops that content, so contents can be shorter than the relation list.
            List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(contentIdList)) {
                List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                        .in(DzyContent::getId, contentIdList)
                        .eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
            }
        });
        return ApiResp.respOK(DzyFormatUtil.buildCourseWeekGroups(vos));
    }

    @GetMapping("/course/detail")
    @RoleIgnore
    public ApiResp<DzyCourseVO> courseDetail(@Valid IdDTO dto) {
        // getById does not filter on the deleted or systemized flags, so a soft-deleted course is
        // still returned. Validator throws with the message only when nothing is found.
        DzyCourse course = courseService.getById(dto.getId());
        Validator.validateNotNull(course, "课程不存在");
        DzyCourseVO vo = BeanUtil.copyProperties(course, DzyCourseVO.class);
        List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                .eq(DzyCourseContentRx::getCourseId, vo.getId())
                .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        // No relations means the course is returned without contents or resources.
        if (CollUtil.isEmpty(listRX)) {
            return ApiResp.respOK(vo);
        }
        List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(contentIdList)) {
            List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                    .in(DzyContent::getId, contentIdList)
                    .eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
        }
        //查询每个内容关联的资源
        if (CollUtil.isNotEmpty(vo.getContents())) {
            for (DzyContentVO cv : vo.getContents()) {
                List<DzyContentResourceRx> rxlist = dzyContentResourceRxMapper.selectList(new LambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DzyContentResourceRx::getContentId, cv.getId())
                        .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

                List<String> resourceIds = rxlist.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
                if(CollUtil.isNotEmpty(resourceIds)){
                    List<DzyResource> dzyResources = dzyResourceMapper.selectBatchIds(resourceIds);
                    cv.setResources(BeanUtil.copyToList(dzyResources,DzyResourceVO.class));
                }
            }
        }
        return ApiResp.respOK(vo);
    }

    @GetMapping("/course/timeSlot/list")
    @RoleIgnore
    public ApiResp<List<DzyCourseVO>> listCourse(@Valid CourseTimeSlotDTO dto) {
        List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                .eq(DzyCourse::getCalendarId, dto.getCalendarId())
                .eq(DzyCourse::getWeek, dto.getWeek())
                .eq(DzyCourse::getDayOfWeek, dto.getDayOfWeek())
                .eq(DzyCourse::getTimeSlot, dto.getTimeSlot())
                .eq(DzyCourse::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isEmpty(list)) {
            return ApiResp.respOK(new ArrayList<>());
        }
        return ApiResp.respOK(BeanUtil.copyToList(list, DzyCourseVO.class));
    }

    /**
     * The creator is overwritten on every save, including edits, unlike editCalendar. The course
     * is saved first so that its id exists for the relation rows built next.
     */
    @PostMapping("/course/edit")
    public ApiResp<String> editCourse(@Valid @RequestBody DzyCourseDTO dto, TokenBean bean) {
        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
        course.setCreatorUserId(bean.getId());
        course.setCreatorUserName(bean.getExtra());
        course.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        courseService.saveOrUpdate(course);

        // One batch holds both the new relation rows and the old rows flagged as deleted. Rows
        // without an id are inserted and rows with an id are updated. For example, existing
        // relations to A and B with a request for B and C leave the old A and B rows deleted and
        // insert new B and C rows.
        List<DzyCourseContentRx> addOrDeleteList = CollUtil.newArrayList();

        List<String> contentIdList = dto.getContentIdList();
        if (CollUtil.isNotEmpty(contentIdList)) {
            contentIdList.forEach(contentId -> {
                DzyCourseContentRx rx = new DzyCourseContentRx();
                // course.getId() is read after saveOrUpdate, so a new course supplies its
                // generated id here.
                rx.setCourseId(course.getId());
                rx.setContentId(contentId);
                rx.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                // Repeated ids in contentIdList produce repeated relation rows, since nothing here
                // removes duplicates.
                addOrDeleteList.add(rx);
            });
        }

        // Testing the DTO id separates edits from inserts, because the entity always has an id by
        // this point. A new course has no old relations to retire.
        if (StrUtil.isNotEmpty(dto.getId())) {
            List<DzyCourseContentRx> rxlist = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId, course.getId())
                    .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            rxlist.forEach(rx -> rx.setIsDeleted(DzyConstantConfig.IS_DELETED));
            addOrDeleteList.addAll(rxlist);
        }

        //删除或保存课程内容关系列表
        if (CollUtil.isNotEmpty(addOrDeleteList)) {
            dzyCourseContentRxService.saveOrUpdateBatch(addOrDeleteList);
        }
        //编辑课程,同步开始学段
        if(StrUtil.isNotEmpty(dto.getId()) && StrUtil.isNotEmpty(dto.getSectionId())){
            String sourceID = dto.getCalendarId();
            //查询日历
            List<DzyCalendar> list = calendarService.list(new TLambdaQueryWrapper<DzyCalendar>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyCalendar::getSourceId, sourceID)
            );
            if(CollUtil.isNotEmpty(list)){
                List<String> idList = list.stream().map(DzyCalendar::getId).collect(Collectors.toList());
                //查询特定课程
                List<DzyCourse> dzyCourses = courseService.list(new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getSourceId,dto.getId())
                        .in(DzyCourse::getCalendarId, idList)
                );
                for(DzyCourse dc: dzyCourses){
                    // The section name is copied as sent, even if empty, because only the section
                    // id is checked.
                    dc.setSectionId(dto.getSectionId());
                    dc.setSectionName(dto.getSectionName());
                }
                courseService.updateBatchById(dzyCourses);
            }
        }

        return ApiResp.respOK("");
    }

    @PostMapping("/course/delete")
    public ApiResp<String> deleteCourse(@Valid @RequestBody IdDTO dto) {
        // Marks only this course as deleted. Its content relations and its copies in other
        // calendars are left as they are.
        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
        course.setIsDeleted(DzyConstantConfig.IS_DELETED);
        courseService.updateById(course);
        return ApiResp.respOK("");
    }

}
