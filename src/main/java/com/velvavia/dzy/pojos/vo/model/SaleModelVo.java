/*
 * Two Integer coverage totals, institutions and students, with Lombok-generated accessors.
 */
package com.velvavia.dzy.pojos.vo.model;

import lombok.Data;

@Data
public class SaleModelVo {

    /*覆盖机构*/

    private Integer institutionCount;

    /*覆盖学生*/

    private Integer studentCount;
}
