package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * @Description 新增/修改小节
 */
@Data
public class SectionEditDTO {
    /**
     * @Description 小节id
     */
    private String id;

    /**
     * @Description 学校机构id
     */
    private String institutionId;

    /**
     * @Description 系统化小节id
     */
    @NotEmpty(message = "请选择关联的知识点")
    private String systemizedSectionId;

    /**
     * @Description 科目等级为一级id：小学、初中、高中
     */
    @NotEmpty(message = "需要关联的父科目id")
    private String subjectParentsId;

    /**
     * @Description 科目等级为二级id：小学数学
     */
    @NotEmpty(message = "需要关联的科目id")
    private String subjectParentId;

    /**
     * @Description 科目等级为三级id：章：小学数学上册
     */
    @NotEmpty(message = "需要关联的章id")
    private String subjectId;

    /**
     * @Description 科目等级为四级id：节：第一章认识图形
     */
    @NotEmpty(message = "需要关联的节id")
    private String chapterId;

    /**
     * @Description 小节名称
     */
    @NotEmpty(message = "需要小节的名称")
    private String name;

    /**
     * @Description 备注
     */
    private String remark;
}
