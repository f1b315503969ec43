/*
 * Holds one chapter's video completion counts and rate for a student, with per-section stats kept
 * in a list.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

// 当前章的信息
@Data
public class StudentOnlineClassChapterStatsVO {
	private String subjectId;
	private String subjectName;
	// 当前章的学生视频数量
	private int onlineClassCount;
	// 当前章已完成的视频数量
	private int completedOnlineClassCount;
	// 完成率
	private double onlineClassCompletionRate;
	// 当前章的小节信息
	private List<StudentOnlineClassSectionStatsVO> chapter;
}
