/*
 * Serves a mini-program student's answer records: paging their history, per-date statistics, a
 * per-date page fixed to the basic question bank, single and batch edits, and a section resync by
 * record id. Each token-bound endpoint first resolves the student user id from the token through
 * DzyUserInfoService. It then passes that id with the request to DzyAnswerRecordServiceImpl, so
 * the student is taken from the caller and not from request data. Paged endpoints return the page
 * records together with the total count. The resync endpoint is excluded from role and token
 * checks by its annotations and takes only a record id.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dto.QuestionBankDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordDTO;
import com.velvavia.dzy.pojos.dto.base.DzyAnswerRecordListDTO;
import com.velvavia.dzy.pojos.dto.page.DateQuestionBankPageDTO;
import com.velvavia.dzy.pojos.vo.StudentAnswerStatsVO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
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
 * @Description 小程序的学生 答题记录 模块
 */
@RestController
@RequestMapping("/app/student/question/record")
@RoleAuthority(value = "questionRecord", group = "student", platform = "mini")
public class AppStudentQuestionRecordController {

    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 习题记录
     */
    @GetMapping("/page")
    public ApiResp<List<DzyAnswerRecordVO>> page(PageDTO dto, TokenBean tokenBean) {
        // The student id comes from the token, not from the request, so the records paged are the
        // caller's own.
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyAnswerRecordVO> voPage = dzyAnswerRecordService.getAnswerRecordPage(dto, studentUserId);
        // Only the current page's rows are sent, with the overall total so the client can work out
        // the number of pages.
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * 日期统计
     */
    @GetMapping("/date/statistics")
    public ApiResp<List<StudentAnswerStatsVO>> dateStatistics(QuestionBankDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Bank type and parent subject id both come straight from the query parameters here,
        // unlike datePage and the statistics endpoints that force the basic bank.
        List<StudentAnswerStatsVO> vos = dzyAnswerRecordService.getUserAnswerStats(studentUserId, dto.getQuestionBankType(), dto.getSubjectParentsId());
        return ApiResp.respOK(vos);
    }

    /**
     * 指定日期的 答题记录 - 基础题目
     */
    @GetMapping("/date/page")
    public ApiResp<List<DzyAnswerRecordVO>> datePage(@Valid DateQuestionBankPageDTO dto, TokenBean tokenBean) {
        // Overwrites any bank type the client sent, so this page always lists basic-bank records
        // whatever the request says.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyAnswerRecordVO> voPage = dzyAnswerRecordService.getAnswerRecordDatePage(dto, studentUserId);
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * 修改答题记录
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody @Valid DzyAnswerRecordDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The caller's student id is passed alongside the DTO rather than read from it.
        dzyAnswerRecordService.editRecord(dto, studentUserId);
        return ApiResp.respOK("");
    }

    /**
     * 批量修改答题记录
     */
    @PostMapping("/edit/batch")
    public ApiResp<String> editBatch(@RequestBody @Valid DzyAnswerRecordListDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Same pattern as edit, with the caller's student id passed once for the whole list.
        dzyAnswerRecordService.editRecordBatch(dto, studentUserId);
        return ApiResp.respOK("");
    }

    /**
     * 同步指定ID答题记录的 章节信息
     */
    @PostMapping("/sync/section")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<String> syncSection(@RequestBody @Valid IdDTO dto) {
        // No token is read here, so no student id is involved and the service works from the
        // record id alone.
        dzyAnswerRecordService.syncAnswerRecordKnowledgeId(dto.getId());
        return ApiResp.respOK("");
    }
}
