package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyTeacherCourseRxMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherCourseRx;
import com.velvavia.dzy.service.intf.DzyTeacherCourseRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 教师正在上的课 服务实现类
 * </p>
 *
 */
@Service
public class DzyTeacherCourseRxServiceImpl extends ServiceImpl<DzyTeacherCourseRxMapper, DzyTeacherCourseRx> implements DzyTeacherCourseRxService {

}
