package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 资源
 */
@Data
public class DzyResourceDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private String type;

    /**
     * 分类id
     */
    private String categoryId;

    /**
     * 资源路径
     */
    private String path;

}
