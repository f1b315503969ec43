package com.velvavia.dzy.pojos.dto.platform;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * @Description 试题高级条件分页查询
 */
@Data
public class AdvancePageDTO extends PageDTO {
    /**
     * 题库类型
     */
    private String type;

    /**
     * 题型类别
     */
    private Integer questionType;

    /**
     * 难度
     */
    private Float difficulty;

    /**
     * 来源
     */
    private String source;

    /**
     * 附加内容
     */
    private String nl;

    /**
     * 为1时不含综合题的小题
     */
    private Integer isQuestion;

    /**
     * 审批状态
     */
    private Integer spState;

    /**
     * 限制条数
     */
    private String limitCount;

    /**
     * 高频（高中）
     */
    private Integer gpkd;

    /**
     * 核心（大学）
     */
    private Integer hxkd;

    /**
     * 易错（通用）
     */
    private Integer ycd;

    /**
     * 控制指数（通用）
     */
    private Integer kzzsd;

    /**
     * 科目等级为一级id：小学、初中、高中
     */
    private String subjectParentsId;

    /**
     * 科目等级为二级id：小学数学
     */
    private String subjectParentId;

    /**
     * 科目等级为三级id
     */
    private String subjectId;

    /**
     * 章id
     */
    private String chapterId;

    /**
     * 小节id
     */
    private String sectionId;

    /**
     * 教师知识点标记：核心
     */
    private Integer zsdHxkd;

    /**
     * 教师知识点标记：易错
     */
    private Integer zsdYcd;

    /**
     * 教师知识点标记：控制指数
     */
    private Integer zsdKzzsd;
}
