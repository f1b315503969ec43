package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyExamTeacherRecordMapper;
import com.velvavia.dzy.pojos.dao.DzyExamTeacherRecord;
import com.velvavia.dzy.service.intf.DzyExamTeacherRecordService;

import org.springframework.stereotype.Service;

/**
 * 教师测评记录表(DzyExamTeacherRecord)表服务实现类
 * 
 */
@Service
public class DzyExamTeacherRecordServiceImpl extends ServiceImpl<DzyExamTeacherRecordMapper, DzyExamTeacherRecord> implements DzyExamTeacherRecordService {
	
	
	
}
