/*
 * Builds a student's online-class statistics and records class completion and daily visits. The
 * tree method takes flat per-section rows from the mapper and keeps only rows whose top-level
 * subject appears in the student's list from the answer-record mapper. It folds those rows into a
 * four-level tree of summed counts and completion rates, using one id-keyed map per level so each
 * node is created once and linked to its parent. The list and progress methods look up the
 * student's institution through the user-info service and pass it to the mapper with the filter
 * id. The completion and visit writes each look for an existing row first, then update it or save
 * a new one.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyAnswerRecordMapper;
import com.velvavia.dzy.mapper.DzyOnlineClassRecordMapper;
import com.velvavia.dzy.pojos.dao.DzyOnlineClassRecord;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;
import com.velvavia.dzy.pojos.vo.DzyContentOnlineClassRecordVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassChapterStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSectionStatsInfoVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSectionStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSubSectionStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSubjectParentStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSubjectStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzySubjectParentVO;
import com.velvavia.dzy.service.intf.DzyOnlineClassRecordService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DzyOnlineClassRecordServiceImpl extends ServiceImpl<DzyOnlineClassRecordMapper, DzyOnlineClassRecord> implements DzyOnlineClassRecordService {

    @Resource
    DzyUserInfoService userInfoService;

    @Resource
    DzyStudentVisitResourceServiceImpl studentVisitResourceService;

    @Resource
    DzyAnswerRecordMapper answerRecordMapper;

    /**
     * Returns top-level subject nodes that hold second-level subjects, then subjects, chapters and
     * sections. The list is empty when the mapper returns no rows, when the student has no basic
     * subject parents, or when no row's top-level id is among them. The order of root nodes
     * follows HashMap iteration, while each child list keeps the order in which its rows first
     * appear.
     */
    @Override
    public List<StudentOnlineClassSubjectParentStatsVO> getUserOnlineClassStatsTree(String userId,String subjectParentsId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        // Each row describes one section and carries the ids and names of every ancestor level,
        // plus that section's class count, completed count and rate. The subjectParentsId argument
        // is passed to the mapper unchanged.
        List<StudentOnlineClassSectionStatsInfoVO> result = baseMapper.getSubjectChapterSectionOnlineClassCount(userId,institutionId,subjectParentsId);

        List<DzySubjectParentVO> userBasicSubjectParentsList = answerRecordMapper.getUserBasicSubjectParentsList(userId);
        // The ids are collected into a list, so each contains check in the loop scans it from the
        // start.
        List<String> subjectParentsIds = userBasicSubjectParentsList.stream().map(DzySubjectParentVO::getId).collect(Collectors.toList());

        // 逐步存储从科目一级到小节级别的统计信息
        Map<String, StudentOnlineClassSubjectParentStatsVO> subjectParentsMap = new HashMap<>();
        // Each map is keyed only by the id of the node it holds: subjectParentMap holds
        // second-level nodes, subjectMap holds subject nodes and chapterMap holds chapter nodes.
        // If a child id appears again under a different parent id, the node created first is
        // reused and stays attached to that first parent.
        Map<String, StudentOnlineClassSubjectStatsVO> subjectParentMap = new HashMap<>();
        Map<String, StudentOnlineClassChapterStatsVO> subjectMap = new HashMap<>();
        Map<String, StudentOnlineClassSectionStatsVO> chapterMap = new HashMap<>();

        // 遍历 getSubjectChapterSectionOnlineClassCount 方法返回的结果
        for (StudentOnlineClassSectionStatsInfoVO item : result) {
            // 提取各层级的 ID 和 名称
            String itemSubjectParentsId = item.getSubjectParentsId();
            String subjectParentsName = item.getSubjectParentsName();
            String subjectParentId = item.getSubjectParentId();
            String subjectParentName = item.getSubjectParentName();
            String subjectId = item.getSubjectId();
            String subjectName = item.getSubjectName();
            String chapterId = item.getChapterId();
            String chapterName = item.getChapterName();
            String sectionId = item.getSectionId();
            String sectionName = item.getSectionName();
            // These per-row counts are added to every ancestor below. The row's own rate is copied
            // to its section node unchanged and is not recomputed.
            int onlineClassCount = item.getOnlineClassCount();
            int completedOnlineClassCount = item.getCompletedOnlineClassCount();
            double onlineClassCompletionRate = item.getOnlineClassCompletionRate();

            // 如果没有科目，则直接返回空列表
            if(subjectParentsIds.isEmpty()) break;

            // 跳过不属于当前用户的科目
            if (!subjectParentsIds.contains(itemSubjectParentsId)) continue;

            // 获取或创建一级科目统计项
            StudentOnlineClassSubjectParentStatsVO subjectParents = subjectParentsMap.computeIfAbsent(itemSubjectParentsId, k -> {
                // This node is built only the first time its top-level id appears. Its counts
                // start at zero so that the sums below build up from the first row.
                StudentOnlineClassSubjectParentStatsVO sps = new StudentOnlineClassSubjectParentStatsVO();
                sps.setSubjectParentsId(itemSubjectParentsId);
                sps.setSubjectParentsName(subjectParentsName);
                sps.setOnlineClassCount(0);
                sps.setCompletedOnlineClassCount(0);
                sps.setOnlineClassCompletionRate(0.0);
                sps.setSubjectParent(new ArrayList<>());
                return sps;
            });

            // 获取或创建二级科目统计项
            StudentOnlineClassSubjectStatsVO subjectParent = subjectParentMap.computeIfAbsent(subjectParentId, k -> {
                StudentOnlineClassSubjectStatsVO sub = new StudentOnlineClassSubjectStatsVO();
                sub.setSubjectParentId(subjectParentId);
                sub.setSubjectParentName(subjectParentName);
                sub.setOnlineClassCount(0);
                sub.setCompletedOnlineClassCount(0);
                sub.setOnlineClassCompletionRate(0.0);
                sub.setSubject(new ArrayList<>());
                // The new node is added to its parent's list inside the factory, so it joins that
                // list exactly once, when it is first seen. The subject and chapter factories
                // below follow the same rule.
                subjectParents.getSubjectParent().add(sub);
                return sub;
            });

            // 获取或创建科目统计项
            StudentOnlineClassChapterStatsVO subject = subjectMap.computeIfAbsent(subjectId, k -> {
                StudentOnlineClassChapterStatsVO chap = new StudentOnlineClassChapterStatsVO();
                chap.setSubjectId(subjectId);
                chap.setSubjectName(subjectName);
                chap.setOnlineClassCount(0);
                chap.setCompletedOnlineClassCount(0);
                chap.setOnlineClassCompletionRate(0.0);
                chap.setChapter(new ArrayList<>());
                subjectParent.getSubject().add(chap);
                return chap;
            });

            // 获取或创建章统计项
            StudentOnlineClassSectionStatsVO chapter = chapterMap.computeIfAbsent(chapterId, k -> {
                StudentOnlineClassSectionStatsVO sec = new StudentOnlineClassSectionStatsVO();
                sec.setChapterId(chapterId);
                sec.setChapterName(chapterName);
                sec.setOnlineClassCount(0);
                sec.setCompletedOnlineClassCount(0);
                sec.setOnlineClassCompletionRate(0.0);
                sec.setSection(new ArrayList<>());
                subject.getChapter().add(sec);
                return sec;
            });

            // 创建小节统计项
            StudentOnlineClassSubSectionStatsVO section = new StudentOnlineClassSubSectionStatsVO();
            // A section node is made for every row without going through a map, so two rows with
            // the same section id produce two entries in the chapter's list.
            section.setSectionId(sectionId);
            section.setSectionName(sectionName);
            section.setOnlineClassCount(onlineClassCount);
            section.setCompletedOnlineClassCount(completedOnlineClassCount);
            section.setOnlineClassCompletionRate(onlineClassCompletionRate);
            chapter.getSection().add(section);

            // 更新各级统计信息
            chapter.setOnlineClassCount(chapter.getOnlineClassCount() + onlineClassCount);
            chapter.setCompletedOnlineClassCount(chapter.getCompletedOnlineClassCount() + completedOnlineClassCount);
            // The rate is recomputed from the running sums after each row, so a level's final rate
            // is total completed over total classes. For example, sections at 3 of 4 and 1 of 6
            // give the chapter 4 / 10 = 0.4, not the mean (0.75 + 0.167) / 2 ≈ 0.458. Multiplying
            // by 1.0 makes the division floating point; integer division would give 0 for any
            // partial completion.
            chapter.setOnlineClassCompletionRate(chapter.getCompletedOnlineClassCount() * 1.0 / chapter.getOnlineClassCount());

            subject.setOnlineClassCount(subject.getOnlineClassCount() + onlineClassCount);
            subject.setCompletedOnlineClassCount(subject.getCompletedOnlineClassCount() + completedOnlineClassCount);
            subject.setOnlineClassCompletionRate(subject.getCompletedOnlineClassCount() * 1.0 / subject.getOnlineClassCount());

            subjectParent.setOnlineClassCount(subjectParent.getOnlineClassCount() + onlineClassCount);
            subjectParent.setCompletedOnlineClassCount(subjectParent.getCompletedOnlineClassCount() + completedOnlineClassCount);
            subjectParent.setOnlineClassCompletionRate(subjectParent.getCompletedOnlineClassCount() * 1.0 / subjectParent.getOnlineClassCount());

            subjectParents.setOnlineClassCount(subjectParents.getOnlineClassCount() + onlineClassCount);
            subjectParents.setCompletedOnlineClassCount(subjectParents.getCompletedOnlineClassCount() + completedOnlineClassCount);
            // The top-level node adds up every kept row beneath it, so it ends with the same
            // totals as the sum of its second-level children.
            subjectParents.setOnlineClassCompletionRate(subjectParents.getCompletedOnlineClassCount() * 1.0 / subjectParents.getOnlineClassCount());
        }

        // 返回树结构的数据，从一级科目到小节的层级
        return new ArrayList<>(subjectParentsMap.values());
    }

    @Override
    public List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectParentId(String userId, String subjectParentsId) {
        // Each lookup method below works the same way: the institution is found from the user id
        // and passed to a mapper query together with the caller's filter id.
        String institutionId = userInfoService.getInstitutionId(userId);
        // These mapper calls take the user, then the filter id, then the institution. The tree
        // query above takes the institution second.
        return baseMapper.getOnlineClassesBySubjectParentId(userId,subjectParentsId,institutionId);
    }

    @Override
    public List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectId(String userId, String subjectId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        return baseMapper.getOnlineClassesBySubjectId(userId,subjectId,institutionId);
    }

    @Override
    public List<DzyContentOnlineClassRecordVO> getOnlineClassesByChaptersId(String userId, String chapterId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        // Both this method and getOnlineClassesByChapterId receive a chapter id; the only
        // difference between them is which mapper query they call.
        return baseMapper.getOnlineClassesByChaptersId(userId,chapterId,institutionId);
    }

    @Override
    public List<DzyContentOnlineClassRecordVO> getOnlineClassesByChapterId(String userId, String chapterId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        return baseMapper.getOnlineClassesByChapterId(userId,chapterId,institutionId);
    }

    @Override
    public List<DzyContentOnlineClassRecordVO> getOnlineClassesBySectionId(String userId, String sectionId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        return baseMapper.getOnlineClassesBySectionId(userId,sectionId,institutionId);
    }

    @Override
    public StudentOnlineClassProgressStatsVO getOnlineClassProgressByUserId(String userId) {
        String institutionId = userInfoService.getInstitutionId(userId);
        return baseMapper.getOnlineClassProgressByUserId(userId,institutionId);
    }

    @Override
    public void onlineClassFinish(String onlineClassRecordId,String studentUserId) {
        // The lookup matches the content id passed as onlineClassRecordId, the student, and rows
        // that are not deleted. Under MyBatis-Plus defaults, getOne with a wrapper throws if more
        // than one row matches.
        DzyOnlineClassRecord record = getOne(
                new LambdaQueryWrapper<DzyOnlineClassRecord>()
                        .eq(DzyOnlineClassRecord::getContentId,onlineClassRecordId)
                        .eq(DzyOnlineClassRecord::getUserId,studentUserId)
                        .eq(DzyOnlineClassRecord::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
        );
        // When no row exists, a new entity without an id is made, so saveOrUpdate inserts it. A
        // row that was found keeps its id and is updated instead.
        if(record == null){
            record = new DzyOnlineClassRecord();
        }
        record.setContentId(onlineClassRecordId);
        record.setUserId(studentUserId);
        // Calling this again for the same class and student rewrites the same three fields on the
        // same row.
        record.setCompleteStatus(DzyConstantConfig.ONLINE_CLASS_COMPLETE_STATUS_COMPLETE);

        saveOrUpdate(record);
    }

    @Override
    public void visit(String studentUserId) {
        String institutionId = userInfoService.getInstitutionId(studentUserId);
        // The createTime window runs from the start to the end of the current day on the server
        // clock. The first visit of a new day therefore misses the previous day's row and creates
        // a fresh one, which gives one row per student, institution, online-class type and day.
        DzyStudentVisitResource one = studentVisitResourceService.getOne(
                new LambdaQueryWrapper<DzyStudentVisitResource>()
                        .eq(DzyStudentVisitResource::getStudentUserId, studentUserId)
                        .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                        .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS)
                        .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
        );
        if (one != null) {
            // A later visit on the same day adds one to the stored count and writes it back by id.
            one.setVisitCount(one.getVisitCount() + 1);
            studentVisitResourceService.updateById(one);
        }else {
            // The new row is filled with the same three keys the lookup filters on, so later
            // visits today can find it as long as its createTime falls inside today's window.
            DzyStudentVisitResource studentVisitResource = new DzyStudentVisitResource();
            studentVisitResource.setStudentUserId(studentUserId);
            studentVisitResource.setInstitutionId(institutionId);
            studentVisitResource.setType(DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS);
            studentVisitResourceService.save(studentVisitResource);
        }
    }
}
