/*
 * Integer totals for classes, students, subjects, exams and assigned exams, with Lombok @Data
 * generating the accessors.
 */
package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

@Data
public class TeacherModelVo {

    /*班级数量*/

    private Integer classCount;

    /*学生总数*/

    private Integer studentCount;

    /*  当前年级所辖的科目数量*/

    private Integer subjectParentsCount;

    /*模考/期中/期末/数量*/

    private Integer examCount;

    /*已布置考试*/

    private Integer sendExamCount;

}
