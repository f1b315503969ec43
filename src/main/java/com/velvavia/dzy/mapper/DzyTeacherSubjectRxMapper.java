package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherSubjectRx;

/**
 * <p>
 * 老师的课程表 Mapper 接口
 * </p>
 *
 */
public interface DzyTeacherSubjectRxMapper extends BaseMapper<DzyTeacherSubjectRx> {

}
