package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.vo.model.ShowVo;
import com.velvavia.dzy.pojos.vo.user.ClassUserIdsVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生表 Mapper 接口
 * </p>
 *
 */
public interface DzyStudentMapper extends BaseMapper<DzyStudent> {

    /**
     * 查询机构营销课程
     */
    List<ShowVo> saleInstitutionStudent(@Param(Constants.WRAPPER) LambdaQueryWrapper<DzyStudent> dzyStudentQueryWrapper);

    //班级学生数量（定员数、拟入班）
    List<ClassUserIdsVo> quantityCount(@Param(Constants.WRAPPER)QueryWrapper<DzyStudent> ew);
}
