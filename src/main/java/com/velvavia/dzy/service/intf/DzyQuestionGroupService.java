package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroup;

/**
 * <p>
 * 试题组合表 服务类
 * </p>
 *
 */
public interface DzyQuestionGroupService extends IService<DzyQuestionGroup> {

}
