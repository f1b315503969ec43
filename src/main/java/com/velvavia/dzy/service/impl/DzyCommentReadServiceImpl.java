/*
 * Provides the generic MyBatis-Plus save, query, update and remove operations for DzyCommentRead
 * rows through DzyCommentReadMapper, with no added logic.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyCommentReadMapper;
import com.velvavia.dzy.pojos.dao.DzyCommentRead;
import com.velvavia.dzy.service.intf.DzyCommentReadService;

import org.springframework.stereotype.Service;

@Service
public class DzyCommentReadServiceImpl extends ServiceImpl<DzyCommentReadMapper, DzyCommentRead>
    implements DzyCommentReadService {

}
