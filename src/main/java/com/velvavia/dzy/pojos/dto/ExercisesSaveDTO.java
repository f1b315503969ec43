package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotEmpty;
import java.util.List;

/**
 * @Description 向试卷添加题目（id为试卷id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExercisesSaveDTO extends IdDTO {
    /**
     * @Description 题目
     */
    @NotEmpty(message = "需要题目")
    private List<ExercisesJson> exercisesJson;
}
