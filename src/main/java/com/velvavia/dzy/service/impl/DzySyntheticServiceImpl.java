package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzySyntheticMapper;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.service.intf.DzySyntheticService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 小题 服务实现类
 * </p>
 *
 */
@Service
public class DzySyntheticServiceImpl extends ServiceImpl<DzySyntheticMapper, DzySynthetic> implements DzySyntheticService {

}
