/*
 * Paging request that narrows the inherited PageDTO query to one id.
 */
package com.velvavia.dzy.pojos.dto.page;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 按id分页查询
 */
@Data
public class IdPageDTO extends PageDTO {

    /**
     * Validation rejects a null or empty id.
     */
    @NotEmpty(message = "需要id")
    private String id;
}
