/*
 * Maps one row of dzy_online_class_record through MyBatis-Plus, tracking a single user's progress
 * on a single online course item: a completion flag and time, a read flag for the text content and
 * its time, plus play time and total time. Lombok's @Data generates the accessors and equality.
 * Play time and total time are typed as java.util.Date, not as counts of seconds.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 在线课程记录表
 * </p>
 */
@TableName("dzy_online_class_record")
@Data
public class DzyOnlineClassRecord extends DaoBase implements Serializable {
    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;
    /**
     * 在线课程id
     */
    @TableField("content_id")
    private String contentId;
    /**
     * 课程完成状态
     */
    @TableField("complete_status")
    private Integer completeStatus;
    /**
     * 课程完成时间
     */
    @TableField("complete_time")
    private Date completeTime;
    /**
     * 课程文字内容已读状态
     */
    @TableField("read_status")
    private Integer readStatus;
    /**
     * 已读时间
     */
    @TableField("read_time")
    private Date readTime;
    /**
     * 播放时间
     */
    @TableField("play_time")
    private Date playTime;
    /**
     * 总时间
     */
    @TableField("total_time")
    private Date totalTime;

    /**
     * Has no table column, and the fixed version keeps serialized records readable across field
     * changes.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
