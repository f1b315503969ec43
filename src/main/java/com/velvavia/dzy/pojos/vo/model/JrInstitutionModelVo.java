/*
 * Plain holder of Integer totals for courses, knowledge points, questions and content, in several
 * counting dimensions; Lombok @Data generates the getters, setters, equals and hashCode.
 */
package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

@Data
public class JrInstitutionModelVo {

    /*中台课程数量*/

    private Integer ztCourseCount;

    /*课程数量*/

    private Integer courseCount;

    /*课程关联知识点数量*/

    private Integer zsdCount;

    /*教育大脑习惯知识点的基础题*/

    private Integer questionCount;

    private Integer xfQuestionCount;

    /*教育大脑内容知识树下的基础题库-题目维度*/

    private Integer questionDlCount;

    /*教育大脑内容知识树下的基础题库-内容维度*/

    private Integer contentDlCount;

    /*中台知识点(知识树维度)下的题目数量*/

    private Integer ztQuestionDlCount;

    /*中台知识点(知识树维度)下的内容数量*/

    private Integer ztContentDlCount;




}
