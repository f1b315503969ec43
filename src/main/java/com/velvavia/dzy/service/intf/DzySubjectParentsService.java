/*
 * Adds one section-creating operation to the generic MyBatis-Plus CRUD service for this entity.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.vo.imex.ImSectionVo;

/**
 * <p>
 * 科目表 服务类
 * </p>
 *
 */
public interface DzySubjectParentsService extends IService<DzySubjectParents> {

    /**
     * Each ImSectionVo row names its whole path, 学段, 科目, 章 and 节, plus the 小节 name and remark.
     */
    void createSectionOptimized(ImSectionVo vo);

}
