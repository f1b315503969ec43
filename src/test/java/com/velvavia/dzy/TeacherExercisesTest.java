package com.velvavia.dzy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TeacherExercisesTest extends TeacherFixtures {

    @Test
    void j61PublishedExerciseReachesTheStudent() throws Exception {
        Members m = newMembers();
        Exercise e = publishedExercise(m, 2);
        JSONObject rx = studentRx(m.student(), e.id());
        assertEquals(0, rx.getIntValue("completeStatus"));
        JSONArray info = ok(get("/manager/teacher/exercises/get/info", m.teacher().token(), "id", e.id()), JSONArray.class);
        System.out.println("INFO " + info);
        System.out.println("PAGE " + get("/manager/teacher/exercises/page", m.teacher().token(), "type", "1"));
    }
}
