/*
 * Joins a student's sent and read state for one notification with that notification's title,
 * content, content type, creator, type and effective window, as data only with Lombok-generated
 * accessors.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.Date;

import lombok.Data;

@Data
public class DzyStudentNotificationDetailVO {

    private String id;

    private String studentUserId;

    private String notificationId;

    private Integer sentStatus;

    private Integer readStatus;

    private Date sentTime;

    private Date readTime;

    private String title;

    private String content;

    private Integer contentType;

    private String creatorUserId;

    private Date effectiveStartTime;

    private Date effectiveEndTime;

    private Integer notificationType;
}
