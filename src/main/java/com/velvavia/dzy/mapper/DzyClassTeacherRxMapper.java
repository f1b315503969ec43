package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassTeacherRx;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 班级与老师关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyClassTeacherRxMapper extends BaseMapper<DzyClassTeacherRx> {

    /**
     * 班级老师关联列表(包含统计信息)
     * @param pageInfo 分页信息
     * @param ew       查询条件
     * @return 班级老师关联列表
     */
    Page<DzyClass> memberClassPage(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyClass> ew);


}
