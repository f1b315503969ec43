/*
 * Shared REST endpoints under /comm: institution lookups by token or website domain, user listing
 * and lookup through the user service, paged listing and soft deletion of a synthetic and its
 * questions, and distinct question sources from two mappers. Queries filter on the not-deleted
 * flag, and deletion only flips that flag rather than removing rows. Endpoints without TokenIgnore
 * take the caller's TokenBean as a parameter.
 */
package com.velvavia.dzy.controller;

import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyQuestionCopyMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzySyntheticMapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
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
@RequestMapping("/comm")
public class DzyCommonController {

    @Resource
    DzyUserServiceImpl userService;

    @Resource
    DzyQuestionMapper dzyQuestionMapper;
    @Resource
    DzyQuestionCopyMapper dzyQuestionCopyMapper;

    @Resource
    DzySyntheticMapper dzySyntheticMapper;


    @GetMapping(value = "/get/institution")
    public ApiResp<DzyInstitution> getInstitution(TokenBean tokenBean, String websiteDomain) {
        DzyInstitution dzyInstitution = new DzyInstitution();
        // Platform and sale roles get back an empty institution object instead of a service
        // lookup. Every other role is resolved from its token and the requested domain.
        if (!tokenBean.getRoleId().equals(DzyConstant.Role.PLATFORM) &&
            !tokenBean.getRoleId().equals(DzyConstant.Role.SALE)) {
            dzyInstitution = userService.getInstitution(tokenBean, websiteDomain);
        }
        return ApiResp.respOK(dzyInstitution);
    }

    @GetMapping(value = "/domain/institution")
    @TokenIgnore
    public ApiResp<DzyInstitution> domainInstitution(String websiteDomain) {
        DzyInstitution dzyInstitution = userService.domainInstitution(websiteDomain);
        return ApiResp.respOK(dzyInstitution);
    }


    /**
     * 查询 用户或者公司
     */
    @GetMapping(value = "/user/page")
    public ApiResp<List<DzyUser>> userPage(PageDTO dto, String roleId) {
        // Returns every match as one list with no paging. The PageDTO only supplies the search
        // keyword for name and account, and results come newest first.
        return ApiResp.respOK(userService.list(new TLambdaQueryWrapper<DzyUser>()
            .likeColumns(dto, DzyUser::getName, DzyUser::getAccount)
            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            .eq(DzyUser::getRoleId, roleId)
            .orderByDesc(DzyUser::getCreateTime)));
    }

    /**
     * 查询 用户或者公司
     */
    @GetMapping(value = "get/one/user")
    public ApiResp<DzyUser> getOneUser(TokenBean tokenBean) {
        // Loads the caller's own user record by the id carried in the token, not by any request
        // parameter.
        return ApiResp.respOK(userService.getById(tokenBean.getId()));
    }


    /**
     * 获取章节列表
     */
    @GetMapping(value = "/get/synthetic")
    @TokenIgnore
    public ApiResp<List<DzyQuestion>> getSynthetic(@Valid IdPageDTO dto) {
        // Pages the questions belonging to the synthetic id and returns the page's records
        // together with the total count, so the client can page further.
        Page<DzyQuestion> dzyQuestionPage = dzyQuestionMapper.selectPage(dto.pageObj(), new TLambdaQueryWrapper<DzyQuestion>()
            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            .eq(DzyQuestion::getSyntheticId, dto.getId()));
        return ApiResp.respOK(dzyQuestionPage.getRecords(), dzyQuestionPage.getTotal());
    }

    /**
     * 删除章节练习
     */
    @PostMapping(value = "/del/synthetic")
    public ApiResp<String> delSynthetic(@RequestBody @Valid IdDTO dto) {
        // Soft-deletes the synthetic first and then every question under it, both by setting the
        // deleted flag through an update with no entity. The not-deleted condition leaves
        // already-deleted rows untouched, and the response is empty whether or not any row
        // matched.
        dzySyntheticMapper.update(null,
            new UpdateWrapper<DzySynthetic>()
                .eq("id", dto.getId())
                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .set("is_deleted", DzyConstantConfig.IS_DELETED)
        );
        dzyQuestionMapper.update(null,
            new UpdateWrapper<DzyQuestion>()
                .eq("synthetic_id", dto.getId())
                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .set("is_deleted", DzyConstantConfig.IS_DELETED)
        );
        return ApiResp.respOK("");
    }


    /**
     * 查询题库出处
     */
    @GetMapping(value = "/question/source")
    @TokenIgnore
    public ApiResp<List<String>> questionSource(Integer type) {
        // Hutool's validator throws with this message when type is null, before the mapper is
        // queried.
        Validator.validateNotNull(type, "需要题库类型");
        List<String> list = dzyQuestionMapper.questionSource(type);
        return ApiResp.respOK(list);
    }

    /**
     * 查询试题出处
     */
    @GetMapping(value = "/question/copy/source")
    @TokenIgnore
    public ApiResp<List<String>> questionCopySource(Integer type) {
        Validator.validateNotNull(type, "需要题库类型");
        // Same as the question source lookup, but read through the question copy mapper.
        List<String> list = dzyQuestionCopyMapper.questionSource(type);
        return ApiResp.respOK(list);
    }


}
