package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * @Description 机构成员（班主任、教师、学生、家长）编辑
 */
@Data
public class MemberEditDTO {
    /**
     * @Description 用户id
     */
    private String id;

    /**
     * @Description 操作类型：1新增，2编辑，3重置密码，4禁用，5绑定学生
     */
    private Integer type;

    /**
     * @Description 学校机构id
     */
    private String institutionId;

    /**
     * @Description 账号
     */
    private String account;

    /**
     * @Description 密码
     */
    private String password;

    /**
     * @Description 姓名
     */
    private String name;

    /**
     * @Description 联系方式
     */
    private String phone;

    /**
     * @Description 备注
     */
    private String remark;

    /**
     * @Description 是否禁用
     */
    private Integer disabled;

    /**
     * @Description 班主任管理的班级id
     */
    private List<String> classIds;

    /**
     * @Description 教师的班级及教学日历
     */
    private List<TeacherEditDTO> classList;

    /**
     * @Description 学生班级id
     */
    private String classId;

    /**
     * @Description 学生班级名称
     */
    private String className;

    /**
     * @Description 学生开始时间
     */
    private Date startTime;

    /**
     * @Description 学生结束时间
     */
    private Date endTime;

    /**
     * @Description 题库使用状态
     */
    private Integer questionBankStatus;

    /**
     * @Description 在线课程使用状态
     */
    private Integer onlineCourseStatus;

    /**
     * @Description 家长绑定的学生id
     */
    private String studentUserId;

    /**
     * @Description 家长绑定的学生姓名
     */
    private String studentUserName;
}
