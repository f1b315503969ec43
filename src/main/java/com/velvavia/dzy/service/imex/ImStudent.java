/*
 * Imports student accounts from an uploaded spreadsheet into one institution, placing each student
 * in a class named in the row. ready resolves the institution, stores the import type and the
 * caller's token, resets the failure list and reads the data rows. batchHandler validates each
 * row, resolves its class and passes it to the user service's userEdit with the student role.
 * getResultFile writes the failed rows, with their error messages, to a downloadable workbook. The
 * class lookup reads the type and token that ready stored, so ready must run first.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.config.mybatis.TQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.vo.ClassPageVo;
import com.velvavia.dzy.pojos.vo.imex.ImStudentVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImStudent implements TsImportHandler<ImStudentVo> {


    /**
     * Caller token stored by ready. In the class-type import, the class query only matches rows
     * where du.id equals this token's id and the user has the class-manager role.
     */
    private TokenBean tokenBean;
    private List<ImStudentVo> failList;

    @Resource
    DzyUserServiceImpl userService;
    private DzyInstitution dzyInstitution;
    /**
     * Import mode from the request parameters. Only the exact value "class" switches to the
     * caller-scoped class query; null or any other value uses the institution-wide lookup.
     */
    private String type;

    @Override
    public List<ImStudentVo> ready(ImportDealDTO file, TokenBean tokenBean) {
        String institutionId = file.getParams().getString("institutionId");
        this.type = file.getParams().getString("type");
        dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        failList = CollUtil.newArrayList();
        List<ImStudentVo> list = EasyExcelFactory.read(FileUploadPath.file(file.getFile()).getAbsolutePath()).autoTrim(true)
                .headRowNumber(2).head(ImStudentVo.class) //表头占两行
                .sheet().doReadSync();
        this.tokenBean = tokenBean;
        return list;
    }

    @Override
    public int batchHandler(List<ImStudentVo> items) {
        int success = 0;

        // Each row is handled independently, and a failed validation or save only moves that row
        // to failList.
        for (ImStudentVo item : items) {
            try {
                Validator.validateNotNull(item.getName(), "学生名称不能为空");
                Validator.validateNotNull(item.getAccount(), "学生账号不能为空");
                Validator.validateNotNull(item.getPassword(), "学生密码不能为空");
                Validator.validateNotNull(item.getPhone(), "学生联系方式不能为空");
                Validator.validateNotNull(item.getClassName(), "学生班级名称不能为空");
                Validator.validateNotNull(item.getStartTime(), "学生开始日期不能为空");
                Validator.validateNotNull(item.getEndTime(), "学生结束日期不能为空");
                DzyClass dzyClass = new DzyClass();
                // 判断是否为班级
                if (StrUtil.isNotEmpty(type) && type.equals("class")) {
                    PageDTO pageDTO = new PageDTO();
                    pageDTO.setPageSize(1L);
                    QueryWrapper<DzyUser> query = new TQueryWrapper<DzyUser>()
                            .eq("du.is_deleted", DzyConstantConfig.IS_NOT_DELETED)
                            .eq("du.id", tokenBean.getId())
                            .eq("du.role_id", DzyConstant.Role.CLASS_MANAGER)
                            .eq("dc.class_name", item.getClassName())
                            .orderByDesc("dc.create_time");
                    Page<ClassPageVo> classInfoPage = userService.getDzyClassMapper().classMasterPage(pageDTO.pageObj(), query);
                    // An empty page means no class of that name was found for the caller, and the
                    // row fails with the class-not-found message.
                    Validator.validateTrue(CollUtil.isNotEmpty(classInfoPage.getRecords()), "班级不存在");
                    // Only the properties ClassPageVo shares by name with DzyClass are copied, and
                    // the class id used below comes from this copy.
                    dzyClass = BeanUtil.copyProperties(classInfoPage.getRecords().get(0), DzyClass.class);
                } else {
                    // Institution-wide lookup: the first non-deleted class with exactly this name
                    // in the import's institution.
                    dzyClass = userService.getDzyClassMapper().selectOne(new TLambdaQueryWrapper<DzyClass>()
                            .eq(DzyClass::getClassName, item.getClassName())
                            .eq(DzyClass::getInstitutionId, dzyInstitution.getId())
                            .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                            .last("limit 1")
                    );
                    Validator.validateNotNull(dzyClass, "班级名称错误,不存在");
                }

                // Row fields are copied into the edit DTO by matching property names before the
                // resolved class id is set.
                MemberEditDTO memberEditDTO = BeanUtil.copyProperties(item, MemberEditDTO.class);
                memberEditDTO.setClassId(dzyClass.getId());
                memberEditDTO.setType(1);
                userService.userEdit(dzyInstitution, memberEditDTO, DzyConstant.Role.STUDENT);
                success++;
            } catch (Exception e) {
                item.setFile(e.getMessage());
                failList.add(item);
            }
        }
        return success;
    }


    @Override
    public String getResultFile() {
        if (CollUtil.isEmpty(failList)) {
            return "";
        }
        FileUploadPath file = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(file.getAbsolutePath(), ImStudentVo.class).sheet("失败的数据").doWrite(failList);
        return file.getHttpPath();
    }

    @Override
    public String getTemplateUrl() {
        return "/excel/student.xlsx";
    }

    @Override
    public String getAction() {
        return "ImStudent";
    }

}
