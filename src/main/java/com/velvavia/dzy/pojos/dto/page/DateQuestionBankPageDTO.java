/*
 * Paging request that filters question-bank entries by a day, an optional bank type and a required
 * parent subject.
 */
package com.velvavia.dzy.pojos.dto.page;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class DateQuestionBankPageDTO extends PageDTO {

    @NotNull(message = "日期不能为空")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private String date;

    private Integer questionBankType;

    @NotEmpty(message = "父科目不能为空")
    private String subjectParentsId;
}
