package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 日历
 */
@Data
public class DzyCalendarDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 日历名称
     */
    private String name;

    /**
     * 科目组id
     */
    private String subjectParentId;

    /**
     * 科目组名称
     */
    private String subjectParentName;

}
