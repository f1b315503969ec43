package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyCourseMapper;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.service.intf.DzyCourseService;

import org.springframework.stereotype.Service;

/**
 * 课程(DzyCourse)表服务实现类
 *
 */
@Service
public class DzyCourseServiceImpl extends ServiceImpl<DzyCourseMapper, DzyCourse> implements DzyCourseService {

}
