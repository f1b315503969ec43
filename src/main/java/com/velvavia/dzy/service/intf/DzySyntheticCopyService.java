/*
 * Adds advance add and delete calls to the generic MyBatis-Plus CRUD service for its entity.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySyntheticCopy;
import com.velvavia.dzy.pojos.dto.AdvanceAddDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

/**
 * <p>
 * 联合试卷长者表 服务类
 * </p>
 *
 */
public interface DzySyntheticCopyService extends IService<DzySyntheticCopy> {

    /**
     * The caller's TokenBean is passed alongside the DTO.
     */
    void advanceAdd(AdvanceAddDTO dto, TokenBean bean);

    /**
     * Takes a list of ids, so one call can cover several rows.
     */
    void advanceDel(List<String> id);

}
