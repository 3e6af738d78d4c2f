// Stands in for the English study calls of the app's backend behind the English home's modules of click-reading,
// the unit module lists (funny and happy practice, micro classes, textbook dubbing, holiday papers and answers, the
// basic training's unit list), listening, the oral units' review, read-aloud works and rankings, the speaking
// ice-break and speciality speech, recitation and word dictation (E1-E9, E13): their content comes from StubData's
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

public final class English4Routes {

    private English4Routes() {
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
    }

    // ---------------------------------------------------------------- the English home (E1)

    /** What a scanned code of each independent resource type opens (ScanQRCodeTool.openSjb): the letters course. */
    private static final Map<String, String> INDEPENDENT_COURSES = Map.of("independent", "letters-primary");

    private static void englishHome(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a scanned code of an independent resource (EnglishFragment.onActivityResult -> ScanQRCodeTool.openSjb ->
        // BookModel.findindependenttype, type the code's type): the course it opens, "" for a type that has none
        routes.put("/api/textbook/v50/independent/findindependenttype", request ->
                StubServer.Reply.ok(INDEPENDENT_COURSES.getOrDefault(request.param("type", "").toLowerCase(), "")));
    }

    // ---------------------------------------------------------------- click-reading (E2)

    /** The first day each user click-read each book (textread/saverecord): "userId/bookId" -> yyyy-MM-dd. */
    private static final Map<String, String> FIRST_READ = new ConcurrentHashMap<>();
    /** The click-reading videos each user watched (textread/savevideorecord), by user id, in order. */
    private static final Map<String, List<JSONObject>> VIDEO_RECORDS = new ConcurrentHashMap<>();
    /** The activity tasks each user completed (coupon/saveusersign, sendregisteractivitysub), by user id, in order. */
    private static final Map<String, List<JSONObject>> ACTIVITY_TASKS = new ConcurrentHashMap<>();

    /** The click-reading videos that the user watched: "bookId resourceId title" each. */
    public static List<String> watchedVideos(String userId) {
        List<String> watched = new java.util.ArrayList<>();
        for (JSONObject record : VIDEO_RECORDS.getOrDefault(userId, List.of())) {
            watched.add(record.getString("bookId") + " " + record.getString("resourceId") + " " + record.getString("title"));
        }
        return watched;
    }

    /** The activity tasks that the user completed: "activityCouponId code-or-type" each. */
    public static List<String> activityTasks(String userId) {
        List<String> done = new java.util.ArrayList<>();
        for (JSONObject task : ACTIVITY_TASKS.getOrDefault(userId, List.of())) {
            done.add(task.getString("activityCouponId") + " " + (task.containsKey("code") ? task.getString("code") : task.getString("type")));
        }
        return done;
    }

    private static void clickRead(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the day a user first click-reads a book (English1Routes' saverecord), which the book's activation answers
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
            if (user.isEmpty() || !user.equals(request.param("userId")) || English1Routes.units(request.param("bookId", "")).isEmpty()) {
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

    // ---------------------------------------------------------------- the unit module lists (E3)

    private static void unitLists(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // funny practice (module 25): ModuleListActivity -> ModuleModel.moduleQwList (bookId): the book's units, each with
        // a word game a word of the unit (its package: a page that PractiseActivity opens)
        routes.put("/textbook-api/api/yyb/v1/animation/api/listFunnyPractice", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : English1Routes.units(request.param("bookId", ""))) {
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
            JSONObject unit = id.length == 3 ? English1Data.unit(id[1]) : null;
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
            for (Object item : English1Routes.units(request.param("bookId", ""))) {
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
            JSONArray units = English1Routes.units(request.param("bookId", ""));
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
            for (Object item : English1Routes.units(request.param("bookId", "").replaceFirst("^assist-", ""))) {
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
            String[] resources = {"d1", "d2"};
            JSONArray rows = new JSONArray();
            JSONArray units = English1Routes.units(request.param("bookId", ""));
            for (int i = 0; i < units.size(); i++) {
                JSONObject unit = units.getJSONObject(i);
                if (!request.param("unitId", unit.getString("id")).equals(unit.getString("id"))) {
                    continue;
                }
                JSONObject resource = DubbingRoutes.dubbingResource(resources[i % resources.length]);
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

    /** The units of the book of the asked segment, subject, version, grade and term (the holiday lists' parameters). */
    private static JSONArray vacationUnits(StubRequest request) {
        JSONArray units = new JSONArray();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            boolean asked = true;
            for (String key : new String[]{"segment", "subject", "version", "grade", "fascicule"}) {
                asked &= book.getString(key).equals(request.param(key));
            }
            if (asked) units.addAll(English1Routes.units(book.getString("id")));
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

    // ---------------------------------------------------------------- listening (E4)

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
        JSONObject unit = articleId.startsWith(ARTICLE) ? English1Data.unit(articleId.substring(ARTICLE.length())) : null;
        if (unit == null) return null;
        JSONArray sentences = English1Data.sentences(unit);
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
            for (Object item : English1Routes.units(request.param("bookId", ""))) {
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
                    : StubServer.Reply.file("audio/mpeg", English1Routes.silentMp3(38 * article.getJSONArray("listenArticleDetailList").size()));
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
            JSONObject unit = article(server, articleId) == null ? null : English1Data.unit(articleId.substring(ARTICLE.length()));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这篇课文");
            JSONArray questions = English3Routes.meaningQuestions(unit, true, articleId);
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
        routes.put("/studyrecord-api/api/v760/bookunit/saveuserjtkwcompletionprog", request -> English1Routes.complete(server, request, "jingtingkewen"));
    }

    // ---------------------------------------------------------------- the oral units' review (E5)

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
        return oralunitId.endsWith("-2") ? English1Data.unit(oralunitId.substring(0, oralunitId.length() - 2)) : null;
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
                English1Data.sentences(unit).size(), 0))));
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
            for (Object o : English1Data.sentences(unit)) {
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
        row.put("voiceUrl", English1Routes.sound(server, content));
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
        // the oral units' index (NewSpeechListFragment, English1Routes' oralunitindexlist): each unit gets its unit review
        // after its read-along chapter (pType 2, its groups in "list"), which UnitReviewSpeechActivity opens
        String index = "/textbook-api/api/textbook/v70/oralunit/oralunitindexlist";
        Function<StubRequest, StubServer.Reply> indexed = routes.get(index);
        routes.put(index, request -> {
            StubServer.Reply reply = indexed.apply(request);
            if (reply.obj instanceof JSONObject) {
                for (Object item : ((JSONObject) reply.obj).getJSONArray("moduleUnitConfigList")) {
                    JSONObject row = (JSONObject) item;
                    JSONObject unit = English1Data.unit(row.getString("unitId"));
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
        // the user's scores of the oral units (English1Routes' oralunitindexmyscore) and of the review's groups, as the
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
        // ... and a read-along chapter's (English1Routes' read results)
        routes.put("/studyrecord-api/api/oralunit/v70/info/readresultnew", request -> {
            JSONObject kept = English1Routes.ORAL_RESULTS.get(userId(server, request) + "/read/" + request.param("oralunitId", ""));
            if (kept == null || request.param("answers", "").isEmpty()) return StubServer.Reply.fail("1004", "没有这次练习");
            kept.put("answers", request.param("answers"));
            kept.put("score", meanScore(request.param("answers")));
            return StubServer.Reply.ok(true);
        });
        // the read-along chapter's result (English1Routes' queryreadresultinfo) as the report reads it: its answers also
        // as a list, the users who read the chapter
        String readInfo = "/studyrecord-api/api/oralunit/v70/info/queryreadresultinfo";
        Function<StubRequest, StubServer.Reply> read = routes.get(readInfo);
        routes.put(readInfo, request -> {
            StubServer.Reply reply = read.apply(request);
            String suffix = "/read/" + request.param("oralunitId", "");
            return reply.obj instanceof JSONObject ? StubServer.Reply.ok(resultInfo((JSONObject) reply.obj,
                    English1Routes.ORAL_RESULTS.keySet().stream().filter(key -> key.endsWith(suffix)).count())) : reply;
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
            JSONObject detail = English3Routes.wordDetail(server, found);
            detail.put("cnContent", found.getString("mean"));
            detail.put("audio", server.url() + found.getString("audio"));
            return StubServer.Reply.ok(detail);
        });
    }

    // ---------------------------------------------------------------- read-aloud works (E5)

    /** The plays of each work (a user's read result, English1Routes.ORAL_RESULTS' id). */
    private static final Map<String, Integer> WORK_PLAYS = new ConcurrentHashMap<>();
    /** The users who like each work. */
    private static final Map<String, java.util.Set<String>> WORK_LIKES = new ConcurrentHashMap<>();

    /** The works of a read-along chapter (each user's kept read result), best first. */
    private static List<JSONObject> works(String oralunitId) {
        List<JSONObject> works = new java.util.ArrayList<>();
        for (Map.Entry<String, JSONObject> kept : English1Routes.ORAL_RESULTS.entrySet()) {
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
        for (JSONObject kept : English1Routes.ORAL_RESULTS.values()) if (id.equals(kept.getString("id"))) return true;
        for (JSONObject kept : REVIEW_RESULTS.values()) if (id.equals(kept.getString("id"))) return true;
        return false;
    }

    /** The number of plays of a work (a read result or a review group's result). */
    public static int plays(String workId) {
        return WORK_PLAYS.getOrDefault(workId, 0);
    }

    // ---------------------------------------------------------------- the word rankings of easy words (E5's ranking screen)

    private static void rankings(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // NewSpeechRankingFragment (EasyWordsWelcomeActivity's ranking) -> EasyWordPresenter.getMyRankings / queryRankings
        // (version, grade, fascicule, clazzId; pageNo, pageSize): the users who studied easy words in the asked books
        // (in the class, when one is asked), by words mastered, then studied (English3Routes' records)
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
        JSONArray units = English1Routes.bookUnits(request);
        java.util.Set<String> users = English3Routes.easyWordUsers();
        String clazzId = request.param("clazzId", "");
        JSONObject clazz = clazzId.isEmpty() || server.clazzStore == null ? null : server.clazzStore.byId(clazzId);
        if (!clazzId.isEmpty()) {
            java.util.Set<String> students = new java.util.HashSet<>();
            for (Object member : clazz == null ? new JSONArray() : clazz.getJSONArray("students")) students.add(((JSONObject) member).getString("userId"));
            users.retainAll(students);
        }
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (String userId : users) {
            int[] counts = English3Routes.easyWordCounts(userId, units);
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

    // ---------------------------------------------------------------- study plans (the plan's modules)

    /**
     * What each user studied of a study plan (saveuserrecord: the plan, its module, the resource and time) and which
     * of a plan's resources the user finished (finish-plan), by user id, in order; the days of a classmate plan done
     * (adduserjobrecord). A plan comes from its web page, which names its ids to the module that it opens.
     */
    private static final Map<String, List<JSONObject>> PLAN_RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PLAN_FINISHED = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PLAN_DAYS = new ConcurrentHashMap<>();

    /** The study-plan resources that the user studied: "studyPlanId planModuleId resourceId" each. */
    public static List<String> planRecords(String userId) {
        return planKeys(PLAN_RECORDS, userId);
    }

    /** The study-plan resources that the user finished: "studyPlanId planModuleId resourceId" each. */
    public static List<String> planFinished(String userId) {
        return planKeys(PLAN_FINISHED, userId);
    }

    private static List<String> planKeys(Map<String, List<JSONObject>> kept, String userId) {
        List<String> keys = new java.util.ArrayList<>();
        for (JSONObject record : kept.getOrDefault(userId, List.of())) {
            keys.add(record.getString("studyPlanId") + " " + record.getString("planModuleId") + " " + record.getString("resourceId"));
        }
        return keys;
    }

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
