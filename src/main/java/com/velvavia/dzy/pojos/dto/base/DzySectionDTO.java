package com.velvavia.dzy.pojos.dto.base;

import com.velvavia.util.pojos.IdDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 小节（只修改）
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DzySectionDTO extends IdDTO {

    /**
     * 节的名称
     */
    private String name;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 显示次序
     */
    private Integer displayOrder;

}
