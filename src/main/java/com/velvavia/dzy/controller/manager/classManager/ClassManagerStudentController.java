/*
 * Lets a class manager page through student accounts. The query parameters bind to StudentPageDTO
 * and go unchanged to DzyUserServiceImpl.studentPage. No token is read here, so any scoping to the
 * caller is left to that DTO and service.
 */
package com.velvavia.dzy.controller.manager.classManager;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 账号管理 - 学生管理
 */
@RestController
@RequestMapping("/manager/classManager/student")
@RoleAuthority(value = "student", group = "classManager", platform = "web")
public class ClassManagerStudentController {

    @Resource
    DzyUserServiceImpl userService;

    /**
     * 查询学生信息
     */
    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> studentPage(StudentPageDTO dto) {
        Page<MemberPageVo> page = userService.studentPage(dto);
        // Only the current page's rows are sent, with the overall total so the client can page on.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


}
