/*
 * One class's row: name, student count, current section and that section's progress, with Lombok
 * accessors.
 */
package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

@Data
public class TeacherKsModelVo {

    /*班级名称*/
    private String className;

    /*班级学生数量*/
    private Integer studentCount;

    /*当前章节*/
    private String currentSection;

    /*当前章节进度*/
    private Double sectionProgress;

}
