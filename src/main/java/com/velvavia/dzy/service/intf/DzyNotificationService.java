package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyNotification;

/**
 * <p>
 * 通知表 服务类
 * </p>
 *
 */
public interface DzyNotificationService extends IService<DzyNotification> {

}
