/*
 * Paging request with unvalidated filters on the sent, read and completion status of exams.
 */
package com.velvavia.dzy.pojos.dto.page;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class ExamPageDTO extends PageDTO {

    private Integer sentStatus;

    private Integer readStatus;

    private Integer completeStatus;
}
