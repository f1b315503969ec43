package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.VTeacherCourseStats;

/**
 * <p>
 * VIEW 服务类
 * </p>
 *
 */
public interface VTeacherCourseStatsService extends IService<VTeacherCourseStats> {

}
