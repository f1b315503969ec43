/*
 * REST endpoints for an institution's knowledge tree, which nests DzySubjectParents,
 * DzySubjectParent, DzySubject, DzyChapter and DzySection rows, plus create, edit, delete and
 * paging of sections. The two tree endpoints without question counts page the top level and then
 * query each lower level once per parent node. The counting endpoint scopes the top level to the
 * subject parents named by the current teacher's class calendars. It then loads each level with
 * one IN query, counts questions per section and sums the counts upward through in-memory maps.
 * Each read filters out soft-deleted rows. Sections shown to an institution are either its own or
 * systemized ones.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dto.SectionEditDTO;
import com.velvavia.dzy.pojos.dto.SubjectChapterSectionCountPageDTO;
import com.velvavia.dzy.pojos.dto.page.SectionQueryPageDTO;
import com.velvavia.dzy.pojos.vo.DzySubjectChapterVO;
import com.velvavia.dzy.pojos.vo.DzySubjectParentVO;
import com.velvavia.dzy.pojos.vo.DzySubjectsVO;
import com.velvavia.dzy.pojos.vo.base.DzyChapterVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.service.impl.DzyChapterServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectParentsServiceImpl;
import com.velvavia.dzy.service.impl.DzySubjectServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 知识点
 */
@RestController
@RequestMapping("/manager/institution/knowledge")
@RoleAuthority(value = "knowledge",group = "institution",platform = "web")
public class InstitutionKnowledgeController {

    /**
     * Injected services and mappers. The section, subject, chapter and parent services supply both
     * single-level lists and paging; dzyUserService is used only to reach the institution mapper.
     */
    @Resource
    DzySectionServiceImpl dzySectionService;
    @Resource
    DzyUserServiceImpl dzyUserService;

    @Resource
    DzySubjectServiceImpl dzySubjectService;
    @Resource
    DzyChapterServiceImpl dzyChapterService;
    @Resource
    DzySubjectParentServiceImpl dzySubjectParentService;
    @Resource
    DzyQuestionMapper dzyQuestionMapper;
    @Resource
    DzySubjectParentsServiceImpl dzySubjectParentsService;

    /**
     * The relation mapper links teachers and classes to calendars, and the calendar mapper
     * supplies each calendar's subject parent id; only the counting endpoint uses them.
     */
    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;
    @Resource
    DzyCalendarMapper dzyCalendarMapper;

    /**
     * Builds a tree three levels below each paged root, without sections, and issues one list
     * query per node. For example, a page of 10 roots, each with 2 parents that each have 3
     * subjects, costs 1 page query plus 10 parent queries, 20 subject queries and 60 chapter
     * queries.
     */
    @GetMapping("/subject/chapter/page")
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterPage(PageDTO dto){
        Page<DzySubjectParents> page = dzySubjectParentsService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .likeColumns(dto, DzySubjectParents::getName)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        List<DzySubjectParents> records = page.getRecords();
        // The total comes from the page query, so a page past the end still reports the real total
        // alongside an empty list.
        if (CollUtil.isEmpty(records)){
            return ApiResp.respOK(new ArrayList<>(),page.getTotal());
        }

        // The VO ids copied from the records are the keys for the nested queries below.
        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);

        vos.forEach(vo -> {
            List<DzySubjectParent> listParent = dzySubjectParentService.list(
                    new TLambdaQueryWrapper<DzySubjectParent>()
                            .eq(DzySubjectParent::getSubjectParentsId, vo.getId())
                            .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            List<DzySubjectParentVO> dzyParents = BeanUtil.copyToList(listParent, DzySubjectParentVO.class);

            dzyParents.forEach(parentVO -> {
                List<DzySubject> listSubject = dzySubjectService.list(
                        new TLambdaQueryWrapper<DzySubject>()
                                .eq(DzySubject::getSubjectParentId, parentVO.getId())
                                .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                );

                List<DzySubjectsVO> dzySubjects = BeanUtil.copyToList(listSubject, DzySubjectsVO.class);

                dzySubjects.forEach(sub -> {
                    List<DzyChapter> listChapter = dzyChapterService.list(
                            new TLambdaQueryWrapper<DzyChapter>()
                                    .eq(DzyChapter::getSubjectId, sub.getId())
                                    .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    );

                    List<DzyChapterVO> dzyChapterVOS = BeanUtil.copyToList(listChapter, DzyChapterVO.class);
                    // Each subject's chapter list is complete at this point, so the chapters can
                    // be attached.
                    sub.setChild(BeanUtil.copyToList(dzyChapterVOS, DzyChapterVO.class));
                });

                // This runs after the inner loop has filled every subject's children, so the list
                // converted here already carries the chapters.
                parentVO.setChild(BeanUtil.copyToList(dzySubjects, DzySubjectsVO.class));
            });

            // This follows the same order: parents are converted only after their subjects have
            // been attached.
            vo.setChild(BeanUtil.copyToList(dzyParents, DzySubjectParentVO.class));

        });
        return ApiResp.respOK(vos,page.getTotal());
    }

