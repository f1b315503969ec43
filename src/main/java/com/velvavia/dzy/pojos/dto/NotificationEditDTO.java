package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotEmpty;
import java.util.Date;

/**
 * @Description 新增/修改通知
 */
@Data
public class NotificationEditDTO {
    /**
     * @Description 通知id
     */
    private String id;

    /**
     * @Description 学校机构id
     */
    private String institutionId;

    /**
     * @Description 班级id，多个用逗号分隔
     */
    @NotEmpty(message = "需要班级id")
    private String classId;

    /**
     * @Description 班级名称
     */
    private String className;

    /**
     * @Description 标题
     */
    private String title;

    /**
     * @Description 通知内容
     */
    private String content;

    /**
     * @Description 生效期起
     */
    private Date effectiveStartTime;

    /**
     * @Description 生效期止
     */
    private Date effectiveEndTime;
}
