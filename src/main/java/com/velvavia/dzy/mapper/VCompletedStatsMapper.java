package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.VCompletedStats;

/**
 * <p>
 *  累计完成量 Mapper 接口
 * </p>
 *
 */
public interface VCompletedStatsMapper extends BaseMapper<VCompletedStats> {

}
