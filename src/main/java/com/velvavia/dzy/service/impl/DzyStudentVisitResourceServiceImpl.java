package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyStudentVisitResourceMapper;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;
import com.velvavia.dzy.service.intf.DzyStudentVisitResourceService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生查看谁的什么资源 服务实现类
 * </p>
 *
 */
@Service
public class DzyStudentVisitResourceServiceImpl extends ServiceImpl<DzyStudentVisitResourceMapper, DzyStudentVisitResource> implements DzyStudentVisitResourceService {

}
