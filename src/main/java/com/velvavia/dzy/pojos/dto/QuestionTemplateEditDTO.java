package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 新增/修改试题模板
 */
@Data
public class QuestionTemplateEditDTO {
    /**
     * @Description 模板id
     */
    private String id;

    /**
     * @Description 名称
     */
    private String name;

    /**
     * @Description 是否系统数据
     */
    private Integer systemized;
}
