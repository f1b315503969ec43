package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySale;

/**
 * <p>
 * 销售人员表 服务类
 * </p>
 *
 */
public interface DzySaleService extends IService<DzySale> {

}
