package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 机构实体类
 *
 * @Description: 机构实体类
 *
 */
@Data
@TableName("dzy_institution")
public class DzyInstitution extends DaoBase implements Serializable {

    /**
     * 销售用户ID
     */
    @TableField("sale_user_id")
    private String saleUserId;

    /**
     * 根用户ID
     */
    @TableField("root_user_id")
    private String rootUserId;

    /**
     * 机构名称
     */
    @TableField("institution_name")
    private String institutionName;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 机构生效截止时间
     */
    @TableField("effective_end_time")
    private Date effectiveEndTime;

    /**
     * 学生数量
     */
    @TableField("student_count")
    private Integer studentCount;

    /**
     * 课程资料状态
     */
    @TableField("course_materials_status")
    private Integer courseMaterialsStatus;

    /**
     * 网站域名
     */
    @TableField("website_domain")
    private String websiteDomain;

    /**
     * 网站标题
     */
    @TableField("website_title")
    private String websiteTitle;

    /**
     * 网站欢迎文本
     */
    @TableField("website_welcome")
    private String websiteWelcome;

    /**
     * 网站背景图地址
     */
    @TableField("website_background")
    private String websiteBackground;

    /**
     * 网站logo地址
     */
    @TableField("website_logo")
    private String websiteLogo;

    /**
     * 网站描述文本
     */
    @TableField("website_description")
    private String websiteDescription;

    /**
     * 网站图标地址
     */
    @TableField("website_icon")
    private String websiteIcon;

    /**
     * 网站模块A
     */
    @TableField("website_module_a")
    private String websiteModuleA;

    /**
     * 网站模块B
     */
    @TableField("website_module_b")
    private String websiteModuleB;

    /**
     * 网站模块C
     */
    @TableField("website_module_c")
    private String websiteModuleC;

    /**
     * 网站模块D
     */
    @TableField("website_module_d")
    private String websiteModuleD;

    /**
     * 根用户账号
     */
    @TableField("root_user_account")
    private String rootUserAccount;

    /**
     * 序列化ID
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
