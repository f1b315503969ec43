/*
 * Entity for dzy_class_teacher_rx, pairing a class id with a teacher id; with no @TableField
 * annotations, its column names come from MyBatis-Plus's default field-name mapping.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName(value = "dzy_class_teacher_rx")
public class DzyClassTeacherRx extends DaoBase implements Serializable {

    /**
     * 班级id
     */
    private String classId;

    /**
     * 教师id
     */
    private String teacherId;


}
