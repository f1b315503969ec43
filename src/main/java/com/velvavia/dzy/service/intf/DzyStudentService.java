/*
 * Adds operations to the generic MyBatis-Plus CRUD service for students that write and read a
 * per-user random-question count, both keyed by the student user id.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dto.DzyStudentQuestionCountEditDTO;

/**
 * <p>
 * 学生表 服务类
 * </p>
 *
 */
public interface DzyStudentService extends IService<DzyStudent> {

    void editRandomCount(DzyStudentQuestionCountEditDTO dto, String studentUserId);

    /**
     * 获取当前用户 所设置的 随机题数量
     */
    Integer getUserRandCount(String studentUserId);

}
