// Stands in for the clock-in calls of the app's backend: the templates a teacher starts a clock-in task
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
        info.put("publishTimeStr", LocalDate.parse(task.getString("publishTime").substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()); // the task's first day
        info.put("status", status(task));
        info.put("reportDay", clockIns(task, studentId).size());
        return info;
    }

    /** 2 not started, 3 ended (or finished by the teacher), 1 going on. */
    private static int status(JSONObject task) {
        List<LocalDate> days = planDays(task);
        LocalDate today = LocalDate.now();
        return task.getBooleanValue("finished") || !days.isEmpty() && days.get(days.size() - 1).isBefore(today) ? 3
                : !days.isEmpty() && days.get(0).isAfter(today) ? 2 : 1;
    }

    /** What the teacher gave with the task and what a clock-in may carry (ClockinTaskResBean, the student's exts). */
    private static JSONObject exts(JSONObject task) {
        JSONObject exts = new JSONObject();
        exts.put("canSubmitPicC", task.getIntValue("picFlag"));
        exts.put("canSubmitAudioS", task.getIntValue("audioFlag"));
        exts.put("canSubmitVedioS", task.getIntValue("vedioFlag"));
        exts.put("pics", task.getString("picUrl") == null ? "" : task.getString("picUrl").replaceAll("[\\[\\]\" ]", ""));
        exts.put("audios", task.getString("audioUrl") == null ? "" : task.getString("audioUrl").replaceAll("[\\[\\]\" ]", ""));
        exts.put("vedios", task.getString("vedioUrl") == null ? "" : task.getString("vedioUrl").replaceAll("[\\[\\]\" ]", ""));
        return exts;
    }

    /** Refuses a task that names a class not the teacher's, or none, or lacks a title or days; else lists its classes. */
    private static StubServer.Reply checked(ClazzStore clazzes, JSONObject teacher, JSONObject body, List<String> clazzIds) {
        for (String id : body.getString("clazzIds") == null ? new String[0] : body.getString("clazzIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (id.isEmpty()) continue;
            JSONObject clazz = clazzes.byId(id);
            if (clazz == null || ClazzStore.teacher(clazz, teacher.getString("id")) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            clazzIds.add(id);
        }
        if (clazzIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
        if (body.getString("name") == null || body.getString("name").trim().isEmpty()) return StubServer.Reply.fail("1000", "请输入任务标题");
        if (body.getIntValue("planDay") <= 0) return StubServer.Reply.fail("1000", "请设置打卡天数");
        return null;
    }

    /** Keeps the task's classes, weekdays ("1,2") and publish time (today when none) as the plan reads them. */
    private static void keep(JSONObject task, JSONObject body, List<String> clazzIds) {
        task.put("clazzIds", new JSONArray(new ArrayList<>(clazzIds)));
        task.put("repeatWeek", body.getString("repeatWeek") == null ? "" : body.getString("repeatWeek").replaceAll("[\\[\\]\" ]", ""));
        String publish = body.getString("publishTime");
        task.put("publishTime", publish == null || publish.length() < 10 ? LocalDate.now() + " 00:00:00" : publish);
    }

    /** The task as published or edited (ClockinTaskAssignResp): its plan's last day, its first class. */
    private static JSONObject assigned(ClazzStore clazzes, JSONObject task, List<String> clazzIds) {
        List<LocalDate> days = planDays(task);
        JSONObject result = new JSONObject();
        for (String key : new String[]{"id", "name", "content", "planDay", "publishTime"}) result.put(key, task.get(key));
        result.put("endTime", days.isEmpty() ? "" : days.get(days.size() - 1).toString());
        result.put("clazzName", clazzes.byId(clazzIds.get(0)).getString("clazzName"));
        return result;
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
            StubServer.Reply refused = checked(clazzes, teacher, body, clazzIds);
            if (refused != null) return refused;
            JSONObject task = (JSONObject) body.clone();
            synchronized (store) {
                task.put("id", "k" + (store.tasks.size() + 1));
                task.put("teacherId", teacher.getString("id"));
                task.put("teacherName", ClazzStore.userName(teacher));
                keep(task, body, clazzIds);
                task.put("createDate", System.currentTimeMillis());
                task.put("clockIns", new JSONObject());
                store.tasks.add(task);
            }
            return StubServer.Reply.ok(assigned(clazzes, task, clazzIds));
        });
        // the teacher edits a task (ClockinTaskAssignModel with the task's id, from the report's 编辑): the fields sent
        // replace the kept ones, checked as publishclock checks them; the template's (templateId, type) stay, as the
        // edit screen has no template and sends none
        routes.put("/api/clock/v50/teacher/editclock", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject task = store.ofTeacher(server, request);
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            List<String> clazzIds = new ArrayList<>();
            StubServer.Reply refused = checked(clazzes, teacher, body, clazzIds);
            if (refused != null) return refused;
            synchronized (store) {
                for (String key : body.keySet()) if (!List.of("id", "templateId", "type").contains(key)) task.put(key, body.get(key));
                keep(task, body, clazzIds);
            }
            return StubServer.Reply.ok(assigned(clazzes, task, clazzIds));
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
        // whether a task has a day still to clock in (the red dots of the lists)
        Function<StubRequest, StubServer.Reply> toDo = request -> {
            String studentId = request.param("studentId", request.param("userId", userId(server, request)));
            int count = 0;
            for (JSONObject task : store.ofStudent(clazzes, studentId)) {
                if (info(task, studentId).getIntValue("status") == 1 && !clockIns(task, studentId).containsKey(LocalDate.now().toString())) count++;
            }
            JSONObject dot = new JSONObject(); // redPoint "1": a task waits (StuHomeworkModel, HomeworkModel2's StudentTabWeekBean)
            dot.put("redPoint", count > 0 ? "1" : "0");
            return StubServer.Reply.ok(dot);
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
            JSONArray extsList = new JSONArray();
            extsList.add(exts(task));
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
            if (task.getBooleanValue("finished")) return StubServer.Reply.fail("1014", "打卡任务已结束");
            if (LocalDate.parse(day).isAfter(LocalDate.now())) return StubServer.Reply.fail("1014", "还未到打卡日期");
            if (clockIns(task, studentId).containsKey(day)) return StubServer.Reply.fail("1014", "今日已打卡");
            JSONObject clockIn = new JSONObject();
            clockIn.put("planTime", day);
            clockIn.put("status", request.param("status", "1")); // 1 on the day, 2 made up later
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
            for (Object o : new java.util.TreeMap<>(clockIns(task, studentId)).values()) { // by plan day, each put first: newest first
                JSONObject progress = (JSONObject) ((JSONObject) o).clone();
                // dated by its plan day if made up (status 2), else by when it was written: that day's weekday, or today
                LocalDate shown = "2".equals(progress.getString("status")) ? LocalDate.parse(progress.getString("planTime")) : LocalDate.parse(progress.getString("createDate").substring(0, 10));
                progress.put("weekDay", shown.getDayOfWeek().getValue());
                progress.put("today", shown.equals(LocalDate.now()) ? 1 : 0);
                progress.put("nickName", user == null ? "" : ClazzStore.userName(user));
                progress.put("liked", progress.getIntValue("liked"));
                list.add(0, progress);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
        addTeacherRoutes(server, clazzes, store, routes);
    }

    /** The task's students (of all its classes, each once). */
    private static List<String> students(ClazzStore clazzes, JSONObject task) {
        return clazzes.studentIds(task.getJSONArray("clazzIds").toJavaList(String.class));
    }

    /** The student's name in the task's classes. */
    private static String studentName(ClazzStore clazzes, JSONObject task, String studentId) {
        for (Object id : task.getJSONArray("clazzIds")) {
            JSONObject clazz = clazzes.byId(String.valueOf(id));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, studentId);
            if (member != null) return member.getString("studentName");
        }
        JSONObject user = clazzes.user(studentId);
        return user == null ? "" : ClazzStore.userName(user);
    }

    private static String clazzNames(ClazzStore clazzes, JSONObject task) {
        List<String> names = new ArrayList<>();
        for (Object id : task.getJSONArray("clazzIds")) {
            JSONObject clazz = clazzes.byId(String.valueOf(id));
            if (clazz != null) names.add(clazz.getString("clazzName"));
        }
        return String.join("、", names);
    }

    private static String stamp(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** The day the app asks for (year, month, day), or null. */
    private static LocalDate day(StubRequest request) {
        try {
            return LocalDate.of(Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")), Integer.parseInt(request.param("day")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The task as the teacher's report lists show it (ClockinReportInfoBean); reportDay counts the days clocked in. */
    private static JSONObject report(ClazzStore clazzes, JSONObject task) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "name", "content", "planDay"}) info.put(key, task.get(key));
        info.put("clazzName", clazzNames(clazzes, task));
        info.put("status", status(task));
        java.util.Set<String> days = new java.util.TreeSet<>();
        for (Object mine : task.getJSONObject("clockIns").values()) days.addAll(((JSONObject) mine).keySet());
        info.put("reportDay", days.size());
        info.put("createDate", stamp(task.getLongValue("createDate")));
        return info;
    }

    /**
     * A day of the task as the teacher's calendar shows it (ClockinPlanBean): the students clocked in of all; status 2
     * a day off the plan, 0 a plan day to come, 1 one begun.
     */
    private static JSONObject teacherPlan(ClazzStore clazzes, JSONObject task, List<LocalDate> days, LocalDate day) {
        JSONObject plan = new JSONObject();
        plan.put("planTime", day.toString());
        plan.put("weekDay", day.getDayOfWeek().getValue());
        plan.put("today", day.equals(LocalDate.now()) ? 1 : 0);
        List<String> students = students(clazzes, task);
        int done = 0;
        for (String studentId : students) if (clockIns(task, studentId).containsKey(day.toString())) done++;
        plan.put("customCount", done);
        plan.put("sumCount", students.size());
        plan.put("status", !days.contains(day) ? 2 : day.isAfter(LocalDate.now()) ? 0 : 1);
        return plan;
    }

    /** A student's clock-in of the day as the teacher's day lists show it (ClockinDayStatsBean, ClockinDayResultsStatsInfo). */
    private static JSONObject row(ClazzStore clazzes, JSONObject task, String studentId, JSONObject clockIn) {
        JSONObject row = new JSONObject();
        row.put("userId", studentId);
        row.put("nickName", studentName(clazzes, task, studentId));
        row.put("photo", "");
        if (clockIn != null) {
            row.put("createDate", clockIn.getString("createDate"));
            row.put("liked", clockIn.getIntValue("liked"));
            row.put("title", clockIn.getString("title"));
            row.put("detail", clockIn.getJSONArray("detail"));
            for (String key : new String[]{"images", "audios", "vedios"}) row.put(key, clockIn.getString(key));
            row.put("today", clockIn.getString("planTime").equals(LocalDate.now().toString()) ? 1 : 0);
        }
        return row;
    }

    /** The teacher's side: the reports of the tasks, their days, the students' clock-ins, reminders, flowers, ending. */
    private static void addTeacherRoutes(StubServer server, ClazzStore clazzes, ClockRoutes store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the tasks of the teacher's classes (one class, or all), of a status (0 all) and subject, a page (ClockinReportResp)
        Function<StubRequest, StubServer.Reply> reports = request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String clazzId = request.param("clazzId", "");
            int status = ClazzStore.toInt(request.param("status"), 0);
            String subject = request.path.endsWith("bysubject") ? request.param("subject", "") : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject task : store.all()) {
                boolean mine = false;
                for (Object id : task.getJSONArray("clazzIds")) {
                    JSONObject clazz = clazzes.byId(String.valueOf(id));
                    mine |= clazz != null && ClazzStore.teacher(clazz, teacher.getString("id")) != null && (clazzId.isEmpty() || clazzId.equals(id));
                }
                if (mine && (status == 0 || status == status(task)) && (subject == null || subject.equals(task.getString("subjectType")))) {
                    rows.add(0, report(clazzes, task));
                }
            }
            int pageNo = Math.max(1, ClazzStore.toInt(request.param("pageNo"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize"), 20));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("pageSize", pageSize);
            page.put("list", new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (pageNo - 1) * pageSize), Math.min(rows.size(), pageNo * pageSize)))));
            page.put("hasPreviousPage", pageNo > 1);
            page.put("hasNextPage", rows.size() > pageNo * pageSize);
            return StubServer.Reply.ok(page);
        };
        routes.put("/api/clock/v50/teacher/listclock", reports);
        routes.put("/api/clock/v50/teacher/listclockbysubject", reports);
        // the task's report (ClockinReportDetailBean): the task, its plan around today (four days), the students' ranks
        routes.put("/api/clock/v50/teacher/getclockdetail", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"id", "name", "content", "makeUpType", "repeatWeek", "submitType", "type", "planDay", "teacherName"}) detail.put(key, task.get(key));
            List<LocalDate> days = planDays(task);
            LocalDate start = days.isEmpty() ? LocalDate.parse(task.getString("publishTime").substring(0, 10)) : days.get(0);
            LocalDate end = days.isEmpty() ? start : days.get(days.size() - 1);
            LocalDate show = LocalDate.now().isBefore(start) ? start : LocalDate.now().isAfter(end) ? end : LocalDate.now();
            detail.put("publishTime", start.toString());
            detail.put("endTime", end.toString());
            detail.put("showDate", show.toString());
            detail.put("createDate", stamp(task.getLongValue("createDate")));
            detail.put("clazzId", task.getJSONArray("clazzIds").getString(0));
            detail.put("clazzName", clazzNames(clazzes, task));
            detail.put("details", task.getJSONArray("details"));
            detail.put("exts", exts(task));
            JSONArray plans = new JSONArray();
            LocalDate first = show.minusDays(3);
            if (first.isBefore(start) || first.getMonthValue() != show.getMonthValue()) first = start.isAfter(show.withDayOfMonth(1)) ? start : show.withDayOfMonth(1);
            for (LocalDate day = first; plans.size() < 4 && !day.isAfter(end) && day.getMonthValue() == show.getMonthValue(); day = day.plusDays(1)) {
                plans.add(teacherPlan(clazzes, task, days, day));
            }
            detail.put("plans", plans);
            JSONArray ranks = new JSONArray();
            for (String studentId : students(clazzes, task)) {
                JSONObject rank = new JSONObject();
                rank.put("userId", studentId);
                rank.put("name", studentName(clazzes, task, studentId));
                rank.put("sumCount", clockIns(task, studentId).size());
                int liked = 0;
                for (Object clockIn : clockIns(task, studentId).values()) liked += ((JSONObject) clockIn).getIntValue("liked");
                rank.put("likeCount", liked);
                ranks.add(rank);
            }
            ranks.sort(java.util.Comparator.comparingInt(rank -> -((JSONObject) rank).getIntValue("sumCount")));
            detail.put("ranks", ranks);
            return StubServer.Reply.ok(detail);
        });
        // every day of a month of the task (ClockinPlanBean, the first of the month first)
        routes.put("/api/clock/v50/teacher/listplansum", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            LocalDate first;
            try {
                first = LocalDate.of(Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")), 1);
            } catch (RuntimeException e) {
                return StubServer.Reply.fail("1000", "日期错误");
            }
            List<LocalDate> days = planDays(task);
            JSONArray plans = new JSONArray();
            for (LocalDate day = first; day.getMonthValue() == first.getMonthValue(); day = day.plusDays(1)) plans.add(teacherPlan(clazzes, task, days, day));
            return StubServer.Reply.ok(plans);
        });
        // the students who clocked in on a day (type 1) or not (type 0), ClockinDayStatsBean; msg carries the app's reqKey
        routes.put("/api/clock/v50/teacher/daycount", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            LocalDate day = day(request);
            if (task == null || day == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            boolean done = "1".equals(request.param("type"));
            JSONArray rows = new JSONArray();
            for (String studentId : students(clazzes, task)) {
                JSONObject clockIn = clockIns(task, studentId).getJSONObject(day.toString());
                if (done != (clockIn != null)) continue;
                JSONObject row = row(clazzes, task, studentId, clockIn);
                if (!done) row.put("remind", task.getJSONArray("reminded") != null && task.getJSONArray("reminded").contains(day.toString()) ? 1 : 0);
                rows.add(row);
            }
            return new StubServer.Reply(true, "200", request.param("reqKey", ""), rows);
        });
        // the clock-ins of a day with what each student did, a page (ClockinDayResultsStatsResp; nextPage 0 at the end)
        routes.put("/api/clock/v50/teacher/clockstatistics", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            LocalDate day = day(request);
            if (task == null || day == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (String studentId : students(clazzes, task)) {
                JSONObject clockIn = clockIns(task, studentId).getJSONObject(day.toString());
                if (clockIn != null) rows.add(row(clazzes, task, studentId, clockIn));
            }
            rows.sort(java.util.Comparator.comparing(row -> row.getString("createDate")));
            int pageNo = Math.max(1, ClazzStore.toInt(request.param("pageNo"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize"), 20));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("pageSize", pageSize);
            page.put("list", new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (pageNo - 1) * pageSize), Math.min(rows.size(), pageNo * pageSize)))));
            page.put("prePage", pageNo - 1);
            page.put("nextPage", rows.size() > pageNo * pageSize ? pageNo + 1 : 0);
            return new StubServer.Reply(true, "200", request.param("reqKey", ""), page);
        });
        // each student's plan days around the day asked (at most 11, ClockinStatsInfoResp): 1 clocked in, 2 missed, 0 to come
        routes.put("/api/clock/v50/teacher/progresscount", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            LocalDate day = day(request);
            if (task == null || day == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            List<LocalDate> days = planDays(task);
            int at = 0;
            while (at < days.size() - 1 && days.get(at).isBefore(day)) at++;
            int from = Math.max(0, Math.min(at - 5, days.size() - 11));
            List<LocalDate> shown = days.subList(from, Math.min(days.size(), from + 11));
            JSONArray students = new JSONArray();
            for (String studentId : students(clazzes, task)) {
                JSONArray list = new JSONArray();
                for (LocalDate planDay : shown) {
                    JSONObject info = new JSONObject();
                    info.put("planTime", planDay.toString());
                    boolean done = clockIns(task, studentId).containsKey(planDay.toString());
                    info.put("status", done ? 1 : planDay.isAfter(LocalDate.now()) ? 0 : 2);
                    info.put("statusName", done ? "已打卡" : planDay.isAfter(LocalDate.now()) ? "" : "未打卡");
                    list.add(info);
                }
                JSONObject student = new JSONObject();
                student.put("nickName", studentName(clazzes, task, studentId));
                student.put("list", list);
                students.add(student);
            }
            return new StubServer.Reply(true, "200", request.param("reqKey", ""), students);
        });
        // the students by days clocked in (ClockinRankingResp: rank, and never those with none); scale in percent of the days so far
        routes.put("/api/clock/v50/teacher/rank", request -> {
            JSONObject task = store.byId(request.param("id", ""));
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            long daysSoFar = planDays(task).stream().filter(day -> !day.isAfter(LocalDate.now())).count();
            JSONArray rank = new JSONArray();
            JSONArray never = new JSONArray();
            for (String studentId : students(clazzes, task)) {
                JSONObject info = new JSONObject();
                info.put("nickName", studentName(clazzes, task, studentId));
                info.put("photo", "");
                int count = clockIns(task, studentId).size();
                int liked = 0;
                for (Object clockIn : clockIns(task, studentId).values()) liked += ((JSONObject) clockIn).getIntValue("liked");
                info.put("daysCount", count);
                info.put("likedCount", liked);
                info.put("scale", String.valueOf(daysSoFar == 0 ? 0 : Math.round(count * 100.0 / daysSoFar)));
                (count > 0 ? rank : never).add(info);
            }
            rank.sort(java.util.Comparator.comparingInt(info -> -((JSONObject) info).getIntValue("daysCount")));
            JSONObject result = new JSONObject();
            result.put("rank", rank);
            result.put("never", never);
            return StubServer.Reply.ok(result);
        });
        // the teacher reminds the students who have not clocked in on a day ("yyyy-MM-dd")
        routes.put("/api/clock/v50/teacher/remind", request -> {
            JSONObject task = store.ofTeacher(server, request);
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            String date = request.param("date", "");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.Reply.fail("1000", "日期错误");
            synchronized (store) {
                if (task.getJSONArray("reminded") == null) task.put("reminded", new JSONArray());
                if (!task.getJSONArray("reminded").contains(date)) task.getJSONArray("reminded").add(date);
            }
            return StubServer.Reply.ok(null);
        });
        // the teacher gives a student's clock-in of a day a flower (id, planTime, userId), or several students' (userIds)
        Function<StubRequest, StubServer.Reply> like = request -> {
            JSONObject task = store.ofTeacher(server, request);
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            List<String> userIds = request.json != null && request.json.getJSONArray("userIds") != null
                    ? request.json.getJSONArray("userIds").toJavaList(String.class) : List.of(request.param("userId", ""));
            for (String userId : userIds) {
                JSONObject clockIn = clockIns(task, userId).getJSONObject(request.param("planTime", ""));
                if (clockIn == null) return StubServer.Reply.fail("1014", "该学生当天未打卡");
                clockIn.put("liked", 1);
            }
            return StubServer.Reply.ok(null);
        };
        routes.put("/api/clock/v50/teacher/progressliked", like);
        routes.put("/api/clock/v50/teacher/batchgiftcksafflower", like);
        // the teacher ends the task now, or revokes it (gone from every list)
        routes.put("/api/clock/v50/teacher/finishclock", request -> {
            JSONObject task = store.ofTeacher(server, request);
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            task.put("finished", true);
            return StubServer.Reply.ok(null);
        });
        routes.put("/api/clock/v50/teacher/revokeclock", request -> {
            JSONObject task = store.ofTeacher(server, request);
            if (task == null) return StubServer.Reply.fail("1013", "打卡任务不存在");
            synchronized (store) {
                store.tasks.remove(task);
            }
            return StubServer.Reply.ok(null);
        });
    }

    /** The task of the request's id if the signed-in user published it, else null. */
    JSONObject ofTeacher(StubServer server, StubRequest request) {
        JSONObject task = byId(request.param("id", ""));
        return task != null && task.getString("teacherId").equals(userId(server, request)) ? task : null;
    }

    synchronized List<JSONObject> all() {
        return new ArrayList<>(tasks);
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
