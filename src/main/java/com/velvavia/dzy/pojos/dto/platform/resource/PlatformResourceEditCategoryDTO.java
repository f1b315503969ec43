package com.velvavia.dzy.pojos.dto.platform.resource;

import com.velvavia.util.pojos.IdDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 修改资源所在分类（id为资源id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PlatformResourceEditCategoryDTO extends IdDTO {
    /**
     * 分类id
     */
    @NotEmpty(message = "需要分类id")
    private String categoryId;
}
