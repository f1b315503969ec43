/*
 * Maps one row of dzy_calendar: a named calendar tied to a subject group, a class and an
 * institution. The subject group's name and the creator's name are stored next to their ids. The
 * Lombok-generated equals and hashCode compare only the fields declared here, because callSuper is
 * false, so inherited DaoBase values never affect equality.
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
 * 日历表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_calendar")
public class DzyCalendar extends DaoBase implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 日历名称
     */
    @TableField("name")
    private String name;

    /**
     * 科目组id
     */
    @TableField("subject_parent_id")
    private String subjectParentId;

    /**
     * 科目组名称
     */
    @TableField("subject_parent_name")
    private String subjectParentName;

    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;

    /**
     * 来源日历id
     */
    @TableField("source_id")
    private String sourceId;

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

}
