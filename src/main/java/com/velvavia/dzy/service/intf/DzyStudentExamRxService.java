/*
 * Service contract for student exam score rows: a paged join that yields StudentExamRxInfoVO, and
 * exam submission for a user, on top of IService CRUD.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dto.ExamSubmitDTO;
import com.velvavia.dzy.pojos.vo.StudentExamRxInfoVO;

/**
 * <p>
 * 学生考试成绩表 服务类
 * </p>
 *
 */
public interface DzyStudentExamRxService extends IService<DzyStudentExamRx> {

    /**
     * The caller builds both the Page and a QueryWrapper typed on DzyExam, not on
     * DzyStudentExamRx, so every filter condition comes from outside this method.
     */
    Page<StudentExamRxInfoVO> examRxPage(Page<Object> objectPage, QueryWrapper<DzyExam> eq);

    /**
     * 试卷提交
     */
    void submit(ExamSubmitDTO dto, String userId);

}
