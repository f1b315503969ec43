/*
 * Carries one student's specialised-exam section record as a flat object, with exam, student_exam
 * and student_exam_section columns next to copied subject, chapter and section names. Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.Date;

import lombok.Data;

/**
 * 专项考试部分信息
 * 包括 exam student_exam student_exam_section
 */
@Data
public class StudentExamRxSectionInfoVO {
	/** subject 冗余字段 */
	private String subjectId;
	private String subjectName;
	/** chapter 冗余字段 */
	private String chapterId;
	private String chapterName;
	/** section 冗余字段 */
	private String sectionId;
	private String sectionName;

	/** exam */
	private String creatorUserId;
	private String name;
	private String description;
	private Integer minutes;
	private Integer score;
	private Integer examType;
	private Integer sendStatus;
	private Integer revokeStatus;
	private Integer systemized;

	/** student_exam */
	private String institutionId;
	/**
	 * The student_exam row's own key, distinct from examId, which refers to the exam.
	 */
	private String id;
	private String examId;
	private String studentUserId;
	/**
	 * Belongs to student_exam and is separate from the exam's sendStatus field above.
	 */
	private Integer sentStatus;
	private Integer readStatus;
	private Date sentTime;
	private Date readTime;
	private Date answerStartTime;
	private Date answerEndTime;
	private Integer answerScore;

	/** student_exam_section */
	private Integer completeStatus;

}
