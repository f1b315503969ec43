/*
 * Builds an Excel export of the parent list for the "ExParent" action. ready parses a
 * ParentPageDTO from the request, lifts the page limit, fetches rows through
 * userService.parentPage and stores them as ExParentVo. batchHandler turns codes into display
 * text. getResultFile writes the stored rows, so ready must run first.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dto.ParentPageDTO;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.imex.ExParentVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 家长列表导出
 */
@Service
public class ExParent implements TsExportHandler<ExParentVo> {
    @Resource
    DzyUserServiceImpl userService;


    /**
     * Rows kept by ready for getResultFile; null before ready runs.
     */
    List<ExParentVo> list;

    @Override
    public List<ExParentVo> ready(ExportDealDTO dto, TokenBean token) {
        ParentPageDTO pageDTO = JSONObject.parseObject(dto.getParams().toJSONString(), ParentPageDTO.class);
        // A negative size removes the page limit in MyBatis-Plus, so every matching parent is
        // exported.
        pageDTO.setPageSize(-1L);
        Page<MemberPageVo> page = userService.parentPage(pageDTO);
        list = BeanUtil.copyToList(page.getRecords(), ExParentVo.class);
        return list;
    }

    @Override
    public String getAction() {
        return "ExParent";
    }

    public int batchHandler(List<ExParentVo> list) {
        for (ExParentVo sv : list) {
            // A disabled value of "0" becomes normal and anything else becomes disabled; the value
            // must not be null.
            sv.setDisabled(sv.getDisabled().equals("0")? "正常" : "禁用");
            // Joins student and class as "name(class)", e.g. "S1(C2)".
            sv.setStudentName(sv.getStudentUserName() + "(" + sv.getClassName() + ")");
        }
        return list.size();
    }

    public String getResultFile() {
        // The sheet layout follows ExParentVo, and the HTTP path of the random xlsx file is
        // returned.
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExParentVo.class)
                .sheet("家长列表")
                .doWrite(list);

        return uploadPath.getHttpPath();
    }
}
