package com.velvavia.dzy.pojos.dto.base;

import java.util.Date;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 答题记录
 */
@Data
public class DzyAnswerRecordDTO{

    /**
     * ID
     */
    private String id;

    /**
     * 题目ID
     */
    @NotEmpty(message = "题目ID不能为空")
    private String questionId;

    /**
     * 考试ID
     */
    private String examId;

    /**
     * 科目ID
     */
    private String subjectId;

    /**
     * 上级科目ID
     */
    private String subjectParentId;

    /**
     * 上上级科目ID
     */
    private String subjectParentsId;

    /**
     * 章id
     */
    private String chapterId;

    /**
     * 节id
     */
    private String sectionId;

    /**
     * 用户回答
     */
    @NotEmpty(message = "用户回答不能为空")
    private String answer;

    /**
     * 回答时间
     */
    private Date answerTime;

    /**
     * 得分
     */
    private String score;

    /**
     * 题目类型
     */
    @NotNull(message = "题目类型不能为空")
    private Integer type;

    /**
     * 是否回答正确
     */
    @NotNull(message = "是否回答正确不能为空")
    private Integer correctStatus;

    /**
     * 正确答案
     */
    private String correctAnswer;

    /**
     * 正确的分数
     */
    private String correctScore;

    /**
     * 题库分类
     */
    private Integer questionBankType;

    /**
     * 是否是错题集
     */
    private Integer isErrorSet;

}
