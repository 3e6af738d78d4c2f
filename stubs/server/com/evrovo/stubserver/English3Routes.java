// Stands in for the English study calls of the app's backend behind the English tab's modules of recitation, word
// dictation, easy words, clever words, grammar, basic training, knowledge pass, unit evaluation and unit sync study:
// their units, words and questions come from StubData's books and units, and what the user hands in (answers, scores,
// dictations, study records) is kept per user and answered back.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class English3Routes {

    private English3Routes() {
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
                    java.util.Set<String> shown = new java.util.HashSet<>();
                    for (Object module : modules) shown.add(((JSONObject) module).getString("moduleId"));
                    for (Object item : StubData.array(MODULES)) {
                        JSONObject module = (JSONObject) item;
                        if (shown.add(module.getString("moduleId"))) {
                            module.put("bookId", book.getString("id"));
                            module.put("imgIcon", server.url() + module.getString("imgIcon"));
                            modules.add(module);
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

    // ---------------------------------------------------------------- basic training (E13)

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
            JSONArray units = English1Routes.units(assist.substring(ASSIST.length()));
            int listening = 0;
            for (Object unit : units) listening += ((JSONObject) unit).getJSONArray("words").size();
            JSONObject count = new JSONObject();
            count.put("listenCount", listening);
            count.put("answerCount", units.size());
            count.put("bookAnswerVideoId", "");
            return StubServer.Reply.ok(count);
        });
        // TeachingAssistantsListActivity -> ModuleModel.getAssistList: the units with their listening and answer counts
        routes.put("/textbook-api/api/textbook/v50/textpractice/getunitlist", request -> {
            String assist = request.param("assistBookId", "");
            if (!assist.equals(ASSIST + request.param("bookId", ""))) {
                return StubServer.Reply.fail("1004", "没有这本教辅: " + assist);
            }
            JSONArray rows = new JSONArray();
            for (Object item : English1Routes.units(request.param("bookId", ""))) {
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
            for (Object item : English1Routes.units(assist.substring(ASSIST.length()))) {
                JSONObject page = new JSONObject();
                page.put("id", "answer-" + ((JSONObject) item).getString("id"));
                page.put("unitId", ((JSONObject) item).getString("id"));
                page.put("filePath", server.url() + "stubres/answer-" + ((JSONObject) item).getString("id") + ".png");
                pages.add(page);
            }
            return StubServer.Reply.ok(pages);
        });
    }

    // ---------------------------------------------------------------- data

    /** The unit of this id (StubData.UNITS), or null. */
    static JSONObject unit(String unitId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            if (((JSONObject) item).getString("id").equals(unitId)) return (JSONObject) item;
        }
        return null;
    }
}
