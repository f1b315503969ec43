package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;

/**
 * <p>
 * 内容项与资源关联表 服务类
 * </p>
 *
 */
public interface DzyContentResourceRxService extends IService<DzyContentResourceRx> {

}