    /**
     * Same walk as subjectChapterPage, with one more level. For each chapter it lists sections
     * that match all four ancestor ids and belong to the given institution or are systemized.
     */
    @GetMapping("/subject/chapter/section/page")
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterSectionPage(PageDTO dto,String institutionId){
        // A missing or unknown institutionId makes validateNotNull throw with the message, before
        // any paging is done.
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        Page<DzySubjectParents> page = dzySubjectParentsService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .likeColumns(dto, DzySubjectParents::getName)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        List<DzySubjectParents> records = page.getRecords();
        if (CollUtil.isEmpty(records)){
            return ApiResp.respOK(new ArrayList<>(),page.getTotal());
        }

        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);

        vos.forEach(vo -> {
            List<DzySubjectParent> listParent = dzySubjectParentService.list(
                    new TLambdaQueryWrapper<DzySubjectParent>()
                            .eq(DzySubjectParent::getSubjectParentsId, vo.getId())
                            .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
            List<DzySubjectParentVO> dzyParents = BeanUtil.copyToList(listParent, DzySubjectParentVO.class);

            dzyParents.forEach(parentVO -> {
                List<DzySubject> listSubject = dzySubjectService.list(
                        new TLambdaQueryWrapper<DzySubject>()
                                .eq(DzySubject::getSubjectParentId, parentVO.getId())
                                .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                );

                List<DzySubjectsVO> dzySubjects = BeanUtil.copyToList(listSubject, DzySubjectsVO.class);

                dzySubjects.forEach(sub -> {
                    List<DzyChapter> listChapter = dzyChapterService.list(
                            new TLambdaQueryWrapper<DzyChapter>()
                                    .eq(DzyChapter::getSubjectId, sub.getId())
                                    .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    );

                    List<DzyChapterVO> dzyChapterVOS = BeanUtil.copyToList(listChapter, DzyChapterVO.class);

                    dzyChapterVOS.forEach(chapter -> {
                        // The and(...) groups the OR into one parenthesized condition, so the
                        // filter reads ancestors AND (institution OR systemized) AND not deleted.
                        // Without the grouping, the OR would let systemized rows skip the other
                        // filters.
                        List<DzySection> listSection = dzySectionService.list(
                                new TLambdaQueryWrapper<DzySection>()
                                        .eq(DzySection::getSubjectParentsId, vo.getId())
                                        .eq(DzySection::getChapterId, chapter.getId())
                                        .eq(DzySection::getSubjectId, sub.getId())
                                        .eq(DzySection::getSubjectParentId, parentVO.getId())
                                        .and(tLambdaQueryWrapper -> tLambdaQueryWrapper.eq(DzySection::getInstitutionId, dzyInstitution.getId())
                                                .or().eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                                        )
                                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        );
                        // Sections go onto each chapter before the chapter list is converted for
                        // the subject, so they are carried along.
                        chapter.setChild(BeanUtil.copyToList(listSection,DzySectionVO.class));
                    });
                    sub.setChild(BeanUtil.copyToList(dzyChapterVOS, DzyChapterVO.class));
                });

                parentVO.setChild(BeanUtil.copyToList(dzySubjects, DzySubjectsVO.class));
            });

            vo.setChild(BeanUtil.copyToList(dzyParents, DzySubjectParentVO.class));

        });
        return ApiResp.respOK(vos,page.getTotal());
    }

