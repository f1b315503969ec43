package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 用户收藏
 */
@Data
public class DzyUserFavoriteDTO {

    /**
     * 资源id（题目ID）
     */
    private String resourceId;

    /**
     * 类型
     */
    private Integer type;

}
