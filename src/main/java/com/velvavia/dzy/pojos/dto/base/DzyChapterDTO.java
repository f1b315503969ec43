package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

/**
 * 章
 */
@Data
public class DzyChapterDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 科目id
     */
    private String subjectId;

    /**
     * 名称
     */
    private String name;

}
