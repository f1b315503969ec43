package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassMasterClassRxMapper;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;
import com.velvavia.dzy.service.intf.DzyClassMasterClassRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 主班级-子班级 关系对照表 服务实现类
 * </p>
 *
 */
@Service
public class DzyClassMasterClassRxServiceImpl extends ServiceImpl<DzyClassMasterClassRxMapper, DzyClassMasterClassRx> implements DzyClassMasterClassRxService {

}
