package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyClassNotificationRx;

/**
 * <p>
 * 班级与通知关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassNotificationRxMapper extends BaseMapper<DzyClassNotificationRx> {

}
