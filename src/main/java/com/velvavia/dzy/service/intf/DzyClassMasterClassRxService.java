package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;

/**
 * <p>
 * 班主任与班级关联表 服务类
 * </p>
 *
 */
public interface DzyClassMasterClassRxService extends IService<DzyClassMasterClassRx> {

}
