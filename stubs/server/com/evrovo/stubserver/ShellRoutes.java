// Stands in for the app's backend (stubs/server): the routes of the shell and account jobs (ShellRoutes group).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

final class ShellRoutes {

    private ShellRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // account security: ThirdLoginModel.getBindStatus; the stub has no QQ/WeChat binding, so nobody is bound
        routes.put("/api/yyb/v1/third/api/getBindStatus", request -> {
            JSONObject status = new JSONObject();
            status.put("qqIsBind", "0");
            status.put("wxIsBind", "0");
            return StubServer.Reply.ok(status);
        });
    }
}
