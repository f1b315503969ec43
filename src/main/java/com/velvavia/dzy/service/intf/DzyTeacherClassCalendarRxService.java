package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;

/**
 * <p>
 * 教师班级课程额外排班表 修改需分析 通知学生及其家长的关联表 服务类
 * </p>
 *
 */
public interface DzyTeacherClassCalendarRxService extends IService<DzyTeacherClassCalendarRx> {

}
