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

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // VideoListActivity -> ExpandDirectoryModel.findSeriesList: the series of the module
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/findSeriesList", request -> {
            JSONArray series = JSONObject.parseObject(EXPAND_SERIES).getJSONArray(request.param("expModuleId", ""));
            return StubServer.Reply.ok(series == null ? new JSONArray() : series);
        });
    }
}
