package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.vo.StudentExamRxInfoVO;
import com.velvavia.dzy.pojos.vo.StudentExamRxSectionInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生考试成绩表 Mapper 接口
 * </p>
 *
 */
public interface DzyStudentExamRxMapper extends BaseMapper<DzyStudentExamRx> {

    /**
     * 测试  分页
     */
    Page<StudentExamRxInfoVO> examRxPage(@Param("pageObj") Page<Object> pagePara,
                                         @Param(Constants.WRAPPER)QueryWrapper<DzyExam> dzyStudentExamRxQueryWrapper);
    /**
     * 测试 章节
     */
    List<StudentExamRxSectionInfoVO> examSectionPage(@Param(Constants.WRAPPER)QueryWrapper<DzyExam> dzyStudentExamRxQueryWrapper);

}
