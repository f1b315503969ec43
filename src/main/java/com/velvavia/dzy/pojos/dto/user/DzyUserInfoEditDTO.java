package com.velvavia.dzy.pojos.dto.user;

import lombok.Data;

/**
 * @Description 修改小程序用户信息
 */
@Data
public class DzyUserInfoEditDTO {
    /**
     * 姓名
     */
    private String name;

    /**
     * 联系方式
     */
    private String phone;

    /**
     * 密码，为空时不修改
     */
    private String password;
}
