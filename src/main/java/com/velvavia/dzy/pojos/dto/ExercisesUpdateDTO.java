package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 替换试卷中的题目（id为试卷id，questionId为要替换的题目）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExercisesUpdateDTO extends ExercisesDelDTO {
}
