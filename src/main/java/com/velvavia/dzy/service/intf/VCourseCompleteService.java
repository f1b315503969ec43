package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.VCourseComplete;

/**
 * <p>
 * VIEW 服务类
 * </p>
 *
 */
public interface VCourseCompleteService extends IService<VCourseComplete> {

}
