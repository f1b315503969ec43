/*
 * Lombok-generated accessors over id and name pairs for five levels: two subject ancestors, then
 * the subject, chapter and section.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

@Data
public class KnowledgeVO {
    private String subjectParentsId;
    private String subjectParentsName;
    private String subjectParentId;
    private String subjectParentName;
    private String subjectId;
    private String subjectName;
    private String chapterId;
    private String chapterName;
    private String sectionId;
    private String sectionName;
}
