/*
 * Adds class and institution ids to the paging fields inherited from PageDTO.
 */
package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class ParentPageDTO extends PageDTO {
    private String classId;
    private String institutionId;

}
