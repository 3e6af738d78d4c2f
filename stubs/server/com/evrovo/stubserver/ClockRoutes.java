// Stands in for the clock-in calls of the app's backend (jobs T6, H7): the templates a teacher starts a clock-in task
// from, the tasks published to classes (a plan of days), the students' clock-ins (what they did, the numbers asked)
// and the views both sides take of them; kept here and answered from what is kept.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class ClockRoutes {

    /** The fixed templates (ClockinTemplateBean with ClockinQuestionInfo details; unit: grow_clock_template_unit). */
    static final String TEMPLATES = """
            [
              {"id": "t1", "subjectType": "english", "name": "英语晨读打卡", "type": 1, "sort": 1, "icon": "stubres/clock1.png",
               "content": "每天早上朗读课文，并写下读了哪一课",
               "details": [{"id": "t1-1", "templateId": "t1", "title": "朗读的遍数", "titleType": 0, "unit": 1}]},
              {"id": "t2", "subjectType": "english", "name": "单词背诵打卡", "type": 1, "sort": 2, "icon": "stubres/clock2.png",
               "content": "每天背诵本单元的单词",
               "details": [{"id": "t2-1", "templateId": "t2", "title": "背诵的时间", "titleType": 0, "unit": 2}]},
              {"id": "t3", "subjectType": "chinese", "name": "古诗背诵打卡", "type": 1, "sort": 3, "icon": "stubres/clock3.png",
               "content": "每天背诵一首古诗",
               "details": [{"id": "t3-1", "templateId": "t3", "title": "背诵的古诗", "titleType": 1, "unit": 0}]}
            ]
            """;

    private final List<JSONObject> tasks = new ArrayList<>();

    private ClockRoutes() {
    }

    private static String userId(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    /** The days of the task's plan: planDay days from its publish day, on the weekdays of repeatWeek (1 Monday). */
    private static List<LocalDate> planDays(JSONObject task) {
        List<LocalDate> days = new ArrayList<>();
        String week = task.getString("repeatWeek");
        if ("null".equals(week)) week = "";
        LocalDate day = LocalDate.parse(task.getString("publishTime").substring(0, 10));
        for (int tries = 0; days.size() < task.getIntValue("planDay") && tries < 400; tries++, day = day.plusDays(1)) {
            if (week == null || week.isEmpty() || week.contains(String.valueOf(day.getDayOfWeek().getValue()))) days.add(day);
        }
        return days;
    }

    /** The student's clock-ins of the task, by plan day. */
    private static JSONObject clockIns(JSONObject task, String studentId) {
        JSONObject all = task.getJSONObject("clockIns");
        JSONObject mine = all.getJSONObject(studentId);
        if (mine == null) all.put(studentId, mine = new JSONObject());
        return mine;
    }

    /** A plan day as the student sees it (PlansBean): 1 clocked in, 0 to do (today or later), 2 missed (to make up). */
    private static JSONObject plan(JSONObject task, String studentId, LocalDate day) {
        JSONObject plan = new JSONObject();
        plan.put("planTime", day.toString());
        plan.put("weekDay", day.getDayOfWeek().getValue());
        plan.put("today", day.equals(LocalDate.now()) ? 1 : 0);
        boolean done = clockIns(task, studentId).containsKey(day.toString());
        plan.put("status", done ? 1 : day.isBefore(LocalDate.now()) && task.getIntValue("makeUpType") == 1 ? 2 : 0);
        return plan;
    }

    /** The task as one student's lists see it (MHWClockinInfo): 2 not started, 3 ended, 1 going on. */
    private static JSONObject info(JSONObject task, String studentId) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "name", "planDay", "subjectType", "content"}) info.put(key, task.get(key));
        info.put("teacher", task.getString("teacherName"));
        info.put("createDate", task.getLongValue("createDate"));
        info.put("publishTimeStr", task.getLongValue("createDate"));
        List<LocalDate> days = planDays(task);
        LocalDate today = LocalDate.now();
        info.put("status", task.getBooleanValue("finished") || !days.isEmpty() && days.get(days.size() - 1).isBefore(today) ? 3
                : !days.isEmpty() && days.get(0).isAfter(today) ? 2 : 1);
        info.put("reportDay", clockIns(task, studentId).size());
        return info;
    }

    static void add(StubServer server, ClazzStore clazzes, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        ClockRoutes store = new ClockRoutes();
        // the templates to start a task from (ClockinTemplateListActivity)
        routes.put("/api/clock/v50/teacher/listfixedtemplate", request -> {
            ClazzRoutes.seen(request);
            JSONArray templates = StubData.array(TEMPLATES);
            for (Object item : templates) ((JSONObject) item).put("icon", server.url() + ((JSONObject) item).getString("icon"));
            return StubServer.Reply.ok(templates);
        });
        // the teacher publishes a clock-in task to classes (ClockinTaskAssignModel: clazzIds "a,b", repeatWeek "1,2")
        routes.put("/api/clock/v50/teacher/publishclock", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            List<String> clazzIds = new ArrayList<>();
            for (String id : body.getString("clazzIds") == null ? new String[0] : body.getString("clazzIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (id.isEmpty()) continue;
                JSONObject clazz = clazzes.byId(id);
                if (clazz == null || ClazzStore.teacher(clazz, teacher.getString("id")) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
                clazzIds.add(id);
            }
            if (clazzIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
            if (body.getString("name") == null || body.getString("name").trim().isEmpty()) return StubServer.Reply.fail("1000", "请输入任务标题");
            if (body.getIntValue("planDay") <= 0) return StubServer.Reply.fail("1000", "请设置打卡天数");
            JSONObject task = (JSONObject) body.clone();
            synchronized (store) {
                task.put("id", "k" + (store.tasks.size() + 1));
                task.put("teacherId", teacher.getString("id"));
                task.put("teacherName", ClazzStore.userName(teacher));
                task.put("clazzIds", new JSONArray(new ArrayList<>(clazzIds)));
                task.put("repeatWeek", body.getString("repeatWeek") == null ? "" : body.getString("repeatWeek").replaceAll("[\\[\\]\" ]", ""));
                String publish = body.getString("publishTime");
                task.put("publishTime", publish == null || publish.length() < 10 ? LocalDate.now() + " 00:00:00" : publish);
                task.put("createDate", System.currentTimeMillis());
                task.put("clockIns", new JSONObject());
                store.tasks.add(task);
            }
            List<LocalDate> days = planDays(task);
            JSONObject result = new JSONObject();
            for (String key : new String[]{"id", "name", "content", "planDay", "publishTime"}) result.put(key, task.get(key));
            result.put("endTime", days.isEmpty() ? "" : days.get(days.size() - 1).toString());
            result.put("clazzName", clazzes.byId(clazzIds.get(0)).getString("clazzName"));
            return StubServer.Reply.ok(result);
        });
        // the newest task of the student's class (MHWHomeClockinTaskInfo), null when none
        routes.put("/api/clock/v50/student/oneczclock", request -> {
            String studentId = request.param("studentId", userId(server, request));
            List<JSONObject> mine = store.ofClazz(request.param("clazzId", ""));
            return StubServer.Reply.ok(mine.isEmpty() ? null : info(mine.get(0), studentId));
        });
        // the tasks of the student's class, a page (MHWClockinResp)
        routes.put("/api/clock/v50/student/pagestudentclock", request -> {
            String studentId = request.param("studentId", userId(server, request));
            JSONArray list = new JSONArray();
            for (JSONObject task : store.ofClazz(request.param("clazzId", ""))) list.add(info(task, studentId));
            JSONObject page = new JSONObject();
            page.put("pageNum", 1);
            page.put("pageSize", list.size());
            page.put("hasNextPage", false);
            page.put("list", list);
            return StubServer.Reply.ok(page);
        });
        // tasks with a day still to clock in (red dots of the lists): how many
        Function<StubRequest, StubServer.Reply> toDo = request -> {
            String studentId = request.param("studentId", request.param("userId", userId(server, request)));
            int count = 0;
            for (JSONObject task : store.ofStudent(clazzes, studentId)) {
                if (info(task, studentId).getIntValue("status") == 1 && !clockIns(task, studentId).containsKey(LocalDate.now().toString())) count++;
            }
            return StubServer.Reply.ok(String.valueOf(count));
        };
        routes.put("/api/clock/v50/student/rednewpoint", toDo);
        routes.put("/api/clock/v50/student/redpoint", toDo);
        // one task for the signed-in student (MHWClockinInfo)
        routes.put("/api/clock/v50/student/clockrate", request -> {
            ClazzRoutes.seen(request);
            JSONObject task = store.byId(request.param("id", ""));
            return task == null ? StubServer.Reply.fail("1013", "打卡任务不存在") : StubServer.Reply.ok(info(task, userId(server, request)));
        });
        // the task with its plan for the student (ClockDetailBean)
        routes.put("/api/clock/v50/student/getclockdetail", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            String studentId = request.param("studentId", userId(server, request));
            JSONObject clazz = null;
            for (Object id : task.getJSONArray("clazzIds")) {
                JSONObject c = clazzes.byId(String.valueOf(id));
                if (c != null && ClazzStore.student(c, studentId) != null) clazz = c;
            }
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"id", "name", "content", "publishTime", "makeUpType", "repeatWeek", "submitType", "type"}) detail.put(key, task.get(key));
            detail.put("clazzId", clazz.getString("id"));
            detail.put("clazzName", clazz.getString("clazzName"));
            detail.put("createDate", task.getString("publishTime"));
            detail.put("showDate", LocalDate.now().toString());
            List<LocalDate> days = planDays(task);
            detail.put("endTime", days.isEmpty() ? "" : days.get(days.size() - 1).toString());
            detail.put("reportDay", clockIns(task, studentId).size());
            JSONArray details = new JSONArray();
            for (Object o : task.getJSONArray("details") == null ? new JSONArray() : task.getJSONArray("details")) {
                JSONObject question = (JSONObject) ((JSONObject) o).clone();
                question.put("finish", "");
                details.add(question);
            }
            detail.put("details", details);
            JSONObject exts = new JSONObject();
            exts.put("canSubmitPicC", task.getIntValue("picFlag"));
            exts.put("canSubmitAudioS", task.getIntValue("audioFlag"));
            exts.put("canSubmitVedioS", task.getIntValue("vedioFlag"));
            exts.put("pics", task.getString("picUrl") == null ? "" : task.getString("picUrl").replaceAll("[\\[\\]\" ]", ""));
            exts.put("audios", task.getString("audioUrl") == null ? "" : task.getString("audioUrl").replaceAll("[\\[\\]\" ]", ""));
            exts.put("vedios", task.getString("vedioUrl") == null ? "" : task.getString("vedioUrl").replaceAll("[\\[\\]\" ]", ""));
            JSONArray extsList = new JSONArray();
            extsList.add(exts);
            detail.put("exts", extsList);
            JSONArray plans = new JSONArray();
            for (LocalDate day : days) plans.add(plan(task, studentId, day));
            detail.put("plans", plans);
            return StubServer.Reply.ok(detail);
        });
        // the plan days of a month (PlansBean list)
        routes.put("/api/clock/v50/student/listplan", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            String studentId = request.param("studentId", userId(server, request));
            int year = ClazzStore.toInt(request.param("year"), 0);
            int month = ClazzStore.toInt(request.param("month"), 0);
            JSONArray plans = new JSONArray();
            for (LocalDate day : planDays(task)) {
                if (day.getYear() == year && day.getMonthValue() == month) plans.add(plan(task, studentId, day));
            }
            return StubServer.Reply.ok(plans);
        });
        // the student clocks in for a plan day (ClockModel.submitclock): what was done and the numbers asked
        routes.put("/api/clock/v50/student/submitclock", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            String studentId = request.param("studentId", userId(server, request));
            if (studentId.isEmpty()) studentId = userId(server, request);
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.student(clazz, studentId) == null || !task.getJSONArray("clazzIds").contains(clazz.getString("id"))) {
                return StubServer.Reply.fail("1008", "不在该班级中");
            }
            String day = request.param("planTime", "");
            boolean planned = false;
            for (LocalDate planDay : planDays(task)) planned |= planDay.toString().equals(day);
            if (!planned) return StubServer.Reply.fail("1014", "今天为休息日,不用打卡");
            if (LocalDate.parse(day).isAfter(LocalDate.now())) return StubServer.Reply.fail("1014", "还未到打卡日期");
            if (clockIns(task, studentId).containsKey(day)) return StubServer.Reply.fail("1014", "今日已打卡");
            JSONObject clockIn = new JSONObject();
            clockIn.put("planTime", day);
            clockIn.put("title", request.param("title", ""));
            for (String key : new String[]{"images", "audios", "vedios"}) clockIn.put(key, request.param(key, ""));
            clockIn.put("detail", request.json == null ? new JSONArray() : request.json.getJSONArray("details"));
            clockIn.put("createDate", java.time.LocalDateTime.now().toString().replace('T', ' ').substring(0, 19));
            clockIns(task, studentId).put(day, clockIn);
            JSONObject result = new JSONObject();
            result.put("day", clockIns(task, studentId).size());
            return StubServer.Reply.ok(result);
        });
        // the student's clock-ins of a task, newest first (MyProgressBean page)
        routes.put("/api/clock/v50/student/listmyprogress", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            String studentId = request.param("userId", userId(server, request));
            JSONObject user = server.userById(studentId);
            JSONArray list = new JSONArray();
            for (Object o : clockIns(task, studentId).values()) {
                JSONObject progress = (JSONObject) ((JSONObject) o).clone();
                progress.put("status", "1");
                progress.put("nickName", user == null ? "" : ClazzStore.userName(user));
                progress.put("liked", 0);
                list.add(0, progress);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
    }

    synchronized JSONObject byId(String id) {
        for (JSONObject task : tasks) {
            if (task.getString("id").equals(id)) return task;
        }
        return null;
    }

    /** The tasks of the class, newest first. */
    synchronized List<JSONObject> ofClazz(String clazzId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject task : tasks) {
            if (task.getJSONArray("clazzIds").contains(clazzId)) result.add(0, task);
        }
        return result;
    }

    synchronized List<JSONObject> ofStudent(ClazzStore clazzes, String studentId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject clazz : clazzes.ofStudent(studentId)) {
            for (JSONObject task : ofClazz(clazz.getString("id"))) if (!result.contains(task)) result.add(task);
        }
        return result;
    }
}
