package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySubject;

/**
 * <p>
 * 课程表 Mapper 接口
 * </p>
 *
 */
public interface DzySubjectMapper extends BaseMapper<DzySubject> {

}
