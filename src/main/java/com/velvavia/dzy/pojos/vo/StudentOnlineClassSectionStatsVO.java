/*
 * Chapter-level live-class counts and completion rate, holding section-level
 * StudentOnlineClassSubSectionStatsVO entries in its section list.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

/**
 * The section list stays null until its setter is called, since no initializer is given.
 */
@Data
public class StudentOnlineClassSectionStatsVO {
    /**
     * 章
     */
    private String chapterId;


    /**
     * 章
     */
    private String chapterName;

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

    /**
     * 节信息
     */
    private List<StudentOnlineClassSubSectionStatsVO> section;

}
