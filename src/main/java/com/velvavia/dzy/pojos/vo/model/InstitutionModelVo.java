/*
 * Integer count totals with Lombok-generated accessors; any count left unset stays null.
 */
package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

@Data
public class InstitutionModelVo {

    /*班级数量*/

    private Integer classCount;

    /*学生数量*/

    private Integer studentCount;

    /*  题目数量*/

    private Integer questionCount;

    /*基础知识点内容*/

    private Integer contentCount;



}
