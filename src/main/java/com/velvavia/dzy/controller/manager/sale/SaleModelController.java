/*
 * Dashboard statistics for a sales user cover the institutions and students whose sale user id
 * matches the caller's token id, leaving out deleted rows. Each endpoint builds its own wrapper
 * with the same optional created-time range. That range is added only when both start and end time
 * are non-empty; otherwise results cover all time. The count endpoint runs two selectCount queries
 * and narrows each Long to int. The two chart endpoints append a GROUP BY on the year-month of
 * create_time and pass the wrapper to custom mapper queries that return ShowVo rows.
 */
package com.velvavia.dzy.controller.manager.sale;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.mapper.DzyStudentMapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dto.ShowDTO;
import com.velvavia.dzy.pojos.vo.model.SaleModelVo;
import com.velvavia.dzy.pojos.vo.model.ShowVo;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: model页面
 */
@RestController
@RequestMapping("/manager/sale/model")
@RoleAuthority(group = "sale", value = "model", platform = "web")
public class SaleModelController {
    @Resource
    DzyInstitutionMapper dzyInstitutionMapper;

    @Resource
    DzyStudentMapper dzyStudentMapper;

    /**
     * 统计机构学生数量
     *
     * @param dto request
     * @return response
     */
    @GetMapping("/tj")
    public ApiResp<SaleModelVo> tj(ShowDTO dto, TokenBean tokenBean) {
        SaleModelVo saleModelVo = new SaleModelVo();
        // between takes a condition as its first argument. If either bound is empty, no range
        // filter is added at all; a one-sided range is not built.
        LambdaQueryWrapper<DzyInstitution> queryWrapper = new TLambdaQueryWrapper<DzyInstitution>()
                //期间范围
                .between(
                        ObjectUtil.isNotEmpty(dto.getStartTime()) && ObjectUtil.isNotEmpty(dto.getEndTime()),
                        DzyInstitution::getCreateTime,
                        dto.getStartTime(),dto.getEndTime()
                )
                .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyInstitution::getSaleUserId, tokenBean.getId());
        //机构数量
        Long institutionCount = dzyInstitutionMapper.selectCount(queryWrapper);
        // Math.toIntExact throws ArithmeticException rather than silently wrapping if the count
        // exceeds Integer.MAX_VALUE.
        saleModelVo.setInstitutionCount(Math.toIntExact(institutionCount));

        // Same range and ownership filters as the institution query, applied to the student
        // table's own create time.
        LambdaQueryWrapper<DzyStudent> studentWrapper = new TLambdaQueryWrapper<DzyStudent>()
                //期间范围
                .between(
                        ObjectUtil.isNotEmpty(dto.getStartTime()) && ObjectUtil.isNotEmpty(dto.getEndTime()),
                        DzyStudent::getCreateTime,
                        dto.getStartTime(),dto.getEndTime()
                )
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getSaleUserId, tokenBean.getId());

        Long studentCount = dzyStudentMapper.selectCount(studentWrapper);
        // The student count is narrowed the same way as the institution count.
        saleModelVo.setStudentCount(Math.toIntExact(studentCount));
        return ApiResp.respOK(saleModelVo);


    }

    /**
     * 机构折线图
     *
     * @param dto request
     * @return response
     */
    @GetMapping("jg/show")
    public ApiResp<List<ShowVo>> show(ShowDTO dto, TokenBean tokenBean) {

        // last() appends its text verbatim after all other conditions. Rows from three distinct
        // months therefore fall into three groups, one per '%Y-%m' value.
        LambdaQueryWrapper<DzyInstitution> queryWrapper = new TLambdaQueryWrapper<DzyInstitution>()
                //期间范围
                .between(
                        ObjectUtil.isNotEmpty(dto.getStartTime()) && ObjectUtil.isNotEmpty(dto.getEndTime()),
                        DzyInstitution::getCreateTime,
                        dto.getStartTime(),dto.getEndTime()
                )
                .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyInstitution::getSaleUserId, tokenBean.getId())
                .last("GROUP BY date_format(create_time, '%Y-%m')");

        // The wrapper's WHERE conditions and the appended GROUP BY both go to the mapper's
        // saleInstitution query. The list is returned as is, with no total.
        List<ShowVo> list = dzyInstitutionMapper.saleInstitution(queryWrapper);

        return ApiResp.respOK(list);
    }

    /**
     * Student counterpart of jg/show, with the same optional range, ownership filter and monthly
     * grouping, read through saleInstitutionStudent.
     */
    @GetMapping("xs/show")
    public ApiResp<List<ShowVo>> xsShow(ShowDTO dto, TokenBean tokenBean) {
        LambdaQueryWrapper<DzyStudent> queryWrapper = new TLambdaQueryWrapper<DzyStudent>()
                //期间范围
                .between(
                        ObjectUtil.isNotEmpty(dto.getStartTime()) && ObjectUtil.isNotEmpty(dto.getEndTime()),
                        DzyStudent::getCreateTime,
                        dto.getStartTime(),dto.getEndTime()
                )
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getSaleUserId, tokenBean.getId())
                .last("GROUP BY date_format(create_time, '%Y-%m')");

        // The month grouping is written against the raw create_time column name, so it relies on
        // the mapper's SQL exposing that column.
        List<ShowVo> list = dzyStudentMapper.saleInstitutionStudent(queryWrapper);
        return ApiResp.respOK(list);
    }
}
