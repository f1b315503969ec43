/*
 * A flat interface holding the same codes as DzyConstant's nested classes, with a domain prefix in
 * each name instead of nesting; for example, ROLE_GROUP_TEACHER_ID equals Role.TEACHER. Interface
 * fields are implicitly public static final, so callers use them as
 * DzyConstantConfig.IS_NOT_DELETED, as DzyWebConfigurer does when filtering users at login. Values
 * here and in DzyConstant are kept equal only by hand.
 */
package com.velvavia.dzy.config;

public interface DzyConstantConfig {

    /**
     * 删除标识为 1
     */
    Integer IS_DELETED = 1;
    /**
     * 删除标识为 0
     */
    Integer IS_NOT_DELETED = 0;
    /**
     * 系统预设标识为 1
     */
    Integer IS_SYSTEMIZED = 1;
    /**
     * 系统预设标识为 0
     */
    Integer IS_NOT_SYSTEMIZED = 0;
    /**
     * 用户冻结标识为 1
     */
    Integer IS_DISABLED = 1;
    /**
     * 用户冻结标识为 0
     */
    Integer IS_NOT_DISABLED = 0;
    /**
     * 用户禁言标识为 1
     */
    Integer IS_MUTED = 1;
    /**
     * 用户禁言标识为 0
     */
    Integer IS_NOT_MUTED = 0;
    /**
     * 用户匿名标识为 1
     */
    Integer IS_COMMENT_ANONYMOUS = 1;
    /**
     * 用户匿名标识为 0
     */
    Integer IS_NOT_COMMENT_ANONYMOUS = 0;
    /**
     * 默认密码
     */
    String DEFAULT_PASSWORD = "123456!@#";
    /**
     * 老师角色统一id
     */
    String ROLE_GROUP_TEACHER_ID = "role_group_teacher";
    /**
     * 学生角色统一id
     */
    String ROLE_GROUP_STUDENT_ID = "role_group_student";
    /**
     * 平台角色统一id
     */
    String ROLE_GROUP_PLATFORM_ID = "role_group_platform";
    /**
     * 销售角色统一id
     */
    String ROLE_GROUP_SALE_ID = "role_group_sale";
    /**
     * 家长角色统一id
     */
    String ROLE_GROUP_PARENT_ID = "role_group_parent";
    /**
     * 机构角色统一id
     */
    String ROLE_GROUP_INSTITUTION_ID = "role_group_institution";
    /**
     * 班主任id
     */
    String ROLE_GROUP_CLASS_MANAGER_ID = "role_group_class_manager";
    /**
     * 等待处理
     */
    Integer FEEDBACK_STATUS_WAIT = 0;
    /**
     * 已经处理
     */
    Integer FEEDBACK_STATUS_PROCESSED = 1;
    /**
     * 被驳回
     */
    Integer FEEDBACK_STATUS_REFUSED = 2;
    /**
     *课件
     */
    Integer COMMENT_TARGET_TYPE_CLASS_DOCUMENT = 1;
    /**
     *直播课
     */
    Integer COMMENT_TARGET_TYPE_ONLINE_CLASS = 2;
    /**
     *知识点讲解视频
     */
    Integer COMMENT_TARGET_TYPE_KNOWLEDGE_POINT_VIDEO = 3;
    /**
     *留言
     */
    Integer COMMENT_TYPE_TOP = 0;
    /**
     *回复
     */
    Integer COMMENT_TYPE_REPLY = 1;

    /**
     * Grading codes for an answer, matching DzyConstant.AnswerRecord: 0 is wrong and 1 is correct.
     */
    Integer QUESTION_ANSWER_RECORD_ERROR = 0;

    Integer QUESTION_ANSWER_RECORD_CORRECT = 1;

    /**
     * Answer record kind: EXAM is 1 and SUBJECT is 2, the reverse of their order here.
     */
    Integer ANSWER_RECORD_TYPE_SUBJECT = 2;

    Integer ANSWER_RECORD_TYPE_EXAM = 1;

    /**
     * Read state of a student notification, 1 for read and 0 for unread, matching
     * DzyConstant.Notification.Status.
     */
    Integer STUDENT_NOTIFICATION_READ_STATUS_READ = 1;

    Integer STUDENT_NOTIFICATION_READ_STATUS_UNREAD = 0;

    /**
     * Completion flags, 1 for complete and 0 for not complete; the exam status flags below use the
     * same pair.
     */
    Integer ONLINE_CLASS_COMPLETE_STATUS_COMPLETE = 1;

    Integer ONLINE_CLASS_COMPLETE_STATUS_NOT_COMPLETE = 0;
    /**
     * 基础
     */
    Integer QUESTION_TYPE_BASIC = 1;
    /**
     * 进阶
     */
    Integer QUESTION_TYPE_ADVANCED = 2;
    /**
     * 考试
     */
    Integer QUESTION_TYPE_EXAM = 3;

    Integer EXAM_STATUS_COMPLETE = 1;

    Integer EXAM_STATUS_NOT_COMPLETE = 0;
    /**
     * 已读
     */
    Integer EXAM_RX_READ_STATUS_READ = 1;
    /**
     * 未读
     */
    Integer EXAM_RX_READ_STATUS_UNREAD = 0;
    /**
     * 本地上传视频
     * （视频链接&时长）
     */
    Integer CONTENT_TYPE_VIDEO = 3;
    /**
     * 在线PDF（PDF名字&链接）
     */
    Integer CONTENT_TYPE_DOCUMENT = 1;
    /**
     * 在线会议（视频名字&视频链接&开始时间&结束时间&直播地址）
     */
    Integer CONTENT_TYPE_ONLINE_CLASS = 2;
    /**
     * 题目
     */
    Integer STUDENT_VISIT_RESOURCE_TYPE_QUESTION = 1;
    /**
     * 直播课
     */
    Integer STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS = 2;
}
