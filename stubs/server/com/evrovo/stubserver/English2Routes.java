package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Calls of the English jobs E17-E32 (sentence of the day, bilingual reading, memory words, ...). */
final class English2Routes {

    /** Plays of each review video (addPlayCount), by review id. */
    private static final Map<String, Integer> PLAYS = new java.util.concurrent.ConcurrentHashMap<>();

    private English2Routes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/wysbook/package", English2Routes::wysBookPackage);
        // the sounds of this data (chapters, sentences...): "seconds" of silence, a WAV file that the host's players read
        routes.put("/stubsound", request -> StubServer.Reply.file("audio/wav", silence(Integer.parseInt(request.param("seconds", "1")))));
        // SentenceModel.loadSentenceList: publishDate "year-month", one sentence for each of the first days
        routes.put("/textbook-api/api/yyb/v1/everyday/phone/getSentences", English2Routes::sentences);
        sentenceViews(server, routes);
        spokenScores(server, routes);
        // InformationModel.loadData (bilingual reading)
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/list", English2Routes::bilingualNews);
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/get", English2Routes::bilingualStory);
        routes.put("/studymodules-api/api/yyb/v1/bilingual/phone/getQuestion", English2Routes::bilingualQuestions);
        // the question screen's answers (RevisionQuestionActivity.submitRevisionData: tf per question), into the
        // mistakes store
        routes.put("/api/questionrecord/v50/hkrevision/updatetfresults", request -> {
            if (request.json == null || request.param("userId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            java.util.List<String> tf = request.json.getJSONArray("tfResults").toJavaList(String.class);
            StudyStore.answered(request.param("userId"), "english", request.param("homeworkType", ""),
                    request.json.getJSONArray("questionIds").toJavaList(String.class), String.join(",", tf), null);
            return StubServer.Reply.ok(true);
        });
        // AdvancedModel.queryMemorizeCourseList: courses of the grade
        routes.put("/api/yyb/v1/period/phone/queryInteractCoursePage", English2Routes::memorizeCourses);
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
            LISTENED.add(userId + "/" + audioId);
            LISTENED_SECONDS.merge(userId, seconds, Integer::sum);
            LISTENED_SECONDS.merge(userId + "/" + java.time.LocalDate.now(), seconds, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // MoorListenModel.queryMoorListenHomeInfo: the listening home of a grade
        routes.put("/api/textbook/v50/podcast/queryhomepage", request -> moorListenHome(server, request));
        // a podcast ("weekly-<grade>": a chapter a unit of the grade's books, the first two free) and its chapters:
        // MoorListenPlayListActivity -> RefinementModel.querypodcastdetail / querypodcastchapterlist /
        // querypodcastchapterplaylist; MoorListenChapterDetailsActivity -> querypodcastchapterinfo, incrplayrecord
        routes.put("/api/textbook/v50/podcast/querypodcastdetail", request -> {
            JSONArray chapters = chapters(server, request.param("podcastId", ""));
            if (chapters.isEmpty()) return StubServer.Reply.ok(null);
            int plays = 0;
            for (Object chapter : chapters) plays += ((JSONObject) chapter).getIntValue("playNum");
            String grade = request.param("podcastId", "").substring("weekly-".length());
            JSONObject podcast = new JSONObject();
            podcast.put("id", request.param("podcastId"));
            podcast.put("title", "Weekly listening for " + grade);
            podcast.put("introduction", "The texts of the " + grade + " units, read aloud");
            podcast.put("chapterNum", chapters.size());
            podcast.put("playNum", plays);
            podcast.put("freeCount", FREE_CHAPTERS);
            return StubServer.Reply.ok(podcast);
        });
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterlist", request -> StubServer.Reply.ok(chapters(server, request.param("podcastId", ""))));
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterplaylist", request -> {
            JSONObject playList = new JSONObject();
            playList.put("list", chapters(server, request.param("podcastId", "")));
            playList.put("freeCount", FREE_CHAPTERS);
            return StubServer.Reply.ok(playList);
        });
        routes.put("/api/textbook/v50/podcastchapter/querypodcastchapterinfo", request -> {
            String chapterId = request.param("chapterId", "");
            int at = chapterId.lastIndexOf('-');
            for (Object chapter : at < 0 ? new JSONArray() : chapters(server, chapterId.substring(0, at))) {
                if (chapterId.equals(((JSONObject) chapter).getString("id"))) return StubServer.Reply.ok(chapter);
            }
            return StubServer.Reply.fail("1004", "没有这个章节: " + chapterId);
        });
        routes.put("/api/textbook/v50/podcastchapter/incrplayrecord", request -> {
            String chapterId = request.param("chapterId", "");
            if (request.param("userId", "").isEmpty() || chapterId.isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            PLAYS.merge(chapterId, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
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
        routes.put("/course-api/api/yyb/v1/courseApi/queryAppPeriodList", English2Routes::coursePeriods);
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
        // dubbing (not kept here: never done)
        routes.put("/api/course/v50/brainmemoryword/getModuleFinishMark", request -> {
            JSONObject word = coursePeriod(request.param("courseId", ""), request.param("periodId", ""));
            if (word == null) return StubServer.Reply.fail("1004", "没有这个课时");
            java.util.Set<String> done = COURSE_MARKS.getOrDefault(request.param("userId", "") + "/" + request.param("periodId"), java.util.Set.of());
            int steps = 0;
            for (String step : courseSteps(request.param("periodId"))) if (done.contains(step)) steps++;
            JSONArray modules = new JSONArray();
            for (int type = 1; type <= 3; type++) {
                JSONObject module = new JSONObject();
                int percent = type == 1 ? 100 * steps / courseSteps(request.param("periodId")).size() : 0;
                module.put("moduleType", type);
                module.put("finishPercent", String.valueOf(percent));
                module.put("hasFinishMark", percent == 100);
                modules.add(module);
            }
            return StubServer.Reply.ok(modules);
        });
        // TCPhonicsModel.queryTCPhonicsCampCoursesInfo: a phonics camp open since yesterday, for a week
        routes.put("/api/word/v50/train/camp/course/querycontentlist", request -> phonicsCamp(server, request));
        // the user's days of a phonics camp (TCPhonicsMainActivity): days done (all their tasks), study time, a day's
        // progress; isBuy "0": nothing here sells a camp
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
                int speed = 100 * tasks / PHONICS_TASKS.length;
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
            study.put("isBuy", "0");
            study.put("studyReportList", reports);
            return StubServer.Reply.ok(study);
        });
        // a day's tasks (TCPhonicsUnitDetailsActivity: gmId the day), its practice: a "listen and choose" question on
        // each word of the day's unit
        routes.put("/api/word/v50/train/camp/spell/querystudynode", request -> {
            JSONObject unit = phonicsDay(request.param("gmId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这一天: " + request.param("gmId", ""));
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
            return StubServer.Reply.ok(new JSONArray(java.util.List.of(practice)));
        });
        routes.put("/api/word/v50/train/camp/spell/querystudynodebyuser", request -> {
            Map<String, Integer> day = PHONICS.getOrDefault(request.param("userId", "") + "/" + request.param("manageId", ""), Map.of())
                    .getOrDefault(request.param("gmId", ""), Map.of());
            JSONObject progress = new JSONObject();
            progress.put("practiceSpeed", day.containsKey(PHONICS_TASKS[0]) ? 100 : 0);
            return StubServer.Reply.ok(progress);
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
        // a day's task done (TCPhonicsQuestionActivity.saveDoingExercisesData: type the task), kept with its time;
        // the points are the questions answered
        routes.put("/api/studyrecord/v50/train/camp/course/savespell", request -> {
            Map<String, Integer> day = phonicsDayOf(request);
            if (day == null || !java.util.Arrays.asList(PHONICS_TASKS).contains(request.param("type", ""))) return StubServer.Reply.fail("1000", "缺少必要参数");
            day.put(request.param("type"), 1);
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
        routes.put("/api/homework/v50/studentmonth/querynewminenote", English2Routes::mineNote);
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
        routes.put("/activity-api/api/yyb/v1/activity/api/queryQuestions", English2Routes::matchQuestions);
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
        // DiscoverModel.queryDiscoverHomeInfo: the discover tab's sections for the grade
        routes.put("/word-api/api/word/v50/campd/discovereddata", English2Routes::discoverHome);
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

    /** Bilingual stories (NewsItem): id, title, summary, date, the text's sentences (English, Chinese), main words, questions. */
    private static final String STORIES = """
            [
              {"id": "news1", "title": "Bilingual story 1", "summary": "双语故事 1：小猫", "date": "2026-12-01",
               "sentences": [["The little cat is red.", "小猫是红色的。"], ["It likes to play with a ball.", "它喜欢玩球。"]],
               "mainWord": "cat,ball",
               "questions": [["What colour is the cat?", "Red.", "Blue."], ["What does the cat like?", "A ball.", "A book."]]},
              {"id": "news2", "title": "Bilingual story 2", "summary": "双语故事 2：学校", "date": "2026-12-02",
               "sentences": [["Mike goes to school.", "迈克去上学。"], ["He says hello to his teacher.", "他向老师问好。"]],
               "mainWord": "school,teacher",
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
        update.put("score", LISTENED_SECONDS.getOrDefault(userId, 0));
        update.put("voList", series.isEmpty() ? new JSONArray()
                : series.getJSONObject(0).getJSONArray("compilationVos").getJSONObject(0).getJSONArray("list"));
        JSONObject home = new JSONObject();
        home.put("recentUpdateVo", update);
        home.put("categoryVoList", series);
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
            audio.put("isLock", audios.size() < FREE_AUDIOS ? 0 : 1);
            audio.put("isFree", audios.size() < FREE_AUDIOS ? "1" : "0");
            audio.put("isListen", LISTENED.contains(userId + "/" + id) ? "1" : "0");
            audios.add(audio);
        }
        JSONObject compilation = new JSONObject();
        compilation.put("id", "plc-" + unit.getString("id"));
        compilation.put("seriesId", "pl-" + unit.getString("bookId"));
        compilation.put("name", unit.getString("name"));
        compilation.put("subject", "english");
        compilation.put("introduction", "Listen to the words and texts of " + unit.getString("name"));
        compilation.put("freeChapter", FREE_AUDIOS);
        compilation.put("audioNum", audios.size());
        compilation.put("list", audios);
        return compilation;
    }

    /** The compilation of happy listening by id ("plc-<unit id>"), or null. */
    private static JSONObject panListenCompilation(StubServer server, String compilationId, String userId) {
        JSONObject unit = compilationId.startsWith("plc-") ? unit(compilationId.substring(4)) : null;
        return unit == null ? null : panListenCompilation(server, unit, userId);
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

    /**
     * The chapters (MoorListenChapterInfo) of podcast "weekly-<grade>": one a unit of the grade's English books, its
     * sentences the paragraphs, each two seconds of the chapter's sound; the play count kept by incrplayrecord.
     */
    private static JSONArray chapters(StubServer server, String podcastId) {
        JSONArray chapters = new JSONArray();
        if (!podcastId.startsWith("weekly-")) return chapters;
        for (Object book : StubData.array(StubData.BOOKS)) {
            JSONObject b = (JSONObject) book;
            if (!"english".equals(b.getString("subject")) || !podcastId.equals("weekly-" + b.getString("grade"))) continue;
            for (JSONObject unit : units(b.getString("id"))) {
                String id = podcastId + "-" + unit.getString("id");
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
                    paragraphs.add(paragraph);
                }
                JSONObject chapter = new JSONObject();
                chapter.put("id", id);
                chapter.put("title", unit.getString("name"));
                chapter.put("mp3File", sound(server, id, 2 * paragraphs.size()));
                chapter.put("audioTimes", 2 * paragraphs.size());
                chapter.put("playNum", PLAYS.getOrDefault(id, 0));
                chapter.put("detailList", paragraphs);
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /** The listening home of a grade: its weekly podcast, a period a chapter, with the plays of its chapters. */
    private static StubServer.Reply moorListenHome(StubServer server, StubRequest request) {
        JSONArray chapters = chapters(server, "weekly-" + request.param("grade", ""));
        int plays = 0;
        for (Object chapter : chapters) plays += ((JSONObject) chapter).getIntValue("playNum");
        JSONObject weekly = new JSONObject();
        weekly.put("id", "weekly-" + request.param("grade", ""));
        weekly.put("title", "Weekly listening for " + request.param("grade", ""));
        weekly.put("isFree", "1");
        weekly.put("periodNum", chapters.size());
        weekly.put("playNum", plays);
        JSONObject home = new JSONObject();
        home.put("updatedWeekly", weekly);
        return StubServer.Reply.ok(home);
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
        JSONObject page = new JSONObject();
        page.put("image", "stubres/" + periodId + ".png");
        page.put("sort", 1);
        page.put("audioFile", server.url() + word.getString("audio"));
        page.put("bookReadKnowList", new JSONArray());
        JSONObject guide = new JSONObject();
        guide.put("bookReadId", "br-" + periodId);
        guide.put("courseName", unit.getString("name"));
        guide.put("enName", word.getString("word"));
        guide.put("remarks", word.getString("mean"));
        guide.put("userNum", COURSE_USERS.getOrDefault(periodId, java.util.Set.of()).size());
        guide.put("collectStatus", 0);
        guide.put("knowledgeNum", 1);
        guide.put("bookReadList", new JSONArray(java.util.List.of(page)));
        guide.put("allPeriodKnowledge", new JSONArray(java.util.List.of(knowledge)));
        return StubServer.Reply.ok(guide);
    }

    /** The tasks of a phonics day, in order (the section types: 3 practice). */
    private static final String[] PHONICS_TASKS = {"practice"};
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
     * (E19's data; a row opens its podcast by id), none where the grade has no chapters, and the sentence of the day.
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
