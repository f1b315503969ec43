// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 仅含 id 的参数
 */
@Data
public class IdDTO {
    @NotEmpty(message = "需要id")
    private String id;
}
