package com.velvavia.dzy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.dzy.pojos.dao.DzyChapter;

/**
 * <p>
 * 章表 Mapper 接口
 * </p>
 *
 */
public interface DzyChapterMapper extends BaseMapper<DzyChapter> {

}
