/*
 * Maps one row of dzy_resource_category: a category name, a systemized value, an owning
 * institution, the creating user's id and name, and a parentId that refers to another category.
 * Accessors store values unchecked, and nothing here resolves or validates the parentId link.
 * equals and hashCode cover exactly these six declared columns and never consult DaoBase, which
 * keeps the two consistent with each other.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

/**
 * 资源档案分类
 * 
 */
@TableName("dzy_resource_category")
public class DzyResourceCategory extends DaoBase implements Serializable {

	/**
	 * 资源分类名称
	 */
	@TableField("name")
	private String name;

	/**
	 * 是否系统化
	 */
	@TableField("systemized")
	private Integer systemized;

	/**
	 * 所属机构Id
	 */
	@TableField("institution_id")
	private String institutionId;

	/**
	 * 创建者用户id
	 */
	@TableField("creator_user_id")
	private String creatorUserId;

	/**
	 * 创建者用户名称
	 */
	@TableField("creator_user_name")
	private String creatorUserName;

	/**
	 * 上级父级id
	 */
	@TableField("parent_id")
	private String parentId;

	/**
	 * 序列号
	 */
	@TableField(exist = false)
	private static final long serialVersionUID = 1L;

	public String getName() {
		return name;
	}

	public Integer getSystemized() {
		return systemized;
	}

	public String getInstitutionId() {
		return institutionId;
	}

	public String getCreatorUserId() {
		return creatorUserId;
	}

	public String getCreatorUserName() {
		return creatorUserName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSystemized(final Integer systemized) {
		this.systemized = systemized;
	}

	public void setInstitutionId(final String institutionId) {
		this.institutionId = institutionId;
	}

	public void setCreatorUserId(final String creatorUserId) {
		this.creatorUserId = creatorUserId;
	}

	public void setCreatorUserName(final String creatorUserName) {
		this.creatorUserName = creatorUserName;
	}

	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Checks identity, then type, then other.canEqual(this), so a subclass overriding canEqual can
	 * decline a match and keep equality symmetric. After that each column must match, and two
	 * nulls count as a match.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof DzyResourceCategory)) {
			return false;
		}
		final DzyResourceCategory other = (DzyResourceCategory) o;
		if (!other.canEqual(this)) {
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
		// String.equals is exact and case-sensitive, so names such as Math and math, or a name
		// with a trailing space, make the categories unequal.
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
		final Object this$institutionId = getInstitutionId();
		final Object other$institutionId = other.getInstitutionId();
		checkInstitutionId: {
			if (this$institutionId == null) {
				if (other$institutionId == null) {
					break checkInstitutionId;
				}
			} else if (this$institutionId.equals(other$institutionId)) {
				break checkInstitutionId;
			}
			return false;
		}
		final Object this$creatorUserId = getCreatorUserId();
		final Object other$creatorUserId = other.getCreatorUserId();
		checkCreatorUserId: {
			if (this$creatorUserId == null) {
				if (other$creatorUserId == null) {
					break checkCreatorUserId;
				}
			} else if (this$creatorUserId.equals(other$creatorUserId)) {
				break checkCreatorUserId;
			}
			return false;
		}
		// The creator's name is compared as well as the creator's id, so rows differing only in
		// creatorUserName are not equal even when creatorUserId matches.
		final Object this$creatorUserName = getCreatorUserName();
		final Object other$creatorUserName = other.getCreatorUserName();
		checkCreatorUserName: {
			if (this$creatorUserName == null) {
				if (other$creatorUserName == null) {
					break checkCreatorUserName;
				}
			} else if (this$creatorUserName.equals(other$creatorUserName)) {
				break checkCreatorUserName;
			}
			return false;
		}
		// parentId decides the final answer directly; two categories whose parentId are both null
		// match on this field.
		final Object this$parentId = getParentId();
		final Object other$parentId = other.getParentId();
		if (this$parentId == null) {
			if (other$parentId == null) {
				return true;
			}
		} else if (this$parentId.equals(other$parentId)) {
			return true;
		}
		return false;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof DzyResourceCategory;
	}

	/**
	 * Uses the same six fields as equals, so equal categories hash alike. Starting from 1, each
	 * field adds result * 59 plus its hash, or 43 for null: a null systemized gives 102, then a
	 * null name gives 102*59+43 = 6061. Int overflow wraps silently. Changing any field after
	 * storing the object in a hash-based collection strands it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $systemized = getSystemized();
		result = result * PRIME + (($systemized == null) ? 43 : $systemized.hashCode());
		final Object $name = getName();
		result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
		final Object $institutionId = getInstitutionId();
		result = result * PRIME + (($institutionId == null) ? 43 : $institutionId.hashCode());
		final Object $creatorUserId = getCreatorUserId();
		result = result * PRIME + (($creatorUserId == null) ? 43 : $creatorUserId.hashCode());
		final Object $creatorUserName = getCreatorUserName();
		result = result * PRIME + (($creatorUserName == null) ? 43 : $creatorUserName.hashCode());
		final Object $parentId = getParentId();
		result = result * PRIME + (($parentId == null) ? 43 : $parentId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Nulls print as null, and inherited DaoBase state is left out.
		return "DzyResourceCategory(name=" + getName() + ", systemized=" + getSystemized() + ", institutionId="
				+ getInstitutionId() + ", creatorUserId=" + getCreatorUserId() + ", creatorUserName="
				+ getCreatorUserName() + ", parentId=" + getParentId() + ")";
	}
}
