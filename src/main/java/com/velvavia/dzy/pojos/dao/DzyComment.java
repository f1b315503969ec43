/*
 * Entity for one row of dzy_comment. The subject is identified by targetId read together with
 * targetType, so the same id column can point at a course, content or another comment. The
 * commenter, the sponsor and the reply-to user ids are stored as separate columns.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName(value = "dzy_comment")
public class DzyComment extends DaoBase implements Serializable {

    /**
     * Marked exist = false so this constant is not mapped as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 目标的id
     */
    @TableField("target_id")
    private String targetId;

    /**
     * 目标的类型，课程，内容，评论或其他
     */
    @TableField("target_type")
    private Integer targetType;

    /**
     * 评论者用户id
     */
    @TableField("comment_user_id")
    private String commentUserId;

    /**
     * 发起所有人用户id
     */
    @TableField("sponsor_user_id")
    private String sponsorUserId;

    /**
     * 回复至用户id
     */
    @TableField("reply_user_id")
    private String replyUserId;

    /**
     * 评论内容
     */
    @TableField("comment_content")
    private String commentContent;

    /**
     * 评论类型
     */
    @TableField("comment_type")
    private Integer commentType;

    /**
     * 评论审核状态 ,0：未审核，1：审核通过，2：审核不通过
     */
    @TableField("approval_status")
    private Integer approvalStatus;

    /**
     * 是否匿名
     */
    @TableField("anonymous")
    private Integer anonymous;


}
