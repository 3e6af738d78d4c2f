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
        // guardianship password: GroundingModel.queryManagerPwdInfo / changeManagerPwd; the password is kept per user
        // as the app sends it (RSA-encrypted), and an empty one means none is set
        Map<String, String> managePasswords = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/user-api/api/yyb/v1/user/api/getUserWithOtherInfoForH5", request -> {
            JSONObject info = new JSONObject();
            info.put("userId", request.param("userId", ""));
            info.put("managePassword", managePasswords.getOrDefault(request.param("userId", ""), ""));
            return StubServer.Reply.ok(info);
        });
        routes.put("/user-api/api/yyb/v1/user/api/changeManagePass", request -> {
            String password = request.param("password", "");
            if (password.isEmpty()) {
                return StubServer.Reply.fail("1000", "密码不能为空");
            }
            managePasswords.put(request.param("userId", ""), password);
            return StubServer.Reply.ok("");
        });
    }
}
