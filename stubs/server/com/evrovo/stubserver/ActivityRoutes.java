// Stands in for the teachers' activity calls of the app's backend: the class activities a teacher
// assigns to classes and the students see, the teachers' style show (videos that reviewers pass or doubt) and the
// research lives teachers sign up for; the server's small data of activities, videos and lives, and what is kept of
// assignments, reviews and sign-ups.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class ActivityRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    /** Class activities to assign (ActivityInfoItem), running from startDay to endDay days from today. */
    static final String CLAZZ_ACTIVITIES = """
            [
              {"id": "ca1", "title": "英语单词挑战赛", "type": "2", "typeName": "单词", "content": "每天挑战本单元单词，看谁记得又快又准",
               "image": "stubres/ca1.png", "startDay": -1, "endDay": 14},
              {"id": "ca2", "title": "课文朗读比赛", "type": "5", "typeName": "朗读", "content": "朗读课文，上传你的朗读作品",
               "image": "stubres/ca2.png", "startDay": 0, "endDay": 21}
            ]
            """;

    /** The style show activity's videos to review (StyleShowVideoInfo), and its explanations (StyleShowVideoReviewTextInfo). */
    static final String STYLE_SHOW = """
            {"activityId": "star1",
             "videos": [{"id": "v1", "videoUrl": "stubres/star-v1.mp4", "coverUrl": "stubres/star-v1.png"},
                        {"id": "v2", "videoUrl": "stubres/star-v2.mp4", "coverUrl": "stubres/star-v2.png"}],
             "explains": [{"type": 20, "frontTitle": "签约审核说明", "content": "审核教师风采视频，请遵守审核规则"},
                          {"type": 21, "frontTitle": "操作指南", "content": "观看视频后选择审核通过或存疑"}]}
            """;

    /** Research lives (TRLiveInfo), starting startHour hours from now; liveType 2: the lives this app (not the teachers' app) lists. */
    static final String LIVES = """
            [
              {"id": "live1", "liveType": "2", "title": "小学英语阅读课怎么上", "speaker": "王老师", "startHour": -1, "hours": 2,
               "liveContent": "阅读课的设计与实施", "classHours": 2, "isCreditCert": 1, "columnImage": "stubres/live1.png"},
              {"id": "live2", "liveType": "2", "title": "自然拼读教学实践", "speaker": "李老师", "startHour": 48, "hours": 2,
               "liveContent": "自然拼读的课堂活动", "classHours": 2, "isCreditCert": 0, "columnImage": "stubres/live2.png"},
              {"id": "live3", "liveType": "2", "title": "英语课堂游戏设计", "speaker": "赵老师", "startHour": -26, "hours": 2,
               "liveContent": "课堂游戏的设计与组织", "classHours": 2, "isCreditCert": 1, "columnImage": "stubres/live3.png"}
            ]
            """;

    private final List<JSONObject> assignments = new ArrayList<>();
    private final JSONObject reviewers = new JSONObject();
    private final JSONObject reviews = new JSONObject();
    private final JSONObject enrolls = new JSONObject();
    /** What each user did in a live ("live/user"): seconds watched, messages sent, the IM account, lives opened, the certificate. */
    private final JSONObject watchers = new JSONObject();
    /** The assignments ("activityId/clazzId") each student has seen on the homework list's 活动 tab. */
    private final JSONObject activitiesSeen = new JSONObject();

    private ActivityRoutes() {
    }

    private static String userId(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    private static JSONArray clazzActivities(StubServer server) {
        JSONArray activities = StubData.array(CLAZZ_ACTIVITIES);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long now = System.currentTimeMillis();
        for (Object o : activities) {
            JSONObject activity = (JSONObject) o;
            long start = today + activity.getIntValue("startDay") * DAY;
            long end = today + activity.getIntValue("endDay") * DAY;
            activity.put("startTime", String.valueOf(start));
            activity.put("endTime", String.valueOf(end));
            activity.put("systime", String.valueOf(now));
            activity.put("state", start <= now && now <= end ? "1" : "0");
            activity.put("acSatus", start > now ? "0" : now <= end ? "1" : "2");
            activity.put("acSatusName", start > now ? "未开始" : now <= end ? "进行中" : "已结束");
            activity.put("image", server.url() + activity.getString("image"));
            activity.put("activityUrl", server.url() + "h5/63/activity.html?id=" + activity.getString("id"));
        }
        return activities;
    }

    private static JSONObject clazzActivity(StubServer server, String id) {
        for (Object o : clazzActivities(server)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static void add(StubServer server, ClazzStore clazzes, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        ActivityRoutes store = new ActivityRoutes();
        addClazzActivityRoutes(server, clazzes, store, routes);
        addStyleShowRoutes(server, store, routes);
        addLiveRoutes(server, store, routes);
        addLiveStudyRoutes(server, store, routes);
    }

    // ---------------------------------------------------------------- class activities (the students' activity list)

    private static void addClazzActivityRoutes(StubServer server, ClazzStore clazzes, ActivityRoutes store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the activities a teacher can assign (ClazzActivityListActivity)
        routes.put("/activity-api/api/yyb/v1/activity/api/arrangelist", request -> {
            ClazzRoutes.seen(request);
            return StubServer.Reply.ok(clazzActivities(server));
        });
        // the activities of the ids (the students' list)
        routes.put("/activity-api/api/yyb/v1/activity/api/queryactivitybyids", request -> {
            List<String> ids = ClazzRoutes.list(request, "ids");
            if (ids.isEmpty() && request.json != null && request.json.getJSONArray("ids") != null) ids = request.json.getJSONArray("ids").toJavaList(String.class);
            JSONArray result = new JSONArray();
            for (String id : ids) {
                JSONObject activity = clazzActivity(server, id);
                if (activity != null) result.add(activity);
            }
            return StubServer.Reply.ok(result);
        });
        // the classes the teacher has assigned the activity to (ids)
        routes.put("/api/homework/v50/arrange/arrangeinfo", request -> {
            JSONArray ids = new JSONArray();
            for (JSONObject assignment : store.assignments(request.param("activityId", ""), request.param("userId", userId(server, request)), null)) {
                ids.add(assignment.getString("clazzId"));
            }
            return StubServer.Reply.ok(ids);
        });
        // the teacher assigns the activity to classes ({activityId, activityType, clazzList:[{clazzId, clazzName}]})
        routes.put("/api/homework/v50/arrange/arrange", request -> {
            String teacherId = userId(server, request);
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONObject activity = clazzActivity(server, body.getString("activityId"));
            if (activity == null) return StubServer.Reply.fail("1015", "活动不存在");
            JSONArray list = body.getJSONArray("clazzList");
            if (list == null || list.isEmpty()) return StubServer.Reply.fail("1000", "请选择班级");
            for (Object o : list) {
                JSONObject clazz = clazzes.byId(((JSONObject) o).getString("clazzId"));
                if (clazz == null || ClazzStore.teacher(clazz, teacherId) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            }
            synchronized (store) {
                for (Object o : list) {
                    String clazzId = ((JSONObject) o).getString("clazzId");
                    if (!store.assignments(activity.getString("id"), teacherId, clazzId).isEmpty()) continue;
                    JSONObject assignment = new JSONObject();
                    assignment.put("activityId", activity.getString("id"));
                    assignment.put("activityType", activity.getString("type"));
                    assignment.put("teacherId", teacherId);
                    assignment.put("clazzId", clazzId);
                    assignment.put("clazzName", clazzes.byId(clazzId).getString("clazzName"));
                    store.assignments.add(assignment);
                }
            }
            return StubServer.Reply.ok(true);
        });
        // the activities assigned to the class (type 2, the student's list) or by the teacher (type 1), by activity
        routes.put("/api/homework/v50/arrange/arrangepage", request -> {
            String user = request.param("userId", userId(server, request));
            boolean teacher = "1".equals(request.param("type"));
            String clazzId = request.param("clazzId", "");
            JSONArray result = new JSONArray();
            for (JSONObject activity : clazzActivities(server).toJavaList(JSONObject.class)) {
                JSONArray classes = new JSONArray();
                for (JSONObject assignment : store.assignments(activity.getString("id"), teacher ? user : null, null)) {
                    JSONObject clazz = clazzes.byId(assignment.getString("clazzId"));
                    if (clazz == null || !teacher && (ClazzStore.student(clazz, user) == null || !clazzId.isEmpty() && !clazzId.equals(clazz.getString("id")))) continue;
                    JSONObject info = new JSONObject();
                    info.put("clazzId", clazz.getString("id"));
                    info.put("clazzName", clazz.getString("clazzName"));
                    classes.add(info);
                }
                if (classes.isEmpty()) continue;
                JSONObject info = new JSONObject();
                info.put("activityId", activity.getString("id"));
                info.put("activityType", activity.getString("type"));
                info.put("classList", classes);
                info.put("clazzDetails", new JSONArray());
                result.add(info);
            }
            JSONObject page = new JSONObject();
            page.put("list", result);
            return StubServer.Reply.ok(page);
        });
        // the 活动 tab's red dot (activityPoint "1") while an activity assigned to the student's class is unseen
        routes.put("/api/homework/v50/studentweek/findacreddot", request -> {
            String studentId = request.param("studentId", userId(server, request));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.student(clazz, studentId) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            boolean unseen = false;
            synchronized (store) {
                JSONArray seen = store.activitiesSeen.getJSONArray(studentId);
                for (JSONObject assignment : store.assignments(null, null, clazz.getString("id"))) unseen |= seen == null || !seen.contains(key(assignment));
            }
            JSONObject dot = new JSONObject();
            dot.put("activityPoint", unseen ? "1" : "0");
            return StubServer.Reply.ok(dot);
        });
        // the student has seen the 活动 tab ({userId, redPointType "activityWork"}): the activities of their classes
        routes.put("/api/homework/v50/studentweek/removepoint", request -> {
            String studentId = request.param("userId", userId(server, request));
            if (!"activityWork".equals(request.param("redPointType"))) return StubServer.Reply.fail("1000", "未知的红点类型");
            synchronized (store) {
                JSONArray seen = new JSONArray();
                for (JSONObject clazz : clazzes.ofStudent(studentId)) {
                    for (JSONObject assignment : store.assignments(null, null, clazz.getString("id"))) seen.add(key(assignment));
                }
                store.activitiesSeen.put(studentId, seen);
            }
            return StubServer.Reply.ok(true);
        });
        // the newest activity assigned to the student's class (MHWHomeActivityInfo), null when none
        routes.put("/api/homework/v50/arrange/oneasactivity", request -> {
            String studentId = request.param("userId", userId(server, request));
            JSONObject clazz = clazzes.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.student(clazz, studentId) == null) return StubServer.Reply.ok(null);
            JSONObject newest = null;
            for (JSONObject assignment : store.assignments(null, null, clazz.getString("id"))) newest = assignment;
            if (newest == null) return StubServer.Reply.ok(null);
            JSONObject activity = clazzActivity(server, newest.getString("activityId"));
            JSONObject info = new JSONObject();
            info.put("id", activity.getString("id"));
            info.put("title", activity.getString("title"));
            info.put("activityType", activity.getString("type"));
            info.put("startTime", Long.parseLong(activity.getString("startTime")));
            info.put("endTime", Long.parseLong(activity.getString("endTime")));
            info.put("timeStr", System.currentTimeMillis());
            return StubServer.Reply.ok(info);
        });
    }

    /** The assignment's key in activitiesSeen. */
    private static String key(JSONObject assignment) {
        return assignment.getString("activityId") + "/" + assignment.getString("clazzId");
    }

    /** The assignments of the activity (null: any), by the teacher (null: any), to the class (null: any). */
    synchronized List<JSONObject> assignments(String activityId, String teacherId, String clazzId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject assignment : assignments) {
            if ((activityId == null || activityId.equals(assignment.getString("activityId")))
                    && (teacherId == null || teacherId.equals(assignment.getString("teacherId")))
                    && (clazzId == null || clazzId.equals(assignment.getString("clazzId")))) result.add(assignment);
        }
        return result;
    }

    // ---------------------------------------------------------------- style show

    private static void addStyleShowRoutes(StubServer server, ActivityRoutes store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the videos of the activity the reviewer has still to review; null until the teacher signs up as a reviewer
        routes.put("/api/activity/v50/teacherstar/listteachervideos", request -> {
            ClazzRoutes.seen(request);
            JSONObject show = StubData.object(STYLE_SHOW);
            String activityId = request.param("activityId", "");
            if (!show.getString("activityId").equals(activityId)) return StubServer.Reply.fail("1015", "活动不存在");
            String reviewer = userId(server, request);
            synchronized (store) {
                if (!store.reviewers.containsKey(activityId + "/" + reviewer)) return StubServer.Reply.ok(null);
                JSONArray videos = new JSONArray();
                for (Object o : show.getJSONArray("videos")) {
                    JSONObject video = (JSONObject) o;
                    if (store.reviews.containsKey(reviewer + "/" + video.getString("id"))) continue;
                    video.put("videoUrl", server.url() + video.getString("videoUrl"));
                    video.put("coverUrl", server.url() + video.getString("coverUrl"));
                    video.put("reviewStatus", 0);
                    videos.add(video);
                }
                return StubServer.Reply.ok(videos);
            }
        });
        // the explanations of the asked types (20: the reviewer's agreement, 21: the guide)
        routes.put("/api/appconfig/v50/explain/listexplain", request -> {
            List<String> types = ClazzRoutes.list(request, "types");
            JSONArray result = new JSONArray();
            for (Object o : StubData.object(STYLE_SHOW).getJSONArray("explains")) {
                if (types.contains(((JSONObject) o).getString("type"))) result.add(o);
            }
            return StubServer.Reply.ok(result);
        });
        // the teacher agrees to review the activity's videos
        routes.put("/api/activity/v50/teacherstar/addteacherreviewerdata", request -> {
            String activityId = request.param("activityId", "");
            if (!StubData.object(STYLE_SHOW).getString("activityId").equals(activityId)) return StubServer.Reply.fail("1015", "活动不存在");
            synchronized (store) {
                store.reviewers.put(activityId + "/" + userId(server, request), System.currentTimeMillis());
            }
            return StubServer.Reply.ok(true);
        });
        // a review of a video: type 1 passed, 2 doubted, 3 reported as breaking the rules, 4 reported otherwise (with remarks and pictures)
        routes.put("/api/activity/v50/teacherstar/addreviewervideos", request -> {
            String reviewer = userId(server, request);
            String videoId = request.param("id", "");
            String type = request.param("type", "");
            boolean known = false;
            for (Object o : StubData.object(STYLE_SHOW).getJSONArray("videos")) known |= ((JSONObject) o).getString("id").equals(videoId);
            if (!known) return StubServer.Reply.fail("1016", "视频不存在");
            if (!List.of("1", "2", "3", "4").contains(type)) return StubServer.Reply.fail("1000", "审核结果不正确");
            synchronized (store) {
                if (!store.reviewers.containsKey(request.param("activityId", "") + "/" + reviewer)) return StubServer.Reply.fail("1017", "请先签约审核");
                JSONObject review = new JSONObject();
                review.put("type", type);
                review.put("remarks", request.param("remarks", ""));
                review.put("images", request.param("images", ""));
                store.reviews.put(reviewer + "/" + videoId, review);
            }
            return StubServer.Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- research lives

    private static JSONObject live(StubServer server, ActivityRoutes store, JSONObject live, String userId) {
        long now = System.currentTimeMillis();
        long start = now + live.getLongValue("startHour") * 3600 * 1000;
        long end = start + live.getLongValue("hours") * 3600 * 1000;
        JSONObject info = (JSONObject) live.clone();
        info.put("startTime", start);
        info.put("endTime", end);
        info.put("enrollStartTime", start - 7 * DAY);
        info.put("enrollEndTime", end);
        info.put("status", now < start ? 0 : now <= end ? 1 : 2);
        info.put("isPlaying", now >= start && now <= end ? "1" : "0");
        info.put("columnImage", server.url() + live.getString("columnImage"));
        info.put("backgroundImage", info.getString("columnImage"));
        info.put("masterImage", info.getString("columnImage"));
        info.put("liveFlowAddress", server.url() + "stubres/" + live.getString("id") + ".m3u8");
        JSONObject enrolled;
        synchronized (store) {
            enrolled = store.enrolls.getJSONObject(live.getString("id"));
        }
        info.put("watchCount", enrolled == null ? 0 : enrolled.size());
        info.put("isUserEnroll", enrolled != null && enrolled.containsKey(userId) ? "1" : "0");
        info.put("isEnroll", "1");
        info.put("enrollStatus", 1);
        info.put("welfareCount", JSONObject.parseObject(CommerceRoutes.COUPONS).size()); // the coupons its welfare offers
        return info;
    }

    private static void addLiveRoutes(StubServer server, ActivityRoutes store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the lives of the type (TRLiveMainActivity)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findliveinfoalllist", request -> {
            ClazzRoutes.seen(request);
            String type = request.param("liveType", "");
            JSONArray result = new JSONArray();
            for (Object o : StubData.array(LIVES)) {
                JSONObject live = (JSONObject) o;
                if (type.isEmpty() || type.equals(live.getString("liveType"))) result.add(live(server, store, live, userId(server, request)));
            }
            return StubServer.Reply.ok(result);
        });
        // one live for the user (TRLiveDetailsActivity)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findappliveinfo", request -> {
            for (Object o : StubData.array(LIVES)) {
                if (((JSONObject) o).getString("id").equals(request.param("liveId"))) {
                    return StubServer.Reply.ok(live(server, store, (JSONObject) o, request.param("userId", userId(server, request))));
                }
            }
            return StubServer.Reply.fail("1018", "直播不存在");
        });
        // the sign-up counts of the live and whether the user signed up (TRLiveParam)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/queryuserregcount", request -> {
            String userId = request.param("studentId", userId(server, request));
            JSONObject enrolled;
            synchronized (store) {
                enrolled = store.enrolls.getJSONObject(request.param("liveId", ""));
            }
            JSONObject param = new JSONObject();
            int count = enrolled == null ? 0 : enrolled.size();
            param.put("appNum", count);
            param.put("currentNum", count);
            param.put("PCNum", 0);
            param.put("canEnroll", true);
            param.put("enroll", enrolled != null && enrolled.containsKey(userId));
            JSONObject watcher = store.watcher(request.param("liveId", ""), userId);
            JSONObject live = liveData(request.param("liveId", ""));
            param.put("certStatus", live != null && earned(live, watcher));
            param.put("isCanEnrollS", 1);
            param.put("acquiredCert", store.certificates(request.param("liveId", "")));
            param.put("userGrade", "");
            return StubServer.Reply.ok(param);
        });
        // what a sign-up for the live asks for (TRLiveSignUpInfo; enrollId 1 name, 2 phone, 3 sex ... 10 QQ)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findliveandenrollset", request -> {
            if (!LIVES.contains("\"" + request.param("liveInfoId", request.param("liveId", "")) + "\"")) return StubServer.Reply.fail("1018", "直播不存在");
            JSONArray fields = new JSONArray();
            String[][] asked = {{"1", "姓名", "1", "张三"}, {"2", "电话", "1", "13800000000"}};
            for (String[] field : asked) {
                JSONObject info = new JSONObject();
                info.put("enrollId", field[0]);
                info.put("enrollName", field[1]);
                info.put("enrollType", field[2]);
                info.put("enrollExample", field[3]);
                fields.add(info);
            }
            return StubServer.Reply.ok(fields);
        });
        // the user signs up for the live ("enroll": kept with the name and phone filled in; "noEnroll": the watcher of a
        // live that needs no sign-up)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/addlivecertificate", request -> {
            String liveId = request.param("liveInfoId", request.param("liveId", ""));
            if ("enroll".equals(request.param("sourceType")) && (request.param("studentName", "").isBlank() || request.param("telNum", "").isBlank())) {
                return StubServer.Reply.fail("1000", "请填写姓名和电话");
            }
            boolean known = false;
            for (Object o : StubData.array(LIVES)) known |= ((JSONObject) o).getString("id").equals(liveId);
            if (!known) return StubServer.Reply.fail("1018", "直播不存在");
            synchronized (store) {
                JSONObject enrolled = store.enrolls.getJSONObject(liveId);
                if (enrolled == null) store.enrolls.put(liveId, enrolled = new JSONObject());
                enrolled.put(userId(server, request), request.json == null ? new JSONObject() : request.json);
            }
            return StubServer.Reply.ok(true);
        });
        // who signed up to watch (user ids)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/selectviewingperson", request -> {
            JSONObject enrolled;
            synchronized (store) {
                enrolled = store.enrolls.getJSONObject(request.param("liveInfoId", ""));
            }
            return StubServer.Reply.ok(enrolled == null ? new JSONArray() : new JSONArray(new ArrayList<>(enrolled.keySet())));
        });
    }

    /** The live of the data by its id, or null. */
    private static JSONObject liveData(String liveId) {
        for (Object o : StubData.array(LIVES)) {
            if (((JSONObject) o).getString("id").equals(liveId)) return (JSONObject) o;
        }
        return null;
    }

    /** What the user did in the live (kept as it goes). */
    private synchronized JSONObject watcher(String liveId, String userId) {
        JSONObject watcher = watchers.getJSONObject(liveId + "/" + userId);
        if (watcher == null) watchers.put(liveId + "/" + userId, watcher = new JSONObject());
        return watcher;
    }

    /** How many users made the live's certificate. */
    private synchronized int certificates(String liveId) {
        int count = 0;
        for (String key : watchers.keySet()) {
            if (key.startsWith(liveId + "/") && watchers.getJSONObject(key).getString("certPath") != null) count++;
        }
        return count;
    }

    /** The class hours' minutes (45 each) that the user must watch of a live that gives a certificate. */
    private static final int HOUR_MINUTES = 45;

    /** Whether the user earned the live's certificate: it gives one, and they watched its class hours. */
    private static boolean earned(JSONObject live, JSONObject watcher) {
        return live.getIntValue("isCreditCert") == 1 && watcher.getIntValue("seconds") >= live.getIntValue("classHours") * HOUR_MINUTES * 60;
    }

    private static void addLiveStudyRoutes(StubServer server, ActivityRoutes store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the user opened the live (addWatchInfo: userId, liveInfoId, source): kept with the time, the newest first
        routes.put("/live-api/api/yyb/v1/live/addWatchInfo", request -> {
            String liveId = request.param("liveInfoId", "");
            if (liveData(liveId) == null) return StubServer.Reply.fail("1018", "直播不存在");
            synchronized (store) {
                JSONObject watcher = store.watcher(liveId, userId(server, request));
                JSONArray opened = watcher.getJSONArray("opened");
                if (opened == null) watcher.put("opened", opened = new JSONArray());
                opened.add(0, System.currentTimeMillis());
            }
            return StubServer.Reply.ok(true);
        });
        // seconds watched of the live playing (updatecertificateinfo: liveId, studentId, cumDuration), added up
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/updatecertificateinfo", request -> {
            String liveId = request.param("liveId", "");
            int seconds = ClazzStore.toInt(request.param("cumDuration"), 0);
            if (liveData(liveId) == null) return StubServer.Reply.fail("1018", "直播不存在");
            if (seconds <= 0) return StubServer.Reply.fail("1000", "观看时长错误");
            synchronized (store) {
                JSONObject watcher = store.watcher(liveId, userId(server, request));
                watcher.put("seconds", watcher.getIntValue("seconds") + seconds);
            }
            return StubServer.Reply.ok(true);
        });
        // the user's account of the live's chat (addimuserinfo: studentId, liveId, groupId): {user_id}, the same each time
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/addimuserinfo", request -> {
            String liveId = request.param("liveId", "");
            String userId = userId(server, request);
            if (liveData(liveId) == null) return StubServer.Reply.fail("1018", "直播不存在");
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONObject account = new JSONObject();
            synchronized (store) {
                JSONObject watcher = store.watcher(liveId, userId);
                if (watcher.getString("imUserId") == null) watcher.put("imUserId", String.valueOf(70000000L + Long.parseLong(userId)));
                account.put("user_id", watcher.getString("imUserId"));
            }
            return StubServer.Reply.ok(account);
        });
        // the user's message in the live's chat counted (insertmessagenumbyid: liveId, studentId)
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/insertmessagenumbyid", request -> {
            String liveId = request.param("liveId", "");
            if (liveData(liveId) == null) return StubServer.Reply.fail("1018", "直播不存在");
            synchronized (store) {
                JSONObject watcher = store.watcher(liveId, userId(server, request));
                watcher.put("messages", watcher.getIntValue("messages") + 1);
            }
            return StubServer.Reply.ok(true);
        });
        // the live's welfare for the user (TRLiveWelfareResp): the coupons of the app's coupon positions, each received or
        // not (claimed through savecouponuser), with the live's speaker as the account that offers them
        routes.put("/live-api/api/live/v50/welfare/listappwelfare", request -> {
            JSONObject live = liveData(request.param("liveId", ""));
            if (live == null) return StubServer.Reply.fail("1018", "直播不存在");
            String userId = request.param("userId", userId(server, request));
            JSONArray details = new JSONArray();
            JSONObject coupons = JSONObject.parseObject(CommerceRoutes.COUPONS);
            for (String key : coupons.keySet()) {
                JSONObject coupon = coupons.getJSONObject(key);
                boolean received = CommerceRoutes.couponOf(userId, coupon.getString("id")) != null;
                JSONObject detail = new JSONObject();
                detail.put("id", live.getString("id") + "-" + coupon.getString("id"));
                detail.put("commodityId", coupon.getString("id"));
                detail.put("commodityName", coupon.getString("name"));
                detail.put("couponGrantId", coupon.getString("couponGrantId"));
                detail.put("couponType", coupon.getString("couponType"));
                detail.put("denomination", coupon.getFloatValue("denomination"));
                // the welfare's coupon reads "2" as 满 (the threshold) and its days from when it is taken
                detail.put("thresholdType", coupon.getIntValue("useThreshold") > 0 ? "2" : "1");
                detail.put("thresholdValue", coupon.getString("useThreshold"));
                detail.put("validType", coupon.getString("validType"));
                detail.put("validDay", coupon.getIntValue("validDay"));
                detail.put("validStartDate", System.currentTimeMillis());
                detail.put("validEndDate", System.currentTimeMillis() + coupon.getIntValue("validDay") * DAY);
                detail.put("receiveStatus", received ? "2" : "1");
                detail.put("couponStatus", received ? "1" : "6");
                details.add(detail);
            }
            JSONObject group = new JSONObject();
            group.put("id", live.getString("id") + "-coupons");
            group.put("type", "3");
            group.put("scheme", "直播专享优惠券，领取后可在" + "E学书城与直播网课使用");
            group.put("details", details);
            JSONObject host = new JSONObject();
            host.put("userName", live.getString("speaker"));
            host.put("userPhoto", "");
            JSONObject result = new JSONObject();
            result.put("nowDateStr", System.currentTimeMillis());
            result.put("list", new JSONArray(List.of(group)));
            result.put("hostData", host);
            return StubServer.Reply.ok(result);
        });
        // the user's certificate of the live (TRLiveCertInfo, findcertificateinfobyid: liveId, studentId): earned when the
        // live gives one and its class hours were watched; the name and phone of the sign-up
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findcertificateinfobyid", request -> {
            JSONObject live = liveData(request.param("liveId", ""));
            if (live == null) return StubServer.Reply.fail("1018", "直播不存在");
            String userId = request.param("studentId", userId(server, request));
            JSONObject watcher;
            JSONObject enrolled;
            synchronized (store) {
                watcher = (JSONObject) store.watcher(live.getString("id"), userId).clone();
                enrolled = store.enrolls.getJSONObject(live.getString("id")) == null ? null : store.enrolls.getJSONObject(live.getString("id")).getJSONObject(userId);
            }
            java.time.LocalDate day = java.time.LocalDateTime.now().plusHours(live.getIntValue("startHour")).toLocalDate();
            JSONObject cert = new JSONObject();
            cert.put("liveId", live.getString("id"));
            cert.put("studentName", watcher.getString("name") != null ? watcher.getString("name") : enrolled == null ? "" : enrolled.getString("studentName"));
            cert.put("telNum", watcher.getString("tel") != null ? watcher.getString("tel") : enrolled == null ? "" : enrolled.getString("telNum"));
            cert.put("isCreditCert", earned(live, watcher) ? "1" : "0");
            cert.put("leaDuration", live.getIntValue("classHours"));
            cert.put("cumDurationMinute", String.valueOf(watcher.getIntValue("seconds") / 60));
            cert.put("creditCertNum", "ZS" + live.getString("id").toUpperCase() + userId);
            cert.put("subjectName", "英语");
            cert.put("dateExplain", day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
            cert.put("issuerDate", day.getYear() + "年" + day.getMonthValue() + "月");
            cert.put("certPrompt", "完成" + live.getIntValue("classHours") + "个学时（每学时" + HOUR_MINUTES + "分钟）的直播学习可领取证书");
            cert.put("updateDate", System.currentTimeMillis());
            return StubServer.Reply.ok(cert);
        });
        // the certificate the user made (backcertificatebyid: liveId, studentId, creditCertPath, studentName, telNum), kept
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/backcertificatebyid", request -> {
            JSONObject live = liveData(request.param("liveId", ""));
            if (live == null) return StubServer.Reply.fail("1018", "直播不存在");
            if (request.param("creditCertPath", "").isEmpty()) return StubServer.Reply.fail("1000", "证书图片不能为空");
            synchronized (store) {
                JSONObject watcher = store.watcher(live.getString("id"), userId(server, request));
                if (!earned(live, watcher)) return StubServer.Reply.fail("1019", "您未完成本场直播学习，暂不能领取证书");
                watcher.put("certPath", request.param("creditCertPath"));
                watcher.put("name", request.param("studentName", ""));
                watcher.put("tel", request.param("telNum", ""));
            }
            return StubServer.Reply.ok(true);
        });
    }
}
