/*
 * Implements the user service over MyBatis-Plus. It creates and edits institution members (class
 * managers, teachers, parents and students) together with their class and calendar links. It also
 * resolves the institution for a token or a website domain, pages students and parents, ranks
 * students by answers, and computes dashboard counts for an institution or a class manager. Most
 * read methods first resolve an institution or a class manager's class ids, then narrow every
 * later query to them, returning an empty result as soon as that list is empty. Deletion is soft:
 * queries filter on is_deleted, and replaced relation rows are flagged as deleted rather than
 * removed. Every password written here goes through EncryptConfig.passwdCreate with an empty
 * second argument.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyClassExamRxMapper;
import com.velvavia.dzy.mapper.DzyClassMapper;
import com.velvavia.dzy.mapper.DzyClassMasterClassRxMapper;
import com.velvavia.dzy.mapper.DzyClassMasterMapper;
import com.velvavia.dzy.mapper.DzyCourseContentRxMapper;
import com.velvavia.dzy.mapper.DzyCourseMapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamQuestionRxMapper;
import com.velvavia.dzy.mapper.DzyInstitutionMapper;
import com.velvavia.dzy.mapper.DzyParentMapper;
import com.velvavia.dzy.mapper.DzySectionMapper;
import com.velvavia.dzy.mapper.DzyStudentMapper;
import com.velvavia.dzy.mapper.DzyStudentVisitResourceMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassCalendarRxMapper;
import com.velvavia.dzy.mapper.DzyTeacherClassRxMapper;
import com.velvavia.dzy.mapper.DzyTeacherMapper;
import com.velvavia.dzy.mapper.DzyUserMapper;
import com.velvavia.dzy.mapper.VCourseCompleteMapper;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassExamRx;
import com.velvavia.dzy.pojos.dao.DzyClassMaster;
import com.velvavia.dzy.pojos.dao.DzyClassMasterClassRx;
import com.velvavia.dzy.pojos.dao.DzyCourse;
import com.velvavia.dzy.pojos.dao.DzyCourseContentRx;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyParent;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzyStudentVisitResource;
import com.velvavia.dzy.pojos.dao.DzyTeacher;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyTeacherClassRx;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.pojos.dao.VCourseComplete;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.dto.ParentPageDTO;
import com.velvavia.dzy.pojos.dto.RankDTO;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.dto.TeacherEditDTO;
import com.velvavia.dzy.pojos.dto.user.DzyUserInfoEditDTO;
import com.velvavia.dzy.pojos.vo.ClassCountVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.RankVo;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;
import com.velvavia.dzy.pojos.vo.user.ClassUserIdsVo;
import com.velvavia.dzy.service.intf.DzyUserService;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsServiceBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户实现类
 */
@Service
public class DzyUserServiceImpl extends TsServiceBase<DzyUserMapper, DzyUser> implements DzyUserService {

    @Resource
    DzyInstitutionMapper dzyInstitutionMapper;
    /**
     * Hashes passwords for userEdit and editUser; both call passwdCreate with an empty second
     * argument.
     */
    @Resource
    EncryptConfig encryptConfig;
    @Resource
    DzyParentMapper dzyParentMapper;
    @Resource
    DzyStudentMapper dzyStudentMapper;
    @Resource
    DzyClassMasterMapper dzyClassMasterMapper;
    @Resource
    DzyTeacherMapper dzyTeacherMapper;
    @Resource
    DzyClassMasterClassRxMapper dzyClassMasterClassRxMapper;
    @Resource
    DzyTeacherClassRxMapper dzyTeacherClassRxMapper;
    @Resource
    DzyClassMapper dzyClassMapper;
    @Resource
    DzyTeacherClassCalendarRxMapper dzyTeacherClassCalendarRxMapper;
    @Resource
    private DzyCourseMapper dzyCourseMapper;
    @Resource
    private DzyCourseContentRxMapper dzyCourseContentRxMapper;
    @Resource
    private DzyStudentVisitResourceMapper dzyStudentVisitResourceMapper;
    @Resource
    private DzyExamMapper dzyExamMapper;
    @Resource
    private DzyExamQuestionRxMapper dzyExamQuestionRxMapper;
    @Resource
    private DzyClassExamRxMapper dzyClassExamRxMapper;
    /**
     * Backs tu only, which queries the view under the alias v and groups its finished rows per
     * institution and day.
     */
    @Resource
    private VCourseCompleteMapper vCourseCompleteMapper;
    @Resource
    private DzySectionMapper dzySectionMapper;

    @Override
    public DzyUser loginCheck(DzyUser user) {
        // Validator.validateEqual throws a ValidateException unless disabled is exactly 0, so any
        // other value, including null, blocks login; on success the same object is returned
        // unchanged.
        Validator.validateEqual(user.getDisabled(), 0, "禁止访问");
        return user;
    }

    @Override
    public void sendLoginSms(String phone) {
    }

