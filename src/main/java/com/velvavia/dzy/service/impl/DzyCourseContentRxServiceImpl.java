package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyCourseContentRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.service.intf.DzyCourseContentRxService;

import org.springframework.stereotype.Service;

/**
 * 课内容中间(DzyCourseContentRx)表服务实现类
 *
 */
@Service
public class DzyCourseContentRxServiceImpl extends ServiceImpl<DzyCourseContentRxMapper, DzyCourseContentRx> implements DzyCourseContentRxService {

}
