/*
 * Pages the classes visible to the calling class manager. The conditions refer to two aliased
 * tables, du for users and dc for classes, which the mapper's classMasterPage query provides. Only
 * the non-deleted caller holding the class manager role is matched, newest classes first. The
 * paging DTO's like-matching is applied to the class and calendar names.
 */
package com.velvavia.dzy.controller.manager.classManager;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.vo.ClassPageVo;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description ClassMaster 班级管理 - 查班级
 */
@RestController
@RequestMapping("/manager/teacher/classMaster")
@RoleAuthority(value = "classMaster", group = "classManager", platform = "web")
public class ClassManagerClassMasterController {


    @Resource
    DzyClassServiceImpl dzyClassService;


    /**
     * 班级管理 - 查班级
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<ClassPageVo>> classMasterPage(PageDTO dto, TokenBean tokenBean) {
        // Requiring the caller's row to be non-deleted and to carry the class manager role means a
        // token of another role matches no rows and yields an empty page.
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>().eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.id", tokenBean.getId())
                .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                .orderByDesc("dc.create_time");
        // Applies the DTO's like-matching to the class name and calendar name columns before the
        // page is fetched.
        dto.likeColumns(queryWrapper, "dc.class_name", "dc.calendar_name");
        Page<ClassPageVo> page = dzyClassService.getBaseMapper().classMasterPage(dto.pageObj(), queryWrapper);
        // Hutool's validateNotNull throws with this message only when the record list is null; an
        // empty list passes and an empty page is returned with its total.
        Validator.validateNotNull(page.getRecords(), "当前班级管理员没有有效班级");
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


}
