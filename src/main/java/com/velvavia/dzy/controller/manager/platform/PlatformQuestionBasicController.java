/*
 * A Spring REST controller that lists, edits and soft-deletes question rows and synthetic rows for
 * the platform manager screens. Most list endpoints turn request DTO fields into MyBatis-Plus
 * query wrappers, keep only systemized, not-deleted rows and let a service or mapper do database
 * paging; the exercises list is instead paged in memory. The question list endpoints first ask
 * dzyQuestionService.getList for section ids scoped to the caller's token id and use them as a
 * section filter. Edits go through saveOrUpdate or bulk UpdateWrapper updates, and deletion only
 * flips the is-deleted flag.
 */
package com.velvavia.dzy.controller.manager.platform;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.dto.AdvanceZsdEditDTO;
import com.velvavia.dzy.pojos.dto.ExercisesPageDTO;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.SyntheticZsdEditDTO;
import com.velvavia.dzy.pojos.dto.platform.AdvancePageDTO;
import com.velvavia.dzy.service.impl.DzyQuestionServiceImpl;
import com.velvavia.dzy.service.impl.DzySyntheticServiceImpl;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/platform/question/basic")
@RoleAuthority(value = "basicQuestion", group = "platform", platform = "web")
public class PlatformQuestionBasicController {

    /**
     * The question service is used both for its wrapper-based paging and updates and, through
     * getBaseMapper, for the custom favorite join query.
     */
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;

