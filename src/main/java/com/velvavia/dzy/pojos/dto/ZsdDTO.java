package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * @Description 删除知识点数据
 */
@Data
public class ZsdDTO {
    /**
     * @Description 删除类型：0知识点，1题目关系，2内容关系，3全部
     */
    @NotNull(message = "需要删除类型")
    private Integer type;

    /**
     * @Description 科目id
     */
    private String subjectParentId;

    /**
     * @Description 章id
     */
    private String subjectId;

    /**
     * @Description 节id
     */
    private String chapterId;

    /**
     * @Description 小节id
     */
    private String id;
}
