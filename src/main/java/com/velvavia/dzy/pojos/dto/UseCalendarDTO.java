package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

/**
 * @Description 更改教学日历使用状态
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class UseCalendarDTO extends IdDTO {
    /**
     * @Description 学校机构id
     */
    @NotEmpty(message = "需要机构id")
    private String institutionId;
}
