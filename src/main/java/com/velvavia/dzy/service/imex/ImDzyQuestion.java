/*
 * Imports a question bank from an Excel upload. ready reads the first sheet from its third row
 * into one ImDzyQuestionVo per row, preferring embedded pictures over cell text. batchHandler then
 * validates each row, resolves its section and optional synthetic question, and inserts a
 * DzyQuestionCopy. ready must run first, because it sets the shared type, tokenBean and failList
 * fields that batchHandler and getResultFile read. Rows that fail are kept with their error
 * message, and getResultFile writes them to a downloadable workbook.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyQuestionCopyMapper;
import com.velvavia.dzy.pojos.dao.DzyQuestionCopy;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.vo.imex.ImDzyQuestionVo;
import com.velvavia.dzy.service.impl.DzyQuestionServiceImpl;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.dzy.service.impl.DzySyntheticServiceImpl;
import com.velvavia.dzy.utils.ExcelPicSaveUtil;
import com.velvavia.util.exception.ApiException;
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
public class ImDzyQuestion implements TsImportHandler<ImDzyQuestionVo> {
  @Resource
  DzyQuestionCopyMapper dzyQuestionCopyMapper;
  @Resource
  DzyQuestionServiceImpl dzyQuestionService;
  @Resource
  DzySectionServiceImpl dzySectionService;
  @Resource
  DzySyntheticServiceImpl dzySyntheticService;

  /**
   * Bank type taken from the task's "type" parameter in ready and stamped on every inserted
   * question.
   */
  private Integer type;
  /**
   * User of the current import, set by ready; batchHandler takes the creator id and name from it.
   */
  private TokenBean tokenBean;
  /**
   * Rows rejected by batchHandler, each carrying its error message; every ready call replaces it
   * with a new empty list.
   */
  private List<ImDzyQuestionVo> failList;

  /**
   * 准备阶段，读取excel中的数据
   *
   * @param dto 导入任务
   * @return 读取到的数据集合
   */
  @Override
  public List<ImDzyQuestionVo> ready(ImportDealDTO dto, TokenBean tokenBean) {
    this.tokenBean = tokenBean;
    // A non-numeric "type" parameter makes Integer.valueOf throw a NumberFormatException before
    // any row is read.
    this.type = Integer.valueOf(dto.getParams().getString("type"));
    Validator.validateNotNull(type, "需要导入题库类型");
    this.failList = CollUtil.newArrayList();

    List<ImDzyQuestionVo> list = new ArrayList<>();
    Map<String, String> picMap;
    List<List<Object>> maps;
    // 通过工具类创建reader
    try (ExcelReader read = ExcelUtil.getReader(FileUploadPath.file(dto.getFile()).getAbsolutePath())) {
      // 第0个sheet中的图片，键为 "行_列"
      picMap = ExcelPicSaveUtil.getPicMap(read.getWorkbook(), 0);

      // 从第2行开始读取所有的数据行
      maps = read.read(2);
    }
    for (List<Object> objs : maps) {
      // A row ends at its last filled cell, so blank trailing cells are read as null.
      CollUtil.padRight(objs, 23, null);
      // list.size() counts the rows already converted, so list.size() + 2 is the current sheet row
      // index, matching the read start of 2. For the third data row, two VOs are already in the
      // list, so the lookups use keys such as "4_0" for column A.
      ImDzyQuestionVo vo = new ImDzyQuestionVo();

      // 单元格中有图片时优先使用图片
      String questionText = MapUtil.getStr(picMap, (list.size() + 2) + "_0");
      String questionTextUrl = MapUtil.getStr(picMap, (list.size() + 2) + "_1");
      String a = MapUtil.getStr(picMap, (list.size() + 2) + "_3");
      String b = MapUtil.getStr(picMap, (list.size() + 2) + "_4");
      String c = MapUtil.getStr(picMap, (list.size() + 2) + "_5");
      String d = MapUtil.getStr(picMap, (list.size() + 2) + "_6");
      String e = MapUtil.getStr(picMap, (list.size() + 2) + "_7");
      String f = MapUtil.getStr(picMap, (list.size() + 2) + "_8");
      String correctAnswer = MapUtil.getStr(picMap, (list.size() + 2) + "_9");
      String explanation = MapUtil.getStr(picMap, (list.size() + 2) + "_10");
      String explanationUrl = MapUtil.getStr(picMap, (list.size() + 2) + "_11");

      // A picture anchored in the cell wins over the cell's text.
      if (StrUtil.isNotEmpty(questionText)) {
        vo.setQuestionText(questionText);
      } else {
        // A null cell, or a cell whose text is exactly its own column letter (here "A"), becomes
        // "". A row that only repeats the column letters therefore yields empty fields.
        vo.setQuestionText(!(StrUtil.toString(objs.get(0)).equals("A")) && objs.get(0) != null ? StrUtil.toString(objs.get(0)) : "");
      }
      if (StrUtil.isNotEmpty(questionTextUrl)) {
        vo.setQuestionTextUrl(questionTextUrl);
      } else {
        vo.setQuestionTextUrl(!(StrUtil.toString(objs.get(1)).equals("B")) && objs.get(1) != null ? StrUtil.toString(objs.get(1)) : "");
      }
      // The question-type column C has no picture lookup and is always taken from text.
      vo.setTmType(!(StrUtil.toString(objs.get(2)).equals("C")) && objs.get(2) != null ? StrUtil.toString(objs.get(2)) : "");
      if (StrUtil.isNotEmpty(a)) {
        vo.setOptionsA(a);
      } else {
        vo.setOptionsA(!(StrUtil.toString(objs.get(3)).equals("D")) && objs.get(3) != null ? StrUtil.toString(objs.get(3)) : "");
      }
      if (StrUtil.isNotEmpty(b)) {
        vo.setOptionsB(b);
      } else {
        vo.setOptionsB(!(StrUtil.toString(objs.get(4)).equals("E")) && objs.get(4) != null ? StrUtil.toString(objs.get(4)) : "");
      }
      if (StrUtil.isNotEmpty(c)) {
        vo.setOptionsC(c);
      } else {
        vo.setOptionsC(!(StrUtil.toString(objs.get(5)).equals("F")) && objs.get(5) != null ? StrUtil.toString(objs.get(5)) : "");
      }
      if (StrUtil.isNotEmpty(d)) {
        vo.setOptionsD(d);
      } else {
        vo.setOptionsD(!(StrUtil.toString(objs.get(6)).equals("G")) && objs.get(6) != null ? StrUtil.toString(objs.get(6)) : "");
      }
      if (StrUtil.isNotEmpty(e)) {
        vo.setOptionsE(e);
      } else {
        vo.setOptionsE(!(StrUtil.toString(objs.get(7)).equals("H")) && objs.get(7) != null ? StrUtil.toString(objs.get(7)) : "");
      }
      if (StrUtil.isNotEmpty(f)) {
        vo.setOptionsF(f);
      } else {
        vo.setOptionsF(!(StrUtil.toString(objs.get(8)).equals("I")) && objs.get(8) != null ? StrUtil.toString(objs.get(8)) : "");
      }
      if (StrUtil.isNotEmpty(correctAnswer)) {
        vo.setCorrectAnswer(correctAnswer);
      } else {
        vo.setCorrectAnswer(!(StrUtil.toString(objs.get(9)).equals("J")) && objs.get(9) != null ? StrUtil.toString(objs.get(9)) : "");
      }
      if (StrUtil.isNotEmpty(explanation)) {
        vo.setExplanation(explanation);
      } else {
        vo.setExplanation(!(StrUtil.toString(objs.get(10)).equals("K")) && objs.get(10) != null ? StrUtil.toString(objs.get(10)) : "");
      }
      if (StrUtil.isNotEmpty(explanationUrl)) {
        vo.setExplanationUrl(explanationUrl);
      } else {
        vo.setExplanationUrl(!(StrUtil.toString(objs.get(11)).equals("L")) && objs.get(11) != null ? StrUtil.toString(objs.get(11)) : "");
      }


      // A blank or non-numeric difficulty becomes 0, so the later not-null check on difficulty
      // always passes.
      vo.setDifficulty(Convert.toFloat(objs.get(12), 0f));
      // Columns 13 to 17 hold the five-level name path used to find the section, and they are
      // copied without the column-letter filter.
      vo.setSubjectParentsName(StrUtil.toString(objs.get(13)));
      vo.setSubjectParentName(StrUtil.toString(objs.get(14)));
      vo.setSubjectName(StrUtil.toString(objs.get(15)));
      vo.setChapterName(StrUtil.toString(objs.get(16)));
      vo.setSectionName(StrUtil.toString(objs.get(17)));
      // Columns 18 to 21 are set only when the cell is non-empty. Blank ones stay unset, so the
      // optional synthetic, gpkda and hxkda checks in batchHandler skip them.
      if (ObjectUtil.isNotEmpty(objs.get(18))) {
        vo.setSyntheticId(StrUtil.toString(!(objs.get(18).equals("S")) && objs.get(18) != null ? StrUtil.toString(objs.get(18)) : ""));
      }

      if (ObjectUtil.isNotEmpty(objs.get(19))) {
        vo.setNl(StrUtil.toString(!(objs.get(19).equals("T")) && objs.get(19) != null ? StrUtil.toString(objs.get(19)) : ""));
      }
      if (ObjectUtil.isNotEmpty(objs.get(20))) {
        vo.setGpkda(StrUtil.toString(!(objs.get(20).equals("U")) && objs.get(20) != null ? StrUtil.toString(objs.get(20)) : ""));
      }
      if (ObjectUtil.isNotEmpty(objs.get(21))) {
        vo.setHxkda(StrUtil.toString(!(objs.get(21).equals("V")) && objs.get(21) != null ? StrUtil.toString(objs.get(21)) : ""));
      }
      // Column 22 is read only when the row has exactly 23 cells.
      if (objs.size() == 23 && ObjectUtil.isNotEmpty(objs.get(22))) {
        vo.setSource(StrUtil.toString(!(objs.get(22).equals("W")) && objs.get(22) != null ? StrUtil.toString(objs.get(22)) : ""));
      }
      list.add(vo);
    }
    return list;
  }

  /**
   * 批量导入
   *
   * @param batch 一批数据
   * @return 成功条数
   */
  @Override
  public int batchHandler(List<ImDzyQuestionVo> batch) {
    // Counts only rows that reached the insert without throwing.
    int success = 0;
    for (ImDzyQuestionVo vo : batch) {
      // Any exception in this block, whether from a Validator check, a lookup or the insert, moves
      // just this row to failList and lets the batch continue.
      try {
        Integer optionCount = 0;
        Validator.validateNotNull(vo.getSectionName(), "小节不能为空");

        Validator.validateFalse(StrUtil.isEmpty(vo.getQuestionText()) && StrUtil.isEmpty(vo.getQuestionTextUrl()), "请填写题干或题干图片");
        Validator.validateFalse(StrUtil.isEmpty(vo.getExplanation()) && StrUtil.isEmpty(vo.getExplanationUrl()), "请填写解析或解析图片");

        Validator.validateNotEmpty(vo.getTmType(), "题目类型不能为空");
        // Only 主观题 skips the option count. Any other type text, including an unrecognised one,
        // needs at least two non-empty options among A to F before the type is mapped. For
        // example, 单选 with only A and B filled gives optionCount 2 and passes.
        if (!StrUtil.equals(vo.getTmType(), "主观题")) {
          if (StrUtil.isNotEmpty(vo.getOptionsA())) {
            optionCount++;
          }
          if (StrUtil.isNotEmpty(vo.getOptionsB())) {
            optionCount++;
          }
          if (StrUtil.isNotEmpty(vo.getOptionsC())) {
            optionCount++;
          }
          if (StrUtil.isNotEmpty(vo.getOptionsD())) {
            optionCount++;
          }
          if (StrUtil.isNotEmpty(vo.getOptionsE())) {
            optionCount++;
          }
          if (StrUtil.isNotEmpty(vo.getOptionsF())) {
            optionCount++;
          }
          Validator.validateFalse(optionCount < 2, "最少需要两个选项");
        }

        Validator.validateNotEmpty(vo.getCorrectAnswer(), "正确答案不能为空");
        Validator.validateNotNull(vo.getDifficulty(), "难度不能为空");
        Validator.validateNotNull(vo.getSubjectParentsName(), "父科目不能为空");
        Validator.validateNotNull(vo.getSubjectParentName(), "科目不能为空");
        Validator.validateNotNull(vo.getSubjectName(), "章不能为空");
        Validator.validateNotNull(vo.getChapterName(), "节不能为空");
        Validator.validateNotNull(vo.getSectionName(), "小节不能为空");

        // The ability level must be exactly one of six words; anything else, including extra
        // spaces, fails the row.
        Validator.validateNotNull(vo.getNl(), "能力层级不能为空");
        Validator.validateFalse(
            !StrUtil.equals(vo.getNl(), "了解") && !StrUtil.equals(vo.getNl(), "理解") && !StrUtil.equals(vo.getNl(), "应用")
                && !StrUtil.equals(vo.getNl(), "分析") && !StrUtil.equals(vo.getNl(), "评价")
                && !StrUtil.equals(vo.getNl(), "创造"), "能力层级内容格式不正确");

        // Looks for the section among non-deleted, systemized sections whose five names all match
        // the row. limit 1 makes duplicate name paths pick one match instead of returning several
        // rows.
        DzySection one = dzySectionService.getOne(new TLambdaQueryWrapper<DzySection>()
            .eq(DzySection::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
            .eq(DzySection::getSystemized, DzyConstantConfig.IS_SYSTEMIZED)
            .eq(DzySection::getSubjectParentsName, vo.getSubjectParentsName())
            .eq(DzySection::getSubjectParentName, vo.getSubjectParentName())
            .eq(DzySection::getSubjectName, vo.getSubjectName())
            .eq(DzySection::getChapterName, vo.getChapterName())
            .eq(DzySection::getName, vo.getSectionName())
            .last("limit 1"));
        Validator.validateNotNull(one, "知识点不存在");

        //判断类型
        if (StrUtil.equals(vo.getTmType(), "判断")) {
          // Question types map as: 判断 to 1, 单选 to 2, 多选 to 3, 主观题 to 4. Any other text fails
          // the row.
          vo.setQuestionType(1);
        }
        if (StrUtil.equals(vo.getTmType(), "单选")) {
          vo.setQuestionType(2);
        }
        if (StrUtil.equals(vo.getTmType(), "多选")) {
          vo.setQuestionType(3);
        }
        if (StrUtil.equals(vo.getTmType(), "主观题")) {
          vo.setQuestionType(4);
        }
        // A null question type here means tmType matched none of the four words above.
        Validator.validateNotNull(vo.getQuestionType(), "题目类型内容格式不正确");

        //考点频率
        if (ObjectUtil.isNotEmpty(vo.getGpkda())) {
          // Exam-point frequency maps 高 to 0, 中 to 1 and 低 to 2. A blank value leaves gpkd unset.
          Validator.validateFalse(!StrUtil.equals(vo.getGpkda(), "高") && !StrUtil.equals(vo.getGpkda(), "中") && !StrUtil.equals(vo.getGpkda(), "低"), "考点频率请输入高或者中或者低");
          if (StrUtil.equals(vo.getGpkda(), "高")) {
            vo.setGpkd(0);
          } else if (StrUtil.equals(vo.getGpkda(), "中")) {
            vo.setGpkd(1);
          } else {
            vo.setGpkd(2);
          }
        }

        // copyProperties copies same-named properties, so questionType and gpkd must be set on the
        // VO before this line to reach the entity. hxkd and the synthetic fields are set on the
        // entity afterwards.
        DzyQuestionCopy dzyQuestion = BeanUtil.copyProperties(vo, DzyQuestionCopy.class);
        //能力范围
        if (ObjectUtil.isNotEmpty(vo.getHxkda())) {
          // Only the texts "1" and "2" are accepted, so the Integer.valueOf below cannot fail on
          // them.
          Validator.validateFalse(!StrUtil.equals(vo.getHxkda(), "1") && !StrUtil.equals(vo.getHxkda(), "2"), "能力范围请输入1或者2");
          dzyQuestion.setHxkd(Integer.valueOf(vo.getHxkda()));
        }

        if (StrUtil.isNotEmpty(vo.getSyntheticId())) {
          //核查综合题id是否存在
          DzySynthetic byId = dzySyntheticService.getById(vo.getSyntheticId());
          // A missing or soft-deleted synthetic question rejects the row. Otherwise its id and its
          // stem text and picture are copied onto the new question.
          if (ObjectUtil.isEmpty(byId) || byId.getIsDeleted() == 1) {
            throw new ApiException("综合题不存在或已删除");
          }
          dzyQuestion.setSyntheticId(byId.getId());
          dzyQuestion.setSyntheticQuestionText(byId.getQuestionText());
          dzyQuestion.setSyntheticQuestionTextUrl(byId.getQuestionTextUrl());
        }

        // The section id comes from the lookup above; the creator and the bank type come from the
        // state set by ready.
        dzyQuestion.setSectionId(one.getId());
        dzyQuestion.setCreatorUserId(tokenBean.getId());
        dzyQuestion.setCreatorUserName(tokenBean.getExtra());
        dzyQuestion.setType(type);
        dzyQuestionCopyMapper.insert(dzyQuestion);

        success++;
      } catch (Exception e) {
        // The error message is stored in the row's file field, so the failed-rows workbook shows
        // each row's reason beside its data.
        vo.setFile(e.getMessage());
        failList.add(vo);
      }
    }
    return success;
  }

  @Override
  public String getResultFile() {
    // Returns "" with no file written when nothing failed. It does the same when failList is still
    // null because ready never ran, since CollUtil.isEmpty treats null as empty.
    if (CollUtil.isEmpty(failList)) {
      return "";
    }
    // Failed rows go to a new randomly named xlsx, written by EasyExcel with ImDzyQuestionVo as
    // the column model. The caller receives the HTTP path, not the disk path.
    FileUploadPath uploadPath = FileUploadPath.random("xlsx");

    EasyExcelFactory.write(uploadPath.getAbsolutePath(), ImDzyQuestionVo.class)
        .sheet("失败的数据").doWrite(failList);

    return uploadPath.getHttpPath();
  }

  @Override
  public String getTemplateUrl() {
    // No template is offered; an empty string is returned.
    return "";
  }

  @Override
  public String getAction() {
    // Action key that identifies this handler among the import handlers.
    return "ImportQuestion";
  }

  @Override
  public int getSort() {
    return 0;
  }
}
