/*
 * Maps a dzy_class_calendar_rx row, which links a class to a schedule along with the start date
 * and schedule name the class uses, as a MyBatis-Plus entity with Lombok-generated accessors and
 * equality.
 */
package com.velvavia.dzy.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * Because of callSuper = false, equals and hashCode use only the five instance fields below and
 * not DaoBase's.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("dzy_class_calendar_rx")
public class DzyClassCalendarRx extends DaoBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;

    /**
     * 排期id
     */
    @TableField("calendar_id")
    private String calendarId;

    /**
     * 开始时间
     */
    @TableField("start_date")
    private Date startDate;

    /**
     * 班级选用的排期名称
     */
    @TableField("calendar_name")
    private String calendarName;

    /**
     * 源排期id
     */
    @TableField("source_id")
    private String sourceId;


}
