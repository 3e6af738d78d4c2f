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
     * Interest dubbing resources (DubbingResourceInfo) by id, and how many users dubbed each before this server's works
     * (wayType 0 dubbed alone, 1 together: its roles readJson, each sentence's role; fragmentType the series of fun
     * dubbing's 系列配音):
     * the video's sentences (seconds into the video; answered as videoInfo, a JSON text of DubbingShowResourceRangeInfoBean), its
     * resource pack (resourceAddress, served by /stubdubbing) and its video (originalAudio, answered as the server's
     * address of a silent video of videoDuration seconds).
     */
    private static final String DUBBING_RESOURCES = """
            {"d1": {"id": "d1", "videoName": "Peppa at the Park", "difficultyName": "简单", "gradesName": "三年级",
                    "videoDesc": "Peppa and George play in the park.", "collectStatus": 0, "dubbingNum": 3, "type": "0",
                    "grade": "threeGrade", "difficulty": 1, "wayType": 0, "sceneName": "公园",
                    "videoCove": "stubres/d1.png", "videoDuration": 6, "resourceAddress": "stubdubbing/d1.zip", "fragmentType": "1",
                    "sentences": [{"id": "d1s1", "sort": "1", "startPoint": 0.5, "endPoint": 2.5, "english": "Hello George", "translation": "你好，乔治"},
                                  {"id": "d1s2", "sort": "2", "startPoint": 3.0, "endPoint": 5.5, "english": "Let us play in the park", "translation": "我们去公园玩吧"}]},
             "d2": {"id": "d2", "videoName": "The Lion and the Mouse", "difficultyName": "中等", "gradesName": "四年级",
                    "videoDesc": "A little mouse helps a big lion.", "collectStatus": 0, "dubbingNum": 1, "type": "0",
                    "grade": "fourGrade", "difficulty": 2, "wayType": 0, "sceneName": "森林",
                    "videoCove": "stubres/d2.png", "videoDuration": 4, "resourceAddress": "stubdubbing/d2.zip", "fragmentType": "2",
                    "sentences": [{"id": "d2s1", "sort": "1", "startPoint": 0.5, "endPoint": 3.5, "english": "Please let me go", "translation": "请放了我吧"}]},
             "d3": {"id": "d3", "videoName": "Peppa and George Play Ball", "difficultyName": "简单", "gradesName": "三年级",
                    "videoDesc": "Peppa and George play with a ball.", "collectStatus": 0, "dubbingNum": 2, "type": "0",
                    "grade": "threeGrade", "difficulty": 1, "wayType": 1, "sceneName": "公园", "dialogueName": "两人对话",
                    "videoCove": "stubres/d3.png", "videoDuration": 6, "resourceAddress": "stubdubbing/d3.zip", "fragmentType": "1",
                    "readJson": [{"readPeople": "peppa", "readPeopleName": "Peppa", "readSex": "G", "sort": 1},
                                 {"readPeople": "george", "readPeopleName": "George", "readSex": "B", "sort": 2}],
                    "sentences": [{"id": "d3s1", "sort": "1", "startPoint": 0.5, "endPoint": 2.5, "english": "Catch the ball George", "translation": "接球，乔治", "role": "peppa"},
                                  {"id": "d3s2", "sort": "2", "startPoint": 3.0, "endPoint": 5.5, "english": "I can catch it", "translation": "我能接住", "role": "george"}]}}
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
             {"typeStr": "1", "name": "合作趣配音", "more": true, "obj": [{"id": "d3", "videoName": "Peppa and George Play Ball"}]}]
            """;

    /** Fun dubbing's series (DubbingSeriesInfo: 系列配音), each a fragmentType of the resources. */
    private static final String DUBBING_SERIES = """
            {"typeStr": "2", "name": "系列配音", "obj": [{"label": "动画片段", "value": "1", "more": true},
                                                        {"label": "故事片段", "value": "2", "more": true}]}
            """;

    /** The interest dubbing resource of the id, or null. */
    static JSONObject dubbingResource(String id) {
        return JSONObject.parseObject(DUBBING_RESOURCES).getJSONObject(id);
    }


    /**
     * The picture-book hall and reading/recording: the books of DubbingData, and per user the books read
     * (savebookreadreadinfo), recorded (savebookreaddubbinginfo), practised (submitanswer: the answers, "userId/bookId")
     * and collected, kept by this server.
     */
    private static void pictureBooks(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.LinkedHashMap<String, Long>> reads = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.LinkedHashMap<String, JSONObject>> dubbings = new java.util.concurrent.ConcurrentHashMap<>();
        // the books each user collected, with when (savebookmycollectioninfo)
        Map<String, java.util.LinkedHashMap<String, Long>> collects = new java.util.concurrent.ConcurrentHashMap<>();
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
            synchronized (collects) {
                item.put("hasCollect", collects.getOrDefault(userId, new java.util.LinkedHashMap<>()).containsKey(id));
            }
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
        // columns for the book's grade, after the listening columns of EnglishExtraRoutes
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
                video.put("image", ((JSONObject) item).getString("videoCove"));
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
        // a series as its beans read it: its count of books and of each part's
        Function<JSONObject, JSONObject> seriesInfo = series -> {
            JSONObject info = (JSONObject) series.clone();
            JSONArray books = info.getJSONArray("books");
            info.remove("books");
            info.put("bookReadNum", books.size());
            JSONArray parts = new JSONArray();
            for (Object item : series.getJSONArray("classifyList")) {
                JSONObject part = (JSONObject) ((JSONObject) item).clone();
                part.put("bookReadSeriesId", series.getString("id"));
                part.put("bookReadNum", String.valueOf(books.stream().filter(book -> part.getString("id").equals(((JSONObject) book).getString("classifyId"))).count()));
                parts.add(part);
            }
            info.put("classifyList", parts);
            return info;
        };
        // the series' books of a grade and part ("" all) as the user sees them, with the series and, for printed books,
        // the code that opens them (not yet used: a redeem is refused)
        interface SeriesBooks {
            JSONArray apply(JSONObject series, String grade, String classifyId, String userId);
        }
        SeriesBooks seriesBooks = (series, grade, classifyId, userId) -> {
            JSONArray list = new JSONArray();
            for (Object item : series.getJSONArray("books")) {
                JSONObject entry = (JSONObject) item;
                JSONObject book = view.apply(DubbingData.pictureBook(entry.getString("bookReadId")), userId);
                if (!grade.isEmpty() && !grade.equals(book.getString("grade"))) continue;
                if (!classifyId.isEmpty() && !classifyId.equals(entry.getString("classifyId"))) continue;
                book.put("bookReadId", book.getString("id"));
                book.put("classifyId", entry.getString("classifyId"));
                book.put("seriesId", series.getString("id"));
                book.put("seriesName", series.getString("name"));
                book.put("seriesTranslateName", series.getString("translateName"));
                book.put("redeemCode", series.getString("redeemCode"));
                book.put("hasExchange", false);
                list.add(book);
            }
            return list;
        };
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
            // 精品系列: the recommended series, and the books of the first one of the grade; 实体书兑换专区: the books of
            // the series opened by a code (each item the series' id, its book's bookReadId)
            JSONArray recommendSeries = new JSONArray();
            JSONArray recommendBooks = new JSONArray();
            JSONArray exchangeBooks = new JSONArray();
            for (Object item : DubbingData.series()) {
                JSONObject series = (JSONObject) item;
                JSONArray ofSeries = seriesBooks.apply(series, request.param("grade", ""), "", request.param("userId", ""));
                if ("1".equals(series.getString("isExchange"))) {
                    for (Object book : ofSeries) ((JSONObject) book).put("id", series.getString("id"));
                    exchangeBooks.addAll(ofSeries);
                } else if ("1".equals(series.getString("isRecommend"))) {
                    recommendSeries.add(seriesInfo.apply(series));
                    if (recommendBooks.isEmpty()) recommendBooks.addAll(ofSeries);
                }
            }
            home.put("recommendSeriesInfos", recommendSeries);
            home.put("recommendBookReadInfos", recommendBooks);
            home.put("exchangeSeriesInfos", exchangeBooks);
            return StubServer.Reply.ok(home);
        });
        // QualityContentActivity -> NewDubbingViewModel.queryseriesreadingmateriallist: the series (ReadingMaterBean)
        routes.put("/api/interest/v50/bookread/queryseriesreadingmateriallist", request -> {
            JSONArray list = new JSONArray();
            for (Object item : DubbingData.series()) list.add(seriesInfo.apply((JSONObject) item));
            return StubServer.Reply.ok(list);
        });
        // DubbingSeriesActivity -> NewDubbingViewModel.getsbookreadseries: the series (SeriesInfoBean) with its parts
        routes.put("/api/interest/v50/bookread/getsbookreadseries", request -> {
            JSONObject series = DubbingData.series(request.param("seriesId", ""));
            if (series == null) return StubServer.Reply.fail("500", "没有这个系列");
            return StubServer.Reply.ok(seriesInfo.apply(series));
        });
        // DubbingSeriesActivity, DubbingBookExchangeActivity -> NewDubbingViewModel.getsbookreadserieslist: the books
        // (LimitExemptInfoBean) of the series (resourceId), of the part (classifyId, "" all) and grade ("" all), as the
        // user sees them
        routes.put("/api/interest/v50/bookread/getbookreadserieslist", request -> {
            JSONObject series = DubbingData.series(request.param("resourceId", ""));
            if (series == null) return StubServer.Reply.fail("500", "没有这个系列");
            return StubServer.Reply.ok(seriesBooks.apply(series, request.param("grade", ""), request.param("classifyId", ""), request.param("userId", "")));
        });
        // PictureBookMainFragment, DubbingSeriesActivity (a printed book's code) -> savebookreadreadexchangeinfo: a redeem,
        // refused as every redeem is
        routes.put("/api/interest/v50/bookread/savebookreadreadexchangeinfo", request -> {
            if (DubbingData.pictureBook(request.param("bookReadId", "")) == null || request.param("puserId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "绘本或用户不存在");
            }
            return StubServer.Reply.fail("1000", "兑换码暂不能兑换");
        });
        // PictureBookDetailsFragment (收藏), DubbingCollectActivity (取消收藏) -> savebookmycollectioninfo (JSON): the user
        // (puserId) collects (isCollect "1") or no longer collects ("0") the book
        routes.put("/api/interest/v50/bookread/savebookmycollectioninfo", request -> {
            String userId = request.param("puserId", "");
            String bookId = request.param("bookReadId", "");
            if (DubbingData.pictureBook(bookId) == null || server.user(userId) == null) return StubServer.Reply.fail("1000", "绘本或用户不存在");
            synchronized (collects) {
                java.util.LinkedHashMap<String, Long> mine = collects.computeIfAbsent(userId, id -> new java.util.LinkedHashMap<>());
                mine.remove(bookId);
                if ("1".equals(request.param("isCollect"))) mine.put(bookId, System.currentTimeMillis());
            }
            return StubServer.Reply.ok(true);
        });
        // DubbingCollectActivity -> NewDubbingViewModel.querymycollectioninfolist: the user's collected books
        // (DubbingRecordListBean.ListBean), latest first
        routes.put("/api/interest/v50/bookread/querymycollectioninfolist", request -> {
            String userId = request.param("puserId", "");
            JSONArray list = new JSONArray();
            synchronized (collects) {
                for (Map.Entry<String, Long> collect : collects.getOrDefault(userId, new java.util.LinkedHashMap<>()).entrySet()) {
                    JSONObject row = view.apply(DubbingData.pictureBook(collect.getKey()), userId);
                    row.put("id", userId + "/" + collect.getKey());
                    row.put("bookReadId", collect.getKey());
                    row.put("puserId", userId);
                    row.put("updateDate", collect.getValue());
                    list.add(0, row);
                }
            }
            return StubServer.Reply.ok(list);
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
            return StubServer.Reply.ok(bookPages(book, null));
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
        // the users who liked each work (bookreaduserlike), by the work's id
        Map<String, java.util.Set<String>> workLikes = new java.util.concurrent.ConcurrentHashMap<>();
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
            info.put("photo", user == null ? "" : user.getString("photo"));
            info.put("audioScore", work.getFloatValue("audioScore"));
            info.put("lastPublishDate", work.getLongValue("updateDate"));
            info.put("isVisibility", work.getString("isVisibility"));
            info.put("likes", workLikes.getOrDefault(work.getString("id"), java.util.Set.of()).size());
            return info;
        };
        routes.put("/api/interest/v50/bookread/getbookreaddubbinguserinfo", request -> {
            String userId = request.param("puserId", "");
            synchronized (reads) {
                JSONObject work = dubbings.getOrDefault(userId, new java.util.LinkedHashMap<>()).get(request.param("bookReadId", ""));
                if (work == null) return StubServer.Reply.ok(null);
                JSONObject info = workInfo.apply(work, userId);
                info.put("hasLike", workLikes.getOrDefault(info.getString("id"), java.util.Set.of()).contains(userId));
                return StubServer.Reply.ok(info);
            }
        });
        // the work of this id and its user, or null
        Function<String, Map.Entry<String, JSONObject>> workById = id -> {
            synchronized (reads) {
                for (Map.Entry<String, java.util.LinkedHashMap<String, JSONObject>> user : dubbings.entrySet()) {
                    for (JSONObject work : user.getValue().values()) {
                        if (work.getString("id").equals(id)) return Map.entry(user.getKey(), work);
                    }
                }
            }
            return null;
        };
        // PictureBookWorkDetailsActivity -> PictureBookModel.queryPictureBookWorksDetails: the work (bubbingId) with its
        // book, and whether the user (puserId) liked it
        routes.put("/api/interest/v50/bookread/getbookreaddubbingdetails", request -> {
            Map.Entry<String, JSONObject> found = workById.apply(request.param("bubbingId", ""));
            if (found == null) return StubServer.Reply.fail("500", "作品不存在");
            JSONObject book = view.apply(DubbingData.pictureBook(found.getValue().getString("bookReadId")), request.param("puserId", ""));
            JSONObject details = new JSONObject();
            for (String field : new String[]{"name", "translateName", "image1", "bookReadAuth", "secondCategoryName", "screenFormat"}) {
                details.put(field, book.get(field));
            }
            details.put("bookReadId", book.getString("id"));
            details.put("hasExchange", false);
            JSONObject info = workInfo.apply(found.getValue(), found.getKey());
            info.put("hasLike", workLikes.getOrDefault(info.getString("id"), java.util.Set.of()).contains(request.param("puserId", "")));
            details.put("bookReadDubbingUserInfo", info);
            return StubServer.Reply.ok(details);
        });
        // PictureBookWorkDetailsActivity, PictureBookWorksFragment -> PictureBookModel.updatePictureBookUserLikes (JSON):
        // the user (puserId) likes ("1") a work (bubbingId) or takes the like back ("0")
        routes.put("/api/interest/v50/bookread/bookreaduserlike", request -> {
            String userId = request.param("puserId", "");
            Map.Entry<String, JSONObject> found = workById.apply(request.param("bubbingId", ""));
            if (found == null || server.user(userId) == null) return StubServer.Reply.fail("1000", "作品或用户不存在");
            java.util.Set<String> likers = workLikes.computeIfAbsent(found.getValue().getString("id"), id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("isLike"))) {
                if (!likers.add(userId)) return StubServer.Reply.fail("1000", "已经点过赞了");
            } else {
                likers.remove(userId);
            }
            return StubServer.Reply.ok(true);
        });
        // PictureBookWorkDetailsActivity (发布) -> PictureBookModel.updatePictureBookWorksVisible (JSON): the user (userId)
        // shows the own work (id) in the book's works
        routes.put("/api/interest/v50/bookread/updaterecordingvisibility", request -> {
            Map.Entry<String, JSONObject> found = workById.apply(request.param("id", ""));
            if (found == null || !found.getKey().equals(request.param("userId", ""))) return StubServer.Reply.fail("1000", "作品不存在");
            synchronized (reads) {
                found.getValue().put("isVisibility", "0");
                found.getValue().put("updateDate", System.currentTimeMillis());
            }
            return StubServer.Reply.ok(true);
        });
        // PictureBookPreviewActivity, PictureBookWorksFragment -> PictureBookModel.queryPictureBookWorksPreview: the book's
        // pages with the user's (puserId) recordings of its work
        routes.put("/api/interest/v50/bookread/getbookreaddubbingpreview", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("bookReadId", ""));
            if (book == null) return StubServer.Reply.fail("500", "没有这本绘本");
            JSONObject work;
            synchronized (reads) {
                work = dubbings.getOrDefault(request.param("puserId", ""), new java.util.LinkedHashMap<>()).get(book.getString("id"));
            }
            if (work == null) return StubServer.Reply.fail("500", "还没有录音作品");
            return StubServer.Reply.ok(bookPages(book, work));
        });
        // the reading activity (阅读嘉年华, whose page opens the reader, the recorder and the exercises with its
        // ACTIVITY_ID and ACBK_READ_ID) -> PictureBookModel.savePBStudyRecordByActivity (JSON): what the user did with
        // the activity's book, kept per user, activity and activity book (acbkreadId): read, the best recording
        // (score, dubbingAnswers "score!!!mp3#@..."), the exercises (qnAnswers "1", qnScore)
        Map<String, JSONObject> activityRecords = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/api/activity/v50/rdacpro/savebkrdanswers", request -> {
            String userId = request.param("userId", "");
            String key = userId + "/" + request.param("activityId", "") + "/" + request.param("acbkreadId", "");
            JSONObject book = DubbingData.pictureBook(request.param("bookreadId", ""));
            if (book == null || server.user(userId) == null || request.param("acbkreadId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "活动绘本或用户不存在");
            }
            synchronized (activityRecords) {
                JSONObject record = activityRecords.computeIfAbsent(key, k -> new JSONObject());
                record.put("id", "rd-" + key.replace('/', '-'));
                record.put("bookreadId", book.getString("id"));
                record.put("read", true);
                float score;
                try {
                    score = Float.parseFloat(request.param("score", ""));
                } catch (NumberFormatException e) {
                    score = -1;
                }
                if (!request.param("dubbingAnswers", "").isEmpty() && score >= record.getFloatValue("score")) {
                    record.put("score", score);
                    record.put("dubbingAnswers", request.param("dubbingAnswers"));
                    record.put("dubbingDate", System.currentTimeMillis());
                }
                if ("1".equals(request.param("qnAnswers"))) {
                    record.put("qnScore", request.param("qnScore"));
                    record.put("costSecond", ClazzStore.toInt(request.param("costSecond", "0"), 0));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // PictureBookPreviewActivity, YDHDJBestWorkReportActivity -> PictureBookModel.queryPBBestDubbingWorkInfoByActivity:
        // the best recording (PictureBookBestWorkInfo) that the user (userId) made of the activity's book (id), or none
        routes.put("/api/activity/v50/rdac/oneprobestdubbing", request -> {
            JSONObject record = activityRecords.get(request.param("userId", "") + "/" + request.param("activityId", "") + "/" + request.param("id", ""));
            return StubServer.Reply.ok(record == null || !record.containsKey("dubbingAnswers") ? null : record);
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
        // book's works that their users show ("0"), and whether the user (puserId) liked each
        routes.put("/api/interest/v50/bookread/querybookreaddubbinguserlist", request -> {
            String bookId = request.param("bookReadId", "");
            JSONArray works = new JSONArray();
            synchronized (reads) {
                for (Map.Entry<String, java.util.LinkedHashMap<String, JSONObject>> user : dubbings.entrySet()) {
                    JSONObject work = user.getValue().get(bookId);
                    if (work != null && "0".equals(work.getString("isVisibility"))) works.add(workInfo.apply(work, user.getKey()));
                }
            }
            for (Object work : works) {
                ((JSONObject) work).put("hasLike", workLikes.getOrDefault(((JSONObject) work).getString("id"), java.util.Set.of()).contains(request.param("puserId", "")));
            }
            // busiType 1 (最新) the latest first; 2 (最热) the most liked, then the best
            if ("1".equals(request.param("busiType"))) {
                works.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("lastPublishDate"), ((JSONObject) a).getLongValue("lastPublishDate")));
            } else {
                works.sort((a, b) -> Float.compare(((JSONObject) b).getFloatValue("audioScore"), ((JSONObject) a).getFloatValue("audioScore")));
                works.sort((a, b) -> ((JSONObject) b).getIntValue("likes") - ((JSONObject) a).getIntValue("likes"));
            }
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
     * A picture book's pages (PictureBookResInfo) with their paragraphs (PictureBookAudioResInfo), sounds and
     * translations; with a user's work (savebookreaddubbinginfo's paragraphUserInfos), each paragraph the user recorded
     * carries the user's recording and score instead of the book's sound.
     */
    static JSONArray bookPages(JSONObject book, JSONObject work) {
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
            if (work != null) {
                for (Object take : work.getJSONArray("paragraphUserInfos")) {
                    if (!paragraph.getString("id").equals(((JSONObject) take).getString("paragraphId"))) continue;
                    paragraph.put("mp3File", ((JSONObject) take).getString("mp3File"));
                    paragraph.put("audioScore", ((JSONObject) take).getFloatValue("audioScore"));
                }
            }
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
        return pages;
    }

    /**
     * The dubbing show contest: the contests of DubbingData by the server's clock (the first one running), their
     * dubbing pieces, divisions and cities, and the users signed up (submitUserMatchInfo), kept by this server.
     */
    private static void dubbingShow(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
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
        // DubbingShowMainActivity -> getDubbingRoll: no invitation award waiting
        routes.put("/v2/peiyinxiu/getDubbingRoll", request -> StubServer.Reply.ok(null));
        // SubmitUserMatchInfoActivity -> queryDivision: the contest's divisions (DivisionBean: province, groups)
        routes.put("/v2/peiyinxiu/queryDivision", request -> {
            JSONArray divisions = new JSONArray();
            // the sign-ups of the contest, or of the piece's contest
            String contest = request.param("activityId", "");
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOWS)) {
                if (((JSONObject) item).getString("id").equals(contest) && !((JSONObject) item).getString("parentId").isEmpty()) contest = ((JSONObject) item).getString("parentId");
            }
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOW_DIVISIONS)) {
                JSONObject division = (JSONObject) item;
                division.put("entersNumber", signUps.getOrDefault(contest, Map.of()).values().stream()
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
            user.put("userId", userId);
            user.put("userPhoto", server.user(userId) == null ? "" : server.user(userId).getString("photo"));
            user.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            user.put("dubbingNum", 3);
            user.put("myActivityId", "");
            users.put(userId, user);
            JSONObject given = new JSONObject();
            given.put("num", user.getIntValue("dubbingNum"));
            return StubServer.Reply.ok(given);
        });
        // ---- the entries (a dubbing of a piece by a user signed up for its contest), their likes and reviews
        Map<String, Map<String, JSONObject>> entries = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, JSONArray> reviews = new java.util.concurrent.ConcurrentHashMap<>();
        // the pieces of a contest, or the piece, of this id
        Function<String, java.util.List<JSONObject>> piecesOf = id -> {
            java.util.List<JSONObject> pieces = new java.util.ArrayList<>();
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOWS)) {
                JSONObject show = (JSONObject) item;
                if (!show.getString("parentId").isEmpty() && (show.getString("id").equals(id) || show.getString("parentId").equals(id))) pieces.add(show);
            }
            return pieces;
        };
        // the entries of a contest's pieces, or of a piece, as the lists read them (DubbingUserItem), with their likes
        // (voteNum) and whether the user liked them (isLike)
        java.util.function.BiFunction<String, String, JSONArray> entriesOf = (id, viewerId) -> {
            JSONArray list = new JSONArray();
            for (JSONObject piece : piecesOf.apply(id)) {
                for (JSONObject entry : entries.getOrDefault(piece.getString("id"), Map.of()).values()) {
                    JSONObject row = (JSONObject) entry.clone();
                    java.util.Set<String> likers = likes.getOrDefault(entry.getString("id"), java.util.Set.of());
                    row.put("voteNum", likers.size());
                    row.put("isLike", likers.contains(viewerId));
                    list.add(row);
                }
            }
            return list;
        };
        // the entries ranked by orderby: over the best score, popular the most liked, new the latest; each with its place
        java.util.function.BiConsumer<JSONArray, String> rank = (list, orderby) -> {
            if ("popular".equals(orderby)) {
                list.sort((a, b) -> ((JSONObject) b).getIntValue("voteNum") - ((JSONObject) a).getIntValue("voteNum"));
            } else if ("new".equals(orderby)) {
                list.sort((a, b) -> ((JSONObject) b).getString("updateDate").compareTo(((JSONObject) a).getString("updateDate")));
            } else {
                list.sort((a, b) -> ((JSONObject) b).getIntValue("machineScore") - ((JSONObject) a).getIntValue("machineScore"));
            }
            for (int i = 0; i < list.size(); i++) list.getJSONObject(i).put("ranking", i + 1);
        };
        // the entry of this id (statisticsId), or null
        Function<String, JSONObject> entryById = id -> {
            for (Map<String, JSONObject> ofPiece : entries.values()) {
                for (JSONObject entry : ofPiece.values()) if (entry.getString("id").equals(id)) return entry;
            }
            return null;
        };
        // a page of a list ({list, count})
        interface Page {
            JSONObject of(JSONArray rows, StubRequest request);
        }
        Page page = (rows, request) -> {
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            JSONObject result = new JSONObject();
            result.put("list", new JSONArray(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))));
            result.put("count", rows.size());
            return result;
        };
        // DubbingShowMainActivity -> NationwideDubbingShowModel.getUserMatchInfo: the user's sign-up, none before it, with
        // the certificates (pieces dubbed), the friends invited and the tickets won
        routes.put("/v2/peiyinxiu/getUserMatchInfo", request -> {
            JSONObject signUp = signUps.getOrDefault(request.param("activityId", ""), Map.of()).get(request.param("userId", ""));
            if (signUp == null) return StubServer.Reply.ok(null);
            JSONObject info = (JSONObject) signUp.clone();
            int dubbed = 0;
            for (JSONObject piece : piecesOf.apply(request.param("activityId"))) {
                if (entries.getOrDefault(piece.getString("id"), Map.of()).containsKey(request.param("userId"))) dubbed++;
            }
            info.put("certificatesNum", dubbed);
            info.put("invitesNum", signUps.get(request.param("activityId")).values().stream()
                    .filter(one -> signUp.getString("competitionNum").equals(one.getString("code"))).count());
            info.put("couponNum", 0);
            info.put("inviterCode", signUp.getString("code"));
            return StubServer.Reply.ok(info);
        });
        // the activity zone (DubbingShowListActivity -> WordModel.queryStuActivityInfoList, the student's userId; the
        // teacher's TchDubbingShowListActivity -> queryActivityList, types and parentId "" all): the contests
        // (ActivityInfoItem, type their activityType: "0" the dubbing show's page) with their days, state and sign-ups
        java.util.function.BiFunction<String, String, JSONArray> activities = (types, parentId) -> {
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(DubbingData.DUBBING_SHOWS)) {
                JSONObject show = (JSONObject) item;
                if (!show.getString("parentId").equals(parentId)) continue;
                if (!types.isEmpty() && !java.util.Arrays.asList(types.split(",")).contains(show.getString("activityType"))) continue;
                JSONObject activity = new JSONObject();
                activity.put("id", show.getString("id"));
                activity.put("title", show.getString("title"));
                activity.put("type", show.getString("activityType"));
                activity.put("image", show.getString("activityUrl"));
                activity.put("activityUrl", show.getString("activityUrl"));
                activity.put("startTime", now + show.getLongValue("startDay") * 86400000L);
                activity.put("endTime", now + show.getLongValue("endDay") * 86400000L);
                activity.put("systime", now);
                activity.put("status", show.getLongValue("startDay") > 0 ? "0" : show.getLongValue("endDay") < 0 ? "2" : "1");
                activity.put("signNumber", signUps.getOrDefault(show.getString("id"), Map.of()).size());
                activity.put("applyNum", activity.getIntValue("signNumber"));
                activity.put("entersNumber", show.getIntValue("initNumber") + activity.getIntValue("signNumber"));
                activity.put("grades", show.getString("grades"));
                activity.put("childrenNum", show.getIntValue("childrenNum"));
                list.add(activity);
            }
            return list;
        };
        routes.put("/api/activity/v50/acrelated/listappactivity", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "用户不存在");
            return StubServer.Reply.ok(activities.apply("", ""));
        });
        routes.put("/activity-api/api/yyb/v1/activity/api/queryActivityList", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "用户不存在");
            return StubServer.Reply.ok(activities.apply(request.param("types", ""), request.param("parentId", "")));
        });
        // the dubbing show's page (its bridge opens DubbingShowActivity for a piece): the answers kept (a dubbing of a
        // resource in a period: its scores and video), by id
        Map<String, JSONObject> answers = new java.util.concurrent.ConcurrentHashMap<>();
        // the best score of each user's answers of a resource (dubblingId)
        Function<String, Map<String, Double>> bestOf = resourceId -> {
            Map<String, Double> best = new java.util.HashMap<>();
            for (JSONObject answer : answers.values()) {
                if (answer.getString("dubblingId").equals(resourceId)) best.merge(answer.getString("userId"), answer.getDoubleValue("score"), Math::max);
            }
            return best;
        };
        // DubbingShowActivity (配音秀) -> DubbingModel.addActivityDubbingAnswerInfo (JSON): the user's answer, kept;
        // answers its id
        routes.put("/activity-api/api/yyb/v1/activity/api/dubbing/submitAnsersInfo", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (dubbingResource(request.param("dubblingId", "")) == null) return StubServer.Reply.fail("1000", "没有这个配音资源");
            JSONObject answer = new JSONObject();
            answer.put("id", "da" + (answers.size() + 1));
            answer.put("userId", user.getString("id"));
            for (String field : new String[]{"activityId", "dubblingId", "startTime", "endTime", "resultPath"}) answer.put(field, request.param(field, ""));
            for (String field : new String[]{"score", "fluency", "accuracy", "integrity"}) {
                try {
                    answer.put(field, Double.parseDouble(request.param(field, "0")));
                } catch (NumberFormatException e) {
                    return StubServer.Reply.fail("1000", "得分有误");
                }
            }
            answer.put("spendSeconds", ClazzStore.toInt(request.param("spendSeconds", "0"), 0));
            answers.put(answer.getString("id"), answer);
            return StubServer.Reply.ok(answer.getString("id"));
        });
        // DubbingShowActivity (before it submits) -> DubbingModel.queryActivityDubbingRanking: the place that the score
        // would take among the users' best answers of the resource (dubbingId), and the user's best (UserCurrentRankingBean)
        routes.put("/activity-api/api/yyb/v1/activity/api/dubbing/getUserCurrentRank", request -> {
            double score;
            try {
                score = Double.parseDouble(request.param("score", ""));
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail("1000", "得分有误");
            }
            String userId = server.userId(request);
            Map<String, Double> best = bestOf.apply(request.param("dubbingId", ""));
            int place = 1;
            for (Map.Entry<String, Double> other : best.entrySet()) if (!other.getKey().equals(userId) && other.getValue() > score) place++;
            JSONObject ranking = new JSONObject();
            ranking.put("currentRank", place);
            ranking.put("rank", place);
            ranking.put("popularRank", place);
            ranking.put("bestScore", (int) Math.round(best.getOrDefault(userId, 0.0)));
            return StubServer.Reply.ok(ranking);
        });
        // DubbingShowReportActivity -> DubbingShowModel.getMyActivityInfo: the user's sign-up of the activity (apply), the
        // answer (answerId) and the user's statistics of its resource: best score, answers, place (MyActivityInfoBean)
        routes.put("/activity-api/api/yyb/v1/activity/api/dubbing/getMyActivityInfo", request -> {
            String userId = request.param("userId", "");
            JSONObject answer = answers.get(request.param("answerId", ""));
            if (answer == null || !answer.getString("userId").equals(userId)) return StubServer.Reply.fail("1000", "没有这次配音");
            JSONObject info = new JSONObject();
            JSONObject signUp = signUps.getOrDefault(request.param("activityId", ""), Map.of()).get(userId);
            if (signUp != null) {
                JSONObject apply = new JSONObject();
                apply.put("id", signUp.getString("id"));
                apply.put("userId", userId);
                apply.put("activityId", request.param("activityId"));
                apply.put("divisionName", signUp.getString("city"));
                apply.put("divisionId", signUp.getString("city"));
                apply.put("competitionNum", signUp.getString("competitionNum"));
                apply.put("grade", signUp.getString("grade"));
                apply.put("infoJson", signUp.toJSONString());
                info.put("apply", apply);
            }
            info.put("answer", answer);
            Map<String, Double> best = bestOf.apply(answer.getString("dubblingId"));
            int place = 1;
            for (Map.Entry<String, Double> other : best.entrySet()) if (!other.getKey().equals(userId) && other.getValue() > best.get(userId)) place++;
            JSONObject user = server.user(userId);
            JSONObject statistics = new JSONObject();
            statistics.put("userId", userId);
            statistics.put("activityId", request.param("activityId"));
            statistics.put("score", best.get(userId));
            statistics.put("rank", place);
            statistics.put("popularRank", place);
            statistics.put("reqTotalNum", answers.values().stream().filter(one -> one.getString("userId").equals(userId)
                    && one.getString("dubblingId").equals(answer.getString("dubblingId"))).count());
            statistics.put("voteNum", 0);
            statistics.put("userName", user == null ? "" : user.getString("nickName"));
            statistics.put("userPhoto", user == null ? "" : user.getString("photo"));
            statistics.put("resultPath", answer.getString("resultPath"));
            statistics.put("activityName", dubbingResource(answer.getString("dubblingId")).getString("videoName"));
            if (signUp != null) {
                statistics.put("competitionNum", signUp.getString("competitionNum"));
                statistics.put("divisionName", signUp.getString("city"));
                statistics.put("grade", signUp.getString("grade"));
            }
            info.put("staticsc", statistics);
            return StubServer.Reply.ok(info);
        });
        // DubbingShowReportActivity, DubbingShowSubmitSuccessActivity, NewDubbingShowSubmitSuccess(1)Activity (before a
        // share) -> updateResultPath (JSON): the answer (id) gets the video uploaded for its share
        routes.put("/activity-api/api/yyb/v1/activity/api/dubbing/updateResultPath", request -> {
            JSONObject answer = answers.get(request.param("id", ""));
            if (answer == null) return StubServer.Reply.fail("1000", "没有这次配音");
            if (request.param("resultPath", "").isEmpty()) return StubServer.Reply.fail("1000", "配音视频未上传");
            answer.put("resultPath", request.param("resultPath"));
            return StubServer.Reply.ok(true);
        });
        // EntryDubbingActivity -> getUserDivisionSource: the piece (activityId) to dub in the division (city) and grade
        // (DivisionSourceBean): its resource, video, and how many signed up and dubbed there
        routes.put("/v2/peiyinxiu/getUserDivisionSource", request -> {
            java.util.List<JSONObject> pieces = piecesOf.apply(request.param("activityId", ""));
            if (pieces.size() != 1 || !pieces.get(0).getString("id").equals(request.param("activityId"))) return StubServer.Reply.fail("1000", "没有这个作品");
            JSONObject piece = pieces.get(0);
            JSONObject resource = dubbingResource(piece.getString("resourceId"));
            String city = request.param("city", "");
            JSONObject source = new JSONObject();
            source.put("id", piece.getString("id"));
            source.put("resourceId", resource.getString("id"));
            source.put("resourceName", resource.getString("videoName"));
            source.put("resourceAddress", resource.getString("resourceAddress"));
            source.put("resourceCover", resource.getString("videoCove"));
            source.put("mp4File", VideoRoutes.video(server, resource.getString("id"), resource.getIntValue("videoDuration")));
            source.put("city", city);
            source.put("grade", request.param("grade", ""));
            source.put("updateTime", "1");
            source.put("signNumber", signUps.getOrDefault(piece.getString("parentId"), Map.of()).values().stream().filter(user -> city.equals(user.getString("city"))).count());
            source.put("entersNumber", entries.getOrDefault(piece.getString("id"), Map.of()).values().stream().filter(entry -> city.equals(entry.getString("city"))).count());
            return StubServer.Reply.ok(source);
        });
        // VideoDubbingActivity, NewVideoDubbingActivity -> submitStatistics (form): the user's dubbing (dubbingInfo, the
        // sentences' scores totalScore) of a piece (activityId) of a contest the user signed up for, one of the free
        // dubbings of the sign-up (none left: refused, as a paid one is); the user's best is the entry
        routes.put("/v2/peiyinxiu/submitStatistics", request -> {
            String userId = request.param("userId", "");
            java.util.List<JSONObject> pieces = piecesOf.apply(request.param("activityId", ""));
            if (pieces.size() != 1) return StubServer.Reply.fail("1000", "没有这个作品");
            JSONObject piece = pieces.get(0);
            JSONObject signUp = signUps.getOrDefault(piece.getString("parentId"), Map.of()).get(userId);
            if (signUp == null) return StubServer.Reply.fail("1000", "请先报名参赛");
            JSONObject info = com.alibaba.fastjson.JSON.parseObject(request.param("dubbingInfo", "{}"));
            if (info.getString("audioFilePath") == null || info.getString("audioFilePath").isEmpty()) return StubServer.Reply.fail("1000", "配音视频未上传");
            double sum = 0;
            String[] scores = request.param("totalScore", "").split(",");
            try {
                for (String one : scores) sum += Double.parseDouble(one);
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail("1000", "得分有误");
            }
            int score = (int) Math.round(sum / scores.length);
            synchronized (signUp) {
                if (signUp.getIntValue("dubbingNum") <= 0) return StubServer.Reply.fail("1000", "温馨提示：配音券不足，无法继续配音，请去购买。");
                signUp.put("dubbingNum", signUp.getIntValue("dubbingNum") - 1);
                signUp.put("usedNum", signUp.getIntValue("usedNum") + 1);
            }
            JSONObject user = server.user(userId);
            Map<String, JSONObject> ofPiece = entries.computeIfAbsent(piece.getString("id"), id -> new java.util.concurrent.ConcurrentHashMap<>());
            JSONObject entry = ofPiece.get(userId);
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            if (entry == null) {
                entry = new JSONObject();
                entry.put("id", piece.getString("id") + "-" + userId);
                entry.put("activityId", piece.getString("id"));
                entry.put("userId", userId);
                entry.put("createDate", now);
                entry.put("shareNum", 0);
            }
            if (entry.getIntValue("machineScore") <= score) {
                for (String field : new String[]{"name", "competitionNum", "school", "grade", "phone", "city", "address", "guidePhone"}) entry.put(field, signUp.get(field));
                entry.put("teacher", signUp.getString("guideTeacher"));
                entry.put("divisionId", signUp.getString("city"));
                entry.put("userName", user == null ? signUp.getString("name") : user.getString("nickName"));
                entry.put("userPhoto", user == null ? "" : user.getString("photo"));
                entry.put("machineScore", score);
                entry.put("totalScore", request.param("totalScore"));
                entry.put("dubbingInfo", info.toJSONString());
                entry.put("code", request.param("code", ""));
                entry.put("updateDate", now);
            }
            ofPiece.put(userId, entry);
            JSONObject submitted = new JSONObject();
            submitted.put("statisticsId", entry.getString("id"));
            submitted.put("url", info.getString("audioFilePath"));
            submitted.put("ossPicture", dubbingResource(piece.getString("resourceId")).getString("videoCove"));
            submitted.put("awards", "");
            submitted.put("money", "0");
            return StubServer.Reply.ok(submitted);
        });
        // the older sign-up form of a dubbing (TakePartInfoDialog, DubbingActionActivity -> DubbingShowModel.submitStatistics):
        // the entry (id) gets the contact given and, with one, the dubbing and its scores
        routes.put("/v2/pyx2018/submitStatistics", request -> {
            JSONObject entry = entryById.apply(request.param("id", ""));
            if (entry == null) return StubServer.Reply.fail("1000", "没有这个参赛作品");
            if (request.param("name", "").isEmpty() || !request.param("phone", "").matches("1\\d{10}")) return StubServer.Reply.fail("1000", "请填写姓名和正确的手机号");
            synchronized (entry) {
                for (String field : new String[]{"name", "teacher", "phone", "school", "address", "guidePhone"}) entry.put(field, request.param(field));
                if (!request.param("dubbingInfo", "").isEmpty()) {
                    entry.put("dubbingInfo", request.param("dubbingInfo"));
                    entry.put("machineScore", (int) Math.round(Double.parseDouble(request.param("machineScore", "0"))));
                    entry.put("totalScore", request.param("totalScore", ""));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // NationwideDubbingShowCityRankActivity, EntryDubbingActivity -> queryAllUserActivity: one page ({list, count}) of
        // the entries of the piece (activityId) in the division (city) and grade ("" all) whose name or number holds the
        // keywords, ranked by orderby
        routes.put("/v2/peiyinxiu/queryAllUserActivity", request -> {
            String city = request.param("city", "");
            String grade = request.param("grade", "");
            String keywords = request.param("keywords", "");
            JSONArray rows = new JSONArray();
            for (Object item : entriesOf.apply(request.param("activityId", ""), server.userId(request))) {
                JSONObject entry = (JSONObject) item;
                if (!city.isEmpty() && !city.equals(entry.getString("city"))) continue;
                if (!grade.isEmpty() && !grade.equals(entry.getString("grade"))) continue;
                if (!keywords.isEmpty() && !entry.getString("name").contains(keywords) && !entry.getString("competitionNum").contains(keywords)) continue;
                rows.add(entry);
            }
            rank.accept(rows, request.param("orderby", "over"));
            return StubServer.Reply.ok(page.of(rows, request));
        });
        // NationwideDubbingShowCityRankActivity, EntryDubbingActivity -> getStudentMyRankings: the user's own entry of the
        // piece with its place by orderby, none before it
        routes.put("/v2/peiyinxiu/getStudentMyRankings", request -> {
            JSONArray rows = entriesOf.apply(request.param("activityId", ""), request.param("userId", ""));
            rank.accept(rows, request.param("orderby", "over"));
            for (Object row : rows) {
                if (((JSONObject) row).getString("userId").equals(request.param("userId"))) return StubServer.Reply.ok(row);
            }
            return StubServer.Reply.ok(null);
        });
        // the entries of the piece that the user liked (MylikesBean): queryMylikes of the rankings (peiyinxiu) and of the
        // older lists (pyx2018)
        Function<StubRequest, StubServer.Reply> myLikes = request -> {
            JSONArray liked = new JSONArray();
            for (Object row : entriesOf.apply(request.param("activityId", ""), request.param("userId", ""))) {
                if (!((JSONObject) row).getBooleanValue("isLike")) continue;
                JSONObject like = new JSONObject();
                like.put("statisticsId", ((JSONObject) row).getString("id"));
                liked.add(like);
            }
            return StubServer.Reply.ok(liked);
        };
        routes.put("/v2/peiyinxiu/queryMylikes", myLikes);
        routes.put("/v2/pyx2018/queryMylikes", myLikes);
        // the rankings, LookStudentDubbingActivity -> addUserLikes (form): the user likes an entry (statisticsId) once
        routes.put("/v2/pyx2018/addUserLikes", request -> {
            JSONObject entry = entryById.apply(request.param("statisticsId", ""));
            if (entry == null) return StubServer.Reply.fail("1000", "没有这个参赛作品");
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "请先登录");
            if (!likes.computeIfAbsent(entry.getString("id"), id -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(request.param("userId"))) {
                return StubServer.Reply.fail("1000", "已经点过赞了");
            }
            return StubServer.Reply.ok(true);
        });
        // LookStudentDubbingActivity -> getUserActivityDubbing: the entry (statisticsId) with its dubbing, score and likes
        // (UserDubbingInfoItem), isLike for the user asking
        routes.put("/v2/pyx2018/getUserActivityDubbing", request -> {
            JSONObject entry = entryById.apply(request.param("statisticsId", ""));
            if (entry == null) return StubServer.Reply.fail("500", "没有这个参赛作品");
            JSONObject item = (JSONObject) entry.clone();
            java.util.Set<String> likers = likes.getOrDefault(entry.getString("id"), java.util.Set.of());
            item.put("voteNum", likers.size());
            item.put("isLike", likers.contains(server.userId(request)));
            item.put("score", String.valueOf(entry.getIntValue("machineScore")));
            item.put("resourceId", entry.getString("activityId"));
            item.put("divisionId", entry.getString("city"));
            item.put("isActivityEnd", false);
            return StubServer.Reply.ok(item);
        });
        // LookStudentDubbingActivity -> queryReviewList: one page ({list, count}) of the reviews of an entry, newest first;
        // submitReview (form) adds the user's; a blank one, or one with a word that the check refuses, is refused
        routes.put("/v2/peiyinxiu/queryReviewList", request -> StubServer.Reply.ok(page.of(
                reviews.getOrDefault(request.param("statisticsId", ""), new JSONArray()), request)));
        routes.put("/v2/peiyinxiu/submitReview", request -> {
            JSONObject entry = entryById.apply(request.param("statisticsId", ""));
            JSONObject user = server.user(request.param("userId", ""));
            String content = request.param("content", "").trim();
            if (entry == null || user == null) return StubServer.Reply.fail("1000", "作品或用户不存在");
            if (content.isEmpty()) return StubServer.Reply.fail("1000", "请输入评论内容");
            for (String word : ClazzStore.SENSITIVE_WORDS) {
                if (content.contains(word)) return StubServer.Reply.fail("1009", "内容含有敏感词：" + word);
            }
            JSONObject review = new JSONObject();
            review.put("name", ClazzStore.userName(user));
            review.put("userPhoto", user.getString("photo"));
            review.put("content", content);
            review.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            reviews.computeIfAbsent(entry.getString("id"), id -> new JSONArray()).add(0, review);
            return StubServer.Reply.ok(true);
        });
        // UpdateUserMatchInfoActivity -> updateUserMatchInfo (form): the user's sign-up (statisticsId) gets the contact
        routes.put("/v2/peiyinxiu/updateUserMatchInfo", request -> {
            JSONObject signUp = null;
            for (Map<String, JSONObject> users : signUps.values()) {
                for (JSONObject one : users.values()) if (one.getString("id").equals(request.param("statisticsId"))) signUp = one;
            }
            if (signUp == null) return StubServer.Reply.fail("1000", "没有报名信息");
            if (request.param("name", "").isEmpty()) return StubServer.Reply.fail("1000", "请填写姓名");
            if (!request.param("phone", "").matches("1\\d{10}")) return StubServer.Reply.fail("1000", "手机号格式不正确");
            for (String field : new String[]{"name", "phone", "school", "schoolAddress", "guideTeacher", "guidePhone"}) signUp.put(field, request.param(field, ""));
            return StubServer.Reply.ok(true);
        });
        // CheckInviteFriendActivity -> queryFriendsList: the users who signed up for the contest by the user's invitation
        // (their code the user's number), and, in attributes, how many
        routes.put("/v2/peiyinxiu/queryFriendsList", request -> {
            JSONObject mine = signUps.getOrDefault(request.param("activityId", ""), Map.of()).get(request.param("userId", ""));
            JSONArray friends = new JSONArray();
            for (JSONObject one : signUps.getOrDefault(request.param("activityId", ""), Map.of()).values()) {
                if (mine == null || !mine.getString("competitionNum").equals(one.getString("code"))) continue;
                JSONObject friend = new JSONObject();
                friend.put("competitionNum", one.getString("competitionNum"));
                friend.put("name", one.getString("name"));
                friend.put("userPhoto", one.getString("userPhoto"));
                friends.add(friend);
            }
            StubServer.Reply reply = StubServer.Reply.ok(friends);
            reply.attributes = JSONObject.parseObject("{}").fluentPut("info", "已邀请" + friends.size() + "位好友报名");
            return reply;
        });
        // EleCertificateActivity -> queryCertificateList: a certificate of taking part for each piece the user dubbed
        routes.put("/v2/peiyinxiu/queryCertificateList", request -> {
            JSONArray certificates = new JSONArray();
            for (Map.Entry<String, Map<String, JSONObject>> piece : entries.entrySet()) {
                JSONObject entry = piece.getValue().get(request.param("userId", ""));
                if (entry == null) continue;
                JSONObject certificate = new JSONObject();
                certificate.put("id", "ce-" + entry.getString("id"));
                certificate.put("name", entry.getString("name"));
                certificate.put("sourceId", piece.getKey());
                certificate.put("awardsName", "参赛证书");
                certificate.put("url", "stubres/certificate-" + piece.getKey() + ".png");
                certificate.put("receiveList", new JSONArray());
                certificates.add(certificate);
            }
            StubServer.Reply reply = StubServer.Reply.ok(certificates);
            reply.attributes = JSONObject.parseObject("{}").fluentPut("info", "共获得" + certificates.size() + "张电子证书");
            return reply;
        });
        // TravelStudyTicketActivity -> queryCouponList: the study-trip tickets won (CouponListBean), given when a contest
        // ends to its best; none while the contests run
        routes.put("/v2/peiyinxiu/queryCouponList", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "用户不存在");
            StubServer.Reply reply = StubServer.Reply.ok(new JSONArray());
            reply.attributes = JSONObject.parseObject("{}").fluentPut("info", "比赛结束后，排名靠前的选手获得研学券");
            return reply;
        });
        // DubbingTicketDetailActivity -> queryTicketList: the user's dubbing tickets (DubbingTicketDetailBean): those each
        // sign-up gave (status 0), and those the dubbings used (1)
        routes.put("/v2/peiyinxiu/queryTicketList", request -> {
            JSONArray tickets = new JSONArray();
            int left = 0;
            for (Map<String, JSONObject> users : signUps.values()) {
                JSONObject signUp = users.get(request.param("userId", ""));
                if (signUp == null) continue;
                JSONObject given = new JSONObject();
                given.put("status", 0);
                given.put("num", signUp.getIntValue("dubbingNum") + signUp.getIntValue("usedNum"));
                given.put("createDate", signUp.getString("createDate"));
                given.put("usedesc", "报名赠送配音券");
                tickets.add(given);
                if (signUp.getIntValue("usedNum") > 0) {
                    JSONObject used = new JSONObject();
                    used.put("status", 1);
                    used.put("num", signUp.getIntValue("usedNum"));
                    used.put("createDate", signUp.getString("createDate"));
                    used.put("usedesc", "参赛配音");
                    tickets.add(used);
                }
                left += signUp.getIntValue("dubbingNum");
            }
            StubServer.Reply reply = StubServer.Reply.ok(tickets);
            reply.attributes = JSONObject.parseObject("{}").fluentPut("info", "剩余配音券" + left + "张");
            return reply;
        });
        // the guide teachers named by the sign-ups of the contest (or piece's contest), each with their students (num),
        // schools (clazzNum) and their students' best score (score), the best first (RankingsBean, InstructorListBean)
        Function<String, JSONArray> instructors = activityId -> {
            Map<String, JSONObject> byName = new java.util.LinkedHashMap<>();
            java.util.Set<String> contests = new java.util.HashSet<>();
            for (JSONObject piece : piecesOf.apply(activityId)) contests.add(piece.getString("parentId"));
            for (String contest : contests) {
                for (JSONObject signUp : signUps.getOrDefault(contest, Map.of()).values()) {
                    String teacher = signUp.getString("guideTeacher");
                    if (teacher == null || teacher.isEmpty()) continue;
                    JSONObject row = byName.computeIfAbsent(teacher, name -> JSONObject.parseObject("{}").fluentPut("name", name).fluentPut("userPhoto", ""));
                    row.put("num", row.getIntValue("num") + 1);
                    java.util.Set<String> schools = (java.util.Set<String>) row.computeIfAbsent("schools", k -> new java.util.HashSet<String>());
                    schools.add(signUp.getString("school"));
                    row.put("clazzNum", schools.size());
                    for (JSONObject piece : piecesOf.apply(contest)) {
                        JSONObject entry = entries.getOrDefault(piece.getString("id"), Map.of()).get(signUp.getString("userId"));
                        if (entry != null) row.put("score", Math.max(row.getIntValue("score"), entry.getIntValue("machineScore")));
                    }
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject row : byName.values()) {
                row.remove("schools");
                rows.add(row);
            }
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("score") - ((JSONObject) a).getIntValue("score"));
            for (int i = 0; i < rows.size(); i++) rows.getJSONObject(i).put("ranking", i + 1);
            return rows;
        };
        // GuideTeacherRankingActivity -> queryInstructorList: one page ({list, count}) of the guide teachers whose name
        // holds the keywords; getTeacherMyRankings: the teacher's own row (by the teacher's name), none when no student
        // named the teacher
        routes.put("/v2/peiyinxiu/queryInstructorList", request -> {
            JSONArray rows = new JSONArray();
            for (Object row : instructors.apply(request.param("activityId", ""))) {
                if (((JSONObject) row).getString("name").contains(request.param("keywords", ""))) rows.add(row);
            }
            if ("num".equals(request.param("orderby"))) rows.sort((a, b) -> ((JSONObject) b).getIntValue("num") - ((JSONObject) a).getIntValue("num"));
            return StubServer.Reply.ok(page.of(rows, request));
        });
        routes.put("/v2/peiyinxiu/getTeacherMyRankings", request -> {
            JSONObject teacher = server.user(request.param("teacherId", ""));
            if (teacher == null) return StubServer.Reply.fail("1000", "用户不存在");
            for (Object row : instructors.apply(request.param("activityId", ""))) {
                if (((JSONObject) row).getString("name").equals(ClazzStore.userName(teacher))) {
                    ((JSONObject) row).put("userPhoto", teacher.getString("photo"));
                    return StubServer.Reply.ok(row);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // DubbingShowTeacherMainActivity, StudentMatchDetailActivity -> queryClazzDubbingList: the teacher's classes
        // (ClazzDubbingListBean): their students (clazzNum), those who dubbed a piece of the contest (dubbingNum), the
        // most first
        routes.put("/v2/peiyinxiu/queryClazzDubbingList", request -> {
            String teacherId = request.param("teacherId", "");
            if (server.user(teacherId) == null) return StubServer.Reply.fail("1000", "用户不存在");
            java.util.List<JSONObject> classes = new java.util.ArrayList<>(server.clazzStore.ofTeacher(teacherId, true));
            classes.addAll(server.clazzStore.ofTeacher(teacherId, false));
            JSONArray rows = new JSONArray();
            JSONArray all = entriesOf.apply(request.param("activityId", ""), "");
            for (JSONObject clazz : classes) {
                JSONObject row = new JSONObject();
                row.put("clazzId", clazz.getString("id"));
                row.put("clazzName", clazz.getString("clazzFullName"));
                row.put("clazzNum", clazz.getJSONArray("students").size());
                row.put("grade", clazz.getString("gradeName"));
                row.put("city", "");
                row.put("dubbingNum", all.stream().filter(entry -> ClazzStore.student(clazz, ((JSONObject) entry).getString("userId")) != null)
                        .map(entry -> ((JSONObject) entry).getString("userId")).distinct().count());
                rows.add(row);
            }
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("dubbingNum") - ((JSONObject) a).getIntValue("dubbingNum"));
            for (int i = 0; i < rows.size(); i++) rows.getJSONObject(i).put("ranking", i + 1);
            return StubServer.Reply.ok(rows);
        });
        // ClazzMatchDetailActivity -> queryClazzRegisteredList: the students of the class (clazzId) signed up for the contest
        // (bigActivityId) and their entries of the piece (activityId) (ClazzRegisteredListBean), the best first
        routes.put("/v2/peiyinxiu/queryClazzRegisteredList", request -> {
            JSONObject clazz = server.clazzStore.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1000", "班级不存在");
            JSONArray pieceEntries = entriesOf.apply(request.param("activityId", ""), "");
            rank.accept(pieceEntries, "over");
            JSONArray rows = new JSONArray();
            for (JSONObject signUp : signUps.getOrDefault(request.param("bigActivityId", ""), Map.of()).values()) {
                if (ClazzStore.student(clazz, signUp.getString("userId")) == null) continue;
                JSONObject row = new JSONObject();
                row.put("statisticsId", signUp.getString("id"));
                row.put("userName", signUp.getString("name"));
                row.put("userPhoto", signUp.getString("userPhoto"));
                row.put("createDate", signUp.getString("createDate"));
                row.put("city", signUp.getString("city"));
                row.put("grade", signUp.getString("grade"));
                row.put("activityEnd", false);
                for (Object item : pieceEntries) {
                    JSONObject entry = (JSONObject) item;
                    if (!entry.getString("userId").equals(signUp.getString("userId"))) continue;
                    row.put("statisticsId", entry.getString("id"));
                    row.put("machineScore", entry.getIntValue("machineScore"));
                    row.put("ranking", entry.getIntValue("ranking"));
                }
                rows.add(row);
            }
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("machineScore") - ((JSONObject) a).getIntValue("machineScore"));
            return StubServer.Reply.ok(rows);
        });
    }


    /**
     * The anniversary campaign's blessing: the sentence to record, the blessings of DubbingData's users and those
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
     * The contests and the writing contest: the contests of DubbingData with their grades and entrants, the likes
     * given, the users who signed up (addActivityNotifyUser), their works (addActivityUserFile: an entrant of the
     * grade under the name signed up, its photo kept) and the comments on the works, kept by this server.
     */
    private static void contests(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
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
        // WritingContestReplyActivity (评论) -> NewsReplyModel.addWritingContestReply (form): the user's (puserId) words on
        // the work of an entrant (userId) of the grade, counted with the work's comments; a blank one, or one with a word
        // that the sensitivity check refuses, is refused
        Map<String, JSONArray> comments = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/activity/addComment", request -> {
            String key = request.param("gradeId", "") + "/" + request.param("userId", "");
            JSONObject user = server.user(request.param("puserId", ""));
            String content = request.param("content", "").trim();
            if (user == null) return StubServer.Reply.fail("1000", "请先登录");
            if (content.isEmpty()) return StubServer.Reply.fail("1000", "请输入您的评论");
            for (String word : ClazzStore.SENSITIVE_WORDS) {
                if (content.contains(word)) return StubServer.Reply.fail("1009", "内容含有敏感词：" + word);
            }
            synchronized (entrants) {
                JSONObject work = null;
                for (Object item : entrants) {
                    if (key.equals(((JSONObject) item).getString("gradeId") + "/" + ((JSONObject) item).getString("userId"))) work = (JSONObject) item;
                }
                if (work == null) return StubServer.Reply.fail("1000", "没有这个作品");
                JSONObject comment = new JSONObject();
                comment.put("id", "wc" + (comments.values().stream().mapToInt(JSONArray::size).sum() + 1));
                comment.put("content", content);
                comment.put("userName", user.getString("name") == null || user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
                comment.put("userPhoto", user.getString("photo") == null ? "" : user.getString("photo"));
                comment.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                comments.computeIfAbsent(key, k -> new JSONArray()).add(0, comment);
                work.put("evaluateTimes", work.getIntValue("evaluateTimes") + 1);
            }
            return StubServer.Reply.ok(true);
        });
        // WritingContestReplyActivity -> NewsReplyModel.loadWritingContestData: one page, in attributes {total,
        // evaluateList}, of the comments on the work of an entrant (userId) of the grade, newest first
        routes.put("/activity/getEvaluateList", request -> {
            JSONArray all = comments.getOrDefault(request.param("gradeId", "") + "/" + request.param("userId", ""), new JSONArray());
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            JSONObject attributes = new JSONObject();
            attributes.put("total", all.size());
            attributes.put("evaluateList", new JSONArray(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))));
            return StubServer.Reply.okAttributes(attributes);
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
     * Fun dubbing and the interest dubbing player: the resources of DUBBING_RESOURCES with their packs, and
     * per resource the users' works (submitdubbing: each user's best, with its video), ranked by score.
     */
    private static void funDubbing(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.LinkedHashMap<String, JSONObject>> works = new java.util.concurrent.ConcurrentHashMap<>();
        // every work submitted (a user's best is the one in works), by its id
        Map<String, JSONObject> takes = new java.util.concurrent.ConcurrentHashMap<>();
        // the cooperative works by id, in the order submitted (cooperate); the users who liked each work, by its id
        Map<String, JSONObject> coop = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        // the resource as the app reads it: its sentences as the videoInfo text, its video at this server, its dubbers
        Function<String, JSONObject> resource = id -> {
            JSONObject item = dubbingResource(id);
            if (item == null) return null;
            item.put("videoInfo", item.getJSONArray("sentences").toJSONString());
            item.put("originalAudio", VideoRoutes.video(server, id, item.getIntValue("videoDuration")));
            int together = 0;
            synchronized (coop) {
                for (JSONObject work : coop.values()) if (id.equals(work.getString("resourceId"))) together++;
            }
            item.put("dubbingNum", item.getIntValue("dubbingNum") + works.getOrDefault(id, new java.util.LinkedHashMap<>()).size() + together);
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
            for (int i = 0; i < list.size(); i++) {
                list.getJSONObject(i).put("ranking", i + 1);
                list.getJSONObject(i).put("voteNum", likes.getOrDefault(list.getJSONObject(i).getString("id"), java.util.Set.of()).size());
                // the day and time (AllUserBean shows it as it is; DubbingRankingInfo reads it as a date)
                list.getJSONObject(i).put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(list.getJSONObject(i).getLongValue("updateDate"))));
            }
            return list;
        };
        // whether the user liked each of the rows (userLikes 1)
        java.util.function.BiConsumer<JSONArray, String> liked = (rows, userId) -> {
            for (Object item : rows) {
                ((JSONObject) item).put("userLikes", likes.getOrDefault(((JSONObject) item).getString("id"), java.util.Set.of()).contains(userId) ? 1 : 0);
            }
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
            liked.accept(rows, request.param("userId", ""));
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
        // the dubbing of a homework item (StuWholeHomeworkActivity: getDubbingData userId, resourceId), the same resource;
        // a contest's piece (VideoDubbingActivity: NationwideDubbingShowModel.getByResourceIdInfo) reads the resource's
        // own fields (videoName, videoInfo) at the top, so they stand there as well
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/getDubbingData", request -> {
            StubServer.Reply reply = routes.get("/studymodules-api/api/interest/v50/dubbing/getdubbingdatanew").apply(request);
            if (reply.obj instanceof JSONObject data) data.getJSONObject("dubbingResoure").forEach(data::putIfAbsent);
            return reply;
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
            liked.accept(rows, request.param("userId", ""));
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
                boolean best = kept == null || kept.getDoubleValue("machineScore") < score;
                if (best && (info.getString("audioFilePath") == null || info.getString("audioFilePath").isEmpty())) {
                    return StubServer.Reply.fail("1000", "配音视频未上传");
                }
                JSONObject work = new JSONObject();
                work.put("id", "dw" + resourceId + "-" + userId + "-" + (takes.size() + 1));
                work.put("resourceId", resourceId);
                work.put("userId", userId);
                work.put("userName", user.getString("nickName"));
                work.put("userPhoto", user.getString("photo"));
                work.put("schoolId", request.param("schoolId", ""));
                work.put("machineScore", score);
                work.put("videoName", request.param("videoName"));
                work.put("dubbingInfo", info);
                work.put("code", request.param("code", ""));
                work.put("updateDate", System.currentTimeMillis());
                work.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                takes.put(work.getString("id"), work);
                if (best) ofResource.put(userId, work);
                return StubServer.Reply.ok(work.getString("id"));
            }
        });
        // the dubbing show's (配音秀) versions of the two calls: DubbingShowSubmitSuccessActivity ->
        // NationwideDubbingShowModel.querySubmitDubbingRanking and submitDubbing (JSON; code its entry's number)
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/querySubmitDubbingRanking", routes.get("/studymodules-api/api/interest/v50/dubbing/querysubmitdubbingranking"));
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/submitDubbing", routes.get("/studymodules-api/api/interest/v50/dubbing/submitdubbing"));
        cooperate(server, routes, resource, works, takes, coop, likes);
    }

    /** The cooperative dubbings a user who is not a member may start or join (findusercooperaternum). */
    private static final int FREE_COOPERATIONS = 3;

    /**
     * Fun dubbing's likes, shares and works read back, and cooperative dubbing (合作配音: a user dubs one role or
     * all of a resource of wayType 1, classmates are invited and join the other role; submitcooperaterdubbing, kept by
     * this server with the works' likes, shares and invitations): rankings, hot lists, a user's works and their details.
     */
    private static void cooperate(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes,
                                  Function<String, JSONObject> resource, Map<String, java.util.LinkedHashMap<String, JSONObject>> works,
                                  Map<String, JSONObject> takes, Map<String, JSONObject> coop, Map<String, java.util.Set<String>> likes) {
        // the shares of each resource or work, by id; the invitations of each work: clazzId -> user ids
        Map<String, Integer> shares = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, Map<String, java.util.Set<String>>> invites = new java.util.concurrent.ConcurrentHashMap<>();
        // a work (single or cooperative) as the rankings read it (DubbingRankingInfo, DubbingHotRankingBean,
        // DubbingWorksInfo): its likes (voteNum), whether the viewer liked it (userLikes), its resource, its partners
        java.util.function.BiFunction<JSONObject, String, JSONObject> row = (work, viewerId) -> {
            JSONObject item = (JSONObject) work.clone();
            JSONObject res = dubbingResource(work.getString("resourceId"));
            java.util.Set<String> likers = likes.getOrDefault(work.getString("id"), java.util.Set.of());
            item.put("voteNum", likers.size());
            item.put("userLikes", likers.contains(viewerId) ? 1 : 0);
            item.put("shareNum", shares.getOrDefault(work.getString("id"), 0));
            item.put("wayType", res.getIntValue("wayType"));
            item.put("videoName", res.getString("videoName"));
            item.put("videoCove", res.getString("videoCove"));
            item.put("videoDuration", res.getIntValue("videoDuration"));
            if (res.getIntValue("wayType") == 1) {
                String sponsorId = work.getString("cooperateId") == null || work.getString("cooperateId").isEmpty() ? work.getString("id") : work.getString("cooperateId");
                int joined = 0;
                synchronized (coop) {
                    for (JSONObject other : coop.values()) if (sponsorId.equals(other.getString("cooperateId"))) joined++;
                }
                item.put("cooperateNum", joined);
                JSONObject sponsor = coop.get(sponsorId);
                if (sponsor != null && !sponsorId.equals(work.getString("id"))) {
                    item.put("cooperateUserName", sponsor.getString("userName"));
                    item.put("cooperateUserPhoto", sponsor.getString("userPhoto"));
                }
            }
            java.util.Date date = new java.util.Date(work.getLongValue("updateDate"));
            item.put("updateDate", work.getLongValue("updateDate"));
            item.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            return item;
        };
        // one page of rows ({pageNum, total, hasNextPage, list})
        interface Page {
            JSONObject of(JSONArray rows, int pageNo, int pageSize);
        }
        Page page = (rows, pageNo, pageSize) -> {
            int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
            JSONObject result = new JSONObject();
            result.put("pageNum", pageNo);
            result.put("total", rows.size());
            result.put("hasNextPage", pageNo * pageSize < rows.size());
            result.put("list", new JSONArray(rows.subList(from, Math.min(rows.size(), pageNo * pageSize))));
            return result;
        };
        // every user's best single work and every cooperative work, as rows for the viewer
        java.util.function.BiFunction<Boolean, Boolean, JSONArray> allWorks = (single, together) -> {
            JSONArray rows = new JSONArray();
            if (single) {
                synchronized (works) {
                    for (java.util.LinkedHashMap<String, JSONObject> ofResource : works.values()) rows.addAll(ofResource.values());
                }
            }
            if (together) {
                synchronized (coop) {
                    rows.addAll(coop.values());
                }
            }
            return rows;
        };
        java.util.function.BiFunction<JSONArray, String, JSONArray> rowsFor = (list, viewerId) -> {
            JSONArray rows = new JSONArray();
            for (Object work : list) rows.add(row.apply((JSONObject) work, viewerId));
            return rows;
        };
        // the work (single or cooperative) of this id, or null
        Function<String, JSONObject> workById = id -> coop.containsKey(id) ? coop.get(id) : takes.get(id);

        // DubbingRankingFragment, NewInterestDubbingDetailActivity, ProductionDetailActivity -> addUserLikes (JSON): the
        // user likes a single work (dubbingId) once
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/addUserLikes", request -> {
            JSONObject work = takes.get(request.param("dubbingId", ""));
            if (work == null || server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "作品或用户不存在");
            if (!likes.computeIfAbsent(work.getString("id"), id -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(request.param("userId"))) {
                return StubServer.Reply.fail("1000", "已经点过赞了");
            }
            return StubServer.Reply.ok(true);
        });
        // MoodDubbingFragment, DubbingRankingFragment (合作) -> addcooperaterlikes (JSON): the user likes a cooperative work
        // (dubbingId) of the resource once
        routes.put("/api/interest/v50/cooperate/addcooperaterlikes", request -> {
            JSONObject work = workById.apply(request.param("dubbingId", ""));
            if (work == null || server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "作品或用户不存在");
            if (!request.param("resourceId", work.getString("resourceId")).equals(work.getString("resourceId"))) return StubServer.Reply.fail("1000", "作品不属于该资源");
            if (!likes.computeIfAbsent(work.getString("id"), id -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(request.param("userId"))) {
                return StubServer.Reply.fail("1000", "已经点过赞了");
            }
            return StubServer.Reply.ok(true);
        });
        // the shares of a resource or a work: DubbingDetailActivity, DubbingRankingFragment, NewInterestDubbingDetailActivity,
        // ProductionDetailActivity, NewDubbingShowSubmitSuccess1Activity -> adddubbingsharenum (JSON resourceId), and
        // DubbingReportActivity after a share -> sharedubbingpt (JSON dubbingId)
        routes.put("/report-api/api/report/v50/dubbing/adddubbingsharenum", request -> {
            String id = request.param("resourceId", "");
            if (dubbingResource(id) == null && workById.apply(id) == null) return StubServer.Reply.fail("1000", "配音资源不存在");
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "用户不存在");
            shares.merge(id, 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/interest/v50/cooperate/sharedubbingpt", request -> {
            JSONObject work = workById.apply(request.param("dubbingId", ""));
            if (work == null || !work.getString("resourceId").equals(request.param("resourceId", ""))) return StubServer.Reply.fail("1000", "作品不存在");
            shares.merge(work.getString("id"), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        // DubbingSingleWorksDetailsActivity, ProductionDetailActivity -> getUserStatistical: a single work (dubbingId) with
        // its user, score, video, likes and shares (UserDubbingInfoItem), isLike for the user asking
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/getUserStatistical", request -> {
            JSONObject work = takes.get(request.param("dubbingId", ""));
            if (work == null) return StubServer.Reply.fail("500", "作品不存在");
            JSONObject item = row.apply(work, server.userId(request));
            item.put("dubbingInfo", work.getJSONObject("dubbingInfo").toJSONString());
            item.put("score", String.valueOf(work.getDoubleValue("machineScore")));
            item.put("totalScore", String.valueOf(work.getDoubleValue("machineScore")));
            item.put("isLike", item.getIntValue("userLikes") > 0);
            item.put("dubbingNum", resource.apply(work.getString("resourceId")).getIntValue("dubbingNum"));
            return StubServer.Reply.ok(item);
        });
        // DubbingReportActivity, DubbingRankingFragment (share), DubbingShowSubmitSuccessActivity -> updateDubbingInfo
        // (JSON): the user's work (id) gets the video uploaded for its share (dubbingInfo)
        Function<StubRequest, StubServer.Reply> updateInfo = request -> {
            JSONObject work = takes.get(request.param("id", ""));
            if (work == null || !work.getString("userId").equals(request.param("userId", ""))) return StubServer.Reply.fail("1000", "作品不存在");
            JSONObject info = com.alibaba.fastjson.JSON.parseObject(request.param("dubbingInfo", "{}"));
            if (info.getString("audioFilePath") == null || info.getString("audioFilePath").isEmpty()) return StubServer.Reply.fail("1000", "配音视频未上传");
            synchronized (works) {
                work.put("dubbingInfo", info);
            }
            return StubServer.Reply.ok(true);
        };
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/updateDubbingInfo", updateInfo);
        // NewInterestDubbingDetailActivity -> queryDubbingRankingPage: one page ({list, total}) of the resource's works
        // (AllUserBean), best first, isLikes for the user
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/queryDubbingRankingPage", request -> {
            if (dubbingResource(request.param("resourceId", "")) == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            JSONArray rows = new JSONArray();
            synchronized (works) {
                rows.addAll(works.getOrDefault(request.param("resourceId"), new java.util.LinkedHashMap<>()).values());
            }
            rows = rowsFor.apply(rows, request.param("userId", ""));
            rows.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("machineScore"), ((JSONObject) a).getDoubleValue("machineScore")));
            for (int i = 0; i < rows.size(); i++) {
                JSONObject item = rows.getJSONObject(i);
                item.put("ranking", i + 1);
                item.put("isLikes", item.getIntValue("userLikes") > 0);
                item.put("userLikes", item.getIntValue("voteNum"));
                item.put("updateDate", item.getString("createDate"));
                item.put("machineScore", (int) Math.round(item.getDoubleValue("machineScore")));
            }
            JSONObject result = page.of(rows, Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1)), Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10)));
            return StubServer.Reply.ok(result);
        });
        // DubbingShowActivity (配音秀, opened by its page) -> queryDubbingResoureById: the resource (DubbingResourceInfo)
        // with its sentences (videoList)
        routes.put("/studymodules-api/api/yyb/v1/dubbingApi/queryDubbingResoureById", request -> {
            JSONObject item = resource.apply(request.param("id", ""));
            if (item == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            item.put("videoList", item.getJSONArray("sentences"));
            return StubServer.Reply.ok(item);
        });

        // NewVideoDubbingProfessionalActivity (a sentence practised on its own) -> DubbingShowModel.getoraldetailinfo: the
        // sentence (detailId, or the one whose words are the content) of the resources (OralDetailInfoBean) with its
        // sound and time to read it
        routes.put("/api/textbook/v50/oraltest/getoraldetailinfo", request -> {
            for (String id : JSONObject.parseObject(DUBBING_RESOURCES).keySet()) {
                JSONObject item = dubbingResource(id);
                for (Object one : item.getJSONArray("sentences")) {
                    JSONObject sentence = (JSONObject) one;
                    if (!sentence.getString("id").equals(request.param("detailId")) && !sentence.getString("english").equals(request.param("content"))) continue;
                    JSONObject detail = new JSONObject();
                    detail.put("id", sentence.getString("id"));
                    detail.put("sort", ClazzStore.toInt(sentence.getString("sort"), 0));
                    detail.put("text", sentence.getString("english"));
                    detail.put("translate", sentence.getString("translation"));
                    detail.put("readPeople", sentence.getString("role"));
                    for (Object role : item.getJSONArray("readJson") == null ? new JSONArray() : item.getJSONArray("readJson")) {
                        if (((JSONObject) role).getString("readPeople").equals(sentence.getString("role"))) detail.put("readSex", ((JSONObject) role).getString("readSex"));
                    }
                    detail.put("mp3File", "stubres/" + sentence.getString("id") + ".mp3");
                    detail.put("readTime", (int) Math.ceil(sentence.getDoubleValue("endPoint") - sentence.getDoubleValue("startPoint")));
                    return StubServer.Reply.ok(detail);
                }
            }
            return StubServer.Reply.ok(null);
        });
        // DubbingDetailActivity (合作) -> DubbingModel.queryCooperateDubbingDetails: the resource with its roles, its latest
        // dubbers, and the user's own cooperative works of it (myRankingAry)
        routes.put("/api/interest/v50/cooperate/getcooperatedata", request -> {
            JSONObject item = resource.apply(request.param("resourceId", ""));
            if (item == null || item.getIntValue("wayType") != 1) return StubServer.Reply.fail("500", "没有这个合作配音资源");
            String userId = request.param("userId", "");
            JSONArray mine = new JSONArray();
            JSONArray latest = new JSONArray();
            synchronized (coop) {
                for (JSONObject work : coop.values()) {
                    if (!work.getString("resourceId").equals(item.getString("id"))) continue;
                    JSONObject dubber = new JSONObject();
                    for (String field : new String[]{"id", "userId", "userName", "userPhoto", "readPeople"}) dubber.put(field, work.get(field));
                    latest.add(0, dubber);
                    if (work.getString("userId").equals(userId)) mine.add(row.apply(work, userId));
                }
            }
            JSONObject dubbers = new JSONObject();
            dubbers.put("list", latest);
            JSONObject data = new JSONObject();
            data.put("dubbingResoure", item);
            data.put("latestDubbingRanking", dubbers);
            data.put("myRankingAry", mine);
            return StubServer.Reply.ok(data);
        });
        // DubbingDetailActivity, DubbingRankingFragment (合作配音, a user not a member) -> queryUserCooperateNum: how many
        // cooperative dubbings the user may still start or join ({userCount})
        Function<String, Integer> freeLeft = userId -> {
            int used = 0;
            synchronized (coop) {
                for (JSONObject work : coop.values()) if (work.getString("userId").equals(userId)) used++;
            }
            return Math.max(0, FREE_COOPERATIONS - used);
        };
        routes.put("/api/interest/v50/cooperate/findusercooperaternum", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1000", "用户不存在");
            JSONObject count = new JSONObject();
            count.put("userCount", freeLeft.apply(request.param("userId")));
            return StubServer.Reply.ok(count);
        });
        // DubbingPreviewActivity (合作配音) -> DubbingModel.submitCooperaterDubbing (JSON): the user's work of a role
        // (readPeople, "all" every role) of the resource, started (cooperateType "1") or joining another's work
        // (cooperateType "2": cooperateId, cooperateUserId) with its video (dubbingInfo.audioFilePath); answers its id
        routes.put("/api/interest/v50/cooperate/submitcooperaterdubbing", request -> {
            JSONObject user = server.currentUser(request);
            JSONObject item = dubbingResource(request.param("resourceId", ""));
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (item == null || item.getIntValue("wayType") != 1) return StubServer.Reply.fail("1000", "没有这个合作配音资源");
            if (!user.getBooleanValue("vipInt") && freeLeft.apply(user.getString("id")) <= 0) return StubServer.Reply.fail("1000", "合作配音次数已用完");
            JSONObject info = com.alibaba.fastjson.JSON.parseObject(request.param("dubbingInfo", "{}"));
            if (info.getString("audioFilePath") == null || info.getString("audioFilePath").isEmpty()) return StubServer.Reply.fail("1000", "配音视频未上传");
            String role = request.param("readPeople", "");
            boolean known = "all".equals(role);
            for (Object one : item.getJSONArray("readJson")) known |= ((JSONObject) one).getString("readPeople").equals(role);
            if (!known) return StubServer.Reply.fail("1000", "没有这个角色");
            double sum = 0;
            String[] scores = request.param("totalScore", "").split(",");
            try {
                for (String one : scores) sum += Double.parseDouble(one);
            } catch (NumberFormatException e) {
                return StubServer.Reply.fail("1000", "得分有误");
            }
            boolean joining = "2".equals(request.param("cooperateType"));
            JSONObject sponsor = joining ? coop.get(request.param("cooperateId", "")) : null;
            if (joining && (sponsor == null || !sponsor.getString("userId").equals(request.param("cooperateUserId")))) return StubServer.Reply.fail("1000", "合作的作品不存在");
            if (joining && sponsor.getString("userId").equals(user.getString("id"))) return StubServer.Reply.fail("1000", "不能和自己合作");
            JSONObject work = new JSONObject();
            synchronized (coop) {
                work.put("id", "cw" + item.getString("id") + "-" + user.getString("id") + "-" + (coop.size() + 1));
            }
            work.put("resourceId", item.getString("id"));
            work.put("userId", user.getString("id"));
            work.put("userName", request.param("userName", user.getString("nickName")));
            work.put("userPhoto", request.param("userPhoto", ""));
            work.put("readPeople", role);
            work.put("readSex", request.param("readSex", ""));
            work.put("cooperateType", joining ? "2" : "1");
            work.put("cooperateId", joining ? sponsor.getString("id") : "");
            work.put("machineScore", Math.round(sum / scores.length * 100) / 100.0);
            work.put("dubbingInfo", info);
            work.put("updateDate", System.currentTimeMillis());
            coop.put(work.getString("id"), work);
            return StubServer.Reply.ok(work.getString("id"));
        });
        // the resource's cooperative works: DubbingRankingFragment -> DubbingModel.queryCooperateDubbingRanking, type 1
        // the started works with the most partners, 2 the most liked, 3 the works that joined the work cooperateId
        routes.put("/api/interest/v50/cooperate/querycooperateranking", request -> {
            String resourceId = request.param("resourceId", "");
            if (dubbingResource(resourceId) == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            String type = request.param("type", "1");
            JSONArray rows = new JSONArray();
            synchronized (coop) {
                for (JSONObject work : coop.values()) {
                    if (!work.getString("resourceId").equals(resourceId)) continue;
                    boolean joined = request.param("cooperateId", "").equals(work.getString("cooperateId"));
                    if ("3".equals(type) ? joined : "1".equals(work.getString("cooperateType"))) rows.add(work);
                }
            }
            rows = rowsFor.apply(rows, request.param("userId", ""));
            String key = "1".equals(type) ? "cooperateNum" : "voteNum";
            if ("3".equals(type)) {
                rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("updateDate"), ((JSONObject) a).getLongValue("updateDate")));
            } else {
                rows.sort((a, b) -> ((JSONObject) b).getIntValue(key) - ((JSONObject) a).getIntValue(key));
            }
            for (int i = 0; i < rows.size(); i++) {
                rows.getJSONObject(i).put("ranking", i + 1);
                rows.getJSONObject(i).put("likesRanking", i + 1);
            }
            return StubServer.Reply.ok(rows);
        });
        // DubbingOthersWorksDetailsActivity -> DubbingModel.queryUserCooperateDubbingInfo: a work (DubbingInfo) with the
        // resource, its starter (startObj) and, for a work that joined another, its partner (cooperateObj); the role the
        // starter asks for, the likes and whether the user asking liked it
        routes.put("/api/interest/v50/cooperate/getusercooperaterpro", request -> {
            JSONObject work = workById.apply(request.param("dubbingId", ""));
            if (work == null || !work.getString("userId").equals(request.param("userId", work.getString("userId")))) return StubServer.Reply.fail("500", "用户配音不存在");
            JSONObject item = resource.apply(work.getString("resourceId"));
            JSONObject start = work.getString("cooperateId") == null || work.getString("cooperateId").isEmpty() ? work : coop.get(work.getString("cooperateId"));
            java.util.function.Function<JSONObject, JSONObject> dubber = one -> {
                JSONObject user = new JSONObject();
                for (String field : new String[]{"id", "userId", "userName", "userPhoto", "readPeople"}) user.put(field, one.get(field));
                for (Object role : item.getJSONArray("readJson") == null ? new JSONArray() : item.getJSONArray("readJson")) {
                    if (((JSONObject) role).getString("readPeople").equals(one.getString("readPeople"))) user.put("userRoleName", ((JSONObject) role).getString("readPeopleName"));
                }
                if (user.getString("userRoleName") == null) user.put("userRoleName", "全部角色");
                user.put("dubbingInfo", one.getJSONObject("dubbingInfo"));
                return user;
            };
            JSONObject shown = row.apply(work, server.userId(request));
            JSONObject info = new JSONObject();
            for (String field : new String[]{"resourceId", "videoName", "videoCove", "videoDesc", "originalAudio", "videoDuration", "videoInfo", "readJson"}) {
                info.put(field, field.equals("resourceId") ? item.getString("id") : item.get(field));
            }
            info.put("updateDate", work.getLongValue("updateDate"));
            info.put("userLikes", shown.getIntValue("userLikes"));
            info.put("voteNum", shown.getIntValue("voteNum"));
            info.put("cooperateId", start.getString("id"));
            info.put("cooperateNum", shown.getIntValue("cooperateNum"));
            info.put("cooperateType", ClazzStore.toInt(work.getString("cooperateType"), 0));
            String asked = "";
            for (Object role : item.getJSONArray("readJson") == null ? new JSONArray() : item.getJSONArray("readJson")) {
                if (!((JSONObject) role).getString("readPeople").equals(start.getString("readPeople"))) asked = ((JSONObject) role).getString("readPeople");
            }
            info.put("askReadPeople", "all".equals(start.getString("readPeople")) ? "" : asked);
            info.put("startObj", dubber.apply(start));
            if (start != work) info.put("cooperateObj", dubber.apply(work));
            return StubServer.Reply.ok(info);
        });
        // DubbingWorksActivity's tabs -> DubbingModel.queryCooperateWorks: one page (DubbingWorksResp) of the started
        // cooperative works that others may join, type 1 (高手作品) the best first, 2 (新手作品) the newest first
        routes.put("/api/interest/v50/cooperate/querycooperateopus", request -> {
            JSONArray rows = new JSONArray();
            synchronized (coop) {
                for (JSONObject work : coop.values()) if ("1".equals(work.getString("cooperateType"))) rows.add(work);
            }
            rows = rowsFor.apply(rows, request.param("userId", ""));
            if ("1".equals(request.param("type"))) {
                rows.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue("machineScore"), ((JSONObject) a).getDoubleValue("machineScore")));
            } else {
                rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("updateDate"), ((JSONObject) a).getLongValue("updateDate")));
            }
            return StubServer.Reply.ok(page.of(rows, Math.max(1, ClazzStore.toInt(request.param("pageNo", "1"), 1)), Math.max(1, ClazzStore.toInt(request.param("pageSize", "30"), 30))));
        });
        // NewDubbingRankingActivity's tabs -> NewDubbingModel.querydubbinghotranking: one page (DubbingRankingResp) of the
        // works, type 4 (合配榜) the started cooperative works with the most partners, 5 (人气榜) all works most liked
        // first, 6 (视频榜) the users' best single works, the best first
        routes.put("/api/interest/v50/cooperate/querydubbinghotranking", request -> {
            String type = request.param("type", "");
            if (!java.util.Set.of("4", "5", "6").contains(type)) return StubServer.Reply.fail("1000", "没有这个榜单");
            JSONArray rows = new JSONArray();
            for (Object work : allWorks.apply(!"4".equals(type), !"6".equals(type))) {
                if ("4".equals(type) && !"1".equals(((JSONObject) work).getString("cooperateType"))) continue;
                rows.add(work);
            }
            rows = rowsFor.apply(rows, request.param("userId", ""));
            String key = "4".equals(type) ? "cooperateNum" : "5".equals(type) ? "voteNum" : "machineScore";
            rows.sort((a, b) -> Double.compare(((JSONObject) b).getDoubleValue(key), ((JSONObject) a).getDoubleValue(key)));
            for (int i = 0; i < rows.size(); i++) {
                JSONObject item = rows.getJSONObject(i);
                item.put("ranking", i + 1);
                item.put("wayType", item.getString("wayType"));
                item.put("updateDate", item.getString("createDate"));
            }
            return StubServer.Reply.ok(page.of(rows, Math.max(1, ClazzStore.toInt(request.param("pageNo", "1"), 1)), Math.max(1, ClazzStore.toInt(request.param("pageSize", "20"), 20))));
        });
        // MyDubbingListActivity's works (MyDubbingFragment) -> NewDubbingModel.finduserdubbingpro: the user's works
        // (DubbingHotRankingBean, updateDate the day and time):
        // the best single work of each resource and the cooperative works, the newest first
        routes.put("/api/interest/v50/cooperate/finduserdubbingpro", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1000", "用户不存在");
            JSONArray rows = new JSONArray();
            for (Object work : allWorks.apply(true, true)) {
                if (((JSONObject) work).getString("userId").equals(userId)) rows.add(row.apply((JSONObject) work, userId));
            }
            rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("updateDate"), ((JSONObject) a).getLongValue("updateDate")));
            for (Object item : rows) {
                ((JSONObject) item).put("wayType", ((JSONObject) item).getString("wayType"));
                ((JSONObject) item).put("updateDate", ((JSONObject) item).getString("createDate"));
            }
            return StubServer.Reply.ok(rows);
        });
        // DubbingInviteClassmatesActivity -> DubbingModel.queryCooperateInviteUserIds: the classmates of the class
        // (clazzId) already invited to join the work (dubbingId)
        routes.put("/api/interest/v50/cooperate/findnewsclazzuserids", request -> {
            if (workById.apply(request.param("dubbingId", "")) == null) return StubServer.Reply.fail("1000", "作品不存在");
            return StubServer.Reply.ok(new JSONArray(new java.util.ArrayList<>(invites.getOrDefault(request.param("dubbingId"), Map.of())
                    .getOrDefault(request.param("clazzId", ""), java.util.Set.of()))));
        });
        // DubbingClassmateFragment (邀请) -> DubbingModel.sendCooperateInviteUserIds (JSON): the user invites classmates
        // (userIds) of the class to join the work (dubbingId)
        routes.put("/api/interest/v50/cooperate/senddubbingusers", request -> {
            JSONObject work = workById.apply(request.param("dubbingId", ""));
            JSONArray userIds = request.json == null ? null : request.json.getJSONArray("userIds");
            if (work == null) return StubServer.Reply.fail("1000", "作品不存在");
            if (userIds == null || userIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择要邀请的同学");
            invites.computeIfAbsent(work.getString("id"), id -> new java.util.concurrent.ConcurrentHashMap<>())
                    .computeIfAbsent(request.param("clazzId", ""), id -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                    .addAll(userIds.toJavaList(String.class));
            return StubServer.Reply.ok(true);
        });
        // DubbingSeriesFragment (换一批) -> DubbingModel.queryDubbingSeriesInfo: two resources (DubbingResInfo) of the
        // series (fragmentType) that the list does not show yet (dubbingIds), the first ones again when none is left
        routes.put("/api/interest/v50/dubbing/finddubbingbyfragment", request -> {
            String series = request.param("fragmentType", "");
            java.util.List<String> shown = request.query.getOrDefault("dubbingIds", java.util.List.of());
            JSONArray all = new JSONArray();
            for (String id : JSONObject.parseObject(DUBBING_RESOURCES).keySet()) {
                JSONObject item = resource.apply(id);
                if (series.equals(item.getString("fragmentType"))) all.add(item);
            }
            if (all.isEmpty()) return StubServer.Reply.fail("500", "没有这个系列");
            JSONArray next = new JSONArray();
            for (Object item : all) if (!shown.contains(((JSONObject) item).getString("id")) && next.size() < 2) next.add(item);
            return StubServer.Reply.ok(next.isEmpty() ? new JSONArray(all.subList(0, Math.min(2, all.size()))) : next);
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
     * Picture-book dubbing: the books of DubbingData with their packs, each user's recorded pages (audioUpload, kept
     * by this server) and the dubbings submitted from them (addDubbingUser), listed per book.
     */
    private static void textbookDubbing(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, byte[]> recordings = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, java.util.LinkedHashMap<String, JSONObject>> dubbers = new java.util.concurrent.ConcurrentHashMap<>();
        // the books each user opened (addBookReadRecord), the latest last; the comments on each dubbing, newest first; the
        // contacts given for a competition book (the users who liked each dubbing: EnglishExtraRoutes' likes of dubbing works)
        Map<String, java.util.LinkedHashMap<String, Long>> opened = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, JSONArray> comments = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, JSONObject> contacts = new java.util.concurrent.ConcurrentHashMap<>();
        // DubbingdActivity's record of the picture book that the user (puserId) opens (bookReadId, bookReadName)
        routes.put("/record-api/api/yyb/v1/record/api/addBookReadRecord", request -> {
            if (DubbingData.pictureBook(request.param("bookReadId", "")) == null || request.param("puserId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "绘本或用户不存在");
            }
            synchronized (opened) {
                java.util.LinkedHashMap<String, Long> books = opened.computeIfAbsent(request.param("puserId"), id -> new java.util.LinkedHashMap<>());
                books.remove(request.param("bookReadId"));
                books.put(request.param("bookReadId"), System.currentTimeMillis());
            }
            return StubServer.Reply.ok(null);
        });
        // a dubbing of a book ("book/user") as the dubbers' lists read it (KanTuPeiYinUserItem): its likes, whether the
        // user asking liked and rated it, its ratings' count and mean
        java.util.function.BiFunction<JSONObject, String, JSONObject> dubberRow = (dubbing, viewerId) -> {
            JSONObject row = (JSONObject) dubbing.clone();
            String key = dubbing.getString("resourceId") + "/" + dubbing.getString("userId");
            java.util.Set<String> likers = EnglishExtraRoutes.dubbingLikes(dubbing.getString("id"));
            JSONArray rated = comments.getOrDefault(key, new JSONArray());
            double stars = 0;
            boolean evaluated = false;
            for (Object item : rated) {
                stars += ((JSONObject) item).getIntValue("star");
                evaluated |= viewerId.equals(((JSONObject) item).getString("puserId"));
            }
            row.put("likes", likers.size());
            row.put("isLike", likers.contains(viewerId) ? 1 : 0);
            row.put("isEvaluate", evaluated ? 1 : 0);
            row.put("evaluateTimes", rated.size());
            row.put("evaluateAvgStar", rated.isEmpty() ? 0 : Math.round(stars / rated.size() * 10) / 10.0);
            row.put("shareTimes", 0);
            row.put("hitTimes", 0);
            JSONObject user = server.user(dubbing.getString("userId"));
            row.put("userPhoto", user == null || user.getString("photo") == null ? "" : user.getString("photo"));
            return row;
        };
        // DubbingRankingActivity -> bookDubbing/userList: one page, in attributes {total, totalPage, dataList, self}, of
        // the book's (resourceId) dubbings, the most liked first, and the user's (puserId) own
        routes.put("/bookDubbing/userList", request -> {
            String viewerId = request.param("puserId", "");
            String bookId = request.param("resourceId", "");
            if (DubbingData.pictureBook(bookId) == null) return StubServer.Reply.fail("1000", "绘本不存在");
            JSONArray rows = new JSONArray();
            synchronized (dubbers) {
                for (JSONObject dubbing : dubbers.getOrDefault(bookId, new java.util.LinkedHashMap<>()).values()) {
                    if (dubbing.getString("userName").contains(request.param("searchKey", ""))) rows.add(dubberRow.apply(dubbing, viewerId));
                }
            }
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("likes") - ((JSONObject) a).getIntValue("likes"));
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            JSONObject attributes = new JSONObject();
            attributes.put("total", rows.size());
            attributes.put("totalPage", (rows.size() + size - 1) / size);
            attributes.put("dataList", new JSONArray(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))));
            JSONObject self = dubbers.getOrDefault(bookId, new java.util.LinkedHashMap<>()).get(viewerId);
            attributes.put("self", self == null ? null : dubberRow.apply(self, viewerId));
            return StubServer.Reply.okAttributes(attributes);
        });
        // DubbingRankingActivity -> bookDubbing/addLikes (form): the user (puserId) likes the dubbing of the book
        // (resourceId) by its user (userId) once
        routes.put("/bookDubbing/addLikes", request -> {
            if (!dubbers.getOrDefault(request.param("resourceId", ""), new java.util.LinkedHashMap<>()).containsKey(request.param("userId", ""))) {
                return StubServer.Reply.fail("1000", "配音不存在");
            }
            if (server.user(request.param("puserId", "")) == null) return StubServer.Reply.fail("1000", "请先登录");
            if (!EnglishExtraRoutes.likeDubbing("kd" + request.param("resourceId") + "-" + request.param("userId"), request.param("puserId"))) {
                return StubServer.Reply.fail("1000", "已经点过赞了");
            }
            return StubServer.Reply.ok(true);
        });
        // DubbingCommentsActivity -> bookDubbing/evaluateList: one page of the comments on the dubbing of the book
        // (resourceId) by its user (userId), newest first, and whether the user asking (puserId) rated it
        routes.put("/bookDubbing/evaluateList", request -> {
            JSONArray all = comments.getOrDefault(request.param("resourceId", "") + "/" + request.param("userId", ""), new JSONArray());
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex", "1"), 1));
            boolean evaluated = false;
            for (Object item : all) evaluated |= request.param("puserId", "").equals(((JSONObject) item).getString("puserId"));
            JSONObject page = new JSONObject();
            page.put("total", all.size());
            page.put("userIsEvaluated", evaluated ? 1 : 0);
            page.put("evaluateList", new JSONArray(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))));
            return StubServer.Reply.ok(page);
        });
        // DubbingCommentsActivity (发送) -> bookDubbing/addComment (form): the user's (puserId) stars and words on the
        // dubbing; a blank one, or one with a word that the sensitivity check refuses, is refused
        routes.put("/bookDubbing/addComment", request -> {
            JSONObject user = server.user(request.param("puserId", ""));
            String content = request.param("content", "").trim();
            if (user == null) return StubServer.Reply.fail("1000", "请先登录");
            if (!dubbers.getOrDefault(request.param("resourceId", ""), new java.util.LinkedHashMap<>()).containsKey(request.param("userId", ""))) {
                return StubServer.Reply.fail("1000", "配音不存在");
            }
            if (content.isEmpty()) return StubServer.Reply.fail("1000", "请输入您的评论~");
            for (String word : ClazzStore.SENSITIVE_WORDS) {
                if (content.contains(word)) return StubServer.Reply.fail("1009", "内容含有敏感词：" + word);
            }
            JSONObject comment = new JSONObject();
            comment.put("id", "bc" + (comments.values().stream().mapToInt(JSONArray::size).sum() + 1));
            comment.put("puserId", user.getString("id"));
            comment.put("star", Math.max(0, Math.min(5, ClazzStore.toInt(request.param("star", "0"), 0))));
            comment.put("content", content);
            comment.put("userName", user.getString("name") == null || user.getString("name").isEmpty() ? user.getString("nickName") : user.getString("name"));
            comment.put("userPhoto", user.getString("photo") == null ? "" : user.getString("photo"));
            comment.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            comments.computeIfAbsent(request.param("resourceId") + "/" + request.param("userId"), k -> new JSONArray()).add(0, comment);
            return StubServer.Reply.ok(true);
        });
        // DubbingdActivity (a competition book) -> DubbingContactInfoDialog -> bookDubbing/addDubbingUserContactInfo (form):
        // the user's contact for the book's (dubbingId) competition, kept before the user dubs it
        routes.put("/bookDubbing/addDubbingUserContactInfo", request -> {
            JSONObject book = DubbingData.pictureBook(request.param("dubbingId", ""));
            if (book == null || !book.getBooleanValue("competition")) return StubServer.Reply.fail("1000", "没有这个比赛");
            for (String field : new String[]{"puserId", "name", "phone", "provinceCode", "address", "schoolName"}) {
                if (request.param(field, "").isEmpty()) return StubServer.Reply.fail("1000", "报名信息不完整");
            }
            if (!request.param("phone").matches("1\\d{10}")) return StubServer.Reply.fail("1000", "手机号格式不正确");
            JSONObject contact = new JSONObject();
            for (String field : new String[]{"name", "phone", "provinceName", "cityName", "districtName", "address", "guideTeacher", "schoolName"}) {
                contact.put(field, request.param(field));
            }
            contacts.put(book.getString("id") + "/" + request.param("puserId"), contact);
            return StubServer.Reply.ok(true);
        });
        // MyDubbingListActivity (我的绘本) -> DubbingModel.loadMyDubbingList: one page ({list, total}) of the books the user
        // (puserId) opened or dubbed, the latest first, each with its pack and when the user had it (buyDate)
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listMyBookRead", request -> {
            String userId = request.param("puserId", "");
            java.util.LinkedHashMap<String, Long> mine = new java.util.LinkedHashMap<>();
            synchronized (opened) {
                mine.putAll(opened.getOrDefault(userId, new java.util.LinkedHashMap<>()));
            }
            synchronized (dubbers) {
                for (Map.Entry<String, java.util.LinkedHashMap<String, JSONObject>> book : dubbers.entrySet()) {
                    JSONObject dubbing = book.getValue().get(userId);
                    if (dubbing != null) mine.putIfAbsent(book.getKey(), dubbing.getLongValue("submitted"));
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Long> one : mine.entrySet()) {
                JSONObject book = DubbingData.pictureBook(one.getKey());
                String bookId = one.getKey();
                book.remove("pages");
                book.remove("questions");
                book.put("buyDate", one.getValue());
                book.put("filePath", "stubbookread/" + bookId + ".zip");
                book.put("coverImage", book.getString("image1"));
                book.put("updateTime", "1");
                list.add(0, book);
            }
            int pageNum = Math.max(1, ClazzStore.toInt(request.param("pageNum", "1"), 1));
            int pageSize = Math.max(1, ClazzStore.toInt(request.param("pageSize", "10"), 10));
            JSONObject page = new JSONObject();
            page.put("list", new JSONArray(list.subList(Math.min(list.size(), (pageNum - 1) * pageSize), Math.min(list.size(), pageNum * pageSize))));
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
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
            dubbing.put("submitted", System.currentTimeMillis());
            dubbers.computeIfAbsent(book.getString("id"), id -> new java.util.LinkedHashMap<>()).put(userId, dubbing);
            return StubServer.Reply.ok(true);
        });
        // DubbingdActivity -> DubbingModel.listDubbingUsers: one page of the book's dubbings (newest first) and the user's,
        // with their likes and ratings
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listDubbingUsers", request -> {
            JSONArray list = new JSONArray();
            synchronized (dubbers) {
                for (JSONObject dubbing : dubbers.getOrDefault(request.param("bookReadId", ""), new java.util.LinkedHashMap<>()).values()) {
                    list.add(dubberRow.apply(dubbing, request.param("puserId", "")));
                }
            }
            java.util.Collections.reverse(list);
            // each work's likes (bookread/api/addLikes), and whether the user liked it
            for (int i = 0; i < list.size(); i++) {
                JSONObject work = (JSONObject) list.getJSONObject(i).clone();
                work.put("likes", EnglishExtraRoutes.dubbingLikes(work.getString("id")).size());
                work.put("like", EnglishExtraRoutes.dubbingLikes(work.getString("id")).contains(request.param("puserId", "")));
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
            JSONObject self = dubbers.getOrDefault(request.param("bookReadId", ""), new java.util.LinkedHashMap<>()).get(request.param("puserId", ""));
            answer.put("self", self == null ? null : dubberRow.apply(self, request.param("puserId")));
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
        dubbingShow(server, routes);
        anniversary(server, routes);
        contests(server, routes);
        funDubbing(server, routes);
        textbookDubbing(server, routes);
        // RecitationReadListActivity -> ModuleModel.listReciteSeries
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listreciteseries",
                request -> StubServer.Reply.ok(JSONArray.parseArray(RECITE_SERIES)));
        // DubbingMainActivity -> DubbingModel.queryDubbingClassifyInfo: the classes of fun dubbing
        routes.put("/api/interest/v50/dubbing/querydubbingclassify", request -> {
            JSONObject classes = new JSONObject();
            classes.put("up", JSONArray.parseArray(DUBBING_CLASSES));
            classes.put("down", JSONObject.parseObject(DUBBING_SERIES));
            return StubServer.Reply.ok(classes);
        });
    }
}
