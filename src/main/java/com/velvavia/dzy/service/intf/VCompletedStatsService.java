package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.VCompletedStats;

/**
 * <p>
 * 累计完成量 服务类
 * </p>
 *
 */
public interface VCompletedStatsService extends IService<VCompletedStats> {

}
