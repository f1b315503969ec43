/*
 * Maps one row of dzy_subject_parent: a named subject with an integer systemized flag. It points
 * upward through the subject_parents_id column, matching RankDTO's split of first-level and
 * second-level subject ids.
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
 * 科目表(目前作用只科目名称)
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_subject_parent")
public class DzySubjectParent extends DaoBase implements Serializable {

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
     * 科目组id
     */
    @TableField("subject_parents_id")
    private String subjectParentsId;

    /**
     * 是否系统数据
     */
    @TableField("systemized")
    private Integer systemized;

}
