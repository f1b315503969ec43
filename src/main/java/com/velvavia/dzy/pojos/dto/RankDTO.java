package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * @Description 学生答题排名
 */
@Data
public class RankDTO {
    /**
     * @Description 学校机构id
     */
    private String institutionId;

    /**
     * @Description 班级id
     */
    @NotEmpty(message = "需要班级id")
    private String classId;

    /**
     * @Description 开始时间
     */
    private String startTime;

    /**
     * @Description 结束时间
     */
    private String endTime;

    /**
     * @Description 排名类型：1做题量，其他正确量
     */
    @NotNull(message = "需要排名类型")
    private Integer type;

    /**
     * @Description 科目等级为一级id：小学、初中、高中
     */
    private String subjectParentsId;

    /**
     * @Description 科目等级为二级id：小学数学
     */
    private String subjectParentId;

    /**
     * @Description 科目等级为三级id
     */
    private String subjectId;

    /**
     * @Description 章id
     */
    private String chapterId;

    /**
     * @Description 小节id
     */
    private String sectionId;
}
