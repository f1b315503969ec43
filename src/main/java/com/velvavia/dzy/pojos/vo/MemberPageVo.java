/*
 * User record from DzyUser, plus the member's class ids, three purchase flags, one class's id,
 * name and start and end times, a student name and a class list.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.TeacherEditDTO;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class MemberPageVo extends DzyUser {
    /** 会员所在班级id */
    private List<String> classIds;
    /**
     * 是否购买教材
     */
    private Integer courseMaterialsStatus;

    /**
     * 是否购买题库
     */
    private Integer questionBankStatus;

    /**
     * 是否购买网课
     */
    private Integer onlineCourseStatus;

    /** 班级id */
    private String classId;

    /** 班级名字 */
    private String className;

    /** 班级在线时间 */
    private Date startTime;

    /**
     * 班级下线时间
     */
    private Date endTime;

    /**
     * 学生名称
     */
    private String studentUserName;

    /**
     * Class entries are typed as TeacherEditDTO, separate from the single classId and className
     * above.
     */
    private List<TeacherEditDTO> classList;
}
