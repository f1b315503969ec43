/*
 * Smoke test: an open endpoint answers "test success!", and a user endpoint called without a token
 * is turned away with code 110.
 */
package com.velvavia.dzy;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartTest extends ApiTestBase {
    @Test
    void serverAnswersAndGuardsTokens() throws Exception {
        assertEquals("test success!", get("/index/test", null).getString("data"));
        assertEquals(110, get("/comm/get/one/user", null).getIntValue("code"));
    }
}
