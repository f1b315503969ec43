/*
 * Declares the class-table service: the MyBatis-Plus IService CRUD set plus one calendar lookup.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;

/**
 * <p>
 * 班级表 服务类
 * </p>
 *
 */
public interface DzyClassService extends IService<DzyClass> {

    DzyCalendar useCalendar(String id,String institutionId);

}
