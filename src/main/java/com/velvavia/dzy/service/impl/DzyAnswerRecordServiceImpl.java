/*
 * Stores and reports a student's answer records: progress and ranking statistics, per-level
 * question-and-answer lookups, error-set pages, saving answers under error-set rules, and a
 * maintenance pass that refreshes the knowledge hierarchy ids on stored records. Most read methods
 * first resolve the caller's institution id through dzyUserInfoService and then hand it, with the
 * user id, to a query on the record mapper. The statistics tree joins three inputs keyed by
 * section id (knowledge rows, question counts, answer counts), filters them by the banks the user
 * has opened and rolls the counts up four levels. Every write path passes records through
 * detachOtherUsersRecords before saveOrUpdate, so a record id owned by another student is inserted
 * as a new row, never updated.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyAnswerRecordMapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyStudentExamRxMapper;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dto.SectionQuestionBankDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordListDTO;
import com.velvavia.dzy.pojos.dto.page.DateQuestionBankPageDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.KnowledgeVO;
import com.velvavia.dzy.pojos.vo.QuestionCuontVO;
import com.velvavia.dzy.pojos.vo.RecordCountVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerCountVo;
import com.velvavia.dzy.pojos.vo.StudentAnswerStatsVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerTotalStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionChapterStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSectionStatsInfoVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSectionStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubSectionStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubjectParentStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionSubjectStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.pojos.vo.base.DzyQuestionVO;
import com.velvavia.dzy.pojos.vo.base.DzySectionVO;
import com.velvavia.dzy.pojos.vo.base.DzySubjectParentVO;
import com.velvavia.dzy.service.intf.DzyAnswerRecordService;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.PageDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学生答题记录服务
 *
 */
@Service
public class DzyAnswerRecordServiceImpl extends ServiceImpl<DzyAnswerRecordMapper, DzyAnswerRecord> implements DzyAnswerRecordService {

    /**
     * Supplies per-section question counts, the institution question total and the question rows
     * attached to error-set entries.
     */
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;

    @Resource
    DzyStudentServiceImpl dzyStudentService;

    /**
     * Resolves a user's institution id, which scopes nearly every query in this service.
     */
    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * Read to find the exam behind an exam record, and written when a student views graded
     * answers.
     */
    @Resource
    DzyStudentExamRxMapper dzyStudentExamRxMapper;

    /**
     * Looked up by exam id to obtain the exam's examType and type for the answer query.
     */
    @Autowired
    private DzyExamMapper dzyExamMapper;

    /**
     * Source of the knowledge hierarchy (subject group, subject parent, subject, chapter, section)
     * used by the stats tree, the batch save and the sync.
     */
    @Autowired
    private DzySectionServiceImpl dzySectionServiceImpl;


    /**
     * 答题数量打败多少同学
     * @param userId
     * @return
     */
    @Override
    public int countBeaten(String userId, String institutionId,Integer questionBankType,String subjectParentId) {
        // Both beaten counts here come straight from SQL; getStudentQuestionProgressStats instead
        // ranks students in Java through calBeatCount and calBeatRate.
        return baseMapper.countBeaten(userId,institutionId, questionBankType, subjectParentId);
    }

    /**
     * 答题正确率打败多少同学
     * @param userId
     * @return
     */
    @Override
    public int rateBeaten(String userId, String institutionId, Integer questionBankType,String subjectParentId) {
        return baseMapper.rateBeaten(userId, institutionId, questionBankType, subjectParentId);
    }

    /**
     * 获取用户答题情况统计
     * @param userId
     * @return
     */
    @Override
    public List<StudentAnswerStatsVO> getUserAnswerStats(String userId,Integer questionBankType,String subjectParentsId) {
        // The institution id is looked up first so the mapper query counts only within that user's
        // institution.
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        return baseMapper.getUserAnswerStats(userId,institutionId,questionBankType,subjectParentsId);
    }

