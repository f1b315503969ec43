package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 试卷提交（id为学生试卷id）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExamSubmitDTO extends IdDTO {
    /**
     * @Description 答题记录（DzyAnswerRecordDTO数组的json）
     */
    private String records;
}