    /**
     * 查找当前教师所在班级日历对应的学科知识点，带题目数量
     */
    @GetMapping("/subject/chapter/section/count/page")
    @RoleIgnore
    public ApiResp<List<DzySubjectChapterVO>> subjectChapterSectionCountPage(@Valid SubjectChapterSectionCountPageDTO dto, TokenBean tokenBean) {

        // The institution must exist, and it decides which institution-owned sections are
        // included.
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // A teacher with no class is rejected with this message before any calendar lookup.
        if (StrUtil.isEmpty(dto.getClassId())){
            throw new ApiException("当前教师没有班级");
        }
        List<String>classIds =new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getClassId())){
            // classId holds a comma-separated list, so "c1,c2" becomes ["c1","c2"] for the IN
            // filter below.
            classIds = StrUtil.split(dto.getClassId(), ",");
        }
        List<DzyCalendar>dzyCalendars=new ArrayList<>();
        // These are the relation rows for the token's user and any of the listed classes, newest
        // first. Only their calendar ids are used.
        List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxMapper.selectList(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                        .eq(DzyTeacherClassCalendarRx::getTeacherId, tokenBean.getId())
                        .in(DzyTeacherClassCalendarRx::getClassId,  classIds)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DaoBase::getCreateTime));

        // Calendars are loaded only when relation rows exist. An empty result still reaches the
        // check below.
        if (CollUtil.isNotEmpty(calendarRxs)){
            List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
            dzyCalendars = dzyCalendarMapper.selectList(new TLambdaQueryWrapper<DzyCalendar>().inNotEmpty(DaoBase::getId, calendarIds).eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        // This runs after the lookup: when no relation rows were found, the request fails here
        // with the no-calendar message.
        Validator.validateTrue(CollUtil.isNotEmpty(calendarRxs),"当前教师所在的班级暂无日历，无法查看知识点");

        // Collects the subject parent ids the calendars point to. For example, calendars with ids
        // [p1, p1, null, p2] give [p1, p2].
        List<String> distinctSubjectParentIds = dzyCalendars.stream()
                .map(DzyCalendar::getSubjectParentId)
                .filter(Objects::nonNull) // 去除为 null 的父科目 ID
                .distinct() // 去重
                .collect(Collectors.toList());

        // An empty id list would make the IN filters below meaningless, so the request stops here
        // instead.
        Validator.validateTrue(CollUtil.isNotEmpty(distinctSubjectParentIds),"当前教师所在的班级的日历没有父科目，无法查看知识点");

        // This is a plain existence check by id, with no systemized or deleted filter. It throws
        // only when none of the ids matches any row.
        List<DzySubjectParents> dzySubjectParents = dzySubjectParentsService.list(new TLambdaQueryWrapper<DzySubjectParents>().in(DaoBase::getId, distinctSubjectParentIds));

        if (CollUtil.isEmpty(dzySubjectParents)){
            throw new ApiException("当前教师所在的班级的日历的父科目不正确");
        }

        // Paging adds the name-like, systemized and not-deleted filters to the calendar ids. It
        // can therefore return an empty page even though the existence check above passed.
        Page<DzySubjectParents> page = dzySubjectParentsService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .likeColumns(dto, DzySubjectParents::getName)
                        .in(DaoBase::getId, distinctSubjectParentIds)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        List<DzySubjectParents> records = page.getRecords();
        if (CollUtil.isEmpty(records)) {
            return ApiResp.respOK(new ArrayList<>(), page.getTotal());
        }

        List<DzySubjectChapterVO> vos = BeanUtil.copyToList(records, DzySubjectChapterVO.class);

        // Ids are read by field name from the paged records. The list is non-empty because records
        // was checked above, so this IN query always has values.
        List<String> parentsIds = CollUtil.getFieldValues(records, "id", String.class);
        // 查询所有 DzySubjectParent
        List<DzySubjectParent> allSubjectParent = dzySubjectParentService.list(
                new TLambdaQueryWrapper<DzySubjectParent>()
                        .in(DzySubjectParent::getSubjectParentsId, parentsIds)
                        .eq(DzySubjectParent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // Each level below is queried only when the level above produced ids, so no IN clause ever
        // gets an empty list and empty levels stay empty lists.
        List<String> parentIds = CollUtil.getFieldValues(allSubjectParent, "id", String.class);

        // 查询所有 DzySubject
        List<DzySubject> allSubjects = CollUtil.isEmpty(parentIds) ? new ArrayList<>() : dzySubjectService.list(
                new TLambdaQueryWrapper<DzySubject>()
                        .in(DzySubject::getSubjectParentId, parentIds)
                        .eq(DzySubject::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<String> subjectIds = CollUtil.getFieldValues(allSubjects, "id", String.class);

        // 查询所有 DzyChapter
        List<DzyChapter> allChapters = new ArrayList<>();
        if (CollUtil.isNotEmpty(subjectIds)) {
            allChapters = dzyChapterService.list(
                    new TLambdaQueryWrapper<DzyChapter>()
                            .in(DzyChapter::getSubjectId, subjectIds)
                            .eq(DzyChapter::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
        }
        List<String> chapterIds = CollUtil.getFieldValues(allChapters, "id", String.class);

        // 查询所有 DzySection
        List<DzySection> allSections = new ArrayList<>();
        if (CollUtil.isNotEmpty(chapterIds)) {
            // Unlike the per-chapter query in subjectChapterSectionPage, sections are matched by
            // chapter id alone. They must still belong to the institution or be systemized.
            allSections = dzySectionService.list(
                    new TLambdaQueryWrapper<DzySection>()
                            .in(DzySection::getChapterId, chapterIds)
                            .and(tLambdaQueryWrapper -> tLambdaQueryWrapper.eq(DzySection::getInstitutionId, dzyInstitution.getId())
                                    .or().eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            )
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            );
        }
        List<String> sectionIds = CollUtil.getFieldValues(allSections, "id", String.class);

        // 查询并统计所有 Question
        Map<String, Integer> sectionQuestionCountMap = new HashMap<>();
        if (CollUtil.isNotEmpty(sectionIds)) {
            // Only non-deleted, systemized questions of the requested type are counted.
            List<DzyQuestion> allQuestions = dzyQuestionMapper.selectList(
                    new TLambdaQueryWrapper<DzyQuestion>()
                            .eq(DzyQuestion::getQuestionType, dto.getQuestionType())
                            .in(DzyQuestion::getSectionId, sectionIds)
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
            );
            // Groups by section id and adds 1 per question. For example, questions in s1, s1, s1
            // and s2 give {s1:3, s2:1}. Sections without questions have no entry.
            sectionQuestionCountMap = allQuestions.stream()
                    .collect(Collectors.groupingBy(DzyQuestion::getSectionId, Collectors.summingInt(q -> 1)));
        }

        // 将 DzySection 转换为 DzySectionVO 并组织到 Map 中
        Map<String, List<DzySectionVO>> sectionVoMapByChapterId = new HashMap<>();
        // The tree is assembled bottom-up. Each loop reads the map filled by the loop before it,
        // so the order sections, chapters, subjects, parents, roots must be kept.
        for (DzySection section : allSections) {
            DzySectionVO secVo = BeanUtil.copyProperties(section, DzySectionVO.class);
            // getOrDefault turns a missing map entry into 0, so every section gets a non-null
            // count that the sums above it can unbox.
            secVo.setQuestionCount(sectionQuestionCountMap.getOrDefault(section.getId(), 0));
            // Within each chapter, sections keep the order in which the query returned them.
            sectionVoMapByChapterId.computeIfAbsent(section.getChapterId(), k -> new ArrayList<>()).add(secVo);
        }

        // 将 DzyChapter 转换为 DzyChapterVO 并组织到 Map 中
        Map<String, List<DzyChapterVO>> chapterVoMapBySubjectId = new HashMap<>();
        for (DzyChapter chapter : allChapters) {
            DzyChapterVO chapVo = BeanUtil.copyProperties(chapter, DzyChapterVO.class);
            // A chapter without sections gets an empty child list and a count of 0.
            List<DzySectionVO> secVos = sectionVoMapByChapterId.getOrDefault(chapter.getId(), new ArrayList<>());
            chapVo.setChild(secVos);
            // The chapter count is the sum of its section counts. For example, sections with 3, 1
            // and 0 questions give 4.
            int total = secVos.stream().mapToInt(DzySectionVO::getQuestionCount).sum();
            chapVo.setQuestionCount(total);
            chapterVoMapBySubjectId.computeIfAbsent(chapter.getSubjectId(), k -> new ArrayList<>()).add(chapVo);
        }

        // 将 DzySubject 转换为 DzySubjectsVO 并组织到 Map 中
        Map<String, List<DzySubjectsVO>> subjectVoMapByParentId = new HashMap<>();
        for (DzySubject subject : allSubjects) {
            DzySubjectsVO subVo = BeanUtil.copyProperties(subject, DzySubjectsVO.class);
            // The subject count sums its chapter totals, which were already computed in the
            // chapter loop.
            List<DzyChapterVO> chapVos = chapterVoMapBySubjectId.getOrDefault(subject.getId(), new ArrayList<>());
            subVo.setChild(chapVos);
            int total = chapVos.stream().mapToInt(DzyChapterVO::getQuestionCount).sum();
            subVo.setQuestionCount(total);
            subjectVoMapByParentId.computeIfAbsent(subject.getSubjectParentId(), k -> new ArrayList<>()).add(subVo);
        }

        // 将 DzySubjectParent 转换为 DzySubjectParentVO 并组织到 Map 中
        Map<String, List<DzySubjectParentVO>> parentVoMapByParentsId = new HashMap<>();
        for (DzySubjectParent dzySubjectParent : allSubjectParent) {
            DzySubjectParentVO dzySubjectParentVO = BeanUtil.copyProperties(dzySubjectParent, DzySubjectParentVO.class);
            // Subjects are keyed by their subjectParentId, which matches the DzySubjectParent id
            // used here.
            List<DzySubjectsVO> subVos = subjectVoMapByParentId.getOrDefault(dzySubjectParent.getId(), new ArrayList<>());
            dzySubjectParentVO.setChild(subVos);
            int total = subVos.stream().mapToInt(DzySubjectsVO::getQuestionCount).sum();
            dzySubjectParentVO.setQuestionCount(total);
            // Parent VOs are grouped by subjectParentsId, which links them to the paged root
            // records.
            parentVoMapByParentsId.computeIfAbsent(dzySubjectParent.getSubjectParentsId(), k -> new ArrayList<>()).add(dzySubjectParentVO);
        }

        // 构建最终的返回结果
        for (DzySubjectChapterVO vo : vos) {
            // Roots with no matching parent rows get an empty child list and a count of 0. The
            // page total comes from the earlier page query.
            List<DzySubjectParentVO> parentVos = parentVoMapByParentsId.getOrDefault(vo.getId(), new ArrayList<>());
            vo.setChild(parentVos);
            int total = parentVos.stream().mapToInt(DzySubjectParentVO::getQuestionCount).sum();
            vo.setQuestionCount(total);
        }

        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 共有，机构自建
     */
    @PostMapping("/section/edit")
    public ApiResp<String> sectionEdit(@Valid @RequestBody SectionEditDTO dto){
        // The institution is resolved and checked first, and the loaded entity is passed on; the
        // create or edit logic lives in the section service.
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        dzySectionService.sectionEdit(dto,dzyInstitution);
        return ApiResp.respOK("操作成功");
    }

    @PostMapping("/section/del")
    public ApiResp<String> sectionDel(@Valid @RequestBody IdDTO dto){
        // The section is looked up by id alone; an unknown id fails with the not-found message.
        DzySection byId = dzySectionService.getById(dto.getId());
        Validator.validateNotNull(byId, "知识点不存在");
        // This is a soft delete: the row stays with its deleted flag set. Every query in this
        // controller filters on IS_NOT_DELETED, so the section drops out of all of them.
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzySectionService.updateById(byId);
        return ApiResp.respOK("操作成功");
    }
    /**
     * 共有，机构私有
     */
    @GetMapping("/section/page")
    public ApiResp<List<DzySectionVO>> sectionPage(@Valid SectionQueryPageDTO dto){
        // Each optional filter below is applied only when its DTO value is non-empty. The
        // institution-or-systemized condition is grouped by and(...) so it cannot bypass the other
        // filters.
        DzyInstitution dzyInstitution = dzyUserService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution,"机构不存在");
        LambdaQueryWrapper<DzySection> queryWrapper = new TLambdaQueryWrapper<DzySection>()
                .likeColumns(dto, DzySection::getName)
                .eq(StrUtil.isNotEmpty(dto.getChapterId()), DzySection::getChapterId, dto.getChapterId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectId()), DzySection::getSubjectId, dto.getSubjectId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentId()), DzySection::getSubjectParentId, dto.getSubjectParentId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentsId()), DzySection::getSubjectParentsId, dto.getSubjectParentsId())
                .and(tLambdaQueryWrapper -> tLambdaQueryWrapper.eq(DzySection::getInstitutionId, dzyInstitution.getId())
                        .or().eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                )
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySection::getSystemized,DaoBase::getCreateTime);
        Page<DzySection> page = dzySectionService.page(dto.pageObj(),
                queryWrapper
        );
        // The VOs are copies of the page records, and each one may be extended with a glName.
        List<DzySectionVO> vos = BeanUtil.copyToList(page.getRecords(), DzySectionVO.class);
        for (DzySectionVO dsv : vos) {
            // Each row loads the section its systemizedSectionId points to, which adds one query
            // per row.
            DzySection byId = dzySectionService.getById(dsv.getSystemizedSectionId());
            // glName is filled only when that section is found; otherwise it stays unset.
            if (ObjectUtil.isNotEmpty(byId)){
                // Joins the linked section's path with slashes, for example "Math/Algebra/Chapter
                // 1/Fractions".
                dsv.setGlName(byId.getSubjectParentName()+"/"+byId.getSubjectName()+"/"+byId.getChapterName()+"/"+byId.getName());
            }
        }
        return ApiResp.respOK(vos,page.getTotal());
    }
}
