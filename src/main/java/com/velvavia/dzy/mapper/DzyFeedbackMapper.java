package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyFeedback;
import com.velvavia.dzy.pojos.vo.DzyFeedbackPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统反馈 Mapper 接口
 * </p>
 *
 */
public interface DzyFeedbackMapper extends BaseMapper<DzyFeedback> {

    /**
     * 系统反馈分页列表
     *
     * @param pageInfo 分页数据
     * @param ew       查询条件
     * @return 分页数据
     */
    Page<DzyFeedbackPageVo> page(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyFeedback> ew);
}
