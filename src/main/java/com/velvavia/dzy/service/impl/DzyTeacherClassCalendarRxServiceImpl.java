package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.service.intf.DzyTeacherClassCalendarRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 教师所在课堂 关联 日程 服务实现类
 * </p>
 *
 */
@Service
public class DzyTeacherClassCalendarRxServiceImpl extends ServiceImpl<DzyTeacherClassCalendarRxMapper, DzyTeacherClassCalendarRx> implements DzyTeacherClassCalendarRxService {

}
