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

    /** Picture books (KanTuPeiYinListItem) with their reading level; book 2 costs points, book 1 is free. */
    private static final String PICTURE_BOOKS = """
            [{"id": "pb1", "dubbingId": "pb1", "name": "The Little Fox", "readDifficulty": "1", "isRedeemCode": "0", "commodityPoint": 0, "userCount": 12,
              "translateName": "小狐狸", "introduction": "A little fox looks for his home.", "vocabularyQuantity": 120, "readTime": 5,
              "bookReadAuth": 2, "grade": "threeGrade", "hotspotName": "热门绘本"},
             {"id": "pb2", "dubbingId": "pb2", "name": "Rainy Day", "readDifficulty": "2", "isRedeemCode": "0", "commodityPoint": 20, "userCount": 5,
              "translateName": "下雨天", "vocabularyQuantity": 80, "readTime": 4, "bookReadAuth": 1, "grade": "fourGrade", "hotspotName": "热门绘本"}]
            """;

    /** Classic recitation series (ReciteSeriesBean): type 1 synced per volume, other types themes. */
    private static final String RECITE_SERIES = """
            [{"id": "rs1", "name": "一年级上册诵读", "gradeName": "一年级", "fascicule": "up", "type": 1, "chapterNum": 8, "freeCount": 2},
             {"id": "rs2", "name": "一年级下册诵读", "gradeName": "一年级", "fascicule": "down", "type": 1, "chapterNum": 8, "freeCount": 2},
             {"id": "rs3", "name": "唐诗三百首", "gradeName": "", "fascicule": "", "type": 2, "chapterNum": 30, "freeCount": 3}]
            """;


    /** Short video series (ShortVideoInfo), shown as the tags of the short video home. */
    private static final String SHORT_VIDEO_SERIES = """
            [{"id": "sv1", "name": "自然拼读"}, {"id": "sv2", "name": "英文儿歌"}]
            """;

    /** Interest dubbing resources (DubbingResourceInfo) by id, and how many users dubbed each. */
    private static final String DUBBING_RESOURCES = """
            {"d1": {"id": "d1", "videoName": "Peppa at the Park", "difficultyName": "简单", "gradesName": "三年级",
                    "videoDesc": "Peppa and George play in the park.", "collectStatus": 0, "dubbingNum": 3},
             "d2": {"id": "d2", "videoName": "The Lion and the Mouse", "difficultyName": "中等", "gradesName": "四年级",
                    "videoDesc": "A little mouse helps a big lion.", "collectStatus": 0, "dubbingNum": 1}}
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

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // DubbingListNewFragment -> DubbingModel.loadAllDubbingList: one page of the picture books of a level ("" all)
        routes.put("/studymodules-api/api/yyb/v1/bookread/api/listBookReadPage", request -> {
            String level = request.param("readDifficulty", "");
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(PICTURE_BOOKS)) {
                if (level.isEmpty() || level.equals(((JSONObject) item).getString("readDifficulty"))) {
                    list.add(item);
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", list.size());
            return StubServer.Reply.ok(page);
        });
        // RecitationReadListActivity -> ModuleModel.listReciteSeries
        routes.put("/studymodules-api/api/interest/v50/classicsrecite/listreciteseries",
                request -> StubServer.Reply.ok(JSONArray.parseArray(RECITE_SERIES)));
        // ShortVideoMainFragment -> ShortVideoModel.selectshortvideoallseries
        routes.put("/api/course/v50/shortvideo/selectshortvideoallseries",
                request -> StubServer.Reply.ok(JSONArray.parseArray(SHORT_VIDEO_SERIES)));
        // NewInterestDubbingDetailActivity -> DubbingShowModel.getdubbingdatanew: the resource, no ranking of the user yet
        routes.put("/studymodules-api/api/interest/v50/dubbing/getdubbingdatanew", request -> {
            JSONObject resource = JSONObject.parseObject(DUBBING_RESOURCES).getJSONObject(request.param("resourceId", ""));
            if (resource == null) return StubServer.Reply.fail("500", "没有这个配音资源");
            JSONObject ranking = new JSONObject();
            ranking.put("total", resource.getIntValue("dubbingNum"));
            ranking.put("list", new JSONArray());
            JSONObject data = new JSONObject();
            data.put("dubbingResoure", resource);
            data.put("latestDubbingRanking", ranking);
            return StubServer.Reply.ok(data);
        });
        // DubbingMainActivity -> DubbingModel.queryDubbingClassifyInfo: the classes of fun dubbing
        routes.put("/api/interest/v50/dubbing/querydubbingclassify", request -> {
            JSONObject classes = new JSONObject();
            classes.put("up", JSONArray.parseArray(DUBBING_CLASSES));
            return StubServer.Reply.ok(classes);
        });
        // DubbingShowMainActivity -> NationwideDubbingShowModel.queryActivity: the dubbing show contests, the first one
        // running (started a day ago, ending in a week, by the server's clock)
        routes.put("/v2/pyx2018/queryActivity", request -> {
            long now = System.currentTimeMillis();
            JSONObject contest = new JSONObject();
            contest.put("id", "act1");
            contest.put("title", "全国少儿英语配音秀");
            contest.put("type", "1");
            contest.put("activityUrl", "stubres/act1.png");
            contest.put("startTime", now - 86400000L);
            contest.put("endTime", now + 7 * 86400000L);
            contest.put("systime", now);
            JSONArray list = new JSONArray();
            list.add(contest);
            return StubServer.Reply.ok(list);
        });
        // ContestActivity -> ContestModule.getActivitis: the contests (ContestItemBean)
        routes.put("/activity/getActivities", request -> StubServer.Reply.ok(JSONArray.parseArray("""
                [{"id": "ct1", "title": "英语书写大赛", "content": "英语书写大赛开始报名", "image": "stubres/ct1.png"}]
                """)));
        // PictureBookMainFragment (NewDubbingMainActivity) -> PictureBookModel.queryPictureBookHomeInfo: the categories and
        // the hot picture books of the asked grade ("" all)
        routes.put("/api/interest/v50/bookread/querybookreadhome", request -> {
            String grade = request.param("grade", "");
            JSONArray hot = new JSONArray();
            for (Object item : JSONArray.parseArray(PICTURE_BOOKS)) {
                if (grade.isEmpty() || grade.equals(((JSONObject) item).getString("grade"))) hot.add(item);
            }
            JSONObject home = new JSONObject();
            home.put("categoryInfos", JSONArray.parseArray("""
                    [{"id": "pc1", "name": "童话故事"}, {"id": "pc2", "name": "自然科学"}]
                    """));
            home.put("hotspotInfos", hot);
            return StubServer.Reply.ok(home);
        });
        // PictureBookDetailsFragment -> PictureBookModel.queryPictureBookDetailsInfo: the picture book of the id
        routes.put("/api/interest/v50/bookread/getbookreadinfobyid", request -> {
            for (Object item : JSONArray.parseArray(PICTURE_BOOKS)) {
                if (((JSONObject) item).getString("id").equals(request.param("id", ""))) return StubServer.Reply.ok(item);
            }
            return StubServer.Reply.fail("500", "没有这本绘本");
        });
    }
}
