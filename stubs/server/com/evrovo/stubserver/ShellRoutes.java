// Stands in for the app's backend (stubs/server): the routes of the shell and account jobs (ShellRoutes group).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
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
        // H5 modules (WebPagerModel.getHtmlZip, webhost): each module's page as a custom link (webUrl) on this server
        // (the page itself is not served), no zip package (androidUrl) to download
        routes.put("/v2/eyyb_app/eyyb_app_version.json", request -> {
            JSONArray modules = new JSONArray();
            String[] ids = {"5", "6", "8", "10", "11", "12", "14", "19", "20", "21", "23", "26", "27", "28", "29", "30", "31",
                    "32", "33", "34", "36", "37", "38", "40", "44", "46", "50", "52", "53", "68", "71", "74", "75", "77", "79", "81"};
            for (String id : ids) {
                JSONObject module = new JSONObject();
                module.put("moduleId", id);
                module.put("androidVersion", 1);
                module.put("androidUrl", "");
                module.put("webUrl", server.url() + "h5/" + id + "/index.html");
                modules.add(module);
            }
            return StubServer.Reply.ok(modules);
        });
    }
}
