/*
 * Lets a mini-program student read and edit their own user information. Editing goes to
 * DzyUserServiceImpl keyed by the token's user id, while reading goes through DzyUserInfoService
 * with the whole token. Both therefore act on the caller and never on an id taken from the
 * request.
 */
package com.velvavia.dzy.controller.app.student;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.user.DzyUserInfoEditDTO;
import com.velvavia.dzy.pojos.vo.base.DzyUserVO;
import com.velvavia.dzy.service.impl.DzyUserInfoService;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 小程序的学生 用户信息 模块
 */
@RestController
@RequestMapping("/app/student/userInfo")
@RoleAuthority(value = "userInfo", group = "student", platform = "mini")
public class AppStudentUserInfoController {

    @Resource
    DzyUserServiceImpl dzyUserService;

    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * 修改小程序的学生用户信息
     */
    @PostMapping("/edit")
    public ApiResp<String> editUserInfo(@RequestBody @Valid DzyUserInfoEditDTO dto, TokenBean tokenBean) {
        // The target user is the token's id, so the DTO cannot select another account.
        dzyUserService.editUser(dto, tokenBean.getId());
        return ApiResp.respOK("");
    }

    /**
     * 获取信息
     */
    @GetMapping
    public ApiResp<DzyUserVO> getUserInfo(TokenBean tokenBean) {
        // The whole token is handed over, leaving the service to pick which of its fields identify
        // the user.
        DzyUserVO vo = dzyUserInfoService.getUserInfo(tokenBean);
        return ApiResp.respOK(vo);
    }

}
