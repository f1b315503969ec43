/*
 * Maps one row of dzy_course_content_rx, which pairs a course id with a content id, to a
 * MyBatis-Plus entity whose accessors Lombok generates.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;

@Data
@TableName("dzy_course_content_rx")
public class DzyCourseContentRx extends DaoBase implements Serializable {

    /**
     * Excluded from column mapping by exist = false.
     */
    @TableField(exist = false)
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 课程id(*)
     */
    @TableField("course_id")
    private String courseId;
    /**
     * 内容id(*)
     */
    @TableField("content_id")
    private String contentId;
    /**
     * 是否系统生成,1,是系统生成(*)
     */
    @TableField("systemized")
    private Integer systemized;
    /**
     * 用户机构id(*)
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * Bound to a source_id column, the same column name that DzyCourse maps.
     */
    @TableField("source_id")
    private String sourceId;



}
