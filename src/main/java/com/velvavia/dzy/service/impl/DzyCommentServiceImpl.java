/*
 * Serves comments on online classes through two operations. The paged listing adds the viewing
 * user's institution and each commenter's name to every comment. The add operation sets the
 * author, target type and comment type. Listing runs three lookups in order: the caller's
 * institution, one page of comments, and then all commenters on that page in a single query.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCommentMapper;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.base.DzyCommentDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyCommentVO;
import com.velvavia.dzy.service.intf.DzyCommentService;
import com.velvavia.dzy.service.intf.DzyUserService;
import com.velvavia.util.pojos.DaoBase;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DzyCommentServiceImpl extends ServiceImpl<DzyCommentMapper, DzyComment>
    implements DzyCommentService {

    /** 用户信息 */
    @Resource
    DzyUserInfoService dzyUserInfoService;
    /** 机构 */
    @Resource
    DzyInstitutionServiceImpl dzyInstitutionService;
    /** 用户 */
    @Resource
    DzyUserService dzyUserService;


    /**
     * Lists one page of non-deleted online-class comments for target dto.getId(), newest first.
     * The institution name and id come from the requesting user, not from the comments, and the
     * same values are set on every result.
     */
    @Override
    public Page<DzyCommentVO> getOnlineClassComment(IdPageDTO dto, String userId) {
        // 获取机构id
        String institutionId = dzyUserInfoService.getInstitutionId(userId);
        DzyInstitution institution = dzyInstitutionService.getById(institutionId);
        // 分页获取评论
        Page<DzyComment> page = this.page(dto.pageObj(), new TLambdaQueryWrapper<DzyComment>()
                .eq(DzyComment::getTargetId, dto.getId())
                .eq(DzyComment::getTargetType, DzyConstantConfig.COMMENT_TARGET_TYPE_ONLINE_CLASS)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyComment::getCreateTime)
        );
        // 转换为VO并获取评论用户id
        List<DzyCommentVO> vos = BeanUtil.copyToList(page.getRecords(), DzyCommentVO.class);
        // Collects the commenter ids of this page. An empty page returns early with a new Page
        // whose total is 0 instead of the query's total.
        List<String> userIds = CollUtil.getFieldValues(vos, "commentUserId", String.class);
        if (CollUtil.isEmpty(userIds)){
            return new Page<>();
        }
        List<DzyUser> users = dzyUserService.list(new TLambdaQueryWrapper<DzyUser>()
                .in(DaoBase::getId, userIds)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        // Commenters are fetched in one IN query and indexed by id. Deleted or missing users leave
        // commentUserName as it was copied from the comment.
        Map<String, DzyUser> userMap = users.stream().collect(Collectors.toMap(DaoBase::getId, user -> user));

        vos.forEach(vo ->{
            vo.setInstitutionName(institution.getInstitutionName());
            vo.setInstitutionId(institutionId);
            DzyUser dzyUser = userMap.get(vo.getCommentUserId());
            if (dzyUser != null) {
                vo.setCommentUserName(dzyUser.getName());
            }
        });

        // Only records and total move to the result page; current and size keep the defaults of a
        // new Page.
        Page<DzyCommentVO> pageVO = new Page<>();
        pageVO.setRecords(vos);
        pageVO.setTotal(page.getTotal());
        return pageVO;
    }

    /**
     * Saves a new top-level online-class comment. The author is always the caller's userId, and
     * target type and comment type are forced whatever the dto held for them.
     */
    @Override
    public void addComment(DzyCommentDTO dto, String userId) {
        // 复制属性
        DzyComment comment = BeanUtil.copyProperties(dto, DzyComment.class);
        comment.setCommentUserId(userId);
        comment.setTargetType(DzyConstantConfig.COMMENT_TARGET_TYPE_ONLINE_CLASS);
        comment.setCommentType(DzyConstantConfig.COMMENT_TYPE_TOP);

        // save
        this.save(comment);
    }
}
