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

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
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
