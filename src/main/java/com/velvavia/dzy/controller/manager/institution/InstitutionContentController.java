/*
 * Handles content management for one institution. It lists the institution's non-system content
 * with attached resources, pages comments and soft-deletes them, and creates or updates content
 * with attachment rules per content type. Updates also replace the content's resource links, and
 * content can be soft-deleted or fetched as a detail. Content and content-resource links carry a
 * systemized flag, and the listing and edit paths touch only rows marked IS_NOT_SYSTEMIZED. Edit
 * saves the content before its links because the link rows need the content id.
 */
package com.velvavia.dzy.controller.manager.institution;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCommentMapper;
import com.velvavia.dzy.mapper.DzyResourceMapper;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.pojos.dto.base.DzyContentDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformContentPageDTO;
import com.velvavia.dzy.pojos.vo.ContentCommentPageVo;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;
import com.velvavia.dzy.service.impl.DzyContentResourceRxServiceImpl;
import com.velvavia.dzy.service.impl.DzyContentServiceImpl;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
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
 * 前端console: 机构端内容管理
 *
 */
@RestController
@RequestMapping("/manager/institution/content")
@RoleAuthority(value = "content", group = "institution", platform = "web")
public class InstitutionContentController {

    /**
     * Provides content paging, lookups, saves and comment paging.
     */
    @Resource
    DzyContentServiceImpl dzyContentService;

    @Resource
    DzyUserServiceImpl userService;

    /**
     * Reads and batch-writes the rows that link content to resources.
     */
    @Resource
    DzyContentResourceRxServiceImpl dzyContentResourceRxService;

    @Resource
    DzyCommentMapper dzyCommentMapper;

    @Resource
    DzyResourceMapper dzyResourceMapper;

