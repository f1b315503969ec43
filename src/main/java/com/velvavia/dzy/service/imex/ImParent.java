/*
 * Imports parent accounts from an uploaded spreadsheet into one institution, linking each new
 * parent user to an existing student there. ready resolves the institution from the request
 * parameters, resets the failure list and reads the data rows. batchHandler validates and saves
 * each row against that institution. getResultFile writes the failed rows, each tagged with its
 * error, to a downloadable workbook. batchHandler and getResultFile read fields that ready
 * assigns, so ready must run first.
 */
package com.velvavia.dzy.service.imex;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.dzy.config.DzyConstant;
import com.velvavia.dzy.config.DzyConstantConfig;
import com.velvavia.dzy.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyParent;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.vo.imex.ImParentVo;
import com.velvavia.dzy.service.impl.DzyUserServiceImpl;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImParent implements TsImportHandler<ImParentVo> {


    private TokenBean tokenBean;
    /**
     * Rows rejected during the current import, each carrying its error text. ready recreates it
     * empty and batchHandler fills it.
     */
    private List<ImParentVo> failList;

    @Resource
    DzyUserServiceImpl userService;
    /**
     * Target institution looked up in ready. Every account lookup and every saved record in
     * batchHandler is scoped to its id.
     */
    private DzyInstitution dzyInstitution;

    @Override
    public List<ImParentVo> ready(ImportDealDTO file, TokenBean tokenBean) {
        String institutionId = file.getParams().getString("institutionId");
        // An unknown institutionId leaves this null, so the next validation throws before any rows
        // are read.
        dzyInstitution = userService.getDzyInstitutionMapper().selectById(institutionId);
        Validator.validateNotNull(dzyInstitution, "机构不存在");
        failList = CollUtil.newArrayList();
        // Reads the first sheet synchronously, trimming cell text, and maps each row after the
        // header into an ImParentVo.
        List<ImParentVo> list = EasyExcelFactory.read(FileUploadPath.file(file.getFile()).getAbsolutePath()).autoTrim(true)
                .headRowNumber(2).head(ImParentVo.class) //表头占两行
                .sheet().doReadSync();
        this.tokenBean = tokenBean;
        return list;
    }

    @Override
    public int batchHandler(List<ImParentVo> items) {
        int success = 0;
        // Each row succeeds or fails on its own. Any exception is caught below, so one bad row
        // does not stop the rest of the batch.
        for (ImParentVo item : items) {
            try {
                Validator.validateNotNull(item.getName(), "家长名称不能为空");
                Validator.validateNotNull(item.getAccount(), "家长账号不能为空");
                Validator.validateNotNull(item.getPassword(), "家长密码不能为空");
                Validator.validateNotNull(item.getPhone(), "家长联系方式不能为空");
                Validator.validateNotNull(item.getStudentAccount(), "学生账号不能为空");
                // An account may appear only once among the non-deleted users of this institution.
                // Rows are saved as they go, so if an earlier row in the same file already saved
                // an account, a later row with that account fails here.
                DzyUser existingUser = userService.getOne(new TLambdaQueryWrapper<DzyUser>()
                        .eq(DzyUser::getAccount, item.getAccount())
                        .eq(DzyUser::getInstitutionId, dzyInstitution.getId())
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .last("limit 1")
                );
                Validator.validateNull(existingUser, dzyInstitution.getInstitutionName() + "机构下的家长账号已存在");
                // The linked student must be a non-deleted user with the student role in the same
                // institution, found by the row's studentAccount.
                DzyUser studentUser = userService.getOne(new TLambdaQueryWrapper<DzyUser>()
                        .eq(DzyUser::getAccount, item.getStudentAccount())
                        .eq(DzyUser::getInstitutionId, dzyInstitution.getId())
                        .eq(DaoBase::getIsDeleted, DzyConstantConfig.IS_NOT_DELETED)
                        .eq(DzyUser::getRoleId, DzyConstant.Role.STUDENT)
                        .last("limit 1")
                );
                Validator.validateNotNull(studentUser, "学生账号不存在");
                DzyUser parentUser = new DzyUser();
                parentUser.setRoleId(DzyConstant.Role.PARENT);
                parentUser.setInstitutionId(dzyInstitution.getId());
                parentUser.setAccount(item.getAccount());
                // The row's plain password goes through the encrypt config, and only the result is
                // stored on the user.
                String passwd = userService.getEncryptConfig().passwdCreate(item.getPassword(), "");
                parentUser.setPassword(passwd);
                parentUser.setName(item.getName());
                parentUser.setRemark(item.getRemark());
                parentUser.setPhone(item.getPhone());
                userService.save(parentUser);

                // The link record is built after save so that parentUser.getId() carries the id of
                // the user just saved.
                DzyParent dzyParent = new DzyParent();

                dzyParent.setSaleUserId(dzyInstitution.getSaleUserId());
                dzyParent.setInstitutionId(dzyInstitution.getId());
                dzyParent.setParentUserId(parentUser.getId());
                dzyParent.setRemark(studentUser.getRemark());
                dzyParent.setStudentUserId(studentUser.getId());
                dzyParent.setStudentUserName(studentUser.getName());
                dzyParent.setRemark(item.getRemark());
                userService.getDzyParentMapper().insert(dzyParent);
                success++;
            } catch (Exception e) {
                // The exception message is written into the row itself so that the result workbook
                // shows why the row was rejected.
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
        EasyExcelFactory.write(file.getAbsolutePath(), ImParentVo.class).sheet("失败的数据").doWrite(failList);
        return file.getHttpPath();
    }

    @Override
    public String getTemplateUrl() {
        return "/excel/parent.xlsx";
    }

    @Override
    public String getAction() {
        return "ImParent";
    }

}
