/*
 * Maps a dzy_student row for MyBatis-Plus, tying a student user to a sale user, an institution and
 * a class, with status codes, a time window and a question count.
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
import java.util.Date;

/**
 * Equality and hash use only the fields declared here and ignore those inherited from DaoBase.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
@Setter
@TableName("dzy_student")
public class DzyStudent extends DaoBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableField("sale_user_id")
    private String saleUserId;

    @TableField("institution_id")
    private String institutionId;

    @TableField("student_user_id")
    private String studentUserId;

    @TableField("class_id")
    private String classId;

    @TableField("question_bank_status")
    private Integer questionBankStatus;
    @TableField("online_course_status")
    private Integer onlineCourseStatus;
    private String className;
    private Date endTime;
    private Date startTime;
    @TableField("question_rand_count")
    private Integer questionRandCount;

}
