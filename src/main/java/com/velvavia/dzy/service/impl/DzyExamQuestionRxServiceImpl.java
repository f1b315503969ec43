/*
 * Builds a personalised question set for one student and one exam, then saves it as per-student
 * DzyExamQuestionRx rows. Base questions come from the template link rows, those with no student
 * id, of the exam or of the exam named by its oldId. Further questions come from
 * getMixedQuestions, fed with section ids taken from the student's basic-question error set, from
 * the base questions, or from the exam's subject ids. The exam score is split between the two
 * groups using the ratios in gxhJson.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamQuestionRxMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dto.ExercisesTab;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.GxhJson;
import com.velvavia.dzy.pojos.dto.GxhqQuestionaAddDTO;
import com.velvavia.dzy.pojos.dto.page.SectionPageDTO;
import com.velvavia.dzy.pojos.vo.base.DzyAnswerRecordVO;
import com.velvavia.dzy.service.intf.DzyExamQuestionRxService;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 测试(DzyExamQuestionRx)表服务实现类
 *
 */
@Service
public class DzyExamQuestionRxServiceImpl extends ServiceImpl<DzyExamQuestionRxMapper, DzyExamQuestionRx> implements DzyExamQuestionRxService {

    /**
     * Resolves the student user id from the token; every saved row carries this id.
     */
    @Resource
    DzyUserInfoService dzyUserInfoService;
    @Resource
    DzyAnswerRecordServiceImpl dzyAnswerRecordService;
    @Resource
    DzyExamMapper dzyExamMapper;
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;
    @Resource
    DzyQuestionMapper dzyQuestionMapper;
    /**
     * Callers must pass an existing exam id; nothing here checks whether the student already has
     * rows for this exam.
     */
    @Override
    public void gxhQuestionAdd(GxhqQuestionaAddDTO dto, TokenBean tokenBean) {

        //普能题不是必须从错题集中找到
        SectionPageDTO  sectionPageDTO =new SectionPageDTO ();
        // A page size of -1 makes MyBatis-Plus return the whole error set without a limit.
        sectionPageDTO.setQuestionBankType(DzyConstantConfig.QUESTION_TYPE_BASIC);
        sectionPageDTO.setPageSize(-1L);
        String studentUserId = dzyUserInfoService.getStudentUserId(tokenBean);
        Page<DzyAnswerRecordVO>  page=dzyAnswerRecordService.getUserErrorSet(sectionPageDTO,studentUserId);
        List<DzyQuestion> questions=new ArrayList<>();

        List<DzyQuestion> list=new ArrayList<>();

        //如果是重修
        DzyExam dzyExam = dzyExamMapper.selectById(dto.getExamId());

        //所有的基础题
        if (StrUtil.isNotEmpty(dzyExam.getOldId())&&StrUtil.isEmpty(dzyExam.getSubjectParentsId())){
            // Applies when the exam has an oldId and no subject ids: base questions come from the
            // earlier exam's template.
            DzyExam byId = dzyExamMapper.selectById(dzyExam.getOldId());
            // isNull on studentUserId picks only template rows, never the per-student rows this
            // method saves.
            List<DzyExamQuestionRx> dzyExamQuestionRxes = this.list(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                    .eq(DzyExamQuestionRx::getExamId, byId.getId())
                    .eq(DzyExamQuestionRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .isNull(DzyExamQuestionRx::getStudentUserId));
            if (CollUtil.isNotEmpty(dzyExamQuestionRxes)){
                // Null ids are dropped and duplicates removed before the batch select, so each
                // base question appears once.
                List<String> questionIds = dzyExamQuestionRxes.stream().map(DzyExamQuestionRx::getQuestionId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
                list = dzyQuestionMapper.selectBatchIds(questionIds);
            }
            //没有科目设置
        }else if (StrUtil.isEmpty(dzyExam.getOldId())&&StrUtil.isEmpty(dzyExam.getSubjectParentsId())){
            // Applies with neither oldId nor subject ids: the exam's own template is used. When
            // subject ids are set, list stays empty and no base questions are scored.
            List<DzyExamQuestionRx> dzyExamQuestionRxes = this.list(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                    .eq(DzyExamQuestionRx::getExamId, dzyExam.getId())
                    .eq(DzyExamQuestionRx::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .isNull(DzyExamQuestionRx::getStudentUserId));
            if (CollUtil.isNotEmpty(dzyExamQuestionRxes)){
                List<String> questionIds = dzyExamQuestionRxes.stream().map(DzyExamQuestionRx::getQuestionId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
                list = dzyQuestionMapper.selectBatchIds(questionIds);
            }
        }

        // Shuffling before numbering gives each student a different order of base questions.
        Collections.shuffle(list);
        // gxhJsons (a list of tabs) feeds question selection. gxhJson, parsed further down,
        // carries the score ratios.
        List<ExercisesTab> exercisesTabs = JSONArray.parseArray(dzyExam.getGxhJsons(), ExercisesTab.class);

        // Any error records take priority: their distinct section ids drive the selection.
        if (CollUtil.isNotEmpty(page.getRecords())){
            List<String> ids = page.getRecords().stream().map(DzyAnswerRecordVO::getSectionId)
                    .filter(Objects::nonNull)
                    .distinct().collect(Collectors.toList());
            //这里应该是去 错题集中找 基础题
            questions = dzyQuestionService.getMixedQuestions(exercisesTabs, ids,"1");

            //完全是随机组卷
        }else if ( StrUtil.isEmpty(dzyExam.getSubjectParentsId())&&CollUtil.isEmpty(page.getRecords())){

            // With no errors and no subject ids, sections are taken from the base questions picked
            // above.
            List<String> sectionIds = list.stream().map(DzyQuestion::getSectionId)
                    .filter(Objects::nonNull)
                    .distinct().collect(Collectors.toList());
            questions = dzyQuestionService.getMixedQuestions(exercisesTabs, sectionIds,"1");

            //没有错题集 但是有 指定 科目
        }else if (StrUtil.isEmpty(dzyExam.getOldId())&&StrUtil.isNotEmpty(dzyExam.getSubjectParentsId())&& CollUtil.isEmpty(page.getRecords())){
            // With no errors, no oldId and comma-separated subject ids, each id is expanded to
            // section ids through getList. If oldId and subject ids are both set and there are no
            // errors, none of the branches runs and questions stays empty.
            List<String> split = new ArrayList<>();

                split = StrUtil.split(dzyExam.getSubjectParentsId(), ",");

            List<String> ids=new ArrayList<>();
            for (String id : split) {
                GetListDTO getListDTO = new GetListDTO();
                getListDTO.setSubjectParentsId(id);
                List<String> sectionIds = dzyQuestionService.getList(getListDTO, tokenBean.getId());
                ids.addAll(sectionIds);
            }
            //需要根据科目id来制定对应的章
            questions = dzyQuestionService.getMixedQuestions(exercisesTabs, ids,"1");
        }
        Collections.shuffle(questions);

        List<DzyExamQuestionRx> dzyExamQuestionRxList=new ArrayList<>();


        GxhJson gxhJson = JSONObject.parseObject(dzyExam.getGxhJson(), GxhJson.class);

        // jc and gxh are fractions of the exam score. For example, with score 100, jc 0.6 and 20
        // base questions, each base row gets 3.0; with gxh 0.4 and 10 further questions, each gets
        // 4.0.
        Float jc = Float.valueOf(gxhJson.getJc());
        Float gxh = Float.valueOf(gxhJson.getGxh());
        // intValue drops any fractional part of the exam score before the split.
        Float score = (float) dzyExam.getScore().intValue();
        // One counter spans both loops, so base questions take display orders 0 to n-1 and the
        // rest continue from n.
        Integer i=0;
        if (CollUtil.isNotEmpty(list)){
            // The division runs only after the emptiness check, so a group with no questions never
            // divides by zero.
            float jcfs = score * jc / list.size();
            for (DzyQuestion dzyQuestion : list) {
                DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                dzyExamQuestionRx.setExamId(dto.getExamId());
                dzyExamQuestionRx.setQuestionId(dzyQuestion.getId());
                dzyExamQuestionRx.setScore((double) jcfs);
                dzyExamQuestionRx.setDisplayOrder(i);
                dzyExamQuestionRx.setIsSynthetic(0);
                dzyExamQuestionRx.setStudentUserId(studentUserId);
                dzyExamQuestionRxList.add(dzyExamQuestionRx);
                i++;
            }
        }

        if (CollUtil.isNotEmpty(questions)){
            float gxhfs = score * gxh / questions.size();
            for (DzyQuestion dzyQuestion : questions) {
                DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                dzyExamQuestionRx.setExamId(dto.getExamId());
                dzyExamQuestionRx.setQuestionId(dzyQuestion.getId());
                dzyExamQuestionRx.setScore((double) gxhfs);
                dzyExamQuestionRx.setDisplayOrder(i);
                dzyExamQuestionRx.setIsSynthetic(0);
                dzyExamQuestionRx.setStudentUserId(studentUserId);
                dzyExamQuestionRxList.add(dzyExamQuestionRx);
                i++;
            }
        }

        // Saves both groups in one batch. If both are empty, the list saved is empty.
        this.saveBatch(dzyExamQuestionRxList);
    }
}
