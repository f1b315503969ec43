/*
 * Declares the comment-table service: generic MyBatis-Plus CRUD plus paging and adding
 * online-class comments for a given user.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyComment;
import com.velvavia.dzy.pojos.dto.base.DzyCommentDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyCommentVO;

/**
 * <p>
 * 评论表 服务类
 * </p>
 *
 */
public interface DzyCommentService extends IService<DzyComment> {

    Page<DzyCommentVO> getOnlineClassComment(IdPageDTO dto, String userId);

    /**
     * Returns nothing, so callers get no id for the new comment.
     */
    void addComment(DzyCommentDTO dto, String userId);

}
