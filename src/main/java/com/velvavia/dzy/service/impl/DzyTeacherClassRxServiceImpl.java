package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyTeacherClassRxMapper;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.service.intf.DzyTeacherClassRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 教师所在课堂 服务实现类
 * </p>
 *
 */
@Service
public class DzyTeacherClassRxServiceImpl extends ServiceImpl<DzyTeacherClassRxMapper, DzyTeacherClassRx> implements DzyTeacherClassRxService {

}
