/*
 * Maps one row of dzy_content: a named item under a section id, typed by an integer contentType
 * and owned by an institution and a creator. It also carries a view counter and a string payload
 * in the data column. Equals and hashCode compare only these declared fields, so two objects that
 * differ only in inherited DaoBase fields are equal.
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
 * 内容表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_content")
public class DzyContent extends DaoBase implements Serializable {

    /**
     * Keep fixed for serialized compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 小节id
     */
    @TableField("section_id")
    private String sectionId;

    /**
     * 内容类型
     */
    @TableField("content_type")
    private Integer contentType;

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
     * 浏览次数
     */
    @TableField("view_count")
    private Integer viewCount;

    /**
     * 内容数据
     */
    @TableField("data")
    private String data;

}
