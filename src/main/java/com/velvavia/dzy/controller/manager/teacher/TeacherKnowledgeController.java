/*
 * REST endpoints under /manager/teacher/knowledge let a signed-in teacher store three ratings
 * (hxkd, kzzsd, ycd) per section and browse sections with those same ratings as filters. The two
 * read endpoints share one prelude. It checks that the requested institution is the caller's own,
 * splits the comma-separated classId, and finds the teacher's calendar links for those classes. It
 * then loads the linked calendars and reduces them to distinct subject-parent ids, which fence
 * what can be seen. The paged endpoint then runs one filtered section query, while the list
 * endpoint builds a subject-parents → subject parent → subject → chapter → section tree with one
 * query per node.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyChapterMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.mapper.DzySubjectMapper;
import com.velvavia.dzy.mapper.DzySubjectParentMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySectionTeacherRx;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dto.TeacherKnowledgeEditDTO;
import com.velvavia.dzy.pojos.dto.page.SectionQueryPageDTO;
import com.velvavia.dzy.pojos.vo.DzySubjectChapterVO;
import com.velvavia.dzy.pojos.vo.DzySubjectParentVO;
import com.velvavia.dzy.pojos.vo.DzySubjectsVO;
import com.velvavia.dzy.pojos.vo.base.DzyChapterVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.service.impl.DzySectionTeacherRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/teacher/knowledge")
@RoleAuthority(value = "knowledge", group = "teacher", platform = "web")
public class TeacherKnowledgeController {

    /**
     * Used for two things: reaching the institution mapper, and loading the caller's user row to
     * compare institution ids.
     */
    @Resource
    DzyUserServiceImpl dzyUserService;

    /**
     * Link rows that tie a teacher and a class to a calendar; both read endpoints start from
     * these.
     */
    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;

    /**
     * Calendars supply the subject-parent ids that limit which sections a teacher may see.
     */
    @Resource
    DzyCalendarMapper dzyCalendarMapper;

    /**
     * Section queries go through page and teacherList, which also receive the teacher id, and
     * through selectById for the linked systemized section.
     */
    @Resource
    DzySectionMapper dzySectionMapper;

    @Resource
    DzyChapterMapper dzyChapterMapper;

    @Resource
    DzySubjectParentMapper dzySubjectParentMapper;

    @Resource
    DzySubjectMapper dzySubjectMapper;
    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;

    /**
     * Holds one rating row per section and teacher, written by edit.
     */
    @Resource
    DzySectionTeacherRxServiceImpl dzySectionTeacherRxService;

    /**
     * Upserts a rating row for each section id in the request, writing the same three values to
     * every id; an empty id list writes nothing and still returns OK.
     */
    @PostMapping("/edit")
    @RoleIgnore
    public ApiResp<String> edit(@RequestBody @Valid TeacherKnowledgeEditDTO dto, TokenBean tokenBean) {
        for (String id : dto.getId()) {
            // last("limit 1") makes getOne see at most one row, so duplicate non-deleted rows for
            // the same section and teacher do not make it fail.
            DzySectionTeacherRx one = dzySectionTeacherRxService.getOne(new TLambdaQueryWrapper<DzySectionTeacherRx>()
                    .eq(DzySectionTeacherRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzySectionTeacherRx::getSectionId, id)
                    .eq(DzySectionTeacherRx::getTeacherId, tokenBean.getId())
                    .last("limit 1"));
            if(ObjectUtil.isEmpty(one)) {
                DzySectionTeacherRx dzySectionTeacherRx = new DzySectionTeacherRx();
                dzySectionTeacherRx.setTeacherId(tokenBean.getId());
                // The teacher name comes from the token's extra field, so the stored name is
                // whatever the token carried when the row was created.
                dzySectionTeacherRx.setTeacherName(tokenBean.getExtra());
                dzySectionTeacherRx.setSectionId(id);
                dzySectionTeacherRx.setHxkd(dto.getHxkd());
                dzySectionTeacherRx.setKzzsd(dto.getKzzsd());
                dzySectionTeacherRx.setYcd(dto.getYcd());
                dzySectionTeacherRxService.save(dzySectionTeacherRx);
            }else{
                // An existing row keeps its teacher and section; only the three ratings are
                // overwritten.
                one.setHxkd(dto.getHxkd());
                one.setKzzsd(dto.getKzzsd());
                one.setYcd(dto.getYcd());
                dzySectionTeacherRxService.updateById(one);
            }

        }
        return ApiResp.respOK("");
    }


    /**
     * 获取老师的知识点
     */
    @GetMapping("/subject/chapter/section/page")
    public ApiResp<List<DzySectionVO>> subjectChapterSectionPage(@Valid SectionQueryPageDTO dto, TokenBean tokenBean, String classId) {
        //判断 机构是否存在
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        // A missing institution fails here, before the comparison below dereferences it.
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // The requested institution must equal the caller's own institution; a mismatch reports
        // the same "not found" message as a missing one.
        Validator.validateEqual(dzyInstitution.getId(), dzyUserService.getById(tokenBean.getId()).getInstitutionId(), "机构不存在");

        // A null or empty classId is rejected here, so the split below always runs.
        if (StrUtil.isEmpty(classId)) {
            throw new ApiException("当前教师没有班级");
        }
        List<String> classIds = new ArrayList<>();
        if (StrUtil.isNotEmpty(classId)) {
            // For example, "c1,c2" becomes ["c1","c2"], which is used in the IN filter on class
            // id.
            classIds = StrUtil.split(classId, ",");
        }

        //老师排课id
        List<DzyCalendar> dzyCalendars = new ArrayList<>();
        // Only this teacher's non-deleted links for the requested classes are read; the
        // newest-first order is lost once the ids go into the IN query below.
        List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxMapper.selectList(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                .eq(DzyTeacherClassCalendarRx::getTeacherId, tokenBean.getId())
                .in(DzyTeacherClassCalendarRx::getClassId, classIds)
                .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyTeacherClassCalendarRx::getCreateTime));

        // Calendars are loaded only when links exist; otherwise the list stays empty and the check
        // below rejects the request.
        if (CollUtil.isNotEmpty(calendarRxs)) {
            List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
            dzyCalendars = dzyCalendarMapper.selectList(new TLambdaQueryWrapper<DzyCalendar>().inNotEmpty(DzyCalendar::getId, calendarIds).eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        // If links exist but every calendar is deleted, this check passes, and the empty-parent
        // check further down fails instead.
        Validator.validateTrue(CollUtil.isNotEmpty(calendarRxs), "当前教师所在的班级暂无日历，无法查看知识点");

        // Three calendars with subject parents P1, P1 and null reduce to [P1].
        List<String> distinctSubjectParentIds = dzyCalendars.stream()
                .map(DzyCalendar::getSubjectParentId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());

        Validator.validateTrue(CollUtil.isNotEmpty(distinctSubjectParentIds), "当前教师所在的班级的日历没有父科目，无法查看知识点");
        // These rows are only tested for emptiness here; the request fails when none of the
        // collected ids match a record.
        List<DzySubjectParents> records = dzySubjectParentsMapper.selectList(new TLambdaQueryWrapper<DzySubjectParents>().in(DzySubjectParents::getId, distinctSubjectParentIds));
        if(CollUtil.isEmpty(records)){
            throw new ApiException("当前教师所在的班级的日历的父科目不正确");
        }
        // Each rating, chapter, subject and subject-parent condition is added only when the dto
        // value is non-empty. The and() block groups (institution match OR systemized) in
        // parentheses, so the OR cannot bypass the other conditions. Systemized sections are
        // listed first, then the newest.
        QueryWrapper<DzySection> queryWrapper = new TQueryWrapper<DzySection>()
                .eq(ObjectUtil.isNotEmpty(dto.getHxkd()), "dst.hxkd", dto.getHxkd())
                .eq(ObjectUtil.isNotEmpty(dto.getYcd()), "dst.ycd", dto.getYcd())
                .eq(ObjectUtil.isNotEmpty(dto.getKzzsd()), "dst.kzzsd", dto.getKzzsd())
                .eq(StrUtil.isNotEmpty(dto.getChapterId()), "ds.chapter_id", dto.getChapterId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectId()), "ds.subject_id", dto.getSubjectId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentId()), "ds.subject_parent_id", dto.getSubjectParentId())
                .and(wrapper -> {
                    wrapper.eq("ds.institution_id", dzyInstitution.getId())
                            .or()
                            .eq("ds.systemized", DzyConstantConfig.IS_SYSTEMIZED);
                })
                .eq("ds.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("ds.systemized","ds.create_time");

        // Without an explicit subjectParentsId, sections are limited to the calendar-derived ids.
        // A supplied id replaces that list rather than narrowing it.
        if(StrUtil.isEmpty(dto.getSubjectParentsId())){
            queryWrapper.in("ds.subject_parents_id",distinctSubjectParentIds);
        }else{
            queryWrapper.eq(StrUtil.isNotEmpty(dto.getSubjectParentsId()), "ds.subject_parents_id", dto.getSubjectParentsId());
        }


        dto.likeColumns(queryWrapper, "ds.name");

        // The dto supplies the page object; the teacher id is passed alongside the wrapper for the
        // mapper's own SQL.
        Page<DzySectionVO> page = dzySectionMapper.page(dto.pageObj(), queryWrapper, tokenBean.getId());

        // Each record needs one extra lookup of its linked systemized section. When that lookup
        // finds nothing, glName stays unset.
        for(DzySectionVO dsv : page.getRecords()){
            DzySection byId = dzySectionMapper.selectById(dsv.getSystemizedSectionId());
            if(ObjectUtil.isNotEmpty(byId)) {
                // Builds a path label from the linked section's names, such as
                // "Science/Physics/Mechanics/Chapter 1/Forces".
                dsv.setGlName(byId.getSubjectParentsName() + "/" + byId.getSubjectParentName() + "/" + byId.getSubjectName() + "/" + byId.getChapterName()+"/"+byId.getName());
            }
        }

        // 组装返回值
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * Repeats the prelude of the paged endpoint, then returns the whole tree unpaged. hxkd, ycd
     * and kzzsd are optional filters that apply only at the section level.
     */
    @GetMapping("/subject/chapter/section/list")
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterSectionList(String institutionId, TokenBean tokenBean, String classId,Integer hxkd,Integer ycd,Integer kzzsd) {
        //判断 机构是否存在
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Same institution check as the paged endpoint: the requested institution must be the
        // caller's own.
        Validator.validateEqual(dzyInstitution.getId(), dzyUserService.getById(tokenBean.getId()).getInstitutionId(), "机构不存在");

        if (StrUtil.isEmpty(classId)) {
            throw new ApiException("当前教师没有班级");
        }

        List<String> classIds = new ArrayList<>();
        if (StrUtil.isNotEmpty(classId)) {
            classIds = StrUtil.split(classId, ",");
        }

        //老师排课id
        List<DzyCalendar> dzyCalendars = new ArrayList<>();
        List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxMapper.selectList(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                .eq(DzyTeacherClassCalendarRx::getTeacherId, tokenBean.getId())
                .in(DzyTeacherClassCalendarRx::getClassId, classIds)
                .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyTeacherClassCalendarRx::getCreateTime));

        if (CollUtil.isNotEmpty(calendarRxs)) {
            List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
            dzyCalendars = dzyCalendarMapper.selectList(new TLambdaQueryWrapper<DzyCalendar>().inNotEmpty(DzyCalendar::getId, calendarIds).eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        Validator.validateTrue(CollUtil.isNotEmpty(calendarRxs), "当前教师所在的班级暂无日历，无法查看知识点");

        List<String> distinctSubjectParentIds = dzyCalendars.stream()
                .map(DzyCalendar::getSubjectParentId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());

        Validator.validateTrue(CollUtil.isNotEmpty(distinctSubjectParentIds), "当前教师所在的班级的日历没有父科目，无法查看知识点");
        List<DzySubjectParents> records = dzySubjectParentsMapper.selectList(new TLambdaQueryWrapper<DzySubjectParents>().in(DzySubjectParents::getId, distinctSubjectParentIds));
        if(CollUtil.isEmpty(records)){
            throw new ApiException("当前教师所在的班级的日历的父科目不正确");
        }
        // Each subject-parents record becomes a root node of the returned tree.
        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);


        vos.forEach(vo -> {
            // Subject parents, subjects and chapters are limited to systemized, non-deleted rows.
            // Sections, by contrast, may also belong to the caller's institution.
            List<DzySubjectParent> listParent = dzySubjectParentMapper.selectList(new TLambdaQueryWrapper<DzySubjectParent>()
                    .eq(DzySubjectParent::getSubjectParentsId, vo.getId())
                    .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySubjectParent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            List<DzySubjectParentVO> dzyParents = BeanUtil.copyToList(listParent, DzySubjectParentVO.class);
            dzyParents.forEach(parentVO -> {
                List<DzySubject> listSubject = dzySubjectMapper.selectList(new TLambdaQueryWrapper<DzySubject>()
                        .eq(DzySubject::getSubjectParentId, parentVO.getId())
                        .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubject::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                );
                // Subjects are converted to VOs first so each one can receive its chapter list
                // below.
                List<DzySubjectsVO> dzySubjects = BeanUtil.copyToList(listSubject, DzySubjectsVO.class);
                dzySubjects.forEach(sub -> {
                    List<DzyChapter> listChapter = dzyChapterMapper.selectList(new TLambdaQueryWrapper<DzyChapter>()
                            .eq(DzyChapter::getSubjectId, sub.getId())
                            .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DzyChapter::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    );
                    List<DzyChapterVO> dzyChapterVOS = BeanUtil.copyToList(listChapter, DzyChapterVO.class);
                    dzyChapterVOS.forEach(chapter -> {
                        // Each chapter issues its own section query, pinned to all four ancestor
                        // ids. For example, 2 subject parents × 3 subjects × 4 chapters issue 24
                        // section queries.
                        QueryWrapper<DzySection> queryWrapper = new TQueryWrapper<DzySection>()
                                .eq(ObjectUtil.isNotEmpty(hxkd), "dst.hxkd", hxkd)
                                .eq(ObjectUtil.isNotEmpty(ycd), "dst.ycd", ycd)
                                .eq(ObjectUtil.isNotEmpty(kzzsd), "dst.kzzsd", kzzsd)
                                .eq("ds.subject_parents_id", vo.getId())
                                .eq("ds.chapter_id", chapter.getId())
                                .eq("ds.subject_id", sub.getId())
                                .eq("ds.subject_parent_id", parentVO.getId())
                                .and(wrapper -> {
                                    wrapper.eq("ds.institution_id", dzyInstitution.getId())
                                            .or()
                                            .eq("ds.systemized", DzyConstantConfig.IS_SYSTEMIZED);
                                })
                                .eq("ds.is_deleted", DzyConstantConfig.IS_NOT_DELETED);
                        // teacherList receives the teacher id alongside the wrapper, as page does
                        // in the paged endpoint.
                        List<DzySection> listSection = dzySectionMapper.teacherList(queryWrapper,tokenBean.getId());
                        chapter.setChild(BeanUtil.copyToList(listSection, DzySectionVO.class));
                    });
                    // The chapter VOs already carry their sections when this copy is made, so the
                    // copies set as children keep those section lists.
                    sub.setChild(BeanUtil.copyToList(dzyChapterVOS, DzyChapterVO.class));
                });
                // The same applies one level up: each subject already holds its chapters before
                // the copy.
                parentVO.setChild(BeanUtil.copyToList(dzySubjects, DzySubjectsVO.class));
            });
            vo.setChild(BeanUtil.copyToList(dzyParents, DzySubjectParentVO.class));
        });


        // 组装返回值
        return ApiResp.respOK(vos, vos.size());
    }
}
