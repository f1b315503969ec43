package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzySectionTeacherRxMapper;
import com.velvavia.dzy.pojos.dao.DzySectionTeacherRx;
import com.velvavia.dzy.service.intf.DzySectionTeacherRxService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 知识点教师关系服务实现类
 * </p>
 *
 */
@Service
public class DzySectionTeacherRxServiceImpl extends ServiceImpl<DzySectionTeacherRxMapper, DzySectionTeacherRx> implements DzySectionTeacherRxService {

}
