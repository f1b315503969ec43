package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzySaleMapper;
import com.velvavia.dzy.pojos.dao.DzySale;
import com.velvavia.dzy.service.intf.DzySaleService;

import org.springframework.stereotype.Service;

/**
 * 销售信息service实现
 */
@Service
public class DzySaleServiceImpl extends ServiceImpl<DzySaleMapper, DzySale> implements DzySaleService {
}
