package com.velvavia.dzy;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** What the platform admin's tests make through the admin's own endpoints: resources, contents, calendars; and reading files back. */
abstract class PlatformTestSupport extends ApiTestBase {

    /** J18: a system resource, found back by its unique name. */
    protected String newResource(String name, String type, String categoryId) throws Exception {
        ok(post("/manager/platform/resources/edit", admin(), new JSONObject().fluentPut("name", name).fluentPut("type", type)
                .fluentPut("path", "/upload/" + name + ".mp4").fluentPut("categoryId", categoryId)));
        return row(get("/manager/platform/resources/page", admin(), "type", type, "keyword", name), has("name", name)).getString("id");
    }

    /** J15: a system content of the section, found back by its unique name. */
    protected String newContent(String sectionId, String name, int type, String data, List<String> resourceIds) throws Exception {
        ok(post("/manager/platform/content/edit", admin(), new JSONObject().fluentPut("name", name).fluentPut("sectionId", sectionId)
                .fluentPut("contentType", type).fluentPut("data", data).fluentPut("resourceIdList", resourceIds)));
        return row(get("/manager/platform/content/page", admin(), "keyword", name), has("name", name)).getString("id");
    }

    /** J13: a system calendar on the 学段 of the tree, found back by its unique name. */
    protected String newCalendar(Knowledge k, String name) throws Exception {
        ok(post("/manager/platform/calendar/edit", admin(), new JSONObject().fluentPut("name", name)
                .fluentPut("subjectParentId", k.subjectParentsId()).fluentPut("subjectParentName", k.subjectParentsName())));
        return row(get("/manager/platform/calendar/page", admin(), "keyword", name), has("name", name)).getString("id");
    }

    protected static JSONArray list(JSONObject resp) {
        return ok(resp, JSONArray.class);
    }

    /** Downloads a file the server wrote (served under /upload/**) and answers its rows below the given number of header rows. */
    protected List<Map<Integer, String>> download(String url, int headRows) throws Exception {
        MockHttpServletResponse resp = mvc.perform(MockMvcRequestBuilders.get(url)).andReturn().getResponse();
        assertEquals(200, resp.getStatus(), url);
        return EasyExcelFactory.read(new ByteArrayInputStream(resp.getContentAsByteArray())).headRowNumber(headRows).sheet().doReadSync();
    }
}
