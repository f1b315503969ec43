/*
 * Pairs two strings, jc and gxh, with Lombok-generated accessors.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

/**
 * @Package com.velvavia.dzy.pojos.dto
 */
@Data
public class GxhJson {
    private String jc;
    private String gxh;
}
