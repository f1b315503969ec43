package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherCourseRx;

/**
 * <p>
 * 教师班级课程表  关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyTeacherCourseRxMapper extends BaseMapper<DzyTeacherCourseRx> {

}
