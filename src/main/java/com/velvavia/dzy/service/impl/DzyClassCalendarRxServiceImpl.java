package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassCalendarRxMapper;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.service.intf.DzyClassCalendarRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 班级-日历 关系表 服务实现类
 * </p>
 *
 */
@Service
public class DzyClassCalendarRxServiceImpl extends ServiceImpl<DzyClassCalendarRxMapper, DzyClassCalendarRx> implements DzyClassCalendarRxService {

}
