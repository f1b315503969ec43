package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyQuestionGroupMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionGroup;
import com.velvavia.dzy.service.intf.DzyQuestionGroupService;

import org.springframework.stereotype.Service;

/**
 * 组合题目service实现
 */
@Service
public class DzyQuestionGroupServiceImpl extends ServiceImpl<DzyQuestionGroupMapper, DzyQuestionGroup> implements DzyQuestionGroupService {
}
