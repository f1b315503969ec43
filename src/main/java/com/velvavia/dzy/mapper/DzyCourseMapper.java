package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyCourse;

/**
 * <p>
 * 课程表 Mapper 接口
 * </p>
 *
 */
public interface DzyCourseMapper extends BaseMapper<DzyCourse> {

}
