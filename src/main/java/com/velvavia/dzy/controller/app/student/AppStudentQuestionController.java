/*
 * Drives student question practice. It sets and reads the random-practice question count and
 * soft-deletes the student's answer history. It also fetches questions with the student's answers
 * at several levels of the subject hierarchy or for an exam, draws random questions, and lists
 * question banks. Most handlers resolve the student id from the TokenBean, call
 * questionBankValidate with it, and then delegate to DzyStudentServiceImpl,
 * DzyAnswerRecordServiceImpl or DzyQuestionServiceImpl. The exam and visit handlers skip the
 * validation step. The init handler is the only one that builds its own update query instead of
 * calling a named service method.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dto.DzyStudentQuestionCountEditDTO;
import com.velvavia.dzy.pojos.dto.QuestionBankIdDTO;
import com.velvavia.dzy.pojos.dto.QuestionWithRecordDTO;
import com.velvavia.dzy.pojos.dto.RandomQuestionDTO;
import com.velvavia.dzy.pojos.vo.DzyQuestionAnswerVO;
import com.velvavia.dzy.pojos.vo.QuestionBankVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyQuestionServiceImpl;
import com.velvavia.dzy.service.impl.DzyStudentServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app端-业务端-题目练习
 */
@RestController
@RequestMapping("/app/student/question")
@RoleAuthority(value = "question", group = "student", platform = "mini")
public class AppStudentQuestionController {
    @Resource
    DzyStudentServiceImpl studentService;

    @Resource
    DzyAnswerRecordServiceImpl answerRecordService;

    @Resource
    DzyQuestionServiceImpl questionService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 随机练习出题个数
     */
    @PostMapping("/rand/count/edit")
    public ApiResp<String> editRandCount(@Valid @RequestBody DzyStudentQuestionCountEditDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // Saves the count from the validated JSON body against this student's id.
        studentService.editRandomCount(dto, studentUserId);
        return ApiResp.respOK("");
    }

    /**
     * 获取随机练习出题个数
     */
    @GetMapping("/rand/count")
    public ApiResp<Integer> randCount(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // The service's Integer is passed to respOK as it is, including null.
        Integer questionRandCount = studentService.getUserRandCount(studentUserId);
        return ApiResp.respOK(questionRandCount);
    }

    /**
     * 初始化账号流水
     */
    @PostMapping("/init")
    public ApiResp<String> init(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // This is a soft delete. Every answer record whose userId equals the student's id has
        // isDeleted set to DzyConstantConfig.IS_DELETED, and no row is removed. If the student has
        // no records, the update matches nothing. The boolean that update returns is ignored, so
        // the response is OK either way.
        answerRecordService.update(new LambdaUpdateWrapper<DzyAnswerRecord>()
                .set(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_DELETED)
                .eq(DzyAnswerRecord::getUserId, studentUserId));
        return ApiResp.respOK("");
    }

    /**
     * 查询题目
     */
    @GetMapping("/subject/parents")
    public ApiResp<List<DzyQuestionAnswerVO>> subjectParents(@Valid QuestionBankIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // The DTO's id is passed as a subject parent id, and questionBankType selects the bank.
        List<DzyQuestionAnswerVO> vos = answerRecordService.getQuestionsAndAnswersBySubjectParentId(studentUserId, dto.getId(), dto.getQuestionBankType());
        return ApiResp.respOK(vos);
    }

    /**
     * 初审查询题目
     */
    @GetMapping("/subject/parent")
    public ApiResp<List<DzyQuestionAnswerVO>> subjectParent(@Valid QuestionBankIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // Route /subject/parent passes the id to getQuestionsAndAnswersBySubjectId. Here the id is
        // handled as a subject id, not a parent id.
        List<DzyQuestionAnswerVO> vos = answerRecordService.getQuestionsAndAnswersBySubjectId(studentUserId, dto.getId(), dto.getQuestionBankType());
        return ApiResp.respOK(vos);
    }

    /**
     * 查询题目--复审
     */
    @GetMapping("/subject")
    public ApiResp<List<DzyQuestionAnswerVO>> subject(@Valid QuestionBankIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // Route /subject passes the id to getQuestionsAndAnswersByChaptersId. The path name and
        // the level queried differ.
        List<DzyQuestionAnswerVO> vos = answerRecordService.getQuestionsAndAnswersByChaptersId(studentUserId, dto.getId(), dto.getQuestionBankType());
        return ApiResp.respOK(vos);
    }

    /**
     * 查询题目--章节
     */
    @GetMapping("/chapter")
    public ApiResp<List<DzyQuestionAnswerVO>> chapter(@Valid QuestionBankIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // Route /chapter uses the singular getQuestionsAndAnswersByChapterId. This is a different
        // method from the plural one behind /subject.
        List<DzyQuestionAnswerVO> vos = answerRecordService.getQuestionsAndAnswersByChapterId(studentUserId, dto.getId(), dto.getQuestionBankType());
        return ApiResp.respOK(vos);
    }

    /**
     * 查询题目--小节
     */
    @GetMapping("/section")
    public ApiResp<List<DzyQuestionAnswerVO>> section(@Valid QuestionBankIdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // The id is handled as a section id together with the bank type.
        List<DzyQuestionAnswerVO> vos = answerRecordService.getQuestionsAndAnswersBySectionId(studentUserId, dto.getId(), dto.getQuestionBankType());
        return ApiResp.respOK(vos);
    }

    /**
     * 查询题目--测试
     */
    @GetMapping("/exam")
    public ApiResp<List<DzyQuestionAnswerVO>> exam(@Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // This route takes a plain IdDTO with no bank type and makes no questionBankValidate call.
        // The service receives only the student id and the exam id.
        List<DzyQuestionAnswerVO> vos = answerRecordService.studentGetQuestionsAndAnswersByExamRxIdAndRead(studentUserId, dto.getId());
        return ApiResp.respOK(vos);
    }

    /**
     * 按照题目类型数量获取问题答案的接口
     * @return 返回随机选出的若干道题目
     */
    @GetMapping("/random")
    public ApiResp<List<QuestionWithRecordDTO>> getRandomQuestions(@Valid RandomQuestionDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // Passes n, the student id, the bank type and the subject parent id, in that order, to
        // getRandomQuestionsWithRecords. Each returned item pairs a question with the student's
        // record.
        List<QuestionWithRecordDTO> result = questionService.getRandomQuestionsWithRecords(dto.getN(), studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId());
        return ApiResp.respOK(result);
    }

    /**
     * 查询题目库
     */
    @GetMapping("/bank")
    public ApiResp<List<QuestionBankVO>> getBankQuestions(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyUserInfoService.questionBankValidate(studentUserId);
        // The bank list is fetched without the student id. The id is resolved only so that
        // questionBankValidate can run.
        List<QuestionBankVO> result = questionService.getQuestionBank();
        return ApiResp.respOK(result);
    }

    @GetMapping("/visit")
    public ApiResp<String> visit(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Records a visit through questionService. Like exam, this route skips
        // questionBankValidate.
        questionService.visit(studentUserId);
        return ApiResp.respOK("");
    }


}
