package com.velvavia.dzy.pojos.vo.base;

import lombok.Data;

import java.util.Date;

/**
 * 用户信息(不含密码)
 */
@Data
public class DzyUserVO {

    /**
     * 主键
     */
    private String id;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 账号
     */
    private String account;

    /**
     * 名称
     */
    private String name;

    /**
     * 联系方式
     */
    private String phone;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 是否禁用
     */
    private Integer disabled;

    /**
     * 备注
     */
    private String remark;

    /**
     * 所属机构信息
     */
    private DzyInstitutionVO institutionInfo;

    /**
     * 学生信息(家长登录时为其孩子)
     */
    private DzyStudentVO student;

    /**
     * 家长信息
     */
    private DzyParentVO parent;

    /**
     * 是否学生
     */
    private Integer isStudent;

    /**
     * 是否家长
     */
    private Integer isParent;
}
