/*
 * Serves an institution's own resources and resource categories: paged and list queries,
 * create/edit, soft delete, and moving a resource to another category. Most handlers first load
 * the institution by id and stop with a validation error if it is absent. They then scope queries
 * to that institution and to rows whose systemized flag holds the not-systemized value. Deletion
 * never removes rows; it sets isDeleted, and every read here filters on the not-deleted value, so
 * deleted rows drop out of listings. Create/edit calls stamp the caller from the TokenBean as
 * creator.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyContentMapper;
import com.velvavia.dzy.mapper.DzyContentResourceRxMapper;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dao.DzyResourceCategory;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.base.DzyResourceCategoryDTO;
import com.velvavia.dzy.pojos.dto.base.DzyResourceDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformResourceEditCategoryDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformResourcePageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceCategoryVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyResourceCategoryServiceImpl;
import com.velvavia.dzy.service.impl.DzyResourceServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构资源管理模块
 *
 */
@RestController
@RequestMapping("/manager/institution/resources")
@RoleAuthority(group = "institution", value = "resources", platform = "web")
public class InstitutionResourcesController {

    @Resource
    DzyResourceServiceImpl resourceService;

    @Resource
    DzyResourceCategoryServiceImpl resourceCategoryService;

    @Resource
    DzyContentMapper dzyContentMapper;

    @Resource
    DzyUserServiceImpl userService;

    /**
     * Used only to count how many not-deleted, not-systemized content links point at each listed
     * resource.
     */
    @Resource
    DzyContentResourceRxMapper dzyContentResourceRxMapper;

