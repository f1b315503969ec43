/*
 * Serves web management endpoints for copies of systemized questions and of synthetic papers (套卷)
 * in the platform question bank. Each page endpoint builds a MyBatis-Plus lambda wrapper from the
 * request DTO's filters and always limits results to systemized, not-deleted rows, newest first.
 * Add, edit and delete requests go straight to the copy services, which own the persistence rules.
 * Question paging differs in one step: it first asks the question service which section ids the
 * caller may see, then filters copies by those ids.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionCopy;
import com.velvavia.dzy.pojos.dao.DzySyntheticCopy;
import com.velvavia.dzy.pojos.dto.AdvanceAddDTO;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.platform.AdvancePageDTO;
import com.velvavia.dzy.service.impl.DzyQuestionCopyServiceImpl;
import com.velvavia.dzy.service.impl.DzyQuestionServiceImpl;
import com.velvavia.dzy.service.impl.DzySyntheticCopyServiceImpl;
import com.velvavia.util.exception.ApiException;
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

/**
 * @description: <p>
 * 平台-题库-题库-精品题库，管理
 * </p>
 **/
@RestController
@RequestMapping("/manager/platform/question/advance/sp")
@RoleAuthority(value = "advanceQuestionSp", group = "platform", platform = "web")
public class PlatformQuestionAdvanceSpController {

