package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 学科
 */
@Data
public class DzySubjectDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 上级科目ID
     */
    private String subjectParentId;

    /**
     * 名称
     */
    private String name;

    /**
     * 备注
     */
    private String remark;

}
