/*
 * Lists, saves and soft-deletes question templates owned by a user. Paging returns that user's
 * templates that are not deleted, filtered through likeColumns on the name column and sorted
 * newest first. Editing builds an entity from the DTO and either inserts it or updates it.
 * Deleting only sets the deleted flag.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyQuestionTemplateMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionTemplate;
import com.velvavia.dzy.pojos.dto.QuestionTemplateEditDTO;
import com.velvavia.dzy.service.intf.DzyQuestionTemplateService;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import org.springframework.stereotype.Service;

@Service
public class DzyQuestionTemplateServiceImpl extends ServiceImpl<DzyQuestionTemplateMapper, DzyQuestionTemplate> implements DzyQuestionTemplateService {
    @Override
    public Page<DzyQuestionTemplate> templatePage(PageDTO dto, String id) {
        // The id argument is matched against the template's owner userId, so each caller pages
        // only the templates whose userId equals it.
        return page(dto.pageObj(),new TLambdaQueryWrapper<DzyQuestionTemplate>().likeColumns(dto,DzyQuestionTemplate::getName)
                .eq(DzyQuestionTemplate::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyQuestionTemplate::getUserId, id)
                .orderByDesc(DzyQuestionTemplate::getCreateTime));
    }

    @Override
    public void templateEdit(QuestionTemplateEditDTO dto, TokenBean tokenBean) {
        DzyQuestionTemplate dzyQuestionTemplate = BeanUtil.copyProperties(dto, DzyQuestionTemplate.class);

        // An empty DTO id marks a new template, and only in that case are the owner id and name
        // taken from the token. For an existing id, the entity carries whatever the DTO copy
        // produced, and saveOrUpdate updates that row.
        if (StrUtil.isEmpty(dto.getId())){
            dzyQuestionTemplate.setUserId(tokenBean.getId());
            dzyQuestionTemplate.setUserName(tokenBean.getExtra());
        }

        saveOrUpdate(dzyQuestionTemplate);
    }

    @Override
    public void templateDel(String id) {
        // The template is loaded in full, its deleted flag is set, and it is written back by id,
        // so the row stays in the table and the page query then excludes it.
        DzyQuestionTemplate byId = getById(id);
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        updateById(byId);
    }
}
