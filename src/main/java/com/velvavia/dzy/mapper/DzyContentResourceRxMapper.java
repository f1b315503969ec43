package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;

/**
 * <p>
 * 内容项与资源关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyContentResourceRxMapper extends BaseMapper<DzyContentResourceRx> {

}
