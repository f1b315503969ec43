/*
 * Filters a question bank by subject, chapter and section ids. Only type is validated, as
 * non-empty. The tab field holds ExercisesTab entries.
 */
package com.velvavia.dzy.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ExercisesPageDTO {
    private String subjectParentId;

    private String subjectId;

    private String chapterId;

    private String sectionId;

    @NotEmpty(message = "\u9700\u8981\u9898\u5e93\u7c7b\u578b")
    private String type;

    private List<ExercisesTab> tab;
}
