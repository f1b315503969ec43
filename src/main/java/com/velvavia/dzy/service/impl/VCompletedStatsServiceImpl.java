package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.VCompletedStatsMapper;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.service.intf.VCompletedStatsService;

import org.springframework.stereotype.Service;

/**
* @description 针对表【v_completed_stats(试卷完成情况视图)】的数据库操作Service实现
*/
@Service
public class VCompletedStatsServiceImpl extends ServiceImpl<VCompletedStatsMapper, VCompletedStats>
    implements VCompletedStatsService {

}
