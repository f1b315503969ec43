/*
 * Adds a source lookup by bank type to the CRUD on copied admin question rows.
 */
package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionCopy;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 试题表copy后-----管理员使用 Mapper 接口
 * </p>
 *
 */
public interface DzyQuestionCopyMapper extends BaseMapper<DzyQuestionCopy> {

    /**
     * The bank type is bound as "type", not by its Java name.
     */
    List<String> questionSource(@Param("type") Integer questionBankType);
}
