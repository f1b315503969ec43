/*
 * Entity for one row of dzy_comment_read, tracking read state per recipient: each row pairs a
 * comment id with one reader user id, so a comment with several recipients has several rows.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName(value = "dzy_comment_read")
public class DzyCommentRead extends DaoBase implements Serializable {

    /**
     * Marked exist = false so this constant is not mapped as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 评论id
     */
    @TableField("comment_id")
    private String commentId;

    /**
     * 评论接收人用户id
     */
    @TableField("reader_user_id")
    private String readerUserId;

    /**
     * 未读/已读状态：0：未读 ;1：已读
     */
    @TableField("read_status")
    private Integer readStatus;

    /**
     * 已读时间
     */
    @TableField("read_time")
    private Date readTime;


}
