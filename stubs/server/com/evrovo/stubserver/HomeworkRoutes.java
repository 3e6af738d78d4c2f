// Stands in for the homework calls of the app's backend: what a unit offers to assign, the
// teacher's publishing, the students' lists, details and hand-ins, the teachers' marks, the reports of both; answered
// from HomeworkStore and ClazzStore; and the mind maps handed in for a day of a study plan.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.BiFunction;

final class HomeworkRoutes {

    private HomeworkRoutes() {
    }

    private static StubServer.Reply signedOut() {
        return StubServer.Reply.fail("61", "登录已失效，请重新登录");
    }

    static void add(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        addAssignRoutes(server, clazzes, store, routes);
        addStudentRoutes(server, clazzes, store, routes);
        addUploadRoutes(store, routes);
        addMindMapRoutes(server, routes);
        addCheckRoutes(server, clazzes, store, routes);
        addUnitSyncRoutes(server, clazzes, store, routes);
        addHolidayRoutes(server, clazzes, store, routes);
        addTeacherDetailRoutes(server, clazzes, store, routes);
        addTeacherHolidayRoutes(server, clazzes, store, routes);
        addAssignChoiceRoutes(server, clazzes, store, routes);
    }

    // ---------------------------------------------------------------- holiday homework

    /**
     * The holiday whose homework is assigned now (HolidayTypeAndTime): winter from September to February, summer
     * from March to August; its activity runs over those months and half a month past them.
     */
    static JSONObject holiday() {
        java.time.LocalDate today = java.time.LocalDate.now();
        int month = today.getMonthValue();
        boolean summer = month >= 3 && month <= 8;
        java.time.LocalDate begin = summer ? java.time.LocalDate.of(today.getYear(), 3, 1)
                : java.time.LocalDate.of(month >= 9 ? today.getYear() : today.getYear() - 1, 9, 1);
        java.time.LocalDate end = begin.plusMonths(6).plusDays(14);
        JSONObject holiday = new JSONObject();
        // the holiday's type: "1" summer or "2" winter, then the year (the app takes five characters for a holiday)
        int type = Integer.parseInt((summer ? "1" : "2") + begin.getYear());
        holiday.put("holidayType", type);
        holiday.put("holidayId", "holiday-" + type);
        holiday.put("holidayName", summer ? "暑假作业" : "寒假作业");
        holiday.put("fascicule", summer ? "down" : "up"); // the term that the holiday ends
        holiday.put("beginDate", begin + " 00:00:00");
        holiday.put("endDate", end + " 23:59:59");
        holiday.put("teActivityId", "");
        holiday.put("teActivityUrl", "");
        return holiday;
    }

