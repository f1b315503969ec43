/*
 * Service contract for DzyInstitution rows: the inherited IService CRUD plus two lookups by
 * institution id, returning InstitutionModelVo and JrInstitutionModelVo respectively.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;

/**
 * <p>
 * 机构表 服务类
 * </p>
 *
 */
public interface DzyInstitutionService extends IService<DzyInstitution> {

    InstitutionModelVo tj(String institutionId);

    JrInstitutionModelVo jrTj(String institutionId);

}
