/*
 * Paging request that narrows question-bank results by bank type, section and parent subject.
 */
package com.velvavia.dzy.pojos.dto.page;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class SectionPageDTO extends PageDTO {

    private Integer questionBankType;

    private String sectionId;

    private String subjectParentsId;
}
