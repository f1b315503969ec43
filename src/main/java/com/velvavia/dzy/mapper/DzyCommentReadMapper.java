package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyCommentRead;

/**
 * <p>
 * 评阅信息 Mapper 接口
 * </p>
 *
 */
public interface DzyCommentReadMapper extends BaseMapper<DzyCommentRead> {

}
