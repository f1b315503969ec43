package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzySubject;
import lombok.Data;

/**
 * 学科
 */
@Data
public class DzySubjectVO extends DzySubject {

}
