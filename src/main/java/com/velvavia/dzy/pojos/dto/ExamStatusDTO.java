/*
 * Holds three integer status values, each mapped by the MyBatis-Plus @TableField annotation to its
 * snake_case column.
 */
package com.velvavia.dzy.pojos.dto;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;

@Data
public class ExamStatusDTO {

    @TableField("sent_status")
    private Integer sentStatus;

    @TableField("read_status")
    private Integer readStatus;

    @TableField("complete_status")
    private Integer completeStatus;
}
