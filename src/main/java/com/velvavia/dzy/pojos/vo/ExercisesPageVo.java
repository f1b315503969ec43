/*
 * Exam record from DzyExam, plus the target students' user ids and read and completed counts.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyExam;
import lombok.Data;

import java.util.List;

@Data
public class ExercisesPageVo extends DzyExam {
    private List<String> studentUserIds;
    private Integer readCount;//已阅读
    private Integer completeCount;//已完成
}
