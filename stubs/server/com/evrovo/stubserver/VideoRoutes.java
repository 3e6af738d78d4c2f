// Stands in for the backend's course and video calls (online live courses, expand video series, short videos, micro
// classes): answers from a small data set and the request's parameters, and keeps what the app sends per user (plays,
// likes, lessons' exercises and micro-class writing handed in, comments).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

final class VideoRoutes {

    private VideoRoutes() {
    }

    /** Series (ExpandDirectoryItem) per expand module id. */
    private static final String EXPAND_SERIES = """
            {"v4_yingyushipin": [{"id": "es1", "name": "英文动画"}, {"id": "es2", "name": "英语儿歌"}]}
            """;

    /** Micro-class series (MicroClassSeriesListItem); those of one "label" are related (queryRelationClass). */
    private static final String MICRO_CLASSES = """
            [{"id": "mc1", "name": "自然拼读微课", "title": "自然拼读微课", "intro": "", "video": "mc1.mp4", "label": "phonics",
              "descrption": "26个字母的发音", "periodCount": "3课时",
              "image": "stubres/mc1.png", "price": "19.9", "viewNum": 42, "free": false, "commodityPoint": 100},
             {"id": "mc2", "name": "字母组合微课", "title": "字母组合微课", "intro": "", "video": "mc2.mp4", "label": "phonics",
              "descrption": "常见字母组合的发音", "periodCount": "1课时",
              "image": "stubres/mc2.png", "price": "19.9", "viewNum": 17, "free": false, "commodityPoint": 100},
             {"id": "mc3", "name": "拼读小故事", "title": "拼读小故事", "intro": "", "video": "mc3.mp4", "label": "phonics",
              "descrption": "用学过的音读故事", "periodCount": "1课时",
              "image": "stubres/mc3.png", "price": "9.9", "viewNum": 8, "free": false, "commodityPoint": 50}]
            """;

    /** The chapters (MicroClassSeriesListItem) of each micro-class series: the first two free. */
    private static final String MICRO_CHAPTERS = """
            {"mc1": [{"id": "mc1c1", "name": "Letter sounds", "free": true, "time": 3},
                     {"id": "mc1c2", "name": "Blending", "free": true, "time": 3},
                     {"id": "mc1c3", "name": "Sounds in words", "free": false, "commodityPoint": 30, "time": 3}],
             "mc2": [{"id": "mc2c1", "name": "sh and ch", "free": true, "time": 3}],
             "mc3": [{"id": "mc3c1", "name": "A cat and a hat", "free": true, "time": 3}]}
            """;

    /** The comments on each micro-class series by other users (MicroClassCommonItem), the newest first. */
    private static final String MICRO_COMMENTS = """
            {"mc1": [{"id": "mcc2", "userId": "u-lily", "userName": "Lily妈妈", "content": "孩子跟着读了三遍，发音准多了", "updateDate": "2024-04-02 19:30:00"},
                     {"id": "mcc1", "userId": "u-tom", "userName": "Tom", "content": "老师讲得很清楚", "updateDate": "2024-03-28 08:15:00"}]}
            """;

    /**
     * The exercises of micro-class chapters (MicroClassExerciseItem): choice questions (quesList: QuestionItem) or a
     * writing task handed in as photos (articleList: ArticleExerciceItem).
     */
    private static final String MICRO_EXERCISES = """
            {"mc1c1": {"quesList": [{"id": "mcq1", "title": "Which letter says /m/?", "options": ["m", "n"]},
                                    {"id": "mcq2", "title": "Which word starts with /s/?", "options": ["sun", "fun"]}]},
             "mc1c2": {"articleList": [{"id": "mca1", "weiclassExerciseId": "mcx2", "chapterId": "mc1c2", "difficulty": "1",
                                        "title": "Blend and write", "requirement": "写出三个由 c-a-t 这样拼出的单词，拍照上传"}]}}
            """;

    /** The public classes (PublicClassBean.PublicList) of the online-course tab: a live one and a finished one to replay. */
    private static final String PUBLIC_CLASSES = """
            [{"id": "pc1", "title": "Phonics open class", "speaker": "Amy", "startDay": 0, "endDay": 1,
              "liveFlowAddress": "live/room?id=pc1"},
             {"id": "pc2", "title": "Story time replay", "speaker": "Tom", "startDay": -7, "endDay": -6,
              "liveFlowAddress": "live/replay?id=pc2"}]
            """;

    /** Lesson exercises (QuestionItem, single choice: category 1, type 1) per lesson (period) of a live course. */
    private static final String LESSON_QUESTIONS = """
            {"c1-p1": [{"id": "lq1", "title": "Which letter says /b/?", "options": ["b", "d"]},
                       {"id": "lq2", "title": "Which word starts with /k/?", "options": ["cat", "hat"]}]}
            """;

    /**
     * Short video series (ShortVideoInfo: the tags of the short video home; a topic's page: ShortVideoTopicInfo) and
     * their videos, newest first.
     */
    private static final String SHORT_VIDEOS = """
            [{"id": "sv1", "name": "自然拼读", "remarks": "跟着字母学发音，一个视频一个音", "createDate": "2024-03-01", "videos": [
                {"id": "sv1v2", "name": "Letter B says /b/", "likesNum": 4, "shareNum": 1},
                {"id": "sv1v1", "name": "Letter A says /a/", "likesNum": 9, "shareNum": 2}]},
             {"id": "sv2", "name": "英文儿歌", "remarks": "唱着儿歌学英语", "createDate": "2024-05-20", "videos": [
                {"id": "sv2v1", "name": "Twinkle Twinkle Little Star", "likesNum": 12, "shareNum": 3}]}]
            """;

