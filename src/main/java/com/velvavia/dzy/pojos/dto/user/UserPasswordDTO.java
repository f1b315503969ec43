package com.velvavia.dzy.pojos.dto.user;

import com.velvavia.util.pojos.IdDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 重置用户密码
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class UserPasswordDTO extends IdDTO {
    /**
     * 新密码
     */
    @NotEmpty(message = "密码不能为空")
    private String password;
}
