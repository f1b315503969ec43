/*
 * Carries the editable fields of an exercise set. Bean Validation rejects it when name is null or
 * empty, or when minutes, examType or type is null. Every other field is optional, and Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ExercisesEditDTO {
    private String id;

    @NotEmpty(message = "\u9700\u8981\u8bd5\u5377\u540d\u79f0")
    private String name;

    private String description;

    @NotNull(message = "\u9700\u8981\u7b54\u9898\u65f6\u95f4")
    private Integer minutes;

    private Integer score;

    private Integer passScore;

    @NotNull(message = "\u9700\u8981\u8bd5\u5377\u7c7b\u578b")
    private Integer examType;

    private Integer sendStatus;

    private Integer revokeStatus;

    private String institutionId;

    @NotNull(message = "\u9700\u8981\u7c7b\u578b")
    private Integer type;

    private String bzJsons;

    private Integer isType;

    private String oldId;

    private String classId;

    private String className;

    private String gxhJsons;

    private String gxhJson;

    private String subjectParentsId;

    private List<ExercisesJson> exercisesJson;
}
