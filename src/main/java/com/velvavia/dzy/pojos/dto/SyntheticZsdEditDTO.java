/*
 * Carries the inherited ids with a required top-level school-stage subject id, which fails
 * validation when empty, and an optional name for it.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

/**
 * With callSuper false, equals and hashCode ignore the inherited ids.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class SyntheticZsdEditDTO extends IdsDTO {
    /**
     * @Description 小学、初中、高中
     */
    @NotEmpty(message = "需要父科目id")
    private String subjectParentsId;

    /**
     * @Description 小学、初中、高中名稱
     */
    private String subjectParentsName;
}
