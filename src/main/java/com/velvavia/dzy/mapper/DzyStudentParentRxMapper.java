package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyStudentParentRx;

/**
 * <p>
 * 学生家长关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyStudentParentRxMapper extends BaseMapper<DzyStudentParentRx> {

}
