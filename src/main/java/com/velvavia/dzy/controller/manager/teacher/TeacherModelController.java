/*
 * Serves a teacher's dashboard data, always keyed by the id in the caller's TokenBean. The /tj
 * handler chains lookups: the teacher's class links give class ids, which drive the class,
 * student, calendar and subject-parent queries, and it then counts exams the teacher created.
 * /exam/record/page pages the teacher's exam records, newest first. /ks goes from
 * teacher-class-calendar links to classes and builds, per class, a student count, the latest
 * section name and a completion ratio from VCourseComplete rows. Most queries filter on the
 * not-deleted flag; the subject-parent, course-completion and section lookups do not.
 */
package com.velvavia.dzy.controller.manager.teacher;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyCalendarMapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamTeacherRecordMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassRxMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamTeacherRecord;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.pojos.dao.VCourseComplete;
import com.velvavia.dzy.pojos.vo.model.TeacherKsModelVo;
import com.velvavia.dzy.pojos.vo.model.TeacherModelVo;
import com.velvavia.dzy.service.impl.DzyClassServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzyStudentServiceImpl;
import com.velvavia.dzy.service.impl.DzyTeacherClassCalendarRxServiceImpl;
import com.velvavia.dzy.service.impl.VCourseCompleteServiceImpl;
import com.velvavia.dzy.service.impl.VTeacherCourseStatsServiceImpl;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 老师模块数据
 **/
@RestController
@RequestMapping("/manager/teacher/model")
@RoleAuthority(value = "model", group = "teacher", platform = "web")
public class TeacherModelController {
    @Resource
    DzyStudentServiceImpl dzyStudentService;
    @Resource
    DzyTeacherClassCalendarRxServiceImpl dzyTeacherClassCalendarRxService;
    @Resource
    VTeacherCourseStatsServiceImpl vTeacherCourseStatsService;

    @Autowired
    private DzyClassServiceImpl dzyClassServiceImpl;
    @Autowired
    private VCourseCompleteServiceImpl vCourseCompleteServiceImpl;
    @Autowired
    private DzySectionServiceImpl dzySectionServiceImpl;

    @Resource
    DzyTeacherClassRxMapper dzyTeacherClassRxMapper;
    @Resource
    DzyCalendarMapper dzyCalendarMapper;
    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;
    @Resource
    DzyExamMapper dzyExamMapper;
    @Resource
    DzyExamTeacherRecordMapper dzyExamTeacherRecordMapper;

