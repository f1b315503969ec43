/*
 * Flat value object for one section's live-class count, completed count and completion rate, with
 * its subject-parents, parent-subject, chapter and section IDs and names on the same row. Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * The int and double counters start at 0 when unset, so a zero rate looks the same as an unfilled
 * one.
 */
@Data
public class StudentOnlineClassSectionStatsInfoVO {
    /**
     * 学科 ID
     */
    private String subjectParentsId;

    /**
     * 学科名
     */
    private String subjectParentsName;

    /**
     * 上级学科 ID
     */
    private String subjectParentId;

    /**
     * 学科名
     */
    private String subjectParentName;

    /**
     * 学科 ID
     */
    private String subjectId;

    /**
     * 学科名
     */
    private String subjectName;

    /**
     * 章
     */
    private String chapterId;


    /**
     * 章
     */
    private String chapterName;


    /**
     * 节
     */
    private String sectionId;

    private String sectionName;


    /**
     * 直播课数量
     */
    private int onlineClassCount;

    /**
     * 已完成直播课数量
     */
    private int completedOnlineClassCount;

    /**
     * 直播课完成率
     */
    private double onlineClassCompletionRate;

}
