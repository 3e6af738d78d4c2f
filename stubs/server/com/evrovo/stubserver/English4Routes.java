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
