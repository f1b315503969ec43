/*
 * Per-section live-class counts and completion rate, the element type of the chapter statistics'
 * section list.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class StudentOnlineClassSubSectionStatsVO {
    /**
     * 节Id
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
