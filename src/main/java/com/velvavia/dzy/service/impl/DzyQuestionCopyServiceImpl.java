/*
 * Reviews and soft-deletes question copies. advanceAdd stamps each listed copy with the reviewer
 * from the token and the review time. When the copy is approved, it also copies it into a new row
 * of the question table through the question mapper, and the whole loop runs in one transaction.
 * advanceDel marks the given copies deleted in a single batch update.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyQuestionCopyMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzyQuestionCopy;
import com.velvavia.dzy.pojos.dto.AdvanceAddDTO;
import com.velvavia.dzy.service.intf.DzyQuestionCopyService;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 题目副本表 服务实现类
 * </p>
 *
 */
@Service
public class DzyQuestionCopyServiceImpl extends ServiceImpl<DzyQuestionCopyMapper, DzyQuestionCopy> implements DzyQuestionCopyService {

    @Resource
    DzyQuestionMapper dzyQuestionMapper;

    @Override
    @Transactional
    public void advanceAdd(AdvanceAddDTO dto, TokenBean bean) {
        // If any id is missing, Validator throws a runtime exception with the given message.
        // Because the method is transactional, this rolls back every insert and update made
        // earlier in the loop.
        for (String id : dto.getId()) {
            DzyQuestionCopy dzyQuestionCopy = getById(id);
            Validator.validateNotNull(dzyQuestionCopy, "试题不存在");
            dzyQuestionCopy.setSpUserId(bean.getId());
            dzyQuestionCopy.setSpUserName(bean.getExtra());
            dzyQuestionCopy.setSpTime(DateUtil.date());
            // A state of 1 inserts a question built from the copy's same-named properties and
            // stores 1 on the copy. Any other value stores 2 and inserts nothing.
            if (dto.getSpState()==1){

                DzyQuestion dzyQuestion = BeanUtil.copyProperties(dzyQuestionCopy, DzyQuestion.class);

                dzyQuestionMapper.insert(dzyQuestion);

                dzyQuestionCopy.setSpState(1);
            }else{
                dzyQuestionCopy.setSpState(2);
            }
            updateById(dzyQuestionCopy);
        }
    }

    @Override
    public void advanceDel(List<String> id) {

        // listByIds returns only rows that exist, so unknown ids are skipped without error. The
        // rows stay in the table with the deleted flag set.
        List<DzyQuestionCopy> dzyQuestionCopies = listByIds(id);
        for (DzyQuestionCopy dzyQuestionCopy : dzyQuestionCopies) {
            dzyQuestionCopy.setIsDeleted(DzyConstantConfig.IS_DELETED);
        }

        updateBatchById(dzyQuestionCopies);


    }
}
