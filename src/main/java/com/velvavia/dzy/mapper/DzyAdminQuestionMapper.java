package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;

/**
 * <p>
 * adminuser 的试题表 Mapper 接口
 * </p>
 *
 */
public interface DzyAdminQuestionMapper extends BaseMapper<DzyAdminQuestion> {

}
