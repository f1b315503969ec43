package com.velvavia.dzy.pojos.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 成员排名
 */
@Data
public class RankVo {

    /**
     * 学生id
     */
    private String userId;

    /**
     * 学生名称
     */
    private String name;

    /**
     * 做题量
     */
    private Integer count;

    /**
     * 正确率
     */
    private BigDecimal zql;
}
