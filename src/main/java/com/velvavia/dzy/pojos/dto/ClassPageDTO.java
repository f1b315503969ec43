/*
 * Paging filters added to PageDTO; both effective times stay as unparsed strings.
 */
package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;

@Data
public class ClassPageDTO extends PageDTO {

    private String institutionId;

    private String effectiveStartTime;

    private String effectiveEndTime;

}
