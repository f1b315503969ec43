/*
 * Admin-side service contract for DzyQuestionCopy rows: beyond IService CRUD it adds a batch add
 * driven by an AdvanceAddDTO and the caller's TokenBean, and a delete by a list of ids.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyQuestionCopy;
import com.velvavia.dzy.pojos.dto.AdvanceAddDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

/**
 * <p>
 * 试题表copy后-----管理员使用 服务类
 * </p>
 *
 */
public interface DzyQuestionCopyService extends IService<DzyQuestionCopy> {

    void advanceAdd(AdvanceAddDTO dto, TokenBean bean);

    void advanceDel(List<String> id);

}
