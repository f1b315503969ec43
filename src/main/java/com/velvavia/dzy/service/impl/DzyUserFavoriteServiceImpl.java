/*
 * Serves a user's favourite questions: a paged list joined with question details, add, soft cancel
 * and single-item detail. Counting and paging are delegated to custom mapper queries, while
 * question rows come from the injected question service. getUserFavoritePage first pages favourite
 * rows under a filter whose column names carry table aliases, then loads the matching undeleted
 * questions in one query and attaches each to its favourite by resourceId. Favourites are never
 * physically removed: cancelling only flips is_deleted, and adding reuses an undeleted row for the
 * same user, resource and type.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyUserFavoriteMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzyUserFavorite;
import com.velvavia.dzy.pojos.dto.base.DzyUserFavoriteDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyUserFavoriteDetailVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;
import com.velvavia.dzy.pojos.vo.base.DzyQuestionVO;
import com.velvavia.dzy.service.intf.DzyUserFavoriteService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description 用户收藏(DzyUserFavorite)表服务实现类
 */
@Service
public class DzyUserFavoriteServiceImpl
        extends ServiceImpl<DzyUserFavoriteMapper, DzyUserFavorite>
        implements DzyUserFavoriteService {

    /**
     * Question service used to load question rows for favourites, both in bulk for the page and
     * one at a time for the detail view.
     */
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;

    /**
     * 获取多个收藏数
     */
    @Override
    public Page<SectionCountVO> sectionCountPage(Page<Object> page,
                                                 String userId,
                                                 Integer questionBankType,
                                                 String subjectParentsId) {
        // Pure pass-through to a custom mapper query; paging is applied through the Page argument.
        return baseMapper
                .sectionCountPage(page, userId, questionBankType, subjectParentsId);
    }

    /**
     * 获取多个收藏
     */
    @Override
    public Page<DzyUserFavorite> sectionPage(Page<Object> objectPage,
                                             QueryWrapper<DzyUserFavorite> wrapper) {
        // The wrapper built by the caller uses aliased columns such as duf, ds, q, dsp and dsps,
        // so it only resolves against the joins defined in this mapper query.
        return baseMapper.sectionPage(objectPage, wrapper);
    }

    /**
     * 获取总收藏数
     */
    @Override
    public Long totalCount(String userId,
                           Integer questionBankType,
                           String subjectParentsId) {
        return baseMapper.totalCount(userId, questionBankType, subjectParentsId);
    }

    /**
     * ·用户收藏列表
     */
    @Override
    public Page<DzyUserFavoriteDetailVO> getUserFavoritePage(SectionPageDTO dto,
                                                              String studentUserId) {
        //分页查询收藏条件：
        QueryWrapper<DzyUserFavorite> wrapper = new QueryWrapper<DzyUserFavorite>()
                //用户id
                .eq("duf.user_id", studentUserId)
                //小节id
                .eq(StrUtil.isNotBlank(dto.getSectionId()), "ds.id", dto.getSectionId())
                //未删除
                .eq("duf.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                //题库类型
                .eq(ObjectUtil.isNotNull(dto.getQuestionBankType()), "q.type", dto.getQuestionBankType())
                //父科目id
                .eq(StrUtil.isNotBlank(dto.getSubjectParentsId()), "dsps.id", dto.getSubjectParentsId())
                //资源id不是能为空
                .isNotNull("duf.resource_id")
                //父id不能为空
                .isNotNull("dsp.id")
                //排序
                .orderByDesc("duf.create_time");

        // The page number and size come from the request DTO; the result holds raw favourite rows
        // plus the total count across all pages.
        Page<DzyUserFavorite> page = this.sectionPage(dto.pageObj(), wrapper);

        //转换为VO
        List<DzyUserFavoriteDetailVO> vos = BeanUtil.copyToList(page.getRecords(), DzyUserFavoriteDetailVO.class);

        //获取题目id
        List<String> questionIds = CollUtil.getFieldValues(vos, "resourceId", String.class);

        //为空返回
        if (CollUtil.isEmpty(questionIds)) {
            // An empty result page has no records and a total of 0, and it does not echo the
            // requested page number.
            return new Page<>();
        }

        //查询题目信息
        List<DzyQuestion> questions = dzyQuestionService.list(
                new TLambdaQueryWrapper<DzyQuestion>()
                        .in(DzyQuestion::getId, questionIds)
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        //数据为空
        if (CollUtil.isEmpty(questions)) {
            // If every favourited question has since been deleted, the response is an empty page
            // even though favourite rows exist.
            return new Page<>();
        }

        //封装题目和收藏数据
        Map<String, DzyQuestion> map = questions.stream().collect(Collectors.toMap(DzyQuestion::getId, question -> question));
        //遍历vos
        vos.forEach(vo -> {
            //拷贝信息
            DzyQuestionVO questionVO = BeanUtil.copyProperties(map.get(vo.getResourceId()), DzyQuestionVO.class);
            //赋值
            vo.setQuestion(questionVO);
        });

        // Only the records and the total are carried over, so the current page and size on the
        // returned page keep their default values rather than those of the query.
        Page<DzyUserFavoriteDetailVO> voPage = new Page<>();
        voPage.setRecords(vos);
        voPage.setTotal(page.getTotal());

        return voPage;
    }

    /**
     * 添加用户收藏
     */
    @Override
    public void addUserFavorite(DzyUserFavoriteDTO dto, String studentUserId) {
        // IService.getOne with a wrapper throws if more than one row matches, so at most one
        // undeleted favourite is expected per user, resource and type.
        DzyUserFavorite dzyUserFavorite = this.getOne(
                new LambdaQueryWrapper<DzyUserFavorite>()
                        .eq(DzyUserFavorite::getUserId, studentUserId)
                        .eq(DzyUserFavorite::getResourceId, dto.getResourceId())
                        .eq(DzyUserFavorite::getType, dto.getType())
                        .eq(DzyUserFavorite::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
        );

        // With no existing row, the new entity has no id, so saveOrUpdate inserts it; otherwise it
        // updates the found row, and adding the same favourite twice leaves a single row.
        if (dzyUserFavorite == null) {
            dzyUserFavorite = new DzyUserFavorite();
        }
        dzyUserFavorite.setUserId(studentUserId);
        dzyUserFavorite.setResourceId(dto.getResourceId());
        dzyUserFavorite.setType(dto.getType());

        this.saveOrUpdate(dzyUserFavorite);
    }

    /**
     * 取消题目收藏
     */
    @Override
    public void cancelFavorite(String favoriteId) {
        // Builds an entity holding only the id and the deleted flag, so updateById writes just
        // those non-null fields and marks the favourite deleted without reading it first.
        DzyUserFavorite dzyUserFavorite = new DzyUserFavorite();
        dzyUserFavorite.setId(favoriteId);
        dzyUserFavorite.setIsDeleted(DzyConstantConfig.IS_DELETED);
        this.updateById(dzyUserFavorite);
    }

    /**
     * 用户收藏详情
     */
    @Override
    public DzyUserFavoriteDetailVO getUserFavoriteDetail(String favoriteId) {
        // Loads the favourite by primary key and then its question by resourceId, with no
        // is_deleted filter on either lookup.
        DzyUserFavorite dzyUserFavorite = this.getById(favoriteId);

        // 获取题目细节
        String resourceId = dzyUserFavorite.getResourceId();
        DzyQuestion byId = dzyQuestionService.getById(resourceId);

        // 克隆信息
        DzyUserFavoriteDetailVO vo = BeanUtil.copyProperties(dzyUserFavorite, DzyUserFavoriteDetailVO.class);
        DzyQuestionVO questionVO = BeanUtil.copyProperties(byId, DzyQuestionVO.class);
        vo.setQuestion(questionVO);

        return vo;
    }
}
