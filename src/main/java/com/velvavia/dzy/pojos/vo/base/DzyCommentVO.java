package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyComment;
import lombok.Data;

/**
 * 评论
 */
@Data
public class DzyCommentVO extends DzyComment {

    /**
     * 评论人名称
     */
    private String commentUserName;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 机构名称
     */
    private String institutionName;
}
