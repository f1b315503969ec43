/*
 * Records a student's problem feedback, tagging it with the reporter and a waiting status.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzyFeedbackMapper;
import com.velvavia.dzy.pojos.dao.DzyFeedback;
import com.velvavia.dzy.pojos.dto.base.DzyFeedbackDTO;
import com.velvavia.dzy.service.intf.DzyFeedbackService;

import org.springframework.stereotype.Service;

/**
 * 问题反馈(DzyFeedback)表服务实现类
 * 
 */
@Service
public class DzyFeedbackServiceImpl extends ServiceImpl<DzyFeedbackMapper, DzyFeedback> implements DzyFeedbackService {

	/**
	 * Reporter fields and status are always overwritten, so saving an existing record resets it to
	 * waiting. saveOrUpdate inserts when the id is absent and otherwise updates.
	 */
	@Override
	public void editFeedback(DzyFeedbackDTO dto, String studentUserId, String studentUserName) {

		DzyFeedback dzyFeedback = BeanUtil.copyProperties(dto, DzyFeedback.class);
		dzyFeedback.setReporterUserId(studentUserId);
		dzyFeedback.setReporterUserName(studentUserName);
		dzyFeedback.setFeedbackStatus(DzyConstantConfig.FEEDBACK_STATUS_WAIT);
		saveOrUpdate(dzyFeedback);
	}
}
