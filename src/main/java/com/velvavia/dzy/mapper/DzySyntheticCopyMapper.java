package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySyntheticCopy;

/**
 * <p>
 * 联合试卷长者表 Mapper 接口
 * </p>
 *
 */
public interface DzySyntheticCopyMapper extends BaseMapper<DzySyntheticCopy> {

}
