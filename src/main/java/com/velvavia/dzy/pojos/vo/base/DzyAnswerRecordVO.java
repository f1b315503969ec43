package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyAnswerRecord;
import lombok.Data;

/**
 * 答题记录
 */
@Data
public class DzyAnswerRecordVO extends DzyAnswerRecord {

    /**
     * 答题记录对应的题目
     */
    private DzyQuestionVO question;
}
