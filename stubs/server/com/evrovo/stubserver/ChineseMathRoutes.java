// Stands in for the backend's Chinese and maths calls of the Expand tab: the Chinese book's
// catalogue, point-reading, chapter details and study records, reading plans, classic recitation, the poetry
// conference, and the maths book's knowledge, mental arithmetic, thinking training and AI study. It answers from its
// small data (one Chinese book, one maths book) and keeps what the app sends per user.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class ChineseMathRoutes {

    private ChineseMathRoutes() {
    }

    /** The Chinese book 301 (StubData.BOOKS) with its units, lessons and their paragraphs (one sentence each). */
    static final String CHINESE_BOOK = """
            {"id": "301", "bookId": "301", "bookName": "语文三年级上册", "subject": "chinese", "segment": "primary",
             "version": "bbb", "versionStr": "部编版", "grade": "threeGrade", "gradeStr": "三年级", "fascicule": "up",
             "fasciculeStr": "上册", "image": "stubres/book301.png", "freeCount": 2,
             "detailList": [
              {"id": "301u1", "name": "第一单元", "subList": [
                {"id": "301c1", "name": "大青树下的小学", "paragraphs": ["早晨，从山坡上，从坪坝里，从一条条开着绒球花和太阳花的小路上，走来了许多小学生。", "有傣族的，有景颇族的，有孔雀一样美丽的服装，把学校打扮得更加绚丽多彩。"]},
                {"id": "301c2", "name": "花的学校", "paragraphs": ["当雷云在天上轰响，六月的阵雨落下的时候，", "湿润的东风走过荒野，在竹林中吹着口笛。"]}]},
              {"id": "301u2", "name": "第二单元", "subList": [
                {"id": "301c3", "name": "古诗三首", "paragraphs": ["停车坐爱枫林晚，霜叶红于二月花。", "荷尽已无擎雨盖，菊残犹有傲霜枝。"]},
                {"id": "301c4", "name": "铺满金色巴掌的水泥道", "paragraphs": ["一夜秋风，一夜秋雨。", "水泥道上铺满了金色的巴掌。"]}]}]}
            """;

    /** Chinese study records: user id + book id -> the last chapter studied (savestudyrecord). */
    private static final Map<String, JSONObject> STUDY_RECORDS = new ConcurrentHashMap<>();
    /** Chapter modules studied: user id -> chapterContentIds (savemodulestudyrecord). */
    private static final Map<String, java.util.Set<String>> MODULES_STUDIED = new ConcurrentHashMap<>();

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        addChineseBook(routes);
        addPointReadRecite(server, routes);
        addReading(server, routes);
        addRecitation(routes);
        addPoetry(server, routes);
        addPinyin(routes);
        addMathKnowledge(server, routes);
        addMentalArithmetic(server, routes);
        addAiStudy(routes);
        addThinking(routes);
    }

    // ---------------------------------------------------------------- Chinese book

    private static void addChineseBook(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // Chinese book catalogue (ChineseBookModel.queryChineseBookCatalogInfo): units and lessons (ChineseBookCatalogInfo),
        // the user's last chapter, and how many users study the book
        routes.put("/api/textbook/v50/unit/intg/getunitintginfo", request -> {
            JSONObject book = chineseBook(request.param("bookId", ""));
            if (book == null) return StubServer.Reply.fail("1004", "书本不存在");
            JSONObject record = STUDY_RECORDS.get(request.param("userId", "") + "/" + book.getString("id"));
            book.put("chapterUnitStudyId", record == null ? "" : record.getString("chapterUnitId"));
            book.put("chapterStudyId", record == null ? "" : record.getString("chapterId"));
            book.put("visitNum", studyingUsers(book.getString("id")));
            return StubServer.Reply.ok(book);
        });
        // a chapter's details (ChineseBookModel.queryChineseBookChapterDetails): its lesson video and its study modules,
        // each marked studied ("1") when the user's module record holds it
        routes.put("/api/textbook/v50/unit/intg/querydetailscontent", request -> {
            String chapterId = request.param("chapterId", "");
            JSONObject lesson = lesson(chapterId);
            if (lesson == null) return StubServer.Reply.fail("1004", "课文不存在");
            java.util.Set<String> studied = MODULES_STUDIED.getOrDefault(request.param("userId", ""), java.util.Set.of());
            JSONArray details = new JSONArray();
            JSONObject video = detail(chapterId, lesson, "video", chapterId + "-video", studied);
            JSONObject clip = new JSONObject();
            clip.put("id", chapterId + "-v1");
            clip.put("name", lesson.getString("name") + " 课文学习");
            clip.put("type", "kxx_kewx");
            clip.put("video", "stubres/" + chapterId + ".mp4");
            clip.put("image", "stubres/" + chapterId + ".png");
            clip.put("chapterContentId", chapterId + "-video");
            clip.put("studyFlag", video.getString("studyFlag"));
            JSONArray clips = new JSONArray();
            clips.add(clip);
            video.put("courseVideoVOList", clips);
            details.add(video);
            details.add(detail(chapterId, lesson, "kxx_sz", chapterId + "-sz", studied));
            details.add(detail(chapterId, lesson, "kxx_tx", chapterId + "-tx", studied));
            JSONObject list = detail(chapterId, lesson, "dyxx_zsqd", chapterId + "-zsqd", studied);
            list.put("cName", lesson.getString("name") + " 知识清单");
            list.put("cPath", "stubres/" + chapterId + "-zsqd.pdf");
            details.add(list);
            // the unit's test paper (its web page, module 36, is the exam)
            JSONObject paper = detail(chapterId, lesson, "dyxx_dycsj", lesson.getString("unitId") + "-paper", studied);
            paper.put("cName", lesson.getString("unitName") + "测试卷");
            details.add(paper);
            return StubServer.Reply.ok(details);
        });
        // a unit's test paper (ChineseChapterDetailsActivity -> ChineseBookModel.queryChineseBookTestVolumeInfo,
        // ChineseBookTestVolumeInfo) by its id (examPaperId: the unit's id + "-paper"): its name, total, its questions (one
        // a paragraph of the unit's lessons); its answers go to its web page, so no accuracy is known here
        routes.put("/api/textbook/v50/breakthrough/querytestvolumebyid", request -> {
            String paperId = request.param("examPaperId", "");
            for (Object item : JSONObject.parseObject(CHINESE_BOOK).getJSONArray("detailList")) {
                JSONObject unit = (JSONObject) item;
                if (!(unit.getString("id") + "-paper").equals(paperId)) continue;
                int questions = 0;
                for (Object lesson : unit.getJSONArray("subList")) questions += ((JSONObject) lesson).getJSONArray("paragraphs").size();
                JSONObject paper = new JSONObject();
                paper.put("id", paperId);
                paper.put("examPaperId", paperId);
                paper.put("examName", unit.getString("name") + "测试卷");
                paper.put("examTypeName", "单元测验");
                paper.put("jointExamineName", "《" + unit.getString("name") + "》");
                paper.put("totalScore", 100);
                paper.put("questionNum", String.valueOf(questions));
                paper.put("examDuration", 40);
                paper.put("accuracy", 0);
                return StubServer.Reply.ok(paper);
            }
            return StubServer.Reply.fail("1004", "没有这张试卷");
        });
        // the last chapter studied (ChineseChapterDetailsActivity, ChineseBookModel.saveChapterLearningRecord); the
        // study of another subject's book goes to the route that was there before
        Function<StubRequest, StubServer.Reply> otherStudy = routes.get("/api/textbook/v50/unit/intg/savestudyrecord");
        routes.put("/api/textbook/v50/unit/intg/savestudyrecord", request -> {
            if (chineseBook(request.param("bookId", "")) == null && otherStudy != null) return otherStudy.apply(request);
            if (lesson(request.param("chapterId", "")) == null) return StubServer.Reply.fail("1004", "课文不存在");
            JSONObject record = new JSONObject();
            for (String key : new String[]{"bookId", "chapterUnitId", "chapterUnitName", "chapterId", "chapterName"}) {
                record.put(key, request.param(key, ""));
            }
            STUDY_RECORDS.put(request.param("userId", "") + "/" + request.param("bookId", ""), record);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/textbook/v50/unit/intg/savemodulestudyrecord", request -> {
            MODULES_STUDIED.computeIfAbsent(request.param("userId", ""), user -> ConcurrentHashMap.newKeySet())
                    .add(request.param("chapterContentId", ""));
            return StubServer.Reply.ok(true);
        });

        // point-reading (PointReadModel): the book's lessons (PointReadCatalogInfo: a lesson's moduleUnitConfigId as id)
        routes.put("/api/textbook/v50/textrecite/listtextreadunit", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject lesson : lessons(request.param("bookId", ""))) {
                JSONObject row = new JSONObject();
                row.put("id", lesson.getString("id"));
                row.put("configId", lesson.getString("id"));
                row.put("unitId", lesson.getString("unitId"));
                row.put("parentId", lesson.getString("unitId"));
                row.put("unitName", lesson.getString("name"));
                row.put("count", lesson.getJSONArray("paragraphs").size());
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // the lesson asked (type ""), the lessons before it ("left") or after it ("right"): PointReadTextInfo with their
        // paragraphs (PointReadParagraphInfo), each with its sound
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getrecite", request -> {
            java.util.List<JSONObject> lessons = lessons(request.param("bookId", ""));
            String id = request.param("id", "");
            int at = -1;
            for (int i = 0; i < lessons.size(); i++) {
                if (lessons.get(i).getString("id").equals(id)) at = i;
            }
            if (at < 0) return StubServer.Reply.fail("1004", "课文不存在");
            String type = request.param("type", "");
            java.util.List<JSONObject> asked = "left".equals(type) ? lessons.subList(0, at)
                    : "right".equals(type) ? lessons.subList(at + 1, lessons.size()) : lessons.subList(at, at + 1);
            JSONArray texts = new JSONArray();
            for (JSONObject lesson : asked) {
                texts.add(pointReadText(request.param("bookId", ""), lesson));
            }
            return StubServer.Reply.ok(texts);
        });
        // the user's point-reading score (PointReadExtraInfo), from the points the recitation saved
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getrecitesetting", request -> {
            JSONObject extra = new JSONObject();
            extra.put("score", RECITE_POINTS.getOrDefault(request.param("userId", ""), 0));
            extra.put("isVip", "0");
            return StubServer.Reply.ok(extra);
        });
        // a lesson's new characters (ChineseWordBean): the first character of each paragraph
        routes.put("/api/textbook/v50/textrecite/listreciteword", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            JSONArray words = new JSONArray();
            if (lesson == null) return StubServer.Reply.ok(words);
            for (Object paragraph : lesson.getJSONArray("paragraphs")) {
                JSONObject word = new JSONObject();
                word.put("id", lesson.getString("id") + "-w" + words.size());
                word.put("name", String.valueOf(paragraph).substring(0, 1));
                word.put("type", "1");
                word.put("expendList", new JSONArray());
                words.add(word);
            }
            return StubServer.Reply.ok(words);
        });
    }

    // ---------------------------------------------------------------- point-reading: read aloud, recite, points

    /** The points of each kind (PointReadPointsConfigInfo), each earned once a lesson, and what the points are for. */
    private static final String[][] POINT_KINDS = {{"szctx", "2", "生字词"}, {"ktlxzt", "2", "课堂练习"}, {"qwgd", "5", "课文朗读"},
            {"qwbs", "10", "课文背诵"}, {"tbktgk", "5", "同步课堂"}};
    /**
     * The recordings scored (saveuserresult): user id + "/" + lesson + "/" + state ("2" read aloud, "1" recited) + "/"
     * part (a paragraph, or the whole text: the lesson id + "-full") -> {userScore, mp3Url, resultJson, createDate}.
     */
    private static final Map<String, JSONObject> POINT_READ_RESULTS = new ConcurrentHashMap<>();
    /** The points earned (saveuserpoint): user id -> {type, lesson, point, date}, in the order earned. */
    private static final Map<String, java.util.List<JSONObject>> POINTS_EARNED = new ConcurrentHashMap<>();

    private static void addPointReadRecite(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // PointReadReadAloudActivity (moduleType "2"), PointReadReciteActivity and PointReadReciteSelectedActivity ("1"):
        // the lesson's whole text and its paragraphs (PointReadTextDetailsInfo) with the user's recording of each in
        // that mode, and the whole text's read and recited rankings (the user's own first, then each user's by score)
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getrecitepart", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            if (lesson == null) return StubServer.Reply.fail("1004", "课文不存在");
            String userId = request.param("userId", "");
            String state = "2".equals(request.param("moduleType")) ? "2" : "1";
            JSONObject text = pointReadText("301", lesson);
            JSONObject full = fullText(lesson);
            withResult(full, POINT_READ_RESULTS.get(userId + "/" + lesson.getString("id") + "/" + state + "/" + full.getString("id")));
            // what the user chose to recite (PointReadReciteSelectedActivity -> savereciteuser, EnglishOralRoutes' choice)
            java.util.List<String> chosen = EnglishOralRoutes.reciteChosen(userId, lesson.getString("id"));
            full.put("userChecked", chosen.contains(lesson.getString("id")) ? "1" : "0");
            JSONArray paragraphs = new JSONArray();
            for (Object item : text.getJSONArray("reciteList")) {
                JSONObject paragraph = (JSONObject) item;
                paragraph.put("name", "第" + (paragraphs.size() + 1) + "段");
                paragraph.put("reciteState", "0");
                paragraph.put("userChecked", chosen.contains(paragraph.getString("id")) ? "1" : "0");
                withResult(paragraph, POINT_READ_RESULTS.get(userId + "/" + lesson.getString("id") + "/" + state + "/" + paragraph.getString("id")));
                paragraphs.add(paragraph);
            }
            JSONObject details = new JSONObject();
            details.put("segmentType", text.getString("segmentType"));
            details.put("reciteVo", full);
            details.put("reciteVoList", paragraphs);
            JSONArray read = rankings(server, userId, lesson.getString("id"), "2", full.getString("id"));
            JSONArray recited = rankings(server, userId, lesson.getString("id"), "1", full.getString("id"));
            details.put("readList", read);
            details.put("reciteList", recited);
            details.put("readCount", users(lesson.getString("id"), "2", full.getString("id")));
            details.put("reciteCount", users(lesson.getString("id"), "1", full.getString("id")));
            return StubServer.Reply.ok(details);
        });
        // a recording scored (PointReadReciteView: userId, moduleUnitConfigId, moduleResourceReciteId, reciteState "2"
        // read aloud or "1" recited, userScore, mp3Url, resultJson): the user's last of that part and mode
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/saveuserresult", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            String part = request.param("moduleResourceReciteId", "");
            if (lesson == null || !part.equals(lesson.getString("id") + "-full") && !part.startsWith(lesson.getString("id") + "-p")) {
                return StubServer.Reply.fail("1004", "课文不存在");
            }
            if (request.param("userId", "").isEmpty() || request.param("mp3Url", "").isEmpty()) return StubServer.Reply.fail("1000", "参数错误");
            JSONObject result = new JSONObject();
            result.put("userScore", toInt(request.param("userScore", ""), 0));
            result.put("mp3Url", request.param("mp3Url"));
            result.put("resultJson", request.param("resultJson", ""));
            result.put("reciteType", request.param("reciteType", ""));
            result.put("createDate", System.currentTimeMillis());
            POINT_READ_RESULTS.put(request.param("userId") + "/" + lesson.getString("id") + "/" + ("2".equals(request.param("reciteState")) ? "2" : "1") + "/" + part, result);
            return StubServer.Reply.ok(true);
        });
        // the whole text or a paragraph with the signed-in user's recitation of it (PointReadFullTextReciteActivity,
        // PointReadFullContentInfo: moduleUnitConfigId, moduleResourceReciteId)
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getreciteresult", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            if (lesson == null) return StubServer.Reply.fail("1004", "课文不存在");
            String part = request.param("moduleResourceReciteId", "");
            JSONObject found = fullText(lesson);
            for (Object item : pointReadText("301", lesson).getJSONArray("reciteList")) {
                if (((JSONObject) item).getString("id").equals(part)) found = (JSONObject) item;
            }
            if (!found.getString("id").equals(part)) return StubServer.Reply.fail("1004", "没有这部分内容");
            withResult(found, POINT_READ_RESULTS.get(server.userId(request) + "/" + lesson.getString("id") + "/1/" + part));
            return StubServer.Reply.ok(found);
        });
        // PointReadPreviewActivity (PointReadPreviewResp): the lesson's preview, its theme, method and links, and a mind
        // map a paragraph
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getreciteprepare", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            if (lesson == null) return StubServer.Reply.fail("1004", "课文不存在");
            JSONArray paragraphs = lesson.getJSONArray("paragraphs");
            String[][] items = {{"ztgk", "主题概括", "《" + lesson.getString("name") + "》共" + paragraphs.size() + "段，开头写道：" + paragraphs.getString(0)},
                    {"ffzd", "方法指导", "先听全文朗读，再一段一段地读，最后试着背诵全文。"},
                    {"zllj", "资料链接", lesson.getString("unitName") + "的课文：" + lesson.getString("name")}};
            JSONArray prepare = new JSONArray();
            for (String[] item : items) {
                JSONObject row = new JSONObject();
                row.put("sort", prepare.size() + 1);
                row.put("type", item[0]);
                row.put("name", item[1]);
                row.put("content", item[2]);
                prepare.add(row);
            }
            JSONArray maps = new JSONArray();
            for (int i = 0; i < paragraphs.size(); i++) {
                JSONObject map = new JSONObject();
                map.put("sort", i + 1);
                map.put("mindMapPath", "stubres/" + lesson.getString("id") + "-map" + (i + 1) + ".png");
                maps.add(map);
            }
            JSONObject preview = new JSONObject();
            preview.put("prepareList", prepare);
            preview.put("paragraphList", maps);
            return StubServer.Reply.ok(preview);
        });
        // PointReadReviewActivity (PointReadReviewInfo): the lesson's review course, a video with a question a
        // paragraph, and the points it gives (tbktgk)
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getrecitereview", request -> {
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            if (lesson == null) return StubServer.Reply.fail("1004", "课文不存在");
            JSONObject review = new JSONObject();
            review.put("courseName", lesson.getString("name") + " 同步课堂");
            review.put("imagePath", server.url() + "stubres/" + lesson.getString("id") + "-review.png");
            review.put("coursePath", VideoRoutes.video(server, lesson.getString("id") + "-review.mp4", 3));
            review.put("questionCount", lesson.getJSONArray("paragraphs").size());
            review.put("point", pointOf("tbktgk"));
            return StubServer.Reply.ok(review);
        });
        // points for a kind of study of a lesson (userId, moduleUnitConfigId, type): given the first time
        // (PointReadAddPointsInfo: pointType "1", the points, what for), none again ("0")
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/saveuserpoint", request -> {
            String userId = request.param("userId", "");
            String type = request.param("type", "");
            JSONObject lesson = lesson(request.param("moduleUnitConfigId", ""));
            if (userId.isEmpty() || lesson == null || pointOf(type) == 0) return StubServer.Reply.fail("1000", "参数错误");
            java.util.List<JSONObject> earned = POINTS_EARNED.computeIfAbsent(userId, u -> new java.util.concurrent.CopyOnWriteArrayList<>());
            JSONObject added = new JSONObject();
            added.put("pointName", pointName(type));
            if (earned.stream().anyMatch(e -> e.getString("type").equals(type) && e.getString("lesson").equals(lesson.getString("id")))) {
                added.put("pointType", "0");
                added.put("point", "0");
                return StubServer.Reply.ok(added);
            }
            JSONObject entry = new JSONObject();
            entry.put("type", type);
            entry.put("lesson", lesson.getString("id"));
            entry.put("point", pointOf(type));
            entry.put("date", java.time.LocalDate.now().toString());
            earned.add(entry);
            RECITE_POINTS.merge(userId, pointOf(type), Integer::sum);
            added.put("pointType", "1");
            added.put("point", String.valueOf(pointOf(type)));
            return StubServer.Reply.ok(added);
        });
        // PointReadDetailsActivity's points (PointReadPointsInfo): today's, the total, each kind's, and the rules
        routes.put("/textbook-api/api/textbook/v50/resourcerecite/getreciteuserscore", request -> {
            String userId = request.param("userId", "");
            java.util.List<JSONObject> earned = POINTS_EARNED.getOrDefault(userId, java.util.List.of());
            Map<String, Integer> byKind = new java.util.HashMap<>();
            int today = 0;
            for (JSONObject entry : earned) {
                byKind.merge(entry.getString("type"), entry.getIntValue("point"), Integer::sum);
                if (entry.getString("date").equals(java.time.LocalDate.now().toString())) today += entry.getIntValue("point");
            }
            JSONObject points = new JSONObject();
            points.put("userId", userId);
            points.put("newScore", today);
            points.put("scoreCount", RECITE_POINTS.getOrDefault(userId, 0));
            points.put("szcScore", byKind.getOrDefault("szctx", 0));
            points.put("ktllScore", byKind.getOrDefault("ktlxzt", 0));
            points.put("qwgdScore", byKind.getOrDefault("qwgd", 0));
            points.put("qwbsScore", byKind.getOrDefault("qwbs", 0));
            points.put("tbktScore", byKind.getOrDefault("tbktgk", 0));
            // the study time is not sent by the app: none is counted
            points.put("totalTime", 0);
            JSONArray rules = new JSONArray();
            for (String[] kind : POINT_KINDS) {
                JSONObject rule = new JSONObject();
                rule.put("id", "pr-" + kind[0]);
                rule.put("type", kind[0]);
                rule.put("point", Integer.parseInt(kind[1]));
                rules.add(rule);
            }
            points.put("settingList", rules);
            return StubServer.Reply.ok(points);
        });
    }

    private static int pointOf(String type) {
        for (String[] kind : POINT_KINDS) {
            if (kind[0].equals(type)) return Integer.parseInt(kind[1]);
        }
        return 0;
    }

    private static String pointName(String type) {
        for (String[] kind : POINT_KINDS) {
            if (kind[0].equals(type)) return kind[2];
        }
        return "";
    }

    /** A lesson's whole text as one part to read or recite (PointReadFullContentInfo), its id the lesson's + "-full". */
    private static JSONObject fullText(JSONObject lesson) {
        JSONObject full = new JSONObject();
        full.put("id", lesson.getString("id") + "-full");
        full.put("moduleUnitConfigId", lesson.getString("id"));
        full.put("content", String.join("", lesson.getJSONArray("paragraphs").toJavaList(String.class)));
        full.put("mp3Url", "stubres/" + lesson.getString("id") + ".mp3");
        full.put("mp3Time", lesson.getJSONArray("paragraphs").size());
        full.put("hasMp3", "1");
        full.put("type", "3");
        full.put("reciteState", "0");
        return full;
    }

    /** The part with the user's recording of it (userMp3Url, userScore, resultJson), when there is one. */
    private static void withResult(JSONObject part, JSONObject result) {
        if (result == null) return;
        part.put("userMp3Url", result.getString("mp3Url"));
        part.put("userScore", result.getIntValue("userScore"));
        part.put("resultJson", result.getString("resultJson"));
    }

    /** The users who have a recording of the part in the mode ("2" read aloud, "1" recited). */
    private static int users(String lessonId, String state, String part) {
        int users = 0;
        for (String key : POINT_READ_RESULTS.keySet()) {
            if (key.endsWith("/" + lessonId + "/" + state + "/" + part)) users++;
        }
        return users;
    }

    /**
     * The ranking of the part's recordings in the mode (PointReadRankingInfo): the user's own first, when there is
     * one, then every user's by score (sort: the place).
     */
    private static JSONArray rankings(StubServer server, String userId, String lessonId, String state, String part) {
        java.util.List<JSONObject> all = new java.util.ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : POINT_READ_RESULTS.entrySet()) {
            if (!entry.getKey().endsWith("/" + lessonId + "/" + state + "/" + part)) continue;
            String owner = entry.getKey().substring(0, entry.getKey().indexOf('/'));
            JSONObject user = server.user(owner);
            JSONObject row = new JSONObject();
            row.put("userId", owner);
            row.put("userName", user == null ? "" : user.getString("nickName"));
            row.put("userPhoto", user == null ? "" : user.getString("photo"));
            row.put("createDate", entry.getValue().getLongValue("createDate"));
            row.put("score", String.valueOf(entry.getValue().getIntValue("userScore")));
            row.put("resultJson", entry.getValue().getString("resultJson"));
            row.put("mp3Url", entry.getValue().getString("mp3Url"));
            all.add(row);
        }
        all.sort(java.util.Comparator.<JSONObject>comparingInt(r -> -Integer.parseInt(r.getString("score"))).thenComparingLong(r -> r.getLongValue("createDate")));
        JSONArray ranking = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).put("sort", i + 1);
            if (all.get(i).getString("userId").equals(userId)) ranking.add((JSONObject) all.get(i).clone());
        }
        ranking.addAll(all);
        return ranking;
    }

    // ---------------------------------------------------------------- step reading and reading plans

    /** Theme readings (ThemeReadListBean) and the synced readings by grade (ListSynReadBean.ReadListBean). */
    private static final String THEME_READS = """
            [{"id": "tr1", "name": "四季的故事", "imgUrl": "stubres/theme1.png", "chapterNum": 6, "readNum": 0, "grade": "1", "seriesType": "2", "voiced": true},
             {"id": "tr2", "name": "动物朋友", "imgUrl": "stubres/theme2.png", "chapterNum": 5, "readNum": 0, "grade": "3", "seriesType": "2"}]
            """;
    private static final String SYNC_READS = """
            [{"id": "sr1", "name": "小猪唏哩呼噜", "grade": "twoGrade", "gradeName": "二年级", "fascicule": "up", "fasciculeName": "上册", "imgUrl": "stubres/sr1.png", "chapterNum": 2, "seriesType": "1"},
             {"id": "sr2", "name": "稻草人", "grade": "threeGrade", "gradeName": "三年级", "fascicule": "up", "fasciculeName": "上册", "imgUrl": "stubres/sr2.png", "chapterNum": 10, "seriesType": "1"}]
            """;
    /** Reading plans by user id (LadderreadHomepageBean.PlanBean), as saveladderreaduserplan sent them. */
    private static final Map<String, JSONObject> READ_PLANS = new ConcurrentHashMap<>();
    /** The books that users joined (saveladderreaduser): id, userId, ladderReadId, ongoingState "1" for the last. */
    private static final java.util.List<JSONObject> READ_USERS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The last id given to a joined book (ids stay unique when a book is removed). */
    private static final java.util.concurrent.atomic.AtomicInteger READ_USER_IDS = new java.util.concurrent.atomic.AtomicInteger();
    /** The articles that users read (savereaduserrecord): userId, ladderReadId, articleId, readTime (yyyy-MM-dd). */
    private static final java.util.List<JSONObject> READINGS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The reading cards that users kept (savereadusercard): userId, ladderReadId, articleId. */
    private static final java.util.List<JSONObject> READ_CARDS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A synced or theme reading (LadderReadBean's catalogue part) by id, or null. */
    private static JSONObject ladderRead(String id) {
        for (String reads : new String[]{SYNC_READS, THEME_READS}) {
            for (Object read : JSONArray.parseArray(reads)) {
                if (((JSONObject) read).getString("id").equals(id)) return (JSONObject) read;
            }
        }
        return null;
    }

    /** The articles of a reading (LadderArticleListBean): as many as its chapters, one paragraph each, with a sound in a voiced reading. */
    private static JSONArray ladderArticles(JSONObject read) {
        JSONArray articles = new JSONArray();
        for (int i = 1; i <= read.getIntValue("chapterNum"); i++) {
            JSONObject article = new JSONObject();
            String content = "《" + read.getString("name") + "》第" + i + "篇：清晨，小路边的花开了，小朋友们背着书包去上学。";
            article.put("id", read.getString("id") + "a" + i);
            article.put("name", read.getString("name") + " 第" + i + "篇");
            article.put("content", content);
            article.put("wordNum", content.length());
            article.put("mp3Url", read.getBooleanValue("voiced") ? "stubres/" + article.getString("id") + ".mp3" : "");
            articles.add(article);
        }
        return articles;
    }

    /** The distinct articles that the user read (READINGS), the last reading of each. */
    private static Map<String, JSONObject> readArticles(String userId, java.util.function.Predicate<JSONObject> which) {
        Map<String, JSONObject> read = new java.util.LinkedHashMap<>();
        for (JSONObject reading : READINGS) {
            if (reading.getString("userId").equals(userId) && which.test(reading)) read.put(reading.getString("articleId"), reading);
        }
        return read;
    }

    /** The user's entry of a joined reading (LaddeRreadUserBean), with the articles read of it. */
    private static JSONObject readUser(JSONObject joined) {
        JSONObject entry = ladderRead(joined.getString("ladderReadId"));
        int done = readArticles(joined.getString("userId"), r -> r.getString("ladderReadId").equals(entry.getString("id"))).size();
        entry.put("id", joined.getString("id"));
        entry.put("ladderReadId", joined.getString("ladderReadId"));
        entry.put("ongoingState", joined.getString("ongoingState"));
        entry.put("readNum", done);
        entry.put("finishNum", done * 100 / entry.getIntValue("chapterNum"));
        return entry;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** The articles of each book that a user reads free. */
    private static final int LADDER_FREE_COUNT = 2;
    /** Sentences copied from articles (saveuserquotations). */
    private static final java.util.List<JSONObject> QUOTATIONS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The users who like each book (saveladderreaduserlike), by reading id. */
    private static final Map<String, java.util.Set<String>> READ_LIKES = new ConcurrentHashMap<>();
    /** The reading cards shared, "userId|yyyy-MM-dd" (sharereadusercard). */
    private static final java.util.Set<String> CARDS_SHARED = ConcurrentHashMap.newKeySet();

    /** The name of an article of the synced or theme readings, or "". */
    private static String articleName(String articleId) {
        for (String reads : new String[]{SYNC_READS, THEME_READS}) {
            for (Object read : JSONArray.parseArray(reads)) {
                for (Object article : ladderArticles((JSONObject) read)) {
                    if (((JSONObject) article).getString("id").equals(articleId)) return ((JSONObject) article).getString("name");
                }
            }
        }
        return "";
    }

    /** A reading (or card) of the call: its article of a book that the user joined, today; null if not so. */
    private static JSONObject readingOf(StubRequest request) {
        String userId = request.param("userId", "");
        String ladderReadId = request.param("ladderReadId", "");
        boolean joined = READ_USERS.stream().anyMatch(entry -> entry.getString("userId").equals(userId)
                && entry.getString("id").equals(request.param("ladderReadUserId", "")) && entry.getString("ladderReadId").equals(ladderReadId));
        JSONObject read = ladderRead(ladderReadId);
        if (!joined || read == null) return null;
        for (Object item : ladderArticles(read)) {
            JSONObject article = (JSONObject) item;
            if (!article.getString("id").equals(request.param("articleId", ""))) continue;
            JSONObject reading = new JSONObject();
            reading.put("userId", userId);
            reading.put("ladderReadId", ladderReadId);
            reading.put("articleId", article.getString("id"));
            reading.put("articleName", article.getString("name"));
            reading.put("wordNum", article.getIntValue("wordNum"));
            reading.put("mp3Time", 0);
            reading.put("readTime", today());
            return reading;
        }
        return null;
    }

    private static void addReading(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // StepReadMainActivity -> ChineseModel.homepage: with no plan state "0"; with a plan and no book chosen yet
        // "2" (the plan shown, a book to choose); the theme readings
        routes.put("/api/interest/v50/ladderread/homepage", request -> {
            String userId = request.param("userId", "");
            JSONObject plan = READ_PLANS.get(userId);
            JSONObject ongoing = READ_USERS.stream().filter(joined -> joined.getString("userId").equals(userId)
                    && "1".equals(joined.getString("ongoingState"))).findFirst().orElse(null);
            JSONObject home = new JSONObject();
            home.put("state", plan == null ? "0" : ongoing == null ? "2" : "1");
            home.put("plan", plan);
            home.put("themeReadList", JSONArray.parseArray(THEME_READS));
            // with a book being read: the book and its articles not yet read (the first ones free)
            JSONArray unread = new JSONArray();
            if (ongoing != null) {
                home.put("readUser", readUser(ongoing));
                Map<String, JSONObject> read = readArticles(userId, r -> true);
                JSONArray articles = ladderArticles(ladderRead(ongoing.getString("ladderReadId")));
                for (int i = 0; i < articles.size(); i++) {
                    JSONObject article = articles.getJSONObject(i);
                    article.put("freeState", i < LADDER_FREE_COUNT ? "1" : "0");
                    if (!read.containsKey(article.getString("id"))) unread.add(article);
                }
            }
            home.put("articleList", unread);
            return StubServer.Reply.ok(home);
        });
        // MakeReadPlanSubmitActivity -> ChineseModel.saveladderreaduserplan: a mode (1 three days, 2 five, 3 seven a
        // week), its days and the chapters a day
        routes.put("/api/interest/v50/ladderread/saveladderreaduserplan", request -> {
            String type = request.param("planType", "");
            String days = request.param("readTime", "");
            int[] daysOfMode = {0, 3, 5, 7};
            int mode = "1".equals(type) ? 1 : "2".equals(type) ? 2 : "3".equals(type) ? 3 : 0;
            if (mode == 0) return StubServer.Reply.fail("1000", "请选择阅读模式");
            if (days.isEmpty() || mode < 3 && days.split(",").length != daysOfMode[mode]) {
                return StubServer.Reply.fail("1000", "请选择阅读时间");
            }
            int chapters;
            try {
                chapters = Integer.parseInt(request.param("readNum", ""));
            } catch (NumberFormatException e) {
                chapters = 0;
            }
            if (chapters <= 0) return StubServer.Reply.fail("1000", "请设定阅读章数");
            String userId = request.param("userId", "");
            JSONObject plan = new JSONObject();
            plan.put("id", "plan-" + userId);
            plan.put("planType", type);
            plan.put("readTime", days);
            plan.put("readNum", chapters);
            READ_PLANS.put(userId, plan);
            return StubServer.Reply.ok(true);
        });
        // ReadSignActivity -> ChineseModel.getreaduserstatistics: the reader, the articles read, and how many users keep
        // a plan with them
        routes.put("/api/interest/v50/ladderread/getreaduserstatistics", request -> {
            String userId = request.param("userId", "");
            JSONObject user = server.user(userId);
            if (user == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject statistics = new JSONObject();
            statistics.put("userId", userId);
            statistics.put("userName", user.getString("nickName"));
            Map<String, JSONObject> read = readArticles(userId, r -> true);
            int words = 0;
            for (JSONObject reading : read.values()) words += reading.getIntValue("wordNum");
            statistics.put("articleNum", read.size());
            statistics.put("presentArticleNum", readArticles(userId, r -> r.getString("readTime").equals(today())).size());
            statistics.put("wordNum", words);
            statistics.put("readDay", READINGS.stream().filter(r -> r.getString("userId").equals(userId)).map(r -> r.getString("readTime")).distinct().count());
            statistics.put("cardCount", READ_CARDS.stream().filter(card -> card.getString("userId").equals(userId)).count());
            statistics.put("cardNum", READ_PLANS.size());
            return StubServer.Reply.ok(statistics);
        });
        // the days of a month (readMonth yyyy-MM) on which the user read (LadderReadUserSignBean)
        routes.put("/api/interest/v50/ladderread/listladderreadusersign", request -> {
            String userId = request.param("userId", "");
            String month = request.param("readMonth", "");
            JSONArray days = new JSONArray();
            READINGS.stream().filter(r -> r.getString("userId").equals(userId) && r.getString("readTime").startsWith(month + "-"))
                    .map(r -> r.getString("readTime")).distinct().forEach(day -> {
                        JSONObject sign = new JSONObject();
                        sign.put("userId", userId);
                        sign.put("readTime", day);
                        sign.put("readMonth", month);
                        days.add(sign);
                    });
            return StubServer.Reply.ok(days);
        });
        // the articles that the user read on a day (readTime yyyy-MM-dd, LadderReadUserRecordBean)
        routes.put("/api/interest/v50/ladderread/listladderreaduserrecord", request -> {
            String day = request.param("readTime", "");
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(
                    readArticles(request.param("userId", ""), r -> r.getString("readTime").equals(day)).values())));
        });
        // the books that the user joined, of a series (1 synced, 2 theme), a page (LaddeRreadUserBean)
        routes.put("/api/interest/v50/ladderread/listladderreaduser", request -> {
            String userId = request.param("userId", "");
            JSONArray all = new JSONArray();
            for (JSONObject joined : READ_USERS) {
                if (joined.getString("userId").equals(userId)
                        && ladderRead(joined.getString("ladderReadId")).getString("seriesType").equals(request.param("seriesType", ""))) {
                    all.add(readUser(joined));
                }
            }
            int size = Math.max(1, toInt(request.param("pageSize"), 10));
            int pageNum = Math.max(1, toInt(request.param("pageNum"), 1));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageNum - 1) * size), Math.min(all.size(), pageNum * size))));
            page.put("pages", (all.size() + size - 1) / size);
            return StubServer.Reply.ok(page);
        });
        // a book joined (SyncReadBookListActivity's 加入阅读计划): it becomes the one being read
        routes.put("/api/interest/v50/ladderread/saveladderreaduser", request -> {
            String userId = request.param("userId", "");
            String id = request.param("ladderReadId", "");
            if (ladderRead(id) == null) return StubServer.Reply.fail("1004", "没有这本书");
            JSONObject joined = null;
            for (JSONObject entry : READ_USERS) {
                if (!entry.getString("userId").equals(userId)) continue;
                entry.put("ongoingState", entry.getString("ladderReadId").equals(id) ? "1" : "0");
                if (entry.getString("ladderReadId").equals(id)) joined = entry;
            }
            if (joined == null) {
                joined = new JSONObject();
                joined.put("id", "lru" + READ_USER_IDS.incrementAndGet());
                joined.put("userId", userId);
                joined.put("ladderReadId", id);
                joined.put("ongoingState", "1");
                READ_USERS.add(joined);
            }
            return StubServer.Reply.ok(true);
        });
        // a book removed from 我的阅读 (MyReadFragment's long press, ChineseModel.deleteladderreaduser): the user's entry goes
        routes.put("/api/interest/v50/ladderread/deleteladderreaduser", request -> {
            String userId = request.param("userId", "");
            boolean removed = READ_USERS.removeIf(entry -> entry.getString("userId").equals(userId)
                    && entry.getString("id").equals(request.param("id", "")));
            return removed ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1004", "没有这本书");
        });
        // 重新学习 of a book read through (SyncReadBookListActivity, ChineseModel.resetladderreaduser: the entry's id):
        // the user's readings of that book go, its articles are unread again
        routes.put("/api/interest/v50/ladderread/resetladderreaduser", request -> {
            JSONObject user = server.currentUser(request);
            JSONObject joined = READ_USERS.stream().filter(entry -> entry.getString("id").equals(request.param("id", ""))
                    && user != null && entry.getString("userId").equals(user.getString("id"))).findFirst().orElse(null);
            if (joined == null) return StubServer.Reply.fail("1004", "没有这本书");
            READINGS.removeIf(reading -> reading.getString("userId").equals(joined.getString("userId"))
                    && reading.getString("ladderReadId").equals(joined.getString("ladderReadId")));
            return StubServer.Reply.ok(true);
        });
        // a book (LadderReadBean): its readers, and for this user whether it is joined ("0" no, "1" reading, "2" all read)
        routes.put("/api/interest/v50/ladderread/getladderread", request -> {
            String userId = request.param("userId", "");
            JSONObject read = ladderRead(request.param("id", ""));
            if (read == null) return StubServer.Reply.fail("1004", "没有这本书");
            JSONObject joined = READ_USERS.stream().filter(entry -> entry.getString("userId").equals(userId)
                    && entry.getString("ladderReadId").equals(read.getString("id"))).findFirst().orElse(null);
            JSONObject book = read;
            book.put("describes", read.getString("name") + "，共" + read.getIntValue("chapterNum") + "篇");
            book.put("freeCount", LADDER_FREE_COUNT);
            book.put("readNum", READ_USERS.stream().filter(entry -> entry.getString("ladderReadId").equals(read.getString("id"))).count());
            java.util.Set<String> likes = READ_LIKES.getOrDefault(read.getString("id"), java.util.Set.of());
            book.put("likeNum", likes.size());
            book.put("likeState", likes.contains(userId) ? "1" : "0");
            book.put("ladderReadUserId", joined == null ? "" : joined.getString("id"));
            book.put("readState", joined == null ? "0" : readUser(joined).getIntValue("finishNum") < 100 ? "1" : "2");
            return StubServer.Reply.ok(book);
        });
        // a page of a book's articles, each read ("1") by this user or not
        routes.put("/api/interest/v50/ladderread/listladderarticle", request -> {
            JSONObject read = ladderRead(request.param("id", ""));
            if (read == null) return StubServer.Reply.fail("1004", "没有这本书");
            Map<String, JSONObject> done = readArticles(request.param("userId", ""), r -> true);
            JSONArray all = ladderArticles(read);
            for (Object article : all) ((JSONObject) article).put("readState", done.containsKey(((JSONObject) article).getString("id")) ? "1" : "0");
            int size = Math.max(1, toInt(request.param("pageSize"), 10));
            int pageNum = Math.max(1, toInt(request.param("pageNum"), 1));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageNum - 1) * size), Math.min(all.size(), pageNum * size))));
            page.put("total", all.size());
            return StubServer.Reply.ok(page);
        });
        // an article with its text
        routes.put("/api/interest/v50/ladderread/getladderarticle", request -> {
            String id = request.param("articleId", "");
            JSONObject read = ladderRead(id.replaceAll("a\\d+$", ""));
            for (Object article : read == null ? new JSONArray() : ladderArticles(read)) {
                if (((JSONObject) article).getString("id").equals(id)) return StubServer.Reply.ok(article);
            }
            return StubServer.Reply.fail("1004", "没有这篇文章");
        });
        // an article read (SyncReadDetailsActivity.addReadRecord), of a book the user joined
        routes.put("/api/interest/v50/ladderread/savereaduserrecord", request -> {
            JSONObject reading = readingOf(request);
            if (reading == null) return StubServer.Reply.fail("1000", "请先加入阅读计划");
            READINGS.add(reading);
            return StubServer.Reply.ok(true);
        });
        // a reading card kept for an article of a book the user joined
        routes.put("/api/interest/v50/ladderread/savereadusercard", request -> {
            JSONObject card = readingOf(request);
            if (card == null) return StubServer.Reply.fail("1000", "请先加入阅读计划");
            READ_CARDS.add(card);
            return StubServer.Reply.ok(true);
        });
        // the sentences that users copied from an article (QuotationsBean), the latest two
        routes.put("/api/interest/v50/ladderread/listtwoquotations", request -> {
            JSONArray mine = new JSONArray();
            for (JSONObject quote : QUOTATIONS) {
                if (quote.getString("articleId").equals(request.param("articleId", ""))) mine.add(0, quote);
            }
            return StubServer.Reply.ok(new JSONArray(mine.subList(0, Math.min(2, mine.size()))));
        });
        // MyQuotationsListActivity -> ChineseModel.listuserquotations: one page ({list, pages}) of the user's
        // quotations (UserQuotationsBean, with their article's name), the latest first
        routes.put("/api/interest/v50/ladderread/listuserquotations", request -> {
            JSONArray mine = new JSONArray();
            for (JSONObject quote : QUOTATIONS) {
                if (!quote.getString("userId").equals(request.param("userId", ""))) continue;
                JSONObject row = (JSONObject) quote.clone();
                row.put("articleName", articleName(quote.getString("articleId")));
                mine.add(0, row);
            }
            int size = Math.max(1, toInt(request.param("pageSize", ""), 10));
            int page = Math.max(1, toInt(request.param("pageNum", ""), 1));
            JSONObject answer = new JSONObject();
            answer.put("list", new JSONArray(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
            answer.put("pages", Math.max(1, (mine.size() + size - 1) / size));
            answer.put("total", mine.size());
            return StubServer.Reply.ok(answer);
        });
        // the quotations chosen (JSON ids) of the signed-in user deleted
        routes.put("/api/interest/v50/ladderread/deleteuserquotations", request -> {
            String userId = server.userId(request);
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择语录");
            QUOTATIONS.removeIf(quote -> quote.getString("userId").equals(userId) && ids.contains(quote.getString("id")));
            return StubServer.Reply.ok(true);
        });
        // a book liked, or the like taken back (SyncReadBookListActivity: userId, ladderReadId): code "0" when the user
        // likes it now, as the screen reads it; getladderread counts the likes
        routes.put("/api/interest/v50/ladderread/saveladderreaduserlike", request -> {
            String userId = request.param("userId", "");
            String readId = request.param("ladderReadId", "");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (ladderRead(readId) == null) return StubServer.Reply.fail("1004", "没有这本书");
            java.util.Set<String> likes = READ_LIKES.computeIfAbsent(readId, id -> ConcurrentHashMap.newKeySet());
            if (likes.remove(userId)) return StubServer.Reply.ok(false);
            likes.add(userId);
            return new StubServer.Reply(true, "0", "点赞成功", true);
        });
        // the reading check-in's share picture (ReadShareImageActivity -> ChineseModel.shareimage): the user's card,
        // named by the days the user read and the articles read
        routes.put("/api/interest/v50/ladderread/shareimage", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JSONObject reading : READINGS) {
                if (reading.getString("userId").equals(userId)) days.add(reading.getString("readTime"));
            }
            return StubServer.Reply.ok(server.url() + "stubres/readcard-" + userId + "-d" + days.size() + "-a" + readArticles(userId, r -> true).size() + ".png");
        });
        // the card shared (ReadShareImageActivity after a share): 2 points the first time a day, "0" after
        routes.put("/api/interest/v50/ladderread/sharereadusercard", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (!CARDS_SHARED.add(userId + "|" + today())) return StubServer.Reply.ok("0");
            CommerceRoutes.earnReward(userId, today() + "|share_read_card", 2);
            return StubServer.Reply.ok("2");
        });
        routes.put("/api/interest/v50/ladderread/saveuserquotations", request -> {
            JSONObject user = server.user(request.param("userId", ""));
            if (user == null || request.param("content", "").isEmpty()) return StubServer.Reply.fail("1000", "请选择摘抄的句子");
            JSONObject quote = new JSONObject();
            quote.put("id", "q" + (QUOTATIONS.size() + 1));
            quote.put("userId", user.getString("id"));
            quote.put("nickName", user.getString("nickName"));
            quote.put("articleId", request.param("articleId", ""));
            quote.put("content", request.param("content", ""));
            quote.put("createDate", today());
            QUOTATIONS.add(quote);
            return StubServer.Reply.ok(true);
        });
        // SyncReadListFragment -> ChineseModel.listsynchroread: the synced readings grouped by grade (ListSynReadBean)
        routes.put("/api/interest/v50/ladderread/listsynchroread", request -> {
            JSONArray groups = new JSONArray();
            Map<String, JSONObject> byGrade = new java.util.LinkedHashMap<>();
            for (Object item : JSONArray.parseArray(SYNC_READS)) {
                JSONObject read = (JSONObject) item;
                JSONObject group = byGrade.computeIfAbsent(read.getString("grade"), grade -> {
                    JSONObject created = new JSONObject();
                    created.put("index", String.valueOf(byGrade.size() + 1));
                    created.put("title", read.getString("gradeName"));
                    created.put("describes", read.getString("gradeName") + "同步阅读");
                    created.put("list", new JSONArray());
                    groups.add(created);
                    return created;
                });
                group.getJSONArray("list").add(read);
            }
            return StubServer.Reply.ok(groups);
        });
        // ThemeReadListActivity -> ChineseModel.listthemeread: a page of the theme readings
        routes.put("/api/interest/v50/ladderread/listthemeread", request -> {
            JSONArray all = JSONArray.parseArray(THEME_READS);
            int size = Math.max(1, toInt(request.param("pageSize"), 10));
            int pageNum = Math.max(1, toInt(request.param("pageNum"), 1));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageNum - 1) * size), Math.min(all.size(), pageNum * size))));
            page.put("pages", (all.size() + size - 1) / size);
            return StubServer.Reply.ok(page);
        });
    }

    // ---------------------------------------------------------------- classic recitation

    /** The chapters of the Chinese recitation series (DubbingRoutes' RECITE_SERIES), each with its parts (one line each). */
    private static final String RECITE_CHAPTERS = """
            {"rs1": [{"id": "rc1", "name": "咏鹅", "parts": ["鹅，鹅，鹅，曲项向天歌。", "白毛浮绿水，红掌拨清波。"]},
                     {"id": "rc2", "name": "江南", "parts": ["江南可采莲，莲叶何田田。", "鱼戏莲叶间。"]},
                     {"id": "rc3", "name": "画", "parts": ["远看山有色，近听水无声。", "春去花还在，人来鸟不惊。"]}],
             "rs2": [{"id": "rc4", "name": "春晓", "parts": ["春眠不觉晓，处处闻啼鸟。", "夜来风雨声，花落知多少。"]}],
             "rs3": [{"id": "rc5", "name": "静夜思", "parts": ["床前明月光，疑是地上霜。", "举头望明月，低头思故乡。"]}]}
            """;
    /** How many times each chapter was read (savereadnum). */
    private static final Map<String, Integer> CHAPTER_READS = new ConcurrentHashMap<>();
    /** Recitation results: user id + chapter id -> part id -> the result as savereciteuserresult sent it. */
    private static final Map<String, Map<String, JSONObject>> RECITE_RESULTS = new ConcurrentHashMap<>();

    private static void addRecitation(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a series' chapters (ModuleModel.listReciteChapter: ModuleItem) with how often each was read; another subject's
        // series goes to the route that was there before
        Function<StubRequest, StubServer.Reply> otherSeries = routes.get("/studymodules-api/api/interest/v50/classicsrecite/listrecitechapter");
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listrecitechapter", request -> {
            JSONArray chapters = JSONObject.parseObject(RECITE_CHAPTERS).getJSONArray(request.param("seriesId", ""));
            if (chapters == null) {
                return otherSeries != null ? otherSeries.apply(request) : StubServer.Reply.fail("1004", "没有这个系列");
            }
            for (Object item : chapters) {
                JSONObject chapter = (JSONObject) item;
                chapter.put("readNum", CHAPTER_READS.getOrDefault(chapter.getString("id"), 0));
                chapter.remove("parts");
            }
            return StubServer.Reply.ok(chapters);
        });
        // the chapter asked (type ""), those before it ("left") or after it ("right") in its series (ChineseReadBean)
        // another chapter (an English unit's text) goes to the route that was there before
        Function<StubRequest, StubServer.Reply> otherArticles = routes.get("/studymodules-api/api/interest/v50/classicsrecite/listarticle");
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listarticle", request -> {
            JSONArray chapters = JSONObject.parseObject(RECITE_CHAPTERS).getJSONArray(request.param("seriesId", ""));
            int at = -1;
            for (int i = 0; chapters != null && i < chapters.size(); i++) {
                if (chapters.getJSONObject(i).getString("id").equals(request.param("chapterId", ""))) at = i;
            }
            if (at < 0) {
                return otherArticles != null ? otherArticles.apply(request) : StubServer.Reply.fail("1004", "没有这篇文章");
            }
            String type = request.param("type", "");
            int from = "left".equals(type) ? 0 : "right".equals(type) ? at + 1 : at;
            int to = "left".equals(type) ? at : "right".equals(type) ? chapters.size() : at + 1;
            JSONArray articles = new JSONArray();
            for (Object item : chapters.subList(from, to)) {
                JSONObject chapter = (JSONObject) item;
                JSONObject article = new JSONObject();
                article.put("id", chapter.getString("id"));
                article.put("chapterId", chapter.getString("id"));
                article.put("name", chapter.getString("name"));
                article.put("content", String.join("<br>", chapter.getJSONArray("parts").toJavaList(String.class)));
                article.put("mp3Url", "stubres/" + chapter.getString("id") + ".mp3");
                article.put("translate", "0");
                article.put("analyzeContent", "0");
                article.put("partNum", chapter.getJSONArray("parts").size());
                article.put("segmentType", "1");
                articles.add(article);
            }
            return StubServer.Reply.ok(articles);
        });
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listchapterword", request -> StubServer.Reply.ok(new JSONArray()));
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/savereadnum", request -> {
            if (reciteChapter(request.param("chapterId", "")) == null) return StubServer.Reply.fail("1004", "没有这篇文章");
            CHAPTER_READS.merge(request.param("chapterId", ""), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // the chapter's parts (ReciteTextBean.ReciteContentBean), each read for up to ten seconds
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listrecitepart", request -> {
            JSONObject chapter = reciteChapter(request.param("chapterId", ""));
            if (chapter == null) return StubServer.Reply.fail("1004", "没有这篇文章");
            JSONArray parts = new JSONArray();
            for (Object line : chapter.getJSONArray("parts")) {
                JSONObject part = new JSONObject();
                part.put("id", chapter.getString("id") + "-" + (parts.size() + 1));
                part.put("name", chapter.getString("name"));
                part.put("content", line);
                part.put("mp3Url", "stubres/" + part.getString("id") + ".mp3");
                part.put("reciteTime", 10);
                part.put("type", "cn.sent.raw");
                part.put("textAlign", 1);
                parts.add(part);
            }
            return StubServer.Reply.ok(parts);
        });
        // the user's results of the chapter (ReciteUserResultBean), as savereciteuserresult kept them
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listreciteuserresult", request -> {
            Map<String, JSONObject> results = RECITE_RESULTS.getOrDefault(request.param("userId", "") + "/" + request.param("chapterId", ""), Map.of());
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(results.values())));
        });
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/savereciteuserresult", request -> {
            String chapterId = request.param("chapterId", "");
            String partId = request.param("partId", "");
            JSONObject chapter = reciteChapter(chapterId);
            if (chapter == null || !partId.startsWith(chapterId + "-")) return StubServer.Reply.fail("1004", "没有这一段");
            if (request.param("resultJson", "").isEmpty()) return StubServer.Reply.fail("1000", "没有评测结果");
            JSONObject result = new JSONObject();
            result.put("id", request.param("userId", "") + "-" + partId);
            for (String key : new String[]{"userId", "chapterId", "partId", "mp3Url", "resultJson", "reciteType"}) {
                result.put(key, request.param(key, ""));
            }
            RECITE_RESULTS.computeIfAbsent(request.param("userId", "") + "/" + chapterId, key -> new ConcurrentHashMap<>())
                    .put(partId, result);
            return StubServer.Reply.ok(true);
        });
    }

    static JSONObject reciteChapter(String chapterId) {
        for (Object series : JSONObject.parseObject(RECITE_CHAPTERS).values()) {
            for (Object chapter : (JSONArray) series) {
                if (((JSONObject) chapter).getString("id").equals(chapterId)) return (JSONObject) chapter;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the poetry conference

    /** The levels (PoetryLevelListBean.ListBean): the first three free, then members only (memberLevelNum). */
    private static final String POETRY_LEVELS = """
            [{"id": "pl1", "sort": 1, "quoteQuantity": 5, "levelName": "童生", "havSeek": "0"},
             {"id": "pl2", "sort": 2, "quoteQuantity": 5, "levelName": "秀才", "havSeek": "0"},
             {"id": "pl3", "sort": 3, "quoteQuantity": 6, "levelName": "举人", "havSeek": "0"},
             {"id": "pl4", "sort": 4, "quoteQuantity": 6, "levelName": "贡士", "havSeek": "0"},
             {"id": "pl5", "sort": 5, "quoteQuantity": 8, "levelName": "进士", "havSeek": "0"}]
            """;
    /** Poems of the collection (PoetryInfoBean) with their author, dynasty and school; those of level 1 open to all. */
    private static final String POEMS = """
            [{"id": "po1", "poetryName": "静夜思", "author": "李白", "dynasty": "唐", "sect": "浪漫派", "level": 1,
              "titleRegion": "床前明月光，疑是地上霜。", "transRegion": "明亮的月光洒在床前。"},
             {"id": "po2", "poetryName": "春晓", "author": "孟浩然", "dynasty": "唐", "sect": "山水田园派", "level": 1,
              "titleRegion": "春眠不觉晓，处处闻啼鸟。", "transRegion": "春夜酣睡，不知不觉天已破晓。"},
             {"id": "po3", "poetryName": "望庐山瀑布", "author": "李白", "dynasty": "唐", "sect": "浪漫派", "level": 2,
              "titleRegion": "日照香炉生紫烟，遥看瀑布挂前川。", "transRegion": "香炉峰在阳光照射下生起紫色烟霞。"}]
            """;
    /** Copper per user id (a new user has 120) and the levels each user entered (a level costs 10). */
    private static final Map<String, Integer> POETRY_COPPER = new ConcurrentHashMap<>();
    private static final Map<String, Integer> POETRY_PLAYS = new ConcurrentHashMap<>();
    /** Levels cleared per user id: the level's web page (module 47) reports them to its server; none are here. */
    private static final Map<String, Integer> POETRY_CLEARED = new ConcurrentHashMap<>();

    private static void addPoetry(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the H5 modules (WebPagerModel.getHtmlZip) with the poetry questions (47), the recitation results (24) and the
        // maths knowledge exercises (62) among them, each a page of this server as the other modules are
        Function<StubRequest, StubServer.Reply> modules = routes.get("/v2/eyyb_app/eyyb_app_version.json");
        routes.put("/v2/eyyb_app/eyyb_app_version.json", request -> {
            StubServer.Reply reply = modules.apply(request);
            JSONArray list = (JSONArray) reply.obj;
            for (String id : new String[]{"24", "47", "62"}) {
                if (list.stream().noneMatch(module -> id.equals(((JSONObject) module).getString("moduleId")))) {
                    JSONObject module = new JSONObject();
                    module.put("moduleId", id);
                    module.put("androidVersion", 1);
                    module.put("androidUrl", "");
                    module.put("webUrl", server.url() + "h5/" + id + "/index.html");
                    list.add(module);
                }
            }
            return reply;
        });
        // PoetryMainActivity -> PoetryModel.queryuserpoetrydata: the user's level and copper
        routes.put("/api/interest/v50/poetry/queryuserpoetrydata", request -> {
            String userId = request.param("userId", "");
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("levelName", "平民");
            data.put("levelNum", 1);
            data.put("quantity", POETRY_COPPER.computeIfAbsent(userId, id -> 120));
            data.put("havReceive", "0");
            data.put("bgmMp3", server.url() + "stubres/poetry_bgm.mp3");
            JSONObject result = new JSONObject();
            result.put("data", data);
            result.put("promotionList", new JSONArray());
            return StubServer.Reply.ok(result);
        });
        // PoetryModel.addcutpoetrycopper: the change of the user's copper (1 a share +20, 3 the daily gift +30, 5 points
        // exchanged +50, 6 a level entered -10, refused below 10)
        routes.put("/api/interest/v50/poetry/addcutpoetrycopper", request -> {
            String userId = request.param("userId", "");
            int change = switch (request.param("type", "")) {
                case "1" -> 20;
                case "3" -> 30;
                case "5" -> 50;
                case "6" -> -10;
                default -> 0;
            };
            if (change == 0) return StubServer.Reply.fail("1000", "类型错误");
            synchronized (POETRY_COPPER) {
                int copper = POETRY_COPPER.computeIfAbsent(userId, id -> 120);
                if (copper + change < 0) return StubServer.Reply.fail("1000", "铜钱不足");
                POETRY_COPPER.put(userId, copper + change);
            }
            if (change < 0) POETRY_PLAYS.merge(userId, 1, Integer::sum);
            return StubServer.Reply.ok(String.valueOf(change));
        });
        // PoetryListActivity -> PoetryModel.querypoetrylevellist: the levels, the user's cleared count, the free levels
        routes.put("/api/interest/v50/poetry/querypoetrylevellist", request -> {
            JSONObject levels = new JSONObject();
            levels.put("userLevelNum", POETRY_CLEARED.getOrDefault(request.param("userId", ""), 0));
            levels.put("memberLevelNum", 3);
            levels.put("list", JSONArray.parseArray(POETRY_LEVELS));
            return StubServer.Reply.ok(levels);
        });
        // PoetryRankingActivity: the user's place (onegkpoetryranking; 0 off the list) and a page of the list
        // (pagegkpoetryranking): the users who played, by levels cleared, then levels entered
        routes.put("/api/interest/v50/poetry/onegkpoetryranking", request -> {
            String userId = request.param("userId", "");
            java.util.List<String> ranked = poetryRanking();
            JSONObject mine = poetryRank(server, userId, ranked.indexOf(userId) + 1);
            return StubServer.Reply.ok(mine);
        });
        routes.put("/api/interest/v50/poetry/pagegkpoetryranking", request -> {
            java.util.List<String> ranked = poetryRanking();
            int size = Math.max(1, toInt(request.param("pageSize"), 20));
            int pageNo = Math.max(1, toInt(request.param("pageNo"), 1));
            JSONArray list = new JSONArray();
            for (int i = (pageNo - 1) * size; i < Math.min(ranked.size(), pageNo * size); i++) {
                list.add(poetryRank(server, ranked.get(i), i + 1));
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", ranked.size());
            return StubServer.Reply.ok(page);
        });
        // the collection (PoetryCollectActivity): its filters by author (type 1), dynasty (2) or school (3), each open
        // when one of its poems is, and the poems of a filter, open from the levels the user cleared (level 1 to all)
        routes.put("/api/interest/v50/poetry/listpoetryscreen", request -> {
            String key = poemKey(request.param("type", ""));
            if (key == null) return StubServer.Reply.fail("1000", "类型错误");
            Map<String, Boolean> screens = new java.util.LinkedHashMap<>();
            for (JSONObject poem : poems(request.param("userId", ""))) {
                screens.merge(poem.getString(key), "0".equals(poem.getString("havLock")), Boolean::logicalOr);
            }
            JSONArray list = new JSONArray();
            screens.forEach((value, open) -> {
                JSONObject screen = new JSONObject();
                screen.put("queryVal", value);
                screen.put("havLock", open ? "0" : "1");
                list.add(screen);
            });
            return StubServer.Reply.ok(list);
        });
        routes.put("/api/interest/v50/poetry/poetryinfoapp", request -> {
            String key = poemKey(request.param("type", ""));
            if (key == null) return StubServer.Reply.fail("1000", "类型错误");
            JSONArray list = new JSONArray();
            for (JSONObject poem : poems(request.param("userId", ""))) {
                if (poem.getString(key).equals(request.param("queryVal", ""))) list.add(poem);
            }
            return StubServer.Reply.ok(list);
        });
        routes.put("/api/interest/v50/poetry/poetryinfobyid", request -> {
            for (Object poem : JSONArray.parseArray(POEMS)) {
                if (((JSONObject) poem).getString("id").equals(request.param("id", ""))) return StubServer.Reply.ok(poem);
            }
            return StubServer.Reply.fail("1004", "没有这首诗");
        });
        // the head frame that a module's honour gives (PoetryListActivity, a level page's result of 状元 ->
        // PoetryModel.findbyfrommodule, fromModule "scchampion": HeadInfoBean.VosBean); the signed-in user has it once
        // a level's page reported the user 状元, which this server does not hear (the pages are not held)
        routes.put("/api/user/v50/glory/findbyfrommodule", request -> {
            JSONObject frame = JSONObject.parseObject(HEAD_FRAMES).getJSONObject(request.param("fromModule", ""));
            if (frame == null) return StubServer.Reply.ok(null);
            frame.put("image", server.url() + frame.getString("image"));
            frame.put("has", 0);
            frame.put("used", 0);
            return StubServer.Reply.ok(frame);
        });
    }

    /** The head frames (HeadInfoBean.VosBean) that the modules' honours give, by module. */
    private static final String HEAD_FRAMES = """
            {"scchampion": {"id": "hf-scchampion", "name": "诗词状元", "content": "诗词大会闯关成为状元可得", "point": 0,
                            "image": "stubres/headframe-scchampion.png", "gif": "", "headType": "1", "userLevel": ""}}
            """;

    /** The users who played, by levels cleared, then levels entered. */
    private static java.util.List<String> poetryRanking() {
        java.util.List<String> users = new java.util.ArrayList<>(POETRY_PLAYS.keySet());
        users.sort(java.util.Comparator.comparing((String user) -> -POETRY_CLEARED.getOrDefault(user, 0))
                .thenComparing(user -> -POETRY_PLAYS.getOrDefault(user, 0)));
        return users;
    }

    private static JSONObject poetryRank(StubServer server, String userId, int ranking) {
        JSONObject user = server.user(userId);
        JSONObject rank = new JSONObject();
        rank.put("userId", userId);
        rank.put("userName", user == null ? "" : user.getString("nickName"));
        rank.put("ranking", ranking);
        rank.put("levelNum", POETRY_CLEARED.getOrDefault(userId, 0) + 1);
        rank.put("levelName", "平民");
        rank.put("costSecond", 0);
        return rank;
    }

    private static String poemKey(String type) {
        return "1".equals(type) ? "author" : "2".equals(type) ? "dynasty" : "3".equals(type) ? "sect" : null;
    }

    /** The poems with their lock for the user ("1" locked until the user cleared the poem's level before it). */
    private static java.util.List<JSONObject> poems(String userId) {
        java.util.List<JSONObject> poems = new java.util.ArrayList<>();
        for (Object item : JSONArray.parseArray(POEMS)) {
            JSONObject poem = (JSONObject) item;
            poem.put("havLock", poem.getIntValue("level") <= POETRY_CLEARED.getOrDefault(userId, 0) + 1 ? "0" : "1");
            poems.add(poem);
        }
        return poems;
    }

    // ---------------------------------------------------------------- pinyin street

    private static final String[] PINYIN = {"a o e", "i u ü y w", "b p m f", "d t n l", "g k h", "j q x", "z c s",
            "zh ch sh r", "ai ei ui", "ao ou iu", "ie üe er", "an en in un ün", "ang eng ing ong"};
    /** What each user did in the street: "1:" a house's video watched, "2:" its game played (savestreetuserrecord). */
    private static final Map<String, java.util.Set<String>> STREET_RECORDS = new ConcurrentHashMap<>();

    private static void addPinyin(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // PinyinModel.listPinyinStreet: the 13 houses (PinyinStreetInfo.ListEntity), the first free, each with its
        // video and its game package, and the user's watched ("1") and played ("2") flags
        routes.put("/api/interest/v50/pinyinstreet/listpinyinstreet", request -> {
            java.util.Set<String> done = STREET_RECORDS.getOrDefault(request.param("userId", ""), java.util.Set.of());
            JSONArray houses = new JSONArray();
            for (int i = 0; i < PINYIN.length; i++) {
                String id = "py" + (i + 1);
                JSONObject house = new JSONObject();
                house.put("id", id);
                house.put("sort", i + 1);
                house.put("name", PINYIN[i]);
                house.put("pinyin", PINYIN[i]);
                house.put("videoPath", "pinyin/video?house=" + id);
                house.put("filePath", "pinyin/game/" + id + ".zip");
                house.put("updateDateLong", "1700000000000");
                house.put("videoFlag", done.contains("1:" + id) ? "1" : "0");
                house.put("gameFlag", done.contains("2:" + id) ? "1" : "0");
                house.put("freeFlag", i == 0 ? "1" : "0");
                houses.add(house);
            }
            JSONObject street = new JSONObject();
            street.put("streetFlag", "0");
            street.put("list", houses);
            return StubServer.Reply.ok(street);
        });
        routes.put("/api/interest/v50/pinyinstreet/savestreetuserrecord", request -> {
            String type = request.param("type", "");
            String house = request.param("pinyinStreetId", "");
            if (!"1".equals(type) && !"2".equals(type) || !house.matches("py([1-9]|1[0-3])")) {
                return StubServer.Reply.fail("1000", "参数错误");
            }
            STREET_RECORDS.computeIfAbsent(request.param("userId", ""), user -> ConcurrentHashMap.newKeySet()).add(type + ":" + house);
            return StubServer.Reply.ok(true);
        });
        // the privilege card (PinyinReceiveCardDialog, offered when the street's streetFlag is "1"): claimed it would
        // open every house to the user as a trial (streetFlag "2"); no trial is given here, as no membership is, so the
        // street never offers it and a claim is refused
        routes.put("/api/interest/v50/pinyinstreet/updateticketstatus", request -> StubServer.Reply.fail("1000", "特权卡已领完"));
        // each house's video: its sound only (half a second of silence; no picture, so the player plays it as a sound),
        // and its game package (a zip whose index.html is the place of the game's page, which the server's content fills)
        routes.put("/pinyin/video", request -> request.param("house", "").matches("py([1-9]|1[0-3])")
                ? StubServer.Reply.file("audio/wav", silence(4000)) : StubServer.Reply.fail("1004", "没有这个视频"));
        for (int i = 1; i <= PINYIN.length; i++) {
            routes.put("/pinyin/game/py" + i + ".zip", request -> StubServer.Reply.file("application/zip", zip("index.html", new byte[0])));
        }
    }

    // ---------------------------------------------------------------- the maths book

    /**
     * The maths book 401 (StubData.BOOKS): its units, each with its knowledge chapters and points (a video each) and
     * its mental-arithmetic chapters ("op": the sums' operation).
     */
    static final String MATH_BOOK = """
            {"id": "401", "units": [
              {"id": "401u1", "name": "第一单元 时、分、秒",
               "chapters": [{"id": "401c1", "name": "秒的认识", "points": [{"id": "401k1", "name": "认识秒"}, {"id": "401k2", "name": "时间单位的换算"}]}],
               "sums": [{"id": "401m1", "name": "整十数加整十数", "op": "+", "tens": true}]},
              {"id": "401u2", "name": "第二单元 万以内的加法和减法（一）",
               "chapters": [{"id": "401c2", "name": "两位数加减两位数", "points": [{"id": "401k3", "name": "两位数加两位数"}, {"id": "401k4", "name": "两位数减两位数"}]}],
               "sums": [{"id": "401m2", "name": "两位数加两位数", "op": "+"}, {"id": "401m3", "name": "两位数减两位数", "op": "-"}]}]}
            """;

    /**
     * The modules of the maths book's home (BookModelPermissionItem) where ExpandMathFragment reads them: "index" the
     * three icons (115 口算闯关, 116 24点速算, 95 AI学), "book" the grid (80 知识点, 901 口算, 130 课时巩固练).
     */
    static final String MATH_BOOK_MODULES = """
            [
              {"moduleId": "80", "name": "知识点", "state": "1", "imgIcon": "stubres/m80.png", "place": "book"},
              {"moduleId": "901", "name": "口算", "state": "1", "imgIcon": "stubres/m901.png", "place": "book"},
              {"moduleId": "130", "name": "课时巩固练", "state": "1", "freeCount": 3, "imgIcon": "stubres/m130.png", "place": "book"},
              {"moduleId": "115", "name": "口算闯关", "state": "1", "imgIcon": "stubres/m115.png", "place": "index"},
              {"moduleId": "116", "name": "24点速算", "state": "1", "imgIcon": "stubres/m116.png", "place": "index"},
              {"moduleId": "95", "name": "AI学", "state": "1", "imgIcon": "stubres/m95.png", "place": "index"}
            ]
            """;

    /** Knowledge videos watched: user id -> knowledge id -> {viewRate, name, unitId, time} (insertuserviewrecord). */
    private static final Map<String, Map<String, JSONObject>> MATH_VIEWS = new ConcurrentHashMap<>();
    /** Mental-arithmetic records of all users, in the order kept (insertuserquestionrecord). */
    private static final java.util.List<JSONObject> MA_RECORDS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The mistakes book of mental arithmetic (错题本): one entry a round with sums answered wrong, kept apart from the
     * records (a record deleted leaves its mistakes; mistakes deleted leave the record): the round's id, user, book,
     * chapter, its wrong sums (MAQuestionInfo, with the user's answer) and when.
     */
    private static final java.util.List<JSONObject> MA_MISTAKES = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static JSONObject mathBook(String bookId) {
        JSONObject book = JSONObject.parseObject(MATH_BOOK);
        return book.getString("id").equals(bookId) ? book : null;
    }

    private static JSONObject mathUnit(String bookId, String unitId) {
        JSONObject book = mathBook(bookId);
        if (book == null) return null;
        for (Object unit : book.getJSONArray("units")) {
            if (((JSONObject) unit).getString("id").equals(unitId)) return (JSONObject) unit;
        }
        return null;
    }

    /** A dictionary entry (MathDictListBean and its DictList). */
    private static JSONObject dict(String value, String label) {
        JSONObject entry = new JSONObject();
        entry.put("value", value);
        entry.put("label", label);
        return entry;
    }

    private static void addMathKnowledge(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the maths books by version (MathDictListBean: the version, its books as grade + term)
        routes.put("/api/textbook/v50/mathknowledgeapicontroller/selectdictlistbytype", request -> {
            Map<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                if (!"math".equals(book.getString("subject"))) continue;
                JSONObject version = versions.computeIfAbsent(book.getString("version"), v -> {
                    JSONObject entry = dict(v, book.getString("versionStr"));
                    entry.put("dictList", new JSONArray());
                    return entry;
                });
                JSONObject entry = dict(book.getString("id"), book.getString("gradeStr") + book.getString("fasciculeStr"));
                entry.put("bookId", book.getString("id"));
                version.getJSONArray("dictList").add(entry);
            }
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(versions.values())));
        });
        // the book's units
        routes.put("/api/textbook/v50/mathknowledgeapicontroller/selectunitlistbybook", request -> {
            JSONObject book = mathBook(request.param("bookId", ""));
            if (book == null) return StubServer.Reply.fail("1004", "没有这本书");
            JSONArray units = new JSONArray();
            for (Object unit : book.getJSONArray("units")) {
                units.add(dict(((JSONObject) unit).getString("id"), ((JSONObject) unit).getString("name")));
            }
            return StubServer.Reply.ok(units);
        });
        // a unit's chapters with their knowledge points
        routes.put("/api/textbook/v50/mathknowledgeapicontroller/selecttwoandthreeunit", request -> {
            JSONObject unit = mathUnit(request.param("bookId", ""), request.param("unitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray chapters = new JSONArray();
            for (Object item : unit.getJSONArray("chapters")) {
                JSONObject chapter = dict(((JSONObject) item).getString("id"), ((JSONObject) item).getString("name"));
                JSONArray points = new JSONArray();
                for (Object point : ((JSONObject) item).getJSONArray("points")) {
                    points.add(dict(((JSONObject) point).getString("id"), ((JSONObject) point).getString("name")));
                }
                chapter.put("dictList", points);
                chapters.add(chapter);
            }
            return StubServer.Reply.ok(chapters);
        });
        // the videos of the unit's knowledge points, in their order, with what the user watched of each, and the one
        // the user watched last (MathVideoBean)
        routes.put("/api/math/v50/mathknowledgecontrollerapi/selectvideoresourcelist", request -> {
            String bookId = request.param("bookId", "");
            JSONObject unit = mathUnit(bookId, request.param("oneUnitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            Map<String, JSONObject> views = MATH_VIEWS.getOrDefault(request.param("userId", ""), Map.of());
            JSONArray results = new JSONArray();
            JSONObject last = null;
            for (JSONObject point : points(unit)) {
                JSONObject view = views.get(point.getString("id"));
                JSONArray videos = new JSONArray();
                videos.add(mathVideo(server, bookId, unit, point, view));
                JSONObject result = new JSONObject();
                result.put("id", point.getString("id"));
                result.put("name", point.getString("name"));
                result.put("infoVoList", videos);
                results.add(result);
                if (view != null && (last == null || view.getLongValue("time") > last.getLongValue("time"))) {
                    last = new JSONObject();
                    last.put("knowledgeId", point.getString("id"));
                    last.put("name", point.getString("name"));
                    last.put("viewRate", view.getString("viewRate"));
                    last.put("time", view.getLongValue("time"));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("resultVoList", results);
            if (last != null) last.remove("time");
            answer.put("mathKnowLedgeViewQo", last);
            return StubServer.Reply.ok(answer);
        });
        // the search of the knowledge screen (KnowledgeBean): the videos of the maths book's knowledge points whose name,
        // or whose unit's, holds the text searched (searchText), with what the signed-in user watched of each; paged
        routes.put("/api/math/v50/mathknowledgecontrollerapi/selectknowledgelist", request -> {
            String text = request.param("searchText", "").trim();
            Map<String, JSONObject> views = MATH_VIEWS.getOrDefault(server.userId(request), Map.of());
            JSONObject book = JSONObject.parseObject(MATH_BOOK);
            java.util.List<Object> found = new java.util.ArrayList<>();
            for (Object item : book.getJSONArray("units")) {
                JSONObject unit = (JSONObject) item;
                for (JSONObject point : points(unit)) {
                    if (!text.isEmpty() && (point.getString("name").contains(text) || unit.getString("name").contains(text))) {
                        found.add(mathVideo(server, book.getString("id"), unit, point, views.get(point.getString("id"))));
                    }
                }
            }
            int size = Math.max(1, toInt(request.param("pageSize", ""), 10));
            int page = Math.max(1, toInt(request.param("pageNum", ""), 1));
            JSONObject answer = new JSONObject();
            answer.put("infoVoList", new JSONArray(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))));
            answer.put("pageNum", page);
            answer.put("pageSize", size);
            answer.put("pages", Math.max(1, (found.size() + size - 1) / size));
            return StubServer.Reply.ok(answer);
        });
        // a knowledge video's sound only (no picture: the player plays it as a sound)
        routes.put("/math/video", request -> request.param("knowledgeId", "").matches("401k[1-4]")
                ? StubServer.Reply.file("audio/wav", silence(4000)) : StubServer.Reply.fail("1004", "没有这个视频"));
        // how far the user watched a knowledge point's video
        routes.put("/api/math/v50/mathknowledgecontrollerapi/insertuserviewrecord", request -> {
            String knowledgeId = request.param("knowLedgeId", "");
            int rate = toInt(request.param("viewRate", ""), -1);
            if (mathUnit(request.param("bookId", ""), request.param("oneUnitId", "")) == null || rate < 0 || rate > 100
                    || points(mathUnit(request.param("bookId", ""), request.param("oneUnitId", ""))).stream().noneMatch(p -> p.getString("id").equals(knowledgeId))) {
                return StubServer.Reply.fail("1000", "参数错误");
            }
            JSONObject view = new JSONObject();
            Map<String, JSONObject> views = MATH_VIEWS.computeIfAbsent(request.param("userId", ""), user -> new ConcurrentHashMap<>());
            JSONObject before = views.get(knowledgeId);
            view.put("viewRate", Math.max(rate, before == null ? 0 : before.getIntValue("viewRate")));
            view.put("name", request.param("name", ""));
            view.put("unitId", request.param("oneUnitId", ""));
            view.put("time", System.nanoTime());
            view.put("date", System.currentTimeMillis());
            views.put(knowledgeId, view);
            return StubServer.Reply.ok(true);
        });
        // the user's knowledge points of a unit (UserQuestionBean): studied are those whose video the user watched to
        // its end; mastery is shown by the exercises (web module 62), whose answers this server does not receive, so a
        // studied point is listed as not mastered yet, with its first exercise level
        routes.put("/api/math/v50/mathknowledgecontrollerapi/selectuserquestionrecord", request -> {
            String bookId = request.param("bookId", "");
            JSONObject unit = mathUnit(bookId, request.param("oneUnitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            Map<String, JSONObject> views = MATH_VIEWS.getOrDefault(request.param("userId", ""), Map.of());
            JSONArray weak = new JSONArray();
            java.util.List<JSONObject> points = points(unit);
            for (JSONObject point : points) {
                JSONObject view = views.get(point.getString("id"));
                if (view == null || view.getIntValue("viewRate") < 100) continue;
                JSONObject question = new JSONObject();
                question.put("bookId", bookId);
                question.put("unitId", unit.getString("id"));
                question.put("userId", request.param("userId", ""));
                question.put("knowledgeId", point.getString("id"));
                question.put("name", point.getString("name"));
                question.put("gearId", point.getString("id") + "g1");
                question.put("level", "1");
                question.put("questionNum", 3);
                question.put("isMaster", "0");
                question.put("failCount", 0);
                weak.add(question);
            }
            JSONObject totals = new JSONObject();
            totals.put("totalKnowCount", points.size());
            totals.put("knowStudyCount", weak.size());
            totals.put("knowNoStudyCount", points.size() - weak.size());
            totals.put("knowMasterCount", 0);
            totals.put("knowNoMasterCount", weak.size());
            totals.put("failQuestionCount", 0);
            int size = Math.max(1, toInt(request.param("pageSize", ""), 10));
            int page = Math.max(1, toInt(request.param("pageNum", ""), 1));
            JSONObject answer = new JSONObject();
            answer.put("mathKnowLedgeTotalVo", totals);
            answer.put("questionQoList", new JSONArray(weak.subList(Math.min(weak.size(), (page - 1) * size), Math.min(weak.size(), page * size))));
            answer.put("pageNum", page);
            answer.put("pageSize", size);
            answer.put("pages", Math.max(1, (weak.size() + size - 1) / size));
            return StubServer.Reply.ok(answer);
        });
    }

    /** A knowledge point's video (MathVideoBean's InfoVoList) with how far the user watched it (view, or null). */
    private static JSONObject mathVideo(StubServer server, String bookId, JSONObject unit, JSONObject point, JSONObject view) {
        JSONObject video = new JSONObject();
        video.put("id", point.getString("id"));
        video.put("name", point.getString("name"));
        video.put("unitId", unit.getString("id"));
        video.put("oneUnitId", unit.getString("id"));
        video.put("unitName", unit.getString("name"));
        video.put("bookId", bookId);
        video.put("isFree", "1");
        video.put("duration", 1);
        video.put("viewRate", view == null ? 0 : view.getIntValue("viewRate"));
        video.put("courseUrl", server.url() + "math/video?knowledgeId=" + point.getString("id"));
        JSONObject gear = new JSONObject();
        gear.put("id", point.getString("id") + "g1");
        gear.put("knowledgeId", point.getString("id"));
        gear.put("name", "基础练习");
        gear.put("level", "1");
        gear.put("questionNum", 3);
        gear.put("sort", 1);
        JSONArray gears = new JSONArray();
        gears.add(gear);
        video.put("gearList", gears);
        return video;
    }

    private static java.util.List<JSONObject> points(JSONObject unit) {
        java.util.List<JSONObject> points = new java.util.ArrayList<>();
        for (Object chapter : unit.getJSONArray("chapters")) {
            for (Object point : ((JSONObject) chapter).getJSONArray("points")) points.add((JSONObject) point);
        }
        return points;
    }

    /** The sums of a mental-arithmetic chapter (MAQuestionInfo), the same for every call: "a+b=" and its answer. */
    private static JSONArray sums(JSONObject chapter, int count) {
        JSONArray sums = new JSONArray();
        int seed = chapter.getString("id").hashCode() & 0xff;
        for (int i = 0; i < count; i++) {
            int a = 20 + (seed + i * 37) % 70;
            int b = 10 + (seed * 3 + i * 23) % (a - 10);
            if (chapter.getBooleanValue("tens")) {
                a = a / 10 * 10;
                b = b / 10 * 10;
            }
            boolean plus = "+".equals(chapter.getString("op"));
            JSONObject sum = new JSONObject();
            sum.put("id", chapter.getString("id") + "q" + (i + 1));
            sum.put("questionNumber", String.valueOf(i + 1));
            sum.put("questionType", "1");
            sum.put("title", a + (plus ? "+" : "-") + b + "=&@#&○");
            sum.put("remarks", String.valueOf(plus ? a + b : a - b));
            sum.put("caption", "口算：" + chapter.getString("name"));
            sums.add(sum);
        }
        return sums;
    }

    private static JSONObject sumChapter(String chapterId) {
        for (Object unit : JSONObject.parseObject(MATH_BOOK).getJSONArray("units")) {
            for (Object chapter : ((JSONObject) unit).getJSONArray("sums")) {
                if (((JSONObject) chapter).getString("id").equals(chapterId)) return (JSONObject) chapter;
            }
        }
        return null;
    }

    /** The user's ranking entry of a record (MARankingInfo). */
    private static JSONObject ranking(JSONObject record, int place) {
        JSONObject entry = new JSONObject();
        for (String key : new String[]{"userId", "userName", "userPhoto", "trueRate", "spendTime", "questionAverage"}) {
            entry.put(key, record.get(key));
        }
        // the rounds that the user did of this chapter
        entry.put("chapterNum", MA_RECORDS.stream().filter(kept -> kept.getString("userId").equals(record.getString("userId"))
                && kept.getString("chapterId").equals(record.getString("chapterId"))).count());
        entry.put("ranking", place);
        return entry;
    }

    private static void addMentalArithmetic(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the book's units with their chapters (MAUnitResp): two chapters free, the user's last chapter, the gear of
        // the user's last round in each chapter
        routes.put("/api/math/v50/mentalcontrollerapi/selectbookunitlist", request -> {
            JSONObject book = mathBook(request.param("bookId", ""));
            if (book == null) return StubServer.Reply.fail("1004", "没有这本书");
            String userId = request.param("userId", "");
            JSONObject lastRecord = null;
            for (JSONObject record : MA_RECORDS) {
                if (record.getString("userId").equals(userId) && record.getString("bookId").equals(book.getString("id"))) lastRecord = record;
            }
            JSONArray units = new JSONArray();
            for (Object item : book.getJSONArray("units")) {
                JSONObject unit = new JSONObject();
                unit.put("id", ((JSONObject) item).getString("id"));
                unit.put("name", ((JSONObject) item).getString("name"));
                JSONArray chapters = new JSONArray();
                for (Object sum : ((JSONObject) item).getJSONArray("sums")) {
                    JSONObject chapter = new JSONObject();
                    String id = ((JSONObject) sum).getString("id");
                    chapter.put("id", id);
                    chapter.put("name", ((JSONObject) sum).getString("name"));
                    chapter.put("tips", "每题答错三次进入下一题");
                    chapter.put("example", sums((JSONObject) sum, 1).getJSONObject(0).getString("title").replace("&@#&○", "?"));
                    chapter.put("printTips", ((JSONObject) sum).getString("name"));
                    int gear = 10;
                    for (JSONObject record : MA_RECORDS) {
                        if (record.getString("userId").equals(userId) && record.getString("chapterId").equals(id)) gear = record.getIntValue("questionGear");
                    }
                    chapter.put("questionGear", gear);
                    chapters.add(chapter);
                }
                unit.put("chapterList", chapters);
                units.add(unit);
            }
            JSONObject answer = new JSONObject();
            answer.put("freeCount", 2);
            answer.put("chapterId", lastRecord == null ? "" : lastRecord.getString("chapterId"));
            answer.put("unitList", units);
            return StubServer.Reply.ok(answer);
        });
        // a chapter's sums: as many as the gear asks (10, 20 or 30)
        routes.put("/api/math/v50/mentalcontrollerapi/selectchapterquestionlist", request -> {
            JSONObject chapter = sumChapter(request.param("mentalChapterId", ""));
            int gear = toInt(request.param("questionGear", ""), 0);
            if (chapter == null || gear != 10 && gear != 20 && gear != 30) return StubServer.Reply.fail("1000", "参数错误");
            return StubServer.Reply.ok(sums(chapter, gear));
        });
        // a round answered: the server checks each answer against its sums and keeps the record; the report ranks the
        // users who did the chapter at this gear (more right first, then quicker)
        routes.put("/api/math/v50/mentalcontrollerapi/insertuserquestionrecord", request -> {
            JSONObject user = server.currentUser(request);
            JSONObject chapter = sumChapter(request.param("chapterId", ""));
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            int gear = toInt(request.param("questionGear", ""), 0);
            if (chapter == null || gear != 10 && gear != 20 && gear != 30) return StubServer.Reply.fail("1000", "参数错误");
            JSONArray sums = sums(chapter, gear);
            String[] answers = (request.param("studentResult", "") + " ").split(",", -1);
            StringBuilder isTrue = new StringBuilder();
            int right = 0;
            for (int i = 0; i < sums.size(); i++) {
                boolean ok = i < answers.length && answers[i].trim().replace("$", "").equals(sums.getJSONObject(i).getString("remarks"));
                if (ok) right++;
                isTrue.append(i == 0 ? "" : ",").append(ok ? "1" : "0");
            }
            int spendTime = toInt(request.param("spendTime", ""), 0);
            JSONObject record = new JSONObject();
            record.put("id", "ma" + (MA_RECORDS.size() + 1));
            record.put("userId", user.getString("id"));
            record.put("userName", user.getString("name"));
            record.put("userPhoto", user.getString("photo"));
            record.put("bookId", request.param("bookId", ""));
            record.put("chapterId", chapter.getString("id"));
            record.put("chapterName", chapter.getString("name"));
            record.put("questionGear", gear);
            record.put("questionIds", request.param("questionIds", ""));
            record.put("detail", request.param("detail", ""));
            record.put("studentResult", request.param("studentResult", ""));
            record.put("isTrue", isTrue.toString());
            record.put("trueCount", right);
            record.put("failCount", gear - right);
            record.put("questionCount", gear);
            record.put("trueRate", right * 100 / gear);
            record.put("spendTime", spendTime);
            record.put("questionAverage", Math.round(spendTime * 100f / gear) / 100f);
            record.put("createDate", System.currentTimeMillis());
            // each user's best round of the chapter at this gear (more right first, then quicker), this one counted
            java.util.Comparator<JSONObject> better = java.util.Comparator.<JSONObject>comparingInt(r -> -r.getIntValue("trueCount"))
                    .thenComparingInt(r -> r.getIntValue("spendTime"));
            Map<String, JSONObject> bestOf = new java.util.LinkedHashMap<>();
            for (JSONObject kept : MA_RECORDS) {
                if (!kept.getString("chapterId").equals(chapter.getString("id")) || kept.getIntValue("questionGear") != gear) continue;
                bestOf.merge(kept.getString("userId"), kept, (one, other) -> better.compare(other, one) < 0 ? other : one);
            }
            JSONObject earlier = bestOf.get(user.getString("id"));
            MA_RECORDS.add(record);
            if (right < gear) {
                JSONArray wrong = new JSONArray();
                for (int i = 0; i < sums.size(); i++) {
                    if (isTrue.charAt(i * 2) == '1') continue;
                    JSONObject sum = sums.getJSONObject(i);
                    sum.put("userAnswer", i < answers.length ? answers[i].trim() : "");
                    wrong.add(sum);
                }
                JSONObject mistakes = new JSONObject();
                for (String key : new String[]{"id", "userId", "bookId", "chapterId", "chapterName", "failCount", "createDate"}) {
                    mistakes.put(key, record.get(key));
                }
                mistakes.put("questions", wrong);
                MA_MISTAKES.add(mistakes);
            }
            if (earlier == null || better.compare(record, earlier) < 0) bestOf.put(user.getString("id"), record);
            java.util.List<JSONObject> best = new java.util.ArrayList<>(bestOf.values());
            best.sort(better);
            JSONObject report = new JSONObject();
            report.put("id", record.getString("id"));
            // a new personal record: the user's first round here, or one better than the earlier best
            report.put("isReFresh", bestOf.get(user.getString("id")) == record ? "1" : "0");
            JSONArray rankings = new JSONArray();
            for (int i = 0; i < best.size(); i++) {
                rankings.add(ranking(best.get(i), i + 1));
                if (best.get(i).getString("userId").equals(user.getString("id"))) report.put("ownRanking", ranking(best.get(i), i + 1));
            }
            report.put("rankingList", rankings);
            return StubServer.Reply.ok(report);
        });
        // the user's records in the book by day, with the totals (MARecordResp)
        routes.put("/api/math/v50/mentalcontrollerapi/selectuserchapterrecord", request -> {
            String userId = request.param("userId", "");
            java.util.List<JSONObject> mine = new java.util.ArrayList<>();
            for (JSONObject record : MA_RECORDS) {
                if (record.getString("userId").equals(userId) && record.getString("bookId").equals(request.param("bookId", ""))) mine.add(0, record);
            }
            int right = 0, wrong = 0, time = 0, rate = 0;
            Map<String, JSONObject> days = new java.util.LinkedHashMap<>();
            for (JSONObject record : mine) {
                right += record.getIntValue("trueCount");
                wrong += record.getIntValue("failCount");
                time += record.getIntValue("spendTime");
                rate += record.getIntValue("trueRate");
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(record.getLongValue("createDate")));
                days.computeIfAbsent(day, d -> {
                    JSONObject date = new JSONObject();
                    date.put("createDate", record.getLongValue("createDate"));
                    date.put("chapterInfoVoList", new JSONArray());
                    return date;
                }).getJSONArray("chapterInfoVoList").add(record);
            }
            int size = Math.max(1, toInt(request.param("pageSize", ""), 10));
            int page = Math.max(1, toInt(request.param("pageNum", ""), 1));
            java.util.List<Object> list = new java.util.ArrayList<>(days.values());
            JSONObject answer = new JSONObject();
            answer.put("mentalNum", mine.size());
            answer.put("mentalTotalTime", time);
            answer.put("totalDay", days.size());
            answer.put("avgRate", mine.isEmpty() ? 0 : rate / 100f / mine.size());
            answer.put("totalTrue", right);
            answer.put("totalFail", wrong);
            answer.put("mentalRecordVoList", new JSONArray(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
            answer.put("pageNum", page);
            answer.put("pageSize", size);
            answer.put("pages", Math.max(1, (list.size() + size - 1) / size));
            return StubServer.Reply.ok(answer);
        });
        // the report's share card (MARankingShareInfo): the user's place in the chapter's ranking at the gear (each
        // user's best round), and the user's rounds and days of practice in the book
        routes.put("/api/math/v50/mentalcontrollerapi/selectuserrankinginfo", request -> {
            String userId = request.param("userId", "");
            int gear = toInt(request.param("questionGear", ""), 0);
            java.util.Comparator<JSONObject> better = java.util.Comparator.<JSONObject>comparingInt(r -> -r.getIntValue("trueCount"))
                    .thenComparingInt(r -> r.getIntValue("spendTime"));
            Map<String, JSONObject> bestOf = new java.util.LinkedHashMap<>();
            java.util.Set<String> days = new java.util.HashSet<>();
            int rounds = 0;
            for (JSONObject kept : MA_RECORDS) {
                if (kept.getString("userId").equals(userId) && kept.getString("bookId").equals(request.param("bookId", ""))) {
                    rounds++;
                    days.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(kept.getLongValue("createDate"))));
                }
                if (!kept.getString("chapterId").equals(request.param("chapterId", "")) || kept.getIntValue("questionGear") != gear) continue;
                bestOf.merge(kept.getString("userId"), kept, (one, other) -> better.compare(other, one) < 0 ? other : one);
            }
            if (!bestOf.containsKey(userId)) return StubServer.Reply.fail("1004", "没有练习记录");
            java.util.List<JSONObject> best = new java.util.ArrayList<>(bestOf.values());
            best.sort(better);
            JSONObject share = new JSONObject();
            share.put("ownRanking", ranking(bestOf.get(userId), best.indexOf(bestOf.get(userId)) + 1));
            share.put("mentalNum", rounds);
            share.put("totalDay", days.size());
            share.put("chapterName", bestOf.get(userId).getString("chapterName"));
            return StubServer.Reply.ok(share);
        });
        // the records chosen on the record screen (ids), of the user (userId), deleted: the list and the totals go
        // without them
        routes.put("/api/math/v50/mentalcontrollerapi/deletechapterrecord", request -> {
            java.util.List<String> ids = idsOf(request);
            String userId = request.param("userId", "");
            if (ids.isEmpty()) return StubServer.Reply.fail("1000", "参数错误");
            MA_RECORDS.removeIf(record -> record.getString("userId").equals(userId) && ids.contains(record.getString("id")));
            return StubServer.Reply.ok(true);
        });
        // the mistakes book (MAWrongTopicResp): the user's rounds in the book with sums answered wrong, by day, the
        // latest first, of the time asked (pageType: all, term (this school term), day, week, month)
        routes.put("/api/math/v50/mentalcontrollerapi/selectusererrorlist", request -> {
            String userId = request.param("userId", "");
            java.time.LocalDate today = java.time.LocalDate.now();
            String[] term = HomeworkRoutes.semester();
            java.time.LocalDate from = switch (request.param("pageType", "all")) {
                case "day" -> today;
                case "week" -> today.with(java.time.DayOfWeek.MONDAY);
                case "month" -> today.withDayOfMonth(1);
                case "term" -> "1".equals(term[1]) ? java.time.LocalDate.of(Integer.parseInt(term[0]), 8, 1)
                        : java.time.LocalDate.of(Integer.parseInt(term[0]) + 1, 2, 1);
                default -> java.time.LocalDate.MIN;
            };
            Map<java.time.LocalDate, JSONObject> days = new java.util.LinkedHashMap<>();
            for (int i = MA_MISTAKES.size() - 1; i >= 0; i--) {
                JSONObject mistakes = MA_MISTAKES.get(i);
                java.time.LocalDate day = java.time.Instant.ofEpochMilli(mistakes.getLongValue("createDate"))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                if (!mistakes.getString("userId").equals(userId) || !mistakes.getString("bookId").equals(request.param("bookId", ""))
                        || day.isBefore(from)) continue;
                JSONObject entry = new JSONObject();
                for (String key : new String[]{"id", "chapterName", "failCount", "createDate"}) entry.put(key, mistakes.get(key));
                days.computeIfAbsent(day, d -> {
                    JSONObject date = new JSONObject();
                    date.put("createDate", mistakes.getLongValue("createDate"));
                    date.put("chapterInfoVoList", new JSONArray());
                    return date;
                }).getJSONArray("chapterInfoVoList").add(entry);
            }
            int size = Math.max(1, toInt(request.param("pageSize", ""), 10));
            int page = Math.max(1, toInt(request.param("pageNum", ""), 1));
            java.util.List<Object> list = new java.util.ArrayList<>(days.values());
            JSONObject answer = new JSONObject();
            answer.put("mentalRecordVoList", new JSONArray(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
            answer.put("pageNum", page);
            answer.put("pageSize", size);
            answer.put("pages", Math.max(1, (list.size() + size - 1) / size));
            return StubServer.Reply.ok(answer);
        });
        // the wrong sums of the chosen rounds (recordIds, comma-separated), to do again (MAQuestionInfo)
        routes.put("/api/math/v50/mentalcontrollerapi/selectusererrorquestion", request -> {
            JSONArray questions = new JSONArray();
            int number = 0;
            for (JSONObject mistakes : mistakesOf(request)) {
                for (Object question : mistakes.getJSONArray("questions")) {
                    JSONObject sum = (JSONObject) ((JSONObject) question).clone();
                    sum.put("questionNumber", String.valueOf(++number));
                    questions.add(sum);
                }
            }
            return StubServer.Reply.ok(questions);
        });
        // the wrong sums of the chosen rounds to print (MAQuestionPrintInfo), a group per round with its chapter
        routes.put("/api/math/v50/mentalcontrollerapi/usererrorquestionprint", request -> {
            JSONArray groups = new JSONArray();
            for (JSONObject mistakes : mistakesOf(request)) {
                JSONObject group = new JSONObject();
                group.put("chapterId", mistakes.getString("chapterId"));
                group.put("printTips", mistakes.getString("chapterName"));
                group.put("questionList", mistakes.getJSONArray("questions"));
                groups.add(group);
            }
            return StubServer.Reply.ok(groups);
        });
        // the chosen rounds (ids) taken out of the user's mistakes book
        routes.put("/api/math/v50/mentalcontrollerapi/deleteusererrorquestion", request -> {
            java.util.List<String> ids = idsOf(request);
            String userId = request.param("userId", "");
            if (ids.isEmpty()) return StubServer.Reply.fail("1000", "参数错误");
            MA_MISTAKES.removeIf(mistakes -> mistakes.getString("userId").equals(userId) && ids.contains(mistakes.getString("id")));
            return StubServer.Reply.ok(true);
        });
        // one record with its sums and answers (MARecordInfo)
        routes.put("/api/math/v50/mentalcontrollerapi/selectchapterrecordbyid", request -> {
            for (JSONObject record : MA_RECORDS) {
                if (record.getString("id").equals(request.param("id", "")) && record.getString("userId").equals(request.param("userId", ""))) {
                    return StubServer.Reply.ok(record);
                }
            }
            return StubServer.Reply.fail("1004", "没有这条记录");
        });
    }

    /** The ids of a deletion (the JSON body's "ids" array). */
    private static java.util.List<String> idsOf(StubRequest request) {
        JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
        return ids == null ? java.util.List.of() : ids.toJavaList(String.class);
    }

    /** The user's mistakes of the rounds asked (recordIds, comma-separated), in the order asked. */
    private static java.util.List<JSONObject> mistakesOf(StubRequest request) {
        java.util.List<JSONObject> chosen = new java.util.ArrayList<>();
        for (String id : request.param("recordIds", "").split(",")) {
            for (JSONObject mistakes : MA_MISTAKES) {
                if (mistakes.getString("id").equals(id.trim()) && mistakes.getString("userId").equals(request.param("userId", ""))) chosen.add(mistakes);
            }
        }
        return chosen;
    }

    /**
     * The AI study's week (AiStudySignRecordInfo, Monday to Sunday of this week): a day is studied ("1") when the user
     * kept maths study that day, a knowledge video watched or a mental-arithmetic round.
     */
    private static void addAiStudy(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/api/math/v50/mathreviewcontrollerapi/selectstudydaybum", request -> {
            String userId = request.param("userId", "");
            java.util.Set<java.time.LocalDate> studied = new java.util.HashSet<>();
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            for (JSONObject record : MA_RECORDS) {
                if (record.getString("userId").equals(userId)) {
                    studied.add(java.time.Instant.ofEpochMilli(record.getLongValue("createDate")).atZone(zone).toLocalDate());
                }
            }
            for (JSONObject view : MATH_VIEWS.getOrDefault(userId, Map.of()).values()) {
                studied.add(java.time.Instant.ofEpochMilli(view.getLongValue("date")).atZone(zone).toLocalDate());
            }
            java.time.LocalDate monday = java.time.LocalDate.now(zone).with(java.time.DayOfWeek.MONDAY);
            JSONArray week = new JSONArray();
            for (int i = 0; i < 7; i++) {
                JSONObject day = new JSONObject();
                day.put("dayStr", monday.plusDays(i).toString());
                day.put("isStudy", studied.contains(monday.plusDays(i)) ? "1" : "0");
                week.add(day);
            }
            return StubServer.Reply.ok(week);
        });
    }

    /**
     * Thinking training of the maths book 401: per unit its chapters and class hours (with their source and type
     * filters), and the class hours' questions (page and number in the book, free or for members, the solution).
     */
    static final String THINKING = """
            {"401u1": [{"chapterId": "401t1", "chapterName": "时间的计算", "classInfoList": [{"classId": "401h1", "className": "经过时间"}]}],
             "401u2": [{"chapterId": "401t2", "chapterName": "加减法的应用", "classInfoList": [{"classId": "401h2", "className": "连加连减"}]}],
             "questions": [
              {"questionId": "401q1", "classId": "401h1", "pageNumber": "4", "questionPage": "1", "isFree": "1", "source": "1", "questionChildType": "2",
               "title": "小明8:10从家出发，8:35到学校，路上用了多少分？", "summary": "用到达时刻减去出发时刻：35-10=25（分）。", "answer": "25分", "difficulty": 0.9},
              {"questionId": "401q2", "classId": "401h1", "pageNumber": "5", "questionPage": "3", "isFree": "1", "source": "2", "questionChildType": "1",
               "title": "1分20秒=（  ）秒", "summary": "1分=60秒，60+20=80（秒）。", "answer": "80", "difficulty": 0.82},
              {"questionId": "401q3", "classId": "401h1", "pageNumber": "6", "questionPage": "2", "isFree": "0", "source": "1", "questionChildType": "2",
               "title": "一场电影9:30开始，放映了1时15分，几时几分结束？", "summary": "9时30分+1时15分=10时45分。", "answer": "10:45", "difficulty": 0.5},
              {"questionId": "401q4", "classId": "401h2", "pageNumber": "12", "questionPage": "4", "isFree": "1", "source": "1", "questionChildType": "2",
               "title": "图书角有35本书，借出12本，又还回8本，现在有多少本？", "summary": "35-12+8=31（本）。", "answer": "31本", "difficulty": 0.82}]}
            """;
    private static final String[][] THINKING_SOURCES = {{"1", "教材习题"}, {"2", "拓展练习"}};
    private static final String[][] THINKING_TYPES = {{"1", "计算题"}, {"2", "应用题"}};
    /** How often each question was studied, by all users (insertquestioncount). */
    private static final Map<String, Integer> QUESTION_STUDIES = new ConcurrentHashMap<>();
    /** Whether a user found a question useful: user id + "/" + question id -> "1" yes, "0" no (insertquestionuserful). */
    private static final Map<String, String> QUESTION_USEFUL = new ConcurrentHashMap<>();

    /** The thinking-training questions of the maths book in order (TTQuestionInfo), as the user sees them. */
    private static java.util.List<JSONObject> thinkingQuestions(String userId) {
        java.util.List<JSONObject> questions = new java.util.ArrayList<>();
        JSONArray all = JSONObject.parseObject(THINKING).getJSONArray("questions");
        for (int i = 0; i < all.size(); i++) {
            JSONObject item = all.getJSONObject(i);
            JSONObject question = new JSONObject();
            question.putAll(item);
            String id = item.getString("questionId");
            question.put("id", id);
            question.put("className", "401h1".equals(item.getString("classId")) ? "经过时间" : "连加连减");
            question.put("sourceName", THINKING_SOURCES[toInt(item.getString("source"), 1) - 1][1]);
            question.put("questionChildTypeName", THINKING_TYPES[toInt(item.getString("questionChildType"), 1) - 1][1]);
            question.put("haveVideo", "0");
            question.put("difficultyCot", item.getFloatValue("difficulty"));
            question.put("questionCount", QUESTION_STUDIES.getOrDefault(id, 0));
            question.put("isUseful", QUESTION_USEFUL.getOrDefault(userId + "/" + id, ""));
            JSONArray references = new JSONArray();
            references.add(JSONObject.parseObject("{\"reference\": \"" + item.getString("answer") + "\"}"));
            question.put("referenceList", references);
            if (i + 1 < all.size()) {
                question.put("nextQuestionId", all.getJSONObject(i + 1).getString("questionId"));
                question.put("nextClassId", all.getJSONObject(i + 1).getString("classId"));
                question.put("nextIsFree", all.getJSONObject(i + 1).getString("isFree"));
            }
            questions.add(question);
        }
        return questions;
    }

    private static JSONArray tags(String[][] values) {
        JSONArray tags = new JSONArray();
        for (String[] value : values) tags.add(dict(value[0], value[1]));
        return tags;
    }

    private static void addThinking(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the maths books by version, each with its units (TTBookVersionInfo, TTBookGradeInfo)
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/selectversionbybook", request -> {
            Map<String, JSONObject> versions = new java.util.LinkedHashMap<>();
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                JSONObject maths = mathBook(book.getString("id"));
                if (!"math".equals(book.getString("subject")) || maths == null) continue;
                JSONObject grade = dict(book.getString("grade"), book.getString("gradeStr") + book.getString("fasciculeStr"));
                grade.put("bookId", book.getString("id"));
                grade.put("segment", book.getString("segment"));
                JSONArray units = new JSONArray();
                for (Object unit : maths.getJSONArray("units")) {
                    JSONObject entry = new JSONObject();
                    entry.put("unitId", ((JSONObject) unit).getString("id"));
                    entry.put("unitName", ((JSONObject) unit).getString("name"));
                    units.add(entry);
                }
                grade.put("unitList", units);
                versions.computeIfAbsent(book.getString("version"), v -> {
                    JSONObject version = dict(v, book.getString("versionStr"));
                    version.put("dictList", new JSONArray());
                    return version;
                }).getJSONArray("dictList").add(grade);
            }
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(versions.values())));
        });
        // a unit's chapters with their class hours and filters (TTBookChapterInfo)
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/selectcataloguelistbyId", request -> {
            JSONArray chapters = JSONObject.parseObject(THINKING).getJSONArray(request.param("unitId", ""));
            if (chapters == null) return StubServer.Reply.fail("1004", "没有这个单元");
            for (Object chapter : chapters) {
                for (Object hour : ((JSONObject) chapter).getJSONArray("classInfoList")) {
                    // the screen's source row shows dictTwoList and sends its values as "source"
                    ((JSONObject) hour).put("dictList", tags(THINKING_TYPES));
                    ((JSONObject) hour).put("dictTwoList", tags(THINKING_SOURCES));
                }
            }
            return StubServer.Reply.ok(chapters);
        });
        // a class hour's questions of the chosen sources and types (comma-separated values; none: all)
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/selectquestioninfolist", request -> {
            java.util.List<String> sources = java.util.Arrays.asList(request.param("source", "").split(","));
            java.util.List<String> types = java.util.Arrays.asList(request.param("questionChildType", "").split(","));
            JSONArray list = new JSONArray();
            for (JSONObject question : thinkingQuestions(request.param("userId", ""))) {
                if (question.getString("classId").equals(request.param("classId", ""))
                        && (request.param("source", "").isEmpty() || sources.contains(question.getString("source")))
                        && (request.param("questionChildType", "").isEmpty() || types.contains(question.getString("questionChildType")))) {
                    list.add(question);
                }
            }
            return StubServer.Reply.ok(list);
        });
        // one question: by its id, or by the book's page and the question's number on it (none found: no question)
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/selectquestiondetailbynumber", request -> {
            for (JSONObject question : thinkingQuestions(request.param("userId", ""))) {
                boolean byId = question.getString("questionId").equals(request.param("questionId", ""));
                boolean byNumber = mathBook(request.param("analysisId", "")) != null
                        && question.getString("pageNumber").equals(request.param("pageNum", ""))
                        && question.getString("questionPage").equals(request.param("questionPage", ""));
                if (byId || byNumber) return StubServer.Reply.ok(question);
            }
            return StubServer.Reply.ok(null);
        });
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/insertquestioncount", request -> {
            String id = request.param("questionId", "");
            if (thinkingQuestions("").stream().noneMatch(q -> q.getString("questionId").equals(id))) return StubServer.Reply.fail("1004", "没有这道题");
            QUESTION_STUDIES.merge(id, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // the user's verdict on a question: "1" useful, "0" not, "-1" taken back
        routes.put("/api/textbook/v50/mathanalysiscontrollerapi/insertquestionuserful", request -> {
            String id = request.param("questionId", "");
            String verdict = request.param("isUserFul", "");
            if (thinkingQuestions("").stream().noneMatch(q -> q.getString("questionId").equals(id)) || !verdict.matches("1|0|-1")) {
                return StubServer.Reply.fail("1000", "参数错误");
            }
            if ("-1".equals(verdict)) QUESTION_USEFUL.remove(request.param("userId", "") + "/" + id);
            else QUESTION_USEFUL.put(request.param("userId", "") + "/" + id, verdict);
            return StubServer.Reply.ok(true);
        });
    }

    /** A WAV of silence: 8 kHz, 8 bit, mono. */
    private static byte[] silence(int samples) {
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }

    private static byte[] zip(String name, byte[] content) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static int toInt(String text, int defValue) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** Points that the user's point-read recitations earned (saveuserpoint). */
    private static final Map<String, Integer> RECITE_POINTS = new ConcurrentHashMap<>();

    /** The last chapter the user studied in the book (none yet: empty), for the book's home (BookStudyRecordInfo). */
    static JSONObject studyRecord(String userId, String bookId) {
        JSONObject book = chineseBook(bookId);
        if (book == null) return null;
        JSONObject kept = STUDY_RECORDS.get(userId + "/" + bookId);
        JSONObject record = new JSONObject();
        record.put("bookId", bookId);
        for (String key : new String[]{"chapterUnitId", "chapterUnitName", "chapterId", "chapterName"}) {
            record.put(key, kept != null ? kept.getString(key) : "");
        }
        record.put("visitNum", studyingUsers(bookId));
        return record;
    }

    private static int studyingUsers(String bookId) {
        int users = 0;
        for (String key : STUDY_RECORDS.keySet()) {
            if (key.endsWith("/" + bookId)) users++;
        }
        return users;
    }

    private static JSONObject chineseBook(String bookId) {
        JSONObject book = JSONObject.parseObject(CHINESE_BOOK);
        return book.getString("id").equals(bookId) ? book : null;
    }

    /** The book's lessons in order, each with its unit's id. */
    static java.util.List<JSONObject> lessons(String bookId) {
        java.util.List<JSONObject> lessons = new java.util.ArrayList<>();
        JSONObject book = chineseBook(bookId);
        if (book == null) return lessons;
        for (Object unit : book.getJSONArray("detailList")) {
            for (Object item : ((JSONObject) unit).getJSONArray("subList")) {
                JSONObject lesson = (JSONObject) item;
                lesson.put("unitId", ((JSONObject) unit).getString("id"));
                lesson.put("unitName", ((JSONObject) unit).getString("name"));
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    static JSONObject lesson(String lessonId) {
        for (JSONObject lesson : lessons("301")) {
            if (lesson.getString("id").equals(lessonId)) return lesson;
        }
        return null;
    }

    private static JSONObject detail(String chapterId, JSONObject lesson, String type, String contentId, java.util.Set<String> studied) {
        JSONObject detail = new JSONObject();
        detail.put("id", contentId);
        detail.put("chapterId", chapterId);
        detail.put("chapterUnitId", lesson.getString("unitId"));
        detail.put("type", type);
        detail.put("cId", contentId);
        detail.put("studyFlag", studied.contains(contentId) ? "1" : "0");
        return detail;
    }

    static JSONObject pointReadText(String bookId, JSONObject lesson) {
        JSONArray paragraphs = new JSONArray();
        StringBuilder content = new StringBuilder();
        for (Object sentence : lesson.getJSONArray("paragraphs")) {
            JSONObject paragraph = new JSONObject();
            String id = lesson.getString("id") + "-p" + (paragraphs.size() + 1);
            paragraph.put("id", id);
            paragraph.put("moduleUnitConfigId", lesson.getString("id"));
            paragraph.put("content", sentence);
            paragraph.put("mp3Url", "stubres/" + id + ".mp3");
            paragraph.put("mp3Time", 1);
            paragraph.put("hasMp3", "1");
            paragraph.put("type", "1");
            paragraph.put("textAlign", 1);
            paragraphs.add(paragraph);
            content.append(sentence);
        }
        JSONObject text = new JSONObject();
        text.put("id", lesson.getString("id"));
        text.put("moduleConfigId", bookId);
        text.put("moduleUnitConfigId", lesson.getString("id"));
        text.put("segmentType", "1");
        text.put("audioPath", "stubres/" + lesson.getString("id") + ".mp3");
        text.put("audioTime", paragraphs.size());
        text.put("content", content.toString());
        text.put("reciteList", paragraphs);
        text.put("reciteCount", paragraphs.size());
        text.put("unitName", lesson.getString("name"));
        // each lesson has its preview (getreciteprepare) and its review course (getrecitereview)
        text.put("isPreview", "1");
        text.put("isReview", "1");
        text.put("isCourse", "1");
        return text;
    }
}
