package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyTeacherCourseRx;

/**
 * <p>
 * 教师班级课程表  关联表 服务类
 * </p>
 *
 */
public interface DzyTeacherCourseRxService extends IService<DzyTeacherCourseRx> {

}
