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
        guardianship(server, routes);
        homePopups(server, routes);
        recommendations(server, routes);
        account(server, routes);
        startCalls(server, routes);
        accountMore(server, routes);
        // H5 modules (WebPagerModel.getHtmlZip, webhost): each module's page as a custom link (webUrl) on this server
        // (the page itself is not served), no zip package (androidUrl) to download
        routes.put("/v2/eyyb_app/eyyb_app_version.json", request -> {
            JSONArray modules = new JSONArray();
            String[] ids = {"5", "6", "8", "10", "11", "12", "14", "19", "20", "21", "23", "26", "27", "28", "29", "30", "31",
                    "32", "33", "34", "36", "37", "38", "40", "43", "44", "46", "50", "52", "53", "68", "71", "74", "75", "77", "79", "81"};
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

    /**
     * Live course series (LiveCourseBean.CourseLiveShareListBean) with their courses, by grade and subject ("recommend":
     * "1" those that the online-course tab's home recommends).
     */
    static final String LIVE_COURSES = """
            [
              {"seriesId": "s1", "seriesName": "自然拼读直播课", "courseLiveShareVoList": [
                {"id": "c1", "name": "Phonics 1", "grade": "threeGrade", "subject": "english", "teacherName": "Amy",
                 "beginDate": "2026-09-01 00:00:00", "endDate": "2026-09-30 00:00:00", "periodCount": 8, "applyCount": 12,
                 "commodityId": "p1", "courseStatus": "0", "salePrice": 9.9, "price": 19.9, "recommend": "1"},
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

    /** The English tab's 小升初 page (id "xsc"): its column of topics (xscztj) with their modules, shown as pictures. */
    static final String XSC_HOME = """
            {"id": "xsc", "name": "小升初", "subject": "english", "subjectStr": "英语", "segment": "xsc",
             "bookColumnList": [{"name": "小升初专题", "type": "xscztj", "bookModuleInfoList": [
               {"moduleId": "461", "name": "小升初词汇", "aliasName": "词汇", "state": "1", "stuIcon": "stubres/xsc461.png"},
               {"moduleId": "48", "name": "听力专项", "aliasName": "听力", "state": "1", "stuIcon": "stubres/xsc48.png"},
               {"moduleId": "372", "name": "语法精讲", "aliasName": "语法", "state": "1", "stuIcon": "stubres/xsc372.png"},
               {"moduleId": "40", "name": "错题本", "aliasName": "错题", "state": "1", "stuIcon": "stubres/xsc40.png"}]}]}
            """;

    /** Modules of a junior-high English book's home: its column of textbook study (zxtp). */
    static final String JUNIOR_BOOK_MODULES = """
            [
              {"moduleId": "373", "name": "知识过关", "aliasName": "过关", "state": "1", "imgIcon": "stubres/m373.png"},
              {"moduleId": "372", "name": "语法讲解", "aliasName": "语法", "state": "1", "imgIcon": "stubres/m372.png"},
              {"moduleId": "461", "name": "初中单词", "aliasName": "单词", "state": "1", "imgIcon": "stubres/m461.png"}
            ]
            """;

    /**
     * A book's home (BookInfoItem): its modules as the index modules and as one column. "xsc" is the 小升初 home; an
     * empty id (the junior-high page while the chosen book is a primary one: GloableParams.readEnglishTextbookInfo)
     * is the first junior-high English book.
     */
    private static StubServer.Reply bookHome(StubServer server, StubRequest request) {
        String bookId = request.param("id", "");
        if ("xsc".equals(bookId)) {
            JSONObject home = StubData.object(XSC_HOME);
            for (Object module : home.getJSONArray("bookColumnList").getJSONObject(0).getJSONArray("bookModuleInfoList")) {
                ((JSONObject) module).put("stuIcon", server.url() + ((JSONObject) module).getString("stuIcon"));
            }
            return StubServer.Reply.ok(home);
        }
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if (bookId.isEmpty() && "junior".equals(book.getString("segment")) && "english".equals(book.getString("subject"))) {
                bookId = book.getString("id");
            }
        }
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if (bookId.equals(book.getString("id"))) {
                book.put("image", server.url() + book.getString("image"));
                // a Chinese book: its own modules where the page reads them (CN_BOOK_MODULES' "place") and the user's
                // study record (ExpandChineseFragment reads them all)
                boolean chinese = "chinese".equals(book.getString("subject"));
                boolean math = "math".equals(book.getString("subject")); // its modules where ExpandMathFragment reads them
                boolean junior = "junior".equals(book.getString("segment"));
                JSONArray modules = chinese ? StubData.array(StubData.CN_BOOK_MODULES) : math ? StubData.array(ChineseMathRoutes.MATH_BOOK_MODULES)
                        : junior ? StubData.array(JUNIOR_BOOK_MODULES) : StubData.bookModules(server.currentUser(request));
                Map<String, JSONArray> places = new java.util.HashMap<>();
                for (Object module : modules) {
                    ((JSONObject) module).put("bookId", bookId);
                    ((JSONObject) module).put("imgIcon", server.url() + ((JSONObject) module).getString("imgIcon"));
                    places.computeIfAbsent(((JSONObject) module).getString("place"), place -> new JSONArray()).add(module);
                }
                // the term's unit sync plan (520) only in its column, where the app gives it the term (EnglishSegmentFragment)
                JSONArray index = new JSONArray();
                for (Object module : modules) if (!"520".equals(((JSONObject) module).getString("moduleId"))) index.add(module);
                book.put("indexBookModuleInfoList", chinese || math ? places.get("index") : index);
                if (chinese || math) book.put("bookModuleInfoList", places.get("book"));
                if (chinese) book.put("bookStudyRecordVO", ChineseMathRoutes.studyRecord(request.param("userId", ""), bookId));
                JSONObject column = new JSONObject();
                column.put("name", chinese ? "趣味学习" : junior ? "教材精学" : "同步学习");
                column.put("type", chinese ? "qjxx" : junior ? "zxtp" : "1");
                column.put("bookModuleInfoList", chinese ? places.get("qjxx") : modules);
                JSONArray columns = new JSONArray();
                columns.add(column);
                book.put("bookColumnList", columns);
                // an English book: the user's sync-study unit (EnglishBookRoutes keeps it)
                if ("english".equals(book.getString("subject"))) {
                    book.put("bookStudyRecordVO", EnglishBookRoutes.studyRecord(request.param("userId", ""), bookId));
                }
                return StubServer.Reply.ok(book);
            }
        }
        return StubServer.Reply.fail("1004", "没有这本书: " + bookId);
    }

    // ---------------------------------------------------------------- guardianship password

    /**
     * GroundingModel: the guardianship password of the signed-in user, kept as the app's RSA text decrypts; its
     * query answers whether one is set (a digest, never the password), change needs the current one when one is set,
     * verify refuses a wrong one.
     */
    private static void guardianship(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, String> passwords = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/user-api/api/yyb/v1/user/api/getUserWithOtherInfoForH5", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String password = passwords.get(user.getString("id"));
            JSONObject info = new JSONObject();
            info.put("userId", user.getString("id"));
            info.put("managePassword", password == null ? "" : digest(password));
            return StubServer.Reply.ok(info);
        });
        routes.put("/user-api/api/yyb/v1/user/api/changeManagePass", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String password = server.rsaDecrypt(request.param("password", ""));
            if (password == null || password.isEmpty()) {
                return StubServer.Reply.fail("1000", "密码不能为空");
            }
            String current = passwords.get(user.getString("id"));
            if (current != null && !current.equals(request.param("oldPass"))) {
                return StubServer.Reply.fail("1001", "原密码错误");
            }
            passwords.put(user.getString("id"), password);
            return StubServer.Reply.ok("");
        });
        // BTAnswersRetrievePwdActivity / BTAnswersClosePwdActivity: with the SMS code of the user's own phone, the
        // guardianship password is set anew (RSA) or taken off
        routes.put("/user-api/api/yyb/v1/user/api/verifyResetManagePass", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String password = server.rsaDecrypt(request.param("password", ""));
            if (password == null || password.isEmpty()) return StubServer.Reply.fail("1000", "密码不能为空");
            if (!request.param("phone", "").equals(user.getString("phone"))) return StubServer.Reply.fail("1000", "请输入账号绑定的手机号");
            if (!server.takeCode(user.getString("phone"), request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
            passwords.put(user.getString("id"), password);
            return StubServer.Reply.ok(true);
        });
        routes.put("/user-api/api/yyb/v1/user/api/closeManagePass", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            if (!passwords.containsKey(user.getString("id"))) return StubServer.Reply.fail("1002", "尚未设置监护密码");
            if (!request.param("phone", "").equals(user.getString("phone"))) return StubServer.Reply.fail("1000", "请输入账号绑定的手机号");
            if (!server.takeCode(user.getString("phone"), request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
            passwords.remove(user.getString("id"));
            return StubServer.Reply.ok(true);
        });
        routes.put("/user-api/api/yyb/v1/user/api/verifyManagePassword", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String current = passwords.get(user.getString("id"));
            // the password comes in the form body of a POST, never in the URL
            String given = server.rsaDecrypt(request.form == null ? "" : request.form.getOrDefault("password", ""));
            if (current == null) {
                return StubServer.Reply.fail("1002", "尚未设置监护密码");
            }
            return current.equals(given) ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1001", "密码错误");
        });
    }

    // ---------------------------------------------------------------- the home's popups

    /** Coupons (CouponInfo) that the home offers (popupType "1") until the user takes them. */
    private static void homePopups(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // System settings: the newest published release (StubServer.publishRelease) when it is newer than the app
        // that asks, with what is new; a mandatory release newer than the app makes the update a must.
        for (String path : new String[]{"/appconfig-api/api/yyb/v1/set/phone/findByAppId", "/v2/common/getSysSet"}) {
            Function<StubRequest, StubServer.Reply> sysSet = routes.get(path);
            routes.put(path, request -> {
                StubServer.Reply reply = sysSet.apply(request);
                JSONObject set = (JSONObject) reply.obj;
                synchronized (server) {
                    for (Object item : server.releases) {
                        JSONObject release = (JSONObject) item;
                        if (release.getIntValue("versionNum") > set.getIntValue("versionNum")) {
                            set.put("versionNum", release.getIntValue("versionNum"));
                            set.put("appDesc", release.getString("appDesc"));
                            set.put("remoteUrl", server.url() + "stubres/app-" + release.getIntValue("versionNum") + ".apk");
                        }
                        if (release.getBooleanValue("mustUpdate")) {
                            set.put("versionMust", Math.max(set.getIntValue("versionMust"), release.getIntValue("versionNum")));
                        }
                    }
                }
                return reply;
            });
        }
        // Activity coupons (MainActivity.showRegisterDialog): the newcomer gift ("123", NoviceCouponDialog) for
        // accounts that registered in the app within the last 7 days; none for others.
        Map<String, Long> registered = new java.util.concurrent.ConcurrentHashMap<>();
        for (String path : new String[]{"/api/yyb/v1/login/api/register", "/api/yyb/v1/login/api/loginbycode"}) {
            Function<StubRequest, StubServer.Reply> signUp = routes.get(path);
            routes.put(path, request -> {
                StubServer.Reply reply = signUp.apply(request);
                boolean isNew = reply.success && (!(reply.obj instanceof JSONObject) || "1".equals(((JSONObject) reply.obj).getString("havNew")));
                if (isNew) {
                    registered.put(request.param("username", request.param("loginName", "")), System.currentTimeMillis());
                }
                return reply;
            });
        }
        routes.put("/api/yyb/v1/activity/api/coupon/queryuseractivityauth", request -> {
            JSONObject user = server.userById(request.param("userId", ""));
            Long since = user == null ? null : registered.get(user.getString("loginName"));
            if (since == null || System.currentTimeMillis() - since > 7L * 24 * 3600 * 1000) {
                return StubServer.Reply.ok(null);
            }
            JSONObject gift = new JSONObject();
            gift.put("activityCouponId", "123");
            gift.put("id", "n1");
            gift.put("name", "新人礼包");
            gift.put("denomination", 20.0);
            gift.put("validType", "2");
            gift.put("validDay", 7);
            return StubServer.Reply.ok(gift);
        });
        // The app's activity report (main.main.MainModel.addActivityInfo): kept per user; the first report of a user
        // answers a welcome message in the envelope's attributes, which MainActivity.setMessage shows.
        Map<String, JSONArray> reports = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/userActivity/addActivityInfo", request -> {
            JSONObject user = server.userById(request.param("userid", ""));
            if (user == null) {
                return StubServer.Reply.fail("1003", "用户不存在");
            }
            JSONObject report = new JSONObject();
            for (String key : new String[]{"appVersion", "phoneName", "platformName", "platformVersion"}) {
                report.put(key, request.param(key, ""));
            }
            JSONArray mine = reports.computeIfAbsent(user.getString("id"), k -> new JSONArray());
            StubServer.Reply reply = StubServer.Reply.ok("");
            synchronized (mine) {
                if (mine.isEmpty()) {
                    JSONObject message = new JSONObject();
                    message.put("id", "welcome-" + user.getString("id"));
                    message.put("type", 1);
                    message.put("title", "欢迎加入");
                    message.put("content", user.getString("nickName") + "，欢迎你！在" + report.getString("phoneName") + "上开始学习吧。");
                    message.put("remarks", "学习记录会保存在你的账号里");
                    JSONObject attributes = new JSONObject();
                    attributes.put("message", message);
                    reply.attributes = attributes;
                }
                mine.add(report);
            }
            return reply;
        });
    }

    // ---------------------------------------------------------------- account

    private static void account(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // Password change (UserModel.updatePwd): the current password must match, the new one (RSA) is kept and
        // signs in from then on; the answer's "pass" is the new password as the app sent it.
        routes.put("/api/yyb/v1/user/api/changePass", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String phone = user.getString("loginName");
            String old = server.rsaDecrypt(request.param("oldPass", ""));
            String password = server.rsaDecrypt(request.param("password", ""));
            synchronized (server) {
                if (old == null || !old.equals(server.passwords.get(phone))) {
                    return StubServer.Reply.fail("1001", "当前密码错误");
                }
                if (password == null || password.length() < 8 || !password.equals(server.rsaDecrypt(request.param("resPassword", "")))) {
                    return StubServer.Reply.fail("1000", "新密码不能少于8位");
                }
                server.passwords.put(phone, password);
            }
            JSONObject result = new JSONObject();
            result.put("pass", request.param("password"));
            return StubServer.Reply.ok(result);
        });
        // The user with the other info (UserOtherInfoBean, which the Mine tab reads the membership from: memberId; and
        // the points: the user's as the points record keeps them).
        Function<StubRequest, StubServer.Reply> withOther = routes.get("/api/yyb/v1/user/api/getUserWithOtherInfo");
        routes.put("/api/yyb/v1/user/api/getUserWithOtherInfo", request -> {
            StubServer.Reply reply = withOther.apply(request);
            if (!(reply.obj instanceof JSONObject)) return reply;
            JSONObject user = new JSONObject((JSONObject) reply.obj);
            user.put("point", CommerceRoutes.points(user.getString("id")));
            user.put("memberId", user.getString("memberCode"));
            user.put("memberName", user.getBooleanValue("vipInt") ? "会员" : "");
            return StubServer.Reply.ok(user);
        });
        // Accounts of a device (StuMineFragment's account switch): the sign-ins keep which accounts signed in on
        // which device (deviceId); listswitchuser lists the accounts of the devices the user signed in on,
        // loginswitch signs into one of them on that device, delswitch takes one off the device.
        Map<String, Map<String, Long>> devices = new java.util.concurrent.ConcurrentHashMap<>();
        for (String path : new String[]{"/user-api/api/yyb/v1/login/api/login", "/api/yyb/v1/login/api/loginbycode"}) {
            Function<StubRequest, StubServer.Reply> signIn = routes.get(path);
            routes.put(path, request -> {
                StubServer.Reply reply = signIn.apply(request);
                String device = request.param("deviceId", "");
                JSONObject user;
                synchronized (server) {
                    user = server.usersByPhone.get(request.param("loginName", ""));
                }
                if (reply.success && user != null && !device.isEmpty()) {
                    devices.computeIfAbsent(device, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(user.getString("id"), System.currentTimeMillis());
                }
                return reply;
            });
        }
        routes.put("/api/user/v50/user/api/listswitchuser", request -> {
            String userId = request.param("userId", "");
            Map<String, Long> accounts = new java.util.HashMap<>();
            for (Map<String, Long> device : devices.values()) {
                if (device.containsKey(userId)) device.forEach((id, time) -> accounts.merge(id, time, Math::max));
            }
            JSONArray result = new JSONArray();
            accounts.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(entry -> {
                JSONObject user = server.userById(entry.getKey());
                if (user == null) return;
                JSONObject info = new JSONObject();
                info.put("userId", user.getString("id"));
                info.put("loginName", user.getString("loginName"));
                info.put("nickName", user.getString("nickName"));
                info.put("photo", "");
                info.put("noSwitch", "0");
                info.put("updateDate", entry.getValue());
                result.add(info);
            });
            return StubServer.Reply.ok(result);
        });
        routes.put("/user-api/api/yyb/v1/login/api/loginswitch", request -> {
            Map<String, Long> device = devices.get(request.param("deviceId", ""));
            String userId = request.param("userId", "");
            JSONObject user = server.userById(userId);
            if (device == null || !device.containsKey(userId) || user == null || !device.containsKey(request.param("lastUserId", ""))) {
                return StubServer.Reply.fail("1003", "该账号没有在本设备登录过");
            }
            device.put(userId, System.currentTimeMillis());
            synchronized (server) {
                return StubServer.Reply.ok(server.newToken(user));
            }
        });
        routes.put("/user-api/api/yyb/v1/login/api/delswitch", request -> {
            Map<String, Long> device = devices.get(request.param("deviceId", ""));
            if (device == null || device.remove(request.param("userId", "")) == null) {
                return StubServer.Reply.fail("1003", "该账号没有在本设备登录过");
            }
            return StubServer.Reply.ok("");
        });
    }

    // ---------------------------------------------------------------- calls of the start and the home

    private static final String[] TONE_WORDS = {"wow", "oops", "hmm", "ouch", "hooray", "meow", "woof", "quack", "moo", "aha"};

    private static void startCalls(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // Behaviour logs (StatsMgr, MainActivity.uploadLauncher, the modules' click counts, those of the homework reports'
        // 家长查阅): kept as sent.
        JSONArray logs = new JSONArray();
        for (String path : new String[]{"/api/behavior/v50/action/addactionlog", "/behavior-api/api/yyb/v1/startthe/save",
                "/behavior-api/api/behavior/v50/module/addmoduleclicknum", "/behavior-api/api/behavior/v50/module/addconsultmoduleclicknum"}) {
            routes.put(path, request -> {
                if (request.json == null && request.body.trim().isEmpty()) {
                    return StubServer.Reply.fail("1000", "缺少日志内容");
                }
                synchronized (logs) {
                    logs.add(request.json != null ? request.json : request.body);
                }
                return StubServer.Reply.ok("");
            });
        }
        // The tone words (MainActivity.checkToneWord: DicItem word, sort), interjections that the speech scorers give
        // full marks instead of scoring them
        routes.put("/api/textbook/v50/manmachinetalkapi/selectwordtonelist", request -> {
            JSONArray words = new JSONArray();
            for (String word : TONE_WORDS) {
                JSONObject item = new JSONObject();
                item.put("id", "tw" + (words.size() + 1));
                item.put("word", word);
                item.put("sort", words.size() + 1);
                words.add(item);
            }
            return StubServer.Reply.ok(words);
        });
        // Click-read book ids (BookModel.getClickReadBookIds): the PEP (rjb) books open in the reader SDK as "rj" + id.
        routes.put("/order-api/api/yyb/clicklearn/v1/queryBookRelationMap", request -> {
            JSONArray result = new JSONArray();
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject book = (JSONObject) item;
                if ("english".equals(book.getString("subject")) && "rjb".equals(book.getString("version"))) {
                    JSONObject relation = new JSONObject();
                    relation.put("id", book.getString("id"));
                    relation.put("bookId", book.getString("id"));
                    relation.put("bookName", book.getString("name"));
                    relation.put("bookRelationId", "rj" + book.getString("id"));
                    result.add(relation);
                }
            }
            return StubServer.Reply.ok(result);
        });
        // New commodities (MainActivity.queryNewCommodity, type 9 = online courses): the newest course's start.
        routes.put("/order-api/api/yyb/v1/commodity/api/queryNewCommodity", request -> {
            if (!"9".equals(request.param("commodityType"))) {
                return StubServer.Reply.ok(null);
            }
            String last = "";
            for (Object series : StubData.array(LIVE_COURSES)) {
                for (Object course : ((JSONObject) series).getJSONArray("courseLiveShareVoList")) {
                    String begin = ((JSONObject) course).getString("beginDate");
                    if (begin.compareTo(last) > 0) last = begin;
                }
            }
            JSONObject shop = new JSONObject();
            shop.put("lastUpdateDate", last);
            shop.put("isNew", last.isEmpty() ? 0 : 1);
            return StubServer.Reply.ok(shop);
        });
        // Member promotion reminder (findmemberremind): "1" for users without membership until they open the
        // promotion (saveuserrdtime), nothing for members.
        java.util.Set<String> seen = java.util.concurrent.ConcurrentHashMap.newKeySet();
        routes.put("/api/textbook/v50/pnsett/findmemberremind", request -> {
            JSONObject user = server.userById(request.param("userId", ""));
            boolean member = user != null && user.getBooleanValue("vipInt");
            return StubServer.Reply.ok(user == null || member || seen.contains(user.getString("id")) ? "" : "1");
        });
        routes.put("/api/textbook/v50/pnsett/saveuserrdtime", request -> {
            seen.add(request.param("userId", ""));
            return StubServer.Reply.ok("");
        });
        // Member purchase flow (checknewvippe): the new flow ("1") for users who are no member; AI speaking teacher
        // (checkuserblend): open ("1") for members.
        routes.put("/api/textbook/v50/hk/checknewvippe", request -> {
            JSONObject user = server.userById(request.param("userId", ""));
            return StubServer.Reply.ok(user != null && !user.getBooleanValue("vipInt") ? "1" : "0");
        });
        routes.put("/api/textbook/v50/aispeak/checkuserblend", request -> {
            JSONObject user = server.userById(request.param("userId", ""));
            return StubServer.Reply.ok(user != null && user.getBooleanValue("vipInt") ? "1" : "0");
        });
    }


    // ---------------------------------------------------------------- start, account and profile

    /**
     * Third-party accounts (QQ loginType "3", WeChat "4") bound to users: "loginType/openId" -> user id, and the
     * accounts that the binding made, which set their password next ("7007").
     */
    private static final Map<String, String> THIRD_BINDINGS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Set<String> WITHOUT_PASSWORD = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The users whose old phone was verified by its SMS code, for the change of phone. */
    private static final java.util.Set<String> OLD_PHONE_VERIFIED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * The avatars (头像) of the profile: level 1 ordinary (free ones, and ones for points), 2 gold and 3 VIP (members
     * only), 4 honour (given by a module: the exercise book's draw, the clever words' all-star draw), each its picture
     * and card picture.
     */
    static final String HEADS = """
            [
              {"id": "h1", "name": "小熊", "level": "1", "point": 0, "content": "人人可用"},
              {"id": "h2", "name": "小兔", "level": "1", "point": 0, "content": "人人可用"},
              {"id": "h3", "name": "宇航员", "level": "1", "point": 20, "content": "20积分兑换"},
              {"id": "h4", "name": "魔法师", "level": "1", "point": 50, "content": "50积分兑换"},
              {"id": "g1", "name": "金色王冠", "level": "2", "point": 30, "content": "黄金会员30积分兑换"},
              {"id": "v1", "name": "VIP之星", "level": "3", "point": 0, "content": "VIP会员专享"},
              {"id": "v2", "name": "VIP火箭", "level": "3", "point": 10, "content": "VIP会员10积分兑换"},
              {"id": "e1", "name": "练习小达人", "level": "4", "point": 0, "content": "练习册单元抽奖获得"},
              {"id": "e2", "name": "听说小明星", "level": "4", "point": 0, "content": "练习册单元抽奖获得"},
              {"id": "king-1", "name": "单词王者", "level": "4", "point": 0, "content": "巧学单词全册全星闯关抽取获得"},
              {"id": "king-2", "name": "闯关之星", "level": "4", "point": 0, "content": "巧学单词全册全星闯关抽取获得"}
            ]
            """;
    /** The avatars each user got (redeemed or given), by user id, in order. */
    private static final Map<String, java.util.LinkedHashSet<String>> OWNED_HEADS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The avatar of this id (its picture a path on the resource host), or null. */
    static JSONObject head(String id) {
        for (Object item : StubData.array(HEADS)) {
            JSONObject head = (JSONObject) item;
            if (head.getString("id").equals(id)) {
                head.put("image", "stubres/head-" + id + ".png");
                head.put("cardImage", "stubres/headcard-" + id + ".png");
                return head;
            }
        }
        return null;
    }

    /** Gives the user the avatar (a module's honour); false when it was theirs already. */
    static boolean giveHead(String userId, String headId) {
        synchronized (OWNED_HEADS) {
            return OWNED_HEADS.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(headId);
        }
    }

    /** Whether the user got the avatar (redeemed or given). */
    static boolean hasGot(String userId, String headId) {
        synchronized (OWNED_HEADS) {
            return OWNED_HEADS.getOrDefault(userId, new java.util.LinkedHashSet<>()).contains(headId);
        }
    }

    private static boolean member(JSONObject user) {
        return user != null && user.getBooleanValue("vipInt");
    }

    /** Whether the user may use the avatar: a free ordinary one, a free one of the members for a member, or one got. */
    private static boolean hasHead(JSONObject user, JSONObject head) {
        synchronized (OWNED_HEADS) {
            if (OWNED_HEADS.getOrDefault(user.getString("id"), new java.util.LinkedHashSet<>()).contains(head.getString("id"))) return true;
        }
        return head.getIntValue("point") == 0 && ("1".equals(head.getString("level")) || "3".equals(head.getString("level")) && member(user));
    }

    /**
     * The avatar as the avatar pages read it (HeadInfoBean.VosBean / CardsBean): has, used by the user's photo; userLevel
     * "v0" a gold one, "v1" a VIP one (MyUserImageActivity opens their cards), none for the others.
     */
    private static JSONObject headView(JSONObject user, JSONObject head) {
        JSONObject view = new JSONObject();
        for (String key : new String[]{"id", "name", "point", "image", "cardImage", "content"}) view.put(key, head.get(key));
        view.put("gif", "");
        view.put("has", hasHead(user, head) ? 1 : 0);
        view.put("used", head.getString("image").equals(user.getString("photo")) ? 1 : 0);
        view.put("userLevel", "2".equals(head.getString("level")) ? "v0" : "3".equals(head.getString("level")) ? "v1" : "");
        view.put("headType", "1");
        return view;
    }

    private static void accountMore(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // YYBDomainMgr.loadDomainInfo (domainhost, the raw map without the envelope): the hosts of the keys that the app
        // hands to its web pages and shares (getUrlDomainParam: apiv3, pay, log, web, oss, res, obs), each this server;
        // the app's own hosts come from its settings (AppBaseConstants), whatever this answers
        routes.put("/domain", request -> {
            JSONObject domains = new JSONObject(true);
            for (String key : new String[]{"apiv3", "pay", "log", "web", "oss", "res", "obs"}) domains.put(key, server.url());
            return StubServer.Reply.file("application/json;charset=UTF-8", domains.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // the speech scorer's warrant (SpeechModel.queryWarrantIdByXS, when the engine asks for a new one): one for the
        // user (id), valid two hours (expireAt in seconds)
        routes.put("/api/user/v50/warrt/getwarrantid", request -> {
            JSONObject user = server.user(request.param("id", ""));
            if (user == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject warrant = new JSONObject();
            warrant.put("warrantId", "xs-" + user.getString("id") + "-" + Long.toHexString(System.nanoTime()));
            warrant.put("expireAt", String.valueOf(System.currentTimeMillis() / 1000 + 2 * 3600));
            return StubServer.Reply.ok(warrant);
        });
        // MainActivity.checkAndChangeToken (every 15 days): a new session for the signed-in user
        routes.put("/api/yyb/v1/user/api/changePuserToken", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            synchronized (server) {
                return StubServer.Reply.ok(server.newToken(user));
            }
        });
        // MainActivity's SelectAreasDialog: the user's area (province_city_county codes), which the user info then carries
        routes.put("/api/user/v50/user/api/upuserarea", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String area = request.param("areaCode", "");
            if (!area.matches("\\d+_\\d*_\\d*") || !user.getString("id").equals(request.param("userId", user.getString("id")))) {
                return StubServer.Reply.fail("1000", "请先选择地区信息！");
            }
            synchronized (server) {
                user.put("areaCode", area);
            }
            return StubServer.Reply.ok(true);
        });
        // the H5 modules' time on a resource (YYBWebViewWidget, the word course screens: BookModel.saveSiYuClockInModuleRecord),
        // kept per user
        Map<String, JSONArray> moduleTimes = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/api/studyguide/v50/czstudyrank/addstudytaskpro", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || request.param("resourceId", "").isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONObject record = new JSONObject();
            for (String key : new String[]{"resourceId", "subType", "grade", "clazzId", "semesterType", "costSecond"}) record.put(key, request.param(key, ""));
            record.put("createDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            JSONArray mine = moduleTimes.computeIfAbsent(userId, k -> new JSONArray());
            synchronized (mine) {
                mine.add(record);
            }
            return StubServer.Reply.ok(true);
        });
        // the pocket book host's book (MainModel, BookModel.getPocketBook): the book as the v51 call answers it
        routes.put("/api/textbook/v70/book/getbook", routes.get("/api/textbook/v51/book/getbook"));
        thirdParty(server, routes);
        phoneAndPassword(server, routes);
        heads(server, routes);
        // MessageSetActivity: the user's do-not-disturb switches ("1" on), none until saved
        Map<String, JSONObject> noPush = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("/news-api/api/newspro/v50/nopush/findnopushstate", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject state = noPush.get(request.param("userId"));
            if (state == null) {
                state = new JSONObject();
                for (String key : new String[]{"frameState", "newsState", "dynamicState"}) state.put(key, "0");
            }
            return StubServer.Reply.ok(state);
        });
        routes.put("/news-api/api/newspro/v50/nopush/savenopushstate", request -> {
            if (server.user(request.param("userId", "")) == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject state = new JSONObject();
            for (String key : new String[]{"frameState", "newsState", "dynamicState"}) state.put(key, "1".equals(request.param(key)) ? "1" : "0");
            noPush.put(request.param("userId"), state);
            return StubServer.Reply.ok(true);
        });
    }

    /** Sign-in with QQ or WeChat, its binding to a phone, and the account screen's bindings. */
    private static void thirdParty(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // LoginModel.associatedLogin: the account bound to the QQ/WeChat account signs in; none bound: bind a phone (7003)
        routes.put("/api/yyb/v1/third/api/login", request -> {
            String key = request.param("loginType", "") + "/" + request.param("openId", "");
            JSONObject user = request.param("openId", "").isEmpty() ? null : server.user(THIRD_BINDINGS.getOrDefault(key, ""));
            if (user == null) return StubServer.Reply.fail("7003", "请绑定手机号");
            synchronized (server) {
                return StubServer.Reply.ok(server.newToken(user));
            }
        });
        // UserBindPhoneActivity (after 7003): the phone's SMS code binds the QQ/WeChat account to the phone's account, a
        // new account of the app's kind (type) when the phone has none, whose password is set next ("7007"); a phone
        // already bound to another account of that kind is refused (7004)
        routes.put("/api/yyb/v1/third/api/bindPhone", request -> {
            String phone = request.param("loginName", "");
            String loginType = request.param("loginType", "");
            if (request.param("openId", "").isEmpty() || !"3".equals(loginType) && !"4".equals(loginType)) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (!server.takeCode(phone, request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
            JSONObject user;
            boolean isNew;
            synchronized (server) {
                user = server.usersByPhone.get(phone);
                isNew = user == null;
                if (!isNew && THIRD_BINDINGS.entrySet().stream().anyMatch(e -> e.getKey().startsWith(loginType + "/") && e.getValue().equals(user.getString("id")))) {
                    return StubServer.Reply.fail("7004", "该手机号已绑定其他账号");
                }
                JSONObject account = isNew ? server.newAccount(phone, "2".equals(request.param("type")) ? 2 : 1) : user;
                THIRD_BINDINGS.put(loginType + "/" + request.param("openId"), account.getString("id"));
                if (isNew) WITHOUT_PASSWORD.add(account.getString("id"));
                return new StubServer.Reply(true, WITHOUT_PASSWORD.contains(account.getString("id")) ? "7007" : "200", "", server.newToken(account));
            }
        });
        // ThirdLoginSetPwdActivity / NewRegisterPawActivity: the signed-in account's password (RSA), both entries the same;
        // the answer is the account (NewRegisterPawActivity keeps it as the user signed in)
        Function<StubRequest, StubServer.Reply> setPassword = request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String password = server.rsaDecrypt(request.param("password", ""));
            if (password == null || password.length() < 6 || !password.equals(server.rsaDecrypt(request.param("resPassword", "")))) {
                return StubServer.Reply.fail("1000", "两次输入的密码不一致");
            }
            synchronized (server) {
                server.passwords.put(user.getString("loginName"), password);
            }
            WITHOUT_PASSWORD.remove(user.getString("id"));
            return StubServer.Reply.ok(user);
        };
        routes.put("/api/yyb/v1/user/api/setNewPass", setPassword);
        // UserAccountSecurityActivity: the signed-in account's QQ (3) / WeChat (4) binding: added (one account of that
        // kind, not bound to another user), taken off, and the status the screen shows
        routes.put("/api/yyb/v1/third/api/addBind", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String loginType = request.param("loginType", "");
            if (request.param("openId", "").isEmpty() || !"3".equals(loginType) && !"4".equals(loginType)) return StubServer.Reply.fail("1000", "缺少必要参数");
            String other = THIRD_BINDINGS.get(loginType + "/" + request.param("openId"));
            if (other != null && !other.equals(user.getString("id"))) return StubServer.Reply.fail("7004", "该" + ("4".equals(loginType) ? "微信" : "QQ") + "号已绑定其他账号");
            THIRD_BINDINGS.entrySet().removeIf(e -> e.getKey().startsWith(loginType + "/") && e.getValue().equals(user.getString("id")));
            THIRD_BINDINGS.put(loginType + "/" + request.param("openId"), user.getString("id"));
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/yyb/v1/third/api/removeBind", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String loginType = request.param("loginType", "");
            boolean removed = THIRD_BINDINGS.entrySet().removeIf(e -> e.getKey().startsWith(loginType + "/") && e.getValue().equals(user.getString("id")));
            return removed ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1004", "尚未绑定");
        });
        routes.put("/api/yyb/v1/third/api/getBindStatus", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject status = new JSONObject();
            status.put("userId", user.getString("id"));
            for (String[] kind : new String[][]{{"3", "qqIsBind"}, {"4", "wxIsBind"}}) {
                status.put(kind[1], THIRD_BINDINGS.entrySet().stream().anyMatch(e -> e.getKey().startsWith(kind[0] + "/") && e.getValue().equals(user.getString("id"))) ? "1" : "0");
            }
            return StubServer.Reply.ok(status);
        });
    }

    /** Registration's checks, the phone, the forgotten password, closing the account, the guardian password's reset. */
    private static void phoneAndPassword(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // registration of a phone whose account has the other role (teacher/student): the app offers that role too
        Function<StubRequest, StubServer.Reply> register = routes.get("/api/yyb/v1/login/api/register");
        routes.put("/api/yyb/v1/login/api/register", request -> {
            String phone = request.param("username", "");
            JSONObject user;
            synchronized (server) {
                user = server.usersByPhone.get(phone);
            }
            String code = request.param("verifyCode", "");
            if (user != null && !code.isEmpty() && code.equals(server.sentCode(phone))
                    && !request.param("userType", "1").equals(user.getString("type"))) {
                return StubServer.Reply.fail("1002", "loginname_exsits_student_or_teacher");
            }
            return register.apply(request);
        });
        // ... which the user accepts (UserRegisterActivity, UserLoginActivity.showUserExist): the account takes the role
        // asked (userType) and signs in
        routes.put("/api/yyb/v1/login/api/existUserRegister", request -> {
            String type = request.param("userType", "");
            synchronized (server) {
                JSONObject user = server.usersByPhone.get(request.param("username", ""));
                if (user == null) return StubServer.Reply.fail("1004", "该手机号尚未注册");
                if (!"1".equals(type) && !"2".equals(type) || type.equals(user.getString("type"))) return StubServer.Reply.fail("1002", "该手机号已注册");
                user.put("otherType", user.getString("type"));
                user.put("type", Integer.parseInt(type));
                return StubServer.Reply.ok(server.newToken(user));
            }
        });
        // one-click registration (JVerification's token of the SIM's number): the stand-in's operator gives no number
        // for a token, so the app goes on to the SMS registration
        routes.put("/api/user/v50/login/app/registerByJverification", request ->
                StubServer.Reply.fail("7010", "一键登录认证失败，请使用短信验证码注册"));
        // UserBindPhoneActivity (an account without a phone): the phone and its SMS code become the account's
        routes.put("/api/yyb/v1/user/api/bandLoginPhone", request -> newPhone(server, request));
        // the change of phone (PhoneUpdateFragment, UserImp): the old phone's SMS code first, then the new one's
        routes.put("/api/yyb/v1/user/api/verifyOldPhone", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String phone = request.param("phone", "");
            if (!phone.equals(user.getString("phone"))) return StubServer.Reply.fail("1000", "不是当前绑定的手机号");
            if (!server.takeCode(phone, request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
            OLD_PHONE_VERIFIED.add(user.getString("id"));
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/yyb/v1/user/api/verifyNewPhone", request -> newPhone(server, request));
        // UserPwdResetActivity: the forgotten password, set anew with the phone's SMS code
        routes.put("/api/yyb/v1/user/api/verifyResetPass", request -> {
            String phone = request.param("username", "");
            String password = server.rsaDecrypt(request.param("password", ""));
            synchronized (server) {
                if (!server.usersByPhone.containsKey(phone)) return StubServer.Reply.fail("1004", "该手机号尚未注册");
            }
            if (password == null || password.length() < 6) return StubServer.Reply.fail("1000", "密码不能少于6位");
            if (!server.takeCode(phone, request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
            synchronized (server) {
                server.passwords.put(phone, password);
            }
            return StubServer.Reply.ok(true);
        });
        // the account's cancellation (UserAccountSecurityActivity, CancelledActivity): with its password, the account is closed
        routes.put("/api/yyb/v1/login/api/close", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String password = server.rsaDecrypt(request.param("password", ""));
            synchronized (server) {
                if (password == null || !password.equals(server.passwords.get(user.getString("loginName")))) return StubServer.Reply.fail("1001", "密码错误");
                server.closeAccount(user);
            }
            return StubServer.Reply.ok(true);
        });
    }

    /** The phone and its SMS code become the signed-in account's; one that has a phone has verified it first. */
    private static StubServer.Reply newPhone(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        if (user == null) return signedOut();
        String phone = request.param("phone", "");
        if (!phone.matches("1\\d{10}")) return StubServer.Reply.fail("1000", "请输入有效手机号码");
        boolean hasPhone = user.getString("phone") != null && !user.getString("phone").isEmpty();
        if (hasPhone && !OLD_PHONE_VERIFIED.contains(user.getString("id"))) return StubServer.Reply.fail("1000", "请先验证原手机号");
        synchronized (server) {
            if (server.usersByPhone.containsKey(phone) && server.usersByPhone.get(phone) != user) return StubServer.Reply.fail("1002", "该手机号已注册");
        }
        if (!server.takeCode(phone, request.param("verifyCode"))) return StubServer.Reply.fail("1001", "验证码错误");
        server.changePhone(user, phone);
        OLD_PHONE_VERIFIED.remove(user.getString("id"));
        return StubServer.Reply.ok(true);
    }

    /** The avatars and the preset photos of the profile. */
    private static void heads(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // StuUserImageFragment (level 1 ordinary, 2 gold, 3 VIP): the level's avatars, and for 2 and 3 their cards
        routes.put("/api/user/v50/user/api/getheadinfo", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String level = request.param("level", "1");
            JSONArray vos = new JSONArray();
            for (Object item : StubData.array(HEADS)) {
                JSONObject head = head(((JSONObject) item).getString("id"));
                if (level.equals(head.getString("level"))) vos.add(headView(user, head));
            }
            JSONObject info = new JSONObject();
            info.put("vos", vos);
            info.put("cards", "2".equals(level) || "3".equals(level) ? vos : new JSONArray());
            return StubServer.Reply.ok(info);
        });
        // StuGloryFragment: the honour avatars, got or not
        routes.put("/api/user/v50/glory/list", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONArray list = new JSONArray();
            for (Object item : StubData.array(HEADS)) {
                JSONObject head = head(((JSONObject) item).getString("id"));
                if ("4".equals(head.getString("level"))) list.add(headView(user, head));
            }
            return StubServer.Reply.ok(list);
        });
        // MyUserImageActivity / StuUserAvatarActivity: the avatars the user got (redeemed or given)
        routes.put("/api/user/v50/user/api/listmyhead", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONArray list = new JSONArray();
            synchronized (OWNED_HEADS) {
                for (String id : OWNED_HEADS.getOrDefault(user.getString("id"), new java.util.LinkedHashSet<>())) list.add(headView(user, head(id)));
            }
            return StubServer.Reply.ok(list);
        });
        // an avatar redeemed for points (the user's points, CommerceRoutes): the gold and VIP ones for members only,
        // the honour ones not for points
        routes.put("/api/user/v50/user/api/redemptionhead", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject head = head(request.param("headId", ""));
            if (head == null) return StubServer.Reply.fail("1004", "没有这个头像");
            if (hasHead(user, head)) return StubServer.Reply.fail("1002", "已兑换过这个头像");
            if ("4".equals(head.getString("level"))) return StubServer.Reply.fail("1005", "荣誉头像需完成任务获得");
            if (!"1".equals(head.getString("level")) && !member(user)) return StubServer.Reply.fail("1005", "开通会员后才能兑换");
            if (!CommerceRoutes.spend(user.getString("id"), "head_redeem", "兑换头像：" + head.getString("name"), head.getIntValue("point"))) {
                return StubServer.Reply.fail("1006", "积分不足不能兑换");
            }
            giveHead(user.getString("id"), head.getString("id"));
            return StubServer.Reply.ok(true);
        });
        // an avatar the user may use becomes the profile's photo
        routes.put("/api/user/v50/user/api/usehead", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject head = head(request.param("headId", ""));
            if (head == null || !hasHead(user, head)) return StubServer.Reply.fail("1005", "还没有获得这个头像");
            synchronized (server) {
                user.put("photo", head.getString("image"));
            }
            CommerceRoutes.newbieTaskDone(server, user.getString("id"));
            return StubServer.Reply.ok(true);
        });
        // ChangeUserImageActivity: the preset photos (UserRealItem) of the user's level (userLevel: the memberCode), and
        // one of them chosen
        routes.put("/api/yyb/v1/login/api/queryHeadPortraitList", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONArray list = new JSONArray();
            for (Object item : StubData.array(HEADS)) {
                JSONObject head = head(((JSONObject) item).getString("id"));
                if (head.getIntValue("point") == 0 && ("1".equals(head.getString("level")) || "3".equals(head.getString("level")) && !request.param("userLevel", "").isEmpty() && member(user))) {
                    JSONObject photo = new JSONObject();
                    photo.put("image", head.getString("image"));
                    photo.put("name", head.getString("name"));
                    photo.put("select", head.getString("image").equals(user.getString("photo")));
                    list.add(photo);
                }
            }
            return StubServer.Reply.ok(list);
        });
        routes.put("/api/yyb/v1/user/api/headUploadNew", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            String photo = request.param("photo", "");
            for (Object item : StubData.array(HEADS)) {
                JSONObject head = head(((JSONObject) item).getString("id"));
                if (head.getString("image").equals(photo) && hasHead(user, head)) {
                    synchronized (server) {
                        user.put("photo", photo);
                    }
                    CommerceRoutes.newbieTaskDone(server, user.getString("id"));
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1004", "没有这个头像");
        });
    }

    // ---------------------------------------------------------------- the reports' recommendations

    /**
     * The study modules that the reports recommend, by subject: the page that each opens (BannerPageUtils.adJumpToActPage's
     * "jump:<page>", on the book that the report passes with it) and whether it goes through the book's units ("locUnit"
     * "1": the homework report names its units on it).
     */
    static final String RECOMMENDED_MODULES = """
            {"english": [{"moduleId": "32", "name": "听课文", "page": "englishTextListen", "locUnit": "1"},
                         {"moduleId": "461", "name": "巧学单词", "page": "newEasyWord", "locUnit": "0"}],
             "chinese": [{"moduleId": "147", "name": "课文点读", "page": "chineseSomeRead", "locUnit": "1"},
                         {"moduleId": "poetry", "name": "古诗文", "page": "poetrymainpage", "locUnit": "0"}],
             "math": [{"moduleId": "mathexplain", "name": "知识点", "page": "mathexplain", "locUnit": "1"},
                      {"moduleId": "ks", "name": "口算", "page": "matharithmetic", "locUnit": "0"}]}
            """;

    /** The recommendations that each user tapped (clickRecommend), by user id: id, name, subject, grade, recommendPoint. */
    private static final Map<String, JSONArray> RECOMMENDATIONS_TAPPED = new java.util.concurrent.ConcurrentHashMap<>();

    private static void recommendations(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // queryrecommendList (subject, recommendPoint: the report, bookId, grade): the exercise-book report ("tslxb"),
        // the mistakes report ("ctb"), the homework reports ("hk"), the speech report ("newyypc")... each recommends
        // the subject's modules on its book (StuHomeworkRecBean), the book asked or else the subject's first of the grade;
        // those that the user tapped before come last
        routes.put("/advertise-api/api/advertise/v50/recommend/queryrecommendList", request -> {
            String subject = request.param("subject", "");
            JSONObject book = null;
            for (Object item : StubData.array(StubData.BOOKS)) {
                JSONObject b = (JSONObject) item;
                if (!subject.equals(b.getString("subject"))) continue;
                if (b.getString("id").equals(request.param("bookId"))) {
                    book = b;
                    break;
                }
                if (book == null && b.getString("grade").equals(request.param("grade"))) book = b;
            }
            JSONArray list = new JSONArray();
            JSONArray modules = StubData.object(RECOMMENDED_MODULES).getJSONArray(subject);
            if (book == null || modules == null) return StubServer.Reply.ok(list);
            java.util.List<String> units = new java.util.ArrayList<>();
            for (JSONObject unit : EnglishExtraRoutes.units(book.getString("id"))) units.add(unit.getString("name"));
            for (Object item : modules) {
                JSONObject module = (JSONObject) item;
                JSONObject rec = new JSONObject();
                rec.put("id", "rec-" + module.getString("moduleId") + "-" + book.getString("id"));
                rec.put("name", module.getString("name"));
                rec.put("remark", book.getString("name") + ("1".equals(module.getString("locUnit")) && !units.isEmpty()
                        ? "：" + String.join("、", units) : ""));
                rec.put("image", server.url() + "stubres/rec" + module.getString("moduleId") + ".png");
                rec.put("androidLinkUrl", "jump:" + module.getString("page"));
                rec.put("h5LinkUrl", "");
                rec.put("locUnit", module.getString("locUnit"));
                rec.put("recommendType", request.param("recommendPoint", ""));
                rec.put("bookId", book.getString("id"));
                for (String key : new String[]{"subject", "grade", "segment", "version", "fascicule"}) rec.put(key, book.getString(key));
                list.add(rec);
            }
            // what the user already tapped comes after what is new to them
            java.util.Set<String> tapped = new java.util.HashSet<>();
            JSONArray taps = RECOMMENDATIONS_TAPPED.getOrDefault(server.userId(request), new JSONArray());
            synchronized (taps) {
                for (Object tap : taps) tapped.add(((JSONObject) tap).getString("id"));
            }
            list.sort(java.util.Comparator.comparing(rec -> tapped.contains(((JSONObject) rec).getString("id"))));
            return StubServer.Reply.ok(list);
        });
        // a recommendation tapped (ZzyModel.clickRecommend, NewSpeechModel.clickRecommendModule): kept for the user
        routes.put("/advertise-api/api/advertise/v50/recommend/clickRecommend", request -> {
            String userId = request.param("userId", "");
            String id = request.param("id", "");
            if (userId.isEmpty() || !id.startsWith("rec-")) return StubServer.Reply.fail("1000", "缺少必要参数");
            JSONObject tap = new JSONObject();
            for (String key : new String[]{"id", "name", "subject", "grade", "recommendPoint"}) tap.put(key, request.param(key));
            JSONArray tapped = RECOMMENDATIONS_TAPPED.computeIfAbsent(userId, k -> new JSONArray());
            synchronized (tapped) {
                tapped.add(tap);
            }
            return StubServer.Reply.ok(true);
        });
    }

    private static StubServer.Reply signedOut() {
        return StubServer.Reply.fail("61", "登录已失效，请重新登录");
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
