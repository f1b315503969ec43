package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyResourceCategory;
import lombok.Data;

/**
 * 资源分类
 */
@Data
public class DzyResourceCategoryVO extends DzyResourceCategory {

}
