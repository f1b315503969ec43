package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyTeacher;

/**
 * <p>
 * 老师账号表 服务类
 * </p>
 *
 */
public interface DzyTeacherService extends IService<DzyTeacher> {

}
