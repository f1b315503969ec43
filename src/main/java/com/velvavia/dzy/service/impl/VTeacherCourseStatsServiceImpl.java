package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.VTeacherCourseStatsMapper;
import com.velvavia.dzy.pojos.dao.VTeacherCourseStats;
import com.velvavia.dzy.service.intf.VTeacherCourseStatsService;

import org.springframework.stereotype.Service;

/**
* @description 针对表【v_teacher_course_stats(老师班级完成情况视图)】的数据库操作Service实现
*/
@Service
public class VTeacherCourseStatsServiceImpl extends ServiceImpl<VTeacherCourseStatsMapper, VTeacherCourseStats>
    implements VTeacherCourseStatsService {

}
