/*
 * Paging request for exercises: the inherited paging fields plus an institution id and an optional
 * send-status filter.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 练习分页DTO
 */

@Data
public class ExercisesPageDTO extends PageDTO {
    @NotEmpty(message = "需要机构id")
    private String institutionId;

    private Integer sendStatus;// 已发送 已完成
}
