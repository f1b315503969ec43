/*
 * A MyBatis-Plus service for notification records that inherits the generic CRUD methods of
 * ServiceImpl and adds no logic of its own.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyNotificationMapper;
import com.velvavia.dzy.pojos.dao.DzyNotification;
import com.velvavia.dzy.service.intf.DzyNotificationService;

import org.springframework.stereotype.Service;

@Service
public class DzyNotificationServiceImpl extends ServiceImpl<DzyNotificationMapper, DzyNotification> implements DzyNotificationService {
}
