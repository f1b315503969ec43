package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassMaster;

/**
 * <p>
 * 班主任表 服务类
 * </p>
 *
 */
public interface DzyClassMasterService extends IService<DzyClassMaster> {

}
