/*
 * Groups seven string fields as a mutable bean: its own identifier, a sale user, an institution, a
 * parent user, a remark, and a student identifier and name. Setters store values unchanged and
 * getters return them. equals, hashCode and toString each walk all seven fields in declaration
 * order.
 */
package com.velvavia.dzy.pojos.vo.base;

public class DzyParentVO {
    private String id;
    private String saleUserId;
    private String institutionId;
    private String parentUserId;
    private String remark;
    /**
     * The student identifier and name are separate fields, so a changed name under the same
     * identifier makes the object unequal to its earlier state.
     */
    private String studentUserId;
    private String studentUserName;

    public String getId() {
        return id;
    }

    public String getSaleUserId() {
        return saleUserId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    /**
     * Accepts null. Any field may be null, and an instance with all seven fields null equals any
     * other such instance.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setSaleUserId(final String saleUserId) {
        this.saleUserId = saleUserId;
    }

    public void setInstitutionId(final String institutionId) {
        this.institutionId = institutionId;
    }

    public void setParentUserId(final String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setStudentUserId(final String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setStudentUserName(final String studentUserName) {
        this.studentUserName = studentUserName;
    }

    /**
     * Uses the same null-safe field-by-field test over the seven strings: two nulls match, a null
     * against a value does not, and otherwise String.equals decides. That comparison is
     * case-sensitive, so studentUserName values Li and li differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DzyParentVO)) return false;
        final DzyParentVO other = (DzyParentVO) o;
        // Consults the other object's canEqual, so a subclass that narrows it keeps equality
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$saleUserId = this.getSaleUserId();
        final Object other$saleUserId = other.getSaleUserId();
        if (this$saleUserId == null ? other$saleUserId != null : !this$saleUserId.equals(other$saleUserId))
            return false;
        final Object this$institutionId = this.getInstitutionId();
        final Object other$institutionId = other.getInstitutionId();
        if (this$institutionId == null ? other$institutionId != null : !this$institutionId.equals(other$institutionId))
            return false;
        final Object this$parentUserId = this.getParentUserId();
        final Object other$parentUserId = other.getParentUserId();
        if (this$parentUserId == null ? other$parentUserId != null : !this$parentUserId.equals(other$parentUserId))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$studentUserId = this.getStudentUserId();
        final Object other$studentUserId = other.getStudentUserId();
        if (this$studentUserId == null ? other$studentUserId != null : !this$studentUserId.equals(other$studentUserId))
            return false;
        final Object this$studentUserName = this.getStudentUserName();
        final Object other$studentUserName = other.getStudentUserName();
        if (this$studentUserName == null ? other$studentUserName != null : !this$studentUserName.equals(other$studentUserName))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DzyParentVO;
    }

    /**
     * Folds the seven fields with multiplier 59, adding 43 for each null. For an all-null instance
     * the steps run 1*59+43 = 102, then 102*59+43 = 6061, then 6061*59+43 = 357642, with int
     * wraparound once a later product overflows.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $saleUserId = this.getSaleUserId();
        result = result * PRIME + ($saleUserId == null ? 43 : $saleUserId.hashCode());
        final Object $institutionId = this.getInstitutionId();
        result = result * PRIME + ($institutionId == null ? 43 : $institutionId.hashCode());
        final Object $parentUserId = this.getParentUserId();
        result = result * PRIME + ($parentUserId == null ? 43 : $parentUserId.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $studentUserId = this.getStudentUserId();
        result = result * PRIME + ($studentUserId == null ? 43 : $studentUserId.hashCode());
        final Object $studentUserName = this.getStudentUserName();
        result = result * PRIME + ($studentUserName == null ? 43 : $studentUserName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all seven fields as name=value, with null written out literally.
        return "DzyParentVO(id=" + this.getId() + ", saleUserId=" + this.getSaleUserId() + ", institutionId=" + this.getInstitutionId() + ", parentUserId=" + this.getParentUserId() + ", remark=" + this.getRemark() + ", studentUserId=" + this.getStudentUserId() + ", studentUserName=" + this.getStudentUserName() + ")";
    }
}
