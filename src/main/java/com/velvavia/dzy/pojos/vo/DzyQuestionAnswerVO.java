/*
 * Holds one question's text, answer, explanation, options A to F, a user's answer record, its
 * subject and chapter hierarchy, and a list of child items in one flat object. Lombok builds the
 * accessors from the fields.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, children
 * included.
 */
@Data
public class DzyQuestionAnswerVO {

    List<ExercisesGetInfoVo> children;
    private String questionId;

    private String sectionId;

    private String sectionName;

    private String creatorUserId;

    private String questionTopic;

    private String questionText;

    private Integer questionTextType;

    private String questionTextUrl;

    private String correctAnswer;

    private String explanation;

    private String explanationUrl;

    private Integer questionType;

    /**
     * Primitive float, so it defaults to 0 and can never be null, unlike the boxed numeric fields.
     */
    private float difficulty;

    private String remark;

    private Integer systemized;

    private String institutionId;

    // 具体选项对象
    private String optionsA;

    private String optionsB;

    private String optionsC;

    private String optionsD;

    private String optionsE;

    private String optionsF;

    private String answerRecordId;//练习答案编号

    private String userId;//用户编号

    private String examId;//试卷编号

    private String answer;//答案

    private Date answerTime;//答题时间

    /**
     * Boxed Double, so null can mark an unset score, distinct from 0.
     */
    private Double score;//分数

    private Integer type;//类型

    // 关联的题目是否正确
    private Integer correctStatus;
    // 关联的题目正确率
    private String correctScore;

    private String subjectId;//学科编号

    private String subjectName;//学科名称

    private String chapterId;//章节编号

    private String chapterName;//章节名称

    private String subjectParentId;//父级编号

    private String subjectParentName;//父级名称

    private String subjectParentsId;//父父级编号

    private String subjectParentsName;//父父级名称

    private Integer displayOrder;

    // 合成题综合id
    private String syntheticId;
    // 合成题综合材料url
    private String syntheticQuestionTextUrl;
    // 合成题综合材料文字
    private String syntheticQuestionText;

}
