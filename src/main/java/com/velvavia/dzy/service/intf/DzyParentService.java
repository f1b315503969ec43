package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyParent;

/**
 * <p>
 * 家长表 服务类
 * </p>
 *
 */
public interface DzyParentService extends IService<DzyParent> {

}
