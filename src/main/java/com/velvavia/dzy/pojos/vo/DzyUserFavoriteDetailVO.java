package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyUserFavorite;
import com.velvavia.dzy.pojos.vo.base.DzyQuestionVO;
import lombok.Data;

/**
 * 用户收藏详情
 */
@Data
public class DzyUserFavoriteDetailVO extends DzyUserFavorite {

    /**
     * 收藏的题目
     */
    private DzyQuestionVO question;
}
