/*
 * Resolves who the current user is and what they may use, working from token data and several
 * service lookups. A parent is mapped to the single child id stored on the parent row, and a
 * student is checked against on/off flags for online courses and the question bank. getUserInfo
 * builds a role-specific profile, and getSubjectParentId follows the chain student, class,
 * class-calendar links, calendars, parent-subject ids. Every check goes through Hutool Validator,
 * which throws an exception carrying the given message, so each method either returns a value or
 * aborts at the first failed rule.
 */
package com.velvavia.dzy.service.impl;

import static cn.hutool.core.lang.Validator.validateNotEmpty;
import static cn.hutool.core.lang.Validator.validateNotNull;
import static cn.hutool.core.lang.Validator.validateTrue;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyParent;
import com.velvavia.dzy.pojos.dao.DzyStudent;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.vo.base.DzyInstitutionVO;
import com.velvavia.dzy.pojos.vo.base.DzyParentVO;
import com.velvavia.dzy.pojos.vo.base.DzyStudentVO;
import com.velvavia.dzy.pojos.vo.base.DzyUserVO;
import com.velvavia.dzy.service.intf.DzyCalendarService;
import com.velvavia.dzy.service.intf.DzyClassCalendarRxService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 用户信息
 */
@Service
public class DzyUserInfoService {

    @Resource
    DzyUserServiceImpl dzyUserService;

    @Resource
    DzyParentServiceImpl dzyParentService;

    @Resource
    DzyStudentServiceImpl dzyStudentService;

    @Resource
    DzyInstitutionServiceImpl dzyInstitutionService;

    @Autowired
    private DzyClassCalendarRxService dzyClassCalendarRxService;

    @Autowired
    private DzyCalendarService dzyCalendarService;

    /**
     * Mapper queried directly to confirm that the parent-subject ids taken from calendars exist.
     */
    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;

    //根据家长id获取孩子id
    public String getChildUserId(String parentUserId) {
        // validateNotEmpty rejects both null and the empty string before any lookup runs.
        validateNotEmpty(parentUserId, "parentUserId不能为空");

        //查询家长
        DzyParent dzyParent = dzyParentService.getOneByColumn("parent_user_id", parentUserId);
        validateNotNull(dzyParent, "家长不存在");

        //查询孩子
        validateNotEmpty(dzyParent.getStudentUserId(), "孩子不存在");

        // A parent row holds exactly one student user id, so each parent resolves to a single
        // child.
        return dzyParent.getStudentUserId();
    }

    //根据家长id 获取孩子信息
    public DzyUser getChildUser(String parentUserId) {
        validateNotEmpty(parentUserId, "parentUserId不能为空");

        //查询家长
        DzyParent dzyParent = dzyParentService.getOneByColumn("parent_user_id", parentUserId);
        validateNotNull(dzyParent, "家长不存在");

        //查询孩子
        validateNotEmpty(dzyParent.getStudentUserId(), "孩子不存在");
        String studentUserId = dzyParent.getStudentUserId();

        //查询用户信息
        return dzyUserService.getById(studentUserId);
    }

    //根据用户id获取所在的机构id
    public String getInstitutionId(String userId) {
        validateNotEmpty(userId, "userId不能为空");

        //查询用户
        DzyUser dzyUser = dzyUserService.getById(userId);
        // Both the user and its institution id must be present; an existing user without an
        // institution fails with the second message.
        validateNotNull(dzyUser, "用户不存在");
        validateNotEmpty(dzyUser.getInstitutionId(), "机构不存在");

        return dzyUser.getInstitutionId();
    }

    //验证用户在线课是否可用
    public void onlineClassValidate(String userId) {
        validateNotEmpty(userId, "userId不能为空");

        //查询用户
        DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", userId);
        validateNotNull(student, "用户不存在");

        // The null check must come before the comparison, because onlineCourseStatus == 1 unboxes
        // the Integer and would throw on null; only the value 1 passes.
        Integer onlineCourseStatus = student.getOnlineCourseStatus();
        validateNotNull(onlineCourseStatus, "网课不可用");

        validateTrue(onlineCourseStatus == 1, "网课不可用");
    }

    //验证用户的题库是否可用
    public void questionBankValidate(String userId) {
        validateNotEmpty(userId, "userId不能为空");

        //查询用户
        DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", userId);
        validateNotNull(student, "用户不存在");

        // Same rule as the online-course check: the flag must be non-null and exactly 1, so values
        // such as 0 or 2 are rejected.
        Integer questionBankStatus = student.getQuestionBankStatus();
        validateNotNull(questionBankStatus, "题库不可用");

        validateTrue(questionBankStatus == 1, "题库不可用");
    }

