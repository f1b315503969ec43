package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;

/**
 * <p>
 * 科目表(目前作用只科目名称) 服务类
 * </p>
 *
 */
public interface DzySubjectParentService extends IService<DzySubjectParent> {

}
