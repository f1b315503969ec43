package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionOption;

/**
 * <p>
 * 试题选项表 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionOptionMapper extends BaseMapper<DzyQuestionOption> {

}
