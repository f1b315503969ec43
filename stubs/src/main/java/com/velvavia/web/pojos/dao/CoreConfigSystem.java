// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 系统配置（core_config_system）
 */
@Data
@TableName("core_config_system")
public class CoreConfigSystem {
    @TableId
    private String id;
    private String configVal;
}
