/*
 * Provides the generic MyBatis-Plus save, query, update and remove operations for
 * DzyClassTeacherRx rows through DzyClassTeacherRxMapper, and adds nothing of its own.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyClassTeacherRxMapper;
import com.velvavia.dzy.pojos.dao.DzyClassTeacherRx;
import com.velvavia.dzy.service.intf.DzyClassTeacherRxService;

import org.springframework.stereotype.Service;

@Service
public class DzyClassTeacherRxServiceImpl extends ServiceImpl<DzyClassTeacherRxMapper, DzyClassTeacherRx>
    implements DzyClassTeacherRxService {

}
