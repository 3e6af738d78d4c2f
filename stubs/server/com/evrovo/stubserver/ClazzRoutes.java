// Stands in for the class, homework, clock-in and math calls of the app's backend (jobs M1-M4, H1-H9, T1-T10):
// each answers an empty list or record, as for a user who has no classes or homework yet, and the server keeps the
// last call of each path so that a job can be seen to make its call.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ClazzRoutes {

    private static final Map<String, Map<String, List<String>>> CALLS = new HashMap<>();

    private ClazzRoutes() {
    }

    /** The URL parameters of the last call to this path since the last take, or null if the app has not made it. */
    public static synchronized Map<String, List<String>> takeCall(String path) {
        return CALLS.remove(path);
    }

    private static synchronized void seen(StubRequest request) {
        CALLS.put(request.path, request.query);
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        String[] lists = {
                "/api/textbook/v50/mathknowledgeapicontroller/selectdictlistbytype",
                "/api/textbook/v50/mathanalysiscontrollerapi/selectversionbybook",
                "/api/user/v50/student/listfamilyclazz",
                "/api/user/v50/student/listfamilystcz",
                "/user-api/api/yyb/v1/clazzTeacher/queryClazzNum",
                "/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId",
                "/api/clock/v50/teacher/listfixedtemplate",
                "/activity-api/api/yyb/v1/activity/api/arrangelist",
                "/api/homework/v50/holiday/querytextbooksel",
                "/live-api/api/yyb/live/api/liveinfocontroller/findliveinfoalllist",
                "/api/activity/v50/teacherstar/listteachervideos",
        };
        String[] records = {
                "/api/math/v50/mathreviewcontrollerapi/selectstudydaybum",
                "/api/clock/v50/student/clockrate",
                "/api/homework/v50/holiday/gettimeandcoursework",
                "/api/math/v50/mentalcontrollerapi/selectbookunitlist",
                "/api/homework/v50/stnew/querydetaildata",
        };
        for (String path : lists) {
            routes.put(path, request -> {
                seen(request);
                return StubServer.Reply.ok(new JSONArray());
            });
        }
        for (String path : records) {
            routes.put(path, request -> {
                seen(request);
                return StubServer.Reply.ok(new JSONObject());
            });
        }
        // the student's unit sync exercise of a school year (UnitSyncExerciseMainActivity): no packages received yet
        routes.put("/api/homework/v50/usersemester/queryreceivedatas", request -> {
            seen(request);
            JSONObject datas = new JSONObject();
            datas.put("bookName", request.param("academicYear", "") + "学年英语");
            datas.put("hkNum", 0);
            datas.put("finishNum", 0);
            datas.put("list", new JSONArray());
            datas.put("packageIds", new JSONArray());
            datas.put("chapterNames", new JSONArray());
            return StubServer.Reply.ok(datas);
        });
        // the student's holiday homework package: summer for types starting with "1", else winter (NewZzyActivity)
        routes.put("/api/homework/v50/student/queryreceiveholidaypackage", request -> {
            seen(request);
            JSONObject pack = new JSONObject();
            pack.put("activityId", "holiday-" + request.param("type", ""));
            pack.put("holidayName", request.param("type", "").startsWith("1") ? "暑假作业" : "寒假作业");
            pack.put("versionName", "人教版");
            pack.put("gradeName", "三年级");
            pack.put("list", new JSONArray());
            return StubServer.Reply.ok(pack);
        });
    }
}
