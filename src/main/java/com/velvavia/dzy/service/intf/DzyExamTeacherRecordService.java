package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyExamTeacherRecord;

/**
 * <p>
 * 试卷与老师关联表 服务类
 * </p>
 *
 */
public interface DzyExamTeacherRecordService extends IService<DzyExamTeacherRecord> {

}
