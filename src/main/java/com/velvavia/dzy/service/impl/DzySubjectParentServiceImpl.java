package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzySubjectParentMapper;
import com.velvavia.dzy.pojos.dao.DzySubjectParent;
import com.velvavia.dzy.service.intf.DzySubjectParentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 科目父项（数学、语文、英语…） 服务实现类
 * </p>
 * 
 */
@Service
public class DzySubjectParentServiceImpl extends ServiceImpl<DzySubjectParentMapper, DzySubjectParent>
        implements DzySubjectParentService {

}
