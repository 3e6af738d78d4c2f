// Stands in for the teacher's reports of the practice that the students of their classes do (the scan for a
// teacher): the unit sync plans that students took (自领练习: the term's books, their units with a package each, the
// classes whose students took part and each student's package done or not), the scanned workbooks (听说练习本: the
// books and units, the classes whose students handed a unit in, each student's paper), the students reminded of
// either, and the classes' weekly and monthly reports; answered from the plans and homework of HomeworkStore, the
// workbook units handed in of CommerceRoutes and the classes of ClazzStore.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class PracticeReportRoutes {

    /** The id of a unit's package in a plan (the unit's words dictation): this before the unit's id. */
    private static final String PACKAGE = "pkg-";

    /**
     * The students reminded by a teacher: "package or workbook unit/type/student", type "1" the work not done, "2" the
     * wrong answers not corrected (a package as "school year/term/package id").
     */
    private static final java.util.Set<String> REMINDED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private PracticeReportRoutes() {
    }

    /** The teacher reminds the students (userIds) of the package or unit, of the type of the request. */
    private static StubServer.Reply remind(StubRequest request, String about) {
        JSONObject body = request.json == null ? new JSONObject() : request.json;
        JSONArray students = body.getJSONArray("userIds");
        if (students == null || students.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
        if (!"1".equals(body.getString("type")) && !"2".equals(body.getString("type"))) return StubServer.Reply.fail("1000", "提醒类型错误");
        for (Object studentId : students) REMINDED.add(about + "/" + body.getString("type") + "/" + studentId);
        return StubServer.Reply.ok(null);
    }

    /** Those of the students not yet reminded of the package or unit for the type, or null when none is left. */
    private static JSONArray notReminded(JSONArray studentIds, String about, String type) {
        JSONArray left = new JSONArray();
        for (Object studentId : studentIds) if (!REMINDED.contains(about + "/" + type + "/" + studentId)) left.add(studentId);
        return left.isEmpty() ? null : left;
    }

    private static String userId(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    /** The classes that the teacher manages or teaches in. */
    private static List<JSONObject> classes(ClazzStore clazzes, String teacherId) {
        List<JSONObject> result = new ArrayList<>(clazzes.ofTeacher(teacherId, true));
        result.addAll(clazzes.ofTeacher(teacherId, false));
        return result;
    }

    /** A class's row of a teacher's report (ExerciseClazzsBean): how many of its students did it; no marks are kept. */
    private static JSONObject clazzRow(JSONObject clazz, int finished) {
        return clazzRow(clazz, finished, 0);
    }

    /** A class's row of a teacher's report: how many of its students did it, and of those how many were reviewed. */
    private static JSONObject clazzRow(JSONObject clazz, int finished, int marked) {
        JSONObject row = new JSONObject();
        row.put("clazzId", clazz.getString("id"));
        row.put("gradeClazzName", clazz.getString("gradeName") + clazz.getString("clazzName"));
        row.put("studentCount", clazz.getJSONArray("students").size());
        row.put("finishCount", finished);
        row.put("markCount", marked);
        row.put("noMarkcount", finished - marked);
        row.put("tips", "");
        return row;
    }

    /** A student as the reports' user lists name them (ExerciseClazzsBean.UserBean). */
    private static JSONObject user(String userId, String studentName) {
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        user.put("studentName", studentName);
        user.put("studentPhoto", "");
        return user;
    }

    static void add(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        addUnitSyncRoutes(server, clazzes, store, routes);
        addWorkbookRoutes(server, clazzes, routes);
        addWeeklyRoutes(server, clazzes, store, routes);
        // the class's students (ExerciseClazzsBean.UserBean) for a teacher of the class
        routes.put("/api/user/v50/student/listclazzstudents", request -> {
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            JSONArray students = new JSONArray();
            for (Object o : clazz.getJSONArray("students")) {
                students.add(user(((JSONObject) o).getString("userId"), ((JSONObject) o).getString("studentName")));
            }
            return StubServer.Reply.ok(students);
        });
    }

    // ---------------------------------------------------------------- 自领练习: the students' unit sync plans

    /** The homework of the package in the student's plan of the school year and term, or null. */
    private static JSONObject packageOf(HomeworkStore store, String studentId, String academicYear, String fascicule, String packageId) {
        JSONObject plan = store.plan(studentId, academicYear, fascicule);
        for (Object o : plan == null ? new JSONArray() : plan.getJSONArray("units")) {
            JSONObject unit = (JSONObject) o;
            if ((PACKAGE + unit.getString("id")).equals(packageId)) return store.byId(unit.getJSONArray("packageHomeworkIds").getString(0));
        }
        return null;
    }

    /** The book of the term's plan (homeworkGearId "gear-" + book id), or null. */
    private static JSONObject gearBook(String fascicule, String gearId) {
        for (JSONObject book : HomeworkRoutes.gearBooks(fascicule)) if (("gear-" + book.getString("id")).equals(gearId)) return book;
        return null;
    }

    private static void addUnitSyncRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the plans of this term to report on, per textbook version (SemesterBookBean): a book each
        routes.put("/api/homework/v50/semester/querysemesterbook", request -> {
            String[] term = HomeworkRoutes.semester();
            java.util.LinkedHashMap<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (JSONObject book : HomeworkRoutes.gearBooks(term[1])) {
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
                gear.put("subject", "english");
                gear.put("academicYear", term[0]);
                gear.put("fascicule", term[1]);
                gear.put("grade", book.getString("grade"));
                gear.put("bookId", book.getString("id"));
                version.getJSONArray("semesterDictList").add(gear);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(versions.values())));
        });
        // the units of a plan's book (BookUnitBean), each with its one package (the unit's words dictation) as a period
        routes.put("/api/homework/v50/semester/listunitsemester", request -> {
            JSONObject book = gearBook(request.param("fascicule", ""), request.param("homeworkGearId", ""));
            if (book == null) return StubServer.Reply.fail("1000", "请选择年级册");
            JSONArray units = new JSONArray();
            for (JSONObject unit : HomeworkRoutes.bookUnits(book.getString("id"))) {
                JSONObject period = new JSONObject();
                period.put("id", PACKAGE + unit.getString("id"));
                period.put("name", "单词听写");
                period.put("sub", unit.getJSONArray("words").size() + "个单词");
                period.put("sort", 1);
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("openStatus", "1");
                row.put("list", new JSONArray(List.of(period)));
                units.add(row);
            }
            return StubServer.Reply.ok(units);
        });
        // a package of a plan (SemesterhkBean): its name, its items and minutes (as the student's package list gives them)
        routes.put("/api/homework/v50/usersemester/querysemesterhk", request -> {
            JSONObject book = gearBook(request.param("fascicule", ""), request.param("homeworkGearId", ""));
            String packageId = request.param("homeworkPackageId", "");
            for (JSONObject unit : book == null ? List.<JSONObject>of() : HomeworkRoutes.bookUnits(book.getString("id"))) {
                if (!(PACKAGE + unit.getString("id")).equals(packageId)) continue;
                JSONObject pack = new JSONObject();
                pack.put("id", packageId);
                pack.put("name", unit.getString("name") + " 单词听写");
                pack.put("nowTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                pack.put("subjectType", "english");
                pack.put("finishTime", 5);
                pack.put("moduleCount", 1);
                return StubServer.Reply.ok(pack);
            }
            return StubServer.Reply.fail("1011", "练习不存在");
        });
        // the teacher's classes whose students took the grade's plan this term (ExerciseClazzsBean): how many of the
        // class finished the package
        routes.put("/api/user/v50/semesterteacher/listsemesterclazzs", request -> {
            String year = request.param("academicYear", "");
            String fascicule = request.param("fascicule", "");
            String packageId = request.param("homeworkPackageId", "");
            JSONArray rows = new JSONArray();
            for (JSONObject clazz : classes(clazzes, request.param("userId", userId(server, request)))) {
                int takers = 0, finished = 0, marked = 0;
                for (Object o : clazz.getJSONArray("students")) {
                    String studentId = ((JSONObject) o).getString("userId");
                    JSONObject plan = store.plan(studentId, year, fascicule);
                    if (plan == null || !plan.getString("grade").equals(request.param("grade"))) continue;
                    takers++;
                    JSONObject homework = packageOf(store, studentId, year, fascicule, packageId);
                    if (homework != null && HomeworkStore.done(homework, studentId)) finished++;
                    if (homework != null && HomeworkStore.done(homework, studentId) && HomeworkStore.review(homework, studentId) != null) marked++;
                }
                if (takers > 0) rows.add(clazzRow(clazz, finished, marked));
            }
            return StubServer.Reply.ok(rows);
        });
        // the package of each student asked (UserSemesterDataBean): what the ones who did it handed in, the others not
        // handed in; those with wrong answers not corrected (no corrections are kept); the ids of either not yet
        // reminded
        routes.put("/api/homework/v50/usersemester/queryusersemesterdata", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONArray list = new JSONArray();
            JSONArray notDone = new JSONArray();
            JSONArray notDoneIds = new JSONArray();
            JSONArray notRevised = new JSONArray();
            JSONArray notRevisedIds = new JSONArray();
            int done = 0, rateSum = 0;
            for (Object o : body.getJSONArray("users") == null ? new JSONArray() : body.getJSONArray("users")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                JSONObject homework = packageOf(store, studentId, body.getString("academicYear"), body.getString("fascicule"), body.getString("homeworkPackageId"));
                if (homework == null || HomeworkStore.finished(homework, studentId) == 0) {
                    JSONObject row = new JSONObject();
                    row.put("studentName", member.getString("studentName"));
                    list.add(row);
                    notDone.add(user(studentId, member.getString("studentName")));
                    notDoneIds.add(studentId);
                    continue;
                }
                JSONObject row = store.studentResult(homework, member);
                int rate = HomeworkStore.rightRate(homework, studentId);
                row.put("completionTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(row.getLongValue("completionTime"))));
                row.put("revisionTfRate", rate < 100 ? "未订正" : "");
                row.put("point", 0);
                row.put("readed", 0);
                list.add(row);
                if (rate < 100) {
                    notRevised.add(user(studentId, member.getString("studentName")));
                    notRevisedIds.add(studentId);
                }
                if (!HomeworkStore.done(homework, studentId)) {
                    notDone.add(user(studentId, member.getString("studentName")));
                    notDoneIds.add(studentId);
                    continue;
                }
                done++;
                rateSum += Math.max(rate, 0);
            }
            JSONObject data = new JSONObject();
            data.put("avgTfRate", done == 0 ? 0 : rateSum / done);
            data.put("completionNum", done);
            String about = body.getString("academicYear") + "/" + body.getString("fascicule") + "/" + body.getString("homeworkPackageId");
            data.put("noCompleteUsers", notDone);
            data.put("noCompleteUserIds", notReminded(notDoneIds, about, "1"));
            data.put("noRevisionUsers", notRevised);
            data.put("noRemindUserIds", notReminded(notRevisedIds, about, "2"));
            data.put("list", list);
            return StubServer.Reply.ok(data);
        });
        // the students asked (users) who did the package whole, each with the teacher's review of it if any
        // (UserSemesterDataBean.ListBean: UnitSyncCommentDetailsActivity's 已评阅 and 未评阅)
        routes.put("/api/homework/v50/usersemester/queryusersemestermarks", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONArray list = new JSONArray();
            for (Object o : body.getJSONArray("users") == null ? new JSONArray() : body.getJSONArray("users")) {
                JSONObject member = (JSONObject) o;
                JSONObject row = markRow(store, body, member);
                if (row != null) list.add(row);
            }
            return StubServer.Reply.ok(list);
        });
        // the next student to review after one (userId): the first other of the users who did the package whole and
        // was not reviewed, or none (UnitSyncAwardActivity from the student's details)
        routes.put("/api/homework/v50/usersemester/queryusersemesternext", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            for (Object o : body.getJSONArray("users") == null ? new JSONArray() : body.getJSONArray("users")) {
                JSONObject member = (JSONObject) o;
                if (member.getString("userId").equals(body.getString("userId"))) continue;
                JSONObject row = markRow(store, body, member);
                if (row != null && row.getIntValue("mark") == 0) return StubServer.Reply.ok(row);
            }
            return StubServer.Reply.ok(null);
        });
        // the teacher reviews the package of the students (studentIds) with a comment, points, a recording or a picture
        routes.put("/api/homework/v50/usersemester/addmarksemester", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONArray students = body.getJSONArray("studentIds");
            if (students == null || students.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
            String comment = body.getString("comment") == null ? "" : body.getString("comment").trim();
            if (comment.isEmpty() && body.getIntValue("point") <= 0) return StubServer.Reply.fail("1000", "请写评语或者奖励积分！");
            List<JSONObject> packages = new ArrayList<>();
            for (Object id : students) {
                JSONObject homework = packageOf(store, String.valueOf(id), body.getString("academicYear"), body.getString("fascicule"), body.getString("homeworkPackageId"));
                if (homework == null || !HomeworkStore.done(homework, String.valueOf(id))) return StubServer.Reply.fail("1012", "该学生还未完成练习");
                packages.add(homework);
            }
            for (int i = 0; i < packages.size(); i++) {
                store.review(packages.get(i), students.getString(i), comment, body.getIntValue("point"), body.getString("audios"), body.getString("pics"));
            }
            return StubServer.Reply.ok(true);
        });
        // the teacher changes the review of a student's package (studentId): its comment, recording and picture
        routes.put("/api/homework/v50/usersemester/updatemarksemester", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String studentId = body.getString("studentId") == null ? "" : body.getString("studentId");
            JSONObject homework = packageOf(store, studentId, body.getString("academicYear"), body.getString("fascicule"), body.getString("homeworkPackageId"));
            if (homework == null || HomeworkStore.review(homework, studentId) == null) return StubServer.Reply.fail("1012", "该学生还未评阅");
            store.review(homework, studentId, body.getString("comment") == null ? "" : body.getString("comment").trim(), null,
                    body.getString("audios") == null ? "" : body.getString("audios"), body.getString("pics") == null ? "" : body.getString("pics"));
            return StubServer.Reply.ok(true);
        });
        // the teacher reminds students of the package (提醒 of its 未订正 and 未完成 lists)
        routes.put("/api/homework/v50/usersemester/sendsemesterremind", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            return remind(request, body.getString("academicYear") + "/" + body.getString("fascicule") + "/" + body.getString("homeworkPackageId"));
        });
        // a package's items as the teacher's 显示题目 reads them (ZybPackageItem): the unit's words dictation, as each
        // student's package of the plan holds it
        routes.put("/api/homework/v50/usersemester/querysemesterhkdetail", request -> {
            String packageId = request.param("homeworkId", "");
            JSONObject unit = packageId.startsWith(PACKAGE) ? HomeworkStore.unit(packageId.substring(PACKAGE.length())) : null;
            if (unit == null) return StubServer.Reply.fail("1011", "练习不存在");
            JSONObject item = new JSONObject();
            item.put("id", packageId + "-1");
            item.put("moduleId", "23");
            item.put("moduleName", HomeworkStore.moduleName("23"));
            item.put("resourceId", unit.getString("id"));
            item.put("unitId", unit.getString("id"));
            item.put("unitName", unit.getString("name"));
            JSONObject pack = new JSONObject();
            pack.put("id", packageId);
            pack.put("name", unit.getString("name") + " 单词听写");
            pack.put("type", "7");
            pack.put("subjectType", "english");
            pack.put("finishTime", 5);
            pack.put("items", new JSONArray(List.of(item)));
            return StubServer.Reply.ok(store.detail(pack, server.url()));
        });
    }

    /** A student's package of the plan as the review lists show it (UserSemesterDataBean.ListBean), when done whole, else null. */
    private static JSONObject markRow(HomeworkStore store, JSONObject body, JSONObject member) {
        String studentId = member.getString("userId");
        JSONObject homework = packageOf(store, studentId, body.getString("academicYear"), body.getString("fascicule"), body.getString("homeworkPackageId"));
        if (homework == null || !HomeworkStore.done(homework, studentId)) return null;
        JSONObject row = store.studentResult(homework, member);
        row.put("completionTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(row.getLongValue("completionTime"))));
        JSONObject review = HomeworkStore.review(homework, studentId);
        row.put("comment", review == null ? "" : review.getString("comment"));
        row.put("audios", review == null ? "" : review.getString("audios"));
        row.put("pics", review == null ? "" : review.getString("pics"));
        return row;
    }

    // ---------------------------------------------------------------- 听说练习本: the scanned workbooks

    private static void addWorkbookRoutes(StubServer server, ClazzStore clazzes, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the workbooks to choose, per textbook version (ExerciseVersionBean: the workbook's id, its textbook, grade and term)
        routes.put("/api/textbook/v50/listenexerciseunit/listexerciseversion", request -> {
            java.util.LinkedHashMap<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            List<String> listed = new ArrayList<>();
            for (Object item : JSONArray.parseArray(CommerceRoutes.EXERCISE_UNITS)) {
                JSONObject unit = (JSONObject) item;
                JSONObject textbook = null;
                for (Object b : StubData.array(StubData.BOOKS)) if (((JSONObject) b).getString("id").equals(unit.getString("bookId"))) textbook = (JSONObject) b;
                JSONObject book = textbook;
                if (book == null || listed.contains(unit.getString("exerciseBookId"))) continue;
                listed.add(unit.getString("exerciseBookId"));
                JSONObject version = versions.computeIfAbsent(book.getString("versionStr"), key -> {
                    JSONObject v = new JSONObject();
                    v.put("versionName", key);
                    v.put("list", new JSONArray());
                    return v;
                });
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("exerciseBookId"));
                row.put("bookId", book.getString("id"));
                row.put("gradeAndfaName", book.getString("gradeStr") + book.getString("fasciculeStr"));
                version.getJSONArray("list").add(row);
            }
            return StubServer.Reply.ok(new JSONArray(new ArrayList<>(versions.values())));
        });
        // the workbook's units as a teacher sees them (ListvolumeunitBean): the student's list (CommerceRoutes' listunit)
        // without a status of their own
        routes.put("/api/textbook/v50/listenexerciseunit/listteacherunit", request -> {
            StubServer.Reply units = routes.get("/api/textbook/v50/listenexerciseunit/listunit").apply(request);
            if (units.success) for (Object row : ((JSONObject) units.obj).getJSONArray("list")) ((JSONObject) row).remove("proStatus");
            return units;
        });
        // the teacher's screen of a workbook's unit (ListUnitBean, id the exercise unit, unitId its textbook unit): the
        // workbook's units, the asked one chosen (selVal "1")
        routes.put("/api/textbook/v50/listenexerciseunit/listunitbyid", request -> {
            JSONObject asked = CommerceRoutes.exerciseUnit(request.param("id", ""));
            if (asked == null || !asked.getString("unitId").equals(request.param("unitId"))) return StubServer.Reply.fail("1004", "练习册单元不存在");
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(CommerceRoutes.EXERCISE_UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (!unit.getString("exerciseBookId").equals(asked.getString("exerciseBookId"))) continue;
                JSONObject row = new JSONObject();
                for (String key : new String[]{"exerciseUnitId", "unitId", "unitName", "unitTitle", "examPaperId"}) row.put(key, unit.get(key));
                row.put("selVal", unit.getString("exerciseUnitId").equals(asked.getString("exerciseUnitId")) ? "1" : "0");
                list.add(row);
            }
            JSONObject book = new JSONObject();
            for (String key : new String[]{"bookName", "exerciseBookId", "subject", "grade", "bookId"}) book.put(key, asked.get(key));
            book.put("list", list);
            return StubServer.Reply.ok(book);
        });
        // the teacher's classes whose students handed in a unit of the workbook (ExerciseClazzsBean): how many of the
        // class handed in this unit
        routes.put("/api/user/v50/relatedteacher/listexerciseclazzs", request -> {
            String unitId = request.param("exerciseUnitId", "");
            String bookId = request.param("exerciseBookId", "");
            JSONArray rows = new JSONArray();
            for (JSONObject clazz : classes(clazzes, request.param("userId", userId(server, request)))) {
                boolean tookPart = false;
                int finished = 0;
                for (Object o : clazz.getJSONArray("students")) {
                    String studentId = ((JSONObject) o).getString("userId");
                    for (Object item : JSONArray.parseArray(CommerceRoutes.EXERCISE_UNITS)) {
                        JSONObject unit = (JSONObject) item;
                        tookPart |= unit.getString("exerciseBookId").equals(bookId) && CommerceRoutes.EXERCISES.containsKey(studentId + "/" + unit.getString("exerciseUnitId"));
                    }
                    if (CommerceRoutes.EXERCISES.containsKey(studentId + "/" + unitId)) finished++;
                }
                if (tookPart) rows.add(clazzRow(clazz, finished));
            }
            return StubServer.Reply.ok(rows);
        });
        // the unit's paper of each student asked (PracticedataBean): the score, rate and time of those who handed it in,
        // the others not handed in; those with wrong answers not corrected (no corrections are kept); the ids of either
        // not yet reminded
        routes.put("/api/textbook/v50/listenexerciseunit/querybkpracticedata", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONObject unit = CommerceRoutes.exerciseUnit(body.getString("id"));
            if (unit == null) return StubServer.Reply.fail("1004", "练习册单元不存在");
            JSONObject paper = CommerceRoutes.exercisePaper(server, unit.getString("examPaperId"));
            JSONArray list = new JSONArray();
            JSONArray notDone = new JSONArray();
            JSONArray notDoneIds = new JSONArray();
            JSONArray notRevised = new JSONArray();
            JSONArray notRevisedIds = new JSONArray();
            int done = 0, rateSum = 0;
            for (Object o : body.getJSONArray("users") == null ? new JSONArray() : body.getJSONArray("users")) {
                JSONObject member = (JSONObject) o;
                String studentId = member.getString("userId");
                JSONObject handedIn = CommerceRoutes.EXERCISES.get(studentId + "/" + unit.getString("exerciseUnitId"));
                JSONObject row = new JSONObject();
                row.put("studentName", member.getString("studentName"));
                list.add(row);
                if (handedIn == null) {
                    notDone.add(user(studentId, member.getString("studentName")));
                    notDoneIds.add(studentId);
                    continue;
                }
                int rate = handedIn.getIntValue("tfRate");
                row.put("userId", studentId);
                row.put("tfRate", rate);
                row.put("scoreStr", Math.round(handedIn.getDoubleValue("score")) + "分");
                row.put("completionTimeStr", handedIn.getString("updateDate"));
                int seconds = handedIn.getIntValue("costSecond");
                row.put("costSecondStr", (seconds >= 60 ? seconds / 60 + "分" : "") + seconds % 60 + "秒");
                row.put("revisionTfRate", rate < 100 ? "未订正" : rate + "%");
                if (rate < 100) {
                    notRevised.add(user(studentId, member.getString("studentName")));
                    notRevisedIds.add(studentId);
                }
                done++;
                rateSum += rate;
            }
            JSONObject data = new JSONObject();
            data.put("totalScore", paper.getIntValue("totalScore"));
            data.put("examDuration", paper.getIntValue("examDuration"));
            data.put("avgTfRate", done == 0 ? 0 : rateSum / done);
            data.put("completionNum", done);
            data.put("noCompleteUsers", notDone);
            data.put("noCompleteUserIds", notReminded(notDoneIds, unit.getString("exerciseUnitId"), "1"));
            data.put("noRevisionUsers", notRevised);
            data.put("noRemindUserIds", notReminded(notRevisedIds, unit.getString("exerciseUnitId"), "2"));
            data.put("list", list);
            return StubServer.Reply.ok(data);
        });
        // the teacher reminds students of the workbook's unit (id the exercise unit; 提醒 of its 未完成 and 未订正 lists)
        routes.put("/api/studyrecord/v50/listenexercise/sendexerciseunitremind", request -> {
            JSONObject unit = CommerceRoutes.exerciseUnit(request.json == null ? "" : request.json.getString("id"));
            if (unit == null) return StubServer.Reply.fail("1004", "练习册单元不存在");
            return remind(request, unit.getString("exerciseUnitId"));
        });
    }

    // ---------------------------------------------------------------- the classes' weekly and monthly reports

    private static void addWeeklyRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the reports of the asked classes (PracticeWeeklyResp of PracticeWeeklyInfo), qryType "1" a week's, "2" a
        // month's: one for each week or month in which the class's students handed in homework (not the holiday's) of
        // the subject, newest first; no views or notices are kept, so each is unseen and not yet sent (their ids in msg,
        // as the app reads)
        routes.put("/api/homework/v50/clazzreport/ptpageclazzreport", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            String teacherId = body.getString("userId") == null ? userId(server, request) : body.getString("userId");
            boolean weekly = !"2".equals(body.getString("qryType"));
            String subject = body.getString("subject") == null ? "english" : body.getString("subject");
            List<JSONObject> reports = new ArrayList<>();
            for (Object asked : body.getJSONArray("clazzs") == null ? new JSONArray() : body.getJSONArray("clazzs")) {
                JSONObject clazz = clazzes.byId(((JSONObject) asked).getString("id"));
                if (clazz == null || ClazzStore.teacher(clazz, teacherId) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
                java.util.TreeSet<LocalDate> starts = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
                for (JSONObject homework : store.ofClazz(clazz.getString("id"), null)) {
                    if (homework.getBooleanValue("holiday") || !subject.equals(homework.getString("subjectType"))) continue;
                    for (Object o : clazz.getJSONArray("students")) {
                        JSONObject answers = homework.getJSONObject("answers").getJSONObject(((JSONObject) o).getString("userId"));
                        for (String detailId : answers == null ? java.util.Set.<String>of() : answers.keySet()) {
                            LocalDate day = java.time.Instant.ofEpochMilli(answers.getJSONObject(detailId).getLongValue("time")).atZone(ZoneId.systemDefault()).toLocalDate();
                            starts.add(weekly ? day.minusDays(day.getDayOfWeek().getValue() - 1) : day.withDayOfMonth(1));
                        }
                    }
                }
                for (LocalDate start : starts) {
                    LocalDate end = weekly ? start.plusDays(6) : start.plusMonths(1).minusDays(1);
                    JSONObject report = new JSONObject();
                    report.put("id", (weekly ? "w" : "m") + clazz.getString("id") + "-" + start);
                    report.put("subject", subject);
                    report.put("startDate", start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    report.put("endDate", end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    report.put("gradeName", clazz.getString("gradeName"));
                    report.put("clazzId", clazz.getString("id"));
                    report.put("clazzName", clazz.getString("clazzName"));
                    report.put("qryType", weekly ? "1" : "2");
                    report.put("seeStatus", 0);
                    report.put("notice", 0);
                    report.put("seeNumber", 0);
                    report.put("newest", start.equals(starts.first()) ? 1 : 0);
                    reports.add(report);
                }
            }
            reports.sort(java.util.Comparator.comparingLong((JSONObject report) -> report.getLongValue("startDate")).reversed());
            int size = Math.max(1, body.getIntValue("pageSize"));
            int from = Math.min(reports.size(), Math.max(0, body.getIntValue("pageNo") - 1) * size);
            JSONArray pageList = new JSONArray(new ArrayList<>(reports.subList(from, Math.min(reports.size(), from + size))));
            JSONArray unviewed = new JSONArray();
            for (JSONObject report : reports) unviewed.add(report.getString("id"));
            JSONObject page = new JSONObject();
            page.put("list", pageList);
            page.put("pageNum", body.getIntValue("pageNo"));
            page.put("pageSize", size);
            page.put("hasPreviousPage", from > 0);
            page.put("hasNextPage", from + size < reports.size());
            return new StubServer.Reply(true, "200", unviewed.toJSONString(), page);
        });
    }
}
