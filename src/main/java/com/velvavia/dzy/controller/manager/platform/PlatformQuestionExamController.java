/*
 * Serves the /manager/platform/question/exam endpoints over the DzyQuestion and DzySynthetic
 * tables: paged question search, a paged list of the caller's favourite questions, paged synthetic
 * search, question editing and soft deletion. Both question searches first turn the request into
 * section ids through dzyQuestionService.getList, then keep only systemized, non-deleted rows.
 * When asked, they also keep only rows without a synthetic id. The plain searches use lambda
 * wrappers and the service's page method. The favourite search instead uses string columns with dq
 * and daq aliases and a custom mapper query whose SQL has to supply those aliases.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.platform.AdvancePageDTO;
import com.velvavia.dzy.service.impl.DzyQuestionServiceImpl;
import com.velvavia.dzy.service.impl.DzySyntheticServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/platform/question/exam")
@RoleAuthority(value = "examQuestion", group = "platform", platform = "web")
public class PlatformQuestionExamController {

    /**
     * Handles both question searches, the section-id lookup, and the edit and delete writes.
     */
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;
    @Resource
    DzySyntheticServiceImpl dzySyntheticService;

    /**
     * 高级条件模糊查询
     *
     * @param dto dto
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestion>> advancePage(@Valid AdvancePageDTO dto, TokenBean bean) {
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> sectionIds = dzyQuestionService.getList(getListDTO, bean.getId());

        LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                .eqNotEmpty(DzyQuestion::getQuestionType, dto.getQuestionType())
                .eqNotEmpty(DzyQuestion::getDifficulty, dto.getDifficulty())
                .inNotEmpty(DzyQuestion::getSectionId, sectionIds)
                .likeColumns(dto, DzyQuestion::getQuestionText, DzyQuestion::getSectionName, DzyQuestion::getCreatorUserName)
                .eq(DzyQuestion::getType, dto.getType())
                .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DaoBase::getCreateTime);

        // The isNotEmpty check comes first so that a null isQuestion is never unboxed for == 1.
        // Only the value 1 keeps questions whose syntheticId is null or empty; any other value or
        // none adds no filter.
        if (ObjectUtil.isNotEmpty(dto.getIsQuestion()) && dto.getIsQuestion() == 1) {
            lambdaQueryWrapper.and(condition -> condition
                    .isNull(DzyQuestion::getSyntheticId).or()
                    .eq(DzyQuestion::getSyntheticId, "")
            );
        }
        // A limitCount replaces the requested paging: the page is forced to 1 and its size to the
        // parsed count. For example, " 20 " is trimmed, parsed to 20 and returns the first 20
        // matches. A non-numeric value raises an ApiException. The values are set before
        // dto.pageObj() is called below.
        if (ObjectUtil.isNotEmpty(dto.getLimitCount())) {
            long limitCount;
            try {
                limitCount = Long.parseLong(dto.getLimitCount().trim());
            } catch (NumberFormatException e) {
                throw new ApiException("limitCount格式错误");
            }
            dto.setPageNum(1L);
            dto.setPageSize(limitCount);
        }


        Page<DzyQuestion> page = dzyQuestionService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 当前用户收藏试题分页查询
     *
     * @param dto dto
     */
    @GetMapping("/favorite/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestion>> advanceFavoritePage(@Valid AdvancePageDTO dto, TokenBean bean) {

        // Section ids are resolved the same way as in advancePage, from the copied DTO fields and
        // the caller's id.
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> sectionIds = dzyQuestionService.getList(getListDTO, bean.getId());

        // dq columns are the question's and daq columns the favourite record's. Rows must belong
        // to the caller, and both the favourite and the question must be non-deleted. Ordering
        // follows when the favourite was created, not the question.
        QueryWrapper<DzyAdminQuestion> queryWrapper = new TQueryWrapper<DzyAdminQuestion>()
                .eqNotEmpty("dq.type", dto.getType())
                .eqNotEmpty("dq.question_type", dto.getQuestionType())
                .inNotEmpty("dq.section_id", sectionIds)
                .eq("daq.user_id", bean.getId())
                .eq("daq.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("dq.systemized", DzyConstantConfig.IS_SYSTEMIZED)
                .eq("dq.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("daq.create_time");
        // The DTO adds its fuzzy conditions onto this wrapper using the aliased column names,
        // because the string-column wrapper cannot use entity getters.
        dto.likeColumns(queryWrapper, "dq.question_text", "dq.section_name", "dq.creator_user_name");

        if (ObjectUtil.isNotEmpty(dto.getIsQuestion()) && dto.getIsQuestion() == 1) {
            queryWrapper.and(condition -> condition
                    .isNull("dq.synthetic_id").or()
                    .eq("dq.synthetic_id", "")
            );
        }

        // The wrapper is typed for DzyAdminQuestion, but the mapper returns a page of DzyQuestion
        // records with the same records-plus-total response as the other searches.
        Page<DzyQuestion> page = dzyQuestionService.getBaseMapper().advanceFavoritePage(dto.pageObj(), queryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 综合题高级条件模糊查询
     *
     * @param dto dto
     */
    @RoleIgnore
    @GetMapping("/synthetic/page")
    public ApiResp<List<DzySynthetic>> syntheticAdvancePage(AdvancePageDTO dto, TokenBean bean) {
        // Like the synthetic search in the other controller, a missing type is rejected before the
        // query is built.
        if (StrUtil.isEmpty(dto.getType())) throw new ApiException("需要题库类型");

        // The optional subject parent filter reads getSubjectParentId from the DTO; question text
        // and subject parent name are fuzzy-matched.
        LambdaQueryWrapper<DzySynthetic> lambdaQueryWrapper = new TLambdaQueryWrapper<DzySynthetic>()
                .eqNotEmpty(DzySynthetic::getSubjectParentsId, dto.getSubjectParentId())
                .likeColumns(dto, DzySynthetic::getQuestionText, DzySynthetic::getSubjectParentsName)
                .eq(DzySynthetic::getType, dto.getType())
                .eq(DzySynthetic::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DaoBase::getCreateTime);
        Page<DzySynthetic> page = dzySyntheticService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 编辑试题
     *
     * @param dto dto
     */
    @PostMapping("/edit")
    public ApiResp<String> advanceEdit(@RequestBody @Valid DzyQuestion dto, TokenBean bean) {
        // saveOrUpdate updates the question whose id exists and inserts otherwise.
        DzyQuestion dzyQuestion = BeanUtil.copyProperties(dto, DzyQuestion.class);
        dzyQuestionService.saveOrUpdate(dzyQuestion);
        return ApiResp.respOK("");
    }


    /**
     * 软删除试题
     *
     * @param dto dto
     */
    @PostMapping("/del")
    public ApiResp<String> advanceDel(@RequestBody @Valid IdDTO dto, TokenBean bean) {
        // Soft delete: the row is loaded, flagged IS_DELETED and written back with updateById.
        // Searches here require IS_NOT_DELETED, so they stop returning it while the row stays in
        // the table.
        DzyQuestion byId = dzyQuestionService.getById(dto.getId());
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyQuestionService.updateById(byId);
        return ApiResp.respOK("");
    }
}
