package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzySection;
import lombok.Data;

/**
 * 知识点(小节)
 */
@Data
public class DzySectionVO extends DzySection {

    /**
     * 内容数量
     */
    private Integer count;

    /**
     * 题目数量
     */
    private Integer questionCount;

    /**
     * 关联的体系化知识点路径
     */
    private String glName;
}
