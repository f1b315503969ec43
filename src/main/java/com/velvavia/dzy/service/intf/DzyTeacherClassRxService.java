package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;

/**
 * <p>
 * 教师班级表 服务类
 * </p>
 *
 */
public interface DzyTeacherClassRxService extends IService<DzyTeacherClassRx> {

}
