package com.velvavia.dzy.pojos.vo;

import lombok.Data;

/**
 * @Description 学生做题按节统计的信息对象
 */
@Data
public class StudentQuestionSectionStatsInfoVO {

    // 主科部分
    private String subjectParentsId; //主科ID
    private String subjectParentsName; //主科名称

    // 副科部分
    private String subjectParentId; //副科ID
    /**
     * Differs from subjectParentsId only by the letter s, as do the generated accessors.
     */
    private String subjectParentName; //副科名称

    // 科目部分
    private String subjectId; //科目ID
    private String subjectName; //科目名称

    // 章
    private String chapterId;  //章ID
    private String chapterName; // 章名称

    // 节
    private String sectionId; //节ID
    private String sectionName; //节名称

    // 统计部分
    private int questionCount; //做题数量
    /**
     * Primitive counts default to 0, so an unfilled row reads as a real zero.
     */
    private int correctCount; //正确数量
    private double correctRate; //正确率
    private int totalAnswerCount; //总做题数
}