    /**
     * 获取资源分页
     *
     * @param dto the dto
     * @return the page
     */
    @GetMapping("/page")
    public ApiResp<List<DzyResourceVO>> resourcesPage(@Valid PlatformResourcePageDTO dto) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Starts empty so that a blank type filter still leaves a non-null list for the in clause;
        // a value such as "video,audio" is split on commas into two entries.
        List<String> type = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getType())) {
            type = StrUtil.split(dto.getType(), ",");
        }
        // Filters by category, name match, the type list, the loaded institution's id,
        // not-systemized and not-deleted, and puts the newest createTime first.
        Page<DzyResource> page = resourceService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyResource>()
                        .eqNotEmpty(DzyResource::getCategoryId, dto.getCategoryId())
                        .likeColumns(dto, DzyResource::getName)
                        .in(DzyResource::getType, type)
                        .eq(DzyResource::getInstitutionId, dzyInstitution.getId())
                        .eq(DzyResource::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DaoBase::getCreateTime)
        );
        // Copies same-named properties from each entity into a VO; count is then set in the loop
        // below, overwriting anything copied.
        List<DzyResourceVO> vos = BeanUtil.copyToList(page.getRecords(), DzyResourceVO.class);
        for (DzyResourceVO drv : vos) {
            // Runs one count query per resource on the page, so a page of 10 rows issues 10 extra
            // queries; only links that are themselves not deleted and not systemized are counted.
            Long count = dzyContentResourceRxMapper.selectCount(new TLambdaQueryWrapper<DzyContentResourceRx>()
                    .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DzyContentResourceRx::getResourceId, drv.getId())
            );
            // Math.toIntExact throws ArithmeticException rather than truncating if the count
            // exceeds the int range.
            drv.setCount(Math.toIntExact(count));
        }
        // The total is the resource query's full match count, independent of how many rows this
        // page holds.
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 编辑/添加资源
     *
     * @param dto the dto
     * @return the api resp
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@Valid @RequestBody DzyResourceDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Copies the DTO into a new entity; if it carries the id of an existing row, saveOrUpdate
        // below updates that row, otherwise it inserts.
        DzyResource resource = BeanUtil.copyProperties(dto, DzyResource.class);
        // Server-side fields overwrite anything copied from the DTO: the row is forced to
        // not-systemized, bound to the looked-up institution's id, and credited to the token's id
        // and extra value as creator id and name.
        resource.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
        resource.setInstitutionId(dzyInstitution.getId());
        resource.setCreatorUserId(bean.getId());
        resource.setCreatorUserName(bean.getExtra());
        resourceService.saveOrUpdate(resource);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 删除资源
     *
     * @param dto the dto
     * @return the api resp
     */
    @PostMapping("/delete")
    public ApiResp<String> delete(@Valid @RequestBody IdsDTO dto, TokenBean bean) {
        // listByIds selects rows by the given ids, so an id with no row is simply absent from the
        // result.
        List<DzyResource> dzyResources = resourceService.listByIds(dto.getId());
        for (DzyResource dr : dzyResources) {
            // Soft delete: rows stay in the table with isDeleted set, and the read queries in this
            // class exclude them.
            dr.setIsDeleted(DzyConstantConfig.IS_DELETED);
        }
        resourceService.updateBatchById(dzyResources);
        return ApiResp.respOK("删除成功");
    }

    /**
     * 编辑资源所在分类
     *
     * @param dto the dto
     * @return the api resp
     */
    @PostMapping("/edit/category")
    public ApiResp<String> editCategory(@Valid @RequestBody PlatformResourceEditCategoryDTO dto, TokenBean bean) {
        // Only properties copied from the DTO are set on the entity; the rest stay null before
        // updateById writes it by id.
        DzyResource resource = BeanUtil.copyProperties(dto, DzyResource.class);
        resourceService.updateById(resource);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 获取资源分类分页
     *
     * @param dto the dto
     * @return the page
     */
    @GetMapping("/category/page")
    public ApiResp<List<DzyResourceCategoryVO>> categoryPage(PageDTO dto, String institutionId) {
        // Here institutionId arrives as a plain request parameter rather than inside the DTO; an
        // unknown id fails the not-null check.
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Uses the same institution, not-systemized and not-deleted scoping as the resource page,
        // plus a name match, but applies no ordering.
        Page<DzyResourceCategory> page = resourceCategoryService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .likeColumns(dto, DzyResourceCategory::getName)
                        .eq(DzyResourceCategory::getInstitutionId, dzyInstitution.getId())
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        List<DzyResourceCategory> records = page.getRecords();
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(records, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 获取一级分类列表
     *
     * @return the one list
     */
    @GetMapping("/category/one/list")
    public ApiResp<List<DzyResourceCategoryVO>> categoryOneList(String institutionId) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Top-level categories are those whose parentId is null or an empty string; wrapping the
        // OR in and() keeps the institution and flag conditions applying to both branches.
        List<DzyResourceCategory> list = resourceCategoryService.list(
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .and(w -> w.isNull(DzyResourceCategory::getParentId).or().eq(DzyResourceCategory::getParentId, ""))
                        .eq(DzyResourceCategory::getInstitutionId, dzyInstitution.getId())
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        // Not paged: every matching top-level category is returned.
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(list, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos);
    }

    /**
     * 获取(关联父id下的)二级分类列表
     *
     * @param parentId the parent id
     * @return the list
     */
    @GetMapping("/category/list")
    public ApiResp<List<DzyResourceCategoryVO>> categoryList(String parentId, String institutionId) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Matches parentId exactly, so only direct children of that category come back, not deeper
        // descendants.
        List<DzyResourceCategory> list = resourceCategoryService.list(
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .eq(DzyResourceCategory::getParentId, parentId)
                        .eq(DzyResourceCategory::getInstitutionId, dzyInstitution.getId())
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(list, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos);
    }

    /**
     * 资源分类添加/修改
     */
    @PostMapping("/category/edit")
    public ApiResp<String> categoryEdit(@Valid @RequestBody DzyResourceCategoryDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Copies the DTO and then overwrites the institution, creator and systemized fields, the
        // same pattern as the resource edit; saveOrUpdate chooses insert or update from the id.
        DzyResourceCategory resourceCategory = BeanUtil.copyProperties(dto, DzyResourceCategory.class);
        resourceCategory.setInstitutionId(dzyInstitution.getId());
        resourceCategory.setCreatorUserId(bean.getId());
        resourceCategory.setCreatorUserName(bean.getExtra());
        resourceCategory.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
        resourceCategoryService.saveOrUpdate(resourceCategory);
        return ApiResp.respOK("操作成功");
    }

    /**
     * 资源分类删除
     */
    @PostMapping("/category/delete")
    public ApiResp<String> categoryDelete(@Valid @RequestBody IdDTO dto, TokenBean bean) {
        // The entity is built from the request's id and given the deleted flag; updateById then
        // writes it by that id.
        DzyResourceCategory resourceCategory = BeanUtil.copyProperties(dto, DzyResourceCategory.class);
        resourceCategory.setIsDeleted(DzyConstantConfig.IS_DELETED);
        resourceCategoryService.updateById(resourceCategory);
        return ApiResp.respOK("删除成功");
    }

}
