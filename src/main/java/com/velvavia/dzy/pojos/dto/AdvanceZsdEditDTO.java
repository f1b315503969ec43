/*
 * Extends IdsDTO with section, source and three further editable values; Lombok generates
 * accessors.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

@Data
public class AdvanceZsdEditDTO extends IdsDTO {

    private String sectionId;

    private String sectionName;

    private String source;

    private Integer gpkd;

    private Integer hxkd;
    private String nl;
}
