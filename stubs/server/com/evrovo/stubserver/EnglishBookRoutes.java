// Stands in for the English textbook calls of the app's backend (basic training counts, ...): answers computed from
// the request and from StubData's books and units.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class EnglishBookRoutes {

    private EnglishBookRoutes() {
    }

    /** The unit that each user studies in each book (sync study), as savestudyrecord sent it: "userId/bookId" -> record. */
    private static final Map<String, JSONObject> STUDY_UNITS = new ConcurrentHashMap<>();
    /** What each user completed, by kind of study (single) and unit (paramId): userId/single/paramId -> completed sub ids. */
    static final Map<String, java.util.Set<String>> COMPLETED = new ConcurrentHashMap<>();
    /**
     * Each user's submitted oral results (read, recite, talk) by chapter: userId/kind/oralunitId -> the best result (its
     * id the chapter's and the user's, "oralunitId-userId": a work that others play and like, EnglishOralRoutes).
     */
    static final Map<String, JSONObject> ORAL_RESULTS = new ConcurrentHashMap<>();
    /** The last score of each read-along sentence that each user read: userId -> sentence id -> score. */
    private static final Map<String, Map<String, Integer>> SENTENCE_SCORES = new ConcurrentHashMap<>();

    /**
     * The user's sync-study record of an English book (BookStudyRecordInfo), for the book's home: the unit kept for the
     * user, else the book's first unit; visitNum = the users who study the book. Null for a book without units.
     */
    static JSONObject studyRecord(String userId, String bookId) {
        JSONArray units = units(bookId);
        if (units.isEmpty()) {
            return null;
        }
        JSONObject kept = STUDY_UNITS.get(userId + "/" + bookId);
        JSONObject record = new JSONObject();
        record.put("bookId", bookId);
        record.put("chapterUnitId", kept != null ? kept.getString("chapterUnitId") : units.getJSONObject(0).getString("id"));
        record.put("chapterUnitName", kept != null ? kept.getString("chapterUnitName") : units.getJSONObject(0).getString("name"));
        record.put("chapterId", "-1");
        record.put("chapterName", "-1");
        record.put("visitNum", STUDY_UNITS.keySet().stream().filter(key -> key.endsWith("/" + bookId)).count());
        record.put("freeCount", 1);
        return record;
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // sync study: the unit the user goes on to (MainModel.saveStudyUnitRecord), kept per user and book
        routes.put("/api/textbook/v50/unit/intg/savestudyrecord", request -> {
            String bookId = request.param("bookId", "");
            String unitId = request.param("chapterUnitId", "");
            for (Object unit : units(bookId)) {
                if (unitId.equals(((JSONObject) unit).getString("id"))) {
                    JSONObject record = new JSONObject();
                    record.put("chapterUnitId", unitId);
                    record.put("chapterUnitName", ((JSONObject) unit).getString("name"));
                    STUDY_UNITS.put(request.param("userId", "") + "/" + bookId, record);
                    return StubServer.Reply.ok("");
                }
            }
            return StubServer.Reply.fail("1000", "没有这个单元: " + unitId);
        });
        // easy words' word cards (WordListActivity -> CollectModel, type "word"): the collect box keeps a word of the
        // English units among the user's favourites (collectStatus 1) or lets it go (0); CommerceRoutes' saveCollection
        // hands its "word" calls on to this route
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/saveCollection", request -> {
            String userId = request.param("puserId", "");
            String wordId = request.param("resourceId", "");
            if (userId.isEmpty() || !"word".equals(request.param("type")) || !isWord(wordId)) {
                return StubServer.Reply.fail("1004", "没有这个单词");
            }
            CommerceRoutes.favourite(userId, "word", wordId, "1".equals(request.param("collectStatus")));
            return StubServer.Reply.ok(true);
        });
        // ... and which of the asked words (expModuleIds) the signed-in user keeps (CollectQueryBean)
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/isCollection", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) {
                return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            }
            JSONArray kept = new JSONArray();
            for (String wordId : request.query.getOrDefault("expModuleIds", java.util.List.of())) {
                if (CommerceRoutes.isFavourite(userId, request.param("type", ""), wordId)) {
                    JSONObject row = new JSONObject();
                    row.put("id", userId + "-" + wordId);
                    row.put("puserId", userId);
                    row.put("expModuleId", wordId);
                    row.put("entryId", wordId);
                    kept.add(row);
                }
            }
            return StubServer.Reply.ok(kept);
        });
        // basic training: GroundingActivity -> BookModel.getAssistantsCount (listening and answers: one per unit)
        routes.put("/textbook-api/api/textbook/v61/textpractice/getcount", request -> {
            int units = units(request.param("assistBookId", "")).size();
            JSONObject count = new JSONObject();
            count.put("listenCount", units);
            count.put("answerCount", units);
            count.put("bookAnswerVideoId", "");
            return StubServer.Reply.ok(count);
        });
        // easy words v1: EasyWordsWelcomeActivity -> EasyWordsModel.queryWordCount (the words of the asked book's units)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryWordCount", request -> {
            int words = 0;
            for (Object unit : bookUnits(request)) {
                words += ((JSONObject) unit).getJSONArray("words").size();
            }
            JSONObject count = new JSONObject();
            count.put("totalCount", words);
            count.put("userStudyCount", 0);
            count.put("userMasterCount", 0);
            count.put("ranking", 0);
            return StubServer.Reply.ok(count);
        });
        // click-reading catalogue: EnClickReadCatalogFragment -> ClickReadModel.queryEnClickReadCatalogInfo (textread/list):
        // the book's units (ModuleItem), each with its unit package (filePath) and the time it was made
        routes.put("/api/textbook/v50/textread/list", request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("bookId").equals(request.param("bookId"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", unit.getString("id"));
                    row.put("unitId", unit.getString("id"));
                    row.put("unitName", unit.getString("name"));
                    row.put("filePath", unitPackageUrl(server, unit));
                    row.put("updateTime", "1");
                    row.put("ossUploadTime", "1");
                    result.add(row);
                }
            }
            return StubServer.Reply.ok(result);
        });
        clickRead(server, routes);
        // knowledge pass kit: PassKitsActivity -> KnowledgeThroughModel.findappknowledgedetailed (id: a unit's kit)
        routes.put("/api/textbook/v50/knowledgeproject/findappknowledgedetailed", request -> {
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("id").equals(request.param("id"))) {
                    StringBuilder html = new StringBuilder("<h3>" + unit.getString("name") + "</h3>");
                    for (Object word : unit.getJSONArray("words")) {
                        html.append("<p>").append(((JSONObject) word).getString("word")).append(' ').append(((JSONObject) word).getString("mean")).append("</p>");
                    }
                    JSONObject kit = new JSONObject();
                    kit.put("id", unit.getString("id"));
                    kit.put("content", html.toString());
                    return StubServer.Reply.ok(kit);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // grammar: GrammarViewModel.selectintroductionbygrades (the column of the asked grade and term, one category a unit-free topic)
        routes.put("/api/textbook/v50/grammarcontrollerapi/selectintroductionbygrades", request -> {
            JSONObject column = new JSONObject();
            column.put("id", "g-" + request.param("grade", "") + "-" + request.param("fascicule", ""));
            column.put("columnName", "语法一本通 " + request.param("grade", "") + " " + request.param("fascicule", ""));
            column.put("subject", request.param("subject"));
            column.put("grade", request.param("grade"));
            column.put("moduleType", request.param("moduleType"));
            column.put("imageUrl", server.url() + "stubres/grammar.png");
            column.put("introduce", "");
            column.put("totalPeopleNum", 1);
            column.put("totalFirstNum", 1);
            column.put("alreadyFirstNum", 0);
            JSONObject first = new JSONObject();
            first.put("firstId", "g1");
            first.put("firstName", "名词");
            JSONArray firsts = new JSONArray();
            firsts.add(first);
            JSONObject category = new JSONObject();
            category.put("id", "c1");
            category.put("cateGoryName", "词法");
            category.put("goryVoList", firsts);
            JSONArray categories = new JSONArray();
            categories.add(category);
            JSONObject main = new JSONObject();
            main.put("grammarColumnInfo", column);
            main.put("goryVoList", categories);
            return StubServer.Reply.ok(main);
        });
        // word dictation: NewWordDictationShowActivity -> WordDictationModel.newWordDetailList (the unit's words) and
        // BookModel.queryworddictationresult (no dictation handed in yet: none)
        routes.put("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryWordAppList", request -> {
            JSONArray words = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("id").equals(request.param("unitConfigId"))) {
                    for (Object w : unit.getJSONArray("words")) {
                        JSONObject word = (JSONObject) w;
                        JSONObject out = new JSONObject();
                        out.put("id", word.getString("id"));
                        out.put("name", word.getString("word"));
                        out.put("paraphrase", word.getString("mean"));
                        out.put("audio", server.url() + word.getString("audio"));
                        words.add(out);
                    }
                }
            }
            return StubServer.Reply.ok(words);
        });
        routes.put("/textbook-api/api/yyb/v1/moduleUnitWordApi/queryworddictationresult", request -> StubServer.Reply.ok(null));
        // speaking ice-break plan of a class's homework (SpeechIceBreakPlanMainActivity -> NewSpeechModel.queryhkicebreaker):
        // two stages on the first unit of the stub's English book, stage 1 natural phonics read-along (zrpd: the unit's
        // sentences), stage 2 words (dccz: its words); a stage's rate is the share of its kinds handed in
        // (submiticebreakerdata), its points those of its box, opened once it is complete (openbox)
        routes.put("/api/recommend/v50/hkicebreaker/queryhkicebreaker", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) {
                return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            }
            String planId = "ice-" + request.param("clazzId", "") + "-" + request.param("homeworkId", "");
            JSONObject plan = new JSONObject();
            plan.put("id", planId);
            plan.put("studentName", user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
            plan.put("unitId", ICE_UNIT);
            plan.put("icClazzId", request.param("clazzId"));
            plan.put("icHomeworkId", request.param("homeworkId"));
            plan.put("icNum", 1);
            plan.put("dateStr", request.param("timeStr"));
            plan.put("styleType", "1");
            plan.put("oneName", "自然拼读");
            plan.put("twoName", "单词词组");
            plan.put("oneTypes", ICE_STAGES[0]);
            plan.put("twoTypes", ICE_STAGES[1]);
            // each stage is due a week (stage 1) and two (stage 2) after the homework's day
            java.time.LocalDate day = java.time.LocalDate.parse(request.param("timeStr", java.time.LocalDate.now().toString()));
            plan.put("oneEndTime", day.plusDays(7).toString());
            plan.put("twoEndTime", day.plusDays(14).toString());
            plan.put("oneFinishTime", 10);
            plan.put("twoFinishTime", 15);
            String user1 = user.getString("id");
            int oneRate = iceRate(user1, planId, ICE_STAGES[0]);
            int twoRate = iceRate(user1, planId, ICE_STAGES[1]);
            plan.put("oneRate", oneRate);
            plan.put("twoRate", twoRate);
            // a stage's points: those of its box, once opened (openbox)
            JSONObject oneBox = ICE_BOXES.get(user1 + "/" + planId + "/1");
            JSONObject honour = ICE_BOXES.get(user1 + "/" + planId + "/3");
            plan.put("onePoint", oneBox == null ? 0 : oneBox.getIntValue("point"));
            plan.put("twoPoint", honour == null ? 0 : honour.getIntValue("point") + honour.getIntValue("oneProp"));
            plan.put("overallScore", iceReport(user1, planId, ICE_STAGES[0] + "," + ICE_STAGES[1]).getIntValue("avgScore"));
            return StubServer.Reply.ok(plan);
        });
        // a box of the plan opened (SpeechIceBreakPointActivity, SpeechIceBreakHonorActivity -> NewSpeechModel.openbox: id
        // the plan, qryType "1" stage one's box, "2" going on to stage two before stage one's end, "3" the honour once
        // stage two is done): a stage's box gives ICE_POINTS once (to the user's points), the honour twice as many when
        // the user went on in time; a box opened again answers what it gave
        routes.put("/api/recommend/v50/hkicebreaker/openbox", request -> {
            String user = userId(server, request);
            String planId = request.param("id", "");
            String box = request.param("qryType", "");
            if (user.isEmpty() || !planId.startsWith("ice-") || !java.util.Set.of("1", "2", "3").contains(box)) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            String key = user + "/" + planId + "/" + box;
            synchronized (ICE_BOXES) {
                if (ICE_BOXES.containsKey(key)) {
                    return StubServer.Reply.ok(ICE_BOXES.get(key));
                }
                boolean done = iceRate(user, planId, "3".equals(box) ? ICE_STAGES[1] : ICE_STAGES[0]) == 100;
                if (!done || ("2".equals(box) && !ICE_BOXES.containsKey(user + "/" + planId + "/1"))) {
                    return StubServer.Reply.fail("1000", "关卡还未完成");
                }
                JSONObject opened = new JSONObject();
                opened.put("point", "2".equals(box) ? 0 : ICE_POINTS);
                opened.put("oneProp", "3".equals(box) && ICE_BOXES.containsKey(user + "/" + planId + "/2") ? ICE_POINTS : 0);
                opened.put("tips", "1".equals(box) ? "第一关已完成，按时进入第二关，通关积分翻倍！" : "2".equals(box) ? "挑战第二关，按时通关积分翻倍" : "恭喜通关！");
                ICE_BOXES.put(key, opened);
                if (!"2".equals(box)) {
                    CommerceRoutes.earnReward(user, "icebreaker/" + planId + "/" + box, opened.getIntValue("point") + opened.getIntValue("oneProp"));
                }
                return StubServer.Reply.ok(opened);
            }
        });
        // a stage's content of a kind (SpeechIceBreakPlanActivity -> findjsonicebreaker, qryType the kind): one section
        routes.put("/api/recommend/v50/hkicebreaker/findjsonicebreaker", request -> {
            JSONObject unit = EnglishUnitData.unit(ICE_UNIT);
            String kind = request.param("qryType", "");
            JSONArray items = new JSONArray();
            for (Object o : "zrpd".equals(kind) ? EnglishUnitData.sentences(unit) : unit.getJSONArray("words")) {
                JSONObject from = (JSONObject) o;
                String text = from.containsKey("text") ? from.getString("text") : from.getString("word");
                JSONObject item = new JSONObject();
                item.put("id", kind + "-" + from.getString("id"));
                item.put("content", text);
                item.put("translate", from.getString("mean"));
                item.put("voiceUrl", sound(server, text));
                item.put("waitTimes", 10000);
                items.add(item);
            }
            if (!"zrpd".equals(kind) && !"dccz".equals(kind)) {
                return StubServer.Reply.ok(new JSONArray());
            }
            JSONObject section = new JSONObject();
            section.put("id", request.param("id") + "-" + kind);
            section.put("type", "2");
            section.put("name", unit.getString("name"));
            section.put("tip", "跟读句子，感受字母的发音规则。");
            section.put("list", items);
            JSONArray result = new JSONArray();
            result.add(section);
            return StubServer.Reply.ok(result);
        });
        // a section handed in (ids and results, the scores of its items): kept per user, plan and kind
        routes.put("/api/recommend/v50/hkicebreaker/submiticebreakerdata", request -> {
            String user = userId(server, request);
            if (user.isEmpty() || request.json == null || request.param("id", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            JSONArray ids = request.json.getJSONArray("ids");
            JSONArray results = request.json.getJSONArray("results");
            if (ids == null || results == null || ids.size() != results.size()) {
                return StubServer.Reply.fail("1000", "数据不完整");
            }
            ICE_RESULTS.put(user + "/" + request.param("id") + "/" + request.param("qryType", ""), request.json);
            return StubServer.Reply.ok(null);
        });
        // a stage's report (queryicreport: qryType 1 or 2 the stage, 3 both): the sections handed in, their items and scores
        routes.put("/api/recommend/v50/hkicebreaker/queryicreport", request -> {
            String qryType = request.param("qryType", "");
            String kinds = "1".equals(qryType) ? ICE_STAGES[0] : "2".equals(qryType) ? ICE_STAGES[1] : ICE_STAGES[0] + "," + ICE_STAGES[1];
            return StubServer.Reply.ok(iceReport(userId(server, request), request.param("id", ""), kinds));
        });
        // unit evaluation: UnitTestActivity -> ModuleModel.queryappexamPaper (id "exam-<unit id>": the unit's paper, one
        // part a word of the unit)
        routes.put("/api/question/v50/exampaper/queryappexampaper", request -> {
            String id = request.param("id", "");
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (id.equals("exam-" + unit.getString("id"))) {
                    JSONArray parts = new JSONArray();
                    for (Object w : unit.getJSONArray("words")) {
                        JSONObject child = new JSONObject();
                        child.put("childName", "听音选词 " + ((JSONObject) w).getString("word"));
                        child.put("childScoreVal", 10);
                        child.put("questionList", new JSONArray());
                        JSONArray children = new JSONArray();
                        children.add(child);
                        JSONObject part = new JSONObject();
                        part.put("subsectionName", "听力");
                        part.put("subsectionScoreVal", 10);
                        part.put("childList", children);
                        parts.add(part);
                    }
                    JSONObject paper = new JSONObject();
                    paper.put("id", id);
                    paper.put("examName", unit.getString("name") + " 单元测评");
                    paper.put("totalScore", 10 * parts.size());
                    paper.put("examDuration", 20);
                    paper.put("data", parts);
                    return StubServer.Reply.ok(paper);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // unit module list, text animations (module 13): ModuleListActivity -> ModuleModel.moduleVideoList (a unit a row,
        // one animation a sentence)
        routes.put("/textbook-api/api/yyb/v1/animation/api/listAnimation", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("quantity", unit.getJSONArray("sentences").size());
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // unit lists of a module (listen to text 20, 23, 111 ...): ModuleModel.moduleOralunitList / findAppModuleUnitList
        // (parentId "0": the book's units; a unit's id: its sentences)
        routes.put("/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList", request -> {
            String parentId = request.param("parentId", "0");
            JSONArray rows = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if ("0".equals(parentId) && unit.getString("bookId").equals(request.param("bookId"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", unit.getString("id"));
                    row.put("unitId", unit.getString("id"));
                    row.put("name", unit.getString("name"));
                    row.put("moduleType", request.param("moduleType"));
                    if ("20".equals(request.param("moduleType"))) {
                        // speech assessment: the unit's read-along chapter
                        JSONArray chapters = new JSONArray();
                        chapters.add(oralChapter(unit));
                        row.put("subUnit", chapters);
                    }
                    rows.add(row);
                } else if (unit.getString("id").equals(parentId)) {
                    for (Object sentence : unit.getJSONArray("sentences")) {
                        JSONObject row = new JSONObject();
                        row.put("id", parentId + "-" + ((JSONObject) sentence).getString("id"));
                        row.put("unitId", parentId);
                        row.put("name", ((JSONObject) sentence).getString("text"));
                        rows.add(row);
                    }
                }
            }
            return StubServer.Reply.ok(rows);
        });
        // oral speech practice (module 2000): NewSpeechListFragment -> ModuleModel.oralunitindexlist (the book's units, each
        // with its read-along chapter; the chapters the user has scored count as done) and oralunitindexmyscore (the user's
        // score of each chapter: the mean of its sentences' last scores)
        routes.put("/textbook-api/api/textbook/v70/oralunit/oralunitindexlist", request -> {
            JSONArray rows = new JSONArray();
            int done = 0;
            Map<String, Integer> scores = chapterScores(userId(server, request));
            for (Object item : units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONArray chapters = new JSONArray();
                chapters.add(oralChapter(unit));
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("unitName", unit.getString("name"));
                row.put("subUnit", chapters);
                rows.add(row);
                done += scores.containsKey(chapterId(unit)) ? 1 : 0;
            }
            JSONObject index = new JSONObject();
            index.put("moduleUnitConfigList", rows);
            index.put("peopleTotal", String.valueOf(SENTENCE_SCORES.size()));
            // NewSpeechListFragment adds the scored chapters (oralunitindexmyscore) to mySchedule itself
            index.put("mySchedule", 0);
            index.put("totalSchedule", rows.size());
            return StubServer.Reply.ok(index);
        });
        routes.put("/textbook-api/api/textbook/v70/oralunit/oralunitindexmyscore", request -> {
            JSONArray result = new JSONArray();
            for (Map.Entry<String, Integer> chapter : chapterScores(userId(server, request)).entrySet()) {
                JSONObject score = new JSONObject();
                score.put("id", chapter.getKey());
                score.put("score", String.valueOf(chapter.getValue()));
                result.add(score);
            }
            return StubServer.Reply.ok(result);
        });
        // a unit's chapters read through (NewSpeechListActivity.saveCompleteStatus -> saveuseryypccompletionprog) and the
        // chapters done of a unit by kind of study (queryunitintgusercompletionprog: paramId the unit, single the kind)
        routes.put("/studyrecord-api/api/v760/bookunit/saveuseryypccompletionprog", request -> complete(server, request, "yuyinpingce"));
        // a text's dubbing of the unit done (NewDubbingShowSubmitSuccessActivity.saveCompleteStatus ->
        // saveuserkwpypletionprog: paramId the unit's module item, subId the dubbing resource), read back as "kewenpeiyin"
        routes.put("/studyrecord-api/api/v760/bookunit/saveuserkwpypletionprog", request -> complete(server, request, "kewenpeiyin"));
        routes.put("/studyrecord-api/api/v760/bookunit/queryunitintgusercompletionprog", request -> StubServer.Reply.ok(new JSONArray(
                new java.util.ArrayList<>(COMPLETED.getOrDefault(userId(server, request) + "/" + request.param("single", "") + "/" + request.param("paramId", ""), java.util.Set.of())))));
        // a chapter's oral practice handed in (readresult, reciteresult, talkresult): the best result kept; true when it is
        // a new best. query*resultinfo: the user's kept result of the chapter (none yet: null)
        for (String kind : new String[]{"read", "recite", "talk"}) {
            routes.put("/studyrecord-api/api/oralunit/v70/info/" + kind + "result", request -> {
                String key = userId(server, request) + "/" + kind + "/" + request.param("oralunitId", "");
                JSONObject best = ORAL_RESULTS.get(key);
                boolean better = request.json != null && (best == null || request.json.getIntValue("score") > best.getIntValue("score"));
                if (better) {
                    JSONObject result = (JSONObject) request.json.clone();
                    result.put("id", request.param("oralunitId") + "-" + userId(server, request));
                    result.put("uploadDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                    ORAL_RESULTS.put(key, result);
                }
                return StubServer.Reply.ok(String.valueOf(better));
            });
            routes.put("/studyrecord-api/api/oralunit/v70/info/query" + kind + "resultinfo", request ->
                    StubServer.Reply.ok(ORAL_RESULTS.get(userId(server, request) + "/" + kind + "/" + request.param("oralunitId", ""))));
        }
        // a sentence read and scored (NewSpeechListActivity.uploadResult): its last score kept per user; a spoken night's
        // sentence with its evening's (EnglishExtraRoutes)
        routes.put("/behavior-api/api/yyb/v1/record/api/addSentenceRecord", request -> {
            String user = userId(server, request);
            JSONObject result = com.alibaba.fastjson.JSON.parseObject(request.param("result", "{}"));
            String sentenceId = request.param("contentId", "");
            StubServer.Reply spoken = user.isEmpty() ? null : EnglishExtraRoutes.spokenRecord(user, request);
            if (spoken != null) {
                return spoken;
            }
            if (user.isEmpty() || sentence(sentenceId) == null) {
                return StubServer.Reply.fail("1000", "没有这个句子: " + sentenceId);
            }
            SENTENCE_SCORES.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(sentenceId, Math.round(result.getFloatValue("overall")));
            return StubServer.Reply.ok("");
        });
        // clever words v2: EasyWordPresenter.loadEasyWordsHome -> queryqiaojiinfo (the book's words, a pass a unit, three
        // stars a pass; nothing done yet)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryqiaojiinfo", request -> {
            JSONArray units = bookUnits(request);
            int words = 0;
            for (Object unit : units) {
                words += ((JSONObject) unit).getJSONArray("words").size();
            }
            JSONObject home = new JSONObject();
            home.put("clazzId", request.param("clazzId"));
            home.put("wordTotal", words);
            home.put("totalCheckpoint", units.size());
            home.put("totalStarsNum", 3 * units.size());
            home.put("totalMaster", 0);
            home.put("passCheckpoint", 0);
            home.put("starsNum", 0);
            return StubServer.Reply.ok(home);
        });
        // English unit sync study, first entry's guide: EnSyncStudyModel.queryEnSyncStudyGuideInfo (the book's units;
        // no unit studied yet)
        routes.put("/api/textbook/v50/english/unit/intg820/getguide", request -> {
            JSONObject guide = new JSONObject();
            guide.put("profile", "本册共" + units(request.param("bookId", "")).size() + "个单元，跟着E宝一个单元一个单元学");
            guide.put("chapterUnitId", "");
            guide.put("chapterUnitName", "");
            return StubServer.Reply.ok(guide);
        });
        // text recitation: RecitReadMainActivity -> ModuleModel.listarticle (type "": the chapter's text, a unit's
        // sentences; "left"/"right": the texts of the book's units before/after it)
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listarticle", request -> {
            String chapterId = request.param("chapterId", "");
            String type = request.param("type", "");
            JSONArray articles = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject chapter = (JSONObject) item;
                if (!chapter.getString("id").equals(chapterId)) {
                    continue;
                }
                JSONArray bookUnits = units(chapter.getString("bookId"));
                for (int i = 0; i < bookUnits.size(); i++) {
                    JSONObject unit = bookUnits.getJSONObject(i);
                    int order = unit.getString("id").compareTo(chapterId);
                    if (type.isEmpty() ? order == 0 : "left".equals(type) ? order < 0 : order > 0) {
                        StringBuilder text = new StringBuilder();
                        for (Object sentence : unit.getJSONArray("sentences")) {
                            text.append("<p>").append(((JSONObject) sentence).getString("text")).append("</p>");
                        }
                        JSONObject article = new JSONObject();
                        article.put("id", unit.getString("id"));
                        article.put("chapterId", unit.getString("id"));
                        article.put("name", unit.getString("name"));
                        article.put("content", text.toString());
                        article.put("translate", "0");
                        articles.add(article);
                    }
                }
            }
            return StubServer.Reply.ok(articles);
        });
        // speech assessment: NewSpeech1Activity -> SpeechModel.queryEvaluatingContentInfo (the sentences of the asked chapter)
        routes.put("/api/textbook/v50/hk/ptoralunitdetail", request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (chapterId(unit).equals(request.param("parentId"))) {
                    JSONArray sentences = EnglishUnitData.sentences(unit);
                    for (int i = 0; i < sentences.size(); i++) {
                        JSONObject sentence = sentences.getJSONObject(i);
                        JSONObject row = new JSONObject();
                        row.put("id", chapterId(unit) + "-" + sentence.getString("id"));
                        row.put("text", sentence.getString("text"));
                        row.put("translate", sentence.getString("mean"));
                        row.put("type", "1");
                        row.put("sort", i + 1);
                        row.put("mp3File", sound(server, sentence.getString("text")));
                        result.add(row);
                    }
                }
            }
            return StubServer.Reply.ok(result);
        });
        // listen to text (module 32): NewListenListActivity -> ModuleModel.moduleListenList (the units of the book of the
        // asked segment, subject, version, grade and term, each with its unit package)
        routes.put("/api/textbook/v50/textread/listenlist", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                boolean asked = true;
                for (String key : new String[]{"subject", "version", "grade", "fascicule"}) {
                    asked &= book.getString(key).equals(request.param(key));
                }
                if (!asked) {
                    continue;
                }
                for (Object u : units(book.getString("id"))) {
                    JSONObject unit = (JSONObject) u;
                    JSONObject row = new JSONObject();
                    row.put("id", unit.getString("id"));
                    row.put("unitId", unit.getString("id"));
                    row.put("name", unit.getString("name"));
                    row.put("unitName", unit.getString("name"));
                    row.put("ossFilePath", unitPackageUrl(server, unit));
                    row.put("updateTime", "1");
                    rows.add(row);
                }
            }
            return StubServer.Reply.ok(rows);
        });
        // a unit's package (click-reading, listening) and its click-read configuration (ClickReadModel.newGetListenRectInfo)
        routes.put("/english/unitpackage", request -> {
            JSONObject unit = EnglishUnitData.unit(request.param("unit", ""));
            return unit == null ? StubServer.Reply.fail("404", "没有这个单元") : StubServer.Reply.file("application/zip", EnglishUnitData.unitPackage(unit, server.url()));
        });
        routes.put("/textbook-api/api/yyb/v1/moduleResourceRead/phone/getRectInfo", request -> {
            JSONObject unit = EnglishUnitData.unit(request.param("resourceId", ""));
            return unit == null ? StubServer.Reply.fail("1000", "资源不存在") : StubServer.Reply.ok(EnglishUnitData.rectInfo(unit, server.url()));
        });
        // the sounds of the data (words, sentences): a second of silence in MP3 (no speech is made here)
        routes.put("/english/sound", request -> StubServer.Reply.file("audio/mpeg", silentMp3(38)));
    }

    /** The users who click-read each book (textread/saverecord): "userId/bookId". */
    private static final java.util.Set<String> CLICK_READERS = ConcurrentHashMap.newKeySet();

    private static void clickRead(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // ClickActivity.saveCompleteStatus, a chapter of a unit read to its last page: the book's use kept for the user
        // (saverecord) and the chapter (subId) of the unit (paramId) done (saveuserkbddcompletionprog, which the
        // chapter list reads through queryunitintgusercompletionprog, single "kebendiandu")
        routes.put("/api/textbook/v50/textread/saverecord", request -> {
            if (request.param("userId", "").isEmpty() || units(request.param("bookId", "")).isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            CLICK_READERS.add(request.param("userId") + "/" + request.param("bookId"));
            return StubServer.Reply.ok("");
        });
        routes.put("/studyrecord-api/api/v760/bookunit/saveuserkbddcompletionprog", request -> complete(server, request, "kebendiandu"));
        // the click-reading's introduction of the asked book (EnClickReadIntroduceFragment -> getreadintroduce: subject,
        // version, grade, segment, fascicule), EnClickReadIntroduceInfo: its names, cover, the users who click-read it,
        // the unit that its cover opens (resourceId: the first) and its units as the text
        routes.put("/api/textbook/v50/textread/getreadintroduce", request -> {
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                boolean asked = !units(book.getString("id")).isEmpty();
                for (String key : new String[]{"subject", "version", "grade", "segment", "fascicule"}) {
                    asked &= book.getString(key).equals(request.param(key));
                }
                if (!asked) {
                    continue;
                }
                StringBuilder content = new StringBuilder();
                for (Object unit : units(book.getString("id"))) {
                    content.append("<p>").append(((JSONObject) unit).getString("name")).append("</p>");
                }
                JSONObject info = new JSONObject();
                info.put("bookId", book.getString("id"));
                info.put("title", book.getString("name"));
                info.put("subjectName", book.getString("subjectStr"));
                info.put("versionName", book.getString("versionStr"));
                info.put("gradeName", book.getString("gradeStr"));
                info.put("fasciculeName", book.getString("fasciculeStr"));
                info.put("image", server.url() + book.getString("image"));
                info.put("studyNum", CLICK_READERS.stream().filter(key -> key.endsWith("/" + book.getString("id"))).count());
                info.put("resourceId", units(book.getString("id")).getJSONObject(0).getString("id"));
                info.put("content", content.toString());
                return StubServer.Reply.ok(info);
            }
            return StubServer.Reply.fail("1004", "没有这本书的点读");
        });
    }

    /** The unit of the ice-break plans, and the kinds of study of their two stages. */
    private static final String ICE_UNIT = "10101";
    private static final String[] ICE_STAGES = {"zrpd", "dccz"};
    /** Points that a stage of an ice-break plan gives once complete. */
    private static final int ICE_POINTS = 10;
    /** The boxes of the ice-break plans that each user opened: userId/planId/box ("1", "2", "3") -> IceBreakBoxBean. */
    private static final Map<String, JSONObject> ICE_BOXES = new java.util.HashMap<>();
    /** The ice-break sections handed in: userId/planId/kind -> the request (ids, results, costSecond, videoNum). */
    private static final Map<String, JSONObject> ICE_RESULTS = new ConcurrentHashMap<>();

    /** The share (percent) of the kinds (comma-separated) of a plan's stage that the user handed in. */
    private static int iceRate(String userId, String planId, String kinds) {
        String[] all = kinds.split(",");
        int done = 0;
        for (String kind : all) {
            done += ICE_RESULTS.containsKey(userId + "/" + planId + "/" + kind) ? 1 : 0;
        }
        return 100 * done / all.length;
    }

    /** The report (IceReportBean) of the kinds (comma-separated) that the user handed in for a plan. */
    private static JSONObject iceReport(String userId, String planId, String kinds) {
        int columns = 0, items = 0, sum = 0, seconds = 0, videos = 0, lowest = 100;
        for (String kind : kinds.split(",")) {
            JSONObject handedIn = ICE_RESULTS.get(userId + "/" + planId + "/" + kind);
            if (handedIn == null) {
                continue;
            }
            columns++;
            seconds += handedIn.getIntValue("costSecond");
            videos += handedIn.getIntValue("videoNum");
            for (Object score : handedIn.getJSONArray("results")) {
                int value = Integer.parseInt(String.valueOf(score));
                items++;
                sum += value;
                lowest = Math.min(lowest, value);
            }
        }
        JSONObject report = new JSONObject();
        report.put("columnNum", columns);
        report.put("baseNum", items);
        report.put("dareNum", 0);
        report.put("avgScore", items == 0 ? 0 : Math.round((float) sum / items));
        // overall: the lowest item's score (the pronunciation to work on)
        report.put("overallScore", items == 0 ? 0 : lowest);
        report.put("costSecond", seconds);
        report.put("videoNum", videos);
        report.put("moreVal", new JSONArray());
        return report;
    }

    /** The id of the user whose session the request carries, or "" without one. */
    private static String userId(StubServer server, StubRequest request) {
        String id = server.userIdOf(request);
        return id == null ? "" : id;
    }

    /** Keeps a completed sub id (subId) of the unit (paramId) for the user and the kind of study. */
    static StubServer.Reply complete(StubServer server, StubRequest request, String single) {
        String user = userId(server, request);
        if (user.isEmpty() || request.param("paramId", "").isEmpty() || request.param("subId", "").isEmpty()) {
            return StubServer.Reply.fail("1000", "缺少必要参数");
        }
        COMPLETED.computeIfAbsent(user + "/" + single + "/" + request.param("paramId"), k -> ConcurrentHashMap.newKeySet()).add(request.param("subId"));
        return StubServer.Reply.ok("");
    }

    /** Read-along chapter of a unit (one a unit, all its sentences): its id. */
    static String chapterId(JSONObject unit) {
        return unit.getString("id") + "-1";
    }

    /** The read-along chapter of a unit (ModuleSubUnitItem): its sentences are read and scored. */
    static JSONObject oralChapter(JSONObject unit) {
        JSONObject chapter = new JSONObject();
        chapter.put("id", chapterId(unit));
        chapter.put("parentId", chapterId(unit));
        chapter.put("chapterNo", "1");
        chapter.put("name", "Let's talk");
        chapter.put("unitId", unit.getString("id"));
        chapter.put("unitConfigId", unit.getString("id"));
        chapter.put("oralunitId", chapterId(unit));
        chapter.put("pType", "1");
        chapter.put("quantity", String.valueOf(EnglishUnitData.sentences(unit).size()));
        return chapter;
    }

    /** The unit and sentence of a read-along sentence id ("<chapter id>-<sentence id>"), or null. */
    static JSONObject[] sentence(String sentenceId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            JSONObject unit = (JSONObject) item;
            for (Object sentence : EnglishUnitData.sentences(unit)) {
                if (sentenceId.equals(chapterId(unit) + "-" + ((JSONObject) sentence).getString("id"))) {
                    return new JSONObject[]{unit, (JSONObject) sentence};
                }
            }
        }
        return null;
    }

    /** The user's score of each read-along chapter that has scored sentences: the mean of their last scores. */
    static Map<String, Integer> chapterScores(String userId) {
        Map<String, java.util.List<Integer>> byChapter = new java.util.TreeMap<>();
        for (Map.Entry<String, Integer> scored : SENTENCE_SCORES.getOrDefault(userId, Map.of()).entrySet()) {
            byChapter.computeIfAbsent(chapterId(sentence(scored.getKey())[0]), k -> new java.util.ArrayList<>()).add(scored.getValue());
        }
        Map<String, Integer> result = new java.util.TreeMap<>();
        byChapter.forEach((chapter, scores) -> result.put(chapter, (int) Math.round(scores.stream().mapToInt(Integer::intValue).average().orElse(0))));
        return result;
    }

    /** Whether a unit of StubData has the word. */
    private static boolean isWord(String wordId) {
        for (Object unit : StubData.array(StubData.UNITS)) {
            for (Object word : ((JSONObject) unit).getJSONArray("words")) {
                if (wordId.equals(((JSONObject) word).getString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The address of a unit's package on this server. */
    static String unitPackageUrl(StubServer server, JSONObject unit) {
        return server.url() + "english/unitpackage?unit=" + unit.getString("id");
    }

    /** The address of a text's sound on this server. */
    static String sound(StubServer server, String text) {
        return server.url() + "english/sound?text=" + java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Silent MPEG-1 layer III mono at 32 kbit/s, 44.1 kHz: frames of 104 bytes (header, empty side info), 26 ms each. */
    static byte[] silentMp3(int frames) {
        byte[] mp3 = new byte[frames * 104];
        for (int i = 0; i < frames; i++) {
            mp3[i * 104] = (byte) 0xFF;
            mp3[i * 104 + 1] = (byte) 0xFB;
            mp3[i * 104 + 2] = (byte) 0x10;
            mp3[i * 104 + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    /** The units of the books of the asked version, grade and term. */
    static JSONArray bookUnits(StubRequest request) {
        JSONArray result = new JSONArray();
        for (Object book : StubData.array(StubData.BOOKS)) {
            JSONObject item = (JSONObject) book;
            if (item.getString("version").equals(request.param("version")) && item.getString("grade").equals(request.param("grade"))
                    && item.getString("fascicule").equals(request.param("fascicule"))) {
                result.addAll(units(item.getString("id")));
            }
        }
        return result;
    }

    /** The units of the book. */
    static JSONArray units(String bookId) {
        JSONArray result = new JSONArray();
        for (Object unit : StubData.array(StubData.UNITS)) {
            if (bookId.equals(((JSONObject) unit).getString("bookId"))) {
                result.add(unit);
            }
        }
        return result;
    }
}
