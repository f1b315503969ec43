/*
 * Carries a comment's target ID, commenting user ID and text, with no validation constraints.
 */
package com.velvavia.dzy.pojos.dto.base;

import lombok.Data;

@Data
public class DzyCommentDTO {

    /**
     * 评论的目标ID
     */
    private String targetId;

    /**
     * 评论的用户ID
     */
    private String commentUserId;

    /**
     * 评论的内容
     */
    private String commentContent;
}
