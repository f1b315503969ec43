package com.velvavia.dzy.pojos.vo.user;

import lombok.Data;

/**
 * 班级学生
 */
@Data
public class ClassUserIdsVo {

    /**
     * 学生用户id
     */
    private String userId;
}