    /**
     * Finds the undeleted institution whose root user is the token's user id and throws when there
     * is none; campusCount scopes all of its counts through this lookup.
     */
    public DzyInstitution userInstitutionId(TokenBean tokenBean) {
        DzyInstitution dzyInstitution = dzyInstitutionMapper.selectOne(new TLambdaQueryWrapper<DzyInstitution>()
                .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyInstitution::getRootUserId, tokenBean.getId()));
        Validator.validateNotNull(dzyInstitution, "当前用户没有机构");
        return dzyInstitution;
    }

    /**
     * Dispatches on dto.getType(). Type 1 with no id creates a user and its role record; types 2
     * to 5 need an id and, in order, edit the profile and links, reset the password, set the
     * disabled flag, or upsert the parent-student link. The five checks are independent ifs, so an
     * id/type pair that matches none of them does nothing. Because the method is transactional, a
     * ValidateException thrown midway rolls back rows already written, including the user saved
     * before the student capacity check.
     */
    @Transactional
    @Override
    public void userEdit(DzyInstitution dzyInstitution, MemberEditDTO dto, String roleId) {
        // The DTO's fields are copied into a new DzyUser first; role and institution are set
        // afterwards from the arguments, so they override anything the copy brought in.
        if (StrUtil.isEmpty(dto.getId()) && ObjectUtil.equals(dto.getType(), 1)) {
            DzyUser dzyUser = BeanUtil.copyProperties(dto, DzyUser.class);

            // These checks run before any write, so a missing account or password aborts without
            // touching the database.
            Validator.validateNotNull(dto.getAccount(), "账号不能为空");
            Validator.validateNotNull(dto.getPassword(), "密码不能为空");

            // Student accounts must be unique across every institution, while other roles only
            // need an account that is unique inside this institution. The limit 1 keeps getOne
            // from throwing when several matching rows already exist.
            if (roleId.equals(DzyConstant.Role.STUDENT)) {
                DzyUser existingUser = this.getOne(new TLambdaQueryWrapper<DzyUser>()
                        .eq(DzyUser::getAccount, dto.getAccount())
                        .eq(DzyUser::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .last("limit 1"));
                Validator.validateNull(existingUser, "学生账号已存在");
            } else {
                DzyUser existingUser = this.getOne(new TLambdaQueryWrapper<DzyUser>()
                        .eq(DzyUser::getAccount, dto.getAccount())
                        .eq(DzyUser::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyUser::getInstitutionId, dzyInstitution.getId())
                        .last("limit 1"));
                Validator.validateNull(existingUser, dzyInstitution.getInstitutionName() + "机构下的账号已存在");
            }

            String passwdCreate = encryptConfig.passwdCreate(dto.getPassword(), "");
            dzyUser.setRoleId(roleId);
            dzyUser.setPassword(passwdCreate);
            dzyUser.setInstitutionId(dzyInstitution.getId());
            // save fills in the generated id on dzyUser, and every role record below uses it as
            // the user link, so those inserts must come after it.
            this.save(dzyUser);

            // A roleId that matches none of the four role constants leaves only the bare user row.
            if (roleId.equals(DzyConstant.Role.CLASS_MANAGER)) {
                DzyClassMaster dzyClassMaster = new DzyClassMaster();
                dzyClassMaster.setUserId(dzyUser.getId());
                dzyClassMaster.setInstitutionId(dzyInstitution.getId());
                dzyClassMasterMapper.insert(dzyClassMaster);

                //增加对应的班级-老师联系
                if (CollUtil.isNotEmpty(dto.getClassIds())) {
                    for (String classId : dto.getClassIds()) {
                        DzyClassMasterClassRx dzyClassMasterClassRx = new DzyClassMasterClassRx();
                        dzyClassMasterClassRx.setClassId(classId);
                        // The class-master link is keyed by the new user's id, not by the id of
                        // the DzyClassMaster row inserted just above.
                        dzyClassMasterClassRx.setClassMasterId(dzyUser.getId());
                        dzyClassMasterClassRxMapper.insert(dzyClassMasterClassRx);
                    }
                }
            }

            if (roleId.equals(DzyConstant.Role.TEACHER)) {
                DzyTeacher dzyTeacher = new DzyTeacher();
                dzyTeacher.setSaleUserId(dzyInstitution.getSaleUserId());
                dzyTeacher.setInstitutionId(dzyInstitution.getId());
                dzyTeacher.setTeacherUserId(dzyUser.getId());
                dzyTeacherMapper.insert(dzyTeacher);

                //增加对应的班级-老师联系
                Validator.validateNotNull(dto.getClassList(), "请选择班级日历");

                // A teacher needs a class list, which is validated just above. Each entry adds one
                // teacher-class link plus one calendar link per calendar id, so an entry with
                // classId c and calendar ids [k1, k2] writes three rows.
                for (TeacherEditDTO editDTO : dto.getClassList()) {
                    DzyTeacherClassRx dzyTeacherClassRx = new DzyTeacherClassRx();
                    dzyTeacherClassRx.setClassId(editDTO.getClassId());
                    dzyTeacherClassRx.setTeacherId(dzyUser.getId());
                    dzyTeacherClassRxMapper.insert(dzyTeacherClassRx);

                    // This check runs per entry, after that entry's class link is inserted; a null
                    // list throws, and the transaction discards everything written so far.
                    Validator.validateNotNull(editDTO.getCalendarIds(), "请选择班级");

                    for (String id : editDTO.getCalendarIds()) {
                        DzyTeacherClassCalendarRx dzyTeacherClassCalendarRx = new DzyTeacherClassCalendarRx();
                        dzyTeacherClassCalendarRx.setClassId(editDTO.getClassId());
                        dzyTeacherClassCalendarRx.setTeacherId(dzyUser.getId());
                        dzyTeacherClassCalendarRx.setCalendarId(id);
                        dzyTeacherClassCalendarRxMapper.insert(dzyTeacherClassCalendarRx);
                    }
                }
            }

            if (roleId.equals(DzyConstant.Role.PARENT)) {
                DzyParent dzyParent = new DzyParent();
                dzyParent.setInstitutionId(dzyInstitution.getId());
                dzyParent.setParentUserId(dzyUser.getId());
                // The parent's remark comes from the saved user, which took it from the DTO copy.
                dzyParent.setRemark(dzyUser.getRemark());
                dzyParentMapper.insert(dzyParent);
            }

            if (roleId.equals(DzyConstant.Role.STUDENT)) {
                Long count = dzyStudentMapper.selectCount(new TLambdaQueryWrapper<DzyStudent>()
                        .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyStudent::getInstitutionId, dzyInstitution.getId()));
                // Capacity check: with a studentCount of 50 and 50 undeleted students already
                // present, 50 >= 50 rejects the new student. It runs after the user row is saved
                // and relies on the rollback to undo that row.
                Validator.validateFalse(Math.toIntExact(count) >= dzyInstitution.getStudentCount(), "机构下的学生已满");
                Validator.validateNotNull(dto.getClassId(), "需要班级id");
                DzyStudent dzyStudent = new DzyStudent();
                dzyStudent.setInstitutionId(dzyInstitution.getId());
                dzyStudent.setSaleUserId(dzyInstitution.getSaleUserId());
                dzyStudent.setStudentUserId(dzyUser.getId());
                dzyStudent.setClassId(dto.getClassId());
                // The class name is stored as the DTO gives it; it is not looked up from classId.
                dzyStudent.setClassName(dto.getClassName());
                dzyStudent.setStartTime(dto.getStartTime());
                dzyStudent.setEndTime(dto.getEndTime());
                dzyStudentMapper.insert(dzyStudent);
            }
        }

        // Type 2 edits an existing user. Relation rows are replaced rather than diffed: every
        // current row is flagged as deleted and the submitted set is inserted again, so
        // resubmitting the same classes still creates fresh rows.
        if (StrUtil.isNotEmpty(dto.getId()) && ObjectUtil.equals(dto.getType(), 2)) {
            //班主任
            if (roleId.equals(DzyConstant.Role.CLASS_MANAGER)) {
                List<DzyClassMasterClassRx> dzyClassMasterClassRxes = dzyClassMasterClassRxMapper.selectList(new TLambdaQueryWrapper<DzyClassMasterClassRx>()
                        .eq(DzyClassMasterClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyClassMasterClassRx::getClassMasterId, dto.getId()));

                if (CollUtil.isNotEmpty(dzyClassMasterClassRxes)) {
                    for (DzyClassMasterClassRx cr : dzyClassMasterClassRxes) {
                        cr.setIsDeleted(DzyConstantConfig.IS_DELETED);
                        dzyClassMasterClassRxMapper.updateById(cr);
                    }
                }
                //增加对应的班级-老师联系
                if (CollUtil.isNotEmpty(dto.getClassIds())) {
                    for (String classId : dto.getClassIds()) {
                        DzyClassMasterClassRx dzyClassMasterClassRx = new DzyClassMasterClassRx();
                        dzyClassMasterClassRx.setClassId(classId);
                        // An empty or null classIds leaves the class manager with no active class
                        // links after the soft delete above.
                        dzyClassMasterClassRx.setClassMasterId(dto.getId());
                        dzyClassMasterClassRxMapper.insert(dzyClassMasterClassRx);
                    }
                }
            }
            //老师
            if (roleId.equals(DzyConstant.Role.TEACHER)) {
                // A teacher loses both the class links and the calendar links before the submitted
                // class list is inserted again, the same way as on creation.
                List<DzyTeacherClassRx> dzyTeacherClassRxes = dzyTeacherClassRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassRx>()
                        .eq(DzyTeacherClassRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyTeacherClassRx::getTeacherId, dto.getId()));

                if (CollUtil.isNotEmpty(dzyTeacherClassRxes)) {
                    for (DzyTeacherClassRx cr : dzyTeacherClassRxes) {
                        cr.setIsDeleted(DzyConstantConfig.IS_DELETED);
                        dzyTeacherClassRxMapper.updateById(cr);
                    }
                }
                List<DzyTeacherClassCalendarRx> dzyTeacherClassCalendarRxes = dzyTeacherClassCalendarRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                        .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyTeacherClassCalendarRx::getTeacherId, dto.getId()));

                if (CollUtil.isNotEmpty(dzyTeacherClassCalendarRxes)) {
                    for (DzyTeacherClassCalendarRx ccr : dzyTeacherClassCalendarRxes) {
                        ccr.setIsDeleted(DzyConstantConfig.IS_DELETED);
                        dzyTeacherClassCalendarRxMapper.updateById(ccr);
                    }
                }

                //增加对应的班级-老师联系
                Validator.validateNotNull(dto.getClassList(), "请选择班级日历");

                for (TeacherEditDTO editDTO : dto.getClassList()) {
                    DzyTeacherClassRx dzyTeacherClassRx = new DzyTeacherClassRx();
                    dzyTeacherClassRx.setClassId(editDTO.getClassId());
                    dzyTeacherClassRx.setTeacherId(dto.getId());
                    dzyTeacherClassRxMapper.insert(dzyTeacherClassRx);

                    Validator.validateNotNull(editDTO.getCalendarIds(), "请选择班级");

                    for (String id : editDTO.getCalendarIds()) {
                        DzyTeacherClassCalendarRx dzyTeacherClassCalendarRx = new DzyTeacherClassCalendarRx();
                        dzyTeacherClassCalendarRx.setClassId(editDTO.getClassId());
                        dzyTeacherClassCalendarRx.setTeacherId(dto.getId());
                        dzyTeacherClassCalendarRx.setCalendarId(id);
                        dzyTeacherClassCalendarRxMapper.insert(dzyTeacherClassCalendarRx);
                    }
                }
            }
            //学生
            if (roleId.equals(DzyConstant.Role.STUDENT)) {
                //DzyStudent
                DzyStudent dzyStudent = dzyStudentMapper.selectOne(new TLambdaQueryWrapper<DzyStudent>()
                        .eq(DzyStudent::getStudentUserId, dto.getId()));
                // The student row is looked up by user id alone, and the class is the one the DTO
                // assigns the student to.
                DzyClass dzyClass = dzyClassMapper.selectById(dto.getClassId());
                // Turning on either access flag (value 1) requires the target class to have a
                // courseMaterialsStatus other than 0. If neither flag is 1, the check is skipped.
                if (dto.getQuestionBankStatus() == 1 || dto.getOnlineCourseStatus() == 1) {
                    Validator.validateFalse(dzyClass.getCourseMaterialsStatus() == 0, "当前学生所在班级未开启课件资源");
                }
                dzyStudent.setQuestionBankStatus(dto.getQuestionBankStatus());
                dzyStudent.setOnlineCourseStatus(dto.getOnlineCourseStatus());
                dzyStudent.setClassId(dto.getClassId());
                dzyStudent.setClassName(dto.getClassName());
                dzyStudent.setStartTime(dto.getStartTime());
                dzyStudent.setEndTime(dto.getEndTime());
                dzyStudentMapper.updateById(dzyStudent);
            }
            //DzyUser
            DzyUser byId = this.getById(dto.getId());
            byId.setName(dto.getName());
            byId.setPhone(dto.getPhone());
            byId.setRemark(dto.getRemark());
            byId.setDisabled(dto.getDisabled());
            // Setting disabled to 1 also blanks the stored openid; any other value, or null,
            // leaves the openid as it is.
            if (ObjectUtil.isNotEmpty(dto.getDisabled()) && dto.getDisabled() == 1) {
                byId.setOpenid("");
            }
            this.updateById(byId);
        }

        if (StrUtil.isNotEmpty(dto.getId()) && ObjectUtil.equals(dto.getType(), 3)) {
            // Type 3 replaces only the password, hashing dto.getPassword() the same way as on
            // creation.
            DzyUser byId = this.getById(dto.getId());
            String passwdCreate = encryptConfig.passwdCreate(dto.getPassword(), "");
            byId.setPassword(passwdCreate);
            this.updateById(byId);
        }

        if (StrUtil.isNotEmpty(dto.getId()) && ObjectUtil.equals(dto.getType(), 4)) {
            // Type 4 changes only the disabled flag and clears the openid in the same way as type
            // 2.
            DzyUser byId = this.getById(dto.getId());
            byId.setDisabled(dto.getDisabled());
            if (ObjectUtil.isNotEmpty(dto.getDisabled()) && dto.getDisabled() == 1) {
                byId.setOpenid("");
            }
            this.updateById(byId);
        }

        if (StrUtil.isNotEmpty(dto.getId()) && ObjectUtil.equals(dto.getType(), 5)) {
            // Type 5 points a parent at a student. An existing undeleted parent row gets the new
            // student id and name; otherwise a new parent row is created in this institution.
            DzyParent dzyParent = dzyParentMapper.selectOne(new TLambdaQueryWrapper<DzyParent>()
                    .eq(DzyParent::getParentUserId, dto.getId())
                    .eq(DzyParent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));

            if (ObjectUtil.isNotEmpty(dzyParent)) {
                dzyParent.setStudentUserId(dto.getStudentUserId());
                dzyParent.setStudentUserName(dto.getStudentUserName());
                dzyParentMapper.updateById(dzyParent);
            } else {
                dzyParent = new DzyParent();
                dzyParent.setInstitutionId(dzyInstitution.getId());
                dzyParent.setParentUserId(dto.getId());
                dzyParent.setRemark(dto.getRemark());
                dzyParent.setStudentUserId(dto.getStudentUserId());
                dzyParent.setStudentUserName(dto.getStudentUserName());
                dzyParentMapper.insert(dzyParent);
            }
        }
    }

    @Override
    public InstitutionModelVo tj(String userId) {

        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.id", userId)
                .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                .orderByDesc("dc.create_time");
        List<String> classIds = dzyClassMapper.quantityCount(queryWrapper);

        // With no classes an empty InstitutionModelVo is returned before any student query, so no
        // query is ever built with an empty IN list.
        if (CollUtil.isEmpty(classIds)){
            return new InstitutionModelVo();
        }
        //班级学生数量
        QueryWrapper<DzyStudent> queryWrapper1 = new TQueryWrapper<DzyStudent>()
                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .in("class_id", classIds)
                .orderByDesc("create_time");
        List<ClassUserIdsVo> list = dzyStudentMapper.quantityCount(queryWrapper1);

        LambdaQueryWrapper<DzyStudent> queryWrapper3 = new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudent::getClassId, classIds)
                .eq(DzyStudent::getQuestionBankStatus, 1)
                ;
        Long questionCount = dzyStudentMapper.selectCount(queryWrapper3);

        LambdaQueryWrapper<DzyStudent> queryWrapper4 = new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudent::getClassId, classIds)
                .eq(DzyStudent::getOnlineCourseStatus, 1)
                ;
        Long contentCount = dzyStudentMapper.selectCount(queryWrapper4);


        InstitutionModelVo institutionModelVo = new InstitutionModelVo();
        institutionModelVo.setClassCount(classIds.size());
        institutionModelVo.setStudentCount(list.size());
        // Math.toIntExact throws ArithmeticException instead of truncating if a count exceeds the
        // int range.
        institutionModelVo.setQuestionCount(Math.toIntExact(questionCount));
        institutionModelVo.setContentCount(Math.toIntExact(contentCount));

        return institutionModelVo;
    }

    @Override
    public ClassCountVo campusCount(TokenBean tokenBean) {
        DzyInstitution dzyInstitution = this.userInstitutionId(tokenBean);

        ClassCountVo classCountVo = new ClassCountVo();

        Long classCount = dzyClassMapper.selectCount(new TLambdaQueryWrapper<DzyClass>()
                .eq(DzyClass::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                //生效时间
                .le(DzyClass::getEffectiveStartTime,DateUtil.date())
                .ge(DzyClass::getEffectiveEndTime,DateUtil.date())
                .eq(DzyClass::getInstitutionId, dzyInstitution.getId())
        );

        Long studentCount = dzyStudentMapper.selectCount(new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                //开启查看时间
                .le(DzyStudent::getStartTime,DateUtil.date())
                .ge(DzyStudent::getEndTime,DateUtil.date())

                .eq(DzyStudent::getInstitutionId, dzyInstitution.getId())
        );

        Long questionCount = dzyStudentMapper.selectCount(new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getQuestionBankStatus, 1)
                //开启查看时间
                .le(DzyStudent::getStartTime,DateUtil.date())
                .ge(DzyStudent::getEndTime,DateUtil.date())
                .eq(DzyStudent::getInstitutionId, dzyInstitution.getId()));

        Long onlineCount = dzyStudentMapper.selectCount(new TLambdaQueryWrapper<DzyStudent>()
                .eq(DzyStudent::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyStudent::getOnlineCourseStatus, 1)
                //开启查看时间
                .le(DzyStudent::getStartTime,DateUtil.date())
                .ge(DzyStudent::getEndTime,DateUtil.date())
                .eq(DzyStudent::getInstitutionId, dzyInstitution.getId()));

        classCountVo.setClassCount(Math.toIntExact(classCount));
        classCountVo.setStudentCount(Math.toIntExact(studentCount));
        classCountVo.setQuestionCount(Math.toIntExact(questionCount));
        classCountVo.setOnlineCount(Math.toIntExact(onlineCount));
        // questionSum carries the institution's student capacity, the same studentCount limit that
        // userEdit enforces when adding students.
        classCountVo.setQuestionSum(dzyInstitution.getStudentCount());
        return classCountVo;
    }

    @Override
    public DzyInstitution getInstitution(TokenBean tokenBean, String websiteDomain) {
        DzyUser byId = this.getById(tokenBean.getId());

        DzyInstitution dzyInstitution = dzyInstitutionMapper.selectById(byId.getInstitutionId());

        Validator.validateNotNull(dzyInstitution, "当前用户没有机构");

        if (StrUtil.isNotEmpty(websiteDomain)) {
            DzyInstitution domainInstitution = dzyInstitutionMapper.selectOne(new TLambdaQueryWrapper<DzyInstitution>()
                    .eq(DzyInstitution::getWebsiteDomain, websiteDomain)
                    .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
            Validator.validateNotNull(domainInstitution, "当前域名没有机构");
            if (!dzyInstitution.getId().equals(domainInstitution.getId())) {
                throw new ApiException(110, "登录失效");
            }
        }
        return dzyInstitution;
    }

    @Override
    public DzyInstitution domainInstitution(String websiteDomain) {

        DzyInstitution dzyInstitution = dzyInstitutionMapper.selectOne(new TLambdaQueryWrapper<DzyInstitution>()
                .eq(DzyInstitution::getWebsiteDomain, websiteDomain)
                .eq(DzyInstitution::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
        Validator.validateNotNull(dzyInstitution, "当前域名没有机构");

        return dzyInstitution;
    }

    @Override
    public List<RankVo> getRank(RankDTO dto) {
        // Only checks that the institution exists; its id is applied later as an optional filter
        // on du.institution_id.
        if (StrUtil.isNotEmpty(dto.getInstitutionId())) {
            DzyInstitution dzyInstitution = getDzyInstitutionMapper().selectById(dto.getInstitutionId());
            Validator.validateNotNull(dzyInstitution, "机构不存在");
        }

        List<DzySection> dzySections = dzySectionMapper.selectList(new TLambdaQueryWrapper<DzySection>()
                .eq(StrUtil.isNotEmpty(dto.getSectionId()), DzySection::getId, dto.getSectionId())
                .eq(StrUtil.isNotEmpty(dto.getChapterId()), DzySection::getChapterId, dto.getChapterId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectId()), DzySection::getSubjectId, dto.getSubjectId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentId()), DzySection::getSubjectParentId, dto.getSubjectParentId())
                .eq(StrUtil.isNotEmpty(dto.getSubjectParentsId()), DzySection::getSubjectParentsId, dto.getSubjectParentsId())
                .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .orderByDesc(DzySection::getCreateTime));

        if (CollUtil.isEmpty(dzySections)) {
            throw new ApiException("当前目录下面没有小节");
        }

        List<String> id = dzySections.stream().map(DzySection::getId).collect(Collectors.toList());

        // ge and le make both answer_time bounds inclusive, and the section filter always applies
        // because an empty section list has already thrown.
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .ge("dar.answer_time", dto.getStartTime())// 大于开始时间
                .le("dar.answer_time", dto.getEndTime())// 小于结束时间
                .in(CollUtil.isNotEmpty(id), "dar.section_id", id) //章节列表
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("ds.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("dar.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("dar.question_bank_type", 1)
                .in("ds.class_id", dto.getClassId())
                .eq("du.role_id", DzyConstant.Role.STUDENT)
                .eq(StrUtil.isNotEmpty(dto.getInstitutionId()), "du.institution_id", dto.getInstitutionId());

        //做题量
        if (dto.getType() == 1) {
            // last appends raw SQL after the WHERE clause, so the grouping and ordering live here.
            // Type 1 sorts by the count column and any other type by the zql column, both
            // descending; those names must match the columns the mapper's select produces.
            queryWrapper.last("GROUP BY dar.user_id order by count  desc");
            //正确量
        } else {
            queryWrapper.last("GROUP BY dar.user_id order by zql  desc");
        }

        return this.getBaseMapper().getRank(queryWrapper);
    }

    @Override
    public Page<MemberPageVo> studentPage(StudentPageDTO dto) {
        DzyInstitution dzyInstitution = new DzyInstitution();
        if (ObjectUtil.isEmpty(dto.getIsTeacher())) {
            dzyInstitution = getDzyInstitutionMapper().selectById(dto.getInstitutionId());
            Validator.validateNotNull(dzyInstitution, "机构不存在");
        }

        List<String> split = new ArrayList<>();
        // classId is a comma-separated list, so a,b becomes ds.class_id IN (a, b); an empty string
        // applies no class filter.
        if (StrUtil.isNotEmpty(dto.getClassId())) {
            split = StrUtil.split(dto.getClassId(), ",");
        }

        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.role_id", DzyConstant.Role.STUDENT)
                //所选班级
                .in(CollUtil.isNotEmpty(split), "ds.class_id", split)
                .eq(StrUtil.isNotEmpty(dzyInstitution.getId()), "du.institution_id", dzyInstitution.getId())
                .orderByDesc("du.create_time");
        // The DTO adds its own search conditions on name and account to the wrapper before
        // dto.pageObj() supplies the page for the mapper's paged query.
        dto.likeColumns(queryWrapper, "du.name", "du.account");

        return this.getBaseMapper().studentPage(dto.pageObj(), queryWrapper);
    }

    @Override
    public Page<MemberPageVo> parentPage(ParentPageDTO dto) {
        DzyInstitution dzyInstitution = getDzyInstitutionMapper().selectById(dto.getInstitutionId());
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        List<String> split = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getClassId())) {
            split = StrUtil.split(dto.getClassId(), ",");
        }

        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.role_id", DzyConstant.Role.PARENT)
                //所选班级
                .in(CollUtil.isNotEmpty(split), "ds.class_id", split)
                .eq("du.institution_id", dzyInstitution.getId())
                .orderByDesc("du.create_time");


        return this.getBaseMapper().parentPage(dto.pageObj(), queryWrapper);
    }

    @Override
    public void editUser(DzyUserInfoEditDTO dto, String userId) {
        DzyUser user = BeanUtil.copyProperties(dto, DzyUser.class);
        user.setId(userId);
        // A non-empty password is hashed before storing. An empty one is nulled rather than
        // hashed, so updateById, under MyBatis-Plus's default null-skipping field strategy, leaves
        // the stored password unchanged.
        if (StrUtil.isNotEmpty(user.getPassword())) {
            user.setPassword(encryptConfig.passwdCreate(user.getPassword(), ""));
        } else {
            user.setPassword(null);
        }
        this.updateById(user);
    }

    @Override
    public JrInstitutionModelVo jrTj(String userId) {
        DzyUser byId = this.getById(userId);
        String institutionId = byId.getInstitutionId();
        //institutionId是否为空，如果为空说明还没加入机构
        if (StrUtil.isEmpty(institutionId)) {
            return new JrInstitutionModelVo();
        }
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.id", userId)
                .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                .orderByDesc("dc.create_time");
        // Uses the same class-id join as tj, so both dashboards see the same classes for a
        // manager.
        List<String> classIds = dzyClassMapper.quantityCount(queryWrapper);
        if (CollUtil.isEmpty(classIds)){
            return new JrInstitutionModelVo();
        }
        //班级学生数量
        QueryWrapper<DzyStudent> queryWrapper1 = new TQueryWrapper<DzyStudent>()
                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .in("class_id", classIds)
                .orderByDesc("create_time");
        List<ClassUserIdsVo> list = dzyStudentMapper.quantityCount(queryWrapper1);
        // Student user ids drive the four download counts below; an empty list short-circuits each
        // of them to 0 without querying.
        List<String> studentIds = list.stream().map(ClassUserIdsVo::getUserId).collect(Collectors.toList());


        JrInstitutionModelVo institutionModelVo = new JrInstitutionModelVo();

        LambdaQueryWrapper<DzyTeacherClassRx> queryWrapper5 = new TLambdaQueryWrapper<DzyTeacherClassRx>()
                .eq(DzyTeacherClassRx::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyTeacherClassRx::getClassId,classIds);
        // All undeleted teacher links to the manager's classes. The teacher query that follows
        // runs only when this list is non-empty, so its IN list is never empty.
        List<DzyTeacherClassRx> dzyTeacherRxs = dzyTeacherClassRxMapper.selectList(queryWrapper5);
        //获取老师ids

        List<DzyTeacher> dzyTeachers = dzyTeacherRxs.isEmpty() ? new ArrayList<>() : dzyTeacherMapper.selectList(new TLambdaQueryWrapper<DzyTeacher>()
                .eq(DzyTeacher::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyTeacher::getTeacherUserId,dzyTeacherRxs.stream().map(DzyTeacherClassRx::getTeacherId).collect(Collectors.toList())));
        if (CollUtil.isNotEmpty(dzyTeachers)) {

            //老师ids
            List<String> teacherIds = dzyTeachers.stream().map(DzyTeacher::getTeacherUserId).collect(Collectors.toList());

            // Calendar links are read for these teachers across all of their classes, not only the
            // manager's classes.
            List<DzyTeacherClassCalendarRx> dzyTeacherClassCalendarRxes = dzyTeacherClassCalendarRxMapper.selectList(new TLambdaQueryWrapper<DzyTeacherClassCalendarRx>()
                    .eq(DzyTeacherClassCalendarRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyTeacherClassCalendarRx::getTeacherId, teacherIds));
            if (CollUtil.isNotEmpty(dzyTeacherClassCalendarRxes)) {

                // Null and empty calendar ids are dropped and duplicates removed before they
                // filter courses.
                List<String> calendarIds = dzyTeacherClassCalendarRxes.stream()
                        .map(DzyTeacherClassCalendarRx::getCalendarId)
                        .filter(Objects::nonNull)
                        .filter(id -> !id.isEmpty())
                        .distinct()
                        .collect(Collectors.toList());

                //日历昨日课程数量
                Long ztCourseCount = dzyCourseMapper.selectCount(new TLambdaQueryWrapper<DzyCourse>()
                        .between(DzyCourse::getFinishedTime, DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)), DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1)))
                        .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCompleteStatus, 1)
                        .in(DzyCourse::getCalendarId, calendarIds));
                // Yesterday is the whole previous calendar day: at 10:00 on some day, the between
                // spans the day before from 00:00:00 to 23:59:59.999 (hutool's endOfDay), counting
                // courses with completeStatus 1.
                institutionModelVo.setZtCourseCount(Math.toIntExact(ztCourseCount));

                //今日完成课程
                List<DzyCourse> dzyCourses = dzyCourseMapper.selectList(new TLambdaQueryWrapper<DzyCourse>()
                        .between(DzyCourse::getFinishedTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
                        .eq(DzyCourse::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyCourse::getCompleteStatus, 1)
                        .in(DzyCourse::getCalendarId, calendarIds));
                //日历课程数量
                institutionModelVo.setCourseCount(dzyCourses.size());

                // Only today's completed courses, not yesterday's, feed the content-link lookup.
                if (CollUtil.isNotEmpty(dzyCourses)) {
                    //课程ids
                    List<String> coursesIds = dzyCourses.stream().map(DzyCourse::getId).collect(Collectors.toList());

                    //课程知识点数量
                    List<DzyCourseContentRx> listRX = dzyCourseContentRxMapper.selectList(new LambdaQueryWrapper<DzyCourseContentRx>()
                            .in(DzyCourseContentRx::getCourseId, coursesIds)
                            .eq(DzyCourseContentRx::getSystemized, DzyConstantConfig.IS_NOT_SYSTEMIZED)
                            .eq(DzyCourseContentRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED));
                    // The knowledge-point count is set only when at least one non-systemized,
                    // undeleted content link exists. It adds the course count to the link count,
                    // so 3 courses with 5 links give 8.
                    if (CollUtil.isNotEmpty(listRX)) {
                        //日历知识点数量
                        institutionModelVo.setZsdCount(dzyCourses.size() + listRX.size());
                    }
                }
            }

        }

        //试题下载数量
        Long questionDlCount = studentIds.isEmpty() ? 0L : dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
                .eq(DzyStudentVisitResource::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudentVisitResource::getStudentUserId, studentIds)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION));
        //课程下载数量
        Long contentDlCount = studentIds.isEmpty() ? 0L : dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
                .eq(DzyStudentVisitResource::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudentVisitResource::getStudentUserId, studentIds)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS));
        //今日下载试题
        institutionModelVo.setQuestionDlCount(Math.toIntExact(questionDlCount));
        //今日下载课件
        institutionModelVo.setContentDlCount(Math.toIntExact(contentDlCount));
        //昨日下载试题
        Long ztQuestionDlCount = studentIds.isEmpty() ? 0L : dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)), DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1)))
                .eq(DzyStudentVisitResource::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudentVisitResource::getStudentUserId, studentIds)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_QUESTION));
        // Each of the four download counts pairs a day window (today or yesterday) with a resource
        // type constant for questions or online classes, restricted to this manager's students.
        Long ztContentDlCount = studentIds.isEmpty() ? 0L : dzyStudentVisitResourceMapper.selectCount(new TLambdaQueryWrapper<DzyStudentVisitResource>()
                .between(DzyStudentVisitResource::getCreateTime, DateUtil.beginOfDay(DateUtil.offsetDay(DateUtil.date(), -1)), DateUtil.endOfDay(DateUtil.offsetDay(DateUtil.date(), -1)))
                .eq(DzyStudentVisitResource::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .in(DzyStudentVisitResource::getStudentUserId, studentIds)
                .eq(DzyStudentVisitResource::getType, DzyConstantConfig.STUDENT_VISIT_RESOURCE_TYPE_ONLINE_CLASS));
        institutionModelVo.setZtQuestionDlCount(Math.toIntExact(ztQuestionDlCount));
        institutionModelVo.setZtContentDlCount(Math.toIntExact(ztContentDlCount));
        //创建已完成试卷数量
        List<DzyExam> dzyExams = dzyExamMapper.selectList(new TLambdaQueryWrapper<DzyExam>()
                .between(DzyExam::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
                .eq(DzyExam::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getInstitutionId, institutionId)
                .eq(DzyExam::getExamType, 1));
        // Exams created today in this institution with examType 1 count only if they are linked to
        // one of the manager's classes. questionCount is the number of undeleted question links
        // across the distinct linked exam ids, so an exam linked to two classes is counted once.
        if (CollUtil.isNotEmpty(dzyExams)) {
            List<DzyClassExamRx> dzyClassExamRxs = dzyClassExamRxMapper.selectList(new TLambdaQueryWrapper<DzyClassExamRx>()
                    .eq(DzyClassExamRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyClassExamRx::getExamId, dzyExams.stream().map(DzyExam::getId).collect(Collectors.toList()))
                    .in(DzyClassExamRx::getClassId, classIds)
            );
            if (CollUtil.isNotEmpty(dzyClassExamRxs)) {
                List<String> examsIds = dzyClassExamRxs.stream().map(DzyClassExamRx::getExamId).distinct().collect(Collectors.toList());
                Long questionCount = dzyExamQuestionRxMapper.selectCount(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                        .eq(DzyExamQuestionRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .in(DzyExamQuestionRx::getExamId, examsIds)
                );

                institutionModelVo.setQuestionCount(Math.toIntExact(questionCount));
            }


        }

        //日历组下发试卷数量
        List<DzyExam> sentExams = dzyExamMapper.selectList(new TLambdaQueryWrapper<DzyExam>()
                .between(DzyExam::getCreateTime, DateUtil.beginOfDay(DateUtil.date()), DateUtil.endOfDay(DateUtil.date()))
                .eq(DzyExam::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                .eq(DzyExam::getInstitutionId, institutionId)
                .eq(DzyExam::getSendStatus, 1)
                .eq(DzyExam::getExamType, 1));
        // Same computation as above, limited to exams with sendStatus 1 and stored as
        // xfQuestionCount.
        if (CollUtil.isNotEmpty(sentExams)) {
            List<DzyClassExamRx> dzyClassExamRxs = dzyClassExamRxMapper.selectList(new TLambdaQueryWrapper<DzyClassExamRx>()
                    .eq(DzyClassExamRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .in(DzyClassExamRx::getExamId, sentExams.stream().map(DzyExam::getId).collect(Collectors.toList()))
                    .in(DzyClassExamRx::getClassId, classIds)
            );
            if (CollUtil.isNotEmpty(dzyClassExamRxs)) {
                List<String> examsIds = dzyClassExamRxs.stream().map(DzyClassExamRx::getExamId).distinct().collect(Collectors.toList());
                Long questionCount = dzyExamQuestionRxMapper.selectCount(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                        .eq(DzyExamQuestionRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .in(DzyExamQuestionRx::getExamId, examsIds)
                );

                institutionModelVo.setXfQuestionCount(Math.toIntExact(questionCount));
            }
        }
        return institutionModelVo;
    }

    @Override
    public List<VCompletedStats> tu(String id) {

        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.id", id)
                .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                .orderByAsc("dc.create_time");
        List<String> classIds = dzyClassMapper.quantityCount(queryWrapper);
        if (CollUtil.isEmpty(classIds)){
            return new ArrayList<>();
        }

        return vCourseCompleteMapper.tu(new QueryWrapper<VCourseComplete>()
                .in("v.class_id",classIds)
                .isNotNull("v.finish_time")
                .groupBy("v.institution_id", "cast(v.finish_time as date)")
                .orderByAsc("v.institution_id", "finish_date"));
    }

    /**
     * Plain accessors for the injected collaborators; getRank, studentPage and parentPage read the
     * institution mapper through this getter rather than the field.
     */
    public DzyInstitutionMapper getDzyInstitutionMapper() {
        return dzyInstitutionMapper;
    }

    public EncryptConfig getEncryptConfig() {
        return encryptConfig;
    }

    public DzyParentMapper getDzyParentMapper() {
        return dzyParentMapper;
    }

    public DzyStudentMapper getDzyStudentMapper() {
        return dzyStudentMapper;
    }

    public DzyClassMasterClassRxMapper getDzyClassMasterClassRxMapper() {
        return dzyClassMasterClassRxMapper;
    }

    public DzyTeacherClassRxMapper getDzyTeacherClassRxMapper() {
        return dzyTeacherClassRxMapper;
    }

    public DzyClassMapper getDzyClassMapper() {
        return dzyClassMapper;
    }

    public DzyTeacherClassCalendarRxMapper getDzyTeacherClassCalendarRxMapper() {
        return dzyTeacherClassCalendarRxMapper;
    }
}
