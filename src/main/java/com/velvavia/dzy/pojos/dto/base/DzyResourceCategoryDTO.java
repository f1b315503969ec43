package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 资源档案分类
 */
@Data
public class DzyResourceCategoryDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 所属机构Id
     */
    private String institutionId;

    /**
     * 资源分类名称
     */
    private String name;

    /**
     * 上级父级id
     */
    private String parentId;

}
