/*
 * Lombok @Data generates accessors, equals, hashCode and toString for five nullable Integer
 * counters.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class ClassCountVo {
    private Integer classCount;
    private Integer studentCount;
    private Integer questionCount;
    private Integer onlineCount;
    private Integer questionSum;
}
