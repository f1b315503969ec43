// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.util.Date;

/**
 * 实体基类：主键、创建时间、修改时间、是否删除
 */
@Data
public class DaoBase {
    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_ID)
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
}
