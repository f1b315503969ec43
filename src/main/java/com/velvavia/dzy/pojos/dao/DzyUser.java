/*
 * Maps one row of dzy_user: login account and password, name, phone, openid, role id, institution
 * id, an integer disabled flag and a remark. Lombok's equals and hashCode cover all nine of these
 * declared fields and none from DaoBase.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * <p>
 * 教师账号表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_user")
public class DzyUser extends DaoBase implements Serializable {

    /**
     * Keep fixed so that serialized instances remain readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 账号
     */
    @TableField("account")
    private String account;

    /**
     * 密码
     */
    @TableField("password")
    private String password;

    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 手机号
     */
    @TableField("phone")
    private String phone;

    /**
     * 微信openid
     */
    @TableField("openid")
    private String openid;

    /**
     * 角色id
     */
    @TableField("role_id")
    private String roleId;

    /**
     * 所属机构id
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 是否禁用
     */
    @TableField("disabled")
    private Integer disabled;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

}
