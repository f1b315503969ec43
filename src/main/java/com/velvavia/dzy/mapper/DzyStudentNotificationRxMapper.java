package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyStudentNotificationRx;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationOverviewVO;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 学生消息表 Mapper 接口
 * </p>
 *
 */
public interface DzyStudentNotificationRxMapper extends BaseMapper<DzyStudentNotificationRx> {

    //消息集合
    Page<DzyStudentNotificationOverviewVO> notificationOverviewPage(@Param("pageObj") Page<Object> pageBo,
                                                                    @Param(Constants.WRAPPER) QueryWrapper<DzyStudentNotificationRx> queryWrapper);
}
