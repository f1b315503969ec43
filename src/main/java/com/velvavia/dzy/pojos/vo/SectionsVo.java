package com.velvavia.dzy.pojos.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 学生按题型、知识点、难度分组的答对数
 */
@Data
public class SectionsVo {

    /**
     * 学生id
     */
    private String id;

    /**
     * 试题类型
     */
    private int questionType;

    /**
     * 知识点id
     */
    private String sectionId;

    /**
     * 试题难度
     */
    private float difficulty;

    /**
     * 答对数量
     */
    private BigDecimal correctCount;
}