    /**
     * 获取用户答题统计树
     * @param userId
     * @param questionBankType
     * @param subParentId
     * @param subjectParentIdList
     * @return
     */
    @Override
    public List<StudentQuestionSubjectParentStatsVO> getUserQuestionStatsTree(String userId, Integer questionBankType, String subParentId, List<String> subjectParentIdList) {
        // Knowledge rows and question counts are scoped to the institution, while the record count
        // query below takes only the user id, section ids and bank type.
        String institutionId = dzyUserInfoService.getInstitutionId(userId);

        // 1. 获取所有的知识点
        List<KnowledgeVO> validKnowledgeByInstitutionId = dzySectionServiceImpl.getValidKnowledgeByInstitutionIdAndSubParent(institutionId, subParentId, subjectParentIdList);

        // 获取所有章节id
        List<String> allSectionIdList = validKnowledgeByInstitutionId.stream().map(KnowledgeVO::getSectionId).collect(Collectors.toList());
        // 2. 查询所有章节下的题目数量
        List<QuestionCuontVO> questionCountBySectionIdList = dzyQuestionService.getBaseMapper().getQuestionCountBySectionIdList(institutionId,allSectionIdList,questionBankType);
        // Collectors.toMap requires unique section ids and throws IllegalStateException on a
        // duplicate; sections with no questions have no entry and read as null below.
        Map<String,QuestionCuontVO> questionCountBySectionIdMap = questionCountBySectionIdList.stream().collect(Collectors.toMap(QuestionCuontVO::getSectionId, v -> v));

        // 3. 查询所有章节下的答题记录数
        List<RecordCountVO> recordCountVOList = baseMapper.getUserRecordCount(userId,allSectionIdList,questionBankType);
        // Same uniqueness rule as the question map; sections the user never answered are absent
        // and keep the zero defaults.
        Map<String,RecordCountVO> recordCountVOMap = recordCountVOList.stream().collect(Collectors.toMap(RecordCountVO::getSectionId, v -> v));

        // One stats VO per knowledge row, taking the hierarchy ids and names from properties with
        // matching names.
        List<StudentQuestionSectionStatsInfoVO> result = BeanUtil.copyToList(validKnowledgeByInstitutionId, StudentQuestionSectionStatsInfoVO.class);
        result.forEach(vo->{
            // Zeros are set first so that the int unboxing and summing in the roll-up loop never
            // meet a null, and sections without data report 0.
            vo.setQuestionCount(0);
            vo.setCorrectCount(0);
            vo.setCorrectRate(0D);
            vo.setTotalAnswerCount(0);
            //设置题目数量
            if(ObjUtil.isNotNull(questionCountBySectionIdMap.get(vo.getSectionId()))){
                QuestionCuontVO questionCuontVO = questionCountBySectionIdMap.get(vo.getSectionId());
                if(questionCuontVO.getQuestionCount() != null && questionCuontVO.getQuestionCount() > 0){
                    vo.setQuestionCount(questionCuontVO.getQuestionCount());
                }
            }
            //设置答题数量
            if(ObjUtil.isNotNull(recordCountVOMap.get(vo.getSectionId()))){
                RecordCountVO recordCountVO = recordCountVOMap.get(vo.getSectionId());
                if(recordCountVO.getAnswerCount() != null && recordCountVO.getAnswerCount() > 0){
                    vo.setTotalAnswerCount(recordCountVO.getAnswerCount());
                    // 计算正确率
                    if(recordCountVO.getAnswerCount() != null && recordCountVO.getAnswerCount() > 0){
                        vo.setCorrectCount(recordCountVO.getCorrectCount());
                        // The rate is a fraction between 0 and 1, not a percentage: 3 correct out
                        // of 4 answered gives 0.75.
                        vo.setCorrectRate((recordCountVO.getCorrectCount() * 1.0 / recordCountVO.getAnswerCount()));
                    }
                }
            }
        });

        // 开通高级题库的所有章节
        List<String> sectionIds = new ArrayList<>();
        // 开通基础题库的所有科目对应的科目组id
        List<String> subjectParentsIds = new ArrayList<>();
        // Picks the filter set: for the advanced bank, the sections the user has opened; for the
        // basic bank, the subject group ids the user has opened. Any other bank type leaves both
        // lists empty and filters nothing.
        if(ObjUtil.equal(DzyConstantConfig.QUESTION_TYPE_ADVANCED, questionBankType)){
            // 先查询用户开通的所有高级题库对应的章节
            Page<Object> sectionPageObj = new Page<>(1,-1);
            // sectionPageObj has size -1, which MyBatis-Plus treats as no limit, so all opened
            // sections come back in a single page.
            Page<DzySectionVO> userAdvancedQuestionSectionPage = getUserAdvancedQuestionSectionPage(userId, sectionPageObj);
            sectionIds = userAdvancedQuestionSectionPage.getRecords().stream().map(DaoBase::getId).collect(Collectors.toList());
        }else if(ObjUtil.equal(DzyConstantConfig.QUESTION_TYPE_BASIC, questionBankType)){
            // 查询用户开通的所有基础题库对应的科目
            List<DzySubjectParentVO> userBasicSubjectParentsList = baseMapper.getUserBasicSubjectParentsList(userId);
            subjectParentsIds = userBasicSubjectParentsList.stream().map(DzySubjectParentVO::getId).collect(Collectors.toList());
        }

        // 开始汇总
        Map<String, StudentQuestionSubjectParentStatsVO> subjectParentsMap = new HashMap<>();
        // Each map is keyed by one level's id and holds the node built for it, so rows sharing an
        // ancestor reuse one node; a node is attached to its parent's child list only at creation.
        Map<String, StudentQuestionSubjectStatsVO> subjectParentMap = new HashMap<>();
        Map<String, StudentQuestionChapterStatsVO> subjectMap = new HashMap<>();
        Map<String, StudentQuestionSectionStatsVO> chapterMap = new HashMap<>();
        for (StudentQuestionSectionStatsInfoVO item : result) {
            String subjectParentsId = item.getSubjectParentsId();
            String subjectParentsName = item.getSubjectParentsName();
            String subjectParentId = item.getSubjectParentId();
            String subjectParentName = item.getSubjectParentName();
            String subjectId = item.getSubjectId();
            String subjectName = item.getSubjectName();
            String chapterId = item.getChapterId();
            String chapterName = item.getChapterName();
            String sectionId = item.getSectionId();
            String sectionName = item.getSectionName();
            int questionCount = item.getQuestionCount();
            int correctCount = item.getCorrectCount();
            double correctRate = item.getCorrectRate();
            int totalAnswerCount = item.getTotalAnswerCount();

            // sectionIds is the same on every pass, so breaking on an empty list gives the same
            // result as skipping every row: an empty tree.
            if(ObjUtil.equal(DzyConstantConfig.QUESTION_TYPE_ADVANCED, questionBankType)){
                if(sectionIds.isEmpty()){
                    // 没有开通高级题库的章节
                    break;
                }else {
                    if(!sectionIds.contains(sectionId)){
                        continue;
                    }
                }
            }else if(ObjUtil.equal(DzyConstantConfig.QUESTION_TYPE_BASIC, questionBankType)){
                if(subjectParentsIds.isEmpty()){
                    // 没有开通基础题库的科目
                    break;
                }else {
                    // Basic-bank rows are kept only when their subject group is among the opened
                    // ones; the break above has the same reasoning as the advanced branch.
                    if(!subjectParentsIds.contains(subjectParentsId)){
                        continue;
                    }
                }
            }

            // 科目组
            StudentQuestionSubjectParentStatsVO subjectParents = subjectParentsMap.computeIfAbsent(subjectParentsId, k -> {
                // Top-level nodes live only in subjectParentsMap, whose values become the returned
                // list.
                StudentQuestionSubjectParentStatsVO sps = new StudentQuestionSubjectParentStatsVO();
                sps.setSubjectParentsId(subjectParentsId);
                sps.setSubjectParentsName(subjectParentsName);
                sps.setQuestionCount(0);
                sps.setCorrectCount(0);
                sps.setCorrectRate(0D);
                sps.setTotalAnswerCount(0);
                sps.setSubjectParent(new ArrayList<>());
                return sps;
            });

            // 科目父级
            StudentQuestionSubjectStatsVO subjectParent = subjectParentMap.computeIfAbsent(subjectParentId, k -> {
                StudentQuestionSubjectStatsVO sub = new StudentQuestionSubjectStatsVO();
                sub.setSubjectParentId(subjectParentId);
                sub.setSubjectParentName(subjectParentName);
                sub.setQuestionCount(0);
                sub.setCorrectCount(0);
                sub.setCorrectRate(0D);
                sub.setTotalAnswerCount(0);
                sub.setSubject(new ArrayList<>());
                // Adding inside the creation lambda keeps each child in its parent's list once,
                // however many sections share it.
                subjectParents.getSubjectParent().add(sub);
                return sub;
            });

            // 科目
            StudentQuestionChapterStatsVO subject = subjectMap.computeIfAbsent(subjectId, k -> {
                StudentQuestionChapterStatsVO chap = new StudentQuestionChapterStatsVO();
                chap.setSubjectId(subjectId);
                chap.setSubjectName(subjectName);
                chap.setQuestionCount(0);
                chap.setCorrectCount(0);
                chap.setCorrectRate(0D);
                chap.setTotalAnswerCount(0);
                chap.setChapter(new ArrayList<>());
                subjectParent.getSubject().add(chap);
                return chap;
            });

            // 章节
            StudentQuestionSectionStatsVO chapter = chapterMap.computeIfAbsent(chapterId, k -> {
                StudentQuestionSectionStatsVO sec = new StudentQuestionSectionStatsVO();
                sec.setChapterId(chapterId);
                sec.setChapterName(chapterName);
                sec.setQuestionCount(0);
                sec.setCorrectCount(0);
                sec.setCorrectRate(0D);
                sec.setTotalAnswerCount(0);
                sec.setSection(new ArrayList<>());
                subject.getChapter().add(sec);
                return sec;
            });


            // 知识点（小节）
            StudentQuestionSubSectionStatsVO section = new StudentQuestionSubSectionStatsVO();
            // Sections are leaves and are never shared, so a new node is built for every kept row.
            section.setSectionId(sectionId);
            section.setSectionName(sectionName);
            section.setQuestionCount(questionCount);
            section.setCorrectCount(correctCount);
            section.setCorrectRate(correctRate);
            section.setTotalAnswerCount(totalAnswerCount);
            chapter.getSection().add(section);

            // 更新统计（向上汇总）
            chapter.setQuestionCount(chapter.getQuestionCount() + questionCount);
            chapter.setCorrectCount(chapter.getCorrectCount() + correctCount);
            chapter.setTotalAnswerCount(chapter.getTotalAnswerCount() + totalAnswerCount);

            // The rate is recomputed from the summed counts rather than averaged: sections at 3/4
            // and 1/6 give the chapter 4/10 = 0.4, not the mean of 0.75 and 0.167.
            chapter.setCorrectRate((double) chapter.getTotalAnswerCount() == 0 ? 0D :
                    (double) chapter.getCorrectCount() * 1.0 / chapter.getTotalAnswerCount());

            subject.setQuestionCount(subject.getQuestionCount() + questionCount);
            subject.setCorrectCount(subject.getCorrectCount() + correctCount);
            subject.setTotalAnswerCount(subject.getTotalAnswerCount() + totalAnswerCount);

            subject.setCorrectRate((double) subject.getTotalAnswerCount() == 0 ? 0D :
                    (double) subject.getCorrectCount() * 1.0 / subject.getTotalAnswerCount());

            subjectParent.setQuestionCount(subjectParent.getQuestionCount() + questionCount);
            subjectParent.setCorrectCount(subjectParent.getCorrectCount() + correctCount);
            subjectParent.setTotalAnswerCount(subjectParent.getTotalAnswerCount() + totalAnswerCount);
            subjectParent.setCorrectRate((double) subjectParent.getTotalAnswerCount() == 0 ? 0D :
                    (double) subjectParent.getCorrectCount() * 1.0 / subjectParent.getTotalAnswerCount());
            // The subject group total ends up covering every kept section under it.
            subjectParents.setQuestionCount(subjectParents.getQuestionCount() + questionCount);
            subjectParents.setCorrectCount(subjectParents.getCorrectCount() + correctCount);
            subjectParents.setTotalAnswerCount(subjectParents.getTotalAnswerCount() + totalAnswerCount);
            subjectParents.setCorrectRate((double) subjectParents.getTotalAnswerCount() == 0 ? 0D :
                    (double) subjectParents.getCorrectCount() * 1.0 / subjectParents.getTotalAnswerCount());
        }
        // Values come from a HashMap, so the order of subject groups in the result is not defined.
        return new ArrayList<>(subjectParentsMap.values());
    }

