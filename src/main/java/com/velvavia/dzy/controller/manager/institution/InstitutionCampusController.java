/*
 * Serves the institution console's campus screen. It returns a paged list of notifications that
 * belong to the caller's institution, are not deleted, and whose effective window covers the
 * current time, newest first. It also returns a count summary that the user service computes. Both
 * endpoints work out the institution from the caller's TokenBean, so neither takes an institution
 * id from the request.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyNotification;
import com.velvavia.dzy.pojos.vo.ClassCountVo;
import com.velvavia.dzy.service.impl.DzyNotificationServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 前端console: 机构端校区管理
 *
 */
@RestController
@RequestMapping("/manager/institution/campus")
@RoleAuthority(group = "institution", value = "campus", platform = "web")
public class InstitutionCampusController {

    /**
     * Runs the paged notification query, which is filtered by institution and effective time.
     */
    @Resource
    DzyNotificationServiceImpl dzyNotificationService;

    /**
     * Resolves the caller's institution from the token and computes the campus counts.
     */
    @Resource
    DzyUserServiceImpl dzyUserService;

    // ================ 公告管理s ================

    /**
     * 公告分页
     *
     * @param dto   {@link PageDTO}
     * @param token {@link TokenBean}
     * @return 所有
     */
    @GetMapping(value = "/page")
    public ApiResp<List<DzyNotification>> page(PageDTO dto, TokenBean token) {
        // 根据用户token中的类型id 找出具体的机构
        DzyInstitution dzyInstitution = dzyUserService.userInstitutionId(token);
        // 机构id
        Page<DzyNotification> page = dzyNotificationService.page(dto.pageObj(), new TLambdaQueryWrapper<DzyNotification>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyNotification::getInstitutionId, dzyInstitution.getId())
                // 是否在有效时间范围内
                .le(DzyNotification::getEffectiveStartTime, DateUtil.date())
                .ge(DzyNotification::getEffectiveEndTime, DateUtil.date())
                .orderByDesc(DaoBase::getCreateTime));
        // The records hold only the requested page, while the total counts every match. For
        // example, 23 active notices at page size 10 give 10 records and a total of 23 on the
        // first page.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    // ===============统计===============

    /**
     * 数量统计
     *
     * @param token {@link TokenBean}
     * @return 统计结果
     */
    @GetMapping("/quantity/count")
    public ApiResp<ClassCountVo> campusCount(TokenBean token) {
        // The counting is done in the user service from the token alone, and the controller only
        // wraps the result.
        ClassCountVo classCountVo = dzyUserService.campusCount(token);
        return ApiResp.respOK(classCountVo);
    }


}
