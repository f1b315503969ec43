package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;

/**
 * <p>
 * 班级与日历关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassCalendarRxMapper extends BaseMapper<DzyClassCalendarRx> {

}
