// Stands in for the backend's dubbing, courses and Chinese calls (picture-book lists, classic recitation, ...):
// answers from a small data set and the request's parameters.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

final class DubbingRoutes {

    private DubbingRoutes() {
    }

    /** Classic recitation series (ReciteSeriesBean): type 1 synced per volume, other types themes. */
    private static final String RECITE_SERIES = """
            [{"id": "rs1", "name": "一年级上册诵读", "gradeName": "一年级", "fascicule": "up", "type": 1, "chapterNum": 8, "freeCount": 2},
             {"id": "rs2", "name": "一年级下册诵读", "gradeName": "一年级", "fascicule": "down", "type": 1, "chapterNum": 8, "freeCount": 2},
             {"id": "rs3", "name": "唐诗三百首", "gradeName": "", "fascicule": "", "type": 2, "chapterNum": 30, "freeCount": 3}]
            """;

    /**
     * Interest dubbing resources (DubbingResourceInfo) by id, and how many users dubbed each before this server's works:
     * the video's sentences (seconds into the video; answered as videoInfo, a JSON text of DubbingShowResourceRangeInfoBean), its
     * resource pack (resourceAddress, served by /stubdubbing) and its video (originalAudio, answered as the server's
     * address of a silent video of videoDuration seconds).
     */
    private static final String DUBBING_RESOURCES = """
            {"d1": {"id": "d1", "videoName": "Peppa at the Park", "difficultyName": "简单", "gradesName": "三年级",
                    "videoDesc": "Peppa and George play in the park.", "collectStatus": 0, "dubbingNum": 3, "type": "0",
                    "grade": "threeGrade", "difficulty": 1, "wayType": 0, "sceneName": "公园",
                    "videoCove": "stubres/d1.png", "videoDuration": 6, "resourceAddress": "stubdubbing/d1.zip",
                    "sentences": [{"id": "d1s1", "sort": "1", "startPoint": 0.5, "endPoint": 2.5, "english": "Hello George", "translation": "你好，乔治"},
                                  {"id": "d1s2", "sort": "2", "startPoint": 3.0, "endPoint": 5.5, "english": "Let us play in the park", "translation": "我们去公园玩吧"}]},
             "d2": {"id": "d2", "videoName": "The Lion and the Mouse", "difficultyName": "中等", "gradesName": "四年级",
                    "videoDesc": "A little mouse helps a big lion.", "collectStatus": 0, "dubbingNum": 1, "type": "0",
                    "grade": "fourGrade", "difficulty": 2, "wayType": 0, "sceneName": "森林",
                    "videoCove": "stubres/d2.png", "videoDuration": 4, "resourceAddress": "stubdubbing/d2.zip",
                    "sentences": [{"id": "d2s1", "sort": "1", "startPoint": 0.5, "endPoint": 3.5, "english": "Please let me go", "translation": "请放了我吧"}]}}
            """;

    /** The dubbing filters' dictionary (DicItem) beside ClazzStore's grades: difficulties and durations. */
    private static final String DUBBING_DICTIONARY = """
            [{"type": "difficulty_level", "value": "1", "label": "简单", "sort": 1},
             {"type": "difficulty_level", "value": "2", "label": "中等", "sort": 2},
             {"type": "difficulty_level", "value": "3", "label": "困难", "sort": 3},
             {"type": "dbdurationtype", "value": "0-30", "label": "30秒以内", "sort": 1},
             {"type": "dbdurationtype", "value": "30-60", "label": "30-60秒", "sort": 2}]
            """;

    /** Fun dubbing's classes (DubbingListInfo): type 0 single dubbing, 1 cooperate dubbing. */
    private static final String DUBBING_CLASSES = """
            [{"typeStr": "0", "name": "单人趣配音", "more": true, "obj": [{"id": "d1", "videoName": "Peppa at the Park"}]},
             {"typeStr": "1", "name": "合作趣配音", "more": false, "obj": []}]
            """;

    /** The interest dubbing resource of the id, or null. */
    static JSONObject dubbingResource(String id) {
        return JSONObject.parseObject(DUBBING_RESOURCES).getJSONObject(id);
    }


