/*
 * Returns a paged list of students in one class for teachers. The class id must be present, and
 * the user service builds the page; the response then carries that page's records and the overall
 * total.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.lang.Validator;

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
 * 查看班级学生
 */
@RestController
@RequestMapping("/manager/teacher/student")
@RoleAuthority(value = "student", group = "teacher", platform = "web")
public class TeacherStudentController {
    @Resource
    DzyUserServiceImpl userService;

    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> studentPage(StudentPageDTO dto) {
        // If the class id is null, Hutool's validateNotNull throws with this message before any
        // query runs.
        Validator.validateNotNull(dto.getClassId(), "需要班级id");
        Page<MemberPageVo> page = userService.studentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }
}
