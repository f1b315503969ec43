/*
 * Feeds the institution's home screen with read-only data: a page of the institution's
 * notifications, two statistics objects built by DzyInstitutionServiceImpl, and up to seven rows
 * of completion statistics. Each handler takes the institution id as a plain request parameter and
 * runs one query or one service call, with no follow-up writes.
 */
package com.velvavia.dzy.controller.manager.institution;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyNotificationMapper;
import com.velvavia.dzy.pojos.dao.DzyNotification;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;
import com.velvavia.dzy.service.impl.DzyInstitutionServiceImpl;
import com.velvavia.dzy.service.impl.VCompletedStatsServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.PageDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.constraints.NotEmpty;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 模块
 **/
@RestController
@RequestMapping("/manager/institution/model")
@RoleAuthority(value = "model", group = "institution", platform = "web")
public class InstitutionModelController {

    @Resource
    DzyInstitutionServiceImpl dzyInstitutionService;

    @Resource
    DzyNotificationMapper dzyNotificationMapper;

    /**
     * Reads from the VCompletedStats entity, which the tu handler filters by institution and
     * orders by finish date.
     */
    @Resource
    VCompletedStatsServiceImpl vCompletedStatsService;

    /**
     * 机构通知分页
     */
    @GetMapping("/page")
    public ApiResp<List<DzyNotification>> page(PageDTO dto,String institutionId){

        // Non-deleted notifications of the given institution, newest first. Unlike the
        // notification controller's page, it does not check that the institution exists before
        // querying.
        Page<DzyNotification> page = dzyNotificationMapper.selectPage(dto.pageObj(), new TLambdaQueryWrapper<DzyNotification>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyNotification::getInstitutionId,institutionId)
                .orderByDesc(DaoBase::getCreateTime)
        );
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    /**
     * 机构统计
     */
    @GetMapping("/tj")
    public ApiResp<InstitutionModelVo> tj(String institutionId) {
        // All counting is done inside the service; the controller only wraps the returned object.
        InstitutionModelVo institutionModelVo = dzyInstitutionService.tj(institutionId);
        return ApiResp.respOK(institutionModelVo);
    }


    @GetMapping("/jr/tj")
    public ApiResp<JrInstitutionModelVo> jrTj(String institutionId) {
        // Same delegation as tj, but to jrTj, which returns a different view type.
        JrInstitutionModelVo institutionModelVo = dzyInstitutionService.jrTj(institutionId);
        return ApiResp.respOK(institutionModelVo);
    }

    /**
     * 完成情况统计，按完成日期升序取前 7 条
     */
    @GetMapping("/tu")
    public ApiResp<List<VCompletedStats>> tu(@NotEmpty(message = "机构ID不能为空") String institutionId) {

        // Sorting by finish date ascending and appending the raw SQL "limit 7" returns the seven
        // earliest finish dates, not the latest. The last() text goes onto the end of the
        // generated statement as is.
        List<VCompletedStats> list = vCompletedStatsService.list(
                new TLambdaQueryWrapper<VCompletedStats>()
                        .eq(VCompletedStats::getInstitutionId, institutionId)
                        .orderByAsc(VCompletedStats::getFinishDate)
                        .last("limit 7"));


        return ApiResp.respOK(list);
    }

}
