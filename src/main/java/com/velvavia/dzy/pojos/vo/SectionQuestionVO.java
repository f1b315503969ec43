package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.vo.base.DzyQuestionVO;
import lombok.Data;

import java.util.List;

/**
 * 知识点(平铺的树形结构)及其示例题目
 */
@Data
public class SectionQuestionVO extends KnowledgeVO {

    /**
     * 示例题目
     */
    private List<DzyQuestionVO> questions;
}
