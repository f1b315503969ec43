/*
 * Maps one row of dzy_section_teacher_rx, pairing a teacher's id and name with a sectionId and
 * carrying three Integer values named hxkd, ycd and kzzsd. No field has @TableField, so
 * MyBatis-Plus derives each column name from the field name under its naming settings. equals and
 * hashCode cover the six declared fields only and never consult DaoBase, so rows matching on those
 * six compare equal and hash alike whatever their inherited state.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName("dzy_section_teacher_rx")
public class DzySectionTeacherRx extends DaoBase implements Serializable {
    /**
     * teacherName is stored beside teacherId and both take part in equality, so a different name
     * alone makes two otherwise identical rows unequal.
     */
    private String teacherId;
    private String teacherName;
    /**
     * hxkd, ycd and kzzsd accept any Integer including null; no range is checked here, and null
     * and 0 differ for equals.
     */
    private Integer hxkd;
    private Integer ycd;
    private Integer kzzsd;
    /**
     * 节ID
     */
    private String sectionId;

    /**
     * exist = false keeps this constant out of the column mapping; changing its value breaks
     * reading of previously serialized instances.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public Integer getHxkd() {
        return hxkd;
    }

    public Integer getYcd() {
        return ycd;
    }

    public Integer getKzzsd() {
        return kzzsd;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setTeacherId(final String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(final String teacherName) {
        this.teacherName = teacherName;
    }

    public void setHxkd(final Integer hxkd) {
        this.hxkd = hxkd;
    }

    public void setYcd(final Integer ycd) {
        this.ycd = ycd;
    }

    public void setKzzsd(final Integer kzzsd) {
        this.kzzsd = kzzsd;
    }

    public void setSectionId(final String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Checks identity, then type (null fails instanceof), then other.canEqual(this), so a subclass
     * overriding canEqual can decline and keep equality symmetric. The labelled blocks then break
     * out on each matching pair and return false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DzySectionTeacherRx)) {
            return false;
        }
        final DzySectionTeacherRx other = (DzySectionTeacherRx) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Integer.equals compares values, so hxkd 5 in both rows matches even when held by
        // separate Integer objects.
        final Object this$hxkd = getHxkd();
        final Object other$hxkd = other.getHxkd();
        checkHxkd:
        {
            if (this$hxkd == null) {
                if (other$hxkd == null) {
                    break checkHxkd;
                }
            } else if (this$hxkd.equals(other$hxkd)) {
                break checkHxkd;
            }
            return false;
        }
        final Object this$ycd = getYcd();
        final Object other$ycd = other.getYcd();
        checkYcd:
        {
            if (this$ycd == null) {
                if (other$ycd == null) {
                    break checkYcd;
                }
            } else if (this$ycd.equals(other$ycd)) {
                break checkYcd;
            }
            return false;
        }
        final Object this$kzzsd = getKzzsd();
        final Object other$kzzsd = other.getKzzsd();
        checkKzzsd:
        {
            if (this$kzzsd == null) {
                if (other$kzzsd == null) {
                    break checkKzzsd;
                }
            } else if (this$kzzsd.equals(other$kzzsd)) {
                break checkKzzsd;
            }
            return false;
        }
        final Object this$teacherId = getTeacherId();
        final Object other$teacherId = other.getTeacherId();
        checkTeacherId:
        {
            if (this$teacherId == null) {
                if (other$teacherId == null) {
                    break checkTeacherId;
                }
            } else if (this$teacherId.equals(other$teacherId)) {
                break checkTeacherId;
            }
            return false;
        }
        final Object this$teacherName = getTeacherName();
        final Object other$teacherName = other.getTeacherName();
        checkTeacherName:
        {
            if (this$teacherName == null) {
                if (other$teacherName == null) {
                    break checkTeacherName;
                }
            } else if (this$teacherName.equals(other$teacherName)) {
                break checkTeacherName;
            }
            return false;
        }
        // sectionId decides the final answer directly; both null counts as a match.
        final Object this$sectionId = getSectionId();
        final Object other$sectionId = other.getSectionId();
        if (this$sectionId == null) {
            if (other$sectionId == null) {
                return true;
            }
        } else if (this$sectionId.equals(other$sectionId)) {
            return true;
        }
        return false;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DzySectionTeacherRx;
    }

    /**
     * Folds the same six fields as equals, starting from 1: each step is result * 59 plus the
     * field's hash, or 43 for null. With hxkd 2 and ycd null the result runs 1*59+2 = 61, then
     * 61*59+43 = 3642. Overflow wraps; changing any field after storing the object in a hash-based
     * collection strands it under its old hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $hxkd = getHxkd();
        result = result * PRIME + (($hxkd == null) ? 43 : $hxkd.hashCode());
        final Object $ycd = getYcd();
        result = result * PRIME + (($ycd == null) ? 43 : $ycd.hashCode());
        final Object $kzzsd = getKzzsd();
        result = result * PRIME + (($kzzsd == null) ? 43 : $kzzsd.hashCode());
        final Object $teacherId = getTeacherId();
        result = result * PRIME + (($teacherId == null) ? 43 : $teacherId.hashCode());
        final Object $teacherName = getTeacherName();
        result = result * PRIME + (($teacherName == null) ? 43 : $teacherName.hashCode());
        final Object $sectionId = getSectionId();
        result = result * PRIME + (($sectionId == null) ? 43 : $sectionId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Integer values print as their digits and nulls as null; inherited fields are omitted.
        return "DzySectionTeacherRx(teacherId=" + getTeacherId() + ", teacherName=" + getTeacherName() + ", hxkd="
                + getHxkd() + ", ycd=" + getYcd() + ", kzzsd=" + getKzzsd() + ", sectionId=" + getSectionId() + ")";
    }
}
