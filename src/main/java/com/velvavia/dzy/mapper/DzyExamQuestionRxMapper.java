/*
 * Adds queries on exam-to-question link rows to the inherited MyBatis-Plus CRUD; three of them
 * look up by a single id string, and selectId takes a caller-built condition wrapper.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.vo.GetZqlVo;
import com.velvavia.dzy.pojos.vo.QuestionsVo;
import com.velvavia.dzy.pojos.vo.SectionsVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 试卷与试题关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyExamQuestionRxMapper extends BaseMapper<DzyExamQuestionRx> {

    List<QuestionsVo> groupTj(@Param("id") String id,@Param("studentUserId") String studentUserId);

    List<GetZqlVo> getUser(@Param("id") String id);

    List<SectionsVo> userCount(@Param("id") String id);

    /**
     * 查询试卷问题id合集
     * @param qw 问题条件
     * @return Id列表
     */
    List<String> selectId(@Param("ew") QueryWrapper<DzyExamQuestionRx> qw);
}
