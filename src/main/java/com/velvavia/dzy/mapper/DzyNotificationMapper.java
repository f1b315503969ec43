package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyNotification;

/**
 * <p>
 * 通知表 Mapper 接口
 * </p>
 *
 */
public interface DzyNotificationMapper extends BaseMapper<DzyNotification> {

}
