package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyTeacherMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacher;
import com.velvavia.dzy.service.intf.DzyTeacherService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 教师 服务实现类
 * </p>
 *
 */
@Service
public class DzyTeacherServiceImpl extends ServiceImpl<DzyTeacherMapper, DzyTeacher> implements DzyTeacherService {

}
