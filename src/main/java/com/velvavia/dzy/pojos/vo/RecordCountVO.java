/*
 * Pairs a section id with its answer count and correct-answer count.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class RecordCountVO {
    private String sectionId;
    private Integer answerCount;
    private Integer correctCount;
}