    /** Themes (ModelThemeItem) of the expand video series, and each theme's videos (ExpandVideoItem), in play order. */
    private static final String EXPAND_THEMES = """
            [{"id": "et1", "name": "Peppa Pig", "seriesId": "es1", "seriesName": "英文动画", "moduleId": "v4_yingyushipin",
              "videos": [{"id": "ev1", "name": "Muddy Puddles", "time": 3}, {"id": "ev2", "name": "Mr Dinosaur Is Lost", "time": 3}]},
             {"id": "et2", "name": "Super Simple Songs", "seriesId": "es2", "seriesName": "英语儿歌", "moduleId": "v4_yingyushipin",
              "videos": [{"id": "ev3", "name": "Baby Shark", "time": 3}]}]
            """;

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        shortVideos(server, routes);
        expandVideos(server, routes);
        // the videos of this data (short videos, expand videos, lessons...): an MP4 of "seconds" with a 16x16 picture
        // track and a silent sound track, which the host's players (media3) play through
        routes.put("/stubvideo", request -> StubServer.Reply.file("video/mp4", silentMp4(Integer.parseInt(request.param("seconds", "2")))));
        // online-course tab, 公益课 (NewOnLinePublicClassFragment -> LiveModel.getLiveList): one page of the public
        // classes whose status is asked ("" all, "1" live now, "2" finished), each with its room's address
        routes.put("/api/yyb/v1/live/getLiveList", request -> {
            String status = request.param("status", "");
            int pageNo = Math.max(1, Integer.parseInt(request.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            long now = System.currentTimeMillis();
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray all = new JSONArray();
            for (Object item : JSONArray.parseArray(PUBLIC_CLASSES)) {
                JSONObject live = (JSONObject) item;
                long end = now + live.getLongValue("endDay") * 86400000L;
                if (status.equals("1") && end < now || status.equals("2") && end >= now) continue;
                live.put("startTime", format.format(new java.util.Date(now + live.getLongValue("startDay") * 86400000L)));
                live.put("endTime", format.format(new java.util.Date(end)));
                live.put("liveFlowAddress", server.url() + live.getString("liveFlowAddress"));
                all.add(live);
            }
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("pageSize", pageSize);
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize))));
            return StubServer.Reply.ok(page);
        });
        // the course page's bridge (openPage "page:courseWork") -> WebPagerModel.queryMoreRecordQuestion: the lesson's
        // exercise
        routes.put("/api/yyb/v1/period/phone/queryMoreRecordQuestion", request -> {
            JSONArray questions = lessonQuestions(request.param("periodId", ""));
            return questions == null ? StubServer.Reply.fail("1000", "该课时没有练习") : StubServer.Reply.ok(questions);
        });
        liveCourses(server, routes);
        // the tabs' message dot (MessagePresenter.queryNewsStatus): the notices addressed to the user's type (students "1"
        // and teachers "2" have the system's notices); the message routes of the Mine area answer it when they keep
        // what was read
        routes.putIfAbsent("/api/yyb/news/v3_6/queryNewsStatus", request ->
                StubServer.Reply.ok(java.util.Set.of("1", "2").contains(request.param("userType", ""))));
        // VideoListActivity -> ExpandDirectoryModel.findSeriesList: the series of the module
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/findSeriesList", request -> {
            JSONArray series = JSONObject.parseObject(EXPAND_SERIES).getJSONArray(request.param("expModuleId", ""));
            return StubServer.Reply.ok(series == null ? new JSONArray() : series);
        });
        // MicroClassClassificationActivity (by id) -> MicroClassModel.queryClassList: the series of the asked ids, with their
        // views
        routes.put("/v2/weiClass/queryList", request -> {
            java.util.List<String> ids = java.util.Arrays.asList(request.param("ids", "").split(","));
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(MICRO_CLASSES)) {
                if (ids.contains(((JSONObject) item).getString("id"))) list.add(microClass(server, ((JSONObject) item).getString("id")));
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("count", list.size());
            return StubServer.Reply.ok(page);
        });
        // MicroClassPresenter.addViewNum (form): a view of the series (weiClassId)
        routes.put("/v2/weiClass/addViewNum", request -> {
            MICRO_VIEWS.merge(request.param("weiClassId", ""), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // MicroClassDirectoryFragment -> queryClassChapter: one page ({list, count}) of the series' chapters, each with its video
        routes.put("/v2/weiClass/queryClassChapter", request -> {
            JSONArray chapters = JSONObject.parseObject(MICRO_CHAPTERS).getJSONArray(request.param("weiClassId", ""));
            if (chapters == null) return StubServer.Reply.fail("1000", "没有这个微课");
            for (Object item : chapters) {
                JSONObject chapter = (JSONObject) item;
                chapter.put("video", video(server, chapter.getString("id") + ".mp4", chapter.getIntValue("time")));
                chapter.put("image", "stubres/" + chapter.getString("id") + ".png");
            }
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(chapters.subList(Math.min(chapters.size(), (index - 1) * size), Math.min(chapters.size(), index * size))));
            page.put("count", chapters.size());
            return StubServer.Reply.ok(page);
        });
        // the user's progress in the series' chapters (MicroClassProgressItem): kept from updateProgress (status "0"
        // started, "1" watched to the end)
        Map<String, Map<String, Boolean>> progress = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/v2/weiClass/queryClassProgress", request -> {
            JSONArray list = new JSONArray();
            java.util.List<String> series = java.util.Arrays.asList(request.param("weiClassIds", "").split(","));
            for (Map.Entry<String, Boolean> entry : progress.getOrDefault(request.param("userId", ""), Map.of()).entrySet()) {
                if (!series.contains(entry.getKey().split("/")[0])) continue;
                JSONObject item = new JSONObject();
                item.put("weiChapterId", entry.getKey().split("/")[1]);
                item.put("status", entry.getValue());
                list.add(item);
            }
            return StubServer.Reply.ok(list);
        });
        routes.put("/v2/weiClass/updateProgress", request -> {
            String userId = request.param("userId", "");
            String chapterId = request.param("chapterId", "");
            if (userId.isEmpty() || chapterId.isEmpty()) return StubServer.Reply.fail("1000", "参数错误");
            progress.computeIfAbsent(userId, u -> new java.util.concurrent.ConcurrentHashMap<>())
                    .merge(request.param("weicalssId", "") + "/" + chapterId, "1".equals(request.param("status")), (a, b) -> a || b);
            return StubServer.Reply.ok(true);
        });
        microClassViews(server, routes);
        // MicroClassPresenter.getBuyNum -> MicroClassModel.getMyBuyNum: payment answers unpaid, nothing bought
        routes.put("/v2/weiClass/getMyBuyNum", request -> {
            JSONObject count = new JSONObject();
            count.put("count", 0);
            return StubServer.Reply.ok(count);
        });
    }

    /** The exercise (QuestionItem, single choice, the first option right) of a lesson (period) of LESSON_QUESTIONS, or null. */
    private static JSONArray lessonQuestions(String periodId) {
        JSONArray questions = JSONObject.parseObject(LESSON_QUESTIONS).getJSONArray(periodId);
        return questions == null ? null : choiceQuestions(questions);
    }

    /** Single-choice questions (QuestionItem: category 1, type 1) of {id, title, options}, the first option right. */
    private static JSONArray choiceQuestions(JSONArray questions) {
        JSONArray result = new JSONArray();
        for (Object item : questions) {
            JSONObject question = (JSONObject) item;
            JSONArray options = new JSONArray();
            JSONArray texts = question.getJSONArray("options");
            for (int i = 0; i < texts.size(); i++) {
                JSONObject option = new JSONObject();
                option.put("id", question.getString("id") + "-" + i);
                option.put("abc", String.valueOf((char) ('A' + i)));
                option.put("content", texts.getString(i));
                option.put("isRight", i == 0);
                option.put("index", i);
                options.add(option);
            }
            question.put("category", "1");
            question.put("type", "1");
            question.put("rightAnswer", "A");
            question.put("optionList", options);
            question.remove("options");
            result.add(question);
        }
        return result;
    }

    /** The views of each micro-class series (addViewNum), by id. */
    private static final Map<String, Integer> MICRO_VIEWS = new java.util.concurrent.ConcurrentHashMap<>();

    /** A micro-class series (MicroClassSeriesListItem) of MICRO_CLASSES with its views, or null. */
    static JSONObject microClass(StubServer server, String id) {
        for (Object item : JSONArray.parseArray(MICRO_CLASSES)) {
            JSONObject series = (JSONObject) item;
            if (!series.getString("id").equals(id)) continue;
            series.put("video", video(server, series.getString("video"), 3));
            series.put("viewNum", series.getIntValue("viewNum") + MICRO_VIEWS.getOrDefault(id, 0));
            return series;
        }
        return null;
    }

    /** Comments on micro-class series that users sent (submitComments), in the order sent. */
    private static final java.util.List<JSONObject> MICRO_COMMENTS_SENT = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The writing tasks handed in (submitExercise), by user id + "/" + chapter id: the last one (MicroClassArticleItem). */
    private static final Map<String, JSONObject> MICRO_ARTICLES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * What a micro-class series' page does besides its chapters: the user's collection of it, its comments, the
     * related series, and its chapters' exercises with the writing handed in.
     */
    private static void microClassViews(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // MicroClassClassificationActivity's star (form: userId, weiClassId): the series kept among the user's
        // favourites ("weiClass"), or let go
        for (boolean keep : new boolean[]{true, false}) {
            routes.put(keep ? "/v2/weiClass/collectClass" : "/v2/weiClass/cancelCollectClass", request -> {
                String userId = request.param("userId", "");
                if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
                if (microClass(server, request.param("weiClassId", "")) == null) return StubServer.Reply.fail("1000", "没有这个微课");
                CommerceRoutes.favourite(userId, "weiClass", request.param("weiClassId"), keep);
                return StubServer.Reply.ok(true);
            });
        }
        // MicroClassCommentFragment: the series' comments by the other users (all of the user's own come first, from
        // queryMyClassComments: a comment shows at once, nothing is held for review), the newest first, one page
        // ({list, count})
        routes.put("/v2/weiClass/queryClassComments", request -> {
            String userId = request.param("userId", "");
            JSONArray comments = new JSONArray();
            for (JSONObject comment : microComments(request.param("weiClassId", ""))) {
                if (!comment.getString("userId").equals(userId)) comments.add(comment);
            }
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(comments.subList(Math.min(comments.size(), (index - 1) * size), Math.min(comments.size(), index * size))));
            page.put("count", comments.size());
            return StubServer.Reply.ok(page);
        });
        routes.put("/v2/weiClass/queryMyClassComments", request -> {
            String userId = request.param("userId", "");
            JSONArray comments = new JSONArray();
            for (JSONObject comment : microComments(request.param("weiClassId", ""))) {
                if (comment.getString("userId").equals(userId)) comments.add(comment);
            }
            JSONObject page = new JSONObject();
            page.put("list", comments);
            page.put("count", comments.size());
            return StubServer.Reply.ok(page);
        });
        // a comment sent (form: weiClassId, content, userId, userNick, userName, loginName, userPhoto), shown by the
        // user's nickname
        routes.put("/v2/weiClass/submitComments", request -> {
            String userId = request.param("userId", "");
            String content = request.param("content", "").trim();
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (microClass(server, request.param("weiClassId", "")) == null || content.isEmpty()) return StubServer.Reply.fail("1000", "请输入评论内容");
            JSONObject comment = new JSONObject();
            comment.put("id", "mcc-u" + (MICRO_COMMENTS_SENT.size() + 1));
            comment.put("weiClassId", request.param("weiClassId"));
            comment.put("userId", userId);
            comment.put("userName", request.param("userNick", request.param("userName", request.param("loginName", ""))));
            comment.put("userPhoto", request.param("userPhoto", ""));
            comment.put("content", content);
            comment.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            MICRO_COMMENTS_SENT.add(comment);
            return StubServer.Reply.ok(true);
        });
        // MicroClassCorrelationFragment: the other series of the series' label, with their views
        routes.put("/v2/weiClass/queryRelationClass", request -> {
            JSONObject series = microClass(server, request.param("weiClassId", ""));
            JSONArray related = new JSONArray();
            if (series == null) return StubServer.Reply.ok(related);
            for (Object item : JSONArray.parseArray(MICRO_CLASSES)) {
                JSONObject other = (JSONObject) item;
                if (other.getString("id").equals(series.getString("id")) || !other.getString("label").equals(series.getString("label"))) continue;
                related.add(microClass(server, other.getString("id")));
            }
            return StubServer.Reply.ok(related);
        });
        // a chapter's exercise (ExerciseActivity -> MicroClassModel.queryExerciseByChapterId): its questions, kept in
        // StudyStore, or its writing task; none for the other chapters
        routes.put("/v2/weiClass/queryExerciseByChapterId", request -> {
            JSONObject exercise = JSONObject.parseObject(MICRO_EXERCISES).getJSONObject(request.param("chapterId", ""));
            if (exercise == null) return StubServer.Reply.ok(null);
            if (exercise.containsKey("quesList")) {
                JSONArray questions = choiceQuestions(exercise.getJSONArray("quesList"));
                StudyStore.served(questions);
                exercise.put("quesList", questions);
            }
            return StubServer.Reply.ok(exercise);
        });
        // the writing handed in (ArticleExerciseFragment's photos, uploaded; form: exerciseId, chapterId, puserId,
        // imageFiles repeated): kept for the user and chapter
        routes.put("/v2/weiClass/submitExercise", request -> {
            String userId = request.param("puserId", "");
            java.util.List<String> files = new java.util.ArrayList<>();
            for (String pair : request.body.split("&")) {
                if (pair.startsWith("imageFiles=")) files.add(java.net.URLDecoder.decode(pair.substring(11), java.nio.charset.StandardCharsets.UTF_8));
            }
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (files.isEmpty() || !JSONObject.parseObject(MICRO_EXERCISES).containsKey(request.param("chapterId", ""))) return StubServer.Reply.fail("1000", "请上传作答图片");
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JSONObject answer = new JSONObject();
            answer.put("id", "mcw-" + userId + "-" + request.param("chapterId"));
            answer.put("chapterId", request.param("chapterId"));
            answer.put("exerciseId", request.param("exerciseId", ""));
            answer.put("puserId", userId);
            answer.put("times", 1);
            answer.put("answerFileList", files);
            answer.put("answerFiles", String.join(",", files));
            answer.put("createDate", now);
            answer.put("updateDate", now);
            MICRO_ARTICLES.put(userId + "/" + request.param("chapterId"), answer);
            return StubServer.Reply.ok(true);
        });
        // the user's writing of the chapter handed in before (MicroClassArticleItem list: none, or the last)
        routes.put("/v2/weiClass/getMyArticleExercise", request -> {
            JSONObject answer = MICRO_ARTICLES.get(request.param("userId", "") + "/" + request.param("chapterId", ""));
            return StubServer.Reply.ok(answer == null ? new JSONArray() : new JSONArray(java.util.List.of(answer)));
        });
        // a question answered right in an exercise (MistakesCollectionUtils.removeQuestion, JSON questionIds) leaves the
        // signed-in user's mistakes
        routes.put("/question-api/api/yyb/v1/errorSubject/removeErrorQuestionQiaoxue", request -> {
            String userId = server.userId(request);
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("questionIds");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (ids == null || ids.isEmpty()) return StubServer.Reply.fail("1000", "参数错误");
            StudyStore.removed(userId, ids.toJavaList(String.class));
            return StubServer.Reply.ok(true);
        });
    }

    /** The comments on a series: those sent by users, the newest first, then those of the data. */
    private static java.util.List<JSONObject> microComments(String weiClassId) {
        java.util.List<JSONObject> comments = new java.util.ArrayList<>();
        for (JSONObject comment : MICRO_COMMENTS_SENT) {
            if (comment.getString("weiClassId").equals(weiClassId)) comments.add(0, comment);
        }
        JSONArray data = JSONObject.parseObject(MICRO_COMMENTS).getJSONArray(weiClassId);
        for (int i = 0; data != null && i < data.size(); i++) comments.add(data.getJSONObject(i));
        return comments;
    }

    /** A lesson's exercise handed in (submithomeworkmobile), by user id + "/" + course id + "/" + period id. */
    private static final Map<String, JSONObject> LESSON_WORK = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The online-course tab's live courses (ShellRoutes.LIVE_COURSES): their prices, the courses of a subject and
     * grade, a series' courses, and a lesson's exercise with what the user handed in.
     */
    private static void liveCourses(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // NewOnlinRecommendedFragment -> LiveModel.queryLiveCourseCommodityPrice: the products of a commodity type
        // (LiveCoursePriceBean; "9" the live courses, each for one course), at their prices (nothing is bought)
        routes.put("/order-api/api/yyb/v1/commodity/api/queryCommodityPrice", request -> {
            JSONArray products = new JSONArray();
            if (!"9".equals(request.param("commodityType"))) return StubServer.Reply.ok(products);
            for (JSONObject course : liveCourseList()) {
                JSONObject detail = new JSONObject();
                detail.put("id", course.getString("commodityId") + "d");
                detail.put("commodityId", course.getString("commodityId"));
                detail.put("resourceId", course.getString("id"));
                detail.put("productName", course.getString("name"));
                detail.put("type", 9);
                JSONObject price = new JSONObject();
                price.put("id", course.getString("commodityId") + "p");
                price.put("commodityId", course.getString("commodityId"));
                price.put("platformType", request.param("platformType", "android"));
                price.put("price", (int) Math.round(course.getDoubleValue("price")));
                price.put("salePrice", course.getDoubleValue("salePrice"));
                JSONObject product = new JSONObject();
                product.put("id", course.getString("commodityId"));
                product.put("commodityName", course.getString("name"));
                product.put("commodityType", 9);
                product.put("status", 1);
                product.put("isFree", course.getDoubleValue("salePrice") == 0 ? 1 : 0);
                product.put("details", new JSONArray(java.util.List.of(detail)));
                product.put("prices", new JSONArray(java.util.List.of(price)));
                products.add(product);
            }
            return StubServer.Reply.ok(products);
        });
        // NewOnlinRecommendedFragment -> LiveModel.newQueryCourseLivePage (MyCourseLiveShareBean): of the courses asked
        // (courseIds, repeated), those of the subject and grade ("" any); recommend "1": only those the home recommends
        routes.put("/api/course/v50/courseInfo/queryCourseLivePage", request -> {
            java.util.List<String> ids = request.query.getOrDefault("courseIds", java.util.List.of());
            JSONArray courses = new JSONArray();
            for (JSONObject course : liveCourseList()) {
                if (ids.contains(course.getString("id")) && liveCourseMatches(course, request)) courses.add(course);
            }
            JSONObject answer = new JSONObject();
            answer.put("courseLiveShareList", courses);
            return StubServer.Reply.ok(answer);
        });
        // NewOnlineMoreActivity's pages (NewOnLineSerRecommenFragment -> LiveModel.queryCourseLiveBySeries): the series
        // (seriesId) with its courses of the subject and grade (LiveCourseBean.CourseLiveShareListBean)
        routes.put("/api/course/v50/courseInfo/queryCourseLiveBySeries", request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(ShellRoutes.LIVE_COURSES)) {
                JSONObject series = (JSONObject) item;
                if (!series.getString("seriesId").equals(request.param("seriesId"))) continue;
                JSONArray courses = new JSONArray();
                for (Object course : series.getJSONArray("courseLiveShareVoList")) {
                    if (liveCourseMatches((JSONObject) course, request)) courses.add(course);
                }
                series.put("courseLiveShareVoList", courses);
                result.add(series);
            }
            return StubServer.Reply.ok(result);
        });
        // NewOnlineQuestionActivity (type 1, the course page's bridge "liveEnglishWork") -> LiveModel.queryquetions: the
        // lesson's exercise (NewOnlineQuestionBean) and what the user handed in of it before (history)
        routes.put("/api/course/v50/courseInfo/queryquetions", request -> {
            JSONArray questions = lessonQuestions(request.param("periodId", ""));
            if (questions == null) return StubServer.Reply.fail("1000", "该课时没有练习");
            JSONObject answer = new JSONObject();
            answer.put("questions", questions);
            answer.put("history", lessonHistory(request));
            return StubServer.Reply.ok(answer);
        });
        // the exercise handed in (JSON: courseId, periodId, questionIds, results, rightResults, tf "1,0,...", rightRate):
        // kept for the signed-in user
        routes.put("/course-api/api/course/v50/courseInfo/submithomeworkmobile", request -> {
            JSONArray questions = lessonQuestions(request.param("periodId", ""));
            if (request.json == null || questions == null) return StubServer.Reply.fail("1000", "该课时没有练习");
            String userId = server.userId(request);
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject work = (JSONObject) request.json.clone();
            work.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            LESSON_WORK.put(userId + "/" + request.param("courseId", "") + "/" + request.param("periodId", ""), work);
            JSONObject answer = new JSONObject();
            answer.put("success", true);
            answer.put("msg", "提交成功");
            return StubServer.Reply.ok(answer);
        });
        // the exercise's result page (NewOnlineResultFragment -> LiveModel.queryhomeworkresult, NewOnlineResultBean):
        // right or wrong for each question of what the user handed in; no homework after the lesson (the page
        // submitWork.html's) was handed in
        routes.put("/api/course/v50/courseInfo/queryhomeworkresult", request -> {
            JSONArray results = new JSONArray();
            for (Object item : lessonHistory(request)) {
                JSONObject result = new JSONObject();
                result.put("isRight", Integer.parseInt(((JSONObject) item).getString("isRight")));
                results.add(result);
            }
            JSONObject answer = new JSONObject();
            answer.put("quesHomework", results);
            return StubServer.Reply.ok(answer);
        });
    }

    /** Every course of ShellRoutes.LIVE_COURSES, with its series. */
    private static java.util.List<JSONObject> liveCourseList() {
        java.util.List<JSONObject> courses = new java.util.ArrayList<>();
        for (Object item : StubData.array(ShellRoutes.LIVE_COURSES)) {
            for (Object course : ((JSONObject) item).getJSONArray("courseLiveShareVoList")) {
                ((JSONObject) course).put("seriesId", ((JSONObject) item).getString("seriesId"));
                courses.add((JSONObject) course);
            }
        }
        return courses;
    }

    /** The course is of the subject and grade asked ("" any) and, when only recommended ones are asked (recommend "1"), one. */
    private static boolean liveCourseMatches(JSONObject course, StubRequest request) {
        String subject = request.param("subject", "");
        String grade = request.param("grade", "");
        return (subject.isEmpty() || subject.equals(course.getString("subject"))) && (grade.isEmpty() || grade.equals(course.getString("grade")))
                && (!"1".equals(request.param("recommend")) || "1".equals(course.getString("recommend")));
    }

    /** The answers (NewOnlineQuestionBean.History) that the user (userId) handed in of the lesson (courseId, periodId). */
    private static JSONArray lessonHistory(StubRequest request) {
        String userId = request.param("userId", "");
        JSONObject work = LESSON_WORK.get(userId + "/" + request.param("courseId", "") + "/" + request.param("periodId", ""));
        JSONArray history = new JSONArray();
        if (work == null) return history;
        JSONArray ids = work.getJSONArray("questionIds");
        String[] tf = work.getString("tf") == null ? new String[0] : work.getString("tf").split(",");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject answer = new JSONObject();
            answer.put("id", work.getString("periodId") + "-" + ids.getString(i));
            answer.put("userId", userId);
            answer.put("courseId", work.getString("courseId"));
            answer.put("periodId", work.getString("periodId"));
            answer.put("questionId", ids.getString(i));
            answer.put("isRight", i < tf.length && "1".equals(tf[i].trim()) ? "1" : "0");
            answer.put("score", i < tf.length && "1".equals(tf[i].trim()) ? 100 : 0);
            answer.put("createDate", work.getString("createDate"));
            history.add(answer);
        }
        return history;
    }

    /**
     * The short videos: the series of SHORT_VIDEOS, each video with its picture and playable file, and the plays
     * and likes of the users, kept by this server.
     */
    private static void shortVideos(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, Integer> plays = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.function.BiFunction<JSONObject, String, JSONObject> video = (item, userId) -> {
            JSONObject v = (JSONObject) item.clone();
            String id = v.getString("id");
            v.put("imgUrl", "stubres/" + id + ".png");
            v.put("videoUrl", video(server, id + ".mp4", 3));
            v.put("likesNum", v.getIntValue("likesNum") + likes.getOrDefault(id, java.util.Set.of()).size());
            v.put("havLikes", likes.getOrDefault(id, java.util.Set.of()).contains(userId) ? 1 : 0);
            v.put("playNum", plays.getOrDefault(id, 0));
            v.put("isWechat", "0");
            // the video's series, shown as its tag (a topic's page opens on a tap)
            for (Object series : JSONArray.parseArray(SHORT_VIDEOS)) {
                for (Object other : ((JSONObject) series).getJSONArray("videos")) {
                    if (!((JSONObject) other).getString("id").equals(id)) continue;
                    JSONObject tag = new JSONObject();
                    tag.put("seriesId", ((JSONObject) series).getString("id"));
                    tag.put("name", ((JSONObject) series).getString("name"));
                    v.put("resourcesList", new JSONArray(java.util.List.of(tag)));
                }
            }
            return v;
        };
        // ShortVideoMainFragment -> ShortVideoModel.selectshortvideoallseries: the series, shown as tags
        routes.put("/api/course/v50/shortvideo/selectshortvideoallseries", request -> {
            JSONArray series = new JSONArray();
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject s = (JSONObject) item;
                s.remove("videos");
                series.add(s);
            }
            return StubServer.Reply.ok(series);
        });
        // Expand tab, 视听 page (ExpandVideoFragment -> MainModel.queryExpandVideoShortVideoInfo): the newest short video
        routes.put("/api/course/v50/shortvideo/onelateststvideo", request -> {
            JSONObject newest = JSONArray.parseArray(SHORT_VIDEOS).getJSONObject(0);
            JSONObject v = video.apply(newest.getJSONArray("videos").getJSONObject(0), "");
            v.put("seriesId", newest.getString("id"));
            return StubServer.Reply.ok(v);
        });
        // ShortVideoPresenter -> ShortVideoModel.queryShortVideoInfo: one page (ShortVideoResp) of the videos of the
        // series named "name" (qryType 5, the home; "" all series) or whose name holds "name" (the other types, search)
        routes.put("/api/course/v50/shortvideo/pageappshortvideodata", request -> {
            String name = request.param("name", "");
            boolean home = "5".equals(request.param("qryType"));
            JSONArray found = new JSONArray();
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject s = (JSONObject) item;
                for (Object v : s.getJSONArray("videos")) {
                    boolean matches = home ? name.isEmpty() || name.equals(s.getString("name"))
                            : ((JSONObject) v).getString("name").toLowerCase().contains(name.toLowerCase());
                    if (matches) found.add(video.apply((JSONObject) v, request.param("userId", "")));
                }
            }
            int pageNo = Math.max(1, Integer.parseInt(request.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("hasNextPage", pageNo * pageSize < found.size());
            page.put("list", new JSONArray(found.subList(Math.min(found.size(), (pageNo - 1) * pageSize), Math.min(found.size(), pageNo * pageSize))));
            return StubServer.Reply.ok(page);
        });
        // a topic's page (ShortVideoTopicActivity -> ShortVideoModel.queryTopicInfo, ShortVideoTopicInfo): the series
        // (seriesId) with its videos counted and their plays summed
        routes.put("/api/course/v50/shortvideo/queryappshortvideoseries", request -> {
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject series = (JSONObject) item;
                if (!series.getString("id").equals(request.param("seriesId"))) continue;
                int played = 0;
                for (Object v : series.getJSONArray("videos")) played += plays.getOrDefault(((JSONObject) v).getString("id"), 0);
                JSONObject topic = new JSONObject();
                topic.put("id", series.getString("id"));
                topic.put("name", series.getString("name"));
                topic.put("remarks", series.getString("remarks"));
                topic.put("imgUrl", "stubres/" + series.getString("id") + ".png");
                topic.put("videoNum", series.getJSONArray("videos").size());
                topic.put("clickNumStr", String.valueOf(played));
                topic.put("createDateStr", series.getString("createDate"));
                topic.put("createDate", java.time.LocalDate.parse(series.getString("createDate")).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                return StubServer.Reply.ok(topic);
            }
            return StubServer.Reply.fail("1004", "没有这个专题");
        });
        // a topic's videos (ShortVideoResultFragment, and the player opened from it: queryTopicShortVideo,
        // ShortVideoResp): one page of the series' videos, the newest first (qryType 2) or the most played, then liked,
        // first (3, the hottest)
        routes.put("/api/course/v50/shortvideo/pageseriesshortvideodata", request -> {
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject s = (JSONObject) item;
                if (!s.getString("id").equals(request.param("seriesId"))) continue;
                for (Object v : s.getJSONArray("videos")) found.add(video.apply((JSONObject) v, request.param("userId", "")));
            }
            if ("3".equals(request.param("qryType"))) {
                found.sort(java.util.Comparator.<JSONObject>comparingInt(v -> -v.getIntValue("playNum")).thenComparingInt(v -> -v.getIntValue("likesNum")));
            }
            int pageNo = Math.max(1, Integer.parseInt(request.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("hasNextPage", pageNo * pageSize < found.size());
            page.put("list", new JSONArray(new java.util.ArrayList<>(found.subList(Math.min(found.size(), (pageNo - 1) * pageSize), Math.min(found.size(), pageNo * pageSize)))));
            return StubServer.Reply.ok(page);
        });
        // the player (ShortVideoModel.addShortVideoPlay / addShortVideoLike): a play counts; a like (qryType 1) or its
        // withdrawal (0) per user
        routes.put("/api/course/v50/shortvideo/addshortvideoclick", request -> {
            plays.merge(request.param("id", ""), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/course/v50/shortvideo/saveshortvideolike", request -> {
            String userId = request.param("userId", "");
            if (userId.isEmpty()) return StubServer.Reply.fail("1000", "请先登录");
            java.util.Set<String> users = likes.computeIfAbsent(request.param("id", ""), id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("qryType"))) users.add(userId); else users.remove(userId);
            return StubServer.Reply.ok(true);
        });
        // the short video home's live row (ShortVideoModel.queryTRLivePromotionMap): no live of the type running
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findlivebytype", request -> StubServer.Reply.ok(null));
    }

    /** The plays of each expand video (savePlayAction), by video id. */
    private static final Map<String, Integer> PLAYS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The expand videos that each user played (savePlayAction): user id -> video id -> when it was played last (ms). */
    private static final Map<String, Map<String, Long>> PLAYED = new java.util.concurrent.ConcurrentHashMap<>();

    /** A theme of EXPAND_THEMES as the lists show it (ModelThemeItem): its videos counted, their plays summed. */
    private static JSONObject themeRow(StubServer server, JSONObject theme) {
        JSONArray videos = videosOf(server, theme);
        theme.remove("videos");
        theme.put("entryNum", videos.size());
        theme.put("bgkImg", "stubres/" + theme.getString("id") + ".png");
        int total = 0;
        for (Object v : videos) total += ((JSONObject) v).getIntValue("playTimes");
        theme.put("playTimes", String.valueOf(total));
        theme.put("playTimesZh", String.valueOf(total));
        return theme;
    }

    private static String themeName(String themeId) {
        for (Object theme : JSONArray.parseArray(EXPAND_THEMES)) {
            if (((JSONObject) theme).getString("id").equals(themeId)) return ((JSONObject) theme).getString("name");
        }
        return "";
    }

    /** The videos (ExpandVideoItem) of a theme of EXPAND_THEMES, with their plays. */
    private static JSONArray videosOf(StubServer server, JSONObject theme) {
        JSONArray videos = new JSONArray();
        int sort = 0;
        for (Object item : theme.getJSONArray("videos")) {
            JSONObject v = (JSONObject) item;
            v.put("themeId", theme.getString("id"));
            v.put("bgkImg", "stubres/" + v.getString("id") + ".png");
            v.put("videoPath", video(server, v.getString("id") + ".mp4", v.getIntValue("time")));
            v.put("playTimes", String.valueOf(PLAYS.getOrDefault(v.getString("id"), 0)));
            v.put("playTimesZh", v.getString("playTimes"));
            v.put("sort", ++sort);
            v.put("shareType", "1");
            v.put("expModuleId", theme.getString("moduleId"));
            videos.add(v);
        }
        return videos;
    }

    /** The expand video (ExpandVideoItem) of this id, with its plays, or null. */
    static JSONObject expandVideo(StubServer server, String id) {
        for (Object theme : JSONArray.parseArray(EXPAND_THEMES)) {
            for (Object video : videosOf(server, (JSONObject) theme)) {
                if (((JSONObject) video).getString("id").equals(id)) return (JSONObject) video;
            }
        }
        return null;
    }

    /**
     * The expand videos: the themes of a module's series (EXPAND_THEMES) and their videos, with the plays and the
     * study records of the users kept by this server.
     */
    private static void expandVideos(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, JSONObject> studied = new java.util.concurrent.ConcurrentHashMap<>();
        // VideoListFragment -> ExpandDirectoryModel.queryThemesV2: one page ({list, pages}) of the module's themes of the
        // series ("" all) whose name holds the keyword
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/queryThemesV2", request -> {
            String module = request.param("expModuleId", "");
            String series = request.param("seriesId", "");
            String keyword = request.param("keyword", "").toLowerCase();
            JSONArray themes = new JSONArray();
            for (Object item : JSONArray.parseArray(EXPAND_THEMES)) {
                JSONObject theme = (JSONObject) item;
                if (!module.equals(theme.getString("moduleId")) || !series.isEmpty() && !series.equals(theme.getString("seriesId"))
                        || !theme.getString("name").toLowerCase().contains(keyword)) continue;
                themes.add(themeRow(server, theme));
            }
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(themes.subList(Math.min(themes.size(), (index - 1) * size), Math.min(themes.size(), index * size))));
            page.put("pages", (themes.size() + size - 1) / size);
            return StubServer.Reply.ok(page);
        });
        // VideoListActivity's search (VideoListFragment -> ExpandDirectoryModel.searchVideo): the module's themes of the
        // series ("" all) whose name, or a video's name, holds the keyword, one page ({type "0", list: {list, pages}});
        // a keyword that names no theme but one video alone answers that video (type "1", entry), which the list plays
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/queryThemesSearch", request -> {
            String module = request.param("expModuleId", "");
            String series = request.param("seriesId", "");
            String keyword = request.param("keyword", "").toLowerCase();
            JSONArray themes = new JSONArray();
            java.util.List<JSONObject> videos = new java.util.ArrayList<>();
            boolean themeNamed = false;
            for (Object item : JSONArray.parseArray(EXPAND_THEMES)) {
                JSONObject theme = (JSONObject) item;
                if (!module.equals(theme.getString("moduleId")) || !series.isEmpty() && !series.equals(theme.getString("seriesId"))) continue;
                boolean named = theme.getString("name").toLowerCase().contains(keyword);
                boolean found = named;
                for (Object v : videosOf(server, theme)) {
                    if (((JSONObject) v).getString("name").toLowerCase().contains(keyword)) {
                        videos.add((JSONObject) v);
                        found = true;
                    }
                }
                themeNamed |= named;
                if (found) themes.add(themeRow(server, theme));
            }
            JSONObject answer = new JSONObject();
            if (!themeNamed && videos.size() == 1) {
                answer.put("type", "1");
                answer.put("entry", videos.get(0));
                return StubServer.Reply.ok(answer);
            }
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(themes.subList(Math.min(themes.size(), (index - 1) * size), Math.min(themes.size(), index * size))));
            page.put("pages", (themes.size() + size - 1) / size);
            answer.put("type", "0");
            answer.put("list", page);
            return StubServer.Reply.ok(answer);
        });
        // the user's watch history (ExpandHistoryActivity -> ExpandManagerModel.getPlayHis, puserId): the videos that
        // the user played (savePlayAction), the last played first, each when it was played last (createDate, ms); one
        // page ({count, list})
        routes.put("/exp/getPlayHis", request -> {
            JSONArray list = new JSONArray();
            java.util.List<Map.Entry<String, Long>> played = new java.util.ArrayList<>(PLAYED.getOrDefault(request.param("puserId", ""), Map.of()).entrySet());
            played.sort(Map.Entry.<String, Long>comparingByValue().reversed());
            for (Map.Entry<String, Long> entry : played) {
                JSONObject video = expandVideo(server, entry.getKey());
                video.put("subName", themeName(video.getString("themeId")));
                video.put("createDate", entry.getValue());
                list.add(video);
            }
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONObject page = new JSONObject();
            page.put("count", list.size());
            page.put("list", new JSONArray(list.subList(Math.min(list.size(), (index - 1) * size), Math.min(list.size(), index * size))));
            return StubServer.Reply.ok(page);
        });
        // ExpandPlayActivity -> ExpandPlayModel.getPlayDirList (getModuleEntrys): one page ({total, list}) of the videos of
        // the theme (parentId), each among the user's (puserId) favourites or not (collectStatus)
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/getModuleEntrys", request -> {
            for (Object item : JSONArray.parseArray(EXPAND_THEMES)) {
                JSONObject theme = (JSONObject) item;
                if (!theme.getString("id").equals(request.param("parentId"))) continue;
                JSONArray videos = videosOf(server, theme);
                for (Object v : videos) {
                    ((JSONObject) v).put("collectStatus", CommerceRoutes.isFavourite(request.param("puserId", ""), "exp", ((JSONObject) v).getString("id")));
                }
                int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
                int index = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
                JSONObject page = new JSONObject();
                page.put("total", (videos.size() + size - 1) / size);
                page.put("list", new JSONArray(videos.subList(Math.min(videos.size(), (index - 1) * size), Math.min(videos.size(), index * size))));
                return StubServer.Reply.ok(page);
            }
            return StubServer.Reply.fail("1000", "没有这个专辑");
        });
        // the player (ExpandManagerModel.savePlayAction): a play of the video counts
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/savePlayAction", request -> {
            String id = request.param("id", "");
            if (id.isEmpty()) return StubServer.Reply.fail("1000", "没有视频");
            PLAYS.merge(id, 1, Integer::sum);
            if (expandVideo(server, id) != null && !request.param("puserId", "").isEmpty()) {
                PLAYED.computeIfAbsent(request.param("puserId", ""), user -> new java.util.concurrent.ConcurrentHashMap<>()).put(id, System.currentTimeMillis());
            }
            return StubServer.Reply.ok(true);
        });
        // the player (ExpandPlayModel.saveStudyRecord): how far the user watched a video
        routes.put("/api/interest/v50/expmodule/saveexpstudyrecord", request -> {
            if (request.json == null) return StubServer.Reply.fail("1000", "没有学习记录");
            studied.put(request.param("userId", "") + "/" + request.param("entryId", ""), request.json);
            return StubServer.Reply.ok(true);
        });
    }

    /** The stub server's address of a video of the data: its seconds of silence as an MP4 (see silentMp4). */
    static String video(StubServer server, String name, int seconds) {
        return server.url() + "stubvideo?name=" + name + "&seconds=" + seconds;
    }

    /**
     * An MP4 (ISO base media file) of seconds of a 16x16 H.264 picture track (a key frame a second, whose slices hold
     * no picture data) and a sound track of 16-bit mono PCM ("sowt", 8 kHz) of silence: ftyp, moov (mvhd, a trak for
     * each: tkhd, mdia: mdhd, hdlr, minf: vmhd/smhd, dinf, stbl), then mdat with the frames, then the sound.
     */
    static byte[] silentMp4(int seconds) {
        int secs = Math.max(1, Math.min(seconds, 60));
        int rate = 8000;
        int samples = rate * secs;
        byte[] frame = concat(be(4), new byte[]{0x65, (byte) 0x88, (byte) 0x84, 0x00});
        byte[] ftyp = box("ftyp", concat("isom".getBytes(), be(0x200), "isommp41".getBytes()));
        byte[] matrix = concat(be(0x10000), be(0), be(0), be(0), be(0x10000), be(0), be(0), be(0), be(0x40000000));
        byte[] mvhd = box("mvhd", concat(be(0), be(0), be(0), be(1000), be(secs * 1000), be(0x10000), new byte[]{1, 0},
                new byte[10], matrix, new byte[24], be(3)));
        byte[] dinf = box("dinf", box("dref", concat(be(0), be(1), box("url ", be(1)))));
        byte[][] moov = new byte[2][];
        for (int pass = 0; pass < 2; pass++) {
            // the chunks' offsets: right after ftyp, moov and mdat's header (moov's length does not depend on them)
            int frames = pass == 0 ? 0 : ftyp.length + moov[0].length + 8;
            int sound = frames + secs * frame.length;
            byte[] avcC = box("avcC", concat(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, lengthPrefixed(sps()),
                    new byte[]{1}, lengthPrefixed(new byte[]{0x68, (byte) 0xCE, 0x38, (byte) 0x80})));
            byte[] avc1 = box("avc1", concat(new byte[6], new byte[]{0, 1}, new byte[16], new byte[]{0, 16, 0, 16}, be(0x480000),
                    be(0x480000), be(0), new byte[]{0, 1}, new byte[32], new byte[]{0, 0x18, (byte) 0xFF, (byte) 0xFF}, avcC));
            byte[] sizes = new byte[0];
            for (int i = 0; i < secs; i++) sizes = concat(sizes, be(frame.length));
            byte[] videoTrak = box("trak", concat(
                    box("tkhd", concat(be(7), be(0), be(0), be(1), be(0), be(secs * 1000), new byte[8], new byte[4], new byte[4],
                            matrix, be(16 << 16), be(16 << 16))),
                    box("mdia", concat(
                            box("mdhd", concat(be(0), be(0), be(0), be(1000), be(secs * 1000), new byte[]{0x55, (byte) 0xc4, 0, 0})),
                            box("hdlr", concat(be(0), be(0), "vide".getBytes(), new byte[12], "VideoHandler\0".getBytes())),
                            box("minf", concat(box("vmhd", concat(be(1), new byte[8])), dinf, box("stbl", concat(
                                    box("stsd", concat(be(0), be(1), avc1)),
                                    box("stts", concat(be(0), be(1), be(secs), be(1000))),
                                    box("stsc", concat(be(0), be(1), be(1), be(secs), be(1))),
                                    box("stsz", concat(be(0), be(0), be(secs), sizes)),
                                    box("stco", concat(be(0), be(1), be(frames)))))))))));
            byte[] sowt = box("sowt", concat(new byte[6], new byte[]{0, 1}, new byte[8], new byte[]{0, 1, 0, 16, 0, 0, 0, 0}, be(rate << 16)));
            byte[] soundTrak = box("trak", concat(
                    box("tkhd", concat(be(7), be(0), be(0), be(2), be(0), be(secs * 1000), new byte[8], new byte[]{0, 0, 0, 0},
                            new byte[]{1, 0, 0, 0}, matrix, be(0), be(0))),
                    box("mdia", concat(
                            box("mdhd", concat(be(0), be(0), be(0), be(rate), be(samples), new byte[]{0x55, (byte) 0xc4, 0, 0})),
                            box("hdlr", concat(be(0), be(0), "soun".getBytes(), new byte[12], "SoundHandler\0".getBytes())),
                            box("minf", concat(box("smhd", new byte[8]), dinf, box("stbl", concat(
                                    box("stsd", concat(be(0), be(1), sowt)),
                                    box("stts", concat(be(0), be(1), be(samples), be(1))),
                                    box("stsc", concat(be(0), be(1), be(1), be(samples), be(1))),
                                    box("stsz", concat(be(0), be(2), be(samples))),
                                    box("stco", concat(be(0), be(1), be(sound)))))))))));
            moov[pass] = box("moov", concat(mvhd, videoTrak, soundTrak));
        }
        byte[] frames = new byte[0];
        for (int i = 0; i < secs; i++) frames = concat(frames, frame);
        return concat(ftyp, moov[1], box("mdat", concat(frames, new byte[samples * 2])));
    }

    /**
     * The sequence parameter set of the picture track: baseline profile, level 1.0, one 16x16 macroblock, frame
     * numbers of 4 bits, no picture order count, one reference frame, no VUI.
     */
    private static byte[] sps() {
        StringBuilder bits = new StringBuilder();
        bits.append("1").append("1").append("011").append("010").append("0").append("1").append("1").append("1").append("1")
                .append("0").append("0").append("1");
        while (bits.length() % 8 != 0) bits.append('0');
        byte[] body = new byte[bits.length() / 8];
        for (int i = 0; i < body.length; i++) body[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        return concat(new byte[]{0x67, 66, (byte) 0xC0, 10}, body);
    }

    private static byte[] lengthPrefixed(byte[] nal) {
        return concat(new byte[]{(byte) (nal.length >> 8), (byte) nal.length}, nal);
    }

    private static byte[] box(String type, byte[] body) {
        return concat(be(8 + body.length), type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), body);
    }

    private static byte[] be(int value) {
        return java.nio.ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
