/*
 * Declares the exam-question link service: generic CRUD plus one add operation that receives the
 * caller's TokenBean instead of separate ids.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dto.GxhqQuestionaAddDTO;
import com.velvavia.util.pojos.TokenBean;

/**
 * <p>
 * 试卷与试题关联表 服务类
 * </p>
 *
 */
public interface DzyExamQuestionRxService extends IService<DzyExamQuestionRx> {

    void gxhQuestionAdd(GxhqQuestionaAddDTO dto, TokenBean tokenBean);

}
