package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyUserFavorite;
import com.velvavia.dzy.pojos.dto.base.DzyUserFavoriteDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.DzyUserFavoriteDetailVO;
import com.velvavia.dzy.pojos.vo.SectionCountVO;

/**
 * <p>
 * 用户收藏表 服务类
 * </p>
 *
 */
public interface DzyUserFavoriteService extends IService<DzyUserFavorite> {

    /**
     * 获取多个收藏数
     */
    Page<SectionCountVO> sectionCountPage(Page<Object> page,
                                          String userId,
                                          Integer questionBankType,
                                          String subjectParentsId);

    /**
     * 获取多个收藏
     */
    Page<DzyUserFavorite> sectionPage(Page<Object> objectPage,
                                      QueryWrapper<DzyUserFavorite> wrapper);

    /**
     * 获取总收藏数
     */
    Long totalCount(String userId,
                    Integer questionBankType,
                    String subjectParentsId);

    /**
     * ·用户收藏列表
     */
    Page<DzyUserFavoriteDetailVO> getUserFavoritePage(SectionPageDTO dto,
                                                       String studentUserId);

    /**
     * 添加用户收藏
     */
    void addUserFavorite(DzyUserFavoriteDTO dto, String studentUserId);

    /**
     * 取消题目收藏
     */
    void cancelFavorite(String favoriteId);

    /**
     * 用户收藏详情
     */
    DzyUserFavoriteDetailVO getUserFavoriteDetail(String favoriteId);

}
