/*
 * Lists a student's exams and accepts exam submissions and personalised question additions. The
 * page endpoint builds its filter inline as a string-column QueryWrapper and passes it with the
 * page object to the student-exam service. The other two endpoints delegate to services: submit
 * passes the resolved student id, while the question-add call receives the raw token.
 */
package com.velvavia.dzy.controller.app.student;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dto.ExamSubmitDTO;
import com.velvavia.dzy.pojos.dto.GxhqQuestionaAddDTO;
import com.velvavia.dzy.pojos.dto.page.ExamPageDTO;
import com.velvavia.dzy.pojos.vo.StudentExamRxInfoVO;
import com.velvavia.dzy.service.impl.DzyExamQuestionRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyStudentExamRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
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
@RequestMapping("/app/student/exam")
@RoleAuthority(value = "exam", group = "student", platform = "mini")
public class AppStudentExamController {

    @Resource
    DzyStudentExamRxServiceImpl dzyStudentExamRxService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    @Resource
    DzyExamQuestionRxServiceImpl dzyExamQuestionRxService;

    /**
     * @param  dto      分页入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List < StudentExamRxInfoVO>> 返回用户考试列表
     */
    @GetMapping("/page")
    public ApiResp<List<StudentExamRxInfoVO>> page(ExamPageDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // Column names carry the aliases ser and de, so they must match the table aliases in the
        // query that examRxPage runs. Each status filter is applied only when the client sent that
        // field; a null status means no filtering on it. Both the link row and the exam itself
        // must be not deleted, and the newest sent exams come first.
        Page<StudentExamRxInfoVO> page = dzyStudentExamRxService.examRxPage(dto.pageObj(), new QueryWrapper<DzyExam>()
                .eq("ser.student_user_id", studentUserId)
                .eq(ObjectUtil.isNotNull(dto.getCompleteStatus()), "ser.complete_status", dto.getCompleteStatus())
                .eq(ObjectUtil.isNotNull(dto.getReadStatus()), "ser.read_status", dto.getReadStatus())
                .eq(ObjectUtil.isNotNull(dto.getSentStatus()), "ser.sent_status", dto.getSentStatus())
                .eq("ser.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("de.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("ser.sent_time"));
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * @param  dto      添加题目入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/gxh/question/add")
    public ApiResp<String> gxhQuestionAdd(@RequestBody @Valid GxhqQuestionaAddDTO dto, TokenBean tokenBean) {
        // No student id is resolved here; the token goes straight to the service, which does its
        // own lookup if it needs one.
        dzyExamQuestionRxService.gxhQuestionAdd(dto, tokenBean);
        return ApiResp.respOK("");
    }

    /**
     * @param  dto      提交考试成绩入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/submit")
    public ApiResp<String> submit(@RequestBody @Valid ExamSubmitDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The submit DTO is validated before this point, and the service receives the id derived
        // from the token, not one from the body.
        dzyStudentExamRxService.submit(dto, studentUserId);
        return ApiResp.respOK("");
    }


}
