/*
 * Carries one parent subject's online class counts and completion rate, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.vo;

import java.util.List;

import lombok.Data;

/**
 * @Description 学科在线课程统计VO对象
 */
@Data
public class StudentOnlineClassSubjectStatsVO {

    private String subjectParentId;

    private String subjectParentName;

    private int onlineClassCount; //课程总数

    private int completedOnlineClassCount; //观看完成的课程总数

    private double onlineClassCompletionRate; //总观看完成率

    private List<StudentOnlineClassChapterStatsVO> subject;
}
