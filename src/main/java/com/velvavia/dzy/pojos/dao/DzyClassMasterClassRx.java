/*
 * Entity for one row of dzy_class_master_class_rx: each row assigns one head-teacher id to one
 * class id, alongside the fields inherited from DaoBase.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName(value = "dzy_class_master_class_rx")
public class DzyClassMasterClassRx extends DaoBase implements Serializable {

    /**
     * Marked exist = false so this constant is kept out of the column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;

    /**
     * 班主任老师id
     */
    @TableField("class_master_id")
    private String classMasterId;


}
