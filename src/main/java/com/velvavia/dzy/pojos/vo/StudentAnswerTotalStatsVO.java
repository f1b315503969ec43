/*
 * Holds a student's answer count and total count over all knowledge points.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * 学生答题(所有知识点)总统计数据
 */
@Data
public class StudentAnswerTotalStatsVO {
    private Integer answerCount;
    private Integer totalCount;
}
