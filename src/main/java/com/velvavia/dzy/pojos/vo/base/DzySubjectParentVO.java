package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import lombok.Data;

/**
 * 科目
 */
@Data
public class DzySubjectParentVO extends DzySubjectParent {

}
