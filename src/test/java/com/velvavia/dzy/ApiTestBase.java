package com.velvavia.dzy;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.web.controller.VelvaviaLoginController;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;


/**
 * Runs the whole application against the MariaDB test database and calls it as its clients do.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTestBase {
    @Autowired
    protected MockMvc mvc;

    protected JSONObject call(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8));
    }

    protected JSONObject get(String url, String token, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return call(request, token);
    }

    protected JSONObject post(String url, String token, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)), token);
    }

    /** Fetches a captcha from /captcha and reads its code from the log, as the tester reads it off the picture. */
    protected String captcha() throws Exception {
        Logger logger = (Logger) LoggerFactory.getLogger(VelvaviaLoginController.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        try {
            mvc.perform(MockMvcRequestBuilders.get("/captcha"));
        } finally {
            logger.detachAppender(appender);
        }
        return String.valueOf(appender.list.get(appender.list.size() - 1).getArgumentArray()[0]);
    }

    protected JSONObject login(String platform, String uniqueId, JSONObject info) throws Exception {
        return post("/login", null, new JSONObject().fluentPut("platform", platform).fluentPut("uniqueId", uniqueId).fluentPut("info", info));
    }

    /** Signs in on the manager web front-end and answers the token. */
    protected String managerToken(String domain, String account, String password) throws Exception {
        JSONObject info = new JSONObject().fluentPut("captcha", captcha()).fluentPut("websiteDomain", domain).fluentPut("password", password);
        return login("manager", account, info).getJSONObject("data").getString("token");
    }

    /** The seeded platform admin's token. */
    protected String adminToken() throws Exception {
        return managerToken("admin", "admin", "123456!@#");
    }
}
