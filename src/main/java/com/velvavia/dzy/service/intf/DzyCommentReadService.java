package com.velvavia.dzy.service.intf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.velvavia.dzy.pojos.dao.DzyCommentRead;

/**
 * <p>
 * 评阅信息 服务类
 * </p>
 *
 */
public interface DzyCommentReadService extends IService<DzyCommentRead> {

}
