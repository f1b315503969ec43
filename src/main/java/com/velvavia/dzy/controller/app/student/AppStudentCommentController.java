/*
 * Lets a logged-in student page through comments and post new ones. Both endpoints turn the token
 * into a student user id and delegate to the comment service, passing that id with the request
 * object. The page endpoint unpacks the service's Page into its records plus the total count, so
 * the client receives one page and the overall size.
 */
package com.velvavia.dzy.controller.app.student;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.base.DzyCommentDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyCommentVO;
import com.velvavia.dzy.service.impl.DzyCommentServiceImpl;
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
@RequestMapping("/app/student/comment")
@RoleAuthority(value = "comment", group = "student", platform = "mini")
public class AppStudentCommentController {

    @Resource
    DzyCommentServiceImpl dzyCommentService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * @param  dto      分页入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<List < DzyCommentVO>> 返回评论列表
     */
    @GetMapping("/page")
    public ApiResp<List<DzyCommentVO>> page(@Valid IdPageDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyCommentVO> voPage = dzyCommentService.getOnlineClassComment(dto, studentUserId);
        // The response carries only the current page's records, with the total row count passed
        // separately for client-side paging.
        return ApiResp.respOK(voPage.getRecords(), voPage.getTotal());
    }

    /**
     * @param  dto      在线课程评论入参
     * @param  tokenBean 登录用户信息
     * @return ApiResp<String> 返回空
     */
    @PostMapping("/add")
    public ApiResp<String> add(@RequestBody @Valid DzyCommentDTO dto, TokenBean tokenBean) {
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        dzyCommentService.addComment(dto, studentUserId);
        // An empty string is the success payload; the new comment is not echoed back.
        return ApiResp.respOK("");
    }

}
