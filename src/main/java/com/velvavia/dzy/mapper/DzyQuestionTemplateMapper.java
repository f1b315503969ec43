package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionTemplate;

/**
 * <p>
 * 题型定义表 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionTemplateMapper extends BaseMapper<DzyQuestionTemplate> {

}
