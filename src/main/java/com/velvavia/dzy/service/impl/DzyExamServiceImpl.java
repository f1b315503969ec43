/*
 * Builds, edits, sends and grades exams. Each exam owns soft-deletable exam-question link rows
 * that carry a display order and a per-question score. The edit method either draws random
 * questions from pools by rule, with the recursive addTm helpers widening difficulty when a pool
 * runs short, or links explicitly chosen questions. Composite entries expand into their
 * sub-questions, and scores are then spread or summed. When an exam goes to classes, one
 * student-exam row is written per student. Later calls append, remove or swap questions and
 * rescale link scores; other calls page students, compute per-user correctness and record grading,
 * and creating or sending an exam writes a teacher record.
 */
package com.velvavia.dzy.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.mapper.DzyAdminQuestionMapper;
import com.velvavia.dzy.mapper.DzyClassExamRxMapper;
import com.velvavia.dzy.mapper.DzyExamMapper;
import com.velvavia.dzy.mapper.DzyExamQuestionRxMapper;
import com.velvavia.dzy.mapper.DzyQuestionMapper;
import com.velvavia.dzy.mapper.DzyStudentExamRxMapper;
import com.velvavia.dzy.mapper.DzyUserMapper;
import com.velvavia.dzy.pojos.dao.DzyAdminQuestion;
import com.velvavia.dzy.pojos.dao.DzyClassExamRx;
import com.velvavia.dzy.pojos.dao.DzyExam;
import com.velvavia.dzy.pojos.dao.DzyExamQuestionRx;
import com.velvavia.dzy.pojos.dao.DzyExamTeacherRecord;
import com.velvavia.dzy.pojos.dao.DzyQuestion;
import com.velvavia.dzy.pojos.dao.DzySection;
import com.velvavia.dzy.pojos.dao.DzyStudentExamRx;
import com.velvavia.dzy.pojos.dao.DzySubjectParents;
import com.velvavia.dzy.pojos.dao.DzySynthetic;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dao.ExercisesFavoriteDTO;
import com.velvavia.dzy.pojos.dto.ExercisesAddDTO;
import com.velvavia.dzy.pojos.dto.ExercisesDelDTO;
import com.velvavia.dzy.pojos.dto.ExercisesEditDTO;
import com.velvavia.dzy.pojos.dto.ExercisesJson;
import com.velvavia.dzy.pojos.dto.ExercisesSaveDTO;
import com.velvavia.dzy.pojos.dto.ExercisesUpdateDTO;
import com.velvavia.dzy.pojos.dto.GetListDTO;
import com.velvavia.dzy.pojos.dto.IdsDTO;
import com.velvavia.dzy.pojos.dto.ScoreDTO;
import com.velvavia.dzy.pojos.dto.ScoreListDTO;
import com.velvavia.dzy.pojos.dto.page.IdPageDTO;
import com.velvavia.dzy.pojos.vo.ExercisesGetInfoVo;
import com.velvavia.dzy.pojos.vo.ExercisesGetOneVo;
import com.velvavia.dzy.pojos.vo.GetZqlVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.QuestionsVo;
import com.velvavia.dzy.pojos.vo.SectionsVo;
import com.velvavia.dzy.service.intf.DzyExamService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. Its ServiceImpl base supplies getById, saveOrUpdate, update and
 * getBaseMapper against the exam table, and the methods below mix these with direct mapper calls
 * on the link tables.
 */
@Service
public class DzyExamServiceImpl extends ServiceImpl<DzyExamMapper, DzyExam> implements DzyExamService {

    ExecutorService executor = Executors.newFixedThreadPool(10);

    @Resource
    DzyQuestionMapper dzyQuestionMapper;
    /**
     * Used only for getList, which turns a random-draw rule's filters into the section ids whose
     * questions form that rule's pool.
     */
    @Resource
    DzyQuestionServiceImpl dzyQuestionService;

    @Resource
    DzyExamQuestionRxMapper dzyExamQuestionRxMapper;

    @Resource
    DzyUserMapper dzyUserMapper;

    @Resource
    DzyStudentExamRxMapper dzyStudentExamRxMapper;

    @Resource
    DzyClassExamRxMapper dzyClassExamRxMapper;

    /**
     * Holds composite items; their sub-questions are rows in the question table whose syntheticId
     * points back to the composite's id.
     */
    @Resource
    DzySyntheticServiceImpl dzySyntheticService;

    @Resource
    DzyAdminQuestionMapper dzyAdminQuestionMapper;

    @Resource
    DzyExamQuestionRxServiceImpl dzyExamQuestionRxService;

    @Resource
    DzyExamTeacherRecordServiceImpl dzyExamTeacherRecordService;

    @Resource
    DzySubjectParentsServiceImpl dzySubjectParentsService;

    @Resource
    DzySectionServiceImpl dzySectionService;

    /**
     * Creates the exam when the dto id is empty and rewrites it otherwise. The whole method is one
     * transaction, so an ApiException for a short pool also undoes the soft delete of old links,
     * the exam save and every link already inserted. The dto type picks the path: 0, or 3 with
     * isType 0, draws random questions per rule; 1, 2, or 3 with isType 1, links the listed
     * entries; 3 also sends to classes. The returned id is the one read from dzyExam after
     * saveOrUpdate, which the link rows also use.
     */
    @Override
    @Transactional
    public String edit(ExercisesEditDTO dto, TokenBean tokenBean) {
        // Round-trips the incoming exercisesJson through fastjson, so whatever shape the DTO holds
        // becomes a typed list of ExercisesJson rules.
        String json = JSON.toJSONString(dto.getExercisesJson());
        List<ExercisesJson> exercisesJsons = JSONArray.parseArray(json, ExercisesJson.class);
        double score = 0;
        Integer displayCount = 0;
        // displayCount starts as the sum of counts over rules that are not type 5; composite rules
        // add their real sub-question count later, once it is known. The loop is skipped when
        // oldId is set on a type 3 call. For type 2 the rule scores are summed, e.g. rules of 40
        // and 60 give an exam score of 100, written near the end.
        if (StrUtil.isEmpty(dto.getOldId()) || dto.getType() != 3) {
            for (ExercisesJson ej : exercisesJsons) {
                if (!ej.getType().equals(5)) {
                    displayCount += ej.getCount();
                }
                if (dto.getType() == 2) {
                    score += ej.getScore();
                }
            }
        }

        // Copies the matching DTO fields onto a fresh entity. Creator id and name come from the
        // token only for a new exam, so an edit keeps whatever the copied fields carry.
        DzyExam dzyExam = BeanUtil.copyProperties(dto, DzyExam.class);
        if (StrUtil.isEmpty(dzyExam.getId())) {
            dzyExam.setCreatorUserId(tokenBean.getId());
            dzyExam.setCreatorUserName(tokenBean.getExtra());
        }else{
            // On edit, every current link of the exam is soft-deleted first. The links inserted
            // below therefore replace the old question set instead of being added to it.
            dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>().eq("exam_id",dzyExam.getId()).set("is_deleted",DzyConstantConfig.IS_DELETED));
        }
        saveOrUpdate(dzyExam);
        int displayOrder = 0;

