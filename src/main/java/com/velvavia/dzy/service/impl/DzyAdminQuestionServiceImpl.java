package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyAdminQuestionMapper;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;
import com.velvavia.dzy.service.intf.DzyAdminQuestionService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 题目 服务实现类
 * </p>
 *
 */
@Service
public class DzyAdminQuestionServiceImpl extends ServiceImpl<DzyAdminQuestionMapper, DzyAdminQuestion> implements DzyAdminQuestionService {

}
