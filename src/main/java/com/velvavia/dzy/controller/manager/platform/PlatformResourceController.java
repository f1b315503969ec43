/*
 * Serves the web platform's management endpoints for resources and resource categories, built on
 * MyBatis-Plus services and mappers. Read endpoints keep only rows that are systemized and not
 * deleted. Write endpoints copy the request DTO onto an entity, stamp the systemized flag and the
 * caller's creator fields, and pass it to saveOrUpdate, which picks insert or update from the
 * entity's id. Deletes are soft: they set the deleted flag and update by id. Links between
 * resources and contents live in a separate relation table. The resource page counts those links
 * per row, and the content page follows them to load each content.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyContentMapper;
import com.velvavia.dzy.mapper.DzyContentResourceRxMapper;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dao.DzyResourceCategory;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.base.DzyResourceCategoryDTO;
import com.velvavia.dzy.pojos.dto.base.DzyResourceDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformResourceEditCategoryDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformResourcePageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceCategoryVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyResourceCategoryServiceImpl;
import com.velvavia.dzy.service.impl.DzyResourceServiceImpl;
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
 * Every route sits under /manager/platform/resources and carries the RoleAuthority tag with value
 * resources, group platform and platform web.
 */
@RestController
@RequestMapping(value = "/manager/platform/resources")
@RoleAuthority(value = "resources", group = "platform", platform = "web")
public class PlatformResourceController {
    @Resource
    DzyResourceServiceImpl resourceService;
    @Resource
    DzyResourceCategoryServiceImpl resourceCategoryService;
    /**
     * This relation mapper is queried directly for link counts and link paging, without going
     * through a service.
     */
    @Resource
    DzyContentResourceRxMapper dzyContentResourceRxMapper;
    @Resource
    DzyContentMapper dzyContentMapper;

