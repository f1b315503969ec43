/*
 * Extends the question record with names for its subject, parent subject, chapter and section,
 * plus a favorite id, a synthetic flag and an exam question id, as plain data.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyQuestion;

import lombok.Data;

@Data
public class ExercisesGetInfoVo extends DzyQuestion {

    /**
     * 父学科名字
     */
    private String subjectParentName;

    /**
     * 学科名字
     */
    private String subjectName;

    /**
     * 章节名字
     */
    private String chapterName;

    /**
     * 节名字
     */
    private String sectionName;

    /**
     *  收藏id
     */
    private String favoriteId;

    /**
     * 是否为综合题
     */
    private Integer isSynthetic;

    /**
     * 卷面题目id
     */
    private String examQuestionId;
}
