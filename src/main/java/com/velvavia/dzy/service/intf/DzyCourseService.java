package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyCourse;

/**
 * <p>
 * 课程表 服务类
 * </p>
 *
 */
public interface DzyCourseService extends IService<DzyCourse> {

}
