package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyResourceCategory;

/**
 * <p>
 * 资源分类表 Mapper 接口
 * </p>
 *
 */
public interface DzyResourceCategoryMapper extends BaseMapper<DzyResourceCategory> {

}