    /** The English books of a version and grade (the holiday's gears: one per book, a package per unit). */
    private static List<JSONObject> holidayBooks(String version, String grade) {
        List<JSONObject> books = new ArrayList<>();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if ("english".equals(book.getString("subject")) && book.getString("version").equals(version) && book.getString("grade").equals(grade)) books.add(book);
        }
        return books;
    }

    private static void addHolidayRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the holiday of now and the coursework the teacher may assign (CourseworkBean: SelectCreateHomewordActivity)
        routes.put("/api/homework/v50/holiday/gettimeandcoursework", request -> {
            JSONObject coursework = new JSONObject();
            coursework.put("courseworkType", 0);
            coursework.put("holidayTime", holiday());
            coursework.put("stageVal", "1");
            coursework.put("untVal", "1");
            return StubServer.Reply.ok(coursework);
        });
        routes.put("/api/homework/v50/holiday/getholidaytypeandtime", request -> StubServer.Reply.ok(holiday()));
        // the textbooks to choose the holiday homework from (ChooseInfoData): versions with their grades
        routes.put("/api/homework/v50/holiday/querytextbooksel", request -> {
            ClazzRoutes.seen(request);
            java.util.LinkedHashMap<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                if (!book.getString("subject").equals(request.param("subject", "english"))) continue;
                JSONObject version = versions.computeIfAbsent(book.getString("version"), key -> {
                    JSONObject v = new JSONObject();
                    v.put("key", key);
                    v.put("value", book.getString("versionStr"));
                    v.put("sort", versions.size() + 1);
                    v.put("holidayDictList", new JSONArray());
                    return v;
                });
                JSONArray grades = version.getJSONArray("holidayDictList");
                boolean listed = false;
                for (Object grade : grades) listed |= ((JSONObject) grade).getString("key").equals(book.getString("grade"));
                if (listed) continue;
                JSONObject grade = new JSONObject();
                grade.put("key", book.getString("grade"));
                grade.put("value", book.getString("gradeStr"));
                grade.put("sort", grades.size() + 1);
                grades.add(grade);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(versions.values())));
        });
        // the gears of a version and grade (SeriesGearBean): a book each, a day a unit; the book of the term that the
        // holiday ends is recommended
        routes.put("/api/homework/v50/holiday/listseriesgear", request -> {
            String fascicule = holiday().getString("fascicule");
            JSONArray gears = new JSONArray();
            for (JSONObject book : holidayBooks(request.param("version", ""), request.param("grade", ""))) {
                JSONObject gear = new JSONObject();
                gear.put("id", "hg-" + book.getString("id"));
                gear.put("name", book.getString("name"));
                gear.put("planNum", bookUnits(book.getString("id")).size());
                gear.put("recommendStatus", fascicule.equals(book.getString("fascicule")) ? "1" : "0");
                gears.add(gear);
            }
            return StubServer.Reply.ok(gears);
        });
        // the packages of a gear (HolidayWorkPackageData): a package a unit, the dictation of its words, a day each
        routes.put("/api/homework/v50/holiday/querygearhkpackage", request -> {
            String id = request.param("id", "");
            JSONArray packages = new JSONArray();
            List<JSONObject> units = id.startsWith("hg-") ? bookUnits(id.substring(3)) : List.of();
            for (JSONObject unit : units) {
                JSONArray words = HomeworkStore.unitWords(unit.getString("id"), server.url());
                StringBuilder wordIds = new StringBuilder();
                for (Object word : words) wordIds.append(wordIds.length() > 0 ? "," : "").append(((JSONObject) word).getString("id"));
                JSONObject detail = new JSONObject();
                detail.put("id", "hd-" + unit.getString("id"));
                detail.put("moduleId", "23");
                detail.put("moduleName", HomeworkStore.moduleName("23"));
                detail.put("resourceId", unit.getString("id"));
                detail.put("unitId", unit.getString("id"));
                detail.put("unitName", unit.getString("name"));
                detail.put("chapterNo", wordIds.toString());
                detail.put("answerTime", words.size() * 30);
                JSONObject pack = new JSONObject();
                pack.put("id", "hp-" + unit.getString("id"));
                pack.put("name", unit.getString("name") + " 单词听写");
                pack.put("finishTime", Math.max(1, words.size() * 30 / 60));
                pack.put("subjectCount", 1);
                pack.put("type", 1);
                pack.put("holidayId", holiday().getString("holidayId"));
                pack.put("packageType", 1);
                pack.put("sort", packages.size() + 1);
                pack.put("detailList", new JSONArray(List.of(detail)));
                packages.add(pack);
            }
            if (packages.isEmpty()) return StubServer.Reply.fail("1004", "没有这个档位");
            return StubServer.Reply.ok(packages);
        });
        // the teacher's classes that hold the holiday homework of the holiday type and subject, with its packages
        // (ClazzSubjectCountBean: CreateHomeworkActivity marks them)
        routes.put("/homework-api/api/yyb/v1/holidayStApi/queryArrangedHoliday", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            java.util.LinkedHashMap<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JSONObject homework : store.ofTeacher(teacher.getString("id"), null)) {
                if (!homework.getBooleanValue("holiday") || !homework.getString("holidayType").equals(request.param("holidayType", ""))
                        || !homework.getString("subjectType").equals(request.param("subject", "english"))) continue;
                for (Object clazzId : homework.getJSONArray("clazzIds")) counts.merge(String.valueOf(clazzId), 1, Integer::sum);
            }
            JSONArray result = new JSONArray();
            for (java.util.Map.Entry<String, Integer> count : counts.entrySet()) {
                result.add(new JSONObject(java.util.Map.of("clazzId", count.getKey(), "num", count.getValue())));
            }
            return StubServer.Reply.ok(result);
        });
        // the packages of the teacher's holiday homework in the class, each with the class's counts (HolidayHomeworkListActivity)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayPackageByTeacher", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            java.util.TreeMap<Integer, JSONObject> packages = new java.util.TreeMap<>();
            for (JSONObject homework : store.ofClazz(clazz.getString("id"), null)) {
                if (!homework.getBooleanValue("holiday") || !homework.getString("holidayId").equals(request.param("holidayId", ""))) continue;
                JSONObject item = store.teacherItem(homework, clazz);
                item.put("homeworkName", homework.getString("name"));
                item.put("holidayId", homework.getString("holidayId"));
                item.put("sort", homework.getIntValue("sort"));
                long now = System.currentTimeMillis();
                item.put("statusStr", now < HomeworkStore.time(homework.getString("startTime")) ? "未开始" : now < HomeworkStore.time(homework.getString("endTime")) ? "进行中" : "已截止");
                packages.put(homework.getIntValue("sort"), item);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(packages.values())));
        });
        // the student shared the holiday's practice plan (NewZzyActivity's 分享: type the holiday type, userId): counted
        Map<String, Integer> holidayShares = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/api/homework/v50/student/addreceiveholidayshare", request -> {
            String studentId = request.param("userId", userId(server, request));
            if (studentId.isEmpty()) return signedOut();
            if (!request.param("type", "").matches("[12]\\d{4}")) return StubServer.Reply.fail("1000", "假期类型错误");
            holidayShares.merge(studentId + "/" + request.param("type"), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // the holiday's lucky draw page (ZybActivity, LuckRecordModel: flag, url, version): the page online (flag false),
        // no offline package of it here; the same for students and teachers
        JSONObject luckPage = JSON.parseObject("{\"flag\": false, \"url\": \"\", \"version\": \"\"}");
        routes.put("/common/getLuckHtmlByStudent", request -> StubServer.Reply.ok(luckPage));
        routes.put("/common/getLuckHtmlByTeacher", request -> StubServer.Reply.ok(luckPage));
        // where a prize drawn on the holiday's lucky draw page goes (the pages' doLuckRecord, ShippingAddressDialog: id the
        // draw, receiver, phone, address, note): kept with the draw, per user
        Map<String, JSONObject> luckAddresses = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/v2/activity/submitAddress", request -> {
            String user = request.param("userId", userId(server, request));
            if (user.isEmpty()) return signedOut();
            if (request.param("id", "").isEmpty()) return StubServer.Reply.fail("1000", "奖品不存在");
            if (request.param("receiver", "").trim().isEmpty()) return StubServer.Reply.fail("1000", "请填写收货人");
            if (!request.param("phone", "").matches("1\\d{10}")) return StubServer.Reply.fail("1000", "手机号格式不正确");
            if (request.param("address", "").trim().isEmpty()) return StubServer.Reply.fail("1000", "请填写收货地址");
            JSONObject address = new JSONObject();
            for (String field : new String[]{"id", "receiver", "phone", "address", "note"}) address.put(field, request.param(field, ""));
            luckAddresses.put(user + "/" + request.param("id"), address);
            return StubServer.Reply.ok(true);
        });
        // the holiday packages that the student was given, of all their classes, for the holiday type
        // (ReceiveHolidayPackageBean: NewZzyActivity); a package not yet open is marked noStarted
        routes.put("/api/homework/v50/student/queryreceiveholidaypackage", request -> {
            ClazzRoutes.seen(request);
            String studentId = request.param("userId", userId(server, request));
            String type = request.param("type", "");
            JSONArray list = new JSONArray();
            JSONObject unit = null;
            long now = System.currentTimeMillis();
            for (JSONObject clazz : clazzes.ofStudent(studentId)) {
                for (JSONObject homework : store.holidayPackages(clazz.getString("id"), studentId, "holiday-" + type)) {
                    JSONObject item = store.listItem(homework, clazz, studentId);
                    item.put("homeworkName", homework.getString("name"));
                    item.put("sort", homework.getIntValue("sort"));
                    item.put("noStarted", now < HomeworkStore.time(homework.getString("startTime")) ? "1" : "0");
                    list.add(item);
                    JSONArray items = homework.getJSONArray("items");
                    if (unit == null && !items.isEmpty()) unit = HomeworkStore.unit(items.getJSONObject(0).getString("unitId"));
                }
            }
            JSONObject book = null;
            for (Object item : StubData.array(StubData.BOOKS)) {
                if (unit != null && ((JSONObject) item).getString("id").equals(unit.getString("bookId"))) book = (JSONObject) item;
            }
            JSONObject pack = new JSONObject();
            pack.put("activityId", "holiday-" + type);
            pack.put("holidayName", type.startsWith("1") ? "暑假作业" : "寒假作业");
            pack.put("versionName", book == null ? "" : book.getString("versionStr"));
            pack.put("gradeName", book == null ? "" : book.getString("gradeStr"));
            pack.put("list", list);
            return StubServer.Reply.ok(pack);
        });
        // the student's holiday homework of the class, a package a day (HomeworkListItem list, ZzyActivity)
        routes.put("/homework-api/api/yyb/v1/homeworkStApi/queryHolidayPackageByStudent", request -> {
            String studentId = request.param("studentId", userId(server, request));
            JSONObject clazz = studentClazz(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONArray list = new JSONArray();
            for (JSONObject homework : store.holidayPackages(clazz.getString("id"), studentId, request.param("holidayId", ""))) {
                JSONObject item = store.listItem(homework, clazz, studentId);
                item.put("homeworkName", homework.getString("name"));
                item.put("sort", homework.getIntValue("sort"));
                list.add(item);
            }
            JSONObject result = new JSONObject();
            result.put("activityId", request.param("holidayId", ""));
            result.put("list", list);
            return StubServer.Reply.ok(result);
        });
    }

    /** The teacher's holiday homework as the check lists it: a row a holiday and class, its packages' ids and counts. */
    private static JSONArray holidayRows(HomeworkStore store, ClazzStore clazzes, String teacherId, String clazzId) {
        java.util.LinkedHashMap<String, List<JSONObject>> rows = new java.util.LinkedHashMap<>();
        for (JSONObject homework : store.ofTeacher(teacherId, null)) {
            if (!homework.getBooleanValue("holiday")) continue;
            for (Object id : homework.getJSONArray("clazzIds")) {
                if (clazzId.isEmpty() || clazzId.equals(String.valueOf(id))) rows.computeIfAbsent(homework.getString("holidayId") + "/" + id, key -> new ArrayList<>()).add(homework);
            }
        }
        JSONArray result = new JSONArray();
        for (java.util.Map.Entry<String, List<JSONObject>> row : rows.entrySet()) {
            JSONObject clazz = clazzes.byId(row.getKey().substring(row.getKey().indexOf('/') + 1));
            if (clazz == null) continue;
            List<JSONObject> packages = row.getValue();
            JSONObject item = store.teacherItem(packages.get(packages.size() - 1), clazz);
            long start = Long.MAX_VALUE, end = 0;
            int done = 0, part = 0, students = item.getIntValue("studentCount");
            JSONArray ids = new JSONArray();
            for (JSONObject pack : packages) {
                ids.add(0, pack.getString("id"));
                start = Math.min(start, HomeworkStore.time(pack.getString("startTime")));
                end = Math.max(end, HomeworkStore.time(pack.getString("endTime")));
            }
            for (Object o : clazz.getJSONArray("students")) {
                String studentId = ((JSONObject) o).getString("userId");
                int finished = 0;
                for (JSONObject pack : packages) if (HomeworkStore.done(pack, studentId)) finished++;
                if (finished == packages.size()) done++;
                else if (finished > 0) part++;
            }
            String holidayType = packages.get(0).getString("holidayType");
            item.put("id", row.getKey());
            item.put("grade", clazz.getString("gradeName")); // the check list's 【grade|class】 and the list's heading [grade - class]
            item.put("holidayId", packages.get(0).getString("holidayId"));
            item.put("homeworkIds", ids);
            item.put("type", holidayType);
            item.put("name", holidayType.startsWith("1") ? "暑假作业" : "寒假作业");
            item.put("title", item.getString("name"));
            item.put("subjectCount", packages.size());
            item.put("publishTime", start);
            item.put("startTime", start);
            item.put("endTime", end);
            item.put("finishedCount", done);
            item.put("completeCount", done);
            item.put("partCount", part);
            item.put("status", done == students && students > 0 ? "1" : "0");
            result.add(item);
        }
        return result;
    }

    /** The student's holiday homework of the class as the homework list shows it: one item a holiday, its packages counted. */
    private static JSONArray holidayHomework(HomeworkStore store, JSONObject clazz, String studentId) {
        java.util.LinkedHashMap<String, List<JSONObject>> holidays = new java.util.LinkedHashMap<>();
        for (JSONObject homework : store.ofStudent(clazz.getString("id"), studentId)) {
            if (homework.getBooleanValue("holiday")) holidays.computeIfAbsent(homework.getString("holidayId"), key -> new ArrayList<>()).add(homework);
        }
        JSONArray result = new JSONArray();
        long now = System.currentTimeMillis();
        for (List<JSONObject> packages : holidays.values()) {
            JSONObject first = packages.get(packages.size() - 1); // the packages come newest first
            long start = Long.MAX_VALUE, end = 0;
            int done = 0;
            for (JSONObject pack : packages) {
                start = Math.min(start, HomeworkStore.time(pack.getString("startTime")));
                end = Math.max(end, HomeworkStore.time(pack.getString("endTime")));
                if (HomeworkStore.done(pack, studentId)) done++;
            }
            JSONObject item = new JSONObject();
            item.put("id", first.getString("holidayId"));
            item.put("holidayId", first.getString("holidayId"));
            item.put("type", first.getString("holidayType"));
            item.put("typeName", first.getString("holidayType").startsWith("1") ? "暑假" : "寒假");
            item.put("name", first.getString("holidayType").startsWith("1") ? "暑假作业" : "寒假作业");
            item.put("subjectType", first.getString("subjectType"));
            item.put("clazzId", clazz.getString("id"));
            item.put("clazzName", clazz.getString("clazzName"));
            item.put("userId", studentId);
            item.put("leaveMessage", first.getString("leaveMessage"));
            item.put("publishTime", start);
            item.put("startTime", start);
            item.put("endTime", end);
            item.put("nowTime", now);
            item.put("publishStatus", now < start ? "未开始" : "进行中");
            item.put("subjectCount", packages.size());
            item.put("finishedCount", done);
            item.put("status", done == packages.size() ? 1 : 0);
            result.add(item);
        }
        return result;
    }

    // ---------------------------------------------------------------- the student's unit sync exercise

    /** The school year and term of now: the first term from August to January. */
    static String[] semester() {
        java.time.LocalDate today = java.time.LocalDate.now();
        boolean first = today.getMonthValue() >= 8 || today.getMonthValue() == 1;
        int year = today.getMonthValue() >= 8 ? today.getYear() : today.getYear() - 1;
        return new String[]{String.valueOf(year), first ? "1" : "2"};
    }

    /** The English books of the term (1: up, 2: down), as plans to take ("gear-" + book id). */
    static List<JSONObject> gearBooks(String fascicule) {
        List<JSONObject> books = new ArrayList<>();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if ("english".equals(book.getString("subject")) && book.getString("fascicule").equals("1".equals(fascicule) ? "up" : "down")) books.add(book);
        }
        return books;
    }

    static List<JSONObject> bookUnits(String bookId) {
        List<JSONObject> units = new ArrayList<>();
        for (Object item : StubData.array(StubData.UNITS)) {
            if (((JSONObject) item).getString("bookId").equals(bookId)) units.add((JSONObject) item);
        }
        return units;
    }

    /** The units of the plan to do whole for a lucky draw. */
    private static final int DRAW_UNITS = 2;

    private static final JSONObject NO_CLAZZ = JSON.parseObject("{\"id\": \"\", \"clazzName\": \"\", \"clazzNo\": \"\", \"students\": []}");

    private static void addUnitSyncRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the term of the unit sync exercise (SemesterBean): the plan the student took (homeworkGearId), if any
        routes.put("/api/homework/v50/semester/querysemesterdata", request -> {
            String[] term = semester();
            String studentId = request.param("userId", userId(server, request));
            JSONObject plan = store.plan(studentId, term[0], term[1]);
            JSONObject data = new JSONObject();
            data.put("academicYear", term[0]);
            data.put("semester", term[1]);
            data.put("yearAndsemester", term[0] + "学年" + ("1".equals(term[1]) ? "上学期" : "下学期"));
            data.put("userId", studentId);
            data.put("homeworkGearId", plan == null ? "" : plan.getString("homeworkGearId"));
            data.put("adjNum", 0);
            int takers = 0;
            for (JSONObject book : gearBooks(term[1])) takers += store.planTakers("gear-" + book.getString("id"));
            data.put("numLg", takers);
            data.put("isFree", "1");
            JSONObject result = new JSONObject();
            result.put("semesterData", data);
            return StubServer.Reply.ok(result);
        });
        // the plans of the term to take, per textbook version: one per grade's book (SemesterTextBookSel)
        routes.put("/api/homework/v50/semester/querysemestertextbooksel", request -> {
            java.util.LinkedHashMap<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (JSONObject book : gearBooks(request.param("fascicule", ""))) {
                JSONObject version = versions.computeIfAbsent(book.getString("version"), key -> {
                    JSONObject v = new JSONObject();
                    v.put("key", key);
                    v.put("value", book.getString("versionStr"));
                    v.put("semesterDictList", new JSONArray());
                    return v;
                });
                JSONObject gear = new JSONObject();
                gear.put("homeworkGearId", "gear-" + book.getString("id"));
                gear.put("key", book.getString("grade"));
                gear.put("value", book.getString("gradeStr") + book.getString("fasciculeStr"));
                gear.put("version", book.getString("version"));
                gear.put("planNum", bookUnits(book.getString("id")).size());
                version.getJSONArray("semesterDictList").add(gear);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(versions.values())));
        });
        // the student takes the plan of a book: a package per unit (the dictation of its words) to do this term
        routes.put("/api/homework/v50/usersemester/receivesemesterpublish", request -> {
            JSONObject student = server.currentUser(request);
            if (student == null) return signedOut();
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String gearId = body.getString("homeworkGearId") == null ? "" : body.getString("homeworkGearId");
            String fascicule = body.getString("fascicule") == null ? "" : body.getString("fascicule");
            JSONObject book = null;
            for (JSONObject candidate : gearBooks(fascicule)) if (gearId.equals("gear-" + candidate.getString("id"))) book = candidate;
            if (book == null) return StubServer.Reply.fail("1000", "请选择年级册");
            if (store.plan(student.getString("id"), body.getString("academicYear"), fascicule) != null) return StubServer.Reply.fail("1013", "本学期已领取单元练习计划");
            String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 180L * 24 * 3600 * 1000));
            JSONObject plan = new JSONObject();
            plan.put("homeworkGearId", gearId);
            plan.put("academicYear", body.getString("academicYear"));
            plan.put("fascicule", fascicule);
            plan.put("bookId", book.getString("id"));
            plan.put("bookName", book.getString("name"));
            plan.put("version", book.getString("version"));
            plan.put("grade", book.getString("grade"));
            JSONArray units = new JSONArray();
            for (JSONObject unit : bookUnits(book.getString("id"))) {
                JSONObject item = new JSONObject();
                item.put("moduleId", "23");
                item.put("resourceId", unit.getString("id"));
                item.put("unitId", unit.getString("id"));
                item.put("unitName", unit.getString("name"));
                JSONArray items = new JSONArray();
                items.add(item);
                JSONObject homework = store.assignOwn(student, "7", unit.getString("name") + " 单词听写", items, start, end);
                JSONObject out = new JSONObject();
                out.put("id", unit.getString("id"));
                out.put("name", unit.getString("name"));
                out.put("sort", units.size() + 1);
                out.put("packageHomeworkIds", new JSONArray(List.of(homework.getString("id"))));
                units.add(out);
            }
            plan.put("units", units);
            plan.put("draws", new JSONArray());
            // invited by a teacher's code (codeUserId, getUserIdByCode): the plan is linked to that teacher
            JSONObject inviter = server.userById(body.getString("codeUserId") == null ? "" : body.getString("codeUserId"));
            if (inviter != null && inviter.getIntValue("type") == 2) plan.put("teacherId", inviter.getString("id"));
            store.keepPlan(student.getString("id"), plan);
            return StubServer.Reply.ok(true);
        });
        // the student's plan (ReceiveDatasBean): its units and packages, how many are done; first undone unit first
        routes.put("/api/homework/v50/usersemester/queryreceivedatas", request -> {
            String studentId = request.param("userId", userId(server, request));
            JSONObject plan = store.plan(studentId, request.param("academicYear", ""), request.param("fascicule", ""));
            if (plan == null || !plan.getString("homeworkGearId").equals(request.param("homeworkGearId"))) return StubServer.Reply.fail("1014", "还未领取单元练习计划");
            JSONArray packageIds = new JSONArray();
            JSONArray chapters = new JSONArray();
            int done = 0;
            String firstUndone = null;
            for (Object o : plan.getJSONArray("units")) {
                JSONObject unit = (JSONObject) o;
                chapters.add(unit.getString("name"));
                for (Object id : unit.getJSONArray("packageHomeworkIds")) {
                    packageIds.add(id);
                    if (HomeworkStore.done(store.byId(String.valueOf(id)), studentId)) done++;
                    else if (firstUndone == null) firstUndone = unit.getString("id");
                }
            }
            JSONObject datas = new JSONObject();
            datas.put("bookName", plan.getString("bookName"));
            datas.put("version", plan.getString("version"));
            datas.put("grade", plan.getString("grade"));
            datas.put("hkNum", packageIds.size());
            datas.put("finishNum", done);
            datas.put("numLg", store.planTakers(plan.getString("homeworkGearId")));
            datas.put("defaultId", firstUndone == null ? "" : firstUndone);
            datas.put("list", plan.getJSONArray("units"));
            datas.put("packageIds", packageIds);
            datas.put("chapterNames", chapters);
            datas.put("havAdj", "0");
            return StubServer.Reply.ok(datas);
        });
        // the student's report of a package (UnitSyncHomeworkReportActivity): each item with the marks handed in
        routes.put("/api/homework/v50/usersemester/getsemesterdatabystudent", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            String studentId = request.param("userId", userId(server, request));
            if (homework == null || !studentId.equals(homework.getString("owner"))) return StubServer.Reply.fail("1011", "练习不存在");
            return StubServer.Reply.ok(store.report(homework, studentId, studentOf(server, studentId).getString("studentName"), server.url()));
        });
        // the packages of a unit (ReceivePackageBean): the homework to do, and those the student finished
        routes.put("/api/homework/v50/usersemester/ptqueryreceivesrpackage", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String studentId = body.getString("userId") == null ? userId(server, request) : body.getString("userId");
            JSONArray list = new JSONArray();
            JSONArray finished = new JSONArray();
            for (Object id : body.getJSONArray("packageHomeworkIds") == null ? new JSONArray() : body.getJSONArray("packageHomeworkIds")) {
                JSONObject homework = store.byId(String.valueOf(id));
                if (homework == null || !studentId.equals(homework.getString("owner"))) return StubServer.Reply.fail("1011", "练习不存在");
                JSONObject item = store.listItem(homework, NO_CLAZZ, studentId);
                item.put("finishTime", 5);
                list.add(item);
                if (HomeworkStore.done(homework, studentId)) {
                    JSONObject done = store.studentResult(homework, studentOf(server, studentId));
                    done.put("status", 1);
                    done.put("rankName", HomeworkStore.rank(HomeworkStore.rightRate(homework, studentId)));
                    finished.add(done);
                }
            }
            JSONObject packages = new JSONObject();
            packages.put("homeworkList", list);
            packages.put("homeworkFinish", finished);
            packages.put("upTips", "完成本单元练习后解锁下一单元");
            return StubServer.Reply.ok(packages);
        });
        // the plan's lucky draw (FinishDrawBean), a draw for every DRAW_UNITS units done whole (all their packages):
        // the units done towards the next draw (count of unitNum), status 1 when it may be drawn, 0 before, 2 when it
        // was drawn and no unit is done since, 3 when the plan's units earn no more; none before a unit is done
        routes.put("/api/homework/v50/usersemester/ptfindfinishdraw", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String studentId = body.getString("userId") == null ? userId(server, request) : body.getString("userId");
            JSONObject plan = store.plan(studentId, body.getString("academicYear"), body.getString("fascicule"));
            if (plan == null || !plan.getString("homeworkGearId").equals(body.getString("homeworkGearId"))) return StubServer.Reply.fail("1014", "还未领取单元练习计划");
            int units = unitsDone(store, plan, studentId);
            if (units == 0) return StubServer.Reply.ok(null);
            int drawn = store.draws(plan).size();
            int towards = units - drawn * DRAW_UNITS;
            boolean justDrawn = drawn > 0 && towards == 0;
            JSONObject draw = new JSONObject();
            draw.put("unitNum", DRAW_UNITS);
            draw.put("count", justDrawn ? DRAW_UNITS : Math.min(towards, DRAW_UNITS));
            draw.put("howNum", justDrawn ? drawn : drawn + 1);
            draw.put("status", drawn > 0 && drawn >= plan.getJSONArray("units").size() / DRAW_UNITS ? 3 : justDrawn ? 2 : towards >= DRAW_UNITS ? 1 : 0);
            draw.put("tips", "");
            return StubServer.Reply.ok(draw);
        });
        // the signed-in student draws (UserSemesterBean): 5~10 points, given to the user and kept on the plan;
        // refused when the units done earn no draw left
        routes.put("/api/homework/v50/usersemester/drawusersemester", request -> {
            JSONObject student = server.currentUser(request);
            if (student == null) return signedOut();
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONObject plan = store.plan(student.getString("id"), body.getString("academicYear"), body.getString("fascicule"));
            if (plan == null || !plan.getString("homeworkGearId").equals(body.getString("homeworkGearId"))) return StubServer.Reply.fail("1014", "还未领取单元练习计划");
            int points = 5 + java.util.concurrent.ThreadLocalRandom.current().nextInt(6);
            JSONObject draw = new JSONObject();
            draw.put("type", 1);
            draw.put("drawVal", String.valueOf(points));
            draw.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            int number = store.keepDraw(plan, unitsDone(store, plan, student.getString("id")) / DRAW_UNITS, draw);
            if (number == 0) return StubServer.Reply.fail("1015", "暂无抽奖机会");
            CommerceRoutes.earnReward(student.getString("id"), "unit sync draw " + plan.getString("homeworkGearId") + " " + number, points);
            return StubServer.Reply.ok(draw);
        });
        // the user of an invitation code (UnitSyncExerciseReceiveActivity's 邀请码: userCode): their id, "" for none
        routes.put("/api/yyb/v1/user/api/getUserIdByCode", request -> {
            JSONObject user = server.userByInviterCode(request.param("userCode", "").trim());
            return StubServer.Reply.ok(user == null ? "" : user.getString("id"));
        });
        // the rules of the plan's lucky draw (抽奖规则 of the unit exercise and of the draw), for the plan of the term
        // (academicYear, fascicule, homeworkGearId): the units that earn a draw, the points of a draw and the draws that
        // the book's units earn in the term
        routes.put("/api/homework/v50/semester/querysemestercontent", request -> {
            JSONObject book = null;
            for (JSONObject candidate : gearBooks(request.param("fascicule", ""))) {
                if (request.param("homeworkGearId", "").equals("gear-" + candidate.getString("id"))) book = candidate;
            }
            if (book == null) return StubServer.Reply.fail("1000", "请选择年级册");
            int units = bookUnits(book.getString("id")).size();
            return StubServer.Reply.ok("1. 每完成" + DRAW_UNITS + "个单元的全部练习，可获得1次抽奖机会。<br>2. 每次抽奖可获得5~10积分，积分直接计入你的账户。<br>3. 本学期《"
                    + book.getString("name") + "》共" + units + "个单元，最多可抽奖" + units / DRAW_UNITS + "次。<br>4. 抽奖记录可在【抽奖记录】中查看。");
        });
        // the student shared the plan (UnitSyncShareDialog's onComplete: userId, academicYear, fascicule): counted on the plan
        routes.put("/api/homework/v50/usersemester/addsharenum", request -> {
            String studentId = userId(server, request);
            JSONObject plan = store.plan(studentId, request.param("academicYear", ""), request.param("fascicule", ""));
            if (plan == null) return StubServer.Reply.fail("1014", "还未领取单元练习计划");
            store.share(plan);
            return StubServer.Reply.ok(true);
        });
        // what a package of the plan holds (PackageDetailsBean list: UnitSyncListAdapter's arrow, the unit to do): its
        // items by module, each under its unit
        routes.put("/api/homework/v50/usersemester/querysemestersharedetail", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !request.param("userId", userId(server, request)).equals(homework.getString("owner"))) return StubServer.Reply.fail("1011", "练习不存在");
            java.util.LinkedHashMap<String, JSONObject> modules = new java.util.LinkedHashMap<>();
            for (Object o : store.detail(homework, server.url()).getJSONArray("homeworkdetailList")) {
                JSONObject item = (JSONObject) o;
                JSONObject module = modules.computeIfAbsent(item.getString("moduleId"), id -> {
                    JSONObject m = new JSONObject();
                    m.put("moduleId", id);
                    m.put("moduleName", item.getString("moduleName"));
                    m.put("list", new JSONArray());
                    return m;
                });
                JSONObject kn = new JSONObject();
                for (String key : new String[]{"id", "resourceId", "moduleId", "resourceName", "unitName"}) kn.put(key, item.get(key));
                kn.put("packageHomeworkId", homework.getString("id"));
                kn.put("subjectCount", String.valueOf(item.getIntValue("quantity")));
                JSONObject unit = new JSONObject();
                unit.put("unitName", item.getString("unitName"));
                unit.put("knHomeworkList", new JSONArray(List.of(kn)));
                module.getJSONArray("list").add(unit);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(modules.values())));
        });
        // the content of an item of a package (HomeworkQuestionBean: the unit sync report's 查看更多), as for a homework's
        routes.put("/api/homework/v50/usersemester/getsemesterhkdetaildata", routes.get("/api/homework/v50/student/gethomeworkdetaildata"));
        // the teachers that the student's plan of the term is linked to (ListErcisereLatedBean, UnitExerciseBindTeacherActivity):
        // type 1 a class the student is in (its English teacher), type 2 a teacher by their invitation code
        routes.put("/api/user/v50/semesterteacher/listsemesterrelated", request -> {
            JSONObject plan = store.plan(request.param("userId", userId(server, request)), request.param("academicYear", ""), request.param("fascicule", ""));
            JSONArray related = new JSONArray();
            if (plan == null) return StubServer.Reply.ok(related);
            JSONObject clazz = plan.getString("clazzId") == null ? null : clazzes.byId(plan.getString("clazzId"));
            if (clazz != null) {
                JSONObject teacher = clazzes.user(clazz.getString("userId"));
                JSONObject link = new JSONObject();
                link.put("type", 1);
                link.put("clazzId", clazz.getString("id"));
                link.put("clazzName", clazz.getString("clazzName"));
                link.put("clazzNo", clazz.getString("clazzNo"));
                link.put("nickName", teacher == null ? "" : ClazzStore.userName(teacher));
                related.add(link);
            }
            JSONObject teacher = plan.getString("teacherId") == null ? null : clazzes.user(plan.getString("teacherId"));
            if (teacher != null) {
                JSONObject link = new JSONObject();
                link.put("type", 2);
                link.put("inviterCode", teacher.getString("inviterCode"));
                link.put("nickName", ClazzStore.userName(teacher));
                related.add(link);
            }
            return StubServer.Reply.ok(related);
        });
        // the plan linked to a teacher (userId, academicYear, fascicule, type 1 clazzId: a class the student is in; type 2
        // inviterCode: a teacher's invitation code), the link of that type replaced
        routes.put("/api/user/v50/semesterteacher/updatesemesterrelated", request -> {
            String studentId = userId(server, request);
            JSONObject plan = store.plan(studentId, request.param("academicYear", ""), request.param("fascicule", ""));
            if (plan == null) return StubServer.Reply.fail("1014", "还未领取单元练习计划");
            if ("1".equals(request.param("type"))) {
                JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
                if (clazz == null || ClazzStore.student(clazz, studentId) == null) return StubServer.Reply.fail("1008", "请先加入该班级");
                store.relate(plan, "clazzId", clazz.getString("id"));
            } else if ("2".equals(request.param("type"))) {
                JSONObject teacher = server.userByInviterCode(request.param("inviterCode", "").trim());
                if (teacher == null || teacher.getIntValue("type") != 2) return StubServer.Reply.fail("1020", "邀请码不存在，请核对后重试");
                store.relate(plan, "teacherId", teacher.getString("id"));
            } else {
                return StubServer.Reply.fail("1000", "关联类型错误");
            }
            return StubServer.Reply.ok(true);
        });
        // a link of the plan ended (userId, academicYear, fascicule, type 1 the class's, 2 the teacher's by code)
        routes.put("/api/user/v50/semesterteacher/updelflagsemesterrelated", request -> {
            JSONObject plan = store.plan(userId(server, request), request.param("academicYear", ""), request.param("fascicule", ""));
            String key = "1".equals(request.param("type")) ? "clazzId" : "2".equals(request.param("type")) ? "teacherId" : null;
            if (plan == null || key == null || plan.getString(key) == null) return StubServer.Reply.fail("1021", "未关联");
            store.relate(plan, key, null);
            return StubServer.Reply.ok(true);
        });
        // the draws taken on the student's plan of the book's version and grade (UserSemesterBean), first first
        routes.put("/api/homework/v50/usersemester/listuserdraw", request -> {
            JSONObject plan = store.plan(request.param("userId", userId(server, request)), request.param("academicYear", ""), request.param("fascicule", ""));
            boolean book = plan != null && plan.getString("version").equals(request.param("version")) && plan.getString("grade").equals(request.param("grade"));
            return StubServer.Reply.ok(book ? store.draws(plan) : new JSONArray());
        });
    }

    /** The units of the plan that the student did whole (all their packages). */
    private static int unitsDone(HomeworkStore store, JSONObject plan, String studentId) {
        int units = 0;
        for (Object o : plan.getJSONArray("units")) {
            boolean done = true;
            for (Object id : ((JSONObject) o).getJSONArray("packageHomeworkIds")) done &= HomeworkStore.done(store.byId(String.valueOf(id)), studentId);
            if (done) units++;
        }
        return units;
    }

    /** The student as a member of no class (userId, studentName) for the results of their own packages. */
    private static JSONObject studentOf(StubServer server, String studentId) {
        JSONObject user = server.userById(studentId);
        JSONObject member = new JSONObject();
        member.put("userId", studentId);
        member.put("studentName", user == null ? "" : ClazzStore.userName(user));
        member.put("studentNumber", 0);
        return member;
    }

    // ---------------------------------------------------------------- the teacher checks

    private static void addCheckRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // how far each student of the class is with the homework (CompletionDataBean of StudentHomeworkCompleteItem)
        routes.put("/api/homework/v50/teacher/querycompletiondata", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null) return StubServer.Reply.fail("1011", "作业不存在");
            if (ClazzStore.teacher(clazz, request.param("userId", userId(server, request))) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            JSONArray list = new JSONArray();
            JSONArray notReviewed = new JSONArray(); // NoRevisionUsersBean: who handed work in that the teacher has not reviewed
            JSONArray notRevised = new JSONArray(); // and who has words written wrong not yet corrected right, the ids not reminded
            JSONArray notReminded = new JSONArray();
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) continue;
                list.add(store.studentResult(homework, member));
                if (HomeworkStore.revisionState(homework, studentId) == 1) {
                    JSONObject user = new JSONObject();
                    for (String key : new String[]{"userId", "studentName", "studentNumber"}) user.put(key, member.get(key));
                    notRevised.add(user);
                    if (!HomeworkStore.reminded(homework, studentId)) notReminded.add(studentId);
                }
                if (HomeworkStore.finished(homework, studentId) == 0 || HomeworkStore.review(homework, studentId) != null) continue;
                JSONObject user = new JSONObject();
                for (String key : new String[]{"userId", "studentName", "studentNumber"}) user.put(key, member.get(key));
                notReviewed.add(user);
            }
            JSONObject data = new JSONObject();
            data.put("completionType", 1);
            data.put("list", list);
            data.put("noPyUsers", notReviewed);
            data.put("noRevisionUsers", notRevised);
            data.put("noRemindUserIds", notReminded);
            return StubServer.Reply.ok(data);
        });
        // the next student to review (TchCheckCustomHomeworkActivity's 下一个, StudentAnswerBean): the first other student
        // of the class who handed the item (detailId) in and whose work the teacher has not reviewed; none when no one is left
        routes.put("/api/homework/v50/teacher/querypynext", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null) return StubServer.Reply.fail("1011", "作业不存在");
            if (!reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1010", "不是您任教的班级");
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                JSONObject answer = HomeworkStore.answer(homework, studentId, request.param("detailId", ""));
                if (studentId.equals(request.param("studentId")) || answer == null || HomeworkStore.review(homework, studentId) != null) continue;
                JSONObject next = new JSONObject();
                next.put("userId", studentId);
                next.put("progressId", request.param("detailId", "") + "|" + studentId);
                next.put("studentName", member.getString("studentName"));
                for (String key : new String[]{"images", "audios", "vedios"}) {
                    next.put(key, answer.getJSONArray(key) == null ? "" : String.join(",", answer.getJSONArray(key).toJavaList(String.class)));
                }
                next.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(answer.getLongValue("time"))));
                return StubServer.Reply.ok(next);
            }
            return StubServer.Reply.ok(null);
        });
        // a teacher reminds students of the class to correct the homework's mistakes (订正提醒: homeworkId, clazzId, userIds,
        // teacherName): kept, the check then lists them as reminded
        routes.put("/api/homework/v50/teacher/sendrevisionuserids", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null) return StubServer.Reply.fail("1011", "作业不存在");
            if (ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            List<String> students = ClazzRoutes.list(request, "userIds");
            if (students.isEmpty()) return StubServer.Reply.fail("1000", "没有需要提醒的学生");
            for (String studentId : students) {
                if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) return StubServer.Reply.fail("1008", "不在该班级中");
            }
            for (String studentId : students) store.remindRevision(homework, studentId);
            return StubServer.Reply.ok(String.valueOf(students.size()));
        });
        // how far each student of the class is with the homeworks (StudentHomeworkCompleteItem list, the teacher's
        // HomeworkCompleteStatusActivity: homeworkIds, clazzId), as querycompletiondata lists them
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryFinishByTeacher", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            JSONArray list = new JSONArray();
            for (String id : ClazzRoutes.list(request, "homeworkIds")) {
                JSONObject homework = store.byId(id);
                if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
                for (Object o : clazz.getJSONArray("students")) {
                    if (HomeworkStore.assigned(homework, clazz.getString("id"), ((JSONObject) o).getString("userId"))) list.add(store.studentResult(homework, (JSONObject) o));
                }
            }
            return StubServer.Reply.ok(list);
        });
        // a teacher marks what a student handed in for an item (批阅: TchCheckCustomHomeworkActivity, the speaking and
        // grounding screens; homeworkId, studentId, id the item's progressId, pyMessage, audios, pics, moreJson):
        // addMarkProgress marks it, upmarkprogress changes the mark; the student's report and the check show it
        for (boolean change : new boolean[]{false, true}) {
            routes.put(change ? "/api/homework/v50/teacher/upmarkprogress" : "/homework-api/api/yyb/v1/homeworkTeApi/addMarkProgress", request -> {
                JSONObject homework = store.byId(request.param("homeworkId", ""));
                if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
                if (!reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1010", "不是您任教的班级");
                String studentId = request.param("studentId", "");
                String progressId = request.param("id", "");
                JSONObject answer = HomeworkStore.answer(homework, studentId, progressId.contains("|") ? progressId.substring(0, progressId.indexOf('|')) : progressId);
                if (answer == null) {
                    for (Object o : homework.getJSONArray("items")) { // the item of the module that the student handed in
                        JSONObject item = (JSONObject) o;
                        JSONObject handed = HomeworkStore.answer(homework, studentId, item.getString("id"));
                        if (answer == null && handed != null && item.getString("moduleId").equals(request.param("moduleId"))) answer = handed;
                    }
                }
                if (answer == null) return StubServer.Reply.fail("1012", "该学生还未提交练习");
                if (change && answer.getJSONObject("py") == null) return StubServer.Reply.fail("1012", "该练习还未批阅");
                String pyMessage = request.param("pyMessage", "");
                if (pyMessage.isEmpty() && request.param("audios", "").isEmpty() && request.param("pics", "").isEmpty()) return StubServer.Reply.fail("1000", "请输入批阅内容");
                store.mark(answer, pyMessage, request.param("audios", ""), request.param("pics", ""), request.param("moreJson", ""));
                return StubServer.Reply.ok(true);
            });
        }
        // a teacher marks a student's work of an item excellent (优秀作品: userId the student, homeworkId, clazzId, detailId)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/addHomeworkDetailExcellent", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            if (!reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1010", "不是您任教的班级");
            JSONObject answer = HomeworkStore.answer(homework, request.param("userId", ""), request.param("detailId", ""));
            if (answer == null) return StubServer.Reply.fail("1012", "该学生还未提交练习");
            store.excellent(answer);
            return StubServer.Reply.ok(true);
        });
        // the teacher's daily practice reports (CheckPracticeActivity): each homework in each asked class, by day of
        // publishing, newest first, with the class's counts; status "0" not begun, "1" afoot, "2" closed, else all
        routes.put("/api/homework/v50/teacher/ptquerybyteacher", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String teacherId = body.getString("userId") == null ? userId(server, request) : body.getString("userId");
            List<String> asked = new ArrayList<>();
            for (Object clazz : body.getJSONArray("clazzs") == null ? new JSONArray() : body.getJSONArray("clazzs")) {
                asked.add(((JSONObject) clazz).getString("id"));
            }
            String status = body.getString("status") == null ? "" : body.getString("status");
            String subject = body.getString("subject");
            long now = System.currentTimeMillis();
            java.util.LinkedHashMap<String, JSONArray> days = new java.util.LinkedHashMap<>();
            for (JSONObject homework : store.ofTeacher(teacherId, null)) {
                if (homework.getBooleanValue("holiday")) continue; // checked as holiday homework
                long start = HomeworkStore.time(homework.getString("startTime"));
                long end = HomeworkStore.time(homework.getString("endTime"));
                String state = now < start ? "0" : now < end ? "1" : "2";
                if (status.matches("[012]") && !status.equals(state)) continue;
                if (subject != null && !subject.equals(homework.getString("subjectType"))) continue;
                for (Object id : homework.getJSONArray("clazzIds")) {
                    JSONObject clazz = clazzes.byId(String.valueOf(id));
                    if (clazz == null || !asked.isEmpty() && !asked.contains(clazz.getString("id"))) continue;
                    JSONObject info = practiceInfo(store, homework, clazz);
                    String day = new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(start));
                    days.computeIfAbsent(day, key -> new JSONArray()).add(info);
                }
            }
            JSONArray groups = new JSONArray();
            for (java.util.Map.Entry<String, JSONArray> day : days.entrySet()) {
                JSONObject group = new JSONObject();
                group.put("dateStr", day.getKey());
                group.put("weekName", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(
                        new java.util.Date(HomeworkStore.time(((JSONObject) day.getValue().get(0)).getString("publishTimeStr")))));
                group.put("list", day.getValue());
                groups.add(group);
            }
            JSONObject page = new JSONObject();
            page.put("list", groups);
            page.put("pageNum", 1);
            page.put("pageSize", groups.size());
            page.put("hasNextPage", false);
            page.put("hasPreviousPage", false);
            return StubServer.Reply.ok(page);
        });
        // which report tabs the teacher has (PracticeTabSwitchInfo): the holiday tab for the subjects of the holiday
        // homework that the teacher assigned, the weekly reports' tab for the subjects of the other homework
        routes.put("/api/homework/v50/teacher/findholidayshow", request -> {
            List<String> subjects = new ArrayList<>();
            List<String> weekSubjects = new ArrayList<>();
            for (JSONObject homework : store.ofTeacher(request.param("userId", userId(server, request)), null)) {
                List<String> tab = homework.getBooleanValue("holiday") ? subjects : weekSubjects;
                if (!tab.contains(homework.getString("subjectType"))) tab.add(homework.getString("subjectType"));
            }
            JSONObject tabs = new JSONObject();
            tabs.put("holidaySubject", String.join(",", subjects));
            tabs.put("tabWeekSubject", String.join(",", weekSubjects));
            tabs.put("weekSeeStatus", "1");
            tabs.put("monthSeeStatus", "1");
            return StubServer.Reply.ok(tabs);
        });
        // whether the teacher's classes have a report of the subject of this week and of this month not yet seen ("0"):
        // the homework of the subject given to them this week, this month (the server keeps no views of reports)
        routes.put("/api/homework/v50/clazzreport/hasclazzwkandmh", request -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            boolean week = false;
            boolean month = false;
            for (String clazzId : ClazzRoutes.list(request, "clazzIds")) {
                JSONObject clazz = clazzes.byId(clazzId);
                if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
                for (JSONObject homework : store.ofClazz(clazzId, null)) {
                    String time = homework.getString("startTime");
                    if (!request.param("subject", "english").equals(homework.getString("subjectType")) || time == null || time.length() < 10) continue;
                    java.time.LocalDate start = java.time.LocalDate.parse(time.substring(0, 10));
                    week |= !start.isAfter(today) && start.isAfter(today.minusDays(today.getDayOfWeek().getValue()));
                    month |= !start.isAfter(today) && start.withDayOfMonth(1).equals(today.withDayOfMonth(1));
                }
            }
            JSONObject seen = new JSONObject();
            seen.put("weekSeeStatus", week ? "0" : "1");
            seen.put("monthSeeStatus", month ? "0" : "1");
            return StubServer.Reply.ok(seen);
        });
        // the teacher's homework of a type, in the asked class or all theirs ({list, total, pages} of HomeworkListItem)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryByTeacher", request -> {
            String teacherId = request.param("userId", userId(server, request));
            String clazzId = request.param("clazzId", "");
            String type = request.param("type", "");
            JSONArray list = new JSONArray();
            if (!type.matches("|[0-9]")) list.addAll(holidayRows(store, clazzes, teacherId, clazzId)); // the holiday's ("10000")
            for (JSONObject homework : store.ofTeacher(teacherId, type.isEmpty() ? null : List.of(type))) {
                if (homework.getBooleanValue("holiday")) continue;
                for (Object id : homework.getJSONArray("clazzIds")) {
                    JSONObject clazz = clazzes.byId(String.valueOf(id));
                    if (clazz != null && (clazzId.isEmpty() || clazzId.equals(clazz.getString("id")))) list.add(store.teacherItem(homework, clazz));
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", list.size());
            page.put("count", list.size());
            page.put("pages", 1);
            return StubServer.Reply.ok(page);
        });
        // the teacher marks students' work reviewed (GradingAssignmentModel.markHomework): the ids of their results in
        // the check lists (StudentHomeworkCompleteItem.id, "homework-student")
        routes.put("/v2/homework/markHomework", request -> {
            List<String> ids = ClazzRoutes.list(request, "homeworkFinishIds");
            if (ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
            for (String id : ids) {
                JSONObject homework = id.indexOf('-') < 0 ? null : store.byId(id.substring(0, id.indexOf('-')));
                if (homework == null || !reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1011", "作业不存在");
            }
            for (String id : ids) store.review(store.byId(id.substring(0, id.indexOf('-'))), id.substring(id.indexOf('-') + 1), null, null, null, null);
            return StubServer.Reply.ok(null);
        });
        // the teacher reviews students' work of the class with a comment, points, a recording or a picture
        // (AwardFinishActivity through GradingAssignmentModel.rewardHomework2): each is marked reviewed
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/rewardAndMarkHomeworkNew", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null || !homework.getJSONArray("clazzIds").contains(clazz.getString("id"))) return StubServer.Reply.fail("1011", "作业不存在");
            if (ClazzStore.teacher(clazz, request.param("userId", userId(server, request))) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            List<String> studentIds = ClazzRoutes.list(request, "studentIds");
            if (studentIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
            for (String studentId : studentIds) {
                if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) return StubServer.Reply.fail("1008", "不在该班级中");
            }
            for (String studentId : studentIds) {
                store.review(homework, studentId, request.param("comment", ""), ClazzStore.toInt(request.param("point"), 0),
                        request.param("audios", ""), request.param("pics", ""));
            }
            return StubServer.Reply.ok(null);
        });
        // the next student to review after one reviewed from the student's details (AwardFinishActivity's 确定,下一个,
        // HomeworkListItem): the first other student of the class who finished the homework and whose work the teacher
        // has not reviewed; none when no one is left
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryNewFinishNext", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null) return StubServer.Reply.fail("1011", "作业不存在");
            if (!reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1010", "不是您任教的班级");
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                if (studentId.equals(request.param("studentId")) || !HomeworkStore.assigned(homework, clazz.getString("id"), studentId)
                        || !HomeworkStore.done(homework, studentId) || HomeworkStore.review(homework, studentId) != null) continue;
                return StubServer.Reply.ok(store.studentResult(homework, member));
            }
            return StubServer.Reply.ok(null);
        });
        // the teacher changes a student's review (修改 of StuWholeHomeworkActivity, through AwardFinishActivity): the
        // comment, recording and picture kept are replaced with the change, the points stay
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/updateMarkHomework", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (homework == null || clazz == null || !homework.getJSONArray("clazzIds").contains(clazz.getString("id"))) return StubServer.Reply.fail("1011", "作业不存在");
            if (ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            String studentId = request.param("studentId", "");
            if (HomeworkStore.review(homework, studentId) == null) return StubServer.Reply.fail("1012", "该学生还未评阅");
            store.review(homework, studentId, request.param("comment", ""), null, request.param("audios", ""), request.param("pics", ""));
            return StubServer.Reply.ok(null);
        });
    }

    // ---------------------------------------------------------------- the teacher's homework details

    /** A time the app sends as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss", as the store keeps it; null when neither. */
    static String fullTime(String text) {
        if (text == null) return null;
        text = text.trim();
        if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) text += ":00";
        return text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? text : null;
    }

    /**
     * The homework's items as its teacher's detail lists them (ZybPackageItem): custom tasks in kfHomeworkList, the
     * rest (the textbook's) in knHomeworkList, each with its homework (packageHomeworkId) and how many questions.
     */
    static JSONObject teacherDetail(HomeworkStore store, JSONObject homework, String serverUrl) {
        JSONObject pack = store.detail(homework, serverUrl);
        JSONArray textbook = new JSONArray();
        JSONArray custom = new JSONArray();
        for (Object o : pack.getJSONArray("homeworkdetailList")) {
            JSONObject item = (JSONObject) o;
            item.put("packageHomeworkId", homework.getString("id"));
            if (item.getIntValue("subjectCount") == 0) item.put("subjectCount", item.getIntValue("quantity"));
            ("41".equals(item.getString("moduleId")) || "53".equals(item.getString("moduleId")) ? custom : textbook).add(item);
        }
        pack.put("knHomeworkList", textbook);
        pack.put("kfHomeworkList", custom);
        pack.put("tpHomeworkList", new JSONArray());
        pack.put("kwHomeworkList", new JSONArray());
        pack.put("weiClassIds", "");
        return pack;
    }

    /** Each of the class's students given the homework, with what they handed in for the items (HomeworkDetailFinishItem). */
    static JSONArray finishItems(HomeworkStore store, JSONObject homework, JSONObject clazz, List<String> detailIds) {
        JSONArray result = new JSONArray();
        for (Object o : clazz.getJSONArray("students")) {
            JSONObject member = (JSONObject) o;
            String studentId = member.getString("userId");
            if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) continue;
            JSONObject progress = store.progress(homework, studentId, member.getString("studentName"));
            for (Object d : progress.getJSONArray("homeworkdetailList")) {
                JSONObject item = (JSONObject) d;
                if (!detailIds.isEmpty() && !detailIds.contains(item.getString("id"))) continue;
                JSONObject item2 = (JSONObject) item.clone();
                item2.put("detailId", item.getString("id"));
                item2.put("id", item.getString("id") + "-" + studentId);
                item2.put("homeworkId", homework.getString("id"));
                item2.put("status", ClazzStore.toInt(item.getString("status"), 0));
                JSONObject detail = HomeworkStore.item(homework, item.getString("id"));
                for (String key : new String[]{"resourceId", "chapterNo", "chapterPage"}) item2.put(key, detail == null ? null : detail.get(key));
                JSONObject review = HomeworkStore.review(homework, studentId);
                item2.put("pyMessage", review == null ? "" : review.getString("comment"));
                JSONObject answer = HomeworkStore.answer(homework, studentId, item.getString("id"));
                item2.put("pyPics", answer == null ? "" : answer.getString("pyPics"));
                result.add(item2);
            }
        }
        return result;
    }

    /** The homework of the request's homeworkId given to the class of its clazzId that the user teaches, or a refusal. */
    private static Object taught(StubServer server, ClazzStore clazzes, HomeworkStore store, String homeworkId, String clazzId, StubRequest request) {
        JSONObject homework = store.byId(homeworkId == null ? "" : homeworkId);
        if (homework == null) return StubServer.Reply.fail("1011", "练习不存在或已删除");
        if (!reviewer(clazzes, homework, userId(server, request))) return StubServer.Reply.fail("1010", "不是您任教的班级");
        if (clazzId != null && !clazzId.isEmpty() && !homework.getJSONArray("clazzIds").contains(clazzId)) return StubServer.Reply.fail("1011", "该班级没有这份练习");
        return homework;
    }

    /** The body's value as text (a JSON body, else the form or URL). */
    private static String value(StubRequest request, String name) {
        return request.json != null && request.json.get(name) != null ? request.json.getString(name) : request.param(name, "");
    }

    private static void addTeacherDetailRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the homework's items for its teacher (HomeworkDetailActivity2, WholeHomeworkDetailActivity, HomeworkReportActivity...)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/getDetailByTeacherNew", request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), null, request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            return StubServer.Reply.ok(teacherDetail(store, (JSONObject) found, server.url()));
        });
        // how far the class is with each item (homeworkDetailIds, clazzId): {data: [{homeworkDetailId, progressInfo: the
        // text of HomeworkCompeteItem (finishedCount: the students who handed it in, totalTfRate: their mean rate)}]}
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayPrograssByTeacher", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            JSONArray data = new JSONArray();
            for (String detailId : ClazzRoutes.list(request, "homeworkDetailIds")) {
                JSONObject homework = store.byId(detailId.contains("-") ? detailId.substring(0, detailId.indexOf('-')) : "");
                if (homework == null || HomeworkStore.item(homework, detailId) == null) continue;
                int finished = 0, right = 0, marked = 0;
                for (Object o : clazz.getJSONArray("students")) {
                    JSONObject answer = HomeworkStore.answer(homework, ((JSONObject) o).getString("userId"), detailId);
                    if (answer == null) continue;
                    finished++;
                    for (Object tf : answer.getJSONArray("tfs") == null ? new JSONArray() : answer.getJSONArray("tfs")) {
                        marked++;
                        if ("1".equals(String.valueOf(tf))) right++;
                    }
                }
                JSONObject progress = new JSONObject();
                progress.put("finishedCount", finished);
                progress.put("totalTfRate", marked == 0 ? "" : String.valueOf(Math.round(right * 100f / marked)));
                JSONObject row = new JSONObject();
                row.put("homeworkDetailId", detailId);
                row.put("progressInfo", progress.toJSONString());
                data.add(row);
            }
            JSONObject result = new JSONObject();
            result.put("data", data);
            return StubServer.Reply.ok(result);
        });
        // each student of the class with their result in the homework (HonorListDetailItem: HomeworkReportActivity)
        Function<StubRequest, StubServer.Reply> results = request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), request.param("clazzId", ""), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject homework = (JSONObject) found;
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONArray result = new JSONArray();
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                if (!HomeworkStore.assigned(homework, clazz.getString("id"), member.getString("userId"))) continue;
                JSONObject item = store.studentResult(homework, member);
                int rate = HomeworkStore.rightRate(homework, member.getString("userId"));
                item.put("rankName", rate < 0 ? "" : HomeworkStore.rank(rate));
                item.put("moduleIDs", store.listItem(homework, clazz, member.getString("userId")).getString("moduleIds"));
                result.add(item);
            }
            return StubServer.Reply.ok(result);
        };
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryDetailByTeacher", results);
        routes.put("/v2/homework/queryDetailByTeacher", results);
        // what each student of the class handed in for the items (homeworkId, clazzId, homeworkDetailIds:
        // HomeworkDetailFinishItem, the analyses of an item)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayDetailFinish", request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), request.param("clazzId", ""), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            return StubServer.Reply.ok(finishItems(store, (JSONObject) found, clazz, ClazzRoutes.list(request, "homeworkDetailIds")));
        });
        // the questions of a test paper for the teacher (TestPaperDetailListItem: resourceId, question)
        routes.put("/v2/exam/getTestPaperByTeacher", request -> {
            JSONObject paper = EnglishModuleRoutes.examPaper(request.param("testPaperId", ""));
            if (paper == null) return StubServer.Reply.fail("1004", "没有这份试卷");
            JSONArray result = new JSONArray();
            for (Object part : paper.getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) {
                    for (Object question : ((JSONObject) child).getJSONArray("questionList")) {
                        JSONObject item = new JSONObject();
                        item.put("resourceId", ((JSONObject) question).getString("id"));
                        item.put("question", question);
                        result.add(item);
                    }
                }
            }
            return StubServer.Reply.ok(result);
        });
        // the homework's start and end changed by its teacher (updatstartendtime: startTime, endTime, clazzId, homeworkId;
        // v2 updateEndTime: homeworkId, endTime; updateVacationEndTime: homeworkIds, endTime, clazzId)
        Function<StubRequest, StubServer.Reply> times = request -> {
            List<String> ids = request.json != null && request.json.getJSONArray("homeworkIds") != null
                    ? request.json.getJSONArray("homeworkIds").toJavaList(String.class) : List.of(value(request, "homeworkId"));
            String start = value(request, "startTime").isEmpty() ? null : fullTime(value(request, "startTime"));
            String end = fullTime(value(request, "endTime"));
            if (end == null || !value(request, "startTime").isEmpty() && start == null) return StubServer.Reply.fail("1000", "请选择时间");
            List<JSONObject> found = new ArrayList<>();
            for (String id : ids) {
                Object homework = taught(server, clazzes, store, id, value(request, "clazzId"), request);
                if (homework instanceof StubServer.Reply) return (StubServer.Reply) homework;
                String from = start == null ? ((JSONObject) homework).getString("startTime") : start;
                if (HomeworkStore.time(end) < HomeworkStore.time(from)) return StubServer.Reply.fail("1000", "结束时间不能小于开始时间");
                found.add((JSONObject) homework);
            }
            for (JSONObject homework : found) {
                if (start != null) homework.put("startTime", start);
                homework.put("endTime", end);
            }
            return StubServer.Reply.ok(true);
        };
        routes.put("/api/homework/v50/teacher/updatstartendtime", times);
        routes.put("/v2/homework/updateEndTime", times);
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/updateVacationEndTime", times);
        // the teacher takes homework back from a class (deleteHomeworkById: clazzId, homeworkIds; batchDelClazzHomework:
        // list of {homeworkId or a holiday's homeworkIds, clazzId})
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/deleteHomeworkById", request -> {
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("homeworkIds");
            if (ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择练习");
            List<JSONObject> found = new ArrayList<>();
            for (Object id : ids) {
                Object homework = taught(server, clazzes, store, String.valueOf(id), value(request, "clazzId"), request);
                if (homework instanceof StubServer.Reply) return (StubServer.Reply) homework;
                found.add((JSONObject) homework);
            }
            for (JSONObject homework : found) store.removeFromClazz(homework, value(request, "clazzId"));
            return StubServer.Reply.ok(true);
        });
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/batchDelClazzHomework", request -> {
            JSONArray list = request.json == null ? null : request.json.getJSONArray("list");
            if (list == null || list.isEmpty()) return StubServer.Reply.fail("1000", "请先选择删除的内容！");
            List<Object[]> found = new ArrayList<>();
            for (Object o : list) {
                JSONObject row = (JSONObject) o;
                List<String> ids = row.getJSONArray("homeworkIds") != null ? row.getJSONArray("homeworkIds").toJavaList(String.class) : List.of(String.valueOf(row.getString("homeworkId")));
                for (String id : ids) {
                    Object homework = taught(server, clazzes, store, id, row.getString("clazzId"), request);
                    if (homework instanceof StubServer.Reply) return (StubServer.Reply) homework;
                    found.add(new Object[]{homework, row.getString("clazzId")});
                }
            }
            for (Object[] pair : found) store.removeFromClazz((JSONObject) pair[0], (String) pair[1]);
            return StubServer.Reply.ok(true);
        });
        // the teacher shared the homework with the classes' parents (ShareMgr: userId, clazzIds, homeworkId): the first
        // share of a homework given to 10 students or more gives the teacher 5 points, twice a day at most
        routes.put("/api/homework/v50/teacher/addpracticeshare", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            Object found = taught(server, clazzes, store, value(request, "homeworkId"), null, request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject homework = (JSONObject) found;
            List<String> clazzIds = request.json != null && request.json.getJSONArray("clazzIds") != null
                    ? request.json.getJSONArray("clazzIds").toJavaList(String.class) : homework.getJSONArray("clazzIds").toJavaList(String.class);
            int students = 0;
            for (String clazzId : clazzIds) {
                JSONObject clazz = clazzes.byId(clazzId);
                for (Object o : clazz == null ? new JSONArray() : clazz.getJSONArray("students")) {
                    if (HomeworkStore.assigned(homework, clazzId, ((JSONObject) o).getString("userId"))) students++;
                }
            }
            boolean points = store.sharePointsToday(teacher.getString("id")) < 2 && students >= 10;
            boolean first = store.share(homework, teacher.getString("id"), clazzIds);
            JSONObject result = new JSONObject();
            result.put("point", first && points ? 5 : 0);
            if (first && points) {
                homework.getJSONObject("shares").getJSONObject(teacher.getString("id")).put("points", true);
                synchronized (server) {
                    teacher.put("point", teacher.getIntValue("point") + 5);
                    teacher.put("availablePoint", teacher.getIntValue("availablePoint") + 5);
                }
            }
            return StubServer.Reply.ok(result);
        });
        // the teacher's comment templates (UseCommentBean: UseCommentActivity), and the templates kept (teList)
        routes.put("/question-api/api/yyb/v1/homeworkReApi/getTeacherComments", request -> {
            JSONObject teacher = server.currentUser(request);
            return teacher == null ? signedOut() : StubServer.Reply.ok(store.comments(teacher.getString("id")));
        });
        routes.put("/question-api/api/yyb/v1/homeworkReApi/saveTeacherCommentsList", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONArray templates = request.json == null ? null : request.json.getJSONArray("teList");
            if (templates == null) return StubServer.Reply.fail("1000", "请输入评语");
            store.keepComments(teacher.getString("id"), templates);
            return StubServer.Reply.ok(true);
        });
        // the teacher reviews the holiday homework of the class (AwardFinishActivity from the holiday's report: point,
        // comment, clazzId, type, holidayId, audios, pics): each student who handed a package in, on the packages done
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/rewardAndMarkHoliday", request -> {
            JSONObject clazz = clazzes.byId(value(request, "clazzId"));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            String comment = value(request, "comment").trim();
            int point = ClazzStore.toInt(value(request, "point"), 0);
            if (comment.isEmpty() && point <= 0) return StubServer.Reply.fail("1000", "请写评语或者奖励积分！");
            int reviewed = 0;
            for (JSONObject homework : store.ofClazz(clazz.getString("id"), null)) {
                if (!homework.getBooleanValue("holiday") || !homework.getString("holidayId").equals(value(request, "holidayId"))) continue;
                for (Object o : clazz.getJSONArray("students")) {
                    String studentId = ((JSONObject) o).getString("userId");
                    if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId) || !HomeworkStore.done(homework, studentId)) continue;
                    store.review(homework, studentId, comment, point, value(request, "audios"), value(request, "pics"));
                    reviewed++;
                }
            }
            return reviewed == 0 ? StubServer.Reply.fail("1012", "还没有学生完成假期练习") : StubServer.Reply.ok(true);
        });
        // the homework in the class as the daily practice reports list it again after its detail was open (PracticeInfo:
        // PracticeDailyFragment)
        routes.put("/api/homework/v50/trnew/findteacherczhk", request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), request.param("clazzId", ""), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            return clazz == null ? StubServer.Reply.fail("1008", "班级不存在") : StubServer.Reply.ok(practiceInfo(store, (JSONObject) found, clazz));
        });
        // the results of the students asked (userIds) in the class's homework (StudentHomeworkCompleteItem: DetailsStuRosterActivity's 未完成名单)
        routes.put("/api/homework/v50/teacher/queryfinishsdata", request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), request.param("clazzId", ""), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONArray result = new JSONArray();
            for (String studentId : ClazzRoutes.list(request, "userIds")) {
                JSONObject member = ClazzStore.student(clazz, studentId);
                if (member != null && HomeworkStore.assigned((JSONObject) found, clazz.getString("id"), studentId)) result.add(store.studentResult((JSONObject) found, member));
            }
            return StubServer.Reply.ok(result);
        });
        // the teacher reminds students who have not done the homework (clazzId, homeworkId, type, userIds): each of them,
        // given it and not done with it, is kept as reminded
        routes.put("/api/homework/v50/teacher/sendnocompleteuser", request -> {
            Object found = taught(server, clazzes, store, value(request, "homeworkId"), value(request, "clazzId"), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject homework = (JSONObject) found;
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("userIds");
            if (ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
            for (Object id : ids) {
                if (!HomeworkStore.assigned(homework, value(request, "clazzId"), String.valueOf(id))) return StubServer.Reply.fail("1008", "学生不在该班级中");
            }
            int reminded = 0;
            for (Object id : ids) {
                if (HomeworkStore.done(homework, String.valueOf(id))) continue;
                store.remind(homework, String.valueOf(id));
                reminded++;
            }
            return reminded == 0 ? StubServer.Reply.fail("1000", "学生都已完成练习") : StubServer.Reply.ok(true);
        });
        // the teacher's corrections drawn on a student's pictures of an item (CorrectEditPreviewActivity: homeworkId,
        // studentId, clazzId, detailId, pics), kept with what the student handed in
        routes.put("/api/homework/v50/trnew/savereviewkindpro", request -> {
            Object found = taught(server, clazzes, store, value(request, "homeworkId"), value(request, "clazzId"), request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject answer = HomeworkStore.answer((JSONObject) found, value(request, "studentId"), value(request, "detailId"));
            if (answer == null) return StubServer.Reply.fail("1012", "该学生还未提交");
            if (value(request, "pics").isEmpty()) return StubServer.Reply.fail("1000", "没有批改的图片！");
            store.correct(answer, value(request, "pics"));
            return StubServer.Reply.ok(true);
        });
    }

    /** The homework in a class as the teacher's practice reports list it (PracticeInfo). */
    static JSONObject practiceInfo(HomeworkStore store, JSONObject homework, JSONObject clazz) {
        JSONObject info = store.teacherItem(homework, clazz);
        info.put("grade", clazz.getString("gradeName"));
        info.put("typeName", HomeworkStore.typeName(homework.getString("type")));
        info.put("groupType", homework.getJSONObject("clazzUsers") != null && homework.getJSONObject("clazzUsers").containsKey(clazz.getString("id")) ? "1" : "0");
        info.put("unitNames", store.listItem(homework, clazz, "").getString("unitNames"));
        info.put("publishTimeStr", homework.getString("startTime"));
        info.put("endTimeStr", homework.getString("endTime"));
        return info;
    }

    // ---------------------------------------------------------------- the teacher's holiday homework and honour lists

    /**
     * The items of a package as its details list them by module (PackageDetailsBean: moduleId, moduleName, list of the
     * units with their items, custom tasks apart).
     */
    static JSONArray packageDetails(HomeworkStore store, JSONObject homework, String serverUrl) {
        java.util.LinkedHashMap<String, JSONObject> modules = new java.util.LinkedHashMap<>();
        for (Object o : store.detail(homework, serverUrl).getJSONArray("homeworkdetailList")) {
            JSONObject item = (JSONObject) o;
            item.put("packageHomeworkId", homework.getString("id"));
            item.put("subjectCount", String.valueOf(Math.max(1, item.getIntValue("quantity"))));
            JSONObject module = modules.computeIfAbsent(item.getString("moduleId"), key -> {
                JSONObject m = new JSONObject();
                m.put("moduleId", key);
                m.put("moduleName", item.getString("moduleName"));
                m.put("list", new JSONArray());
                return m;
            });
            JSONObject unit = null;
            for (Object u : module.getJSONArray("list")) {
                if (String.valueOf(item.getString("unitName")).equals(String.valueOf(((JSONObject) u).getString("unitName")))) unit = (JSONObject) u;
            }
            if (unit == null) {
                unit = new JSONObject();
                unit.put("unitName", item.getString("unitName"));
                unit.put("knHomeworkList", new JSONArray());
                unit.put("kfHomeworkList", new JSONArray());
                module.getJSONArray("list").add(unit);
            }
            boolean custom = "41".equals(item.getString("moduleId")) || "53".equals(item.getString("moduleId"));
            unit.getJSONArray(custom ? "kfHomeworkList" : "knHomeworkList").add(item);
        }
        return new JSONArray(new ArrayList<>(modules.values()));
    }

    /** The holiday packages of the class (the holiday of holidayId), a day each in order. */
    private static List<JSONObject> holidayPackagesOf(HomeworkStore store, String clazzId, String holidayId) {
        List<JSONObject> packages = new ArrayList<>();
        for (JSONObject homework : store.ofClazz(clazzId, null)) {
            if (homework.getBooleanValue("holiday") && (holidayId.isEmpty() || homework.getString("holidayId").equals(holidayId))) packages.add(homework);
        }
        packages.sort(java.util.Comparator.comparingInt(homework -> homework.getIntValue("sort")));
        return packages;
    }

    /**
     * The class's students who did the homework (or the holiday's packages), ranked for an honour list (HonorListDetailItem):
     * order "0" (学霸榜) by their rate of right answers, the best first, else (正能量) by who finished first; each with the
     * likes of the place (id: its finish id) and whether the user liked it.
     */
    static JSONArray honours(HomeworkStore store, JSONObject clazz, List<JSONObject> homeworks, String order, String finishKey, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : clazz.getJSONArray("students")) {
            JSONObject member = (JSONObject) o;
            String studentId = member.getString("userId");
            int items = 0, finished = 0, cost = 0, right = 0, marked = 0;
            long last = 0;
            for (JSONObject homework : homeworks) {
                if (!HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) continue;
                items += homework.getJSONArray("items").size();
                finished += HomeworkStore.finished(homework, studentId);
                JSONObject result = store.studentResult(homework, member);
                cost += result.getIntValue("costSecond");
                right += result.getIntValue("trueCount");
                marked += result.getIntValue("trueCount") + result.getIntValue("falseCount");
                last = Math.max(last, result.getLongValue("completionTime"));
            }
            if (items == 0 || finished < items) continue;
            JSONObject row = new JSONObject();
            String finishId = finishKey + "-" + studentId;
            java.util.Set<String> likes = store.likes(finishId);
            row.put("id", finishId);
            row.put("userId", studentId);
            row.put("homeworkId", finishKey);
            row.put("studentName", member.getString("studentName"));
            row.put("status", "1");
            row.put("subjectCount", items);
            row.put("finishRate", "100");
            row.put("trueCount", right);
            row.put("falseCount", marked - right);
            int rate = marked == 0 ? -1 : Math.round(right * 100f / marked);
            row.put("tfRate", rate < 0 ? "" : rate + "%");
            row.put("rankName", rate < 0 ? "" : HomeworkStore.rank(rate));
            row.put("costSecond", cost);
            row.put("completionTime", last);
            row.put("likedTimes", likes.size());
            row.put("liked", likes.contains(userId));
            row.put("rate", rate);
            rows.add(row);
        }
        rows.sort("0".equals(order) ? java.util.Comparator.comparingInt((JSONObject row) -> -row.getIntValue("rate")).thenComparingLong(row -> row.getLongValue("completionTime"))
                : java.util.Comparator.comparingLong((JSONObject row) -> row.getLongValue("completionTime")));
        JSONArray result = new JSONArray();
        for (JSONObject row : rows) {
            row.remove("rate");
            row.put("rank", result.size() + 1);
            result.add(row);
        }
        return result;
    }

    private static void addTeacherHolidayRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the items of a gear's package before it is assigned ("hp-" + the unit: BzzyDetailActivity), as its details list them
        routes.put("/api/homework/v50/holiday/querypackagedetailsbyid", request -> {
            String id = request.param("id", "");
            JSONObject unit = id.startsWith("hp-") ? HomeworkStore.unit(id.substring(3)) : null;
            if (unit == null) return StubServer.Reply.fail("1011", "练习包不存在");
            JSONArray words = HomeworkStore.unitWords(unit.getString("id"), server.url());
            StringBuilder wordIds = new StringBuilder();
            for (Object word : words) wordIds.append(wordIds.length() > 0 ? "," : "").append(((JSONObject) word).getString("id"));
            JSONObject item = new JSONObject();
            item.put("id", "hd-" + unit.getString("id"));
            item.put("moduleId", "23");
            item.put("moduleName", HomeworkStore.moduleName("23"));
            item.put("resourceId", unit.getString("id"));
            item.put("unitId", unit.getString("id"));
            item.put("unitName", unit.getString("name"));
            item.put("chapterNo", wordIds.toString());
            JSONObject pack = new JSONObject();
            pack.put("id", id);
            pack.put("name", unit.getString("name") + " 单词听写");
            pack.put("type", "1");
            pack.put("subjectType", "english");
            pack.put("items", new JSONArray(List.of(item)));
            return StubServer.Reply.ok(packageDetails(store, pack, server.url()));
        });
        // the packages of the holiday homework given to the classes (HolidayShareList: HolidayHomeworkDetailActivity's 发布清单)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayShareList", request -> {
            JSONArray result = new JSONArray();
            for (String clazzId : ClazzRoutes.list(request, "clazzIds")) {
                JSONObject clazz = clazzes.byId(clazzId);
                if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
                for (JSONObject homework : holidayPackagesOf(store, clazzId, request.param("holidayId", ""))) {
                    JSONObject row = new JSONObject();
                    row.put("id", homework.getString("id"));
                    row.put("name", homework.getString("name"));
                    row.put("endTime", homework.getString("endTime"));
                    row.put("type", ClazzStore.toInt(homework.getString("holidayType"), 0));
                    row.put("clazzId", clazzId);
                    row.put("clazzName", clazz.getString("clazzName"));
                    row.put("leaveMessage", homework.getString("leaveMessage"));
                    row.put("teacherName", homework.getString("teacherName"));
                    result.add(row);
                }
            }
            return StubServer.Reply.ok(result);
        });
        // the items of a package given (homeworkId), as its details list them
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryHolidayShareDetail", request -> {
            Object found = taught(server, clazzes, store, request.param("homeworkId"), null, request);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            return StubServer.Reply.ok(packageDetails(store, (JSONObject) found, server.url()));
        });
        // the teacher's classes with holiday homework, each with its packages and how many students did them all
        // (HolidayHomeworkListItem: CheckHolidayHomeworkListActivity)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryPackageFinishByTeacher", request -> {
            String teacherId = request.param("userId", userId(server, request));
            JSONArray result = new JSONArray();
            List<JSONObject> taught = new ArrayList<>(clazzes.ofTeacher(teacherId, true));
            taught.addAll(clazzes.ofTeacher(teacherId, false));
            for (JSONObject clazz : taught) {
                List<JSONObject> packages = holidayPackagesOf(store, clazz.getString("id"), "");
                if (packages.isEmpty()) continue;
                JSONArray homeworks = new JSONArray();
                long start = Long.MAX_VALUE, end = 0;
                for (JSONObject pack : packages) {
                    JSONObject item = store.teacherItem(pack, clazz);
                    item.put("type", 1);
                    item.put("publishTime", pack.getString("startTime"));
                    item.put("endTime", pack.getString("endTime"));
                    item.put("nowTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                    homeworks.add(item);
                    start = Math.min(start, HomeworkStore.time(pack.getString("startTime")));
                    end = Math.max(end, HomeworkStore.time(pack.getString("endTime")));
                }
                int done = 0;
                for (Object o : clazz.getJSONArray("students")) {
                    boolean all = true;
                    for (JSONObject pack : packages) all &= HomeworkStore.done(pack, ((JSONObject) o).getString("userId"));
                    if (all) done++;
                }
                JSONObject row = new JSONObject();
                row.put("clazzId", clazz.getString("id"));
                row.put("className", clazz.getString("gradeName") + clazz.getString("clazzName"));
                row.put("packName", packages.get(0).getString("holidayType").startsWith("1") ? "暑假作业" : "寒假作业");
                row.put("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start)));
                row.put("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(end)));
                row.put("tatolNum", clazz.getJSONArray("students").size());
                row.put("finishNum", done);
                row.put("homeworks", homeworks);
                result.add(row);
            }
            return StubServer.Reply.ok(result);
        });
        // each student of the class in the holiday's packages (VacationFinsihInfo: textbook items and custom tasks given and
        // done, the mean rate), the ids of those not done with them all (to remind), and how many may be rewarded (did one)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryVacationFinsihInfoByTeacher", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            List<JSONObject> packages = holidayPackagesOf(store, clazz.getString("id"), request.param("holidayId", ""));
            JSONArray list = new JSONArray();
            JSONArray notDone = new JSONArray();
            int reward = 0;
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                int mr = 0, mrDone = 0, kf = 0, kfDone = 0, right = 0, marked = 0, packsDone = 0;
                boolean all = true;
                for (JSONObject pack : packages) {
                    if (!HomeworkStore.assigned(pack, clazz.getString("id"), studentId)) continue;
                    for (Object i : pack.getJSONArray("items")) {
                        JSONObject item = (JSONObject) i;
                        boolean custom = "41".equals(item.getString("moduleId")) || "53".equals(item.getString("moduleId"));
                        JSONObject answer = HomeworkStore.answer(pack, studentId, item.getString("id"));
                        if (custom) { kf++; if (answer != null) kfDone++; } else { mr++; if (answer != null) mrDone++; }
                        for (Object tf : answer == null || answer.getJSONArray("tfs") == null ? new JSONArray() : answer.getJSONArray("tfs")) {
                            marked++;
                            if ("1".equals(String.valueOf(tf))) right++;
                        }
                    }
                    if (HomeworkStore.done(pack, studentId)) packsDone++;
                    else all = false;
                }
                JSONObject row = new JSONObject();
                row.put("studentName", member.getString("studentName"));
                row.put("mrCount", mr);
                row.put("mrFinishCount", mrDone);
                row.put("kfCount", kf);
                row.put("kfFinishCount", kfDone);
                row.put("avgTfRate", marked == 0 ? "" : String.valueOf(Math.round(right * 100f / marked)));
                list.add(row);
                if (!all) notDone.add(studentId);
                if (packsDone > 0) reward++;
            }
            JSONObject info = new JSONObject();
            info.put("reward", reward);
            info.put("list", list);
            info.put("userIds", notDone.isEmpty() ? null : notDone);
            return StubServer.Reply.ok(info);
        });
        // the class's completion of the holiday's packages as a table (CSV), kept in the object storage; its key
        // (CheckHolidayHomeworkReportActivity's 下载, which shares the address)
        routes.put("/api/homework/v50/teacher/querypackagescheduleurl", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            List<JSONObject> packages = holidayPackagesOf(store, clazz.getString("id"), request.param("holidayId", ""));
            if (packages.isEmpty()) return StubServer.Reply.fail("1011", "该班级没有假期练习");
            StringBuilder table = new StringBuilder("\uFEFF" + request.param("name", "完成情况") + "\n学生");
            for (JSONObject pack : packages) table.append(',').append(pack.getString("name"));
            table.append('\n');
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                table.append(member.getString("studentName"));
                for (JSONObject pack : packages) {
                    int rate = HomeworkStore.rightRate(pack, member.getString("userId"));
                    table.append(',').append(HomeworkStore.done(pack, member.getString("userId")) ? "已完成" + (rate < 0 ? "" : " " + rate + "%") : "未完成");
                }
                table.append('\n');
            }
            String key = "/userfiles/report/" + clazz.getString("id") + "-" + packages.get(0).getString("holidayId") + ".csv";
            store.keepFile(key, table.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return StubServer.Reply.ok(key.substring(1));
        });
        // the honour lists of a homework (queryTopFinsihByTeacher: clazzId, homeworkId, orderBy; the students' own
        // queryTopFinsihByStudent) or of the holiday's packages (queryVacationTopFinsihByTeacher: clazzId, queryOrder, holidayId)
        Function<StubRequest, StubServer.Reply> honourList = request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            String userId = userId(server, request);
            if (clazz == null || ClazzStore.teacher(clazz, userId) == null && ClazzStore.student(clazz, userId) == null) return StubServer.Reply.fail("1010", "不在该班级中");
            if (request.param("holidayId") != null) {
                List<JSONObject> packages = holidayPackagesOf(store, clazz.getString("id"), request.param("holidayId", ""));
                return StubServer.Reply.ok(honours(store, clazz, packages, request.param("queryOrder", "0"), request.param("holidayId", "") + "/" + clazz.getString("id"), userId));
            }
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !homework.getJSONArray("clazzIds").contains(clazz.getString("id"))) return StubServer.Reply.fail("1011", "练习不存在或已删除");
            return StubServer.Reply.ok(honours(store, clazz, List.of(homework), request.param("orderBy", "0"), homework.getString("id"), userId));
        };
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryTopFinsihByTeacher", honourList);
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryVacationTopFinsihByTeacher", honourList);
        routes.put("/v2/homework/queryTopFinsihByStudent", honourList);
        // a like of a place on an honour list (homeworkFinishId; status "1" liked, "0" taken back) by the user
        routes.put("/v2/homework/finishGood", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String finishId = request.param("homeworkFinishId", "");
            if (finishId.indexOf('-') < 0) return StubServer.Reply.fail("1000", "参数错误");
            store.like(finishId, user.getString("id"), "1".equals(request.param("status")));
            return StubServer.Reply.ok(true);
        });
        // the teacher gives homework given before (homeworkIds) again to classes with new times (CreateHomeworkActivity's
        // reuse through CreateHomeworkFinalActivity, a holiday's packages through BzzySubmitActivity): a copy each, its
        // items as they were ({homeworks} as publishtwo answers)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/publishOther", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            List<String> clazzIds = body.getJSONArray("clazzIds") == null ? List.of() : body.getJSONArray("clazzIds").toJavaList(String.class);
            List<String> ids = body.getJSONArray("homeworkIds") == null ? List.of() : body.getJSONArray("homeworkIds").toJavaList(String.class);
            if (clazzIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
            if (ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择练习");
            for (String id : clazzIds) {
                JSONObject clazz = clazzes.byId(id);
                if (clazz == null || ClazzStore.teacher(clazz, teacher.getString("id")) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            }
            String start = fullTime(body.getString("startTime"));
            String end = body.getString("endTime") == null || body.getString("endTime").isEmpty() ? null : fullTime(body.getString("endTime"));
            if (start == null) return StubServer.Reply.fail("1000", "请选择开始时间");
            List<JSONObject> originals = new ArrayList<>();
            for (String id : ids) {
                JSONObject original = store.byId(id);
                if (original == null) return StubServer.Reply.fail("1011", "练习不存在或已删除");
                originals.add(original);
            }
            JSONArray results = new JSONArray();
            for (JSONObject original : originals) {
                JSONArray items = new JSONArray();
                for (Object item : original.getJSONArray("items")) {
                    JSONObject copy = (JSONObject) ((JSONObject) item).clone();
                    copy.remove("id");
                    items.add(copy);
                }
                String from = start;
                if (original.getBooleanValue("holiday")) { // a holiday's package opens its day after the start, as when first given
                    from = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(
                            HomeworkStore.time(start) + (Math.max(1, original.getIntValue("sort")) - 1) * 24L * 3600 * 1000));
                }
                JSONObject homework = store.assign(teacher, original.getString("type"), original.getString("subjectType"), original.getString("name"),
                        clazzIds, items, from, end == null ? original.getString("endTime") : end, body.getString("leaveMessage"), null);
                for (String key : new String[]{"holiday", "holidayId", "holidayType", "sort", "bookId", "finishTime", "totalScore"}) {
                    if (original.containsKey(key)) homework.put(key, original.get(key));
                }
                homework.put("makeUpType", ClazzStore.toInt(body.getString("makeUpType"), 0));
                for (String clazzId : clazzIds) {
                    JSONObject done = new JSONObject();
                    done.put("homeworkId", homework.getString("id"));
                    done.put("homeworkName", homework.getString("name"));
                    done.put("clazzId", clazzId);
                    done.put("num", items.size());
                    done.put("finishTime", homework.getIntValue("finishTime"));
                    done.put("publishTime", homework.getString("startTime"));
                    done.put("endTime", homework.getString("endTime"));
                    done.put("leaveMessage", homework.getString("leaveMessage"));
                    results.add(done);
                }
            }
            JSONObject result = new JSONObject();
            result.put("homeworks", results);
            return StubServer.Reply.ok(result);
        });
        // the extracurricular reading to add to a holiday package (ZybKwItem: BzzyActivity's 课外 picker): the picture
        // books with exercises, their questions ({count, list}, a page of them)
        routes.put("/v2/homework/queryQuestion", request -> {
            JSONArray all = new JSONArray();
            for (Object o : DubbingData.pictureBooks()) {
                JSONObject book = (JSONObject) o;
                if (book.getJSONArray("questions") == null) continue;
                JSONArray questions = new JSONArray();
                for (Object q : book.getJSONArray("questions")) {
                    JSONObject question = (JSONObject) q;
                    JSONArray options = new JSONArray();
                    for (Object op : question.getJSONArray("optionList")) {
                        JSONObject option = (JSONObject) op;
                        options.add(new JSONObject(Map.of("id", option.getString("id"), "content", option.getString("content"),
                                "isRight", option.getBooleanValue("isRight") ? "1" : "0", "num", option.getIntValue("index"))));
                    }
                    questions.add(new JSONObject(Map.of("id", question.getString("id"), "caption", question.getString("caption"),
                            "title", question.getString("title"), "analyze", "", "questionOptionList", options)));
                }
                JSONObject item = new JSONObject();
                item.put("id", "kw-" + book.getString("id"));
                item.put("resourceId", book.getString("id"));
                item.put("name", book.getString("name"));
                item.put("moduleId", "40");
                item.put("imageUrl", server.url() + book.getString("image1"));
                item.put("quantity", questions.size());
                item.put("questionList", questions);
                all.add(item);
            }
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize"), 20));
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex"), 1));
            JSONObject page = new JSONObject();
            page.put("count", all.size());
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))));
            return StubServer.Reply.ok(page);
        });
    }

    // ---------------------------------------------------------------- what the teacher chooses to assign

    /** Whether a homework of the classes holds an item of the resource (it was given to them before). */
    private static boolean arranged(HomeworkStore store, List<String> clazzIds, String resourceId) {
        for (String clazzId : clazzIds) {
            for (JSONObject homework : store.ofClazz(clazzId, null)) {
                for (Object item : homework.getJSONArray("items")) {
                    if (resourceId.equals(((JSONObject) item).getString("resourceId"))) return true;
                }
            }
        }
        return false;
    }

    /** A picture book as the teacher's lists offer it (KanTuPeiYinListItem), given to the classes before or not. */
    private static JSONObject pictureBookItem(StubServer server, HomeworkStore store, JSONObject book, List<String> clazzIds) {
        JSONObject item = new JSONObject();
        item.put("id", book.getString("id"));
        item.put("dubbingId", book.getString("dubbingId"));
        item.put("resourceId", book.getString("id"));
        item.put("name", book.getString("name"));
        item.put("resourceName", book.getString("name"));
        item.put("translation", book.getString("translateName"));
        item.put("image", server.url() + book.getString("image1"));
        item.put("coverImage", server.url() + book.getString("image1"));
        item.put("grade", book.getString("grade"));
        item.put("readDifficulty", book.getString("readDifficulty"));
        item.put("userCount", book.getIntValue("userCount"));
        item.put("finishTime", book.getIntValue("readTime"));
        item.put("screenFormat", book.getIntValue("screenFormat"));
        item.put("isFree", true);
        item.put("arranged", arranged(store, clazzIds, book.getString("id")) ? 1 : 0);
        return item;
    }

    private static void addAssignChoiceRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the picture books to read with a unit's homework (BzzyPictureBookInfo: BzzyPictureBookListActivity), those of the
        // classes' grade (grade) first, each given to the classes before (arranged) or not
        routes.put("/api/textbook/v50/hkunit/ptlistsybookread", request -> {
            List<String> clazzIds = ClazzRoutes.list(request, "clazzIds");
            String grade = request.param("grade", "");
            List<JSONObject> books = new ArrayList<>();
            for (Object o : DubbingData.pictureBooks()) books.add((JSONObject) o);
            books.sort(java.util.Comparator.comparing((JSONObject book) -> !book.getString("grade").equals(grade)));
            JSONArray result = new JSONArray();
            for (JSONObject book : books) {
                JSONObject info = new JSONObject();
                info.put("resourcesId", book.getString("id"));
                info.put("name", book.getString("name"));
                info.put("readTime", book.getIntValue("readTime"));
                info.put("isTranscribe", book.getString("isTranscribe"));
                info.put("isPractise", book.getString("isPractise"));
                info.put("image1", server.url() + book.getString("image1"));
                JSONArray questions = book.getJSONArray("questions");
                info.put("exerciseTime", questions == null ? 0 : questions.size());
                info.put("dubbingTime", book.getJSONArray("pages").size());
                StringBuilder ids = new StringBuilder();
                for (Object q : questions == null ? new JSONArray() : questions) ids.append(ids.length() > 0 ? "," : "").append(((JSONObject) q).getString("id"));
                info.put("qnIdsStr", ids.toString());
                info.put("topicName", book.getString("firstCategoryName"));
                info.put("difficultyLevelName", "难度" + book.getString("readDifficulty"));
                info.put("vocabularyQuantity", book.getIntValue("vocabularyQuantity"));
                info.put("arranged", arranged(store, clazzIds, book.getString("id")) ? 1 : 0);
                result.add(info);
            }
            return StubServer.Reply.ok(result);
        });
        // the picture books to dub with a homework (BookReadByHomeworkBean: BzzyDubbingListActivity): those of the grade
        // recommended, the others after
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listBookReadByHomeworkNew", request -> {
            List<String> clazzIds = ClazzRoutes.list(request, "clazzIds");
            String grade = request.param("grade", "");
            JSONArray recommend = new JSONArray();
            JSONArray other = new JSONArray();
            for (Object o : DubbingData.pictureBooks()) {
                JSONObject book = (JSONObject) o;
                (book.getString("grade").equals(grade) ? recommend : other).add(pictureBookItem(server, store, book, clazzIds));
            }
            JSONObject result = new JSONObject();
            result.put("recommend", recommend);
            result.put("other", other);
            return StubServer.Reply.ok(result);
        });
        // the bilingual stories to read with a homework (BookReadByHomeworkBean: BzzyEnglishReadActivity): those not yet
        // given to the classes recommended, those given before after
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/listBilingualByHomeworkNew", request -> {
            List<String> clazzIds = ClazzRoutes.list(request, "clazzIds");
            JSONArray recommend = new JSONArray();
            JSONArray other = new JSONArray();
            for (Object o : StubData.array(EnglishExtraRoutes.STORIES)) {
                JSONObject story = (JSONObject) o;
                boolean given = arranged(store, clazzIds, story.getString("id"));
                JSONObject item = new JSONObject();
                item.put("id", story.getString("id"));
                item.put("resourceId", story.getString("id"));
                item.put("name", story.getString("title"));
                item.put("resourceName", story.getString("title"));
                item.put("translation", story.getString("summary"));
                item.put("image", server.url() + "stubres/" + story.getString("id") + ".png");
                item.put("coverImage", item.getString("image"));
                item.put("updateTime", story.getString("date"));
                item.put("finishTime", story.getJSONArray("sentences").size() * 2);
                item.put("isFree", true);
                item.put("arranged", given ? 1 : 0);
                (given ? other : recommend).add(item);
            }
            JSONObject result = new JSONObject();
            result.put("recommend", recommend);
            result.put("other", other);
            return StubServer.Reply.ok(result);
        });
        // the textbooks of a stage test to choose from (SemesterBookBean: ChooseStageUnitActivity), per version, a book each
        routes.put("/api/textbook/v50/metaexercise/listmetafascicule", request -> {
            java.util.LinkedHashMap<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (Object o : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) o;
                if (!book.getString("subject").equals(request.param("subject", "english"))) continue;
                JSONObject version = versions.computeIfAbsent(book.getString("version"), key -> {
                    JSONObject v = new JSONObject();
                    v.put("key", key);
                    v.put("value", book.getString("versionStr"));
                    v.put("list", new JSONArray());
                    return v;
                });
                JSONObject child = new JSONObject();
                child.put("id", "meta-" + book.getString("id"));
                child.put("bookUnitId", book.getString("id"));
                child.put("bookId", book.getString("id"));
                child.put("key", book.getString("grade"));
                child.put("value", book.getString("gradeStr") + book.getString("fasciculeStr"));
                child.put("grade", book.getString("grade"));
                child.put("version", book.getString("version"));
                version.getJSONArray("list").add(child);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(versions.values())));
        });
        // the units of the chosen book (BookUnitBean: id, bookUnitId the book)
        routes.put("/api/textbook/v50/metaexercise/listmetaunits", request -> {
            String bookId = request.param("bookUnitId", request.param("id", "").replace("meta-", ""));
            JSONArray units = new JSONArray();
            for (JSONObject unit : bookUnits(bookId)) {
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("practiceUnitId", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("openStatus", "1");
                units.add(row);
            }
            return units.isEmpty() ? StubServer.Reply.fail("1004", "没有这本书") : StubServer.Reply.ok(units);
        });
        // the units of a textbook's listening workbook (教辅, assistBookId "jf-" + the book: ModuleItem), the asked one
        // (bookUnitId) the default
        routes.put("/api/textbook/v51/book/getjfbookunithk", request -> {
            String assist = request.param("assistBookId", "");
            JSONArray units = new JSONArray();
            for (JSONObject unit : assist.startsWith("jf-") ? bookUnits(assist.substring(3)) : List.<JSONObject>of()) {
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("havDefault", unit.getString("id").equals(request.param("bookUnitId")) ? "1" : "0");
                units.add(row);
            }
            return units.isEmpty() ? StubServer.Reply.fail("1004", "没有这本教辅") : StubServer.Reply.ok(units);
        });
        // the listening exercises of a unit of the workbook (UnitMapListBean: the unit's sentences, a sound each), each
        // given to the classes before (arranged) or not
        routes.put("/api/textbook/v50/textpractice/findjfunitdata", request -> {
            JSONObject unit = HomeworkStore.unit(request.param("unitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            List<String> clazzIds = ClazzRoutes.list(request, "clazzIds");
            JSONArray questions = new JSONArray();
            for (Object o : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) o;
                JSONObject question = new JSONObject();
                question.put("id", unit.getString("id") + "-jf" + sentence.getString("id"));
                question.put("name", sentence.getString("text"));
                question.put("mp3FilePath", EnglishBookRoutes.sound(server, sentence.getString("text")));
                question.put("answerTime", 30);
                question.put("unitId", unit.getString("id"));
                question.put("arranged", arranged(store, clazzIds, question.getString("id")) ? 1 : 0);
                questions.add(question);
            }
            JSONObject data = new JSONObject();
            data.put("id", "jf-" + unit.getString("id"));
            data.put("name", request.param("moduleName", "教辅听力"));
            data.put("bookId", unit.getString("bookId"));
            data.put("questionList", questions.toJSONString());
            data.put("quantity", questions.size());
            data.put("answerTime", questions.size() * 30);
            JSONObject map = new JSONObject();
            map.put("id", "jf-" + unit.getString("id"));
            map.put("bookId", request.param("assistBookId", ""));
            map.put("unitId", unit.getString("id"));
            map.put("moduleId", "3131");
            map.put("resourceTypeName", request.param("moduleName", "教辅听力"));
            map.put("isFree", true);
            map.put("data", data);
            return StubServer.Reply.ok(map);
        });
        // the teacher publishes a unit's whole homework (单元整体练, BzzyUnitHomeworkActivity: contentJson packages with their
        // own start, end and message, clazzUsers the students of each class, all of them or those chosen)
        routes.put("/api/homework/v50/teacher/publishoverall", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            List<String> clazzIds = new ArrayList<>();
            JSONObject chosen = new JSONObject();
            for (Object o : body.getJSONArray("clazzUsers") == null ? new JSONArray() : body.getJSONArray("clazzUsers")) {
                String id = ((JSONObject) o).getString("clazzId");
                JSONObject clazz = clazzes.byId(id);
                if (clazz == null || ClazzStore.teacher(clazz, teacher.getString("id")) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
                clazzIds.add(id);
                JSONArray users = ((JSONObject) o).getJSONArray("users");
                if (users == null || users.isEmpty() || users.size() >= clazz.getJSONArray("students").size()) continue;
                JSONArray userIds = new JSONArray();
                for (Object user : users) {
                    String userId = ((JSONObject) user).getString("id");
                    if (ClazzStore.student(clazz, userId) == null) return StubServer.Reply.fail("1008", "学生不在该班级中");
                    userIds.add(userId);
                }
                chosen.put(id, userIds);
            }
            if (clazzIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
            JSONArray packages = body.getJSONArray("contentJson");
            if (packages == null || packages.isEmpty()) return StubServer.Reply.fail("1000", "请选择练习");
            for (Object o : packages) {
                JSONObject pack = (JSONObject) o;
                if (pack.getJSONArray("detailList") == null || pack.getJSONArray("detailList").isEmpty()) return StubServer.Reply.fail("1000", "请选择练习");
                if (fullTime(pack.getString("startTime")) == null || fullTime(pack.getString("endTime")) == null) return StubServer.Reply.fail("1000", "请选择练习时间");
            }
            JSONArray results = new JSONArray();
            for (Object o : packages) {
                JSONObject pack = (JSONObject) o;
                String name = pack.getString("resourceName") == null ? pack.getString("topicName") : pack.getString("resourceName");
                JSONObject homework = store.assign(teacher, "6", body.getString("subjectType") == null ? "english" : body.getString("subjectType"),
                        name, clazzIds, pack.getJSONArray("detailList"), fullTime(pack.getString("startTime")), fullTime(pack.getString("endTime")),
                        pack.getString("leaveMessage"), chosen.isEmpty() ? null : new JSONObject(Map.of("clazzUsers", chosen)));
                homework.put("bookId", body.getString("bookId"));
                homework.put("finishTime", pack.getIntValue("finishTime"));
                homework.put("makeUpType", body.getIntValue("makeUpType"));
                for (String clazzId : clazzIds) {
                    JSONObject done = new JSONObject();
                    done.put("homeworkId", homework.getString("id"));
                    done.put("homeworkName", homework.getString("name"));
                    done.put("clazzId", clazzId);
                    done.put("num", homework.getJSONArray("items").size());
                    done.put("finishTime", homework.getIntValue("finishTime"));
                    done.put("publishTime", homework.getString("startTime"));
                    done.put("endTime", homework.getString("endTime"));
                    done.put("leaveMessage", homework.getString("leaveMessage"));
                    results.add(done);
                }
            }
            JSONObject result = new JSONObject();
            result.put("homeworks", results);
            return StubServer.Reply.ok(result);
        });
    }

    /** Whether the user may review the homework: its teacher, or a teacher of one of its classes. */
    private static boolean reviewer(ClazzStore clazzes, JSONObject homework, String userId) {
        if (homework.getString("teacherId").equals(userId)) return true;
        for (Object id : homework.getJSONArray("clazzIds")) {
            JSONObject clazz = clazzes.byId(String.valueOf(id));
            if (clazz != null && ClazzStore.teacher(clazz, userId) != null) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- the study plan's mind-map homework

    private static void addMindMapRoutes(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the pictures of mind maps that each user handed in for a day of a study plan (MineMapHomeworkActivity, opened by
        // the plan's page: studyPlanId, classmateId, classmateDayId), by user and day
        Map<String, JSONObject> maps = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.function.BiFunction<String, StubRequest, String> key = (user, request) ->
                user + "/" + request.param("studyPlanId", "") + "/" + request.param("classmateId", "") + "/" + request.param("classmateDayId", "");
        // the pictures handed in (ClassmatePlanBean: imageUrl, the pictures' keys joined by ","), or none
        routes.put("/api/grow/v50/classmatenew/selectclassmateimagerecord", request -> {
            String user = request.param("userId", userId(server, request));
            if (request.param("studyPlanId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            return StubServer.Reply.ok(maps.get(key.apply(user, request)));
        });
        // the user hands in (or changes) the day's pictures (imageUrl), with the plan's day, stage, grade and name
        routes.put("/api/grow/v50/classmatenew/insertclassmateimagerecord", request -> {
            String user = userId(server, request);
            if (user.isEmpty()) return signedOut();
            if (request.param("studyPlanId", "").isEmpty() || request.param("imageUrl", "").isEmpty()) return StubServer.Reply.fail("1000", "请先选择图片");
            JSONObject record = new JSONObject();
            for (String field : new String[]{"studyPlanId", "classmateId", "classmateDayId", "dayId", "stage", "grade", "imageUrl", "days", "name"}) {
                record.put(field, request.param(field, ""));
            }
            record.put("userId", user);
            record.put("updateTime", System.currentTimeMillis());
            maps.put(key.apply(user, request), record);
            return StubServer.Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- uploads (OSS/OBS object storage)

    private static void addUploadRoutes(HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the app puts an object into the bucket (OssManager over the OSS SDK, path style for this host): kept by key
        routes.put("/" + StubServer.UPLOAD_BUCKET + "/*", request -> {
            String key = request.path.substring(StubServer.UPLOAD_BUCKET.length() + 1);
            if ("PUT".equals(request.method) || "POST".equals(request.method)) {
                if (request.bytes.length == 0) return StubServer.Reply.fail("400", "空文件");
                store.keepFile(key, request.bytes);
                return StubServer.Reply.ok(key);
            }
            return file(store, key);
        });
        // the kept objects as the app shows them (Common.getOssUrl: the object key on the resource host)
        for (String folder : new String[]{"userfiles", "usertemp"}) {
            routes.put("/" + folder + "/*", request -> file(store, request.path));
        }
    }

    private static StubServer.Reply file(HomeworkStore store, String key) {
        byte[] bytes = store.file(key);
        if (bytes == null) return StubServer.Reply.fail("404", "文件不存在: " + key);
        String type = key.endsWith(".mp3") ? "audio/mpeg" : key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                : key.endsWith(".csv") ? "text/csv;charset=UTF-8" : "image/png";
        return StubServer.Reply.file(type, bytes);
    }

    private static String userId(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    /** The class of the request's clazzId that the student is in, or null. */
    private static JSONObject studentClazz(ClazzStore clazzes, String clazzId, String studentId) {
        JSONObject clazz = clazzes.byId(clazzId);
        return clazz != null && ClazzStore.student(clazz, studentId) != null ? clazz : null;
    }

    private static JSONArray strings(Object value) {
        JSONArray out = new JSONArray();
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) out.add(String.valueOf(item));
        } else if (value != null && !String.valueOf(value).isEmpty()) {
            String text = String.valueOf(value).trim();
            if (text.startsWith("[")) return strings(JSON.parseArray(text));
            for (String part : text.split(",")) out.add(part);
        }
        return out;
    }

    // ---------------------------------------------------------------- the student's homework

    private static void addStudentRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the students that this account does homework as (MHWClazzInfo): one per class it is in
        routes.put("/api/user/v50/student/listfamilystcz", request -> {
            ClazzRoutes.seen(request);
            String studentId = request.param("userId", userId(server, request));
            JSONArray result = new JSONArray();
            for (JSONObject clazz : clazzes.ofStudent(studentId)) {
                JSONObject member = ClazzStore.student(clazz, studentId);
                JSONObject info = new JSONObject();
                info.put("clazzId", clazz.getString("id"));
                info.put("clazzName", clazz.getString("clazzName"));
                info.put("gradeName", clazz.getString("gradeName"));
                info.put("userId", studentId);
                info.put("studentName", member.getString("studentName"));
                // the class's ranking of homework done (medal, rank entry) once the class has homework
                info.put("hkfhrkStatus", store.ofClazz(clazz.getString("id"), null).isEmpty() ? "0" : "1");
                info.put("graduateType", "0");
                info.put("relation", "");
                result.add(info);
            }
            return StubServer.Reply.ok(result);
        });
        // the student's homework of the class in numbers, with a card per homework still to do (MHWHomeMyExerciseInfo)
        routes.put("/api/homework/v50/stnew/sumstudentmap", request -> {
            String studentId = request.param("userId", userId(server, request));
            JSONObject clazz = studentClazz(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            int wait = 0, finished = 0, lack = 0;
            JSONArray cards = new JSONArray();
            long now = System.currentTimeMillis();
            for (JSONObject homework : store.ofStudent(clazz.getString("id"), studentId)) {
                if (homework.getBooleanValue("holiday")) continue; // the holiday's packages are the holiday homework's
                if (HomeworkStore.done(homework, studentId)) {
                    finished++;
                } else if (HomeworkStore.time(homework.getString("endTime")) < now) {
                    lack++;
                } else {
                    wait++;
                    JSONObject card = new JSONObject();
                    card.put("id", homework.getString("id"));
                    card.put("type", homework.getString("type"));
                    card.put("name", homework.getString("name"));
                    card.put("subjectType", homework.getString("subjectType"));
                    card.put("publishTime", HomeworkStore.time(homework.getString("startTime")));
                    card.put("endTime", HomeworkStore.time(homework.getString("endTime")));
                    card.put("htType", "1");
                    cards.add(card);
                }
            }
            JSONObject info = new JSONObject();
            info.put("waitNum", wait);
            info.put("makeUpNum", 0);
            info.put("noFinishNum", lack);
            info.put("finishNum", finished);
            info.put("totalNum", wait + finished + lack);
            info.put("htType", "1");
            info.put("hkList", cards);
            return StubServer.Reply.ok(info);
        });
        // the student's homework of the class, to do (hkStatus 1) or past (2), a page (MHWHomeworkResp)
        routes.put("/api/homework/v50/stnew/pageczstudenthk", request -> {
            String studentId = request.param("userId", userId(server, request));
            JSONObject clazz = studentClazz(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            String status = request.param("hkStatus", "");
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            for (JSONObject homework : store.ofStudent(clazz.getString("id"), studentId)) {
                if (homework.getBooleanValue("holiday")) continue; // listed as the holiday's (holidayHomework)
                boolean afoot = HomeworkStore.time(homework.getString("endTime")) >= now;
                if ("1".equals(status) && !afoot || "2".equals(status) && afoot) continue;
                list.add(store.listItem(homework, clazz, studentId));
            }
            JSONObject page = new JSONObject();
            page.put("pageNum", 1);
            page.put("pageSize", list.size());
            page.put("total", list.size());
            page.put("pages", 1);
            page.put("hasNextPage", false);
            page.put("list", list);
            JSONObject result = new JSONObject();
            result.put("pageHomework", page);
            result.put("nowTime", now);
            result.put("holidayHomework", "2".equals(status) ? new JSONArray() : holidayHomework(store, clazz, studentId));
            return StubServer.Reply.ok(result);
        });
        // the student's state in the asked homework (HomeworkListItem list)
        routes.put("/api/homework/v50/stnew/findstudentczhfs", request -> {
            String studentId = request.param("userId", userId(server, request));
            JSONObject clazz = studentClazz(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONArray result = new JSONArray();
            for (String id : ClazzRoutes.list(request, "homeworkIds")) {
                JSONObject homework = store.byId(id);
                if (homework != null) result.add(store.listItem(homework, clazz, studentId));
            }
            return StubServer.Reply.ok(result);
        });
        // the homework's items (ZybPackageItem): the student's detail screen and the reports
        routes.put("/api/homework/v50/stnew/querydetaildata", request -> {
            ClazzRoutes.seen(request);
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            return homework == null ? StubServer.Reply.fail("1011", "作业不存在") : StubServer.Reply.ok(store.detail(homework, server.url()));
        });
        // what one student handed in for each item of the homework (ZybPackageItem)
        routes.put("/api/homework/v50/stnew/querydetailprodata", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("userId", userId(server, request));
            if (userId(server, request).equals(homework.getString("owner"))) studentId = homework.getString("owner"); // the student's own package
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, studentId);
            return StubServer.Reply.ok(store.progress(homework, studentId, member == null ? "" : member.getString("studentName")));
        });
        // the content of an item to do (HomeworkQuestionBean): the words of a dictation, the questions of a reading (2225)
        routes.put("/api/homework/v50/student/gethomeworkdetaildata", request -> {
            String detailId = request.param("id", "");
            JSONObject homework = store.byId(detailId.contains("-") ? detailId.substring(0, detailId.indexOf('-')) : "");
            JSONObject item = homework == null ? null : HomeworkStore.item(homework, detailId);
            if (item == null) return StubServer.Reply.fail("1011", "作业不存在");
            JSONObject result = new JSONObject();
            result.put("wordList", "23".equals(item.getString("moduleId")) ? HomeworkStore.words(item, server.url()) : new JSONArray());
            JSONObject reading = "2225".equals(item.getString("moduleId")) ? HomeworkStore.unit(item.getString("resourceId")) : null;
            result.put("questionList", reading != null ? EnglishModuleRoutes.meaningQuestions(reading, false, detailId) : new JSONArray()); // a reading's: its sentences' meanings
            return StubServer.Reply.ok(result);
        });
        // an extended reading of a unit to read in a homework (DisCourseBean, module 2225: the item's resource, a unit of
        // the data): its sentences as paragraphs (each with its meaning and a sound), its words as the key words
        routes.put("/api/textbook/v50/discourse/onehkdiscourse", request -> {
            JSONObject unit = HomeworkStore.unit(request.param("id", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "文章不存在");
            JSONArray words = new JSONArray();
            for (Object o : unit.getJSONArray("words")) {
                JSONObject word = new JSONObject();
                word.put("id", ((JSONObject) o).getString("id"));
                word.put("wordName", ((JSONObject) o).getString("word"));
                word.put("discourseId", unit.getString("id"));
                words.add(word);
            }
            JSONArray paragraphs = new JSONArray();
            for (Object o : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) o;
                JSONObject paragraph = new JSONObject();
                paragraph.put("id", unit.getString("id") + "-" + sentence.getString("id"));
                paragraph.put("enContent", sentence.getString("text"));
                paragraph.put("cnContent", sentence.getString("mean"));
                paragraph.put("location", String.valueOf(paragraphs.size() + 1));
                paragraph.put("paragraphAudio", server.url() + "stubsound?seconds=2");
                paragraph.put("keList", words);
                paragraphs.add(paragraph);
            }
            JSONObject discourse = new JSONObject();
            discourse.put("id", unit.getString("id"));
            discourse.put("title", unit.getString("name"));
            discourse.put("cnTitle", unit.getString("name"));
            discourse.put("themeNames", "单元阅读");
            discourse.put("typeNames", "课文拓展");
            discourse.put("readNum", paragraphs.size());
            discourse.put("finishTime", Math.max(1, paragraphs.size()));
            discourse.put("readDifficulty", "1");
            discourse.put("titleAudio", server.url() + "stubsound?seconds=1");
            discourse.put("phList", paragraphs);
            discourse.put("keList", words);
            return StubServer.Reply.ok(discourse);
        });
        // the fun expression of a unit to do in a homework (FunExerciseBean, module 74: the item's resource, a unit of the
        // data): its cover and video; its page is an H5 package of the server's, which this host does not hold
        routes.put("/api/textbook/v50/hkunit/oneinterestdata", request -> {
            JSONObject unit = HomeworkStore.unit(request.param("id", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "趣味表达不存在");
            JSONObject fun = new JSONObject();
            fun.put("coverImage", server.url() + "stubres/" + unit.getString("id") + ".png");
            fun.put("coverVideo", server.url() + "stubvideo?seconds=3");
            fun.put("moduleUrl", "h5/74/" + unit.getString("id") + ".zip");
            fun.put("subject", "english");
            fun.put("screenFormat", "1");
            return StubServer.Reply.ok(fun);
        });
        // a test paper's questions to do in a homework (TestPaperDetailListItem list, module 42: resourceId, question),
        // the papers of the units (EnglishModuleRoutes.examPaper)
        routes.put("/v2/exam/getTestPaperByStudent", request -> {
            JSONObject paper = EnglishModuleRoutes.examPaper(request.param("testPaperId", ""));
            if (paper == null) return StubServer.Reply.fail("1004", "试卷不存在");
            JSONArray list = new JSONArray();
            for (Object part : paper.getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) {
                    for (Object question : ((JSONObject) child).getJSONArray("questionList")) {
                        JSONObject item = new JSONObject();
                        item.put("resourceId", ((JSONObject) question).getString("id"));
                        item.put("question", question);
                        list.add(item);
                    }
                }
            }
            return StubServer.Reply.ok(list);
        });
        // the student hands the whole homework in (StuWholeHomeworkActivity's 整体提交): every item must be done
        routes.put("/api/homework/v50/student/submitnomusthk", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("studentId", userId(server, request));
            if (!HomeworkStore.done(homework, studentId)) return StubServer.Reply.fail("1012", "还有练习未完成");
            store.submit(homework, studentId);
            return StubServer.Reply.ok(true);
        });
        // the questions of a stage test's paper in order (QuestionItem list: the report's review, the teacher's check)
        routes.put("/api/question/v50/exampaper/listexampaperqns", request -> {
            JSONObject paper = EnglishModuleRoutes.examPaper(request.param("id", ""));
            if (paper == null) return StubServer.Reply.fail("1004", "没有这份试卷");
            JSONArray questions = new JSONArray();
            for (Object part : paper.getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) questions.addAll(((JSONObject) child).getJSONArray("questionList"));
            }
            return StubServer.Reply.ok(questions);
        });
        // the student hands a stage test in (StageTestActivity.submitAnswer: StatisticsTestSubmitItem): each question's
        // answer, mark and points kept for the item, the score their sum; a paper left midway (completionRate under
        // 100) is kept as a draft, not handed in
        routes.put("/api/homework/v50/student/submitfiveexam", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject item = homework == null ? null : HomeworkStore.item(homework, request.param("detailId", ""));
            if (item == null || !"511".equals(item.getString("moduleId"))) return StubServer.Reply.fail("1011", "测评不存在");
            String studentId = request.param("studentId", user.getString("id"));
            if (studentClazz(clazzes, request.param("clazzId", ""), studentId) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONObject answer = new JSONObject();
            answer.put("tfs", strings(request.param("tf")));
            answer.put("results", strings(request.json.get("results")));
            answer.put("rightResults", strings(request.json.get("rightResults")));
            JSONArray points = strings(request.json.get("answerScore"));
            double score = 0;
            for (Object point : points) {
                for (String part : String.valueOf(point).split("#@")) if (part.matches("[0-9.]+")) score += Double.parseDouble(part);
            }
            answer.put("answerScores", points);
            answer.put("score", score);
            answer.put("examCard", request.param("examCard", ""));
            answer.put("tfRate", request.param("tfRate", ""));
            answer.put("costSecond", HomeworkStore.toInt(request.param("costSecond", "0")));
            answer.put("moduleId", "511");
            if (HomeworkStore.toInt(request.param("completionRate", "0")) < 100) {
                store.keepDraft(homework, studentId, item.getString("id"), answer);
            } else {
                store.handIn(homework, studentId, item.getString("id"), answer);
            }
            return StubServer.Reply.ok(true);
        });
        // the level rules of the rates of right answers (LevelRuleBean)
        routes.put("/api/homework/v50/student/querytfraterank", request -> {
            JSONArray rules = new JSONArray();
            int[][] bands = {{95, 100}, {80, 94}, {60, 79}, {0, 59}};
            for (int[] band : bands) {
                JSONObject rule = new JSONObject();
                rule.put("rankName", HomeworkStore.rank(band[0]));
                rule.put("minVal", band[0]);
                rule.put("maxVal", band[1]);
                rule.put("range", band[0] + "%-" + band[1] + "%");
                rules.add(rule);
            }
            return StubServer.Reply.ok(rules);
        });
        // the level rules of a stage test's score (LevelRuleBean, StageTestReportActivity's 等级规则: homeworkId, resourceId
        // the paper): the bands of the rates in the points of the paper's total score
        routes.put("/api/homework/v50/student/queryscorerank", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "测评不存在");
            int total = homework.getIntValue("totalScore");
            JSONObject paper = EnglishModuleRoutes.examPaper(request.param("resourceId", ""));
            if (total <= 0 && paper != null) total = paper.getIntValue("totalScore");
            JSONArray rules = new JSONArray();
            int[][] bands = {{95, 100}, {80, 94}, {60, 79}, {0, 59}};
            for (int[] band : bands) {
                int min = (int) Math.ceil(total * band[0] / 100.0);
                int max = band[1] == 100 ? total : (int) Math.ceil(total * (band[1] + 1) / 100.0) - 1;
                JSONObject rule = new JSONObject();
                rule.put("rankName", HomeworkStore.rank(band[0]));
                rule.put("minVal", min);
                rule.put("maxVal", max);
                rule.put("range", min + "-" + max + "分");
                rules.add(rule);
            }
            return StubServer.Reply.ok(rules);
        });
        // a teacher of the class sends a student's work back to do again (打回重做, CheckStuStageReportActivity:
        // homeworkId, clazzId, studentId, ids (the report's paper item), resitMessage): what was handed in for the
        // listed items is cleared, the teacher's message kept
        routes.put("/api/homework/v50/teacher/resithkdetails", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            String studentId = request.param("studentId", "");
            if (homework == null || clazz == null || !HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            if (ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            if (HomeworkStore.finished(homework, studentId) == 0) return StubServer.Reply.fail("1012", "该学生还未提交练习");
            List<String> ids = new ArrayList<>();
            for (Object id : strings(request.json == null ? request.param("ids") : request.json.get("ids"))) {
                if (HomeworkStore.item(homework, String.valueOf(id)) != null) ids.add(String.valueOf(id));
            }
            if (ids.isEmpty()) return StubServer.Reply.fail("1011", "作业项不存在");
            boolean wasDone = HomeworkStore.done(homework, studentId);
            store.resit(homework, studentId, ids, request.param("resitMessage", ""));
            JSONObject student = server.userById(studentId);
            if (wasDone && student != null) student.put("homeworkNum", student.getIntValue("homeworkNum") + 1);
            return StubServer.Reply.ok(true);
        });
        // the student hands in an item (HomeworkModel.studentSubmit): marks, answers and files are kept
        routes.put("/api/homework/v50/student/submithk", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("studentId", user.getString("id"));
            if (studentId.isEmpty() || user.getString("id").equals(homework.getString("owner"))) studentId = user.getString("id"); // own package
            boolean inClazz = false;
            for (Object id : homework.getJSONArray("clazzIds")) inClazz |= studentClazz(clazzes, String.valueOf(id), studentId) != null;
            inClazz |= studentId.equals(homework.getString("owner"));
            if (!inClazz) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONArray detailIds = strings(request.param("detailId"));
            if (detailIds.isEmpty()) return StubServer.Reply.fail("1000", "缺少作业项");
            for (Object detailId : detailIds) {
                JSONObject item = HomeworkStore.item(homework, String.valueOf(detailId));
                if (item == null) return StubServer.Reply.fail("1011", "作业项不存在");
                JSONObject answer = new JSONObject();
                String tf = request.param("tf");
                if (tf != null && !tf.isEmpty()) answer.put("tfs", strings(tf));
                Object body = request.json == null ? null : request.json.get("results");
                answer.put("results", strings(body == null ? request.param("results") : body));
                body = request.json == null ? null : request.json.get("rightResults");
                answer.put("rightResults", strings(body == null ? request.param("rightResults") : body));
                for (String key : new String[]{"images", "audios", "vedios"}) {
                    answer.put(key, strings(request.json == null ? request.param(key) : request.json.get(key)));
                }
                answer.put("tfRate", request.param("tfRate", ""));
                answer.put("costSecond", HomeworkStore.toInt(request.param("costSecond", "0")));
                answer.put("moduleId", item.getString("moduleId"));
                boolean wasDone = HomeworkStore.done(homework, studentId);
                store.handIn(homework, String.valueOf(studentId), String.valueOf(detailId), answer);
                if (!wasDone && HomeworkStore.done(homework, studentId)) {
                    JSONObject student = server.userById(studentId);
                    if (student != null) student.put("homeworkNum", Math.max(0, student.getIntValue("homeworkNum") - 1));
                    JSONObject content = new JSONObject();
                    content.put("content", homework.getString("name"));
                    int rate = HomeworkStore.rightRate(homework, studentId);
                    if (rate >= 0) content.put("score", String.valueOf(rate));
                    clazzes.addDynamic(studentId, "lx", "完成了" + homework.getString("name"), content);
                }
            }
            return StubServer.Reply.ok(true);
        });
        // the players' hand-in (VideoPlayActivity -> StudentHomeworkManager -> ZzyModel, a form of the same fields): the
        // hand-in of the homework items
        routes.put("/v2/homework/submit", routes.get("/api/homework/v50/student/submithk"));
        // an item handed in done again (HomeworkModel.studentSubmit with the hand-in's id: NewDoCustomHomeworkActivity's
        // 修改, id its progressId "<detail id>|<student>"): what the student sends replaces what was kept of the item (or of
        // the homework's item of that module), once (havUpPro) and not after the teacher's mark
        routes.put("/api/homework/v50/student/updateprodata", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("studentId", user.getString("id"));
            synchronized (store) {
                JSONObject answers = homework.getJSONObject("answers").getJSONObject(studentId);
                String detailId = null;
                String progressId = request.param("id", "");
                for (String id : answers == null ? java.util.Set.<String>of() : answers.keySet()) {
                    if (progressId.equals(id) || progressId.startsWith(id + "|")) detailId = id;
                    if (detailId == null && request.param("moduleId", "").equals(answers.getJSONObject(id).getString("moduleId"))) detailId = id;
                }
                if (detailId == null) return StubServer.Reply.fail("1011", "还没有提交过这项作业");
                JSONObject answer = (JSONObject) answers.getJSONObject(detailId).clone();
                if (answer.get("py") != null || answer.getBooleanValue("changed")) return StubServer.Reply.fail("1012", "批阅或评阅过的练习不能修改");
                answer.put("changed", true);
                Object body = request.json == null ? null : request.json.get("results");
                answer.put("results", strings(body == null ? request.param("results") : body));
                for (String key : new String[]{"images", "audios", "vedios"}) {
                    answer.put(key, strings(request.json == null ? request.param(key) : request.json.get(key)));
                }
                store.handIn(homework, studentId, detailId, answer);
            }
            return StubServer.Reply.ok(true);
        });
        // a picture book of a homework (BzzyPictureBookDetailsActivity: its exercises, DubbingExerciseActivity, or its
        // recording, PictureBookRecordResultFragment) -> PictureBookModel.submitNewPictureBookHomework (JSON): the item's
        // answers or recordings ("score!!!mp3") kept as the student's work of the item; answers the item's id
        routes.put("/api/homework/v50/student/submitnewbkread", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            JSONObject item = homework == null ? null : HomeworkStore.item(homework, request.param("detailId", ""));
            if (item == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("studentId", user.getString("id"));
            if (studentClazz(clazzes, request.param("clazzId", ""), studentId) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONObject answer = new JSONObject();
            String tf = request.param("tf");
            if (tf != null && !tf.isEmpty()) answer.put("tfs", strings(tf));
            answer.put("results", strings(request.json.get("results")));
            answer.put("rightResults", strings(request.json.get("rightResults")));
            answer.put("audios", strings(request.json.get("audios")));
            if (answer.getJSONArray("results").isEmpty() && answer.getJSONArray("audios").isEmpty()) return StubServer.Reply.fail("1000", "没有作答");
            answer.put("tfRate", request.param("tfRate", ""));
            answer.put("costSecond", HomeworkStore.toInt(request.param("costSecond", "0")));
            answer.put("everyCostSecond", request.param("everyCostSecond", ""));
            answer.put("moduleId", item.getString("moduleId"));
            boolean wasDone = HomeworkStore.done(homework, studentId);
            store.handIn(homework, studentId, item.getString("id"), answer);
            if (!wasDone && HomeworkStore.done(homework, studentId)) {
                JSONObject student = server.userById(studentId);
                if (student != null) student.put("homeworkNum", Math.max(0, student.getIntValue("homeworkNum") - 1));
                JSONObject content = new JSONObject();
                content.put("content", homework.getString("name"));
                clazzes.addDynamic(studentId, "lx", "完成了" + homework.getString("name"), content);
            }
            return StubServer.Reply.ok(item.getString("id"));
        });
        // the hand-in of an item of a whole unit's practice (HomeworkListenerUtils.doWholeSubmit: the same fields)
        routes.put("/api/homework/v50/student/submitsixunithk", routes.get("/api/homework/v50/student/submithk"));
    }

    // ---------------------------------------------------------------- the teacher assigns

    private static void addAssignRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the units of a book to assign from (BookUnitBean: ChooseBookAndUnitActivity, daily practice and unit test)
        Function<StubRequest, StubServer.Reply> bookUnits = request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("bookId").equals(request.param("bookId"))) {
                    JSONObject out = new JSONObject();
                    out.put("id", unit.getString("id"));
                    out.put("name", unit.getString("name"));
                    out.put("unitId", unit.getString("id"));
                    out.put("openStatus", "1");
                    result.add(out);
                }
            }
            return StubServer.Reply.ok(result);
        };
        routes.put("/api/textbook/v51/book/getunitclasshourhk", bookUnits);
        routes.put("/api/textbook/v51/book/getbookunithk", bookUnits);
        // what a unit offers for the kind of homework asked (type, UnitItem): for a daily practice (0) the word dictation of
        // the unit's words (module 23), the textbook dubbing of its video (47, EnglishOralRoutes.unitDubbing), its book's
        // listening workbook (3131) and its book's readings (拓展阅读, 2225); for a stage test (5, AssignStageDetailActivity)
        // the unit's paper (511, examList);
        // for a unit test or whole practice (1, 6: module 51) none, the stand-in's items holding no unit test's questions
        routes.put("/api/question/v50/homeworkre/oneunithomework", request -> {
            String unitId = request.param("unitId", "");
            JSONObject unit = HomeworkStore.unit(unitId);
            if (unit == null) return StubServer.Reply.ok(null);
            JSONArray modules = new JSONArray();
            String type = request.param("type", "0");
            JSONObject paper = "5".equals(type) ? EnglishModuleRoutes.examPaper("exam-" + unitId) : null;
            if (paper != null) {
                JSONObject exam = new JSONObject(); // UnitDataBean
                exam.put("examId", paper.getString("id"));
                exam.put("examName", paper.getString("examName"));
                exam.put("quantity", paper.getIntValue("questionNum"));
                exam.put("examDuration", paper.getIntValue("examDuration"));
                exam.put("totalScore", paper.getIntValue("totalScore"));
                exam.put("volumeStructure", paper.getIntValue("volumeStructure"));
                exam.put("arranged", arranged(store, ClazzRoutes.list(request, "clazzIds"), paper.getString("id")) ? 1 : 0);
                JSONObject data = new JSONObject();
                data.put("examList", new JSONArray(List.of(exam)));
                JSONObject map = new JSONObject();
                map.put("id", unitId + "-511");
                map.put("unitId", unitId);
                map.put("moduleId", "511");
                map.put("data", data);
                modules.add(map);
            }
            if (!"0".equals(type)) {
                JSONObject result = new JSONObject();
                result.put("id", unitId);
                result.put("bookId", unit.getString("bookId"));
                result.put("name", unit.getString("name"));
                result.put("unitMapList", modules);
                return StubServer.Reply.ok(result);
            }
            BiFunction<String, JSONObject, JSONObject> module = (moduleId, data) -> {
                data.put("id", unitId + "-" + moduleId);
                data.put("name", unit.getString("name"));
                data.put("bookId", unit.getString("bookId"));
                JSONObject map = new JSONObject();
                map.put("id", unitId + "-" + moduleId);
                map.put("bookId", unit.getString("bookId"));
                map.put("unitId", unitId);
                map.put("moduleId", moduleId);
                map.put("resourceTypeName", HomeworkStore.moduleName(moduleId));
                map.put("target", unitId);
                map.put("isFree", true);
                map.put("data", data);
                modules.add(map);
                return map;
            };
            JSONArray words = HomeworkStore.unitWords(unitId, server.url());
            JSONObject dictation = new JSONObject();
            dictation.put("wordList", words.toJSONString());
            dictation.put("quantity", words.size());
            dictation.put("answerTime", words.size() * 30);
            module.apply("23", dictation);
            JSONObject video = DubbingRoutes.dubbingResource(String.valueOf(EnglishOralRoutes.unitDubbing(unit.getString("bookId"), unitId)));
            if (video != null) {
                JSONObject ktpy = new JSONObject(); // ModuleKTPYItem
                ktpy.put("id", video.getString("id"));
                ktpy.put("videoName", video.getString("videoName"));
                ktpy.put("answerTime", 120);
                JSONObject dubbing = new JSONObject();
                dubbing.put("resourceList", new JSONArray(List.of(ktpy)).toJSONString());
                dubbing.put("quantity", 1);
                module.apply("47", dubbing);
            }
            // the book's listening workbook (教辅专区, module 3131): AssistExercisesSelectActivity chooses its exercises
            module.apply("3131", new JSONObject()).put("bookId", "jf-" + unit.getString("bookId"));
            // 拓展阅读 (2225): the readings of the unit's book, one a unit (which onehkdiscourse serves), for its chooser page
            JSONArray readings = new JSONArray();
            for (Object o : EnglishBookRoutes.units(unit.getString("bookId"))) {
                JSONObject other = (JSONObject) o;
                readings.add(new JSONObject(Map.of("resourceId", other.getString("id"), "resourceName", other.getString("name"),
                        "finishTime", Math.max(1, other.getJSONArray("sentences").size()))));
            }
            JSONObject reading = new JSONObject();
            reading.put("list", readings.toJSONString());
            reading.put("quantity", readings.size());
            module.apply("2225", reading);
            JSONObject result = new JSONObject();
            result.put("id", unitId);
            result.put("bookId", unit.getString("bookId"));
            result.put("name", unit.getString("name"));
            result.put("unitMapList", modules);
            return StubServer.Reply.ok(result);
        });
        // the unit's further practice of the synchronized strengthening kind: none beyond oneunithomework
        // (the app's path has a closing blank, which the client drops)
        routes.put("/api/question/v50/homeworkre/syncstrengunithomework", request -> {
            JSONObject result = new JSONObject();
            result.put("id", request.param("unitId", ""));
            result.put("unitMapList", new JSONArray());
            return StubServer.Reply.ok(result);
        });
        // a custom task of the teacher's (CustomMultHomeworkDetailActivity): its id is the resource of a module 41 item
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/saveCustomHomework", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            String title = request.param("title", "").trim();
            String content = request.param("content", "").trim();
            if (title.isEmpty() && content.isEmpty()) return StubServer.Reply.fail("1000", "请输入自定义练习内容！");
            JSONObject custom = new JSONObject();
            custom.put("teacherId", teacher.getString("id"));
            custom.put("title", title);
            custom.put("content", content);
            for (String key : new String[]{"canSubmitAudioS", "canSubmitPicC", "canSubmitVedioS", "audios", "pics", "vedios", "finishTime", "subject"}) {
                custom.put(key, request.param(key, ""));
            }
            return StubServer.Reply.ok(store.addCustom(custom));
        });
        // the teacher publishes a homework to classes (BzzyModel.publish: contentJson = ZybSubmitItem list)
        routes.put("/api/homework/v50/teacher/publishtwo", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            List<String> clazzIds = new ArrayList<>();
            JSONArray ids = body.getJSONArray("clazzIds");
            if (ids != null) for (Object id : ids) clazzIds.add(String.valueOf(id));
            JSONArray clazzUsers = body.getJSONArray("clazzUsers");
            JSONObject chosen = new JSONObject(); // the students chosen per class (a tiered homework), not the whole class
            if (clazzUsers != null) {
                for (Object item : clazzUsers) {
                    String id = ((JSONObject) item).getString("clazzId");
                    if (!clazzIds.contains(id)) clazzIds.add(id);
                    JSONArray users = ((JSONObject) item).getJSONArray("users");
                    JSONObject clazz = clazzes.byId(id);
                    if (users == null || clazz == null || users.size() >= clazz.getJSONArray("students").size()) continue;
                    JSONArray userIds = new JSONArray();
                    for (Object user : users) {
                        String userId = ((JSONObject) user).getString("id");
                        if (ClazzStore.student(clazz, userId) == null) return StubServer.Reply.fail("1008", "学生不在该班级中");
                        userIds.add(userId);
                    }
                    chosen.put(id, userIds);
                }
            }
            for (String id : clazzIds) {
                JSONObject clazz = clazzes.byId(id);
                if (clazz == null || ClazzStore.teacher(clazz, teacher.getString("id")) == null) {
                    return StubServer.Reply.fail("1010", "不是您任教的班级");
                }
            }
            if (clazzIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
            JSONArray contents = body.getJSONArray("contentJson");
            JSONArray results = new JSONArray();
            for (Object content : contents == null ? new JSONArray() : contents) {
                JSONObject zyb = (JSONObject) content;
                JSONArray details = zyb.getJSONArray("detailList");
                if (details == null || details.isEmpty()) return StubServer.Reply.fail("1000", "请选择练习");
                String start = body.getString("startTime");
                boolean holiday = zyb.getString("holidayId") != null; // a holiday package (HolidayWorkPackageData): one opens a day
                if (holiday) {
                    if (!zyb.getString("holidayId").equals(holiday().getString("holidayId"))) return StubServer.Reply.fail("1000", "假期练习已结束");
                    start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(
                            HomeworkStore.time(start) + (Math.max(1, zyb.getIntValue("sort")) - 1) * 24L * 3600 * 1000));
                }
                JSONObject homework = store.assign(teacher, body.getString("type"), body.getString("subjectType"),
                        zyb.getString("name"), clazzIds, details, start, body.getString("endTime"),
                        body.getString("leaveMessage"), chosen.isEmpty() ? null : new JSONObject(java.util.Map.of("clazzUsers", chosen)));
                if (holiday) {
                    homework.put("holiday", true);
                    homework.put("holidayId", zyb.getString("holidayId"));
                    homework.put("holidayType", body.getString("type"));
                    homework.put("sort", zyb.getIntValue("sort"));
                }
                homework.put("bookId", zyb.getString("bookId"));
                homework.put("finishTime", zyb.getIntValue("finishTime"));
                double total = zyb.getDoubleValue("totalScore"); // a stage test's: its paper's, unless the teacher's item says
                for (Object detail : details) {
                    JSONObject paper = "511".equals(((JSONObject) detail).getString("moduleId")) ? EnglishModuleRoutes.examPaper(((JSONObject) detail).getString("resourceId")) : null;
                    if (paper == null) continue;
                    if (zyb.getDoubleValue("totalScore") <= 0) total += paper.getDoubleValue("totalScore");
                }
                homework.put("totalScore", (int) total);
                homework.put("makeUpType", body.getIntValue("makeUpType"));
                for (String clazzId : clazzIds) {
                    JSONObject done = new JSONObject();
                    done.put("homeworkId", homework.getString("id"));
                    done.put("homeworkName", homework.getString("name"));
                    done.put("clazzId", clazzId);
                    done.put("num", details.size());
                    done.put("finishTime", homework.getIntValue("finishTime"));
                    done.put("publishTime", homework.getString("startTime"));
                    done.put("endTime", homework.getString("endTime"));
                    done.put("leaveMessage", homework.getString("leaveMessage"));
                    results.add(done);
                }
            }
            JSONObject result = new JSONObject();
            result.put("homeworks", results);
            return StubServer.Reply.ok(result);
        });
    }

    static JSONObject parse(String text) {
        return text == null ? new JSONObject() : JSON.parseObject(text);
    }
}
