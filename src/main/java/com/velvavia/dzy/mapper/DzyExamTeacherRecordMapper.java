package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyExamTeacherRecord;

/**
 * <p>
 * 试卷与老师关联表 Mapper 接口
 * </p>
 *
 */
public interface DzyExamTeacherRecordMapper extends BaseMapper<DzyExamTeacherRecord> {

}
