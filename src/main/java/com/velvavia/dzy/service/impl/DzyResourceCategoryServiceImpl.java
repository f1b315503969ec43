package com.velvavia.dzy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.mapper.DzyResourceCategoryMapper;
import com.velvavia.dzy.pojos.dao.DzyResourceCategory;
import com.velvavia.dzy.service.intf.DzyResourceCategoryService;

import org.springframework.stereotype.Service;

/**
 * 资源类别service实现
 */
@Service
public class DzyResourceCategoryServiceImpl extends ServiceImpl<DzyResourceCategoryMapper, DzyResourceCategory> implements DzyResourceCategoryService {
}
