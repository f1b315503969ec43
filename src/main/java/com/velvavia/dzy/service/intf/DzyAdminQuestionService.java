package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;

/**
 * <p>
 * adminuser 的试题表 服务类
 * </p>
 *
 */
public interface DzyAdminQuestionService extends IService<DzyAdminQuestion> {

}
