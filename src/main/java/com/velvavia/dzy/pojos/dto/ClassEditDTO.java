/*
 * Input for editing a class; the class name and both effective times are required, but those
 * constraints apply only where the receiving method triggers Bean Validation.
 */
package com.velvavia.dzy.pojos.dto;

import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import lombok.Data;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
public class ClassEditDTO {

    /**
     * No constraint here, so id and institutionId may arrive null.
     */
    private String id;
    private String institutionId;
    /**
     * Unconstrained, so the calendar list may be null or empty.
     */
    private List<DzyClassCalendarRx> list;

    @NotEmpty(message = "需要班级名称")
    private String className;

    private Integer courseMaterialsStatus;

    private String remark;

    @NotNull(message = "需要开始时间")
    private Date effectiveStartTime;

    @NotNull(message = "需要截止时间")
    private Date effectiveEndTime;

}
