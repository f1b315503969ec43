// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.web.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.web.pojos.dao.CoreConfigSystem;

public interface CoreConfigSystemMapper extends BaseMapper<CoreConfigSystem> {
}
