package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyParent;

/**
 * <p>
 * 家长表 Mapper 接口
 * </p>
 *
 */
public interface DzyParentMapper extends BaseMapper<DzyParent> {

}
