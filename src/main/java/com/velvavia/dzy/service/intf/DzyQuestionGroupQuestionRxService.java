package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroupQuestionRx;

/**
 * <p>
 * 试题分组与试题关联信息 服务类
 * </p>
 *
 */
public interface DzyQuestionGroupQuestionRxService extends IService<DzyQuestionGroupQuestionRx> {

}