    /**
     * 分页
     */
    @GetMapping(value = "/page")
    public ApiResp<List<DzyContentVO>> page(PlatformContentPageDTO dto, String institutionId) {
        //根据机构id查询机构
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        // Throws when no institution exists for the given id, before any content is queried.
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // The section and type filters apply only when the request supplies them; with neither
        // set, every active non-system content of the institution is listed.
        Page<DzyContent> page = dzyContentService.page(dto.pageObj(), new TLambdaQueryWrapper<DzyContent>()
                .likeColumns(dto, DzyContent::getName)
                .eq(StrUtil.isNotBlank(dto.getSectionId()), DzyContent::getSectionId, dto.getSectionId())
                .eq(ObjectUtil.isNotNull(dto.getContentType()), DzyContent::getContentType, dto.getContentType())
                .eq(DzyContent::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                .eq(DzyContent::getInstitutionId, dzyInstitution.getId())
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DaoBase::getCreateTime)
        );
        List<DzyContent> records = page.getRecords();
        //一个将具有相同属性和方法的旧对象集合复制到新对象集合的方法
        List<DzyContentVO> vos = BeanUtil.copyToList(records, DzyContentVO.class);
        // For each content item, the code loads its active non-system link rows and then the
        // resource rows they point to.
        if (CollUtil.isNotEmpty(vos)) {
            for (DzyContentVO cv : vos) {
                List<DzyContentResourceRx> rxlist = dzyContentResourceRxService.list(new LambdaQueryWrapper<DzyContentResourceRx>()
                        .eq(DzyContentResourceRx::getContentId, cv.getId())
                        .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                List<String> resourceIds = rxlist.stream().map(DzyContentResourceRx::getResourceId).collect(Collectors.toList());
                // When there are no links, no batch select runs and the VO keeps the resources
                // value it got from the copy.
                if (CollUtil.isNotEmpty(resourceIds)) {
                    // selectBatchIds returns only the rows that exist, so a link to a missing
                    // resource adds nothing.
                    List<DzyResource> dzyResources = dzyResourceMapper.selectBatchIds(resourceIds);
                    cv.setResources(BeanUtil.copyToList(dzyResources, DzyResourceVO.class));
                }
            }
        }
        // The VO list matches the page records one to one, and the total is that of the content
        // query.
        return ApiResp.respOK(vos, page.getTotal());
    }

    /**
     * 内容评论管理分页
     */

    @GetMapping(value = "/comment/page")
    public ApiResp<List<ContentCommentPageVo>> commentPage(IdPageDTO dto) {
        // All comment filtering and paging happens in the content service.
        Page<ContentCommentPageVo> page = dzyContentService.commentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 评论删除
     */
    @PostMapping(value = "/comment/del")
    public ApiResp<String> commentDel(@RequestBody @Valid IdDTO dto) {
        // The entity argument is null, so only is_deleted is set, on the rows the wrapper matches
        // by id. An id that matches nothing updates zero rows and still returns OK.
        dzyCommentMapper.update(null, new UpdateWrapper<DzyComment>().eq("id", dto.getId()).set("is_deleted", DzyConstantConfig.IS_DELETED));
        return ApiResp.respOK("");
    }
    /**
     * 修改编辑
     *
     * @param dto  {@link DzyContentDTO}
     * @param bean {@link TokenBean}
     * @return {@link ApiResp<String>}
     */
    @PostMapping(value = "/edit")
    public ApiResp<String> edit(@Valid @RequestBody DzyContentDTO dto, TokenBean bean) {
        DzyInstitution dzyInstitution = userService.getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        // Only the institution's root user may edit its content; anyone else gets the same message
        // as for a missing institution.
        Validator.validateEqual(dzyInstitution.getRootUserId(), bean.getId(), "机构不存在");
        // An empty id means create, so old stays null; any other id loads the existing row.
        DzyContent old = StrUtil.isEmpty(dto.getId()) ? null : dzyContentService.getById(dto.getId());
        // On update, the stored content must belong to this institution; otherwise the request
        // fails with "内容不存在".
        Validator.validateTrue(old == null || dzyInstitution.getId().equals(old.getInstitutionId()), "内容不存在");

        // Online-class content needs at least one resource id, while documents and all other types
        // need text data or resource ids. For example, a document with data "x" and no resources
        // passes, but an online class with only data fails.
        if (dto.getContentType().equals(DzyConstantConfig.CONTENT_TYPE_ONLINE_CLASS)) {
            // 如果内容类型为2：网课
            Validator.validateFalse(CollUtil.isEmpty(dto.getResourceIdList()), "网课类型的内容需要上传附件");
        } else if (dto.getContentType().equals(DzyConstantConfig.CONTENT_TYPE_DOCUMENT)) {
            // 如果内容类型为1：上课文件
            Validator.validateFalse(StrUtil.isEmpty(dto.getData()) && CollUtil.isEmpty(dto.getResourceIdList()), "上课文件类型的内容需要填写资源内容或附件");
        } else {
            // 其他内容类型：知识点
            Validator.validateFalse(StrUtil.isEmpty(dto.getData()) && CollUtil.isEmpty(dto.getResourceIdList()), "知识点视频的内容需要填写资源内容或附件");
        }

        // After the copy, the institution, creator and systemized fields are overwritten, so those
        // values always come from the server side and not from the request.
        DzyContent content = BeanUtil.copyProperties(dto, DzyContent.class);

        content.setInstitutionId(dzyInstitution.getId());
        content.setCreatorUserId(bean.getId());
        content.setCreatorUserName(bean.getExtra());
        content.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
        // saveOrUpdate inserts when the id is empty and updates otherwise, and after an insert the
        // generated id is filled into content for the link rows below.
        dzyContentService.saveOrUpdate(content);

        // 关联资源
        List<DzyContentResourceRx> addOrDeleteList = CollUtil.newArrayList();
        List<String> resourceIdList = dto.getResourceIdList();

        if (CollUtil.isNotEmpty(resourceIdList)) {
            // The new link rows carry no id, so the batch save inserts them as fresh rows.
            resourceIdList.forEach(resourceId -> {
                DzyContentResourceRx rx = new DzyContentResourceRx();
                rx.setContentId(content.getId());
                rx.setResourceId(resourceId);
                rx.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
                addOrDeleteList.add(rx);
            });
        }
        // On update, the existing active links are flagged deleted and added to the same batch. If
        // the content linked A and B and the request lists B and C, new rows for B and C are
        // inserted and the old A and B rows are marked deleted, leaving B and C active.
        if (StrUtil.isNotEmpty(dto.getId())) {
            // 找到该内容以及所关联的所有资源,
            List<DzyContentResourceRx> rxlist = dzyContentResourceRxService.list(new LambdaQueryWrapper<DzyContentResourceRx>()
                    .eq(DzyContentResourceRx::getContentId, content.getId())
                    .eq(DzyContentResourceRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // 逻辑删除
            rxlist.forEach(rx -> rx.setIsDeleted(DzyConstantConfig.IS_DELETED));
            // 将原有资源关联清空，替换新的资源
            addOrDeleteList.addAll(rxlist);
        }
        //只要不为空，全部更新
        if (CollUtil.isNotEmpty(addOrDeleteList)) {
            // One batch inserts the rows that have no id and updates the rows that do, covering
            // both the new links and the links being deleted.
            dzyContentResourceRxService.saveOrUpdateBatch(addOrDeleteList);
        }

        return ApiResp.respOK("");
    }

    /**
     * 内容逻辑删除
     *
     * @param idDTO {@link IdDTO}
     * @param bean  {@link TokenBean}
     * @return {@link ApiResp<String>}
     */
    @PostMapping(value = "/delete")
    public ApiResp<String> delete(@Valid @RequestBody IdDTO idDTO, TokenBean bean) {
        DzyContent old = dzyContentService.getById(idDTO.getId());
        // Ownership is checked against the institution resolved from the caller's token, and a
        // missing row gives the same message as a foreign one.
        Validator.validateTrue(old != null && userService.userInstitutionId(bean).getId().equals(old.getInstitutionId()), "内容不存在");
        // Only the id is copied from the request, so the entity carries just the id and the
        // deleted flag.
        DzyContent content = BeanUtil.copyProperties(idDTO, DzyContent.class);
        content.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyContentService.updateById(content);
        return ApiResp.respOK("");
    }

    /**
     * 内容详情
     */
    @GetMapping(value = "/detail")
    public ApiResp<DzyContentVO> detail(@Valid IdDTO dto) {
        DzyContent content = dzyContentService.getById(dto.getId());
        // The VO is a plain field copy of the content, and unlike the page endpoint, its resources
        // are not loaded here.
        DzyContentVO vo = BeanUtil.copyProperties(content, DzyContentVO.class);
        return ApiResp.respOK(vo);
    }
}
