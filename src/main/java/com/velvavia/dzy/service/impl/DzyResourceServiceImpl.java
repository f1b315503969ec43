package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyResourceMapper;
import com.velvavia.dzy.pojos.dao.DzyResource;
import com.velvavia.dzy.service.intf.DzyResourceService;

import org.springframework.stereotype.Service;

/**
 * 资源service实现
 */
@Service
public class DzyResourceServiceImpl extends ServiceImpl<DzyResourceMapper, DzyResource> implements DzyResourceService {

}
