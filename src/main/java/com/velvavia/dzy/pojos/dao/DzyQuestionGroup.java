/*
 * Binds the dzy_question_group table to an entity that declares no columns of its own beyond what
 * it inherits from DaoBase.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * <p>
 * 试题组合表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_question_group")
public class DzyQuestionGroup extends DaoBase implements Serializable {

    /**
     * Keep fixed at 1L.
     */
    private static final long serialVersionUID = 1L;

}
