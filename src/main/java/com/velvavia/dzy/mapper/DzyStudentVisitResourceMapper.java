package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;

/**
 * <p>
 * 学生访问资源关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyStudentVisitResourceMapper extends BaseMapper<DzyStudentVisitResource> {

}
