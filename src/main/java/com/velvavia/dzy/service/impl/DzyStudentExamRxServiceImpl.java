/*
 * Grades a submitted student exam and stores its answer records. submit parses the JSON records,
 * looks up each record's section through DzySectionServiceImpl to copy its hierarchy ids, scores
 * each answer against the question's stored correct answer and the exam's per-question score, then
 * writes the total onto the student-exam row before saving all records in one batch. examRxPage
 * hands its page and wrapper straight to the mapper.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamQuestionRxMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzyStudentExamRxMapper;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dto.ExamSubmitDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordDTO;
import com.velvavia.dzy.pojos.vo.KnowledgeVO;
import com.velvavia.dzy.pojos.vo.StudentExamRxInfoVO;
import com.velvavia.dzy.service.intf.DzyStudentExamRxService;
import com.velvavia.util.exception.ApiException;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生考试关系服务实现类
 * </p>
 *
 */
@Service
public class DzyStudentExamRxServiceImpl extends ServiceImpl<DzyStudentExamRxMapper, DzyStudentExamRx> implements DzyStudentExamRxService {

    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;

    @Autowired
    private DzySectionServiceImpl dzySectionServiceImpl;

    @Resource
    DzyExamMapper dzyExamMapper;

    @Resource
    DzyExamQuestionRxMapper dzyExamQuestionRxMapper;

    @Resource
    DzyQuestionMapper dzyQuestionMapper;

    @Override
    public Page<StudentExamRxInfoVO> examRxPage(Page<Object> objectPage, QueryWrapper<DzyExam> eq) {
        return baseMapper.examRxPage(objectPage, eq);
    }

    /**
     * 试卷提交
     */
    @Override
    public void submit(ExamSubmitDTO dto, String userId) {
        String examRxId = dto.getId();
        DzyStudentExamRx dzyStudentExamRx = getById(examRxId);
        // A missing student-exam row stops the submission before any parsing, through hutool's
        // validation exception.
        Validator.validateNotNull(dzyStudentExamRx, "学生试卷不存在");

        // records is a JSON array string; a null or empty array is rejected below, so every later
        // step sees at least one record.
        List<DzyAnswerRecordDTO> records = JSONArray.parseArray(dto.getRecords(), DzyAnswerRecordDTO.class);

        if (CollUtil.isEmpty(records)) {
            throw new ApiException("答题记录不能为空");
        }

        List<DzyAnswerRecord> dzyAnswerRecords = BeanUtil.copyToList(records, DzyAnswerRecord.class);

        Map<String, KnowledgeVO> knowledgeBySectionIdMap = null;

        if (!dzyAnswerRecords.isEmpty()) {
            // Distinct ids keep the IN list short; the lookup ignores the deletion flag, so
            // answers on deleted sections still receive hierarchy ids.
            List<String> sectionIds = dzyAnswerRecords.stream().map(DzyAnswerRecord::getSectionId).distinct().collect(Collectors.toList());
            List<KnowledgeVO> knowledgeBySectionIdList = dzySectionServiceImpl.getUnvalidKnowledgeBySectionIdList(sectionIds);
            knowledgeBySectionIdMap = knowledgeBySectionIdList.stream().collect(Collectors.toMap(KnowledgeVO::getSectionId, v -> v));
        }

        // 试卷题目的分值（个性化练习取该学生自己的题目）
        DzyExam dzyExam = dzyExamMapper.selectById(dzyStudentExamRx.getExamId());
        // Only undeleted question rows of this exam count. A duplicate question id keeps the first
        // score, and a null score becomes 0 because Collectors.toMap rejects null values.
        Map<String, Double> questionScoreMap = dzyExamQuestionRxMapper.selectList(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                        .eq(DzyExamQuestionRx::getExamId, dzyStudentExamRx.getExamId())
                        .eq(DzyExamQuestionRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(dzyExam != null && ObjUtil.equal(3, dzyExam.getType()), DzyExamQuestionRx::getStudentUserId, userId))
                .stream().collect(Collectors.toMap(DzyExamQuestionRx::getQuestionId, rx -> ObjUtil.defaultIfNull(rx.getScore(), 0D), (a, b) -> a));
        // Questions with no correct answer are filtered out since toMap rejects null values; an
        // empty score map skips the query. The keys come from questionScoreMap, so any question
        // with a correct answer here also has a score.
        Map<String, String> correctAnswerMap = questionScoreMap.isEmpty() ? Map.of() : dzyQuestionMapper.selectBatchIds(questionScoreMap.keySet())
                .stream().filter(q -> q.getCorrectAnswer() != null).collect(Collectors.toMap(DzyQuestion::getId, DzyQuestion::getCorrectAnswer));

        // DoubleAdder gives the lambda a mutable total to add to, and the copy below gives it an
        // effectively final reference to the map.
        DoubleAdder answerScore = new DoubleAdder();
        Map<String, KnowledgeVO> finalKnowledgeBySectionIdMap = knowledgeBySectionIdMap;
        dzyAnswerRecords.forEach(record -> {
            record.setUserId(userId);
            if (ObjUtil.isNull(record.getAnswerTime())) {
                record.setAnswerTime(DateUtil.date());
            }
            // examId on each record takes the student-exam row id from the DTO, not the exam id.
            record.setExamId(examRxId);

            // 得分按试卷分值与正确答案计算，不取提交的分数
            String correctAnswer = correctAnswerMap.get(record.getQuestionId());
            // Exact, case-sensitive match: with correct answer A and score 5, answer A earns 5,
            // while answer a, a missing answer or a question without a correct answer earns 0.
            record.setScore(correctAnswer != null && correctAnswer.equals(record.getAnswer()) ? questionScoreMap.get(record.getQuestionId()) : 0D);
            answerScore.add(record.getScore());

            KnowledgeVO knowledgeVO = null;
            if (finalKnowledgeBySectionIdMap != null) {
                knowledgeVO = finalKnowledgeBySectionIdMap.get(record.getSectionId());
            }

            // Records whose section was not found keep the hierarchy ids sent by the client.
            if(knowledgeVO != null){
                record.setSubjectParentsId(knowledgeVO.getSubjectParentsId());
                record.setSubjectParentId(knowledgeVO.getSubjectParentId());
                record.setSubjectId(knowledgeVO.getSubjectId());
                //章id
                record.setChapterId(knowledgeVO.getChapterId());
                //节
                record.setSectionId(knowledgeVO.getSectionId());
            }

        });
        // Both totals get the same sum, as every score here comes from answer matching; the row is
        // completed and stamped before the records are saved.
        dzyStudentExamRx.setAnswerScore(answerScore.doubleValue());
        dzyStudentExamRx.setAnswerObjectiveScore(answerScore.doubleValue());
        dzyStudentExamRx.setCompleteStatus(DzyConstantConfig.EXAM_STATUS_COMPLETE);
        dzyStudentExamRx.setAnswerEndTime(new Date());
        updateById(dzyStudentExamRx);
        //保存答题记录
        dzyAnswerRecordService.saveOrUpdateBatch(dzyAnswerRecords);
    }
}
