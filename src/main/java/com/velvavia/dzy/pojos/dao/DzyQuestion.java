/*
 * Holds one question record for the dzy_question table as a MyBatis-Plus entity: stem, correct
 * answer, explanation, up to six options, difficulty, classification scores and the
 * standardization review details. Several kinds of content appear twice, once as inline text and
 * once as a long-text URL field. Lombok generates the accessors, and the class is Serializable so
 * whole records can be passed or stored as objects.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@TableName("dzy_question")
@Data
public class DzyQuestion extends DaoBase implements Serializable {
    // 所属章节ID
    @TableField("section_id")
    private String sectionId;
    // 所属章节名称
    @TableField("section_name")
    private String sectionName;
    // 创建者用户ID
    @TableField(value = "creator_user_id")
    private String creatorUserId;
    // 创建者用户名称
    @TableField(value = "creator_user_name")
    private String creatorUserName;
    // 题干
    @TableField(value = "question_text")
    private String questionText;
    // 题干长文本URL
    @TableField("question_text_url")
    private String questionTextUrl;
    // 题型类别
    @TableField("question_type")
    private Integer questionType;
    // 正确答案
    @TableField("correct_answer")
    private String correctAnswer;
    // 题目解析
    @TableField("explanation")
    private String explanation;
    // 题目解析长文本URL
    @TableField("explanation_url")
    private String explanationUrl;
    // 难度
    @TableField("difficulty")
    private Float difficulty;

    /**
     * 是否为标准题库的标准题目
     * 	Null:待调查
     * 	0:待定
     * 	1:是
     * 	2:否,且无法成为系统化题目
     */
    @TableField("systemized")
    private Integer systemized;
    // 所属机构代码
    @TableField("institution_id")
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
     * 类型：1，连接式或排队式。2，完型填空。3，阅读理解。4，翻译
     */
    private Integer type;

    /**
     * 融合合成母本ID
     */
    private String syntheticId;

    /**
     * 融合知识合成长文本URL
     */
    private String syntheticQuestionTextUrl;

    /**
     * 融合知识合成内容
     */
    private String syntheticQuestionText;

    /**
     * 标准化审核责任用户ID
     */
    private String spUserId;

    /**
     * 标准化审核责任用户名称
     */
    private String spUserName;

    /**
     * 标准化审核时间（变成标准化题目的时间）
     */
    private Date spTime;

    /**
     * 来源：1，教学资源中心创建。 2，教学单位中心。3，教师个人（默认）。4，教学系统导入。
     */
    private String source;
    /**
     * 高频（高中）
     */
    private Integer gpkd;
    /**
     * 核心（大学）
     */
    private Integer hxkd;
    /**
     * 易错（通用）
     */
    private Integer ycd;
    /**
     * 控制指数（通用）
     */
    private Integer kzzsd;

    /**
     * 附加内容
     */
    private String nl;

    /**
     * exist = false keeps this constant out of the column mapping. Its fixed value of 1 lets
     * serialized instances stay readable only while it is left unchanged.
     */
    @TableField(exist = false)
    private static final long serialVersionUID=1L;

}
