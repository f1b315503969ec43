package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyComment;

/**
 * <p>
 * 评论表 Mapper 接口
 * </p>
 *
 */
public interface DzyCommentMapper extends BaseMapper<DzyComment> {

}
