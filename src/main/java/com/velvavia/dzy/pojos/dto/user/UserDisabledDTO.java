package com.velvavia.dzy.pojos.dto.user;

import com.velvavia.util.pojos.IdDTO;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 禁用/启用用户
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class UserDisabledDTO extends IdDTO {
    /**
     * 是否禁用
     */
    @NotNull(message = "需要禁用状态")
    private Integer disabled;
}
