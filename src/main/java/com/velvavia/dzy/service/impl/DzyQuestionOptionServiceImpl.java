package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyQuestionOptionMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionOption;
import com.velvavia.dzy.service.intf.DzyQuestionOptionService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 题目选项表 服务实现类
 * </p>
 */
@Service
public class DzyQuestionOptionServiceImpl extends ServiceImpl<DzyQuestionOptionMapper, DzyQuestionOption> implements DzyQuestionOptionService {

}
