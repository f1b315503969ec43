/*
 * Maps one row of the dzy_question_option table through MyBatis-Plus annotations: a question id,
 * option content and type, a correct value, a display order, a systemized value and an institution
 * id, all nullable. The accessors store and return values as given, with no checks or defaults.
 * equals, canEqual and hashCode work as one unit over the seven columns declared here and never
 * call into DaoBase, so rows that differ only in inherited fields compare equal and hash alike.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

@TableName("dzy_question_option")
public class DzyQuestionOption extends DaoBase implements Serializable {

	@TableField("question_id")
	private String questionId;

	@TableField("option_content")
	private String optionContent;

	@TableField("option_type")
	private String optionType;

	/**
	 * Kept as an Integer, so null, 0 and 1 are three distinct values to equals and hashCode; no
	 * range is enforced here.
	 */
	@TableField("correct")
	private Integer correct;

	/**
	 * Nullable and unchecked; nothing in this class keeps display orders unique within a question.
	 */
	@TableField("display_order")
	private Integer displayOrder;

	@TableField("systemized")
	private Integer systemized;

	@TableField("institution_id")
	private String institutionId;

	/**
	 * exist = false keeps this constant out of the column mapping. Changing its value makes Java
	 * reject previously serialized instances with an InvalidClassException on reading.
	 */
	@TableField(exist = false)
	private static final long serialVersionUID = 1L;

	public String getQuestionId() {
		return questionId;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public String getOptionType() {
		return optionType;
	}

	public Integer getCorrect() {
		return correct;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public Integer getSystemized() {
		return systemized;
	}

	public String getInstitutionId() {
		return institutionId;
	}

	public void setQuestionId(final String questionId) {
		this.questionId = questionId;
	}

	public void setOptionContent(final String optionContent) {
		this.optionContent = optionContent;
	}

	public void setOptionType(final String optionType) {
		this.optionType = optionType;
	}

	public void setCorrect(final Integer correct) {
		this.correct = correct;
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

	/**
	 * Identity short-cuts to true, and instanceof also rejects null. Calling other.canEqual(this)
	 * rather than relying on instanceof alone lets a subclass that overrides canEqual refuse to
	 * match a plain DzyQuestionOption, so a.equals(b) and b.equals(a) stay in agreement.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof DzyQuestionOption)) {
			return false;
		}
		final DzyQuestionOption other = (DzyQuestionOption) o;
		if (!other.canEqual(this)) {
			return false;
		}
		// Each labelled block breaks out when the pair matches, meaning both null or equals true,
		// and otherwise falls through to return false; correct 1 against 1 passes, null against 0
		// fails. Integer.equals compares values, so two separate Integer objects holding 500 still
		// match.
		final Object this$correct = getCorrect();
		final Object other$correct = other.getCorrect();
		checkCorrect: {
			if (this$correct == null) {
				if (other$correct == null) {
					break checkCorrect;
				}
			} else if (this$correct.equals(other$correct)) {
				break checkCorrect;
			}
			return false;
		}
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
		final Object this$questionId = getQuestionId();
		final Object other$questionId = other.getQuestionId();
		checkQuestionId: {
			if (this$questionId == null) {
				if (other$questionId == null) {
					break checkQuestionId;
				}
			} else if (this$questionId.equals(other$questionId)) {
				break checkQuestionId;
			}
			return false;
		}
		final Object this$optionContent = getOptionContent();
		final Object other$optionContent = other.getOptionContent();
		checkOptionContent: {
			if (this$optionContent == null) {
				if (other$optionContent == null) {
					break checkOptionContent;
				}
			} else if (this$optionContent.equals(other$optionContent)) {
				break checkOptionContent;
			}
			return false;
		}
		final Object this$optionType = getOptionType();
		final Object other$optionType = other.getOptionType();
		checkOptionType: {
			if (this$optionType == null) {
				if (other$optionType == null) {
					break checkOptionType;
				}
			} else if (this$optionType.equals(other$optionType)) {
				break checkOptionType;
			}
			return false;
		}
		final Object this$institutionId = getInstitutionId();
		final Object other$institutionId = other.getInstitutionId();
		// The last field needs no label: its comparison is the final answer, so a match returns
		// true directly.
		if (this$institutionId == null) {
			if (other$institutionId == null) {
				return true;
			}
		} else if (this$institutionId.equals(other$institutionId)) {
			return true;
		}
		return false;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof DzyQuestionOption;
	}

	/**
	 * Folds the same seven fields as equals, so equal objects always hash alike. Each step is
	 * result * 59 plus the field's hash, or 43 for null; correct 1 and a null displayOrder give
	 * 1*59+1 = 60, then 60*59+43 = 3583. Overflow wraps silently. The seven column fields are
	 * mutable, so changing one while the object sits in a HashSet or as a HashMap key leaves it
	 * under its old hash.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $correct = getCorrect();
		result = result * PRIME + (($correct == null) ? 43 : $correct.hashCode());
		final Object $displayOrder = getDisplayOrder();
		result = result * PRIME + (($displayOrder == null) ? 43 : $displayOrder.hashCode());
		final Object $systemized = getSystemized();
		result = result * PRIME + (($systemized == null) ? 43 : $systemized.hashCode());
		final Object $questionId = getQuestionId();
		result = result * PRIME + (($questionId == null) ? 43 : $questionId.hashCode());
		final Object $optionContent = getOptionContent();
		result = result * PRIME + (($optionContent == null) ? 43 : $optionContent.hashCode());
		final Object $optionType = getOptionType();
		result = result * PRIME + (($optionType == null) ? 43 : $optionType.hashCode());
		final Object $institutionId = getInstitutionId();
		result = result * PRIME + (($institutionId == null) ? 43 : $institutionId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Nulls print as the word null; inherited DaoBase fields are not included.
		return "DzyQuestionOption(questionId=" + getQuestionId() + ", optionContent=" + getOptionContent()
				+ ", optionType=" + getOptionType() + ", correct=" + getCorrect() + ", displayOrder="
				+ getDisplayOrder() + ", systemized=" + getSystemized() + ", institutionId=" + getInstitutionId()
				+ ")";
	}
}
