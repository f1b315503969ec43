package com.velvavia.dzy.pojos.dto.base;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 内容
 */
@Data
public class DzyContentDTO {

    /**
     * ID
     */
    private String id;

    /**
     * 机构id
     */
    private String institutionId;

    /**
     * 名称
     */
    private String name;

    /**
     * 小节id
     */
    private String sectionId;

    /**
     * 内容类型：1上课文件，2网课，3知识点视频
     */
    @NotNull(message = "内容类型不能为空")
    private Integer contentType;

    /**
     * 内容数据
     */
    private String data;

    /**
     * 关联资源ID集合
     */
    private List<String> resourceIdList;

}
