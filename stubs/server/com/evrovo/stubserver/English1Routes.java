// Stands in for the English textbook calls of the app's backend (basic training counts, ...): answers computed from
// the request and from StubData's books and units.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class English1Routes {

    private English1Routes() {
    }

    /** The unit that each user studies in each book (sync study), as savestudyrecord sent it: "userId/bookId" -> record. */
    private static final Map<String, JSONObject> STUDY_UNITS = new ConcurrentHashMap<>();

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
        // the book's units (ModuleItem) with no click-read package to download
        routes.put("/api/textbook/v50/textread/list", request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(StubData.UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("bookId").equals(request.param("bookId"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", unit.getString("id"));
                    row.put("unitId", unit.getString("id"));
                    row.put("unitName", unit.getString("name"));
                    row.put("ossFilePath", "");
                    result.add(row);
                }
            }
            return StubServer.Reply.ok(result);
        });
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
        // speaking ice-break: SpeechIceBreakPlanMainActivity -> NewSpeechModel.queryhkicebreaker (the homework's plan, two
        // stages, nothing done yet)
        routes.put("/api/recommend/v50/hkicebreaker/queryhkicebreaker", request -> {
            JSONObject plan = new JSONObject();
            plan.put("id", "ice-" + request.param("homeworkId", ""));
            plan.put("icClazzId", request.param("clazzId"));
            plan.put("icHomeworkId", request.param("homeworkId"));
            plan.put("icNum", 1);
            plan.put("dateStr", request.param("timeStr"));
            plan.put("styleType", "1");
            plan.put("oneName", "单词跟读");
            plan.put("twoName", "课文朗读");
            plan.put("oneFinishTime", 10);
            plan.put("twoFinishTime", 15);
            plan.put("oneRate", 0);
            plan.put("twoRate", 0);
            return StubServer.Reply.ok(plan);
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
        // oral speech practice (module 2000): NewSpeechListFragment -> ModuleModel.oralunitindexlist (the book's units,
        // nothing practised yet) and oralunitindexmyscore (no scores yet)
        routes.put("/textbook-api/api/textbook/v70/oralunit/oralunitindexlist", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                rows.add(row);
            }
            JSONObject index = new JSONObject();
            index.put("moduleUnitConfigList", rows);
            index.put("peopleTotal", "1");
            index.put("mySchedule", 0);
            index.put("totalSchedule", rows.size());
            return StubServer.Reply.ok(index);
        });
        routes.put("/textbook-api/api/textbook/v70/oralunit/oralunitindexmyscore", request -> StubServer.Reply.ok(new JSONArray()));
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
            String chapter = request.param("parentId", "") + "-" + request.param("chapterNo", "");
            JSONArray sentences = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                JSONObject sentence = new JSONObject();
                sentence.put("id", chapter + "-" + i);
                sentence.put("text", "Sentence " + i + " of chapter " + chapter);
                sentence.put("translate", "句子 " + i);
                sentence.put("type", "1");
                sentences.add(sentence);
            }
            return StubServer.Reply.ok(sentences);
        });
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
