package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyStudentParentRx;

/**
 * <p>
 * 学生家长关联表 服务类
 * </p>
 *
 */
public interface DzyStudentParentRxService extends IService<DzyStudentParentRx> {

}
