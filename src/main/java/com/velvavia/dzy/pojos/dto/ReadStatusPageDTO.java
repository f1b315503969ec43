package com.velvavia.dzy.pojos.dto;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * @Description 按阅读状态分页查询DTO
 */
@Data
public class ReadStatusPageDTO extends PageDTO {

    /**
     * 用户阅读状态
     */
    private Integer readStatus;
}
