/*
 * Maps one row of the dzy_exam table to a MyBatis-Plus entity: each annotated field binds to the
 * named column, and the getters and setters move values in and out with no checks or conversion.
 * equals, hashCode and toString all read the same twenty-one declared fields through the getters,
 * so a new column has to be added to all three to keep them consistent. The columns holding JSON
 * are kept as raw strings, and nothing in this class parses or validates them.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName("dzy_exam")
public class DzyExam extends DaoBase implements Serializable {
	@TableField("creator_user_id") private String creatorUserId;//创建者用户ID
	@TableField("name") private String name;//名称
	@TableField("description") private String description;//说明
	/**
	 * A count of minutes stored as given; no range is enforced, so zero or negative values pass
	 * through unchanged.
	 */
	@TableField("minutes") private Integer minutes;//建议测验时长(分钟)
	/**
	 * Kept apart from passScore below, and nothing in this class ties the two together, so any
	 * rule such as passScore not exceeding score has to be kept by callers.
	 */
	@TableField("score") private Integer score;//所有可测项总满分
	/**
	 * Maps to exam_type and is independent of the type field further down, which maps to its own
	 * column; setting one never changes the other.
	 */
	@TableField("exam_type") private Integer examType;//类型
	@TableField("send_status") private Integer sendStatus;//是否发布
	@TableField("revoke_status") private Integer revokeStatus;//撤回状态
	@TableField("systemized") private Integer systemized;//是否系统化
	@TableField("institution_id") private String institutionId;//所属机构
	/**
	 * Held as an opaque string and handed to and from the column unchanged; equals and hashCode
	 * compare it as a whole string, so two payloads with the same data but different spacing are
	 * unequal.
	 */
	@TableField("exercises_json") private String exercisesJson;//题库(版本)数据
	@TableField("creator_user_name") private String creatorUserName;//创建者名称
	@TableField("pass_score") private Integer passScore;//及格分
	@TableField("send_class_id") private String sendClassId;//发布到班级ID
	@TableField("send_class_name") private String sendClassName;//发布到班级名称
	@TableField("type") private Integer type;//类型
	@TableField("old_id") private String oldId;//历史考试ID
	/**
	 * gxhJsons and gxhJson differ only by the trailing s but bind to separate columns, so a
	 * mistyped accessor silently reads or writes the wrong one.
	 */
	@TableField("gxh_jsons") private String gxhJsons;//章节(gxh)信息(json格式)
	@TableField("gxh_json") private String gxhJson;//章节(gxh)信息(json格式)
	@TableField("bz_jsons") private String bzJsons;//知识点(bz)信息(json格式)
	@TableField("subject_parents_id") private String subjectParentsId;//学科ID(顶级)
	/**
	 * exist = false tells MyBatis-Plus that no column backs this field, so it is left out of
	 * generated SQL; it only pins the serialized form.
	 */
	@TableField(exist = false) private static final long serialVersionUID = 1L;

	public String getCreatorUserId() {
		return this.creatorUserId;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public Integer getMinutes() {
		return this.minutes;
	}

	public Integer getScore() {
		return this.score;
	}

	public Integer getExamType() {
		return this.examType;
	}

	public Integer getSendStatus() {
		return this.sendStatus;
	}

	public Integer getRevokeStatus() {
		return this.revokeStatus;
	}

	public Integer getSystemized() {
		return this.systemized;
	}

	public String getInstitutionId() {
		return this.institutionId;
	}

	public String getExercisesJson() {
		return this.exercisesJson;
	}

	public String getCreatorUserName() {
		return this.creatorUserName;
	}

	public Integer getPassScore() {
		return this.passScore;
	}

	public String getSendClassId() {
		return this.sendClassId;
	}

	public String getSendClassName() {
		return this.sendClassName;
	}

	public Integer getType() {
		return this.type;
	}

	public String getOldId() {
		return this.oldId;
	}

	public String getGxhJsons() {
		return this.gxhJsons;
	}

	public String getGxhJson() {
		return this.gxhJson;
	}

	public String getBzJsons() {
		return this.bzJsons;
	}

	public String getSubjectParentsId() {
		return this.subjectParentsId;
	}

	public void setCreatorUserId(final String creatorUserId) {
		this.creatorUserId = creatorUserId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setMinutes(final Integer minutes) {
		this.minutes = minutes;
	}

	public void setScore(final Integer score) {
		this.score = score;
	}

	public void setExamType(final Integer examType) {
		this.examType = examType;
	}

	public void setSendStatus(final Integer sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setRevokeStatus(final Integer revokeStatus) {
		this.revokeStatus = revokeStatus;
	}

	public void setSystemized(final Integer systemized) {
		this.systemized = systemized;
	}

	public void setInstitutionId(final String institutionId) {
		this.institutionId = institutionId;
	}

	public void setExercisesJson(final String exercisesJson) {
		this.exercisesJson = exercisesJson;
	}

	public void setCreatorUserName(final String creatorUserName) {
		this.creatorUserName = creatorUserName;
	}

	public void setPassScore(final Integer passScore) {
		this.passScore = passScore;
	}

	public void setSendClassId(final String sendClassId) {
		this.sendClassId = sendClassId;
	}

	public void setSendClassName(final String sendClassName) {
		this.sendClassName = sendClassName;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setOldId(final String oldId) {
		this.oldId = oldId;
	}

	public void setGxhJsons(final String gxhJsons) {
		this.gxhJsons = gxhJsons;
	}

	public void setGxhJson(final String gxhJson) {
		this.gxhJson = gxhJson;
	}

	public void setBzJsons(final String bzJsons) {
		this.bzJsons = bzJsons;
	}

	public void setSubjectParentsId(final String subjectParentsId) {
		this.subjectParentsId = subjectParentsId;
	}

	/**
	 * Two exams are equal when every one of the twenty-one declared fields matches, nulls
	 * included; because super.equals is never called, anything held in DaoBase plays no part in
	 * the result.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof DzyExam)) return false;
		final DzyExam other = (DzyExam)o;
		// Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
		// canEqual to accept only its own type will refuse a plain DzyExam here even though the
		// instanceof check above passed.
		if (!other.canEqual(this)) return false;
		// Integer fields are compared before the strings, so a mismatch in a small value ends the
		// check before any long JSON string is compared.
		final Object this$minutes = this.getMinutes();
		final Object other$minutes = other.getMinutes();
		// Two nulls count as a match, and a null against a value is a mismatch; equals is only
		// called on a non-null value, so no NullPointerException arises here.
		if (this$minutes == null ? other$minutes != null : !this$minutes.equals(other$minutes)) return false;
		final Object this$score = this.getScore();
		final Object other$score = other.getScore();
		if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
		final Object this$examType = this.getExamType();
		final Object other$examType = other.getExamType();
		if (this$examType == null ? other$examType != null : !this$examType.equals(other$examType)) return false;
		final Object this$sendStatus = this.getSendStatus();
		final Object other$sendStatus = other.getSendStatus();
		if (this$sendStatus == null ? other$sendStatus != null : !this$sendStatus.equals(other$sendStatus))
			return false;
		final Object this$revokeStatus = this.getRevokeStatus();
		final Object other$revokeStatus = other.getRevokeStatus();
		if (this$revokeStatus == null ? other$revokeStatus != null : !this$revokeStatus.equals(other$revokeStatus))
			return false;
		final Object this$systemized = this.getSystemized();
		final Object other$systemized = other.getSystemized();
		if (this$systemized == null ? other$systemized != null : !this$systemized.equals(other$systemized))
			return false;
		final Object this$passScore = this.getPassScore();
		final Object other$passScore = other.getPassScore();
		if (this$passScore == null ? other$passScore != null : !this$passScore.equals(other$passScore)) return false;
		final Object this$type = this.getType();
		final Object other$type = other.getType();
		if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
		final Object this$creatorUserId = this.getCreatorUserId();
		final Object other$creatorUserId = other.getCreatorUserId();
		if (this$creatorUserId == null ? other$creatorUserId != null : !this$creatorUserId.equals(other$creatorUserId))
			return false;
		final Object this$name = this.getName();
		final Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
		final Object this$description = this.getDescription();
		final Object other$description = other.getDescription();
		if (this$description == null ? other$description != null : !this$description.equals(other$description))
			return false;
		final Object this$institutionId = this.getInstitutionId();
		final Object other$institutionId = other.getInstitutionId();
		if (this$institutionId == null ? other$institutionId != null : !this$institutionId.equals(other$institutionId))
			return false;
		final Object this$exercisesJson = this.getExercisesJson();
		final Object other$exercisesJson = other.getExercisesJson();
		if (this$exercisesJson == null ? other$exercisesJson != null : !this$exercisesJson.equals(other$exercisesJson))
			return false;
		final Object this$creatorUserName = this.getCreatorUserName();
		final Object other$creatorUserName = other.getCreatorUserName();
		if (this$creatorUserName == null ? other$creatorUserName != null : !this$creatorUserName
				.equals(other$creatorUserName))
			return false;
		final Object this$sendClassId = this.getSendClassId();
		final Object other$sendClassId = other.getSendClassId();
		if (this$sendClassId == null ? other$sendClassId != null : !this$sendClassId.equals(other$sendClassId))
			return false;
		final Object this$sendClassName = this.getSendClassName();
		final Object other$sendClassName = other.getSendClassName();
		if (this$sendClassName == null ? other$sendClassName != null : !this$sendClassName.equals(other$sendClassName))
			return false;
		final Object this$oldId = this.getOldId();
		final Object other$oldId = other.getOldId();
		if (this$oldId == null ? other$oldId != null : !this$oldId.equals(other$oldId)) return false;
		final Object this$gxhJsons = this.getGxhJsons();
		final Object other$gxhJsons = other.getGxhJsons();
		if (this$gxhJsons == null ? other$gxhJsons != null : !this$gxhJsons.equals(other$gxhJsons)) return false;
		final Object this$gxhJson = this.getGxhJson();
		final Object other$gxhJson = other.getGxhJson();
		if (this$gxhJson == null ? other$gxhJson != null : !this$gxhJson.equals(other$gxhJson)) return false;
		final Object this$bzJsons = this.getBzJsons();
		final Object other$bzJsons = other.getBzJsons();
		if (this$bzJsons == null ? other$bzJsons != null : !this$bzJsons.equals(other$bzJsons)) return false;
		final Object this$subjectParentsId = this.getSubjectParentsId();
		final Object other$subjectParentsId = other.getSubjectParentsId();
		if (this$subjectParentsId == null ? other$subjectParentsId != null : !this$subjectParentsId
				.equals(other$subjectParentsId))
			return false;
		// Reached only after all twenty-one pairs matched.
		return true;
	}

	/**
	 * Subclasses that add state should override this to accept only their own type, so that equals
	 * stays symmetric across the hierarchy.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof DzyExam;
	}

	/**
	 * Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds that
	 * field's hash, with 43 for a null; with minutes = 30 the first step gives 1 * 59 + 30 = 89.
	 * Overflow simply wraps in int arithmetic, and since the fields are mutable, changing one
	 * after the object is placed in a hash-based collection leaves it stored under the old hash.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $minutes = this.getMinutes();
		// The fixed 43 gives a null field a definite contribution, so an exam whose fields are all
		// null hashes the same on every call: 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061, and so
		// on for every field.
		result = result * PRIME + ($minutes == null ? 43 : $minutes.hashCode());
		final Object $score = this.getScore();
		result = result * PRIME + ($score == null ? 43 : $score.hashCode());
		final Object $examType = this.getExamType();
		result = result * PRIME + ($examType == null ? 43 : $examType.hashCode());
		final Object $sendStatus = this.getSendStatus();
		result = result * PRIME + ($sendStatus == null ? 43 : $sendStatus.hashCode());
		final Object $revokeStatus = this.getRevokeStatus();
		result = result * PRIME + ($revokeStatus == null ? 43 : $revokeStatus.hashCode());
		final Object $systemized = this.getSystemized();
		result = result * PRIME + ($systemized == null ? 43 : $systemized.hashCode());
		final Object $passScore = this.getPassScore();
		result = result * PRIME + ($passScore == null ? 43 : $passScore.hashCode());
		final Object $type = this.getType();
		result = result * PRIME + ($type == null ? 43 : $type.hashCode());
		final Object $creatorUserId = this.getCreatorUserId();
		result = result * PRIME + ($creatorUserId == null ? 43 : $creatorUserId.hashCode());
		final Object $name = this.getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		final Object $description = this.getDescription();
		result = result * PRIME + ($description == null ? 43 : $description.hashCode());
		final Object $institutionId = this.getInstitutionId();
		result = result * PRIME + ($institutionId == null ? 43 : $institutionId.hashCode());
		final Object $exercisesJson = this.getExercisesJson();
		result = result * PRIME + ($exercisesJson == null ? 43 : $exercisesJson.hashCode());
		final Object $creatorUserName = this.getCreatorUserName();
		result = result * PRIME + ($creatorUserName == null ? 43 : $creatorUserName.hashCode());
		final Object $sendClassId = this.getSendClassId();
		result = result * PRIME + ($sendClassId == null ? 43 : $sendClassId.hashCode());
		final Object $sendClassName = this.getSendClassName();
		result = result * PRIME + ($sendClassName == null ? 43 : $sendClassName.hashCode());
		final Object $oldId = this.getOldId();
		result = result * PRIME + ($oldId == null ? 43 : $oldId.hashCode());
		final Object $gxhJsons = this.getGxhJsons();
		result = result * PRIME + ($gxhJsons == null ? 43 : $gxhJsons.hashCode());
		final Object $gxhJson = this.getGxhJson();
		result = result * PRIME + ($gxhJson == null ? 43 : $gxhJson.hashCode());
		final Object $bzJsons = this.getBzJsons();
		result = result * PRIME + ($bzJsons == null ? 43 : $bzJsons.hashCode());
		final Object $subjectParentsId = this.getSubjectParentsId();
		result = result * PRIME + ($subjectParentsId == null ? 43 : $subjectParentsId.hashCode());
		return result;
	}

	/**
	 * Prints every field through its getter, nulls as the text null; the JSON columns are included
	 * in full, so the result can be as long as those payloads.
	 */
	public String toString() {
		return "DzyExam(creatorUserId=" + this.getCreatorUserId() + ", name=" + this.getName() + ", description=" + this.getDescription() + ", minutes=" + this.getMinutes() + ", score=" + this.getScore() + ", examType=" + this.getExamType() + ", sendStatus=" + this.getSendStatus() + ", revokeStatus=" + this.getRevokeStatus() + ", systemized=" + this.getSystemized() + ", institutionId=" + this.getInstitutionId() + ", exercisesJson=" + this.getExercisesJson() + ", creatorUserName=" + this.getCreatorUserName() + ", passScore=" + this.getPassScore() + ", sendClassId=" + this.getSendClassId() + ", sendClassName=" + this.getSendClassName() + ", type=" + this.getType() + ", oldId=" + this.getOldId() + ", gxhJsons=" + this.getGxhJsons() + ", gxhJson=" + this.getGxhJson() + ", bzJsons=" + this.getBzJsons() + ", subjectParentsId=" + this.getSubjectParentsId() + ")";
	}
}
