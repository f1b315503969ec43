package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyTeacherSubjectRxMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherSubjectRx;
import com.velvavia.dzy.service.intf.DzyTeacherSubjectRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 教师所教课程 服务实现类
 * </p>
 *
 */
@Service
public class DzyTeacherSubjectRxServiceImpl extends ServiceImpl<DzyTeacherSubjectRxMapper, DzyTeacherSubjectRx> implements DzyTeacherSubjectRxService {

}
