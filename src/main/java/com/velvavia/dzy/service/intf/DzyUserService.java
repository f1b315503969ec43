/*
 * Service contract for DzyUser accounts. It covers sign-in (a credential check on a DzyUser and
 * sending a login SMS to a phone), member and profile edits, and resolving a DzyInstitution from a
 * token and domain or from a domain alone. It also offers paged student and parent listings,
 * ranking, and statistics that return InstitutionModelVo, JrInstitutionModelVo, ClassCountVo or a
 * list of VCompletedStats.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyInstitution;
import com.velvavia.dzy.pojos.dao.DzyUser;
import com.velvavia.dzy.pojos.dao.VCompletedStats;
import com.velvavia.dzy.pojos.dto.MemberEditDTO;
import com.velvavia.dzy.pojos.dto.ParentPageDTO;
import com.velvavia.dzy.pojos.dto.RankDTO;
import com.velvavia.dzy.pojos.dto.StudentPageDTO;
import com.velvavia.dzy.pojos.dto.user.DzyUserInfoEditDTO;
import com.velvavia.dzy.pojos.vo.ClassCountVo;
import com.velvavia.dzy.pojos.vo.MemberPageVo;
import com.velvavia.dzy.pojos.vo.RankVo;
import com.velvavia.dzy.pojos.vo.model.InstitutionModelVo;
import com.velvavia.dzy.pojos.vo.model.JrInstitutionModelVo;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

/**
 * <p>
 * 教师账号表 服务类
 * </p>
 *
 */
public interface DzyUserService extends IService<DzyUser> {

    DzyUser loginCheck(DzyUser user);

    void sendLoginSms(String phone);

    /**
     * The institution, the edit DTO and a role id are passed separately, so the caller resolves
     * the institution before calling.
     */
    void userEdit(DzyInstitution dzyInstitution, MemberEditDTO dto, String roleId);

    InstitutionModelVo tj(String userId);

    ClassCountVo campusCount(TokenBean tokenBean);

    /**
     * This takes both the caller's TokenBean and a website domain, while domainInstitution below
     * resolves from the domain alone.
     */
    DzyInstitution getInstitution(TokenBean tokenBean, String websiteDomain);

    DzyInstitution domainInstitution(String websiteDomain);

    List<RankVo> getRank(RankDTO dto);

    Page<MemberPageVo> studentPage(StudentPageDTO dto);

    Page<MemberPageVo> parentPage(ParentPageDTO dto);

    void editUser(DzyUserInfoEditDTO dto, String userId);

    JrInstitutionModelVo jrTj(String userId);

    List<VCompletedStats> tu(String id);

}
