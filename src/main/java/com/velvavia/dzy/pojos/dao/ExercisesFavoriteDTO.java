package com.velvavia.dzy.pojos.dao;

import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 试题收藏DTO
 */
@Data
public class ExercisesFavoriteDTO {

    /**
     * 试题id
     */
    @NotEmpty(message = "试题id不能为空")
    private String questionId;

    /**
     * 0:收藏 1:取消收藏
     */
    @NotNull(message = "收藏类型不能为空")
    private Integer type;
}
