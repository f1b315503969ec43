/*
 * Provides the generic MyBatis-Plus save, query, update and remove operations for
 * DzyClassNotificationRx rows through DzyClassNotificationRxMapper, and adds no logic of its own.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassNotificationRxMapper;
import com.velvavia.dzy.pojos.dao.DzyClassNotificationRx;
import com.velvavia.dzy.service.intf.DzyClassNotificationRxService;

import org.springframework.stereotype.Service;

@Service
public class DzyClassNotificationRxServiceImpl extends ServiceImpl<DzyClassNotificationRxMapper, DzyClassNotificationRx>
    implements DzyClassNotificationRxService {

}
