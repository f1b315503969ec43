/*
 * Adds three user-side operations, keyed by a student or teacher id, to the generic MyBatis-Plus
 * CRUD service for questions.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dto.ExercisesPageDTO;
import com.velvavia.dzy.pojos.vo.QuestionBankVO;

import java.util.List;

/**
 * <p>
 * 试题表USER端使用 服务类
 * </p>
 *
 */
public interface DzyQuestionService extends IService<DzyQuestion> {

    List<QuestionBankVO> getQuestionBank();

    void visit(String studentUserId);

    /**
     * The query options arrive in the DTO, while the teacher id is passed separately.
     */
    List<DzyQuestion> exercisesPage(ExercisesPageDTO dto, String teacherId);

}
