/*
 * Entity for one row of dzy_content_resource_rx: each row links one content id to one multimedia
 * resource id, and systemized together with institutionId records whether that link belongs to the
 * system or to a particular institution.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName(value = "dzy_content_resource_rx")
public class DzyContentResourceRx extends DaoBase implements Serializable {

    /**
     * Marked exist = false so this constant is not mapped as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 内容ID
     */
    @TableField("content_id")
    private String contentId;

    /**
     * 多媒体资源ID
     */
    @TableField("resource_id")
    private String resourceId;

    /**
     * 该内容是为系统提供或机构专属,0：非系统内容，1：系统内容
     */
    @TableField("systemized")
    private Integer systemized;

    /**
     * 内容关联多媒体资源原机构
     * 若内容为系统提供该字段为空值
     */
    @TableField("institution_id")
    private String institutionId;


}
