package com.velvavia.dzy.controller.manager.teacher;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: TeacherClass
 */
@RestController
@RequestMapping("/manager/teacher/class")
@RoleAuthority(group = "teacher",value = "class",platform = "web")
public class TeacherClassController {

}
