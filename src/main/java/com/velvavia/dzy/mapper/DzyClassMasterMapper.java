package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyClassMaster;

/**
 * <p>
 * 班主任表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassMasterMapper extends BaseMapper<DzyClassMaster> {

}
