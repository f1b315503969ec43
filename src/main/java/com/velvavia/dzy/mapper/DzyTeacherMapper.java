package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacher;

/**
 * <p>
 * 老师账号表 Mapper 接口
 * </p>
 *
 */
public interface DzyTeacherMapper extends BaseMapper<DzyTeacher> {

}
