package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.pojos.dao.VCourseComplete;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * VIEW Mapper 接口
 * </p>
 *
 */
public interface VCourseCompleteMapper extends BaseMapper<VCourseComplete> {

    /**
     * 获取图表数据
     */
    List<VCompletedStats> tu(
            @Param(Constants.WRAPPER) QueryWrapper<VCourseComplete> ew);
}
