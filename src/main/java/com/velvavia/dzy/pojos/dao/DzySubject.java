/*
 * Maps one row of the dzy_subject table through MyBatis-Plus, with each field bound to its column
 * by @TableField. Accessors only store and return values with no checks, so any of the six fields
 * may be null. equals and hashCode walk the same six own fields in the same order and leave out
 * whatever DaoBase contributes, so equal objects get equal hashes. toString lists the same six
 * fields in declaration order.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName(value = "dzy_subject")
public class DzySubject extends DaoBase implements Serializable {
    @TableField(value = "name")
    private String name;

    @TableField(value = "remark")
    private String remark;

    /**
     * Integer rather than int, so a null column stays distinct from 0 here and in equals.
     */
    @TableField(value = "systemized")
    private Integer systemized;

    @TableField(value = "institution_id")
    private String institutionId;

    /**
     * Like systemized, an Integer compared with equals, so 0 and null are different values.
     */
    @TableField(value = "disabled")
    private Integer disabled;

    @TableField(value = "subject_parent_id")
    private String subjectParentId;

    /**
     * Excluded from the column mapping by exist = false; it only pins the serialization version.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSystemized() {
        return systemized;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public Integer getDisabled() {
        return disabled;
    }

    public String getSubjectParentId() {
        return subjectParentId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setSystemized(final Integer systemized) {
        this.systemized = systemized;
    }

    public void setInstitutionId(final String institutionId) {
        this.institutionId = institutionId;
    }

    public void setDisabled(final Integer disabled) {
        this.disabled = disabled;
    }

    public void setSubjectParentId(final String subjectParentId) {
        this.subjectParentId = subjectParentId;
    }

    /**
     * Checks the two Integer flags before the four strings; the order changes only which mismatch
     * ends the test, not the result. Calling canEqual on the other object keeps the test symmetric
     * if a subclass overrides canEqual.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DzySubject)) return false;
        final DzySubject other = (DzySubject) o;
        if (!other.canEqual(this)) return false;
        final Object this$systemized = this.getSystemized();
        final Object other$systemized = other.getSystemized();
        if (this$systemized == null ? other$systemized != null : !this$systemized.equals(other$systemized))
            return false;
        final Object this$disabled = this.getDisabled();
        final Object other$disabled = other.getDisabled();
        if (this$disabled == null ? other$disabled != null : !this$disabled.equals(other$disabled)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // String fields compare by exact content, so case matters.
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$institutionId = this.getInstitutionId();
        final Object other$institutionId = other.getInstitutionId();
        if (this$institutionId == null ? other$institutionId != null : !this$institutionId.equals(other$institutionId))
            return false;
        final Object this$subjectParentId = this.getSubjectParentId();
        final Object other$subjectParentId = other.getSubjectParentId();
        if (this$subjectParentId == null ? other$subjectParentId != null : !this$subjectParentId.equals(other$subjectParentId))
            return false;
        return true;
    }

    /**
     * Returns true for any DzySubject, including subclasses that do not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DzySubject;
    }

    @Override
    public int hashCode() {
        // Worked example: with systemized = 1, disabled = 0 and the rest null, the steps give 60,
        // 3540, 208903, 12325320 and 727193923, and the last step wraps to -45231460.
        final int PRIME = 59;
        int result = 1;
        final Object $systemized = this.getSystemized();
        // Each null adds 43. With all six fields null the sixth step passes Integer.MAX_VALUE and
        // wraps to 437864549, which the hash contract allows.
        result = result * PRIME + ($systemized == null ? 43 : $systemized.hashCode());
        final Object $disabled = this.getDisabled();
        result = result * PRIME + ($disabled == null ? 43 : $disabled.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $institutionId = this.getInstitutionId();
        result = result * PRIME + ($institutionId == null ? 43 : $institutionId.hashCode());
        final Object $subjectParentId = this.getSubjectParentId();
        result = result * PRIME + ($subjectParentId == null ? 43 : $subjectParentId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in declaration order, which differs from the order
        // equals uses; null values print as null.
        return "DzySubject(name=" + this.getName() + ", remark=" + this.getRemark() + ", systemized=" + this.getSystemized() + ", institutionId=" + this.getInstitutionId() + ", disabled=" + this.getDisabled() + ", subjectParentId=" + this.getSubjectParentId() + ")";
    }
}
