package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyChapterMapper;
import com.velvavia.dzy.pojos.dao.DzyChapter;
import com.velvavia.dzy.service.intf.DzyChapterService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 章节表 服务实现类
 * </p>
 *
 */
@Service
public class DzyChapterServiceImpl extends ServiceImpl<DzyChapterMapper, DzyChapter> implements DzyChapterService {

}
