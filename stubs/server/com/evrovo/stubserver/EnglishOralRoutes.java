// Stands in for the English study calls of the app's backend behind the English home's modules of click-reading,
// the unit module lists (funny and happy practice, micro classes, textbook dubbing, holiday papers and answers, the
// basic training's unit list), listening, the oral units' review, read-aloud works and rankings, the speaking
// ice-break and speciality speech, recitation and word dictation: their content comes from StubData's
// books and units, and what the user hands in (study-plan records, answers, oral results, likes, plays, recitations)
// is kept per user and answered back. Registered after the other Routes files: a few routes here hand on to theirs.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EnglishOralRoutes {

    private EnglishOralRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        englishHome(server, routes);
        clickRead(server, routes);
        unitLists(server, routes);
        studyPlans(server, routes);
        listening(server, routes);
        unitReview(server, routes);
        readWorks(server, routes);
        rankings(server, routes);
        speaking(server, routes);
        recitation(server, routes);
        dictation(server, routes);
    }

    // ---------------------------------------------------------------- the English home

    /** What a scanned code of each independent resource type opens (ScanQRCodeTool.openSjb): the letters course. */
    private static final Map<String, String> INDEPENDENT_COURSES = Map.of("independent", "letters-primary");

    private static void englishHome(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a scanned code of an independent resource (EnglishFragment.onActivityResult -> ScanQRCodeTool.openSjb ->
        // BookModel.findindependenttype, type the code's type): the course it opens, "" for a type that has none
        routes.put("/api/textbook/v50/independent/findindependenttype", request ->
                StubServer.Reply.ok(INDEPENDENT_COURSES.getOrDefault(request.param("type", "").toLowerCase(), "")));
    }

    // ---------------------------------------------------------------- click-reading

    /** The first day each user click-read each book (textread/saverecord): "userId/bookId" -> yyyy-MM-dd. */
    private static final Map<String, String> FIRST_READ = new ConcurrentHashMap<>();
    /** The click-reading videos each user watched (textread/savevideorecord), by user id, in order. */
    private static final Map<String, List<JSONObject>> VIDEO_RECORDS = new ConcurrentHashMap<>();
    /** The activity tasks each user completed (coupon/saveusersign, sendregisteractivitysub), by user id, in order. */
    private static final Map<String, List<JSONObject>> ACTIVITY_TASKS = new ConcurrentHashMap<>();

    private static void clickRead(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the day a user first click-reads a book (EnglishBookRoutes' saverecord), which the book's activation answers
        Function<StubRequest, StubServer.Reply> saveRecord = routes.get("/api/textbook/v50/textread/saverecord");
        routes.put("/api/textbook/v50/textread/saverecord", request -> {
            StubServer.Reply reply = saveRecord.apply(request);
            if (reply.success) {
                FIRST_READ.putIfAbsent(request.param("userId") + "/" + request.param("bookId"), java.time.LocalDate.now().toString());
            }
            return reply;
        });
        // the click-reading introduction's activation info (EnClickReadIntroduceFragment, three taps on its VIP line ->
        // ClickReadModel.queryClickReadGzbOrKjbCopyrightInfo, bookId): the day the signed-in user first click-read
        // the book, "" when never (not activated)
        routes.put("/thirdcontent-api/api/yyb/v50/copyright/getactivateinfo", request ->
                StubServer.Reply.ok(FIRST_READ.getOrDefault(userId(server, request) + "/" + request.param("bookId", ""), "")));
        // a chapter's video watched (ClickActivity's 影音解读 -> ClickReadModel.saveEnClickReadVideoRecord): kept per user
        routes.put("/api/textbook/v50/textread/savevideorecord", request -> {
            String user = userId(server, request);
            if (user.isEmpty() || !user.equals(request.param("userId")) || EnglishBookRoutes.units(request.param("bookId", "")).isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            VIDEO_RECORDS.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(request.json);
            return StubServer.Reply.ok(true);
        });
        // an activity's task done (AppManager.saveusertaskinfo, after click-reading, speech assessment...: the task that
        // an activity page handed to the module): kept per user; saveusersign the tasks of a type, sendregisteractivitysub
        // those of a code
        for (String path : new String[]{"/api/yyb/v1/activity/api/coupon/saveusersign", "/api/yyb/v1/activity/api/coupon/sendregisteractivitysub"}) {
            String key = path.endsWith("saveusersign") ? "type" : "code";
            routes.put(path, request -> {
                String user = userId(server, request);
                if (user.isEmpty() || !user.equals(request.param("userId")) || request.param("activityCouponId", "").isEmpty()
                        || request.param(key, "").isEmpty()) {
                    return StubServer.Reply.fail("1000", "缺少必要参数");
                }
                JSONObject task = new JSONObject();
                task.put("activityCouponId", request.param("activityCouponId"));
                task.put(key, request.param(key));
                task.put("appId", request.param("appId"));
                List<JSONObject> done = ACTIVITY_TASKS.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
                if (!done.contains(task)) done.add(task);
                return StubServer.Reply.ok(true);
            });
        }
    }

    // ---------------------------------------------------------------- the unit module lists

    private static void unitLists(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // funny practice (module 25): ModuleListActivity -> ModuleModel.moduleQwList (bookId): the book's units, each with
        // a word game a word of the unit (its package: a page that PractiseActivity opens)
        routes.put("/textbook-api/api/yyb/v1/animation/api/listFunnyPractice", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONArray games = new JSONArray();
                for (Object w : unit.getJSONArray("words")) {
                    JSONObject word = (JSONObject) w;
                    JSONObject game = new JSONObject();
                    game.put("id", "fp-" + unit.getString("id") + "-" + word.getString("id"));
                    game.put("name", "单词连连看 " + word.getString("word"));
                    game.put("ossFilePath", server.url() + "english/practicepackage?id=fp-" + unit.getString("id") + "-" + word.getString("id"));
                    game.put("updateTime", "1");
                    games.add(game);
                }
                JSONObject row = unitRow(unit);
                row.put("resourceList", games);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // a word game's package (zip): its page, index.html, showing the word and its meaning
        routes.put("/english/practicepackage", request -> {
            String[] id = request.param("id", "").split("-");
            JSONObject unit = id.length == 3 ? EnglishUnitData.unit(id[1]) : null;
            JSONObject word = unit == null ? null : wordOf(unit, id[2]);
            if (word == null) {
                return StubServer.Reply.fail("404", "没有这个练习");
            }
            String page = "<html><body><h1>" + word.getString("word") + "</h1><p>" + word.getString("mean") + "</p></body></html>";
            return StubServer.Reply.file("application/zip", zip("index.html", page.getBytes(StandardCharsets.UTF_8)));
        });
        // happy practice (module 251): NewListenListActivity -> ModuleModel.listhappypractice (bookId): a unit a row, its
        // word count; a row opens the unit's practice page (WebActivity, module 52)
        routes.put("/textbook-api/api/yyb/v1/animation/api/listhappypractice", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                JSONObject row = unitRow((JSONObject) item);
                row.put("quantity", ((JSONObject) item).getJSONArray("words").size());
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // micro classes (module 29): ModuleListActivity -> ModuleModel.moduleMicroList (bookId): a unit a row with its
        // video (the server's videos in turn), downloaded and played by VideoPlayActivity
        routes.put("/v2/moduleVideo/listByMicro", request -> {
            JSONArray rows = new JSONArray();
            JSONArray units = EnglishBookRoutes.units(request.param("bookId", ""));
            for (int i = 0; i < units.size(); i++) {
                JSONObject unit = units.getJSONObject(i);
                JSONObject row = unitRow(unit);
                row.put("id", "micro-" + unit.getString("id"));
                row.put("name", unit.getString("name") + " 微课");
                row.put("ossFilePath", server.url() + "media/unit" + (i % 2 + 1) + ".mp4");
                row.put("updateTime", "1");
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // basic training's units (modules 31, coursetrain, unitlistanswer): ModuleModel.getUnitListAnswer (bookId, the
        // book's or its teaching-assistant book's "assist-" id): a unit a row, its listening materials a word
        routes.put("/v2/moduleTrain/unitList", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", "").replaceFirst("^assist-", ""))) {
                JSONObject row = unitRow((JSONObject) item);
                row.put("quantity", ((JSONObject) item).getJSONArray("words").size());
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // textbook dubbing (module 47): NewListenListActivity -> ModuleModel.getDubbing (bookId, unitId: the unit asked,
        // else all): a unit a row with its dubbing video, the server's dubbing resources in turn (DubbingRoutes), which
        // the dubbing screen opens
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/getdubbing", request -> {
            JSONArray rows = new JSONArray();
            JSONArray units = EnglishBookRoutes.units(request.param("bookId", ""));
            for (int i = 0; i < units.size(); i++) {
                JSONObject unit = units.getJSONObject(i);
                if (!request.param("unitId", unit.getString("id")).equals(unit.getString("id"))) {
                    continue;
                }
                JSONObject resource = DubbingRoutes.dubbingResource(unitDubbing(request.param("bookId", ""), unit.getString("id")));
                JSONObject video = new JSONObject();
                video.put("id", resource.getString("id"));
                video.put("videoName", resource.getString("videoName"));
                video.put("videoCove", server.url() + resource.getString("videoCove"));
                video.put("videoDesc", resource.getString("videoDesc"));
                video.put("grade", resource.getString("grade"));
                video.put("difficulty", resource.getIntValue("difficulty"));
                video.put("authority", 1);
                video.put("status", 1);
                JSONArray videos = new JSONArray();
                videos.add(video);
                JSONObject row = unitRow(unit);
                row.put("dubbingList", videos);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // holiday papers (module 49) and their answers (48): ModuleModel.winterHolidayExerciseList /
        // getWinterHolidayUnitListAnswer (segment, subject, version, grade, fascicule): for the asked book a paper a unit
        // (its questions a word of the unit), and a page of answers a unit (a picture that the photo preview shows)
        routes.put("/api/textbook/v50/vacation/findvacationexerciselist", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : vacationUnits(request)) {
                JSONObject unit = (JSONObject) item;
                JSONObject row = unitRow(unit);
                row.put("id", "vac-" + unit.getString("id"));
                row.put("name", "假期练习 " + unit.getString("name"));
                row.put("quantity", unit.getJSONArray("words").size());
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        routes.put("/api/textbook/v50/vacation/findvacationanswerlist", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : vacationUnits(request)) {
                JSONObject unit = (JSONObject) item;
                JSONObject row = unitRow(unit);
                row.put("id", "vac-answer-" + unit.getString("id"));
                row.put("name", "参考答案 " + unit.getString("name"));
                row.put("image", server.url() + "stubres/vac-answer-" + unit.getString("id") + ".png");
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
    }

    /** The textbook dubbing video of the book's unit (module 47): the server's dubbing resources in turn, or null. */
    static String unitDubbing(String bookId, String unitId) {
        String[] resources = {"d1", "d2"};
        JSONArray units = EnglishBookRoutes.units(bookId);
        for (int i = 0; i < units.size(); i++) {
            if (units.getJSONObject(i).getString("id").equals(unitId)) return resources[i % resources.length];
        }
        return null;
    }

    /** The units of the book of the asked segment, subject, version, grade and term (the holiday lists' parameters). */
    private static JSONArray vacationUnits(StubRequest request) {
        JSONArray units = new JSONArray();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            boolean asked = true;
            for (String key : new String[]{"segment", "subject", "version", "grade", "fascicule"}) {
                asked &= book.getString(key).equals(request.param(key));
            }
            if (asked) units.addAll(EnglishBookRoutes.units(book.getString("id")));
        }
        return units;
    }

    /** A unit as a row of a module's unit list (ModuleItem): its id, unit id and name. */
    static JSONObject unitRow(JSONObject unit) {
        JSONObject row = new JSONObject();
        row.put("id", unit.getString("id"));
        row.put("unitId", unit.getString("id"));
        row.put("name", unit.getString("name"));
        row.put("unitName", unit.getString("name"));
        row.put("bookId", unit.getString("bookId"));
        return row;
    }

    /** The unit's word of this id, or null. */
    static JSONObject wordOf(JSONObject unit, String wordId) {
        for (Object w : unit.getJSONArray("words")) {
            if (((JSONObject) w).getString("id").equals(wordId)) return (JSONObject) w;
        }
        return null;
    }

    /** A zip of one file. */
    static byte[] zip(String name, byte[] content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- listening

    /**
     * The articles of intensive listening (module 366, 精听课文): one a unit of the stub's books, id "la-" and the
     * unit's id, its paragraphs the unit's sentences (a second of its sound each), the unit's words with the
     * paragraph they stand in, its questions one on the meaning of each word of the unit.
     */
    private static final String ARTICLE = "la-";
    /** How many times each article was played to its end (incrarticleplaycount). */
    private static final Map<String, Integer> ARTICLE_PLAYS = new ConcurrentHashMap<>();
    /** Each user's last answers to each article (the submitanswer that queryquestionbyuser answers): "userId/articleId". */
    private static final Map<String, JSONObject> ARTICLE_ANSWERS = new ConcurrentHashMap<>();

    /** The article of intensive listening of this id (a unit's), with its paragraphs, or null. */
    private static JSONObject article(StubServer server, String articleId) {
        JSONObject unit = articleId.startsWith(ARTICLE) ? EnglishUnitData.unit(articleId.substring(ARTICLE.length())) : null;
        if (unit == null) return null;
        JSONArray sentences = EnglishUnitData.sentences(unit);
        JSONArray paragraphs = new JSONArray();
        int words = 0;
        for (int i = 0; i < sentences.size(); i++) {
            JSONObject sentence = sentences.getJSONObject(i);
            JSONArray inSentence = new JSONArray();
            for (Object w : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) w;
                if (sentence.getString("text").toLowerCase().contains(word.getString("word").toLowerCase())) {
                    JSONObject detail = new JSONObject();
                    detail.put("id", word.getString("id"));
                    detail.put("name", word.getString("word"));
                    detail.put("cnContent", word.getString("mean"));
                    detail.put("audio", server.url() + word.getString("audio"));
                    inSentence.add(detail);
                }
            }
            words += inSentence.size();
            JSONObject paragraph = new JSONObject();
            paragraph.put("id", articleId + "-" + sentence.getString("id"));
            paragraph.put("content", sentence.getString("text"));
            paragraph.put("translate", sentence.getString("mean"));
            paragraph.put("audioStartTimes", 1000 * i);
            paragraph.put("audioEndTimes", 1000 * (i + 1));
            paragraph.put("sort", i + 1);
            paragraph.put("listenArticleWordList", inSentence);
            paragraphs.add(paragraph);
        }
        JSONObject article = new JSONObject();
        article.put("id", articleId);
        article.put("title", unit.getString("name") + " 课文精听");
        article.put("mp3File", server.url() + "english/articlesound?id=" + articleId);
        article.put("sort", 1);
        article.put("audioTimes", String.valueOf(sentences.size()));
        article.put("playCount", ARTICLE_PLAYS.getOrDefault(articleId, 0));
        article.put("wordNum", words);
        article.put("questionNum", unit.getJSONArray("words").size());
        article.put("listenArticleDetailList", paragraphs);
        return article;
    }

    private static void listening(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // intensive listening's units (ListenTextMainActivity -> ListenTextModel.queryListenTextUnitList, moduleType
        // 366): the book's units, each with its article (without paragraphs); other modules as before
        String unitList = "/textbook-api/api/yyb/moduleConfigApi/findAppModuleUnitList";
        Function<StubRequest, StubServer.Reply> modules = routes.get(unitList);
        routes.put(unitList, request -> {
            if (!"366".equals(request.param("moduleType"))) return modules.apply(request);
            JSONArray rows = new JSONArray();
            for (Object item : EnglishBookRoutes.units(request.param("bookId", ""))) {
                JSONObject unit = (JSONObject) item;
                JSONObject article = article(server, ARTICLE + unit.getString("id"));
                article.remove("listenArticleDetailList");
                JSONArray articles = new JSONArray();
                articles.add(article);
                JSONObject row = unitRow(unit);
                row.put("listenArticleList", articles);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // an article with its paragraphs (ListenTextDetailsActivity -> queryListenTextChapterInfo: moduleUnitConfigId
        // the unit, listenArticleId the article) and its sound (silence, a second a paragraph)
        routes.put("/api/textbook/v50/listenarticleinside/queryarticleinfoplus", request -> {
            JSONObject article = article(server, request.param("listenArticleId", ""));
            return article == null ? StubServer.Reply.fail("1004", "没有这篇课文") : StubServer.Reply.ok(article);
        });
        routes.put("/english/articlesound", request -> {
            JSONObject article = article(server, request.param("id", ""));
            return article == null ? StubServer.Reply.fail("404", "没有这篇课文")
                    : StubServer.Reply.file("audio/mpeg", EnglishBookRoutes.silentMp3(38 * article.getJSONArray("listenArticleDetailList").size()));
        });
        // the article played to its end (ListenTextOriginalFragment -> addListenTextChapterPlayCount): counted
        routes.put("/api/textbook/v50/listenarticleinside/incrarticleplaycount", request -> {
            String articleId = request.param("listenArticleId", "");
            if (article(server, articleId) == null) return StubServer.Reply.fail("1004", "没有这篇课文");
            ARTICLE_PLAYS.merge(articleId, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // the article's questions (ListenTextPracticeFragment, MoorListenResultActivity -> queryquestioninfo), handed
        // out so that the answers to them are kept (StudyStore)
        routes.put("/api/studyrecord/v50/listenarticleinside/queryquestioninfo", request -> {
            String articleId = request.param("listenArticleId", "");
            JSONObject unit = article(server, articleId) == null ? null : EnglishUnitData.unit(articleId.substring(ARTICLE.length()));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这篇课文");
            JSONArray questions = EnglishModuleRoutes.meaningQuestions(unit, true, articleId);
            StudyStore.served(questions);
            return StubServer.Reply.ok(questions);
        });
        // the user's last answers to the article (ListenTextPracticeFragment -> queryquestionbyuser, EarQuestionUserBean),
        // as MoorQuestionActivity handed them in (submitanswer, whose route keeps them here); none yet: null
        routes.put("/api/studyrecord/v50/listenarticleinside/queryquestionbyuser", request ->
                StubServer.Reply.ok(ARTICLE_ANSWERS.get(request.param("userId", "") + "/" + request.param("listenArticleId", ""))));
        String submit = "/api/studyrecord/v50/listenarticleinside/submitanswer";
        Function<StubRequest, StubServer.Reply> submitted = routes.get(submit);
        if (submitted != null) {
            routes.put(submit, request -> {
                StubServer.Reply reply = submitted.apply(request);
                String user = userId(server, request);
                if (reply.success && !user.isEmpty() && request.json != null && article(server, request.param("listenArticleId", "")) != null) {
                    ARTICLE_ANSWERS.put(user + "/" + request.param("listenArticleId"), request.json);
                }
                return reply;
            });
        }
        // listen to text (NewListenTextActivity): a chapter (subId) of a unit (paramId) listened to, which its chapter list
        // reads back (queryunitintgusercompletionprog, single "jingtingkewen")
        routes.put("/studyrecord-api/api/v760/bookunit/saveuserjtkwcompletionprog", request -> EnglishBookRoutes.complete(server, request, "jingtingkewen"));
    }

    // ---------------------------------------------------------------- the oral units' review

    /**
     * The kinds of a unit review's groups (UnitReviewListBean.sType): 1 letters, 2 spelling, 3 word groups, 4 sentence
     * patterns; the result route and the id that names a group of each (SpeechSubmitBean: paramId, spellReadId,
     * wordGroupId, reviewCategoryId; the result infos' own names for them).
     */
    private static final String[] REVIEW_KINDS = {"letter", "spellread", "wordgroup", "sentencepattern"};
    private static final String[] REVIEW_SUBMIT_IDS = {"paramId", "spellReadId", "wordGroupId", "reviewCategoryId"};
    private static final String[] REVIEW_QUERY_IDS = {"letterGroupId", "spellReadId", "wordGroupId", "reviewCategoryId"};
    /** Each user's best result of each group of a unit review: userId/kind/oralunitId/groupId -> the result handed in. */
    private static final Map<String, JSONObject> REVIEW_RESULTS = new ConcurrentHashMap<>();

    /** The read-along chapter of the unit review of a unit: its id ("<unit id>-2"). */
    static String reviewId(JSONObject unit) {
        return unit.getString("id") + "-2";
    }

    /** The unit of a unit review's id, or null. */
    private static JSONObject reviewUnit(String oralunitId) {
        return oralunitId.endsWith("-2") ? EnglishUnitData.unit(oralunitId.substring(0, oralunitId.length() - 2)) : null;
    }

    /**
     * The groups of a unit's review (UnitReviewListBean, the sub-unit's "list"): its letters (a group a first letter of
     * its words), its spelling and its word groups (its words) and its sentence patterns (its sentences).
     */
    static JSONArray reviewGroups(JSONObject unit) {
        String parent = reviewId(unit);
        java.util.Map<String, Integer> letters = new java.util.TreeMap<>();
        for (Object w : unit.getJSONArray("words")) letters.merge(((JSONObject) w).getString("word").substring(0, 1).toUpperCase(), 1, Integer::sum);
        JSONArray letterItems = new JSONArray();
        for (Map.Entry<String, Integer> letter : letters.entrySet()) {
            letterItems.add(reviewItem(parent, "lt-" + unit.getString("id") + "-" + letter.getKey(), null,
                    letter.getKey() + letter.getKey().toLowerCase(), letter.getValue() + 1, letterItems.size()));
        }
        int words = unit.getJSONArray("words").size();
        JSONArray groups = new JSONArray();
        groups.add(reviewGroup(parent, unit, "1", "字母发音", letterItems));
        groups.add(reviewGroup(parent, unit, "2", "自然拼读", list(reviewItem(parent, "sr-" + unit.getString("id"), null, "自拼自读", words, 0))));
        groups.add(reviewGroup(parent, unit, "3", "单词词组", list(reviewItem(parent, "wg-" + unit.getString("id"), null, "Words", words, 0))));
        groups.add(reviewGroup(parent, unit, "4", "重点句型", list(reviewItem(parent, null, "sp-" + unit.getString("id"), "Sentences",
                EnglishUnitData.sentences(unit).size(), 0))));
        return groups;
    }

    private static JSONArray list(JSONObject item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }

    private static JSONObject reviewGroup(String parent, JSONObject unit, String sType, String name, JSONArray items) {
        JSONObject group = new JSONObject();
        group.put("name", name);
        group.put("chapterNo", sType);
        group.put("parentId", parent);
        group.put("unitId", unit.getString("id"));
        group.put("unitConfigId", unit.getString("id"));
        group.put("pType", "2");
        group.put("sType", sType);
        group.put("list", items);
        return group;
    }

    private static JSONObject reviewItem(String parent, String id, String categoryId, String name, int count, int sort) {
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("reviewCategoryId", categoryId);
        item.put("oralunitId", parent);
        item.put("name", name);
        item.put("count", count);
        item.put("sort", sort);
        return item;
    }

    /** The group of a kind (0..3) of this id in a unit review, or null. */
    private static JSONObject reviewItemOf(JSONObject unit, int kind, String groupId) {
        for (Object item : reviewGroups(unit).getJSONObject(kind).getJSONArray("list")) {
            JSONObject group = (JSONObject) item;
            if (groupId.equals(group.getString("id")) || groupId.equals(group.getString("reviewCategoryId"))) return group;
        }
        return null;
    }

    /** What a group of a unit review reads (UnitSpeechBean): a letter, then its words; the words; the sentences. */
    private static JSONArray reviewContent(StubServer server, JSONObject unit, int kind, String groupId) {
        JSONArray rows = new JSONArray();
        if (reviewItemOf(unit, kind, groupId) == null) return rows;
        String letter = kind == 0 ? groupId.substring(groupId.lastIndexOf('-') + 1) : null;
        if (letter != null) {
            rows.add(speechRow(server, groupId + "-0", letter + " " + letter.toLowerCase(), "字母 " + letter, letter, 0));
        }
        if (kind == 3) {
            for (Object o : EnglishUnitData.sentences(unit)) {
                JSONObject sentence = (JSONObject) o;
                rows.add(speechRow(server, groupId + "-" + sentence.getString("id"), sentence.getString("text"), sentence.getString("mean"), null, rows.size()));
            }
            return rows;
        }
        for (Object w : unit.getJSONArray("words")) {
            JSONObject word = (JSONObject) w;
            if (letter == null || word.getString("word").toUpperCase().startsWith(letter)) {
                rows.add(speechRow(server, groupId + "-" + word.getString("id"), word.getString("word"), word.getString("mean"), letter, rows.size()));
            }
        }
        return rows;
    }

    private static JSONObject speechRow(StubServer server, String id, String content, String translate, String letter, int sort) {
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("content", content);
        row.put("translate", translate);
        row.put("letterName", letter == null ? null : letter.toLowerCase());
        row.put("upperName", letter);
        row.put("voiceUrl", EnglishBookRoutes.sound(server, content));
        row.put("waitTimes", 3);
        row.put("sort", sort + 1);
        return row;
    }

    /** A kept result as the report reads it (NewSpeechPracticeResultInfo): its answers also as a list; its takers. */
    private static JSONObject resultInfo(JSONObject kept, long people) {
        if (kept == null) return null;
        JSONObject info = (JSONObject) kept.clone();
        info.put("answerslist", JSONArray.parseArray(kept.getString("answers") == null ? "[]" : kept.getString("answers")));
        info.put("peopleCount", people);
        return info;
    }

    /** The mean score of the answers (a JSON text of answers with their "score", or "scoreNew" once read again), rounded. */
    private static int meanScore(String answers) {
        JSONArray list = JSONArray.parseArray(answers);
        if (list == null || list.isEmpty()) return 0;
        double sum = 0;
        // a sentence read again has its new score (scoreNew)
        for (Object answer : list) {
            JSONObject read = (JSONObject) answer;
            sum += read.getDoubleValue("scoreNew") > 0 ? read.getDoubleValue("scoreNew") : read.getDoubleValue("score");
        }
        return (int) Math.round(sum / list.size());
    }

    private static void unitReview(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the oral units' index (NewSpeechListFragment, EnglishBookRoutes' oralunitindexlist): each unit gets its unit review
        // after its read-along chapter (pType 2, its groups in "list"), which UnitReviewSpeechActivity opens
        String index = "/textbook-api/api/textbook/v70/oralunit/oralunitindexlist";
        Function<StubRequest, StubServer.Reply> indexed = routes.get(index);
        routes.put(index, request -> {
            StubServer.Reply reply = indexed.apply(request);
            if (reply.obj instanceof JSONObject) {
                for (Object item : ((JSONObject) reply.obj).getJSONArray("moduleUnitConfigList")) {
                    JSONObject row = (JSONObject) item;
                    JSONObject unit = EnglishUnitData.unit(row.getString("unitId"));
                    JSONObject review = new JSONObject();
                    review.put("id", reviewId(unit));
                    review.put("parentId", reviewId(unit));
                    review.put("oralunitId", reviewId(unit));
                    review.put("chapterNo", "2");
                    review.put("name", "Unit review");
                    review.put("unitId", unit.getString("id"));
                    review.put("unitConfigId", unit.getString("id"));
                    review.put("pType", "2");
                    review.put("quantity", "4");
                    review.put("list", reviewGroups(unit).toJSONString());
                    row.getJSONArray("subUnit").add(review);
                }
            }
            return reply;
        });
        // the user's scores of the oral units (EnglishBookRoutes' oralunitindexmyscore) and of the review's groups, as the
        // review keys them (UnitReviewSpeechActivity.setScores: a group's id; "oralunitId&reviewCategoryId")
        String myScore = "/textbook-api/api/textbook/v70/oralunit/oralunitindexmyscore";
        Function<StubRequest, StubServer.Reply> scored = routes.get(myScore);
        routes.put(myScore, request -> {
            StubServer.Reply reply = scored.apply(request);
            String prefix = userId(server, request) + "/";
            if (reply.obj instanceof JSONArray && !prefix.equals("/")) {
                for (Map.Entry<String, JSONObject> kept : REVIEW_RESULTS.entrySet()) {
                    if (!kept.getKey().startsWith(prefix)) continue;
                    String[] key = kept.getKey().split("/");
                    JSONObject score = new JSONObject();
                    score.put("id", "sentencepattern".equals(key[1]) ? key[2] + "&" + key[3] : key[3]);
                    score.put("score", String.valueOf(kept.getValue().getIntValue("score")));
                    ((JSONArray) reply.obj).add(score);
                }
            }
            return reply;
        });
        for (int k = 0; k < REVIEW_KINDS.length; k++) {
            int kind = k;
            // a group's content (UnitReviewSpeechListFragment -> ModulePresenter.loadUnitReviewData: oralunitId, the group's id)
            String list = kind == 0 ? "oralunitletterlist" : "oralunit" + REVIEW_KINDS[kind] + "list";
            routes.put("/textbook-api/api/textbook/v70/oralunit/" + list, request -> {
                JSONObject unit = reviewUnit(request.param("oralunitId", ""));
                if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元复习");
                return StubServer.Reply.ok(reviewContent(server, unit, kind, request.param(REVIEW_QUERY_IDS[kind], "")));
            });
            // a group's recordings handed in (UnitReviewSpeechListActivity, 提交): the best kept per user; true when the
            // user has now handed in every group of the kind of the unit's review (the report then congratulates)
            routes.put("/studyrecord-api/api/oralunit/v70/info/" + REVIEW_KINDS[kind] + "result", request -> {
                String user = userId(server, request);
                JSONObject unit = reviewUnit(request.param("oralunitId", ""));
                String groupId = request.param(REVIEW_SUBMIT_IDS[kind], "");
                if (user.isEmpty() || request.json == null || unit == null || reviewItemOf(unit, kind, groupId) == null) {
                    return StubServer.Reply.fail("1000", "缺少必要参数");
                }
                String key = user + "/" + REVIEW_KINDS[kind] + "/" + reviewId(unit) + "/" + groupId;
                JSONObject best = REVIEW_RESULTS.get(key);
                if (best == null || request.json.getIntValue("score") >= best.getIntValue("score")) {
                    JSONObject result = (JSONObject) request.json.clone();
                    result.put("id", reviewId(unit) + "-" + groupId + "-" + user);
                    result.put("userId", user);
                    result.put("subId", groupId);
                    REVIEW_RESULTS.put(key, result);
                }
                boolean all = true;
                for (Object item : reviewGroups(unit).getJSONObject(kind).getJSONArray("list")) {
                    JSONObject group = (JSONObject) item;
                    all &= REVIEW_RESULTS.containsKey(user + "/" + REVIEW_KINDS[kind] + "/" + reviewId(unit) + "/"
                            + (group.getString("id") != null ? group.getString("id") : group.getString("reviewCategoryId")));
                }
                return StubServer.Reply.ok(String.valueOf(all));
            });
            // the user's best result of a group (the reports: NewSpeechPracticeDetailsActivity, the spelling and read
            // reports), with its answers as a list and the users who handed the group in
            routes.put("/studyrecord-api/api/oralunit/v70/info/query" + REVIEW_KINDS[kind] + "resultinfo", request -> {
                String suffix = "/" + REVIEW_KINDS[kind] + "/" + request.param("oralunitId", "") + "/" + request.param(REVIEW_QUERY_IDS[kind], "");
                long people = REVIEW_RESULTS.keySet().stream().filter(key -> key.endsWith(suffix)).count();
                JSONObject info = resultInfo(REVIEW_RESULTS.get(request.param("userId", "") + suffix), people);
                if (info != null && kind == 1) {
                    info.put("vocalTip", "看字母，拼一拼，读一读");
                }
                return StubServer.Reply.ok(info);
            });
        }
        // a word group's or sentence pattern's sentences read again (NewSpeechReadPracticeReportActivity, 再读一次): the
        // answers replace the kept ones, the score their mean
        for (int k = 2; k < REVIEW_KINDS.length; k++) {
            int kind = k;
            routes.put("/studyrecord-api/api/oralunit/v70/info/" + REVIEW_KINDS[kind] + "resultnew", request -> {
                String key = userId(server, request) + "/" + REVIEW_KINDS[kind] + "/" + request.param("oralunitId", "") + "/" + request.param(REVIEW_SUBMIT_IDS[kind], "");
                JSONObject kept = REVIEW_RESULTS.get(key);
                if (kept == null || request.param("answers", "").isEmpty()) return StubServer.Reply.fail("1004", "没有这次练习");
                kept.put("answers", request.param("answers"));
                kept.put("score", meanScore(request.param("answers")));
                return StubServer.Reply.ok(true);
            });
        }
        // ... and a read-along chapter's (EnglishBookRoutes' read results)
        routes.put("/studyrecord-api/api/oralunit/v70/info/readresultnew", request -> {
            JSONObject kept = EnglishBookRoutes.ORAL_RESULTS.get(userId(server, request) + "/read/" + request.param("oralunitId", ""));
            if (kept == null || request.param("answers", "").isEmpty()) return StubServer.Reply.fail("1004", "没有这次练习");
            kept.put("answers", request.param("answers"));
            kept.put("score", meanScore(request.param("answers")));
            return StubServer.Reply.ok(true);
        });
        // the read-along chapter's result (EnglishBookRoutes' queryreadresultinfo) as the report reads it: its answers also
        // as a list, the users who read the chapter
        String readInfo = "/studyrecord-api/api/oralunit/v70/info/queryreadresultinfo";
        Function<StubRequest, StubServer.Reply> read = routes.get(readInfo);
        routes.put(readInfo, request -> {
            StubServer.Reply reply = read.apply(request);
            String suffix = "/read/" + request.param("oralunitId", "");
            return reply.obj instanceof JSONObject ? StubServer.Reply.ok(resultInfo((JSONObject) reply.obj,
                    EnglishBookRoutes.ORAL_RESULTS.keySet().stream().filter(key -> key.endsWith(suffix)).count())) : reply;
        });
        // a word of a sentence tapped (WordDetailsDialog -> findworddata: wordName, unitId): the word of the unit (else of
        // any unit) with its sound, phonetics and meaning
        routes.put("/api/textbook/v50/unitword/findworddata", request -> {
            String name = request.param("wordName", "").trim();
            JSONObject found = null;
            for (Object item : StubData.array(StubData.UNITS)) {
                for (Object w : ((JSONObject) item).getJSONArray("words")) {
                    JSONObject word = (JSONObject) w;
                    boolean ofUnit = ((JSONObject) item).getString("id").equals(request.param("unitId"));
                    if (word.getString("word").equalsIgnoreCase(name) && (found == null || ofUnit)) found = word;
                }
            }
            if (found == null) return StubServer.Reply.fail("1004", "没有这个单词: " + name);
            JSONObject detail = EnglishModuleRoutes.wordDetail(server, found);
            detail.put("cnContent", found.getString("mean"));
            detail.put("audio", server.url() + found.getString("audio"));
            return StubServer.Reply.ok(detail);
        });
    }

    // ---------------------------------------------------------------- read-aloud works

    /** The plays of each work (a user's read result, EnglishBookRoutes.ORAL_RESULTS' id). */
    private static final Map<String, Integer> WORK_PLAYS = new ConcurrentHashMap<>();
    /** The users who like each work. */
    private static final Map<String, java.util.Set<String>> WORK_LIKES = new ConcurrentHashMap<>();

    /** The works of a read-along chapter (each user's kept read result), best first. */
    private static List<JSONObject> works(String oralunitId) {
        List<JSONObject> works = new java.util.ArrayList<>();
        for (Map.Entry<String, JSONObject> kept : EnglishBookRoutes.ORAL_RESULTS.entrySet()) {
            if (kept.getKey().endsWith("/read/" + oralunitId)) works.add(kept.getValue());
        }
        works.sort((a, b) -> Integer.compare(b.getIntValue("score"), a.getIntValue("score")));
        return works;
    }

    /** A work as the lists show it (NewSpeechRankingInfo) to the user who asks. */
    private static JSONObject workInfo(StubServer server, JSONObject work, String viewer, int rank) {
        String id = work.getString("id");
        String owner = id.substring(id.lastIndexOf('-') + 1);
        JSONObject user = server.user(owner);
        java.util.Set<String> likes = WORK_LIKES.getOrDefault(id, java.util.Set.of());
        JSONObject info = new JSONObject();
        info.put("id", id);
        info.put("userId", owner);
        info.put("userName", user == null ? "" : user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
        info.put("userPhoto", "");
        info.put("score", work.getIntValue("score"));
        info.put("likeNum", likes.size());
        info.put("isLike", likes.contains(viewer) ? "1" : "0");
        info.put("hotNum", likes.size() + WORK_PLAYS.getOrDefault(id, 0));
        info.put("uploadDate", work.getString("uploadDate"));
        info.put("myVocalDTOList", work.getString("answers"));
        info.put("rankNo", rank);
        return info;
    }

    private static JSONArray workList(StubServer server, List<JSONObject> works, String viewer) {
        JSONArray list = new JSONArray();
        for (JSONObject work : works) list.add(workInfo(server, work, viewer, list.size() + 1));
        return list;
    }

    private static void readWorks(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        String ranks = "/textbook-api/api/textbook/v70/oralunit/rank/";
        // the user's own work of the chapter with its rank among all (NewSpeechReadWorksListActivity), none yet: null
        routes.put(ranks + "getmyreadfineresult", request -> {
            List<JSONObject> works = works(request.param("oralunitId", ""));
            for (int i = 0; i < works.size(); i++) {
                if (works.get(i).getString("id").endsWith("-" + request.param("userId", ""))) {
                    return StubServer.Reply.ok(workInfo(server, works.get(i), userId(server, request), i + 1));
                }
            }
            return StubServer.Reply.ok(null);
        });
        // its lists (NewSpeechReadWorksListFragment): the newest, the hottest (likes and plays), a class's (the students
        // of the class, best first)
        routes.put(ranks + "querynewreadrank", request -> {
            List<JSONObject> works = works(request.param("oralunitId", ""));
            works.sort((a, b) -> String.valueOf(b.getString("uploadDate")).compareTo(String.valueOf(a.getString("uploadDate"))));
            return StubServer.Reply.ok(workList(server, works, userId(server, request)));
        });
        routes.put(ranks + "getreadhotrank", request -> {
            JSONArray list = workList(server, works(request.param("oralunitId", "")), userId(server, request));
            list.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue("hotNum"), ((JSONObject) a).getIntValue("hotNum")));
            for (int i = 0; i < list.size(); i++) list.getJSONObject(i).put("rankNo", i + 1);
            return StubServer.Reply.ok(list);
        });
        routes.put(ranks + "getReadClassRank", request -> {
            JSONObject clazz = server.clazzStore == null ? null : server.clazzStore.byId(request.param("classId", ""));
            java.util.Set<String> students = new java.util.HashSet<>();
            for (Object member : clazz == null ? new JSONArray() : clazz.getJSONArray("students")) students.add(((JSONObject) member).getString("userId"));
            List<JSONObject> works = works(request.param("oralunitId", ""));
            works.removeIf(work -> !students.contains(work.getString("id").substring(work.getString("id").lastIndexOf('-') + 1)));
            return StubServer.Reply.ok(workList(server, works, userId(server, request)));
        });
        // the like counts of the asked works (queryranklikenum: oralunitId, ids)
        routes.put(ranks + "queryranklikenum", request -> {
            JSONArray counts = new JSONArray();
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject count = new JSONObject();
                count.put("id", String.valueOf(id));
                count.put("likeNum", WORK_LIKES.getOrDefault(String.valueOf(id), java.util.Set.of()).size());
                counts.add(count);
            }
            return StubServer.Reply.ok(counts);
        });
        // a work liked (the like button: a second tap takes the like back) and played to its end, by fineResultId
        routes.put("/studyrecord-api/api/oralunit/statistic/v70/info/addlike", request -> {
            String user = userId(server, request);
            String work = request.param("fineResultId", "");
            if (user.isEmpty() || !isWork(work)) return StubServer.Reply.fail("1004", "没有这个作品");
            java.util.Set<String> likes = WORK_LIKES.computeIfAbsent(work, k -> ConcurrentHashMap.newKeySet());
            if (!likes.add(user)) likes.remove(user);
            return StubServer.Reply.ok(true);
        });
        routes.put("/studyrecord-api/api/oralunit/statistic/v70/info/addplay", request -> {
            String work = request.param("fineResultId", "");
            if (!isWork(work)) return StubServer.Reply.fail("1004", "没有这个作品");
            WORK_PLAYS.merge(work, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
    }

    /** Whether a read result or a review group's result of some user has this id. */
    private static boolean isWork(String id) {
        for (JSONObject kept : EnglishBookRoutes.ORAL_RESULTS.values()) if (id.equals(kept.getString("id"))) return true;
        for (JSONObject kept : REVIEW_RESULTS.values()) if (id.equals(kept.getString("id"))) return true;
        return false;
    }

    /** The number of plays of a work (a read result or a review group's result). */
    public static int plays(String workId) {
        return WORK_PLAYS.getOrDefault(workId, 0);
    }

    // ---------------------------------------------------------------- the word rankings of easy words (oral speech practice's ranking screen)

    private static void rankings(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // NewSpeechRankingFragment (EasyWordsWelcomeActivity's ranking) -> EasyWordPresenter.getMyRankings / queryRankings
        // (version, grade, fascicule, clazzId; pageNo, pageSize): the users who studied easy words in the asked books
        // (in the class, when one is asked), by words mastered, then studied (EnglishModuleRoutes' records)
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/queryRankings", request -> {
            List<JSONObject> ranked = wordRanking(server, request);
            int size = Math.max(1, parseInt(request.param("pageSize", "10")));
            int page = Math.max(1, parseInt(request.param("pageNo", "1")));
            JSONObject result = new JSONObject();
            result.put("list", new JSONArray(new java.util.ArrayList<>(ranked.subList(Math.min(ranked.size(), (page - 1) * size), Math.min(ranked.size(), page * size)))));
            result.put("total", ranked.size());
            result.put("totalPage", (ranked.size() + size - 1) / size);
            result.put("pageNo", page);
            result.put("pageSize", size);
            return StubServer.Reply.ok(result);
        });
        routes.put("/word-api/api/yyb/v1/qiaoxue/phone/getMyRankings", request -> {
            String user = userId(server, request);
            for (JSONObject row : wordRanking(server, request)) {
                if (row.getString("userId").equals(user)) return StubServer.Reply.ok(row);
            }
            return StubServer.Reply.ok(null);
        });
    }

    private static List<JSONObject> wordRanking(StubServer server, StubRequest request) {
        JSONArray units = EnglishBookRoutes.bookUnits(request);
        java.util.Set<String> users = EnglishModuleRoutes.easyWordUsers();
        String clazzId = request.param("clazzId", "");
        JSONObject clazz = clazzId.isEmpty() || server.clazzStore == null ? null : server.clazzStore.byId(clazzId);
        if (!clazzId.isEmpty()) {
            java.util.Set<String> students = new java.util.HashSet<>();
            for (Object member : clazz == null ? new JSONArray() : clazz.getJSONArray("students")) students.add(((JSONObject) member).getString("userId"));
            users.retainAll(students);
        }
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (String userId : users) {
            int[] counts = EnglishModuleRoutes.easyWordCounts(userId, units);
            if (counts[0] == 0) continue;
            JSONObject user = server.user(userId);
            JSONObject row = new JSONObject();
            row.put("id", userId);
            row.put("userId", userId);
            row.put("username", user == null ? "" : user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
            row.put("userPhoto", "");
            row.put("totalStudy", counts[0]);
            row.put("totalMaster", counts[1]);
            row.put("clazzId", clazz == null ? "" : clazz.getString("id"));
            row.put("clazzName", clazz == null ? "" : clazz.getString("clazzName"));
            rows.add(row);
        }
        rows.sort((a, b) -> a.getIntValue("totalMaster") != b.getIntValue("totalMaster") ? b.getIntValue("totalMaster") - a.getIntValue("totalMaster")
                : b.getIntValue("totalStudy") - a.getIntValue("totalStudy"));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- speech assessment and speaking practice

    /** The recordings that users shared (uploadRecordByPath), by the id answered: the list sent and its user. */
    private static final Map<String, JSONObject> SHARED_RECORDS = new ConcurrentHashMap<>();

    /** The text of an item that the oral screens practise, by its id: a read-along sentence, a review or ice-break row. */
    private static String itemText(String id) {
        JSONObject[] sentence = EnglishBookRoutes.sentence(id);
        if (sentence != null) return sentence[1].getString("text");
        for (Object item : StubData.array(StubData.UNITS)) {
            JSONObject unit = (JSONObject) item;
            for (Object o : EnglishUnitData.sentences(unit)) {
                JSONObject s = (JSONObject) o;
                if (id.equals("zrpd-" + s.getString("id")) || id.endsWith("-" + unit.getString("id") + "-" + s.getString("id"))) return s.getString("text");
            }
            for (Object o : unit.getJSONArray("words")) {
                JSONObject w = (JSONObject) o;
                if (id.equals("dccz-" + w.getString("id")) || id.endsWith("-" + unit.getString("id") + "-" + w.getString("id"))) return w.getString("word");
            }
        }
        return null;
    }

    /**
     * An item of the speaking practice by its id (a read-along sentence "<chapter>-<sentence>", an ice-break row
     * "zrpd-"/"dccz-", a review row), with its text, meaning and sound; "sentence" says whether it is a sentence.
     */
    private static JSONObject speakingItem(StubServer server, String id) {
        String text = itemText(id);
        if (text == null) return null;
        String mean = "";
        boolean sentence = false;
        for (Object item : StubData.array(StubData.UNITS)) {
            for (Object o : EnglishUnitData.sentences((JSONObject) item)) {
                if (((JSONObject) o).getString("text").equals(text)) {
                    mean = ((JSONObject) o).getString("mean");
                    sentence = true;
                }
            }
            for (Object o : ((JSONObject) item).getJSONArray("words")) if (((JSONObject) o).getString("word").equals(text)) mean = ((JSONObject) o).getString("mean");
        }
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("content", text);
        row.put("translate", mean);
        row.put("voiceUrl", EnglishBookRoutes.sound(server, text));
        row.put("waitTimes", 3);
        row.put("sentence", sentence);
        return row;
    }

    private static void speaking(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the man-machine dialogue of a practice (practiceId "mm-" and a unit's id, as the practice's page names it;
        // SceneSelectQuestionActivity, MachineDialogueReportActivity, the web page's bridge -> selectquestionbypractice):
        // two parts, reading aloud (rjdwld: the unit's sentences) and answering in a situation (rjqjfy: saying each
        // word of the unit), each a question of the part
        routes.put("/api/textbook/v50/manmachinetalkapi/selectquestionbypractice", request -> {
            String practiceId = request.param("practiceId", "");
            JSONObject unit = practiceId.startsWith("mm-") ? EnglishUnitData.unit(practiceId.substring(3)) : null;
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个练习");
            JSONArray parts = new JSONArray();
            String[][] kinds = {{"rjdwld", "短文朗读", "Read the sentences aloud."}, {"rjqjfy", "情景反应", "Say the word in English."}};
            for (String[] kind : kinds) {
                JSONArray children = new JSONArray();
                boolean reading = "rjdwld".equals(kind[0]);
                for (Object o : reading ? EnglishUnitData.sentences(unit) : unit.getJSONArray("words")) {
                    JSONObject from = (JSONObject) o;
                    String text = reading ? from.getString("text") : from.getString("word");
                    JSONObject child = new JSONObject();
                    child.put("id", practiceId + "-" + kind[0] + "-" + from.getString("id"));
                    child.put("title", reading ? text : "How do you say \"" + from.getString("mean") + "\" in English?");
                    child.put("caption", reading ? text : from.getString("mean"));
                    child.put("questionType", "question_type_con");
                    child.put("questionChildType", reading ? "aloud" : "express_qa");
                    child.put("rightAnswer", text);
                    child.put("mp3File", EnglishBookRoutes.sound(server, text));
                    child.put("point", "5");
                    child.put("answerTime", 10);
                    children.add(child);
                }
                JSONObject part = new JSONObject();
                part.put("id", practiceId + "-" + kind[0]);
                part.put("title", kind[1]);
                part.put("caption", kind[2]);
                part.put("questionType", "question_type_con");
                part.put("questionChildType", kind[0]);
                part.put("point", String.valueOf(5 * children.size()));
                part.put("questionChildList", children);
                parts.add(part);
            }
            return StubServer.Reply.ok(parts);
        });
        // a dialogue's recordings shared (DialogueActivity, ManMachineDialogueResultListActivity -> SpeechModel.uploadRecord:
        // list, the records with their sound files): kept, answered by the record's id that the share page names
        routes.put("/textbook-api/api/yyb/v1/oralunitApi/uploadRecordByPath", request -> {
            JSONArray records = request.json == null ? null : request.json.getJSONArray("list");
            if (records == null || records.isEmpty()) return StubServer.Reply.fail("1000", "没有录音");
            String id = "rec-" + (SHARED_RECORDS.size() + 1);
            JSONObject shared = new JSONObject();
            shared.put("userId", userId(server, request));
            shared.put("list", records);
            SHARED_RECORDS.put(id, shared);
            return StubServer.Reply.ok(id);
        });
        // the expected effect of an ice-break stage (SpeechIceBreakPlanMainActivity's explanation -> querysellcontent:
        // qryType the stage, oneScore the plan's overall score): the stage's aim and what the score says
        routes.put("/api/recommend/v50/resourcessell/querysellcontent", request -> {
            String stage = request.param("qryType", "");
            if (!"1".equals(stage) && !"2".equals(stage)) return StubServer.Reply.fail("1004", "没有这个关卡");
            int score = (int) Math.round(Double.parseDouble(request.param("oneScore", "0").isEmpty() ? "0" : request.param("oneScore")));
            String aim = "1".equals(stage) ? "自然拼读：跟读单元句子，感受字母在单词中的发音规则。"
                    : "单词词组：读准单元单词，做到见词能读、听音能辨。";
            String now = score == 0 ? "完成练习后，这里会告诉你目前的水平。"
                    : score >= 80 ? "目前平均" + score + "分，发音已经很好，坚持练习可以更流利。"
                    : "目前平均" + score + "分，多听原音、逐句跟读，一周后发音会更准确。";
            // a plain text (EffectDescriptionDialog shows it as it is)
            return StubServer.Reply.ok(aim + "\n" + now);
        });
        // the phonemes of a word read (SpecialitySpeechActivity, its details dialog -> ptlistphonemedata: phonemes): each
        // with its phonetic symbol and its video (the server's)
        routes.put("/api/textbook/v50/hk/ptlistphonemedata", request -> {
            JSONArray phonemes = request.json == null ? null : request.json.getJSONArray("phonemes");
            JSONArray result = new JSONArray();
            for (Object phoneme : phonemes == null ? new JSONArray() : phonemes) {
                String name = String.valueOf(phoneme);
                JSONObject data = new JSONObject();
                data.put("phonemeName", name);
                data.put("phoneticSymbol", "/" + name + "/");
                data.put("videoName", "音素 /" + name + "/ 的发音");
                data.put("videoFile", server.url() + "media/unit1.mp4");
                data.put("frontImage", server.url() + "stubres/phoneme-" + name + ".png");
                result.add(data);
            }
            return StubServer.Reply.ok(result);
        });
        // the video of an item practised again (SpecialitySpeechActivity -> oralunitletter: oralunitId, letterId the
        // item's id): a lesson on how the item is read (the unit's video), none for an unknown item
        routes.put("/textbook-api/api/textbook/v70/oralunit/correct/oralunitletter", request -> {
            String id = request.param("letterId", "");
            String text = itemText(id);
            if (text == null && id.startsWith("lt-")) text = id.substring(id.lastIndexOf('-') + 1);
            if (text == null) return StubServer.Reply.ok(null);
            JSONObject lesson = new JSONObject();
            lesson.put("id", id);
            lesson.put("content", text);
            lesson.put("upperName", text.substring(0, 1).toUpperCase());
            lesson.put("letterName", text.substring(0, 1).toLowerCase());
            lesson.put("voiceUrl", EnglishBookRoutes.sound(server, text));
            lesson.put("videoFile", server.url() + "media/unit1.mp4");
            lesson.put("frontImage", server.url() + "stubres/lesson.png");
            lesson.put("waitTimes", 3);
            return StubServer.Reply.ok(lesson);
        });
        // a homework's oral items (NewHomeworkSpeechActivity, the homework reports -> ptoralunitsubdatahk: typeStr, ids
        // the items that the homework names): the asked sentences, then the asked words, a part each
        routes.put("/api/textbook/v50/hk/ptoralunitsubdatahk", request -> {
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
            JSONArray parts = new JSONArray();
            for (boolean sentences : new boolean[]{true, false}) {
                JSONArray items = new JSONArray();
                for (Object id : ids == null ? new JSONArray() : ids) {
                    JSONObject item = speakingItem(server, String.valueOf(id));
                    if (item != null && item.getBooleanValue("sentence") == sentences) {
                        item.remove("sentence");
                        items.add(item);
                    }
                }
                if (items.isEmpty()) continue;
                JSONObject part = new JSONObject();
                part.put("name", sentences ? "句子跟读" : "单词跟读");
                part.put("tips", sentences ? "跟读句子，注意语调和连读。" : "读准每个单词。");
                part.put("type", request.param("typeStr", ""));
                part.put("list", items);
                parts.add(part);
            }
            return StubServer.Reply.ok(parts);
        });
    }

    // ---------------------------------------------------------------- recitation

    /**
     * The translation and the appreciation of the classic recitation's chapters (ChineseMathRoutes' chapters), which
     * the chapter's buttons open (RecitReadMainActivity: getchaptertranslate, getchapteranalyze).
     */
    private static final String CHAPTER_NOTES = """
            {"rc1": {"translate": "鹅呀鹅，弯着脖子向天唱歌。白色的羽毛浮在碧绿的水面上，红红的脚掌拨动着清清的水波。",
                     "analyze": "诗人抓住鹅的叫声、姿态和颜色来写，白、绿、红相映，写出了鹅游水时的快乐。"},
             "rc2": {"translate": "江南又到了可以采莲的季节，莲叶多么茂盛。鱼儿在莲叶之间嬉戏。",
                     "analyze": "全诗用反复的句子写鱼在莲叶间游来游去，读起来轻快活泼。"},
             "rc3": {"translate": "远看山有颜色，走近听水却没有声音。春天过去了花还开着，人走近鸟也不害怕。",
                     "analyze": "诗句写的是一幅画，用远近、有无的对比写出画的奇妙。"},
             "rc4": {"translate": "春夜睡得香甜，不知不觉天就亮了，到处都能听到鸟儿的叫声。想起昨夜的风雨声，不知道打落了多少花。",
                     "analyze": "诗人从听觉写春天的早晨，由鸟声想到夜里的风雨，表达了对春天的喜爱和怜惜。"},
             "rc5": {"translate": "明亮的月光洒在床前，好像地上铺了一层白霜。抬头望着明月，低头思念起家乡。",
                     "analyze": "诗人由月光想到霜，又由明月想到故乡，一举头一低头之间写出了浓浓的思乡之情。"}}
            """;
    /** The paragraphs of a Chinese lesson that each user chose to recite (savereciteuser): "userId/lessonId" -> ids. */
    private static final Map<String, List<String>> RECITE_CHOSEN = new ConcurrentHashMap<>();
    /** The paragraphs (and the whole text: the lesson's id) of the lesson that the user chose to recite. */
    static List<String> reciteChosen(String userId, String lessonId) {
        return RECITE_CHOSEN.getOrDefault(userId + "/" + lessonId, List.of());
    }

    /** The paragraphs recited or read (saveReciteUserResult), by "userId/lessonId": ReciteUserResultBean each. */
    private static final Map<String, Map<String, JSONObject>> RECITED = new ConcurrentHashMap<>();

    /** The user's recitation of a Chinese lesson (ReciteTextBean): its paragraphs, each with its state for the user. */
    private static JSONObject reciteText(String userId, JSONObject lesson) {
        JSONObject text = ChineseMathRoutes.pointReadText("301", lesson);
        List<String> chosen = RECITE_CHOSEN.getOrDefault(userId + "/" + lesson.getString("id"), List.of());
        Map<String, JSONObject> recited = RECITED.getOrDefault(userId + "/" + lesson.getString("id"), Map.of());
        JSONArray parts = new JSONArray();
        for (Object item : text.getJSONArray("reciteList")) {
            JSONObject paragraph = (JSONObject) item;
            JSONObject part = new JSONObject();
            part.put("id", paragraph.getString("id"));
            part.put("recitePartId", paragraph.getString("id"));
            part.put("moduleUnitConfigId", lesson.getString("id"));
            part.put("content", paragraph.getString("content"));
            part.put("mp3Url", paragraph.getString("mp3Url"));
            part.put("name", lesson.getString("name"));
            part.put("reciteTime", 10);
            part.put("textAlign", 1);
            part.put("type", "cn.sent.raw");
            part.put("segmentType", "1");
            // 1 chosen, 2 recited (handed in), none yet: empty
            part.put("reciteState", recited.containsKey(paragraph.getString("id")) ? "2" : chosen.contains(paragraph.getString("id")) ? "1" : "");
            parts.add(part);
        }
        JSONObject recite = new JSONObject();
        recite.put("id", lesson.getString("id"));
        recite.put("unitAudioPath", text.getString("audioPath"));
        recite.put("unitAudioTime", text.getIntValue("audioTime"));
        recite.put("list", parts);
        return recite;
    }

    private static void recitation(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a Chinese lesson's text to recite (ChineseRecitMainActivity -> ModuleModel.listtextrecite: bookId, id the lesson,
        // type "" the lesson, "left"/"right" those before/after it): ListtextreciteBean each
        routes.put("/api/textbook/v50/textrecite/listtextread", request -> {
            List<JSONObject> lessons = ChineseMathRoutes.lessons(request.param("bookId", ""));
            int at = -1;
            for (int i = 0; i < lessons.size(); i++) {
                if (lessons.get(i).getString("id").equals(request.param("id", ""))) at = i;
            }
            if (at < 0) return StubServer.Reply.fail("1004", "课文不存在");
            String type = request.param("type", "");
            List<JSONObject> asked = "left".equals(type) ? lessons.subList(0, at) : "right".equals(type) ? lessons.subList(at + 1, lessons.size()) : lessons.subList(at, at + 1);
            JSONArray texts = new JSONArray();
            for (JSONObject lesson : asked) texts.add(ChineseMathRoutes.pointReadText(request.param("bookId"), lesson));
            return StubServer.Reply.ok(texts);
        });
        // the lesson's paragraphs with the user's states (ChineseRecitationSelectActivity, ChineseRecitationActivity ->
        // getRecite: moduleUnitConfigId the lesson)
        routes.put("/textbook-api/api/yyb/v1/recite/api/getRecite", request -> {
            JSONObject lesson = ChineseMathRoutes.lesson(request.param("moduleUnitConfigId", ""));
            return lesson == null ? StubServer.Reply.fail("1004", "课文不存在") : StubServer.Reply.ok(reciteText(userId(server, request), lesson));
        });
        // the paragraphs that the user chose to recite (ChineseRecitationSelectActivity's 完成 -> savereciteuser: reciteIds),
        // and those chosen (ChineseRecitMainActivity -> listreciteuser: ListreciteuserBean), which open the recitation
        routes.put("/api/textbook/v50/textrecite/savereciteuser", request -> {
            String user = userId(server, request);
            JSONObject lesson = ChineseMathRoutes.lesson(request.param("moduleUnitConfigId", ""));
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("reciteIds");
            if (user.isEmpty() || lesson == null || ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "请选择要背诵的段落");
            List<String> chosen = new java.util.ArrayList<>();
            for (Object id : ids) {
                // a paragraph, or the whole text (its lesson's id: PointReadReciteSelectedActivity's 全文)
                if (!String.valueOf(id).startsWith(lesson.getString("id") + "-p") && !lesson.getString("id").equals(id)) {
                    return StubServer.Reply.fail("1004", "没有这一段");
                }
                chosen.add(String.valueOf(id));
            }
            RECITE_CHOSEN.put(user + "/" + lesson.getString("id"), chosen);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/textbook/v50/textrecite/listreciteuser", request -> {
            String user = request.param("userId", "");
            String lessonId = request.param("moduleUnitConfigId", "");
            JSONArray rows = new JSONArray();
            for (String id : RECITE_CHOSEN.getOrDefault(user + "/" + lessonId, List.of())) {
                JSONObject row = new JSONObject();
                row.put("id", user + "-" + id);
                row.put("moduleUnitConfigId", lessonId);
                row.put("userId", user);
                row.put("reciteId", id);
                rows.add(row);
            }
            return StubServer.Reply.ok(rows);
        });
        // a paragraph recited or read (ChineseRecitationDialog, ReadRecitationDialog -> saveReciteUserResult:
        // moduleResourceReciteId the paragraph, reciteState 1 recited, 2 read) and the user's results of the lesson
        // (ChineseRecitationActivity -> listReciteUserResult: moduleUnitConfigId the lesson, reciteState)
        routes.put("/textbook-api/api/yyb/v1/recite/api/saveReciteUserResult", request -> {
            String user = userId(server, request);
            String lessonId = request.param("moduleUnitConfigId", "");
            String partId = request.param("moduleResourceReciteId", "");
            if (user.isEmpty() || ChineseMathRoutes.lesson(lessonId) == null || !partId.startsWith(lessonId + "-p")) {
                return StubServer.Reply.fail("1004", "没有这一段");
            }
            JSONObject result = new JSONObject();
            result.put("id", user + "-" + partId);
            result.put("userId", user);
            result.put("moduleUnitConfigId", lessonId);
            result.put("moduleResourceReciteId", partId);
            result.put("partId", partId);
            for (String key : new String[]{"mp3Url", "resultJson", "reciteType", "reciteState"}) result.put(key, request.param(key, ""));
            RECITED.computeIfAbsent(user + "/" + lessonId, k -> new ConcurrentHashMap<>()).put(partId, result);
            return StubServer.Reply.ok(true);
        });
        routes.put("/textbook-api/api/yyb/v1/recite/api/listReciteUserResult", request -> {
            JSONArray results = new JSONArray();
            for (JSONObject result : RECITED.getOrDefault(request.param("userId", "") + "/" + request.param("moduleUnitConfigId", ""), Map.of()).values()) {
                if (request.param("reciteState", "").isEmpty() || request.param("reciteState").equals(result.getString("reciteState"))) results.add(result);
            }
            return StubServer.Reply.ok(results);
        });
        // the classic recitation's chapters (ChineseMathRoutes' listarticle) say which have a translation and an
        // appreciation (CHAPTER_NOTES); the chapters of a study plan by id (querylistbyids: resourceIds)
        String articles = "/studymodules-api/api/interest/v50/classicsrecite/listarticle";
        Function<StubRequest, StubServer.Reply> listed = routes.get(articles);
        routes.put(articles, request -> {
            StubServer.Reply reply = listed.apply(request);
            if (reply.obj instanceof JSONArray) {
                for (Object item : (JSONArray) reply.obj) noted((JSONObject) item);
            }
            return reply;
        });
        routes.put("/studymodules-api/api/interest/v60/classicsrecite/querylistbyids", request -> {
            JSONArray result = new JSONArray();
            for (String id : ClazzRoutes.list(request, "resourceIds")) {
                JSONObject chapter = ChineseMathRoutes.reciteChapter(id);
                if (chapter == null) continue;
                JSONObject article = new JSONObject();
                article.put("id", id);
                article.put("chapterId", id);
                article.put("name", chapter.getString("name"));
                article.put("content", String.join("<br>", chapter.getJSONArray("parts").toJavaList(String.class)));
                article.put("mp3Url", "stubres/" + id + ".mp3");
                article.put("partNum", chapter.getJSONArray("parts").size());
                article.put("segmentType", "1");
                result.add(noted(article));
            }
            return StubServer.Reply.ok(result);
        });
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/getchaptertranslate", request -> {
            JSONObject notes = JSONObject.parseObject(CHAPTER_NOTES).getJSONObject(request.param("chapterId", ""));
            if (notes == null) return StubServer.Reply.fail("1004", "这篇文章没有翻译");
            JSONObject article = new JSONObject();
            article.put("id", request.param("chapterId"));
            article.put("chapterId", request.param("chapterId"));
            article.put("translate", notes.getString("translate"));
            article.put("translate_mp3url", "");
            return StubServer.Reply.ok(article);
        });
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/getchapteranalyze", request -> {
            JSONObject notes = JSONObject.parseObject(CHAPTER_NOTES).getJSONObject(request.param("chapterId", ""));
            if (notes == null) return StubServer.Reply.fail("1004", "这篇文章没有赏析");
            JSONObject article = new JSONObject();
            article.put("id", request.param("chapterId"));
            article.put("chapterId", request.param("chapterId"));
            // "1": the appreciation as text
            article.put("analyzeType", "1");
            article.put("analyzeContent", notes.getString("analyze"));
            return StubServer.Reply.ok(article);
        });
    }

    /** The article with its flags (ChineseReadBean): "1" where the chapter has a translation and an appreciation. */
    private static JSONObject noted(JSONObject article) {
        boolean notes = JSONObject.parseObject(CHAPTER_NOTES).containsKey(article.getString("chapterId"));
        article.put("translate", notes ? "1" : "0");
        article.put("analyzeContent", notes ? "1" : "0");
        return article;
    }

    // ---------------------------------------------------------------- word dictation

    private static void dictation(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a unit's words to dictate (WordDictationShowActivity -> wordDetailList: unitId): WordDictationItem each, its sound
        routes.put("/v2/moduleWord/wordDetailList", request -> {
            JSONObject unit = EnglishUnitData.unit(request.param("unitId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元");
            JSONArray words = new JSONArray();
            for (Object w : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) w;
                JSONObject item = new JSONObject();
                item.put("id", word.getString("id"));
                item.put("name", word.getString("word"));
                item.put("paraphrase", word.getString("mean"));
                item.put("audio", server.url() + word.getString("audio"));
                item.put("audioFile", server.url() + word.getString("audio"));
                item.put("resourceId", unit.getString("id"));
                words.add(item);
            }
            return StubServer.Reply.ok(words);
        });
    }

    // ---------------------------------------------------------------- study plans (the plan's modules)

    /**
     * What each user studied of a study plan (saveuserrecord: the plan, its module, the resource and time) and which
     * of a plan's resources the user finished (finish-plan), by user id, in order; the days of a classmate plan done
     * (adduserjobrecord). A plan comes from its web page, which names its ids to the module that it opens.
     */
    private static final Map<String, List<JSONObject>> PLAN_RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PLAN_FINISHED = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PLAN_DAYS = new ConcurrentHashMap<>();

    private static void studyPlans(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a plan's resource studied (ModuleModel.saveuserrecord: listening, word dictation, recitation, word cards,
        // picture books...): kept per user, the last of the same resource replaced
        routes.put("/api/grow/v50/studyplan/saveuserrecord", request -> keepPlanRecord(server, request, PLAN_RECORDS));
        // a plan's resource finished (ModuleModel.finishPlan): kept per user, once
        routes.put("/api/grow/v50/studyplan/new/finish-plan", request -> keepPlanRecord(server, request, PLAN_FINISHED));
        // a day of a classmate plan done (ModuleModel.adduserjobrecord: the plan, day, stage, medal): kept per user;
        // the answer (ClassmateCodeBean) names the stage's medal that the day gives
        routes.put("/api/grow/v50/classmatenew/adduserjobrecord", request -> {
            String user = userId(server, request);
            if (user.isEmpty() || request.json == null || request.param("studyPlanId", "").isEmpty() || request.param("dayId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            List<JSONObject> days = PLAN_DAYS.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
            days.removeIf(day -> day.getString("studyPlanId").equals(request.param("studyPlanId")) && day.getString("dayId").equals(request.param("dayId")));
            days.add(request.json);
            JSONObject medal = new JSONObject();
            medal.put("stageCode", request.param("stage", ""));
            medal.put("medalCode", request.param("medalId", ""));
            medal.put("medalName", request.param("medalId", "").isEmpty() ? "" : "第" + request.param("stage", "1") + "阶段勋章");
            medal.put("medalUrl", request.param("medalId", "").isEmpty() ? "" : server.url() + "stubres/medal-" + request.param("medalId") + ".png");
            return StubServer.Reply.ok(medal);
        });
    }

    private static StubServer.Reply keepPlanRecord(StubServer server, StubRequest request, Map<String, List<JSONObject>> kept) {
        String user = userId(server, request);
        if (user.isEmpty() || request.json == null || !user.equals(request.param("userId")) || request.param("studyPlanId", "").isEmpty()
                || request.param("resourceId", "").isEmpty()) {
            return StubServer.Reply.fail("1000", "缺少必要参数");
        }
        List<JSONObject> records = kept.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()));
        synchronized (records) {
            records.removeIf(record -> record.getString("studyPlanId").equals(request.param("studyPlanId"))
                    && String.valueOf(record.getString("planModuleId")).equals(String.valueOf(request.param("planModuleId")))
                    && record.getString("resourceId").equals(request.param("resourceId")));
            records.add(request.json);
        }
        return StubServer.Reply.ok(true);
    }

    // ---------------------------------------------------------------- helpers

    /** The id of the user whose session the request carries, or "" without one. */
    static String userId(StubServer server, StubRequest request) {
        String id = server.userIdOf(request);
        return id == null ? "" : id;
    }
}
