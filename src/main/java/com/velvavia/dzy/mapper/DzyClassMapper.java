package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.vo.ClassPageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 班级表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassMapper extends BaseMapper<DzyClass> {


    /**
     * 班级列表
     *
     * @param pageInfo 分页信息
     * @param ew       查询条件
     * @return 列表信息
     */
    Page<ClassPageVo> classPage(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyClass> ew);

    /**
     * 班主任列表
     *
     * @param pageInfo 分页数据
     * @param ew       查询条件
     * @return 列表信息
     */
    Page<ClassPageVo> classMasterPage(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyUser> ew);

    /**
     * The wrapper is bound as "ew", the name MyBatis-Plus expects for wrapper conditions. The
     * result is one String per row, not a single number.
     */
    List<String> quantityCount(@Param("ew") QueryWrapper<DzyUser> ew);


}
