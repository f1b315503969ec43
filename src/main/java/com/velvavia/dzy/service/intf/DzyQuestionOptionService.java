package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestionOption;

/**
 * <p>
 * 试题选项表 服务类
 * </p>
 *
 */
public interface DzyQuestionOptionService extends IService<DzyQuestionOption> {

}
