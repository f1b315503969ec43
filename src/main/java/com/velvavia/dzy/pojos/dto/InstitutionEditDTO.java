/*
 * Carries an institution's editable settings: name, domain, login account, end date, student count
 * and website texts and images; Lombok generates accessors, and the annotations take effect only
 * when validation runs.
 */
package com.velvavia.dzy.pojos.dto;

import java.util.Date;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InstitutionEditDTO {

    /**
     * Unconstrained, so validation accepts a null id.
     */
    private String id;

    @NotEmpty(message = "机构名称不能为空")
    private String institutionName;

    @NotEmpty(message = "个性域名不能为空")
    private String websiteDomain;

    /**
     * Account and password have no constraints and may arrive null or empty.
     */
    private String account;

    private String password;

    private String remark;

    @NotNull(message = "需要截止日期")
    private Date effectiveEndTime;

    @NotNull(message = "学生人数不能为空")
    private Integer studentCount;

    private Integer courseMaterialsStatus;

    private String websiteTitle;

    private String websiteWelcome;

    private String websiteBackground;

    private String websiteLogo;

    private String websiteDescription;

    private String websiteIcon;

    private String websiteModuleA;

    private String websiteModuleB;

    private String websiteModuleC;

    private String websiteModuleD;

}
