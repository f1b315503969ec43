/*
 * Answer statistics for a mini-program student: today's counts, completion progress of a question
 * bank and total answer volume. Each endpoint resolves the student user id from the token, then
 * asks DzyAnswerRecordServiceImpl for one view object built from that id and the bank filters.
 * today and count overwrite the bank type with the basic bank, while progress uses whatever type
 * the client sends.
 */
package com.velvavia.dzy.controller.app.student;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dto.QuestionBankDTO;
import com.velvavia.dzy.pojos.vo.StudentAnswerStatsVO;
import com.velvavia.dzy.pojos.vo.StudentAnswerTotalStatsVO;
import com.velvavia.dzy.pojos.vo.StudentQuestionProgressStatsVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 统计
 */
@RestController
@RequestMapping("/app/student/statistics")
@RoleAuthority(value = "statistics", group = "student", platform = "mini")
public class AppStudentStatisticsController {

    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 今日答题统计
     */
    @GetMapping("/today")
    public ApiResp<StudentAnswerStatsVO> today(@Valid QuestionBankDTO dto, TokenBean tokenBean) {
        // Setting the basic bank after validation means a client-sent type never reaches the
        // service for today's stats.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        StudentAnswerStatsVO vo = dzyAnswerRecordService.getStudentToday(studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId());
        return ApiResp.respOK(vo);
    }

    /**
     * 题库 完成 进度统计
     */
    @GetMapping("/Progress")
    public ApiResp<StudentQuestionProgressStatsVO> progress(@Valid QuestionBankDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Progress is the only statistic here that honours the client's bank type, so other banks
        // can be measured too.
        StudentQuestionProgressStatsVO vo = dzyAnswerRecordService.getStudentQuestionProgressStats(studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId());
        return ApiResp.respOK(vo);

    }

    /**
     * 答题量统计 ==> 只有基础题库
     */
    @GetMapping("/count")
    public ApiResp<StudentAnswerTotalStatsVO> count(QuestionBankDTO dto, TokenBean tokenBean) {
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Unlike the other two endpoints, no parent subject id is passed, so the total is not
        // narrowed by subject.
        StudentAnswerTotalStatsVO vo = dzyAnswerRecordService.getStudentAnswerTotal(studentUserId, dto.getQuestionBankType());
        return ApiResp.respOK(vo);
    }

}
