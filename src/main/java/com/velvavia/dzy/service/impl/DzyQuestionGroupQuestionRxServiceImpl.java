package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyQuestionGroupQuestionRxMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroupQuestionRx;
import com.velvavia.dzy.service.intf.DzyQuestionGroupQuestionRxService;

import org.springframework.stereotype.Service;

/**
 * 组合题目rxservice实现
 */
@Service
public class DzyQuestionGroupQuestionRxServiceImpl extends ServiceImpl<DzyQuestionGroupQuestionRxMapper, DzyQuestionGroupQuestionRx> implements DzyQuestionGroupQuestionRxService {
}
