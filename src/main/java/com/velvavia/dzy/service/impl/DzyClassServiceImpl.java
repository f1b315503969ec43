/*
 * Manages classes and their calendars by copying calendars in depth. classEdit saves the class and
 * then sets up its calendar rows. For a new class it links a fresh calendar copy for each
 * requested calendar. For an existing class it compares the stored calendar rows with the request,
 * adding copies for new entries and soft-deleting rows no longer listed. copyCalendar and
 * useCalendar each clone a calendar, its non-deleted courses and each course's non-deleted content
 * rows, with every copy's sourceId pointing at the row it came from; the first ties the copy to a
 * class, the second gives it to an institution.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyClassCalendarRxMapper;
import com.velvavia.dzy.mapper.DzyClassMapper;
import com.velvavia.dzy.mapper.DzyCourseContentRxMapper;
import com.velvavia.dzy.mapper.DzyCourseMapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dto.ClassEditDTO;
import com.velvavia.dzy.service.intf.DzyClassService;
import com.velvavia.util.pojos.DaoBase;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DzyClassServiceImpl extends ServiceImpl<DzyClassMapper, DzyClass>
    implements DzyClassService {

    /** 机构mapper */
    @Resource
    DzyInstitutionMapper dzyInstitutionMapper;

    @Resource
    DzyCalendarMapper dzyCalendarMapper;

    @Resource
    DzyCourseMapper dzyCourseMapper;

    @Resource
    DzyCourseContentRxMapper dzyCourseContentRxMapper;

    @Resource
    DzyClassCalendarRxMapper dzyClassCalendarRxMapper;

    /**
     * Saves the class from the dto, then sets up its calendar rows. The whole method runs in one
     * transaction, so a failure in any calendar copy undoes the class save and every insert made
     * before it.
     */
    @Transactional
    public void classEdit(ClassEditDTO dto) {
        // 机构校验
        DzyInstitution dzyInstitution = dzyInstitutionMapper.selectById(dto.getInstitutionId());
        // validateNotNull throws a ValidateException when no institution has this id, so nothing
        // is written for an unknown institution.
        Validator.validateNotNull(dzyInstitution,"机构不存在");

        // 创建班级
        DzyClass dzyClass = BeanUtil.copyProperties(dto, DzyClass.class, "");
        // The dto's effectiveStartTime becomes the class's calendar start date, and the
        // institution id is taken from the row just loaded.
        dzyClass.setCalendarStartDate(dto.getEffectiveStartTime());
        dzyClass.setInstitutionId(dzyInstitution.getId());

        // 保存或更新班级
        saveOrUpdate(dzyClass);

        // An empty dto id selects the new-class branch. By now saveOrUpdate has inserted or
        // updated the class, and dzyClass holds the id that both branches write as classId.
        if (StrUtil.isNotEmpty(dto.getId())){
            // 1. 更新
            // 1.1 是否增加,
            // 1. 分别查询出数据库记录
            List<DzyClassCalendarRx> dzyClassCalendarRxes = dzyClassCalendarRxMapper.selectList(
                    new TLambdaQueryWrapper<DzyClassCalendarRx>()
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .eq(DzyClassCalendarRx::getClassId,dto.getId())
            );
            // 2. 记录列表
            List<DzyClassCalendarRx> list = dto.getList();
            // 3. 今数据库中不存在的添加
            Set<String> existingIds = dzyClassCalendarRxes.stream()
                    .map(DzyClassCalendarRx::getId)
                    .collect(Collectors.toSet());
            // 获取dto中新增的数据
            List<DzyClassCalendarRx> newItems = list.stream()
                    .filter(item -> !existingIds.contains(item.getId()))
                    .collect(Collectors.toList());
            // New entries are those whose id matches no active row of this class, such as entries
            // sent without an id. Each entry's calendarId names the calendar to copy: the new row
            // records it as sourceId and points calendarId at the fresh copy.
            if (CollUtil.isNotEmpty(newItems)){
                for (DzyClassCalendarRx dcr : newItems){
                    // 复制新日历
                    DzyCalendar dzyCalendar = copyCalendar(dcr.getCalendarId(), dzyClass.getId());
                    DzyClassCalendarRx dzyClassCalendarRx = new DzyClassCalendarRx();
                    dzyClassCalendarRx.setClassId(dzyClass.getId());
                    dzyClassCalendarRx.setCalendarId(dzyCalendar.getId());
                    dzyClassCalendarRx.setCalendarName(dzyCalendar.getName());
                    dzyClassCalendarRx.setStartDate(dcr.getStartDate());
                    dzyClassCalendarRx.setSourceId(dcr.getCalendarId());
                    dzyClassCalendarRxMapper.insert(dzyClassCalendarRx);
                }
            }
            // 4. 把dto中没有的删除
            Set<String> keptIds = list.stream().map(DaoBase::getId).collect(Collectors.toSet());
            // Active rows whose id is absent from the dto list are dropped. For example, with
            // stored rows A and B and a dto list of A plus one entry without an id, one calendar
            // is copied and linked, B is flagged deleted, and A is left unchanged, including its
            // start date.
            List<DzyClassCalendarRx> removedRxes = dzyClassCalendarRxes.stream().filter(item -> !keptIds.contains(item.getId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(removedRxes)){
                for (DzyClassCalendarRx dcr : removedRxes){
                    DzyClassCalendarRx rx = dzyClassCalendarRxMapper.selectById(dcr.getId());
                    // Deletion only sets the flag, so the row stays in the table but the isDeleted
                    // filter skips it on the next edit.
                    rx.setIsDeleted(DzyConstantConfig.IS_DELETED);
                    dzyClassCalendarRxMapper.updateById(rx);
                }
            }
        }else {
            // 2. 新增
            // 2.1 复制机构传入的所有日历信息
            if (CollUtil.isNotEmpty(dto.getList())){
                // For a new class, every dto entry gets its own calendar copy whatever its id; an
                // empty list leaves the class with no calendars.
                for (DzyClassCalendarRx dcr : dto.getList()){
                 // 复制新日历
                 DzyCalendar dzyCalendar = copyCalendar(dcr.getCalendarId(), dzyClass.getId());
                 DzyClassCalendarRx dzyClassCalendarRx = new DzyClassCalendarRx();
                 dzyClassCalendarRx.setClassId(dzyClass.getId());
                 dzyClassCalendarRx.setCalendarId(dzyCalendar.getId());
                 dzyClassCalendarRx.setCalendarName(dzyCalendar.getName());
                 dzyClassCalendarRx.setStartDate(dcr.getStartDate());
                 dzyClassCalendarRx.setSourceId(dcr.getCalendarId());
                 dzyClassCalendarRxMapper.insert(dzyClassCalendarRx);
                }

            }
        }
    }
    /**复制日历*/
    @Transactional
    public DzyCalendar copyCalendar(String calendarId,String classId){
        // 获取传入的日历id
        DzyCalendar dzyCalendar = dzyCalendarMapper.selectById(calendarId);
        // An unknown calendar id throws here. When classEdit calls this method within the same
        // bean, it runs inside that transaction, so the throw rolls back the class and any earlier
        // copies.
        Validator.validateNotNull(dzyCalendar,"日历id不存在");
        DzyCalendar calendarCopy = BeanUtil.copyProperties(dzyCalendar, DzyCalendar.class);
        // Clearing the id lets insert generate a new key, which MyBatis-Plus writes back into
        // calendarCopy. The course copies then use that key as their calendarId, so this insert
        // must come before the course loop.
        calendarCopy.setId(null);
        calendarCopy.setSourceId(dzyCalendar.getId());
        // An empty class id is stored as null rather than as an empty string.
        calendarCopy.setClassId((StrUtil.isEmpty(classId))?null:classId);
        // 复制私人日历
        dzyCalendarMapper.insert(calendarCopy);
        // 复制所有的课程
        List<DzyCourse> dzyCourses =  dzyCourseMapper.selectList(
                new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCalendarId,dzyCalendar.getId()));
        // Only non-deleted courses of the source calendar are copied, each followed by its
        // non-deleted content rows. A calendar with two courses of three contents each gives one
        // calendar insert, two course inserts and six content inserts.
        if (CollUtil.isNotEmpty(dzyCourses)){
            for (DzyCourse course:dzyCourses){
                DzyCourse courseCopy = BeanUtil.copyProperties(course, DzyCourse.class);
                courseCopy.setId(null);
                courseCopy.setCalendarId(calendarCopy.getId());
                // Each course copy points at the new calendar and keeps its original in sourceId;
                // its generated id then becomes the courseId of the content copies.
                courseCopy.setSourceId(course.getId());
                dzyCourseMapper.insert(courseCopy);
                // 复制课程对应的内容
                List<DzyCourseContentRx> listRX = dzyCourseContentRxMapper.selectList(new LambdaQueryWrapper<DzyCourseContentRx>()
                        .eq(DzyCourseContentRx::getCourseId,course.getId())
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                if (CollUtil.isNotEmpty(listRX)){

                    for (DzyCourseContentRx dzyCourseContentRx:listRX){
                        DzyCourseContentRx contentRxCopy = BeanUtil.copyProperties(dzyCourseContentRx, DzyCourseContentRx.class);
                        contentRxCopy.setId(null);
                        // Content copies keep the other fields of the source row and change only
                        // id, courseId and sourceId.
                        contentRxCopy.setCourseId(courseCopy.getId());
                        contentRxCopy.setSourceId(dzyCourseContentRx.getId());
                        dzyCourseContentRxMapper.insert(contentRxCopy);
                    }

                }

            }
        }
         return calendarCopy;
    }

    /**
     * Gives an institution its own copy of a calendar, using the same three-level clone as
     * copyCalendar. Here every copy is marked not systemized and assigned to institutionId, while
     * classId is carried over from the source unchanged.
     */
    @Override
    public DzyCalendar useCalendar(String id,String institutionId) {
        // 获取传入的日历id
        DzyCalendar dzyCalendar = dzyCalendarMapper.selectById(id);
        // Throws when the calendar does not exist, before anything is inserted.
        Validator.validateNotNull(dzyCalendar,"日历id不存在");
        DzyCalendar calendarCopy = BeanUtil.copyProperties(dzyCalendar, DzyCalendar.class);
        calendarCopy.setId(null);
        // Create and update times are reset to now on the calendar copy only; the course and
        // content copies keep the values copied from their sources.
        calendarCopy.setCreateTime(DateUtil.date());
        calendarCopy.setUpdateTime(DateUtil.date());
        calendarCopy.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
        calendarCopy.setInstitutionId(institutionId);
        calendarCopy.setSourceId(dzyCalendar.getId());
        // 复制私人日历
        dzyCalendarMapper.insert(calendarCopy);
        // 复制所有的课程
        List<DzyCourse> dzyCourses =  dzyCourseMapper.selectList(
                new TLambdaQueryWrapper<DzyCourse>()
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCalendarId,dzyCalendar.getId()));
        if (CollUtil.isNotEmpty(dzyCourses)){
            for (DzyCourse course:dzyCourses){
                DzyCourse courseCopy = BeanUtil.copyProperties(course, DzyCourse.class);
                courseCopy.setId(null);
                // Course copies get the same not-systemized flag and institution as the calendar,
                // so the copy belongs to that institution at every level.
                courseCopy.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
                courseCopy.setInstitutionId(institutionId);
                courseCopy.setCalendarId(calendarCopy.getId());
                courseCopy.setSourceId(course.getId());
                dzyCourseMapper.insert(courseCopy);
                // 复制课程对应的内容
                List<DzyCourseContentRx> listRX = dzyCourseContentRxMapper.selectList(new LambdaQueryWrapper<DzyCourseContentRx>()
                        .eq(DzyCourseContentRx::getCourseId,course.getId())
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                if (CollUtil.isNotEmpty(listRX)){

                    for (DzyCourseContentRx dzyCourseContentRx:listRX){
                        DzyCourseContentRx contentRxCopy = BeanUtil.copyProperties(dzyCourseContentRx, DzyCourseContentRx.class);
                        contentRxCopy.setId(null);
                        // Content copies likewise take the not-systemized flag and the given
                        // institution.
                        contentRxCopy.setSystemized(DzyConstantConfig.IS_NOT_SYSTEMIZED);
                        contentRxCopy.setInstitutionId(institutionId);
                        contentRxCopy.setCourseId(courseCopy.getId());
                        contentRxCopy.setSourceId(dzyCourseContentRx.getId());
                        dzyCourseContentRxMapper.insert(contentRxCopy);
                    }

                }

            }
        }
        // Returns the calendar copy with the id that its insert filled in.
        return calendarCopy;
    }

    /**
     * These getters return the injected mapper beans themselves, so callers use the same mappers
     * as this service.
     */
    public DzyCalendarMapper getDzyCalendarMapper() {
        return dzyCalendarMapper;
    }

    public DzyCourseMapper getDzyCourseMapper() {
        return dzyCourseMapper;
    }

    public DzyClassCalendarRxMapper getDzyClassCalendarRxMapper() {
        return dzyClassCalendarRxMapper;
    }
}
