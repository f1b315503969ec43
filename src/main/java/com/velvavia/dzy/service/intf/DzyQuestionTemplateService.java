/*
 * Service contract for DzyQuestionTemplate rows: a paged listing, an edit that also receives the
 * caller's TokenBean, and a delete by a single id, on top of IService CRUD.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestionTemplate;
import com.velvavia.dzy.pojos.dto.QuestionTemplateEditDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

/**
 * <p>
 * 题型定义表 服务类
 * </p>
 *
 */
public interface DzyQuestionTemplateService extends IService<DzyQuestionTemplate> {

    /**
     * Paging parameters arrive in the PageDTO, with an extra id passed separately; the result is a
     * MyBatis-Plus Page of entity rows.
     */
    Page<DzyQuestionTemplate> templatePage(PageDTO dto, String id);

    void templateEdit(QuestionTemplateEditDTO dto, TokenBean tokenBean);

    void templateDel(String id);

}
