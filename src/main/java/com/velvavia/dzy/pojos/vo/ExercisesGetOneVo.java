package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import lombok.Data;

/**
 * 试卷中单个学生的答卷情况
 */
@Data
public class ExercisesGetOneVo extends DzyStudentExamRx {

    /**
     * 学生名称
     */
    private String name;

    /**
     * 学生账号
     */
    private String account;

    /**
     * 排名
     */
    private Integer rank;
}
