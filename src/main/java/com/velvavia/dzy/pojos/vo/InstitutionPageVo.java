/*
 * Institution record from DzyInstitution, plus a disabled flag held as an Integer.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyInstitution;
import lombok.Data;

@Data
public class InstitutionPageVo extends DzyInstitution {
    private Integer disabled;
}
