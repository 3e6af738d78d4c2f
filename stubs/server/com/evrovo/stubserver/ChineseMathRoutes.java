// Stands in for the backend's Chinese and maths calls of the Expand tab (jobs Z1-Z7, M1-M4): the Chinese book's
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
        addReading(server, routes);
        addRecitation(routes);
        addPoetry(server, routes);
    }

    // ---------------------------------------------------------------- Chinese book (Z1, Z2)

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
            return StubServer.Reply.ok(details);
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

    // ---------------------------------------------------------------- step reading and reading plans (Z3)

    /** Theme readings (ThemeReadListBean) and the synced readings by grade (ListSynReadBean.ReadListBean). */
    private static final String THEME_READS = """
            [{"id": "tr1", "name": "四季的故事", "imgUrl": "stubres/theme1.png", "chapterNum": 6, "readNum": 0, "grade": "1", "seriesType": "2"},
             {"id": "tr2", "name": "动物朋友", "imgUrl": "stubres/theme2.png", "chapterNum": 5, "readNum": 0, "grade": "3", "seriesType": "2"}]
            """;
    private static final String SYNC_READS = """
            [{"id": "sr1", "name": "小猪唏哩呼噜", "grade": "twoGrade", "gradeName": "二年级", "fascicule": "up", "fasciculeName": "上册", "imgUrl": "stubres/sr1.png", "chapterNum": 8, "seriesType": "1"},
             {"id": "sr2", "name": "稻草人", "grade": "threeGrade", "gradeName": "三年级", "fascicule": "up", "fasciculeName": "上册", "imgUrl": "stubres/sr2.png", "chapterNum": 10, "seriesType": "1"}]
            """;
    /** Reading plans by user id (LadderreadHomepageBean.PlanBean), as saveladderreaduserplan sent them. */
    private static final Map<String, JSONObject> READ_PLANS = new ConcurrentHashMap<>();

    private static void addReading(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // StepReadMainActivity -> ChineseModel.homepage: with no plan state "0"; with a plan and no book chosen yet
        // "2" (the plan shown, a book to choose); the theme readings
        routes.put("/api/interest/v50/ladderread/homepage", request -> {
            JSONObject plan = READ_PLANS.get(request.param("userId", ""));
            JSONObject home = new JSONObject();
            home.put("state", plan == null ? "0" : "2");
            home.put("plan", plan);
            home.put("themeReadList", JSONArray.parseArray(THEME_READS));
            home.put("articleList", new JSONArray());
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
            statistics.put("articleNum", 0);
            statistics.put("presentArticleNum", 0);
            statistics.put("wordNum", 0);
            statistics.put("readDay", 0);
            statistics.put("cardCount", 0);
            statistics.put("cardNum", READ_PLANS.size());
            return StubServer.Reply.ok(statistics);
        });
        // the reading days of a month (LadderReadUserSignBean) and the readings of a day (LadderReadUserRecordBean): none
        // until the user has read an article
        routes.put("/api/interest/v50/ladderread/listladderreadusersign", request -> StubServer.Reply.ok(new JSONArray()));
        routes.put("/api/interest/v50/ladderread/listladderreaduserrecord", request -> StubServer.Reply.ok(new JSONArray()));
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

    // ---------------------------------------------------------------- classic recitation (Z4)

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

    private static JSONObject reciteChapter(String chapterId) {
        for (Object series : JSONObject.parseObject(RECITE_CHAPTERS).values()) {
            for (Object chapter : (JSONArray) series) {
                if (((JSONObject) chapter).getString("id").equals(chapterId)) return (JSONObject) chapter;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the poetry conference (Z5)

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
        // the H5 modules (WebPagerModel.getHtmlZip) with the poetry questions (47) and the recitation results (24) among
        // them, each a page of this server as the other modules are
        Function<StubRequest, StubServer.Reply> modules = routes.get("/v2/eyyb_app/eyyb_app_version.json");
        routes.put("/v2/eyyb_app/eyyb_app_version.json", request -> {
            StubServer.Reply reply = modules.apply(request);
            JSONArray list = (JSONArray) reply.obj;
            for (String id : new String[]{"24", "47"}) {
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
    }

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
    private static java.util.List<JSONObject> lessons(String bookId) {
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

    private static JSONObject lesson(String lessonId) {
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

    private static JSONObject pointReadText(String bookId, JSONObject lesson) {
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
        text.put("isPreview", "0");
        text.put("isReview", "0");
        return text;
    }
}
