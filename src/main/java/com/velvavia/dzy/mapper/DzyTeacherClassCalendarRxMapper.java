package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;

/**
 * <p>
 * 教师班级课程额外排班表 修改需分析 通知学生及其家长的关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyTeacherClassCalendarRxMapper extends BaseMapper<DzyTeacherClassCalendarRx> {

}
