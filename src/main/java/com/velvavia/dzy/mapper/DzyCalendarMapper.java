package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;

/**
 * <p>
 * 日历表 Mapper 接口
 * </p>
 *
 */
public interface DzyCalendarMapper extends BaseMapper<DzyCalendar> {

}
