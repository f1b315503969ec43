package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * 按节统计的数量(错题数、收藏数)
 */
@Data
public class SectionCountVO {

    /**
     * 节id
     */
    private String sectionId;

    /**
     * 节名称
     */
    private String sectionName;

    /**
     * 数量
     */
    private Integer count;
}
