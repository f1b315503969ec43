package com.velvavia.dzy.pojos.dto.platform.resource;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * @Description 内容分页查询
 */
@Data
public class PlatformContentPageDTO extends PageDTO {
    /**
     * 小节id
     */
    private String sectionId;

    /**
     * 内容类型
     */
    private Integer contentType;
}
