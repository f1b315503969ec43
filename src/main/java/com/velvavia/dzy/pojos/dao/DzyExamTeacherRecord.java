/*
 * Maps one row of dzy_exam_teacher_record, linking a creator to an exam, a class and a subject
 * group. Each of these ids is paired with its stored display name, and the row also has an integer
 * type. Lombok-generated equals and hashCode use only these nine fields; DaoBase fields are
 * excluded because callSuper is false.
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
 * 试卷与老师关联表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_exam_teacher_record")
public class DzyExamTeacherRecord extends DaoBase implements Serializable {

    /**
     * Fixed serial version; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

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
     * 类型
     */
    @TableField("type")
    private Integer type;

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
     * 班级名称
     */
    @TableField("class_name")
    private String className;

    /**
     * 试卷id
     */
    @TableField("exam_id")
    private String examId;

    /**
     * 试卷名称
     */
    @TableField("exam_name")
    private String examName;

}
