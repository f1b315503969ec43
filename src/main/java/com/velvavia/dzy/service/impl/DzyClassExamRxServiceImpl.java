package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassExamRxMapper;
import com.velvavia.dzy.pojos.dao.DzyClassExamRx;
import com.velvavia.dzy.service.intf.DzyClassExamRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 班级与试卷关联表 服务实现类
 * </p>
 *
 */
@Service
public class DzyClassExamRxServiceImpl extends ServiceImpl<DzyClassExamRxMapper, DzyClassExamRx> implements DzyClassExamRxService {

}
