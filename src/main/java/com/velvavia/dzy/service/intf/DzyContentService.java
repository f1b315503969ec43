/*
 * Declares the content-table service: generic CRUD plus comment paging, online-class paging and
 * detail, and a video lookup by section.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyContent;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.dto.platform.resource.PlatformContentPageDTO;
import com.velvavia.dzy.pojos.vo.ContentCommentPageVo;
import com.velvavia.dzy.pojos.vo.base.DzyContentVO;
import com.velvavia.dzy.pojos.vo.base.DzyResourceVO;

import java.util.List;

/**
 * <p>
 * 内容表 服务类
 * </p>
 *
 */
public interface DzyContentService extends IService<DzyContent> {

    /**
     * Takes no user id, unlike the student-facing queries below.
     */
    Page<ContentCommentPageVo> commentPage(IdPageDTO dto);

    Page<DzyContentVO> onlineClassPage(PlatformContentPageDTO dto, String studentUserId);

    DzyContentVO getOnlineClassDetail(String onlineClassId);

    /**
     * Returns a full list rather than a page, so its size is bounded only by the section's data.
     */
    List<DzyResourceVO> getVideosBySectionId(String studentUserId, String sectionId);

}
