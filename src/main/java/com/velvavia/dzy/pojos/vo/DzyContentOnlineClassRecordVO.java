/*
 * Flat holder that joins a content item's section, content and attachment fields with one record's
 * completion and read state and the creator's id and name; Lombok @Data generates the accessors.
 */
package com.velvavia.dzy.pojos.vo;

import lombok.Data;

import java.util.Date;

@Data
public class DzyContentOnlineClassRecordVO {
    private String contentId;
    private String sectionId;
    private String sectionName;

    private String contentName;
    private String remark;
    private Integer contentType;
    private String data;
    private Integer dataType;

    private String attachment;
    private Integer viewCount;

    /**
     * Record fields: status values are plain Integers, and nothing here limits their range or ties
     * a status to its time.
     */
    private String recordId;
    private Integer completeStatus;
    private Date completeTime;
    private Integer readStatus;
    private Date readTime;
    private Date playTime;
    private Date totalTime;


    private String creatorUserId;
    private String creatorUserName;

}
