/*
 * Links one student to a sales or operations user, an institution and a class, and holds
 * per-feature permission statuses and a random question count.
 */
package com.velvavia.dzy.pojos.vo.base;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; the class does not implement
 * Serializable.
 */
@Data
public class DzyStudentVO {

    /**
     * 主键
     */
    private String id;

    /**
     * 销售或运营id
     */
    private String saleUserId;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 用户id
     */
    private String studentUserId;

    /**
     * 班级id
     */
    private String classId;

    /**
     * 课程资料权限状态
     */
    private Integer courseMaterialsStatus;

    /**
     * 题库权限状态
     */
    private Integer questionBankStatus;

    /**
     * 在线课程权限状态
     */
    private Integer onlineCourseStatus;

    /**
     * 随机题库数量
     */
    private Integer questionRandCount;

    private String name;

}
