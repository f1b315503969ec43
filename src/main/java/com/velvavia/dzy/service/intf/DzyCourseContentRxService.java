package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;

/**
 * <p>
 * 课程与内容项关联表 服务类
 * </p>
 *
 */
public interface DzyCourseContentRxService extends IService<DzyCourseContentRx> {

}
