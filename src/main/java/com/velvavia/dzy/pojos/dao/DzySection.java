/*
 * Maps one row of dzy_section: a section name, remark and display order stored together with the
 * ids and names held in the subjectParents, subjectParent, subject and chapter fields, plus
 * systemized and disabled values, an institution id and a systemizedSectionId. Accessors store and
 * return values with no checks. equals first requires super.equals to agree and then compares all
 * fifteen declared fields. hashCode starts from super.hashCode before folding in the same fifteen,
 * so inherited DaoBase state takes part in both and the pair stays consistent. toString, by
 * contrast, prints only the declared fields.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

@TableName("dzy_section")
public class DzySection extends DaoBase {

	/**
	 * 根学科ID
	 */
	@TableField("subject_parents_id")
	private String subjectParentsId;

	/**
	 * 根学科名称
	 */
	@TableField("subject_parents_name")
	private String subjectParentsName;

	/**
	 * 父学科id
	 */
	@TableField("subject_parent_id")
	private String subjectParentId;

	/**
	 * 父学科名称
	 */
	@TableField("subject_parent_name")
	private String subjectParentName;

	/**
	 * 学科id
	 */
	@TableField("subject_id")
	private String subjectId;

	/**
	 * 学科名称
	 */
	@TableField("subject_name")
	private String subjectName;

	/**
	 * 章id
	 */
	@TableField("chapter_id")
	private String chapterId;

	/**
	 * 章名称
	 */
	@TableField("chapter_name")
	private String chapterName;

	/**
	 * 节的名称
	 */
	@TableField("name")
	private String name;

	/**
	 * 备注信息
	 */
	@TableField("remark")
	private String remark;

	/**
	 * 显示次序
	 */
	@TableField("display_order")
	private Integer displayOrder;

	/**
	 * 是否系统化
	 */
	@TableField("systemized")
	private Integer systemized;
    /**
     * 所属机构id
     */
    @TableField("institution_id")
    private String institutionId;

    /**
     * 系统化节id
     */
    @TableField("systemized_section_id")
    private String systemizedSectionId;

    /**
     * 是否被禁用
     */
    @TableField("disabled")
    private Integer disabled;

	/**
	 * After identity and type checks, other.canEqual(this) lets a subclass that overrides canEqual
	 * decline a match, keeping equality symmetric. Only then is super.equals(o) consulted; if it
	 * returns false the section's own fields are never examined, so whatever DaoBase compares acts
	 * as a gate in front of the fifteen checks below.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof DzySection)) {
			return false;
		}
		final DzySection other = (DzySection) o;
		if (!other.canEqual(this)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		// Each labelled block breaks out on a match, meaning both null or equals true, and
		// otherwise falls through to return false. Integer.equals compares values, so displayOrder
		// 3 in both rows matches even from separate objects, while null against 0 does not.
		final Object this$displayOrder = getDisplayOrder();
		final Object other$displayOrder = other.getDisplayOrder();
		checkDisplayOrder: {
			if (this$displayOrder == null) {
				if (other$displayOrder == null) {
					break checkDisplayOrder;
				}
			} else if (this$displayOrder.equals(other$displayOrder)) {
				break checkDisplayOrder;
			}
			return false;
		}
		final Object this$systemized = getSystemized();
		final Object other$systemized = other.getSystemized();
		checkSystemized: {
			if (this$systemized == null) {
				if (other$systemized == null) {
					break checkSystemized;
				}
			} else if (this$systemized.equals(other$systemized)) {
				break checkSystemized;
			}
			return false;
		}
		// disabled takes part in equality, so changing it makes a section unequal to a copy taken
		// before the change.
		final Object this$disabled = getDisabled();
		final Object other$disabled = other.getDisabled();
		checkDisabled: {
			if (this$disabled == null) {
				if (other$disabled == null) {
					break checkDisabled;
				}
			} else if (this$disabled.equals(other$disabled)) {
				break checkDisabled;
			}
			return false;
		}
		// The subject and chapter names are compared alongside their ids, so two rows with
		// identical ids still differ if one holds a different copy of a subject or chapter name.
		// String comparison is exact and case-sensitive.
		final Object this$subjectParentsId = getSubjectParentsId();
		final Object other$subjectParentsId = other.getSubjectParentsId();
		checkSubjectParentsId: {
			if (this$subjectParentsId == null) {
				if (other$subjectParentsId == null) {
					break checkSubjectParentsId;
				}
			} else if (this$subjectParentsId.equals(other$subjectParentsId)) {
				break checkSubjectParentsId;
			}
			return false;
		}
		final Object this$subjectParentsName = getSubjectParentsName();
		final Object other$subjectParentsName = other.getSubjectParentsName();
		checkSubjectParentsName: {
			if (this$subjectParentsName == null) {
				if (other$subjectParentsName == null) {
					break checkSubjectParentsName;
				}
			} else if (this$subjectParentsName.equals(other$subjectParentsName)) {
				break checkSubjectParentsName;
			}
			return false;
		}
		final Object this$subjectParentId = getSubjectParentId();
		final Object other$subjectParentId = other.getSubjectParentId();
		checkSubjectParentId: {
			if (this$subjectParentId == null) {
				if (other$subjectParentId == null) {
					break checkSubjectParentId;
				}
			} else if (this$subjectParentId.equals(other$subjectParentId)) {
				break checkSubjectParentId;
			}
			return false;
		}
		final Object this$subjectParentName = getSubjectParentName();
		final Object other$subjectParentName = other.getSubjectParentName();
		checkSubjectParentName: {
			if (this$subjectParentName == null) {
				if (other$subjectParentName == null) {
					break checkSubjectParentName;
				}
			} else if (this$subjectParentName.equals(other$subjectParentName)) {
				break checkSubjectParentName;
			}
			return false;
		}
		final Object this$subjectId = getSubjectId();
		final Object other$subjectId = other.getSubjectId();
		checkSubjectId: {
			if (this$subjectId == null) {
				if (other$subjectId == null) {
					break checkSubjectId;
				}
			} else if (this$subjectId.equals(other$subjectId)) {
				break checkSubjectId;
			}
			return false;
		}
		final Object this$subjectName = getSubjectName();
		final Object other$subjectName = other.getSubjectName();
		checkSubjectName: {
			if (this$subjectName == null) {
				if (other$subjectName == null) {
					break checkSubjectName;
				}
			} else if (this$subjectName.equals(other$subjectName)) {
				break checkSubjectName;
			}
			return false;
		}
		final Object this$chapterId = getChapterId();
		final Object other$chapterId = other.getChapterId();
		checkChapterId: {
			if (this$chapterId == null) {
				if (other$chapterId == null) {
					break checkChapterId;
				}
			} else if (this$chapterId.equals(other$chapterId)) {
				break checkChapterId;
			}
			return false;
		}
		final Object this$chapterName = getChapterName();
		final Object other$chapterName = other.getChapterName();
		checkChapterName: {
			if (this$chapterName == null) {
				if (other$chapterName == null) {
					break checkChapterName;
				}
			} else if (this$chapterName.equals(other$chapterName)) {
				break checkChapterName;
			}
			return false;
		}
		final Object this$name = getName();
		final Object other$name = other.getName();
		checkName: {
			if (this$name == null) {
				if (other$name == null) {
					break checkName;
				}
			} else if (this$name.equals(other$name)) {
				break checkName;
			}
			return false;
		}
		// remark is free text yet still compared exactly; a difference of one space makes the
		// sections unequal.
		final Object this$remark = getRemark();
		final Object other$remark = other.getRemark();
		checkRemark: {
			if (this$remark == null) {
				if (other$remark == null) {
					break checkRemark;
				}
			} else if (this$remark.equals(other$remark)) {
				break checkRemark;
			}
			return false;
		}
        // institutionId is compared like the other strings; sections of different institutions do
        // not match even when every other field agrees.
        final Object this$institutionId = getInstitutionId();
        final Object other$institutionId = other.getInstitutionId();
        checkInstitutionId:
        {
            if (this$institutionId == null) {
                if (other$institutionId == null) {
                    break checkInstitutionId;
                }
            } else if (this$institutionId.equals(other$institutionId)) {
                break checkInstitutionId;
            }
            return false;
        }
        // The last field needs no label: its comparison is the final answer. Two rows with a null
        // systemizedSectionId match here.
        final Object this$systemizedSectionId = getSystemizedSectionId();
        final Object other$systemizedSectionId = other.getSystemizedSectionId();
        if (this$systemizedSectionId == null) {
            if (other$systemizedSectionId == null) {
                return true;
            }
        } else if (this$systemizedSectionId.equals(other$systemizedSectionId)) {
            return true;
        }
        return false;
	}

	/**
	 * A subclass overriding this to accept only its own type makes equals reject comparisons with
	 * a plain DzySection from either side.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof DzySection;
	}

	/**
	 * Seeds result with super.hashCode() instead of 1, matching equals, which also consults
	 * super.equals; inherited state shifts the hash just as it affects equality. Each field then
	 * adds result * 59 plus its hash, or 43 for null. If super.hashCode() were 7 and displayOrder
	 * 3, the result is 7*59+3 = 416, and a null systemized makes it 416*59+43 = 24587. Int
	 * overflow wraps silently.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = super.hashCode();
		final Object $displayOrder = getDisplayOrder();
		result = result * PRIME + (($displayOrder == null) ? 43 : $displayOrder.hashCode());
		final Object $systemized = getSystemized();
		result = result * PRIME + (($systemized == null) ? 43 : $systemized.hashCode());
		// The field order here mirrors equals; reordering would change the hash values produced
		// but not which objects are equal, as long as both methods keep the same fields.
		final Object $disabled = getDisabled();
		result = result * PRIME + (($disabled == null) ? 43 : $disabled.hashCode());
		final Object $subjectParentsId = getSubjectParentsId();
		result = result * PRIME + (($subjectParentsId == null) ? 43 : $subjectParentsId.hashCode());
		final Object $subjectParentsName = getSubjectParentsName();
		result = result * PRIME + (($subjectParentsName == null) ? 43 : $subjectParentsName.hashCode());
		final Object $subjectParentId = getSubjectParentId();
		result = result * PRIME + (($subjectParentId == null) ? 43 : $subjectParentId.hashCode());
		final Object $subjectParentName = getSubjectParentName();
		result = result * PRIME + (($subjectParentName == null) ? 43 : $subjectParentName.hashCode());
		final Object $subjectId = getSubjectId();
		result = result * PRIME + (($subjectId == null) ? 43 : $subjectId.hashCode());
		final Object $subjectName = getSubjectName();
		result = result * PRIME + (($subjectName == null) ? 43 : $subjectName.hashCode());
		final Object $chapterId = getChapterId();
		result = result * PRIME + (($chapterId == null) ? 43 : $chapterId.hashCode());
		final Object $chapterName = getChapterName();
		result = result * PRIME + (($chapterName == null) ? 43 : $chapterName.hashCode());
		final Object $name = getName();
		result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
		final Object $remark = getRemark();
		result = result * PRIME + (($remark == null) ? 43 : $remark.hashCode());
		final Object $institutionId = getInstitutionId();
		result = result * PRIME + (($institutionId == null) ? 43 : $institutionId.hashCode());
		// Every field is mutable, so a setter call on a section held in a HashSet or used as a
		// HashMap key leaves it filed under its previous hash.
		final Object $systemizedSectionId = getSystemizedSectionId();
		result = result * PRIME + (($systemizedSectionId == null) ? 43 : $systemizedSectionId.hashCode());
		return result;
	}

	public String getSubjectParentsId() {
		return subjectParentsId;
	}

	public String getSubjectParentsName() {
		return subjectParentsName;
	}

	public String getSubjectParentId() {
		return subjectParentId;
	}

	public String getSubjectParentName() {
		return subjectParentName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * May return null; no default order is applied here.
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public Integer getSystemized() {
		return systemized;
	}

	public String getInstitutionId() {
		return institutionId;
	}

	public String getSystemizedSectionId() {
		return systemizedSectionId;
	}

	/**
	 * Returns the stored Integer as is, null included; no mapping to a boolean happens here.
	 */
	public Integer getDisabled() {
		return disabled;
	}

	public void setSubjectParentsId(final String subjectParentsId) {
		this.subjectParentsId = subjectParentsId;
	}

	public void setSubjectParentsName(final String subjectParentsName) {
		this.subjectParentsName = subjectParentsName;
	}

	public void setSubjectParentId(final String subjectParentId) {
		this.subjectParentId = subjectParentId;
	}

	public void setSubjectParentName(final String subjectParentName) {
		this.subjectParentName = subjectParentName;
	}

	public void setSubjectId(final String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(final String subjectName) {
		this.subjectName = subjectName;
	}

	public void setChapterId(final String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(final String chapterName) {
		this.chapterName = chapterName;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setDisplayOrder(final Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setSystemized(final Integer systemized) {
		this.systemized = systemized;
	}

	public void setInstitutionId(final String institutionId) {
		this.institutionId = institutionId;
	}

	public void setSystemizedSectionId(final String systemizedSectionId) {
		this.systemizedSectionId = systemizedSectionId;
	}

	public void setDisabled(final Integer disabled) {
		this.disabled = disabled;
	}

	@Override
	public String toString() {
		// Prints the fifteen declared fields only. Inherited DaoBase fields are not shown, so two
		// sections with identical output can still be unequal through super.equals.
		return "DzySection(subjectParentsId=" + getSubjectParentsId() + ", subjectParentsName="
				+ getSubjectParentsName() + ", subjectParentId=" + getSubjectParentId() + ", subjectParentName="
				+ getSubjectParentName() + ", subjectId=" + getSubjectId() + ", subjectName=" + getSubjectName()
				+ ", chapterId=" + getChapterId() + ", chapterName=" + getChapterName() + ", name=" + getName()
				+ ", remark=" + getRemark() + ", displayOrder=" + getDisplayOrder() + ", systemized=" + getSystemized()
				+ ", institutionId=" + getInstitutionId() + ", systemizedSectionId=" + getSystemizedSectionId()
				+ ", disabled=" + getDisabled() + ")";
	}
}
