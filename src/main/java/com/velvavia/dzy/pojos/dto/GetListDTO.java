/*
 * Plain holder of five string ids and three integers, all optional; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.velvavia.dzy.pojos.dto;

import lombok.Data;

@Data
public class GetListDTO {
    private String subjectParentsId;
    private String subjectParentId;
    private String subjectId;
    private String chapterId;
    private String sectionId;
    private Integer zsdHxkd;
    private Integer zsdYcd;
    private Integer zsdKzzsd;
}
