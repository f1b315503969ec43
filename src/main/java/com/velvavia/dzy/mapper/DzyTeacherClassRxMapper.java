package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;

/**
 * <p>
 * 教师班级表 Mapper 接口
 * </p>
 *
 */
public interface DzyTeacherClassRxMapper extends BaseMapper<DzyTeacherClassRx> {

}
