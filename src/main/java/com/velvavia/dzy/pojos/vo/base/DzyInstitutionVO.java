/*
 * Holds one institution record as a mutable bean: an identifier, audit timestamps and a deletion
 * flag, two user identifiers, a validity window, several counters and a status value, and the
 * strings describing a website and its four modules. Values enter only through the setters and
 * leave through the getters, and nothing is computed or validated when a value is assigned.
 * equals, hashCode and toString each read all twenty-five fields through their getters, so adding
 * or removing a field means changing all three together. The class is Serializable with a fixed
 * stream version number.
 */
package com.velvavia.dzy.pojos.vo.base;

import java.io.Serializable;
import java.util.Date;

public class DzyInstitutionVO implements Serializable {
    /**
     * 主键
     */
    private String id;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 是否删除
     */
    private Integer isDeleted;

    /**
     * Plain string identifier with no format check; equals compares it with String.equals, so the
     * comparison is case-sensitive.
     */
    private String saleUserId;

    private String rootUserId;

    private String institutionName;

    private String remark;

    /**
     * Stored exactly as given; this class does not check that the start comes before
     * effectiveEndTime, and either end may be null.
     */
    private Date effectiveStartTime;

    private Date effectiveEndTime;

    /**
     * A boxed Integer, so an unset count stays null, and equals treats null and 0 as different
     * values.
     */
    private Integer studentCount;

    /**
     * Accepts any Integer, including null; this class assigns no meaning to particular status
     * values.
     */
    private Integer courseMaterialsStatus;

    /**
     * Stored like studentCount, with no range check, so a negative value or null is kept
     * unchanged.
     */
    private Integer questionBankResourceCount;

    private Integer onlineCourseResourceCount;

    /**
     * Each website string is stored verbatim; no domain or URL syntax is checked when it is set.
     */
    private String websiteDomain;

    private String websiteTitle;

    private String websiteWelcome;

    private String websiteBackground;

    private String websiteLogo;

    private String websiteDescription;

    private String websiteIcon;

    /**
     * The four module strings are independent fields, each compared and hashed on its own.
     * Swapping the contents of module A and module B therefore produces an unequal object.
     */
    private String websiteModuleA;

    private String websiteModuleB;

    private String websiteModuleC;

    private String websiteModuleD;

    /**
     * Fixed at 1 rather than derived from the class shape. Streams written before a field was
     * added still match it and are read back with the new field left null.
     */
    private static final long serialVersionUID = 1L;

    public String getId() {
        return id;
    }

