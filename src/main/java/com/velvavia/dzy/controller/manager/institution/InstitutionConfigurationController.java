package com.velvavia.dzy.controller.manager.institution;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 前端console: 机构端设置
 *
 */
@RestController
@RequestMapping("/manager/institution/configuration")
@RoleAuthority(group = "institution", value = "configuration", platform = "web")
public class InstitutionConfigurationController {

}
