package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * @Description 开通学生题库、课程权限（id为学生用户id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class UpdateDTO extends IdsDTO {
    /**
     * @Description 类型：0题库，其他在线课程
     */
    @NotNull(message = "需要类型")
    private Integer type;

    /**
     * @Description 使用状态
     */
    private Integer status;
}
