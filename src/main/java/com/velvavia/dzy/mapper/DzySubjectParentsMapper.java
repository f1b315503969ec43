package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;

/**
 * <p>
 * 科目表 Mapper 接口
 * </p>
 *
 */
public interface DzySubjectParentsMapper extends BaseMapper<DzySubjectParents> {

}
