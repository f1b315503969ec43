package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyTeacherSubjectRx;

/**
 * <p>
 * 老师的课程表 服务类
 * </p>
 *
 */
public interface DzyTeacherSubjectRxService extends IService<DzyTeacherSubjectRx> {

}
