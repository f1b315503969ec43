package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySubject;

/**
 * <p>
 * 课程表 服务类
 * </p>
 *
 */
public interface DzySubjectService extends IService<DzySubject> {

}
