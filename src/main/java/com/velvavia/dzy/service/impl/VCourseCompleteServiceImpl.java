package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.VCourseCompleteMapper;
import com.velvavia.dzy.pojos.dao.VCourseComplete;
import com.velvavia.dzy.service.intf.VCourseCompleteService;

import org.springframework.stereotype.Service;

/**
* @description 针对表【v_course_complete(网课完成情况视图)】的数据库操作Service实现
*/
@Service
public class VCourseCompleteServiceImpl extends ServiceImpl<VCourseCompleteMapper, VCourseComplete>
    implements VCourseCompleteService {

}
