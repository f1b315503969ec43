/*
 * Serves online-class content to students: paging comments on one item, paging the content a
 * student may see, loading one item's detail, and collecting a section's video resources.
 * Visibility is the same in each student-facing query: a row counts if it belongs to the student's
 * institution or is marked systemized. The institution id always comes from dzyUserInfoService
 * using the student user id. Contents reach their files through DzyContentResourceRx link rows,
 * which hold resource ids that are then loaded as DzyResource. Loading a detail also writes back
 * an incremented view count.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyContentMapper;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformContentPageDTO;
import com.velvavia.dzy.pojos.vo.ContentCommentPageVo;
import com.velvavia.dzy.pojos.vo.base.DzyCommentVO;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.intf.DzyContentService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 内容(DzyContent)表服务实现类
 *
 */
@Service
public class DzyContentServiceImpl extends ServiceImpl<DzyContentMapper, DzyContent> implements DzyContentService {

    /**
     * Resolves a student's institution id, and checks access before the online-class page is
     * built.
     */
    @Resource
    DzyUserInfoService dzyUserInfoService;

    /**
     * Supplies the comment list that getOnlineClassDetail attaches to the returned VO.
     */
    @Resource
    DzyCommentServiceImpl dzyCommentService;

    /**
     * Link rows between a content id and its resource ids, read by both the detail and the video
     * methods.
     */
    @Autowired
    private DzyContentResourceRxServiceImpl dzyContentResourceRxServiceImpl;

    @Autowired
    private DzyResourceServiceImpl dzyResourceServiceImpl;

