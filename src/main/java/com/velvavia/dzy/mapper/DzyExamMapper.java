package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.vo.ExercisesGetOneVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 试卷表 Mapper 接口
 * </p>
 *
 */
public interface DzyExamMapper extends BaseMapper<DzyExam> {
    /**
     * 获取我的所有试卷
     * @param pageInfo 分页信息
     * @param ew       查询条件
     * @return 分页数据
     */
    Page<ExercisesGetOneVo> getOne(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyStudentExamRx> ew);

    /**
     * 获取所有成员练习记录信息
     * @param pageInfo 分页信息
     * @param ew       查询条件
     * @return 分页数据
     */
    Page<MemberPageVo> gxhStuPage(@Param("pageObj") Page<Object> pageInfo, @Param("ew") QueryWrapper<DzyStudentExamRx> ew);

}
