package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyResource;

/**
 * <p>
 * 资源表 Mapper 接口
 * </p>
 *
 */
public interface DzyResourceMapper extends BaseMapper<DzyResource> {

}
