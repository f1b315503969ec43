package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzySectionTeacherRx;

/**
 * <p>
 * 知识点-讲解老师表 服务类
 * </p>
 *
 */
public interface DzySectionTeacherRxService extends IService<DzySectionTeacherRx> {

}
