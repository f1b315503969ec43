package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.vo.ContentCommentPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 内容表 Mapper 接口
 * </p>
 *
 */
public interface DzyContentMapper extends BaseMapper<DzyContent> {
    /**
     * 分页获取评论列表
     *
     * @param pageInfo     page info
     * @param commentQuery 评论query
     * @return {@link Page }<{@link ContentCommentPageVo }>
     */
    Page<ContentCommentPageVo> commentPage(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyComment> commentQuery);
}