    /**
     * 通过科目组id获取已作答题目及答案
     *
     * @param userId
     * @param subjectParentsId
     * @param questionBankType
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectParentId(String userId, String subjectParentsId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        // Each by-level lookup in this group resolves the institution and passes it, the user id,
        // the level id and the bank type to its own mapper query.
        return baseMapper.getQuestionsAndAnswersBySubjectParentId(userId, institutionId, subjectParentsId, questionBankType);
    }

    /**
     * 通过科目id获取已作答题目及答案
     *
     * @param userId
     * @param subjectId
     * @param questionBankType
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySubjectId(String userId, String subjectId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        return baseMapper.getQuestionsAndAnswersBySubjectId(userId, institutionId, subjectId, questionBankType);
    }

    /**
     * 通过章节id获取已作答题目及答案
     *
     * @param userId
     * @param chapterId
     * @param questionBankType
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChaptersId(String userId, String chapterId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        return baseMapper.getQuestionsAndAnswersByChaptersId(userId, institutionId, chapterId, questionBankType);
    }

    /**
     * 通过知识点id获取已作答题目及答案
     *
     * @param userId
     * @param chapterId
     * @param questionBankType
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> getQuestionsAndAnswersByChapterId(String userId, String chapterId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        // Takes a parameter named chapterId like the previous method, but calls a different mapper
        // query.
        return baseMapper.getQuestionsAndAnswersByChapterId(userId, institutionId, chapterId, questionBankType);
    }

    /**
     * 通过小节id获取已作答题目及答案
     *
     * @param userId
     * @param sectionId
     * @param questionBankType
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> getQuestionsAndAnswersBySectionId(String userId, String sectionId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        return baseMapper.getQuestionsAndAnswersBySectionId(userId, institutionId, sectionId, questionBankType);
    }

    /**
     * 学生获取试卷下已答题目和答案，并更新答案查看状态
     *
     * @param userId
     * @param examRxId
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> studentGetQuestionsAndAnswersByExamRxIdAndRead(String userId, String examRxId) {
        // Passing true makes the shared helper mark the exam record as read after loading.
        return this.getQuestionAnswerByExamRxIdWithRead(userId, examRxId, true);
    }


    /**
     * 查看试卷下已答题目和答案
     *
     * @param userId
     * @param examRxId
     * @return
     */
    @Override
    public List<DzyQuestionAnswerVO> questionsAndAnswersByExamRxId(String userId, String examRxId) {
        // Passing false loads the same data without touching the read status.
        return this.getQuestionAnswerByExamRxIdWithRead(userId, examRxId, false);
    }

