package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * @Description 根据科目id分页查询
 */
@Data
public class SubjectParentIdPageDTO extends PageDTO {
    /**
     * @Description 科目id(科目等级为二级id：小学数学)
     */
    @NotNull(message = "科目id不能为空")
    private String subjectParentId;
}
