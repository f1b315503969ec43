package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;

/**
 * <p>
 * 班主任与班级关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassMasterClassRxMapper extends BaseMapper<DzyClassMasterClassRx> {


}
