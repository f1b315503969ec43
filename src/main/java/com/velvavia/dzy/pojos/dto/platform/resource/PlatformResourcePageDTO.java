package com.velvavia.dzy.pojos.dto.platform.resource;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * @Description 资源分页查询
 */
@Data
public class PlatformResourcePageDTO extends PageDTO {
    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 资源类型，多个用逗号分隔
     */
    @NotEmpty(message = "需要资源类型")
    private String type;

    /**
     * 分类id
     */
    private String categoryId;
}
