package com.velvavia.dzy.pojos.vo;

import lombok.Data;

import java.util.List;

/**
 * 学生的得分率信息
 */
@Data
public class GetZqlVo {

    /**
     * 学生id
     */
    private String id;

    /**
     * 学生名称
     */
    private String name;

    /**
     * 按题型、知识点、难度分组的得分率
     */
    private List<QuestionsVo> questions;
}
