package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyStudentParentRxMapper;
import com.velvavia.dzy.pojos.dao.DzyStudentParentRx;
import com.velvavia.dzy.service.intf.DzyStudentParentRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 学生家长服务实现类
 * </p>
 *
 */
@Service
public class DzyStudentParentRxServiceImpl extends ServiceImpl<DzyStudentParentRxMapper, DzyStudentParentRx> implements DzyStudentParentRxService {

}
