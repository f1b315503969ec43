/*
 * Lets an institution manage its own teaching calendars and the courses inside them under
 * /manager/institution/calendar. Most endpoints first load the institution by id and stop with the
 * given message when it is missing; later filters use that loaded institution's id. Reads only
 * return rows marked as not systemized and not deleted. Deletes are soft, done by setting the
 * deleted flag. Edits copy some fields onward to calendars or courses whose sourceId points at the
 * edited record. Copying a calendar and using a system calendar are passed to the class service.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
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
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dto.CourseTimeSlotDTO;
import com.velvavia.dzy.pojos.dto.UseCalendarDTO;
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
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.dzy.service.intf.DzyCourseContentRxService;
import com.velvavia.dzy.utils.DzyFormatUtil;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/institution/calendar")
@RoleAuthority(value = "calendar", group = "institution", platform = "web")
public class InstitutionCalendarController {

    /**
     * Institution lookups go through userService's institution mapper, and class-calendar bindings
     * go through dzyClassService's mapper, so those two services are needed beyond their own
     * tables.
     */
    @Resource
    DzyCalendarServiceImpl calendarService;
    @Resource
    DzyCourseServiceImpl courseService;
    @Resource
    DzyCourseContentRxService dzyCourseContentRxService;
    @Resource
    DzyContentServiceImpl dzyContentService;
    @Resource
    DzyUserServiceImpl userService;
    @Resource
    DzyClassServiceImpl dzyClassService;
    @Resource
    DzyContentResourceRxMapper dzyContentResourceRxMapper;
    @Resource
    DzyResourceMapper dzyResourceMapper;

    /**
     * 查看系统授课日历
     * 列表, 分页
     */
    @GetMapping("/page")
    public ApiResp<List<DzyCalendarVO>> pageCalendar(PageDTO dto, String institutionId) {
        // Pages this institution's non-system, non-deleted calendars that have no bound class,
        // where a classId that is null or an empty string both count as unbound, newest created
        // first; name and subject-parent name are matched through likeColumns against the page
        // DTO.
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        // Validator.validateNotNull throws with this message when selectById finds no row, so an
        // unknown institutionId never reaches the page query.
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // 查询本机构未绑定班级的授课日历
        Page<DzyCalendar> page = calendarService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyCalendar>()
                        .likeColumns(dto, DzyCalendar::getName,DzyCalendar::getSubjectParentName)
                        .eq(DzyCalendar::getInstitutionId, dzyInstitution.getId())
                        .eq(DzyCalendar::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .and(tLambdaQueryWrapper -> tLambdaQueryWrapper
                        .isNull(DzyCalendar::getClassId)
                        .or()
                        .eq(DzyCalendar::getClassId,""))
                        .eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzyCalendar::getCreateTime)
        );
        // DO列表 到 VO列表
        List<DzyCalendar> records = page.getRecords();
        List<DzyCalendarVO> vos = BeanUtil.copyToList(records, DzyCalendarVO.class);
        // The total comes from the page object, so it counts every matching row and not just the
        // records on this page.
        return ApiResp.respOK(vos, page.getTotal());
    }


    /**
     * 编辑系统授课日历
     */
    @PostMapping("/edit")
    public ApiResp<String> editCalendar(@Valid @RequestBody DzyCalendarDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // An empty id means a new calendar, and only then are the creator id and name taken from
        // the token, so an update leaves them as the DTO carries them.
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        if(StrUtil.isEmpty(calendar.getId())){
            calendar.setCreatorUserId(bean.getId());
            calendar.setCreatorUserName(bean.getExtra());
        }
        // The systemized flag and institution id are always overwritten here, whatever the DTO
        // sent, so this endpoint can only write institution-owned calendars.
        calendar.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);//表示拷贝或新增的业务数据
        calendar.setInstitutionId(dzyInstitution.getId());
        // MyBatis-Plus inserts when the id is empty and otherwise updates, so the same endpoint
        // serves both create and edit.
        calendarService.saveOrUpdate(calendar);
        //如果ID不为空说明为修改
        if (StrUtil.isNotEmpty(dto.getId())){
            //同步修改以此日历为来源的日历
            String sourceID = calendar.getId();
            // Only on edit: non-deleted calendars whose sourceId equals this calendar's id get the
            // new subject parent, name and update time, and no other column. Example: renaming
            // calendar A also renames copies B and C that have sourceId A.
            calendarService.update(new LambdaUpdateWrapper<DzyCalendar>()
                    .set(DzyCalendar::getSubjectParentId, dto.getSubjectParentId())
                    .set(DzyCalendar::getSubjectParentName, dto.getSubjectParentName())
                    .set(DzyCalendar::getName, dto.getName())
                    .set(DzyCalendar::getUpdateTime, DateUtil.date())
                    .eq(DzyCalendar::getSourceId,sourceID)
                    .eq(DzyCalendar::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
            );
        }

        return ApiResp.respOK("");
    }

    /**
     * 删除系统授课日历
     */
    @PostMapping("/delete")
    public ApiResp<String> deleteCalendar(@Valid @RequestBody IdDTO dto) {
        // 查询 t_dzy_class_calendar_rx
        // 如果为空，则可删除
        // 如果不为空，则不可删除，提示当前日历有绑定班级，请先解除绑定关系再删除
        List<DzyClassCalendarRx> dzyClassCalendarRxes = dzyClassService.getDzyClassCalendarRxMapper().selectList(
                new TLambdaQueryWrapper<DzyClassCalendarRx>()
                        .eq(DzyClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyClassCalendarRx::getSourceId, dto.getId())
        );
        // Any non-deleted class-calendar binding whose sourceId equals this id blocks the delete
        // with an error, and nothing is written.
        if (CollUtil.isNotEmpty(dzyClassCalendarRxes)) {
            throw new ApiException("当前日历有绑定班级，请先解除绑定关系再删除");
        }
        // The entity is built from the IdDTO, so it carries only the id plus the deleted flag set
        // next; no institution check is made before the update.
        DzyCalendar calendar = BeanUtil.copyProperties(dto, DzyCalendar.class);
        calendar.setIsDeleted(DzyConstantConfig.IS_DELETED);
        calendarService.updateById(calendar);
        return ApiResp.respOK("");
    }

    /**
     * 日历拷贝
     */
    @PostMapping("/copy")
    public ApiResp<DzyCalendar> copyCalendar(@Valid @RequestBody IdDTO dto) {
        // The second argument is passed as null, and the calendar the class service returns is
        // sent back as is.
        DzyCalendar dzyCalendar = dzyClassService.copyCalendar(dto.getId(),null);
        return ApiResp.respOK(dzyCalendar);
    }


    /**
     * 机构使用系统日历
     */
    @PostMapping("/use/calendar")
    public ApiResp<DzyCalendar> useCalendar(@Valid @RequestBody UseCalendarDTO dto) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // The institution is checked first, so the service only receives an institution id that
        // exists.
        DzyCalendar dzyCalendar = dzyClassService.useCalendar(dto.getId(),dto.getInstitutionId());
        return ApiResp.respOK(dzyCalendar);
    }



    // ---------------------------- 课程

    /**
     * 机构查看授课日历课程列表
     */
    @GetMapping("/course/list")
    public ApiResp<DzyCourseByTimeSlotGroupVO> listCourse(@Valid IdDTO dto, String institutionId) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // Loads the institution's non-system, non-deleted courses in the calendar given by dto id.
        List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                .eq(DzyCourse::getCalendarId, dto.getId())
                .eq(DzyCourse::getInstitutionId, dzyInstitution.getId())
                .eq(DzyCourse::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // No courses returns an empty group VO rather than an error or null.
        if (CollUtil.isEmpty(list)) {
            return ApiResp.respOK(new DzyCourseByTimeSlotGroupVO());
        }
        List<DzyCourseVO> vos = BeanUtil.copyToList(list, DzyCourseVO.class);

        // 每门课，查关联内容，内容展示至DzyCourseVO
        vos.forEach(vo -> {
            // Each course costs one relation query and, when it has links, one content query, all
            // scoped to this institution, non-system and non-deleted rows.
            List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId, vo.getId())
                    .eq(DzyCourseContentRx::getInstitutionId, dzyInstitution.getId())
                    .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId).collect(Collectors.toList());
            // A course with no content links keeps the contents left by copyToList, and no content
            // query runs for it.
            if (CollUtil.isNotEmpty(contentIdList)) {
                // Content is filtered again by institution and systemized flag, so a link to
                // system or foreign content shows nothing for that id.
                List<DzyContent> contents = dzyContentService.list(
                        new LambdaQueryWrapper<DzyContent>()
                                .in(DzyContent::getId, contentIdList)
                                .eq(DzyContent::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                                .eq(DzyContent::getInstitutionId, dzyInstitution.getId())
                                .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                );
                // 填充 DzyContentVO
                vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
            }
        });

        // 按周分组后返回
        return ApiResp.respOK(DzyFormatUtil.buildCourseWeekGroups(vos));
    }

    /**
     * 机构查看系统授课日历课程详情
     */
    @GetMapping("/course/detail")
    public ApiResp<DzyCourseVO> courseDetail(@Valid IdDTO dto, String institutionId) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // 课程基础数据
        DzyCourse course = courseService.getById(dto.getId());
        // The course is fetched by id alone without an institution filter; only its content links
        // are scoped to the institution.
        Validator.validateNotNull(course,"课程不存在");
        DzyCourseVO vo = BeanUtil.copyProperties(course, DzyCourseVO.class);
        // 填充课程关联内容
        List<DzyCourseContentRx> listRX = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                .eq(DzyCourseContentRx::getCourseId, vo.getId())
                .eq(DzyCourseContentRx::getInstitutionId, dzyInstitution.getId())
                .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        // Without content links the course is returned with no contents filled and no resource
        // lookup.
        if (CollUtil.isEmpty(listRX)) {
            return ApiResp.respOK(vo);
        }
        List<String> contentIdList = listRX.stream().map(DzyCourseContentRx::getContentId).collect(Collectors.toList());

        // Unlike the list endpoint, contents here are filtered only by id and deleted flag, not by
        // institution or systemized flag.
        List<DzyContent> contents = dzyContentService.list(new LambdaQueryWrapper<DzyContent>()
                .in(DzyContent::getId, contentIdList)
                .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        vo.setContents(BeanUtil.copyToList(contents, DzyContentVO.class));
        // 内容附件
        if (CollUtil.isNotEmpty(vo.getContents())) {
            // Each content makes one query for its resource links, then one batch load of those
            // resources by id; a content with no links keeps no resources.
            for (DzyContentVO cv : vo.getContents()) {
                List<DzyContentResourceRx> rxlist = dzyContentResourceRxMapper.selectList(new LambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DzyContentResourceRx::getContentId, cv.getId())
                        .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                List<String> resourceIds = rxlist.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(resourceIds)) {
                    List<DzyResource> dzyResources = dzyResourceMapper.selectBatchIds(resourceIds);
                    cv.setResources(BeanUtil.copyToList(dzyResources, DzyResourceVO.class));
                }
            }
        }
        return ApiResp.respOK(vo);
    }

    /**
     * 根据周数，星期，时间段获取机构授课日历课程
     */
    @GetMapping("/course/timeSlot/list")
    public ApiResp<List<DzyCourseVO>> listCourse(@Valid CourseTimeSlotDTO dto,
                                                 @Valid @NotEmpty(message = "机构ID不能为空") String institutionId) {
        // Shares the name listCourse with the weekly list but has its own path; institutionId is
        // also required non-empty by validation.
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // All four slot fields must match exactly, so a missing week, day, time slot or calendar
        // id in the DTO narrows to that column's value and not to all.
        List<DzyCourse> list = courseService.list(new LambdaQueryWrapper<DzyCourse>()
                .eq(DzyCourse::getCalendarId, dto.getCalendarId())
                .eq(DzyCourse::getWeek, dto.getWeek())
                .eq(DzyCourse::getDayOfWeek, dto.getDayOfWeek())
                .eq(DzyCourse::getTimeSlot, dto.getTimeSlot())
                .eq(DzyCourse::getInstitutionId, institutionId)
                .eq(DzyCourse::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // No match returns an empty list, not an error.
        if (CollUtil.isEmpty(list)) {
            return ApiResp.respOK(new ArrayList<>());
        }
        return ApiResp.respOK(BeanUtil.copyToList(list, DzyCourseVO.class));
    }

    /**
     * 机构编辑课程
     */
    @PostMapping("/course/edit")
    public ApiResp<String> editCourse(@Valid @RequestBody DzyCourseDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        // Unlike editCalendar, the creator id and name are overwritten from the token on every
        // save, edits included.
        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
        course.setCreatorUserId(bean.getId());
        course.setCreatorUserName(bean.getExtra());
        course.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);//表示业务数据
        course.setInstitutionId(dzyInstitution.getId());
        // Saving must happen first: on insert the generated id is filled into course, and the new
        // links below read course.getId().
        courseService.saveOrUpdate(course);
        // 内容和内容关系处理
        List<DzyCourseContentRx> addOrDeleteList = CollUtil.newArrayList();
        // New link rows have no id, so the batch save inserts them. An update with an empty list
        // adds nothing but still soft-deletes the old links, which clears all content.
        List<String> contentIdList = dto.getContentIdList();
        if (CollUtil.isNotEmpty(contentIdList)) {
            contentIdList.forEach(contentId -> {
                DzyCourseContentRx rx = new DzyCourseContentRx();
                rx.setCourseId(course.getId());
                rx.setContentId(contentId);
                rx.setInstitutionId(dzyInstitution.getId());
                rx.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
                addOrDeleteList.add(rx);
            });
        }
        // 修改时将原有关联关系标记为删除
        if (StrUtil.isNotEmpty(dto.getId())){
            List<DzyCourseContentRx> rxlist = dzyCourseContentRxService.list(new LambdaQueryWrapper<DzyCourseContentRx>()
                    .eq(DzyCourseContentRx::getCourseId,course.getId())
                    .eq(DzyCourseContentRx::getInstitutionId,dzyInstitution.getId())
                    .eq(DzyCourseContentRx::getSystemized,DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DzyCourseContentRx::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
            );
            // Old links are flagged deleted and put into the same batch as the new ones, so the
            // content set is replaced wholesale. Example: existing [c1] with new list [c1, c2]
            // inserts fresh c1 and c2 rows and soft-deletes the old c1 row.
            rxlist.forEach(rx -> rx.setIsDeleted(DzyConstantConfig.IS_DELETED));
            addOrDeleteList.addAll(rxlist);
        }
        if (CollUtil.isNotEmpty(addOrDeleteList)) {
            // Inserts and soft-deletes run as one batch, and the call is skipped when both are
            // empty.
            dzyCourseContentRxService.saveOrUpdateBatch(addOrDeleteList);
        }
        //学段改变时，同步更新拷贝日历中以此课程为来源的课程
        if(StrUtil.isNotEmpty(dto.getId()) && StrUtil.isNotEmpty(dto.getSectionId())){
            // Runs for any edit of an existing course with a non-empty sectionId, even if the
            // section did not change. Copied calendars are found by sourceId equal to this
            // course's calendarId.
            String sourceID = dto.getCalendarId();
            List<DzyCalendar> list = calendarService.list(new TLambdaQueryWrapper<DzyCalendar>()
                    .eq(DzyCalendar::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyCalendar::getSourceId,sourceID));
            if(CollUtil.isNotEmpty(list)){
                List<String> idList = list.stream().map(DzyCalendar::getId).collect(Collectors.toList());
                // Only courses inside those copied calendars whose sourceId is this course's id
                // are touched. Example: course K in calendar A, copy calendar B holds course K'
                // with sourceId K, so K' gets K's new section id and name.
                List<DzyCourse> dzyCourses = courseService.list(new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getSourceId, dto.getId())
                        .in(DzyCourse::getCalendarId, idList)
                );
                for(DzyCourse dc : dzyCourses){
                    dc.setSectionId(dto.getSectionId());
                    dc.setSectionName(dto.getSectionName());
                }
                // Only the section id and name were changed on these loaded courses before the
                // batch update by id.
                courseService.updateBatchById(dzyCourses);
            }
        }
        return ApiResp.respOK("");
    }

    /**
     * 机构删除课程
     */
    @PostMapping("/course/delete")
    public ApiResp<String> deleteCourse(@Valid @RequestBody IdDTO dto) {
        // Soft-deletes by id only; the course's content links are left as they are, and no
        // institution check is made.
        DzyCourse course = BeanUtil.copyProperties(dto, DzyCourse.class);
        course.setIsDeleted(DzyConstantConfig.IS_DELETED);
        courseService.updateById(course);
        return ApiResp.respOK("");
    }
}
