package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;

/**
 * <p>
 * 科目表(目前作用只科目名称) Mapper 接口
 * </p>
 *
 */
public interface DzySubjectParentMapper extends BaseMapper<DzySubjectParent> {

}
