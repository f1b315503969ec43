package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 主观题评分DTO
 */
@Data
public class ScoreDTO extends IdDTO {

    /**
     * 主观题评分
     */
    @NotNull(message = "请填写分数")
    private Double answerSubjectiveScore;
}
