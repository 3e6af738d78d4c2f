// Stands in for the English study calls of the app's backend behind the English tab's modules of recitation, word
// dictation, easy words, clever words, grammar, basic training, knowledge pass, unit evaluation and unit sync study, and
// the exercise engine's levels, man-machine dialogue, unified, spoken and PeiSheng tests: their units, words and
// questions come from StubData's books and units, and what the user hands in (answers, scores, dictations, study
// records, word books, reviews, rewards taken) is kept per user and answered back.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class EnglishModuleRoutes {

    private EnglishModuleRoutes() {
    }

    /** What each user finished (PointReceiver's updatePoint: "ruleCode moduleId detailId"), by user id, in order. */
    private static final Map<String, java.util.List<String>> FINISHED = new ConcurrentHashMap<>();

    /** What the user finished, as the app reported it for points: "ruleCode moduleId detailId" each. */
    public static java.util.List<String> finished(String userId) {
        return new java.util.ArrayList<>(FINISHED.getOrDefault(userId, java.util.List.of()));
    }

    /**
     * The tiles of these modules on a primary English book's home (BookModelPermissionItem), added where the home lacks
     * them: 23 word dictation, 46 easy words, 1347 grammar, 31 basic training (its teaching-assistant book: "assist-"
     * and the book's id), 111 knowledge pass, 375 text recitation, 51 unit tests.
     */
    static final String MODULES = """
            [
              {"moduleId": "375", "name": "课文背诵", "aliasName": "课文背诵", "state": "1", "imgIcon": "stubres/m375.png"},
              {"moduleId": "23", "name": "单词听写", "aliasName": "单词听写", "state": "1", "imgIcon": "stubres/m23.png"},
              {"moduleId": "46", "name": "轻松背单词", "aliasName": "轻松背单词", "state": "1", "imgIcon": "stubres/m46.png"},
              {"moduleId": "1347", "name": "语法一本通", "aliasName": "语法一本通", "state": "1", "imgIcon": "stubres/m1347.png"},
              {"moduleId": "31", "name": "基础训练", "aliasName": "基础训练", "state": "1", "imgIcon": "stubres/m31.png"},
              {"moduleId": "111", "name": "知识过关", "aliasName": "知识过关", "state": "1", "imgIcon": "stubres/m111.png"},
              {"moduleId": "51", "name": "单元测试", "aliasName": "单元测试", "state": "1", "imgIcon": "stubres/m51.png"}
            ]
            """;

    /** The prefix of a book's teaching-assistant book (basic training): "assist-101" goes with book 101. */
    private static final String ASSIST = "assist-";
    /** The answers' video explanations of an assistant book: this and the textbook's id. */
    private static final String ANSWER_VIDEOS = "bav-";

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        tiles(server, routes);
        // the points of what the user did (PointReceiver -> AppManager.updatePoint): the study finished is kept for the
        // user, the points are CommerceRoutes' route's
        Function<StubRequest, StubServer.Reply> points = routes.get("/api/yyb/v2/point/api/updatePoint");
        routes.put("/api/yyb/v2/point/api/updatePoint", request -> {
            String userId = server.userIdOf(request);
            if (userId != null && request.param("ruleCode", "").startsWith("finish_")) {
                FINISHED.computeIfAbsent(userId, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()))
                        .add(request.param("ruleCode") + " " + request.param("moduleId", "") + " " + request.param("detailId", ""));
            }
            return points.apply(request);
        });
        basicTraining(server, routes);
        grammar(server, routes);
        knowledgePass(server, routes);
        unitEvaluation(server, routes);
        exerciseEngine(server, routes);
        tests(server, routes);
        wordDictation(server, routes);
        progress(server, routes);
        easyWords(server, routes);
        cleverWords(server, routes);
        cleverWordsMore(server, routes);
        syncStudy(server, routes);
        syncStudyMore(server, routes);
        recitation(server, routes);
    }

    // ---------------------------------------------------------------- the book's home

    private static void tiles(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        for (String path : new String[]{"/textbook-api/api/textbook/v51/book/onebookdata", "/textbook-api/api/textbook/v51/book/onecmbookdata"}) {
            Function<StubRequest, StubServer.Reply> before = routes.get(path);
            routes.put(path, request -> {
                StubServer.Reply reply = before.apply(request);
                if (reply.obj instanceof JSONObject && "english".equals(((JSONObject) reply.obj).getString("subject"))
                        && "primary".equals(((JSONObject) reply.obj).getString("segment"))) {
                    JSONObject book = (JSONObject) reply.obj;
                    JSONArray modules = book.getJSONArray("indexBookModuleInfoList");
                    // the book's column too: the modules' screens read their free count there (EnglishSegmentFragment)
                    JSONArray column = book.getJSONArray("bookColumnList").getJSONObject(0).getJSONArray("bookModuleInfoList");
                    java.util.Set<String> shown = new java.util.HashSet<>();
                    for (Object module : modules) shown.add(((JSONObject) module).getString("moduleId"));
                    for (Object item : StubData.array(MODULES)) {
                        JSONObject module = (JSONObject) item;
                        if (shown.add(module.getString("moduleId"))) {
                            module.put("bookId", book.getString("id"));
                            module.put("imgIcon", server.url() + module.getString("imgIcon"));
                            modules.add(module);
                            if (column != modules) column.add(module);
                        }
                    }
                    for (Object item : modules) {
                        JSONObject module = (JSONObject) item;
                        if ("31".equals(module.getString("moduleId")) && module.getString("assistBookId") == null) {
                            module.put("assistBookId", ASSIST + book.getString("id"));
                        }
                    }
                }
                return reply;
            });
        }
    }

    // ---------------------------------------------------------------- basic training

    /**
     * GroundingActivity and its lists: a book's teaching-assistant book has per unit one listening material a word
     * (the word's sound, one segment) and one answer page.
     */
    private static void basicTraining(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // BookModel.getAssistantsCount: the listening materials and the answer pages of the assistant book; no video
        Function<StubRequest, StubServer.Reply> before = routes.get("/textbook-api/api/textbook/v61/textpractice/getcount");
        routes.put("/textbook-api/api/textbook/v61/textpractice/getcount", request -> {
            String assist = request.param("assistBookId", "");
            if (!assist.startsWith(ASSIST)) {
                return before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这本教辅: " + assist);
            }
            JSONArray units = EnglishBookRoutes.units(assist.substring(ASSIST.length()));
            int listening = 0;
            for (Object unit : units) listening += ((JSONObject) unit).getJSONArray("words").size();
            JSONObject count = new JSONObject();
            count.put("listenCount", listening);
            count.put("answerCount", units.size());
            count.put("bookAnswerVideoId", "");
            return StubServer.Reply.ok(count);
        });
        // BTAnswersMainActivity (as a web module's bridge opens it with its collection "bav-<book id>"): the book's units
        // (BTAnswersUnitInfo), each with its answers' video explanation (BTAnswersTopicInfo)
        routes.put("/textbook-api/api/textbook/v61/textpractice/getunits", request -> {
            String id = request.param("bookAnswerVideoId", "");
            JSONArray units = id.startsWith(ANSWER_VIDEOS) ? EnglishBookRoutes.units(id.substring(ANSWER_VIDEOS.length())) : new JSONArray();
            if (units.isEmpty()) return StubServer.Reply.fail("1004", "没有这本教辅的视频讲解: " + id);
            JSONArray result = new JSONArray();
            for (Object item : units) {
                JSONObject unit = (JSONObject) item;
                JSONObject topic = new JSONObject();
                topic.put("id", unit.getString("id") + "-v");
                topic.put("wholeName", unit.getString("name") + " 答案讲解");
                topic.put("videoPath", server.url() + "media/unit1.mp4");
                topic.put("unitId", unit.getString("id"));
                topic.put("unitName", unit.getString("name"));
                JSONObject row = new JSONObject();
                row.put("unitId", unit.getString("id"));
                row.put("unitName", unit.getString("name"));
                row.put("questionList", new JSONArray(java.util.List.of(topic)));
                result.add(row);
            }
            return StubServer.Reply.ok(result);
        });
        // TeachingAssistantsListActivity -> ModuleModel.getAssistList: the units with their listening and answer counts
        routes.put("/textbook-api/api/textbook/v50/textpractice/getunitlist", request -> {
            String assist = request.param("assistBookId", "");
            if (!assist.equals(ASSIST + request.param("bookId", ""))) {
                return StubServer.Reply.fail("1004", "没有这本教辅: " + assist);
            }
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("listeningNum", unit.getJSONArray("words").size());
                row.put("answerNum", 1);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // ListenerMaterialDetailsActivity -> ModuleModel.getListening: the unit's materials (ModuleQuestionItem)
        routes.put("/textbook-api/api/textbook/v50/textpractice/getlistening", request -> {
            String assist = request.param("assistBookId", "");
            JSONObject unit = unit(request.param("unitId", ""));
            if (unit == null || !assist.equals(ASSIST + unit.getString("bookId"))) {
                return StubServer.Reply.fail("1004", "没有这个单元的听力材料");
            }
            JSONArray materials = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject material = new JSONObject();
                material.put("id", unit.getString("id") + "-" + word.getString("id"));
                material.put("unitId", unit.getString("id"));
                material.put("name", "Listen and repeat: " + word.getString("word"));
                material.put("mp3FilePath", server.url() + word.getString("audio"));
                material.put("rectInfo", "[{\"start\":\"0\",\"end\":\"1\"}]");
                materials.add(material);
            }
            return StubServer.Reply.ok(materials);
        });
        // the answer pages (teachers and members only: TeachingAssistantsListActivity.openAnswer)
        routes.put("/textbook-api/api/textbook/v50/textpractice/getanswer", request -> {
            String assist = request.param("assistBookId", "");
            if (!assist.startsWith(ASSIST)) {
                return StubServer.Reply.fail("1004", "没有这本教辅: " + assist);
            }
            JSONArray pages = new JSONArray();
            for (Object item : EnglishBookRoutes.units(assist.substring(ASSIST.length()))) {
                JSONObject page = new JSONObject();
                page.put("id", "answer-" + ((JSONObject) item).getString("id"));
                page.put("unitId", ((JSONObject) item).getString("id"));
                page.put("filePath", server.url() + "stubres/answer-" + ((JSONObject) item).getString("id") + ".png");
                pages.add(page);
            }
            return StubServer.Reply.ok(pages);
        });
    }

    // ---------------------------------------------------------------- grammar

    /**
     * The grammar column (语法一本通) of the English books: topics ("firsts") in categories, each with its points
     * ("seconds": an explanation and the questions of its consolidation) and its special exercise (all its questions).
     */
    static final String GRAMMAR = """
            [
              {"firstId": "g1", "firstName": "名词复数", "category": "词法", "remarks": "可数名词的复数形式",
               "seconds": [{"id": "g1-1", "name": "规则变化", "remarks": "名词复数的规则变化",
                            "details": "<p>一般名词加 -s：apple → apples；以 s, x, ch, sh 结尾加 -es：box → boxes。</p>",
                            "questions": [
                              {"id": "g1-q1", "title": "I have two ___.", "options": ["apples", "apple"], "right": 0},
                              {"id": "g1-q2", "title": "Look at the ___! They are big.", "options": ["box", "boxes"], "right": 1}]}]},
              {"firstId": "g2", "firstName": "一般现在时", "category": "时态", "remarks": "经常发生的动作",
               "seconds": [{"id": "g2-1", "name": "第三人称单数", "remarks": "主语是第三人称单数时动词加 -s",
                            "details": "<p>He goes to school. They play football.</p>",
                            "questions": [
                              {"id": "g2-q1", "title": "He ___ to school every day.", "options": ["go", "goes"], "right": 1},
                              {"id": "g2-q2", "title": "They ___ football on Sundays.", "options": ["play", "plays"], "right": 0}]}]}
            ]
            """;

    /** The grammar column's id for the subject, grade and term the app asks for. */
    private static String grammarColumnId(StubRequest request) {
        return "grammar-" + request.param("subject", "") + "-" + request.param("grade", "") + "-" + request.param("fascicule", "");
    }

    /** The users' grammar exercises (insertprojectrecord): "userId/firstId" -> the last record, as the app sent it. */
    private static final Map<String, JSONObject> GRAMMAR_EXERCISES = new ConcurrentHashMap<>();
    /** The grammar points each user studied (insertcategoryrecord): "userId/secondId" -> the last record. */
    private static final Map<String, JSONObject> GRAMMAR_POINTS = new ConcurrentHashMap<>();
    /** The rewards each user drew for a topic's exercise (getpointbyid): "userId/firstId" -> points. */
    private static final Map<String, Integer> GRAMMAR_REWARDS = new ConcurrentHashMap<>();
    /** The users who opened each topic (addstudynumber): firstId -> user ids. */
    private static final Map<String, java.util.Set<String>> GRAMMAR_STUDENTS = new ConcurrentHashMap<>();

    private static void grammar(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // GrammarViewModel.selectintroductionbygrades: the column with its topics by category, the user's progress
        // (topics exercised) and the topic's students; the English column, other subjects to the route before
        Function<StubRequest, StubServer.Reply> before = routes.get("/api/textbook/v50/grammarcontrollerapi/selectintroductionbygrades");
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectintroductionbygrades", request -> {
            if (!"english".equals(request.param("subject"))) {
                return before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这个语法专栏");
            }
            String userId = request.param("userId", "");
            JSONArray topics = StubData.array(GRAMMAR);
            JSONArray categories = new JSONArray();
            java.util.Set<String> students = new java.util.HashSet<>();
            int done = 0;
            for (Object item : topics) {
                JSONObject topic = (JSONObject) item;
                JSONObject first = new JSONObject();
                first.put("firstId", topic.getString("firstId"));
                first.put("firstName", topic.getString("firstName"));
                first.put("remarks", topic.getString("remarks"));
                first.put("imagePath", server.url() + "stubres/" + topic.getString("firstId") + ".png");
                first.put("specialState", "0");
                first.put("projectState", "0");
                first.put("isFree", 0);
                java.util.Set<String> users = GRAMMAR_STUDENTS.getOrDefault(topic.getString("firstId"), java.util.Set.of());
                students.addAll(users);
                first.put("peopleNum", users.size());
                boolean exercised = GRAMMAR_EXERCISES.containsKey(userId + "/" + topic.getString("firstId"));
                first.put("isProjectFlag", exercised ? "1" : "0");
                boolean studied = true;
                for (Object second : topic.getJSONArray("seconds")) {
                    studied &= GRAMMAR_POINTS.containsKey(userId + "/" + ((JSONObject) second).getString("id"));
                }
                first.put("isSpecialFlag", studied ? "1" : "0");
                if (exercised) done++;
                JSONObject category = null;
                for (Object c : categories) {
                    if (((JSONObject) c).getString("cateGoryName").equals(topic.getString("category"))) category = (JSONObject) c;
                }
                if (category == null) {
                    category = new JSONObject();
                    category.put("id", "c" + (categories.size() + 1));
                    category.put("cateGoryName", topic.getString("category"));
                    category.put("goryVoList", new JSONArray());
                    categories.add(category);
                }
                category.getJSONArray("goryVoList").add(first);
            }
            JSONObject column = new JSONObject();
            column.put("id", grammarColumnId(request));
            column.put("columnName", "语法一本通");
            column.put("subject", request.param("subject"));
            column.put("grade", request.param("grade"));
            column.put("moduleType", request.param("moduleType"));
            column.put("appType", request.param("appType"));
            column.put("imageUrl", server.url() + "stubres/grammar.png");
            column.put("introduce", "<p>" + topics.size() + "个语法专题，专题精讲、专项训练</p>");
            column.put("totalPeopleNum", students.size());
            column.put("totalFirstNum", topics.size());
            column.put("alreadyFirstNum", done);
            JSONObject main = new JSONObject();
            main.put("grammarColumnInfo", column);
            main.put("goryVoList", categories);
            return StubServer.Reply.ok(main);
        });
        // a topic opened (GrammarViewModel.addstudynumber): the user counts among its students
        routes.put("/api/textbook/v50/grammarcontrollerapi/addstudynumber", request -> {
            JSONObject topic = grammarTopic(request.param("firstId", ""));
            String userId = server.userIdOf(request);
            if (topic == null || userId == null) return StubServer.Reply.fail("1004", "没有这个语法专题");
            GRAMMAR_STUDENTS.computeIfAbsent(topic.getString("firstId"), k -> ConcurrentHashMap.newKeySet()).add(userId);
            return StubServer.Reply.ok(true);
        });
        // the topic's points (GrammarExplainActivity: GrammarSecQuestionBean), each studied or not by the user
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectsecondandquestion", request -> {
            JSONObject topic = grammarTopic(request.param("firstId", ""));
            if (topic == null) return StubServer.Reply.fail("1004", "没有这个语法专题");
            JSONArray seconds = new JSONArray();
            for (Object item : topic.getJSONArray("seconds")) {
                JSONObject second = (JSONObject) item;
                JSONObject bean = new JSONObject();
                bean.put("id", second.getString("id"));
                bean.put("grammarCategoryFirstId", topic.getString("firstId"));
                bean.put("name", second.getString("name"));
                bean.put("remarks", second.getString("remarks"));
                bean.put("details", second.getString("details"));
                bean.put("keyword", topic.getString("firstName"));
                bean.put("isShow", "1");
                bean.put("consolidateNum", second.getJSONArray("questions").size());
                bean.put("projectNum", second.getJSONArray("questions").size());
                bean.put("isSpecialFlag", GRAMMAR_POINTS.containsKey(request.param("userId", "") + "/" + second.getString("id")) ? "1" : "0");
                seconds.add(bean);
            }
            return StubServer.Reply.ok(seconds);
        });
        // a point's consolidation (selectquestionbysecond) and a topic's special exercise (selectspecialquestion)
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectquestionbysecond", request -> {
            for (Object topic : StubData.array(GRAMMAR)) {
                for (Object second : ((JSONObject) topic).getJSONArray("seconds")) {
                    if (((JSONObject) second).getString("id").equals(request.param("secondId"))) {
                        return StubServer.Reply.ok(choiceQuestions(((JSONObject) second).getJSONArray("questions")));
                    }
                }
            }
            return StubServer.Reply.fail("1004", "没有这个语法点");
        });
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectspecialquestion", request -> {
            JSONObject topic = grammarTopic(request.param("firstId", ""));
            if (topic == null) return StubServer.Reply.fail("1004", "没有这个语法专题");
            JSONArray questions = new JSONArray();
            for (Object second : topic.getJSONArray("seconds")) questions.addAll(((JSONObject) second).getJSONArray("questions"));
            return StubServer.Reply.ok(choiceQuestions(questions));
        });
        // a point studied, with the answers of its consolidation when there are (insertcategoryrecord), and a topic's
        // exercise handed in (insertprojectrecord): kept for the user, the answers in StudyStore
        routes.put("/api/textbook/v50/grammarcontrollerapi/insertcategoryrecord", request -> grammarRecord(server, request, GRAMMAR_POINTS, "secondId"));
        routes.put("/api/textbook/v50/grammarcontrollerapi/insertprojectrecord", request -> grammarRecord(server, request, GRAMMAR_EXERCISES, "firstId"));
        // the report of the user's last exercise of a topic (GrammarExerciseReportActivity: type "project") or of a
        // point's consolidation (GrammarReportBean), from the kept record
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectreportbytype", request -> {
            boolean project = "project".equals(request.param("type"));
            String key = request.param("userId", "") + "/" + request.param(project ? "firstId" : "secondId", "");
            JSONObject record = (project ? GRAMMAR_EXERCISES : GRAMMAR_POINTS).get(key);
            JSONObject topic = grammarTopic(request.param("firstId", ""));
            if (record == null || topic == null || !record.containsKey("tf")) return StubServer.Reply.fail("1004", "还没有练习记录");
            String[] tf = record.getString("tf").split(",");
            int right = 0;
            for (String one : tf) if ("1".equals(one.trim())) right++;
            JSONArray weak = new JSONArray();
            JSONArray ids = record.getJSONArray("questionIds");
            for (Object second : topic.getJSONArray("seconds")) {
                JSONArray wrong = new JSONArray();
                for (Object question : ((JSONObject) second).getJSONArray("questions")) {
                    int at = ids == null ? -1 : ids.indexOf(((JSONObject) question).getString("id"));
                    if (at >= 0 && at < tf.length && !"1".equals(tf[at].trim())) wrong.add(((JSONObject) question).getString("title"));
                }
                if (!wrong.isEmpty()) {
                    JSONObject point = new JSONObject();
                    point.put("grammarName", ((JSONObject) second).getString("name"));
                    point.put("grammarList", wrong);
                    weak.add(point);
                }
            }
            JSONObject report = new JSONObject();
            report.put("titleName", topic.getString("firstName"));
            report.put("tfRate", record.getDoubleValue("tfRate"));
            report.put("successNum", right);
            report.put("errorNum", tf.length - right);
            report.put("masterSpends", record.getIntValue("masterSpends"));
            report.put("grammarNum", topic.getJSONArray("seconds").size());
            report.put("grammarErrorNum", weak.size());
            report.put("grammarList", weak);
            // a topic's exercise of 90% or more offers its reward (getpointbyid) until taken
            boolean reward = project && record.getDoubleValue("tfRate") >= 90 && !GRAMMAR_REWARDS.containsKey(key);
            report.put("isShowReward", reward ? "1" : "0");
            report.put("pointStart", PRIZE_LOW);
            report.put("pointEnd", PRIZE_HIGH);
            return StubServer.Reply.ok(report);
        });
        // the reward of a topic's exercise (GrammarExerciseReportActivity -> getpointbyid: typeId the topic, tfRate, type
        // "project"): 5~10 points once the user's exercise of the topic has 90% or more, once; the points drawn
        routes.put("/api/textbook/v50/grammarcontrollerapi/getpointbyid", request -> {
            String userId = server.userIdOf(request);
            String key = userId + "/" + request.param("typeId", "");
            JSONObject record = GRAMMAR_EXERCISES.get(key);
            if (userId == null || record == null || record.getDoubleValue("tfRate") < 90) return StubServer.Reply.ok("10001");
            int points = PRIZE_LOW + java.util.concurrent.ThreadLocalRandom.current().nextInt(PRIZE_HIGH - PRIZE_LOW + 1);
            if (GRAMMAR_REWARDS.putIfAbsent(key, points) != null) return StubServer.Reply.ok("10001");
            CommerceRoutes.earnReward(userId, "grammar " + request.param("typeId"), points);
            return StubServer.Reply.ok(String.valueOf(points));
        });
        // GrammarSearchActivity -> selectsecondbysearch (searchStr): the points whose name, remarks or topic holds it
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectsecondbysearch", request -> {
            String term = request.param("searchStr", "").trim().toLowerCase();
            JSONArray found = new JSONArray();
            if (term.isEmpty()) return StubServer.Reply.ok(found);
            for (Object item : StubData.array(GRAMMAR)) {
                JSONObject topic = (JSONObject) item;
                for (Object s : topic.getJSONArray("seconds")) {
                    JSONObject second = (JSONObject) s;
                    String text = (topic.getString("firstName") + " " + second.getString("name") + " " + second.getString("remarks")).toLowerCase();
                    if (!text.contains(term)) continue;
                    JSONObject row = new JSONObject();
                    row.put("id", second.getString("id"));
                    row.put("name", second.getString("name"));
                    row.put("remarks", second.getString("remarks"));
                    row.put("keyword", topic.getString("firstName"));
                    row.put("searchTitle", topic.getString("firstName") + " · " + second.getString("name"));
                    row.put("firstName", topic.getString("firstName"));
                    row.put("grammarCategoryFirstId", topic.getString("firstId"));
                    row.put("categoryName", topic.getString("category"));
                    row.put("categoryColumnId", "grammar-english");
                    row.put("isFree", 0);
                    found.add(row);
                }
            }
            return StubServer.Reply.ok(found);
        });
    }

    private static JSONObject grammarTopic(String firstId) {
        for (Object topic : StubData.array(GRAMMAR)) {
            if (((JSONObject) topic).getString("firstId").equals(firstId)) return (JSONObject) topic;
        }
        return null;
    }

    /** A grammar record of the signed-in user kept under "userId/" and the record's key field; its answers in StudyStore. */
    private static StubServer.Reply grammarRecord(StubServer server, StubRequest request, Map<String, JSONObject> records, String keyField) {
        String userId = server.userIdOf(request);
        if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
        if (request.json == null || request.param(keyField, "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
        JSONObject record = (JSONObject) request.json.clone();
        JSONObject kept = records.get(userId + "/" + request.param(keyField));
        // a point shown again (no answers) keeps the answers of its last consolidation
        if (!record.containsKey("tf") && kept != null && kept.containsKey("tf")) record = kept;
        records.put(userId + "/" + request.param(keyField), record);
        if (record.containsKey("tf") && record.getJSONArray("questionIds") != null) {
            JSONArray results = record.getJSONArray("results");
            StudyStore.answered(userId, "english", "1347", record.getJSONArray("questionIds").toJavaList(String.class), record.getString("tf"),
                    results == null ? null : results.toJavaList(String.class));
        }
        return StubServer.Reply.ok(true);
    }

    // ---------------------------------------------------------------- knowledge pass

    /** The users' passes handed in (addknowledgepassinguser): "userId/passId" -> the best record. */
    private static final Map<String, JSONObject> PASSES = new ConcurrentHashMap<>();
    /** The users who took each pass (addknowledgeprojectuser): passId -> user ids. */
    private static final Map<String, java.util.Set<String>> PASS_TAKERS = new ConcurrentHashMap<>();
    /**
     * Each user's words answered wrong (saveErrorWord, the easy words' error book), in the order first answered wrong:
     * userId -> word id -> {"wordId", "name", "errorCount"}.
     */
    private static final Map<String, Map<String, JSONObject>> ERROR_WORDS = new ConcurrentHashMap<>();

    /** A word answered wrong once more by the user: into the error book, its count of errors up. */
    private static void errorWord(String userId, String wordId, String name) {
        Map<String, JSONObject> words = ERROR_WORDS.computeIfAbsent(userId, k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
        synchronized (words) {
            JSONObject word = words.computeIfAbsent(wordId, k -> new JSONObject().fluentPut("wordId", wordId).fluentPut("errorCount", 0));
            word.put("name", name);
            word.put("errorCount", word.getIntValue("errorCount") + 1);
        }
    }

    /**
     * A unit's knowledge passes (KnowledgeListBean.KtListEntity): "chdy" the words (the meaning of each word), "jxdy"
     * the sentences (the meaning of each sentence); id "kp-" + unit id + "-w" / "-s".
     */
    private static JSONArray passes(JSONObject unit) {
        JSONArray passes = new JSONArray();
        String[][] kinds = {{"w", "chdy", "词汇过关", "words"}, {"s", "jxdy", "句型过关", "sentences"}};
        for (String[] kind : kinds) {
            JSONObject pass = new JSONObject();
            pass.put("id", "kp-" + unit.getString("id") + "-" + kind[0]);
            pass.put("type", kind[1]);
            pass.put("name", kind[2]);
            pass.put("quantity", unit.getJSONArray(kind[3]).size());
            passes.add(pass);
        }
        return passes;
    }

    /** The pass's questions: choose the meaning of each word or sentence of the unit (a wrong one from another). */
    private static JSONArray passQuestions(String passId) {
        String[] parts = passId.split("-");
        JSONObject unit = parts.length == 3 && "kp".equals(parts[0]) ? unit(parts[1]) : null;
        return unit == null ? null : meaningQuestions(unit, "w".equals(parts[2]), passId);
    }

    /**
     * Choice questions on the meaning of each word (or sentence) of the unit, ids prefix + "-" + the item's id, the
     * wrong option the meaning of the next item of the book; resourcesId / resourcesName the word or sentence.
     */
    static JSONArray meaningQuestions(JSONObject unit, boolean words, String prefix) {
        JSONArray items = unit.getJSONArray(words ? "words" : "sentences");
        java.util.List<String> means = new java.util.ArrayList<>();
        for (Object other : EnglishBookRoutes.units(unit.getString("bookId"))) {
            for (Object item : ((JSONObject) other).getJSONArray(words ? "words" : "sentences")) means.add(((JSONObject) item).getString("mean"));
        }
        JSONArray sources = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String mean = item.getString("mean");
            String wrong = means.size() > 1 ? means.get((means.indexOf(mean) + 1) % means.size()) : "以上都不对";
            JSONObject source = new JSONObject();
            source.put("id", prefix + "-" + item.getString("id"));
            source.put("title", words ? "Choose the meaning of \"" + item.getString("word") + "\"" : "\"" + item.getString("text") + "\" 的意思是");
            // the right one first for the first item, second for the next...
            source.put("options", i % 2 == 0 ? java.util.List.of(mean, wrong) : java.util.List.of(wrong, mean));
            source.put("right", i % 2);
            sources.add(source);
        }
        JSONArray questions = choiceQuestions(sources);
        for (int i = 0; i < questions.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            questions.getJSONObject(i).put("resourcesId", item.getString("id"));
            questions.getJSONObject(i).put("resourcesName", words ? item.getString("word") : item.getString("text"));
            questions.getJSONObject(i).put("wordType", words ? "1" : "0");
        }
        return questions;
    }

    /** The points a kit's gift (type "1") or a unit's grammar pass (type "2") gives: from PRIZE_LOW to PRIZE_HIGH. */
    private static final int PRIZE_LOW = 5;
    private static final int PRIZE_HIGH = 10;
    /** The gifts each user took (adduserponit): "userId/type/id" -> the points. */
    private static final Map<String, Integer> PRIZES = new ConcurrentHashMap<>();
    /** Each user's best grammar pass of each unit (addgrammarpassinguser): "userId/unitId" -> the record. */
    private static final Map<String, JSONObject> GRAMMAR_PASSES = new ConcurrentHashMap<>();
    /** The users who studied each unit's grammar explanation (addgrammarusernum): unitId -> user ids. */
    private static final Map<String, java.util.Set<String>> GRAMMAR_READERS = new ConcurrentHashMap<>();

    /** The grammar topic (GRAMMAR) that a unit teaches: the book's first unit the first topic, the next the next... */
    private static JSONObject unitGrammar(JSONObject unit) {
        JSONArray units = EnglishBookRoutes.units(unit.getString("bookId"));
        JSONArray topics = StubData.array(GRAMMAR);
        for (int i = 0; i < units.size(); i++) {
            if (units.getJSONObject(i).getString("id").equals(unit.getString("id"))) return topics.getJSONObject(i % topics.size());
        }
        return null;
    }

    /**
     * A unit's grammar explanation (语法精讲, module 112: ExplanationGrammarActivity, id the unit) and its pass
     * (KnowledgeAnswerActivity -> GrammarPassResultActivity), and the points of a kit's gift or a grammar pass.
     */
    private static void unitGrammar(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // findappgrammarresourceslist (moduleUnitConfigId: the unit): a page for each point of the unit's topic, the
        // readers, the gift of its pass (taken or not: prizeVal)
        routes.put("/api/textbook/v50/grammar/findappgrammarresourceslist", request -> {
            JSONObject unit = unit(request.param("moduleUnitConfigId", ""));
            JSONObject topic = unit == null ? null : unitGrammar(unit);
            if (topic == null) return StubServer.Reply.ok(null);
            JSONArray pages = new JSONArray();
            for (Object item : topic.getJSONArray("seconds")) {
                JSONObject second = (JSONObject) item;
                pages.add(new JSONObject().fluentPut("id", second.getString("id")).fluentPut("moduleUnitConfigId", unit.getString("id"))
                        .fluentPut("name", topic.getString("firstName") + "：" + second.getString("name")).fluentPut("content", second.getString("details"))
                        .fluentPut("filePath", server.url() + "stubsound?seconds=2"));
            }
            JSONObject list = new JSONObject();
            list.put("ktList", pages);
            list.put("joinNumber", GRAMMAR_READERS.getOrDefault(unit.getString("id"), java.util.Set.of()).size());
            list.put("prizeVal", PRIZES.containsKey(request.param("userId", "") + "/2/" + unit.getString("id")) ? 1 : 0);
            list.put("leftReward", PRIZE_LOW);
            list.put("rightReward", PRIZE_HIGH);
            list.put("showVal", "0");
            return StubServer.Reply.ok(list);
        });
        // addgrammarusernum (id: the unit): the user counts among the readers of the unit's grammar
        routes.put("/api/studyrecord/v50/grammar/addgrammarusernum", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("id", ""));
            if (userId == null || unit == null || unitGrammar(unit) == null) return StubServer.Reply.fail("1004", "没有这个单元的语法");
            GRAMMAR_READERS.computeIfAbsent(unit.getString("id"), k -> ConcurrentHashMap.newKeySet()).add(userId);
            return StubServer.Reply.ok(true);
        });
        // queryappgrammarrequestion (moduleUnitConfigId: the unit): the questions of the unit's topic
        routes.put("/api/textbook/v50/grammar/queryappgrammarrequestion", request -> {
            JSONObject unit = unit(request.param("moduleUnitConfigId", ""));
            JSONObject topic = unit == null ? null : unitGrammar(unit);
            if (topic == null) return StubServer.Reply.fail("1004", "没有这个单元的语法");
            JSONArray questions = new JSONArray();
            for (Object second : topic.getJSONArray("seconds")) questions.addAll(((JSONObject) second).getJSONArray("questions"));
            return StubServer.Reply.ok(choiceQuestions(questions));
        });
        // a grammar pass handed in (addgrammarpassinguser): the best kept for the user and unit, its answers in StudyStore;
        // answered with the record's id (the result's share)
        routes.put("/api/studyrecord/v50/grammar/addgrammarpassinguser", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("moduleUnitConfigId", ""));
            if (userId == null || request.json == null || unit == null || unitGrammar(unit) == null) return StubServer.Reply.fail("1004", "没有这个单元的语法");
            JSONObject record = (JSONObject) request.json.clone();
            GRAMMAR_PASSES.merge(userId + "/" + unit.getString("id"), record, (old, now) -> now.getIntValue("tfRate") >= old.getIntValue("tfRate") ? now : old);
            JSONArray ids = record.getJSONArray("questionIds");
            JSONArray results = record.getJSONArray("results");
            if (ids != null) {
                StudyStore.answered(userId, "english", "112", ids.toJavaList(String.class), record.getString("tf"),
                        results == null ? null : results.toJavaList(String.class));
            }
            return StubServer.Reply.ok("yf-" + userId + "-" + unit.getString("id"));
        });
        // adduserponit (point, id, type): a kit's gift (type "1", id the unit: all its passes passed) or a unit's grammar
        // pass's (type "2": passed with 60% or more), once, within its range; the points given to the user
        routes.put("/api/studyrecord/v50/knowledgeproject/adduserponit", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String type = request.param("type", "");
            JSONObject unit = unit(request.param("id", ""));
            int point = request.json.getIntValue("point");
            if (unit == null || point < PRIZE_LOW || point > PRIZE_HIGH) return StubServer.Reply.fail("1000", "奖励不正确");
            boolean earned;
            if ("1".equals(type)) {
                earned = true;
                for (Object pass : passes(unit)) {
                    JSONObject best = PASSES.get(userId + "/" + ((JSONObject) pass).getString("id"));
                    earned &= best != null && best.getIntValue("tfRate") >= 80;
                }
            } else if ("2".equals(type)) {
                JSONObject best = GRAMMAR_PASSES.get(userId + "/" + unit.getString("id"));
                earned = best != null && best.getIntValue("tfRate") >= 60;
            } else {
                earned = false;
            }
            if (!earned) return StubServer.Reply.fail("1004", "还差点哦，过全关才能领奖励!");
            if (PRIZES.putIfAbsent(userId + "/" + type + "/" + unit.getString("id"), point) != null) return StubServer.Reply.fail("1005", "已领奖");
            CommerceRoutes.earnReward(userId, "knowledge " + type + " " + unit.getString("id"), point);
            return StubServer.Reply.ok(true);
        });
    }

    private static void knowledgePass(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // KnowledgePassListActivity -> KnowledgeThroughModel.queryappknowledgeproject (id: the unit's kit): the unit's
        // passes, each passed (best 80% or more), failed or not taken by the user, with its takers; the kit's gift
        // (5~10 points) once all are passed (awardVal "1"), taken or not (prizeVal); the unit's grammar (yfId)
        routes.put("/api/textbook/v50/knowledgeproject/queryappknowledgeproject", request -> {
            JSONObject unit = unit(request.param("unitId", request.param("id", "")));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元的知识过关");
            JSONArray passes = passes(unit);
            boolean all = true;
            for (Object item : passes) {
                JSONObject pass = (JSONObject) item;
                JSONObject best = PASSES.get(request.param("userId", "") + "/" + pass.getString("id"));
                // 0 not taken, 1 passed, 2 taken but not passed
                pass.put("clearanceStatus", best == null ? 0 : best.getIntValue("tfRate") >= 80 ? 1 : 2);
                pass.put("joinNumber", PASS_TAKERS.getOrDefault(pass.getString("id"), java.util.Set.of()).size());
                all &= pass.getIntValue("clearanceStatus") == 1;
            }
            JSONObject kit = new JSONObject();
            kit.put("ktList", passes);
            kit.put("showVal", "0");
            kit.put("awardVal", all ? "1" : "0");
            kit.put("prizeVal", PRIZES.containsKey(request.param("userId", "") + "/1/" + unit.getString("id")) ? 1 : 0);
            kit.put("leftReward", PRIZE_LOW);
            kit.put("rightReward", PRIZE_HIGH);
            kit.put("yfId", unitGrammar(unit) == null ? "" : unit.getString("id"));
            return StubServer.Reply.ok(kit);
        });
        unitGrammar(server, routes);
        routes.put("/api/textbook/v50/knowledgeproject/queryappprojectquestion", request -> {
            JSONArray questions = passQuestions(request.param("id", ""));
            return questions == null ? StubServer.Reply.fail("1004", "没有这个关卡") : StubServer.Reply.ok(questions);
        });
        routes.put("/api/studyrecord/v50/knowledgeproject/addknowledgeprojectuser", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || passQuestions(request.param("id", "")) == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            PASS_TAKERS.computeIfAbsent(request.param("id"), k -> ConcurrentHashMap.newKeySet()).add(userId);
            return StubServer.Reply.ok(true);
        });
        // a pass handed in: its best result kept for the user, the answers in StudyStore; the answer is the record's id
        routes.put("/api/studyrecord/v50/knowledgeproject/addknowledgepassinguser", request -> {
            String userId = server.userIdOf(request);
            String passId = request.param("projectId", "");
            if (userId == null || request.json == null || passQuestions(passId) == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONObject record = (JSONObject) request.json.clone();
            PASSES.merge(userId + "/" + passId, record, (old, now) -> now.getIntValue("tfRate") >= old.getIntValue("tfRate") ? now : old);
            JSONArray ids = record.getJSONArray("questionIds");
            JSONArray results = record.getJSONArray("results");
            if (ids != null) {
                StudyStore.answered(userId, "english", "111", ids.toJavaList(String.class), record.getString("tf"),
                        results == null ? null : results.toJavaList(String.class));
            }
            return StubServer.Reply.ok(userId + "-" + passId);
        });
        // the words answered wrong in a pass (KnowledgeThroughModel.saveUserErrorWord), kept as the user's error words
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/saveErrorWord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray words = request.json.getJSONArray("errorWords");
            for (Object item : words == null ? new JSONArray() : words) {
                JSONObject word = (JSONObject) item;
                errorWord(userId, word.getString("wordId"), word.getString("name"));
            }
            return StubServer.Reply.ok(true);
        });
        // the weak words of a pass (KnowledgeThroughModel.findByIds: WordDetailBean), for their drill
        routes.put("/api/textbook/v50/knowledgeproject/findwordsdata", request -> {
            JSONArray details = new JSONArray();
            java.util.List<String> ids = request.query.getOrDefault("wordIds", java.util.List.of());
            for (Object unit : StubData.array(StubData.UNITS)) {
                for (Object item : ((JSONObject) unit).getJSONArray("words")) {
                    JSONObject word = (JSONObject) item;
                    if (ids.contains(word.getString("id"))) {
                        JSONObject detail = new JSONObject();
                        detail.put("id", word.getString("id"));
                        detail.put("name", word.getString("word"));
                        detail.put("remarks", word.getString("mean"));
                        detail.put("type", "1");
                        details.add(detail);
                    }
                }
            }
            return StubServer.Reply.ok(details);
        });
    }

    // ---------------------------------------------------------------- exercise engine: levels, man-machine dialogue

    /** The prefix of a unit's breakthrough level: "bt-10101-w" its words, "-s" its sentences. */
    private static final String BREAKTHROUGH = "bt-";
    /** Each user's man-machine dialogue practices and exams handed in: "userId/practice|exam/id" -> the last record. */
    private static final Map<String, JSONObject> DIALOGUES = new ConcurrentHashMap<>();
    /** The study plans' reviews each user did (saveuserreviewrecord): "userId/studyPlanId/reviewModuleId" -> resource ids. */
    private static final Map<String, java.util.Set<String>> PLAN_REVIEWS = new ConcurrentHashMap<>();

    private static void exerciseEngine(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a study plan's review opened (PassKitsActivity, CommonQsReportActivity... -> ModuleModel.saveuserreviewrecord):
        // the resource kept as reviewed in the plan's review module for the user
        routes.put("/api/grow/v50/studyplan/saveuserreviewrecord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.param("studyPlanId", "").isEmpty() || request.param("reviewModuleId", "").isEmpty()
                    || request.param("resourceId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            PLAN_REVIEWS.computeIfAbsent(userId + "/" + request.param("studyPlanId") + "/" + request.param("reviewModuleId"),
                    k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(request.param("resourceId"));
            return StubServer.Reply.ok(true);
        });
        // the levels of a unit's breakthrough (querybreakthroughlevel, id: the unit; ExerciseReportActivity, the sync
        // study's module 113): its words and its sentences (BreakThroughLevelBean)
        routes.put("/api/textbook/v50/breakthrough/querybreakthroughlevel", request -> {
            JSONObject unit = unit(request.param("id", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元的闯关");
            JSONArray levels = new JSONArray();
            String[][] kinds = {{"w", "词汇闯关", "words"}, {"s", "句型闯关", "sentences"}};
            for (String[] kind : kinds) {
                JSONObject level = new JSONObject();
                level.put("id", BREAKTHROUGH + unit.getString("id") + "-" + kind[0]);
                level.put("name", unit.getString("name") + " " + kind[1]);
                level.put("levelName", kind[1]);
                level.put("questionNum", unit.getJSONArray(kind[2]).size());
                level.put("unitId", unit.getString("id"));
                level.put("unitName", unit.getString("name"));
                level.put("moduleId", request.param("moduleId"));
                levels.add(level);
            }
            return StubServer.Reply.ok(levels);
        });
        // ... queryapplevelquestion (id: the level, questionNum): the meaning of each word or sentence of its unit
        routes.put("/api/textbook/v50/breakthrough/queryapplevelquestion", request -> {
            String[] parts = request.param("id", "").split("-");
            JSONObject unit = parts.length == 3 && (parts[0] + "-").equals(BREAKTHROUGH) ? unit(parts[1]) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONArray questions = meaningQuestions(unit, "w".equals(parts[2]), request.param("id"));
            int count = ClazzStore.toInt(request.param("questionNum"), questions.size());
            while (count > 0 && questions.size() > count) questions.remove(questions.size() - 1);
            return StubServer.Reply.ok(questions);
        });
        // a man-machine dialogue's practice (submitpracticeinfo: practiceId, recordList) or exam (submitexaminfo: examId,
        // practiceRecordList) handed in: kept as the user's last of it; points (addPoint) for the first of each
        routes.put("/api/textbook/v50/manmachinetalkapi/submitpracticeinfo", request -> dialogueSubmitted(server, request, "practice", "practiceId"));
        routes.put("/api/textbook/v50/manmachinetalkapi/submitexaminfo", request -> dialogueSubmitted(server, request, "exam", "examId"));
        // 举一反三 of a unit paper's question (NewBaseQuestionFragment -> listexamreqns: paperId, subQuestionId): the same
        // question on the other words of the book
        routes.put("/api/question/v50/exampaper/listexamreqns", request -> {
            String paperId = request.param("paperId", "");
            JSONObject unit = paperId.startsWith("exam-") ? unit(paperId.substring("exam-".length())) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这份试卷");
            JSONArray others = new JSONArray();
            for (Object item : EnglishBookRoutes.units(unit.getString("bookId"))) {
                if (!((JSONObject) item).getString("id").equals(unit.getString("id"))) others.addAll(((JSONObject) item).getJSONArray("words"));
            }
            if (others.isEmpty()) return StubServer.Reply.ok(new JSONArray());
            JSONObject similar = new JSONObject().fluentPut("bookId", unit.getString("bookId")).fluentPut("words", others);
            return StubServer.Reply.ok(meaningQuestions(similar, true, "infer-" + request.param("subQuestionId", "")));
        });
    }

    private static StubServer.Reply dialogueSubmitted(StubServer server, StubRequest request, String kind, String idField) {
        String userId = server.userIdOf(request);
        if (userId == null || request.json == null || request.param(idField, "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
        JSONObject first = DIALOGUES.put(userId + "/" + kind + "/" + request.param(idField), (JSONObject) request.json.clone());
        return StubServer.Reply.ok(new JSONObject().fluentPut("addPoint", first == null).fluentPut("addInfo", first == null ? 1 : 0));
    }

    // ---------------------------------------------------------------- unit evaluation

    /** Points of each question of a unit's test paper. */
    private static final int EXAM_POINTS = 10;
    /** The papers handed in (submitexam): "userId/examPaperId" -> the last submission, as the app sent it. */
    private static final Map<String, JSONObject> EXAMS = new ConcurrentHashMap<>();

    /** A unit's test paper (AppExamPaperBean, id "exam-" + unit id): one part, a question on each word of the unit. */
    static JSONObject examPaper(String examId) {
        JSONObject unit = examId.startsWith("exam-") ? unit(examId.substring("exam-".length())) : null;
        if (unit == null) return null;
        JSONArray questions = meaningQuestions(unit, true, examId);
        for (Object question : questions) {
            // each with its 举一反三 (listexamreqns, for members): the paper's id as its resourceId
            ((JSONObject) question).fluentPut("scoreVal", EXAM_POINTS).fluentPut("havDraw", "1").fluentPut("resourceId", examId);
        }
        JSONObject child = new JSONObject();
        child.put("childName", "选出单词的意思");
        child.put("childScoreVal", EXAM_POINTS * questions.size());
        child.put("questionList", questions);
        JSONArray children = new JSONArray();
        children.add(child);
        JSONObject part = new JSONObject();
        part.put("subsectionName", "词汇");
        part.put("subsectionScoreVal", EXAM_POINTS * questions.size());
        part.put("childList", children);
        JSONArray parts = new JSONArray();
        parts.add(part);
        JSONObject paper = new JSONObject();
        paper.put("id", examId);
        paper.put("examName", unit.getString("name") + " 单元测评");
        paper.put("moduleId", "51");
        paper.put("volumeStructure", 1);
        paper.put("totalScore", EXAM_POINTS * questions.size());
        paper.put("questionNum", questions.size());
        paper.put("examDuration", 20);
        paper.put("data", parts);
        // the average score of the papers handed in (全站平均分)
        double sum = 0;
        int count = 0;
        for (Map.Entry<String, JSONObject> exam : EXAMS.entrySet()) {
            if (exam.getKey().endsWith("/" + examId)) {
                sum += exam.getValue().getDoubleValue("score");
                count++;
            }
        }
        paper.put("accuracy", count == 0 ? "0" : new java.text.DecimalFormat("0.#").format(sum / count));
        return paper;
    }

    private static void unitEvaluation(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // ModuleListActivity (module 51) -> ModuleModel.queryUnitExam: the book's units, each with its test paper
        routes.put("/question-api/api/yyb/v1/examApi/queryUnitExam", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONObject exam = new JSONObject();
                exam.put("examId", "exam-" + unit.getString("id"));
                exam.put("examName", unit.getString("name") + " 单元测评");
                exam.put("questionNum", unit.getJSONArray("words").size());
                JSONArray exams = new JSONArray();
                exams.add(exam);
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("unitName", unit.getString("name"));
                row.put("examList", exams);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // UnitTestActivity -> ModuleModel.queryappexamPaper: a unit's paper ("exam-" + unit id), others to the route before
        Function<StubRequest, StubServer.Reply> before = routes.get("/api/question/v50/exampaper/queryappexampaper");
        routes.put("/api/question/v50/exampaper/queryappexampaper", request -> {
            JSONObject paper = examPaper(request.param("id", ""));
            if (paper == null) return before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这份试卷");
            return StubServer.Reply.ok(paper);
        });
        // a paper handed in (ModuleModel.submitexam): kept for the user, its answers in StudyStore
        routes.put("/api/studyrecord/v50/breakthrough/submitexam", request -> {
            String userId = server.userIdOf(request);
            String examId = request.param("examPaperId", "");
            if (userId == null || request.json == null || examPaper(examId) == null) return StubServer.Reply.fail("1004", "没有这份试卷");
            EXAMS.put(userId + "/" + examId, (JSONObject) request.json.clone());
            JSONArray ids = request.json.getJSONArray("questionIds");
            JSONArray results = request.json.getJSONArray("results");
            if (ids != null) {
                StudyStore.answered(userId, "english", "51", ids.toJavaList(String.class), request.param("tf"),
                        results == null ? null : results.toJavaList(String.class));
            }
            return StubServer.Reply.ok(true);
        });
    }

    /** The tests handed in: "userId/unified|oral/examPaperId" -> the last submission as sent (submitunifiedtestexam, submitoralmtest). */
    private static final Map<String, JSONObject> TESTS = new ConcurrentHashMap<>();
    /** The PeiSheng (Pearson) papers' progress saved (saveprogress), by record id "ps-" + n: the record with its date. */
    private static final Map<String, JSONObject> PEARSON = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger PEARSON_IDS = new java.util.concurrent.atomic.AtomicInteger();

    /** A list the app sent as a JSON array (or a text) joined into the text the report splits. */
    private static String joined(Object value, String separator) {
        if (value instanceof JSONArray) {
            java.util.List<String> parts = new java.util.ArrayList<>();
            for (Object part : (JSONArray) value) parts.add(String.valueOf(part));
            return String.join(separator, parts);
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** A test's answers handed in (questionIds, tf, results) into StudyStore, under the module. */
    private static void testAnswered(String userId, String moduleId, JSONObject test) {
        JSONArray ids = test.get("questionIds") instanceof JSONArray ? test.getJSONArray("questionIds") : null;
        if (ids == null) return;
        JSONArray results = test.get("results") instanceof JSONArray ? test.getJSONArray("results") : null;
        StudyStore.answered(userId, "english", moduleId, ids.toJavaList(String.class), joined(test.get("tf"), ","),
                results == null ? null : results.toJavaList(String.class));
    }

    private static void tests(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a unified (statistics) test or a PeiSheng paper handed in (StatisticsTestActivity, PeiShengTestActivity ->
        // submitunifiedtestexam) and a spoken test (SpokeTestActivity -> submitoralmtest): kept as the user's last of the
        // paper, its answers in StudyStore
        routes.put("/activity-api/api/activity/v50/unifiedtestsum/submitunifiedtestexam", request -> testHandedIn(server, request, "unified"));
        routes.put("/api/studyrecord/v50/breakthrough/submitoralmtest", request -> testHandedIn(server, request, "oral"));
        // a PeiSheng paper's progress (PeiShengTestActivity -> saveprogress): kept as a record; its id answered, with
        // which PeiShengReportActivity asks for it (getprogressdata: the record and its questions)
        routes.put("/studymodules-api/api/studymodule/v50/pearson/saveprogress", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null || request.param("pearsonPaperId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONObject record = (JSONObject) request.json.clone();
            record.put("userId", userId);
            record.put("createDate", System.currentTimeMillis());
            String id = "ps-" + PEARSON_IDS.incrementAndGet();
            PEARSON.put(id, record);
            testAnswered(userId, "pearson", record);
            return StubServer.Reply.ok(id);
        });
        routes.put("/studymodules-api/api/studymodule/v50/pearson/getprogressdata", request -> {
            JSONObject record = PEARSON.get(request.param("id", ""));
            if (record == null || !record.getString("userId").equals(server.userIdOf(request))) return StubServer.Reply.fail("1004", "没有这份答卷");
            int score = (int) Math.round(record.getDoubleValue("score"));
            int total = (int) Math.round(record.getDoubleValue("totalScore"));
            int rate = total == 0 ? 0 : score * 100 / total;
            JSONObject progress = new JSONObject();
            progress.put("pearsonPaperId", record.getString("pearsonPaperId"));
            progress.put("examId", record.getString("examId"));
            progress.put("examName", record.getString("examName"));
            progress.put("score", score);
            progress.put("totalScore", total);
            progress.put("tfRate", record.getString("tfRate"));
            progress.put("trueCount", record.getIntValue("trueCount"));
            progress.put("falseCount", record.getIntValue("falseCount"));
            progress.put("halfCount", record.getIntValue("halfCount"));
            progress.put("costSecond", record.getIntValue("costSecond"));
            progress.put("examDuration", record.getIntValue("examDuration"));
            progress.put("completionRate", record.getString("completionRate"));
            progress.put("createDate", record.getLongValue("createDate"));
            progress.put("tf", joined(record.get("tf"), ","));
            progress.put("studentResult", joined(record.get("results"), "#@"));
            progress.put("sysResult", joined(record.get("rightResults"), "#@"));
            progress.put("answerScore", joined(record.get("answerScore"), ","));
            progress.put("questionScore", joined(record.get("questionScore"), ","));
            progress.put("questionIds", joined(record.get("questionIds"), ","));
            // stars and level by the share of the score: 5 from 90%, 4 from 80%, 3 from 70%, 2 from 60%, else 1
            progress.put("starLevel", rate >= 90 ? 5 : rate >= 80 ? 4 : rate >= 70 ? 3 : rate >= 60 ? 2 : 1);
            progress.put("levelName", rate >= 90 ? "优秀" : rate >= 75 ? "良好" : rate >= 60 ? "及格" : "待提高");
            JSONArray questions = new JSONArray();
            JSONArray ids = record.get("questionIds") instanceof JSONArray ? record.getJSONArray("questionIds") : new JSONArray();
            for (Object id : ids) {
                JSONObject question = StudyStore.question(String.valueOf(id));
                questions.add(question != null ? question : new JSONObject().fluentPut("id", String.valueOf(id)));
            }
            return StubServer.Reply.ok(new JSONObject().fluentPut("progress", progress).fluentPut("question", questions));
        });
    }

    private static StubServer.Reply testHandedIn(StubServer server, StubRequest request, String kind) {
        String userId = server.userIdOf(request);
        if (userId == null || request.json == null || request.param("examPaperId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
        TESTS.put(userId + "/" + kind + "/" + request.param("examPaperId"), (JSONObject) request.json.clone());
        testAnswered(userId, request.param("moduleId", kind), request.json);
        return StubServer.Reply.ok(true);
    }

    // ---------------------------------------------------------------- word dictation

    /** The phonetic symbols of the data's words (WordDictationItem.audio, shown after the word). */
    static final Map<String, String> PHONETICS = Map.of("hello", "həˈləʊ", "name", "neɪm", "red", "red", "school", "skuːl");
    /** Each user's last dictation of each unit (word/insert): "userId/unitId" -> the record as the app sent it. */
    private static final Map<String, JSONObject> DICTATIONS = new ConcurrentHashMap<>();

    private static void wordDictation(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // NewWordDictationShowActivity / WordDictationTestActivity -> WordDictationModel.newWordDetailList: the unit's
        // words, the phonetic in audio (shown) and the word's sound in audioFile (played); other units to the route before
        Function<StubRequest, StubServer.Reply> before = routes.get("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryWordAppList");
        routes.put("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryWordAppList", request -> {
            JSONObject unit = unit(request.param("unitConfigId", ""));
            if (unit == null) return before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject out = new JSONObject();
                out.put("id", word.getString("id"));
                out.put("name", word.getString("word"));
                out.put("paraphrase", word.getString("mean"));
                out.put("audio", PHONETICS.getOrDefault(word.getString("word"), ""));
                out.put("audioFile", server.url() + word.getString("audio"));
                words.add(out);
            }
            return StubServer.Reply.ok(words);
        });
        // the user's last dictation of the unit (BookModel.queryworddictationresult: WordResultBean), none yet: null
        routes.put("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryworddictationresult", request -> {
            JSONObject kept = DICTATIONS.get(request.param("userId", "") + "/" + request.param("unitConfigId", ""));
            if (kept == null) return StubServer.Reply.ok(null);
            JSONObject result = new JSONObject();
            result.put("allNum", kept.getString("allNum"));
            result.put("rightNum", kept.getString("rightNum"));
            result.put("answer", kept.getString("answer"));
            return StubServer.Reply.ok(result);
        });
        // a dictation finished (BookModel.insert): its counts and each word right ("1") or not, kept for the user
        routes.put("/studyrecord-api/api/v760/bookunit/word/insert", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("unitConfigId", ""));
            if (userId == null || unit == null || request.json == null) return StubServer.Reply.fail("1004", "没有这个单元");
            DICTATIONS.put(userId + "/" + unit.getString("id"), (JSONObject) request.json.clone());
            return StubServer.Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- easy words v1

    /** The prefix of an easy-words checkpoint: "qx-10101" is unit 10101's words. */
    private static final String CHECKPOINT = "qx-";
    /** Each user's last run of each checkpoint (saveMyCheckpoint): "userId/checkpointId" -> the record answered back. */
    private static final Map<String, JSONObject> CHECKPOINTS = new ConcurrentHashMap<>();
    /** The words each user studied (saveMyStudyWord's details): userId -> word ids. */
    private static final Map<String, java.util.Set<String>> STUDIED_WORDS = new ConcurrentHashMap<>();

    /** A word as WordDetailBean (the word cards): its sound ("dcyp"), its phonetic ("yb") and its meaning. */
    static JSONObject wordDetail(StubServer server, JSONObject word) {
        JSONObject detail = new JSONObject();
        detail.put("id", word.getString("id"));
        detail.put("name", word.getString("word"));
        JSONArray expend = new JSONArray();
        expend.add(JSONObject.parseObject("{\"type\": \"dcyp\"}").fluentPut("filePath", server.url() + word.getString("audio")));
        if (PHONETICS.containsKey(word.getString("word"))) {
            expend.add(JSONObject.parseObject("{\"type\": \"yb\"}").fluentPut("content", PHONETICS.get(word.getString("word"))));
        }
        detail.put("expendList", expend);
        JSONArray attributes = new JSONArray();
        attributes.add(new JSONObject().fluentPut("wordId", word.getString("id")).fluentPut("name", word.getString("mean")));
        detail.put("attrVoList", attributes);
        return detail;
    }

    /**
     * The user's words of these units in easy words (as queryWordCount counts them): {studied (met in a checkpoint or
     * on the cards), mastered (right in the last run of their checkpoint)}.
     */
    static int[] easyWordCounts(String userId, JSONArray units) {
        java.util.Set<String> studied = new java.util.HashSet<>(STUDIED_WORDS.getOrDefault(userId, java.util.Set.of()));
        java.util.Set<String> mastered = new java.util.HashSet<>();
        java.util.Set<String> words = new java.util.HashSet<>();
        for (Object item : units) {
            JSONObject unit = (JSONObject) item;
            for (Object word : unit.getJSONArray("words")) words.add(((JSONObject) word).getString("id"));
            JSONObject record = CHECKPOINTS.get(userId + "/" + CHECKPOINT + unit.getString("id"));
            JSONArray details = record == null ? new JSONArray() : JSONArray.parseArray(record.getString("details"));
            for (Object detail : details) {
                studied.add(((JSONObject) detail).getString("wordId"));
                if ("success".equals(((JSONObject) detail).getString("status"))) mastered.add(((JSONObject) detail).getString("wordId"));
            }
            for (Object detail : details) {
                if (!"success".equals(((JSONObject) detail).getString("status"))) mastered.remove(((JSONObject) detail).getString("wordId"));
            }
        }
        studied.retainAll(words);
        return new int[]{studied.size(), mastered.size()};
    }

    /** The users who studied easy words (a checkpoint run or the cards). */
    static java.util.Set<String> easyWordUsers() {
        java.util.Set<String> users = new java.util.TreeSet<>(STUDIED_WORDS.keySet());
        for (String key : CHECKPOINTS.keySet()) users.add(key.substring(0, key.indexOf('/')));
        return users;
    }

    /** The record's level (stars) from its questions: 3 all right, 2 from 90%, 1 from 80% (passed), else 0. */
    private static int checkpointLevel(int total, int right) {
        int rate = total == 0 ? 0 : right * 100 / total;
        return rate >= 100 ? 3 : rate >= 90 ? 2 : rate >= 80 ? 1 : 0;
    }

    private static void easyWords(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // EasyWordsWelcomeActivity -> EasyWordsModel.queryWordCount: the words of the asked books, those the user met
        // in a checkpoint or studied, those answered right in the last run of their checkpoint
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryWordCount", request -> {
            String userId = server.userIdOf(request);
            java.util.Set<String> studied = new java.util.HashSet<>(userId == null ? java.util.Set.of() : STUDIED_WORDS.getOrDefault(userId, java.util.Set.of()));
            java.util.Set<String> mastered = new java.util.HashSet<>();
            java.util.Set<String> bookWords = new java.util.HashSet<>();
            for (Object item : EnglishBookRoutes.bookUnits(request)) {
                JSONObject unit = (JSONObject) item;
                for (Object word : unit.getJSONArray("words")) bookWords.add(((JSONObject) word).getString("id"));
                JSONObject record = CHECKPOINTS.get(userId + "/" + CHECKPOINT + unit.getString("id"));
                JSONArray details = record == null ? new JSONArray() : JSONArray.parseArray(record.getString("details"));
                for (Object detail : details) {
                    studied.add(((JSONObject) detail).getString("wordId"));
                    if ("success".equals(((JSONObject) detail).getString("status"))) mastered.add(((JSONObject) detail).getString("wordId"));
                }
                // a word answered wrong on any of its questions is not mastered
                for (Object detail : details) {
                    if (!"success".equals(((JSONObject) detail).getString("status"))) mastered.remove(((JSONObject) detail).getString("wordId"));
                }
            }
            studied.retainAll(bookWords);
            int words = bookWords.size();
            JSONObject count = new JSONObject();
            count.put("totalCount", words);
            count.put("userStudyCount", studied.size());
            count.put("userMasterCount", mastered.size());
            count.put("ranking", 1);
            return StubServer.Reply.ok(count);
        });
        // EasyWordsMainActivity -> queryCheckpointList: a checkpoint for each unit of the asked books (the first of a
        // book free, the others for members and buyers: CheckpointListBean.isFree)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryCheckpointList", request -> {
            JSONArray checkpoints = new JSONArray();
            JSONArray units = EnglishBookRoutes.bookUnits(request);
            for (int i = 0; i < units.size(); i++) {
                JSONObject unit = units.getJSONObject(i);
                JSONObject checkpoint = new JSONObject();
                checkpoint.put("id", CHECKPOINT + unit.getString("id"));
                checkpoint.put("qiaoxueId", unit.getString("bookId"));
                checkpoint.put("bookId", unit.getString("bookId"));
                checkpoint.put("name", unit.getString("name"));
                checkpoint.put("shortName", unit.getString("name"));
                checkpoint.put("unitWordId", unit.getString("id"));
                checkpoint.put("sort", i + 1);
                checkpoint.put("isFree", i == 0 || !unit.getString("bookId").equals(units.getJSONObject(i - 1).getString("bookId")));
                checkpoints.add(checkpoint);
            }
            return StubServer.Reply.ok(checkpoints);
        });
        // ... and queryUserCheckpointRecord: the user's last run of each of them (PointFnishBean), its stars by its score
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryUserCheckpointRecord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray records = new JSONArray();
            for (Object unit : EnglishBookRoutes.bookUnits(request)) {
                JSONObject record = CHECKPOINTS.get(userId + "/" + CHECKPOINT + ((JSONObject) unit).getString("id"));
                if (record == null) continue;
                JSONObject done = new JSONObject();
                for (String key : new String[]{"checkpointId", "spendSeconds", "totalCount", "successCount", "faildCount"}) done.put(key, record.get(key));
                done.put("level", checkpointLevel(record.getIntValue("totalQuesCount"), record.getIntValue("successQuesCount")));
                records.add(done);
            }
            return StubServer.Reply.ok(records);
        });
        // WordListActivity -> queryWords: the checkpoint's words as word cards
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryWords", request -> {
            String checkpointId = request.param("checkpointId", "");
            JSONObject unit = checkpointId.startsWith(CHECKPOINT) ? unit(checkpointId.substring(CHECKPOINT.length())) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONArray words = new JSONArray();
            for (Object word : unit.getJSONArray("words")) words.add(wordDetail(server, (JSONObject) word));
            return StubServer.Reply.ok(words);
        });
        // the words studied on the cards (saveMyStudyWord: details, a JSON text of {wordId...})
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/saveMyStudyWord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray details = JSONArray.parseArray(request.json.getString("details"));
            for (Object detail : details == null ? new JSONArray() : details) {
                STUDIED_WORDS.computeIfAbsent(userId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(((JSONObject) detail).getString("wordId"));
            }
            return StubServer.Reply.ok(true);
        });
        // EasyWordsQuestionActivity -> queryQuestionList: a question on the meaning of each word of the checkpoint
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryQuestionList", request -> {
            String checkpointId = request.param("checkpointId", "");
            JSONObject unit = checkpointId.startsWith(CHECKPOINT) ? unit(checkpointId.substring(CHECKPOINT.length())) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONArray questions = meaningQuestions(unit, true, checkpointId);
            JSONArray items = new JSONArray();
            for (Object item : questions) {
                JSONObject question = (JSONObject) item;
                JSONObject row = new JSONObject();
                row.put("id", question.getString("id"));
                row.put("checkpointId", checkpointId);
                row.put("questionId", question.getString("id"));
                row.put("wordId", question.getString("resourcesId"));
                row.put("wordIdNames", question.getString("resourcesName"));
                row.put("wordIdList", java.util.List.of(question.getString("resourcesId")));
                row.put("wordIdNameList", java.util.List.of(question.getString("resourcesName")));
                row.put("question", question);
                items.add(row);
            }
            return StubServer.Reply.ok(items);
        });
        // a run handed in (saveMyCheckpoint): kept as the user's last run of the checkpoint, its wrong words in the
        // user's error words, its questions' answers in StudyStore; answered with the record, the beaten share of the
        // checkpoint's players (currentNum of totalNum below the user) and a word on it
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/saveMyCheckpoint", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String checkpointId = String.valueOf(request.json.getString("checkpointId"));
            if (!checkpointId.startsWith(CHECKPOINT) || unit(checkpointId.substring(CHECKPOINT.length())) == null) {
                return StubServer.Reply.fail("1004", "没有这个关卡");
            }
            JSONObject record = (JSONObject) request.json.clone();
            record.put("id", userId + "-" + checkpointId);
            record.put("userId", userId);
            int level = checkpointLevel(record.getIntValue("totalQuesCount"), record.getIntValue("successQuesCount"));
            record.put("successFlag", level > 0 ? 1 : 0);
            if (!"1".equals(record.getString("finishType"))) CHECKPOINTS.put(userId + "/" + checkpointId, record);
            JSONArray details = JSONArray.parseArray(record.getString("details"));
            for (Object item : details == null ? new JSONArray() : details) {
                JSONObject detail = (JSONObject) item;
                boolean right = "success".equals(detail.getString("status"));
                StudyStore.answered(userId, "english", "46", detail.getString("questionId"), detail.getString("answer"), right);
                if (!right) {
                    errorWord(userId, detail.getString("wordId"), detail.getString("word"));
                }
            }
            int players = 0;
            int below = 0;
            for (Map.Entry<String, JSONObject> run : CHECKPOINTS.entrySet()) {
                if (!run.getKey().endsWith("/" + checkpointId)) continue;
                players++;
                if (run.getValue().getIntValue("successQuesCount") < record.getIntValue("successQuesCount")) below++;
            }
            JSONObject answer = new JSONObject();
            answer.put("record", record);
            answer.put("currentNum", players - below);
            answer.put("totalNum", players);
            answer.put("info", level > 0 ? "闯关成功，答对" + record.getIntValue("successQuesCount") + "题"
                    : "答对" + record.getIntValue("successQuesCount") + "题，答对80%才能过关哦");
            return StubServer.Reply.ok(answer);
        });
        errorBook(server, routes);
        // a study plan's word cards (BannerPageUtils "wordPlanDetail" -> WordListActivity -> queryStudyPlanWordsList):
        // the words of the plan's units (resourceIds) as word cards
        routes.put("/word-api/api/yyb/v6/unitword/api/liststudyplanwords", request -> {
            JSONArray words = new JSONArray();
            for (String id : request.query.getOrDefault("resourceIds", java.util.List.of())) {
                JSONObject unit = unit(id.startsWith(CHECKPOINT) ? id.substring(CHECKPOINT.length()) : id);
                if (unit == null) continue;
                for (Object word : unit.getJSONArray("words")) words.add(wordDetail(server, (JSONObject) word));
            }
            return StubServer.Reply.ok(words);
        });
    }

    /**
     * The error book (ErrorWordsActivity -> EasyWordsModel.findUserErrorWord / removeErrorWord): the user's words
     * answered wrong, a page of them in the asked order ("asc" as first answered wrong, "nameAsc" by the word,
     * "countDesc" the most errors first), each with its count of errors and its word card; words removed from it.
     */
    private static void errorBook(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/findUserErrorWord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            Map<String, JSONObject> kept = ERROR_WORDS.getOrDefault(userId, Map.of());
            synchronized (kept) {
                for (JSONObject error : kept.values()) {
                    JSONObject word = word(error.getString("wordId"));
                    if (word == null) continue;
                    JSONObject row = new JSONObject();
                    row.put("id", word.getString("id"));
                    row.put("name", word.getString("word"));
                    row.put("paraphrase", word.getString("mean"));
                    row.put("audio", PHONETICS.get(word.getString("word")));
                    row.put("audioFile", server.url() + word.getString("audio"));
                    row.put("errorCount", error.getIntValue("errorCount"));
                    row.put("wordVo", wordDetail(server, word));
                    rows.add(row);
                }
            }
            String order = request.param("order", "asc");
            if ("nameAsc".equals(order)) rows.sort(java.util.Comparator.comparing(row -> row.getString("name").toLowerCase()));
            if ("countDesc".equals(order)) rows.sort(java.util.Comparator.comparingInt((JSONObject row) -> row.getIntValue("errorCount")).reversed());
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize"), 20));
            int from = Math.max(0, (ClazzStore.toInt(request.param("pageNo"), 1) - 1) * size);
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(new java.util.ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))));
            page.put("total", rows.size());
            return StubServer.Reply.ok(page);
        });
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/deleteErrorWord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null || request.json.getJSONArray("wordIds") == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            Map<String, JSONObject> kept = ERROR_WORDS.getOrDefault(userId, Map.of());
            synchronized (kept) {
                for (Object id : request.json.getJSONArray("wordIds")) kept.remove(String.valueOf(id));
            }
            return StubServer.Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- clever words v2

    /** The prefix of a clever-words level: "ew-10101-1", unit 10101's one level (all its words). */
    private static final String LEVEL = "ew-";
    /** Each user's best run of each level (addmasterrecord): "userId/levelId" -> the run with its "stars". */
    private static final Map<String, JSONObject> LEVEL_RUNS = new ConcurrentHashMap<>();
    /** Each user's last run of each level, for its report. */
    private static final Map<String, JSONObject> LAST_LEVEL_RUNS = new ConcurrentHashMap<>();

    /** The level's unit, or null. */
    private static JSONObject levelUnit(String levelId) {
        String[] parts = levelId == null ? new String[0] : levelId.split("-");
        return parts.length == 3 && (LEVEL.equals(parts[0] + "-")) ? unit(parts[1]) : null;
    }

    /** Stars of a run by its share of right answers: 3 all right, 2 from 80%, 1 from half (passed), else 0. */
    private static int levelStars(int total, int right) {
        int rate = total == 0 ? 0 : right * 100 / total;
        return rate >= 100 ? 3 : rate >= 80 ? 2 : rate >= 50 ? 1 : 0;
    }

    /** The unit's level (EasyWordLadderInfo) with the user's stars. */
    private static JSONObject level(String userId, JSONObject unit) {
        String id = LEVEL + unit.getString("id") + "-1";
        JSONObject run = LEVEL_RUNS.get(userId + "/" + id);
        JSONObject level = new JSONObject();
        level.put("id", id);
        level.put("qiaoxueId", unit.getString("bookId"));
        level.put("unitId", unit.getString("id"));
        level.put("name", unit.getString("name") + " 第1关");
        level.put("shortName", "1");
        level.put("sort", 1);
        level.put("checkType", "ordinary");
        level.put("isShow", "1");
        level.put("starsNum", run == null ? 0 : run.getIntValue("stars"));
        level.put("lastLocation", run == null ? "" : "1020");
        return level;
    }

    /** The points that each user drew for the honour of a unit (unitpassreward): "userId/unitId" -> points. */
    private static final Map<String, Integer> UNIT_REWARDS = new ConcurrentHashMap<>();

    /**
     * The user's honour of a unit (EasyWordUnitPassLevelInfo) from the stars of its levels: "super" all of them with
     * three stars, "high" with two or more, "middle" all passed, "low" some, "none" none passed; the share of levels
     * with three stars, the users who passed them all, and a reward for the two top honours.
     */
    private static JSONObject passLevel(String userId, JSONObject unit) {
        java.util.List<JSONObject> levels = java.util.List.of(level(userId, unit));
        int passed = 0;
        int twoStars = 0;
        int allStars = 0;
        for (JSONObject level : levels) {
            int stars = level.getIntValue("starsNum");
            if (stars >= 1) passed++;
            if (stars >= 2) twoStars++;
            if (stars >= 3) allStars++;
        }
        int count = levels.size();
        String type = allStars == count ? "super" : twoStars == count ? "high" : passed == count ? "middle" : passed > 0 ? "low" : "none";
        java.util.Set<String> players = new java.util.HashSet<>();
        for (String run : LEVEL_RUNS.keySet()) players.add(run.substring(0, run.indexOf('/')));
        int people = 0;
        for (String player : players) {
            boolean all = true;
            for (JSONObject level : levels) {
                JSONObject run = LEVEL_RUNS.get(player + "/" + level.getString("id"));
                all &= run != null && run.getIntValue("stars") > 0;
            }
            if (all) people++;
        }
        boolean reward = "super".equals(type) || "high".equals(type);
        JSONObject honour = new JSONObject();
        honour.put("levelType", type);
        honour.put("levelRemark", Map.of("super", "闯关王者", "high", "闯关高手", "middle", "闯关达人", "low", "闯关选手", "none", "").get(type));
        honour.put("masterRate", (float) allStars / count);
        honour.put("peopleNum", people);
        honour.put("isShowReward", reward ? "1" : "0");
        honour.put("isGetReward", UNIT_REWARDS.containsKey(userId + "/" + unit.getString("id")) ? "1" : "0");
        return honour;
    }

    private static void cleverWords(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the home (queryqiaojiinfo, EasyWordHomeInfo): the user's levels passed, stars and words mastered, from the
        // runs kept; the book's totals from the route before
        Function<StubRequest, StubServer.Reply> home = routes.get("/word-api/api/yyb/v1/qiaoxue/phone/queryqiaojiinfo");
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryqiaojiinfo", request -> {
            StubServer.Reply reply = home.apply(request);
            String userId = server.userIdOf(request);
            if (!(reply.obj instanceof JSONObject) || userId == null) return reply;
            int passed = 0;
            int stars = 0;
            java.util.Set<String> mastered = new java.util.HashSet<>();
            for (Object unit : EnglishBookRoutes.bookUnits(request)) {
                JSONObject run = LEVEL_RUNS.get(userId + "/" + LEVEL + ((JSONObject) unit).getString("id") + "-1");
                if (run == null) continue;
                stars += run.getIntValue("stars");
                if (run.getIntValue("stars") > 0) passed++;
                for (Object detail : run.getJSONArray("detailList")) {
                    if ("success".equals(((JSONObject) detail).getString("status"))) mastered.add(((JSONObject) detail).getString("wordId"));
                }
            }
            JSONObject info = (JSONObject) reply.obj;
            info.put("userId", userId);
            info.put("passCheckpoint", passed);
            info.put("starsNum", stars);
            info.put("totalMaster", mastered.size());
            return reply;
        });
        // EWBreakthroughMapActivity -> queryunitmapbyid: the units of the asked book (EasyWordUnitMapInfo), the stars
        // the user won of their levels' stars
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryunitmapbyid", request -> {
            String userId = server.userIdOf(request);
            JSONArray map = new JSONArray();
            JSONArray units = EnglishBookRoutes.bookUnits(request);
            for (int i = 0; i < units.size(); i++) {
                JSONObject unit = units.getJSONObject(i);
                JSONObject level = level(userId, unit);
                JSONObject row = new JSONObject();
                row.put("unitId", unit.getString("id"));
                row.put("unitName", unit.getString("name"));
                row.put("shortName", "U" + (i + 1));
                row.put("qiaoxueId", unit.getString("bookId"));
                row.put("starsNum", 3);
                row.put("receivedNum", level.getIntValue("starsNum"));
                row.put("lastLocation", level.getString("lastLocation"));
                map.add(row);
            }
            return StubServer.Reply.ok(map);
        });
        // EWWordLadderActivity -> querycheckbyunitid (qiaoxueId: the book, unitId): the unit's levels with the user's
        // stars, its neighbours in the book
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/querycheckbyunitid", request -> {
            JSONObject unit = unit(request.param("unitId", ""));
            if (unit == null || !unit.getString("bookId").equals(request.param("qiaoxueId"))) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray units = EnglishBookRoutes.units(unit.getString("bookId"));
            int index = 0;
            while (!units.getJSONObject(index).getString("id").equals(unit.getString("id"))) index++;
            JSONObject ladder = new JSONObject();
            ladder.put("speedRate", 0);
            ladder.put("currentUnitId", unit.getString("id"));
            ladder.put("currentUnitName", unit.getString("name"));
            ladder.put("shortUnitName", "U" + (index + 1));
            ladder.put("currentUnitSort", index + 1);
            ladder.put("totalUnitNum", units.size());
            ladder.put("lastUnitId", index > 0 ? units.getJSONObject(index - 1).getString("id") : "");
            ladder.put("nextUnitId", index + 1 < units.size() ? units.getJSONObject(index + 1).getString("id") : "");
            ladder.put("qiaoxueCheckpointList", java.util.List.of(level(server.userIdOf(request), unit)));
            return StubServer.Reply.ok(ladder);
        });
        // ... unitpasslevelshow (unitId): the user's honour of the unit (EasyWordUnitPassLevelInfo) from the stars won
        // on its levels, and the points drawn for the two top honours (unitpassreward), offered until taken
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/unitpasslevelshow", request -> {
            JSONObject unit = unit(request.param("unitId", ""));
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            return unit == null ? StubServer.Reply.fail("1004", "没有这个单元") : StubServer.Reply.ok(passLevel(userId, unit));
        });
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/unitpassreward", request -> {
            JSONObject unit = unit(request.param("unitId", ""));
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject honour = unit == null ? null : passLevel(userId, unit);
            if (honour == null || !"1".equals(honour.getString("isShowReward"))) return StubServer.Reply.fail("1004", "没有可领的奖励");
            if ("1".equals(honour.getString("isGetReward"))) return StubServer.Reply.fail("1005", "已领奖");
            // a draw of 10~15 points for the king, 5~10 for the master, as the honour page tells
            int low = "super".equals(honour.getString("levelType")) ? 10 : 5;
            int points = low + java.util.concurrent.ThreadLocalRandom.current().nextInt(6);
            if (UNIT_REWARDS.putIfAbsent(userId + "/" + unit.getString("id"), points) != null) return StubServer.Reply.fail("1005", "已领奖");
            CommerceRoutes.earnReward(userId, "qiaoxue unit " + unit.getString("id"), points);
            return StubServer.Reply.ok(String.valueOf(points));
        });
        // EWLevelDetailsActivity -> querywordinfobycheck: the level's words (EasyWordWordInfo), studied and mastered
        // by the user's runs
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/querywordinfobycheck", request -> {
            JSONObject unit = levelUnit(request.param("checkpointId"));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONObject run = LEVEL_RUNS.get(server.userIdOf(request) + "/" + request.param("checkpointId"));
            java.util.Map<String, String> status = new java.util.HashMap<>();
            for (Object detail : run == null ? new JSONArray() : run.getJSONArray("detailList")) {
                status.put(((JSONObject) detail).getString("wordId"), ((JSONObject) detail).getString("status"));
            }
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject info = new JSONObject();
                info.put("id", word.getString("id"));
                info.put("name", word.getString("word"));
                info.put("translation", word.getString("mean"));
                info.put("isStudy", status.containsKey(word.getString("id")) ? "1" : "0");
                info.put("masterRate", "success".equals(status.get(word.getString("id"))) ? 1 : 0);
                info.put("expendList", java.util.List.of(new JSONObject().fluentPut("type", "dcyp").fluentPut("filePath", server.url() + word.getString("audio"))));
                words.add(info);
            }
            return StubServer.Reply.ok(new JSONObject().fluentPut("wordList", words));
        });
        // ... and selectquestionlistbycheck: a question on the meaning of each of them (QuestionItem with its wordId)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectquestionlistbycheck", request -> {
            JSONObject unit = levelUnit(request.param("checkpointId"));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            JSONArray questions = meaningQuestions(unit, true, request.param("checkpointId"));
            for (Object item : questions) {
                JSONObject question = (JSONObject) item;
                question.put("wordId", question.getString("resourcesId"));
                question.put("name", question.getString("resourcesName"));
            }
            return StubServer.Reply.ok(new JSONObject().fluentPut("wordQuestion", questions));
        });
        // WordQuestionActivity -> addmasterrecord: a level's run handed in, its stars from its answers; the best run of
        // the level kept for the user, its answers in StudyStore; answered with the points added (none here: points
        // are CommerceRoutes')
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/addmasterrecord", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String levelId = request.json.getString("checkpointId");
            JSONArray details = request.json.getJSONArray("detailList");
            if (levelUnit(levelId) == null || details == null) return StubServer.Reply.fail("1004", "没有这个关卡");
            int right = 0;
            for (Object item : details) {
                JSONObject detail = (JSONObject) item;
                boolean ok = "success".equals(detail.getString("status"));
                if (ok) right++;
                StudyStore.answered(userId, "english", "461", detail.getString("questionId"), detail.getString("answer"), ok);
            }
            JSONObject run = (JSONObject) request.json.clone();
            run.put("stars", levelStars(details.size(), right));
            run.put("right", right);
            LEVEL_RUNS.merge(userId + "/" + levelId, run, (old, now) -> now.getIntValue("stars") >= old.getIntValue("stars") ? now : old);
            LAST_LEVEL_RUNS.put(userId + "/" + levelId, run);
            return StubServer.Reply.ok("0");
        });
        // EWBreakthroughResultActivity -> selectcheckpointreport: the user's last run of the level
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectcheckpointreport", request -> {
            JSONObject unit = levelUnit(request.param("checkpointId"));
            JSONObject run = LAST_LEVEL_RUNS.get(server.userIdOf(request) + "/" + request.param("checkpointId"));
            if (unit == null || run == null) return StubServer.Reply.fail("1004", "没有闯关记录");
            JSONArray words = new JSONArray();
            JSONArray errors = new JSONArray();
            for (Object item : run.getJSONArray("detailList")) {
                JSONObject detail = (JSONObject) item;
                JSONObject word = null;
                for (Object w : unit.getJSONArray("words")) {
                    if (((JSONObject) w).getString("id").equals(detail.getString("wordId"))) word = (JSONObject) w;
                }
                if (word == null) continue;
                boolean ok = "success".equals(detail.getString("status"));
                JSONObject info = new JSONObject();
                info.put("wordId", word.getString("id"));
                info.put("name", word.getString("word"));
                info.put("wordMeans", word.getString("mean"));
                info.put("wordYipin", server.url() + word.getString("audio"));
                info.put("isMaster", ok ? "1" : "0");
                info.put("masterRate", ok ? 1 : 0);
                words.add(info);
                if (!ok) errors.add(info);
            }
            JSONObject report = new JSONObject();
            report.put("totalSpends", run.getIntValue("spendSeconds"));
            report.put("oneSpendMinute", run.getIntValue("spendSeconds"));
            report.put("twoSpendMinute", 0);
            report.put("starNum", run.getIntValue("stars"));
            report.put("successRate", words.isEmpty() ? 0 : (float) run.getIntValue("right") / words.size());
            report.put("wordList", words);
            report.put("errorList", errors);
            return StubServer.Reply.ok(report);
        });
    }

    // ---------------------------------------------------------------- clever words v2: words, reviews, rankings

    /** The words each user put in the word book (addwordbookinfo): userId -> word id -> the unit it was added from. */
    private static final Map<String, Map<String, String>> WORD_BOOK = new ConcurrentHashMap<>();
    /** The words each user studied on a level's word cards (addstudyrecord): userId -> word ids. */
    private static final Map<String, java.util.Set<String>> CARD_WORDS = new ConcurrentHashMap<>();
    /** Each user's last review of each word, by kind (insertuserwordrecord): "userId/type/wordId" -> the record as sent. */
    private static final Map<String, JSONObject> REVIEWS = new ConcurrentHashMap<>();
    /** The super king's avatar each user drew for a book (drawsuperkinghead): "userId/bookId" -> the head. */
    private static final Map<String, JSONObject> KING_HEADS = new ConcurrentHashMap<>();
    /** The books whose all-star points each user took (updateuserpoint): "userId/bookId". */
    private static final java.util.Set<String> KING_POINTS = ConcurrentHashMap.newKeySet();

    /** The themes that the clever words sort a book's words into (EWCategoryFragment, "theme"): id, name, its words. */
    static final String THEMES = """
            [
              {"themeId": "greeting", "themeName": "问候", "words": ["hello", "name", "nice"]},
              {"themeId": "colour", "themeName": "颜色", "words": ["red"]},
              {"themeId": "school", "themeName": "学校", "words": ["school", "teacher"]},
              {"themeId": "family", "themeName": "家庭", "words": ["father"]}
            ]
            """;

    /** The avatars that a super king draws from (ExerciseUserHeadBean): ShellRoutes' honour avatars, their pictures there. */
    static final String KING_AVATARS = """
            [
              {"id": "king-1", "headPortraitId": "king-1", "name": "单词王者", "userLevel": "super", "point": 0, "content": "全册全星闯关的王者"},
              {"id": "king-2", "headPortraitId": "king-2", "name": "闯关之星", "userLevel": "super", "point": 0, "content": "全册全星闯关的明星"}
            ]
            """;

    /**
     * A word as the clever words show it (EasyWordWordInfo): its meaning, phonetic and sound, whether it is in the
     * user's word book (isWordBook 0: in it, 1: not, as EWWordDetailsActivity reads it), studied (on its cards or in a
     * run of its level) and mastered (right in the best run of its level).
     */
    static JSONObject easyWordInfo(StubServer server, String userId, JSONObject word) {
        String unitId = word.getString("unitId") != null ? word.getString("unitId") : word(word.getString("id")).getString("unitId");
        JSONObject run = LEVEL_RUNS.get(userId + "/" + LEVEL + unitId + "-1");
        String status = null;
        for (Object detail : run == null ? new JSONArray() : run.getJSONArray("detailList")) {
            if (word.getString("id").equals(((JSONObject) detail).getString("wordId"))) status = ((JSONObject) detail).getString("status");
        }
        JSONObject info = new JSONObject();
        info.put("id", word.getString("id"));
        info.put("name", word.getString("word"));
        info.put("translation", word.getString("mean"));
        info.put("type", 1);
        info.put("appStatus", "1");
        info.put("isWordBook", WORD_BOOK.getOrDefault(userId, Map.of()).containsKey(word.getString("id")) ? 0 : 1);
        info.put("isStudy", status != null || CARD_WORDS.getOrDefault(userId, java.util.Set.of()).contains(word.getString("id")) ? "1" : "0");
        info.put("masterRate", "success".equals(status) ? 1 : 0);
        JSONArray expend = new JSONArray();
        expend.add(new JSONObject().fluentPut("id", word.getString("id") + "-dcyp").fluentPut("type", "dcyp").fluentPut("sort", 1)
                .fluentPut("filePath", server.url() + word.getString("audio")));
        if (PHONETICS.containsKey(word.getString("word"))) {
            expend.add(new JSONObject().fluentPut("id", word.getString("id") + "-yb").fluentPut("type", "yb").fluentPut("sort", 2)
                    .fluentPut("content", PHONETICS.get(word.getString("word"))));
        }
        info.put("expendList", expend);
        info.put("attrVoList", java.util.List.of(new JSONObject().fluentPut("id", word.getString("id") + "-attr")
                .fluentPut("meaningsList", java.util.List.of(new JSONObject().fluentPut("id", word.getString("id") + "-m").fluentPut("name", word.getString("mean"))))));
        return info;
    }

    /** The words of the asked book (version, grade, fascicule) in the theme, or of the unit. */
    private static java.util.List<JSONObject> categoryWords(StubRequest request, String type, String id) {
        java.util.List<JSONObject> words = new java.util.ArrayList<>();
        java.util.List<Object> themeWords = null;
        if ("theme".equals(type)) {
            for (Object theme : StubData.array(THEMES)) {
                if (((JSONObject) theme).getString("themeId").equals(id)) themeWords = ((JSONObject) theme).getJSONArray("words");
            }
            if (themeWords == null) return words;
        }
        for (Object item : EnglishBookRoutes.bookUnits(request)) {
            JSONObject unit = (JSONObject) item;
            if ("unit".equals(type) && !unit.getString("id").equals(id)) continue;
            for (Object word : unit.getJSONArray("words")) {
                if (themeWords == null || themeWords.contains(((JSONObject) word).getString("word"))) {
                    words.add(((JSONObject) word).fluentPut("unitId", unit.getString("id")));
                }
            }
        }
        return words;
    }

    /** The user's stars, words mastered and time of the best runs of the levels of these units. */
    private static JSONObject kingTotals(String userId, JSONArray units) {
        int stars = 0;
        int master = 0;
        int seconds = 0;
        int passed = 0;
        int right = 0;
        int answered = 0;
        for (Object unit : units) {
            JSONObject run = LEVEL_RUNS.get(userId + "/" + LEVEL + ((JSONObject) unit).getString("id") + "-1");
            if (run == null) continue;
            stars += run.getIntValue("stars");
            if (run.getIntValue("stars") > 0) passed++;
            seconds += run.getIntValue("spendSeconds");
            right += run.getIntValue("right");
            answered += run.getJSONArray("detailList").size();
            for (Object detail : run.getJSONArray("detailList")) {
                if ("success".equals(((JSONObject) detail).getString("status"))) master++;
            }
        }
        return new JSONObject().fluentPut("stars", stars).fluentPut("master", master).fluentPut("seconds", seconds)
                .fluentPut("passed", passed).fluentPut("rate", answered == 0 ? 0f : (float) right / answered);
    }

    /**
     * The ranking of the book's players (those with a run of one of its levels; of the class: those whose runs were
     * handed in from it), by their stars, then their words mastered (EasyWordRankingInfo).
     */
    private static java.util.List<JSONObject> ranking(StubServer server, JSONArray units, String clazzId) {
        java.util.Set<String> players = new java.util.LinkedHashSet<>();
        for (Map.Entry<String, JSONObject> run : LEVEL_RUNS.entrySet()) {
            String levelId = run.getKey().substring(run.getKey().indexOf('/') + 1);
            JSONObject unit = levelUnit(levelId);
            if (unit == null || !units.contains(unit)) continue;
            if (clazzId != null && !clazzId.isEmpty() && !clazzId.equals(run.getValue().getString("clazzId"))) continue;
            players.add(run.getKey().substring(0, run.getKey().indexOf('/')));
        }
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (String player : players) {
            JSONObject totals = kingTotals(player, units);
            JSONObject user = server.user(player);
            JSONObject row = new JSONObject();
            row.put("userId", player);
            row.put("userName", user == null ? "" : ClazzStore.userName(user));
            row.put("photo", user == null ? "" : user.getString("photo"));
            row.put("totalStars", totals.getIntValue("stars"));
            row.put("totalMaster", totals.getIntValue("master"));
            row.put("svgSeconds", totals.getIntValue("passed") == 0 ? 0 : totals.getIntValue("seconds") / Math.max(1, totals.getIntValue("passed")));
            row.put("svgRate", totals.getFloatValue("rate"));
            row.put("praise", 0);
            row.put("isPraise", "0");
            rows.add(row);
        }
        rows.sort(java.util.Comparator.comparingInt((JSONObject row) -> row.getIntValue("totalStars"))
                .thenComparingInt(row -> row.getIntValue("totalMaster")).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }

    /** The book (StubData.BOOKS) of the asked version, grade and fascicule, or of the id. */
    private static String easyWordBookId(StubRequest request) {
        JSONArray units = EnglishBookRoutes.bookUnits(request);
        return units.isEmpty() ? request.param("qiaoxueId", "") : units.getJSONObject(0).getString("bookId");
    }

    private static void cleverWordsMore(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // EWWordDetailsActivity -> selectwordinfobyid (unitId, wordId) and, without a unit, ptquerywordbyids (ids)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectwordinfobyid", request -> {
            JSONObject word = word(request.param("wordId", ""));
            if (word == null) return StubServer.Reply.fail("1004", "没有这个单词");
            return StubServer.Reply.ok(java.util.List.of(easyWordInfo(server, server.userIdOf(request), word)));
        });
        routes.put("/api/textbook/v50/unitword/ptquerywordbyids", request -> {
            JSONArray infos = new JSONArray();
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject word = word(String.valueOf(id));
                if (word != null) infos.add(easyWordInfo(server, server.userIdOf(request), word));
            }
            return StubServer.Reply.ok(infos);
        });
        // a word card studied (addstudyrecord: qiaoxueUserWordList): the word counts as studied for the user
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/addstudyrecord", request -> {
            String userId = server.userIdOf(request);
            JSONArray words = request.json == null ? null : request.json.getJSONArray("qiaoxueUserWordList");
            if (userId == null || words == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            for (Object item : words) {
                if (word(((JSONObject) item).getString("wordId")) == null) return StubServer.Reply.fail("1004", "没有这个单词");
                if ("1".equals(((JSONObject) item).getString("isStudy"))) {
                    CARD_WORDS.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(((JSONObject) item).getString("wordId"));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // a word put in (delFlag "0") or taken out of (delFlag "1") the user's word book (生词本)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/addwordbookinfo", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject word = word(request.param("wordId", ""));
            if (word == null) return StubServer.Reply.fail("1004", "没有这个单词");
            Map<String, String> book = WORD_BOOK.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            if ("1".equals(request.param("delFlag"))) book.remove(word.getString("id"));
            else book.put(word.getString("id"), request.param("unitId", word.getString("unitId")));
            return StubServer.Reply.ok(true);
        });
        // EWGasStationActivity -> querycheckcheerupbyid (unitId): the words of the unit's level, studied and mastered
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/querycheckcheerupbyid", request -> {
            JSONObject unit = unit(request.param("unitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray infos = new JSONArray();
            for (Object word : unit.getJSONArray("words")) {
                infos.add(easyWordInfo(server, server.userIdOf(request), ((JSONObject) word).fluentPut("unitId", unit.getString("id"))));
            }
            return StubServer.Reply.ok(infos);
        });
        // EWCategoryFragment -> selectthemeorunit (type "theme" or "unit"): the book's themes or units that have words,
        // the first free; the msg the count of the book's words
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectthemeorunit", request -> {
            String type = request.param("type", "unit");
            JSONArray categories = new JSONArray();
            JSONArray units = EnglishBookRoutes.bookUnits(request);
            int total = 0;
            for (Object unit : units) total += ((JSONObject) unit).getJSONArray("words").size();
            JSONArray sources = "theme".equals(type) ? StubData.array(THEMES) : units;
            for (Object item : sources) {
                JSONObject source = (JSONObject) item;
                String id = "theme".equals(type) ? source.getString("themeId") : source.getString("id");
                if (categoryWords(request, type, id).isEmpty()) continue;
                JSONObject category = new JSONObject();
                category.put("id", id);
                category.put("name", "theme".equals(type) ? source.getString("themeName") : source.getString("name"));
                category.put("imageUrl", server.url() + "stubres/" + id + ".png");
                category.put("qiaoxueId", easyWordBookId(request));
                category.put("free", categories.isEmpty());
                categories.add(category);
            }
            return new StubServer.Reply(true, "200", String.valueOf(total), categories);
        });
        // ... selectthemeorunitbyid (type, themeId or unitId): the category's words
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectthemeorunitbyid", request -> {
            String type = request.param("type", "unit");
            String id = "theme".equals(type) ? request.param("themeId", "") : request.param("unitId", "");
            JSONArray infos = new JSONArray();
            for (JSONObject word : categoryWords(request, type, id)) {
                infos.add(easyWordInfo(server, server.userIdOf(request), word).fluentPut("categoryId", id));
            }
            return StubServer.Reply.ok(infos);
        });
        // EWCategoryActivity / EnSyncStudyEasyWordListActivity -> selectquestionlistbyword (type, wordIds): a question
        // on each chosen word: "tinyinxuanze" choose its meaning, "tinyingendu" read it, "dancitingxie" write it
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectquestionlistbyword", request -> {
            String type = request.param("type", "");
            JSONArray words = new JSONArray();
            for (String id : request.param("wordIds", "").split(",")) {
                JSONObject word = word(id.trim());
                if (word != null) words.add(word);
            }
            if (words.isEmpty()) return StubServer.Reply.fail("1004", "没有选中的单词");
            String prefix = "ewr-" + type;
            JSONArray questions = new JSONArray();
            if ("tinyinxuanze".equals(type)) {
                JSONObject chosen = new JSONObject().fluentPut("bookId", unit(words.getJSONObject(0).getString("unitId")).getString("bookId")).fluentPut("words", words);
                questions = meaningQuestions(chosen, true, prefix);
            } else {
                for (Object item : words) {
                    JSONObject word = (JSONObject) item;
                    JSONObject question = new JSONObject();
                    question.put("id", prefix + "-" + word.getString("id"));
                    question.put("subject", "english");
                    if ("tinyingendu".equals(type)) {
                        question.put("questionType", "question_type_spoken_test");
                        question.put("questionChildType", "word");
                        question.put("title", "Read the word aloud.");
                        JSONObject line = new JSONObject().fluentPut("content", word.getString("word")).fluentPut("translation", word.getString("mean"))
                                .fluentPut("contentAudio", server.url() + word.getString("audio")).fluentPut("soundText", word.getString("word"));
                        question.put("questionOptionList", java.util.List.of(new JSONObject().fluentPut("id", prefix + "-" + word.getString("id") + "-0")
                                .fluentPut("index", 0).fluentPut("content", line.toJSONString())));
                    } else if ("dancitingxie".equals(type)) {
                        question.put("title", word.getString("mean"));
                        question.put("audioFile", server.url() + word.getString("audio"));
                    } else {
                        return StubServer.Reply.fail("1004", "没有这种复习: " + type);
                    }
                    questions.add(question);
                }
                StudyStore.served(questions);
            }
            for (int i = 0; i < questions.size(); i++) {
                questions.getJSONObject(i).put("wordId", words.getJSONObject(i).getString("id"));
                questions.getJSONObject(i).put("name", words.getJSONObject(i).getString("word"));
            }
            return StubServer.Reply.ok(questions);
        });
        // a review handed in (insertuserwordrecord: type listen, read or white; detailList): each word's answer kept as
        // the user's last review of the word of that kind, its answers in StudyStore
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/insertuserwordrecord", request -> {
            String userId = server.userIdOf(request);
            JSONArray details = request.json == null ? null : request.json.getJSONArray("detailList");
            if (userId == null || details == null || request.param("type", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            for (Object item : details) {
                JSONObject detail = (JSONObject) item;
                if (word(detail.getString("wordId")) == null) return StubServer.Reply.fail("1004", "没有这个单词");
                REVIEWS.put(userId + "/" + request.param("type") + "/" + detail.getString("wordId"), (JSONObject) detail.clone());
                StudyStore.answered(userId, "english", "461", detail.getString("questionId"), detail.getString("answer"), "success".equals(detail.getString("status")));
            }
            return StubServer.Reply.ok(true);
        });
        // the review's report (EWCategoryListen/Read/WhiteReportActivity -> selectreviewreportbyword: type, wordIds): the
        // user's last review of each word of that kind, and the time they took
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectreviewreportbyword", request -> {
            String userId = server.userIdOf(request);
            JSONArray words = new JSONArray();
            int seconds = 0;
            for (String id : request.param("wordIds", "").split(",")) {
                JSONObject review = REVIEWS.get(userId + "/" + request.param("type", "") + "/" + id.trim());
                JSONObject word = word(id.trim());
                if (review == null || word == null) continue;
                seconds += review.getIntValue("spendSeconds");
                JSONObject row = new JSONObject();
                row.put("id", userId + "-" + id.trim());
                row.put("userId", userId);
                row.put("wordId", word.getString("id"));
                row.put("questionId", review.getString("questionId"));
                row.put("name", word.getString("word"));
                row.put("wordMeans", word.getString("mean"));
                row.put("type", request.param("type"));
                row.put("status", review.getString("status"));
                row.put("spendSeconds", review.getIntValue("spendSeconds"));
                row.put("voiceUrl", review.getString("voiceUrl"));
                row.put("starsNum", "success".equals(review.getString("status")) ? 3 : 0);
                words.add(row);
            }
            if (words.isEmpty()) return StubServer.Reply.fail("1004", "没有复习记录");
            return StubServer.Reply.ok(new JSONObject().fluentPut("timeSeconds", seconds).fluentPut("wordList", words));
        });
        // EWRankingFragment -> selectqiaoxueranking (the book; clazzId for the class's): the ranking and the user's place
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/selectqiaoxueranking", request -> {
            String userId = server.userIdOf(request);
            java.util.List<JSONObject> rows = ranking(server, EnglishBookRoutes.bookUnits(request), request.param("clazzId"));
            JSONObject mine = null;
            for (JSONObject row : rows) if (row.getString("userId").equals(userId)) mine = row;
            JSONObject answer = new JSONObject();
            answer.put("rankingList", rows);
            answer.put("qiaoxueRanking", mine);
            answer.put("rankDrop", "0");
            return StubServer.Reply.ok(answer);
        });
        // EasyWordRankingShareDialog -> rankingshare (qiaoxueId: the book, userId): the user's place among all players
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/rankingshare", request -> {
            String userId = request.param("userId", "");
            JSONArray units = EnglishBookRoutes.units(request.param("qiaoxueId", ""));
            java.util.List<JSONObject> rows = ranking(server, units, null);
            JSONObject mine = null;
            for (JSONObject row : rows) if (row.getString("userId").equals(userId)) mine = row;
            if (mine == null) return StubServer.Reply.fail("1004", "还没有闯关记录");
            int words = 0;
            for (Object unit : units) words += ((JSONObject) unit).getJSONArray("words").size();
            JSONObject share = (JSONObject) mine.clone();
            share.put("qiaoxueId", request.param("qiaoxueId"));
            share.put("qiaoxueTotalWords", words);
            share.put("qiaoxueTotalStars", units.size() * 3);
            share.put("beatRate", rows.size() <= 1 ? 1f : (float) (rows.size() - mine.getIntValue("ranking")) / (rows.size() - 1));
            return StubServer.Reply.ok(share);
        });
        // EasyWordBreakthroughShareDialog -> checkpointshare (checkpointId): the user's last run of the level, and the
        // totals of the book
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/checkpointshare", request -> {
            String userId = request.param("userId", "");
            JSONObject unit = levelUnit(request.param("checkpointId"));
            JSONObject run = LAST_LEVEL_RUNS.get(userId + "/" + request.param("checkpointId"));
            if (unit == null || run == null) return StubServer.Reply.fail("1004", "没有闯关记录");
            JSONObject totals = kingTotals(userId, EnglishBookRoutes.units(unit.getString("bookId")));
            int master = 0;
            for (Object detail : run.getJSONArray("detailList")) if ("success".equals(((JSONObject) detail).getString("status"))) master++;
            JSONObject share = new JSONObject();
            share.put("id", userId + "-" + request.param("checkpointId"));
            share.put("userId", userId);
            share.put("qiaoxueId", unit.getString("bookId"));
            share.put("unitId", unit.getString("id"));
            share.put("checkpointId", request.param("checkpointId"));
            share.put("starsNum", run.getIntValue("stars"));
            share.put("masterCount", master);
            share.put("successRate", run.getJSONArray("detailList").isEmpty() ? 0f : (float) run.getIntValue("right") / run.getJSONArray("detailList").size());
            share.put("spendSeconds", run.getIntValue("spendSeconds"));
            share.put("totalMasterNum", totals.getIntValue("master"));
            share.put("totalStarsNum", totals.getIntValue("stars"));
            return StubServer.Reply.ok(share);
        });
        // EasyWordUnitShareDialog -> passunitshare (unitId): the user's stars, words mastered and time of the unit
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/passunitshare", request -> {
            String userId = request.param("userId", "");
            JSONObject unit = unit(request.param("unitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray units = new JSONArray();
            units.add(unit);
            JSONObject totals = kingTotals(userId, units);
            JSONObject share = new JSONObject();
            share.put("userId", userId);
            share.put("unitId", unit.getString("id"));
            share.put("masterRate", passLevel(userId, unit).getFloatValue("masterRate"));
            share.put("masterWord", totals.getIntValue("master"));
            share.put("receivedNum", totals.getIntValue("stars"));
            share.put("svgSpends", totals.getIntValue("seconds"));
            return StubServer.Reply.ok(share);
        });
        // the book's all-star reward (EWBreakthroughMapActivity -> superkingreward): "10004" when every level of the book
        // has three stars, the points taken ("10007"), the avatar drawn and worn
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/superkingreward", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String bookId = easyWordBookId(request);
            JSONObject head = KING_HEADS.get(userId + "/" + bookId);
            JSONObject user = server.user(userId);
            JSONObject reward = new JSONObject();
            reward.put("passCode", superKing(userId, EnglishBookRoutes.bookUnits(request)) ? "10004" : "10005");
            reward.put("pointCode", KING_POINTS.contains(userId + "/" + bookId) ? "10007" : "10006");
            reward.put("isDrawHead", head != null ? "1" : "0");
            reward.put("isExchange", head != null && user != null && head.getString("image").equals(user.getString("photo")) ? "1" : "0");
            reward.put("qiaoxueHeadInfo", head);
            return StubServer.Reply.ok(reward);
        });
        // ... its 100 points (updateuserpoint, type superKing: qiaoxueId the book), once, for a super king only
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/updateuserpoint", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String bookId = request.param("qiaoxueId", "");
            if (!"superKing".equals(request.param("type")) || !superKing(userId, EnglishBookRoutes.units(bookId))) {
                return StubServer.Reply.fail("1004", "未达到全星奖励条件");
            }
            if (!KING_POINTS.add(userId + "/" + bookId)) return StubServer.Reply.fail("1005", "已领取");
            CommerceRoutes.earnReward(userId, "qiaoxue king " + bookId, 100);
            return StubServer.Reply.ok(true);
        });
        // ... its avatar (drawsuperkinghead): one of the king's avatars drawn once for the book, the same one after
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/drawsuperkinghead", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (!superKing(userId, EnglishBookRoutes.bookUnits(request))) return StubServer.Reply.fail("1004", "未达到全星奖励条件");
            JSONArray avatars = StubData.array(KING_AVATARS);
            return StubServer.Reply.ok(KING_HEADS.computeIfAbsent(userId + "/" + easyWordBookId(request), k -> {
                JSONObject avatar = avatars.getJSONObject(java.util.concurrent.ThreadLocalRandom.current().nextInt(avatars.size()));
                ShellRoutes.giveHead(userId, avatar.getString("id")); // the user's avatar, worn by usehead
                return avatar.fluentPut("image", ShellRoutes.head(avatar.getString("id")).getString("image")).fluentPut("status", 1);
            }));
        });
        // EasyWordSuperKingShareDialog -> superkingshare (qiaoxueId: the book, userId): the user's totals of the book
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/superkingshare", request -> {
            String userId = request.param("userId", "");
            JSONArray units = EnglishBookRoutes.units(request.param("qiaoxueId", ""));
            if (units.isEmpty()) return StubServer.Reply.fail("1004", "没有这本书");
            JSONObject totals = kingTotals(userId, units);
            int studied = 0;
            for (Object unit : units) {
                for (Object word : ((JSONObject) unit).getJSONArray("words")) {
                    if ("1".equals(easyWordInfo(server, userId, ((JSONObject) word).fluentPut("unitId", ((JSONObject) unit).getString("id"))).getString("isStudy"))) studied++;
                }
            }
            int place = 0;
            for (JSONObject row : ranking(server, units, null)) if (row.getString("userId").equals(userId)) place = row.getIntValue("ranking");
            JSONObject share = new JSONObject();
            share.put("id", userId + "-" + request.param("qiaoxueId"));
            share.put("userId", userId);
            share.put("qiaoxueId", request.param("qiaoxueId"));
            share.put("checkpointNum", totals.getIntValue("passed"));
            share.put("starsNum", totals.getIntValue("stars"));
            share.put("totalMaster", totals.getIntValue("master"));
            share.put("totalStudy", studied);
            share.put("ranking", place);
            share.put("tatolSeconds", totals.getIntValue("seconds"));
            share.put("svgSeconds", totals.getIntValue("passed") == 0 ? 0 : totals.getIntValue("seconds") / totals.getIntValue("passed"));
            return StubServer.Reply.ok(share);
        });
    }

    /** Whether every level of these units has three stars in the user's best runs (闯关王者 of the whole book). */
    private static boolean superKing(String userId, JSONArray units) {
        if (units.isEmpty()) return false;
        for (Object unit : units) {
            JSONObject run = LEVEL_RUNS.get(userId + "/" + LEVEL + ((JSONObject) unit).getString("id") + "-1");
            if (run == null || run.getIntValue("stars") < 3) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- English unit sync study

    /** The unit's share done of a sync-study module, 0-100, from what the user completed (PROGRESS). */
    private static int moduleDegree(String userId, JSONObject unit, String moduleId) {
        if ("111".equals(moduleId)) { // knowledge pass: the unit's passes passed through
            java.util.Set<String> done = PROGRESS.getOrDefault(userId + "/zhishiguoguan/" + unit.getString("id"), java.util.Set.of());
            JSONArray passes = passes(unit);
            int passed = 0;
            for (Object pass : passes) if (done.contains(((JSONObject) pass).getString("id"))) passed++;
            return passed * 100 / passes.size();
        }
        // word dictation: the unit's dictation finished (its completion save)
        return PROGRESS.containsKey(userId + "/danci/" + unit.getString("id")) ? 100 : 0;
    }

    /** The modules of a unit's sync study (EnSyncStudyModuleInfo): 23 dictating its words, 111 its knowledge pass. */
    private static final String[][] SYNC_MODULES = {{"23", "单词听写"}, {"111", "知识过关"}};

    private static void syncStudy(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // EnSyncStudyMainActivity -> queryintgunitlist: the book's units (EnSyncStudyUnitInfo)
        routes.put("/textbook-api/api/textbook/v50/english/unit/intg/queryintgunitlist", request -> {
            JSONArray units = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                units.add(new JSONObject().fluentPut("id", ((JSONObject) item).getString("id")).fluentPut("name", ((JSONObject) item).getString("name")));
            }
            return units.isEmpty() ? StubServer.Reply.fail("1004", "没有这本书的单元") : StubServer.Reply.ok(units);
        });
        // ... getunitintginfo (bookId, id: the unit): its study targets (its words and sentences), its modules, the free
        // units of the book (the first)
        routes.put("/api/textbook/v50/english/unit/intg820/getunitintginfo", request -> {
            JSONObject unit = unit(request.param("id", ""));
            if (unit == null || !unit.getString("bookId").equals(request.param("bookId"))) return StubServer.Reply.fail("1004", "没有这个单元");
            java.util.List<String> words = new java.util.ArrayList<>();
            for (Object word : unit.getJSONArray("words")) words.add(((JSONObject) word).getString("word"));
            java.util.List<String> sentences = new java.util.ArrayList<>();
            for (Object sentence : unit.getJSONArray("sentences")) sentences.add(((JSONObject) sentence).getString("text"));
            JSONArray targets = new JSONArray();
            targets.add(new JSONObject().fluentPut("target", "会听、说、认读单词：" + String.join(", ", words)).fluentPut("sort", 1));
            targets.add(new JSONObject().fluentPut("target", "会说句子：" + String.join(" ", sentences)).fluentPut("sort", 2));
            JSONArray modules = new JSONArray();
            for (String[] module : SYNC_MODULES) {
                modules.add(new JSONObject().fluentPut("id", unit.getString("id") + "-" + module[0]).fluentPut("moduleId", module[0])
                        .fluentPut("name", module[1]).fluentPut("bookId", unit.getString("bookId"))
                        .fluentPut("bookUnitId", unit.getString("id")).fluentPut("bookUnitName", unit.getString("name")));
            }
            JSONObject home = new JSONObject();
            home.put("id", unit.getString("id"));
            home.put("freeCount", "1");
            home.put("studyTargets", targets);
            home.put("intgModules", modules);
            home.put("specialModules", new JSONArray());
            return StubServer.Reply.ok(home);
        });
        // ... getusermoduleprog (userId, detailsId: the unit): each module's share done, the unit's the mean of them
        routes.put("/api/textbook/v50/english/unit/intg820/getusermoduleprog", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("detailsId", ""));
            if (userId == null || unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray modules = new JSONArray();
            int total = 0;
            for (String[] module : SYNC_MODULES) {
                int degree = moduleDegree(userId, unit, module[0]);
                total += degree;
                modules.add(new JSONObject().fluentPut("moduleId", module[0]).fluentPut("name", module[1]).fluentPut("compDegree", String.valueOf(degree)));
            }
            JSONObject progress = new JSONObject();
            progress.put("compDegree", total / SYNC_MODULES.length);
            progress.put("awardStatus", SYNC_AWARDS.contains(userId + "/" + unit.getString("id")) ? "1" : "0");
            progress.put("remark", SYNC_AWARD + "@单元学完");
            progress.put("userModuleList", modules);
            return StubServer.Reply.ok(progress);
        });
    }

    /** The day each user's unit sync study was first seen done, "userId/unitId". */
    private static final Map<String, java.time.LocalDate> UNITS_DONE = new ConcurrentHashMap<>();

    /** The day the user's unit was first seen done (today, the first time). */
    static java.time.LocalDate unitDoneDate(String userId, String unitId) {
        return UNITS_DONE.computeIfAbsent(userId + "/" + unitId, k -> java.time.LocalDate.now());
    }

    /** The share of the unit's modules in the old sync study that the user did (their mean), 0 for no such unit. */
    static int unitDegree(String userId, String unitId) {
        JSONObject unit = unit(unitId);
        if (unit == null) return 0;
        int total = 0;
        for (String[] module : OLD_SYNC_MODULES) total += oldModuleDegree(userId, unit, module);
        return total / OLD_SYNC_MODULES.length;
    }

    /** The share of a module of the old sync study that the user did: the letters' videos watched through, or the module's. */
    private static int oldModuleDegree(String userId, JSONObject unit, String[] module) {
        if (!module[0].isEmpty()) return moduleDegree(userId, unit, module[0]);
        // the letters' videos watched through (VideoPlayActivity's completion saves)
        java.util.Set<String> watched = new java.util.HashSet<>();
        for (Map<String, java.util.Set<String>> store : java.util.List.of(PROGRESS, EnglishBookRoutes.COMPLETED)) {
            java.util.Set<String> kept = store.getOrDefault(userId + "/" + module[1] + "/zm-" + unit.getString("id"), java.util.Set.of());
            synchronized (kept) {
                watched.addAll(kept);
            }
        }
        return Math.min(100, watched.size() * 100 / (LETTERS.length * LETTERS[0].length));
    }

    /**
     * The unit sync study's completion saves (EnSyncStudyPresenter on the study events of the modules it opened): the
     * kind of study of each, kept in PROGRESS by unit (paramId) and what was done (subId), with what the save tells of
     * it (SYNC_DETAILS: watchDegree, watchPlayProg, speakNum...).
     */
    private static final String[][] SYNC_SAVES = {
            {"/api/studyrecord/v50/820/bookunit/saveuserkbddcompletionprog", "kebendiandu"},
            {"/api/studyrecord/v50/820/bookunit/saveuserqjdccompletionprog", "qiaojidanci"},
            {"/api/studyrecord/v50/820/bookunit/saveuserunitexampapercompletionprog", "danyuanzhijian"},
            {"/api/studyrecord/v50/820/bookunit/saveuserkwpycompletionprog", "kewenpeiyin"},
            {"/api/studyrecord/v50/820/bookunit/saveuserhbydcompletionprog", "huibenyuedu"},
            {"/api/studyrecord/v50/820/bookunit/saveuserkyxlcompletionprog", "kouyuxunlian"},
            {"/api/studyrecord/v50/820/bookunit/saveuserjtkwcompletionprog", "jingtingkewen"},
            {"/studyrecord-api/api/v760/bookunit/saveuserkyxlcompletionprog", "kouyuxunlian"}};
    /** What the sync study's saves told of each thing done: "userId/single/paramId/subId" -> its status. */
    private static final Map<String, JSONObject> SYNC_DETAILS = new ConcurrentHashMap<>();
    /** The units whose completion points each user took (receivepoint): "userId/unitId". */
    private static final java.util.Set<String> SYNC_AWARDS = ConcurrentHashMap.newKeySet();
    /** The points of a unit done (its remark's first part; the screen shows ten times it). */
    private static final int SYNC_AWARD = 5;

    /** A thing of the unit (paramId) done (subId) in this kind of study, with what the save told of it. */
    private static StubServer.Reply syncSaved(StubServer server, StubRequest request, String single, boolean done) {
        String userId = server.userIdOf(request);
        String paramId = request.param("paramId", "");
        String subId = request.param("subId", "");
        if (userId == null || paramId.isEmpty() || subId.isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
        if (done) {
            PROGRESS.computeIfAbsent(userId + "/" + single + "/" + paramId, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(subId);
        }
        JSONObject detail = SYNC_DETAILS.computeIfAbsent(userId + "/" + single + "/" + paramId + "/" + subId, k -> new JSONObject().fluentPut("id", subId));
        synchronized (detail) {
            for (String key : new String[]{"watchDegree", "watchPlayProg", "speakNum", "remark", "studyTime"}) {
                if (request.param(key) != null) detail.put(key, request.param(key));
            }
            detail.put("compDegree", done ? 100 : detail.getIntValue("watchDegree"));
        }
        return StubServer.Reply.ok(true);
    }

    private static void syncStudyMore(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        for (String[] save : SYNC_SAVES) routes.put(save[0], request -> syncSaved(server, request, save[1], true));
        // a text's video watched (saveuserwatchvideodata: watchDegree, watchPlayProg) and a picture book read aloud
        // (savehbyddata: speakNum): what was done so far, not yet the thing done
        routes.put("/api/studyrecord/v50/820/bookunit/saveuserwatchvideodata", request -> syncSaved(server, request, "kewenpeiyin", false));
        routes.put("/api/studyrecord/v50/820/bookunit/savehbyddata", request -> syncSaved(server, request, "huibenyuedu", false));
        // EnSyncStudyAnimationDubbingActivity -> queryunitintgusercompletionprog (paramId the unit, single the kind): the
        // things of the unit done or begun, each with its degree and how far its video was watched
        routes.put("/studyrecord-api/api/studyrecord/v50/820/bookunit/queryunitintgusercompletionprog", request -> {
            String key = server.userIdOf(request) + "/" + request.param("single", "") + "/" + request.param("paramId", "");
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            java.util.Set<String> done = PROGRESS.getOrDefault(key, java.util.Set.of());
            synchronized (done) {
                ids.addAll(done);
            }
            for (String detail : SYNC_DETAILS.keySet()) if (detail.startsWith(key + "/")) ids.add(detail.substring(key.length() + 1));
            JSONArray rows = new JSONArray();
            for (String id : ids) {
                JSONObject detail = SYNC_DETAILS.getOrDefault(key + "/" + id, new JSONObject().fluentPut("id", id).fluentPut("compDegree", 100));
                synchronized (detail) {
                    rows.add(new JSONObject().fluentPut("id", id).fluentPut("compDegree", done.contains(id) ? 100 : detail.getIntValue("compDegree"))
                            .fluentPut("watchDegree", detail.getIntValue("watchDegree")).fluentPut("watchPlayProg", detail.getIntValue("watchPlayProg")));
                }
            }
            return StubServer.Reply.ok(rows);
        });
        // the unit's points once all its modules are done (EnSyncStudyEnSyncFragment -> receivepoint: detailsId the
        // unit): "1" given, "0" not done yet or taken
        routes.put("/studyrecord-api/api/studyrecord/v50/820/bookunit/receivepoint", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("detailsId", ""));
            if (userId == null || unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            int total = 0;
            for (String[] module : SYNC_MODULES) total += moduleDegree(userId, unit, module[0]);
            if (total < 100 * SYNC_MODULES.length || !SYNC_AWARDS.add(userId + "/" + unit.getString("id"))) return StubServer.Reply.ok("0");
            CommerceRoutes.earnReward(userId, "sync study " + unit.getString("id"), SYNC_AWARD * 10);
            return StubServer.Reply.ok("1");
        });
        // EnSyncStudyEnSyncFragment's assistant teacher (findusherdata, id: the position "unitintg"): the position's ad
        // that the user's membership may see (SyYrbxqAdInfo), or none
        routes.put("/advertise-api/api/news/v50/advertise/findusherdata", request -> {
            JSONObject user = server.currentUser(request);
            String level = user == null || user.getString("memberCode") == null || user.getString("memberCode").isEmpty() ? "none" : user.getString("memberCode");
            for (Object item : StubData.array(StubData.ADS)) {
                JSONObject ad = (JSONObject) item;
                String levels = ad.getString("userLevels");
                if (request.param("id", "").equals(ad.getString("positionId")) && (levels == null || java.util.Arrays.asList(levels.split(",")).contains(level))) {
                    return StubServer.Reply.ok(ad);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // EnSyncStudyMainActivity's share (sharecolumn, subject): the column's name, video and words
        routes.put("/api/textbook/v50/english/unit/intg/sharecolumn", request -> {
            if (!"english".equals(request.param("subject"))) return StubServer.Reply.fail("1004", "没有这个专栏");
            JSONObject share = new JSONObject();
            share.put("name", "单元同步学");
            share.put("videoUrl", server.url() + "media/unit1.mp4");
            share.put("content", "每个单元的单词、课文和知识过关，一步一步学完一个单元");
            return StubServer.Reply.ok(share);
        });
        // EnSyncStudyUnitMapActivity -> getunitmapdetail (detailsId: the unit): its key words and what it teaches
        routes.put("/api/textbook/v50/english/unit/intg820/getunitmapdetail", request -> {
            JSONObject unit = unit(request.param("detailsId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray words = new JSONArray();
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Object item : unit.getJSONArray("words")) {
                words.add(new JSONObject().fluentPut("name", ((JSONObject) item).getString("word")).fluentPut("releaseState", "1"));
                names.add(((JSONObject) item).getString("word"));
            }
            java.util.List<String> sentences = new java.util.ArrayList<>();
            for (Object item : unit.getJSONArray("sentences")) sentences.add(((JSONObject) item).getString("text"));
            JSONObject map = new JSONObject();
            map.put("wordVOS", words);
            map.put("studyHarvest", "学会" + names.size() + "个单词（" + String.join(", ", names) + "）和句子：" + String.join(" ", sentences));
            map.put("bookReadName", "");
            map.put("knowledgeList", "");
            return StubServer.Reply.ok(map);
        });
        oldSyncStudy(server, routes);
    }

    /** The modules of a unit in the old sync study (UnitSyncStudyMainActivity): letters (no moduleId), 23 and 111. */
    private static final String[][] OLD_SYNC_MODULES = {{"", "zimurumen", "字母入门"}, {"23", "danci", "单词听写"}, {"111", "zhishiguoguan", "知识过关"}};

    /** The letters' videos of the unit's letters course ("zm-" + unit id): a course of a few letters each. */
    private static final String[][] LETTERS = {{"Aa Bb", "Cc Dd"}, {"Ee Ff", "Gg Hh"}};

    /**
     * The old unit sync study (EnSyncStudyMainActivity's "back to the old version": UnitSyncStudyMainActivity): the
     * unit's targets and modules (getunitintginfo), what the user did of each (querypersonalcomplete), the letters
     * course's videos (LetterStartListActivity -> getcourselist).
     */
    private static void oldSyncStudy(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/textbook-api/api/textbook/v50/english/unit/intg/getunitintginfo", request -> {
            JSONObject unit = unit(request.param("id", ""));
            if (unit == null || !unit.getString("bookId").equals(request.param("bookId"))) return StubServer.Reply.fail("1004", "没有这个单元");
            boolean free = EnglishBookRoutes.units(unit.getString("bookId")).getJSONObject(0).getString("id").equals(unit.getString("id"));
            java.util.List<String> words = new java.util.ArrayList<>();
            for (Object word : unit.getJSONArray("words")) words.add(((JSONObject) word).getString("word"));
            JSONArray targets = new JSONArray();
            targets.add(new JSONObject().fluentPut("target", "会听、说、认读单词：" + String.join(", ", words)).fluentPut("sort", 1));
            JSONArray modules = new JSONArray();
            for (String[] module : OLD_SYNC_MODULES) {
                modules.add(new JSONObject().fluentPut("id", module[0].isEmpty() ? "zm-" + unit.getString("id") : unit.getString("id") + "-" + module[0])
                        .fluentPut("moduleId", module[0]).fluentPut("single", module[1]).fluentPut("name", module[2])
                        .fluentPut("imageUrl", server.url() + "stubres/" + module[1] + ".png").fluentPut("bookId", unit.getString("bookId"))
                        .fluentPut("bookUnitId", unit.getString("id")).fluentPut("bookUnitName", unit.getString("name"))
                        .fluentPut("resourceId", unit.getString("id")).fluentPut("unLock", free ? "1" : "0").fluentPut("freeCount", "1")
                        .fluentPut("studyType", "1"));
            }
            JSONObject column = new JSONObject().fluentPut("studyType", "1").fluentPut("name", "基础学习").fluentPut("modules", modules);
            JSONObject basis = new JSONObject();
            basis.put("studyTask", "学完" + unit.getString("name") + "的" + modules.size() + "个模块");
            basis.put("studyTargets", targets);
            basis.put("columnDTOList", java.util.List.of(column));
            JSONObject info = new JSONObject();
            info.put("id", unit.getString("id"));
            info.put("basisInfo", basis);
            info.put("expandInfo", new JSONObject().fluentPut("columnDTOList", new JSONArray()));
            return StubServer.Reply.ok(info);
        });
        routes.put("/textbook-api/api/textbook/v50/english/unit/intg/querypersonalcomplete", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = unit(request.param("id", ""));
            if (userId == null || unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray rows = new JSONArray();
            for (String[] module : OLD_SYNC_MODULES) {
                rows.add(new JSONObject().fluentPut("single", module[1]).fluentPut("prog", new JSONObject()
                        .fluentPut("compDegree", String.valueOf(oldModuleDegree(userId, unit, module))).fluentPut("remark", "").fluentPut("compDatestr", "")));
            }
            // the unit's ("all"): -1 once its points were claimed (CommerceRoutes: receivepoint), remark the points / 10,
            // once done the day it was first seen done (compDatestr: its points are claimed by the next day)
            int degree = unitDegree(userId, unit.getString("id"));
            JSONObject all = new JSONObject().fluentPut("compDegree", CommerceRoutes.unitPointsClaimed(userId, unit.getString("id")) ? "-1" : String.valueOf(degree))
                    .fluentPut("remark", String.valueOf(CommerceRoutes.UNIT_POINTS / 10)).fluentPut("compDatestr", degree == 100 ? unitDoneDate(userId, unit.getString("id")).toString() : "");
            rows.add(new JSONObject().fluentPut("single", "all").fluentPut("prog", all));
            return StubServer.Reply.ok(rows);
        });
        routes.put("/textbook-api/api/textbook/v50/english/unit/intg/getcourselist", request -> {
            String studyId = request.param("studyId", "");
            JSONObject unit = studyId.startsWith("zm-") ? unit(studyId.substring(3)) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个课程");
            JSONArray courses = new JSONArray();
            for (int i = 0; i < LETTERS.length; i++) {
                JSONArray videos = new JSONArray();
                for (int j = 0; j < LETTERS[i].length; j++) {
                    videos.add(new JSONObject().fluentPut("id", studyId + "-" + i + j).fluentPut("resourceId", studyId + "-" + i + j)
                            .fluentPut("name", "字母 " + LETTERS[i][j]).fluentPut("vedioUrl", server.url() + "media/unit" + (j + 1) + ".mp4")
                            .fluentPut("isRecommend", j == 0 ? "1" : "0"));
                }
                courses.add(new JSONObject().fluentPut("id", studyId + "-" + i).fluentPut("name", "第" + (i + 1) + "课").fluentPut("courses", videos));
            }
            return StubServer.Reply.ok(courses);
        });
    }

    // ---------------------------------------------------------------- text recitation

    /** Each user's last recitation of each passage (submitreciteresult): "userId/passageId" -> the result as sent. */
    private static final Map<String, JSONObject> RECITATIONS = new ConcurrentHashMap<>();

    /**
     * A unit's passages to recite (TextReciteInfoBean): "tr-" + unit id + "-t" its text (type 1, its sentences) and
     * "-w" its words (type 2), each line a second of the reference sound; with the user's last recitation.
     */
    private static JSONArray passages(StubServer server, String userId, JSONObject unit) {
        JSONArray passages = new JSONArray();
        String[][] kinds = {{"t", "1", "Let's talk", "sentences"}, {"w", "2", "Let's learn", "words"}};
        for (String[] kind : kinds) {
            JSONArray lines = new JSONArray();
            for (Object item : unit.getJSONArray(kind[3])) {
                JSONObject line = (JSONObject) item;
                lines.add(new JSONObject().fluentPut("id", kind[0] + line.getString("id")).fluentPut("sort", lines.size() + 1)
                        .fluentPut("content", line.containsKey("text") ? line.getString("text") : line.getString("word"))
                        .fluentPut("translate", line.getString("mean"))
                        .fluentPut("audioStartTimes", lines.size() * 1000).fluentPut("audioEndTimes", (lines.size() + 1) * 1000));
            }
            String id = "tr-" + unit.getString("id") + "-" + kind[0];
            JSONObject passage = new JSONObject();
            passage.put("id", id);
            passage.put("moduleConfigId", "375");
            passage.put("moduleUnitConfigId", unit.getString("id"));
            passage.put("sort", passages.size() + 1);
            passage.put("title", kind[2]);
            passage.put("type", kind[1]);
            passage.put("audioTimes", lines.size() * 1000);
            passage.put("mp3File", server.url() + "stubres/" + id + ".mp3");
            passage.put("textReciteDetailApiVOList", lines);
            passage.put("textReciteResultVO", RECITATIONS.get(userId + "/" + id));
            passages.add(passage);
        }
        return passages;
    }

    private static void recitation(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // module 72 over an English book (ModuleListActivity, seriesId: the book): its units as the series' chapters
        // (ModuleItem); the series of other subjects go to the route before
        Function<StubRequest, StubServer.Reply> otherSeries = routes.get("/studymodules-api/api/interest/v50/classicsrecite/listrecitechapter");
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listrecitechapter", request -> {
            JSONArray units = EnglishBookRoutes.units(request.param("seriesId", ""));
            if (units.isEmpty()) {
                return otherSeries != null ? otherSeries.apply(request) : StubServer.Reply.fail("1004", "没有这个系列");
            }
            JSONArray chapters = new JSONArray();
            for (Object item : units) {
                JSONObject unit = (JSONObject) item;
                chapters.add(new JSONObject().fluentPut("id", unit.getString("id")).fluentPut("name", unit.getString("name"))
                        .fluentPut("unitId", unit.getString("id")).fluentPut("unitName", unit.getString("name")));
            }
            return StubServer.Reply.ok(chapters);
        });
        // NewTextReciteActivity -> querytextreciteinfo (moduleUnitConfigId: the unit): its passages
        routes.put("/api/textbook/v50/textrecite/querytextreciteinfo", request -> {
            JSONObject unit = unit(request.param("moduleUnitConfigId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            return StubServer.Reply.ok(passages(server, server.userIdOf(request), unit));
        });
        // NewTextRecitePlayActivity -> submitreciteresult: a passage recited, its scores as the engine gave them, kept as
        // the user's last recitation of it with the times recited
        routes.put("/api/studyrecord/v50/textrecite/submitreciteresult", request -> {
            String userId = server.userIdOf(request);
            if (userId == null || request.json == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String id = String.valueOf(request.json.getString("textReciteId"));
            String[] parts = id.split("-");
            if (parts.length != 3 || !"tr".equals(parts[0]) || unit(parts[1]) == null) return StubServer.Reply.fail("1004", "没有这篇课文");
            JSONObject before = RECITATIONS.get(userId + "/" + id);
            JSONObject result = new JSONObject();
            result.put("textReciteId", id);
            result.put("userId", userId);
            result.put("mp3File", request.json.getString("mp3File"));
            for (String score : new String[]{"coherentScore", "completeScore", "accuracyScore", "avgScore"}) {
                result.put(score, Math.round(request.json.getFloatValue(score)));
            }
            result.put("reciteNum", before == null ? 1 : before.getIntValue("reciteNum") + 1);
            result.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            RECITATIONS.put(userId + "/" + id, result);
            return StubServer.Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- study progress of a unit

    /** What each user completed of each unit's studies: "userId/kind/paramId" -> the sub ids done, in order. */
    private static final Map<String, java.util.Set<String>> PROGRESS = new ConcurrentHashMap<>();

    /** The unit studies' completion saves of these modules (BookModel.saveuser*prog): path -> kind. */
    private static final String[][] PROGRESS_SAVES = {
            {"/studyrecord-api/api/v760/bookunit/saveuserzsggpletionprog", "zhishiguoguan"},
            {"/studyrecord-api/api/v760/bookunit/saveuserdctxpletionprog", "danci"},
            {"/studyrecord-api/api/v760/bookunit/saveuseryfjjcompletionprog", "yufajiangjie"},
            {"/studyrecord-api/api/v760/bookunit/saveuserdyzjcompletionprog", "danyuanzhijian"},
            {"/studyrecord-api/api/v760/bookunit/saveuserqjdccompletionprog", "qiaojidanci"},
            // the video players' (book.videoplayer.VideoPlayActivity): text animation, letters, teaching songs
            {"/studyrecord-api/api/v760/bookunit/saveuserkwdhcompletionprog", "kewendonghua"},
            {"/studyrecord-api/api/v760/bookunit/saveuserzmrmcompletionprog", "zimurumen"},
            {"/studyrecord-api/api/v760/bookunit/saveuserjcegcompletionprog", "jiaocaierge"}};

    private static void progress(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the sub ids done of a unit by kind (queryunitintgusercompletionprog: paramId the unit, single the kind): these
        // modules' saves too, besides those of the route before
        Function<StubRequest, StubServer.Reply> done = routes.get("/studyrecord-api/api/v760/bookunit/queryunitintgusercompletionprog");
        routes.put("/studyrecord-api/api/v760/bookunit/queryunitintgusercompletionprog", request -> {
            StubServer.Reply reply = done.apply(request);
            java.util.Set<String> kept = PROGRESS.get(server.userIdOf(request) + "/" + request.param("single", "") + "/" + request.param("paramId", ""));
            if (kept == null || !(reply.obj instanceof JSONArray)) return reply;
            java.util.Set<String> all = new java.util.LinkedHashSet<>(((JSONArray) reply.obj).toJavaList(String.class));
            synchronized (kept) {
                all.addAll(kept);
            }
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(all)));
        });
        for (String[] save : PROGRESS_SAVES) {
            routes.put(save[0], request -> {
                String userId = server.userIdOf(request);
                if (userId == null || request.param("paramId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
                PROGRESS.computeIfAbsent(userId + "/" + save[1] + "/" + request.param("paramId"), k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()))
                        .add(request.param("subId", request.param("bookUnitId", "")));
                return StubServer.Reply.ok(true);
            });
        }
    }

    // ---------------------------------------------------------------- questions

    /**
     * Choice questions (QuestionItem, question_type_chiose) of {"id", "title", "options": [texts], "right": index}: the
     * options lettered A, B...; handed out through StudyStore so that wrong answers reach the mistakes book.
     */
    static JSONArray choiceQuestions(JSONArray items) {
        JSONArray questions = new JSONArray();
        for (Object item : items) {
            JSONObject source = (JSONObject) item;
            JSONArray options = new JSONArray();
            JSONArray texts = source.getJSONArray("options");
            for (int i = 0; i < texts.size(); i++) {
                JSONObject option = new JSONObject();
                option.put("id", source.getString("id") + "-" + i);
                option.put("abc", String.valueOf((char) ('A' + i)));
                option.put("content", texts.getString(i));
                option.put("isRight", i == source.getIntValue("right"));
                option.put("index", i);
                options.add(option);
            }
            JSONObject question = new JSONObject();
            question.put("id", source.getString("id"));
            question.put("subject", "english");
            question.put("questionType", "question_type_chiose");
            question.put("title", source.getString("title"));
            question.put("rightAnswer", String.valueOf((char) ('A' + source.getIntValue("right"))));
            question.put("questionOptionList", options);
            questions.add(question);
        }
        StudyStore.served(questions);
        return questions;
    }

    // ---------------------------------------------------------------- data

    /** The word of this id in StubData's units (with its unit's id as "unitId"), or null. */
    static JSONObject word(String wordId) {
        for (Object unit : StubData.array(StubData.UNITS)) {
            for (Object item : ((JSONObject) unit).getJSONArray("words")) {
                if (((JSONObject) item).getString("id").equals(wordId)) return ((JSONObject) item).fluentPut("unitId", ((JSONObject) unit).getString("id"));
            }
        }
        return null;
    }

    /** The unit of this id (StubData.UNITS), or null. */
    static JSONObject unit(String unitId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            if (((JSONObject) item).getString("id").equals(unitId)) return (JSONObject) item;
        }
        return null;
    }
}
