/*
 * Maps one row of dzy_user_favorite, pairing a user id with a resource id and an integer type.
 * DzyUserFavoriteDTO carries the matching resourceId and type.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * <p>
 * 用户收藏表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_user_favorite")
public class DzyUserFavorite extends DaoBase implements Serializable {

    /**
     * Fixed serial version; changing it breaks stored copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;

    /**
     * 资源id
     */
    @TableField("resource_id")
    private String resourceId;

    /**
     * 类型
     */
    @TableField("type")
    private Integer type;

}
