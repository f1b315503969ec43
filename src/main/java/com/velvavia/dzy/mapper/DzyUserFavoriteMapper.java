/*
 * Declares queries on user favorites: per-section counts in pages, a paged list filtered by a
 * wrapper, and a total count.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dao.DzyUserFavorite;
import com.velvavia.dzy.pojos.vo.SectionCountVO;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户收藏表 Mapper 接口
 * </p>
 *
 */
public interface DzyUserFavoriteMapper extends BaseMapper<DzyUserFavorite> {

    /**
     * The Java parameter type is bound as questionBankType, so the SQL must use that name.
     */
    Page<SectionCountVO> sectionCountPage(@Param("pageObj") Page<Object> pagePara,
                                        @Param("userId") String userId,
                                        @Param("questionBankType") Integer type,
                                        @Param("subjectParentsId") String subjectParentsId);

    /**
     * Filtering comes only from the caller's wrapper, and rows come back as plain DzyUserFavorite
     * entities.
     */
    Page<DzyUserFavorite> sectionPage(@Param("pageObj") Page<Object> pagePara,
                                                    @Param(Constants.WRAPPER)QueryWrapper<DzyUserFavorite> ew);

    /**
     * Takes the same three named filters as sectionCountPage, so one set of values serves both the
     * page and its total.
     */
    Long totalCount(@Param("userId") String userId,
                    @Param("questionBankType") Integer type,
                    @Param("subjectParentsId") String subjectParentsId);
}