    /**
     * The picture-book hall (D1) and reading/recording (D2): the books of DubbingData, and per user the books read
     * (savebookreadreadinfo), recorded (savebookreaddubbinginfo), practised (submitanswer: the answers, "userId/bookId")
     * and collected, kept by this server.
     */
    private static void pictureBooks(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.LinkedHashMap<String, Long>> reads = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.LinkedHashMap<String, JSONObject>> dubbings = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.Set<String>> collects = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, JSONObject> practices = new java.util.concurrent.ConcurrentHashMap<>();
        // the book as the user sees it: read/recorded/collected flags, and how often it was read (its base count and
        // the reads kept here)
        java.util.function.BiFunction<JSONObject, String, JSONObject> view = (book, userId) -> {
            JSONObject item = (JSONObject) book.clone();
            String id = item.getString("id");
            item.remove("pages");
            item.remove("questions");
            item.put("hasPractice", practices.containsKey(userId + "/" + id));
            int readers = 0;
            synchronized (reads) {
                for (java.util.LinkedHashMap<String, Long> userReads : reads.values()) if (userReads.containsKey(id)) readers++;
                item.put("hasRead", reads.getOrDefault(userId, new java.util.LinkedHashMap<>()).containsKey(id));
                item.put("hasDubbing", dubbings.getOrDefault(userId, new java.util.LinkedHashMap<>()).containsKey(id));
            }
            item.put("hasCollect", collects.getOrDefault(userId, java.util.Set.of()).contains(id));
            item.put("visitTimes", item.getIntValue("visitTimes") + readers);
            item.put("partakeNum", item.getIntValue("visitTimes"));
            item.put("image", item.getString("image1"));
            item.put("translate", item.getString("translateName"));
            item.put("exName", item.getString("secondCategoryName"));
            return item;
        };
        java.util.function.BiFunction<String, String, JSONArray> booksOfGrade = (grade, userId) -> {
            JSONArray list = new JSONArray();
            for (Object item : DubbingData.pictureBooks()) {
                if (grade.isEmpty() || grade.equals(((JSONObject) item).getString("grade"))) list.add(view.apply((JSONObject) item, userId));
            }
            return list;
        };
        // English tab (EnglishSegmentFragment -> MainModel.queryEnglishResourceInfo): the hall's and fun dubbing's
        // columns for the book's grade, after the listening columns of English2Routes
        Function<StubRequest, StubServer.Reply> listenColumns = routes.get("/api/interest/v50/bookread/listenresourcecolumn");
        routes.put("/api/interest/v50/bookread/listenresourcecolumn", request -> {
            JSONArray columns = listenColumns == null ? new JSONArray() : (JSONArray) listenColumns.apply(request).obj;
            JSONObject books = new JSONObject();
            books.put("typeStr", "newBookRead");
            books.put("name", "绘本馆");
            books.put("more", true);
            books.put("obj", booksOfGrade.apply(request.param("grade", ""), ""));
            columns.add(books);
            JSONObject dubbing = new JSONObject();
            dubbing.put("typeStr", "funDubbing");
            dubbing.put("name", "趣味配音");
            dubbing.put("more", true);
            JSONArray videos = new JSONArray();
            for (Object item : JSONObject.parseObject(DUBBING_RESOURCES).values()) {
                JSONObject video = new JSONObject();
                video.put("id", ((JSONObject) item).getString("id"));
                video.put("name", ((JSONObject) item).getString("videoName"));
                video.put("image", ((JSONObject) item).getString("videoCover"));
                videos.add(video);
            }
            dubbing.put("obj", videos);
            columns.add(dubbing);
            return StubServer.Reply.ok(columns);
        });
        // Expand tab, 阅读 page (ExpandReadFragment -> MainModel.queryExpandReadModuleInfo): the grade's picture books,
        // the cartoons and the English corner and bilingual reading entries
        routes.put("/api/interest/v50/dubbing/listexrdresource", request -> {
            JSONArray modules = new JSONArray();
            JSONObject books = new JSONObject();
            books.put("typeStr", "newBookRead");
            books.put("name", "绘本馆");
            books.put("more", true);
            books.put("obj", booksOfGrade.apply(request.param("grade", ""), ""));
            modules.add(books);
            modules.addAll(JSONArray.parseArray("""
                    [{"typeStr": "ebCartoon", "name": "E宝漫画", "more": true,
                      "obj": [{"id": "eb1", "name": "Ebao at School", "image": "stubres/eb1.png"}]},
                     {"typeStr": "englishAngle", "name": "英语角", "image": "stubres/angle.png"},
                     {"typeStr": "bilingual", "name": "双语阅读", "image": "stubres/bilingual.png"}]
                    """));
            return StubServer.Reply.ok(modules);
        });
        // PictureBookMainFragment -> PictureBookModel.queryPictureBookHomeInfo: the first-level categories, the hot
        // books of the grade ("" all) and the grade's books of each category
        routes.put("/api/interest/v50/bookread/querybookreadhome", request -> {
            JSONArray books = booksOfGrade.apply(request.param("grade", ""), request.param("userId", ""));
            JSONObject byCategory = new JSONObject();
            for (Object item : books) {
                String category = ((JSONObject) item).getString("firstCategory");
                if (!byCategory.containsKey(category)) byCategory.put(category, new JSONArray());
                byCategory.getJSONArray(category).add(item);
            }
            JSONArray categories = new JSONArray();
            for (Object item : DubbingData.categories()) {
                if (((JSONObject) item).getString("pId").isEmpty()) categories.add(item);
            }
            JSONObject home = new JSONObject();
            home.put("categoryInfos", categories);
            home.put("hotspotInfos", books);
            home.put("bookReadInfoMap", byCategory);
            return StubServer.Reply.ok(home);
        });
        // AllDubbingActivity -> NewDubbingViewModel: the categories of a level (pId "" first level) that hold books of the
        // grade ("" all)
        java.util.function.BiFunction<String, String, JSONArray> categoriesOf = (pId, grade) -> {
            JSONArray result = new JSONArray();
            for (Object item : DubbingData.categories()) {
                JSONObject category = (JSONObject) item;
                if (!pId.equals(category.getString("pId"))) continue;
                for (Object book : booksOfGrade.apply(grade, "")) {
                    JSONObject b = (JSONObject) book;
                    if (category.getString("id").equals(pId.isEmpty() ? b.getString("firstCategory") : b.getString("secondCategory"))) {
                        result.add(category);
                        break;
                    }
                }
            }
            return result;
        };
        routes.put("/api/interest/v50/bookread/categoryinfo/getonelevelcategoryinfolist",
                request -> StubServer.Reply.ok(categoriesOf.apply("", request.param("grade", ""))));
        routes.put("/api/interest/v50/bookread/categoryinfo/gettwolevelcategoryinfolist", request -> {
            String pId = request.param("pId", "");
            if (pId.isEmpty()) return StubServer.Reply.fail("1000", "上级分类不能为空");
            return StubServer.Reply.ok(categoriesOf.apply(pId, request.param("grade", "")));
        });
        // AllDubbingActivity -> PictureBookModel.queryCategoryPictureBookInfo: one page (PictureBookResp) of the books of
        // the grade and categories, filtered by the user's state (type 10 unread, 20 read, 30 not recorded, 40 recorded)
        routes.put("/api/interest/v50/bookread/querybookreadlist", request -> {
            String first = request.param("firstCategory", "");
            String second = request.param("secondCategory", "");
            String type = request.param("type", "");
            JSONArray list = new JSONArray();
            for (Object item : booksOfGrade.apply(request.param("grade", ""), request.param("userId", ""))) {
                JSONObject book = (JSONObject) item;
                boolean matches = (first.isEmpty() || first.equals(book.getString("firstCategory")))
                        && (second.isEmpty() || second.equals(book.getString("secondCategory")))
                        && (!type.equals("10") || !book.getBooleanValue("hasRead"))
                        && (!type.equals("20") || book.getBooleanValue("hasRead"))
                        && (!type.equals("30") || !book.getBooleanValue("hasDubbing"))
                        && (!type.equals("40") || book.getBooleanValue("hasDubbing"));
                if (matches) list.add(book);
            }
            int pageNum = Math.max(1, Integer.parseInt(request.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(list.subList(Math.min(list.size(), (pageNum - 1) * pageSize), Math.min(list.size(), pageNum * pageSize))));
            page.put("hasPreviousPage", pageNum > 1);
            page.put("hasNextPage", pageNum * pageSize < list.size());
            return StubServer.Reply.ok(page);
        });
        // DubbingFreeTimeActivity -> NewDubbingViewModel.querylimitexemptlist: the free zone (LimitExemptListBean)
        routes.put("/api/interest/v50/bookread/querylimitexemptlist", request -> {
            JSONArray free = new JSONArray();
            for (Object item : booksOfGrade.apply("", request.param("userId", ""))) {
                if (((JSONObject) item).getBooleanValue("limitExempt")) free.add(item);
            }
            JSONObject info = new JSONObject();
            info.put("id", "le1");
            info.put("introduction", "精选绘本，限时免费阅读！");
            info.put("expireDate", System.currentTimeMillis() + 30 * 86400000L);
            info.put("status", "1");
            JSONObject zone = new JSONObject();
            zone.put("putawayNum", free.size());
            zone.put("limitExemptInfo", info);
            zone.put("bookReadInfoVos", free);
            return StubServer.Reply.ok(zone);
        });
        // HotRankingActivity -> NewDubbingViewModel.querytoprankinglist: the grade's books ("" all), most read first
        routes.put("/api/interest/v50/bookread/querytoprankinglist", request -> {
            JSONArray books = booksOfGrade.apply(request.param("grade", ""), request.param("userId", ""));
            books.sort((a, b) -> ((JSONObject) b).getIntValue("visitTimes") - ((JSONObject) a).getIntValue("visitTimes"));
            return StubServer.Reply.ok(books);
        });
        // DubbingReadHistoryActivity -> NewDubbingViewModel.queryreadbookrecordlist: the user's read and recorded books,
        // latest first (DubbingRecordListBean)
        routes.put("/api/interest/v50/bookread/queryreadbookrecordlist", request -> {
            String userId = request.param("puserId", "");
            JSONArray readList = new JSONArray();
            JSONArray dubbingList = new JSONArray();
            synchronized (reads) {
                for (Map.Entry<String, Long> read : reads.getOrDefault(userId, new java.util.LinkedHashMap<>()).entrySet()) {
                    JSONObject row = view.apply(DubbingData.pictureBook(read.getKey()), userId);
                    row.put("bookReadId", read.getKey());
                    row.put("puserId", userId);
                    row.put("updateDate", read.getValue());
                    readList.add(0, row);
                }
                for (JSONObject work : dubbings.getOrDefault(userId, new java.util.LinkedHashMap<>()).values()) {
                    JSONObject row = view.apply(DubbingData.pictureBook(work.getString("bookReadId")), userId);
                    row.put("id", work.getString("id"));
                    row.put("bookReadId", work.getString("bookReadId"));
                    row.put("puserId", userId);
                    row.put("updateDate", work.getLongValue("updateDate"));
                    dubbingList.add(0, row);
                }
            }
            JSONObject records = new JSONObject();
            records.put("readNum", readList.size());
            records.put("dubbingNum", dubbingList.size());
            records.put("readList", readList);
            records.put("dubbingList", dubbingList);
            return StubServer.Reply.ok(records);
        });
        // PictureBookDetailsFragment / the reader -> PictureBookModel.queryPictureBookDetailsInfo: the book for the user
        routes.put("/api/interest/v50/bookread/getbookreadinfobyid", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("id", ""));
            if (book == null) return StubServer.Reply.fail("500", "没有这本绘本");
            return StubServer.Reply.ok(view.apply(book, request.param("userId", "")));
        });
        // PictureBookReadActivity / PictureBookRecordActivity -> PictureBookModel.queryPictureBookResInfoList: the pages
        // (PictureBookResInfo) with their paragraphs, sounds and translations
        routes.put("/api/interest/v50/bookread/querybookreadresourceinfolist", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("500", "没有这本绘本");
            JSONArray pages = new JSONArray();
            int sort = 0;
            for (Object item : book.getJSONArray("pages")) {
                JSONObject page = (JSONObject) item;
                JSONObject paragraph = new JSONObject();
                paragraph.put("id", page.getString("id") + "a");
                paragraph.put("bookReadId", book.getString("id"));
                paragraph.put("bookReadResourceId", page.getString("id"));
                paragraph.put("mp3File", "stubres/" + page.getString("id") + ".mp3");
                paragraph.put("imageText", page.getString("imageText"));
                paragraph.put("soundText", page.getString("imageText"));
                paragraph.put("paragraphText", page.getString("imageText"));
                paragraph.put("translate", page.getString("translate"));
                paragraph.put("radioTime", 3);
                paragraph.put("releaseState", "1");
                JSONObject res = new JSONObject();
                res.put("id", page.getString("id"));
                res.put("bookReadId", book.getString("id"));
                res.put("imageFile", "stubres/" + page.getString("id") + ".png");
                res.put("imageText", page.getString("imageText"));
                res.put("sort", ++sort);
                res.put("pageNum", String.valueOf(sort));
                res.put("readTime", 3);
                res.put("releaseState", "1");
                res.put("resourceParagraphInfoList", new JSONArray(java.util.List.of(paragraph)));
                pages.add(res);
            }
            return StubServer.Reply.ok(pages);
        });
        // PictureBookReadResultFragment -> PictureBookModel.addPictureBookReadRecord: keeps the read; today's words and
        // books, all books read, and 2 points for a book read the first time
        routes.put("/api/interest/v50/bookread/savebookreadreadinfo", request -> {
            String userId = request.param("puserId", "");
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null || userId.isEmpty()) return StubServer.Reply.fail("1000", "绘本或用户不存在");
            int vocabulary = 0;
            int today = 0;
            boolean first;
            java.util.LinkedHashMap<String, Long> userReads;
            synchronized (reads) {
                userReads = reads.computeIfAbsent(userId, id -> new java.util.LinkedHashMap<>());
                first = userReads.remove(book.getString("id")) == null;
                userReads.put(book.getString("id"), System.currentTimeMillis());
                long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                for (Map.Entry<String, Long> read : userReads.entrySet()) {
                    if (read.getValue() < dayStart) continue;
                    today++;
                    vocabulary += DubbingData.pictureBook(read.getKey()).getIntValue("vocabularyQuantity");
                }
            }
            JSONObject result = new JSONObject();
            result.put("vocabulary", vocabulary);
            result.put("readingVolume", today);
            result.put("cumulativeReadingVolume", userReads.size());
            result.put("point", first ? 2 : 0);
            result.put("isTranscribe", book.getString("isTranscribe"));
            return StubServer.Reply.ok(result);
        });
        // PictureBookRecordActivity -> PictureBookModel.addPictureBookAudioRecord: keeps the user's work (each paragraph's
        // uploaded recording and score) and answers the paragraphs recorded, the user's works and 3 points for a first
        routes.put("/api/interest/v50/bookread/savebookreaddubbinginfo", request -> {
            String userId = request.param("puserId", "");
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            JSONArray paragraphs = request.json == null ? null : request.json.getJSONArray("paragraphUserInfos");
            if (book == null || userId.isEmpty()) return StubServer.Reply.fail("1000", "绘本或用户不存在");
            if (paragraphs == null || paragraphs.isEmpty()) return StubServer.Reply.fail("1000", "没有录音");
            for (Object item : paragraphs) {
                if (((JSONObject) item).getString("mp3File") == null || ((JSONObject) item).getString("mp3File").isEmpty()) {
                    return StubServer.Reply.fail("1000", "录音未上传");
                }
            }
            boolean first;
            int works;
            synchronized (reads) {
                java.util.LinkedHashMap<String, JSONObject> userWorks = dubbings.computeIfAbsent(userId, id -> new java.util.LinkedHashMap<>());
                JSONObject work = new JSONObject();
                work.put("id", "pbw" + book.getString("id") + "-" + userId);
                work.put("bookReadId", book.getString("id"));
                work.put("audioScore", request.json.getFloatValue("audioScore"));
                work.put("isVisibility", request.param("isVisibility"));
                work.put("paragraphUserInfos", paragraphs);
                work.put("updateDate", System.currentTimeMillis());
                first = userWorks.remove(book.getString("id")) == null;
                userWorks.put(book.getString("id"), work);
                works = userWorks.size();
            }
            JSONObject result = new JSONObject();
            // today's sentences said and books recorded, and all the user's works
            int sentences = 0;
            int today = 0;
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            synchronized (reads) {
                for (JSONObject work : dubbings.get(userId).values()) {
                    if (work.getLongValue("updateDate") < dayStart) continue;
                    today++;
                    sentences += work.getJSONArray("paragraphUserInfos").size();
                }
            }
            result.put("soundRecordParagraphCount", sentences);
            result.put("soundRecordCount", today);
            result.put("cumulativeSoundRecordCount", works);
            result.put("point", first ? 3 : 0);
            return StubServer.Reply.ok(result);
        });
        // PictureBookRecordResultFragment (save) -> PictureBookModel.queryPictureBookPersonalWorks: the user's work of the
        // book (PictureBookWorksInfo), none before the first save
        java.util.function.BiFunction<JSONObject, String, JSONObject> workInfo = (work, userId) -> {
            JSONObject book = DubbingData.pictureBook(work.getString("bookReadId"));
            JSONObject info = new JSONObject();
            info.put("id", work.getString("id"));
            info.put("bookReadId", book.getString("id"));
            info.put("bookReadName", book.getString("name"));
            info.put("bookReadTranslateName", book.getString("translateName"));
            info.put("image1", book.getString("image1"));
            info.put("puserId", userId);
            JSONObject user = server.user(userId);
            info.put("nickName", user == null ? "" : user.getString("nickName"));
            info.put("audioScore", work.getFloatValue("audioScore"));
            info.put("lastPublishDate", work.getLongValue("updateDate"));
            info.put("isVisibility", work.getString("isVisibility"));
            return info;
        };
        routes.put("/api/interest/v50/bookread/getbookreaddubbinguserinfo", request -> {
            String userId = request.param("puserId", "");
            synchronized (reads) {
                JSONObject work = dubbings.getOrDefault(userId, new java.util.LinkedHashMap<>()).get(request.param("bookReadId", ""));
                return StubServer.Reply.ok(work == null ? null : workInfo.apply(work, userId));
            }
        });
        // PictureBookDetailsFragment (练习) -> PictureBookModel.queryPictureBookQuestionInfo: the book's questions
        routes.put("/api/studyrecord/v50/bookreadquestion/querybookreadquestioninfo", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("500", "没有这本绘本");
            JSONObject info = new JSONObject();
            info.put("question", book.containsKey("questions") ? book.getJSONArray("questions") : new JSONArray());
            return StubServer.Reply.ok(info);
        });
        // DubbingExerciseActivity (提交) -> NewDubbingViewModel.submitanswer (JSON): the user's answers to the book's
        // questions, each marked by the question's right answer and kept (the latest practice); a point for each right
        // answer of the first practice
        routes.put("/api/studyrecord/v50/bookreadquestion/submitanswer", request -> {
            String userId = request.param("userId", "");
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("questionIds");
            JSONArray results = request.json == null ? null : request.json.getJSONArray("results");
            if (book == null || server.user(userId) == null) return StubServer.Reply.fail("1000", "绘本或用户不存在");
            if (ids == null || results == null || ids.isEmpty() || ids.size() != results.size()) return StubServer.Reply.fail("1000", "没有作答");
            java.util.List<String> tf = new java.util.ArrayList<>();
            java.util.List<String> sys = new java.util.ArrayList<>();
            int right = 0;
            for (int i = 0; i < ids.size(); i++) {
                JSONObject question = null;
                for (Object item : book.getJSONArray("questions")) {
                    if (((JSONObject) item).getString("id").equals(ids.getString(i))) question = (JSONObject) item;
                }
                if (question == null) return StubServer.Reply.fail("1000", "没有这道题: " + ids.getString(i));
                boolean isRight = question.getString("rightAnswer").equals(results.getString(i));
                tf.add(isRight ? "1" : "0");
                sys.add(question.getString("rightAnswer"));
                if (isRight) right++;
            }
            JSONObject progress = new JSONObject();
            progress.put("tf", String.join(",", tf));
            progress.put("trueCount", right);
            progress.put("falseCount", ids.size() - right);
            progress.put("halfCount", 0);
            progress.put("tfRate", Math.round(right * 100f / book.getJSONArray("questions").size()));
            progress.put("costSecond", request.json.getIntValue("costSecond"));
            progress.put("studentResult", String.join("#@", results.toJavaList(String.class)));
            progress.put("sysResult", String.join("#@", sys));
            progress.put("questionIds", String.join("#@", ids.toJavaList(String.class)));
            progress.put("createTime", java.time.LocalDate.now().toString());
            boolean first = practices.put(userId + "/" + book.getString("id"), progress) == null;
            JSONObject answer = new JSONObject();
            answer.put("point", first ? right : 0);
            return StubServer.Reply.ok(answer);
        });
        // PictureBookDetailsFragment (练习 of a book practised) -> PictureBookModel.queryPictureBookQuestionAnswerInfo: the
        // book's questions and the user's kept answers (PictureBookQuestionAnswerInfo; progress null before a practice)
        routes.put("/api/studyrecord/v50/bookreadquestion/querybookreadquestionbyuser", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("500", "没有这本绘本");
            JSONObject info = new JSONObject();
            info.put("question", book.containsKey("questions") ? book.getJSONArray("questions") : new JSONArray());
            info.put("progress", practices.get(request.param("userId", "") + "/" + book.getString("id")));
            return StubServer.Reply.ok(info);
        });
        // PictureBookWorksFragment -> PictureBookModel.queryPictureBookWorksList: one page (PictureBookWorksResp) of the
        // book's works that their users show ("0"), best first
        routes.put("/api/interest/v50/bookread/querybookreaddubbinguserlist", request -> {
            String bookId = request.param("bookReadId", "");
            JSONArray works = new JSONArray();
            synchronized (reads) {
                for (Map.Entry<String, java.util.LinkedHashMap<String, JSONObject>> user : dubbings.entrySet()) {
                    JSONObject work = user.getValue().get(bookId);
                    if (work != null && "0".equals(work.getString("isVisibility"))) works.add(workInfo.apply(work, user.getKey()));
                }
            }
            works.sort((a, b) -> Float.compare(((JSONObject) b).getFloatValue("audioScore"), ((JSONObject) a).getFloatValue("audioScore")));
            int pageNum = Math.max(1, Integer.parseInt(request.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(works.subList(Math.min(works.size(), (pageNum - 1) * pageSize), Math.min(works.size(), pageNum * pageSize))));
            page.put("hasPreviousPage", pageNum > 1);
            page.put("hasNextPage", pageNum * pageSize < works.size());
            return StubServer.Reply.ok(page);
        });
    }


    /**
     * The dubbing show contest (D5): the contests of DubbingData by the server's clock (the first one running), their
     * dubbing pieces, divisions and cities, and the users signed up (submitUserMatchInfo), kept by this server.
     */
    private static void dubbingShow(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, Map<String, JSONObject>> signUps = new java.util.concurrent.ConcurrentHashMap<>();
        // DubbingShowMainActivity -> NationwideDubbingShowModel.queryActivity: the contests (no parentId), or the pieces
        // of the contest parentId, with the server's time and how many signed up
        routes.put("/v2/pyx2018/queryActivity", request -> {
            String parentId = request.param("parentId", "");
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOWS)) {
                JSONObject contest = (JSONObject) item;
                if (!parentId.equals(contest.getString("parentId"))) continue;
                contest.put("startTime", now + contest.getLongValue("startDay") * 86400000L);
                contest.put("endTime", now + contest.getLongValue("endDay") * 86400000L);
                contest.put("systime", now);
                contest.put("signNumber", signUps.getOrDefault(contest.getString("id"), Map.of()).size());
                contest.put("entersNumber", contest.getIntValue("initNumber") + contest.getIntValue("signNumber"));
                list.add(contest);
            }
            return StubServer.Reply.ok(list);
        });
        // NationwideDubbingShowSingleActivity -> getActivityInfo: the contest or piece, its detail its title and days
        routes.put("/v2/peiyinxiu/getActivityInfo", request -> {
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOWS)) {
                JSONObject contest = (JSONObject) item;
                if (!contest.getString("id").equals(request.param("activityId"))) continue;
                java.time.LocalDate today = java.time.LocalDate.now();
                contest.put("activitiesDetail", "<h3>" + contest.getString("title") + "</h3><p>" + today.plusDays(contest.getLongValue("startDay"))
                        + " - " + today.plusDays(contest.getLongValue("endDay")) + "</p>");
                return StubServer.Reply.ok(contest);
            }
            return StubServer.Reply.fail("500", "没有这个活动");
        });
        // DubbingShowMainActivity -> NationwideDubbingShowModel.getUserMatchInfo: the user's sign-up, none before it
        routes.put("/v2/peiyinxiu/getUserMatchInfo", request -> StubServer.Reply.ok(
                signUps.getOrDefault(request.param("activityId", ""), Map.of()).get(request.param("userId", ""))));
        // DubbingShowMainActivity -> getDubbingRoll: no invitation award waiting
        routes.put("/v2/peiyinxiu/getDubbingRoll", request -> StubServer.Reply.ok(null));
        // SubmitUserMatchInfoActivity -> queryDivision: the contest's divisions (DivisionBean: province, groups)
        routes.put("/v2/peiyinxiu/queryDivision", request -> {
            JSONArray divisions = new JSONArray();
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOW_DIVISIONS)) {
                JSONObject division = (JSONObject) item;
                division.put("entersNumber", signUps.getOrDefault(request.param("activityId", ""), Map.of()).values().stream()
                        .filter(user -> division.getString("province").equals(user.getString("city"))).count());
                divisions.add(division);
            }
            return StubServer.Reply.ok(divisions);
        });
        // SubmitUserMatchInfoActivity -> getCity: the cities of the division (CityBean: content "a,b")
        routes.put("/v2/peiyinxiu/getCity", request -> {
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOW_DIVISIONS)) {
                if (((JSONObject) item).getString("province").equals(request.param("city"))) {
                    JSONObject cities = new JSONObject();
                    cities.put("content", ((JSONObject) item).getString("cities"));
                    return StubServer.Reply.ok(cities);
                }
            }
            return StubServer.Reply.fail("1000", "没有这个赛区");
        });
        // SubmitUserMatchInfoActivity -> submitUserMatchInfo (form): signs the user up in a division and city of the
        // contest; answers the free dubbings given (num)
        routes.put("/v2/peiyinxiu/submitUserMatchInfo", request -> {
            String activityId = request.param("activityId", "");
            String userId = request.param("userId", "");
            String phone = request.param("phone", "");
            JSONObject division = null;
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOW_DIVISIONS)) {
                if (((JSONObject) item).getString("province").equals(request.param("city"))) division = (JSONObject) item;
            }
            if (userId.isEmpty() || request.param("name", "").isEmpty()) return StubServer.Reply.fail("1000", "请填写姓名");
            if (!phone.matches("1\\d{10}")) return StubServer.Reply.fail("1000", "手机号格式不正确");
            if (division == null || !java.util.Arrays.asList(division.getString("cities").split(",")).contains(request.param("address"))) {
                return StubServer.Reply.fail("1000", "赛区或市区不正确");
            }
            Map<String, JSONObject> users = signUps.computeIfAbsent(activityId, id -> new java.util.concurrent.ConcurrentHashMap<>());
            if (users.containsKey(userId)) return StubServer.Reply.fail("1000", "已经报名了");
            JSONObject user = new JSONObject();
            user.put("id", activityId + "-" + userId);
            user.put("name", request.param("name"));
            user.put("phone", phone);
            user.put("school", request.param("school"));
            user.put("grade", request.param("grade"));
            user.put("city", request.param("city"));
            user.put("address", request.param("address"));
            user.put("schoolAddress", request.param("schoolAddress"));
            user.put("code", request.param("code"));
            user.put("guideTeacher", request.param("guideTeacher"));
            user.put("guidePhone", request.param("guidePhone"));
            user.put("competitionNum", String.format("PYX%05d", users.size() + 1));
            user.put("dubbingNum", 3);
            user.put("myActivityId", "");
            users.put(userId, user);
            JSONObject given = new JSONObject();
            given.put("num", user.getIntValue("dubbingNum"));
            return StubServer.Reply.ok(given);
        });
    }


    /**
     * The anniversary campaign's blessing (D7): the sentence to record, the blessings of DubbingData's users and those
     * submitted here, and each user's likes and listens, kept by this server.
     */
    private static void anniversary(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        JSONArray blessings = JSONArray.parseArray(DubbingData.BLESSINGS);
        // the app plays these addresses as they come
        for (Object item : blessings) ((JSONObject) item).put("mp3Url", server.url() + ((JSONObject) item).getString("mp3Url"));
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        JSONObject sentence = JSONObject.parseObject(DubbingData.BLESSING_SENTENCE);
        // AnniversaryActivity -> AnniversaryModel.queryDubbing: the sentence of the campaign (a list of one
        // AnniversaryDubbingItem)
        routes.put("/v2/znq2018/queryDubbing", request -> StubServer.Reply.ok(new JSONArray(java.util.List.of(sentence))));
        // queryMyDubbing: the user's own blessing of the sentence (a list of none before one is submitted, or one)
        routes.put("/v2/znq2018/queryMyDubbing", request -> {
            JSONArray mine = new JSONArray();
            synchronized (blessings) {
                for (Object item : blessings) {
                    JSONObject blessing = (JSONObject) item;
                    if (blessing.getString("userId").equals(request.param("userId"))
                            && blessing.getString("dubbingId").equals(request.param("dubbingId"))) mine.add(blessing);
                }
            }
            return StubServer.Reply.ok(mine);
        });
        // queryUserDubbing: one page ({list, count}) of the sentence's blessings, most liked first
        routes.put("/v2/znq2018/queryUserDubbing", request -> {
            JSONArray all = new JSONArray();
            synchronized (blessings) {
                for (Object item : blessings) {
                    if (((JSONObject) item).getString("dubbingId").equals(request.param("dubbingId"))) all.add(item);
                }
            }
            all.sort((a, b) -> ((JSONObject) b).getIntValue("likeCount") - ((JSONObject) a).getIntValue("likeCount"));
            int page = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject result = new JSONObject();
            result.put("list", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
            result.put("count", all.size());
            return StubServer.Reply.ok(result);
        });
        // queryMyLike: the blessings the users liked (AnniversaryLikeItem)
        routes.put("/v2/znq2018/queryMyLike", request -> {
            JSONArray liked = new JSONArray();
            for (String userId : request.param("userIds", "").split(",")) {
                for (String id : likes.getOrDefault(userId, java.util.Set.of())) {
                    JSONObject like = new JSONObject();
                    like.put("dubbingUserId", id);
                    liked.add(like);
                }
            }
            return StubServer.Reply.ok(liked);
        });
        // like / listen (form): a user likes a blessing once; every listen counts
        java.util.function.BiFunction<StubRequest, String, StubServer.Reply> count = (request, field) -> {
            String userId = request.param("userId", "");
            String id = request.param("dubbingUserId", "");
            synchronized (blessings) {
                for (Object item : blessings) {
                    JSONObject blessing = (JSONObject) item;
                    if (!blessing.getString("id").equals(id)) continue;
                    if (userId.isEmpty()) return StubServer.Reply.fail("1000", "请先登录");
                    if ("likeCount".equals(field) && !likes.computeIfAbsent(userId, u -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(id)) {
                        return StubServer.Reply.fail("1000", "已经点过赞了");
                    }
                    blessing.put(field, blessing.getIntValue(field) + 1);
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1000", "没有这条祝福");
        };
        routes.put("/v2/znq2018/like", request -> count.apply(request, "likeCount"));
        routes.put("/v2/znq2018/listen", request -> count.apply(request, "listenCount"));
        // submitDubbing (form): the user's recorded blessing with its score
        routes.put("/v2/znq2018/submitDubbing", request -> {
            String userId = request.param("userId", "");
            if (userId.isEmpty() || request.param("mp3Url", "").isEmpty()) return StubServer.Reply.fail("1000", "录音未上传");
            JSONObject blessing = new JSONObject();
            blessing.put("id", "bl-" + userId);
            blessing.put("userId", userId);
            blessing.put("dubbingId", request.param("dubbingId"));
            blessing.put("mp3Url", request.param("mp3Url"));
            blessing.put("score", (int) Float.parseFloat(request.param("score", "0")));
            blessing.put("likeCount", 0);
            blessing.put("listenCount", 0);
            blessing.put("puserName", server.user(userId) == null ? "" : server.user(userId).getString("nickName"));
            blessing.put("createDate", java.time.LocalDate.now().toString());
            synchronized (blessings) {
                blessings.removeIf(item -> ((JSONObject) item).getString("id").equals(blessing.getString("id")));
                blessings.add(blessing);
            }
            return StubServer.Reply.ok(true);
        });
        // the red packets of the campaign: none won ("-1")
        routes.put("/v2/activity/queryMyLuckRecord", request -> StubServer.Reply.ok(new JSONArray()));
        routes.put("/v2/activity/znqLuckOne", request -> StubServer.Reply.fail("1000", "-1"));
    }


    /**
     * The contests and the writing contest (D8): the contests of DubbingData with their grades and entrants, the likes
     * given, the users who signed up (addActivityNotifyUser) and their works (addActivityUserFile: an entrant of the
     * grade under the name signed up, its photo kept), kept by this server.
     */
    private static void contests(Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        JSONArray entrants = JSONArray.parseArray(DubbingData.WRITING_ENTRANTS);
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, JSONObject> signedUp = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, byte[]> photos = new java.util.concurrent.ConcurrentHashMap<>();
        // the entrant of the grade ("gradeId/userId") as the user (puserId) sees it, with isLike, or null
        java.util.function.BiFunction<String, String, JSONObject> entrantOf = (key, userId) -> {
            synchronized (entrants) {
                for (Object item : entrants) {
                    JSONObject entrant = (JSONObject) ((JSONObject) item).clone();
                    if (!key.equals(entrant.getString("gradeId") + "/" + entrant.getString("userId"))) continue;
                    entrant.put("isLike", likes.getOrDefault(userId, java.util.Set.of()).contains(key));
                    return entrant;
                }
            }
            return null;
        };
        // ContestActivity -> ContestModule.getActivitis: the contests (ContestItemBean)
        routes.put("/activity/getActivities", request -> StubServer.Reply.ok(JSONArray.parseArray(DubbingData.CONTESTS)));
        // ClazzRoomGroupingActivity -> getActiveGrades: the grades (GradeItem) of the contest
        routes.put("/activity/getActivityGrades", request -> {
            for (Object item : JSONArray.parseArray(DubbingData.CONTESTS)) {
                if (((JSONObject) item).getString("id").equals(request.param("activityId"))) {
                    return StubServer.Reply.ok(((JSONObject) item).getJSONArray("grades"));
                }
            }
            return StubServer.Reply.fail("1000", "没有这个活动");
        });
        // WritingContestUserLiseActivity -> WritingContestUserListModule.getActivityUsers: one page of the grade's
        // entrants whose name holds searchKey, most liked first, in attributes {total, totalPage, dataList, self,
        // isJoined}; isLike for the works the user (puserId) liked; self the user's own work of the grade, or null
        routes.put("/activity/getActivityUsers", request -> {
            String userId = request.param("puserId", "");
            String gradeId = request.param("gradeId", "");
            String key = request.param("searchKey", "");
            int size = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            int page = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            JSONArray found = new JSONArray();
            synchronized (entrants) {
                for (Object item : entrants) {
                    JSONObject entrant = (JSONObject) ((JSONObject) item).clone();
                    if (!gradeId.equals(entrant.getString("gradeId")) || !entrant.getString("userName").contains(key)) continue;
                    entrant.put("isLike", likes.getOrDefault(userId, java.util.Set.of()).contains(gradeId + "/" + entrant.getString("userId")));
                    found.add(entrant);
                }
            }
            found.sort((a, b) -> ((JSONObject) b).getIntValue("likesTimes") - ((JSONObject) a).getIntValue("likesTimes"));
            JSONObject attributes = new JSONObject();
            attributes.put("total", found.size());
            attributes.put("totalPage", (found.size() + size - 1) / size);
            attributes.put("dataList", new JSONArray(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))));
            attributes.put("self", entrantOf.apply(gradeId + "/" + userId, userId));
            attributes.put("isJoined", signedUp.containsKey(gradeId + "/" + userId));
            return StubServer.Reply.okAttributes(attributes);
        });
        // addLikes (form): the user (puserId) likes an entrant's (userId) work of the grade once
        routes.put("/activity/addLikes", request -> {
            String key = request.param("gradeId", "") + "/" + request.param("userId", "");
            synchronized (entrants) {
                for (Object item : entrants) {
                    JSONObject entrant = (JSONObject) item;
                    if (!key.equals(entrant.getString("gradeId") + "/" + entrant.getString("userId"))) continue;
                    if (!likes.computeIfAbsent(request.param("puserId", ""), u -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(key)) {
                        return StubServer.Reply.fail("1000", "已经点过赞了");
                    }
                    entrant.put("likesTimes", entrant.getIntValue("likesTimes") + 1);
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1000", "没有这个作品");
        });
        // addShare (form): counts a share of the user's work
        routes.put("/activity/addShare", request -> StubServer.Reply.ok(true));
        // DubbingContactInfoDialog -> addActivityNotifyUser (form): the user's contact for the grade's contest
        routes.put("/activity/addActivityNotifyUser", request -> {
            for (String field : new String[]{"puserId", "name", "phone", "provinceCode", "address", "schoolName", "gradeId"}) {
                if (request.param(field, "").isEmpty()) return StubServer.Reply.fail("1000", "报名信息不完整");
            }
            JSONObject contact = new JSONObject();
            for (String field : new String[]{"name", "phone", "provinceName", "cityName", "districtName", "address", "guideTeacher", "schoolName"}) {
                contact.put(field, request.param(field));
            }
            signedUp.put(request.param("gradeId") + "/" + request.param("puserId"), contact);
            return StubServer.Reply.ok(true);
        });
        // WritingContestPhotoSubmitActivity -> addActivityUserFile (multipart "imageFile"): the signed-up user's work of
        // the grade; a new photo takes the place of the earlier work, its likes and shares
        routes.put("/activity/addActivityUserFile", request -> {
            String userId = request.param("puserId", "");
            String gradeId = request.param("gradeId", "");
            String key = gradeId + "/" + userId;
            byte[] photo = part(request, "imageFile");
            if (!signedUp.containsKey(key)) return StubServer.Reply.fail("1000", "请先报名");
            if (photo == null || photo.length == 0) return StubServer.Reply.fail("1000", "图片为空");
            String name = gradeId + "-" + userId + "-" + (photos.size() + 1) + ".jpg";
            photos.put(name, photo);
            JSONObject work = new JSONObject();
            work.put("userId", userId);
            work.put("userName", signedUp.get(key).getString("name"));
            work.put("gradeId", gradeId);
            work.put("likesTimes", 0);
            work.put("shareTimes", 0);
            work.put("updateDate", java.time.LocalDate.now().toString());
            work.put("imageFile", "stubwriting/" + name);
            synchronized (entrants) {
                entrants.removeIf(item -> key.equals(((JSONObject) item).getString("gradeId") + "/" + ((JSONObject) item).getString("userId")));
                entrants.add(work);
                for (java.util.Set<String> liked : likes.values()) liked.remove(key);
            }
            return StubServer.Reply.ok(true);
        });
        // the works' photos (Common.getOssUrl of their imageFile)
        routes.put("/stubwriting/*", request -> {
            byte[] photo = photos.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            return photo == null ? StubServer.Reply.fail("404", "没有这张图片") : StubServer.Reply.file("image/jpeg", photo);
        });
        // WritingContestPhotoSubmitActivity, WritingPhotoShowActivity -> getUserWorks: the work of an entrant (userId) of
        // the grade (WritingPhotoShowItem) as the user (puserId) sees it
        routes.put("/activity/getUserWorks", request -> {
            JSONObject entrant = entrantOf.apply(request.param("gradeId", "") + "/" + request.param("userId", ""), request.param("puserId", ""));
            if (entrant == null) return StubServer.Reply.fail("1000", "没有这个作品");
            JSONObject work = new JSONObject();
            work.put("puserId", entrant.getString("userId"));
            work.put("imgFile", entrant.getString("imageFile"));
            work.put("likes", entrant.getIntValue("likesTimes"));
            work.put("like", entrant.getBooleanValue("isLike"));
            return StubServer.Reply.ok(work);
        });
    }

    /**
     * Fun dubbing (D3) and the interest dubbing player (D4): the resources of DUBBING_RESOURCES with their packs, and
     * per resource the users' works (submitdubbing: each user's best, with its video), ranked by score.
     */
    private static void funDubbing(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.LinkedHashMap<String, JSONObject>> works = new java.util.concurrent.ConcurrentHashMap<>();
        // the resource as the app reads it: its sentences as the videoInfo text, its video at this server, its dubbers
        Function<String, JSONObject> resource = id -> {
            JSONObject item = dubbingResource(id);
            if (item == null) return null;
            item.put("videoInfo", item.getJSONArray("sentences").toJSONString());
            item.put("originalAudio", VideoRoutes.video(server, id, item.getIntValue("videoDuration")));
            item.put("dubbingNum", item.getIntValue("dubbingNum") + works.getOrDefault(id, new java.util.LinkedHashMap<>()).size());
            return item;
        };
        // the resource's works (DubbingRankingInfo) of a school ("" all), best first, each with its place
        java.util.function.BiFunction<String, String, JSONArray> ranking = (resourceId, schoolId) -> {
            JSONArray list = new JSONArray();
            synchronized (works) {
                for (JSONObject work : works.getOrDefault(resourceId, new java.util.LinkedHashMap<>()).values()) {
                    if (schoolId.isEmpty() || schoolId.equals(work.getString("schoolId"))) list.add(work.clone());
                }
            }
            list.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("machineScore"), ((JSONObject) a).getDoubleValue("machineScore")));
            for (int i = 0; i < list.size(); i++) list.getJSONObject(i).put("ranking", i + 1);
            return list;
        };
        // DubbingAudioActivity, NewVideoDubbingActivity (DownloadDialog): the resource's pack, a zip of its video, its
        // sound without voices (back.wav, faudio.wav: 16 kHz 16-bit mono) and the original sound (audio.mp3, audio)
        routes.put("/stubdubbing/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            JSONObject item = dubbingResource(name.replace(".zip", ""));
            if (item == null) return StubServer.Reply.fail("404", "没有这个资源包: " + name);
            int seconds = item.getIntValue("videoDuration");
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                byte[] silence = wav(seconds);
                for (String file : new String[]{"back.wav", "faudio.wav", "audio.mp3", "audio", "video.mp4"}) {
                    out.putNextEntry(new java.util.zip.ZipEntry(file));
                    out.write(file.equals("video.mp4") ? VideoRoutes.silentMp4(seconds) : silence);
                    out.closeEntry();
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return StubServer.Reply.file("application/zip", zip.toByteArray());
        });
        // DubbingDetailActivity / NewInterestDubbingDetailActivity -> getdubbingdatanew: the resource, its latest
        // dubbers and the user's own work (myRankings)
        routes.put("/studymodules-api/api/interest/v50/dubbing/getdubbingdatanew", request -> {
            String id = request.param("resourceId", "");
            JSONObject item = resource.apply(id);
            if (item == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            JSONArray rows = ranking.apply(id, "");
            JSONArray latest = new JSONArray();
            JSONObject data = new JSONObject();
            for (Object row : rows) {
                JSONObject work = (JSONObject) row;
                JSONObject user = new JSONObject();
                for (String field : new String[]{"id", "userId", "userName", "userPhoto", "updateDate"}) user.put(field, work.get(field));
                latest.add(user);
                if (work.getString("userId").equals(request.param("userId"))) data.put("myRankings", work);
            }
            latest.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("updateDate"), ((JSONObject) a).getLongValue("updateDate")));
            JSONObject dubbers = new JSONObject();
            dubbers.put("total", item.getIntValue("dubbingNum"));
            dubbers.put("list", latest);
            data.put("dubbingResoure", item);
            data.put("latestDubbingRanking", dubbers);
            return StubServer.Reply.ok(data);
        });
        // DubbingVideoActivity -> DubbingModel.queryDubbingFilterCondition: the asked types' entries (DicItem) by type
        routes.put("/appconfig-api/api/yyb/v1/dict/phone/getDictMap", request -> {
            java.util.List<String> types = request.query.getOrDefault("types", java.util.List.of());
            JSONObject byType = new JSONObject();
            JSONArray entries = ClazzStore.dictionary(types);
            for (Object item : JSONArray.parseArray(DUBBING_DICTIONARY)) {
                if (types.contains(((JSONObject) item).getString("type"))) entries.add(item);
            }
            for (Object item : entries) {
                String type = ((JSONObject) item).getString("type");
                if (!byType.containsKey(type)) byType.put(type, new JSONArray());
                byType.getJSONArray(type).add(item);
            }
            return StubServer.Reply.ok(byType);
        });
        // the resources of the way asked (0 single, 1 cooperate; any when not asked) that match the name, grade,
        // difficulty and scene asked ("" any); status 2 newest, others (1 recommended, 3 hot) most dubbed first
        Function<StubRequest, JSONArray> matching = request -> {
            JSONArray list = new JSONArray();
            String name = request.param("videoName", "");
            for (String id : JSONObject.parseObject(DUBBING_RESOURCES).keySet()) {
                JSONObject item = resource.apply(id);
                if (request.param("wayType") != null && item.getIntValue("wayType") != ClazzStore.toInt(request.param("wayType"), 0)) continue;
                if (!name.isEmpty() && !item.getString("videoName").toLowerCase().contains(name.toLowerCase())) continue;
                if (!request.param("grades", "").isEmpty() && !request.param("grades").equals(item.getString("grade"))) continue;
                if (!request.param("difficulty", "").isEmpty() && !request.param("difficulty").equals(item.getString("difficulty"))) continue;
                if (!request.param("scene", "全部").equals("全部") && !request.param("scene").equals(item.getString("sceneName"))) continue;
                list.add(item);
            }
            if ("2".equals(request.param("status"))) {
                java.util.Collections.reverse(list);
            } else {
                list.sort((a, b) -> ((JSONObject) b).getIntValue("dubbingNum") - ((JSONObject) a).getIntValue("dubbingNum"));
            }
            return list;
        };
        // DubbingVideoSubFragment -> DubbingModel.queryDubbingList: one page of the matching resources
        routes.put("/api/interest/v50/dubbing/pagefundubbing", request -> {
            JSONArray list = matching.apply(request);
            int pageIndex = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize", "20"), 20));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageIndex);
            page.put("pageSize", pageSize);
            page.put("list", new JSONArray(list.subList(Math.min(list.size(), (pageIndex - 1) * pageSize), Math.min(list.size(), pageIndex * pageSize))));
            page.put("hasPreviousPage", pageIndex > 1);
            page.put("hasNextPage", pageIndex * pageSize < list.size());
            return StubServer.Reply.ok(page);
        });
        // InterestDubbingActivity's pages -> DubbingShowModel.queryResourceList: one page of the matching resources
        // (InterestDubbingResourceList) and how many match
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/queryFunDubbingPage", request -> {
            JSONArray list = matching.apply(request);
            int pageIndex = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(list.subList(Math.min(list.size(), (pageIndex - 1) * pageSize), Math.min(list.size(), pageIndex * pageSize))));
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
        // DubbingRankingFragment -> querydubbingranking: one page of the resource's works, type 1 the user's school's
        routes.put("/studymodules-api/api/interest/v50/dubbing/querydubbingranking", request -> {
            if (dubbingResource(request.param("resourceId", "")) == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            JSONArray rows = ranking.apply(request.param("resourceId", ""), "1".equals(request.param("type")) ? request.param("schoolId", "") : "");
            int pageIndex = Math.max(1, Integer.parseInt(request.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "10")));
            return StubServer.Reply.ok(new JSONArray(rows.subList(Math.min(rows.size(), (pageIndex - 1) * pageSize), Math.min(rows.size(), pageIndex * pageSize))));
        });
        // DubbingPreviewActivity -> querysubmitdubbingranking: how many of the user's kept works of the resource scored
        // higher than this score (0: it is the user's best, its video is to be uploaded)
        routes.put("/studymodules-api/api/interest/v50/dubbing/querysubmitdubbingranking", request -> {
            double score;
            try {
                score = Double.parseDouble(request.param("machineScore", ""));
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail("1000", "得分有误");
            }
            JSONObject kept = works.getOrDefault(request.param("resourceId", ""), new java.util.LinkedHashMap<>()).get(request.param("userId", ""));
            JSONObject answer = new JSONObject();
            answer.put("ranking", kept != null && kept.getDoubleValue("machineScore") > score ? 1 : 0);
            return StubServer.Reply.ok(answer);
        });
        // DubbingPreviewActivity -> DubbingModel.submitDubbing (JSON): the sentences' scores ("95,90") and the work's
        // uploaded video (dubbingInfo.audioFilePath); the user's best is kept, a better one needs its video
        routes.put("/studymodules-api/api/interest/v50/dubbing/submitdubbing", request -> {
            String userId = request.param("userId", "");
            String resourceId = request.param("resourceId", "");
            JSONObject user = server.user(userId);
            if (user == null || dubbingResource(resourceId) == null) return StubServer.Reply.fail("1000", "配音资源或用户不存在");
            double sum = 0;
            String[] scores = request.param("totalScore", "").split(",");
            try {
                for (String one : scores) sum += Double.parseDouble(one);
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail("1000", "得分有误");
            }
            double score = Math.round(sum / scores.length * 100) / 100.0;
            JSONObject info = com.alibaba.fastjson.JSON.parseObject(request.param("dubbingInfo", "{}"));
            synchronized (works) {
                java.util.LinkedHashMap<String, JSONObject> ofResource = works.computeIfAbsent(resourceId, id -> new java.util.LinkedHashMap<>());
                JSONObject kept = ofResource.get(userId);
                if (kept != null && kept.getDoubleValue("machineScore") >= score) return StubServer.Reply.ok(kept.getString("id"));
                if (info.getString("audioFilePath") == null || info.getString("audioFilePath").isEmpty()) {
                    return StubServer.Reply.fail("1000", "配音视频未上传");
                }
                JSONObject work = new JSONObject();
                work.put("id", "dw" + resourceId + "-" + userId);
                work.put("resourceId", resourceId);
                work.put("userId", userId);
                work.put("userName", user.getString("nickName"));
                work.put("userPhoto", user.getString("photo"));
                work.put("schoolId", request.param("schoolId", ""));
                work.put("machineScore", score);
                work.put("videoName", request.param("videoName"));
                work.put("dubbingInfo", info);
                work.put("updateDate", System.currentTimeMillis());
                ofResource.put(userId, work);
                return StubServer.Reply.ok(work.getString("id"));
            }
        });
    }

    /** A WAV of seconds of silence, 16 kHz 16-bit mono. */
    private static byte[] wav(int seconds) {
        int size = 16000 * 2 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        return b.array();
    }

    /**
     * Picture-book dubbing (D6): the books of DubbingData with their packs, each user's recorded pages (audioUpload, kept
     * by this server) and the dubbings submitted from them (addDubbingUser), listed per book.
     */
    private static void textbookDubbing(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, byte[]> recordings = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.LinkedHashMap<String, JSONObject>> dubbers = new java.util.concurrent.ConcurrentHashMap<>();
        // DubbingListNewFragment -> DubbingModel.loadAllDubbingList: one page of the picture books of a level ("" all),
        // each with its pack (filePath) and cover
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listBookReadPage", request -> {
            String level = request.param("readDifficulty", "");
            JSONArray list = new JSONArray();
            for (Object item : DubbingData.pictureBooks()) {
                JSONObject book = (JSONObject) item;
                if (!level.isEmpty() && !level.equals(book.getString("readDifficulty"))) continue;
                book.remove("pages");
                book.put("filePath", "stubbookread/" + book.getString("id") + ".zip");
                book.put("coverImage", book.getString("image1"));
                book.put("updateTime", "1");
                list.add(book);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
        // the book's pack (DownloadManager, unzipped by the list): a picture of each page
        routes.put("/stubbookread/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".mp3")) {
                byte[] recording = recordings.get(name);
                return recording == null ? StubServer.Reply.fail("404", "没有这个录音") : StubServer.Reply.file("audio/mpeg", recording);
            }
            JSONObject book = DubbingData.pictureBook(name.replace(".zip", ""));
            if (book == null) return StubServer.Reply.fail("404", "没有这个绘本: " + name);
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (Object page : book.getJSONArray("pages")) {
                    out.putNextEntry(new java.util.zip.ZipEntry(((JSONObject) page).getString("id") + ".png"));
                    out.write(java.util.Base64.getDecoder().decode(
                            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg=="));
                    out.closeEntry();
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return StubServer.Reply.file("application/zip", zip.toByteArray());
        });
        // DubbingdActivity, DubbingDetailsActivity -> DubbingModel.getBookRead: the book's pages (DubbingBookReadBean)
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/getBookRead", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("1000", "绘本不存在");
            JSONArray pages = new JSONArray();
            for (Object item : book.getJSONArray("pages")) {
                JSONObject page = (JSONObject) item;
                JSONObject resource = new JSONObject();
                resource.put("id", page.getString("id"));
                resource.put("pictureName", page.getString("id") + ".png");
                resource.put("imageFile", book.getString("image1"));
                resource.put("translate", page.getString("translate"));
                resource.put("readTime", 5);
                pages.add(resource);
            }
            JSONObject bean = new JSONObject();
            bean.put("id", book.getString("id"));
            bean.put("name", book.getString("name"));
            bean.put("image1", book.getString("image1"));
            bean.put("readDifficulty", book.getString("readDifficulty"));
            bean.put("readResources", pages);
            bean.put("readQuestions", new JSONArray());
            return StubServer.Reply.ok(bean);
        });
        // DubbingDetailsActivity -> DubbingModel.audioUpload (multipart "fileInput"): a page's recording, kept for the user
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/audioUpload", request -> {
            byte[] file = part(request, "fileInput");
            String userId = request.param("puserId", "");
            String pictureId = request.param("pictureId", "");
            if (file == null || file.length == 0) return StubServer.Reply.fail("1000", "录音为空");
            if (server.user(userId) == null || pictureId.isEmpty()) return StubServer.Reply.fail("1000", "用户或页面不存在");
            String name = userId + "-" + pictureId + ".mp3";
            recordings.put(name, file);
            JSONObject answer = new JSONObject();
            answer.put("mp3File", "stubbookread/" + name);
            answer.put("pictureId", pictureId);
            return StubServer.Reply.ok(answer);
        });
        // DubbingDetailsActivity -> DubbingModel.getUserDubbingAudio: the user's recorded pages of the book and whether
        // the user submitted them
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/getUserDubbingAudio", request -> {
            String userId = request.param("puserId", "");
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("1000", "绘本不存在");
            JSONArray audios = new JSONArray();
            for (Object page : book.getJSONArray("pages")) {
                String name = userId + "-" + ((JSONObject) page).getString("id") + ".mp3";
                if (!recordings.containsKey(name)) continue;
                JSONObject audio = new JSONObject();
                audio.put("id", name);
                audio.put("pictureId", ((JSONObject) page).getString("id"));
                audio.put("mp3File", "stubbookread/" + name);
                audios.add(audio);
            }
            JSONObject answer = new JSONObject();
            answer.put("isSubmit", dubbers.getOrDefault(book.getString("id"), new java.util.LinkedHashMap<>()).containsKey(userId));
            answer.put("userAudioList", audios);
            return StubServer.Reply.ok(answer);
        });
        // DubbingDetailsActivity (submit) -> DubbingModel.dubbingSubmit: the user's dubbing of the book, of every page
        // recorded
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/addDubbingUser", request -> {
            String userId = request.param("puserId", "");
            JSONObject user = server.user(userId);
            JSONObject book = DubbingData.pictureBook(request.param("resourceId", ""));
            if (user == null || book == null) return StubServer.Reply.fail("1000", "绘本或用户不存在");
            for (Object page : book.getJSONArray("pages")) {
                if (!recordings.containsKey(userId + "-" + ((JSONObject) page).getString("id") + ".mp3")) {
                    return StubServer.Reply.fail("1000", "还有页面没有配音");
                }
            }
            JSONObject dubbing = new JSONObject();
            dubbing.put("id", "kd" + book.getString("id") + "-" + userId);
            dubbing.put("userId", userId);
            dubbing.put("puserId", userId);
            dubbing.put("userName", user.getString("nickName"));
            dubbing.put("puserName", user.getString("nickName"));
            dubbing.put("resourceId", book.getString("id"));
            dubbing.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            dubbers.computeIfAbsent(book.getString("id"), id -> new java.util.LinkedHashMap<>()).put(userId, dubbing);
            return StubServer.Reply.ok(true);
        });
        // DubbingdActivity -> DubbingModel.listDubbingUsers: one page of the book's dubbings (newest first) and the user's
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listDubbingUsers", request -> {
            JSONArray list = new JSONArray();
            synchronized (dubbers) {
                list.addAll(dubbers.getOrDefault(request.param("bookReadId", ""), new java.util.LinkedHashMap<>()).values());
            }
            java.util.Collections.reverse(list);
            // each work's likes (bookread/api/addLikes), and whether the user liked it
            for (int i = 0; i < list.size(); i++) {
                JSONObject work = (JSONObject) list.getJSONObject(i).clone();
                work.put("likes", English2Routes.dubbingLikes(work.getString("id")).size());
                work.put("like", English2Routes.dubbingLikes(work.getString("id")).contains(request.param("puserId", "")));
                list.set(i, work);
            }
            int pageNum = Math.max(1, Integer.parseInt(request.param("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "10")));
            JSONObject pages = new JSONObject();
            pages.put("total", list.size());
            pages.put("pages", (list.size() + pageSize - 1) / pageSize);
            pages.put("list", new JSONArray(list.subList(Math.min(list.size(), (pageNum - 1) * pageSize), Math.min(list.size(), pageNum * pageSize))));
            JSONObject answer = new JSONObject();
            answer.put("pages", pages);
            answer.put("self", dubbers.getOrDefault(request.param("bookReadId", ""), new java.util.LinkedHashMap<>()).get(request.param("puserId", "")));
            return StubServer.Reply.ok(answer);
        });
    }

    /** The bytes of the multipart request's part of this name, or null. */
    static byte[] part(StubRequest request, String name) {
        if (!request.isMultipart() || !request.contentType.contains("boundary=")) return null;
        byte[] boundary = ("--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes();
        byte[] body = request.bytes;
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf(new String(boundary, java.nio.charset.StandardCharsets.ISO_8859_1), start) - 2;
        return start < 4 || end < start ? null : java.util.Arrays.copyOfRange(body, start, end);
    }

    /** The modules whose works take comments (findcommentsbytype's moduleType). */
    private static final java.util.Set<String> COMMENT_MODULES = java.util.Set.of("dubbing");

    /**
     * Comments on a work (ProductionDetailActivity's list, shown when the module takes comments): kept per kind and
     * work (type, resourceId), newest first; a blank one, or one with a word that the sensitivity check refuses, is refused.
     */
    private static void comments(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, JSONArray> kept = new java.util.concurrent.ConcurrentHashMap<>();
        // the module's comment setting, or none (null) when its works take no comments
        routes.put("/appconfig-api/api/appconfig/v50/appset/findcommentsbytype", request -> {
            if (!COMMENT_MODULES.contains(request.param("moduleType", ""))) return StubServer.Reply.ok(null);
            JSONObject setting = new JSONObject();
            setting.put("moduleType", request.param("moduleType"));
            setting.put("commentStatus", "1");
            return StubServer.Reply.ok(setting);
        });
        routes.put("/sensitivity-api/api/sensitivity/v50/comments/submitpubcomments", request -> {
            JSONObject user = server.currentUser(request);
            String content = request.param("content", "").trim();
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (content.isEmpty()) return StubServer.Reply.fail("1000", "评论内容不能为空");
            for (String word : ClazzStore.SENSITIVE_WORDS) {
                if (content.contains(word)) return StubServer.Reply.fail("1009", "内容含有敏感词：" + word);
            }
            JSONObject comment = new JSONObject();
            comment.put("name", user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
            comment.put("userPhoto", user.getString("photo"));
            comment.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            comment.put("content", content);
            kept.computeIfAbsent(request.param("type", "") + "/" + request.param("resourceId", ""), key -> new JSONArray()).add(0, comment);
            return StubServer.Reply.ok(true);
        });
        routes.put("/sensitivity-api/api/sensitivity/v50/comments/querypubcommentspage", request -> {
            JSONArray all = kept.getOrDefault(request.param("type", "") + "/" + request.param("resourceId", ""), new JSONArray());
            int pageIndex = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageIndex - 1) * pageSize), Math.min(all.size(), pageIndex * pageSize))));
            page.put("total", all.size());
            return StubServer.Reply.ok(page);
        });
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        pictureBooks(server, routes);
        comments(server, routes);
        dubbingShow(routes);
        anniversary(server, routes);
        contests(routes);
        funDubbing(server, routes);
        textbookDubbing(server, routes);
        // DubbingdActivity's record of the picture book that the user (puserId) opened last (bookReadId, bookReadName):
        // kept per user; the app reads it back nowhere
        Map<String, JSONObject> latestBooks = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/record-api/api/yyb/v1/record/api/addBookReadRecord", request -> {
            if (DubbingData.pictureBook(request.param("bookReadId", "")) == null || request.param("puserId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "绘本或用户不存在");
            }
            latestBooks.put(request.param("puserId"), request.json);
            return StubServer.Reply.ok(null);
        });
        // RecitationReadListActivity -> ModuleModel.listReciteSeries
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listreciteseries",
                request -> StubServer.Reply.ok(JSONArray.parseArray(RECITE_SERIES)));
        // DubbingMainActivity -> DubbingModel.queryDubbingClassifyInfo: the classes of fun dubbing
        routes.put("/api/interest/v50/dubbing/querydubbingclassify", request -> {
            JSONObject classes = new JSONObject();
            classes.put("up", JSONArray.parseArray(DUBBING_CLASSES));
            return StubServer.Reply.ok(classes);
        });
    }
}
