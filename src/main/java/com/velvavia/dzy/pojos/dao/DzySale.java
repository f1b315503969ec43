/*
 * Binds table dzy_sale to an entity with no fields of its own; any columns it maps come from
 * DaoBase.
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
 * 销售人员表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_sale")
public class DzySale extends DaoBase implements Serializable {

    /**
     * Keep fixed at 1L.
     */
    private static final long serialVersionUID = 1L;

}
