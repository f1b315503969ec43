package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.mapper.DzySyntheticCopyMapper;
import com.velvavia.dzy.mapper.DzySyntheticMapper;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.dao.DzySyntheticCopy;
import com.velvavia.dzy.pojos.dto.AdvanceAddDTO;
import com.velvavia.dzy.service.intf.DzySyntheticCopyService;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 小题截图 服务实现类
 * </p>
 *
 */
@Service
public class DzySyntheticCopyServiceImpl extends ServiceImpl<DzySyntheticCopyMapper, DzySyntheticCopy> implements DzySyntheticCopyService {

    @Resource
    DzySyntheticMapper dzySyntheticMapper;

    /**
     * Records the reviewer's id, name and time on every listed copy. State 1 also inserts the copy
     * into the question table as a new DzySynthetic and stores 1. Any other state stores 2,
     * meaning rejected. A missing copy fails the whole batch, and the copies handled before it
     * keep none of their changes.
     */
    @Override
    @Transactional
    public void advanceAdd(AdvanceAddDTO dto, TokenBean bean) {

        for (String id : dto.getId()) {
            DzySyntheticCopy byId = getById(id);
            Validator.validateNotNull(byId, "综合题不存在或已删除");
            byId.setSpUserId(bean.getId());
            byId.setSpUserName(bean.getExtra());
            byId.setSpTime(DateUtil.date());
            if(dto.getSpState() == 1) {
                //建议入小题库
                DzySynthetic dzySynthetic = BeanUtil.copyProperties(byId, DzySynthetic.class);
                dzySyntheticMapper.insert(dzySynthetic);
                byId.setSpState(1);
            }else {
                //驳回
                byId.setSpState(2);
            }
            updateById(byId);
        }

    }

    @Override
    public void advanceDel(List<String> id) {
        // Marks the rows deleted instead of removing them. Ids with no row are not returned by
        // listByIds and are skipped.
        List<DzySyntheticCopy> dzySyntheticCopies = listByIds(id);
        for (DzySyntheticCopy byId : dzySyntheticCopies) {
            byId.setIsDeleted(DzyConstantConfig.IS_DELETED);
        }
        updateBatchById(dzySyntheticCopies);
    }
}
