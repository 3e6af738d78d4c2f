package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Calls of the English jobs (sentence of the day, bilingual reading, memory words, ...). */
final class EnglishExtraRoutes {

    /** Plays of each review video (addPlayCount), by review id. */
    private static final Map<String, Integer> PLAYS = new java.util.concurrent.ConcurrentHashMap<>();

    private EnglishExtraRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/wysbook/package", EnglishExtraRoutes::wysBookPackage);
        // the sounds of this data (chapters, sentences...): "seconds" of silence, a WAV file that the host's players read
        routes.put("/stubsound", request -> StubServer.Reply.file("audio/wav", silence(Integer.parseInt(request.param("seconds", "1")))));
        // SentenceModel.loadSentenceList: publishDate "year-month", one sentence for each of the first days
        routes.put("/textbook-api/api/yyb/v1/everyday/phone/getSentences", EnglishExtraRoutes::sentences);
        sentenceViews(server, routes);
        spokenScores(server, routes);
        // InformationModel.loadData (bilingual reading)
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/list", EnglishExtraRoutes::bilingualNews);
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/get", EnglishExtraRoutes::bilingualStory);
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/getQuestion", EnglishExtraRoutes::bilingualQuestions);
        // the question screen's answers (RevisionQuestionActivity, RevisionWordTestActivity: tf per question or word),
        // into the mistakes store
        routes.put("/api/questionrecord/v50/hkrevision/updatetfresults", request -> {
            if (request.json == null || request.param("userId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            // a report's analysis left (查看答题情况: the answers shown, no questions): nothing to keep
            if (request.json.getJSONArray("tfResults") == null || request.json.getJSONArray("questionIds") == null) return StubServer.Reply.ok(true);
            java.util.List<String> tf = request.json.getJSONArray("tfResults").toJavaList(String.class);
            StudyStore.answered(request.param("userId"), "english", request.param("homeworkType", ""),
                    request.json.getJSONArray("questionIds").toJavaList(String.class), String.join(",", tf), null);
            // and as the correction of the homework's mistakes (RevisionMainActivity)
            StudyStore.revised(request.param("userId"), request.param("homeworkId", ""), request.json.getJSONArray("questionIds").toJavaList(String.class), tf);
            return StubServer.Reply.ok(true);
        });
        // AdvancedModel.queryMemorizeCourseList: courses of the grade
        routes.put("/api/yyb/v1/period/phone/queryInteractCoursePage", EnglishExtraRoutes::memorizeCourses);
        // PanListenModel.queryPanListenHomeInfo: the home page of happy listening
        routes.put("/api/textbook/v50/walkman/gethomepagelist", request -> panListenHome(server, request));
        // PanListenModel.queryPanListenSeriesDetails / queryPanListenCompilationDetails: a series, a compilation
        routes.put("/api/textbook/v50/walkman/categoryhomepage", request -> {
            String bookId = request.param("categoryId", "").replaceFirst("^pl-", "");
            for (Object item : StubData.array(StubData.BOOKS)) {
                if (bookId.equals(((JSONObject) item).getString("id"))) {
                    return StubServer.Reply.ok(panListenSeries(server, (JSONObject) item, request.param("userId", "")));
                }
            }
            return StubServer.Reply.ok(null);
        });
        routes.put("/api/textbook/v50/walkman/compilationdetails", request ->
                StubServer.Reply.ok(panListenCompilation(server, request.param("compilationId", ""), request.param("userId", ""))));
        // PanListenPlayActivity -> queryPanListenPlayDetails (walkman/randomcompilation): the audio and its compilation
        routes.put("/api/textbook/v50/walkman/randomcompilation", request -> {
            String audioId = request.param("audioId", "");
            String unitId = audioId.startsWith("pla-") ? audioId.substring(4, audioId.lastIndexOf('-')) : "";
            JSONObject compilation = panListenCompilation(server, "plc-" + unitId, "");
            for (Object audio : compilation == null ? new JSONArray() : compilation.getJSONArray("list")) {
                if (audioId.equals(((JSONObject) audio).getString("id"))) {
                    JSONObject details = new JSONObject();
                    details.put("audioResourceVo", audio);
                    details.put("audioCompilationVo", compilation);
                    return StubServer.Reply.ok(details);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // PanListenModel.addPanListenPlayRecord: an audio listened to, for todayListen seconds
        routes.put("/api/grow/v50/audio/user/record", request -> {
            String userId = request.param("userId", "");
            String audioId = request.param("resourceId", "");
            if (userId.isEmpty() || panListenCompilation(server, request.param("compilationId", ""), userId) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            int seconds = Integer.parseInt(request.param("todayListen", "0"));
            if (LISTENED.add(userId + "/" + audioId)) {
                // an audio heard the first time grows an E-bean (to be collected on the E-bean page)
                JSONObject audio = panListenAudio(server, audioId);
                eBean(userId, "收听" + (audio == null ? "" : audio.getString("title")), "0", 1);
            }
            java.util.Set<String> order = LISTEN_ORDER.computeIfAbsent(userId, id -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
            order.remove(audioId);
            order.add(audioId);
            LISTENED_SECONDS.merge(userId, seconds, Integer::sum);
            LISTENED_SECONDS.merge(userId + "/" + java.time.LocalDate.now(), seconds, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        panListenMore(server, routes);
        // MoorListenModel.queryMoorListenHomeInfo: the listening home of a grade
        routes.put("/api/textbook/v50/podcast/queryhomepage", request -> moorListenHome(server, request));
        // a podcast ("weekly-<grade>": a chapter a unit of the grade's books; "book-<book id>": a chapter a unit of the
        // book; the first two free) and its chapters: MoorListenPlayListActivity -> RefinementModel.querypodcastdetail /
        // querypodcastchapterlist / querypodcastchapterplaylist; MoorListenChapterDetailsActivity ->
        // querypodcastchapterinfo, incrplayrecord
        routes.put("/api/textbook/v50/podcast/querypodcastdetail", request -> StubServer.Reply.ok(podcast(server, request.param("podcastId", ""))));
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterlist", request -> StubServer.Reply.ok(chapters(server, request.param("podcastId", ""))));
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterplaylist", request -> {
            JSONObject playList = new JSONObject();
            playList.put("list", chapters(server, request.param("podcastId", "")));
            playList.put("freeCount", FREE_CHAPTERS);
            return StubServer.Reply.ok(playList);
        });
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterinfo", request -> {
            JSONObject chapter = chapter(server, request.param("chapterId", ""));
            return chapter == null ? StubServer.Reply.fail("1004", "没有这个章节: " + request.param("chapterId", "")) : StubServer.Reply.ok(chapter);
        });
        // a chapter played by the user: its plays, and the user's last chapter (the home's 我的收听)
        routes.put("/api/textbook/v50/podcastchapter/incrplayrecord", request -> {
            String chapterId = request.param("chapterId", "");
            if (request.param("userId", "").isEmpty() || chapter(server, chapterId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            PLAYS.merge(chapterId, 1, Integer::sum);
            LAST_CHAPTER.put(request.param("userId"), chapterId);
            return StubServer.Reply.ok(true);
        });
        podcastCatalog(server, routes);
        podcastPractice(server, routes);
        // SpokenModel.getSpokenThirdSentence: the sentences of one evening
        routes.put("/word-api/api/yyb/v1/evaluating/api/queryappevaluatingsentence", request -> spokenSentences(server, request));
        // IflytekEngineMgr (speech scoring's start): the session's token for the iFlytek engine (its stand-in takes any)
        routes.put("/api-hub/api/hub/v50/xunfei/gettoken", request -> {
            String userId = server.userId(request);
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject token = new JSONObject();
            token.put("accessToken", "xf-" + userId + "-" + Integer.toHexString(request.authorization.hashCode()));
            return StubServer.Reply.ok(token);
        });
        // WordCourseModel.queryAppPeriodList / queryAppPeriodGuide: the periods of a word course and one period's guide
        // (course "wc-<unit id>": a period a word of the unit, "wp-<unit id>-<word id>")
        routes.put("/course-api/api/yyb/v1/courseApi/queryAppPeriodList", EnglishExtraRoutes::coursePeriods);
        routes.put("/course-api/api/yyb/v1/courseApi/queryAppPeriodGuide", request -> coursePeriodGuide(server, request));
        // the users who studied a period (its guide's userNum)
        routes.put("/api/course/v50/brainmemoryword/addCourseUserInfo", request -> {
            if (request.param("puserId", "").isEmpty() || coursePeriod(request.param("courseId", ""), request.param("periodId", "")) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            COURSE_USERS.computeIfAbsent(request.param("periodId"), key -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(request.param("puserId"));
            return StubServer.Reply.ok(true);
        });
        routes.put("/course-api/api/yyb/v1/courseApi/addPeriodCensus", request -> StubServer.Reply.ok(
                coursePeriod(request.param("courseId", ""), request.param("periodId", "")) != null));
        // a step of a period's knowledge done (a video watched, a practice answered: busiId the step's idKey), kept
        routes.put("/api/course/v50/brainmemoryword/addPeriodKnowlegeMark", request -> {
            JSONArray marks = request.json == null ? null : request.json.getJSONArray("paramsKey");
            for (Object item : marks == null ? new JSONArray() : marks) {
                JSONObject mark = (JSONObject) item;
                if (mark.getString("userId") == null || coursePeriod(mark.getString("courseId"), mark.getString("periodId")) == null) {
                    return StubServer.Reply.fail("1000", "缺少必要参数");
                }
                COURSE_MARKS.computeIfAbsent(mark.getString("userId") + "/" + mark.getString("periodId"),
                        key -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(mark.getString("busiId"));
            }
            return StubServer.Reply.ok(true);
        });
        // the period's modules (FinishMarkListBean): 1 the classroom, its steps done in percent; 2 the game, 3 the
        // dubbing (marked done by addPeriodMarkInfo)
        routes.put("/api/course/v50/brainmemoryword/getModuleFinishMark", request -> {
            JSONObject word = coursePeriod(request.param("courseId", ""), request.param("periodId", ""));
            if (word == null) return StubServer.Reply.fail("1004", "没有这个课时");
            java.util.Set<String> done = COURSE_MARKS.getOrDefault(request.param("userId", "") + "/" + request.param("periodId"), java.util.Set.of());
            int steps = 0;
            for (String step : courseSteps(request.param("periodId"))) if (done.contains(step)) steps++;
            JSONArray modules = new JSONArray();
            for (int type = 1; type <= 3; type++) {
                JSONObject module = new JSONObject();
                int percent = type == 1 ? 100 * steps / courseSteps(request.param("periodId")).size()
                        : courseModuleDone(request.param("userId", ""), request.param("periodId"), type) ? 100 : 0;
                module.put("moduleType", type);
                module.put("finishPercent", String.valueOf(percent));
                module.put("hasFinishMark", percent == 100);
                modules.add(module);
            }
            return StubServer.Reply.ok(modules);
        });
        wordCourseMore(server, routes);
        // TCPhonicsModel.queryTCPhonicsCampCoursesInfo: a phonics camp open since yesterday, for a week
        routes.put("/api/word/v50/train/camp/course/querycontentlist", request -> phonicsCamp(server, request));
        // the user's days of a phonics camp (TCPhonicsMainActivity): days done (all their tasks), study time, a day's
        // progress; isBuy: the camp is the members' (payMode "1"), "1" for a member, else "0" (nothing here sells it)
        routes.put("/api/word/v50/train/camp/spell/querycontenttouser", request -> {
            Map<String, Map<String, Integer>> days = PHONICS.getOrDefault(request.param("userId", "") + "/" + request.param("manageId", ""), Map.of());
            JSONArray reports = new JSONArray();
            int done = 0;
            int seconds = 0;
            for (Map.Entry<String, Map<String, Integer>> day : days.entrySet()) {
                int tasks = 0;
                for (Map.Entry<String, Integer> task : day.getValue().entrySet()) {
                    if (task.getKey().equals("seconds")) seconds += task.getValue(); else tasks++;
                }
                int speed = 100 * tasks / phonicsTasks(day.getKey()).size();
                if (speed >= 100) done++;
                JSONObject report = new JSONObject();
                report.put("id", day.getKey());
                report.put("manageId", day.getKey());
                report.put("completeSpeed", speed);
                report.put("completeType", "1");
                reports.add(report);
            }
            JSONObject study = new JSONObject();
            study.put("signNum", String.valueOf(done));
            study.put("studyTime", String.valueOf(seconds));
            JSONObject user = server.user(request.param("userId", ""));
            study.put("isBuy", user != null && user.getBooleanValue("vipInt") ? "1" : "0");
            study.put("studyReportList", reports);
            return StubServer.Reply.ok(study);
        });
        // a day's tasks (TCPhonicsUnitDetailsActivity: gmId the day): the first day its practice, a "listen and choose"
        // question on each word of the day's unit; the others also spelling (拼一拼, type 2) and reading (读一读, type 4)
        routes.put("/api/word/v50/train/camp/spell/querystudynode", request -> {
            JSONObject unit = phonicsDay(request.param("gmId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这一天: " + request.param("gmId", ""));
            JSONArray sections = new JSONArray();
            for (String task : phonicsTasks(request.param("gmId"))) {
                if (task.equals("practice")) continue;
                JSONObject section = new JSONObject();
                section.put("id", request.param("gmId") + "-" + task);
                section.put("gmId", request.param("gmId"));
                section.put("title", task.equals("spell") ? "拼一拼" : "读一读");
                section.put("type", task.equals("spell") ? 2 : 4);
                sections.add(section);
            }
            JSONArray ids = new JSONArray();
            for (Object word : unit.getJSONArray("words")) ids.add("pq-" + unit.getString("id") + "-" + ((JSONObject) word).getString("id"));
            JSONObject kind = new JSONObject();
            kind.put("name", "听音选词");
            kind.put("resourceId", ids);
            JSONObject practice = new JSONObject();
            practice.put("id", request.param("gmId") + "-" + PHONICS_TASKS[0]);
            practice.put("gmId", request.param("gmId"));
            practice.put("title", "练一练");
            practice.put("type", 3);
            practice.put("extendObj", new JSONArray(java.util.List.of(kind)));
            sections.add(Math.min(1, sections.size()), practice);
            return StubServer.Reply.ok(sections);
        });
        routes.put("/api/word/v50/train/camp/spell/querystudynodebyuser", request -> {
            Map<String, Integer> day = PHONICS.getOrDefault(request.param("userId", "") + "/" + request.param("manageId", ""), Map.of())
                    .getOrDefault(request.param("gmId", ""), Map.of());
            JSONObject progress = new JSONObject();
            for (String task : PHONICS_TASKS) progress.put(task + "Speed", day.containsKey(task) ? 100 : 0);
            return StubServer.Reply.ok(progress);
        });
        // a day's spelling (TCPhonicsSpellHomeActivity): a level a word of its unit, each a "listen and choose"
        // question (TCPhonicsQuestionActivity, "spell"); the levels that the user passed (savespell's spellId)
        routes.put("/api/word/v50/train/camp/spell/queryspellnode", request -> {
            JSONObject unit = phonicsDay(request.param("gmId", ""));
            if (unit == null || !phonicsTasks(request.param("gmId")).contains("spell")) return StubServer.Reply.fail("1004", "没有这一天的拼读");
            JSONArray levels = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject kind = new JSONObject();
                kind.put("name", "听音选词");
                kind.put("resourceId", new JSONArray(java.util.List.of("pq-" + unit.getString("id") + "-" + word.getString("id"))));
                JSONObject level = new JSONObject();
                level.put("id", "sl-" + unit.getString("id") + "-" + word.getString("id"));
                level.put("gmId", request.param("gmId"));
                level.put("nodeId", request.param("gmId") + "-spell");
                level.put("title", word.getString("word"));
                level.put("desc", "Spell " + word.getString("word") + ": " + word.getString("mean"));
                level.put("imageUrl", server.url() + "stubres/" + word.getString("word") + ".png");
                level.put("mp3Url", server.url() + word.getString("audio"));
                level.put("sort", levels.size() + 1);
                level.put("qusInfoList", new JSONArray(java.util.List.of(kind)));
                levels.add(level);
            }
            return StubServer.Reply.ok(levels);
        });
        routes.put("/api/word/v50/train/camp/spell/queryspellnodebyuser", request -> {
            JSONArray passed = new JSONArray();
            for (String key : PHONICS.getOrDefault(request.param("userId", "") + "/" + request.param("manageId", ""), Map.of())
                    .getOrDefault(request.param("gmId", ""), Map.of()).keySet()) {
                if (key.startsWith("sl-")) passed.add(key);
            }
            return StubServer.Reply.ok(passed);
        });
        // a day's reading (TCPhonicsReadHomeActivity, gmId the day): its unit's sentences read one by one, its words
        // the sight words
        routes.put("/api/word/v50/train/camp/spell/queryreadnode", request -> {
            JSONObject unit = phonicsDay(request.param("gmId", ""));
            if (unit == null || !phonicsTasks(request.param("gmId")).contains("read")) return StubServer.Reply.fail("1004", "没有这一天的阅读");
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject visual = new JSONObject();
                visual.put("id", "rw-" + unit.getString("id") + "-" + word.getString("id"));
                visual.put("type", "1");
                visual.put("content", word.getString("word"));
                visual.put("soundText", word.getString("word"));
                visual.put("xfText", word.getString("word"));
                visual.put("translate", word.getString("mean"));
                visual.put("mp3Url", server.url() + word.getString("audio"));
                words.add(visual);
            }
            JSONArray pages = new JSONArray();
            for (Object item : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) item;
                JSONObject page = new JSONObject();
                page.put("id", "rs-" + unit.getString("id") + "-" + sentence.getString("id"));
                page.put("num", pages.size() + 1);
                page.put("imageUrl", server.url() + "stubres/rs-" + sentence.getString("id") + ".png");
                page.put("content", sentence.getString("text"));
                page.put("translate", sentence.getString("mean"));
                page.put("mp3Url", sound(server, "rs-" + sentence.getString("id"), 2));
                page.put("readTextStatus", "0");
                page.put("xfText", sentence.getString("text"));
                page.put("readTime", 2 + sentence.getString("text").split(" ").length);
                page.put("pageSetList", words);
                pages.add(page);
            }
            JSONObject read = new JSONObject();
            read.put("id", "rd-" + unit.getString("id"));
            read.put("title", unit.getString("name"));
            read.put("translate", "读一读：" + unit.getString("name"));
            read.put("imageUrl", server.url() + "stubres/rd-" + unit.getString("id") + ".png");
            read.put("pageList", pages);
            read.put("pageSetList", words);
            return StubServer.Reply.ok(read);
        });
        // the questions of a practice (TCPhonicsQuestionActivity, by id): "pq-<unit id>-<word id>", a radio choice of
        // the word heard among two words of the book
        routes.put("/api/question/v50/qn/listallquestions", request -> {
            JSONArray questions = new JSONArray();
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("ids");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject question = phonicsQuestion(server, String.valueOf(id));
                if (question != null) questions.add(question);
            }
            return StubServer.Reply.ok(questions);
        });
        // the unit review's practices (the Flutter review pages of modules 154 and 155 -> CZReviewMgr, their questions
        // done in DubbingExerciseActivity): PictureBookModel.submitCZReviewQuestionRecord (JSON) keeps the user's latest
        // practice of the unit resource (type, moduleId, moduleUnitId), ModuleModel.queryCZReviewSubmitPracticeInfo
        // answers it (CZReviewPracticeInfo) to show the answers again, or none before a practice
        Map<String, JSONObject> reviewPractices = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/api/recommend/v50/mdpro/submitmdpro", request -> {
            String userId = request.param("userId", "");
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("questionIds");
            if (server.user(userId) == null || request.param("moduleUnitId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "没有作答");
            JSONObject practice = new JSONObject();
            for (String field : new String[]{"tfRate", "falseCount", "halfCount", "trueCount", "costSecond"}) {
                practice.put(field, ClazzStore.toInt(request.param(field, "0"), 0));
            }
            practice.put("tf", request.param("tf", ""));
            practice.put("questionIds", String.join(",", ids.toJavaList(String.class)));
            JSONArray results = request.json.getJSONArray("results");
            JSONArray rightResults = request.json.getJSONArray("rightResults");
            practice.put("studentResult", results == null ? "" : String.join("#@", results.toJavaList(String.class)));
            practice.put("sysResult", rightResults == null ? "" : String.join("#@", rightResults.toJavaList(String.class)));
            reviewPractices.put(userId + "/" + request.param("type", "") + "/" + request.param("moduleId", "") + "/" + request.param("moduleUnitId"), practice);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/recommend/v50/mdpro/querymdpro", request -> StubServer.Reply.ok(reviewPractices.get(request.param("userId", "") + "/"
                + request.param("type", "") + "/" + request.param("moduleId", "") + "/" + request.param("moduleUnitId", ""))));
        // a day's task done (TCPhonicsQuestionActivity.saveDoingExercisesData: type the task), kept with its time;
        // the points are the questions answered
        routes.put("/api/studyrecord/v50/train/camp/course/savespell", request -> {
            Map<String, Integer> day = phonicsDayOf(request);
            String type = request.param("type", "");
            if (day == null || !phonicsTasks(request.param("manageId")).contains(type)) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (type.equals("spell")) {
                // a level passed; the spelling is done with the day's last level
                JSONObject unit = phonicsDay(request.param("manageId"));
                String level = request.param("spellId", "");
                if (!level.startsWith("sl-" + unit.getString("id") + "-")) return StubServer.Reply.fail("1000", "缺少必要参数");
                day.put(level, 1);
                int passed = 0;
                for (String key : day.keySet()) if (key.startsWith("sl-")) passed++;
                if (passed >= unit.getJSONArray("words").size()) day.put(type, 1);
            } else {
                day.put(type, 1);
            }
            day.merge("seconds", Integer.parseInt(request.param("studyTime", "0")), Integer::sum);
            JSONObject saved = new JSONObject();
            saved.put("status", "1");
            saved.put("point", request.param("qusNum", "0"));
            return StubServer.Reply.ok(saved);
        });
        routes.put("/api/studyrecord/v50/train/camp/course/updateouttime", request -> {
            Map<String, Integer> day = phonicsDayOf(request);
            if (day == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            day.merge("seconds", Integer.parseInt(request.param("studyTime", "0")), Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // MineGamesModel.queryminenote: the mine note of a weekly/monthly report, with its word and speech games
        routes.put("/api/homework/v50/studentmonth/querynewminenote", EnglishExtraRoutes::mineNote);
        // the word mine of a report (WordMineMainActivity): its words, each cleared or not by the user's last rounds
        routes.put("/api/homework/v50/studentmonth/queryminedata", request -> mineData(server, request));
        // the questions of the words picked in a word mine (MineGamesModel.ptwordqndata: qoList), a choice question
        // on each word's meaning (wdId the word)
        routes.put("/api/question/v50/homeworkre/ptwordqndata", request -> {
            JSONArray questions = new JSONArray();
            JSONArray picked = request.json == null ? null : request.json.getJSONArray("qoList");
            for (Object item : picked == null ? new JSONArray() : picked) {
                JSONObject word = (JSONObject) item;
                JSONObject unit = unit(String.valueOf(word.getString("unitId")));
                for (Object question : unit == null ? new JSONArray() : wordQuestions(unit, "mine")) {
                    if (((JSONObject) question).getString("id").endsWith("-" + word.getString("wordId"))) {
                        ((JSONObject) question).put("wdId", word.getString("wordId"));
                        questions.add(question);
                    }
                }
            }
            if (questions.isEmpty()) return StubServer.Reply.fail("1000", "请选择单词");
            StudyStore.served(questions);
            return StubServer.Reply.ok(questions);
        });
        // a word mine's round (WordMineQuestionActivity.submit): dcdyProData the words' results (tf "1" cleared), kept
        routes.put("/api/homework/v50/studentmonth/submitminedata", request -> {
            String userId = request.param("userId", "");
            String mineId = request.param("id", "");
            if (userId.isEmpty() || mineUnit(mineId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            Map<String, String> cleared = MINES.computeIfAbsent(userId + "/" + mineId, key -> new java.util.concurrent.ConcurrentHashMap<>());
            for (Object item : com.alibaba.fastjson.JSON.parseArray(request.param("dcdyProData", "[]"))) {
                JSONObject word = (JSONObject) item;
                if (word.getString("wordId") != null) cleared.put(word.getString("wordId"), "1".equals(word.getString("tf")) ? "1" : "0");
            }
            return StubServer.Reply.ok(true);
        });
        // WordModel.queryQuestions: a batch of word-meaning choice questions of the match quiz
        routes.put("/activity-api/api/yyb/v1/activity/api/queryQuestions", EnglishExtraRoutes::matchQuestions);
        // the match's result (MatchResultActivity): kept, with the user's best one
        routes.put("/activity-api/api/yyb/v1/activity/api/submitAnsersInfo", request -> matchSubmit(server.userId(request), request));
        routes.put("/activity-api/api/yyb/v1/activity/api/getMyBestResult", request -> {
            List<JSONObject> results = MATCH_RESULTS.get(request.param("userId", "") + "/" + request.param("activityId", ""));
            return results == null ? StubServer.Reply.fail("1004", "还没有成绩") : StubServer.Reply.ok(results.get(0));
        });
        // WordModel.getMyActivityInfo: the user's entry to the activity ("apply"); nobody signs up here, so none
        routes.put("/activity-api/api/yyb/v1/activity/api/getMyActivityInfo", request -> StubServer.Reply.ok(new JSONObject()));
        // the questions that an exercise answered (AnswerActivity's match: tf and results by question id), into the
        // mistakes store
        routes.put("/api/questionrecord/v50/errorqn/addpubquestionpro", request -> {
            if (request.json == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            StudyStore.answered(request.param("userId", ""), request.param("subject", ""), request.param("moduleId", ""),
                    request.json.getJSONArray("questionIds").toJavaList(String.class), request.param("tf", ""),
                    request.json.getJSONArray("results").toJavaList(String.class));
            return StubServer.Reply.ok(true);
        });
        mistakesExams(server, routes);
        newsReplies(server, routes);
        weaknesses(server, routes);
        cartoons(server, routes);
        // DiscoverModel.queryDiscoverHomeInfo: the discover tab's sections for the grade
        routes.put("/word-api/api/word/v50/campd/discovereddata", EnglishExtraRoutes::discoverHome);
        // the training camps of a grade (the English home's 训练营: payMode "0"; the discover tab's: "1")
        routes.put("/word-api/api/word/v50/campd/listcampdata", request ->
                StubServer.Reply.ok(camps(request.param("grade", ""), request.param("payMode", ""))));
        // the English home's resource columns of the grade (学习精选)
        routes.put("/api/interest/v50/bookread/listenresourcecolumn", request -> resourceColumns(server, request));
        // AI study tab (AiStudyModel): the user's statistics (AI_STUDY: realtime dialogues, sentences spoken to the AI
        // teacher), its modules, and the day's sign-in coins (ruleCode ai_coin_sign, once a day, onto the user's aiCoin)
        routes.put("/api/math/v50/aipartner/queryuserstatistic", request -> {
            Map<String, Integer> study = AI_STUDY.getOrDefault(request.param("userId", ""), Map.of());
            JSONObject statistic = new JSONObject();
            statistic.put("consumedAt", study.getOrDefault("seconds", 0));
            statistic.put("rtcSpeak", study.getOrDefault("sentences", 0));
            statistic.put("aiApeak", study.getOrDefault("dialogues", 0));
            return StubServer.Reply.ok(statistic);
        });
        routes.put("/api/textbook/v50/aipartner/index", request -> {
            JSONObject home = new JSONObject();
            home.put("modules", StubData.array(AI_STUDY_MODULES));
            return StubServer.Reply.ok(home);
        });
        routes.put("/api/yyb/v5/point/api/aicoin/updateaicoin", request -> {
            JSONObject user = server.userById(request.param("userId", ""));
            if (user == null || !"ai_coin_sign".equals(request.param("ruleCode"))) return StubServer.Reply.fail("1000", "没有这个规则");
            String today = java.time.LocalDate.now().toString();
            if (today.equals(user.getString("aiCoinSignDate"))) return StubServer.Reply.fail("1005", "今天已签到");
            synchronized (server) {
                user.put("aiCoinSignDate", today);
                user.put("aiCoin", user.getIntValue("aiCoin") + AI_COIN_SIGN);
            }
            return StubServer.Reply.ok(true);
        });
        // the realtime dialogue's sign-in (MultiModalDialog.getAuthInfo, at the address that the AI study page gives):
        // the RTC channel of a new dialogue for the client, answered as the dialogue service answers (no envelope)
        routes.put("/multimodal/auth", request -> {
            JSONObject input = request.json == null ? null : request.json.getJSONObject("input");
            if (input == null || request.authorization == null || !request.authorization.startsWith("Bearer ")) {
                return StubServer.Reply.file("application/json", "{\"error_code\":401,\"error_message\":\"no key\"}".getBytes());
            }
            JSONObject parameters = request.json.getJSONObject("parameters");
            JSONObject clientInfo = parameters == null ? null : parameters.getJSONObject("client_info");
            String client = clientInfo == null ? "" : clientInfo.getString("user_id");
            int dialogue = DIALOGUES.incrementAndGet();
            AI_STUDY.computeIfAbsent(client, id -> new java.util.concurrent.ConcurrentHashMap<>()).merge("dialogues", 1, Integer::sum);
            JSONObject output = new JSONObject();
            output.put("app_id", input.getString("app_id"));
            output.put("channel", "dialogue-" + dialogue);
            output.put("nonce", Integer.toHexString(dialogue * 7919));
            output.put("gslb", server.url() + "gslb");
            output.put("timestamp", System.currentTimeMillis() / 1000 + 3600);
            output.put("token", "rtc-" + client + "-" + dialogue);
            output.put("user_id_client", client);
            output.put("user_id_voicechat", "voicechat-" + dialogue);
            JSONObject answer = new JSONObject();
            answer.put("request_id", "rq-" + dialogue);
            answer.put("output", output);
            return StubServer.Reply.file("application/json", answer.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // ModuleModel.getReviewInfoByUnitId / queryReviewInfoDetails: the unit's review video and its questions
        // Review (module 50): ModuleListActivity -> ModuleModel.queryUnitList (the book's units), then ReviewMainActivity
        routes.put("/question-api/api/yyb/v1/reviewApi/queryUnitList", request -> {
            JSONArray units = new JSONArray();
            for (JSONObject unit : units(request.param("bookId", ""))) {
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("id"));
                row.put("unitId", unit.getString("id"));
                row.put("name", unit.getString("name"));
                row.put("unitName", unit.getString("name"));
                units.add(row);
            }
            return StubServer.Reply.ok(units);
        });
        routes.put("/question-api/api/yyb/v1/reviewApi/getReviewInfoByUnitId", request -> review(server, request));
        // ReviewMainActivity.playVideo: one more play of the review (id "review-<unit id>") by the user
        routes.put("/question-api/api/yyb/v1/reviewApi/addPlayCount", request -> {
            String id = request.param("id", "");
            if (request.param("userId", "").isEmpty() || unit(id.replace("review-", "")) == null) {
                return StubServer.Reply.fail("500", "no review " + id);
            }
            PLAYS.merge(id, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // the review's exercises: a choice question on each word of its unit
        routes.put("/question-api/api/yyb/v1/reviewApi/queryReviewInfoDetails", request -> {
            JSONObject unit = unit(request.param("reviewId", "").replace("review-", ""));
            JSONArray questions = unit == null ? new JSONArray() : wordQuestions(unit, "review");
            StudyStore.served(questions);
            return StubServer.Reply.ok(questions);
        });
        // the mistakes book's page (web module 44) opens today's wrong questions (its bridge call openPage
        // "goWrongExercise", from 1): ModuleModel.querytodayerrorqn, the user's questions whose last answer was wrong
        routes.put("/api/questionrecord/v50/errorqn/querytodayerrorqn", request -> {
            if (request.param("userId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            return StubServer.Reply.ok(StudyStore.wrongQuestions(request.param("userId"), request.param("subject", "english")));
        });
        // ... whose redo (MistakesQuestionActivity -> ModuleModel.submiterrorquestions: questionIds, tf, results) is the
        // user's last answer to each, in the module it was answered in: one now right leaves the book
        routes.put("/api/questionrecord/v50/errorqn/submiterrorquestions", request -> {
            if (request.json == null || request.param("userId", "").isEmpty() || request.json.getJSONArray("questionIds") == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            StudyStore.answered(request.param("userId"), request.param("subject", "english"), null,
                    request.json.getJSONArray("questionIds").toJavaList(String.class), request.param("tf", ""),
                    request.json.getJSONArray("results") == null ? null : request.json.getJSONArray("results").toJavaList(String.class));
            return StubServer.Reply.ok(true);
        });
    }

    /** The replies to each bilingual story (appNews/addNewsReply), newest first, by the story's id. */
    private static final Map<String, List<JSONObject>> NEWS_REPLIES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A word of the stand-in's dictionary (WordDetailBean): the words of the units and of the bilingual stories, its
     * meaning (attrVoList) and its sound (expendList "dcyp"); null for a word that it lacks.
     */
    static JSONObject dictionaryWord(StubServer server, String name) {
        String mean = null;
        String audio = null;
        String id = null;
        for (Object unit : StubData.array(StubData.UNITS)) {
            for (Object item : ((JSONObject) unit).getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                if (mean == null && word.getString("word").equalsIgnoreCase(name)) {
                    mean = word.getString("mean");
                    audio = server.url() + word.getString("audio");
                    id = word.getString("id");
                }
            }
        }
        for (Object item : StubData.array(STORIES)) {
            for (Object pair : ((JSONObject) item).getJSONArray("words")) {
                if (mean == null && ((JSONArray) pair).getString(0).equalsIgnoreCase(name)) {
                    mean = ((JSONArray) pair).getString(1);
                    audio = sound(server, "word-" + name.toLowerCase(java.util.Locale.ROOT), 1);
                    id = "sw-" + name.toLowerCase(java.util.Locale.ROOT);
                }
            }
        }
        if (mean == null) return null;
        JSONObject sound = new JSONObject();
        sound.put("id", id + "-dcyp");
        sound.put("wordId", id);
        sound.put("type", "dcyp");
        sound.put("filePath", audio);
        JSONObject meaning = new JSONObject();
        meaning.put("id", id + "-m");
        meaning.put("name", mean);
        JSONObject attribute = new JSONObject();
        attribute.put("id", id + "-a");
        attribute.put("wordId", id);
        attribute.put("attribute", "");
        attribute.put("meaningsList", new JSONArray(List.of(meaning)));
        JSONObject word = new JSONObject();
        word.put("id", id);
        word.put("name", name.toLowerCase(java.util.Locale.ROOT));
        word.put("explain", mean);
        word.put("audio", audio);
        word.put("expendList", new JSONArray(List.of(sound)));
        word.put("attrVoList", new JSONArray(List.of(attribute)));
        return word;
    }

    /** The replies to the bilingual stories (NewsReplyListActivity) and the word cards of their hot words (WordsDialog). */
    private static void newsReplies(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a page of the replies to a story (id; NewsReplyItem in dataList, total)
        routes.put("/appNews/getReplyList", request -> {
            List<JSONObject> replies = NEWS_REPLIES.getOrDefault(request.param("id", ""), List.of());
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "10")));
            int from = Math.min(replies.size(), (Math.max(1, Integer.parseInt(request.param("pageIndex", "1"))) - 1) * size);
            JSONObject page = new JSONObject();
            page.put("total", replies.size());
            page.put("dataList", new JSONArray(new java.util.ArrayList<>(replies.subList(from, Math.min(replies.size(), from + size)))));
            return StubServer.Reply.ok(page);
        });
        // a reply of the user (puserId) to a story (newsId); a blank one, or one with a word that the sensitivity check
        // refuses, is refused
        routes.put("/appNews/addNewsReply", request -> {
            JSONObject user = server.user(request.param("puserId", ""));
            String content = request.param("content", "").trim();
            if (user == null || story(request.param("newsId", "")) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (content.isEmpty()) return StubServer.Reply.fail("1000", "请输入您的评论");
            for (String word : ClazzStore.SENSITIVE_WORDS) {
                if (content.contains(word)) return StubServer.Reply.fail("1009", "内容含有敏感词：" + word);
            }
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
            List<JSONObject> replies = NEWS_REPLIES.computeIfAbsent(request.param("newsId"), id -> new java.util.concurrent.CopyOnWriteArrayList<>());
            JSONObject reply = new JSONObject();
            reply.put("id", request.param("newsId") + "-r" + (replies.size() + 1));
            reply.put("content", content);
            reply.put("date", now);
            reply.put("createDate", now);
            reply.put("userName", user.getString("nickName"));
            reply.put("pname", user.getString("nickName"));
            reply.put("userPhoto", user.getString("photo"));
            reply.put("photoUrl", user.getString("photo"));
            replies.add(0, reply);
            return StubServer.Reply.ok(true);
        });
        // WordsDialog (a story's hot word tapped), the dubbing's and the mine games' word cards: the word's card
        routes.put("/word-api/api/yyb/v1/word/api/findByName", request -> StubServer.Reply.ok(dictionaryWord(server, request.param("wordName", ""))));
    }

    /**
     * The E-cartoons (E宝漫画, ECartoonActionActivity, resourceId "ec-<unit id>"): a picture and a line of each sentence
     * of the unit, in a pack of pictures and sounds; the user's dubbing of it (bookDubbing/addDubbingUser) kept.
     */
    private static final Map<String, JSONObject> CARTOON_DUBBINGS = new java.util.concurrent.ConcurrentHashMap<>();

    private static void cartoons(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the cartoon and the user's dubbing of it, in the answer's attributes (EcartoonActionModel reads them there)
        routes.put("/v2/cartoon/getCartoonAudioByUser", request -> {
            JSONObject unit = cartoonUnit(request.param("resourceId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个漫画: " + request.param("resourceId", ""));
            JSONArray pictures = new JSONArray();
            for (Object item : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) item;
                JSONObject picture = new JSONObject();
                picture.put("id", "ecp-" + unit.getString("id") + "-" + sentence.getString("id"));
                // the names of its picture and line in the pack (the app adds what it renamed the files to)
                picture.put("pictureName", picture.getString("id"));
                picture.put("audioName", picture.getString("id"));
                picture.put("audioLength", 2);
                picture.put("sort", pictures.size() + 1);
                picture.put("translation", sentence.getString("text"));
                picture.put("translationChinese", sentence.getString("mean"));
                pictures.add(picture);
            }
            JSONObject cartoon = new JSONObject();
            cartoon.put("id", request.param("resourceId"));
            cartoon.put("videoName", unit.getString("name"));
            cartoon.put("resourceAddress", server.url() + "stubcartoon/" + request.param("resourceId") + ".zip");
            cartoon.put("updateTime", "1");
            cartoon.put("videoInfo", pictures.toJSONString());
            JSONObject resource = new JSONObject();
            resource.put("audioResList", new JSONArray(List.of(cartoon)));
            JSONObject dubbing = CARTOON_DUBBINGS.get(request.param("puserId", "") + "/" + request.param("resourceId"));
            resource.put("userAudioList", dubbing == null ? new JSONArray() : new JSONArray(List.of(dubbing)));
            return StubServer.Reply.okAttributes(resource);
        });
        // the cartoon's pack (DownloadDialog, unzipped): a picture and a line's sound of each picture
        routes.put("/stubcartoon/*", request -> {
            String id = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".zip", "");
            JSONObject unit = cartoonUnit(id);
            if (unit == null) return StubServer.Reply.fail("404", "没有这个漫画: " + id);
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (Object item : unit.getJSONArray("sentences")) {
                    String name = "ecp-" + unit.getString("id") + "-" + ((JSONObject) item).getString("id");
                    out.putNextEntry(new java.util.zip.ZipEntry(name + ".png"));
                    out.write(java.util.Base64.getDecoder().decode(
                            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg=="));
                    out.putNextEntry(new java.util.zip.ZipEntry(name + ".mp3"));
                    out.write(silence(2));
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return StubServer.Reply.file("application/zip", zip.toByteArray());
        });
        // ECartoonActionActivity's 提交 (form: puserId, resourceId, type "cartoon", audioInfo: {"dubbingInfo": the
        // pictures' recordings}), kept as the user's dubbing (a second one replaces it)
        routes.put("/bookDubbing/addDubbingUser", request -> {
            JSONObject user = server.user(request.param("puserId", ""));
            JSONObject unit = cartoonUnit(request.param("resourceId", ""));
            com.alibaba.fastjson.JSONObject info;
            try {
                info = com.alibaba.fastjson.JSON.parseObject(request.param("audioInfo", ""));
            } catch (RuntimeException e) {
                info = null;
            }
            if (user == null || unit == null || info == null || info.getJSONArray("dubbingInfo") == null || info.getJSONArray("dubbingInfo").isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JSONObject dubbing = new JSONObject();
            dubbing.put("id", "ecd-" + request.param("resourceId") + "-" + request.param("puserId"));
            dubbing.put("resourceId", request.param("resourceId"));
            dubbing.put("puserId", request.param("puserId"));
            dubbing.put("puserName", user.getString("nickName"));
            dubbing.put("puserPhoto", user.getString("photo"));
            dubbing.put("type", request.param("type", ""));
            dubbing.put("createDate", now);
            dubbing.put("updateDate", now);
            dubbing.put("audioInfo", info.toJSONString());
            CARTOON_DUBBINGS.put(request.param("puserId") + "/" + request.param("resourceId"), dubbing);
            return StubServer.Reply.ok(true);
        });
    }

    /** The unit of an E-cartoon "ec-<unit id>", or null. */
    private static JSONObject cartoonUnit(String resourceId) {
        return resourceId.startsWith("ec-") ? unit(resourceId.substring(3)) : null;
    }

    /** What each user handed in of the learning profile's weak points (saveweakness), by "userId/reportId/type". */
    private static final Map<String, String> WEAKNESS_PROGRESS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The learning profile's weak points (学习档案, its page's bridge openMineMainPage hkType 3 and 4): the words of the
     * user's questions answered wrong between two days and still wrong, cleared in the word mine (WordMineMainActivity,
     * WordMineQuestionActivity), the sentences of their units read in the speech mine (SpokeMineSpeechActivity).
     */
    private static void weaknesses(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // MineClearanceInfo of the signed-in user: type 1 the words (wordDetails, wordProData), 2 the sentences
        // (sentenceDetails, sentenceProData); the results handed in before marked
        routes.put("/bigdata-api/api/bigdata/v50/userstudy/getweekreportweakness", request -> {
            String userId = server.userId(request);
            String reportId = request.param("reportId", "");
            String type = request.param("type", "");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (reportId.isEmpty() || !java.util.List.of("1", "2", "3").contains(type)) return StubServer.Reply.fail("1000", "缺少必要参数");
            String from = day(request.param("beginDate", ""), "0000-01-01");
            String to = day(request.param("endDate", ""), "9999-12-31");
            java.util.LinkedHashMap<String, JSONObject[]> words = new java.util.LinkedHashMap<>();
            for (Object item : StudyStore.wrongQuestions(userId, "english", from, to)) {
                String[] parts = ((JSONObject) item).getString("id").split("-");
                JSONObject unit = parts.length >= 3 ? unit(parts[parts.length - 2]) : null;
                for (Object word : unit == null ? new JSONArray() : unit.getJSONArray("words")) {
                    if (((JSONObject) word).getString("id").equals(parts[parts.length - 1])) {
                        words.putIfAbsent(((JSONObject) word).getString("id"), new JSONObject[]{unit, (JSONObject) word});
                    }
                }
            }
            String progress = WEAKNESS_PROGRESS.getOrDefault(userId + "/" + reportId + "/" + type, "");
            JSONObject info = new JSONObject();
            info.put("id", reportId + "-" + type);
            info.put("reportId", reportId);
            info.put("type", type);
            if (type.equals("1")) {
                Map<String, String> cleared = new java.util.HashMap<>();
                for (Object item : progress.isEmpty() ? new JSONArray() : com.alibaba.fastjson.JSON.parseArray(progress)) {
                    cleared.put(((JSONObject) item).getString("wordId"), "1".equals(((JSONObject) item).getString("tf")) ? "1" : "0");
                }
                JSONArray details = new JSONArray();
                for (JSONObject[] pair : words.values()) {
                    JSONObject bean = new JSONObject();
                    bean.put("wordId", pair[1].getString("id"));
                    bean.put("unitId", pair[0].getString("id"));
                    bean.put("unitName", pair[0].getString("name"));
                    bean.put("bookId", pair[0].getString("bookId"));
                    bean.put("resourcesName", pair[1].getString("word"));
                    bean.put("explain", pair[1].getString("mean"));
                    bean.put("wordMp3", server.url() + pair[1].getString("audio"));
                    if (cleared.containsKey(pair[1].getString("id"))) {
                        bean.put("tf", cleared.get(pair[1].getString("id")));
                        bean.put("isSelect", !"1".equals(bean.getString("tf")));
                    }
                    details.add(bean);
                }
                info.put("wordDetails", details);
                info.put("wordProData", progress);
            } else if (type.equals("2")) {
                JSONArray details = new JSONArray();
                java.util.Set<String> units = new java.util.LinkedHashSet<>();
                for (JSONObject[] pair : words.values()) units.add(pair[0].getString("id"));
                for (String unitId : units) {
                    JSONObject unit = unit(unitId);
                    for (Object item : unit.getJSONArray("sentences")) {
                        JSONObject sentence = (JSONObject) item;
                        JSONObject bean = new JSONObject();
                        bean.put("resourcesId", "ws-" + unitId + "-" + sentence.getString("id"));
                        bean.put("resourcesName", sentence.getString("text"));
                        bean.put("soundText", sentence.getString("text"));
                        bean.put("translate", sentence.getString("mean"));
                        bean.put("mp3File", sound(server, "ws-" + sentence.getString("id"), 2));
                        bean.put("waitTimes", 2 + sentence.getString("text").split(" ").length);
                        bean.put("unitId", unitId);
                        bean.put("unitName", unit.getString("name"));
                        bean.put("bookId", unit.getString("bookId"));
                        details.add(bean);
                    }
                }
                info.put("sentenceDetails", details);
                info.put("sentenceProData", progress);
            } else {
                info.put("knowledgeProData", progress);
            }
            return StubServer.Reply.ok(info);
        });
        // the results of a round (type 1 the words' tf in dcdyProData, 2 the sentences' scores and recordings in
        // weakProData, 3 a picture book's exercise: its answers into the mistakes store), kept for the next opening
        routes.put("/bigdata-api/api/bigdata/v50/userstudy/saveweakness", request -> {
            String userId = server.userId(request);
            String reportId = request.param("reportId", "");
            String type = request.param("type", "");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (reportId.isEmpty() || !java.util.List.of("1", "2", "3").contains(type)) return StubServer.Reply.fail("1000", "缺少必要参数");
            String kept;
            if (type.equals("1")) {
                kept = request.param("dcdyProData", "[]");
            } else if (type.equals("2")) {
                kept = request.param("weakProData", "[]");
            } else {
                JSONArray ids = request.json == null ? null : request.json.getJSONArray("qnIds");
                if (ids == null) return StubServer.Reply.fail("1000", "缺少必要参数");
                JSONArray results = request.json.getJSONArray("results");
                StudyStore.answered(userId, "english", reportId, ids.toJavaList(String.class), request.param("tf", ""),
                        results == null ? null : results.toJavaList(String.class));
                JSONObject knowledge = new JSONObject();
                knowledge.put("tf", request.param("tf", ""));
                knowledge.put("tfRate", request.param("tfRateDo", "0"));
                knowledge.put("costSecond", request.param("costSecond", "0"));
                kept = knowledge.toJSONString();
            }
            try {
                com.alibaba.fastjson.JSON.parse(kept);
            } catch (RuntimeException e) {
                return StubServer.Reply.fail("1000", "数据格式不对");
            }
            WEAKNESS_PROGRESS.put(userId + "/" + reportId + "/" + type, kept);
            return StubServer.Reply.ok(true);
        });
    }

    /** The day (yyyy-MM-dd) that a date text begins with, or the default when it holds none. */
    private static String day(String text, String defValue) {
        return text.matches("\\d{4}-\\d{2}-\\d{2}.*") ? text.substring(0, 10) : defValue;
    }

    /**
     * The mistakes book's two exams that its page opens (bridge openPage "goWrongExercise" and "goWrongExerciseReport",
     * from 2 and 5) and whose answers MistakesQuestionActivity hands in: the region's frequent mistakes of a unit
     * (resourceId the unit) and the weekend exam of a week (id its Monday, yyyy-MM-dd); each with the user's last sheet.
     */
    private static void mistakesExams(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // ModuleModel.querycityhigherrorqn (CityHighErrorQnBean): the unit's questions that users of the user's region
        // (their areaCode) answered wrong, the most often first, and the user's last sheet of them (progress)
        routes.put("/api/questionrecord/v50/errorqn/querycityhigherrorqn", request -> {
            String userId = request.param("userId", "");
            JSONObject user = server.user(userId);
            String unitId = request.param("resourceId", "");
            if (user == null || unit(unitId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            String region = String.valueOf(user.getString("areaCode"));
            Map<String, Integer> counts = StudyStore.wrongCounts(id -> server.user(id) != null
                    && region.equals(String.valueOf(server.user(id).getString("areaCode"))));
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JSONObject question = StudyStore.question(count.getKey());
                if (question == null || !unitId.equals(question.getString("bookUnitId"))) continue;
                question.put("wrongNum", count.getValue());
                list.add(question);
            }
            list.sort((x, y) -> y.getIntValue("wrongNum") - x.getIntValue("wrongNum"));
            return StubServer.Reply.ok(exam(list, StudyStore.sheet(userId, "cityhigh/" + unitId)));
        });
        // ModuleModel.queryweekqn: the questions that the user answered wrong in the week of id (its Monday), still
        // wrong, and the user's last sheet of that week's exam
        routes.put("/api/questionrecord/v50/errorqn/queryweekqn", request -> {
            String userId = request.param("userId", "");
            java.time.LocalDate monday;
            try {
                monday = java.time.LocalDate.parse(request.param("id", ""));
            } catch (java.time.format.DateTimeParseException e) {
                return StubServer.Reply.fail("1004", "没有这次考试: " + request.param("id", ""));
            }
            if (server.user(userId) == null || monday.getDayOfWeek() != java.time.DayOfWeek.MONDAY) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONArray wrong = StudyStore.wrongQuestions(userId, "english", monday.toString(), monday.plusDays(6).toString());
            return StubServer.Reply.ok(exam(wrong.toJavaList(JSONObject.class), StudyStore.sheet(userId, "week/" + monday)));
        });
        // MistakesQuestionActivity's hand-in of the two exams (ModuleModel.submithighqnpro / submitweekqnpro): the
        // answers into the mistakes store, the sheet kept for the exam's next opening and its report
        routes.put("/api/questionrecord/v50/errorqn/submithighqnpro", request -> examSheet(server, request, "cityhigh/"));
        routes.put("/api/questionrecord/v50/errorqn/submitweekqnpro", request -> examSheet(server, request, "week/"));
    }

    /**
     * An exam of the mistakes book (CityHighErrorQnBean): its questions, and the user's sheet (null: none yet); once
     * handed in, the questions of the sheet, in its order, which its results follow.
     */
    private static JSONObject exam(java.util.List<JSONObject> questions, JSONObject sheet) {
        if (sheet != null) {
            questions = new java.util.ArrayList<>();
            for (Object id : sheet.getJSONArray("questionIds")) {
                JSONObject question = StudyStore.question(String.valueOf(id));
                if (question != null) questions.add(question);
            }
        }
        JSONObject exam = new JSONObject();
        exam.put("list", new JSONArray(new java.util.ArrayList<>(questions)));
        exam.put("progress", sheet);
        return exam;
    }

    /** A sheet of an exam handed in (resourceId the exam; results, rightResults and questionIds in one order). */
    private static StubServer.Reply examSheet(StubServer server, StubRequest request, String exam) {
        String userId = request.param("userId", "");
        String resourceId = request.param("resourceId", "");
        JSONArray ids = request.json == null ? null : request.json.getJSONArray("questionIds");
        if (server.user(userId) == null || resourceId.isEmpty() || ids == null) return StubServer.Reply.fail("1000", "缺少必要参数");
        JSONArray results = request.json.getJSONArray("results");
        JSONArray rights = request.json.getJSONArray("rightResults");
        StudyStore.answered(userId, request.param("subject", "english"), null, ids.toJavaList(String.class), request.param("tf", ""),
                results == null ? null : results.toJavaList(String.class));
        JSONObject sheet = new JSONObject();
        sheet.put("tf", request.param("tf", ""));
        sheet.put("tfRate", request.param("tfRate", "0"));
        sheet.put("studentResult", results == null ? "" : String.join("#@", results.toJavaList(String.class)));
        sheet.put("sysResult", rights == null ? "" : String.join("#@", rights.toJavaList(String.class)));
        sheet.put("costSecond", Integer.parseInt(request.param("costSecond", "0")));
        sheet.put("questionIds", ids);
        StudyStore.sheet(userId, exam + resourceId, sheet);
        return StubServer.Reply.ok(true);
    }

    /**
     * The e-book SDK's book package (its download, DownloadManager): "wys<book id>_<module>" is the StubData book's
     * click-read book, a zip of book.xml (a cover page and a page a unit) and units.xml (a unit a page).
     */
    private static StubServer.Reply wysBookPackage(StubRequest request) {
        String id = request.param("bookID", "");
        java.util.List<JSONObject> units = id.matches("wys\\d+_[A-F]") ? units(id.substring(3, id.length() - 2)) : java.util.List.of();
        if (units.isEmpty()) return StubServer.Reply.fail("1004", "没有这本书: " + id);
        StringBuilder pages = new StringBuilder("0,cover");
        StringBuilder moduleObj = new StringBuilder();
        for (int i = 0; i < units.size(); i++) {
            pages.append('|').append(i + 1).append(",page").append(i + 1);
            moduleObj.append("<moduleobj>").append(i + 1).append(',').append(i + 1).append(',').append(units.get(i).getString("name")).append("</moduleobj>");
        }
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("book.xml"));
            out.write(("<book><totalpages>" + (units.size() + 1) + "</totalpages><coverpages>1</coverpages><contentpages>" + units.size()
                    + "</contentpages><pagename>" + pages + "</pagename><width>1200</width><height>800</height></book>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry("units.xml"));
            out.write(("<units>" + moduleObj + "</units>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.Reply.file("application/zip", zip.toByteArray());
    }

    /** A sound of the data: the stub server's address of its seconds of silence. */
    static String sound(StubServer server, String name, int seconds) {
        return server.url() + "stubsound?name=" + name + "&seconds=" + seconds;
    }

    /** A WAV file (8 kHz, 8 bit, mono) of silence. */
    private static byte[] silence(int seconds) {
        int samples = 8000 * Math.max(1, Math.min(seconds, 60));
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    /** The units of a book in StubData, in order. */
    static java.util.List<JSONObject> units(String bookId) {
        java.util.List<JSONObject> units = new java.util.ArrayList<>();
        for (Object item : StubData.array(StubData.UNITS)) {
            if (bookId.equals(((JSONObject) item).getString("bookId"))) units.add((JSONObject) item);
        }
        return units;
    }

    /** A unit of StubData by its id, or null. */
    static JSONObject unit(String unitId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            if (unitId.equals(((JSONObject) item).getString("id"))) return (JSONObject) item;
        }
        return null;
    }

    /**
     * A choice question (QuestionItem, "question_type_chiose") on the meaning of each word of the unit: the right
     * meaning is option A, the meaning of the next word of the book (or "不知道") option B.
     */
    static JSONArray wordQuestions(JSONObject unit, String source) {
        java.util.List<String> means = new java.util.ArrayList<>();
        for (JSONObject other : units(unit.getString("bookId"))) {
            for (Object word : other.getJSONArray("words")) means.add(((JSONObject) word).getString("mean"));
        }
        JSONArray questions = new JSONArray();
        for (Object item : unit.getJSONArray("words")) {
            JSONObject word = (JSONObject) item;
            String id = source + "-" + unit.getString("id") + "-" + word.getString("id");
            int at = means.indexOf(word.getString("mean"));
            String wrong = means.size() > 1 ? means.get((at + 1) % means.size()) : "不知道";
            JSONArray options = new JSONArray();
            for (int i = 0; i < 2; i++) {
                JSONObject option = new JSONObject();
                option.put("id", id + "-" + i);
                option.put("abc", i == 0 ? "A" : "B");
                option.put("content", i == 0 ? word.getString("mean") : wrong);
                option.put("isRight", i == 0);
                option.put("index", i);
                options.add(option);
            }
            JSONObject question = new JSONObject();
            question.put("id", id);
            question.put("bookUnitId", unit.getString("id"));
            question.put("subject", "english");
            question.put("questionType", "question_type_chiose");
            question.put("title", word.getString("word"));
            question.put("caption", "Choose the meaning of \"" + word.getString("word") + "\"");
            question.put("rightAnswer", "A");
            question.put("optionList", options);
            questions.add(question);
        }
        return questions;
    }

    private static int page(StubRequest request) {
        return Integer.parseInt(request.param("pageNo", "1"));
    }

    /** Sentences of the day in a month: one for each of its first days. */
    private static final int SENTENCE_DAYS = 3;
    /** The views of each sentence of the day (updateHits), by its id (its date). */
    private static final Map<String, Integer> SENTENCE_VIEWS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The sentence of the day of the date (SentenceItem): its id the date "yyyy-MM-dd", scanCount its views. */
    private static JSONObject sentence(String year, String month, int day) {
        String date = String.format("%s-%02d-%02d", year, Integer.parseInt(month), day);
        JSONObject item = new JSONObject();
        item.put("id", date);
        item.put("publishDate", date);
        item.put("content", "Sentence of " + date);
        item.put("translate", "句子 " + day);
        item.put("scanCount", SENTENCE_VIEWS.getOrDefault(date, 0));
        return item;
    }

    private static void sentenceViews(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // SentenceActivity -> SentenceModel.sentenceUpdateHits: a sentence of the day viewed (its id, the user's)
        routes.put("/textbook-api/api/yyb/v1/everyday/phone/updateHits", request -> {
            String id = request.param("sentenceId", "");
            if (request.param("userId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (!id.matches("\\d{4}-\\d{2}-0[1-" + SENTENCE_DAYS + "]")) {
                return StubServer.Reply.fail("1004", "没有这个句子: " + id);
            }
            SENTENCE_VIEWS.merge(id, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
    }

    private static StubServer.Reply sentences(StubRequest request) {
        String[] month = request.param("publishDate", "0-0").split("-");
        JSONArray list = new JSONArray();
        for (int day = 1; "1".equals(request.param("pageIndex", "1")) && day <= SENTENCE_DAYS; day++) {
            list.add(sentence(month[0], month[month.length - 1], day));
        }
        JSONObject obj = new JSONObject();
        obj.put("count", SENTENCE_DAYS);
        obj.put("list", list);
        return StubServer.Reply.ok(obj);
    }

    /**
     * Bilingual stories (NewsItem): id, title, summary, date, the text's sentences (English, Chinese), main words (with
     * their meanings), questions.
     */
    static final String STORIES = """
            [
              {"id": "news1", "title": "Bilingual story 1", "summary": "双语故事 1：小猫", "date": "2026-12-01",
               "sentences": [["The little cat is red.", "小猫是红色的。"], ["It likes to play with a ball.", "它喜欢玩球。"]],
               "mainWord": "cat,ball", "words": [["cat", "猫"], ["ball", "球"]],
               "questions": [["What colour is the cat?", "Red.", "Blue."], ["What does the cat like?", "A ball.", "A book."]]},
              {"id": "news2", "title": "Bilingual story 2", "summary": "双语故事 2：学校", "date": "2026-12-02",
               "sentences": [["Mike goes to school.", "迈克去上学。"], ["He says hello to his teacher.", "他向老师问好。"]],
               "mainWord": "school,teacher", "words": [["school", "学校"], ["teacher", "老师"]],
               "questions": [["Where does Mike go?", "To school.", "To the park."], ["Whom does he say hello to?", "His teacher.", "His dog."]]}
            ]
            """;

    private static JSONObject story(String id) {
        for (Object item : StubData.array(STORIES)) {
            if (id.equals(((JSONObject) item).getString("id"))) return (JSONObject) item;
        }
        return null;
    }

    private static StubServer.Reply bilingualNews(StubRequest request) {
        JSONArray list = new JSONArray();
        for (Object item : StubData.array(STORIES)) {
            JSONObject story = (JSONObject) item;
            if (page(request) != 1) break;
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "title", "summary", "date"}) row.put(key, story.getString(key));
            row.put("hits", String.valueOf(READS.getOrDefault(story.getString("id"), 0)));
            list.add(row);
        }
        JSONObject obj = new JSONObject();
        obj.put("total", list.size());
        obj.put("pages", 1);
        obj.put("list", list);
        return StubServer.Reply.ok(obj);
    }

    /** Times each story was read (bilingual/phone/get). */
    private static final Map<String, Integer> READS = new java.util.concurrent.ConcurrentHashMap<>();

    /** BilingualActivity.getTextHtml: the story (NewsItem), its text as HTML of English and Chinese lines. */
    private static StubServer.Reply bilingualStory(StubRequest request) {
        JSONObject story = story(request.param("bilingualId", ""));
        if (story == null) return StubServer.Reply.fail("1004", "没有这篇文章");
        READS.merge(story.getString("id"), 1, Integer::sum);
        StringBuilder html = new StringBuilder();
        for (Object line : story.getJSONArray("sentences")) {
            html.append("<p>").append(((JSONArray) line).getString(0)).append("</p><p>").append(((JSONArray) line).getString(1)).append("</p>");
        }
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "title", "summary", "date", "mainWord"}) item.put(key, story.getString(key));
        item.put("content", html.toString());
        return StubServer.Reply.ok(item);
    }

    /** InformationModel.getBilingualQuestion: the story's choice questions (the right answer A), kept in StudyStore. */
    private static StubServer.Reply bilingualQuestions(StubRequest request) {
        JSONObject story = story(request.param("bilingualId", ""));
        JSONArray questions = new JSONArray();
        for (Object item : story == null ? new JSONArray() : story.getJSONArray("questions")) {
            JSONArray text = (JSONArray) item;
            String id = story.getString("id") + "-q" + questions.size();
            JSONArray options = new JSONArray();
            for (int i = 0; i < 2; i++) {
                JSONObject option = new JSONObject();
                option.put("id", id + "-" + i);
                option.put("abc", i == 0 ? "A" : "B");
                option.put("content", text.getString(i + 1));
                option.put("isRight", i == 0);
                options.add(option);
            }
            JSONObject question = new JSONObject();
            question.put("id", id);
            question.put("subject", "english");
            question.put("questionType", "question_type_chiose");
            question.put("caption", story.getString("title"));
            question.put("title", text.getString(0));
            question.put("rightAnswer", "A");
            question.put("optionList", options);
            questions.add(question);
        }
        StudyStore.served(questions);
        return StubServer.Reply.ok(questions);
    }

    private static StubServer.Reply memorizeCourses(StubRequest request) {
        String grade = request.param("grade", "");
        JSONArray list = new JSONArray();
        for (int i = 1; page(request) == 1 && i <= 2; i++) {
            JSONObject item = new JSONObject();
            item.put("id", "memorize" + i);
            item.put("grade", grade);
            item.put("seriesName", "Word stories " + i);
            item.put("versionAndGradeStr", "Grade " + grade);
            item.put("periodCount", 4 * i);
            item.put("listText", "Stories of grade " + grade);
            list.add(item);
        }
        JSONObject obj = new JSONObject();
        obj.put("count", 2);
        obj.put("list", list);
        return StubServer.Reply.ok(obj);
    }

    /**
     * Happy listening's home (PanListenHomeInfo): today's minutes and the latest audios (the first unit's, with the
     * user's listened marks), and a series a book of the series' units.
     */
    private static StubServer.Reply panListenHome(StubServer server, StubRequest request) {
        String userId = request.param("userId", "");
        JSONArray series = new JSONArray();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if ("english".equals(book.getString("subject")) && !units(book.getString("id")).isEmpty()) {
                series.add(panListenSeries(server, book, userId));
            }
        }
        JSONObject update = new JSONObject();
        update.put("todayListen", LISTENED_SECONDS.getOrDefault(userId + "/" + java.time.LocalDate.now(), 0) / 60);
        // the badge's level: the E-beans collected
        update.put("score", eBeansCollected(userId));
        update.put("voList", series.isEmpty() ? new JSONArray()
                : series.getJSONObject(0).getJSONArray("compilationVos").getJSONObject(0).getJSONArray("list"));
        JSONObject home = new JSONObject();
        home.put("recentUpdateVo", update);
        home.put("categoryVoList", series);
        home.put("rotateCompilationVo", boutique(server, 1, userId));
        home.put("userRankVo", panListenRanking(server, userId));
        return StubServer.Reply.ok(home);
    }

    /** Audios of a compilation that are free; the others are locked (for members). */
    private static final int FREE_AUDIOS = 2;
    /** Seconds the user listened (audio/user/record), by "userId" and by "userId/date". */
    private static final Map<String, Integer> LISTENED_SECONDS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The audios each user listened to ("userId/audioId"). */
    private static final java.util.Set<String> LISTENED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A series of happy listening (PanListenSeriesInfo, id "pl-<book id>"): a compilation a unit of the book. */
    private static JSONObject panListenSeries(StubServer server, JSONObject book, String userId) {
        JSONArray compilations = new JSONArray();
        for (JSONObject unit : units(book.getString("id"))) compilations.add(panListenCompilation(server, unit, userId));
        JSONObject series = new JSONObject();
        series.put("categoryId", "pl-" + book.getString("id"));
        series.put("categoryName", book.getString("name") + " 随身听");
        series.put("remarks", "The words and texts of " + book.getString("name"));
        series.put("compilationVos", compilations);
        return series;
    }

    /**
     * A compilation (PanListenCompilationInfo, id "plc-<unit id>"): an audio each word and sentence of the unit,
     * the first FREE_AUDIOS free, each marked listened or not for the user.
     */
    private static JSONObject panListenCompilation(StubServer server, JSONObject unit, String userId) {
        JSONArray audios = new JSONArray();
        java.util.List<String[]> texts = new java.util.ArrayList<>();
        for (Object w : unit.getJSONArray("words")) texts.add(new String[]{"w" + ((JSONObject) w).getString("id"), ((JSONObject) w).getString("word"), ((JSONObject) w).getString("mean")});
        for (Object t : unit.getJSONArray("sentences")) texts.add(new String[]{"s" + ((JSONObject) t).getString("id"), ((JSONObject) t).getString("text"), ((JSONObject) t).getString("mean")});
        for (String[] text : texts) {
            String id = "pla-" + unit.getString("id") + "-" + text[0];
            JSONObject audio = new JSONObject();
            audio.put("id", id);
            audio.put("compilationId", "plc-" + unit.getString("id"));
            audio.put("compilationName", unit.getString("name"));
            audio.put("title", text[1]);
            audio.put("subject", "english");
            audio.put("audioUrl", sound(server, id, 2));
            audio.put("audioDuration", 2);
            audio.put("textType", "graphic");
            audio.put("content", text[1] + " " + text[2]);
            audio.put("sort", audios.size());
            boolean free = audios.size() < FREE_AUDIOS || freeZone(unit);
            audio.put("isLock", free ? 0 : 1);
            audio.put("isFree", free ? "1" : "0");
            audio.put("isListen", LISTENED.contains(userId + "/" + id) ? "1" : "0");
            audio.put("playCount", (int) LISTENED.stream().filter(key -> key.endsWith("/" + id)).count());
            audios.add(audio);
        }
        String last = null;
        for (String audioId : new java.util.ArrayList<>(LISTEN_ORDER.getOrDefault(userId, java.util.Set.of()))) {
            if (audioId.startsWith("pla-" + unit.getString("id") + "-")) last = audioId;
        }
        java.util.Set<String> fans = FAVORITES.getOrDefault("plc-" + unit.getString("id"), java.util.Set.of());
        JSONObject compilation = new JSONObject();
        compilation.put("id", "plc-" + unit.getString("id"));
        compilation.put("seriesId", "pl-" + unit.getString("bookId"));
        compilation.put("name", unit.getString("name"));
        compilation.put("subject", "english");
        compilation.put("introduction", "Listen to the words and texts of " + unit.getString("name"));
        compilation.put("freeChapter", freeZone(unit) ? audios.size() : FREE_AUDIOS);
        compilation.put("audioNum", audios.size());
        // the users who listened to an audio of it
        compilation.put("joinNum", LISTENED.stream().filter(key -> key.contains("/pla-" + unit.getString("id") + "-"))
                .map(key -> key.substring(0, key.indexOf('/'))).distinct().count());
        for (Object audio : audios) {
            if (((JSONObject) audio).getString("id").equals(last)) {
                compilation.put("lastResourceId", last);
                compilation.put("lastResourceName", ((JSONObject) audio).getString("title"));
            }
        }
        compilation.put("favorite", fans.contains(userId) ? "1" : "0");
        compilation.put("favoritesNum", fans.size());
        compilation.put("list", audios);
        return compilation;
    }

    /** The compilation of happy listening by id ("plc-<unit id>"), or null. */
    private static JSONObject panListenCompilation(StubServer server, String compilationId, String userId) {
        JSONObject unit = compilationId.startsWith("plc-") ? unit(compilationId.substring(4)) : null;
        return unit == null ? null : panListenCompilation(server, unit, userId);
    }

    /** The audios of happy listening that each user listened to, in the order listened (the last last), by user id. */
    private static final Map<String, java.util.Set<String>> LISTEN_ORDER = new java.util.concurrent.ConcurrentHashMap<>();
    /** The users who keep each compilation among their favourites (audio/user/favorite), by compilation id. */
    private static final Map<String, java.util.Set<String>> FAVORITES = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Each user's E-beans (PanListenEBeanCollectInfo), grown by listening (one an audio heard the first time) and by
     * sharing (saveuserscore), collected on the E-bean page (updateuserscoretype: receiveDate set).
     */
    private static final Map<String, List<JSONObject>> E_BEANS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger E_BEAN_IDS = new java.util.concurrent.atomic.AtomicInteger();
    /** E-beans that sharing an audio grows (saveuserscore, scoreType "1"), as its share dialog says: 10 a share, 30 a day at most. */
    private static final int E_BEANS_SHARE = 10;
    private static final int E_BEANS_SHARE_DAY = 30;
    /** The compilations of a batch of the boutique list (精选集合). */
    private static final int BOUTIQUE_PAGE = 2;
    /** The audios of 少年得到 played (juvenile/saveresourcerecord), by user id, the latest last. */
    private static final Map<String, List<JSONObject>> SNDD_RECORDS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether a unit's compilation is in this month's free zone: the last unit of each book of two or more, all its audios free. */
    private static boolean freeZone(JSONObject unit) {
        java.util.List<JSONObject> units = units(unit.getString("bookId"));
        return units.size() > 1 && units.get(units.size() - 1).getString("id").equals(unit.getString("id"));
    }

    /** A new E-bean of the user, to be collected. */
    private static JSONObject eBean(String userId, String operation, String type, int beans) {
        JSONObject bean = new JSONObject();
        bean.put("id", "eb-" + E_BEAN_IDS.incrementAndGet());
        bean.put("userId", userId);
        bean.put("userScore", String.valueOf(beans));
        bean.put("scoreOperation", operation);
        bean.put("scoreType", type);
        E_BEANS.computeIfAbsent(userId, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(bean);
        return bean;
    }

    /** The E-beans that the user collected. */
    private static int eBeansCollected(String userId) {
        int beans = 0;
        for (JSONObject bean : E_BEANS.getOrDefault(userId, List.of())) {
            if (bean.containsKey("receiveDate")) beans += bean.getIntValue("userScore");
        }
        return beans;
    }

    /** Happy listening's compilations (a unit of each English book each), for the user. */
    private static java.util.List<JSONObject> panListenCompilations(StubServer server, String userId) {
        java.util.List<JSONObject> compilations = new java.util.ArrayList<>();
        for (JSONObject book : englishBooks("")) {
            for (JSONObject unit : units(book.getString("id"))) compilations.add(panListenCompilation(server, unit, userId));
        }
        return compilations;
    }

    /** An audio of happy listening by id ("pla-<unit id>-<w|s><id>"), with the user's marks, or null. */
    private static JSONObject panListenAudio(StubServer server, String audioId, String userId) {
        int at = audioId.lastIndexOf('-');
        JSONObject compilation = audioId.startsWith("pla-") && at > 4 ? panListenCompilation(server, "plc-" + audioId.substring(4, at), userId) : null;
        for (Object audio : compilation == null ? new JSONArray() : compilation.getJSONArray("list")) {
            if (audioId.equals(((JSONObject) audio).getString("id"))) return (JSONObject) audio;
        }
        return null;
    }

    private static JSONObject panListenAudio(StubServer server, String audioId) {
        return panListenAudio(server, audioId, "");
    }

    /** A batch of the boutique compilations (PanListenBoutiqueResp): page pageNo of BOUTIQUE_PAGE, after the last the first. */
    private static JSONObject boutique(StubServer server, int pageNo, String userId) {
        java.util.List<JSONObject> all = panListenCompilations(server, userId);
        int pages = Math.max(1, (all.size() + BOUTIQUE_PAGE - 1) / BOUTIQUE_PAGE);
        int page = pageNo < 1 || pageNo > pages ? 1 : pageNo;
        JSONObject resp = new JSONObject();
        resp.put("pageNo", page);
        resp.put("compilationVoList", new JSONArray(new java.util.ArrayList<>(
                all.subList(Math.min(all.size(), (page - 1) * BOUTIQUE_PAGE), Math.min(all.size(), page * BOUTIQUE_PAGE)))));
        return resp;
    }

    /** Seconds that the user listened from the day "from" to today. */
    private static int listenedSince(String userId, java.time.LocalDate from) {
        int seconds = 0;
        for (java.time.LocalDate day = from; !day.isAfter(java.time.LocalDate.now()); day = day.plusDays(1)) {
            seconds += LISTENED_SECONDS.getOrDefault(userId + "/" + day, 0);
        }
        return seconds;
    }

    /**
     * Happy listening's rankings (PanListenUserRankingResp): today's, the last seven days' and the year's, each the
     * user's own row (with the share of listeners behind) and the listeners' rows, the most listened first.
     */
    private static JSONObject panListenRanking(StubServer server, String userId) {
        java.time.LocalDate today = java.time.LocalDate.now();
        JSONObject resp = new JSONObject();
        resp.put("audioDayRankList", panListenRanking(server, userId, today));
        resp.put("audioWeekRankList", panListenRanking(server, userId, today.minusDays(6)));
        resp.put("audioYearRankList", panListenRanking(server, userId, today.withDayOfYear(1)));
        return resp;
    }

    private static JSONObject panListenRanking(StubServer server, String userId, java.time.LocalDate from) {
        java.util.List<String> users = new java.util.ArrayList<>();
        for (String key : LISTENED_SECONDS.keySet()) {
            if (!key.contains("/") && listenedSince(key, from) > 0) users.add(key);
        }
        users.sort((x, y) -> listenedSince(y, from) - listenedSince(x, from));
        JSONArray rows = new JSONArray();
        for (String user : users) rows.add(rankRow(server, user, listenedSince(user, from)));
        int own = listenedSince(userId, from);
        JSONObject ranking = rankRow(server, userId, own);
        long behind = users.stream().filter(user -> listenedSince(user, from) < own).count();
        ranking.put("percentage", users.isEmpty() ? "0%" : (100 * behind / users.size()) + "%");
        ranking.put("audioRankList", rows);
        return ranking;
    }

    /** A row of a ranking (PanListenUserRankingInfo): the user, the hours listened, the E-beans collected. */
    private static JSONObject rankRow(StubServer server, String userId, int seconds) {
        JSONObject user = server.user(userId);
        JSONObject row = new JSONObject();
        row.put("userId", userId);
        row.put("userName", user == null ? "" : user.getString("nickName"));
        row.put("userImage", user == null ? "" : user.getString("headImg"));
        row.put("listenDuration", String.format("%.1f", seconds / 3600.0));
        row.put("userScore", eBeansCollected(userId));
        return row;
    }

    /**
     * Happy listening's screens besides the home and a compilation's play: featured days, the boutique batches, the
     * free zone, the categories, an audio's details, favourites, E-beans, rankings and achievements, 少年得到's records.
     */
    private static void panListenMore(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // PanListenFeaturedActivity (listenday): the last seven days' featured audios, today first, two a day taken in
        // turn from all the compilations' audios, with the signed-in user's marks
        routes.put("/api/textbook/v50/resource/listenday", request -> {
            java.util.List<Object> audios = new java.util.ArrayList<>();
            for (JSONObject compilation : panListenCompilations(server, server.userId(request))) audios.addAll(compilation.getJSONArray("list"));
            JSONArray days = new JSONArray();
            java.time.LocalDate today = java.time.LocalDate.now();
            for (int back = 0; !audios.isEmpty() && back < 7; back++) {
                java.time.LocalDate day = today.minusDays(back);
                JSONArray list = new JSONArray();
                for (int i = 0; i < 2; i++) list.add(audios.get((int) ((2 * day.toEpochDay() + i) % audios.size())));
                JSONObject featured = new JSONObject();
                featured.put("dateDay", day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                featured.put("today", back == 0 ? 1 : 0);
                featured.put("list", list);
                days.add(featured);
            }
            return StubServer.Reply.ok(days);
        });
        // the home's 换一批 of the boutique compilations (compilationrecommend: pageNo)
        routes.put("/api/textbook/v50/walkman/compilationrecommend", request ->
                StubServer.Reply.ok(boutique(server, page(request), server.userId(request))));
        // PanListenFreeZoneActivity: this month's free zone (the last unit of each book), free until the month's end
        routes.put("/api/textbook/v50/walkman/getcompilationfree", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONArray compilations = new JSONArray();
            for (JSONObject compilation : panListenCompilations(server, userId)) {
                if (freeZone(unit(compilation.getString("id").substring(4)))) compilations.add(compilation);
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            JSONObject zone = new JSONObject();
            zone.put("id", "free-" + today.getYear() + "-" + today.getMonthValue());
            zone.put("headImage", server.url() + "stubres/free-zone.png");
            zone.put("introduction", "本月限时免费：每本教材最后一个单元的全部音频");
            zone.put("expireDate", today.withDayOfMonth(today.lengthOfMonth()).atTime(23, 59, 59)
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            zone.put("compilationVos", compilations);
            return StubServer.Reply.ok(zone);
        });
        // PanListenCategoryActivity (getserieslist): the English books by grade (PanListenSubjectInfo); a grade's and
        // a book's compilations (PanListenSubjectFragment: seriesId "pg-<grade>", seriesChildId "pl-<book id>" or none)
        routes.put("/api/textbook/v50/walkman/getserieslist", request -> {
            JSONArray grades = new JSONArray();
            for (JSONObject book : englishBooks("")) {
                JSONObject grade = null;
                for (Object item : grades) {
                    if (("pg-" + book.getString("grade")).equals(((JSONObject) item).getString("id"))) grade = (JSONObject) item;
                }
                if (grade == null) {
                    grade = new JSONObject();
                    grade.put("id", "pg-" + book.getString("grade"));
                    grade.put("name", book.getString("gradeStr"));
                    grade.put("sort", grades.size() + 1);
                    grade.put("seriesList", new JSONArray());
                    grades.add(grade);
                }
                JSONObject child = new JSONObject();
                child.put("id", "pl-" + book.getString("id"));
                child.put("name", book.getString("name"));
                child.put("sort", grade.getJSONArray("seriesList").size() + 1);
                grade.getJSONArray("seriesList").add(child);
            }
            JSONObject english = new JSONObject();
            english.put("subject", "english");
            english.put("name", "英语");
            english.put("seriesList", grades);
            return StubServer.Reply.ok(new JSONArray(List.of(english)));
        });
        routes.put("/api/textbook/v50/walkman/getseriescompilaltionlist", request -> {
            JSONArray compilations = new JSONArray();
            for (JSONObject compilation : panListenCompilations(server, request.param("userId", ""))) {
                JSONObject book = englishBooks("").stream().filter(b -> ("pl-" + b.getString("id")).equals(compilation.getString("seriesId"))).findFirst().get();
                if (request.param("seriesId", "").equals("pg-" + book.getString("grade"))
                        && (request.param("seriesChildId", "").isEmpty() || request.param("seriesChildId").equals(compilation.getString("seriesId")))) {
                    compilations.add(compilation);
                }
            }
            return StubServer.Reply.ok(compilations);
        });
        // PanListenPlayActivity: an audio's details (id), with the signed-in user's marks
        routes.put("/api/textbook/v50/walkman/getaudiodetails", request -> {
            JSONObject audio = panListenAudio(server, request.param("id", ""), server.userId(request));
            return audio == null ? StubServer.Reply.fail("1004", "没有这个音频: " + request.param("id", "")) : StubServer.Reply.ok(audio);
        });
        // PanListenCompilationDetailActivity's favourite (type 1 kept, 0 removed)
        routes.put("/api/grow/v50/audio/user/favorite", request -> {
            String userId = request.param("userId", "");
            String compilationId = request.param("compilationId", "");
            if (server.user(userId) == null || panListenCompilation(server, compilationId, userId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            java.util.Set<String> fans = FAVORITES.computeIfAbsent(compilationId, id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("type"))) fans.add(userId); else fans.remove(userId);
            return StubServer.Reply.ok(true);
        });
        // PanListenEBeanActivity: the E-beans to collect, the collected ones' count and records (the latest first)
        routes.put("/api/textbook/v50/walkman/getgathergrade", request -> {
            String userId = request.param("userId", "");
            JSONObject user = server.user(userId);
            if (user == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONArray growing = new JSONArray();
            JSONArray harvest = new JSONArray();
            for (JSONObject bean : E_BEANS.getOrDefault(userId, List.of())) {
                if (!bean.containsKey("receiveDate")) {
                    growing.add(bean);
                    continue;
                }
                JSONObject record = new JSONObject();
                record.put("userName", user.getString("nickName"));
                record.put("userImage", user.getString("headImg"));
                record.put("userScore", bean.getIntValue("userScore"));
                record.put("receiveDate", bean.getLongValue("receiveDate"));
                record.put("messgeText", "收取了" + bean.getString("scoreOperation") + "的" + bean.getIntValue("userScore") + "个E豆");
                harvest.add(0, record);
            }
            JSONObject resp = new JSONObject();
            resp.put("countScore", eBeansCollected(userId));
            resp.put("userScoreRecordList", growing);
            resp.put("userScoreHarvestRecordList", harvest);
            return StubServer.Reply.ok(resp);
        });
        // the E-bean page's bridge submitBubble: an E-bean collected (id)
        routes.put("/api/textbook/v50/walkman/updateuserscoretype", request -> {
            for (JSONObject bean : E_BEANS.getOrDefault(request.param("userId", ""), List.of())) {
                if (bean.getString("id").equals(request.param("id")) && !bean.containsKey("receiveDate")) {
                    bean.put("receiveDate", System.currentTimeMillis());
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1004", "没有这个E豆: " + request.param("id", ""));
        });
        // PanListenAudioFragment's 邀请好友听, shared (scoreType "1"): an E-bean grown, up to the day's most; the E-beans
        // it grew, which the app shows ("分享成功 +10 E豆"; none: 0)
        routes.put("/api/textbook/v50/walkman/saveuserscore", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || !"1".equals(request.param("scoreType"))) return StubServer.Reply.fail("1000", "缺少必要参数");
            String today = java.time.LocalDate.now().toString();
            synchronized (E_BEANS) {
                int shared = 0;
                for (JSONObject bean : E_BEANS.getOrDefault(userId, List.of())) {
                    if (today.equals(bean.getString("shareDay"))) shared += bean.getIntValue("userScore");
                }
                if (shared + E_BEANS_SHARE > E_BEANS_SHARE_DAY) return StubServer.Reply.ok("0");
                eBean(userId, "分享好友", "1", E_BEANS_SHARE).put("shareDay", today);
                return StubServer.Reply.ok(String.valueOf(E_BEANS_SHARE));
            }
        });
        // PanListenTimeRankingActivity, the E-bean page's day and week lists: the rankings
        routes.put("/api/textbook/v50/walkman/userrank", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            return StubServer.Reply.ok(panListenRanking(server, request.param("userId")));
        });
        // PanListenMyAchievementActivity: the user's E-beans, hours listened, audios listened (the latest first) and
        // favourite compilations
        routes.put("/api/textbook/v50/walkman/getuserachievement", request -> {
            String userId = request.param("userId", "");
            JSONObject user = server.user(userId);
            if (user == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONArray listened = new JSONArray();
            for (String audioId : new java.util.ArrayList<>(LISTEN_ORDER.getOrDefault(userId, java.util.Set.of()))) {
                JSONObject audio = panListenAudio(server, audioId, userId);
                if (audio != null) listened.add(0, audio);
            }
            JSONArray favorites = new JSONArray();
            for (JSONObject compilation : panListenCompilations(server, userId)) {
                if ("1".equals(compilation.getString("favorite"))) favorites.add(compilation);
            }
            JSONObject row = rankRow(server, userId, LISTENED_SECONDS.getOrDefault(userId, 0));
            JSONObject achievement = new JSONObject();
            achievement.put("userId", userId);
            achievement.put("userName", row.getString("userName"));
            achievement.put("userImage", row.getString("userImage"));
            achievement.put("userScore", row.getIntValue("userScore"));
            achievement.put("audioDuration", row.getString("listenDuration"));
            achievement.put("percentage", panListenRanking(server, userId, java.time.LocalDate.now().withDayOfYear(1)).getString("percentage"));
            achievement.put("listen", listened);
            achievement.put("favorites", favorites);
            return StubServer.Reply.ok(achievement);
        });
        // PanListenPlaySnddActivity (少年得到's audios, as its page gives them): an audio played, kept
        routes.put("/api/textbook/v50/juvenile/saveresourcerecord", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || request.param("resourceId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONObject record = new JSONObject();
            for (String key : new String[]{"seriesId", "compilationId", "resourceId", "resourceName", "isFreeRecord", "isListen"}) {
                record.put(key, request.param(key, ""));
            }
            record.put("time", System.currentTimeMillis());
            SNDD_RECORDS.computeIfAbsent(userId, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(record);
            return StubServer.Reply.ok(true);
        });
    }

    private static StubServer.Reply review(StubServer server, StubRequest request) {
        String unitId = request.param("unitId", "");
        JSONObject unit = unit(unitId);
        if (unit == null) return StubServer.Reply.ok(null);
        StringBuilder knowledge = new StringBuilder("<p>" + unit.getString("name") + "</p>");
        for (Object word : unit.getJSONArray("words")) {
            knowledge.append("<p>").append(((JSONObject) word).getString("word")).append(' ').append(((JSONObject) word).getString("mean")).append("</p>");
        }
        JSONObject review = new JSONObject();
        review.put("id", "review-" + unitId);
        review.put("unitId", unitId);
        review.put("playCount", PLAYS.getOrDefault("review-" + unitId, 0));
        review.put("knowledgeList", knowledge.toString());
        review.put("videoFilePath", server.url() + "stubres/review-" + unitId + ".mp4");
        review.put("coverFilePath", server.url() + "stubres/review-" + unitId + ".png");
        return StubServer.Reply.ok(review);
    }

    /** What each user did in AI study, by user id: "dialogues" (realtime), "sentences", "seconds". */
    static final Map<String, Map<String, Integer>> AI_STUDY = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger DIALOGUES = new java.util.concurrent.atomic.AtomicInteger();
    /** AI coins of the daily sign-in of AI study. */
    private static final int AI_COIN_SIGN = 10;
    /** AI study's modules (AiStudyModuleCategoryInfo): category 1 the tab's own entries, 2 the tools' grid. */
    private static final String AI_STUDY_MODULES = """
            [
              {"id": "1", "name": "AI伴学", "modules": [
                {"id": "ai_xunlianying", "name": "精品训练营"}, {"id": "ai_speak", "name": "AI口语老师"}]},
              {"id": "2", "name": "AI学习工具", "desc": "拍照批改、错题和作文", "modules": [
                {"id": "ai_jf_pg", "name": "教辅批改", "desc": "拍一拍，批改教辅"},
                {"id": "ai_jf_ctb", "name": "AI错题本", "desc": "错题举一反三"},
                {"id": "ai_en_essay_correct", "name": "英语作文批改", "desc": "逐句点评"}]}
            ]
            """;

    /** Free chapters at the start of a podcast; the others are for members. */
    private static final int FREE_CHAPTERS = 2;
    /** The chapter that each user played last (incrplayrecord), by user id. */
    private static final Map<String, String> LAST_CHAPTER = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The podcasts' categories (PodcastcategoryBean, MoorListenClassifyInfo) and their sub-categories ("<category>-<key>"):
     * the textbooks' listening ("book-<book id>" podcasts) by term, the weekly listening ("weekly-<grade>") by stage.
     */
    private static final String[][][] PODCAST_CATEGORIES = {
            {{"pc-book", "教材听力"}, {"up", "上册"}, {"down", "下册"}},
            {{"pc-weekly", "每周精听"}, {"primary", "小学"}, {"junior", "初中"}}};

    /** The English books of StubData of a grade ("" for all), in order. */
    private static java.util.List<JSONObject> englishBooks(String grade) {
        java.util.List<JSONObject> books = new java.util.ArrayList<>();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if ("english".equals(book.getString("subject")) && (grade.isEmpty() || grade.equals(book.getString("grade")))
                    && !units(book.getString("id")).isEmpty()) books.add(book);
        }
        return books;
    }

    /** The units of a podcast: "weekly-<grade>" those of the grade's English books, "book-<book id>" those of the book. */
    private static java.util.List<JSONObject> podcastUnits(String podcastId) {
        java.util.List<JSONObject> units = new java.util.ArrayList<>();
        for (JSONObject book : englishBooks("")) {
            if (podcastId.equals("weekly-" + book.getString("grade")) || podcastId.equals("book-" + book.getString("id"))) {
                units.addAll(units(book.getString("id")));
            }
        }
        return units;
    }

    /**
     * The chapters (MoorListenChapterInfo) of a podcast: one a unit, its sentences the paragraphs, each two seconds of
     * the chapter's sound (the first paragraph with the unit's words, its word mode), its words (单词) and a question a
     * word (精练); the play count kept by incrplayrecord.
     */
    private static JSONArray chapters(StubServer server, String podcastId) {
        JSONArray chapters = new JSONArray();
        for (JSONObject unit : podcastUnits(podcastId)) {
            String id = podcastId + "-" + unit.getString("id");
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject detail = new JSONObject();
                detail.put("id", id + "-w" + word.getString("id"));
                detail.put("name", word.getString("word"));
                detail.put("detailWordId", word.getString("id"));
                detail.put("podcastChapterDetailId", id);
                detail.put("explain", word.getString("mean"));
                detail.put("audio", server.url() + word.getString("audio"));
                words.add(detail);
            }
            JSONArray paragraphs = new JSONArray();
            for (Object item : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) item;
                JSONObject paragraph = new JSONObject();
                paragraph.put("id", id + "-" + sentence.getString("id"));
                paragraph.put("content", sentence.getString("text"));
                paragraph.put("translate", sentence.getString("mean"));
                paragraph.put("sort", paragraphs.size());
                paragraph.put("audioStartTimes", 2000 * paragraphs.size());
                paragraph.put("audioEndTimes", 2000 * paragraphs.size() + 2000);
                if (paragraphs.isEmpty()) paragraph.put("words", words);
                paragraphs.add(paragraph);
            }
            JSONObject chapter = new JSONObject();
            chapter.put("id", id);
            chapter.put("title", unit.getString("name"));
            chapter.put("mp3File", sound(server, id, 2 * paragraphs.size()));
            chapter.put("audioTimes", 2 * paragraphs.size());
            chapter.put("playNum", PLAYS.getOrDefault(id, 0));
            chapter.put("wordNum", words.size());
            chapter.put("questionNum", words.size());
            chapter.put("detailList", paragraphs);
            chapters.add(chapter);
        }
        return chapters;
    }

    /** A chapter "<podcast id>-<unit id>", or null. */
    private static JSONObject chapter(StubServer server, String chapterId) {
        int at = chapterId.lastIndexOf('-');
        for (Object chapter : at < 0 ? new JSONArray() : chapters(server, chapterId.substring(0, at))) {
            if (chapterId.equals(((JSONObject) chapter).getString("id"))) return (JSONObject) chapter;
        }
        return null;
    }

    /** The unit of a chapter, or null. */
    private static JSONObject chapterUnit(String chapterId) {
        return chapterId.lastIndexOf('-') < 0 ? null : unit(chapterId.substring(chapterId.lastIndexOf('-') + 1));
    }

    /**
     * A podcast (MoorListenPodcastInfo, also as PodcastlistBean and the home's hot list read it): its chapters' count
     * and plays, the first FREE_CHAPTERS free; topSubVO its first chapter. Null when it has none.
     */
    private static JSONObject podcast(StubServer server, String podcastId) {
        JSONArray chapters = chapters(server, podcastId);
        if (chapters.isEmpty()) return null;
        int plays = 0;
        for (Object chapter : chapters) plays += ((JSONObject) chapter).getIntValue("playNum");
        JSONObject podcast = new JSONObject();
        podcast.put("id", podcastId);
        if (podcastId.startsWith("weekly-")) {
            String grade = podcastId.substring("weekly-".length());
            podcast.put("title", "Weekly listening for " + grade);
            podcast.put("introduction", "The texts of the " + grade + " units, read aloud");
        } else {
            String name = englishBooks("").stream().filter(b -> podcastId.equals("book-" + b.getString("id"))).findFirst().get().getString("name");
            podcast.put("title", name + " 听力");
            podcast.put("introduction", "The texts of " + name + ", unit by unit");
        }
        podcast.put("image", server.url() + "stubres/" + podcastId + ".png");
        podcast.put("chapterNum", chapters.size());
        podcast.put("playNum", plays);
        podcast.put("freeCount", FREE_CHAPTERS);
        podcast.put("isFree", "1");
        podcast.put("topSubVO", chapters.get(0));
        return podcast;
    }

    /**
     * The podcasts of a category and sub-category ("" for all of the category) for the grade ("" for all): a book's
     * podcast for each English book of the grade (of the term), the weekly one of each grade (of the stage).
     */
    private static java.util.List<JSONObject> categoryPodcasts(StubServer server, String grade, String category, String sub) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JSONObject book : englishBooks(grade)) {
            if ("pc-book".equals(category) && (sub.isEmpty() || sub.equals("pc-book-" + book.getString("fascicule")))) {
                ids.add("book-" + book.getString("id"));
            } else if ("pc-weekly".equals(category) && (sub.isEmpty() || sub.equals("pc-weekly-" + book.getString("segment")))
                    && !ids.contains("weekly-" + book.getString("grade"))) {
                ids.add("weekly-" + book.getString("grade"));
            }
        }
        java.util.List<JSONObject> podcasts = new java.util.ArrayList<>();
        for (String id : ids) podcasts.add(podcast(server, id));
        return podcasts;
    }

    /** The categories (PodcastcategoryBean), each with its sub-categories (of the grade, as MoorListenSubClassifyInfo). */
    private static JSONArray podcastCategories(String grade) {
        JSONArray categories = new JSONArray();
        for (String[][] kind : PODCAST_CATEGORIES) {
            JSONArray subs = new JSONArray();
            for (int i = 1; i < kind.length; i++) subs.add(podcastCategory(kind[0][0] + "-" + kind[i][0], kind[0][0], kind[i][1], grade, i));
            JSONObject category = podcastCategory(kind[0][0], "", kind[0][1], grade, categories.size() + 1);
            category.put("podcastCategorySub", subs);
            categories.add(category);
        }
        return categories;
    }

    private static JSONObject podcastCategory(String id, String pId, String name, String grade, int sort) {
        JSONObject category = new JSONObject();
        category.put("id", id);
        category.put("pId", pId);
        category.put("name", name);
        category.put("grade", grade);
        category.put("sort", sort);
        return category;
    }

    /** The series of podcasts (MoorListenSeriesInfo, PodcastseriesdetailBean): one a textbook version, "ps-<version>". */
    private static JSONArray podcastSeries(StubServer server) {
        JSONArray series = new JSONArray();
        for (JSONObject book : englishBooks("")) {
            String id = "ps-" + book.getString("version");
            if (series.stream().anyMatch(s -> id.equals(((JSONObject) s).getString("id")))) continue;
            JSONObject one = new JSONObject();
            one.put("id", id);
            one.put("title", book.getString("versionStr") + "英语听力");
            one.put("introduction", "The units of the " + book.getString("versionStr") + " English textbooks, read aloud");
            one.put("image", server.url() + "stubres/" + id + ".png");
            one.put("headImage", server.url() + "stubres/" + id + "-head.png");
            one.put("podcastCount", seriesPodcasts(server, id).size());
            one.put("sort", series.size() + 1);
            series.add(one);
        }
        return series;
    }

    /** The podcasts of a series: a book's podcast for each English book of its version. */
    private static java.util.List<JSONObject> seriesPodcasts(StubServer server, String seriesId) {
        java.util.List<JSONObject> podcasts = new java.util.ArrayList<>();
        for (JSONObject book : englishBooks("")) {
            if (seriesId.equals("ps-" + book.getString("version"))) podcasts.add(podcast(server, "book-" + book.getString("id")));
        }
        return podcasts;
    }

    /** A page (pageNo from 1, pageSize) of a list, as the podcast lists read it: list, total, hasNextPage. */
    private static JSONObject listPage(java.util.List<JSONObject> items, StubRequest request) {
        int size = Math.max(1, Integer.parseInt(request.param("pageSize", "10")));
        int from = Math.min(items.size(), (Math.max(1, page(request)) - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(new java.util.ArrayList<>(items.subList(from, to))));
        page.put("total", items.size());
        page.put("hasNextPage", to < items.size());
        return page;
    }

    /**
     * The grade's morning listening of the last seven days (MoorListenMorningListenInfo), today first: two chapters of
     * the grade's weekly podcast a day, taken in turn by the day.
     */
    private static JSONArray morningListens(StubServer server, String grade) {
        JSONArray chapters = chapters(server, "weekly-" + grade);
        JSONArray days = new JSONArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int back = 0; !chapters.isEmpty() && back < 7; back++) {
            java.time.LocalDate day = today.minusDays(back);
            JSONArray resources = new JSONArray();
            for (int i = 0; i < Math.min(2, chapters.size()); i++) {
                resources.add(chapters.get((int) ((2 * day.toEpochDay() + i) % chapters.size())));
            }
            JSONObject listen = new JSONObject();
            listen.put("type", "0");
            listen.put("releaseTime", day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            listen.put("releaseTimeFormat", day.toString());
            listen.put("resourceList", resources);
            days.add(listen);
        }
        return days;
    }

    /**
     * The listening home of a grade: its categories, today's morning listening and the chapter the user played last,
     * its weekly podcast (a period a chapter, with the plays of its chapters), the series and its podcasts by plays.
     */
    private static StubServer.Reply moorListenHome(StubServer server, StubRequest request) {
        String grade = request.param("grade", "");
        JSONArray chapters = chapters(server, "weekly-" + grade);
        int plays = 0;
        for (Object chapter : chapters) plays += ((JSONObject) chapter).getIntValue("playNum");
        JSONObject weekly = new JSONObject();
        weekly.put("id", "weekly-" + grade);
        weekly.put("title", "Weekly listening for " + grade);
        weekly.put("isFree", "1");
        weekly.put("periodNum", chapters.size());
        weekly.put("playNum", plays);
        JSONObject home = new JSONObject();
        home.put("updatedWeekly", weekly);
        if (chapters.isEmpty()) return StubServer.Reply.ok(home);
        home.put("category", podcastCategories(grade));
        home.put("dailyMorningListen", morningListens(server, grade).get(0));
        JSONObject last = chapter(server, LAST_CHAPTER.getOrDefault(request.param("userId", ""), ""));
        if (last != null) {
            String podcastId = last.getString("id").substring(0, last.getString("id").lastIndexOf('-'));
            JSONObject record = new JSONObject();
            record.put("id", last.getString("id"));
            record.put("title", last.getString("title"));
            record.put("mp3File", last.getString("mp3File"));
            record.put("podcastId", podcastId);
            record.put("podcastTitle", podcast(server, podcastId).getString("title"));
            home.put("userRecord", record);
        }
        home.put("series", podcastSeries(server));
        java.util.List<JSONObject> hot = new java.util.ArrayList<>();
        for (String[][] kind : PODCAST_CATEGORIES) hot.addAll(categoryPodcasts(server, grade, kind[0][0], ""));
        hot.sort((x, y) -> y.getIntValue("playNum") - x.getIntValue("playNum"));
        home.put("hotTop", hot);
        return StubServer.Reply.ok(home);
    }

    /** The podcasts' categories, lists, series and morning listening (磨耳朵's screens besides the home and a podcast). */
    private static void podcastCatalog(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // MoorListenAllClassifyActivity (querypodcastcategory: grade) and MoorListenSortListActivity's sub-categories
        // (querypodcastcategorylist: pid the category)
        routes.put("/api/textbook/v50/podcastcategory/querypodcastcategory", request -> StubServer.Reply.ok(podcastCategories(request.param("grade", ""))));
        routes.put("/api/textbook/v50/podcastcategory/querypodcastcategorylist", request -> {
            for (Object category : podcastCategories("")) {
                if (request.param("pid", "").equals(((JSONObject) category).getString("id"))) {
                    return StubServer.Reply.ok(((JSONObject) category).getJSONArray("podcastCategorySub"));
                }
            }
            return StubServer.Reply.fail("1004", "没有这个分类: " + request.param("pid", ""));
        });
        // a category's podcasts of the grade (MoorListenClassifyFragment, MoorListenSortListActivity): firstCategory,
        // secondCategory ("" for all of the category)
        routes.put("/api/textbook/v50/podcast/querycategorypodcastlist", request -> StubServer.Reply.ok(listPage(
                categoryPodcasts(server, request.param("grade", ""), request.param("firstCategory", ""), request.param("secondCategory", "")), request)));
        // MoorListenSeriesActivity: a series and its podcasts
        routes.put("/api/textbook/v50/podcastseries/querypodcastseriesdetail", request -> {
            for (Object series : podcastSeries(server)) {
                if (request.param("seriesId", "").equals(((JSONObject) series).getString("id"))) return StubServer.Reply.ok(series);
            }
            return StubServer.Reply.ok(null);
        });
        routes.put("/api/textbook/v50/podcast/queryseriespodcastlist", request ->
                StubServer.Reply.ok(listPage(seriesPodcasts(server, request.param("seriesId", "")), request)));
        // MoorListenMorningListeningActivity: the grade's morning listening of the last seven days
        routes.put("/api/textbook/v50/podcastdailylisten/querylast7daylisten", request -> StubServer.Reply.ok(morningListens(server, request.param("grade", ""))));
        // MoorListenWordFragment: the words of a chapter (its unit's), MoorListenWordInfo
        routes.put("/api/textbook/v50/podcastchapter/querywordlist", request -> {
            JSONObject unit = chapter(server, request.param("chapterId", "")) == null ? null : chapterUnit(request.param("chapterId"));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个章节: " + request.param("chapterId", ""));
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject info = new JSONObject();
                info.put("id", request.param("chapterId") + "-w" + word.getString("id"));
                info.put("name", word.getString("word"));
                info.put("detailWordId", word.getString("id"));
                info.put("podcastChapterDetailId", request.param("chapterId"));
                info.put("meaningNames", word.getString("mean"));
                info.put("mp3Url", server.url() + word.getString("audio"));
                info.put("imageUrl", server.url() + "stubres/" + word.getString("word") + ".png");
                info.put("sort", words.size());
                words.add(info);
            }
            return StubServer.Reply.ok(words);
        });
    }

    /**
     * The practices of the listening (精练, MoorQuestionActivity): a podcast chapter's (chapterId), the textbook
     * listening's of a unit (磨耳精听, earId "ear-<book id>", resourceId the unit) and a listening text's (listenArticleId):
     * a choice question on each word of the unit; the user's sheet handed in kept, shown again when the practice opens.
     */
    private static void podcastPractice(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/api/studyrecord/v50/podcast/queryquestioninfo", request -> {
            JSONObject unit = chapter(server, request.param("chapterId", "")) == null ? null : chapterUnit(request.param("chapterId"));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个章节: " + request.param("chapterId", ""));
            JSONArray questions = wordQuestions(unit, "podcast");
            StudyStore.served(questions);
            return StubServer.Reply.ok(questions);
        });
        routes.put("/api/studyrecord/v50/podcast/queryquestionbyuser", request ->
                StubServer.Reply.ok(StudyStore.sheet(request.param("userId", ""), "podcast/" + request.param("chapterId", ""))));
        routes.put("/api/studyrecord/v50/podcast/submitanswer", request -> {
            JSONObject unit = chapter(server, request.param("chapterId", "")) == null ? null : chapterUnit(request.param("chapterId"));
            return practiceSheet(server, request, unit, "podcast", "podcast/" + request.param("chapterId", ""));
        });
        // MoorListenActivity (module 361): a unit of the book (subject, version, grade, fascicule) a listening, the
        // first two free; its play count the users who handed its practice in
        routes.put("/api/textbook/v50/resource/earlist", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject book : englishBooks(request.param("grade", ""))) {
                if (!request.param("version", "").equals(book.getString("version")) || !request.param("fascicule", "").equals(book.getString("fascicule"))) continue;
                JSONArray chapters = chapters(server, "book-" + book.getString("id"));
                for (JSONObject unit : units(book.getString("id"))) {
                    JSONObject chapter = chapters.getJSONObject(units(book.getString("id")).indexOf(unit));
                    JSONObject ear = new JSONObject();
                    ear.put("title", unit.getString("name"));
                    ear.put("earId", "ear-" + book.getString("id"));
                    ear.put("resourceId", unit.getString("id"));
                    ear.put("audioUrl", chapter.getString("mp3File"));
                    ear.put("audioDuration", chapter.getIntValue("audioTimes"));
                    ear.put("textType", "graphic");
                    StringBuilder text = new StringBuilder();
                    for (Object sentence : unit.getJSONArray("sentences")) text.append(((JSONObject) sentence).getString("text")).append('\n');
                    ear.put("content", text.toString().trim());
                    ear.put("playCount", StudyStore.sheets("ear/" + unit.getString("id")));
                    ear.put("isLock", list.size() < FREE_CHAPTERS ? 0 : 1);
                    ear.put("wordCount", unit.getJSONArray("words").size());
                    ear.put("questionCount", unit.getJSONArray("words").size());
                    ear.put("list", chapter.getJSONArray("detailList").getJSONObject(0).getJSONArray("words"));
                    list.add(ear);
                }
            }
            return StubServer.Reply.ok(list);
        });
        routes.put("/api/textbook/v50/resource/earquestion", request -> {
            JSONObject unit = earUnit(request);
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个听力: " + request.param("resourceId", ""));
            JSONArray questions = wordQuestions(unit, "ear");
            StudyStore.served(questions);
            return StubServer.Reply.ok(questions);
        });
        routes.put("/api/textbook/v50/resource/earquestionuser", request -> "GET".equals(request.method)
                ? StubServer.Reply.ok(StudyStore.sheet(request.param("userId", ""), "ear/" + request.param("resourceId", "")))
                : practiceSheet(server, request, earUnit(request), "ear", "ear/" + request.param("resourceId", "")));
        // a listening text's practice handed in (ListenTextPracticeFragment -> MoorQuestionActivity, module 366): its
        // sheet kept as "listenarticle/<listenArticleId>"
        routes.put("/api/studyrecord/v50/listenarticleinside/submitanswer", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || request.param("listenArticleId", "").isEmpty() || request.param("tf") == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            StudyStore.sheet(userId, "listenarticle/" + request.param("listenArticleId"), sheetOf(request));
            return StubServer.Reply.ok(true);
        });
    }

    /** The unit of a textbook listening (earId "ear-<book id>", resourceId a unit of that book), or null. */
    private static JSONObject earUnit(StubRequest request) {
        JSONObject unit = unit(request.param("resourceId", ""));
        return unit != null && request.param("earId", "").equals("ear-" + unit.getString("bookId")) ? unit : null;
    }

    /**
     * A practice's sheet handed in (EarQuestionUserBean: tf, counts, tfRate, costSecond, studentResult and sysResult
     * joined by "#@"): kept, and each answer into the mistakes store in the order of the unit's questions.
     */
    private static StubServer.Reply practiceSheet(StubServer server, StubRequest request, JSONObject unit, String source, String practice) {
        String userId = request.param("userId", "");
        if (server.user(userId) == null || unit == null || request.param("tf") == null) return StubServer.Reply.fail("1000", "缺少必要参数");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object question : wordQuestions(unit, source)) ids.add(((JSONObject) question).getString("id"));
        StudyStore.answered(userId, "english", source, ids, request.param("tf"), java.util.Arrays.asList(request.param("studentResult", "").split("#@", -1)));
        StudyStore.sheet(userId, practice, sheetOf(request));
        return StubServer.Reply.ok(true);
    }

    private static JSONObject sheetOf(StubRequest request) {
        JSONObject sheet = new JSONObject();
        for (String key : new String[]{"trueCount", "falseCount", "halfCount", "tfRate", "costSecond"}) {
            sheet.put(key, Integer.parseInt(request.param(key, "0")));
        }
        for (String key : new String[]{"tf", "studentResult", "sysResult"}) sheet.put(key, request.param(key, ""));
        for (String key : new String[]{"chapterId", "earId", "resourceId", "listenArticleId"}) {
            if (request.param(key) != null) sheet.put(key, request.param(key));
        }
        return sheet;
    }

    /** The sentences of each evening of the spoken nights (text, translation): sentence i of evening id is "<id>-<i>". */
    private static final String[][] SPOKEN = {{"Good evening, everyone.", "大家晚上好。"}, {"Sleep well and sweet dreams.", "睡个好觉，做个好梦。"}};
    /** The user's score and recording of each spoken sentence (addevaluatingsentenceuser): "userId/sentenceId" -> them. */
    private static final Map<String, JSONObject> SPOKEN_SCORES = new java.util.concurrent.ConcurrentHashMap<>();
    /** The evaluations of the spoken sentences (addSentenceRecord): "userId/sentenceId" -> the scorer's result. */
    private static final Map<String, JSONObject> SPOKEN_RECORDS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The evening's sentences, each with the score and recording that the user (userId) handed in. */
    private static StubServer.Reply spokenSentences(StubServer server, StubRequest request) {
        String id = request.param("id", "");
        JSONArray list = new JSONArray();
        for (int i = 0; i < SPOKEN.length; i++) {
            JSONObject item = new JSONObject();
            item.put("evaluatingId", id);
            item.put("sentenceId", id + "-" + i);
            item.put("content", SPOKEN[i][0]);
            item.put("translate", SPOKEN[i][1]);
            item.put("filePath", sound(server, id + "-" + i, 2));
            item.put("mp3Time", 2);
            item.putAll(SPOKEN_SCORES.getOrDefault(request.param("userId", "") + "/" + id + "-" + i, new JSONObject()));
            list.add(item);
        }
        return StubServer.Reply.ok(list);
    }

    /** Whether the sentence is one of the evening's. */
    private static boolean isSpokenSentence(String evaluatingId, String sentenceId) {
        for (int i = 0; i < SPOKEN.length; i++) {
            if (!evaluatingId.isEmpty() && sentenceId.equals(evaluatingId + "-" + i)) return true;
        }
        return false;
    }

    private static void spokenScores(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // SpokenNightHundredActivity.uploadResult -> SpokenModel.addEvaluatingSentenceUser: the user's score of a
        // sentence and the recording's address (dubbingInfo "text@@url"), kept for the evening's list
        routes.put("/word-api/api/yyb/v1/evaluating/api/addevaluatingsentenceuser", request -> {
            String userId = request.param("userId", "");
            String sentenceId = request.param("sentenceId", "");
            if (userId.isEmpty() || !userId.equals(server.userId(request))) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (!isSpokenSentence(request.param("evaluatingId", ""), sentenceId)) return StubServer.Reply.fail("1004", "没有这个句子: " + sentenceId);
            JSONObject score = new JSONObject();
            score.put("machineScore", Integer.parseInt(request.param("machineScore", "0")));
            score.put("dubbingInfo", request.param("dubbingInfo", ""));
            SPOKEN_SCORES.put(userId + "/" + sentenceId, score);
            return StubServer.Reply.ok(true);
        });
    }

    /**
     * A spoken sentence's evaluation (addSentenceRecord of SpokenNightHundredActivity: unitId the evening, contentId
     * the sentence, result the scorer's): kept; null when the sentence is no spoken one.
     */
    static StubServer.Reply spokenRecord(String userId, StubRequest request) {
        String sentenceId = request.param("contentId", "");
        if (!isSpokenSentence(request.param("unitId", ""), sentenceId)) return null;
        SPOKEN_RECORDS.put(userId + "/" + sentenceId, com.alibaba.fastjson.JSON.parseObject(request.param("result", "{}")));
        return StubServer.Reply.ok("");
    }

    /** The users who studied each period of a word course (addCourseUserInfo), by period id. */
    private static final Map<String, java.util.Set<String>> COURSE_USERS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The steps of a period that each user did ("userId/periodId" -> idKeys). */
    private static final Map<String, java.util.Set<String>> COURSE_MARKS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The word of period "wp-<unit id>-<word id>" of course "wc-<unit id>", or null. */
    private static JSONObject coursePeriod(String courseId, String periodId) {
        JSONObject unit = courseId.startsWith("wc-") ? unit(courseId.substring(3)) : null;
        for (Object word : unit == null ? new JSONArray() : unit.getJSONArray("words")) {
            if (periodId.equals("wp-" + unit.getString("id") + "-" + ((JSONObject) word).getString("id"))) return (JSONObject) word;
        }
        return null;
    }

    /** The steps of a period's knowledge (their idKeys): its video and its practice. */
    private static java.util.List<String> courseSteps(String periodId) {
        return java.util.List.of("kv-" + periodId, "kq-" + periodId);
    }

    private static StubServer.Reply coursePeriods(StubRequest request) {
        String courseId = request.param("courseId", "");
        JSONObject unit = courseId.startsWith("wc-") ? unit(courseId.substring(3)) : null;
        if (unit == null) return StubServer.Reply.fail("1004", "没有这个课程: " + courseId);
        JSONArray list = new JSONArray();
        for (Object item : unit.getJSONArray("words")) {
            JSONObject word = (JSONObject) item;
            JSONObject period = new JSONObject();
            period.put("id", "wp-" + unit.getString("id") + "-" + word.getString("id"));
            period.put("enName", word.getString("word"));
            period.put("zhName", word.getString("mean"));
            period.put("isFree", list.isEmpty() ? "1" : "0");
            period.put("knowledgeNum", 1);
            period.put("sort", list.size() + 1);
            list.add(period);
        }
        return StubServer.Reply.ok(list);
    }

    /**
     * A period's guide (WordCourseGuideBean): its word, the users who studied it, a story page of the word, and its
     * knowledge: a video (step "kv-<period>", done or not by the user) and a practice, a choice question on its
     * meaning (step "kq-<period>").
     */
    private static StubServer.Reply coursePeriodGuide(StubServer server, StubRequest request) {
        String courseId = request.param("courseId", "");
        String periodId = request.param("periodId", "");
        JSONObject word = coursePeriod(courseId, periodId);
        if (word == null) return StubServer.Reply.fail("1004", "没有这个课时: " + periodId);
        JSONObject unit = unit(courseId.substring(3));
        java.util.Set<String> done = COURSE_MARKS.getOrDefault(request.param("userId", "") + "/" + periodId, java.util.Set.of());
        JSONObject video = new JSONObject();
        // the video's placeholder: a second of silence (a WAV file, which the host's players play through)
        video.put("learningUrl", sound(server, periodId, 1));
        video.put("sort", 1);
        video.put("idKey", courseSteps(periodId).get(0));
        video.put("linkType", 1);
        video.put("hasFinishMark", done.contains(courseSteps(periodId).get(0)));
        JSONObject question = null;
        for (Object item : wordQuestions(unit, "wc")) {
            if (((JSONObject) item).getString("title").equals(word.getString("word"))) question = (JSONObject) item;
        }
        // the course's choice page reads the options from questionOptionList
        question.put("questionOptionList", question.getJSONArray("optionList"));
        StudyStore.served(new JSONArray(java.util.List.of(question)));
        JSONObject point = new JSONObject();
        point.put("type", "1");
        point.put("id", "kp-" + periodId);
        point.put("idKey", courseSteps(periodId).get(1));
        point.put("question", question);
        point.put("sort", 2);
        point.put("pointName", "Choose the meaning");
        point.put("linkType", 3);
        point.put("hasFinishMark", done.contains(courseSteps(periodId).get(1)));
        JSONObject knowledge = new JSONObject();
        knowledge.put("id", "k-" + periodId);
        knowledge.put("name", word.getString("word"));
        knowledge.put("type", "1");
        knowledge.put("learningList", new JSONArray(java.util.List.of(video)));
        knowledge.put("pointList", new JSONArray(java.util.List.of(point)));
        // a second knowledge of the word: reading it aloud (NewWordCorseSpokenQuestionFragment, step "ks-<period>", not
        // one of the classroom's steps)
        JSONObject spoken = new JSONObject();
        spoken.put("id", "ks-" + periodId);
        spoken.put("questionType", "question_type_spoken_test");
        spoken.put("title", word.getString("word"));
        spoken.put("remarks", word.getString("word"));
        spoken.put("titleMp3", server.url() + word.getString("audio"));
        spoken.put("titleImage", server.url() + "stubres/" + word.getString("word") + ".png");
        JSONObject follow = new JSONObject();
        follow.put("type", "1");
        follow.put("id", "ks-" + periodId);
        follow.put("idKey", "ks-" + periodId);
        follow.put("question", spoken);
        follow.put("sort", 1);
        follow.put("pointName", "Read it aloud");
        follow.put("linkType", 3);
        follow.put("hasFinishMark", done.contains("ks-" + periodId));
        JSONObject reading = new JSONObject();
        reading.put("id", "kr-" + periodId);
        // named by its word, as the app reads a knowledge's name (its follow-reading video looked up by it, "单词<name>本次学习用时")
        reading.put("name", word.getString("word"));
        reading.put("type", "1");
        reading.put("learningList", new JSONArray());
        reading.put("pointList", new JSONArray(java.util.List.of(follow)));
        JSONObject page = new JSONObject();
        page.put("image", "stubres/" + periodId + ".png");
        page.put("sort", 1);
        page.put("audioFile", server.url() + word.getString("audio"));
        page.put("bookReadKnowList", new JSONArray());
        String userId = request.param("userId", "");
        JSONObject guide = new JSONObject();
        guide.put("bookReadId", "br-" + periodId);
        guide.put("courseName", unit.getString("name"));
        guide.put("enName", word.getString("word"));
        guide.put("remarks", word.getString("mean"));
        guide.put("userNum", COURSE_USERS.getOrDefault(periodId, java.util.Set.of()).size());
        guide.put("collectStatus", CommerceRoutes.isFavourite(userId, "wordcourse", courseId + "/" + periodId) ? 1 : 0);
        guide.put("knowledgeNum", 1);
        // the game (趣味练习): its page, whose bridge hands in the answers
        guide.put("gameFile", server.url() + "stubgame/" + periodId + ".zip");
        // the self-check video (自检视频) before the classroom: the previous word of the course, once the user did its
        // classroom, offered once a day
        String previous = null;
        for (Object other : unit.getJSONArray("words")) {
            if (((JSONObject) other).getString("id").equals(word.getString("id"))) break;
            previous = "wp-" + unit.getString("id") + "-" + ((JSONObject) other).getString("id");
        }
        if (previous != null && COURSE_MARKS.getOrDefault(userId + "/" + previous, java.util.Set.of()).containsAll(courseSteps(previous))) {
            guide.put("suggestVideo", sound(server, "check-" + previous, 1));
            guide.put("suggestVideoFlag", !java.time.LocalDate.now().toString().equals(courseDone(userId, periodId, "suggestDate")));
        }
        guide.put("bookReadList", new JSONArray(java.util.List.of(page)));
        guide.put("allPeriodKnowledge", new JSONArray(java.util.List.of(knowledge, reading)));
        return StubServer.Reply.ok(guide);
    }

    /** What each user did in a period of a word course besides its classroom ("userId/periodId" -> "<kind>" -> it). */
    private static final Map<String, Map<String, Object>> COURSE_DONE = new java.util.concurrent.ConcurrentHashMap<>();
    /** The users who liked each dubbing work (bookread/api/addLikes: "kd<book id>-<user id>"), by the work's id. */
    private static final Map<String, java.util.Set<String>> DUBBING_LIKES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The kept things of the user's period: "modules" (the module types marked done), "answer", "audios", "evaluate",
     * "learn" (the word read aloud), "suggestDate", "days" (the days studied). */
    private static Map<String, Object> courseDone(String userId, String periodId) {
        Map<String, Object> done = COURSE_DONE.computeIfAbsent(userId + "/" + periodId, key -> new java.util.concurrent.ConcurrentHashMap<>());
        ((java.util.Set<String>) done.computeIfAbsent("days", key -> java.util.concurrent.ConcurrentHashMap.newKeySet())).add(java.time.LocalDate.now().toString());
        return done;
    }

    /** The user's kept thing of a period, or null. */
    private static Object courseDone(String userId, String periodId, String kind) {
        Map<String, Object> done = COURSE_DONE.get(userId + "/" + periodId);
        return done == null ? null : done.get(kind);
    }

    /** Whether the user marked the module of the period done (addPeriodMarkInfo: "2" the game, "3" the dubbing). */
    private static boolean courseModuleDone(String userId, String periodId, int type) {
        Object modules = courseDone(userId, periodId, "modules");
        return modules != null && ((java.util.Set<?>) modules).contains(String.valueOf(type));
    }

    /** A like of the user for a dubbing work; false when the user liked it before. */
    static boolean likeDubbing(String dubbingId, String userId) {
        return DUBBING_LIKES.computeIfAbsent(dubbingId, key -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(userId);
    }

    /** Likes of a dubbing work (the users who liked it), for the dubbing lists. */
    static java.util.Set<String> dubbingLikes(String dubbingId) {
        return DUBBING_LIKES.getOrDefault(dubbingId, java.util.Set.of());
    }

    /**
     * The story page of a period's word ("br-<period id>", as the picture-book dubbing reads a book): one page, the
     * word and its meaning, to be read aloud; null for another id.
     */
    static JSONObject courseBookRead(String bookReadId) {
        String periodId = bookReadId.startsWith("br-") ? bookReadId.substring(3) : "";
        String[] parts = periodId.split("-");
        JSONObject word = parts.length == 3 ? coursePeriod("wc-" + parts[1], periodId) : null;
        if (word == null) return null;
        JSONObject page = new JSONObject();
        page.put("id", bookReadId + "-p1");
        page.put("imageText", word.getString("word"));
        page.put("translate", word.getString("mean"));
        JSONObject book = new JSONObject();
        book.put("id", bookReadId);
        book.put("name", word.getString("word"));
        book.put("image1", "stubres/" + periodId + ".png");
        book.put("readDifficulty", "1");
        book.put("pages", new JSONArray(List.of(page)));
        return book;
    }

    /**
     * The word course's screens besides the guide and the classroom: the report and its pages, the knowledge
     * list, the game's answers, the dubbing, the evaluation, the collection, the self-check video and the follow
     * reading; and the likes of dubbing works.
     */
    private static void wordCourseMore(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // WordCourseGuideActivity's 收藏 (resourceId the course, id the period, collectStatus 1 kept, 0 removed)
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/addInteractiveCollection", request -> {
            String userId = request.param("puserId", "");
            if (server.user(userId) == null || coursePeriod(request.param("resourceId", ""), request.param("id", "")) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            // kept among the favourites, which 我的收藏's 互动学习 tab lists (queryUserCollection)
            CommerceRoutes.favourite(userId, "wordcourse", request.param("resourceId") + "/" + request.param("id"), "1".equals(request.param("collectStatus")));
            return StubServer.Reply.ok(true);
        });
        // a module of the period done (type "2" the game, "3" the dubbing), for getModuleFinishMark
        routes.put("/api/course/v50/brainmemoryword/addPeriodMarkInfo", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || coursePeriod(request.param("courseId", ""), request.param("periodId", "")) == null
                    || !java.util.List.of("2", "3").contains(request.param("type", ""))) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            ((java.util.Set<String>) courseDone(userId, request.param("periodId")).computeIfAbsent("modules",
                    key -> java.util.concurrent.ConcurrentHashMap.newKeySet())).add(request.param("type"));
            return StubServer.Reply.ok(true);
        });
        // GamePlayActivity's bridge: the game's answers (KnowledgeAnswerResultBean, one in paramsKey), kept
        routes.put("/api/course/v50/brainmemoryword/addCourseKnowledgeAnswer", request -> {
            JSONArray answers = request.json == null ? null : request.json.getJSONArray("paramsKey");
            JSONObject answer = answers == null || answers.isEmpty() ? null : answers.getJSONObject(0);
            if (answer == null || server.user(answer.getString("puserId")) == null
                    || coursePeriod(String.valueOf(answer.getString("courseId")), String.valueOf(answer.getString("periodId"))) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            courseDone(answer.getString("puserId"), answer.getString("periodId")).put("answer", answer);
            return StubServer.Reply.ok(true);
        });
        // WordCourseDubbingDetailsActivity's 提交: the pages read (DubbingSubmitBean: resourceId the story, pictureId the
        // page, the score), kept
        routes.put("/api/course/v50/brainmemoryword/addBookReadAudioResult", request -> {
            JSONArray pages = request.json == null ? null : request.json.getJSONArray("paramsKey");
            if (pages == null || pages.isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            for (Object item : pages) {
                JSONObject page = (JSONObject) item;
                JSONObject book = courseBookRead(String.valueOf(page.getString("resourceId")));
                if (book == null || server.user(page.getString("puserId")) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            for (Object item : pages) {
                JSONObject page = (JSONObject) item;
                String periodId = page.getString("resourceId").substring(3);
                ((Map<String, JSONObject>) courseDone(page.getString("puserId"), periodId).computeIfAbsent("audios",
                        key -> new java.util.concurrent.ConcurrentHashMap<>())).put(page.getString("pictureId"), page);
            }
            return StubServer.Reply.ok(true);
        });
        // WordCourseReportActivity: the report's head (StudyReportIndexBean): the days the user studied the course, its
        // periods studied, the knowledge of this one, the pages read aloud and the game's answers
        routes.put("/api/course/v50/brainmemoryword/queryCourseStudyReportIndex", request -> {
            String userId = request.param("userId", "");
            String courseId = request.param("courseId", "");
            String periodId = request.param("periodId", "");
            JSONObject word = coursePeriod(courseId, periodId);
            if (word == null || server.user(userId) == null) return StubServer.Reply.fail("1004", "没有这个课时: " + periodId);
            java.util.Set<String> days = new java.util.TreeSet<>();
            int periods = 0;
            for (Object item : unit(courseId.substring(3)).getJSONArray("words")) {
                String other = "wp-" + courseId.substring(3) + "-" + ((JSONObject) item).getString("id");
                Object studied = courseDone(userId, other, "days");
                if (studied != null || COURSE_MARKS.containsKey(userId + "/" + other)) periods++;
                if (studied != null) days.addAll((java.util.Set<String>) studied);
            }
            Object audios = courseDone(userId, periodId, "audios");
            JSONObject answer = (JSONObject) courseDone(userId, periodId, "answer");
            JSONObject report = new JSONObject();
            report.put("courseId", courseId);
            report.put("courseName", unit(courseId.substring(3)).getString("name"));
            report.put("enName", word.getString("word"));
            report.put("zhName", word.getString("mean"));
            report.put("image", server.url() + "stubres/" + periodId + ".png");
            report.put("periodId", periodId);
            report.put("periodName", word.getString("word"));
            report.put("studyDayNum", Math.max(1, days.size()));
            report.put("coursePeriodNum", periods);
            report.put("knowledgeNum", COURSE_MARKS.getOrDefault(userId + "/" + periodId, java.util.Set.of()).containsAll(courseSteps(periodId)) ? 1 : 0);
            report.put("sayEnglishNum", audios == null ? 0 : ((Map<?, ?>) audios).size());
            report.put("interactAnswerNum", answer == null ? 0 : answer.getIntValue("rightNum") + answer.getIntValue("wrongNum"));
            return StubServer.Reply.ok(report);
        });
        // the report's points (type 1 its first opening, 2 its first share), five each, given once a period
        routes.put("/api/course/v50/brainmemoryword/addPointResult", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || coursePeriod(request.param("courseId", ""), request.param("periodId", "")) == null
                    || !java.util.List.of("1", "2").contains(request.param("type", ""))) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            CommerceRoutes.earnReward(userId, "wordcourse|" + request.param("periodId") + "|" + request.param("type"), COURSE_REPORT_POINTS);
            return StubServer.Reply.ok(true);
        });
        // the knowledge of a period (KnowledgeListDialog, the report's pages 1 and 2): its study state and time, and the
        // user's follow reading of it (addCourseKnowledgeLearn)
        routes.put("/api/course/v50/brainmemoryword/queryPeriodKnowledgeList", request -> {
            String userId = request.param("userId", "");
            String periodId = request.param("periodId", "");
            JSONObject word = coursePeriod(request.param("courseId", ""), periodId);
            if (word == null) return StubServer.Reply.fail("1004", "没有这个课时: " + periodId);
            java.util.Set<String> done = COURSE_MARKS.getOrDefault(userId + "/" + periodId, java.util.Set.of());
            JSONObject learn = (JSONObject) courseDone(userId, periodId, "learn");
            JSONObject knowledge = new JSONObject();
            knowledge.put("name", word.getString("word"));
            knowledge.put("describe", word.getString("mean"));
            knowledge.put("studyState", done.containsAll(courseSteps(periodId)) ? "1" : "0");
            knowledge.put("preLearnTime", 60 * courseSteps(periodId).size());
            knowledge.put("learnTime", learn == null ? 0 : learn.getIntValue("learnTime"));
            if (learn == null) {
                // not read aloud yet: the word's own sound, nothing of the user's
                learn = new JSONObject();
                learn.put("knowledgeId", "kr-" + periodId);
                learn.put("originalSoundVideo", server.url() + word.getString("audio"));
                learn.put("readNum", 0);
                learn.put("learnTime", 0);
                learn.put("gradeScore", 0);
            }
            knowledge.put("courseKnowledgeLearn", learn);
            return StubServer.Reply.ok(new JSONArray(List.of(knowledge)));
        });
        // the report's page 3: the game's answers and the pages read aloud (their recordings, as the dubbing kept them)
        routes.put("/api/course/v50/brainmemoryword/getKnowledgeAnswerResult", request -> {
            String userId = request.param("userId", "");
            String periodId = request.param("periodId", "");
            if (coursePeriod(request.param("courseId", ""), periodId) == null) return StubServer.Reply.fail("1004", "没有这个课时: " + periodId);
            JSONObject result = (JSONObject) courseDone(userId, periodId, "answer");
            result = result == null ? new JSONObject() : (JSONObject) result.clone();
            JSONArray audios = new JSONArray();
            Object read = courseDone(userId, periodId, "audios");
            for (JSONObject page : read == null ? List.<JSONObject>of() : ((Map<String, JSONObject>) read).values()) {
                JSONObject audio = new JSONObject();
                audio.put("resourceId", page.getString("resourceId"));
                audio.put("pictureId", page.getString("pictureId"));
                audio.put("audioNum", page.getIntValue("audioNum"));
                audio.put("mp3File", server.url() + "stubbookread/" + userId + "-" + page.getString("pictureId") + ".mp3");
                audios.add(audio);
            }
            result.put("bookReadAudioList", audios);
            return StubServer.Reply.ok(result);
        });
        // the report's page 4: the user's evaluation of the period (answer: the three choices, evaluateContent), kept
        routes.put("/course-api/api/yyb/v1/courseApi/getCourseEvaluate", request ->
                StubServer.Reply.ok(courseDone(request.param("userId", ""), request.param("periodId", ""), "evaluate")));
        routes.put("/course-api/api/yyb/v1/courseApi/addCourseEvaluate", request -> {
            String userId = request.param("userId", "");
            JSONObject user = server.user(userId);
            JSONObject word = coursePeriod(request.param("courseId", ""), request.param("periodId", ""));
            if (user == null || word == null || request.param("answer", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONObject evaluate = new JSONObject();
            for (String key : new String[]{"courseId", "courseName", "periodId", "periodName", "evaluateContent", "answer", "userId"}) {
                evaluate.put(key, request.param(key, ""));
            }
            evaluate.put("id", "ce-" + userId + "-" + request.param("periodId"));
            evaluate.put("name", user.getString("nickName"));
            evaluate.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            courseDone(userId, request.param("periodId")).put("evaluate", evaluate);
            return StubServer.Reply.ok(true);
        });
        // FullScreenPlayVideoActivity: the self-check video watched today (the guide offers it again tomorrow)
        routes.put("/api/course/v50/brainmemoryword/updateSuggestVideoDate", request -> {
            String userId = request.param("puserId", "");
            if (server.user(userId) == null || coursePeriod(request.param("courseId", ""), request.param("periodId", "")) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            courseDone(userId, request.param("periodId")).put("suggestDate", java.time.LocalDate.now().toString());
            return StubServer.Reply.ok(true);
        });
        // NewWordCorseSpokenQuestionFragment: the word's follow-reading video (filePath), and the user's follow reading
        // (KnowLedgeStudyInfoBean: knowledgeId the word, its score, reads and time), kept with the word's period
        routes.put("/api/course/v50/brainmemoryword/getWordExpendResult", request -> {
            for (Object item : StubData.array(StubData.UNITS)) {
                for (Object word : ((JSONObject) item).getJSONArray("words")) {
                    if (((JSONObject) word).getString("word").equalsIgnoreCase(request.param("wordName", ""))) {
                        JSONObject expend = new JSONObject();
                        expend.put("wordName", ((JSONObject) word).getString("word"));
                        expend.put("filePath", sound(server, "follow-" + ((JSONObject) word).getString("word"), 2));
                        return StubServer.Reply.ok(expend);
                    }
                }
            }
            return StubServer.Reply.ok(null);
        });
        routes.put("/api/course/v50/brainmemoryword/addCourseKnowledgeLearn", request -> {
            JSONArray learns = request.json == null ? null : request.json.getJSONArray("paramsKey");
            JSONObject learn = learns == null || learns.isEmpty() ? null : learns.getJSONObject(0);
            String userId = learn == null ? "" : String.valueOf(learn.getString("puserId"));
            // the knowledge read aloud: "kr-<period id>", the guide's second knowledge of the period
            String knowledgeId = learn == null ? "" : String.valueOf(learn.getString("knowledgeId"));
            String periodId = knowledgeId.startsWith("kr-") ? knowledgeId.substring(3) : "";
            String[] parts = periodId.split("-");
            if (server.user(userId) == null || parts.length != 3 || coursePeriod("wc-" + parts[1], periodId) == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            courseDone(userId, periodId).put("learn", learn);
            return StubServer.Reply.ok(true);
        });
        // a like of a dubbing work (DubbingdActivity, DubbingDetailsActivity, WordCourseDubbingDetailsActivity: id the
        // work "kd<book id>-<user id>", puserId who likes it), once a user
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/addLikes", request -> {
            String userId = request.param("puserId", "");
            String id = request.param("id", "");
            int at = id.lastIndexOf('-');
            if (server.user(userId) == null || !id.startsWith("kd") || at < 0 || server.user(id.substring(at + 1)) == null
                    || (DubbingData.pictureBook(id.substring(2, at)) == null)) {
                return StubServer.Reply.fail("1000", "没有这个作品: " + id);
            }
            if (!likeDubbing(id, userId)) {
                return StubServer.Reply.fail("1005", "已经点过赞了");
            }
            return StubServer.Reply.ok(true);
        });
        // the game of a period (its guide's gameFile, unzipped by the guide): a blank page, whose bridge the game calls
        routes.put("/stubgame/*", request -> {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
                out.write("<html><body></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return StubServer.Reply.file("application/zip", zip.toByteArray());
        });
    }

    /** Points of a word course report's first opening and first share. */
    private static final int COURSE_REPORT_POINTS = 5;

    /** The tasks of phonics days (the section types: 2 spell, 3 practice, 4 read). */
    private static final String[] PHONICS_TASKS = {"spell", "practice", "read"};

    /** The tasks of a phonics day "pd-<unit id>": the camp's first day its practice, each later one all three. */
    private static java.util.List<String> phonicsTasks(String dayId) {
        JSONObject unit = phonicsDay(dayId);
        if (unit == null) return java.util.List.of();
        java.util.List<JSONObject> units = gradeUnits(StubData.array(StubData.BOOKS).stream().map(b -> (JSONObject) b)
                .filter(b -> b.getString("id").equals(unit.getString("bookId"))).findFirst().get().getString("grade"));
        return units.get(0).getString("id").equals(unit.getString("id")) ? java.util.List.of("practice") : java.util.Arrays.asList(PHONICS_TASKS);
    }
    /** Each user's phonics days ("userId/camp manageId" -> day id -> task -> 1 done; "seconds" studied). */
    private static final Map<String, Map<String, Map<String, Integer>>> PHONICS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The English units of a grade, in the order of its books. */
    private static java.util.List<JSONObject> gradeUnits(String grade) {
        java.util.List<JSONObject> units = new java.util.ArrayList<>();
        for (Object book : StubData.array(StubData.BOOKS)) {
            JSONObject b = (JSONObject) book;
            if ("english".equals(b.getString("subject")) && grade.equals(b.getString("grade"))) units.addAll(units(b.getString("id")));
        }
        return units;
    }

    /** The unit of a phonics day "pd-<unit id>", or null. */
    private static JSONObject phonicsDay(String dayId) {
        return dayId.startsWith("pd-") ? unit(dayId.substring(3)) : null;
    }

    /** The kept day of a save (userId, tcManageId the camp, manageId the day), or null when it names none. */
    private static Map<String, Integer> phonicsDayOf(StubRequest request) {
        String userId = request.param("userId", "");
        String camp = request.param("tcManageId", "");
        String day = request.param("manageId", "");
        if (userId.isEmpty() || !camp.matches("m-\\w+-4") || phonicsDay(day) == null) return null;
        return PHONICS.computeIfAbsent(userId + "/" + camp, key -> new java.util.concurrent.ConcurrentHashMap<>())
                .computeIfAbsent(day, key -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /**
     * The phonics camp "m-<grade>-4" (the grade's member camp of camps()): open since yesterday for a week, a day
     * a unit of the grade's English books (TCPhonicsCourseInfo "pd-<unit id>").
     */
    private static StubServer.Reply phonicsCamp(StubServer server, StubRequest request) {
        String manageId = request.param("manageId", "");
        java.util.List<JSONObject> units = manageId.matches("m-\\w+-4") ? gradeUnits(manageId.substring(2, manageId.length() - 2)) : java.util.List.of();
        if (units.isEmpty()) return StubServer.Reply.ok(null);
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        JSONArray days = new JSONArray();
        for (JSONObject unit : units) {
            JSONObject course = new JSONObject();
            course.put("id", "pd-" + unit.getString("id"));
            course.put("periodNo", String.valueOf(days.size() + 1));
            course.put("headTitle", "Day " + (days.size() + 1));
            course.put("title", unit.getString("name"));
            course.put("content", "Listen to the words of " + unit.getString("name"));
            course.put("courseType", "0");
            course.put("wordNum", unit.getJSONArray("words").size());
            days.add(course);
        }
        JSONObject camp = new JSONObject();
        camp.put("title", "自然拼读训练营");
        camp.put("gmTitle", "Phonics for " + manageId.substring(2, manageId.length() - 2));
        camp.put("startTime", now - day);
        camp.put("endTime", now + 6 * day);
        camp.put("nowTime", now);
        camp.put("payMode", "1");
        camp.put("wordGmList", days);
        return StubServer.Reply.ok(camp);
    }

    /** A practice question "pq-<unit id>-<word id>": the word heard, chosen between it and the next word of its book. */
    private static JSONObject phonicsQuestion(StubServer server, String id) {
        String[] parts = id.split("-");
        JSONObject unit = parts.length == 3 && parts[0].equals("pq") ? unit(parts[1]) : null;
        if (unit == null) return null;
        java.util.List<JSONObject> words = new java.util.ArrayList<>();
        for (JSONObject other : units(unit.getString("bookId"))) {
            for (Object word : other.getJSONArray("words")) words.add((JSONObject) word);
        }
        for (int at = 0; at < words.size(); at++) {
            JSONObject word = words.get(at);
            if (!parts[2].equals(word.getString("id")) || words.size() < 2) continue;
            JSONArray options = new JSONArray();
            for (JSONObject option : java.util.List.of(word, words.get((at + 1) % words.size()))) {
                JSONObject choice = new JSONObject();
                choice.put("id", id + "-" + option.getString("id"));
                choice.put("sort", options.size());
                choice.put("content", option.getString("word"));
                choice.put("isRight", option == word ? "1" : "0");
                options.add(choice);
            }
            JSONObject question = new JSONObject();
            question.put("id", id);
            question.put("subject", "english");
            question.put("questionType", "question_type_chiose");
            question.put("questionChildType", "radio");
            question.put("caption", "Listen and choose the word");
            question.put("title", word.getString("word"));
            question.put("titleMp3", server.url() + word.getString("audio"));
            question.put("questionOptionList", options);
            return question;
        }
        return null;
    }

    /** Each user's word mines ("userId/mineId"): word id -> "1" cleared, "0" not yet. */
    private static final Map<String, Map<String, String>> MINES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The unit of a word mine "word-mine-<report id>": a report here is of the homework of a unit (its id). */
    private static JSONObject mineUnit(String mineId) {
        return mineId.startsWith("word-mine-") ? unit(mineId.substring("word-mine-".length())) : null;
    }

    /**
     * MineGamesModel.queryminedata (qryType 1, words): weakData the unit's words (WordMineDataBean, tf "1" and not
     * isSelect once the user cleared it), weakProData the user's results so far; as JSON strings, which the screen parses.
     */
    private static StubServer.Reply mineData(StubServer server, StubRequest request) {
        JSONObject unit = mineUnit(request.param("id", ""));
        if (unit == null || !"1".equals(request.param("qryType"))) return StubServer.Reply.ok(null);
        Map<String, String> cleared = MINES.getOrDefault(request.param("userId", "") + "/" + request.param("id"), Map.of());
        JSONArray words = new JSONArray();
        JSONArray results = new JSONArray();
        for (Object item : unit.getJSONArray("words")) {
            JSONObject word = (JSONObject) item;
            JSONObject bean = new JSONObject();
            bean.put("wordId", word.getString("id"));
            bean.put("unitId", unit.getString("id"));
            bean.put("unitName", unit.getString("name"));
            bean.put("bookId", unit.getString("bookId"));
            bean.put("resourcesName", word.getString("word"));
            bean.put("explain", word.getString("mean"));
            bean.put("wordMp3", server.url() + word.getString("audio"));
            if (cleared.containsKey(word.getString("id"))) {
                bean.put("tf", cleared.get(word.getString("id")));
                // a word cleared is not chosen for the next round (its row takes no tap; the header counts those chosen)
                bean.put("isSelect", !"1".equals(bean.getString("tf")));
                results.add(bean);
            }
            words.add(bean);
        }
        JSONObject data = new JSONObject();
        data.put("id", request.param("id"));
        data.put("weakData", words.toJSONString());
        data.put("weakProData", results.toJSONString());
        return StubServer.Reply.ok(data);
    }

    private static StubServer.Reply mineNote(StubRequest request) {
        String id = request.param("id", "");
        if (mineUnit("word-mine-" + id) == null) return StubServer.Reply.ok(null);
        JSONObject note = new JSONObject();
        note.put("claimStatus", "0");
        note.put("waitPoint", "5");
        note.put("wordMineId", "word-mine-" + id);
        note.put("pronounceMineId", "speech-mine-" + id);
        return StubServer.Reply.ok(note);
    }

    /** The word match's questions per request. */
    private static final int MATCH_BATCH = 2;
    /** Each user's results of each word match ("userId/activityId"), the best first. */
    private static final Map<String, List<JSONObject>> MATCH_RESULTS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A batch of the word match (WordsQuestions): a choice question on the meaning of each word of the book's first
     * unit that the "ids" already handed out don't hold (WordActivityQuestionItem, its options in
     * questionOptionList, which AnswerActivity reads), kept in StudyStore.
     */
    private static StubServer.Reply matchQuestions(StubRequest request) {
        java.util.List<String> given = java.util.Arrays.asList(request.param("ids", "").split(","));
        JSONArray questions = new JSONArray();
        for (Object item : wordQuestions(unit("10101"), "match-" + request.param("activityId", ""))) {
            JSONObject question = (JSONObject) item;
            if (given.contains(question.getString("id")) || questions.size() == MATCH_BATCH) continue;
            question.put("wordId", question.getString("title"));
            question.put("wordName", question.getString("title"));
            question.put("title", "Which is the meaning of \"" + question.getString("title") + "\"?");
            question.put("answerTime", "20");
            question.put("questionOptionList", question.remove("optionList"));
            questions.add(question);
        }
        StudyStore.served(questions);
        JSONObject batch = new JSONObject();
        batch.put("times", 90);
        batch.put("questions", questions);
        return StubServer.Reply.ok(batch);
    }

    /**
     * WordModel.submitAnsersInfo (the signed-in user's, by the session: the body names no user): the result of the
     * match kept; the rank among all the users' best results.
     */
    private static synchronized StubServer.Reply matchSubmit(String userId, StubRequest request) {
        String activityId = request.param("activityId", "");
        if (userId.isEmpty() || activityId.isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
        JSONObject result = new JSONObject();
        result.put("activityId", activityId);
        result.put("userId", userId);
        result.put("totalQuesCount", Integer.parseInt(request.param("totalQuesCount", "0")));
        result.put("successQuesCount", Integer.parseInt(request.param("successQuesCount", "0")));
        result.put("faildQuesCount", Integer.parseInt(request.param("faildQuesCount", "0")));
        result.put("rightRate", Double.parseDouble(request.param("rightRate", "0")));
        result.put("spendSeconds", Integer.parseInt(request.param("spendSeconds", "0")));
        List<JSONObject> results = MATCH_RESULTS.computeIfAbsent(userId + "/" + activityId, key -> new java.util.ArrayList<>());
        results.add(result);
        results.sort((x, y) -> Double.compare(y.getDoubleValue("rightRate"), x.getDoubleValue("rightRate")));
        java.util.List<JSONObject> bests = new java.util.ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> entry : MATCH_RESULTS.entrySet()) {
            if (entry.getKey().endsWith("/" + activityId)) bests.add(entry.getValue().get(0));
        }
        int rank = 1;
        for (JSONObject best : bests) if (best.getDoubleValue("rightRate") > result.getDoubleValue("rightRate")) rank++;
        JSONObject answer = new JSONObject();
        answer.put("totalNum", bests.size());
        answer.put("number", rank);
        return StubServer.Reply.ok(answer);
    }

    /**
     * The training camps of a grade (DiscoverModuleInfo): a free words camp (payMode "0", type "0") and a phonics camp
     * for members (payMode "1", type "4"); id "tc-<grade>-<type>", manageId "m-<grade>-<type>".
     */
    static JSONArray camps(String grade, String payMode) {
        JSONArray camps = new JSONArray();
        long day = 24L * 60 * 60 * 1000;
        String[][] kinds = {{"0", "0", "单词训练营", "Letters and words of " + grade, "词汇营"}, {"4", "1", "自然拼读训练营", "Phonics for " + grade, "拼读营"}};
        for (String[] kind : kinds) {
            if (!payMode.isEmpty() && !payMode.equals(kind[1])) continue;
            JSONObject camp = new JSONObject();
            camp.put("id", "tc-" + grade + "-" + kind[0]);
            camp.put("manageId", "m-" + grade + "-" + kind[0]);
            camp.put("type", kind[0]);
            camp.put("payMode", kind[1]);
            camp.put("name", kind[2]);
            camp.put("typeName", kind[4]);
            camp.put("oneTip", kind[3]);
            camp.put("startDate", java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + day);
            camp.put("havPurchase", "0");
            camps.add(camp);
        }
        return camps;
    }

    /**
     * The discover tab's sections for the grade (DiscoverHomeInfo): its menu (training camps, reading), the live
     * lessons and the grade's training camps.
     */
    private static StubServer.Reply discoverHome(StubRequest request) {
        String grade = request.param("grade", "");
        JSONArray menu = new JSONArray();
        for (String[] item : new String[][]{{"xlymenu", "训练营"}, {"sdmenu", "少年得到"}}) {
            JSONObject entry = new JSONObject();
            entry.put("id", item[0]);
            entry.put("name", item[1]);
            menu.add(entry);
        }
        JSONObject lesson = new JSONObject();
        lesson.put("id", "live-" + grade);
        lesson.put("name", "Phonics live lesson");
        JSONArray sections = new JSONArray();
        sections.add(section("smallmenu", "", menu));
        sections.add(section("zb", "Live classes", new JSONArray(java.util.List.of(lesson))));
        sections.add(section("xly", "训练营", camps(grade, "1")));
        return StubServer.Reply.ok(sections);
    }

    private static JSONObject section(String id, String name, JSONArray items) {
        JSONObject section = new JSONObject();
        section.put("id", id);
        section.put("name", name);
        section.put("obj", items);
        return section;
    }

    /**
     * The English home's resource columns of a grade (EnglishOtherResourceTypeInfo, 学习精选): the grade's podcasts
     * (磨耳朵's data; a row opens its podcast by id), none where the grade has no chapters, and the sentence of the day.
     */
    private static StubServer.Reply resourceColumns(StubServer server, StubRequest request) {
        JSONArray podcast = new JSONArray();
        JSONObject weekly = ((JSONObject) moorListenHome(server, request).obj).getJSONObject("updatedWeekly");
        if (weekly.getIntValue("periodNum") > 0) {
            JSONObject resource = new JSONObject();
            resource.put("id", weekly.getString("id"));
            resource.put("name", weekly.getString("title"));
            resource.put("hits", weekly.getIntValue("playNum"));
            podcast.add(resource);
        }
        JSONArray columns = new JSONArray();
        if (!podcast.isEmpty()) {
            JSONObject column = new JSONObject();
            column.put("typeStr", "podcast");
            column.put("name", "英语播客");
            column.put("more", true);
            column.put("obj", podcast);
            columns.add(column);
        }
        // the newest sentence of the day of this month, for the page's own sentence
        java.time.LocalDate today = java.time.LocalDate.now();
        JSONObject newest = sentence(String.valueOf(today.getYear()), String.valueOf(today.getMonthValue()), SENTENCE_DAYS);
        JSONObject sentence = new JSONObject();
        sentence.put("id", newest.getString("id"));
        sentence.put("name", newest.getString("content"));
        sentence.put("translate", newest.getString("translate"));
        sentence.put("publishDateStr", newest.getString("publishDate"));
        sentence.put("hits", newest.getIntValue("scanCount"));
        sentence.put("exMp3", sound(server, newest.getString("id"), 2));
        JSONObject column = new JSONObject();
        column.put("typeStr", "oneSentence");
        column.put("name", "每日一句");
        column.put("obj", new JSONArray(List.of(sentence)));
        columns.add(column);
        return StubServer.Reply.ok(columns);
    }
}
