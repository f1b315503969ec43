package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;

/**
 * <p>
 * 课程与内容项关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyCourseContentRxMapper extends BaseMapper<DzyCourseContentRx> {

}
