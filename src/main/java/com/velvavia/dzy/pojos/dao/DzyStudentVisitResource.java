/*
 * Maps one row of the dzy_student_visit_resource table through MyBatis-Plus, with each field bound
 * to its column by @TableField: a student user id, an institution id, a type code and a visit
 * count. Setters and getters only store and return values, with no checks or defaults, so any
 * field may be null. equals, hashCode and toString read the four own fields through the getters
 * and ignore anything inherited from DaoBase. As a result, two rows that differ only in inherited
 * state compare equal.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName(value = "dzy_student_visit_resource")
public class DzyStudentVisitResource extends DaoBase implements Serializable {
    @TableField(value = "student_user_id")
    private String studentUserId;

    @TableField(value = "institution_id")
    private String institutionId;

    @TableField(value = "type")
    private Integer type;

    @TableField(value = "visit_count")
    private Integer visitCount;

    /**
     * Marked exist = false so MyBatis-Plus does not treat it as a column; the fixed value keeps
     * the serialized form's version stable when the class is recompiled.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    public String getStudentUserId() {
        return studentUserId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setStudentUserId(final String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setInstitutionId(final String institutionId) {
        this.institutionId = institutionId;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setVisitCount(final Integer visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Compares type and visitCount first, then the two ids, and returns false at the first
     * mismatch; a null field equals only another null. Asking other.canEqual(this) lets a subclass
     * that narrows canEqual refuse equality in both directions.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DzyStudentVisitResource)) return false;
        final DzyStudentVisitResource other = (DzyStudentVisitResource) o;
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$visitCount = this.getVisitCount();
        final Object other$visitCount = other.getVisitCount();
        if (this$visitCount == null ? other$visitCount != null : !this$visitCount.equals(other$visitCount))
            return false;
        final Object this$studentUserId = this.getStudentUserId();
        final Object other$studentUserId = other.getStudentUserId();
        if (this$studentUserId == null ? other$studentUserId != null : !this$studentUserId.equals(other$studentUserId))
            return false;
        final Object this$institutionId = this.getInstitutionId();
        final Object other$institutionId = other.getInstitutionId();
        if (this$institutionId == null ? other$institutionId != null : !this$institutionId.equals(other$institutionId))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DzyStudentVisitResource;
    }

    /**
     * Folds the four fields in the same order equals uses, multiplying by 59 and adding each hash,
     * or 43 for a null. With all four null the running value is 102, 6061, 357642, then 21100921,
     * with no overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $visitCount = this.getVisitCount();
        result = result * PRIME + ($visitCount == null ? 43 : $visitCount.hashCode());
        final Object $studentUserId = this.getStudentUserId();
        result = result * PRIME + ($studentUserId == null ? 43 : $studentUserId.hashCode());
        final Object $institutionId = this.getInstitutionId();
        result = result * PRIME + ($institutionId == null ? 43 : $institutionId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints only the four own fields; null fields show as null.
        return "DzyStudentVisitResource(studentUserId=" + this.getStudentUserId() + ", institutionId=" + this.getInstitutionId() + ", type=" + this.getType() + ", visitCount=" + this.getVisitCount() + ")";
    }
}
