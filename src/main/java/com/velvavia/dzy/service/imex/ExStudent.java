/*
 * Builds an Excel export of the student list for the "ExStudent" action. ready parses a
 * StudentPageDTO, lifts the page limit, fetches rows via userService.studentPage and stores them
 * as ExStudentVo. batchHandler turns status codes into text, and getResultFile writes the stored
 * rows, so ready must come first.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.imex.ExStudentVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.service.imex.TsExportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 学生列表导出
 */
@Service
public class ExStudent implements TsExportHandler<ExStudentVo> {
    @Resource
    DzyUserServiceImpl userService;


    /**
     * Rows kept by ready for getResultFile; null before ready runs.
     */
    List<ExStudentVo> list;

    @Override
    public List<ExStudentVo> ready(ExportDealDTO dto, TokenBean token) {
        StudentPageDTO pageDTO = JSONObject.parseObject(dto.getParams().toJSONString(), StudentPageDTO.class);
        // A negative size removes the MyBatis-Plus page limit, so all matching students are
        // fetched.
        pageDTO.setPageSize(-1L);
        Page<MemberPageVo> page = userService.studentPage(pageDTO);
        list = BeanUtil.copyToList(page.getRecords(), ExStudentVo.class);
        return list;
    }

    @Override
    public String getAction() {
        return "ExStudent";
    }

    public int batchHandler(List<ExStudentVo> list) {
        for (ExStudentVo sv : list) {
            // "0" maps to normal and anything else to disabled; this field must not be null.
            sv.setDisabled(sv.getDisabled().equals("0")? "正常" : "禁用");
            // For both the question bank and online course statuses, "0" becomes off and any other
            // value becomes on; neither may be null.
            sv.setQuestionBankStatus(sv.getQuestionBankStatus().equals("0")? "关" : "开");
            sv.setOnlineCourseStatus(sv.getOnlineCourseStatus().equals("0")? "关" : "开");
        }
        return list.size();
    }

    public String getResultFile() {
        // The columns follow ExStudentVo, and the HTTP path of the random xlsx file is returned.
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ExStudentVo.class)
                .sheet("学生列表")
                .doWrite(list);

        return uploadPath.getHttpPath();
    }
}
