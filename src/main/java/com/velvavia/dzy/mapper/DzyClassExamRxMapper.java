package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyClassExamRx;

/**
 * <p>
 * 班级与试卷关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassExamRxMapper extends BaseMapper<DzyClassExamRx> {

}
