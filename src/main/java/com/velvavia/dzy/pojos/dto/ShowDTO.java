package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 销售统计的时间范围
 */
@Data
public class ShowDTO {
    /**
     * @Description 开始时间
     */
    private String startTime;

    /**
     * @Description 结束时间
     */
    private String endTime;
}
