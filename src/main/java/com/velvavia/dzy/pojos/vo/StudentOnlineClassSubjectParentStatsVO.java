/*
 * Subject-parents-level live-class counts and completion rate, holding
 * StudentOnlineClassSubjectStatsVO children in the subjectParent list.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class StudentOnlineClassSubjectParentStatsVO {
    /**
     * 学科 ID
     */
    private String subjectParentsId;

    /**
     * 学科名
     */
    private String subjectParentsName;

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
     * The list stays null until setSubjectParent is called, since no initializer is given.
     */
    private List<StudentOnlineClassSubjectStatsVO> subjectParent;
}
