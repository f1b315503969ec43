package com.velvavia.dzy.pojos.dto.base;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 答题记录列表
 */
@Data
public class DzyAnswerRecordListDTO {

    /**
     * 答题记录
     */
    @Valid
    @NotEmpty(message = "答题记录不能为空")
    private List<DzyAnswerRecordDTO> records;

}
