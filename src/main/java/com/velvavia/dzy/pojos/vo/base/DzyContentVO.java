/*
 * Extends DzyContent with lists of comment and resource view objects for that content.
 */
package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyContent;
import lombok.Data;

import java.util.List;

@Data
public class DzyContentVO extends DzyContent {

    List<DzyCommentVO> comments;

    List<DzyResourceVO> resources;

}