    @Resource
    DzyQuestionServiceImpl dzyQuestionService;
    @Resource
    DzyQuestionCopyServiceImpl dzyQuestionCopyService;
    @Resource
    DzySyntheticCopyServiceImpl dzySyntheticCopyService;

    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestionCopy>> advancePage(@Valid AdvancePageDTO dto, TokenBean bean) {
        // Copies the fields of the paging DTO whose names match into GetListDTO, so the question
        // service can resolve section ids with the same filters and the caller's id from the
        // token.
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> sectionIds = dzyQuestionService.getList(getListDTO, bean.getId());
        // Optional filters go through the NotEmpty variants, while type, the systemized flag and
        // the deletion flag use plain eq; the keyword search runs across question text, section
        // name and creator name.
        LambdaQueryWrapper<DzyQuestionCopy> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestionCopy>()
                .eqNotEmpty(DzyQuestionCopy::getQuestionType, dto.getQuestionType())
                .eqNotEmpty(DzyQuestionCopy::getSpState, dto.getSpState())
                .eqNotEmpty(DzyQuestionCopy::getDifficulty, dto.getDifficulty())
                .eqNotEmpty(DzyQuestionCopy::getSource, dto.getSource())
                .eqNotEmpty(DzyQuestionCopy::getNl, dto.getNl())
                .inNotEmpty(DzyQuestionCopy::getSectionId, sectionIds)
                .likeColumns(dto, DzyQuestionCopy::getQuestionText, DzyQuestionCopy::getSectionName, DzyQuestionCopy::getCreatorUserName)
                .eq(DzyQuestionCopy::getType, dto.getType())
                .eq(DzyQuestionCopy::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyQuestionCopy::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyQuestionCopy::getCreateTime);
        // The four attribute filters form a single parenthesised OR group that is ANDed with
        // everything above. Each inner eq applies only when its value is present, so with only
        // gpkd and ycd set the group becomes (gpkd = ? OR ycd = ?). The outer check stops an empty
        // group from being added when none is set.
        if (ObjectUtil.isNotEmpty(dto.getGpkd())
                || ObjectUtil.isNotEmpty(dto.getHxkd())
                || ObjectUtil.isNotEmpty(dto.getYcd())
                || ObjectUtil.isNotEmpty(dto.getKzzsd())) {
            lambdaQueryWrapper.and(query -> query.eq(ObjectUtil.isNotEmpty(dto.getGpkd()), DzyQuestionCopy::getGpkd, dto.getGpkd())
                    .or().eq(ObjectUtil.isNotEmpty(dto.getHxkd()), DzyQuestionCopy::getHxkd, dto.getHxkd())
                    .or().eq(ObjectUtil.isNotEmpty(dto.getYcd()), DzyQuestionCopy::getYcd, dto.getYcd())
                    .or().eq(ObjectUtil.isNotEmpty(dto.getKzzsd()), DzyQuestionCopy::getKzzsd, dto.getKzzsd()));
        }
        // dto.pageObj() supplies the page number and size; the response carries this page's
        // records together with the total matching count, so the client can page.
        Page<DzyQuestionCopy> page = dzyQuestionCopyService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/add")
    @RoleIgnore
    public ApiResp<String> advanceAdd(@RequestBody @Valid AdvanceAddDTO dto, TokenBean bean) {
        // All validation and copying of the chosen questions happens in the copy service, using
        // the caller's token.
        dzyQuestionCopyService.advanceAdd(dto, bean);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    public ApiResp<String> advanceEdit(@RequestBody @Valid DzyQuestionCopy dto, TokenBean bean) {
        // The body is copied into a new entity before saving; MyBatis-Plus saveOrUpdate chooses
        // between insert and update from the entity's id.
        DzyQuestionCopy dzyQuestionCopy = BeanUtil.copyProperties(dto, DzyQuestionCopy.class);
        dzyQuestionCopyService.saveOrUpdate(dzyQuestionCopy);
        return ApiResp.respOK("");
    }

    @PostMapping("/del")
    public ApiResp<String> advanceDel(@RequestBody @Valid IdsDTO dto) {
        // The id list from IdsDTO goes to the service's own delete routine, not to a plain
        // removal.
        dzyQuestionCopyService.advanceDel(dto.getId());
        return ApiResp.respOK("");
    }


    // ================================== 套卷 ==================================

    @GetMapping("/synthetic/page")
    @RoleIgnore
    public ApiResp<List<DzySyntheticCopy>> advanceSyntheticPage(AdvancePageDTO dto) {
        // Unlike question paging, this parameter has no @Valid, so the bank type is checked by
        // hand, and an empty type is rejected with an ApiException.
        if (StrUtil.isEmpty(dto.getType()))
            throw new ApiException("需要题库类型");
        // Paper copies filter by parent subject and state; the keyword search covers question text
        // and parent subject name.
        LambdaQueryWrapper<DzySyntheticCopy> lambdaQueryWrapper = new TLambdaQueryWrapper<DzySyntheticCopy>()
                .eqNotEmpty(DzySyntheticCopy::getSubjectParentsId, dto.getSubjectParentsId())
                .eqNotEmpty(DzySyntheticCopy::getSpState, dto.getSpState())
                .likeColumns(dto, DzySyntheticCopy::getQuestionText, DzySyntheticCopy::getSubjectParentsName)
                .eq(DzySyntheticCopy::getType, dto.getType())
                .eq(DzySyntheticCopy::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySyntheticCopy::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySyntheticCopy::getCreateTime);
        Page<DzySyntheticCopy> page = dzySyntheticCopyService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 添加套卷
     */
    @PostMapping("/synthetic/add")
    @RoleIgnore
    public ApiResp<String> advanceSyntheticAdd(@RequestBody @Valid AdvanceAddDTO dto, TokenBean bean) {
        // The synthetic copy service builds the paper copy from the same AdvanceAddDTO used for
        // questions.
        dzySyntheticCopyService.advanceAdd(dto, bean);
        return ApiResp.respOK("");
    }

    /**
     * 删除套卷
     */
    @PostMapping("/synthetic/del")
    public ApiResp<String> advanceSyntheticDel(@RequestBody @Valid IdsDTO dto) {
        // Paper copies are deleted through the synthetic copy service's own routine, keyed by the
        // id list.
        dzySyntheticCopyService.advanceDel(dto.getId());
        return ApiResp.respOK("");
    }

}
