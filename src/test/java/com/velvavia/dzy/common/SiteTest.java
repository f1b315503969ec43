/*
 * Checks two front-end services: routing to the mobile or manager site by User-Agent, and file
 * upload. The redirect helper builds GET /index/redirect from a User-Agent header and name/value
 * pairs and returns the redirect target. The upload test stores files through upload or tryUpload
 * and reads each stored path back with fetch. zip builds a one-entry archive in memory.
 */
package com.velvavia.dzy.common;

import cn.hutool.core.util.RandomUtil;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.dzy.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Front-end routing by user agent and file upload.
 */
class SiteTest extends ApiTestBase {

    private String redirect(String userAgent, String... params) throws Exception {
        var request = MockMvcRequestBuilders.get("/index/redirect").header("User-Agent", userAgent);
        // params holds pairs of name then value; a trailing name with no value is dropped. For
        // example, ("to", "manager", "mod", "x") gives to=manager and mod=x.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andReturn().getResponse().getRedirectedUrl();
    }

    @Test
    void j5_redirectByUserAgent() throws Exception {
        String phone = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.0 Mobile/15E148 Safari/604.1";
        String desktop = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
        // A phone agent with no parameters goes to the mobile site, with type defaulting to dzy.
        assertEquals("http://localhost:8082/?type=dzy", redirect(phone));
        assertEquals("http://localhost:8082/?type=x", redirect(phone, "mod", "x"));
        // A desktop agent with no mod goes to the manager site with no query at all.
        assertEquals("http://localhost:8081/", redirect(desktop));
        // to=manager overrides the phone agent, and mod still sets type.
        assertEquals("http://localhost:8081/?type=x", redirect(phone, "to", "manager", "mod", "x"));
        // to=mobile overrides the desktop agent, and type falls back to dzy.
        assertEquals("http://localhost:8082/?type=dzy", redirect(desktop, "to", "mobile"));
    }

    private JSONObject tryUpload(String token, String name, byte[] content) throws Exception {
        // tryUpload returns the whole answer so a refusal message can be read; the part is named
        // "file" and is given no content type.
        return call(MockMvcRequestBuilders.multipart("/file/upload").file(new MockMultipartFile("file", name, null, content)), token);
    }

    private static byte[] zip(String entry, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the archive's central directory, so toByteArray must come
        // after the try block or the bytes would be an incomplete zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private String fetch(String path) throws Exception {
        // The body is decoded as UTF-8 so the text can be compared with what was uploaded.
        return mvc.perform(MockMvcRequestBuilders.get(path)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void j87_uploadFileAndZippedCourseware() throws Exception {
        String admin = adminToken();
        String text = "notes " + RandomUtil.randomString(8);
        // a plain file keeps its path
        String plain = upload(admin, "notes.txt", text.getBytes(StandardCharsets.UTF_8));
        // A plain file is stored under /upload/ and keeps its .txt extension.
        assertTrue(plain.startsWith("/upload/") && plain.endsWith(".txt"), plain);
        assertEquals(text, fetch(plain));
        // a zip holding index.html is unzipped and answers the index.html URL
        String html = "<html>" + RandomUtil.randomString(8) + "</html>";
        // A zip whose entry is index.html is unpacked, and the answer points at that page.
        String lesson = upload(admin, "lesson.zip", zip("index.html", html));
        assertTrue(lesson.startsWith("/upload/zip/") && lesson.endsWith("/index.html"), lesson);
        // Fetching the returned URL gives back the zipped HTML, so the archive was really
        // extracted.
        assertEquals(html, fetch(lesson));
        // a zip without index.html is refused
        assertEquals("文件有误，解压失败", tryUpload(admin, "bad.zip", zip("other.html", html)).getString("msg"));
    }
}
