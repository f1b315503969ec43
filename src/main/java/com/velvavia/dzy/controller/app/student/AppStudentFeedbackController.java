/*
 * Accepts feedback edits from a logged-in student. It resolves the student's id and name from the
 * token through the user info service, then passes both with the request body to the feedback
 * service.
 */
package com.velvavia.dzy.controller.app.student;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.base.DzyFeedbackDTO;
import com.velvavia.dzy.service.impl.DzyFeedbackServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/student/feedback")
@RoleAuthority(value = "feedback", group = "student", platform = "mini")
public class AppStudentFeedbackController {

    @Resource
    DzyFeedbackServiceImpl dzyFeedbackService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * @param  dto      编辑用户反馈入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/edit")
    public ApiResp<String> editFeedback(@RequestBody @Valid DzyFeedbackDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        // The name comes from the student object inside the user info; if that object is null,
        // this chain throws a NullPointerException before any feedback is saved.
        String studentUserName =  dzyUserInfoService.getUserInfo(tokenBean).getStudent().getName();
        dzyFeedbackService.editFeedback(dto,studentUserId, studentUserName);
        return ApiResp.respOK("");
    }
}
