/*
 * Holds one subject, chapter and section with the student exam records grouped under it; Lombok
 * generates the accessors.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

@Data
public class StudentExamRxSectionGroupVO {
    /** 科目id */
    private String subjectId;

    /** 科目 */
    private String subjectName;

    /** 章id */
    private String chapterId;

    /** 章 */
    private String chapterName;

    /** 节id */
    private String sectionId;

    /** 节 */
    private String sectionName;

    /**
     * Exam records for this section; stays null until a setter assigns it.
     */
    private List<StudentExamRxInfoVO> exams;
}
