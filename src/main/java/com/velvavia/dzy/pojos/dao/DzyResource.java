/*
 * Maps one row of dzy_resource: a named item with a type, a category id, an owning institution and
 * creator, and a path column. Unlike DzyContent's Integer contentType, this type is a String, so
 * filters and comparisons on it must use string values.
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
 * 资源表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_resource")
public class DzyResource extends DaoBase implements Serializable {

    /**
     * Fixed serial version, kept so that serialized forms stay compatible when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 类型
     */
    @TableField("type")
    private String type;

    /**
     * 分类id
     */
    @TableField("category_id")
    private String categoryId;

    /**
     * 机构id
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 是否系统数据
     */
    @TableField("systemized")
    private Integer systemized;

    /**
     * 创建人id
     */
    @TableField("creator_user_id")
    private String creatorUserId;

    /**
     * 创建人名称
     */
    @TableField("creator_user_name")
    private String creatorUserName;

    /**
     * 资源路径
     */
    @TableField("path")
    private String path;

}
