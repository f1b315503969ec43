/*
 * Holds a student's overall video totals, completed count and completion rate; it has no logic.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class StudentOnlineClassProgressStatsVO {
	// 视频总数
	private int totalOnlineClassCount;
	// 已完成视频数
	private int completedOnlineClassCount;
	// 完成率
	private double onlineClassCompletionRate;

}
