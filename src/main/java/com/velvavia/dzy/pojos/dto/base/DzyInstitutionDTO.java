/*
 * Carries one institution record between layers: audit timestamps and a deletion flag, the linked
 * sales and root user IDs, a validity window, resource and student counts, and the branding of the
 * institution's website. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString from all fields, so adding a field changes equality and printed output too. The class
 * has no logic or validation, so callers decide what null counts or dates mean.
 */
package com.velvavia.dzy.pojos.dto.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 机构(DzyInstitution)实体类
 */
@Data
public class DzyInstitutionDTO implements Serializable {
    /**
     * Fixed at 1 so Java serialization uses this value instead of computing one from the class
     * shape. Changing it makes bytes written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ID
     */
    private String id;
    
    /**
     * 记录创建时间
     */
    private Date createTime;
    
    /**
     * 记录最后更新时间
     */
    private Date updateTime;
    
    /**
     * 是否已删除
     */
    private Integer isDeleted;
    
    /**
     * 关联销售人员用户ID
     */
    private String saleUserId;
    
    /**
     * 关联根账号用户ID
     */
    private String rootUserId;
    
    /**
     * 机构名称
     */
    private String institutionName;
    
    /**
     * 备注
     */
    private String remark;
    
    /**
     * 生效开始时间
     */
    private Date effectiveStartTime;
    
    /**
     * 生效结束时间
     */
    private Date effectiveEndTime;
    
    /**
     * 学生数量
     */
    private Integer studentCount;
    
    /**
     * 纸质教材状态
     */
    private Integer courseMaterialsStatus;
    
    /**
     * 题库资源套数
     */
    private Integer questionBankResourceCount;
    
    /**
     * 网课资源门数
     */
    private Integer onlineCourseResourceCount;
    
    /**
     * 网站域名
     */
    private String websiteDomain;
    
    /**
     * 网站title
     */
    private String websiteTitle;
    
    /**
     * 首页欢迎语
     */
    private String websiteWelcome;
    
    /**
     * 首页背景
     */
    private String websiteBackground;
    
    /**
     * 网站logo
     */
    private String websiteLogo;
    
    /**
     * 所属机构描述
     */
    private String websiteDescription;
    
    /**
     * 网站ico
     */
    private String websiteIcon;
    
    /**
     * 网校模块A名称
     */
    private String websiteModuleA;
    
    /**
     * 网校模块B名称
     */
    private String websiteModuleB;
    
    /**
     * 网校模块C名称
     */
    private String websiteModuleC;
    
    /**
     * 网校模块D名称
     */
    private String websiteModuleD;

}
