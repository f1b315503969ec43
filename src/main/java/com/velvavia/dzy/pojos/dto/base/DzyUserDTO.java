package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 用户（平台管理员、销售）
 */
@Data
public class DzyUserDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 账号
     */
    private String account;

    /**
     * 密码
     */
    private String password;

    /**
     * 姓名
     */
    private String name;

    /**
     * 联系方式
     */
    private String phone;

}
