/*
 * Maps one row of the dzy_synthetic table through MyBatis-Plus. Unlike the sibling entities, no
 * field carries @TableField, so each column name comes from MyBatis-Plus's own field-naming rules.
 * The class holds ten values, and its accessors store and return them unchanged with no
 * validation, so any may be null. equals, hashCode and toString cover all ten own fields and none
 * inherited from DaoBase; equals and hashCode walk them in the same order so equal objects hash
 * alike. No serialVersionUID is declared, so Java derives one from the class shape.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;
import java.util.Date;

@TableName(value = "dzy_synthetic")
public class DzySynthetic extends DaoBase implements Serializable {


    private String questionText;

    private String questionTextUrl;

    private String subjectParentsName;

    /**
     * subjectParentsName and subjectParentsId are stored side by side; nothing in this class keeps
     * them consistent with each other.
     */
    private String subjectParentsId;

    /**
     * 难度
     */
    private Double difficulty;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 是否系统内置
     */
    private Integer systemized;

    /**
     * 上传者用户id
     */
    private String spUserId;

    /**
     * 上传者用户名
     */
    private String spUserName;

    /**
     * 上传时间
     */
    private Date spTime;

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionTextUrl() {
        return questionTextUrl;
    }

    public String getSubjectParentsName() {
        return subjectParentsName;
    }

    public String getSubjectParentsId() {
        return subjectParentsId;
    }

    /**
     * Returns the boxed Double, so callers that unbox it must handle null.
     */
    public Double getDifficulty() {
        return difficulty;
    }

    public Integer getType() {
        return type;
    }

    public Integer getSystemized() {
        return systemized;
    }

    public String getSpUserId() {
        return spUserId;
    }

    public String getSpUserName() {
        return spUserName;
    }

    public Date getSpTime() {
        return spTime;
    }

    public void setQuestionText(final String questionText) {
        this.questionText = questionText;
    }

    public void setQuestionTextUrl(final String questionTextUrl) {
        this.questionTextUrl = questionTextUrl;
    }

    public void setSubjectParentsName(final String subjectParentsName) {
        this.subjectParentsName = subjectParentsName;
    }

    public void setSubjectParentsId(final String subjectParentsId) {
        this.subjectParentsId = subjectParentsId;
    }

    public void setDifficulty(final Double difficulty) {
        this.difficulty = difficulty;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setSystemized(final Integer systemized) {
        this.systemized = systemized;
    }

    public void setSpUserId(final String spUserId) {
        this.spUserId = spUserId;
    }

    public void setSpUserName(final String spUserName) {
        this.spUserName = spUserName;
    }

    /**
     * Keeps the caller's Date instance itself, so later changes made through that reference show
     * up in this object's equals and hashCode.
     */
    public void setSpTime(final Date spTime) {
        this.spTime = spTime;
    }

    /**
     * Compares the three numeric fields first, then the six strings and the Date. difficulty goes
     * through Double.equals, which compares bit patterns, so NaN equals NaN while 0.0 and -0.0
     * differ; spTime goes through Date.equals, which compares millisecond values.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // A DzySyntheticCopy with identical values still fails here, since it is not a
        // DzySynthetic subtype.
        if (!(o instanceof DzySynthetic)) return false;
        final DzySynthetic other = (DzySynthetic) o;
        // Calling canEqual on the other side rather than on this one keeps equals symmetric when a
        // subclass overrides canEqual to reject plain DzySynthetic instances.
        if (!other.canEqual(this)) return false;
        final Object this$difficulty = this.getDifficulty();
        final Object other$difficulty = other.getDifficulty();
        if (this$difficulty == null ? other$difficulty != null : !this$difficulty.equals(other$difficulty))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$systemized = this.getSystemized();
        final Object other$systemized = other.getSystemized();
        if (this$systemized == null ? other$systemized != null : !this$systemized.equals(other$systemized))
            return false;
        final Object this$questionText = this.getQuestionText();
        final Object other$questionText = other.getQuestionText();
        if (this$questionText == null ? other$questionText != null : !this$questionText.equals(other$questionText))
            return false;
        final Object this$questionTextUrl = this.getQuestionTextUrl();
        final Object other$questionTextUrl = other.getQuestionTextUrl();
        if (this$questionTextUrl == null ? other$questionTextUrl != null : !this$questionTextUrl.equals(other$questionTextUrl))
            return false;
        final Object this$subjectParentsName = this.getSubjectParentsName();
        final Object other$subjectParentsName = other.getSubjectParentsName();
        if (this$subjectParentsName == null ? other$subjectParentsName != null : !this$subjectParentsName.equals(other$subjectParentsName))
            return false;
        final Object this$subjectParentsId = this.getSubjectParentsId();
        final Object other$subjectParentsId = other.getSubjectParentsId();
        if (this$subjectParentsId == null ? other$subjectParentsId != null : !this$subjectParentsId.equals(other$subjectParentsId))
            return false;
        final Object this$spUserId = this.getSpUserId();
        final Object other$spUserId = other.getSpUserId();
        if (this$spUserId == null ? other$spUserId != null : !this$spUserId.equals(other$spUserId)) return false;
        final Object this$spUserName = this.getSpUserName();
        final Object other$spUserName = other.getSpUserName();
        if (this$spUserName == null ? other$spUserName != null : !this$spUserName.equals(other$spUserName))
            return false;
        final Object this$spTime = this.getSpTime();
        final Object other$spTime = other.getSpTime();
        if (this$spTime == null ? other$spTime != null : !this$spTime.equals(other$spTime)) return false;
        return true;
    }

    /**
     * A subclass that adds compared fields can override this to return true only for its own type,
     * which makes equals false in both directions against plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DzySynthetic;
    }

    /**
     * Hashes the fields in the same order equals compares them, so equal objects always produce
     * the same value; the Double and Date hashes derive from the bit pattern and the millisecond
     * time, matching their equals.
     */
    @Override
    public int hashCode() {
        // The hash comes from mutable fields, so a setter call after using the object as a hash
        // key makes it unreachable there. Nulls add 43. With all fields null the running value
        // passes Integer.MAX_VALUE at the sixth field and wraps, which the hash contract allows.
        final int PRIME = 59;
        int result = 1;
        final Object $difficulty = this.getDifficulty();
        // A null difficulty contributes 43, while 0.0 contributes Double's hash of positive zero,
        // which is 0, so null and 0.0 hash differently.
        result = result * PRIME + ($difficulty == null ? 43 : $difficulty.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $systemized = this.getSystemized();
        result = result * PRIME + ($systemized == null ? 43 : $systemized.hashCode());
        final Object $questionText = this.getQuestionText();
        result = result * PRIME + ($questionText == null ? 43 : $questionText.hashCode());
        final Object $questionTextUrl = this.getQuestionTextUrl();
        result = result * PRIME + ($questionTextUrl == null ? 43 : $questionTextUrl.hashCode());
        final Object $subjectParentsName = this.getSubjectParentsName();
        result = result * PRIME + ($subjectParentsName == null ? 43 : $subjectParentsName.hashCode());
        final Object $subjectParentsId = this.getSubjectParentsId();
        result = result * PRIME + ($subjectParentsId == null ? 43 : $subjectParentsId.hashCode());
        final Object $spUserId = this.getSpUserId();
        result = result * PRIME + ($spUserId == null ? 43 : $spUserId.hashCode());
        final Object $spUserName = this.getSpUserName();
        result = result * PRIME + ($spUserName == null ? 43 : $spUserName.hashCode());
        final Object $spTime = this.getSpTime();
        result = result * PRIME + ($spTime == null ? 43 : $spTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order rather than equals order and prints null for unset
        // values; spTime appears in Date's own toString format.
        return "DzySynthetic(questionText=" + this.getQuestionText() + ", questionTextUrl=" + this.getQuestionTextUrl() + ", subjectParentsName=" + this.getSubjectParentsName() + ", subjectParentsId=" + this.getSubjectParentsId() + ", difficulty=" + this.getDifficulty() + ", type=" + this.getType() + ", systemized=" + this.getSystemized() + ", spUserId=" + this.getSpUserId() + ", spUserName=" + this.getSpUserName() + ", spTime=" + this.getSpTime() + ")";
    }
}
