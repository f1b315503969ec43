package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.VTeacherCourseStats;

/**
 * <p>
 * VIEW Mapper 接口
 * </p>
 *
 */
public interface VTeacherCourseStatsMapper extends BaseMapper<VTeacherCourseStats> {

}