        // Random-draw path: each rule yields either plain questions or composites, and both lists
        // are recreated per rule. Which list ends up non-empty decides the insert branch further
        // down.
        if (dto.getType() == 0 || (dto.getType() == 3 && ObjectUtil.isNotEmpty(dto.getIsType()) && dto.getIsType() == 0)) {
            for (ExercisesJson ej : exercisesJsons) {
                List<DzyQuestion> dzyQuestions = new ArrayList<>();
                List<DzySynthetic> dzySynthetics = new ArrayList<>();
                if (ej.getType() != 5) {
                    GetListDTO getListDTO = BeanUtil.copyProperties(ej, GetListDTO.class);
                    // The pool is built from undeleted questions of the rule's question type, in
                    // the sections returned by getList, whose syntheticId is null or empty. The
                    // rule's difficulty is applied through eqNotEmpty.
                    List<String> id = dzyQuestionService.getList(getListDTO, tokenBean.getId());
                    LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                            .eqNotEmpty(DzyQuestion::getDifficulty, ej.getDifficulty())
                            .eq(DzyQuestion::getQuestionType, ej.getType())
                            .in(DzyQuestion::getSectionId, id)
                            .and(e -> e.isNull(DzyQuestion::getSyntheticId).or().eq(DzyQuestion::getSyntheticId, ""))
                            .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                    // examType 1 narrows the pool to question type field 1 and examType 2 to field
                    // 3. Any other examType leaves that field open.
                    if (dto.getExamType()==1){
                        queryWrapper.eq(DzyQuestion::getType,1);
                    }
                    if (dto.getExamType()==2){
                        queryWrapper.eq(DzyQuestion::getType,3);
                    }
                    dzyQuestions = dzyQuestionMapper.selectList(queryWrapper);
                    // Without a difficulty, the pool must already hold count questions or
                    // ApiException is thrown. With a difficulty, a short pool is first topped up
                    // by addTm from step 1 (difficulty plus 0.1) and is then checked the same way.
                    if (ObjectUtil.isEmpty(ej.getDifficulty())) {
                        if (CollUtil.isEmpty(dzyQuestions) || ej.getCount() > dzyQuestions.size()) {
                            throw new ApiException("题库数量不足");
                        }
                    }else {
                        if (ej.getCount() > dzyQuestions.size()) {
                            // addTm appends into dzyQuestions in place. For example, count 5 with
                            // only 3 at difficulty 0.5 tries 0.6, then 0.4, and so on until 5 are
                            // held or the steps run out.
                            addTm(dzyQuestions,ej.getCount(),ej.getDifficulty(),ej.getType(),id,1,dto.getExamType());
                            if (CollUtil.isEmpty(dzyQuestions) || ej.getCount() > dzyQuestions.size()) {
                                throw new ApiException("题库数量不足");
                            }
                        }
                    }
                }else{
                    // Composite pools are keyed by the rule's subject parent id instead of
                    // sections. A difficulty is applied the same way as for plain questions.
                    LambdaQueryWrapper<DzySynthetic> queryWrapper = new TLambdaQueryWrapper<DzySynthetic>()
                            .eqNotEmpty(DzySynthetic::getDifficulty, ej.getDifficulty())
                            .eq(DzySynthetic::getSubjectParentsId, ej.getSubjectParentsId())
                            .eq(DzySynthetic::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                    dzySynthetics = dzySyntheticService.list(queryWrapper);
                    if (ObjectUtil.isEmpty(ej.getDifficulty())) {
                        if (CollUtil.isEmpty(dzySynthetics) || ej.getCount() > dzySynthetics.size()) {
                            throw new ApiException("题库数量不足");
                        }
                    }else {
                        if (ej.getCount() > dzySynthetics.size()) {
                            // The composite variant of addTm starts at step 1 too and appends into
                            // dzySynthetics in place.
                            addTm(dzySynthetics,ej.getCount(),ej.getDifficulty(),ej.getSubjectParentsId(),1);
                            if (CollUtil.isEmpty(dzySynthetics) || ej.getCount() > dzySynthetics.size()) {
                                throw new ApiException("题库数量不足");
                            }
                        }
                    }
                }

                // A non-empty composite list means this rule was type 5. count composites are
                // picked at random, and all their undeleted sub-questions are linked in one query.
                // Each sub-question takes its own display slot and is added to displayCount; e.g.
                // 2 composites with 3 and 4 sub-questions add 7.
                if (CollUtil.isNotEmpty(dzySynthetics)) {
                    Collections.shuffle(dzySynthetics);
                    List<DzySynthetic> dzySyntheticList = dzySynthetics.stream().limit(ej.getCount()).collect(Collectors.toList());
                    List<String> id = dzySyntheticList.stream().map(DaoBase::getId).collect(Collectors.toList());
                    LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                            .in(DzyQuestion::getSyntheticId, id)
                            .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                    List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(queryWrapper);

                    // A picked composite set with no undeleted sub-questions aborts the whole
                    // edit, and the transaction rolls back.
                    if (CollUtil.isEmpty(dzyQuestionList)) {
                        throw new ApiException("综合题下不存在题目");
                    }
                    displayCount += dzyQuestionList.size();
                    for (DzyQuestion dq : dzyQuestionList) {
                        DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                        dzyExamQuestionRx.setExamId(dzyExam.getId());
                        dzyExamQuestionRx.setQuestionId(dq.getId());
                        dzyExamQuestionRx.setDisplayOrder(displayOrder);
                        dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());

                        dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                        displayOrder++;
                    }
                } else {
                    // Shuffling and then limiting to count gives a random pick without repeats.
                    // displayOrder keeps running across rules, so questions appear in rule order.
                    Collections.shuffle(dzyQuestions);
                    List<DzyQuestion> questionList = dzyQuestions.stream().limit(ej.getCount()).collect(Collectors.toList());
                    for (DzyQuestion dq : questionList) {
                        DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                        dzyExamQuestionRx.setExamId(dzyExam.getId());
                        dzyExamQuestionRx.setQuestionId(dq.getId());
                        dzyExamQuestionRx.setDisplayOrder(displayOrder);
                        dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());

                        dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                        displayOrder++;
                    }
                }
            }
        } else if (dto.getType() == 1 || dto.getType() == 2 || (dto.getType() == 3 && ObjectUtil.isNotEmpty(dto.getIsType()) && dto.getIsType() == 1)) {
            for (ExercisesJson ej : exercisesJsons) {
                if (ej.getType() == 5) {
                    // A type 5 entry links every undeleted sub-question of the named composite.
                    // For exam type 2 the entry's score is split evenly, e.g. 10 over 4
                    // sub-questions gives 2.5 each. Other types store 0 at this point.
                    LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                            .eq(DzyQuestion::getSyntheticId, ej.getQuestionId())
                            .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                    List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(queryWrapper);
                    if (CollUtil.isEmpty(dzyQuestionList)) {
                        throw new ApiException("综合题下不存在题目");
                    }
                    displayCount += dzyQuestionList.size();
                    double fs = 0;
                    if (dto.getType() == 2) {
                        fs = ej.getScore() / dzyQuestionList.size();
                    }
                    for (DzyQuestion dq : dzyQuestionList) {
                        DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                        dzyExamQuestionRx.setExamId(dzyExam.getId());
                        dzyExamQuestionRx.setQuestionId(dq.getId());
                        dzyExamQuestionRx.setDisplayOrder(displayOrder);
                        dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());
                        dzyExamQuestionRx.setScore(fs);

                        dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                        displayOrder++;
                    }
                } else {
                    // A plain entry becomes exactly one link, keeping its own score or 0 when none
                    // is given. Its count was already added to displayCount in the first loop.
                    DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                    dzyExamQuestionRx.setExamId(dzyExam.getId());
                    dzyExamQuestionRx.setQuestionId(ej.getQuestionId());
                    dzyExamQuestionRx.setDisplayOrder(displayOrder);
                    dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());
                    dzyExamQuestionRx.setScore(ObjectUtil.isNotEmpty(ej.getScore()) ? ej.getScore() : 0);
                    dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                    displayOrder++;
                }

            }
        }

        // Type 3 sends the exam to the comma-separated classes in classId and records the class
        // ids and names on the exam.
        if (dto.getType() == 3) {
            PageDTO pageDTO = new PageDTO();
            // A page size of -1 is what MyBatis-Plus pagination treats as no limit, so the student
            // query is meant to return every match in one page.
            pageDTO.setPageSize(-1L);
            List<String> split = new ArrayList<>();
            if (StrUtil.isNotEmpty(dto.getClassId())) {
                //通过逗点分割
                split = StrUtil.split(dto.getClassId(), ",");
            }
            // Students are matched by the student role and by membership in any of the listed
            // classes, newest accounts first. The du and ds aliases belong to the studentPage SQL.
            QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                    .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                    .eq("du.role_id", DzyConstant.Role.STUDENT)
                    .in("ds.class_id", split)
                    .orderByDesc("du.create_time");
            Page<MemberPageVo> page = dzyUserMapper.studentPage(pageDTO.pageObj(), queryWrapper);
            Validator.validateNotNull(page.getRecords(), "所选班级暂无学生");
            // Writes one student-exam row per student, marked sent (status 1) with the current
            // time. The exam row is then updated with send status 1 and the class ids and names
            // exactly as given.
            for (MemberPageVo mv : page.getRecords()) {
                DzyStudentExamRx dzyStudentExamRx = new DzyStudentExamRx();
                dzyStudentExamRx.setExamId(dzyExam.getId());
                dzyStudentExamRx.setStudentUserId(mv.getId());
                dzyStudentExamRx.setSentStatus(1);
                dzyStudentExamRx.setSentTime(DateUtil.date());
                dzyStudentExamRxMapper.insert(dzyStudentExamRx);
            }
            this.update(null, new UpdateWrapper<DzyExam>()
                    .eq("id", dzyExam.getId())
                    .set("send_status", 1)
                    .set("send_class_id", dto.getClassId())
                    .set("send_class_name", dto.getClassName()));
        }
        // For types 0 and 1, the DTO's total score is split evenly over displayCount and rounded
        // to one decimal with DecimalFormat. For example, 100 over 30 questions gives 3.333,
        // formatted as 3.3. That value is written to every active link, overwriting scores stored
        // above.
        if (dto.getType() == 0 || dto.getType() == 1) {
            float fs = 0;
            //平均分
            float rawResult = Float.valueOf(dto.getScore()) / displayCount;
            // 创建一个DecimalFormat实例，并指定需要保留的小数位数
            DecimalFormat df = new DecimalFormat("0.0");
            // 使用format()方法保留一位小数，并返回一个字符串表示
            fs = Float.parseFloat(df.format(rawResult));

            dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>()
                    .eq("exam_id", dzyExam.getId())
                    .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                    .set("score", fs));
        }
        // Type 2 keeps per-link scores and stores the sum of the rule scores from the first loop
        // as the exam's score.
        if (dto.getType() == 2) {
            this.update(null, new UpdateWrapper<DzyExam>()
                    .eq("id", dzyExam.getId())
                    .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                    .set("score", score));
        }
        // Type 3 takes its subject from the dto's subject parent id and looks up the name. Other
        // types collect subject parents from the sections of the linked questions, deduplicated
        // and comma-joined; e.g. three sections under two parents give two ids.
        String subjectParentId = null;
        String subjectParentName = null;
        if (dto.getType() == 3) {
            subjectParentId = dto.getSubjectParentsId();
            if (StrUtil.isNotEmpty(subjectParentId)) {
                DzySubjectParents subjectParents = dzySubjectParentsService.getById(subjectParentId);
                if (ObjectUtil.isNotEmpty(subjectParents)) {
                    subjectParentName = subjectParents.getName();
                }
            }
        }else {
            List<DzySection> sections = getSectionsThroughExamQuestion(dzyExam.getId());
            if (CollUtil.isNotEmpty(sections)){
                subjectParentId = sections.stream().map(DzySection::getSubjectParentsId).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.joining(","));
                subjectParentName = sections.stream().map(DzySection::getSubjectParentsName).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.joining(","));
            }
        }

        // A new exam gets a creation record (type 0) with no class. Type 3 also gets a send record
        // (type 1) with the classes, so creating and sending in one call writes two records.
        if (StrUtil.isEmpty(dto.getId())) {
            saveTeacherRecord(dzyExam.getCreatorUserId(), dzyExam.getCreatorUserName(), 0, subjectParentId, subjectParentName, null, null, dzyExam.getId(), dzyExam.getName());
        }
        if(dto.getType() == 3){
            saveTeacherRecord(dzyExam.getCreatorUserId(), dzyExam.getCreatorUserName(), 1, subjectParentId, subjectParentName, dto.getClassId(), dto.getClassName(), dzyExam.getId(), dzyExam.getName());
        }

        return dzyExam.getId();
    }


    // 难度-0.1     2
    // 难度+0.1     1
    private List<DzySynthetic> addTm(List<DzySynthetic> list, Integer count, float difficulty, String subjectParentId, int i) {
        // Tops the list up to count composites of one subject parent, trying difficulties farther
        // and farther from the requested one. Odd step i adds and even step i subtracts an offset
        // of 0.1 times (i+1)/2, so steps 1 to 18 cover plus and minus 0.1 through 0.9. The passed
        // list is changed in place and also returned. Steps whose difficulty lies outside the
        // stored values match nothing and simply move on.
        LambdaQueryWrapper<DzySynthetic> lambdaQueryWrapper = new TLambdaQueryWrapper<DzySynthetic>().eq(DzySynthetic::getSubjectParentsId, subjectParentId).eq(DzySynthetic::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
        if (i == 1) {
            float adjusted = difficulty + 0.1f;
            // Rounding the shifted value to one decimal removes float noise: 0.7f plus 0.1f may
            // land slightly off 0.8, but times 10 it rounds to 8, giving 0.8f for the equality
            // filter.
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 2) {
            float adjusted = difficulty - 0.1f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 3) {
            float adjusted = difficulty + 0.2f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 4) {
            float adjusted = difficulty - 0.2f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 5) {
            float adjusted = difficulty + 0.3f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 6) {
            float adjusted = difficulty - 0.3f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 7) {
            float adjusted = difficulty + 0.4f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 8) {
            float adjusted = difficulty - 0.4f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 9) {
            float adjusted = difficulty + 0.5f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 10) {
            float adjusted = difficulty - 0.5f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 11) {
            float adjusted = difficulty + 0.6f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 12) {
            float adjusted = difficulty - 0.6f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 13) {
            float adjusted = difficulty + 0.7f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 14) {
            float adjusted = difficulty - 0.7f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 15) {
            float adjusted = difficulty + 0.8f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 16) {
            float adjusted = difficulty - 0.8f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 17) {
            float adjusted = difficulty + 0.9f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        } else if (i == 18) {
            float adjusted = difficulty - 0.9f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzySynthetic::getDifficulty, resultFloat);
        }
        // If this step's matches can't fill the gap, all of them are taken and the next step runs;
        // after step 18 the list is returned short. Otherwise only the missing number is taken.
        // Example: count 5 with 2 held, step 1 finds 1 (now 3), step 2 finds 4 and takes 2, ending
        // at 5.
        List<DzySynthetic> dzySyntheticList = dzySyntheticService.list(lambdaQueryWrapper);
        if (count - list.size() > dzySyntheticList.size()) {
            list.addAll(dzySyntheticList.stream().limit(dzySyntheticList.size()).collect(Collectors.toList()));
            if (++i >= 19) return list;
            addTm(list, count, difficulty, subjectParentId, i);
            return list;
        } else {
            list.addAll(dzySyntheticList.stream().limit(count - list.size()).collect(Collectors.toList()));
            return list;
        }
    }

    /**
     * Same widening search for plain questions: the rule's question type, the given section ids,
     * undeleted rows, and the examType narrowing on the type field. It is public but follows the
     * same step and recursion rules as the composite version.
     */
    public List<DzyQuestion> addTm(List<DzyQuestion> list, Integer count, float difficulty, Integer type, List<String> id, Integer i, Integer examType) {
        LambdaQueryWrapper<DzyQuestion> lambdaQueryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                .eq(DzyQuestion::getQuestionType, type)
                .in(DzyQuestion::getSectionId, id)
                .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
        if (examType==1){
            lambdaQueryWrapper.eq(DzyQuestion::getType,1);
        }
        if (examType==2){
            lambdaQueryWrapper.eq(DzyQuestion::getType,3);
        }
        // Step numbering matches the composite helper: odd steps raise difficulty and even steps
        // lower it, by 0.1 per pair of steps, up to 0.9.
        if (i == 1) {
            float adjusted = difficulty + 0.1f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 2) {
            float adjusted = difficulty - 0.1f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 3) {
            float adjusted = difficulty + 0.2f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 4) {
            float adjusted = difficulty - 0.2f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 5) {
            float adjusted = difficulty + 0.3f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 6) {
            float adjusted = difficulty - 0.3f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 7) {
            float adjusted = difficulty + 0.4f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 8) {
            float adjusted = difficulty - 0.4f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 9) {
            float adjusted = difficulty + 0.5f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 10) {
            float adjusted = difficulty - 0.5f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 11) {
            float adjusted = difficulty + 0.6f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 12) {
            float adjusted = difficulty - 0.6f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 13) {
            float adjusted = difficulty + 0.7f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 14) {
            float adjusted = difficulty - 0.7f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 15) {
            float adjusted = difficulty + 0.8f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 16) {
            float adjusted = difficulty - 0.8f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 17) {
            float adjusted = difficulty + 0.9f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        } else if (i == 18) {
            float adjusted = difficulty - 0.9f;
            float resultFloat = Math.round(adjusted * 10) / 10.0f;
            lambdaQueryWrapper.eq(DzyQuestion::getDifficulty, resultFloat);
        }
        List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(lambdaQueryWrapper);
        // The recursive call's return value is ignored because it fills the same list object. For
        // example, count 4 with 4 already held asks for 0 more and stops at once with limit(0).
        if (count - list.size() > dzyQuestionList.size()) {
            list.addAll(dzyQuestionList.stream().limit(dzyQuestionList.size()).collect(Collectors.toList()));
            i++;
            if (i >= 19) return list;
            this.addTm(list, count, difficulty, type, id, i,examType);
            return list;
        } else {
            list.addAll(dzyQuestionList.stream().limit(count - list.size()).collect(Collectors.toList()));
            return list;
        }
    }

    /**
     * Removes questions from the exam given by the dto id. An id found in the question table
     * soft-deletes its one active link; MyBatis-Plus selectOne throws if several rows match. Any
     * other id is treated as a composite, and all active links to its sub-questions are
     * soft-deleted in one update. Remaining scores and display orders are left untouched.
     */
    @Override
    public void exercisesDel(ExercisesDelDTO dto) {
        for (String questionId : dto.getQuestionId()) {
            DzyQuestion dzyQuestion = dzyQuestionMapper.selectById(questionId);
            if (ObjectUtil.isNotEmpty(dzyQuestion)) {
                DzyExamQuestionRx oldExamQuestionRx = dzyExamQuestionRxMapper.selectOne(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED).eq("question_id", questionId));
                oldExamQuestionRx.setIsDeleted(DzyConstantConfig.IS_DELETED);
                dzyExamQuestionRxMapper.updateById(oldExamQuestionRx);
            } else {
                DzySynthetic byId = dzySyntheticService.getById(questionId);
                LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                        .eq(DzyQuestion::getSyntheticId, questionId)
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(queryWrapper);
                List<String> id = dzyQuestionList.stream().map(DaoBase::getId).collect(Collectors.toList());
                dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>()
                        .eq("exam_id", dto.getId())
                        .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                        .in("question_id", id)
                        .set("is_deleted", DzyConstantConfig.IS_DELETED));
            }
        }
    }

    @Override
    public void exercisesSave(ExercisesSaveDTO dto) {
        // Appends entries to an existing exam. It then gives every active link the same score: the
        // exam score divided by the number of active links.
        DzyExam dzyExam = this.getById(dto.getId());
        String json = JSON.toJSONString(dto.getExercisesJson());
        List<ExercisesJson> exercisesJsons = JSONArray.parseArray(json, ExercisesJson.class);
        // 新题排在试卷已有题目之后
        Integer displayOrder = dzyExamQuestionRxMapper.selectList(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED))
                .stream().map(DzyExamQuestionRx::getDisplayOrder).filter(Objects::nonNull).max(Integer::compare).map(o -> o + 1).orElse(0);
        Integer displayCount = 0;
        for (ExercisesJson ej : exercisesJsons) {
            if (!ej.getType().equals(5)) {
                displayCount += ej.getCount();
            }
        }
        for (ExercisesJson ej : exercisesJsons) {
            if (ej.getType() == 5) {

                LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                        .eq(DzyQuestion::getSyntheticId, ej.getQuestionId())
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(queryWrapper);
                if (CollUtil.isEmpty(dzyQuestionList)) {
                    throw new ApiException("综合题下不存在题目");
                }
                displayCount += dzyQuestionList.size();

                // Before each composite, the start order is reset from the count of active links,
                // using size, plus one when any exist, so its sub-questions come after everything
                // inserted so far.
                List<DzyExamQuestionRx> dzyExamQuestionRxList = dzyExamQuestionRxMapper.selectList(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED));
                if (CollUtil.isEmpty(dzyExamQuestionRxList)) {
                    displayOrder = dzyExamQuestionRxList.size();
                } else {
                    displayOrder = dzyExamQuestionRxList.size() + 1;
                }
                for (DzyQuestion dq : dzyQuestionList) {
                    DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                    dzyExamQuestionRx.setExamId(dzyExam.getId());
                    dzyExamQuestionRx.setQuestionId(dq.getId());
                    dzyExamQuestionRx.setDisplayOrder(displayOrder);
                    dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());

                    dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                    displayOrder++;
                }
            } else {
                // A plain entry becomes one link with no score yet. The final update below gives
                // it the common share.
                DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                dzyExamQuestionRx.setExamId(dzyExam.getId());
                dzyExamQuestionRx.setQuestionId(ej.getQuestionId());
                dzyExamQuestionRx.setDisplayOrder(displayOrder);
                dzyExamQuestionRx.setIsSynthetic(ej.getIsSynthetic());
                dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                displayOrder++;
            }
        }
        //保留小数点
        float score = (float) dzyExam.getScore() / dzyExamQuestionRxMapper.selectCount(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED));
        dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>()
                .eq("exam_id", dto.getId())
                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .set("score", score));
    }

    /**
     * Swaps each listed question for an unused one of the same kind. The method is transactional,
     * so an ApiException for a missing replacement undoes the swaps already made in this call.
     */
    @Override
    @Transactional
    public void exercisesUpdate(ExercisesUpdateDTO dto) {
        DzyExam dzyExam = this.getById(dto.getId());
        for (String questionId : dto.getQuestionId()) {
            DzyQuestion dzyQuestion = dzyQuestionMapper.selectById(questionId);
            //如果是普通题
            if (ObjectUtil.isNotEmpty(dzyQuestion)) {
                // The old link is soft-deleted first. Its score and display order are copied onto
                // the replacement, so the new question takes the same slot.
                DzyExamQuestionRx oldExamQuestionRx = dzyExamQuestionRxMapper.selectOne(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED).eq("question_id", questionId));
                oldExamQuestionRx.setIsDeleted(DzyConstantConfig.IS_DELETED);
                dzyExamQuestionRxMapper.updateById(oldExamQuestionRx);
                // 查询出 试卷中未重复的题目
                LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                        .eq(DzyQuestion::getType, dzyQuestion.getType())
                        .eq(DzyQuestion::getQuestionType, dzyQuestion.getQuestionType())
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyQuestion::getSectionId, dzyQuestion.getSectionId());
                // Candidates share the replaced question's type, question type and section, and
                // are undeleted.
                List<DzyQuestion> dzyQuestions = dzyQuestionMapper.selectList(queryWrapper);
                List<DzyExamQuestionRx> existingExamQuestions = dzyExamQuestionRxMapper.selectList(
                        new TQueryWrapper<DzyExamQuestionRx>()
                                .eq("exam_id", dto.getId())
                                .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                );
                // 提取 questionId
                Set<String> existingQuestionIds = existingExamQuestions.stream()
                        .map(DzyExamQuestionRx::getQuestionId)
                        .collect(Collectors.toSet());
                // 打乱列表顺序
                Collections.shuffle(dzyQuestions);
                // Every question still linked to the exam is excluded, plus the one being
                // replaced. After the shuffle, findFirst is a random pick; an empty result throws
                // ApiException.
                Optional<DzyQuestion> selectedQuestion = dzyQuestions.stream()
                        .filter(q -> !existingQuestionIds.contains(q.getId()) && !q.getId().equals(questionId))
                        .findFirst();
                if (selectedQuestion.isPresent()) {
                    DzyQuestion newQuestion = selectedQuestion.get();
                    DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                    dzyExamQuestionRx.setExamId(dto.getId());
                    dzyExamQuestionRx.setQuestionId(newQuestion.getId());
                    dzyExamQuestionRx.setScore(oldExamQuestionRx.getScore());
                    dzyExamQuestionRx.setDisplayOrder(oldExamQuestionRx.getDisplayOrder());
                    dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                } else {
                    throw new ApiException("没有可用的未重复题目");
                }
            } else {
                // An id that is not in the question table is treated as a composite. Its type and
                // subject parent define which composites may replace it.
                DzySynthetic byId = dzySyntheticService.getById(questionId);
                LambdaQueryWrapper<DzyQuestion> queryWrapper = new TLambdaQueryWrapper<DzyQuestion>()
                        .eq(DzyQuestion::getSyntheticId, questionId)
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                //通过综合题 查询出题目id
                List<DzyQuestion> dzyQuestionList = dzyQuestionMapper.selectList(queryWrapper);
                List<String> id = dzyQuestionList.stream().map(DaoBase::getId).collect(Collectors.toList());
                //查询什么除了当前综合题之外的其它未重复综合题
                LambdaQueryWrapper<DzySynthetic> syntheticQueryWrapper = new TLambdaQueryWrapper<DzySynthetic>()
                        .eq(DzySynthetic::getType, byId.getType())
                        .eq(DzySynthetic::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzySynthetic::getSubjectParentsId, byId.getSubjectParentsId());
                List<DzySynthetic> list = dzySyntheticService.list(syntheticQueryWrapper);
                // selectId returns the ids of composites already in use by the exam through its
                // joined question rows (aliases er and dq), grouped so each appears once.
                // Excluding them also excludes the composite being replaced, because its links are
                // still active at this point.
                List<String> zht = dzyExamQuestionRxMapper.selectId(new TQueryWrapper<DzyExamQuestionRx>()
                        .isNotNull("dq.synthetic_id")
                        .ne("dq.synthetic_id", "")
                        .eq("er.exam_id", dto.getId())
                        .eq("er.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                        .groupBy("dq.synthetic_id"));
                List<DzySynthetic> finalFilteredList = list.stream()
                        .filter(item -> !zht.contains(item.getId()))
                        .collect(Collectors.toList());
                if (CollUtil.isEmpty(finalFilteredList)) {
                    throw new ApiException("没有可用的未使用题目");
                }
                // One unused composite is chosen uniformly at random. An empty candidate list has
                // already thrown above.
                Random random = new Random();
                int randomIndex = random.nextInt(finalFilteredList.size());
                DzySynthetic randomItem = finalFilteredList.get(randomIndex);

                // All active links to the old composite's sub-questions are soft-deleted before
                // the remaining links are counted, so the count excludes them.
                dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>()
                        .eq("exam_id", dto.getId())
                        .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                        .in("question_id", id)
                        .set("is_deleted", DzyConstantConfig.IS_DELETED));
                List<DzyExamQuestionRx> dzyExamQuestionRxes = dzyExamQuestionRxMapper.selectList(new TQueryWrapper<DzyExamQuestionRx>().eq("exam_id", dto.getId()).eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED));
                LambdaQueryWrapper<DzyQuestion> eq = new TLambdaQueryWrapper<DzyQuestion>()
                        .eq(DzyQuestion::getSyntheticId, randomItem.getId())
                        .eq(DzyQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED);
                List<DzyQuestion> dzyQuestions = dzyQuestionMapper.selectList(eq);
                Validator.validateNotNull(dzyQuestions, "综合题下不存在题目");
                // Each question gets an even share of the exam score. For example, 36 remaining
                // links plus 4 new sub-questions with an exam score of 100 give 2.5 each. New
                // links are numbered from the remaining count upward.
                int size = dzyExamQuestionRxes.size() + dzyQuestions.size();
                double score = (double) dzyExam.getScore() / size;
                int displayOrder = dzyExamQuestionRxes.size();
                for (DzyQuestion dq : dzyQuestions) {
                    DzyExamQuestionRx dzyExamQuestionRx = new DzyExamQuestionRx();
                    dzyExamQuestionRx.setExamId(dzyExam.getId());
                    dzyExamQuestionRx.setScore(score);
                    dzyExamQuestionRx.setQuestionId(dq.getId());
                    dzyExamQuestionRx.setDisplayOrder(displayOrder++);
                    dzyExamQuestionRxMapper.insert(dzyExamQuestionRx);
                }
                // Rewrites every active link with the same share, so old and new questions carry
                // equal scores afterwards.
                dzyExamQuestionRxMapper.update(null, new UpdateWrapper<DzyExamQuestionRx>()
                        .eq("exam_id", dto.getId())
                        .eq("is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                        .set("score", score));

            }
        }
    }

    /**
     * Returns the exam's active questions in display order through the mapper's getInfo join
     * (aliases dq and deqr); userId is passed to the mapper alongside the wrapper. For a type 3
     * exam the links are also filtered by student_user_id.
     */
    @Override
    public List<ExercisesGetInfoVo> getInfo(String id, String userId, String studentUserId) {
        DzyExam byId = this.getById(id);

        QueryWrapper<DzyQuestion> questionQueryWrapper = new TQueryWrapper<DzyQuestion>()
                .eq("dq.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("deqr.exam_id", id)
                .eq("deqr.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByAsc("deqr.display_order");
        if (byId.getType() == 3) {
            questionQueryWrapper.eq("deqr.student_user_id", studentUserId);
        }
        return dzyQuestionMapper.getInfo(questionQueryWrapper, userId);
    }

    /**
     * Sends an existing exam to classes. It uses the same student lookup and student-exam rows as
     * edit's type 3 path, plus one class-exam row per class id. It then marks the exam sent and
     * writes a send record (type 1).
     */
    @Override
    public void exercisesAdd(ExercisesAddDTO dto) {
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageSize(-1L);
        List<String> split = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getClassId())) {
            //通过逗点分割
            split = StrUtil.split(dto.getClassId(), ",");
        }
        QueryWrapper<DzyUser> queryWrapper = new TQueryWrapper<DzyUser>()
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.role_id", DzyConstant.Role.STUDENT)
                .in("ds.class_id", split)
                .orderByDesc("du.create_time");
        Page<MemberPageVo> page = dzyUserMapper.studentPage(pageDTO.pageObj(), queryWrapper);
        for (MemberPageVo mv : page.getRecords()) {
            DzyStudentExamRx dzyStudentExamRx = new DzyStudentExamRx();
            dzyStudentExamRx.setExamId(dto.getId());
            dzyStudentExamRx.setStudentUserId(mv.getId());
            dzyStudentExamRx.setSentStatus(1);
            dzyStudentExamRx.setSentTime(DateUtil.date());
            dzyStudentExamRxMapper.insert(dzyStudentExamRx);
        }
        // One class-exam row is inserted per split class id, so a class listed twice gets two
        // rows.
        for (String classId : split) {
            DzyClassExamRx dzyClassExamRx = new DzyClassExamRx();
            dzyClassExamRx.setExamId(dto.getId());
            dzyClassExamRx.setClassId(classId);
            dzyClassExamRxMapper.insert(dzyClassExamRx);
        }
        this.update(null, new UpdateWrapper<DzyExam>()
                .eq("id", dto.getId())
                .set("send_status", 1)
                .set("send_class_id", dto.getClassId())
                .set("send_class_name", dto.getClassName()));
        // Re-reads the exam after the update to fill the record. The subject comes from the exam's
        // own subject parent for type 3 and from its questions' sections otherwise.
        DzyExam dzyExam = this.getById(dto.getId());
        String subjectParentId = null;
        String subjectParentName = null;
        if (ObjectUtil.isNotEmpty(dzyExam)) {
            if (dzyExam.getType() != null && dzyExam.getType() == 3) {
                subjectParentId = dzyExam.getSubjectParentsId();
                if (StrUtil.isNotEmpty(subjectParentId)) {
                    DzySubjectParents subjectParents = dzySubjectParentsService.getById(subjectParentId);
                    if (ObjectUtil.isNotEmpty(subjectParents)) {
                        subjectParentName = subjectParents.getName();
                    }
                }
            }else {
                List<DzySection> sections = getSectionsThroughExamQuestion(dto.getId());
                if (CollUtil.isNotEmpty(sections)){
                    subjectParentId = sections.stream().map(DzySection::getSubjectParentsId).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.joining(","));
                    subjectParentName = sections.stream().map(DzySection::getSubjectParentsName).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.joining(","));
                }
            }
        }
        saveTeacherRecord(dzyExam.getCreatorUserId(), dzyExam.getCreatorUserName(), 1, subjectParentId, subjectParentName, dto.getClassId(), dto.getClassName(), dzyExam.getId(), dzyExam.getName());
    }

    /**
     * Builds per-user correctness rates for an exam. The user list, the per-group question counts
     * and the per-user correct counts come from three mapper queries, and they are joined in
     * memory.
     */
    @Override
    public List<GetZqlVo> getZql(IdDTO dto, String studentUserId) {
        DzyExam byId = this.getById(dto.getId());
        // 定义返回结果对象
        List<GetZqlVo> userList = dzyExamQuestionRxMapper.getUser(dto.getId());
        // For type 3 exams, the group counts are limited to the given student; other types pass
        // null.
        List<QuestionsVo> groupTj = dzyExamQuestionRxMapper.groupTj(dto.getId(), byId.getType() == 3 ? studentUserId : null);
        List<SectionsVo> userCount = dzyExamQuestionRxMapper.userCount(dto.getId());

        if (CollUtil.isNotEmpty(userList) && CollUtil.isNotEmpty(groupTj)) {
            for (GetZqlVo gz : userList) {
                // copyToList gives each user fresh QuestionsVo copies, so setting zql on one
                // user's groups leaves the other users' groups alone.
                gz.setQuestions(BeanUtil.copyToList(groupTj, QuestionsVo.class));
                if (CollUtil.isNotEmpty(userCount)) {
                    for (SectionsVo sv : userCount) {
                        if (gz.getId().equals(sv.getId())) {
                            for (QuestionsVo qv : gz.getQuestions()) {
                                // A correct-count row belongs to a group when its user id matches
                                // and its question type, section and difficulty agree.
                                if (sv.getQuestionType() == qv.getQuestionType() && sv.getQuestionType() == qv.getQuestionType() && sv.getSectionId().equals(qv.getSectionId()) && sv.getDifficulty() == qv.getDifficulty()) {
                                    // 检查数值非空且正确数不超过题目数
                                    if (ObjectUtil.isNotEmpty(sv.getCorrectCount())&&ObjectUtil.isNotEmpty(qv.getQuestionCount())&&sv.getCorrectCount().compareTo(qv.getQuestionCount()) < 1) {
                                        // 正确的除法操作并指定精度与舍入模式                                        // 计算百分比
                                        BigDecimal divide = sv.getCorrectCount().divide(qv.getQuestionCount(), 2, RoundingMode.HALF_UP);
                                        BigDecimal bigDecimal = divide.multiply(new BigDecimal(100));
                                        qv.setZql(bigDecimal);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return userList;
    }

    /**
     * Pages the students attached to an exam, oldest attachment first, skipping soft-deleted link,
     * student and user rows. The name and account columns are handed to likeColumns for the DTO's
     * search.
     */
    @Override
    public Page<MemberPageVo> gxhStuPage(IdPageDTO dto) {
        QueryWrapper<DzyStudentExamRx> queryWrapper = new TQueryWrapper<DzyStudentExamRx>()
                .eq("dse.exam_id", dto.getId())
                .eq("dse.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("ds.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .orderByAsc("dse.create_time");
        dto.likeColumns(queryWrapper, "du.name", "du.account");
        return getBaseMapper().gxhStuPage(dto.pageObj(), queryWrapper);
    }

    /**
     * Pages student results of an exam ordered by vesr.rank. The completion and read filters are
     * added through eqNotEmpty. studentUserId may be a comma-separated list and is applied only
     * when non-empty.
     */
    @Override
    public Page<ExercisesGetOneVo> getOne(IdPageDTO dto, String studentUserId, Integer readStatus, Integer completeStatus) {
        DzyExam byId = this.getById(dto.getId());
        List<String> split = new ArrayList<>();
        if (StrUtil.isNotEmpty(studentUserId)) {
            split = StrUtil.split(studentUserId, ",");
        }
        QueryWrapper<DzyStudentExamRx> queryWrapper = new TQueryWrapper<DzyStudentExamRx>()
                .eqNotEmpty("dse.complete_status", completeStatus)
                .eqNotEmpty("dse.read_status", readStatus)
                .eq("dse.exam_id", dto.getId())
                .eq("dse.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                .in(CollUtil.isNotEmpty(split), "dse.student_user_id", split)
                .orderByAsc("vesr.rank");
        // For every exam type except 3, only rows with complete_status 1 are listed.
        if (byId.getType() != 3) {
            queryWrapper.eq("dse.complete_status", 1);
        }
        dto.likeColumns(queryWrapper, "du.name", "du.account");
        return getBaseMapper().getOne(dto.pageObj(), queryWrapper);
    }

    /**
     * Stores a grader's subjective score and recomputes the total. For example, an objective score
     * of 60 plus a subjective 25 gives 85; with no objective score, the total equals the
     * subjective score.
     */
    @Override
    public void score(ScoreDTO dto) {
        DzyStudentExamRx dzyStudentExamRx = dzyStudentExamRxMapper.selectById(dto.getId());
        dzyStudentExamRx.setAnswerSubjectiveScore(dto.getAnswerSubjectiveScore());
        if (ObjUtil.isEmpty(dzyStudentExamRx.getAnswerObjectiveScore())) {
            dzyStudentExamRx.setAnswerScore(dto.getAnswerSubjectiveScore());
        } else {
            dzyStudentExamRx.setAnswerScore(dzyStudentExamRx.getAnswerObjectiveScore() + dto.getAnswerSubjectiveScore());
        }
        dzyStudentExamRxMapper.updateById(dzyStudentExamRx);
    }

    /**
     * Applies the same rule as score to each entry in turn, with one select and one update per
     * entry.
     */
    @Override
    public void scoreBatch(ScoreListDTO scoreListDTO) {
        scoreListDTO.getScoreList().forEach(dto -> {
            DzyStudentExamRx dzyStudentExamRx = dzyStudentExamRxMapper.selectById(dto.getId());
            dzyStudentExamRx.setAnswerSubjectiveScore(dto.getAnswerSubjectiveScore());
            if (ObjUtil.isEmpty(dzyStudentExamRx.getAnswerObjectiveScore())) {
                dzyStudentExamRx.setAnswerScore(dto.getAnswerSubjectiveScore());
            } else {
                dzyStudentExamRx.setAnswerScore(dzyStudentExamRx.getAnswerObjectiveScore() + dto.getAnswerSubjectiveScore());
            }
            dzyStudentExamRxMapper.updateById(dzyStudentExamRx);
        });
    }

    /**
     * Type 0 favorites the question for this user only if no active favorite exists, so repeated
     * calls add one row. Any other type soft-deletes the active favorite found by the same query.
     */
    @Override
    public void exercisesFavorite(ExercisesFavoriteDTO dto, String userId) {
        if (dto.getType() == 0) {
            DzyAdminQuestion existingAdminQuestion = dzyAdminQuestionMapper.selectOne(new TLambdaQueryWrapper<DzyAdminQuestion>()
                    .eq(DzyAdminQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyAdminQuestion::getUserId, userId)
                    .eq(DzyAdminQuestion::getQuestionId, dto.getQuestionId())
                    .last("limit 1")
            );
            if (ObjectUtil.isEmpty(existingAdminQuestion)) {
                DzyAdminQuestion dzyAdminQuestion = new DzyAdminQuestion();
                dzyAdminQuestion.setUserId(userId);
                dzyAdminQuestion.setQuestionId(dto.getQuestionId());
                dzyAdminQuestionMapper.insert(dzyAdminQuestion);
            }
        } else {
            DzyAdminQuestion existingAdminQuestion = dzyAdminQuestionMapper.selectOne(new TLambdaQueryWrapper<DzyAdminQuestion>()
                    .eq(DzyAdminQuestion::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                    .eq(DzyAdminQuestion::getUserId, userId)
                    .eq(DzyAdminQuestion::getQuestionId, dto.getQuestionId())
                    .last("limit 1")
            );
            existingAdminQuestion.setIsDeleted(DzyConstantConfig.IS_DELETED);
            dzyAdminQuestionMapper.updateById(existingAdminQuestion);
        }
    }

    /**
     * Renumbers exam-question links in the order of the given link ids, from 0 upward; e.g. ids
     * [c, a, b] get 0, 1 and 2. Links that are not listed keep their old order.
     */
    @Override
    public void questionDisplayOrder(IdsDTO dto) {
        Integer i = 0;
        for (String id : dto.getId()) {
            DzyExamQuestionRx byId = dzyExamQuestionRxService.getById(id);
            byId.setDisplayOrder(i);
            dzyExamQuestionRxService.updateById(byId);
            i++;
        }

    }

    /**
     * Writes one teacher record. Type 0 is written when edit creates an exam, with null class
     * values; type 1 is written when an exam is sent, with the class ids and names.
     */
    private void saveTeacherRecord(String creatorUserId, String creatorUserName, Integer type, String subjectParentsId, String subjectParentName, String classId, String className, String examId, String examName) {
        DzyExamTeacherRecord record = new DzyExamTeacherRecord();
        record.setCreatorUserId(creatorUserId);
        record.setCreatorUserName(creatorUserName);
        record.setType(type);
        record.setSubjectParentId(subjectParentsId);
        record.setSubjectParentName(subjectParentName);
        record.setClassId(classId);
        record.setClassName(className);
        record.setExamId(examId);
        record.setExamName(examName);
        dzyExamTeacherRecordService.save(record);
    }

    /**
     * 获取试卷的所有知识点信息
     */
    private List<DzySection> getSectionsThroughExamQuestion(String examId){
        // Walks from the exam's active links to their questions to the questions' sections. Ids
        // are deduplicated at each step, and an empty list is returned as soon as a step yields
        // nothing, so the batch lookups below always get at least one id.
        List<DzyExamQuestionRx> examQuestionRxs = dzyExamQuestionRxMapper.selectList(new TLambdaQueryWrapper<DzyExamQuestionRx>()
                .eq(DzyExamQuestionRx::getExamId,examId)
                .eq(DzyExamQuestionRx::getIsDeleted,DzyConstantConfig.IS_NOT_DELETED));
        if (CollUtil.isEmpty(examQuestionRxs)){
            return new ArrayList<>();
        }
        List<String> questionIds = examQuestionRxs.stream().map(DzyExamQuestionRx::getQuestionId).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.toList());
        if (CollUtil.isEmpty(questionIds)){
            return new ArrayList<>();
        }
        List<DzyQuestion> questions = dzyQuestionMapper.selectBatchIds(questionIds);
        // Questions without a section id are dropped, so only real sections are looked up.
        List<String> sectionIds = questions.stream().map(DzyQuestion::getSectionId).filter(CharSequenceUtil::isNotEmpty).distinct().collect(Collectors.toList());
        if (CollUtil.isEmpty(sectionIds)){
            return new ArrayList<>();
        }
        return dzySectionService.listByIds(sectionIds);
    }

    /**
     * Exposes the student-exam mapper to code that holds this service.
     */
    public DzyStudentExamRxMapper getDzyStudentExamRxMapper() {
        return this.dzyStudentExamRxMapper;
    }
}