    @Resource
    DzySyntheticServiceImpl dzySyntheticService;


    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestion>> advancePage(@Valid AdvancePageDTO dto, TokenBean bean) {
        // Properties with matching names are copied so getList can resolve the section ids for
        // this user from the same filter values.
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> sectionIds = dzyQuestionService.getList(getListDTO, bean.getId());
        LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                .eqNotEmpty(DzyQuestion::getQuestionType, dto.getQuestionType())
                .eqNotEmpty(DzyQuestion::getDifficulty, dto.getDifficulty())
                .eqNotEmpty(DzyQuestion::getSource, dto.getSource())
                .eqNotEmpty(DzyQuestion::getNl, dto.getNl())
                .inNotEmpty(DzyQuestion::getSectionId, sectionIds)
                .likeColumns(dto, DzyQuestion::getQuestionText, DzyQuestion::getSectionName, DzyQuestion::getCreatorUserName)
                .eq(DzyQuestion::getType, dto.getType())
                .eq(DzyQuestion::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzyQuestion::getCreateTime);
        // Grouping inside and() keeps the OR between null and empty string from escaping the other
        // AND conditions, so isQuestion == 1 returns only rows with no synthetic id set.
        if (ObjectUtil.isNotEmpty(dto.getIsQuestion()) && dto.getIsQuestion() == 1) {
            lambdaQueryWrapper.and(query -> {
                query.isNull(DzyQuestion::getSyntheticId).
                        or().eq(DzyQuestion::getSyntheticId, "");
            });
        }
        // Each eq is added only when its value is non-empty, so the group ORs just the supplied
        // columns; for example gpkd "A" and ycd "B" with the others empty yields (gpkd = 'A' OR
        // ycd = 'B'), ANDed with the rest.
        if (ObjectUtil.isNotEmpty(dto.getGpkd()) || ObjectUtil.isNotEmpty(dto.getHxkd()) || ObjectUtil.isNotEmpty(dto.getYcd()) || ObjectUtil.isNotEmpty(dto.getKzzsd())) {
            lambdaQueryWrapper.and(query -> {
                query.eq(ObjectUtil.isNotEmpty(dto.getGpkd()), DzyQuestion::getGpkd, dto.getGpkd())
                        .or().eq(ObjectUtil.isNotEmpty(dto.getHxkd()), DzyQuestion::getHxkd, dto.getHxkd())
                        .or().eq(ObjectUtil.isNotEmpty(dto.getYcd()), DzyQuestion::getYcd, dto.getYcd())
                        .or().eq(ObjectUtil.isNotEmpty(dto.getKzzsd()), DzyQuestion::getKzzsd, dto.getKzzsd());
            });
        }

        // Paging and the total count come from the database via the page object built from the
        // DTO.
        Page<DzyQuestion> page = dzyQuestionService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/exercises/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestion>> exercisesPage(@Valid ExercisesPageDTO dto,@RequestParam(defaultValue = "1") int pageNum, @RequestParam(defaultValue = "20") int pageSize,TokenBean tokenBean) {
        // The service returns the full filtered list, so paging below is done in memory on that
        // list.
        List<DzyQuestion> list=dzyQuestionService.exercisesPage(dto, tokenBean.getId());
        List<DzyQuestion> pageList = new ArrayList<>();
        int size=list.size();
        //开始
        int pageStart= pageSize*(pageNum-1);
        //结束
        int pageEnd= pageSize*pageNum;
        if(pageEnd+1>size){
            pageEnd=size;
        }
        // When the start is at or past the end of the list, for example 15 items on page 2, an
        // empty sublist is returned.
        if (size>pageStart){
            pageList=list.subList(pageStart, pageEnd);
        }
        else {
            pageList=list.subList(size, size);
        }
        // The total passed back is the size of the whole list, not of the returned page.
        return ApiResp.respOK(pageList,size);
    }
    @GetMapping("/favorite/page")
    @RoleIgnore
    public ApiResp<List<DzyQuestion>> advanceFavoritePage(@Valid AdvancePageDTO dto, TokenBean bean) {
        GetListDTO getListDTO = BeanUtil.copyProperties(dto, GetListDTO.class);
        List<String> sectionIds = dzyQuestionService.getList(getListDTO, bean.getId());
        // Column names use the dq and daq aliases of the join in the mapper's advanceFavoritePage
        // query, limited to daq rows of the calling user and ordered by when those rows were
        // created.
        QueryWrapper<DzyAdminQuestion> queryWrapper = new TQueryWrapper<DzyAdminQuestion>()
                .eqNotEmpty("dq.type", dto.getType())
                .eqNotEmpty("dq.question_type", dto.getQuestionType())
                .inNotEmpty("dq.section_id", sectionIds)
                .eq("daq.user_id", bean.getId())
                .eq("daq.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("dq.systemized", DzyConstantConfig.IS_SYSTEMIZED)
                .eq("dq.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc("daq.create_time");
        // The text search conditions are applied by the DTO directly onto the aliased question
        // columns after the wrapper is built.
        dto.likeColumns(queryWrapper, "dq.question_text", "dq.section_name", "dq.creator_user_name");
        if (ObjectUtil.isNotEmpty(dto.getIsQuestion()) && dto.getIsQuestion() == 1) {
            queryWrapper.and(query -> {
                query.isNull("dq.synthetic_id").or().eq("dq.synthetic_id", "");
            });
        }
        Page<DzyQuestion> page = dzyQuestionService.getBaseMapper().advanceFavoritePage(dto.pageObj(), queryWrapper);

        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/synthetic/page")
    @RoleIgnore
    public ApiResp<List<DzySynthetic>> syntheticAdvancePage(AdvancePageDTO dto, TokenBean bean) {
        // The query below always filters by type, and this endpoint has no @Valid, so an empty
        // type is rejected here with an ApiException.
        if (StrUtil.isEmpty(dto.getType())) {
            throw new ApiException("需要题库类型");
        }
        LambdaQueryWrapper<DzySynthetic> lambdaQueryWrapper = new TLambdaQueryWrapper<DzySynthetic>()
                .eqNotEmpty(DzySynthetic::getSubjectParentsId, dto.getSubjectParentsId())
                .eqNotEmpty(DzySynthetic::getDifficulty, dto.getDifficulty())
                .likeColumns(dto, DzySynthetic::getQuestionText, DzySynthetic::getSubjectParentsName)
                .eq(DzySynthetic::getType, dto.getType())
                .eq(DzySynthetic::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySynthetic::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySynthetic::getCreateTime);
        Page<DzySynthetic> page = dzySyntheticService.page(dto.pageObj(), lambdaQueryWrapper);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    @PostMapping("/edit")
    public ApiResp<String> advanceEdit(@RequestBody @Valid DzyQuestion dto, TokenBean bean) {
        // The body is copied into a fresh entity; MyBatis-Plus saveOrUpdate inserts when the id is
        // null and otherwise updates the existing row or inserts if none is found.
        DzyQuestion dzyQuestion = BeanUtil.copyProperties(dto, DzyQuestion.class);
        dzyQuestionService.saveOrUpdate(dzyQuestion);
        return ApiResp.respOK("");
    }

    @PostMapping("/zsd/edit")
    @RoleIgnore
    public ApiResp<String> advanceZsdEdit(@RequestBody @Valid AdvanceZsdEditDTO dto, TokenBean bean) {
        // One statement updates every row whose id is in the list; each column is set only when
        // its DTO value is non-empty, so blank fields keep their stored values.
        dzyQuestionService.update(new UpdateWrapper<DzyQuestion>()
                .in("id", dto.getId())
                .set(ObjectUtil.isNotEmpty(dto.getSectionId()), "section_id", dto.getSectionId())
                .set(ObjectUtil.isNotEmpty(dto.getSectionName()), "section_name", dto.getSectionName())
                .set(ObjectUtil.isNotEmpty(dto.getSource()), "source", dto.getSource())
                .set(ObjectUtil.isNotEmpty(dto.getNl()), "nl", dto.getNl())
                .set(ObjectUtil.isNotEmpty(dto.getGpkd()), "gpkd", dto.getGpkd())
                .set(ObjectUtil.isNotEmpty(dto.getHxkd()), "hxkd", dto.getHxkd())
        );
        return ApiResp.respOK("");
    }

    @PostMapping("/synthetic/zsd/edit")
    @RoleIgnore
    public ApiResp<String> syntheticZsdEdit(@RequestBody @Valid SyntheticZsdEditDTO dto, TokenBean bean) {
        // Unlike the question update, both columns are set for every listed id whatever their
        // values, so null values are written as null.
        dzySyntheticService.update(new UpdateWrapper<DzySynthetic>()
                .in("id", dto.getId())
                .set("subject_parents_id", dto.getSubjectParentsId())
                .set("subject_parents_name", dto.getSubjectParentsName())
        );
        return ApiResp.respOK("");
    }


    @PostMapping("/del")
    public ApiResp<String> advanceDel(@RequestBody @Valid IdDTO dto, TokenBean bean) {
        // Deletion is soft: validateNotNull throws with the given message when no row matches,
        // otherwise the flag is set and the row stays, hidden by the not-deleted filters of the
        // list endpoints.
        DzyQuestion byId = dzyQuestionService.getById(dto.getId());
        Validator.validateNotNull(byId, "题目不存在");
        byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        dzyQuestionService.updateById(byId);
        return ApiResp.respOK("");
    }
}
