/*
 * Holds one question record as a view object: identity and audit timestamps, course section and
 * topic, question text with an optional image URL, correct answer, explanation, type, difficulty,
 * and option texts A to F.
 */
package com.velvavia.dzy.pojos.vo.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every non-static field, so
 * adding a field changes equality and printed output.
 */
@Data
public class DzyQuestionVO implements Serializable {

    private String id;

    private Date createTime;

    private Date updateTime;

    private Integer isDeleted;

    /**
     * 课程章节
     */
    private String sectionId;

    /**
     * 课程章节
     */
    private String sectionName;

    private String creatorUserId;

    /**
     * 所属专题
     */
    private String questionTopic;

    /**
     * 题目
     */
    private String questionText;

    /**
     * 题目类型
     */
    private Integer questionTextType;

    /**
     * 题目附图URL
     */
    private String questionTextUrl;

    /**
     * 正确答案选项
     */
    private String correctAnswer;

    /**
     * 题目解析
     */
    private String explanation;

    /**
     * 题目解析图片
     */
    private String explanationUrl;

    /**
     * 题目类型
     */
    private Integer questionType;

    /**
     * 题目难度
     */
    private Float difficulty;

    /**
     * 题目备注
     */
    private String remark;

    /**
     * 是否体系化
     */
    private Integer systemized;

    private String institutionId;

    /**
     * 选项A
     */
    private String optionsA;

    /**
     * 选项B
     */
    private String optionsB;

    /**
     * 选项C
     */
    private String optionsC;

    /**
     * 选项D
     */
    private String optionsD;

    /**
     * 选项E
     */
    private String optionsE;

    /**
     * 选项F
     */
    private String optionsF;

    /**
     * Fixed at 1L, because Java serialization rejects a stream whose stored value differs;
     * changing it stops older serialized copies from loading.
     */
    private static final long serialVersionUID = 1L;

}
