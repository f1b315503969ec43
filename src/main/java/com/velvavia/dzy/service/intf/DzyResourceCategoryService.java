package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyResourceCategory;

/**
 * <p>
 * 资源分类表 服务类
 * </p>
 *
 */
public interface DzyResourceCategoryService extends IService<DzyResourceCategory> {

}
