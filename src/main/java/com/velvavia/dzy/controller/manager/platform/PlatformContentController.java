/*
 * Serves the platform admin's content pages: paged content listing with linked resources, comment
 * paging and deletion, saving content together with its resource links, content deletion and
 * detail lookup. Every delete here is soft, setting is_deleted instead of removing rows. Listing
 * and saving read resource links through the same filter, systemized and not deleted, so links
 * that saving marks deleted drop out of later listings.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCommentMapper;
import com.velvavia.dzy.mapper.DzyResourceMapper;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dto.base.DzyContentDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformContentPageDTO;
import com.velvavia.dzy.pojos.vo.ContentCommentPageVo;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyContentResourceRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统管理 - 内容管理 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/manager/platform/content")
@RoleAuthority(group = "platform", platform = "web", value = "content")
public class PlatformContentController {

    @Resource
    DzyContentServiceImpl dzyContentService;
    @Resource
    DzyContentResourceRxServiceImpl dzyContentResourceRxService;
    @Resource
    DzyCommentMapper dzyCommentMapper;
    @Resource
    DzyResourceMapper dzyResourceMapper;

    /**
     * 内容分页
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyContentVO>> page(PlatformContentPageDTO dto) {
        // Name matching comes from likeColumns on the dto; section and content type filters apply
        // only when the dto supplies them, and results are limited to systemized, non-deleted
        // content, newest first.
        Page<DzyContent> page = dzyContentService.page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyContent>()
                        .likeColumns(dto, DzyContent::getName)
                        .eq(StrUtil.isNotBlank(dto.getSectionId()), DzyContent::getSectionId, dto.getSectionId())
                        .eq(ObjectUtil.isNotNull(dto.getContentType()), DzyContent::getContentType, dto.getContentType())
                        .eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzyContent::getCreateTime));
        List<DzyContent> records = page.getRecords();
        List<DzyContentVO> vos = BeanUtil.copyToList(records, DzyContentVO.class);
        if (CollUtil.isNotEmpty(vos)) {
            for (DzyContentVO cv : vos) {
                // Each content item costs one link query plus at most one resource batch query, so
                // a page of 10 items can add up to 20 queries.
                List<DzyContentResourceRx> rxlist = dzyContentResourceRxService.list(new LambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DzyContentResourceRx::getContentId, cv.getId())
                        .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                List<String> resourceIds = rxlist.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
                // The batch lookup runs only when at least one link exists, so selectBatchIds
                // never gets an empty id list.
                if (CollUtil.isNotEmpty(resourceIds)) {
                    List<DzyResource> dzyResources = dzyResourceMapper.selectBatchIds(resourceIds);
                    cv.setResources(BeanUtil.copyToList(dzyResources, DzyResourceVO.class));
                }
            }
        }
        // The total comes from the page query, not from vos.size(), so it counts every matching
        // row across all pages.
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 评论分页
     */
    @GetMapping("/comment/page")
    public ApiResp<List<ContentCommentPageVo>> commentPage(IdPageDTO dto) {
        // Query building and paging both happen inside the service.
        Page<ContentCommentPageVo> page = dzyContentService.commentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 评论删除
     */
    @PostMapping("/comment/del")
    public ApiResp<String> commentDel(@RequestBody @Valid IdDTO dto) {
        // Passing a null entity means the update writes only the is_deleted column; an id that
        // matches no comment updates zero rows and still returns success.
        dzyCommentMapper.update(null, new UpdateWrapper<DzyComment>()
                .eq("id", dto.getId())
                .set("is_deleted", DzyConstantConfig.IS_DELETED));
        return ApiResp.respOK("");
    }

    /**
     * 内容保存
     */
    @PostMapping("/edit")
    public ApiResp<String> edit(@Valid @RequestBody DzyContentDTO dto, TokenBean bean) {
        // Online classes need at least one resource id; document and any other type need either
        // data text or a resource. For example, a document with empty data and an empty resource
        // list fails.
        if (dto.getContentType().equals(DzyConstantConfig.CONTENT_TYPE_ONLINE_CLASS)) {
            Validator.validateFalse(CollUtil.isEmpty(dto.getResourceIdList()), "网课类型的内容需要上传附件");
        } else if (dto.getContentType().equals(DzyConstantConfig.CONTENT_TYPE_DOCUMENT)) {
            Validator.validateFalse(
                    StrUtil.isEmpty(dto.getData()) && CollUtil.isEmpty(dto.getResourceIdList()), "上课文件类型的内容需要填写资源内容或附件");
        } else {
            Validator.validateFalse(
                    StrUtil.isEmpty(dto.getData()) && CollUtil.isEmpty(dto.getResourceIdList()), "知识点视频的内容需要填写资源内容或附件");
        }

        // saveOrUpdate inserts when the id is empty and updates otherwise; after an insert
        // MyBatis-Plus fills content.getId(), which the link rows below rely on.
        DzyContent content = BeanUtil.copyProperties(dto, DzyContent.class);
        // The creator id and the extra field both come from the token bean.
        content.setCreatorUserId(bean.getId());
        content.setCreatorUserName(bean.getExtra());
        content.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        dzyContentService.saveOrUpdate(content);

        // New link rows are built without an id, so the batch below inserts them.
        List<DzyContentResourceRx> addOrDeleteList = CollUtil.newArrayList();
        List<String> resourceIdList = dto.getResourceIdList();
        if (CollUtil.isNotEmpty(resourceIdList)) {
            resourceIdList.forEach(resourceId -> {
                DzyContentResourceRx rx = new DzyContentResourceRx();
                rx.setContentId(content.getId());
                rx.setResourceId(resourceId);
                rx.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
                addOrDeleteList.add(rx);
            });
        }
        // Only edits of existing content load the current links. This query runs before the batch
        // save, so it cannot return the new rows. With existing links A and B and a request for A
        // and C, A and B are flagged deleted and fresh rows for A and C are inserted, all in one
        // batch.
        if (StrUtil.isNotEmpty(dto.getId())) {
            List<DzyContentResourceRx> rxlist = dzyContentResourceRxService.list(new LambdaQueryWrapper<DzyContentResourceRx>()
                    .eq(DzyContentResourceRx::getContentId, content.getId())
                    .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                    .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            rxlist.forEach(rx -> rx.setIsDeleted(DzyConstantConfig.IS_DELETED));
            addOrDeleteList.addAll(rxlist);
        }
        // Skips the batch when there is nothing to write, such as new content saved with no
        // resources.
        if (CollUtil.isNotEmpty(addOrDeleteList)) {
            dzyContentResourceRxService.saveOrUpdateBatch(addOrDeleteList);
        }

        return ApiResp.respOK("");
    }

    /**
     * 内容删除
     */
    @PostMapping("/delete")
    public ApiResp<String> delete(@Valid @RequestBody IdDTO dto, TokenBean bean) {
        // Only the id carries over from IdDTO. updateById writes non-null fields, so is_deleted is
        // the one column that changes; links and comments stay as they are.
        DzyContent content = BeanUtil.copyProperties(dto, DzyContent.class);
        content.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyContentService.updateById(content);
        return ApiResp.respOK("");
    }

    /**
     * 内容详情
     */
    @GetMapping("/detail")
    public ApiResp<DzyContentVO> detail(@Valid IdDTO dto) {
        // getById applies no is_deleted filter, and unlike page, this response does not fill in
        // the resources list.
        DzyContent content = dzyContentService.getById(dto.getId());
        DzyContentVO vo = BeanUtil.copyProperties(content, DzyContentVO.class);
        return ApiResp.respOK(vo);
    }

}
