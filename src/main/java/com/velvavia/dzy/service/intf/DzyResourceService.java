package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyResource;

/**
 * <p>
 * 资源表 服务类
 * </p>
 *
 */
public interface DzyResourceService extends IService<DzyResource> {

}
