package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroup;

/**
 * <p>
 * 试题组合表 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionGroupMapper extends BaseMapper<DzyQuestionGroup> {

}
