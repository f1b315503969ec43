/*
 * Imports synthetic question rows from an uploaded Excel file into the copy table as a
 * TsImportHandler. ready keeps the token and the "type" parameter in fields, resets the failure
 * list, and turns each data row into an ImSyntheticVo, preferring embedded pictures to cell text.
 * batchHandler checks each VO, resolves its parent subject by name and inserts a row stamped with
 * the stored type, collecting failures with their message. getResultFile writes those failures to
 * a new workbook, so the three calls must run in that order on one instance.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzySubjectParentMapper;
import com.velvavia.dzy.mapper.DzySubjectParentsMapper;
import com.velvavia.dzy.mapper.DzySyntheticCopyMapper;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzySyntheticCopy;
import com.velvavia.dzy.pojos.vo.imex.ImSyntheticVo;
import com.velvavia.dzy.service.impl.DzySyntheticServiceImpl;
import com.velvavia.dzy.utils.ExcelPicSaveUtil;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImSynthetic implements TsImportHandler<ImSyntheticVo> {
    @Resource
    DzySyntheticServiceImpl dzySyntheticService;

    @Resource
    DzySubjectParentMapper dzySubjectParentMapper;

    @Resource
    DzySyntheticCopyMapper dzySyntheticCopyMapper;

    @Resource
    DzySubjectParentsMapper dzySubjectParentsMapper;

    private Integer type;
    private TokenBean tokenBean;
    private List<ImSyntheticVo> failList;

    @Override
    public List<ImSyntheticVo> ready(ImportDealDTO dto, TokenBean token) {
        tokenBean = token;
        // Parses the "type" parameter, so "3" gives 3, which is stamped on every row batchHandler
        // inserts.
        type = Integer.valueOf(dto.getParams().getString("type"));
        Validator.validateNotNull(type, "需要导入题库类型");
        failList = CollUtil.newArrayList();
        List<ImSyntheticVo> list = new ArrayList<>();
        Map<String, String> picMap;
        List<List<Object>> maps;
        // The reader is closed here once the pictures and rows are in memory.
        try (ExcelReader read = ExcelUtil.getReader(FileUploadPath.file(dto.getFile()).getAbsolutePath())) {
            picMap = ExcelPicSaveUtil.getPicMap(read.getWorkbook(), 0);
            // Reading starts at row index 2, so the first two rows are not treated as data.
            maps = read.read(2);
        }
        for (List<Object> objs : maps) {
            // A row ends at its last filled cell, so blank trailing cells are read as null.
            CollUtil.padRight(objs, 4, null);
            ImSyntheticVo vo = new ImSyntheticVo();
            // 图片键为 "行号_列号"，数据从第2行开始
            String questionText = MapUtil.getStr(picMap, (list.size() + 2) + "_0");
            String questionTextUrl = MapUtil.getStr(picMap, (list.size() + 2) + "_1");
            if (StrUtil.isNotEmpty(questionText)) {
                vo.setQuestionText(questionText);
            } else {
                // With no picture the cell text is used. An empty cell or the literal "A" becomes
                // "", as "B" does for the image column below.
                vo.setQuestionText(StrUtil.toString(objs.get(0)).equals("A") || objs.get(0) == null ? "" : StrUtil.toString(objs.get(0)));
            }
            if (StrUtil.isNotEmpty(questionTextUrl)) {
                vo.setQuestionTextUrl(questionTextUrl);
            } else {
                vo.setQuestionTextUrl(StrUtil.toString(objs.get(1)).equals("B") || objs.get(1) == null ? "" : StrUtil.toString(objs.get(1)));
            }
            // A blank or non-numeric difficulty becomes 0, so "hard" gives 0.0.
            vo.setDifficulty(Convert.toFloat(objs.get(2), 0f));
            vo.setSubjectParentsName(StrUtil.toString(objs.get(3)));
            list.add(vo);
        }
        return list;
    }

    @Override
    public int batchHandler(List<ImSyntheticVo> list) {
        int success = 0;
        // Each VO has its own try, so one bad row is recorded and the loop goes on. Only inserted
        // rows are counted.
        for (ImSyntheticVo vo : list) {
            try {
                Validator.validateFalse(StrUtil.isEmpty(vo.getQuestionText()) && StrUtil.isEmpty(vo.getQuestionTextUrl()), "请填写大题干或大题干图片");
                Validator.validateNotNull(vo.getDifficulty(), "难度不能为空");
                Validator.validateNotNull(vo.getSubjectParentsName(), "父科目不能为空");
                // limit 1 keeps selectOne from failing when several non-deleted systemized parents
                // share the name.
                DzySubjectParents one = dzySubjectParentsMapper.selectOne(new TLambdaQueryWrapper<DzySubjectParents>()
                        .eq(DzySubjectParents::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzySubjectParents::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
                        .eq(DzySubjectParents::getName, vo.getSubjectParentsName())
                        .last("limit 1"));
                Validator.validateNotNull(one, "父科目不存在");
                // Matching properties are copied first. Then type comes from the stored field, and
                // the parent id and name come from the found record.
                DzySyntheticCopy dzySynthetic = BeanUtil.copyProperties(vo, DzySyntheticCopy.class);
                dzySynthetic.setType(type);
                dzySynthetic.setSubjectParentsId(one.getId());
                dzySynthetic.setSubjectParentsName(one.getName());
                dzySyntheticCopyMapper.insert(dzySynthetic);
                success++;
            } catch (Exception e) {
                // The message goes into the VO's file field, so the failure workbook shows why
                // each row failed.
                vo.setFile(e.getMessage());
                failList.add(vo);
            }
        }
        return success;
    }


    @Override
    public String getResultFile() {
        // This also yields "" when failList is still null because ready never ran.
        if (CollUtil.isEmpty(failList)) {
            return "";
        }
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), ImSyntheticVo.class)
                .sheet("失败的数据")
                .doWrite(failList);
        return uploadPath.getHttpPath();
    }


    @Override
    public String getTemplateUrl() {
        return "";
    }

    @Override
    public String getAction() {
        return "ImSynthetic";
    }

    @Override
    public int getSort() {
        return 0;
    }

}
