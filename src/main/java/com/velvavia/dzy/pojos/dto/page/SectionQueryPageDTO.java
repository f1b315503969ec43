/*
 * Paging request with unvalidated filters: three subject ID fields, a chapter, the integer fields
 * hxkd, ycd and kzzsd, and an institution.
 */
package com.velvavia.dzy.pojos.dto.page;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class SectionQueryPageDTO extends PageDTO {

    private String subjectParentsId;

    private String subjectParentId;

    private String subjectId;

    private String chapterId;

    private Integer hxkd;

    private Integer ycd;

    private Integer kzzsd;

    private String institutionId;
}
