/*
 * Service contract for online class records. Beyond IService CRUD it offers per-user listings of
 * DzyContentOnlineClassRecordVO, each filtered at a different level: subject parents, subject,
 * chapter or section. It also returns a stats tree and a progress summary, and has completion and
 * visit calls keyed by the student's user id.
 */
package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyOnlineClassRecord;
import com.velvavia.dzy.pojos.vo.DzyContentOnlineClassRecordVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassProgressStatsVO;
import com.velvavia.dzy.pojos.vo.StudentOnlineClassSubjectParentStatsVO;

import java.util.List;

/**
 * <p>
 * 上线课堂记录表 服务类
 * </p>
 *
 */
public interface DzyOnlineClassRecordService extends IService<DzyOnlineClassRecord> {

    /**
     * Takes both the user id and a subject parents id, and answers a list of parent-level stats
     * nodes rather than a single root.
     */
    List<StudentOnlineClassSubjectParentStatsVO> getUserOnlineClassStatsTree(String userId,String subjectParentsId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectParentId(String userId, String subjectParentsId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySubjectId(String userId, String subjectId);

    /**
     * This is a separate method from getOnlineClassesByChapterId below, although both take a user
     * id and a chapterId.
     */
    List<DzyContentOnlineClassRecordVO> getOnlineClassesByChaptersId(String userId, String chapterId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesByChapterId(String userId, String chapterId);

    List<DzyContentOnlineClassRecordVO> getOnlineClassesBySectionId(String userId, String sectionId);

    StudentOnlineClassProgressStatsVO getOnlineClassProgressByUserId(String userId);

    /**
     * The record id comes first and the student's user id second; both are plain Strings, so
     * swapped arguments still compile.
     */
    void onlineClassFinish(String onlineClassRecordId,String studentUserId);

    void visit(String studentUserId);

}
