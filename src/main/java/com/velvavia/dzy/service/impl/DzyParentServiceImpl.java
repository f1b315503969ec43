package com.velvavia.dzy.service.impl;

import com.velvavia.dzy.mapper.DzyParentMapper;
import com.velvavia.dzy.pojos.dao.DzyParent;
import com.velvavia.dzy.service.intf.DzyParentService;
import com.velvavia.util.service.TsServiceBase;

import org.springframework.stereotype.Service;

/**
 * 家长service实现
 */
@Service
public class DzyParentServiceImpl extends TsServiceBase<DzyParentMapper, DzyParent> implements DzyParentService {

}
