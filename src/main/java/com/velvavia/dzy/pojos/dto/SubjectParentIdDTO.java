package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Description 根据科目等级为一级id：小学、初中、高中id进行查询
 */
@Data
public class SubjectParentIdDTO {
    /**
     * @Description 科目等级为一级id：小学、初中、高中id
     */
    private String subjectParentsId;
}
