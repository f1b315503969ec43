package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyCalendar;

/**
 * <p>
 * 日历表 服务类
 * </p>
 *
 */
public interface DzyCalendarService extends IService<DzyCalendar> {

}
