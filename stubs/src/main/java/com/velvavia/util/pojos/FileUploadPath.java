// Stand-in for the maker's framework (not the original): a small replacement so the project builds and runs.
package com.velvavia.util.pojos;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.velvavia.web.config.VelvaviaWebConfig;
import lombok.Getter;

/**
 * 上传目录（velvavia.upload.path）下的文件或文件夹，经 /upload/** 对外访问
 */
@Getter
public class FileUploadPath {
    private final String absolutePath;
    private final String httpPath;

    private FileUploadPath(String relative) {
        relative = StrUtil.removePrefix(relative, "/");
        this.absolutePath = VelvaviaWebConfig.uploadRoot + "/" + relative;
        this.httpPath = "/upload/" + relative;
    }

    /**
     * 由访问地址（/upload/...）得到已上传文件
     */
    public static FileUploadPath file(String httpPath) {
        return new FileUploadPath(StrUtil.contains(httpPath, "/upload/") ? StrUtil.subAfter(httpPath, "/upload/", false) : httpPath);
    }

    public static FileUploadPath folder(String relative) {
        return new FileUploadPath(relative);
    }

    /**
     * 新的随机文件（按日期分目录）
     */
    public static FileUploadPath random(String ext) {
        FileUploadPath path = new FileUploadPath(DateUtil.format(DateUtil.date(), "yyyyMMdd") + "/"
                + IdUtil.fastSimpleUUID() + (StrUtil.isEmpty(ext) ? "" : "." + ext));
        FileUtil.mkParentDirs(path.absolutePath);
        return path;
    }
}
