// Stands in for the backend's course and video calls (expand video series, micro classes):
// answers from a small data set and the request's parameters.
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

    /** Micro-class series (MicroClassSeriesListItem). */
    private static final String MICRO_CLASSES = """
            [{"id": "mc1", "name": "自然拼读微课", "title": "自然拼读微课", "intro": "", "video": "stubres/mc1.mp4",
              "image": "stubres/mc1.png", "price": "19.9", "viewNum": 42, "free": false, "commodityPoint": 100}]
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

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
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
            JSONArray questions = JSONObject.parseObject(LESSON_QUESTIONS).getJSONArray(request.param("periodId", ""));
            if (questions == null) return StubServer.Reply.fail("1000", "该课时没有练习");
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
            return StubServer.Reply.ok(result);
        });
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
        // MicroClassClassificationActivity (by id) -> MicroClassModel.queryClassList: the series of the asked ids
        routes.put("/v2/weiClass/queryList", request -> {
            java.util.List<String> ids = java.util.Arrays.asList(request.param("ids", "").split(","));
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(MICRO_CLASSES)) {
                if (ids.contains(((JSONObject) item).getString("id"))) list.add(item);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("count", list.size());
            return StubServer.Reply.ok(page);
        });
        // MicroClassPresenter.getBuyNum -> MicroClassModel.getMyBuyNum: payment answers unpaid, nothing bought
        routes.put("/v2/weiClass/getMyBuyNum", request -> {
            JSONObject count = new JSONObject();
            count.put("count", 0);
            return StubServer.Reply.ok(count);
        });
    }
}
