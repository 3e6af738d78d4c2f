// Stands in for the scan calls of the app's backend: the paper volumes that a book code opens (试卷集: their
// units' listening, speaking paper and dubbing, the papers handed in), the audio of a paper's code, the PC's sign-in and
// remote install that a PC's code asks for, the play code of the PC courseware; the exercise books' related teachers,
// draws and avatars, and the teachers' comments on the units handed in (CommerceRoutes keeps the units handed in).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class ScanRoutes {

    /**
     * The paper volumes (a book's 试卷集, its code "type=paperVolumeJf&id=...") and their units (a unit's code
     * "type=paperVolumeJfUt&id=..."), each practising a textbook unit (StubData.UNITS).
     */
    static final String PAPER_VOLUMES = """
            [{"id": "pv1", "name": "英语三年级上册 单元试卷集", "bookId": "101", "subject": "english", "grade": "threeGrade",
              "units": [{"id": "pvu1", "unitId": "10101", "unitName": "Unit 1", "unitTitle": "Hello!"},
                        {"id": "pvu2", "unitId": "10102", "unitName": "Unit 2", "unitTitle": "Colours"}]}]
            """;

    /** The speaking papers handed in (submitpapervolumepro), "userId/examPaperId" -> what the app sent, with its id. */
    private static final Map<String, JSONObject> PAPERS_DONE = new ConcurrentHashMap<>();
    /** The remote install requests of the PCs, by device id: status 0 asked, 1 completed by a teacher, 2 cancelled. */
    private static final Map<String, JSONObject> INSTALL_REQUESTS = new ConcurrentHashMap<>();
    /** The PCs signed in by a teacher's scan (teacherScanCodeLogin), their code's uuid -> teacher id. */
    private static final Map<String, String> PC_LOGINS = new ConcurrentHashMap<>();
    /** The courseware play codes made for users (makeplaycode), by user id. */
    private static final Map<String, String> PLAY_CODES = new ConcurrentHashMap<>();
    /** Each student's related teachers of an exercise book, "userId/exerciseBookId" -> type (1 class, 2 invite code) -> relation. */
    private static final Map<String, Map<Integer, JSONObject>> RELATED = new ConcurrentHashMap<>();
    /** The points each student drew for an exercise unit done, "userId/exerciseUnitId". */
    static final Map<String, Integer> UNIT_DRAWS = new ConcurrentHashMap<>();
    /** The teachers' comments on the units handed in, "exerciseUnitId/studentId" -> the comment (its reward points as point). */
    private static final Map<String, JSONObject> MARKS = new ConcurrentHashMap<>();
    /** The comment templates each teacher added (addTeacherComments), by user id. */
    private static final Map<String, JSONArray> TEMPLATES = new ConcurrentHashMap<>();
    /** The avatar that an exercise book gives for its units done. */
    static final String EXERCISE_HEAD = "e1";

    private ScanRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        paperVolumes(server, routes);
        pc(server, routes);
        exerciseBook(server, routes);
    }

    /** The volume unit of this id with its volume (as "volume"), or null. */
    static JSONObject volumeUnit(String id) {
        for (Object item : JSONArray.parseArray(PAPER_VOLUMES)) {
            JSONObject volume = (JSONObject) item;
            for (Object u : volume.getJSONArray("units")) {
                JSONObject unit = (JSONObject) u;
                if (unit.getString("id").equals(id)) {
                    unit.put("volume", volume);
                    unit.put("examPaperId", "pvp-" + id);
                    return unit;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- paper volumes

    private static void paperVolumes(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // QRCodeListActivity (a volume's code): the volume's units (ListvolumeunitBean), each done ("1") or not by the user
        routes.put("/api/textbook/v50/papervolumeunit/listvolumeunit", request -> {
            String userId = server.userId(request);
            for (Object item : JSONArray.parseArray(PAPER_VOLUMES)) {
                JSONObject volume = (JSONObject) item;
                if (!volume.getString("id").equals(request.param("paperVolumeId"))) continue;
                JSONArray list = new JSONArray();
                for (Object u : volume.getJSONArray("units")) {
                    JSONObject unit = volumeUnit(((JSONObject) u).getString("id"));
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "unitId", "unitName", "unitTitle", "examPaperId"}) row.put(key, unit.get(key));
                    row.put("exerciseUnitId", unit.getString("id"));
                    row.put("proStatus", PAPERS_DONE.containsKey(userId + "/" + unit.getString("examPaperId")) ? "1" : "0");
                    list.add(row);
                }
                JSONObject answer = new JSONObject();
                answer.put("name", volume.getString("name"));
                answer.put("bookName", volume.getString("name"));
                answer.put("exerciseBookId", volume.getString("id"));
                for (String key : new String[]{"subject", "grade", "bookId"}) answer.put(key, volume.getString(key));
                answer.put("list", list);
                return StubServer.Reply.ok(answer);
            }
            return StubServer.Reply.fail("1004", "没有这本试卷集");
        });
        // QRCodeMainActivity (a unit's code, id) and its speaking page: the unit's columns (MpvolumeunitmdBean): its
        // listening (paperVolumetl), its speaking paper (paperVolumeky: the user's score and hand-in once done) and a
        // dubbing of its topic; the answers (answerObj) open as a web page
        routes.put("/api/textbook/v50/papervolumeunit/mpvolumeunitmd", request -> {
            JSONObject unit = volumeUnit(request.param("id", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "试卷集单元不存在");
            String userId = request.param("userId", server.userId(request));
            JSONObject listening = column("听力", "paperVolumetl", unit.getString("id") + "-tl");
            JSONObject speaking = column("口语", "paperVolumeky", unit.getString("examPaperId"));
            JSONObject done = PAPERS_DONE.get(userId + "/" + unit.getString("examPaperId"));
            speaking.put("score", done == null ? -1 : done.getIntValue("score"));
            if (done != null) speaking.put("proId", done.getString("id"));
            JSONObject dubbing = column("趣配音", "paperVolumepy", "d1");
            JSONObject answer = new JSONObject();
            answer.put("unitName", unit.getString("unitName") + " " + unit.getString("unitTitle"));
            answer.put("subject", unit.getJSONObject("volume").getString("subject"));
            answer.put("answerObj", column("答案", "paperVolumeda", unit.getString("id") + "-da"));
            answer.put("columnList", new JSONArray(java.util.List.of(listening, speaking, dubbing)));
            return StubServer.Reply.ok(answer);
        });
        // QRCodeAudioFragment: the unit's listening (PapervolumexamBean): its recording, its text and its key as pictures
        routes.put("/api/question/v50/exampaper/querypapervolumexam", request -> {
            String id = request.param("id", "");
            JSONObject unit = id.endsWith("-tl") ? volumeUnit(id.substring(0, id.length() - 3)) : null;
            if (unit == null || !"paperVolumetl".equals(request.param("moduleType"))) return StubServer.Reply.fail("1004", "没有这份听力");
            return StubServer.Reply.ok(listening(server, unit));
        });
        // a paper's audio code (ScanQRCodeTool "examPaperAudio" -> QRCodeAudioActivity): the listening of the unit (id)
        routes.put("/api/textbook/v50/scan", request -> {
            JSONObject unit = "examPaperAudio".equalsIgnoreCase(request.param("type")) ? volumeUnit(request.param("id", "")) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "音频不存在！");
            JSONObject audio = listening(server, unit);
            audio.put("id", unit.getString("id"));
            return StubServer.Reply.ok(audio);
        });
        // QRCodeSpeakingFragment -> queryappexamPaper: the unit's speaking paper (AppExamPaperBean), on its textbook
        // unit's words and sentences; other papers to the route before
        Function<StubRequest, StubServer.Reply> before = routes.get("/api/question/v50/exampaper/queryappexampaper");
        routes.put("/api/question/v50/exampaper/queryappexampaper", request -> {
            String id = request.param("id", "");
            JSONObject unit = id.startsWith("pvp-") ? volumeUnit(id.substring(4)) : null;
            if (unit == null) return before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这份试卷");
            return StubServer.Reply.ok(paper(server, unit));
        });
        // QRCodeQuestionActivity: the speaking paper handed in, kept for the user (its score shows on the unit)
        routes.put("/api/studyrecord/v50/breakthrough/submitpapervolumepro", request -> {
            String userId = server.userIdOf(request);
            String paperId = request.param("examPaperId", "");
            if (userId == null || request.json == null || !userId.equals(request.param("userId"))) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (!paperId.startsWith("pvp-") || volumeUnit(paperId.substring(4)) == null) return StubServer.Reply.fail("1004", "没有这份试卷");
            JSONObject done = (JSONObject) request.json.clone();
            done.put("id", "pro-" + userId + "-" + paperId);
            done.put("updateDate", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            PAPERS_DONE.put(userId + "/" + paperId, done);
            return StubServer.Reply.ok(true);
        });
        // QRCodeSpeakingFragment's report (id: the hand-in's proId): what the user handed in (StaProgressDataBean: the
        // answers joined as the screen splits them) and the paper's questions
        routes.put("/api/textbook/v50/papervolumeunit/querypapervolumeprodata", request -> {
            JSONObject done = null;
            for (JSONObject paper : PAPERS_DONE.values()) {
                if (paper.getString("id").equals(request.param("id"))) done = paper;
            }
            if (done == null) return StubServer.Reply.fail("1004", "还没有完成这份试卷");
            JSONObject progress = (JSONObject) done.clone();
            progress.put("studentResult", String.join("#@", strings(done.get("results"))));
            progress.put("sysResult", String.join("#@", strings(done.get("rightResults"))));
            progress.put("answerScore", String.join(",", strings(done.get("answerScore"))));
            JSONArray questions = new JSONArray();
            for (Object part : paper(server, volumeUnit(done.getString("examPaperId").substring(4))).getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) questions.addAll(((JSONObject) child).getJSONArray("questionList"));
            }
            JSONObject answer = new JSONObject();
            answer.put("progress", progress);
            answer.put("question", questions);
            return StubServer.Reply.ok(answer);
        });
        // QRCodeFunTimeFragment: the unit's dubbing (KanTuPeiYinListItem) of the dubbing resources (DubbingRoutes)
        routes.put("/api/interest/v50/bookread/selectbookread", request -> {
            JSONObject resource = DubbingRoutes.dubbingResource(request.param("id", ""));
            if (resource == null) return StubServer.Reply.fail("1004", "没有这个配音");
            JSONObject item = new JSONObject();
            item.put("id", resource.getString("id"));
            item.put("dubbingId", resource.getString("id"));
            item.put("name", resource.getString("videoName"));
            item.put("remarks", resource.getString("videoDesc"));
            item.put("coverImage", server.url() + resource.getString("videoCove"));
            item.put("image", server.url() + resource.getString("videoCove"));
            item.put("ossPath", server.url() + resource.getString("resourceAddress"));
            item.put("userCount", resource.getIntValue("dubbingNum"));
            item.put("isFree", true);
            return StubServer.Reply.ok(item);
        });
    }

    private static JSONObject column(String name, String type, String resourceId) {
        JSONObject column = new JSONObject();
        column.put("moduleName", name);
        column.put("moduleType", type);
        column.put("resourceId", resourceId);
        return column;
    }

    /** A unit's listening: its recording (the words of its textbook unit read) and pictures of its text and key. */
    private static JSONObject listening(StubServer server, JSONObject unit) {
        JSONObject textUnit = EnglishModuleRoutes.unit(unit.getString("unitId"));
        java.util.List<String> words = new java.util.ArrayList<>();
        for (Object word : textUnit.getJSONArray("words")) words.add(((JSONObject) word).getString("word"));
        JSONObject exam = new JSONObject();
        exam.put("examName", unit.getString("unitName") + " " + unit.getString("unitTitle") + " 听力");
        exam.put("mp3Url", server.url() + "english/sound?text=" + java.net.URLEncoder.encode(String.join(" ", words), java.nio.charset.StandardCharsets.UTF_8));
        exam.put("pdUrl", server.url() + "stubres/" + unit.getString("id") + "-text.png");
        exam.put("referenceUrl", server.url() + "stubres/" + unit.getString("id") + "-key.png");
        return exam;
    }

    /** A unit's speaking paper (AppExamPaperBean): a part on its textbook unit's words, one on its sentences, 10 points a question. */
    private static JSONObject paper(StubServer server, JSONObject unit) {
        JSONObject textUnit = EnglishModuleRoutes.unit(unit.getString("unitId"));
        String paperId = unit.getString("examPaperId");
        JSONArray parts = new JSONArray();
        int total = 0;
        for (boolean words : new boolean[]{true, false}) {
            JSONArray questions = EnglishModuleRoutes.meaningQuestions(textUnit, words, paperId + (words ? "-w" : "-s"));
            for (int i = 0; i < questions.size(); i++) {
                questions.getJSONObject(i).put("scoreVal", 10);
                if (words) questions.getJSONObject(i).put("titleMp3", server.url() + textUnit.getJSONArray("words").getJSONObject(i).getString("audio"));
            }
            JSONObject child = new JSONObject();
            child.put("childName", words ? "听单词，选出它的意思" : "选出句子的意思");
            child.put("childScoreVal", 10 * questions.size());
            child.put("questionList", questions);
            JSONObject part = new JSONObject();
            part.put("subsectionName", words ? "听力" : "阅读");
            part.put("subsectionScoreVal", 10 * questions.size());
            part.put("childList", java.util.List.of(child));
            parts.add(part);
            total += 10 * questions.size();
        }
        JSONObject paper = new JSONObject();
        paper.put("id", paperId);
        paper.put("examName", unit.getString("unitName") + " " + unit.getString("unitTitle") + " 口语");
        paper.put("totalScore", total);
        paper.put("examDuration", 10);
        paper.put("data", parts);
        return paper;
    }

    // ---------------------------------------------------------------- the PC's codes

    private static void pc(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // TchLoginPcActivity (a PC's sign-in code "type=1", its uuid): the PC is signed in as the teacher who scanned it
        routes.put("/api/yyb/v1/login/api/teacherScanCodeLogin", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (request.param("uuid", "").isEmpty()) return StubServer.Reply.fail("1000", "二维码已失效，请刷新电脑端二维码");
            if (user.getIntValue("type") != 2) return StubServer.Reply.fail("1005", "请使用教师账号扫码登录");
            PC_LOGINS.put(request.param("uuid"), user.getString("id"));
            return StubServer.Reply.ok(true);
        });
        // RemoteLoginActivity (a PC's install code "type=4", its device): the PC that shows the code asked to install the
        // courseware (RemoteLoginBean: where), which the teacher completes with the class (grade and name) or cancels;
        // a request cancelled is asked anew on the PC
        routes.put("/reslibrary-api/api/reslibrary/v50/speed/getinstallrequestrecord", request -> {
            String device = request.param("devicesId", "");
            if (device.isEmpty()) return StubServer.Reply.fail("1000", "设备id为空");
            JSONObject record = INSTALL_REQUESTS.computeIfAbsent(device, d -> {
                JSONObject asked = new JSONObject();
                asked.put("id", "ir-" + d);
                asked.put("devicesId", d);
                asked.put("installPath", "D:\\E英语宝\\课件");
                asked.put("grade", "");
                asked.put("clazzName", "");
                asked.put("status", "0");
                return asked;
            });
            if ("2".equals(record.getString("status"))) return StubServer.Reply.fail("1004", "安装请求已取消，请在电脑端重新申请");
            return StubServer.Reply.ok(record);
        });
        routes.put("/reslibrary-api/api/reslibrary/v50/speed/submitinstallrequestrecord", request -> {
            JSONObject record = INSTALL_REQUESTS.get(request.param("devicesId", ""));
            if (record == null || "2".equals(record.getString("status"))) return StubServer.Reply.fail("1004", "没有这台电脑的安装请求");
            if (request.param("grade", "").isEmpty()) return StubServer.Reply.fail("1000", "请选择年级");
            if (request.param("clazzName", "").isEmpty()) return StubServer.Reply.fail("1000", "请输入班级名称");
            for (String key : new String[]{"installPath", "grade", "clazzName", "dotNetVersion"}) record.put(key, request.param(key, record.getString(key)));
            record.put("userId", server.userId(request));
            record.put("status", "1");
            return StubServer.Reply.ok(true);
        });
        routes.put("/reslibrary-api/api/reslibrary/v50/speed/cencelinstall", request -> {
            JSONObject record = INSTALL_REQUESTS.get(request.param("devicesId", ""));
            if (record == null || "2".equals(record.getString("status"))) return StubServer.Reply.fail("1004", "没有这台电脑的安装请求");
            record.put("status", "2");
            return StubServer.Reply.ok(true);
        });
        // PCAccountAuthActivity (a courseware code "type=5"): the user's play code for the PC, made anew each time
        routes.put("/reslibrary-api/api/yyb/v51/courseware/makeplaycode", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1003", "用户不存在");
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            PLAY_CODES.put(userId, code);
            return StubServer.Reply.ok(code);
        });
    }

    // ---------------------------------------------------------------- exercise books

    private static void exerciseBook(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // BindTeacherActivity: the student's teachers of the exercise book (ListErcisereLatedBean): the class's (type 1)
        // and the one of an invite code (type 2, the teacher's code "YQ<id>" of getCodeByUserId)
        routes.put("/api/user/v50/relatedteacher/listerciserelated", request -> {
            Map<Integer, JSONObject> related = RELATED.getOrDefault(request.param("userId", "") + "/" + request.param("exerciseBookId", ""), Map.of());
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(new java.util.TreeMap<>(related).values())));
        });
        routes.put("/api/user/v50/relatedteacher/updateerciserelated", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null || !user.getString("id").equals(request.param("userId"))) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (CommerceRoutes.exerciseBook(request.param("exerciseBookId", "")) == null) return StubServer.Reply.fail("1004", "没有这本练习册");
            int type = ClazzStore.toInt(request.param("type", ""), 0);
            JSONObject relation = new JSONObject();
            relation.put("type", type);
            if (type == 1) {
                JSONObject clazz = server.clazzStore.byId(request.param("clazzId", ""));
                if (clazz == null || ClazzStore.student(clazz, user.getString("id")) == null) return StubServer.Reply.fail("1008", "不在该班级中");
                JSONObject manager = server.user(clazz.getString("userId"));
                relation.put("clazzId", clazz.getString("id"));
                relation.put("clazzName", clazz.getString("clazzFullName"));
                relation.put("clazzNo", clazz.getString("clazzNo"));
                relation.put("nickName", manager == null ? "" : ClazzStore.userName(manager));
            } else if (type == 2) {
                String code = request.param("inviterCode", "").trim().toUpperCase();
                JSONObject teacher = code.startsWith("YQ") ? server.user(code.substring(2)) : null;
                if (teacher == null || teacher.getIntValue("type") != 2) return StubServer.Reply.fail("1004", "邀请码不存在，请核对后重新输入");
                relation.put("inviterCode", code);
                relation.put("nickName", ClazzStore.userName(teacher));
                relation.put("teacherId", teacher.getString("id"));
            } else {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            RELATED.computeIfAbsent(user.getString("id") + "/" + request.param("exerciseBookId"), k -> new ConcurrentHashMap<>()).put(type, relation);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/user/v50/relatedteacher/updelflagerciserelated", request -> {
            Map<Integer, JSONObject> related = RELATED.get(request.param("userId", "") + "/" + request.param("exerciseBookId", ""));
            if (related == null || related.remove(ClazzStore.toInt(request.param("type", ""), 0)) == null) return StubServer.Reply.fail("1004", "尚未关联");
            return StubServer.Reply.ok(true);
        });
        // ExerciseBookMainActivity / ExerciseBookReportDialog: the points drawn for a unit handed in (5~10), once
        routes.put("/api/studyrecord/v50/listenexercise/drawexerciseunit", request -> {
            String userId = request.param("userId", "");
            String unitId = request.param("exerciseUnitId", "");
            if (!CommerceRoutes.EXERCISES.containsKey(userId + "/" + unitId)) return StubServer.Reply.fail("1004", "完成练习后才能抽奖");
            int points = 5 + (int) (Math.random() * 6);
            if (UNIT_DRAWS.putIfAbsent(userId + "/" + unitId, points) != null) return StubServer.Reply.fail("1002", "已经领取过了");
            CommerceRoutes.earnReward(userId, "exercise|" + unitId, points);
            return StubServer.Reply.ok(points);
        });
        // the exercise book's avatar (ExerciseUserHeadBean): to get (status 0) once a unit of the book is handed in, got
        // (1), in use (2); drawn, it is the user's (ShellRoutes' avatars)
        routes.put("/api/user/v50/user/api/findexerciseuserhead", request -> {
            JSONObject user = server.user(request.param("userId", ""));
            if (user == null) return StubServer.Reply.fail("1003", "用户不存在");
            if (CommerceRoutes.unitsDone(user.getString("id"), request.param("exerciseBookId", "")) == 0) return StubServer.Reply.ok(null);
            return StubServer.Reply.ok(exerciseHead(user));
        });
        routes.put("/api/user/v50/user/api/drawexerciseuserhead", request -> {
            JSONObject user = server.user(request.param("userId", ""));
            if (user == null) return StubServer.Reply.fail("1003", "用户不存在");
            if (CommerceRoutes.unitsDone(user.getString("id"), request.param("exerciseBookId", "")) == 0) return StubServer.Reply.fail("1004", "完成练习后才能领取");
            if (!ShellRoutes.giveHead(user.getString("id"), EXERCISE_HEAD)) return StubServer.Reply.fail("1002", "已经领取过了");
            return StubServer.Reply.ok(exerciseHead(user));
        });
        // ExerciseAwardActivity: the teacher's comment (text, recording, pictures, and reward points as point, given to the
        // student) on units the students handed in, kept per student; the student's unit screen shows it
        routes.put("/api/studyrecord/v50/listenexercise/addmarkexercise", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null || teacher.getIntValue("type") != 2) return StubServer.Reply.fail("1005", "只有老师能点评");
            JSONArray students = request.json == null ? null : request.json.getJSONArray("studentIds");
            String unitId = request.param("exerciseUnitId", "");
            if (students == null || students.isEmpty()) return StubServer.Reply.fail("1000", "请选择学生");
            for (Object id : students) {
                if (!CommerceRoutes.EXERCISES.containsKey(id + "/" + unitId)) return StubServer.Reply.fail("1004", "学生还没有提交这个练习");
            }
            for (Object id : students) {
                JSONObject mark = new JSONObject();
                for (String key : new String[]{"comment", "point", "audios", "pics", "teacherName"}) mark.put(key, request.param(key, ""));
                mark.put("teacherId", teacher.getString("id"));
                mark.put("createDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                if (MARKS.putIfAbsent(unitId + "/" + id, mark) == null && ClazzStore.toInt(mark.getString("point"), 0) > 0) {
                    CommerceRoutes.earnReward(String.valueOf(id), "mark|" + unitId, ClazzStore.toInt(mark.getString("point"), 0));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // ExerciseCommentDetailsActivity: the students asked (users), commented on (mark 1) or not, and their hand-in
        routes.put("/api/textbook/v50/listenexerciseunit/querybkpracticemarks", request -> {
            JSONArray users = request.json == null ? new JSONArray() : request.json.getJSONArray("users");
            JSONArray result = new JSONArray();
            for (Object item : users == null ? new JSONArray() : users) result.add(studentMark(server, request.param("id", ""), (JSONObject) item));
            return StubServer.Reply.ok(result);
        });
        // ExerciseAwardActivity: the next student after userId among those asked who handed the unit in and has no
        // comment yet, or none
        routes.put("/api/textbook/v50/listenexerciseunit/querybkpracticenext", request -> {
            JSONArray users = request.json == null ? null : request.json.getJSONArray("users");
            String unitId = request.param("id", "");
            boolean after = false;
            for (Object item : users == null ? new JSONArray() : users) {
                JSONObject student = (JSONObject) item;
                if (after && CommerceRoutes.EXERCISES.containsKey(student.getString("userId") + "/" + unitId) && !MARKS.containsKey(unitId + "/" + student.getString("userId"))) {
                    return StubServer.Reply.ok(studentMark(server, unitId, student));
                }
                after |= student.getString("userId").equals(request.param("userId"));
            }
            return StubServer.Reply.ok(null);
        });
        // the comment templates (DicItem): the usual ones of the subject and those the teacher added
        routes.put("/question-api/api/yyb/v1/homeworkReApi/getCommonlyCommentsNew", request -> {
            JSONArray list = new JSONArray();
            for (String text : new String[]{"发音准确，语调自然，继续加油！", "完成得很认真，注意单词的读音哦。"}) list.add(template(list.size(), text));
            JSONArray own = TEMPLATES.getOrDefault(request.param("userId", ""), new JSONArray());
            synchronized (own) {
                for (Object text : own) list.add(template(list.size(), String.valueOf(text)));
            }
            return StubServer.Reply.ok(list);
        });
        routes.put("/question-api/api/yyb/v1/homeworkReApi/addTeacherComments", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String text = request.param("content", "").trim();
            if (text.isEmpty()) return StubServer.Reply.fail("1000", "请输入评语");
            JSONArray own = TEMPLATES.computeIfAbsent(userId, k -> new JSONArray());
            synchronized (own) {
                if (!own.contains(text)) own.add(text);
            }
            return StubServer.Reply.ok(true);
        });
    }

    private static JSONObject template(int index, String text) {
        JSONObject item = new JSONObject();
        item.put("id", "ct" + index);
        item.put("label", text);
        item.put("value", text);
        item.put("sort", index + 1);
        return item;
    }

    /** The student (UserBean as the teacher's screen sent it) with their hand-in of the unit, commented on (mark 1) or not. */
    private static JSONObject studentMark(StubServer server, String unitId, JSONObject student) {
        JSONObject row = (JSONObject) student.clone();
        JSONObject done = CommerceRoutes.EXERCISES.get(student.getString("userId") + "/" + unitId);
        JSONObject mark = MARKS.get(unitId + "/" + student.getString("userId"));
        JSONObject user = server.user(student.getString("userId"));
        if (user != null && row.getString("studentName") == null) row.put("studentName", ClazzStore.userName(user));
        if (done != null) {
            row.put("tfRate", done.getIntValue("tfRate"));
            row.put("costSecond", done.getIntValue("costSecond"));
            row.put("completionTime", done.getString("updateDate"));
        }
        row.put("mark", mark == null ? 0 : 1);
        return row;
    }

    /** The teacher's comment on the student's unit handed in, or null. */
    static JSONObject mark(String exerciseUnitId, String studentId) {
        return MARKS.get(exerciseUnitId + "/" + studentId);
    }

    /** The exercise book's avatar for the user: 0 to get, 1 got, 2 in use. */
    private static JSONObject exerciseHead(JSONObject user) {
        JSONObject head = ShellRoutes.head(EXERCISE_HEAD);
        JSONObject bean = new JSONObject();
        bean.put("id", EXERCISE_HEAD);
        bean.put("headPortraitId", EXERCISE_HEAD);
        for (String key : new String[]{"image", "name", "point", "content"}) bean.put(key, head.get(key));
        bean.put("userLevel", "v3");
        boolean got = ShellRoutes.hasGot(user.getString("id"), EXERCISE_HEAD);
        bean.put("status", !got ? 0 : head.getString("image").equals(user.getString("photo")) ? 2 : 1);
        return bean;
    }

    private static java.util.List<String> strings(Object value) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) out.add(String.valueOf(item));
        } else if (value != null && !String.valueOf(value).isEmpty()) {
            out.addAll(java.util.Arrays.asList(String.valueOf(value).split(",")));
        }
        return out;
    }
}
