package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyResource;
import lombok.Data;

/**
 * 资源
 */
@Data
public class DzyResourceVO extends DzyResource {

    /**
     * 关联的内容数量
     */
    private Integer count;
}
