/*
 * Serves question-bank features: random questions joined with one user's answer records, a fixed
 * list of three banks, a per-day visit counter, and exercise sets built per tab. Exercise building
 * runs exercisesPage → getList → getMixedQuestions → parentQuestions. getList turns catalogue
 * filters, plus optional teacher rows, into section ids. getMixedQuestions queries standalone,
 * systemized, non-deleted questions in those sections for each tab. When a tab gets too few,
 * parentQuestions widens the search step by step, from chapter to subject to subjectParent to
 * subjectParents.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyAnswerRecordMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.mapper.DzySectionTeacherRxMapper;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySectionTeacherRx;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;
import com.velvavia.dzy.pojos.dto.ExercisesPageDTO;
import com.velvavia.dzy.pojos.dto.ExercisesTab;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.QuestionWithRecordDTO;
import com.velvavia.dzy.pojos.vo.QuestionBankVO;
import com.velvavia.dzy.service.intf.DzyQuestionService;
import com.velvavia.util.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Description: 题库
 */
@Service
public class DzyQuestionServiceImpl extends ServiceImpl<DzyQuestionMapper, DzyQuestion> implements DzyQuestionService {

    /**
     * Bulk-reads answer records so random questions can carry the user's earlier answer.
     */
    @Resource
    private DzyAnswerRecordMapper answerRecordMapper;
    /**
     * Resolves a user's institution id, used both for random selection and for visit rows.
     */
    @Resource
    DzyUserInfoService userInfoService;
    /**
     * Stores one visit row per student, institution, type and day, which visit reads and updates.
     */
    @Resource
    DzyStudentVisitResourceServiceImpl studentVisitResourceService;
    /**
     * Used by getList to filter sections and by parentQuestions to widen the search to sibling
     * sections.
     */
    @Resource
    DzySectionMapper dzySectionMapper;
    /**
     * Rows linking sections to a teacher, filtered by the zsd fields in getList.
     */
    @Resource
    DzySectionTeacherRxMapper dzySectionTeacherRxMapper;

    /**
     * Returns up to n questions from the mapper's random query, each wrapped with the caller's
     * answer record for it, or with null when there is none or userId is blank.
     */
    public List<QuestionWithRecordDTO> getRandomQuestionsWithRecords(Integer n, String userId, Integer questionBankType,
            String subjectParentsId) {
        // 1. 获取N道随机题目
        String institutionId = userInfoService.getInstitutionId(userId);
        // n, the bank type and subjectParentsId are passed straight to the mapper, which does the
        // selection.
        List<DzyQuestion> randomQuestions = baseMapper.selectRandomQuestions(userId, institutionId, questionBankType, subjectParentsId, n);

        // With no questions, the record lookup is skipped entirely.
        if (randomQuestions.isEmpty()) {
            return Collections.emptyList();
        }

        // 2. 批量查询答题记录
        Map<String, DzyAnswerRecord> questionIdToRecordMap = new HashMap<>();
        // A blank userId leaves the map empty, so every DTO gets a null answer record.
        if (StrUtil.isNotBlank(userId)) {
            List<String> questionIds = randomQuestions.stream()
                    .map(DzyQuestion::getId)
                    .collect(Collectors.toList());
            List<DzyAnswerRecord> records = answerRecordMapper.selectRecordsByUserAndQuestions(userId, questionIds);
            // Collectors.toMap throws IllegalStateException if two records share one question id,
            // so the mapper is relied on to return at most one record per question.
            questionIdToRecordMap = records.stream()
                    .collect(Collectors.toMap(DzyAnswerRecord::getQuestionId, Function.identity()));
        }

        // 3. 组装结果对象
        Map<String, DzyAnswerRecord> finalQuestionIdToRecordMap = questionIdToRecordMap;
        // Output keeps the mapper's order. get returns null for questions the user has not
        // answered.
        return randomQuestions.stream()
                .map(question -> {
                    QuestionWithRecordDTO dto = new QuestionWithRecordDTO();
                    dto.setQuestion(question);
                    dto.setAnswerRecord(finalQuestionIdToRecordMap.get(question.getId()));
                    return dto;
                })
                .collect(Collectors.toList());
    }

