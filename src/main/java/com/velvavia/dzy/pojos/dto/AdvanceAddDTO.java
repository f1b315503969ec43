package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * @Description 审批导入的试题
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class AdvanceAddDTO extends IdsDTO {
    /**
     * @Description 审批状态：1通过，其他驳回
     */
    @NotNull(message = "需要审批状态")
    private Integer spState;
}
