/*
 * Declares the teacher-group web controller for /manager/teacher/yj under role yj; it has no
 * handler methods.
 */
package com.velvavia.dzy.controller.manager.teacher;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/teacher/yj")
@RoleAuthority(value = "yj", group = "teacher", platform = "web")
public class TeacherYjController {

}
