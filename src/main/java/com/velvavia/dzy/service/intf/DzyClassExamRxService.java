package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassExamRx;

/**
 * <p>
 * 班级与试卷关联表 服务类
 * </p>
 *
 */
public interface DzyClassExamRxService extends IService<DzyClassExamRx> {

}
