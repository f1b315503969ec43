package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 学生分页（机构id、班级id同家长分页）
 */
@Data
public class StudentPageDTO extends ParentPageDTO {
    /**
     * @Description 教师查询，不为空时不按机构过滤
     */
    private Integer isTeacher;
}
