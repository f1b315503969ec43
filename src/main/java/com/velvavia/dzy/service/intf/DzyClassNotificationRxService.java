package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassNotificationRx;

/**
 * <p>
 * 班级与通知关联表 服务类
 * </p>
 *
 */
public interface DzyClassNotificationRxService extends IService<DzyClassNotificationRx> {

}