    /**
     * Returns the stored Date itself, so a caller that calls setTime on it changes this object and
     * its hash.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public String getSaleUserId() {
        return saleUserId;
    }

    public String getRootUserId() {
        return rootUserId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getRemark() {
        return remark;
    }

    public Date getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public Date getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public Integer getCourseMaterialsStatus() {
        return courseMaterialsStatus;
    }

    public Integer getQuestionBankResourceCount() {
        return questionBankResourceCount;
    }

    public Integer getOnlineCourseResourceCount() {
        return onlineCourseResourceCount;
    }

    public String getWebsiteDomain() {
        return websiteDomain;
    }

    public String getWebsiteTitle() {
        return websiteTitle;
    }

    public String getWebsiteWelcome() {
        return websiteWelcome;
    }

    public String getWebsiteBackground() {
        return websiteBackground;
    }

    public String getWebsiteLogo() {
        return websiteLogo;
    }

    public String getWebsiteDescription() {
        return websiteDescription;
    }

    public String getWebsiteIcon() {
        return websiteIcon;
    }

    public String getWebsiteModuleA() {
        return websiteModuleA;
    }

    public String getWebsiteModuleB() {
        return websiteModuleB;
    }

    public String getWebsiteModuleC() {
        return websiteModuleC;
    }

    public String getWebsiteModuleD() {
        return websiteModuleD;
    }

    /**
     * Stores the reference as given, null included, with no trimming.
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's Date instance rather than a copy, so later changes the caller makes to
     * that Date show through getCreateTime.
     */
    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Any Integer, null included, is accepted. The flag takes part in equals and hashCode, so one
     * record before and after a change to this flag compares unequal.
     */
    public void setIsDeleted(final Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setSaleUserId(final String saleUserId) {
        this.saleUserId = saleUserId;
    }

    public void setRootUserId(final String rootUserId) {
        this.rootUserId = rootUserId;
    }

    public void setInstitutionName(final String institutionName) {
        this.institutionName = institutionName;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setEffectiveStartTime(final Date effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public void setEffectiveEndTime(final Date effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    /**
     * No range check: negative counts and null are stored unchanged.
     */
    public void setStudentCount(final Integer studentCount) {
        this.studentCount = studentCount;
    }

    public void setCourseMaterialsStatus(final Integer courseMaterialsStatus) {
        this.courseMaterialsStatus = courseMaterialsStatus;
    }

    public void setQuestionBankResourceCount(final Integer questionBankResourceCount) {
        this.questionBankResourceCount = questionBankResourceCount;
    }

    public void setOnlineCourseResourceCount(final Integer onlineCourseResourceCount) {
        this.onlineCourseResourceCount = onlineCourseResourceCount;
    }

    public void setWebsiteDomain(final String websiteDomain) {
        this.websiteDomain = websiteDomain;
    }

    public void setWebsiteTitle(final String websiteTitle) {
        this.websiteTitle = websiteTitle;
    }

    public void setWebsiteWelcome(final String websiteWelcome) {
        this.websiteWelcome = websiteWelcome;
    }

    public void setWebsiteBackground(final String websiteBackground) {
        this.websiteBackground = websiteBackground;
    }

    public void setWebsiteLogo(final String websiteLogo) {
        this.websiteLogo = websiteLogo;
    }

    public void setWebsiteDescription(final String websiteDescription) {
        this.websiteDescription = websiteDescription;
    }

    public void setWebsiteIcon(final String websiteIcon) {
        this.websiteIcon = websiteIcon;
    }

    public void setWebsiteModuleA(final String websiteModuleA) {
        this.websiteModuleA = websiteModuleA;
    }

    public void setWebsiteModuleB(final String websiteModuleB) {
        this.websiteModuleB = websiteModuleB;
    }

    public void setWebsiteModuleC(final String websiteModuleC) {
        this.websiteModuleC = websiteModuleC;
    }

    public void setWebsiteModuleD(final String websiteModuleD) {
        this.websiteModuleD = websiteModuleD;
    }

    /**
     * Compares field by field with a null-safe test: two nulls match, a null against a value does
     * not, and otherwise the value's own equals decides. The five Integer fields are checked
     * first, then the rest in declaration order. The order only decides which mismatch returns
     * first and never changes the result. For example, instances that differ only in having
     * studentCount 0 and studentCount null are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference returns true without reading any field.
        if (o == this) return true;
        // Rejects null as well as other types, because instanceof is false for null.
        if (!(o instanceof DzyInstitutionVO)) return false;
        final DzyInstitutionVO other = (DzyInstitutionVO) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then makes both a.equals(b) and b.equals(a) false, not just one of
        // them.
        if (!other.canEqual(this)) return false;
        final Object this$isDeleted = this.getIsDeleted();
        final Object other$isDeleted = other.getIsDeleted();
        // Integers are compared with equals rather than ==, so two separately boxed values such as
        // 1000 and 1000 still match.
        if (this$isDeleted == null ? other$isDeleted != null : !this$isDeleted.equals(other$isDeleted)) return false;
        final Object this$studentCount = this.getStudentCount();
        final Object other$studentCount = other.getStudentCount();
        if (this$studentCount == null ? other$studentCount != null : !this$studentCount.equals(other$studentCount))
            return false;
        final Object this$courseMaterialsStatus = this.getCourseMaterialsStatus();
        final Object other$courseMaterialsStatus = other.getCourseMaterialsStatus();
        if (this$courseMaterialsStatus == null ? other$courseMaterialsStatus != null : !this$courseMaterialsStatus.equals(other$courseMaterialsStatus))
            return false;
        final Object this$questionBankResourceCount = this.getQuestionBankResourceCount();
        final Object other$questionBankResourceCount = other.getQuestionBankResourceCount();
        if (this$questionBankResourceCount == null ? other$questionBankResourceCount != null : !this$questionBankResourceCount.equals(other$questionBankResourceCount))
            return false;
        final Object this$onlineCourseResourceCount = this.getOnlineCourseResourceCount();
        final Object other$onlineCourseResourceCount = other.getOnlineCourseResourceCount();
        if (this$onlineCourseResourceCount == null ? other$onlineCourseResourceCount != null : !this$onlineCourseResourceCount.equals(other$onlineCourseResourceCount))
            return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        // Date.equals compares the millisecond instants from getTime, so two distinct Date objects
        // for the same instant match.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$saleUserId = this.getSaleUserId();
        final Object other$saleUserId = other.getSaleUserId();
        if (this$saleUserId == null ? other$saleUserId != null : !this$saleUserId.equals(other$saleUserId))
            return false;
        final Object this$rootUserId = this.getRootUserId();
        final Object other$rootUserId = other.getRootUserId();
        if (this$rootUserId == null ? other$rootUserId != null : !this$rootUserId.equals(other$rootUserId))
            return false;
        final Object this$institutionName = this.getInstitutionName();
        final Object other$institutionName = other.getInstitutionName();
        if (this$institutionName == null ? other$institutionName != null : !this$institutionName.equals(other$institutionName))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$effectiveStartTime = this.getEffectiveStartTime();
        final Object other$effectiveStartTime = other.getEffectiveStartTime();
        if (this$effectiveStartTime == null ? other$effectiveStartTime != null : !this$effectiveStartTime.equals(other$effectiveStartTime))
            return false;
        final Object this$effectiveEndTime = this.getEffectiveEndTime();
        final Object other$effectiveEndTime = other.getEffectiveEndTime();
        if (this$effectiveEndTime == null ? other$effectiveEndTime != null : !this$effectiveEndTime.equals(other$effectiveEndTime))
            return false;
        final Object this$websiteDomain = this.getWebsiteDomain();
        final Object other$websiteDomain = other.getWebsiteDomain();
        if (this$websiteDomain == null ? other$websiteDomain != null : !this$websiteDomain.equals(other$websiteDomain))
            return false;
        final Object this$websiteTitle = this.getWebsiteTitle();
        final Object other$websiteTitle = other.getWebsiteTitle();
        if (this$websiteTitle == null ? other$websiteTitle != null : !this$websiteTitle.equals(other$websiteTitle))
            return false;
        final Object this$websiteWelcome = this.getWebsiteWelcome();
        final Object other$websiteWelcome = other.getWebsiteWelcome();
        if (this$websiteWelcome == null ? other$websiteWelcome != null : !this$websiteWelcome.equals(other$websiteWelcome))
            return false;
        final Object this$websiteBackground = this.getWebsiteBackground();
        final Object other$websiteBackground = other.getWebsiteBackground();
        if (this$websiteBackground == null ? other$websiteBackground != null : !this$websiteBackground.equals(other$websiteBackground))
            return false;
        final Object this$websiteLogo = this.getWebsiteLogo();
        final Object other$websiteLogo = other.getWebsiteLogo();
        if (this$websiteLogo == null ? other$websiteLogo != null : !this$websiteLogo.equals(other$websiteLogo))
            return false;
        final Object this$websiteDescription = this.getWebsiteDescription();
        final Object other$websiteDescription = other.getWebsiteDescription();
        if (this$websiteDescription == null ? other$websiteDescription != null : !this$websiteDescription.equals(other$websiteDescription))
            return false;
        final Object this$websiteIcon = this.getWebsiteIcon();
        final Object other$websiteIcon = other.getWebsiteIcon();
        if (this$websiteIcon == null ? other$websiteIcon != null : !this$websiteIcon.equals(other$websiteIcon))
            return false;
        final Object this$websiteModuleA = this.getWebsiteModuleA();
        final Object other$websiteModuleA = other.getWebsiteModuleA();
        if (this$websiteModuleA == null ? other$websiteModuleA != null : !this$websiteModuleA.equals(other$websiteModuleA))
            return false;
        final Object this$websiteModuleB = this.getWebsiteModuleB();
        final Object other$websiteModuleB = other.getWebsiteModuleB();
        if (this$websiteModuleB == null ? other$websiteModuleB != null : !this$websiteModuleB.equals(other$websiteModuleB))
            return false;
        final Object this$websiteModuleC = this.getWebsiteModuleC();
        final Object other$websiteModuleC = other.getWebsiteModuleC();
        if (this$websiteModuleC == null ? other$websiteModuleC != null : !this$websiteModuleC.equals(other$websiteModuleC))
            return false;
        final Object this$websiteModuleD = this.getWebsiteModuleD();
        final Object other$websiteModuleD = other.getWebsiteModuleD();
        if (this$websiteModuleD == null ? other$websiteModuleD != null : !this$websiteModuleD.equals(other$websiteModuleD))
            return false;
        // Reached only when all twenty-five fields matched.
        return true;
    }

    /**
     * Accepts this class and any subclass. A subclass that adds state can narrow the check to its
     * own type, and equals applies the check from the other side as well.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DzyInstitutionVO;
    }

    /**
     * Folds the same twenty-five fields in the same order as equals, so equal objects always get
     * equal hashes. Each step multiplies the running value by 59 and adds the field's hash, or 43
     * for null, and int arithmetic wraps silently on overflow. With isDeleted set to 0 and
     * studentCount null, the first two steps give 1*59+0 = 59 and then 59*59+43 = 3524.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Every field feeds this value through a public setter, so an instance must not be changed
        // while it is a HashMap key or a HashSet member, or later lookups will miss it.
        int result = 1;
        final Object $isDeleted = this.getIsDeleted();
        // A null field adds 43 rather than 0, so a null counter and a counter of 0 usually lead to
        // different hashes.
        result = result * PRIME + ($isDeleted == null ? 43 : $isDeleted.hashCode());
        final Object $studentCount = this.getStudentCount();
        result = result * PRIME + ($studentCount == null ? 43 : $studentCount.hashCode());
        final Object $courseMaterialsStatus = this.getCourseMaterialsStatus();
        result = result * PRIME + ($courseMaterialsStatus == null ? 43 : $courseMaterialsStatus.hashCode());
        final Object $questionBankResourceCount = this.getQuestionBankResourceCount();
        result = result * PRIME + ($questionBankResourceCount == null ? 43 : $questionBankResourceCount.hashCode());
        final Object $onlineCourseResourceCount = this.getOnlineCourseResourceCount();
        result = result * PRIME + ($onlineCourseResourceCount == null ? 43 : $onlineCourseResourceCount.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $saleUserId = this.getSaleUserId();
        result = result * PRIME + ($saleUserId == null ? 43 : $saleUserId.hashCode());
        final Object $rootUserId = this.getRootUserId();
        result = result * PRIME + ($rootUserId == null ? 43 : $rootUserId.hashCode());
        final Object $institutionName = this.getInstitutionName();
        result = result * PRIME + ($institutionName == null ? 43 : $institutionName.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $effectiveStartTime = this.getEffectiveStartTime();
        result = result * PRIME + ($effectiveStartTime == null ? 43 : $effectiveStartTime.hashCode());
        final Object $effectiveEndTime = this.getEffectiveEndTime();
        result = result * PRIME + ($effectiveEndTime == null ? 43 : $effectiveEndTime.hashCode());
        final Object $websiteDomain = this.getWebsiteDomain();
        result = result * PRIME + ($websiteDomain == null ? 43 : $websiteDomain.hashCode());
        final Object $websiteTitle = this.getWebsiteTitle();
        result = result * PRIME + ($websiteTitle == null ? 43 : $websiteTitle.hashCode());
        final Object $websiteWelcome = this.getWebsiteWelcome();
        result = result * PRIME + ($websiteWelcome == null ? 43 : $websiteWelcome.hashCode());
        final Object $websiteBackground = this.getWebsiteBackground();
        result = result * PRIME + ($websiteBackground == null ? 43 : $websiteBackground.hashCode());
        final Object $websiteLogo = this.getWebsiteLogo();
        result = result * PRIME + ($websiteLogo == null ? 43 : $websiteLogo.hashCode());
        final Object $websiteDescription = this.getWebsiteDescription();
        result = result * PRIME + ($websiteDescription == null ? 43 : $websiteDescription.hashCode());
        final Object $websiteIcon = this.getWebsiteIcon();
        result = result * PRIME + ($websiteIcon == null ? 43 : $websiteIcon.hashCode());
        final Object $websiteModuleA = this.getWebsiteModuleA();
        result = result * PRIME + ($websiteModuleA == null ? 43 : $websiteModuleA.hashCode());
        final Object $websiteModuleB = this.getWebsiteModuleB();
        result = result * PRIME + ($websiteModuleB == null ? 43 : $websiteModuleB.hashCode());
        final Object $websiteModuleC = this.getWebsiteModuleC();
        result = result * PRIME + ($websiteModuleC == null ? 43 : $websiteModuleC.hashCode());
        final Object $websiteModuleD = this.getWebsiteModuleD();
        result = result * PRIME + ($websiteModuleD == null ? 43 : $websiteModuleD.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all twenty-five fields in declaration order as name=value. Nulls print as the word
        // null, and Date values use Date.toString, which formats in the default time zone.
        return "DzyInstitutionVO(id=" + this.getId() + ", createTime=" + this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", isDeleted=" + this.getIsDeleted() + ", saleUserId=" + this.getSaleUserId() + ", rootUserId=" + this.getRootUserId() + ", institutionName=" + this.getInstitutionName() + ", remark=" + this.getRemark() + ", effectiveStartTime=" + this.getEffectiveStartTime() + ", effectiveEndTime=" + this.getEffectiveEndTime() + ", studentCount=" + this.getStudentCount() + ", courseMaterialsStatus=" + this.getCourseMaterialsStatus() + ", questionBankResourceCount=" + this.getQuestionBankResourceCount() + ", onlineCourseResourceCount=" + this.getOnlineCourseResourceCount() + ", websiteDomain=" + this.getWebsiteDomain() + ", websiteTitle=" + this.getWebsiteTitle() + ", websiteWelcome=" + this.getWebsiteWelcome() + ", websiteBackground=" + this.getWebsiteBackground() + ", websiteLogo=" + this.getWebsiteLogo() + ", websiteDescription=" + this.getWebsiteDescription() + ", websiteIcon=" + this.getWebsiteIcon() + ", websiteModuleA=" + this.getWebsiteModuleA() + ", websiteModuleB=" + this.getWebsiteModuleB() + ", websiteModuleC=" + this.getWebsiteModuleC() + ", websiteModuleD=" + this.getWebsiteModuleD() + ")";
    }
}
