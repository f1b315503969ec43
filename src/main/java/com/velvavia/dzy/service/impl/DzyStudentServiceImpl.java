/*
 * Reads and sets a student's preferred count of random questions, finding the student's row by
 * user id among rows not marked deleted.
 */
package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyStudentMapper;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dto.DzyStudentQuestionCountEditDTO;
import com.velvavia.dzy.service.intf.DzyStudentService;
import com.velvavia.util.service.TsServiceBase;

import org.springframework.stereotype.Service;

@Service
public class DzyStudentServiceImpl extends TsServiceBase<DzyStudentMapper, DzyStudent> implements DzyStudentService {

    @Override
    public void editRandomCount(DzyStudentQuestionCountEditDTO dto, String studentUserId) {
        // A live row for this user must already exist. If the lookup finds none, student is null
        // and the next line throws.
        DzyStudent student = getOne(new LambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getStudentUserId, studentUserId)
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        // Only the count field is copied from the DTO onto the loaded row, which is then written
        // back with its other columns as they were read.
        student.setQuestionRandCount(dto.getQuestionRandCount());
        this.updateById(student);
    }

    /**
     * 获取当前用户 所设置的 随机题数量
     */
    @Override
    public Integer getUserRandCount(String studentUserId) {
        // Uses the same lookup as editRandomCount, so it needs the same existing live row.
        DzyStudent student = getOne(new LambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getStudentUserId, studentUserId)
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        return student.getQuestionRandCount();
    }

}