    /**
     * Unlike getOnlineClassDetail, this filters comments only by target id, not by target type.
     */
    @Override
    public Page<ContentCommentPageVo> commentPage(IdPageDTO dto) {
        // Column names carry table aliases, so they have to match the aliases in the SQL behind
        // baseMapper.commentPage, which receives this wrapper.
        QueryWrapper<DzyComment> queryWrapper = new TQueryWrapper<DzyComment>()
                .eq("dcm.target_id",dto.getId())
                .eq("dcm.is_deleted",DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("dcm.create_time");
        // The DTO applies its search to these four joined text columns on the same wrapper, so
        // those conditions combine with the fixed filters above.
        dto.likeColumns(queryWrapper,"dcm.comment_content","du.name","di.institution_name","ds.class_name");
        return baseMapper.commentPage(dto.pageObj(), queryWrapper);
    }

    @Override
    public Page<DzyContentVO> onlineClassPage(PlatformContentPageDTO dto, String studentUserId) {

        // Validation runs before any lookup or query, so no page is built unless
        // onlineClassValidate returns.
        dzyUserInfoService.onlineClassValidate(studentUserId);
        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);

        // Section and type filters are added only when the DTO value is non-blank or non-null. The
        // institution-or-systemized test sits inside and(...) so it is wrapped in parentheses;
        // written flat, A AND B OR C would return every systemized row, including deleted ones and
        // rows from other sections.
        Page<DzyContent> page = page(dto.pageObj(),
                new TLambdaQueryWrapper<DzyContent>()
                        .likeColumns(dto, DzyContent::getName)
                        .eq(StrUtil.isNotBlank(dto.getSectionId()),DzyContent::getSectionId, dto.getSectionId())
                        .eq(ObjectUtil.isNotNull(dto.getContentType()),DzyContent::getContentType, dto.getContentType())
                        .and(query -> query.eq(DzyContent::getInstitutionId, institutionId)
                                .or(orQuery -> orQuery.eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)))
                        .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzyContent::getCreateTime)
        );

        List<DzyContent> records = page.getRecords();
        List<DzyContentVO> vos = BeanUtil.copyToList(records, DzyContentVO.class);
        // Only records and total are carried over. Current page and size on pageVO stay at the new
        // Page's defaults.
        Page<DzyContentVO> pageVO = new Page<>();
        pageVO.setRecords(vos);
        pageVO.setTotal(page.getTotal());
        return pageVO;
    }

    @Override
    public DzyContentVO getOnlineClassDetail(String onlineClassId) {

        DzyContent dzyContent = getById(onlineClassId);

        // Every detail call counts as one view. The stored count is the value just read plus one,
        // so 41 is written back as 42 before the comments are loaded.
        dzyContent.setViewCount(dzyContent.getViewCount()+1);
        updateById(dzyContent);

        DzyContentVO vo = BeanUtil.copyProperties(dzyContent, DzyContentVO.class);
        // Restricts comments to the online-class target type as well as the target id, newest
        // first.
        List<DzyComment> list = dzyCommentService.list(
                new TLambdaQueryWrapper<DzyComment>()
                        .eq(DzyComment::getTargetId,onlineClassId)
                        .eq(DzyComment::getTargetType, DzyConstantConfig.COMMENT_TARGET_TYPE_ONLINE_CLASS)
                        .eq(DzyComment::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzyComment::getCreateTime)
        );
        // Link rows are sorted newest first, but that order is not passed on to listByIds below.
        List<DzyContentResourceRx> listRx = dzyContentResourceRxServiceImpl.list(
                new TLambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DzyContentResourceRx::getContentId,onlineClassId)
                        .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .orderByDesc(DzyContentResourceRx::getCreateTime)
        );
        List<String> resourceIds = listRx.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
        if (!resourceIds.isEmpty()) {
            // Only one path is exposed: that of the first element listByIds returns. With no link
            // rows, data keeps whatever BeanUtil copied from the entity.
            vo.setData(dzyResourceServiceImpl.listByIds(resourceIds).get(0).getPath());
        }

        List<DzyCommentVO> vos = BeanUtil.copyToList(list, DzyCommentVO.class);
        vo.setComments(vos);
        return vo;
    }

    /**
     * Returns null when the section has no visible video content. Returns an empty list when
     * contents exist but none yields a visible resource.
     */
    @Override
    public List<DzyResourceVO> getVideosBySectionId(String studentUserId, String sectionId) {

        String institutionId = dzyUserInfoService.getInstitutionId(studentUserId);

        List<DzyContent> list = this.list(
                new TLambdaQueryWrapper<DzyContent>()
                        .eq(DzyContent::getSectionId, sectionId)
                        .eq(DzyContent::getContentType, DzyConstantConfig.CONTENT_TYPE_VIDEO)
                        .eq(DzyContent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .and(query -> query.eq(DzyContent::getInstitutionId, institutionId)
                                .or(orQuery -> orQuery.eq(DzyContent::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)))
                        .orderByDesc(DzyContent::getCreateTime)
        );
        if(CollUtil.isEmpty(list)){
            return null;
        }
        List<DzyResourceVO> resourceVos = new ArrayList<>();
        // Runs up to two queries for each content item, one for link rows and one for resources,
        // so 5 contents can cost 10 extra queries.
        list.forEach(content -> {
            List<DzyContentResourceRx> listRx = dzyContentResourceRxServiceImpl.list(
                    new TLambdaQueryWrapper<DzyContentResourceRx>()
                            .eq(DzyContentResourceRx::getContentId,content.getId())
                            .eq(DzyContentResourceRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .and(andQuery->andQuery
                                    .eq(DzyContentResourceRx::getInstitutionId, institutionId)
                                    .or(orQuery -> orQuery.eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)))
            );
            List<String> resourceIds = listRx.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
            if (resourceIds.isEmpty()) {
                // A return inside forEach skips only this content and moves on to the next one.
                return;
            }

            // Resources are filtered a third time by deletion flag and visibility, so linked but
            // hidden resources drop out.
            List<DzyResource> listResources = dzyResourceServiceImpl.list(
                    new TLambdaQueryWrapper<DzyResource>()
                            .in(DzyResource::getId, resourceIds)
                            .eq(DzyResource::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .and(andQuery->andQuery
                                    .eq(DzyResource::getInstitutionId, institutionId)
                                    .or(orQuery -> orQuery.eq(DzyResource::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)))
            );
            if(CollUtil.isNotEmpty(listResources)){
                // Output follows content order, newest first; resources within one content come in
                // database order.
                resourceVos.addAll(BeanUtil.copyToList(listResources, DzyResourceVO.class));
            }
        });
        return resourceVos;
    }
}
