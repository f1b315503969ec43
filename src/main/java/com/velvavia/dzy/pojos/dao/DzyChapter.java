/*
 * Maps one row of dzy_chapter: a named chapter under a subject id, with an integer systemized
 * flag. The Lombok equals and hashCode ignore inherited DaoBase fields.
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
 * 章表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_chapter")
public class DzyChapter extends DaoBase implements Serializable {

    /**
     * Fixed serial version; changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 科目id
     */
    @TableField("subject_id")
    private String subjectId;

    /**
     * 名称
     */
    @TableField("name")
    private String name;

    /**
     * 是否系统数据
     */
    @TableField("systemized")
    private Integer systemized;

}