    /**
     * 获取试卷批阅结果
     * @param userId
     * @param examRxId
     * @param isRead
     * @return
     */
    private List<DzyQuestionAnswerVO> getQuestionAnswerByExamRxIdWithRead(String userId, String examRxId, boolean isRead) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);

        // The exam record id leads to the exam id, and the exam row supplies the examType and type
        // used below.
        DzyStudentExamRx dzyStudentExamRx = dzyStudentExamRxMapper.selectById(examRxId);
        String examId = dzyStudentExamRx.getExamId();

        // 获取试卷type
        Integer examType = dzyExamMapper.selectById(examId).getExamType();

        // 根据试卷id查询试卷的类型，做题可见  批阅完可见
        Integer type = dzyExamMapper.selectById(examId).getType();

        // Both exam fields go to the mapper, where the visibility rule for answers is applied.
        List<DzyQuestionAnswerVO> voList = new ArrayList<>();
        // 通过试卷记录获取问题和答案
        voList = baseMapper.getQuestionsAndAnswersByExamRxId(userId, institutionId, examRxId, examType,type);

        // The read status and read time are written only after the answers are loaded, and only
        // for the student-facing call.
        if (isRead) {
            // 更新查看状态
            dzyStudentExamRx.setReadStatus(DzyConstantConfig.EXAM_RX_READ_STATUS_READ);
            dzyStudentExamRx.setReadTime(new Date());
            dzyStudentExamRxMapper.updateById(dzyStudentExamRx);
        }
        return voList;
    }

    /**
     * 根据学生id分页统计各章节错题数量
     *
     * @param dto
     * @param userId
     * @return
     */
    @Override
    public Page<SectionCountVO> sectionErrorCountPage(SectionPageDTO dto, String userId) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        // Paging comes from the dto's page object; filtering and counting are done in the mapper
        // query.
        return baseMapper.sectionErrorCountPage(dto.pageObj(), userId, institutionId, dto.getQuestionBankType(),
                dto.getSubjectParentsId(), dto.getSectionId());
    }

    /**
     * 分页获取用户错题集
     * @param dto
     * @param userId
     * @return
     */
    @Override
    public Page<DzyAnswerRecordVO> getUserErrorSet(SectionPageDTO dto, String userId) {
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        // Loads one page of error-set records; question details are attached afterwards.
        final Page<DzyAnswerRecordVO> page = baseMapper.getUserErrorSetPage(dto.pageObj(), userId, institutionId,dto.getQuestionBankType(),
                dto.getSubjectParentsId(), dto.getSectionId());
        List<DzyAnswerRecordVO> vos = page.getRecords();
        if (CollUtil.isEmpty(vos)) {
            return page;
        }
        // Question ids are read by field name, so this depends on the VO having a field named
        // questionId.
        List<String> questionIds = CollUtil.getFieldValues(vos, "questionId", String.class);
        // A single IN query loads the questions for the whole page instead of one query per
        // record; deleted questions are excluded.
        final List<DzyQuestion> questions = dzyQuestionService.list(new TLambdaQueryWrapper<DzyQuestion>()
                .in(DzyQuestion::getId, questionIds)
                .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // Keyed by question id, so a record whose question was deleted or not found gets null from
        // map.get.
        Map<String, DzyQuestion> map = questions.stream().collect(Collectors.toMap(DzyQuestion::getId, question -> question));
        vos.forEach(vo -> {
            vo.setQuestion(BeanUtil.copyProperties(map.get(vo.getQuestionId()), DzyQuestionVO.class));
        });
        // 重新构造返回vo
        Page<DzyAnswerRecordVO> voPage = new Page<>();
        // The returned page is a fresh object that carries only the records and the total of the
        // mapper page.
        voPage.setRecords(vos);
        voPage.setTotal(page.getTotal());
        return voPage;
    }

    /**
     * 获取学生答题记录
     * @param dto
     * @param studentUserId
     * @return
     */
    @Override
    public Page<DzyAnswerRecordVO> getAnswerRecordPage(PageDTO dto, String studentUserId) {
        // Returns the student's non-deleted records with no ordering set, so the order is left to
        // the database.
        final Page<DzyAnswerRecord> page = this.page(dto.pageObj(), new LambdaQueryWrapper<DzyAnswerRecord>()
                .eq(DzyAnswerRecord::getUserId, studentUserId)
                .eq(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        final List<DzyAnswerRecordVO> vos = BeanUtil.copyToList(page.getRecords(), DzyAnswerRecordVO.class);
        // 重新构造返回vo
        Page<DzyAnswerRecordVO> voPage = new Page<>();
        voPage.setRecords(vos);
        voPage.setTotal(page.getTotal());
        return voPage;
    }

    /**
     * 查询答题日期列表
     * @param dto
     * @param studentUserId
     * @return
     */
    @Override
    public Page<DzyAnswerRecordVO> getAnswerRecordDatePage(DateQuestionBankPageDTO dto, String studentUserId) {
        // The date, bank type, subject group and paging from the dto all go to the mapper query.
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        // 根据答题记录列表
        return baseMapper.getAnswerRecordDatePage(studentUserId, institutionId, dto.getDate(), dto.getQuestionBankType(),dto.getSubjectParentsId(), dto.pageObj());
    }

    /**
     * 获取学生错题答题记录
     * @param dto
     * @param studentUserId
     * @return
     */
    @Override
    public Page<DzyAnswerRecordVO> getAnswerRecordErrorPage(PageDTO dto, String studentUserId) {
        // Same as getAnswerRecordPage, with an extra filter on the error correct status.
        final Page<DzyAnswerRecord> page = this.page(dto.pageObj(), new LambdaQueryWrapper<DzyAnswerRecord>()
                .eq(DzyAnswerRecord::getUserId, studentUserId)
                .eq(DzyAnswerRecord::getCorrectStatus, DzyConstantConfig.QUESTION_ANSWER_RECORD_ERROR)
                .eq(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        final List<DzyAnswerRecordVO> vos = BeanUtil.copyToList(page.getRecords(), DzyAnswerRecordVO.class);
        // 重新构造返回vo
        Page<DzyAnswerRecordVO> voPage = new Page<>();
        voPage.setRecords(vos);
        voPage.setTotal(page.getTotal());
        return voPage;
    }

    /**
     * 编辑答题记录
     * 修改错题集，取消打√，移出错题集
     * @param dto
     * @param studentUserId
     */
    @Override
    public void editRecord(DzyAnswerRecordDTO dto, String studentUserId) {
        // The answer time is always reset to now here, unlike the batch save, which keeps a time
        // sent by the client.
        DzyAnswerRecord dzyAnswerRecord = BeanUtil.copyProperties(dto, DzyAnswerRecord.class);
        dzyAnswerRecord.setUserId(studentUserId);
        dzyAnswerRecord.setAnswerTime(DateUtil.date());
        // Status 0 (wrong) puts the record in the error set and keeps the submitted answer as
        // errorAnswer.
        if (0 == dzyAnswerRecord.getCorrectStatus()) {
            // 答错才记录错题
            dzyAnswerRecord.setIsErrorSet(1);
            // 记录错误答案
            dzyAnswerRecord.setErrorAnswer(dzyAnswerRecord.getAnswer());
        }
        // 答对且原本在错题集中时，移出错题集
        if (1 == dzyAnswerRecord.getCorrectStatus() && ObjUtil.equal(1, dto.getIsErrorSet())) {
            // A correct answer leaves the set only when the dto says it was in it; otherwise
            // isErrorSet keeps the value copied from the dto.
            dzyAnswerRecord.setIsErrorSet(0);
        }
        // Must run before saving: without it saveOrUpdate would overwrite a record owned by
        // another student when given that record's id.
        detachOtherUsersRecords(Collections.singletonList(dzyAnswerRecord), studentUserId);
        this.saveOrUpdate(dzyAnswerRecord);
    }

    /**
     * 记录id属于其他学生时清空id，作为当前学生的新记录保存
     * @param records
     * @param studentUserId
     */
    private void detachOtherUsersRecords(List<DzyAnswerRecord> records, String studentUserId) {
        // Blank ids mean new records and are dropped; distinct keeps the IN list short.
        List<String> ids = records.stream().map(DzyAnswerRecord::getId).filter(StrUtil::isNotBlank).distinct().collect(Collectors.toList());
        if (ids.isEmpty()) {
            return;
        }
        // One query finds which of the given ids belong to a different user; ids missing from the
        // table are not returned and stay set.
        List<String> otherIds = this.list(new LambdaQueryWrapper<DzyAnswerRecord>()
                .select(DzyAnswerRecord::getId)
                .in(DzyAnswerRecord::getId, ids)
                .ne(DzyAnswerRecord::getUserId, studentUserId)
        ).stream().map(DzyAnswerRecord::getId).collect(Collectors.toList());
        records.forEach(record -> {
            if (otherIds.contains(record.getId())) {
                // With no id, saveOrUpdate inserts. Example: ids a and b, where a belongs to
                // another student, so a becomes a new row and b is updated.
                record.setId(null);
            }
        });
    }

    /**
     * 批量编辑答题记录
     * 修改错题集，取消打√，移出错题集
     * @param dto
     * @param studentUserId
     */
    @Override
    public void editRecordBatch(DzyAnswerRecordListDTO dto, String studentUserId) {
        // Each DTO becomes a record owned by the current student; the whole list is detached and
        // saved together at the end.
        List<DzyAnswerRecord> dzyAnswerRecords = new ArrayList<>();
        dto.getRecords().forEach(recordDTO -> {
            // isErrorSet is not copied from the DTO, so it is set only by the two rules below and
            // otherwise stays null.
            DzyAnswerRecord dzyAnswerRecord = BeanUtil.copyProperties(recordDTO, DzyAnswerRecord.class, "isErrorSet");
            dzyAnswerRecord.setUserId(studentUserId);
            // A client-supplied answer time is kept; only a missing one becomes now.
            if(ObjUtil.isNull(dzyAnswerRecord.getAnswerTime())){
                dzyAnswerRecord.setAnswerTime(DateUtil.date());
            }
            // 获取最新的章节信息
            KnowledgeVO knowledgeBySectionId = dzySectionServiceImpl.getUnvalidKnowledgeBySectionId(dzyAnswerRecord.getSectionId());
            // When the section lookup finds nothing, the hierarchy ids copied from the DTO are
            // kept as sent.
            if(knowledgeBySectionId != null){
                dzyAnswerRecord.setSubjectParentsId(knowledgeBySectionId.getSubjectParentsId());
                dzyAnswerRecord.setSubjectParentId(knowledgeBySectionId.getSubjectParentId());
                dzyAnswerRecord.setSubjectId(knowledgeBySectionId.getSubjectId());
                dzyAnswerRecord.setChapterId(knowledgeBySectionId.getChapterId());
                dzyAnswerRecord.setSectionId(knowledgeBySectionId.getSectionId());
            }

            // Same error-set rules as editRecord, except the "was in set" test reads the DTO's
            // flag because the entity's copy was skipped.
            if (0 == dzyAnswerRecord.getCorrectStatus()) {
                // 答错才记录错题
                dzyAnswerRecord.setIsErrorSet(1);
                // 记录错误答案
                dzyAnswerRecord.setErrorAnswer(dzyAnswerRecord.getAnswer());
            }
            // 答对且原本在错题集中时，移出错题集
            if (1 == dzyAnswerRecord.getCorrectStatus() && ObjUtil.equal(1, recordDTO.getIsErrorSet())) {
                dzyAnswerRecord.setIsErrorSet(0);
            }
            dzyAnswerRecords.add(dzyAnswerRecord);
        });
        // Detaching with one query for the batch replaces one ownership check per record.
        detachOtherUsersRecords(dzyAnswerRecords, studentUserId);
        this.saveOrUpdateBatch(dzyAnswerRecords);
    }

    /**
     * 当日答题完成量
     * @param studentUserId
     * @return
     */
    @Override
    public StudentAnswerStatsVO getStudentToday(String studentUserId, Integer questionBankType, String subjectParentsId) {
        // Today's counts for the student come from the mapper, scoped by institution, bank type
        // and subject group.
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        return baseMapper.getUserTodayAnswerCount(studentUserId, institutionId, questionBankType, subjectParentsId);
    }

    /**
     * 答题完成情况统计
     * @param studentUserId
     * @return
     */
    @Override
    public StudentQuestionProgressStatsVO getStudentQuestionProgressStats(String studentUserId, Integer questionBankType, String subjectParentsId) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        // Progress figures come from SQL; the student count and both beaten figures are filled in
        // afterwards.
        StudentQuestionProgressStatsVO vo = baseMapper.getStudentQuestionProgressStats(studentUserId, institutionId, questionBankType, subjectParentsId);
        // Counts the institution's non-deleted students, including those who have no answer
        // records.
        vo.setStudentCount((int) dzyStudentService.count(new LambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getInstitutionId, institutionId)
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        ));

        // 取出该机构下所有学生的答题统计信息
        List<StudentAnswerCountVo> studentsAnswerCount = baseMapper.getStudentsAnswerCount(institutionId, questionBankType, subjectParentsId);

        // Holds the answer-count rank result before the list is re-sorted by rate.
        int sCount;

        // 答题数量降序
        studentsAnswerCount.sort(Comparator.comparingInt(StudentAnswerCountVo::getAnswerCount).reversed());
        // Must run before the next sort, since calBeatCount reads the list in its current
        // descending-count order.
        sCount = calBeatCount(studentsAnswerCount, studentUserId, vo.getStudentCount());

        // 答题正确率降序
        studentsAnswerCount.sort(Comparator.comparingDouble(StudentAnswerCountVo::getCorrectRate).reversed());
        // The same list, now in descending rate order, is read by calBeatRate.
        int sRate = calBeatRate(studentsAnswerCount, studentUserId, vo.getStudentCount());

        vo.setCountBeaten(sCount);
        vo.setRateBeaten(sRate);
        return vo;
    }

    /**
     * 计算答题正确率打败了其他多少同学
     * @param studentsAnswerCount
     * @param studentUserId
     * @param studentCount
     * @return
     */
    private int calBeatRate(List<StudentAnswerCountVo> studentsAnswerCount, String studentUserId, int studentCount) {
        // Walks the list in descending rate order to find the student; students after it are
        // tested for a strictly lower rate. Its result counts the students from the first lower
        // rate to the end of the list, plus the students who have no answer records.
        boolean found = false;
        int targetIndex = -1;
        Double targetRate = null;

        for (int i = 0; i < studentsAnswerCount.size(); i++) {
            StudentAnswerCountVo record = studentsAnswerCount.get(i);
            String userId = record.getUserId();
            Double rate = record.getCorrectRate();

            // Until the student is found, rows are only checked for a matching user id.
            if (!found) {
                if (userId.equals(studentUserId)) {
                    found = true;
                    targetIndex = i;
                    targetRate = rate;
                }
            } else {
                // Ties are not beaten. With 5 rows, 8 students and the student at index 1 with
                // 0.8, index 2 at 0.8 and index 3 at 0.6, it returns (5-3)+(8-5) = 5.
                if (rate < targetRate) {
                    return (studentsAnswerCount.size() - i) + (studentCount - studentsAnswerCount.size());
                }
            }
        }

        // A student missing from the list is reported as beating nobody.
        if (!found) {
            // 找不到
            return 0;
        }
        // When no later row is lower, only the students with no answer records count as beaten.
        return studentCount - studentsAnswerCount.size();
    }

    /**
     * 计算答题数量打败了其他多少同学
     * @param studentsAnswerCount
     * @param studentUserId
     * @param studentCount
     * @return
     */
    private int calBeatCount(List<StudentAnswerCountVo> studentsAnswerCount, String studentUserId, int studentCount) {
        // Same walk as calBeatRate, but over descending answer counts.
        boolean found = false;
        int targetIndex = -1;
        Integer targetCount = null;

        for (int i = 0; i < studentsAnswerCount.size(); i++) {
            StudentAnswerCountVo record = studentsAnswerCount.get(i);
            String userId = record.getUserId();
            Integer count = record.getAnswerCount();

            if (!found) {
                if (userId.equals(studentUserId)) {
                    found = true;
                    targetIndex = i;
                    targetCount = count;
                }
            } else {
                // Ties are not beaten: counts 20, 10 (the student), 10, 7, 3 with 8 students stop
                // at index 3 and return (5-3)+(8-5) = 5.
                if (count < targetCount) {
                    return (studentsAnswerCount.size() - i) + (studentCount - studentsAnswerCount.size());
                }
            }
        }

        if (!found) {
            // 找不到
            return 0;
        }
        // Students listed after the student with equal counts are excluded; only those without
        // records remain.
        return studentCount - studentsAnswerCount.size();
    }

    /**
     * 获取题目总数和学生答题数
     * @param studentUserId
     * @param questionBankType
     * @return
     */
    @Override
    public StudentAnswerTotalStatsVO getStudentAnswerTotal(String studentUserId, Integer questionBankType) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        StudentAnswerTotalStatsVO vo = new StudentAnswerTotalStatsVO();
        // The total is scoped by institution and bank type, while the answered count below uses
        // only the student and bank type.
        vo.setTotalCount(dzyQuestionService.getBaseMapper().getInstitutionQuestionCount(institutionId, questionBankType));
        vo.setAnswerCount(baseMapper.getStudentAnswerTotalCount(studentUserId, questionBankType));
        return vo;
    }


    /**
     * 获取开通题库的用户科目组
     * @param studentUserId
     * @return
     */
    @Override
    public Page<DzySubjectParentVO> getUserQuestionSubjectParentPage(String studentUserId, Page<Object> pageObj) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        // Subject groups come from the mapper query, paged by the caller's page object.
        return baseMapper.getUserQuestionSubjectParentPage(studentUserId, institutionId, pageObj);
    }

    /**
     * 获取开通高级题库的科目组
     * @param studentUserId
     * @return
     */
    @Override
    public Page<DzySubjectParentVO> getUserAdvancedQuestionSubjectParentPage(String studentUserId, Page<Object> pageObj) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        return baseMapper.getUserAdvancedQuestionSubjectParentPage(studentUserId, institutionId, DzyConstantConfig.QUESTION_TYPE_BASIC, pageObj);
    }

    /**
     * 获取开通高级题库的用户所有开通的章节信息
     *
     * @param studentUserId
     * @param pageObj
     * @return
     */
    @Override
    public Page<DzySectionVO> getUserAdvancedQuestionSectionPage(String studentUserId, Page<Object> pageObj) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        return baseMapper.getUserAdvancedQuestionSectionPage(studentUserId, institutionId, DzyConstantConfig.QUESTION_TYPE_BASIC, pageObj);
    }

    /**
     * 获取错题集数量
     * @param dto
     * @param studentUserId
     * @return
     */
    @Override
    public Long getErrorSetCount(SectionQuestionBankDTO dto, String studentUserId) {
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);
        // The bank type, subject group and section filters from the dto are passed straight to the
        // count query.
        return baseMapper.getErrorSetCount(studentUserId, institutionId,dto.getQuestionBankType(),
                dto.getSubjectParentsId(), dto.getSectionId());
    }

    /**
     * 同步答题记录的知识点层级id
     * @param type
     */
    @Override
    public void syncAnswerRecordKnowledgeId(String type) {
        // 查询所有有效章节信息
        List<KnowledgeVO> knowledgeList = dzySectionServiceImpl.getAllValidKnowledge();
        // Keyed by section id; a duplicate section id would make Collectors.toMap throw
        // IllegalStateException.
        Map<String, KnowledgeVO> knowledgeMap = knowledgeList.stream().collect(Collectors.toMap(KnowledgeVO::getSectionId, v -> v));
        PageDTO pageDTO = new PageDTO();
        // Each pass reads at most 1000 records.
        pageDTO.setPageSize(1000L);

        // Records to delete are gathered across every page and written once after the loop.
        List<DzyAnswerRecord> deleteList = new ArrayList<>();

        // Null on the first pass, so the id filter is skipped and reading starts from the smallest
        // id.
        String lastId = null;
        for(;;){
            // 按id接着上一页查询答题记录（已更新的记录会离开筛选条件，翻页会跳过记录）
            Page<DzyAnswerRecord> page = this.page(pageDTO.pageObj(), new TLambdaQueryWrapper<DzyAnswerRecord>()
                    .eq(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .isNull(!StrUtil.equals("all", type), DzyAnswerRecord::getSubjectParentId)
                    .gt(lastId != null, DzyAnswerRecord::getId, lastId)
                    .orderByAsc(DzyAnswerRecord::getId)
                    .select(DzyAnswerRecord::getId, DzyAnswerRecord::getSectionId, DzyAnswerRecord::getType, DzyAnswerRecord::getQuestionBankType)
            );
            // An empty page means every matching record after lastId has been read.
            if(page.getRecords().isEmpty()){
                break;
            }
            // The page is in ascending id order, so its last id is where the next pass starts.
            lastId = page.getRecords().get(page.getRecords().size() - 1).getId();
            List<DzyAnswerRecord> updateList = new ArrayList<>();
            List<DzyAnswerRecord> examUpdateList = new ArrayList<>();
            page.getRecords().forEach(record -> {
                // Only the four selected columns are loaded; the hierarchy ids set below are the
                // remaining non-null fields written back by id.
                KnowledgeVO knowledgeVO = knowledgeMap.get(record.getSectionId());
                if(knowledgeVO != null){
                    record.setSubjectParentsId(knowledgeVO.getSubjectParentsId());
                    record.setSubjectParentId(knowledgeVO.getSubjectParentId());
                    record.setSubjectId(knowledgeVO.getSubjectId());
                    record.setChapterId(knowledgeVO.getChapterId());
                    record.setSectionId(knowledgeVO.getSectionId());
                    updateList.add(record);
                }else{
                    // 如果是练习答题之类的，直接逻辑删除
                    if(0 == record.getType()){
                        // Type 0 records whose section is not in the valid knowledge map are
                        // marked deleted.
                        record.setIsDeleted(DzyConstantConfig.IS_DELETED);
                        deleteList.add(record);
                    }else{
                        // 试卷之类的数据，更新所有到章节层级即可
                        examUpdateList.add(record);
                    }
                }
            });
            // Records found among the valid sections are written back page by page.
            this.updateBatchById(updateList);
            if(!examUpdateList.isEmpty()){
                // 过滤出所有的章节id列表
                List<String> sectionIds = examUpdateList.stream().map(DzyAnswerRecord::getSectionId).distinct().collect(Collectors.toList());
                // Records of other types are looked up with getUnvalidKnowledgeBySectionIdList, a
                // different source from the valid knowledge map; an empty result leaves the whole
                // group unwritten.
                List<KnowledgeVO> knowledgeBySectionIdList = dzySectionServiceImpl.getUnvalidKnowledgeBySectionIdList(sectionIds);
                if(!knowledgeBySectionIdList.isEmpty()){
                    // Keyed by section id with the same toMap uniqueness rule; a record whose
                    // section is still not found keeps its fields and is written unchanged.
                    Map<String, KnowledgeVO> knowledgeBySectionIdMap = knowledgeBySectionIdList.stream().collect(Collectors.toMap(KnowledgeVO::getSectionId, v -> v));
                    examUpdateList.forEach(record -> {
                        KnowledgeVO knowledgeVO = knowledgeBySectionIdMap.get(record.getSectionId());
                        if(knowledgeVO != null){
                            record.setSubjectParentsId(knowledgeVO.getSubjectParentsId());
                            record.setSubjectParentId(knowledgeVO.getSubjectParentId());
                            record.setSubjectId(knowledgeVO.getSubjectId());
                            record.setChapterId(knowledgeVO.getChapterId());
                            record.setSectionId(knowledgeVO.getSectionId());
                        }
                    });
                    this.updateBatchById(examUpdateList);
                }
            }
        }

        // Deleting after the loop does not change which rows are read, since the id cursor has
        // already moved past every queued record.
        if(!deleteList.isEmpty()){
            // 逻辑删除
            this.updateBatchById(deleteList);
        }

    }


}
