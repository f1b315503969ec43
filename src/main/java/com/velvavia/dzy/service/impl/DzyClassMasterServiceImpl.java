package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassMasterMapper;
import com.velvavia.dzy.pojos.dao.DzyClassMaster;
import com.velvavia.dzy.service.intf.DzyClassMasterService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 主班级表 服务实现类
 * </p>
 *
 */
@Service
public class DzyClassMasterServiceImpl extends ServiceImpl<DzyClassMasterMapper, DzyClassMaster> implements DzyClassMasterService {

}
