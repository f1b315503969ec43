package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyClassTeacherRx;

/**
 * <p>
 * 班级与老师关联表 服务类
 * </p>
 *
 */
public interface DzyClassTeacherRxService extends IService<DzyClassTeacherRx> {

}
