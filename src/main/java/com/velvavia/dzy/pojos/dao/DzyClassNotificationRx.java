/*
 * Entity for one row of dzy_class_notification_rx: each row attaches one notification id to one
 * class id, so a notification sent to several classes takes several rows.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName(value = "dzy_class_notification_rx")
public class DzyClassNotificationRx extends DaoBase implements Serializable {

    /**
     * Excluded from column mapping by exist = false.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;

    /**
     * 通知id
     */
    @TableField("notification_id")
    private String notificationId;


}
