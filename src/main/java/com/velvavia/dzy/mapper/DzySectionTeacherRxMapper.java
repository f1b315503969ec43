package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzySectionTeacherRx;

/**
 * <p>
 * 知识点-讲解老师表 Mapper 接口
 * </p>
 *
 */
public interface DzySectionTeacherRxMapper extends BaseMapper<DzySectionTeacherRx> {

}
