/*
 * Manages institution records and computes dashboard figures for one institution. institutionEdit
 * validates and saves an institution, adding a configured suffix to a new or changed website
 * domain. When it creates an institution, it also inserts a login user with the institution role
 * and writes that user back onto the institution in a second update, all in one transaction. tj
 * counts classes and students. jrTj gathers today's and yesterday's figures by going from teachers
 * to their calendar links, then to completed courses and their content links, and separately from
 * visit records and exams to exam-question links. Every query skips rows flagged as deleted.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyClassMapper;
import com.velvavia.dzy.mapper.DzyCourseContentRxMapper;
import com.velvavia.dzy.mapper.DzyCourseMapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamQuestionRxMapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.mapper.DzyStudentMapper;
import com.velvavia.dzy.mapper.DzyStudentVisitResourceMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.mapper.DzyTeacherMapper;
import com.velvavia.dzy.mapper.DzyUserMapper;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;
import com.velvavia.dzy.pojos.dao.DzyTeacher;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.InstitutionEditDTO;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;
import com.velvavia.dzy.service.intf.DzyInstitutionService;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.mapper.CoreConfigSystemMapper;
import com.velvavia.web.pojos.dao.CoreConfigSystem;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DzyInstitutionServiceImpl extends ServiceImpl<DzyInstitutionMapper, DzyInstitution> implements DzyInstitutionService {

    /**
     * Hashes the password of the root user created for a new institution.
     */
    @Resource
    EncryptConfig encryptConfig;

    /**
     * Used both to check that an account is unique and to insert the new institution's root user.
     */
    @Resource
    DzyUserMapper dzyUserMapper;

    /**
     * Supplies the row keyed "domain", whose config value is the suffix appended to every
     * validated domain prefix.
     */
    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    @Resource
    DzyClassMapper dzyClassMapper;

    @Resource
    DzyStudentMapper dzyStudentMapper;

    @Resource
    DzyTeacherMapper dzyTeacherMapper;

    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;

    @Resource
    DzyCourseMapper dzyCourseMapper;

    @Resource
    DzyCourseContentRxMapper dzyCourseContentRxMapper;

    @Resource
    DzyExamMapper dzyExamMapper;

    @Resource
    DzyExamQuestionRxMapper dzyExamQuestionRxMapper;

    @Resource
    DzyStudentVisitResourceMapper dzyStudentVisitResourceMapper;

    /**
     * An empty dto id means create and a non-empty one means update. Validator failures throw, and
     * because the method is transactional, a failure after saveOrUpdate rolls back the saved
     * institution as well.
     */
    @Transactional
    public void institutionEdit(InstitutionEditDTO dto, TokenBean bean){

        // Loaded even when the domain is unchanged. Its value is concatenated as-is, so a prefix
        // "abc" with suffix value S is stored as "abc" followed by S.
        CoreConfigSystem coreConfigSystem = coreConfigSystemMapper.selectById("domain");

        // old is null both for a new record and for an id that matches no row, and either case
        // goes through full domain validation.
        DzyInstitution old = StrUtil.isEmpty(dto.getId()) ? null : this.getById(dto.getId());
        // Copies matching properties, so websiteDomain holds the raw dto value until it is
        // replaced inside the branch below.
        DzyInstitution dzyInstitution = BeanUtil.copyProperties(dto, DzyInstitution.class);
        // 新增或修改了域名时校验域名并加后缀
        if (old == null || !dto.getWebsiteDomain().equals(old.getWebsiteDomain())) {
            // Checks the bare prefix before the suffix is added, using the pattern in
            // isValidDomain.
            Validator.validateTrue(isValidDomain(dto.getWebsiteDomain()),"域名不符合规则,首字符为字母，后续为字母或数字，总长度至少3");
            dzyInstitution.setWebsiteDomain(dto.getWebsiteDomain() + coreConfigSystem.getConfigVal());

            // After suffixing, the full host is compared with four reserved host names. A match is
            // possible only when the configured suffix makes the concatenation equal one of them.
            Validator.validateFalse(dzyInstitution.getWebsiteDomain().equals("admin.app.example"),"域名不能是管理后台地址");
            Validator.validateFalse(dzyInstitution.getWebsiteDomain().equals("sale.app.example"),"域名不能是销售端地址");
            Validator.validateFalse(dzyInstitution.getWebsiteDomain().equals("api.app.example"),"域名不能是小程序地址");
            Validator.validateFalse(dzyInstitution.getWebsiteDomain().equals("superadmin.app.example"),"域名不能是超级管理员地址");

            // Looks for another non-deleted institution with the same suffixed domain. On edit,
            // the ne condition excludes the record itself so it does not collide with its own row.
            DzyInstitution one = this.getOne(new TLambdaQueryWrapper<DzyInstitution>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyInstitution::getWebsiteDomain, dzyInstitution.getWebsiteDomain())
                    .ne(old != null, DaoBase::getId, dto.getId())
            );
            Validator.validateNull(one,"当前域名已存在");
        }
        // For a new record, this insert assigns the generated id to dzyInstitution, and the user
        // created below needs that id.
        this.saveOrUpdate(dzyInstitution);

        // Only on creation are the account and password required and the root user created.
        // Updates never touch the user.
        if(StrUtil.isEmpty(dto.getId())){
            Validator.validateNotNull(dto.getAccount(),"账号不能为空");
            Validator.validateNotNull(dto.getPassword(),"密码不能为空");

            // Accounts must be unique across all non-deleted users, not only within this
            // institution.
            DzyUser existingUser = dzyUserMapper.selectOne(new TLambdaQueryWrapper<DzyUser>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyUser::getAccount, dto.getAccount())
            );

            Validator.validateNull(existingUser,"账号已重复");

            String passwdCreate = encryptConfig.passwdCreate(dto.getPassword(), "");
            DzyUser dzyUser = new DzyUser();
            dzyUser.setRoleId(DzyConstant.Role.INSTITUTION);
            dzyUser.setAccount(dto.getAccount());
            dzyUser.setPassword(passwdCreate);
            // Links the user to the institution id assigned by the save above and names the user
            // after the institution.
            dzyUser.setInstitutionId(dzyInstitution.getId());
            dzyUser.setName(dzyInstitution.getInstitutionName());
            dzyUserMapper.insert(dzyUser);



            // The caller's token id becomes the sale user. The new user's id and account did not
            // exist at the first save, so a second update writes them onto the institution.
            dzyInstitution.setSaleUserId(bean.getId());
            dzyInstitution.setRootUserId(dzyUser.getId());
            dzyInstitution.setRootUserAccount(dzyUser.getAccount());

            this.updateById(dzyInstitution);

        }

    }

    /**
     * Accepts only a letter followed by at least two letters or digits, so the minimum length is
     * 3. For example, "a12" passes, while "ab", "1abc" and "ab-c" fail. Null returns false.
     */
    public boolean isValidDomain(String domain) {
        // 检查是否为 null
        if (domain == null) {
            return false;
        }
        // 正则表达式：
        // ^ 表示开头
        // [a-zA-Z] 表示首字符为字母
        // [a-zA-Z0-9]{2,} 表示后续字符为字母或数字, 至少2个字符
        // $ 表示结尾
        return domain.matches("^[a-zA-Z][a-zA-Z0-9]{2,}$");
    }

    /**
     * Runs four independent counts for one institution: non-deleted classes, all students,
     * students with question bank status 1, and students with online course status 1.
     * Math.toIntExact throws ArithmeticException if a count exceeds the int range.
     */
    @Override
    public InstitutionModelVo tj(String institutionId) {
        InstitutionModelVo institutionModelVo = new InstitutionModelVo();

        Long classCount = dzyClassMapper.selectCount(new TLambdaQueryWrapper<DzyClass>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyClass::getInstitutionId, institutionId)
        );

        institutionModelVo.setClassCount(Math.toIntExact(classCount));
        LambdaQueryWrapper<DzyStudent> queryWrapper2 = new TLambdaQueryWrapper<DzyStudent>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getInstitutionId, institutionId);
        Long studentCount = dzyStudentMapper.selectCount(queryWrapper2);

        institutionModelVo.setStudentCount(Math.toIntExact(studentCount));

        // questionCount here counts students whose question bank status is 1, not questions.
        LambdaQueryWrapper<DzyStudent> queryWrapper3 = new TLambdaQueryWrapper<DzyStudent>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getInstitutionId, institutionId)
                .eq(DzyStudent::getQuestionBankStatus, 1);
        Long questionCount = dzyStudentMapper.selectCount(queryWrapper3);

        institutionModelVo.setQuestionCount(Math.toIntExact(questionCount));

        LambdaQueryWrapper<DzyStudent> queryWrapper4 = new TLambdaQueryWrapper<DzyStudent>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getInstitutionId, institutionId)
                .eq(DzyStudent::getOnlineCourseStatus, 1);
        Long contentCount = dzyStudentMapper.selectCount(queryWrapper4);

        institutionModelVo.setContentCount(Math.toIntExact(contentCount));
        return institutionModelVo;
    }

    /**
     * Fields whose branch is not reached are left at the defaults of a fresh JrInstitutionModelVo.
     * The chain is teachers, then calendar links, then courses, then content links, and each step
     * runs only when the previous one returned rows.
     */
    @Override
    public JrInstitutionModelVo jrTj(String institutionId) {
        JrInstitutionModelVo institutionModelVo = new JrInstitutionModelVo();

        LambdaQueryWrapper<DzyTeacher> queryWrapper5 = new TLambdaQueryWrapper<DzyTeacher>()
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyTeacher::getInstitutionId, institutionId);
        List<DzyTeacher> dzyTeachers = dzyTeacherMapper.selectList(queryWrapper5);

        // With no teachers, every course-related figure is skipped, and the IN query never
        // receives an empty list.
        if(CollUtil.isNotEmpty(dzyTeachers)){
            // Collects teacher user ids, not teacher row ids, because these are what calendar
            // links store as teacherId.
            List<String> teacherIds=dzyTeachers.stream()
                    .map(DzyTeacher::getTeacherUserId)
                    .collect(Collectors.toList());

            List<DzyTeacherClassCalendarRx> dzyTeacherClassCalendarRxes = dzyTeacherClassCalendarRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyTeacherClassCalendarRx::getTeacherId, teacherIds));

            if(CollUtil.isNotEmpty(dzyTeacherClassCalendarRxes)){
                // Drops null and empty calendar ids and removes duplicates before they are used as
                // IN values.
                List<String> calendarIds = dzyTeacherClassCalendarRxes.stream()
                        .map(DzyTeacherClassCalendarRx::getCalendarId)
                        .filter(Objects::nonNull)
                        .filter(id -> !id.isEmpty())
                        .distinct()
                        .collect(Collectors.toList());

                // Counts yesterday's completed courses by finish time. Called at any hour on the
                // 10th, the range runs from the start to the end of the 9th, based on the server
                // clock.
                Long ztCourseCount = dzyCourseMapper.selectCount(new TLambdaQueryWrapper<DzyCourse>()
                        .between(DzyCourse::getFinishedTime,
                                DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)),
                                DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1))
                        )
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCompleteStatus, 1)
                        .in(DzyCourse::getCalendarId, calendarIds)
                );

                institutionModelVo.setZtCourseCount(Math.toIntExact(ztCourseCount));

                // Today's completed courses are loaded as rows rather than counted, because their
                // ids feed the content-link query below.
                List<DzyCourse> dzyCourses = dzyCourseMapper.selectList(new TLambdaQueryWrapper<DzyCourse>()
                        .between(DzyCourse::getFinishedTime,
                                DateUtil.beginOfDay(DateUtil.date()),
                                DateUtil.endOfDay( DateUtil.date())
                        )
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCompleteStatus, 1)
                        .in(DzyCourse::getCalendarId, calendarIds)
                );

                institutionModelVo.setCourseCount(dzyCourses.size());

                if(CollUtil.isNotEmpty(dzyCourses)){
                    List<String> coursesIds = dzyCourses.stream()
                            .map(DzyCourse::getId)
                            .collect(Collectors.toList());
                    // Only this institution's content links with the not-systemized flag are
                    // counted.
                    List<DzyCourseContentRx> listRX = dzyCourseContentRxMapper.selectList(new LambdaQueryWrapper<DzyCourseContentRx>()
                            .in(DzyCourseContentRx::getCourseId, coursesIds)
                            .eq(DzyCourseContentRx::getInstitutionId, institutionId)
                            .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    );

                    if(CollUtil.isNotEmpty(listRX)){
                        // Adds the course count and the link count, so 3 courses today with 5
                        // links gives 8. The value is set only when at least one link exists.
                        institutionModelVo.setZsdCount(dzyCourses.size() + listRX.size());
                    }
                }
            }
        }

        //今日题库下载
        Long questionDlCount = dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.date()),
                        DateUtil.endOfDay(DateUtil.date())
                )
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION)
        );

        //今日内容下载
        Long contentDlCount = dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.date()),
                        DateUtil.endOfDay(DateUtil.date())
                )
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS)
        );


        //昨日题库下载
        Long ztQuestionDlCount = dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)),
                        DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1))
                )
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION)
        );

        //昨日内容下载
        Long ztContentDlCount = dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)),
                        DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1))
                )
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudentVisitResource::getInstitutionId, institutionId)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS)
        );

        // The four visit counts split by resource type (question bank or online class) and by day
        // (today or yesterday), each over a whole calendar day of createTime.
        institutionModelVo.setQuestionDlCount(Math.toIntExact(questionDlCount));
        institutionModelVo.setContentDlCount(Math.toIntExact(contentDlCount));
        institutionModelVo.setZtQuestionDlCount(Math.toIntExact(ztQuestionDlCount));
        institutionModelVo.setZtContentDlCount(Math.toIntExact(ztContentDlCount));

        // Selects today's type-1 exams of this institution, whose ids are used to count linked
        // questions.
        List<DzyExam> dzyExams = dzyExamMapper.selectList(new TLambdaQueryWrapper<DzyExam>()
                .between(DzyExam::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.date()),
                        DateUtil.endOfDay(DateUtil.date()))
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getInstitutionId,institutionId)
                .eq(DzyExam::getExamType,1));
        if(CollUtil.isNotEmpty(dzyExams)){
            List<String> examsIds = dzyExams.stream()
                    .map(DzyExam::getId)
                    .collect(Collectors.toList());
            Long questionCount = dzyExamQuestionRxMapper.selectCount(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyExamQuestionRx::getExamId, examsIds));
            // Overwrites questionCount with the number of question links across today's exams. A
            // question linked to two exams counts twice.
            institutionModelVo.setQuestionCount(Math.toIntExact(questionCount));
        }

        // Uses the same filter with send status 1 added, so xfQuestionCount is the subset of
        // today's question links that belong to sent exams.
        List<DzyExam> sentExams = dzyExamMapper.selectList(new TLambdaQueryWrapper<DzyExam>()
                .between(DzyExam::getCreateTime,
                        DateUtil.beginOfDay(DateUtil.date()),
                        DateUtil.endOfDay(DateUtil.date()))
                .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getInstitutionId,institutionId)
                .eq(DzyExam::getSendStatus,1)
                .eq(DzyExam::getExamType,1));
        if(CollUtil.isNotEmpty(sentExams)){
            List<String> sentExamsIds = sentExams.stream()
                    .map(DzyExam::getId)
                    .collect(Collectors.toList());
            Long xfQuestionCount = dzyExamQuestionRxMapper.selectCount(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                    .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyExamQuestionRx::getExamId, sentExamsIds));
            institutionModelVo.setXfQuestionCount(Math.toIntExact(xfQuestionCount));
        }



        return institutionModelVo;
    }

}
