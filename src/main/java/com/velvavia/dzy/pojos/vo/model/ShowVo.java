package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

/**
 * 折线图数据：按月统计的数量
 */
@Data
public class ShowVo {

    /*月份(yyyy-MM)*/

    private String month;

    /*数量*/

    private Integer count;
}
