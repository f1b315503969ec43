package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotEmpty;
import java.util.List;

/**
 * @Description 删除试卷中的题目（id为试卷id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExercisesDelDTO extends IdDTO {
    /**
     * @Description 题目id或综合题id
     */
    @NotEmpty(message = "需要题目id")
    private List<String> questionId;
}
