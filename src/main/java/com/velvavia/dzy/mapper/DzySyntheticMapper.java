package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySynthetic;

/**
 * <p>
 * 联合试卷表 Mapper 接口
 * </p>
 *
 */
public interface DzySyntheticMapper extends BaseMapper<DzySynthetic> {

}
