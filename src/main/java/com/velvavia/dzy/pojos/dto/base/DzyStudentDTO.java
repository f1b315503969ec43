/*
 * Serializable data holder for one student record, linking the student account to an institution,
 * a sales user and a class, and holding usage statuses for three learning features. Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.dto.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class DzyStudentDTO implements Serializable {
    private String id;

    private Date createTime;

    private Date updateTime;

    /**
     * 删除标记
     */
    private Integer isDeleted;

    /**
     * 销售id
     */
    private String saleUserId;

    /**
     * 机构账户ID
     */
    private String institutionId;

    /**
     * 学生账户ID
     */
    private String studentUserId;

    /**
     * 班级id
     */
    private String classId;

    /**
     * 电子教材使用状态
     */
    private Integer courseMaterialsStatus;

    /**
     * 题库使用状态
     */
    private Integer questionBankStatus;

    /**
     * 在线课程使用状态
     */
    private Integer onlineCourseStatus;

    /**
     * 每日推荐做题数量
     */
    private Integer questionRandCount;

    /**
     * A fixed serialization version keeps serialized forms compatible across builds.
     */
    private static final long serialVersionUID = 1L;
}
