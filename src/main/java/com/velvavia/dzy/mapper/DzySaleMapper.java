package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySale;

/**
 * <p>
 * 销售人员表 Mapper 接口
 * </p>
 *
 */
public interface DzySaleMapper extends BaseMapper<DzySale> {

}
