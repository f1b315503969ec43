package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import javax.validation.constraints.NotEmpty;
import java.util.List;

/**
 * @Description 多个id
 */
@Data
public class IdsDTO {
    /**
     * @Description id集合
     */
    @NotEmpty(message = "需要id")
    private List<String> id;
}
