package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroupQuestionRx;

/**
 * <p>
 * 试题分组与试题关联信息 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionGroupQuestionRxMapper extends BaseMapper<DzyQuestionGroupQuestionRx> {

}
