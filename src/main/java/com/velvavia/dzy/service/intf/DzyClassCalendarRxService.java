package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;

/**
 * <p>
 * 班级与日历关联表 服务类
 * </p>
 *
 */
public interface DzyClassCalendarRxService extends IService<DzyClassCalendarRx> {

}
