/*
 * Carries the inherited ids with three optional Integer values: hxkd, ycd and kzzsd.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality ignores the inherited ids.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Data
public class TeacherKnowledgeEditDTO extends IdsDTO {
    private Integer hxkd;

    private Integer ycd;

    private Integer kzzsd;
}
