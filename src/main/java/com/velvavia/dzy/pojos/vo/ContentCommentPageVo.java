package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyComment;
import lombok.Data;

/**
 * 内容评论分页数据：评论及评论人信息
 */
@Data
public class ContentCommentPageVo extends DzyComment {

    /**
     * 评论人名称
     */
    private String commentUserName;

    /**
     * 评论人所属机构名称
     */
    private String institutionName;

    /**
     * 评论人所在班级名称
     */
    private String className;
}
