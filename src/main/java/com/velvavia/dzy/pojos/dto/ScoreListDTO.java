package com.velvavia.dzy.pojos.dto;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 主观题评分列表DTO
 */
@Data
public class ScoreListDTO {

    /**
     * 分数列表
     */
    @Valid
    @NotNull(message = "分数列表不能为空")
    @NotEmpty(message = "分数列表不能为空")
    List<ScoreDTO> scoreList;
}