    /*
     * @Description  老师 统计 课程计划 科目班级 考试
     **/
    @GetMapping("/tj")
    public ApiResp<TeacherModelVo> tj(TokenBean tokenBean) {
        // The same token id is read again with tokenBean.getId() further down, so both refer to
        // one teacher.
        String teacherId = tokenBean.getId();

        TeacherModelVo tj = new TeacherModelVo();
        // Both lists start empty so the later checks and size calls work when the teacher has no
        // class links.
        List<DzyClass> dzyClasses = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        List<DzyTeacherClassRx> teacherClassRxes = dzyTeacherClassRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassRx>()
                .eq(DzyTeacherClassRx::getTeacherId, teacherId)
                .eq(DzyTeacherClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isNotEmpty(teacherClassRxes)) {
            // Duplicates are kept here, but the class query returns each class once. Links to
            // class A twice and class B once give [A, A, B], two class rows, and a classCount of
            // 2.
            classIds = teacherClassRxes.stream().map(DzyTeacherClassRx::getClassId).collect(Collectors.toList());
            dzyClasses = dzyClassServiceImpl.list(new TLambdaQueryWrapper<DzyClass>()
                    .inNotEmpty(DzyClass::getId, classIds).eq(DzyClass::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        }

        // The check is on the linked ids, not on the classes found. If every linked class is
        // deleted, classCount is still set, to 0, and the student query still runs against those
        // ids.
        if (CollUtil.isNotEmpty(classIds)) {
            // 1.班级数量
            int classCount = dzyClasses.size();
            tj.setClassCount(classCount);

            // 2.查询班级学生
            List<DzyStudent> students = dzyStudentService.getBaseMapper()
                    .selectList(new LambdaQueryWrapper<DzyStudent>().in(DzyStudent::getClassId, classIds)
                            .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            // Non-deleted students across every linked class id are counted, including ids whose
            // class row was not returned above.
            int studentCount = students.size();
            tj.setStudentCount(studentCount);

            // 查询科目的数量  两步
            List<DzyCalendar> dzyCalendars = new ArrayList<>();
            // Calendar links are narrowed to this teacher and these classes; the ordering has no
            // effect on the counts taken from them.
            List<DzyTeacherClassCalendarRx> calendarRxs = dzyTeacherClassCalendarRxService.list(new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                    .eq(DzyTeacherClassCalendarRx::getTeacherId, tokenBean.getId())
                    .in(DzyTeacherClassCalendarRx::getClassId, classIds)
                    .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .orderByDesc(DzyTeacherClassCalendarRx::getCreateTime));

            if (CollUtil.isNotEmpty(calendarRxs)) {
                // Calendar ids may repeat across links; the IN query still returns each calendar
                // once.
                List<String> calendarIds = calendarRxs.stream().map(DzyTeacherClassCalendarRx::getCalendarId).collect(Collectors.toList());
                dzyCalendars = dzyCalendarMapper.selectList(new TLambdaQueryWrapper<DzyCalendar>()
                        .inNotEmpty(DzyCalendar::getId, calendarIds).eq(DzyCalendar::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                if (CollUtil.isNotEmpty(dzyCalendars)) {
                    // Nulls are dropped and duplicates removed, so each subject parent is counted
                    // once. Parents P1, P1, null and P2 reduce to [P1, P2].
                    List<String> distinctSubjectParentIds = dzyCalendars.stream().map(DzyCalendar::getSubjectParentId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
                    // The lookup is skipped when no calendar has a subject parent, and
                    // subjectParentsCount is then left unset.
                    if(CollUtil.isNotEmpty(distinctSubjectParentIds)){
                        List<DzySubjectParents> records = dzySubjectParentsMapper.selectList(new TLambdaQueryWrapper<DzySubjectParents>()
                                .in(DzySubjectParents::getId, distinctSubjectParentIds));
                        if(CollUtil.isNotEmpty(records)){
                            // Only subject-parent ids that match a row are counted, so ids with no
                            // row lower the total. When nothing matches, the field is left unset.
                            tj.setSubjectParentsCount(records.size());
                        }
                    }
                }
            }
        }

        // Only exams of type 1 that this teacher created are counted, whatever their send status.
        LambdaQueryWrapper<DzyExam> queryWrapper = new TLambdaQueryWrapper<DzyExam>()
                .eq(DzyExam::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getExamType,1)
                .eq(DzyExam::getCreatorUserId, tokenBean.getId())
                .orderByDesc(DzyExam::getCreateTime);

        // 4.我创建的考试
        List<DzyExam> dzyExams = dzyExamMapper.selectList(queryWrapper);
        if(CollUtil.isNotEmpty(dzyExams)){
            // Comparing with Integer.valueOf(1).equals means a null sendStatus counts as not sent
            // instead of failing on unboxing.
            List<DzyExam> filteredList = dzyExams.stream()
                    .filter(exam -> Integer.valueOf(1).equals(exam.getSendStatus()))
                    .collect(Collectors.toList());
            // Both exam counts are set only when at least one exam exists; otherwise they keep the
            // TeacherModelVo defaults.
            tj.setExamCount(dzyExams.size());
            tj.setSendExamCount(filteredList.size());
        }
        return ApiResp.respOK(tj);
    }
    @GetMapping("/exam/record/page")
    public ApiResp<List<DzyExamTeacherRecord>> page(PageDTO dto, TokenBean tokenBean) {
        // dto.pageObj() supplies the page number and size, and the query returns only records this
        // teacher created.
        Page<DzyExamTeacherRecord> page = dzyExamTeacherRecordMapper.selectPage(dto.pageObj(),
                new TLambdaQueryWrapper<DzyExamTeacherRecord>()
                        .eq(DzyExamTeacherRecord::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyExamTeacherRecord::getCreatorUserId, tokenBean.getId())
                        .orderByDesc(DzyExamTeacherRecord::getCreateTime));

        // The total is the number of matching records across all pages, not just this page, so the
        // client can page through them.
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    // 老师 课程节点
    @GetMapping("/ks")
    public ApiResp<List<TeacherKsModelVo>> ks(TokenBean tokenBean){
        // Unlike /tj, classes are found through teacher-class-calendar links rather than
        // teacher-class links.
        String teacherId = tokenBean.getId();
        List<DzyTeacherClassCalendarRx> rxList = dzyTeacherClassCalendarRxService.list(
                new LambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                        .eq(DzyTeacherClassCalendarRx::getTeacherId, teacherId)
                        .eq(DzyTeacherClassCalendarRx::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED));

        List<TeacherKsModelVo> teacherKsModelVos = new ArrayList<>();
        // 如果没数据就返回
        if (rxList.isEmpty()){
            return ApiResp.respOK(teacherKsModelVos);
        }

        // distinct() keeps one id per class, so a class with several calendar links produces a
        // single result entry.
        List<String> classIds = rxList.stream().map(DzyTeacherClassCalendarRx::getClassId).distinct().collect(Collectors.toList());
        // 如果连班级id 都没有就返回了
        if (classIds.isEmpty()){
            return ApiResp.respOK(teacherKsModelVos);
        }
        List<DzyClass> dzyClassList = dzyClassServiceImpl.list(new LambdaQueryWrapper<DzyClass>().eq(DzyClass::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyClass::getId, classIds));
        // If every linked class is deleted, an empty list is returned.
        if (dzyClassList.isEmpty()){
            return ApiResp.respOK(teacherKsModelVos);
        }

        // Each class runs its own student and completion queries, plus a section lookup, so the
        // cost grows with the number of classes.
        for (DzyClass dzyClass : dzyClassList) {
            TeacherKsModelVo teacherKsModelVo = new TeacherKsModelVo();
            teacherKsModelVo.setClassName(dzyClass.getClassName());
            // Here students are counted for this one class, not across all of the teacher's
            // classes.
            List<DzyStudent> students = dzyStudentService.getBaseMapper().selectList(
                    new LambdaQueryWrapper<DzyStudent>().eq(DzyStudent::getClassId, dzyClass.getId()).
                            eq(DzyStudent::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED));
            int studentCount = students.size();
            teacherKsModelVo.setStudentCount(studentCount);

            // last("limit 1") appends raw SQL so that getOne sees at most one row, the one with
            // the latest finishTime.
            VCourseComplete vCourseComplete = vCourseCompleteServiceImpl.getOne(
                    new LambdaQueryWrapper<VCourseComplete>()
                            .eq(VCourseComplete::getTeacherId, teacherId)
                            .eq(VCourseComplete::getClassId, dzyClass.getId())
                            .orderByDesc(VCourseComplete::getFinishTime).last("limit 1"));

            // 根据 当前老师,班级承接的课程 获取对应的课程节点下老师id 课程id.节点id 节点状态
            List<VCourseComplete> vCourseCompleteList = vCourseCompleteServiceImpl.list(
                    new LambdaQueryWrapper<VCourseComplete>()
                            .eq(VCourseComplete::getTeacherId, teacherId)
                            .eq(VCourseComplete::getClassId, dzyClass.getId()));
            //当前的课程ks完成度
            teacherKsModelVo.setCurrentSection("");
            // The defaults let a class with no completion rows still appear, with an empty section
            // name and a progress of 0.0.
            teacherKsModelVo.setSectionProgress(0.0);
            if(vCourseComplete != null) {
                // The section name comes from the latest completion row; a missing section leaves
                // the name empty.
                DzySection dzySection = dzySectionServiceImpl.getById(vCourseComplete.getSectionId());
                if(dzySection != null) {
                    teacherKsModelVo.setCurrentSection(dzySection.getName());
                }
            }

            if (!vCourseCompleteList.isEmpty()) {
                // The count covers rows with a complete status of 1.
                int completeCount = (int) vCourseCompleteList.stream().filter(v -> v.getCompleteStatus() == 1).count();
                // Progress is a fraction from 0 to 1, not a percentage: 3 complete rows out of 4
                // give 0.75.
                teacherKsModelVo.setSectionProgress(completeCount * 1.0 / vCourseCompleteList.size());
            }
            teacherKsModelVos.add(teacherKsModelVo);
        }
        return ApiResp.respOK(teacherKsModelVos);
    }

}
