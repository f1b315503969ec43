/*
 * Adds one listing query on institution rows to the inherited CRUD, filtered by a lambda-built
 * condition wrapper.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.vo.model.ShowVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 机构表 Mapper 接口
 * </p>
 *
 */
public interface DzyInstitutionMapper extends BaseMapper<DzyInstitution> {

    /**
     * The wrapper is bound as "ew", the name MyBatis-Plus uses for its condition placeholders.
     */
    List<ShowVo> saleInstitution(@Param("ew")LambdaQueryWrapper<DzyInstitution> queryWrap);

}
