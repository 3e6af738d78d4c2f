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
        // the main screen's tabs (MainActivity.getFragments), their first lists:
        // the textbook list under the textbook service's prefix (MainModel, ExpandFragment), as the other books call
        routes.put("/textbook-api/api/textbook/v50/book/querybook", routes.get("/api/textbook/v50/book/querybook"));
        // English / Chinese / maths home of a book (MainModel.querySubjectHomeModuleInfo): the book with its module columns
        routes.put("/textbook-api/api/textbook/v51/book/onebookdata", request -> bookHome(server, request));
        routes.put("/textbook-api/api/textbook/v51/book/onecmbookdata", request -> bookHome(server, request));
        // the online course tab (LiveModel.queryCourseLiveIndexPage): series of the grade's live courses
        routes.put("/api/course/v51/courseInfo/queryCourseLiveIndexPage", ShellRoutes::liveCourses);
        // the Discover tab: activities (none running) and the user's bought camps (nothing is bought: no payment)
        routes.put("/api/activity/v50/acrelated/multipleappactivity", request -> StubServer.Reply.ok(new JSONArray()));
        routes.put("/word-api/api/word/v50/campd/listordercampandju", request -> StubServer.Reply.ok(new JSONArray()));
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

    /** Live course series (LiveCourseBean.CourseLiveShareListBean) with their courses, by grade and subject. */
    static final String LIVE_COURSES = """
            [
              {"seriesId": "s1", "seriesName": "自然拼读直播课", "courseLiveShareVoList": [
                {"id": "c1", "name": "Phonics 1", "grade": "threeGrade", "subject": "english", "teacherName": "Amy",
                 "beginDate": "2026-09-01 00:00:00", "endDate": "2026-09-30 00:00:00", "periodCount": 8, "applyCount": 12,
                 "commodityId": "p1", "courseStatus": "0", "salePrice": 9.9, "price": 19.9},
                {"id": "c2", "name": "Phonics 4", "grade": "fourGrade", "subject": "english", "teacherName": "Amy",
                 "beginDate": "2026-09-01 00:00:00", "endDate": "2026-09-30 00:00:00", "periodCount": 8, "applyCount": 5,
                 "commodityId": "p2", "courseStatus": "0", "salePrice": 9.9, "price": 19.9}]},
              {"seriesId": "s2", "seriesName": "口算直播课", "courseLiveShareVoList": [
                {"id": "c3", "name": "Mental arithmetic", "grade": "threeGrade", "subject": "math", "teacherName": "Li",
                 "beginDate": "2026-10-01 00:00:00", "endDate": "2026-10-31 00:00:00", "periodCount": 6, "applyCount": 3,
                 "commodityId": "p3", "courseStatus": "0", "salePrice": 0.0, "price": 0.0}]}
            ]
            """;

    private static StubServer.Reply liveCourses(StubRequest request) {
        String grade = request.param("grade", "");
        String subject = request.param("subject", "");
        JSONArray result = new JSONArray();
        for (Object item : StubData.array(LIVE_COURSES)) {
            JSONObject series = (JSONObject) item;
            JSONArray courses = new JSONArray();
            for (Object course : series.getJSONArray("courseLiveShareVoList")) {
                JSONObject c = (JSONObject) course;
                if ((grade.isEmpty() || grade.equals(c.getString("grade"))) && (subject.isEmpty() || subject.equals(c.getString("subject")))) {
                    courses.add(c);
                }
            }
            if (!courses.isEmpty()) {
                series.put("courseLiveShareVoList", courses);
                result.add(series);
            }
        }
        return StubServer.Reply.ok(result);
    }

    /** A book's home (BookInfoItem): its modules as the index modules and as one column. */
    private static StubServer.Reply bookHome(StubServer server, StubRequest request) {
        String bookId = request.param("id", "");
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if (bookId.equals(book.getString("id"))) {
                book.put("image", server.url() + book.getString("image"));
                // a Chinese book: its own modules, listed by the book and in its qjxx column (ExpandChineseFragment reads both)
                boolean chinese = "chinese".equals(book.getString("subject"));
                JSONArray modules = chinese ? StubData.array(StubData.CN_BOOK_MODULES) : StubData.bookModules(server.currentUser(request));
                for (Object module : modules) {
                    ((JSONObject) module).put("bookId", bookId);
                    ((JSONObject) module).put("imgIcon", server.url() + ((JSONObject) module).getString("imgIcon"));
                }
                // the term's unit sync plan (520) only in its column, where the app gives it the term (EnglishSegmentFragment)
                JSONArray index = new JSONArray();
                for (Object module : modules) if (!"520".equals(((JSONObject) module).getString("moduleId"))) index.add(module);
                book.put("indexBookModuleInfoList", index);
                if (chinese) book.put("bookModuleInfoList", modules);
                JSONObject column = new JSONObject();
                column.put("name", chinese ? "趣味学习" : "同步学习");
                column.put("type", chinese ? "qjxx" : "1");
                column.put("bookModuleInfoList", modules);
                JSONArray columns = new JSONArray();
                columns.add(column);
                book.put("bookColumnList", columns);
                return StubServer.Reply.ok(book);
            }
        }
        return StubServer.Reply.fail("1004", "没有这本书: " + bookId);
    }
}
