package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyFeedback;
import lombok.Data;

/**
 * 系统反馈分页数据
 */
@Data
public class DzyFeedbackPageVo extends DzyFeedback {

    /**
     * 试卷名称
     */
    private String examName;
}
