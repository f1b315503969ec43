/*
 * Serves the platform admin's feedback page, where reports on questions are paged, soft-deleted
 * and traced back to the reported question. Paging relies on a custom mapper query whose SQL must
 * define the aliases df and de that the wrapper here uses. The info endpoint follows feedback to
 * question to section and merges the section's subject and chapter names into a copy of the
 * question.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.pojos.dao.DzyFeedback;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.vo.DzyFeedbackPageVo;
import com.velvavia.dzy.pojos.vo.DzyQuestionInfoVo;
import com.velvavia.dzy.service.impl.DzyFeedbackServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 管理平台 - 纠错
 * </p>
 */
@RestController
@RequestMapping("/manager/platform/feedback")
@RoleAuthority(group = "platform", platform = "web", value = "feedback")
public class PlatformFeedbackController {

    @Resource
    DzyFeedbackServiceImpl dzyFeedbackService;
    @Resource
    DzyQuestionMapper dzyQuestionMapper;
    @Resource
    DzySectionMapper dzySectionMapper;

    /**
     * 纠错分页
     */
    @GetMapping("/page")
    public ApiResp<List<DzyFeedbackPageVo>> page(PageDTO dto) {
        // Column names carry the df and de table aliases because the wrapper is applied to the
        // mapper's joined query, not to a single table.
        QueryWrapper<DzyFeedback> queryWrapper = new TQueryWrapper<DzyFeedback>()
                .eq("df.is_deleted", DzyConstantConfig.IS_NOT_DELETED).orderByDesc("df.create_time");
        // Keyword search covers both the name column under the de alias and the reporter's user
        // name.
        dto.likeColumns(queryWrapper, "de.name", "df.reporter_user_name");

        // The custom page method maps rows straight to DzyFeedbackPageVo, so no bean copying
        // follows.
        Page<DzyFeedbackPageVo> page = dzyFeedbackService.getBaseMapper().page(dto.pageObj(), queryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 纠错删除
     */
    @PostMapping("/del")
    public ApiResp<String> del(@Valid @RequestBody IdDTO dto) {
        // Soft delete by id; an unknown id updates nothing and still returns success.
        dzyFeedbackService.update(new UpdateWrapper<DzyFeedback>()
                .eq("id", dto.getId())
                .set("is_deleted", DzyConstantConfig.IS_DELETED));
        return ApiResp.respOK("");
    }

    /**
     * 纠错题目信息
     */
    @GetMapping("/info")
    public ApiResp<DzyQuestionInfoVo> info(String id) {
        // getById ignores is_deleted, so soft-deleted feedback still resolves here.
        DzyFeedback byId = dzyFeedbackService.getById(id);
        // validateNotNull throws with the given message, so a missing feedback or question stops
        // the request before any lookup that depends on it.
        Validator.validateNotNull(byId, "纠错不存在");
        DzyQuestion dzyQuestion = dzyQuestionMapper.selectById(byId.getQuestionId());
        Validator.validateNotNull(dzyQuestion, "题目不存在");
        DzySection section = dzySectionMapper.selectById(dzyQuestion.getSectionId());

        // The question's own fields are copied first, then the section's subject and chapter names
        // are set on top.
        DzyQuestionInfoVo dzyQuestionInfoVo = BeanUtil.copyProperties(dzyQuestion, DzyQuestionInfoVo.class);
        dzyQuestionInfoVo.setSubjectParentName(section.getSubjectParentName());
        dzyQuestionInfoVo.setSubjectName(section.getSubjectName());
        dzyQuestionInfoVo.setChapterName(section.getChapterName());
        return ApiResp.respOK(dzyQuestionInfoVo);
    }

}
