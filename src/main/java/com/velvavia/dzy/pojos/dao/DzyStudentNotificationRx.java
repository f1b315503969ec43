/*
 * Maps one row of dzy_student_notification_rx, which records a notification sent to a student with
 * its send and read status codes and times. Lombok generates the accessors and toString, and
 * equals and hashCode ignore fields inherited from DaoBase.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 公告通知实际发送接收表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
@Setter
@TableName("dzy_student_notification_rx")
public class DzyStudentNotificationRx extends DaoBase implements Serializable {

    /**
     * Pinned so that the serialized form keeps the same version when fields change.
     */
    private static final long serialVersionUID = 1L;

    @TableField("student_user_id")
    private String studentUserId;

    @TableField("notification_id")
    private String notificationId;

    @TableField("sent_status")
    private Integer sentStatus;

    @TableField("read_status")
    private Integer readStatus;

    @TableField("sent_time")
    private Date sentTime;

    @TableField("read_time")
    private Date readTime;

}