    /**
     * Builds a new list of three fixed banks on every call, with types 1, 2 and 3 in that order.
     * No database access.
     */
    @Override
    public List<QuestionBankVO> getQuestionBank() {
        QuestionBankVO q1 = new QuestionBankVO();
        q1.setName("基础题库");
        q1.setQuestionBankType(1);
        QuestionBankVO q2 = new QuestionBankVO();
        q2.setName("进阶题库");
        q2.setQuestionBankType(2);
        QuestionBankVO q3 = new QuestionBankVO();
        q3.setName("试卷题库");
        q3.setQuestionBankType(3);
        List<QuestionBankVO> list = new ArrayList<>();
        list.add(q1);
        list.add(q2);
        list.add(q3);
        return list;
    }

    /**
     * Counts one question-bank visit for the student in today's row, creating the row when none
     * exists yet.
     */
    @Override
    public void visit(String studentUserId) {
        String institutionId = userInfoService.getInstitutionId(studentUserId);
        // Today is the span from beginOfDay to endOfDay of the current server time, so a row
        // created yesterday is not matched and a new day starts a new row.
        DzyStudentVisitResource one = studentVisitResourceService.getOne(new LambdaQueryWrapper<DzyStudentVisitResource>()
                .eq(DzyStudentVisitResource::getStudentUserId, studentUserId)
                .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION)
                .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date())));
        // An existing row for today is incremented and saved, and the method returns before the
        // insert path.
        if (one!=null) {
            one.setVisitCount(one.getVisitCount() + 1);
            studentVisitResourceService.updateById(one);
            return;
        }
        // Only student, institution and type are set here. Visit count and create time are not
        // assigned in this method.
        DzyStudentVisitResource studentVisitResource = new DzyStudentVisitResource();
        studentVisitResource.setStudentUserId(studentUserId);
        studentVisitResource.setInstitutionId(institutionId);
        studentVisitResource.setType(DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION);
        studentVisitResourceService.save(studentVisitResource);
    }

    /**
     * Returns the section ids that match the catalogue filters. When any zsd filter is given, it
     * returns only those sections that have a matching row for this teacher.
     */
    public List<String> getList(GetListDTO dto, String teacherId) {

        // Each catalogue filter applies only when its value is non-empty, since StrUtil.isNotEmpty
        // is false for null and "". The systemized and not-deleted conditions always apply, and
        // the newest sections come first.
        List<DzySection> dzySections = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                .eq(StrUtil.isNotEmpty(dto.getChapterId()), DzySection::getChapterId, dto.getChapterId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectId()), DzySection::getSubjectId, dto.getSubjectId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentId()), DzySection::getSubjectParentId, dto.getSubjectParentId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentsId()), DzySection::getSubjectParentsId, dto.getSubjectParentsId())
                .eq(StrUtil.isNotEmpty(dto.getSectionId()), DzySection::getId, dto.getSectionId())
                .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySection::getCreateTime)
        );
        // No matching section aborts the request with ApiException, so callers never receive an
        // empty list from here.
        if (CollUtil.isEmpty(dzySections)) {
            throw new ApiException("当前目录下面没有小节");
        }
        List<String> id = dzySections.stream().map(DzySection::getId).collect(Collectors.toList());
        // The double negation means all three zsd filters are empty. In that case the section ids
        // are returned without any teacher check.
        if (!ObjectUtil.isNotEmpty(dto.getZsdHxkd()) && !ObjectUtil.isNotEmpty(dto.getZsdYcd()) && !ObjectUtil.isNotEmpty(dto.getZsdKzzsd())) {
            return id;
        }

        // Each non-empty zsd value narrows the rows, always scoped to this teacher and to the
        // sections found above.
        LambdaQueryWrapper<DzySectionTeacherRx> queryWrapper = new TLambdaQueryWrapper<DzySectionTeacherRx>()
                .eqNotEmpty(DzySectionTeacherRx::getHxkd, dto.getZsdHxkd())
                .eqNotEmpty(DzySectionTeacherRx::getYcd, dto.getZsdYcd())
                .eqNotEmpty(DzySectionTeacherRx::getKzzsd, dto.getZsdKzzsd())
                .eq(DzySectionTeacherRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzySectionTeacherRx::getTeacherId, teacherId)
                .in(DzySectionTeacherRx::getSectionId, id);
        List<DzySectionTeacherRx> dzySectionTeacherRxes = dzySectionTeacherRxMapper.selectList(queryWrapper);
        // Throws the same exception as the empty-section case, so a caller cannot tell the two
        // apart.
        if (CollUtil.isEmpty(dzySectionTeacherRxes)) {
            throw new ApiException("当前目录下面没有小节");
        }
        // Order follows the teacher rows, not the section order. A section with several matching
        // rows appears once per row.
        return dzySectionTeacherRxes.stream().map(DzySectionTeacherRx::getSectionId).collect(Collectors.toList());

    }

    /**
     * Resolves the sections from the page filters, then builds the question list from the page's
     * tabs and type.
     */
    @Override
    public List<DzyQuestion> exercisesPage(ExercisesPageDTO dto, String teacherId) {
        // BeanUtil.copyProperties copies the properties whose names match, which is how the filter
        // and zsd fields reach getList.
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> id = this.getList(getListDTO, teacherId);

        return getMixedQuestions(dto.getTab(), id, dto.getType());

    }

    /**
     * For each tab, collects up to limitCount questions from the given sections, falling back to
     * wider scopes through parentQuestions. Results for all tabs are concatenated in tab order.
     */
    public List<DzyQuestion> getMixedQuestions(List<ExercisesTab> criteriaList, List<String> id, String type) {
        // 最终返回的混合题目列表
        List<DzyQuestion> finalResult = new ArrayList<>();
        // A null or empty tab list gives an empty result without any query.
        if (criteriaList == null || criteriaList.isEmpty()) {
            return finalResult;
        }
        // 遍历每个配置标准
        for (ExercisesTab tab : criteriaList) {
            List<DzyQuestion> list = new ArrayList<>();
            // Difficulty goes through eqNotEmpty, while question type and type use plain eq. The
            // syntheticId condition keeps only questions whose syntheticId is null or empty. The
            // appended limit caps the rows at limitCount.
            LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                    .eqNotEmpty(DzyQuestion::getDifficulty, tab.getDifficulty())
                    .eq(DzyQuestion::getType, type)
                    .eq(DzyQuestion::getQuestionType, tab.getQuestionType())
                    .in(DzyQuestion::getSectionId, id)
                    .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .and(query -> query.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                    .last("limit " + tab.getLimitCount());
            // 查询符合条件的题目
            list = list(lambdaQueryWrapper);
            // Example: with limitCount 5, an empty section result goes to chapter level. The
            // chapter-level result is always at least 5 rows or an exception, so the next check
            // then passes.
            if (CollUtil.isEmpty(list)) {
                // 查询父级
                list = parentQuestions(tab, id, type, 3);
            }
            // A partial result, such as 3 of 5, is replaced by the wider search, not merged with
            // it, so those 3 questions are dropped.
            if (list.size() < tab.getLimitCount()) {
                // 查询父级
                list = parentQuestions(tab, id, type, 3);
            }
            // Lists from different tabs are appended without removing duplicates.
            finalResult.addAll(list);
        }
        return finalResult;
    }

    /**
     * Level i picks the scope: 3 for chapter, 2 for subject, 1 for subjectParentId, 0 for
     * subjectParentsId. Each level returns at least limitCount questions or delegates to the next
     * lower level. Level 0 throws ValidateException when still short, so callers never get a short
     * list for i from 0 to 3.
     */
    private List<DzyQuestion> parentQuestions(ExercisesTab tab, List<String> id, String type, int i) {
        // Sections are reloaded from the original ids on every call, so each level widens from the
        // starting sections, not from the previous level's result.
        List<DzySection> dzySections = dzySectionMapper.selectBatchIds(id);
        if (i == 3) {
            List<DzyQuestion> dzyQuestions = new ArrayList<>();
            // Distinct, non-null chapter ids of the starting sections define the chapter-level
            // scope.
            List<String> chapterIds = dzySections.stream().map(DzySection::getChapterId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            // Every systemized, non-deleted section in those chapters becomes a candidate,
            // including the starting ones.
            List<DzySection> list = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                    .inNotEmpty(DzySection::getChapterId, chapterIds)
                    .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzySection::getCreateTime)
            );
            List<String> ids = list.stream().map(DzySection::getId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            // Same question filters as getMixedQuestions, applied to the widened section set.
            LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                    .eqNotEmpty(DzyQuestion::getDifficulty, tab.getDifficulty())
                    .eq(DzyQuestion::getType, type)
                    .eq(DzyQuestion::getQuestionType, tab.getQuestionType())
                    .in(DzyQuestion::getSectionId, ids)
                    .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .and(query -> query.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                    .last("limit " + tab.getLimitCount());
            // 查询符合条件的题目
            dzyQuestions = list(lambdaQueryWrapper);
            // An empty result falls to subject level. That call returns enough rows or throws, so
            // the next check does not repeat it.
            if (CollUtil.isEmpty(dzyQuestions)) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 2);
            }
            if (dzyQuestions.size() < tab.getLimitCount()) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 2);
            }
            // A full result here returns at once. Since the lower levels never return short, this
            // block always returns or throws.
            if (dzyQuestions.size() >= tab.getLimitCount()) {
                return dzyQuestions;
            }
        }
        if (i == 2) {
            List<DzyQuestion> dzyQuestions = new ArrayList<>();
            // The subject level uses the starting sections' distinct, non-null subject ids.
            List<String> subjectIds = dzySections.stream().map(DzySection::getSubjectId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            List<DzySection> list = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                    .inNotEmpty(DzySection::getSubjectId, subjectIds)
                    .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzySection::getCreateTime)
            );
            List<String> ids = list.stream().map(DzySection::getId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                    .eqNotEmpty(DzyQuestion::getDifficulty, tab.getDifficulty())
                    .eq(DzyQuestion::getType, type)
                    .eq(DzyQuestion::getQuestionType, tab.getQuestionType())
                    .in(DzyQuestion::getSectionId, ids)
                    .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .and(query -> query.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                    .last("limit " + tab.getLimitCount());
            // 查询符合条件的题目
            dzyQuestions = list(lambdaQueryWrapper);
            // An empty or short subject-level result is replaced by the subjectParentId level.
            if (CollUtil.isEmpty(dzyQuestions)) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 1);
            }
            if (dzyQuestions.size() < tab.getLimitCount()) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 1);
            }
            if (dzyQuestions.size() >= tab.getLimitCount()) {
                return dzyQuestions;
            }
        }
        if (i == 1) {
            List<DzyQuestion> dzyQuestions = new ArrayList<>();
            // Level 1 widens to every section sharing a subjectParentId with the starting
            // sections.
            List<String> subjectParentIds = dzySections.stream().map(DzySection::getSubjectParentId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            List<DzySection> list = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                    .inNotEmpty(DzySection::getSubjectParentId, subjectParentIds)
                    .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzySection::getCreateTime)
            );
            List<String> ids = list.stream().map(DzySection::getId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                    .eqNotEmpty(DzyQuestion::getDifficulty, tab.getDifficulty())
                    .eq(DzyQuestion::getType, type)
                    .eq(DzyQuestion::getQuestionType, tab.getQuestionType())
                    .in(DzyQuestion::getSectionId, ids)
                    .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .and(query -> query.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                    .last("limit " + tab.getLimitCount());
            // 查询符合条件的题目
            dzyQuestions = list(lambdaQueryWrapper);
            // Short results fall through to level 0, the widest scope.
            if (CollUtil.isEmpty(dzyQuestions)) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 0);
            }
            if (dzyQuestions.size() < tab.getLimitCount()) {
                // 查询父级
                dzyQuestions = parentQuestions(tab, id, type, 0);
            }
            if (dzyQuestions.size() >= tab.getLimitCount()) {
                return dzyQuestions;
            }
        }
        if (i == 0) {
            List<DzyQuestion> dzyQuestions = new ArrayList<>();
            // Level 0 uses subjectParentsId, the last scope before the method gives up.
            List<String> subjectParentsIds = dzySections.stream().map(DzySection::getSubjectParentsId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            List<DzySection> list = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                    .inNotEmpty(DzySection::getSubjectParentsId, subjectParentsIds)
                    .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzySection::getCreateTime)
            );
            List<String> ids = list.stream().map(DzySection::getId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                    .eqNotEmpty(DzyQuestion::getDifficulty, tab.getDifficulty())
                    .eq(DzyQuestion::getType, type)
                    .eq(DzyQuestion::getQuestionType, tab.getQuestionType())
                    .in(DzyQuestion::getSectionId, ids)
                    .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .and(query -> query.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                    .last("limit " + tab.getLimitCount());
            // 查询符合条件的题目
            dzyQuestions = list(lambdaQueryWrapper);
            // Hutool's Validator throws ValidateException with this message on a null list, or
            // when fewer than limitCount questions are found. A short list therefore never reaches
            // the caller.
            Validator.validateNotNull(dzyQuestions, "科目下的题目不足");
            Validator.validateFalse(dzyQuestions.size() < tab.getLimitCount(), "科目下的题目不足");
            if (dzyQuestions.size() >= tab.getLimitCount()) {
                return dzyQuestions;
            }
        }
        // Reached only for an i outside 0 to 3, since each of those levels returns or throws
        // above.
        return new ArrayList<>();
    }

}
