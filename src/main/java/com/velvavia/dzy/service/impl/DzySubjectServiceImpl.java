package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzySubjectMapper;
import com.velvavia.dzy.pojos.dao.DzySubject;
import com.velvavia.dzy.service.intf.DzySubjectService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 章 服务实现类
 * </p>
 * 
 */
@Service
public class DzySubjectServiceImpl extends ServiceImpl<DzySubjectMapper, DzySubject> implements DzySubjectService {

}
