package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.RankVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 教师账号表 Mapper 接口
 * </p>
 *
 */
public interface DzyUserMapper extends BaseMapper<DzyUser> {

    /**
     * 分页查询所有成员
     * @param p 分页参数
     * @param ew 查询条件
     * @return 成员列表vo
     */
    Page<MemberPageVo> memberPage(@Param("pageObj") Page<Object> p,
                                  @Param(Constants.WRAPPER) QueryWrapper<DzyUser> ew);

    /**
     *  分页查询老师
     * @param p 分页参数
     * @param ew 查询条件
     * @return 老师列表vo
     */
    Page<MemberPageVo> teacherPage(@Param("pageObj") Page<Object> p,
                                   @Param(Constants.WRAPPER) QueryWrapper<DzyUser> ew);

    /**
     * 分页查询家长
     * @param p 分页参数
     * @param ew 查询条件
     * @return 家长列表vo
     */
    Page<MemberPageVo> parentPage(@Param("pageObj") Page<Object> p,
                                  @Param(Constants.WRAPPER) QueryWrapper<DzyUser> ew);

    /**
     * 分页查询学生
     * @param p 分页参数
     * @param ew 查询条件
     * @return 学生列表vo
     */
    Page<MemberPageVo> studentPage(@Param("pageObj") Page<Object> p,
                                   @Param(Constants.WRAPPER) QueryWrapper<DzyUser> ew);

    /**
     * 成员排名
     * @param ew 查询条件
     * @return 排名结果
     */
    List<RankVo> getRank(@Param(Constants.WRAPPER)QueryWrapper<DzyUser> ew);
}
