package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotEmpty;

/**
 * @Description 发布练习到班级（id为试卷id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExercisesAddDTO extends IdDTO {
    /**
     * @Description 班级id，多个用逗号分隔
     */
    @NotEmpty(message = "需要班级id")
    private String classId;

    /**
     * @Description 班级名称
     */
    private String className;
}
