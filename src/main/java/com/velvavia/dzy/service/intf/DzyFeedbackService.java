/*
 * Service contract for DzyFeedback rows: the inherited MyBatis-Plus IService CRUD plus one edit
 * that also receives the acting student's user id and name.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyFeedback;
import com.velvavia.dzy.pojos.dto.base.DzyFeedbackDTO;

/**
 * <p>
 * 系统反馈 服务类
 * </p>
 *
 */
public interface DzyFeedbackService extends IService<DzyFeedback> {

    void editFeedback(DzyFeedbackDTO dto, String studentUserId, String studentUserName);

}
