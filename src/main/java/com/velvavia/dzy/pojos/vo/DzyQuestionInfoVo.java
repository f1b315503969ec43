/*
 * Adds subject, parent subject and chapter names to the DzyQuestion entity, so one object carries
 * a question plus its readable labels.
 */
package com.velvavia.dzy.pojos.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import lombok.Data;

@Data
public class DzyQuestionInfoVo extends DzyQuestion {
    @TableField("subject_parent_name")
    private String subjectParentName;
    @TableField("subject_name")
    private String subjectName;

    @TableField("chapter_name")
    private String chapterName;
}
