// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ExportDealDTO;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.VelvaviaWebConfigurer;
import com.velvavia.web.service.imex.TsExportHandler;
import com.velvavia.web.service.imex.TsImportHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import javax.annotation.Resource;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 文件上传与导入导出
 */
@RestController
@SuppressWarnings({"rawtypes", "unchecked"})
public class VelvaviaFileController {
    private static final int BATCH = 100;

    @Resource
    VelvaviaWebConfigurer webConfigurer;
    @Autowired(required = false)
    List<TsImportHandler<?>> importHandlers = Collections.emptyList();
    @Autowired(required = false)
    List<TsExportHandler<?>> exportHandlers = Collections.emptyList();

    /**
     * 上传文件，返回 uploadFileDeal 处理后的访问地址
     */
    @PostMapping("/file/upload")
    public ApiResp<String> upload(@RequestParam("file") MultipartFile file) throws IOException {
        FileUploadPath path = FileUploadPath.random(FileUtil.extName(file.getOriginalFilename()));
        file.transferTo(new File(path.getAbsolutePath()));
        return ApiResp.respOK(webConfigurer.uploadFileDeal(path.getHttpPath()));
    }

    @GetMapping("/imex/template")
    public ApiResp<String> template(String action) {
        return ApiResp.respOK(importHandler(action).getTemplateUrl());
    }

    /**
     * 导入：{action, file, params}，返回 {total, success, resultFile}
     */
    @PostMapping("/imex/import")
    public ApiResp<JSONObject> importData(@RequestBody JSONObject body, TokenBean token) {
        TsImportHandler handler = importHandler(body.getString("action"));
        ImportDealDTO dto = new ImportDealDTO();
        dto.setFile(body.getString("file"));
        dto.setParams(params(body));
        synchronized (handler) {
            List list = handler.ready(dto, token);
            list = list == null ? Collections.emptyList() : list;
            int success = 0;
            for (int i = 0; i < list.size(); i += BATCH) {
                success += handler.batchHandler(list.subList(i, Math.min(i + BATCH, list.size())));
            }
            return ApiResp.respOK(new JSONObject().fluentPut("total", list.size()).fluentPut("success", success)
                    .fluentPut("resultFile", handler.getResultFile()));
        }
    }

    /**
     * 导出：{action, params}，返回文件地址
     */
    @PostMapping("/imex/export")
    public ApiResp<String> exportData(@RequestBody JSONObject body, TokenBean token) {
        String action = body.getString("action");
        TsExportHandler handler = exportHandlers.stream().filter(h -> StrUtil.equals(h.getAction(), action)).findFirst()
                .orElseThrow(() -> new ApiException("未知的导出类型"));
        ExportDealDTO dto = new ExportDealDTO();
        dto.setParams(params(body));
        synchronized (handler) {
            List list = handler.ready(dto, token);
            handler.batchHandler(list == null ? Collections.emptyList() : list);
            return ApiResp.respOK(handler.getResultFile());
        }
    }

    private TsImportHandler importHandler(String action) {
        return importHandlers.stream().filter(h -> StrUtil.equals(h.getAction(), action)).findFirst()
                .orElseThrow(() -> new ApiException("未知的导入类型"));
    }

    private static JSONObject params(JSONObject body) {
        JSONObject params = body.getJSONObject("params");
        return params == null ? new JSONObject() : params;
    }
}
