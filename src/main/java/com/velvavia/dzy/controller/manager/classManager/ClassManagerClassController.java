/*
 * Gives a class manager class statistics and a spectrum chart built from completion stats. Each
 * endpoint passes only the token's user id to DzyUserServiceImpl and wraps the result unchanged.
 * The data is therefore scoped by the caller alone, with no request parameters.
 */
package com.velvavia.dzy.controller.manager.classManager;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 班主任 班级统计+光谱图
 */
@RestController
@RequestMapping("/manager/classManager/class")
@RoleAuthority(value = "class", group = "classManager", platform = "web")
public class ClassManagerClassController {

    @Resource
    DzyUserServiceImpl dzyUserService;

    /**
     * 班级 统计信息
     */
    @GetMapping("/tj")
    public ApiResp<InstitutionModelVo> classCount(TokenBean tokenBean) {
        // No filters are accepted, so the statistics depend solely on the caller's id.
        return ApiResp.respOK(dzyUserService.tj(tokenBean.getId()));
    }

    /**
     * A second statistics view, also keyed only by the caller's id, returning a
     * JrInstitutionModelVo instead.
     */
    @GetMapping("/jr/tj")
    public ApiResp<JrInstitutionModelVo> jrTj(TokenBean tokenBean){
        return ApiResp.respOK(dzyUserService.jrTj(tokenBean.getId()));
    }

    /**
     * 光谱图
     */
    @GetMapping("/tu")
    public ApiResp<List<VCompletedStats>> tu(TokenBean tokenBean) {
        // The list is returned as is, without paging or a total count.
        List<VCompletedStats> list = dzyUserService.tu(tokenBean.getId());
        return ApiResp.respOK(list);
    }
}
