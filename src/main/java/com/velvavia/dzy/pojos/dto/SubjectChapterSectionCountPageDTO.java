package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

/**
 * @Description 科目-题库出题，小节题库数量
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Data
public class SubjectChapterSectionCountPageDTO extends PageDTO {
    /**
     * @Description 学校机构id
     */
    @NotEmpty(message = "需要机构id")
    private String institutionId;

    /**
     * @Description 题目类型
     */
    @NotEmpty(message = "需要题目类型")
    private String questionType;

    /**
     * @Description 班级id
     */
    private String classId;
}
