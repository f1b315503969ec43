/*
 * Exposes institution parent management over HTTP: a paged parent listing and a combined
 * create/edit call. Paging is handed whole to the user service, and its page is split into records
 * and total for the response. Edits first load the institution by the DTO's id, reject a missing
 * one, and then pass it to the shared user edit routine with the parent role.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.dto.ParentPageDTO;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构家长管理模块
 *
 */
@RestController
@RequestMapping("/manager/institution/parent")
@RoleAuthority(group = "institution", value = "parent", platform = "web")
public class InstitutionParentController {

    @Resource
    DzyUserServiceImpl userService;

    /**
     * 获取家长分页
     *
     * @param dto the dto
     * @return the api resp
     */
    @GetMapping("/page")
    public ApiResp<List<MemberPageVo>> parentPage(ParentPageDTO dto) {
        // The service does all the querying; the controller only unpacks the current page's
        // records and the total match count into the response.
        Page<MemberPageVo> page = userService.parentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 家长编辑/添加
     *
     * @param dto  the dto
     * @return the api resp
     */
    @PostMapping("/edit")
    @RoleIgnore
    public ApiResp<String> parentEdit(@RequestBody @Valid MemberEditDTO dto) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        // Throws a validation exception with the institution-not-found message when selectById
        // finds no row, so userEdit never receives a null institution.
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // The same userEdit path serves students; only the role constant passed in differs.
        userService.userEdit(dzyInstitution, dto, DzyConstant.Role.PARENT);
        return ApiResp.respOK("");
    }

}
