package com.velvavia.dzy.pojos.dto;

import lombok.Data;

import java.util.List;

/**
 * @Description 教师
 */
@Data
public class TeacherEditDTO {
    /**
     * @Description 班级id
     */
    private String classId;

    /**
     * @Description 教学日历id
     */
    private List<String> calendarIds;
}
