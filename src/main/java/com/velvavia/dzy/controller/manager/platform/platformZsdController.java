/*
 * Exposes one POST endpoint under /manager/platform/zsd that hands the ZsdDTO body to
 * DzySectionServiceImpl.zsdDelete and replies with a fixed success message.
 */
package com.velvavia.dzy.controller.manager.platform;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.dzy.pojos.dto.ZsdDTO;
import com.velvavia.dzy.service.impl.DzySectionServiceImpl;
import com.velvavia.util.pojos.ApiResp;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/manager/platform/zsd")
@RoleAuthority(value = "zsd", group = "platform", platform = "web")
public class platformZsdController {
    @Resource
    DzySectionServiceImpl dzySectionService;

    /**
     * @Description: 删除勾选的知识点里的视频课
     */
    @PostMapping(value = "/delete")
    public ApiResp<String> delete(@Valid @RequestBody ZsdDTO dto) {
        // Any exception from zsdDelete propagates, so the success message is returned only after
        // the call completes.
        dzySectionService.zsdDelete(dto);
        return ApiResp.respOK("操作成功");
    }

}
