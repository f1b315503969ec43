package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyChapter;

/**
 * <p>
 * 章表 服务类
 * </p>
 *
 */
public interface DzyChapterService extends IService<DzyChapter> {

}
