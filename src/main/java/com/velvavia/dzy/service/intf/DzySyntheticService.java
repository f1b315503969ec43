package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySynthetic;

/**
 * <p>
 * 联合试卷表 服务类
 * </p>
 *
 */
public interface DzySyntheticService extends IService<DzySynthetic> {

}
