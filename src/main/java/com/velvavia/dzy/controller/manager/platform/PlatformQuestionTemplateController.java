/*
 * Lets platform managers page through, create or edit, and delete question templates, with each
 * call handed to the template service. Paging shows only systemized templates that are not
 * deleted, newest first. Editing forces the systemized flag on, so templates saved here show up in
 * that listing.
 */
package com.velvavia.dzy.controller.manager.platform;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionTemplate;
import com.velvavia.dzy.pojos.dto.QuestionTemplateEditDTO;
import com.velvavia.dzy.service.impl.DzyQuestionTemplateServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/platform/question/template")
@RoleAuthority(value = "questionTemplate", group = "platform", platform = "web")
public class PlatformQuestionTemplateController {


    /**
     * The only collaborator; paging, editing and deleting all go through it.
     */
    @Resource DzyQuestionTemplateServiceImpl dzyQuestionTemplateService;

    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestionTemplate>> templatePage(PageDTO dto) {
        // PageDTO supplies the page object and the text used by likeColumns on the template name.
        // The fixed conditions keep only non-deleted, systemized templates, newest first.
        Page<DzyQuestionTemplate> templatePage = dzyQuestionTemplateService.page(dto.pageObj(), new TLambdaQueryWrapper<DzyQuestionTemplate>()
                .likeColumns(dto, DzyQuestionTemplate::getName)
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyQuestionTemplate::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .orderByDesc(DaoBase::getCreateTime));
        return ApiResp.respOK(templatePage.getRecords(), templatePage.getTotal());

    }

    @PostMapping("/edit")
    public ApiResp<String> templateEdit(@RequestBody @Valid QuestionTemplateEditDTO dto, TokenBean tokenBean) {
        // Overwrites whatever systemized value the client sent, so a template saved through this
        // endpoint matches the systemized filter used by templatePage.
        dto.setSystemized(DzyConstantConfig.IS_SYSTEMIZED);
        dzyQuestionTemplateService.templateEdit(dto, tokenBean);
        return ApiResp.respOK("");
    }

    @PostMapping("/del")
    public ApiResp<String> templateDel(@RequestBody @Valid IdDTO dto) {
        // Unlike the exam controller's id-list deletes, this removes a single template by the one
        // id in IdDTO.
        dzyQuestionTemplateService.templateDel(dto.getId());
        return ApiResp.respOK("");
    }
}
