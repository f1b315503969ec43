/*
 * Maps one row of dzy_exam_question_rx, which pairs an exam ID with a question ID and carries that
 * question's full score, display order, a synthetic flag and a student user ID. It works like the
 * exam entity: annotated fields bind to columns, and the accessors copy values without checks.
 * equals, hashCode and toString cover the same six declared fields and read them through the
 * getters.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName("dzy_exam_question_rx")
public class DzyExamQuestionRx extends DaoBase implements Serializable {
	@TableField("exam_id") private String examId;//题库(版本)ID
	@TableField("question_id") private String questionId;//子题目(小题)ID
	/**
	 * A Double, unlike the Integer scores on the exam entity, so fractional marks such as 2.5 are
	 * stored.
	 */
	@TableField("score") private Double score;//子题目(小题)满分
	/**
	 * An Integer order value with no uniqueness or range check, so duplicates or gaps among rows
	 * of one exam are not caught here.
	 */
	@TableField("display_order") private Integer displayOrder;//题目序号
	@TableField("is_synthetic") private Integer isSynthetic;//是否合成题写入的数据
	@TableField("student_user_id") private String studentUserId;//学生用户ID
	/**
	 * exist = false keeps this static field out of the column mapping; it only fixes the
	 * serialized form.
	 */
	@TableField(exist = false) private static final long serialVersionUID = 1L;

	public String getExamId() {
		return this.examId;
	}

	public String getQuestionId() {
		return this.questionId;
	}

	public Double getScore() {
		return this.score;
	}

	public Integer getDisplayOrder() {
		return this.displayOrder;
	}

	public Integer getIsSynthetic() {
		return this.isSynthetic;
	}

	public String getStudentUserId() {
		return this.studentUserId;
	}

	public void setExamId(final String examId) {
		this.examId = examId;
	}

	public void setQuestionId(final String questionId) {
		this.questionId = questionId;
	}

	public void setScore(final Double score) {
		this.score = score;
	}

	public void setDisplayOrder(final Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setIsSynthetic(final Integer isSynthetic) {
		this.isSynthetic = isSynthetic;
	}

	public void setStudentUserId(final String studentUserId) {
		this.studentUserId = studentUserId;
	}

	/**
	 * Equal only when all six declared fields match, nulls matching nulls; inherited DaoBase state
	 * is not compared, because super.equals is never called.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof DzyExamQuestionRx)) return false;
		final DzyExamQuestionRx other = (DzyExamQuestionRx)o;
		if (!other.canEqual(this)) return false;
		final Object this$score = this.getScore();
		final Object other$score = other.getScore();
		// Double.equals compares the stored bits, so two NaN scores count as equal while 0.0 and
		// -0.0 do not, which differs from comparing with ==.
		if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
		final Object this$displayOrder = this.getDisplayOrder();
		final Object other$displayOrder = other.getDisplayOrder();
		if (this$displayOrder == null ? other$displayOrder != null : !this$displayOrder.equals(other$displayOrder))
			return false;
		final Object this$isSynthetic = this.getIsSynthetic();
		final Object other$isSynthetic = other.getIsSynthetic();
		if (this$isSynthetic == null ? other$isSynthetic != null : !this$isSynthetic.equals(other$isSynthetic))
			return false;
		final Object this$examId = this.getExamId();
		final Object other$examId = other.getExamId();
		if (this$examId == null ? other$examId != null : !this$examId.equals(other$examId)) return false;
		final Object this$questionId = this.getQuestionId();
		final Object other$questionId = other.getQuestionId();
		if (this$questionId == null ? other$questionId != null : !this$questionId.equals(other$questionId))
			return false;
		final Object this$studentUserId = this.getStudentUserId();
		final Object other$studentUserId = other.getStudentUserId();
		if (this$studentUserId == null ? other$studentUserId != null : !this$studentUserId.equals(other$studentUserId))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof DzyExamQuestionRx;
	}

	/**
	 * Same scheme as the exam entity: start at 1, then for each field multiply by 59 and add its
	 * hash, or 43 for null. A null score with displayOrder 3 gives 1 * 59 + 43 = 102, then 102 *
	 * 59 + 3 = 6021.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $score = this.getScore();
		result = result * PRIME + ($score == null ? 43 : $score.hashCode());
		final Object $displayOrder = this.getDisplayOrder();
		result = result * PRIME + ($displayOrder == null ? 43 : $displayOrder.hashCode());
		final Object $isSynthetic = this.getIsSynthetic();
		result = result * PRIME + ($isSynthetic == null ? 43 : $isSynthetic.hashCode());
		final Object $examId = this.getExamId();
		result = result * PRIME + ($examId == null ? 43 : $examId.hashCode());
		final Object $questionId = this.getQuestionId();
		result = result * PRIME + ($questionId == null ? 43 : $questionId.hashCode());
		final Object $studentUserId = this.getStudentUserId();
		result = result * PRIME + ($studentUserId == null ? 43 : $studentUserId.hashCode());
		return result;
	}

	/**
	 * Lists the six fields through their getters, printing null for unset ones.
	 */
	public String toString() {
		return "DzyExamQuestionRx(examId=" + this.getExamId() + ", questionId=" + this.getQuestionId() + ", score=" + this.getScore() + ", displayOrder=" + this.getDisplayOrder() + ", isSynthetic=" + this.getIsSynthetic() + ", studentUserId=" + this.getStudentUserId() + ")";
	}
}
