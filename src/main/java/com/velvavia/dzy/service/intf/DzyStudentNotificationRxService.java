/*
 * Service contract for student-notification relation rows, adding two ways to read a
 * DzyStudentNotificationDetailVO from a relation id.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyStudentNotificationRx;
import com.velvavia.dzy.pojos.vo.DzyStudentNotificationDetailVO;

/**
 * <p>
 * 学生消息表 服务类
 * </p>
 *
 */
public interface DzyStudentNotificationRxService extends IService<DzyStudentNotificationRx> {

    /**
     * 学生通知关系查询
     *
     * @param studentNotificationRxId 关系id
     * @return 学生通知详情视图对象
     */
    DzyStudentNotificationDetailVO notificationDetail(String studentNotificationRxId);

    /**
     * This returns the same view type as notificationDetail and also takes a relation id as its
     * only argument.
     */
    DzyStudentNotificationDetailVO getStudentNotificationDetail(String notificationRxId);

}
