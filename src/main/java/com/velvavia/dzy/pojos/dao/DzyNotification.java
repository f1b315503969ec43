/*
 * Maps one row of the dzy_notification table to a Java object through MyBatis-Plus, binding each
 * annotated field to the column it names, while Lombok's @Data generates the accessors, equals,
 * hashCode and toString. A record holds the notification's title and body, its effective start and
 * end times, its send and revoke state, and the campus and class it is aimed at, on top of
 * whatever it inherits from DaoBase. The integer codes for content type, send type, statuses and
 * the system flag are stored as given, and this class neither checks nor interprets them.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 通知表
 * </p>
 */
@TableName("dzy_notification")
@Data
public class DzyNotification extends DaoBase implements Serializable {
    /**
     * 标题
     */
    @TableField("title")
    private String title;
    /**
     * 通知内容
     */
    @TableField("content")
    private String content;
    /**
     * 内容类型
     */
    @TableField("content_type")
    private Integer contentType;
    /**
     * 创建人用户id
     */
    @TableField("creator_user_id")
    private String creatorUserId;
    /**
     * 生效期起
     */
    @TableField("effective_start_time")
    private Date effectiveStartTime;
    /**
     * 生效期止
     */
    @TableField("effective_end_time")
    private Date effectiveEndTime;
    /**
     * 发送类型
     */
    @TableField("notification_type")
    private Integer notificationType;
    /**
     * 发送状态
     */
    @TableField("send_status")
    private Integer sendStatus;
    /**
     * 消息撤回状态
     */
    @TableField("revoke_status")
    private Integer revokeStatus;
    /**
     * 系统消息
     */
    @TableField("systemized")
    private Integer systemized;
    /**
     * 校区编号
     */
    @TableField("institution_id")
    private String institutionId;
    /**
     * 班级编号
     */
    @TableField("class_id")
    private String classId;
    /**
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * Marked as having no column so the mapper never reads or writes it, and fixed at 1 so
     * serialized instances stay compatible as fields change.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
