/*
 * Manages a student's wrong-answer collection for the basic question bank only. Each read endpoint
 * overwrites the question bank type in the request with the basic type before delegating to the
 * answer-record service, so clients cannot query other bank types here. The two clear endpoints do
 * not delete rows: they soft-delete answer records by setting the deleted flag. A record counts as
 * a wrong answer when its correct status is the error value or its error-set flag is 1.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import com.velvavia.dzy.pojos.dto.SectionQuestionBankDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyUserFavoriteDetailVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.service.impl.DzyAnswerRecordServiceImpl;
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

@RestController
@RequestMapping("/app/student/errorSet")
@RoleAuthority(value = "errorSet", group = "student", platform = "mini")
public class AppStudentErrorSetController {

    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * @param  dto      分页入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List < DzyAnswerRecordVO>> 返回用户错题列表
     */
    @GetMapping("/page")
    public ApiResp<List<DzyAnswerRecordVO>> page(SectionPageDTO dto, TokenBean tokenBean) {
        // Whatever bank type the client sent is replaced here, so the page always covers
        // basic-bank records.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyAnswerRecordVO> voPage = dzyAnswerRecordService.getUserErrorSet(dto, studentUserId);
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * @param  dto      题库入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp< Long> 返回用户错题数目
     */
    @GetMapping("/count")
    public ApiResp<Long> count(SectionQuestionBankDTO dto, TokenBean tokenBean) {
        // The count is also pinned to the basic bank, so it matches what the page endpoint lists
        // for the same filters.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Long count = dzyAnswerRecordService.getErrorSetCount(dto, studentUserId);
        return ApiResp.respOK(count);
    }

    /**
     * @param  dto      分页入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List < SectionCountVO>> 返回各节错题数目
     */
    @GetMapping("/section/page")
    public ApiResp<List<SectionCountVO>> sectionErrorCountPage(SectionPageDTO dto, TokenBean tokenBean) {
        // Per-section counts are pinned to the basic bank as well, keeping them consistent with
        // the other endpoints.
        dto.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<SectionCountVO> voPage = dzyAnswerRecordService.sectionErrorCountPage(dto, studentUserId);
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * @param  tokenBean 登录用户信息
     * @return ApiResp<String> 清空错题集
     */
    @PostMapping("/clear")
    public ApiResp<String> clear(TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Soft-deletes every matching record of this student. The OR sits inside and(...) so it is
        // wrapped in parentheses in SQL; without that grouping, AND binds tighter and "user AND
        // error OR flagged AND basic" would also hit other users' flagged basic records.
        dzyAnswerRecordService.update(new LambdaUpdateWrapper<DzyAnswerRecord>()
                .set(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_DELETED)
                .eq(DzyAnswerRecord::getUserId, studentUserId)
                .and(e -> e.eq(DzyAnswerRecord::getCorrectStatus, DzyConstantConfig.QUESTION_ANSWER_RECORD_ERROR).or()
                        .eq(DzyAnswerRecord::getIsErrorSet, 1))
                .eq(DzyAnswerRecord::getQuestionBankType, DzyConstantConfig.QUESTION_TYPE_BASIC));
        return ApiResp.respOK("");
    }

    /**
     * @param  dto      节 id
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List < DzyUserFavoriteDetailVO>> 节错题清空
     */
    @PostMapping("/section/clear")
    public ApiResp<List<DzyUserFavoriteDetailVO>> sectionClear(@RequestBody @Valid IdDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Same soft delete as the full clear, narrowed by the section id from the body, so wrong
        // answers in other sections stay.
        dzyAnswerRecordService.update(new LambdaUpdateWrapper<DzyAnswerRecord>()
                .set(DzyAnswerRecord::getIsDeleted, DzyConstantConfig.IS_DELETED)
                .eq(DzyAnswerRecord::getUserId, studentUserId)
                .and(e -> e.eq(DzyAnswerRecord::getCorrectStatus, DzyConstantConfig.QUESTION_ANSWER_RECORD_ERROR).or()
                        .eq(DzyAnswerRecord::getIsErrorSet, 1))
                .eq(DzyAnswerRecord::getSectionId, dto.getId())
                .eq(DzyAnswerRecord::getQuestionBankType, DzyConstantConfig.QUESTION_TYPE_BASIC)
        );
        // The response carries null data; nothing fills the declared list.
        return ApiResp.respOK(null);
    }
}
