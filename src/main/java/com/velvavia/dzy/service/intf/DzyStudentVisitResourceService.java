package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;

/**
 * <p>
 * 学生访问资源关联表 服务类
 * </p>
 *
 */
public interface DzyStudentVisitResourceService extends IService<DzyStudentVisitResource> {

}