    /**
     * @Description: 获取 导师大咖 列表
     */
    @GetMapping(value = "/page")
    public ApiResp<List<DzyResourceVO>> resourcesPage(@Valid PlatformResourcePageDTO dto, TokenBean bean) {
        // The type list starts empty when no type filter is sent. A comma-separated value such as
        // "a,b" splits into ["a", "b"] and feeds the IN condition below.
        List<String> type = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getType())) {
            type = StrUtil.split(dto.getType(), ",");
        }

        // Filters by category id (through eqNotEmpty), a DTO-driven like match on name, the type
        // list, systemized and not deleted, and sorts newest first by create time.
        Page<DzyResource> page = resourceService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyResource>()
                        .eqNotEmpty(DzyResource::getCategoryId, dto.getCategoryId())
                        .likeColumns(dto, DzyResource::getName)
                        .in(DzyResource::getType, type)
                        .eq(DzyResource::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DaoBase::getCreateTime)
        );

        List<DzyResourceVO> vos = BeanUtil.copyToList(page.getRecords(), DzyResourceVO.class);

        // Runs one count query per row on the current page. Each query counts systemized,
        // non-deleted link rows that point at this resource's id.
        for (DzyResourceVO drv : vos) {
            // 获取内容数量
            Long count = dzyContentResourceRxMapper.selectCount(
                    new TLambdaQueryWrapper<DzyContentResourceRx>()
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                            .eq(DzyContentResourceRx::getResourceId, drv.getId()));
            // Math.toIntExact throws ArithmeticException if the count does not fit in an int.
            drv.setCount(Math.toIntExact(count));
        }
        // The total is the resource page's full match count, not the size of the current page.
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * Pages link rows for the resource id in the DTO and then loads each linked content by id.
     * Page size and total therefore count links, not distinct contents.
     */
    @GetMapping(value = "/content/page")
    public ApiResp<List<DzyContent>> sectionContentPage(@Valid IdPageDTO dto) {

        ArrayList<DzyContent> dzyContents = new ArrayList<>();
        Page<DzyContentResourceRx> page = dzyContentResourceRxMapper.selectPage(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContentResourceRx::getResourceId, dto.getId())
        );
        // Issues one select per link row. Contents come back in link-row order.
        for (DzyContentResourceRx dr : page.getRecords()) {
            dzyContents.add(dzyContentMapper.selectById(dr.getContentId()));
        }
        return ApiResp.respOK(dzyContents, page.getTotal());
    }

    /**
     * @Description: 编辑 导师大咖信息
     */
    @PostMapping(value = "/edit")
    public ApiResp<String> edit(@Valid @RequestBody DzyResourceDTO dto, TokenBean bean) {
        // BeanUtil copies the same-named properties from the DTO. Whether the save inserts or
        // updates depends on the id that comes through.
        DzyResource resource = BeanUtil.copyProperties(dto, DzyResource.class);
        resource.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        // Creator id and name come from the caller's token on every save, so an update rewrites
        // them with the current caller.
        resource.setCreatorUserId(bean.getId());
        resource.setCreatorUserName(bean.getExtra());
        resourceService.saveOrUpdate(resource);
        return ApiResp.respOK("操作成功");
    }

    /**
     * @Description: 删除 导师大咖信息
     */
    @PostMapping(value = "/delete")
    public ApiResp<String> delete(@Valid @RequestBody IdsDTO dto, TokenBean bean) {
        // listByIds returns only ids that have a row. Each returned resource gets the deleted
        // flag, and all of them are written back in one batch update.
        List<DzyResource> dzyResources = resourceService.listByIds(dto.getId());
        for (DzyResource dr : dzyResources) {
            dr.setIsDeleted(DzyConstantConfig.IS_DELETED);
        }
        resourceService.updateBatchById(dzyResources);
        return ApiResp.respOK("删除成功");
    }

    /**
     * @Description: 修改导师大咖 分类
     */
    @PostMapping(value = "/edit/category")
    public ApiResp<String> editCategory(@Valid @RequestBody PlatformResourceEditCategoryDTO dto, TokenBean bean) {
        // Only properties present on the DTO are copied. Under MyBatis-Plus's default strategy,
        // updateById writes only non-null fields, so everything else stays unchanged.
        DzyResource resource = BeanUtil.copyProperties(dto, DzyResource.class);
        resourceService.updateById(resource);
        return ApiResp.respOK("操作成功");
    }

    /**
     * @Description: 获取 导师大咖 分类列表
     */
    @GetMapping(value = "/category/page")
    public ApiResp<List<DzyResourceCategoryVO>> categoryPage(PageDTO dto, TokenBean bean) {
        // No order clause is applied, so the row order within a page is left to the database.
        Page<DzyResourceCategory> page = resourceCategoryService.page(
                dto.pageObj(),
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .likeColumns(dto, DzyResourceCategory::getName)
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<DzyResourceCategory> records = page.getRecords();
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(records, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * @Description: 获取 一级导师大咖 分类列表 基础格式
     */
    @GetMapping(value = "/category/one/list")
    public ApiResp<List<DzyResourceCategoryVO>> categoryOneList(){
        // Keeps only categories whose parentId is null or an empty string.
        List<DzyResourceCategory> list = resourceCategoryService.list(
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .and(w -> w.isNull(DzyResourceCategory::getParentId).or().eq(DzyResourceCategory::getParentId, ""))
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(list, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos);
    }

    /**
     * @Description: 获取 导师大咖 分类列表
     */
    @GetMapping(value = "/category/list")
    public ApiResp<List<DzyResourceCategoryVO>> categoryList(String parentId) {
        // Returns the direct children of the given parentId. Top-level categories come from
        // categoryOneList instead.
        List<DzyResourceCategory> list = resourceCategoryService.list(
                new TLambdaQueryWrapper<DzyResourceCategory>()
                        .eq(DzyResourceCategory::getParentId, parentId)
                        .eq(DzyResourceCategory::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );
        List<DzyResourceCategoryVO> vos = BeanUtil.copyToList(list, DzyResourceCategoryVO.class);
        return ApiResp.respOK(vos);
    }


    /**
     * @Description: 编辑 导师大咖 分类信息
     */
    @PostMapping(value = "/category/edit")
    public ApiResp<String> categoryEdit(@Valid @RequestBody DzyResourceCategoryDTO dto, TokenBean bean) {
        // Same save pattern as edit: the category is marked systemized and stamped with the
        // caller's creator fields before saveOrUpdate.
        DzyResourceCategory resourceCategory = BeanUtil.copyProperties(dto, DzyResourceCategory.class);
        resourceCategory.setCreatorUserId(bean.getId());
        resourceCategory.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        resourceCategory.setCreatorUserName(bean.getExtra());
        resourceCategoryService.saveOrUpdate(resourceCategory);
        return ApiResp.respOK("操作成功");
    }

    /**
     * @Description: 删除 导师大咖 分类信息
     */
    @PostMapping(value = "/category/delete")
    public ApiResp<String> categoryDelete(@Valid @RequestBody IdDTO dto, TokenBean bean) {
        // The entity holds only the id from IdDTO plus the deleted flag. Under the default
        // non-null strategy, the update changes just that flag.
        DzyResourceCategory resourceCategory = BeanUtil.copyProperties(dto, DzyResourceCategory.class);
        resourceCategory.setIsDeleted(DzyConstantConfig.IS_DELETED);
        resourceCategoryService.updateById(resourceCategory);
        return ApiResp.respOK("删除成功");
    }
}
