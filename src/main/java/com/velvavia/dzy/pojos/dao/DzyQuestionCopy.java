/*
 * MyBatis-Plus entity for the dzy_question_copy table. Lombok's @Data generates its accessors,
 * equals, hashCode and toString, and it inherits whatever columns DaoBase declares. Its fields
 * carry no @TableField, so each maps to a column by the configured naming rule; under underscore
 * mapping, questionTextUrl becomes question_text_url. A row holds the question and its explanation
 * both as inline text and as file URLs, up to six option slots, separate synthetic text fields and
 * an approval record of approver, time and state.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 题库原题复制表
 * </p>
 *
 */
@Data
@TableName("dzy_question_copy")
public class DzyQuestionCopy extends DaoBase implements Serializable {

    /**
     * 知识点id
     */
    private String sectionId;

    /**
     * 知识点名称
     */
    private String sectionName;

    /**
     * 创建人id
     */
    private String creatorUserId;

    /**
     * 创建人名字
     */
    private String creatorUserName;

    /**
     * 题目
     */
    private String questionText;

    /**
     * 题目文件
     */
    private String questionTextUrl;

    /**
     * 题目类型
     */
    private Integer questionType;

    /**
     * 正确答案
     */
    private String correctAnswer;

    /**
     * 答案解析
     */
    private String explanation;

    /**
     * 答案解析文件
     */
    private String explanationUrl;

    /**
     * 难易度
     */
    private Double difficulty;

    /**
     * 是否系统题库
     */
    private Integer systemized;

    /**
     * 机构id
     */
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
     * 类型
     */
    private Integer type;

    /**
     * 合成的题目id
     */
    private String syntheticId;

    /**
     * 合成后的问题文件
     */
    private String syntheticQuestionTextUrl;

    /**
     * 合成后的问题文本
     */
    private String syntheticQuestionText;

    /**
     * 审批人id
     */
    private String spUserId;

    /**
     * 审批人名字
     */
    private String spUserName;

    /**
     * 审批时间
     */
    private Date spTime;

    /**
     * 审批状态
     */
    private Integer spState;

    /**
     * 来源
     */
    private String source;

    /**
     * These four Integer columns and nl below map by name like the other fields. No range or
     * default is applied here, so unset values stay null.
     */
    private Integer gpkd;

    private Integer hxkd;

    private Integer ycd;

    private Integer kzzsd;

    private String nl;

    /**
     * exist = false keeps the serialization version out of the SQL MyBatis-Plus generates. Keep
     * the value fixed so serialized copies stay compatible.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
