// Stands in for the homework calls of the app's backend (jobs H2-H8, T2-T8): what a unit offers to assign, the
// teacher's publishing, the students' lists, details and hand-ins, the reports of both; answered from HomeworkStore
// and ClazzStore.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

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
        addCheckRoutes(server, clazzes, store, routes);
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
            for (Object o : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) o;
                list.add(store.studentResult(homework, member));
            }
            JSONObject data = new JSONObject();
            data.put("completionType", 1);
            data.put("list", list);
            data.put("noPyUsers", new JSONArray());
            data.put("noRevisionUsers", new JSONArray());
            data.put("noRemindUserIds", new JSONArray());
            return StubServer.Reply.ok(data);
        });
        // the teacher's homework of a type, in the asked class or all theirs ({list, total, pages} of HomeworkListItem)
        routes.put("/homework-api/api/yyb/v1/homeworkTeApi/queryByTeacher", request -> {
            String teacherId = request.param("userId", userId(server, request));
            String clazzId = request.param("clazzId", "");
            String type = request.param("type", "");
            JSONArray list = new JSONArray();
            for (JSONObject homework : store.ofTeacher(teacherId, type.isEmpty() ? null : List.of(type))) {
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
        String type = key.endsWith(".mp3") ? "audio/mpeg" : key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg" : "image/png";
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
                info.put("hkfhrkStatus", "0");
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
            for (JSONObject homework : store.ofClazz(clazz.getString("id"), null)) {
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
            for (JSONObject homework : store.ofClazz(clazz.getString("id"), null)) {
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
            result.put("holidayHomework", new JSONArray());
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
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, studentId);
            return StubServer.Reply.ok(store.progress(homework, studentId, member == null ? "" : member.getString("studentName")));
        });
        // the content of an item to do (HomeworkQuestionBean): the words of a dictation
        routes.put("/api/homework/v50/student/gethomeworkdetaildata", request -> {
            String detailId = request.param("id", "");
            JSONObject homework = store.byId(detailId.contains("-") ? detailId.substring(0, detailId.indexOf('-')) : "");
            JSONObject item = homework == null ? null : HomeworkStore.item(homework, detailId);
            if (item == null) return StubServer.Reply.fail("1011", "作业不存在");
            JSONObject result = new JSONObject();
            result.put("wordList", "23".equals(item.getString("moduleId")) ? HomeworkStore.words(item, server.url()) : new JSONArray());
            result.put("questionList", new JSONArray());
            return StubServer.Reply.ok(result);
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
        // the student hands in an item (HomeworkModel.studentSubmit): marks, answers and files are kept
        routes.put("/api/homework/v50/student/submithk", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null) return StubServer.Reply.fail("1011", "作业不存在");
            String studentId = request.param("studentId", user.getString("id"));
            if (studentId.isEmpty()) studentId = user.getString("id");
            boolean inClazz = false;
            for (Object id : homework.getJSONArray("clazzIds")) inClazz |= studentClazz(clazzes, String.valueOf(id), studentId) != null;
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
        // what a unit offers for a daily practice (UnitItem): the word dictation of the unit's words (module 23)
        routes.put("/api/question/v50/homeworkre/oneunithomework", request -> {
            String unitId = request.param("unitId", "");
            JSONObject unit = HomeworkStore.unit(unitId);
            if (unit == null) return StubServer.Reply.ok(null);
            JSONArray words = HomeworkStore.unitWords(unitId, server.url());
            JSONObject data = new JSONObject();
            data.put("id", unitId + "-23");
            data.put("name", unit.getString("name"));
            data.put("bookId", unit.getString("bookId"));
            data.put("wordList", words.toJSONString());
            data.put("quantity", words.size());
            data.put("answerTime", words.size() * 30);
            JSONObject module = new JSONObject();
            module.put("id", unitId + "-23");
            module.put("bookId", unit.getString("bookId"));
            module.put("unitId", unitId);
            module.put("moduleId", "23");
            module.put("resourceTypeName", HomeworkStore.moduleName("23"));
            module.put("target", unitId);
            module.put("isFree", true);
            module.put("data", data);
            JSONArray modules = new JSONArray();
            modules.add(module);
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
            if (clazzUsers != null) {
                for (Object item : clazzUsers) {
                    String id = ((JSONObject) item).getString("clazzId");
                    if (!clazzIds.contains(id)) clazzIds.add(id);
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
                JSONObject homework = store.assign(teacher, body.getString("type"), body.getString("subjectType"),
                        zyb.getString("name"), clazzIds, details, body.getString("startTime"), body.getString("endTime"),
                        body.getString("leaveMessage"), null);
                homework.put("bookId", zyb.getString("bookId"));
                homework.put("finishTime", zyb.getIntValue("finishTime"));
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