    /**
     * 获取当前用户信息
     */
    public DzyUserVO getUserInfo(TokenBean tokenBean) {
        validateNotNull(tokenBean, "未获取到用户信息");

        //获取用户基本信息
        DzyUser user = dzyUserService.getById(tokenBean.getId());
        validateNotNull(user, "用户不存在");
        DzyUserVO userVo = BeanUtil.copyProperties(user, DzyUserVO.class);

        //获取用户的角色ID
        String roleId = tokenBean.getRoleId();
        // roleId is guaranteed non-null past this check, so the equals calls below cannot fail on
        // it.
        validateNotEmpty(roleId, "未获取到角色信息");

        // The institution is attached for every role before branching, using the institution id
        // taken from the user row.
        DzyInstitution institution = dzyInstitutionService.getById(user.getInstitutionId());
        userVo.setInstitutionInfo(BeanUtil.copyProperties(institution, DzyInstitutionVO.class));

        // Only the student and parent roles are accepted; any other role id ends in an
        // ApiException after the base profile and institution have already been loaded.
        if (roleId.equals(DzyConstant.Role.STUDENT)) {
            //角色为学生
            //获取学生信息
            DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", user.getId());
            validateNotNull(student, "用户ID有误");
            DzyStudentVO studentVo = BeanUtil.copyProperties(student, DzyStudentVO.class);
            // The display name is taken from the user row and copied onto the student view.
            studentVo.setName(user.getName());

            userVo.setStudent(studentVo);
            userVo.setIsStudent(1);

        } else if (roleId.equals(DzyConstant.Role.PARENT)) {
            //角色为家长
            //获取家长数据
            DzyParent parent = dzyParentService.getOneByColumn("parent_user_id", user.getId());
            validateNotNull(parent, "家长不存在");

            userVo.setParent(BeanUtil.copyProperties(parent, DzyParentVO.class));
            // A parent profile also carries the child's student data, so isParent is set to 1
            // while the student field is filled with the child, not the caller.
            userVo.setIsParent(1);

            //获取家长所对应的孩子
            String studentUserId = parent.getStudentUserId();
            validateNotEmpty(studentUserId, "未绑定孩子");

            DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", studentUserId);
            validateNotNull(student, "未找到孩子");
            DzyStudentVO studentVo = BeanUtil.copyProperties(student, DzyStudentVO.class);

            // The child's name comes from the child's own user row, which therefore has to exist
            // in addition to the student row.
            DzyUser studentUser = dzyUserService.getById(studentUserId);
            validateNotNull(studentUser, "未找到孩子");
            studentVo.setName(studentUser.getName());
            userVo.setStudent(studentVo);

        } else {
            //异常角色
            throw new ApiException("用户信息错误");
        }

        return userVo;
    }

    /**
     * 获取当前学生ID
     */
    public String getStudentUserId(TokenBean tokenBean) {
        validateNotNull(tokenBean, "未获取到用户信息");

        //获取用户的角色ID
        String roleId = tokenBean.getRoleId();
        validateNotEmpty(roleId, "未获取到角色信息");

        // For a student the token id is already the student id; for a parent it is resolved
        // through getChildUserId, which repeats its own parent and child checks.
        if (roleId.equals(DzyConstant.Role.STUDENT)) {
            return tokenBean.getId();
        } else if (roleId.equals(DzyConstant.Role.PARENT)) {
            return getChildUserId(tokenBean.getId());
        } else {
            //异常角色
            throw new ApiException("用户信息错误");
        }
    }

    /**
     * 获取学生所属父科目id
     */
    public List<String> getSubjectParentId(String studentUserId) {

        //获取学生信息
        DzyStudent student = dzyStudentService.getOneByColumn("student_user_id", studentUserId);
        // The student must have a class, and that class must have at least one undeleted calendar
        // link, before any subject can be found.
        validateNotNull(student, "学生不存在");

        //班级信息
        String classId = student.getClassId();
        validateNotEmpty(classId, "请先分配班级");

        //获取日历id
        List<DzyClassCalendarRx> classCalendarRx = dzyClassCalendarRxService.list(
                new QueryWrapper<DzyClassCalendarRx>()
                        .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                        .eq("class_id", classId)
        );
        validateTrue(CollUtil.isNotEmpty(classCalendarRx), "请先分配日历");

        //查询日历信息
        List<DzyCalendar> calendarList = dzyCalendarService.listByIds(
                classCalendarRx.stream()
                        .map(DzyClassCalendarRx::getCalendarId)
                        .collect(Collectors.toList())
        );
        validateNotNull(calendarList, "请先分配日历");

        //父科目id
        List<String> subjectParentIdList = calendarList.stream()
                .map(DzyCalendar::getSubjectParentId)
                .collect(Collectors.toList());

        validateNotNull(subjectParentIdList, "请先分配父科目");

        //检查对应父科目在父科目数据中是否存在
        List<DzySubjectParents> records = dzySubjectParentsMapper.selectList(
                new TLambdaQueryWrapper<DzySubjectParents>()
                        .in(DzySubjectParents::getId, subjectParentIdList)
        );

        // The check fails only when none of the ids exist; for example, with ids [A, B] and only A
        // stored, one record matches and [A, B] is still returned unchanged.
        if (CollUtil.isEmpty(records)) {
            throw new ApiException("当前教师所在的班级的日历的父科目不正确");
        }

        return subjectParentIdList;
    }
}
