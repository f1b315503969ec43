/*
 * Provides the generic MyBatis-Plus save, query, update and remove operations for
 * DzyContentResourceRx rows through DzyContentResourceRxMapper, with no extra logic.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyContentResourceRxMapper;
import com.velvavia.dzy.pojos.dao.DzyContentResourceRx;
import com.velvavia.dzy.service.intf.DzyContentResourceRxService;

import org.springframework.stereotype.Service;

@Service
public class DzyContentResourceRxServiceImpl extends ServiceImpl<DzyContentResourceRxMapper, DzyContentResourceRx>
    implements DzyContentResourceRxService {

}
