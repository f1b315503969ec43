/*
 * Maps a dzy_parent row through MyBatis-Plus, tying a parent user to a salesperson, a campus and a
 * remark, with Lombok generating accessors.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 家长表
 * </p>
 */
@TableName("dzy_parent")
@Data
public class DzyParent extends DaoBase implements Serializable {

    /**
     * 销售人员编号
     */
    @TableField("sale_user_id")
    private String saleUserId;
    /**
     * 所属校区编号
     */
    @TableField("institution_id")
    private String institutionId;
    /**
     * 家长用户编号
     */
    @TableField("parent_user_id")
    private String parentUserId;
    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    private String studentUserId;

    private String studentUserName;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
