/*
 * Lists and opens a student's notifications through one mapper page query over the relation alias
 * r and the notification alias n. The overview page and the single-detail lookup both exclude
 * deleted rows on either side, and opening a detail also marks the relation as read.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyStudentNotificationRxMapper;
import com.velvavia.dzy.pojos.dao.DzyStudentNotificationRx;
import com.velvavia.dzy.pojos.dto.ReadStatusPageDTO;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationDetailVO;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationOverviewVO;
import com.velvavia.dzy.service.intf.DzyStudentNotificationRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生通知关系服务实现类
 * </p>
 *
 */
@Service
public class DzyStudentNotificationRxServiceImpl extends ServiceImpl<DzyStudentNotificationRxMapper, DzyStudentNotificationRx> implements DzyStudentNotificationRxService {

    public Page<DzyStudentNotificationOverviewVO> notificationOverviewPage(ReadStatusPageDTO dto, String userId) {
        //构建参数
        QueryWrapper<DzyStudentNotificationRx> eqWrapper = new QueryWrapper<>();
        // Read status filters only when given, so null lists read and unread alike; newest
        // relations come first.
        eqWrapper.eq("r.student_user_id", userId)
                .eq("n.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("r.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq(ObjectUtil.isNotNull(dto.getReadStatus()), "r.read_status", dto.getReadStatus())
                .orderByDesc("r.create_time");
        //执行查询并返回结果
        return getBaseMapper().notificationOverviewPage(dto.pageObj(), eqWrapper);
    }

    /**
     * 学生通知关系查询
     *
     * @param studentNotificationRxId 关系id
     * @return 学生通知详情视图对象
     */
    @Override
    public DzyStudentNotificationDetailVO notificationDetail(String studentNotificationRxId) {
        QueryWrapper<DzyStudentNotificationRx> eqWrapper = new QueryWrapper<>();
        eqWrapper
                .eq("r.id", studentNotificationRxId)
                .eq("n.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("r.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("r.create_time");
        //执行查询并返回结果
        Page<DzyStudentNotificationOverviewVO> overviewVOPage = getBaseMapper().notificationOverviewPage(new Page<>(), eqWrapper);
        // Reuses the page query with a default Page and an id filter; a zero total means the id is
        // missing or either side is deleted, and gives null.
        if (overviewVOPage.getTotal() == 0) {
            return null;
        }
        DzyStudentNotificationOverviewVO overviewVO = overviewVOPage.getRecords().get(0);
        // Only properties with matching names are copied into the detail view.
        return BeanUtil.copyProperties(overviewVO, DzyStudentNotificationDetailVO.class);
    }

    @Override
    public DzyStudentNotificationDetailVO getStudentNotificationDetail(String notificationRxId) {
        // The detail is read before the update, so it shows the relation as it was before this
        // read; the stored row must exist, as its setters are called directly.
        DzyStudentNotificationDetailVO notificationDetailVO = notificationDetail(notificationRxId);
        DzyStudentNotificationRx rx = getById(notificationRxId);
        rx.setReadTime(DateUtil.date());
        rx.setReadStatus(DzyConstantConfig.STUDENT_NOTIFICATION_READ_STATUS_READ);
        updateById(rx);
        return notificationDetailVO;
    }

}
