// Stands in for the class calls of the app's backend: teachers create classes, students join them by
// the class number (family accounts as a student of the class), change their student number and leave, and the class
// lists, homes, rosters and dynamics (liked, deleted) are answered from ClazzStore; the grade and other dictionaries;
// the sensitivity check of names. The server keeps the last call of each path (takeCall).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ClazzRoutes {

    private static final Map<String, Map<String, List<String>>> CALLS = new HashMap<>();

    private ClazzRoutes() {
    }

    /** The URL parameters of the last call to this path since the last take, or null if the app has not made it. */
    public static synchronized Map<String, List<String>> takeCall(String path) {
        return CALLS.remove(path);
    }

    static synchronized void seen(StubRequest request) {
        CALLS.put(request.path, request.query);
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        ClazzStore store = new ClazzStore(server);
        server.clazzStore = store;
        addClazzRoutes(server, store, routes);
        addRosterRoutes(server, store, routes);
        addTeacherClazzRoutes(server, store, routes);
        addFamilyRoutes(server, store, routes);
        HomeworkStore homework = new HomeworkStore(store);
        HomeworkRoutes.add(server, store, homework, routes);
        StudentReportRoutes.add(server, store, homework, routes);
        ClockRoutes.add(server, store, routes);
        ActivityRoutes.add(server, store, routes);
        PracticeReportRoutes.add(server, store, homework, routes);
    }

    private static String userId(StubServer server, StubRequest request) {
        JSONObject user = server.currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    /** A list parameter sent as repeated names or as one comma-separated value. */
    static List<String> list(StubRequest request, String name) {
        List<String> result = new java.util.ArrayList<>();
        for (String value : request.query.getOrDefault(name, List.of())) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) result.add(part.trim());
            }
        }
        if (result.isEmpty() && request.param(name) != null) {
            for (String part : request.param(name).replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!part.trim().isEmpty()) result.add(part.trim());
            }
        }
        return result;
    }

    private static StubServer.Reply signedOut() {
        return StubServer.Reply.fail("61", "登录已失效，请重新登录");
    }

    private static void addClazzRoutes(StubServer server, ClazzStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the video of how to join a class, that the class home and homework list play before a class is joined
        // (Common.getOss2Url("apk/joinclass.mp4")): a silent one of the data's videos
        routes.put("/apk/joinclass.mp4", request -> StubServer.Reply.file("video/mp4", VideoRoutes.silentMp4(3)));
        // dictionaries: common AppManager.queryDic (types[]) and DictionaryMgr / ClockModel (types)
        routes.put("/appconfig-api/api/yyb/v1/dict/phone/getDictTitle", request -> StubServer.Reply.ok(ClazzStore.dictionary(list(request, "types"))));
        // sensitivity check of names and texts (Clazz2Model.checkSensitiveWord): the refusal is the message
        routes.put("/sensitivity-api/api/sensitivity/v50/sy/checksydata", request -> {
            JSONArray contents = request.json == null ? null : request.json.getJSONArray("contentList");
            for (Object content : contents == null ? new JSONArray() : contents) {
                for (String word : ClazzStore.SENSITIVE_WORDS) {
                    if (String.valueOf(content).contains(word)) {
                        return new StubServer.Reply(true, "200", "内容含有敏感词：" + word, null);
                    }
                }
            }
            return StubServer.Reply.ok("");
        });
        // the teacher's counts (ClassListActivity, CreateClazzActivity2): classes created this year, managed, joined
        routes.put("/user-api/api/yyb/v1/clazzTeacher/queryClazzNum", request -> {
            seen(request);
            String teacherId = request.param("teacherId", userId(server, request));
            int managed = store.ofTeacher(teacherId, true).size();
            JSONArray counts = new JSONArray();
            counts.add(count("createNums", managed));
            counts.add(count("manageNums", managed));
            counts.add(count("joinedNums", store.ofTeacher(teacherId, false).size()));
            return StubServer.Reply.ok(counts);
        });
        // the teacher's classes, managed and joined, whose name holds clazzName (TeacherSClassList)
        Function<StubRequest, StubServer.Reply> teacherClasses = request -> {
            String teacherId = request.param("userId", userId(server, request));
            String name = request.param("clazzName", "");
            JSONObject result = new JSONObject();
            for (boolean managed : new boolean[]{true, false}) {
                JSONArray list = new JSONArray();
                for (JSONObject clazz : store.ofTeacher(teacherId, managed)) {
                    if (clazz.getString("clazzName").contains(name)) list.add(store.info(clazz, teacherId));
                }
                result.put(managed ? "managed" : "joined", list);
            }
            return StubServer.Reply.ok(result);
        };
        routes.put("/user-api/api/yyb/v1/clazzTeacher/queryMyClassByTeacher", teacherClasses);
        routes.put("/v2/clazz/queryMyClassByTeacher", teacherClasses);
        // the teacher's classes to assign to (ClazzListNewBean), managed first
        routes.put("/user-api/api/yyb/v1/clazzTeacher/findClazzsByUserId", request -> {
            seen(request);
            String teacherId = userId(server, request);
            JSONArray result = new JSONArray();
            for (boolean managed : new boolean[]{true, false}) {
                for (JSONObject clazz : store.ofTeacher(teacherId, managed)) {
                    JSONObject info = store.info(clazz, teacherId);
                    info.put("studentCount", String.valueOf(info.getIntValue("studentCount")));
                    result.add(info);
                }
            }
            return StubServer.Reply.ok(result);
        });
        // students waiting to be let in, per class (ClazzApplyStudent): joining by number lets them in at once
        routes.put("/v2/clazz/queryApplyCountByTeacher", request -> {
            JSONArray result = new JSONArray();
            for (String id : list(request, "clazzIds")) {
                if (store.byId(id) == null) continue;
                JSONObject count = new JSONObject();
                count.put("id", id);
                count.put("studentApplyCount", 0);
                result.add(count);
            }
            return StubServer.Reply.ok(result);
        });
        // the school (SchoolInfoBean) of CreateClazzActivity2's grade choice
        routes.put("/school-api/api/yyb/v1/schoolApi/queryschoolbyid", request -> {
            JSONObject school = store.school(request.param("id", ""));
            return school == null ? StubServer.Reply.fail("1005", "学校不存在") : StubServer.Reply.ok(school);
        });
        // a new class (CreateClazzInfo): named by its number ("3班") or a name of the teacher's
        routes.put("/user-api/api/yyb/v1/clazzTeacher/createClazz", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            String name = request.param("clazzName", "").trim();
            String grade = request.param("grade", "");
            if (name.isEmpty()) return StubServer.Reply.fail("1000", "班级名称不能为空");
            if (ClazzStore.gradeName(grade).isEmpty()) return StubServer.Reply.fail("1000", "请选择年级");
            for (JSONObject clazz : store.ofTeacher(teacher.getString("id"), true)) {
                if (clazz.getString("clazzName").equals(name) && clazz.getString("grade").equals(grade)) {
                    return StubServer.Reply.fail("1006", "该班级已存在");
                }
            }
            JSONObject clazz = store.create(teacher, name, request.param("clazzSerial", "0"), grade, request.param("segment", "primary"));
            JSONObject created = store.info(clazz, teacher.getString("id"));
            created.put("type", "0");
            created.put("createBy", teacher.getString("id"));
            created.put("createDate", clazz.get("createDate"));
            return StubServer.Reply.ok(created);
        });
        // a class found by its number, for a student to join (ClazzInfoBean)
        routes.put("/user-api/api/yyb/v1/clazzStudent/queryclazzbyclazznonew", request -> {
            JSONObject clazz = store.byNo(request.param("clazzNo", "").trim());
            return clazz == null ? StubServer.Reply.fail("1007", "班级号不存在") : StubServer.Reply.ok(store.info(clazz, userId(server, request)));
        });
        // the class roster whose names hold userName (ClazzApplyJoinActivity's search)
        routes.put("/api/user/v50/student/findstudentbyname", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            String name = request.param("userName", "");
            JSONArray result = new JSONArray();
            for (Object item : clazz.getJSONArray("students")) {
                if (((JSONObject) item).getString("studentName").contains(name)) result.add(item);
            }
            return StubServer.Reply.ok(result);
        });
        // the name of the student that this account is already in the class as, itself or as a family account ("" when none)
        routes.put("/api/user/v50/student/findczstudentname", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.linked(clazz, request.param("userId", userId(server, request)));
            return StubServer.Reply.ok(member == null ? "" : member.getString("studentName"));
        });
        // how many accounts of the class are the student of that name and id (0: this account may join as them)
        routes.put("/api/user/v50/student/checkstudentname", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.linked(clazz, request.param("userId", userId(server, request)));
            return StubServer.Reply.ok(member != null && member.getString("studentName").equals(request.param("userName")) ? "1" : "0");
        });
        // a student joins the class of the number under a name and student number; code 9: the name is taken
        routes.put("/user-api/api/yyb/v1/clazzStudent/applyjoinclazzstudentnumber", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject clazz = store.byNo(request.param("clazzNo", ""));
            String name = request.param("studentName", "").trim();
            if (clazz == null) return StubServer.Reply.fail("1007", "班级已删除");
            if ("1".equals(clazz.getString("admission"))) return StubServer.Reply.fail("1013", "该班级已关闭加入，请联系老师"); // its 允许加入 switch off
            if (name.isEmpty()) return StubServer.Reply.fail("1000", "姓名不能为空");
            if (ClazzStore.student(clazz, user.getString("id")) != null) return StubServer.Reply.fail("1009", "你已在该班级中");
            for (Object item : clazz.getJSONArray("students")) {
                if (name.equals(((JSONObject) item).getString("studentName"))) return StubServer.Reply.fail("9", "班级中已有同名学生");
            }
            store.join(clazz, user, name, ClazzStore.toInt(request.param("studentNumber"), -1));
            store.prefer(user.getString("id"), clazz.getString("id"));
            return StubServer.Reply.ok(clazz.getString("id"));
        });
        // the student's classes (ClazzInfoBean list): listfamilyclazz for the class home, getJoinedClazzList
        Function<StubRequest, StubServer.Reply> studentClasses = request -> {
            String studentId = request.param("studentId", userId(server, request));
            JSONArray result = new JSONArray();
            for (JSONObject clazz : store.ofStudent(studentId)) result.add(store.info(clazz, studentId));
            return StubServer.Reply.ok(result);
        };
        // listfamilyclazz: those of a family account too
        routes.put("/api/user/v50/student/listfamilyclazz", request -> {
            seen(request);
            String userId = request.param("studentId", userId(server, request));
            JSONArray result = new JSONArray();
            for (JSONObject clazz : store.ofFamily(userId)) result.add(store.info(clazz, userId));
            return StubServer.Reply.ok(result);
        });
        routes.put("/user-api/api/yyb/v1/clazzStudent/getJoinedClazzList", studentClasses);
        // the class with its teachers (NewClazzInfoDetailBean), for the student's class home
        routes.put("/user-api/api/yyb/v1/clazzStudent/getClazzInfo", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            return clazz == null ? StubServer.Reply.fail("1008", "未找到该班级信息") : StubServer.Reply.ok(store.detail(clazz, userId(server, request)));
        });
        // the class with its teachers as its teacher manages it (TchClazzManageActivity)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/getClazzInfo", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            String teacherId = userId(server, request);
            if (clazz == null || ClazzStore.teacher(clazz, teacherId) == null) return StubServer.Reply.fail("1008", "未找到该班级信息");
            return StubServer.Reply.ok(store.detail(clazz, teacherId));
        });
        // how many teachers ask to teach in the class (TeacherApplyCountBean), for its manager's 教师审核
        routes.put("/user-api/api/yyb/v1/clazzTeacher/getApplyCount", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONObject count = new JSONObject();
            count.put("applyTeacherCount", clazz.getJSONArray("applications").size());
            return StubServer.Reply.ok(count);
        });
        // the class the student sees first
        routes.put("/user-api/api/yyb/v1/clazzStudent/updatePriority", request -> {
            String userId = userId(server, request);
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.student(clazz, userId) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            store.prefer(userId, clazz.getString("id"));
            return StubServer.Reply.ok(true);
        });
        // the class roster (ClazzMemberResp), by student number
        routes.put("/user-api/api/yyb/v1/clazzStudent/queryMemberByStudent", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            List<Object> members = new java.util.ArrayList<>(clazz.getJSONArray("students"));
            members.sort(java.util.Comparator.comparingInt(item -> ((JSONObject) item).getIntValue("studentNumber")));
            JSONObject page = new JSONObject();
            page.put("list", members);
            page.put("total", members.size());
            page.put("hasNextPage", false);
            return StubServer.Reply.ok(page);
        });
        // the class roster as the student's family sees it ({list: ClazzMemberInfo}), by joining time: familyVal "1" on
        // the student whose family account the user (userId) is
        routes.put("/api/user/v50/student/pagefamilyczstudent", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            String viewer = request.param("userId", userId(server, request));
            JSONArray list = new JSONArray();
            for (Object item : clazz.getJSONArray("students")) {
                JSONObject member = (JSONObject) ((JSONObject) item).clone();
                member.put("familyVal", ClazzStore.familyAccount(member, viewer) != null ? "1" : "0");
                member.remove("family");
                list.add(member);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            return StubServer.Reply.ok(page);
        });
        // what the class's students did (ClazzDynamicsResp), newest first
        routes.put("/datacenter-api/api/datacenter/v50/dynamic/getclazzstudentdynamic", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONArray content = new JSONArray();
            for (Object item : clazz.getJSONArray("dynamics")) content.add(0, ClazzStore.dynamicSeen((JSONObject) item, request.param("userId", userId(server, request))));
            JSONObject page = new JSONObject();
            page.put("content", content);
            page.put("hasNextPage", false);
            return StubServer.Reply.ok(page);
        });
        // the class's groups of students for a tiered homework (GroupSelectStudentActivity), the teacher's class only
        routes.put("/api/user/v50/grouping/listclazzgroupingdata", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, request.param("userId", userId(server, request))) == null) {
                return StubServer.Reply.fail("1010", "不是您任教的班级");
            }
            return StubServer.Reply.ok(store.groups(clazz));
        });
        // a group made or changed (GroupCreateGroupActivity, GroupGroupManageActivity): name, label and students
        routes.put("/api/user/v50/grouping/savegrouping", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONObject clazz = store.byId(body.getString("clazzId") == null ? "" : body.getString("clazzId"));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            List<String> students = new java.util.ArrayList<>();
            if (body.getJSONArray("studentIds") != null) for (Object id : body.getJSONArray("studentIds")) students.add(String.valueOf(id));
            String refused = store.saveGroup(clazz, body.getString("id") == null ? "" : body.getString("id"),
                    body.getString("groupName") == null ? "" : body.getString("groupName").trim(), body.getString("labelType"), students);
            return refused == null ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1000", refused);
        });
        // a group deleted: its students are in no group again
        routes.put("/api/user/v50/grouping/delgrouping", request -> {
            JSONObject body = request.json == null ? new JSONObject() : request.json;
            JSONObject clazz = store.byId(body.getString("clazzId") == null ? "" : body.getString("clazzId"));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            return store.deleteGroup(clazz, body.getString("id") == null ? "" : body.getString("id")) ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1000", "小组不存在");
        });
        // the deskmate: the classmate next by student number in the student's first class (none when alone)
        routes.put("/grow-api/api/grow/v50/classmatenew/getdeskmate", request -> {
            String studentId = request.param("userId", userId(server, request));
            for (JSONObject clazz : store.ofStudent(studentId)) {
                JSONObject self = ClazzStore.student(clazz, studentId);
                JSONObject best = null;
                for (Object item : clazz.getJSONArray("students")) {
                    JSONObject other = (JSONObject) item;
                    if (other != self && (best == null || Math.abs(other.getIntValue("studentNumber") - self.getIntValue("studentNumber"))
                            < Math.abs(best.getIntValue("studentNumber") - self.getIntValue("studentNumber")))) best = other;
                }
                if (best != null) {
                    JSONObject deskmate = new JSONObject();
                    deskmate.put("deskmateUserId", best.getString("userId"));
                    deskmate.put("deskmateName", best.getString("studentName"));
                    deskmate.put("deskmateSex", "");
                    return StubServer.Reply.ok(deskmate);
                }
            }
            return StubServer.Reply.ok(null);
        });
    }

    /** The class's joined students as the teacher's class screen lists them (ClazzStudentInfo). */
    private static JSONObject studentInfo(JSONObject member, ClazzStore store) {
        JSONObject user = store.user(member.getString("userId"));
        JSONObject info = new JSONObject();
        info.put("userId", member.getString("userId"));
        info.put("userName", member.getString("loginName"));
        info.put("realName", member.getString("studentName"));
        info.put("studentNumber", member.getIntValue("studentNumber"));
        info.put("point", member.getIntValue("point"));
        info.put("createDate", member.getLongValue("createDate"));
        boolean vip = user != null && user.getBooleanValue("vipInt");
        info.put("isVip", vip ? "2" : "0");
        info.put("memberId", user == null ? "" : user.getString("memberCode"));
        return info;
    }

    private static void addRosterRoutes(StubServer server, ClazzStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the class's manager takes members out (MemberActivity's delete, ClassModel.deleteMember, a join request
        // refused): the students leave the class and its groups, a teacher other than the manager leaves its teachers
        routes.put("/user-api/api/yyb/v1/clazzTeacher/deleteMember", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            String managerId = userId(server, request);
            if (clazz == null || !managerId.equals(clazz.getString("userId"))) return StubServer.Reply.fail("1010", "只有班级的管理老师能删除成员");
            JSONArray userIds = request.json == null ? null : request.json.getJSONArray("userIds");
            if (userIds == null || userIds.isEmpty()) return StubServer.Reply.fail("1000", "请选择要删除的成员");
            synchronized (store) {
                for (Object id : userIds) {
                    String userId = String.valueOf(id);
                    if (userId.equals(managerId) || ClazzStore.student(clazz, userId) == null && ClazzStore.teacher(clazz, userId) == null) {
                        return StubServer.Reply.fail("1008", "成员不在该班级中");
                    }
                }
                for (Object id : userIds) {
                    String userId = String.valueOf(id);
                    clazz.getJSONArray("students").removeIf(item -> userId.equals(((JSONObject) item).getString("userId")));
                    clazz.getJSONArray("teachers").removeIf(item -> userId.equals(((JSONObject) item).getString("userId")));
                    for (Object group : clazz.getJSONArray("groups")) ((JSONObject) group).getJSONArray("studentIds").remove(userId);
                    JSONObject user = store.user(userId);
                    if (user != null && user.containsKey("joinClassNum")) user.put("joinClassNum", store.ofStudent(userId).size());
                }
            }
            return StubServer.Reply.ok(true);
        });
        // a teacher of the class renames a student in it (MemberActivity, TchStudentDetailsActivity): the name the
        // class's lists show
        routes.put("/user-api/api/yyb/v1/clazzTeacher/updateStudentName", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            String name = request.param("studentName", "").trim();
            if (name.isEmpty()) return StubServer.Reply.fail("1000", "请输入姓名");
            synchronized (store) {
                JSONObject member = ClazzStore.student(clazz, request.param("userId", ""));
                if (member == null) return StubServer.Reply.fail("1008", "学生不在该班级中");
                for (Object item : clazz.getJSONArray("students")) {
                    if (item != member && name.equals(((JSONObject) item).getString("studentName"))) return StubServer.Reply.fail("9", "班级中已有同名学生");
                }
                member.put("studentName", name);
            }
            return StubServer.Reply.ok(true);
        });
        // the class's members for its teacher (NewClassAddressListBean: MemberActivity, TchClazzRosterActivity): its teachers,
        // then its students in the order asked (as liststudentdata orders them), those whose name holds the keyword;
        // memberId tells a teacher ("teacher") from a student ("student", "-v0" a gold member, "-v1" another member)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/queryMemberByClazz", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, userId(server, request)) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
            String keyword = request.param("keyword", "").trim();
            JSONArray members = new JSONArray();
            List<JSONObject> students = new java.util.ArrayList<>();
            synchronized (store) {
                for (Object item : clazz.getJSONArray("teachers")) {
                    JSONObject teacher = (JSONObject) item;
                    JSONObject user = store.user(teacher.getString("userId"));
                    JSONObject member = new JSONObject();
                    member.put("userId", teacher.getString("userId"));
                    member.put("clazzId", clazz.getString("id"));
                    member.put("realName", teacher.getString("teacherName"));
                    member.put("userName", user == null ? "" : user.getString("loginName"));
                    member.put("userPhoto", user == null ? "" : user.getString("photo"));
                    member.put("subject", teacher.getString("subject"));
                    member.put("memberId", "teacher");
                    member.put("memberName", "老师");
                    member.put("type", 2);
                    if (member.getString("realName").contains(keyword)) members.add(member);
                }
                for (Object item : clazz.getJSONArray("students")) {
                    JSONObject info = studentInfo((JSONObject) item, store);
                    JSONObject user = store.user(info.getString("userId"));
                    String code = user == null || !user.getBooleanValue("vipInt") ? "" : String.valueOf(user.getString("memberCode")).contains("gold") ? "-v0" : "-v1";
                    info.put("clazzId", clazz.getString("id"));
                    info.put("userPhoto", user == null ? "" : user.getString("photo"));
                    info.put("isVip", !code.isEmpty());
                    info.put("memberId", "student" + code);
                    info.put("memberName", "学生");
                    info.put("type", 1);
                    if (info.getString("realName").contains(keyword)) students.add(info);
                }
            }
            java.util.Comparator<JSONObject> order = switch (request.param("orderBy", "")) {
                case "member" -> java.util.Comparator.comparing((JSONObject s) -> !s.getBooleanValue("isVip"));
                case "realName" -> java.util.Comparator.comparing((JSONObject s) -> s.getString("realName"), java.text.Collator.getInstance(java.util.Locale.CHINA));
                case "joinTime" -> java.util.Comparator.comparingLong((JSONObject s) -> s.getLongValue("createDate"));
                case "points" -> java.util.Comparator.comparingInt((JSONObject s) -> -s.getIntValue("point"));
                default -> java.util.Comparator.comparingInt((JSONObject s) -> s.getIntValue("studentNumber"));
            };
            students.sort(order.thenComparingInt(s -> s.getIntValue("studentNumber")));
            members.addAll(students);
            JSONObject result = new JSONObject();
            result.put("teacherCount", clazz.getJSONArray("teachers").size());
            result.put("studentCount", clazz.getJSONArray("students").size());
            result.put("clazzMemberList", members);
            return StubServer.Reply.ok(result);
        });
        // the picture that MemberActivity asks the object storage for a member without a photo ("photo"): the default one
        routes.put("/photo", request -> StubServer.Reply.file("image/png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==")));
        // the class's students for its teacher (ClazzStudentResp: TchClazzManageActivity), in the order asked: members
        // first, by name (pinyin), by joining time, by points (most first), else by student number
        routes.put("/user-api/api/yyb/v1/clazzTeacher/liststudentdata", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null || ClazzStore.teacher(clazz, request.param("currentUserId", userId(server, request))) == null) {
                return StubServer.Reply.fail("1010", "不是您任教的班级");
            }
            List<JSONObject> students = new java.util.ArrayList<>();
            for (Object item : clazz.getJSONArray("students")) students.add(studentInfo((JSONObject) item, store));
            java.util.Comparator<JSONObject> order = switch (request.param("orderBy", "")) {
                case "member" -> java.util.Comparator.comparing((JSONObject s) -> "0".equals(s.getString("isVip")));
                case "realName" -> java.util.Comparator.comparing((JSONObject s) -> s.getString("realName"), java.text.Collator.getInstance(java.util.Locale.CHINA));
                case "joinTime" -> java.util.Comparator.comparingLong((JSONObject s) -> s.getLongValue("createDate"));
                case "points" -> java.util.Comparator.comparingInt((JSONObject s) -> -s.getIntValue("point"));
                default -> java.util.Comparator.comparingInt((JSONObject s) -> s.getIntValue("studentNumber"));
            };
            students.sort(order.thenComparingInt(s -> s.getIntValue("studentNumber")));
            JSONObject result = new JSONObject();
            result.put("students", students);
            result.put("count", students.size());
            result.put("pendingVal", 0); // joining by the class number lets a student in at once
            result.put("noJoinNames", new JSONArray());
            return StubServer.Reply.ok(result);
        });
    }

    /** The teacher of the class, or a refusal (signed out, no class, not its teacher, not its manager when asked). */
    private static Object teacherOf(StubServer server, ClazzStore store, StubRequest request, String clazzId, boolean manager) {
        JSONObject teacher = server.currentUser(request);
        if (teacher == null) return signedOut();
        JSONObject clazz = store.byId(clazzId == null ? "" : clazzId);
        if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
        if (ClazzStore.teacher(clazz, teacher.getString("id")) == null) return StubServer.Reply.fail("1010", "不是您任教的班级");
        if (manager && !teacher.getString("id").equals(clazz.getString("userId"))) return StubServer.Reply.fail("1014", "只有班级管理员才能操作");
        return clazz;
    }

    private static String body(StubRequest request, String name) {
        return request.json != null && request.json.get(name) != null ? request.json.getString(name) : request.param(name, "");
    }

    private static void addTeacherClazzRoutes(StubServer server, ClazzStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the classes of the teacher's school (organId) that the teacher does not teach in, whose number holds clazzNo, of
        // the grade if asked, a page of them ({list: SchoolClazzListBean, total}: SchoolClazzListActivity), each with
        // its teachers and whether the teacher asked to join it (hasApply)
        routes.put("/user-api/api/yyb/v1/clazzInfo/queryClazzList", request -> {
            String userId = request.param("userId", userId(server, request));
            String number = request.param("clazzNo", "").trim();
            String grade = request.param("grade", "");
            List<JSONObject> found = new java.util.ArrayList<>();
            for (JSONObject clazz : store.ofSchool(request.param("organId", ""))) {
                if (ClazzStore.teacher(clazz, userId) != null || !clazz.getString("clazzNo").contains(number)) continue;
                if (!grade.isEmpty() && !grade.equals(clazz.getString("grade"))) continue;
                found.add(clazz);
            }
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize"), 10));
            int index = Math.max(1, ClazzStore.toInt(request.param("pageIndex"), 1));
            JSONArray list = new JSONArray();
            for (JSONObject clazz : found.subList(Math.min(found.size(), (index - 1) * size), Math.min(found.size(), index * size))) {
                JSONObject item = store.info(clazz, userId);
                item.put("organId", clazz.getString("schoolId"));
                item.put("type", "0");
                item.put("createBy", clazz.getString("userId"));
                item.put("hasApply", ClazzStore.application(clazz, userId) != null);
                item.put("teacherList", store.detail(clazz, userId).getJSONArray("teacherList"));
                list.add(item);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("total", found.size());
            return StubServer.Reply.ok(page);
        });
        // a teacher asks to teach in a class of the school (its manager lets them in: msgCode 5), or joins a class
        // that has no teacher (msgCode 0)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/joinClazz", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONObject clazz = store.byId(body(request, "clazzId"));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            if (ClazzStore.teacher(clazz, teacher.getString("id")) != null) return StubServer.Reply.fail("1009", "您已在该班级中");
            if (ClazzStore.application(clazz, teacher.getString("id")) != null) return StubServer.Reply.fail("1015", "您已申请加入该班级，请等待审核");
            JSONObject application = store.apply(clazz, teacher);
            JSONObject result = new JSONObject();
            if (clazz.getJSONArray("teachers").isEmpty()) {
                store.admit(clazz, application, null);
                store.makeManager(clazz, teacher.getString("id"));
                result.put("msgCode", "0");
                result.put("msg", "您已加入班级");
            } else {
                result.put("msgCode", "5");
                result.put("msg", "加入班级申请已发送,请等待审核");
            }
            return StubServer.Reply.ok(result);
        });
        // the teacher takes back their application to the class
        routes.put("/user-api/api/yyb/v1/clazzTeacher/cancelApplyJoinClazz", request -> {
            JSONObject teacher = server.currentUser(request);
            if (teacher == null) return signedOut();
            JSONObject clazz = store.byId(body(request, "clazzId"));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            return store.cancelApplication(clazz, teacher.getString("id")) ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1016", "没有加入该班级的申请");
        });
        // the teachers asking to teach in the class, by subject (TeacherApplyListBean: TeacherApplyActivity)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/getApplyTeacherList", request -> {
            Object clazz = teacherOf(server, store, request, request.param("clazzId"), true);
            if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
            java.util.LinkedHashMap<String, JSONArray> bySubject = new java.util.LinkedHashMap<>();
            for (Object item : ((JSONObject) clazz).getJSONArray("applications")) {
                bySubject.computeIfAbsent(((JSONObject) item).getString("subject"), key -> new JSONArray()).add(item);
            }
            JSONArray result = new JSONArray();
            for (Map.Entry<String, JSONArray> subject : bySubject.entrySet()) {
                JSONObject group = new JSONObject();
                group.put("subject", subject.getKey());
                group.put("num", subject.getValue().size());
                group.put("teacherList", subject.getValue());
                result.add(group);
            }
            return StubServer.Reply.ok(result);
        });
        // the manager lets the chosen teachers in (userInfo: ApplyTeacherListBean clazzId, subject, userId), each to
        // teach the subject
        routes.put("/user-api/api/yyb/v1/clazzTeacher/agreeTeacherApplyJoin", request -> {
            JSONArray chosen = request.json == null ? null : request.json.getJSONArray("userInfo");
            if (chosen == null || chosen.isEmpty()) return StubServer.Reply.fail("1000", "请选择加入班级的老师");
            for (Object item : chosen) {
                JSONObject choice = (JSONObject) item;
                Object clazz = teacherOf(server, store, request, choice.getString("clazzId"), true);
                if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
                if (ClazzStore.application((JSONObject) clazz, String.valueOf(choice.getString("userId"))) == null) return StubServer.Reply.fail("1016", "该老师没有申请加入班级");
            }
            for (Object item : chosen) {
                JSONObject choice = (JSONObject) item;
                JSONObject clazz = store.byId(choice.getString("clazzId"));
                store.admit(clazz, ClazzStore.application(clazz, choice.getString("userId")), choice.getString("subject"));
            }
            return StubServer.Reply.ok(true);
        });
        // a teacher who does not manage the class leaves it (TchClazzManageActivity's 退出班级)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/exitClazz", request -> {
            Object clazz = teacherOf(server, store, request, body(request, "clazzId"), false);
            if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
            String teacherId = userId(server, request);
            if (teacherId.equals(((JSONObject) clazz).getString("userId"))) return StubServer.Reply.fail("1017", "您是班级管理员，请先转让班级管理员再退出");
            store.removeTeacher((JSONObject) clazz, teacherId);
            return StubServer.Reply.ok(true);
        });
        // the manager dissolves the class (TchClazzSettingActivity's 解散班级)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/dismissClazz", request -> {
            Object clazz = teacherOf(server, store, request, body(request, "clazzId"), true);
            if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
            store.dismiss((JSONObject) clazz);
            return StubServer.Reply.ok(true);
        });
        // the manager changes the class (TchClazzSettingActivity, TchClazzNameUpdateActivity, TchClazzIntroduceUpdateActivity:
        // id, clazzName, grade, admission (the 允许加入 switch: "1" closed), clazzSerial, remarks); the class as kept (ClazzInfoBean)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/updateClazz", request -> {
            Object found = teacherOf(server, store, request, body(request, "id"), true);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject clazz = (JSONObject) found;
            String name = body(request, "clazzName").trim();
            String grade = body(request, "grade");
            if (name.isEmpty()) return StubServer.Reply.fail("1000", "班级名称不能为空");
            if (ClazzStore.gradeName(grade).isEmpty()) return StubServer.Reply.fail("1000", "请选择年级");
            for (JSONObject other : store.ofTeacher(userId(server, request), true)) {
                if (other != clazz && other.getString("clazzName").equals(name) && other.getString("grade").equals(grade)) return StubServer.Reply.fail("1006", "该班级已存在");
            }
            clazz.put("clazzName", name);
            clazz.put("grade", grade);
            clazz.put("gradeName", ClazzStore.gradeName(grade));
            clazz.put("clazzFullName", ClazzStore.gradeName(grade) + name);
            for (Object member : clazz.getJSONArray("students")) { ((JSONObject) member).put("clazzName", name); ((JSONObject) member).put("gradeName", ClazzStore.gradeName(grade)); }
            for (String key : new String[]{"admission", "clazzSerial", "remarks"}) {
                if (request.json != null && request.json.containsKey(key)) clazz.put(key, body(request, key));
            }
            return StubServer.Reply.ok(store.info(clazz, userId(server, request)));
        });
        // the grade of a class of the teacher's (ChangeGradeActivity, CompleteGradeInfoActivity: clazzId, grade)
        routes.put("/v2/clazz/updateGrade", request -> {
            Object found = teacherOf(server, store, request, request.param("clazzId"), false);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            String grade = request.param("grade", "");
            if (ClazzStore.gradeName(grade).isEmpty()) return StubServer.Reply.fail("1000", "请选择年级");
            JSONObject clazz = (JSONObject) found;
            clazz.put("grade", grade);
            clazz.put("gradeName", ClazzStore.gradeName(grade));
            clazz.put("clazzFullName", ClazzStore.gradeName(grade) + clazz.getString("clazzName"));
            for (Object member : clazz.getJSONArray("students")) ((JSONObject) member).put("gradeName", ClazzStore.gradeName(grade));
            return new StubServer.Reply(true, "200", "年级已修改为" + ClazzStore.gradeName(grade), null);
        });
        // the manager hands the managing of the class to another of its teachers (TransferManagerActivity)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/transferenceAdmin", request -> {
            Object clazz = teacherOf(server, store, request, body(request, "clazzId"), true);
            if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
            String to = body(request, "userId");
            if (ClazzStore.teacher((JSONObject) clazz, to) == null || to.equals(userId(server, request))) return StubServer.Reply.fail("1018", "请选择班级的其他任课老师");
            store.makeManager((JSONObject) clazz, to);
            return StubServer.Reply.ok(true);
        });
        // the teacher of the account (userAccount) that the manager would give the class to: a teacher of the same
        // school (UserOtherInfoBean: TransferClazzActivity, verify "0"); given the class (verify "1"), the manager leaves it
        Function<StubRequest, StubServer.Reply> transfer = request -> {
            Object clazz = teacherOf(server, store, request, body(request, "clazzId"), true);
            if (clazz instanceof StubServer.Reply) return (StubServer.Reply) clazz;
            JSONObject to;
            synchronized (server) {
                to = server.usersByPhone.get(body(request, "userAccount").trim());
            }
            if (to == null || to.getIntValue("type") != 2) return StubServer.Reply.fail("1019", "该账号不是老师账号");
            if (to.getString("id").equals(userId(server, request))) return StubServer.Reply.fail("1019", "不能转让给自己");
            JSONObject manager = server.currentUser(request);
            if (to.getIntValue("schoolId") == 0 || to.getIntValue("schoolId") != manager.getIntValue("schoolId")) return StubServer.Reply.fail("1020", "只能向本校老师转让班级");
            if ("1".equals(body(request, "verify"))) {
                store.transfer((JSONObject) clazz, to);
                return StubServer.Reply.ok(true);
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"id", "loginName", "nickName", "name", "type", "schoolId", "schoolName"}) info.put(key, to.get(key));
            return StubServer.Reply.ok(info);
        };
        routes.put("/user-api/api/yyb/v1/clazzTeacher/verifyTeacherBeforeTransferenceClazz", transfer);
        routes.put("/user-api/api/yyb/v1/clazzTeacher/transferenceClazzByUserAccount", transfer);
        // a name on the class's roster changed by its teacher (TchClazzManageActivity's TchEditStudentDialog: userId, or the
        // originalName of a name without an account; studentName, studentNumber)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/uproster", request -> {
            Object found = teacherOf(server, store, request, body(request, "clazzId"), false);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject clazz = (JSONObject) found;
            JSONObject member = ClazzStore.rosterStudent(clazz, body(request, "userId"), body(request, "originalName"));
            String name = body(request, "studentName").trim();
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级名单中");
            if (name.isEmpty()) return StubServer.Reply.fail("1000", "姓名不能为空");
            for (Object item : clazz.getJSONArray("students")) {
                if (item != member && name.equals(((JSONObject) item).getString("studentName"))) return StubServer.Reply.fail("9", "班级中已有同名学生");
            }
            member.put("studentName", name);
            if (request.json != null && request.json.containsKey("studentNumber")) member.put("studentNumber", ClazzStore.toInt(body(request, "studentNumber"), member.getIntValue("studentNumber")));
            return StubServer.Reply.ok(true);
        });
        // a family account's relation to the student changed by a teacher of the class (TchStudentDetailsActivity's
        // 关联账号: userId the family account, clazzId, reUserId the student, relation the name it is shown by: the
        // student's name, then the relation); kept with the family accounts joined as the student (listfamilyuser)
        routes.put("/api/user/v50/student/upstudentfamily", request -> {
            Object found = teacherOf(server, store, request, body(request, "clazzId"), false);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject member = ClazzStore.student((JSONObject) found, body(request, "reUserId"));
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级中");
            JSONObject account = null;
            for (Object item : member.getJSONArray("family") == null ? new JSONArray() : member.getJSONArray("family")) {
                if (body(request, "userId").equals(((JSONObject) item).getString("userId"))) account = (JSONObject) item;
            }
            if (account == null) return StubServer.Reply.fail("1017", "该账号未关联此学生");
            String relation = body(request, "relation").trim();
            if (relation.startsWith(member.getString("studentName"))) relation = relation.substring(member.getString("studentName").length()).trim();
            if (relation.isEmpty()) return StubServer.Reply.fail("1000", "请输入与学生的关系");
            account.put("relation", relation);
            return StubServer.Reply.ok(true);
        });
        // a name taken off the class's roster by its teacher (userId, or the originalName of a name without an account)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/delroster", request -> {
            Object found = teacherOf(server, store, request, body(request, "clazzId"), false);
            if (found instanceof StubServer.Reply) return (StubServer.Reply) found;
            JSONObject member = ClazzStore.rosterStudent((JSONObject) found, body(request, "userId"), body(request, "originalName"));
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级名单中");
            store.removeStudent((JSONObject) found, member);
            return StubServer.Reply.ok(true);
        });
    }

    /** What a family should know before it links accounts (MyFamilyActivity's 注意事项, asked by its id). */
    static final String FAMILY_NOTICE = """
            {"1": "1. 主账号是加入班级时填写学生信息的账号，一个学生在一个班级只有一个主账号。\\n2. 家人的账号输入学生的主账号即可关联该学生，关联后可查看班级和作业。\\n3. 主账号可以移除家人账号的关联，家人账号也可以自己退出关联。\\n4. 只有主账号可以设置学号和退出班级，退出班级后家人账号的关联一并解除。"}
            """;

    private static void addFamilyRoutes(StubServer server, ClazzStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // a family account (a parent's) joins the class as a student who has an account (ClazzApplyJoinActivity's
        // 关联家长身份: addstudentfamily userId, clazzId, reLoginName, reUserId, relation): the main account typed must be the
        // student's; the account then sees the class, and the student as its family (pagefamilyczstudent's familyVal)
        routes.put("/api/user/v50/student/addstudentfamily", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("reUserId", ""));
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级中");
            if (!member.getString("loginFullName").equals(request.param("reLoginName"))) {
                return StubServer.Reply.fail("1016", "家长您好，主账号输入有误，请核对家人手机号或账号后重试。");
            }
            JSONObject already = ClazzStore.linked(clazz, user.getString("id"));
            if (already != null) return StubServer.Reply.fail("1009", "您的账号在本班已关联" + already.getString("studentName") + "学生");
            store.addFamily(member, user, request.param("relation"));
            return StubServer.Reply.ok(true);
        });
        // the accounts of the student of the class (FamilyMemberInfo, MyFamilyActivity): the main account (familyVal "0"),
        // then the family accounts joined as them (familyVal "1"), named by their relation to the student
        routes.put("/api/user/v50/student/listfamilyuser", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("userId", ""));
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级中");
            JSONArray accounts = new JSONArray();
            JSONObject main = new JSONObject();
            main.put("userId", member.getString("userId"));
            main.put("studentName", member.getString("studentName"));
            main.put("loginFullName", member.getString("loginFullName"));
            main.put("familyVal", "0");
            accounts.add(main);
            for (Object item : member.getJSONArray("family")) {
                JSONObject family = (JSONObject) item;
                JSONObject account = new JSONObject();
                account.put("userId", family.getString("userId"));
                account.put("studentName", member.getString("studentName") + family.getString("relation"));
                account.put("loginFullName", family.getString("loginName"));
                account.put("familyVal", "1");
                accounts.add(account);
            }
            return StubServer.Reply.ok(accounts);
        });
        // a family account's link to the student (userId) ended (delstudentfamily clazzId, reUserId): by the student's
        // main account, or by the family account itself
        routes.put("/api/user/v50/student/delstudentfamily", request -> {
            String caller = userId(server, request);
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("userId", ""));
            String familyId = request.param("reUserId", "");
            if (member == null || ClazzStore.familyAccount(member, familyId) == null) return StubServer.Reply.fail("1017", "该账号未关联此学生");
            if (!caller.equals(member.getString("userId")) && !caller.equals(familyId)) return StubServer.Reply.fail("1018", "只有主账号可以移除其他账号的关联");
            store.removeFamily(member, familyId);
            return StubServer.Reply.ok(true);
        });
        // what a family should know (MyFamilyActivity's 注意事项: oneczexpand of the notice's id)
        routes.put("/api/user/v50/student/oneczexpand", request ->
                StubServer.Reply.ok(com.alibaba.fastjson.JSON.parseObject(FAMILY_NOTICE).getString(request.param("id", ""))));
        // the student (studentId) leaves the class (clazzId), by their own account: ClazzHomeActivity, MyFamilyActivity
        routes.put("/user-api/api/yyb/v1/clazzStudent/exitClazz", request -> {
            String caller = userId(server, request);
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            String studentId = request.param("studentId", "");
            if (clazz == null || ClazzStore.student(clazz, studentId) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            if (!caller.equals(studentId)) return StubServer.Reply.fail("1018", "只有学生的主账号可以退出班级");
            store.exit(clazz, studentId);
            return StubServer.Reply.ok(true);
        });
        // a student's number in the class (userId, clazzId, studentNumber; none clears it), set by the student (isIdentity "1": their
        // account or a family account of theirs) or by a teacher of the class ("2")
        routes.put("/user-api/api/yyb/v1/clazzStudent/upclazzstudentnum", request -> {
            String caller = userId(server, request);
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("userId", ""));
            if (member == null) return StubServer.Reply.fail("1008", "该学生不在班级中");
            boolean allowed = "2".equals(request.param("isIdentity")) ? ClazzStore.teacher(clazz, caller) != null : ClazzStore.linked(clazz, caller) == member;
            if (!allowed) return StubServer.Reply.fail("1010", "无权修改该学生的学号");
            String given = request.param("studentNumber"); // none: the number cleared (-1, not set)
            int number = given == null ? -1 : ClazzStore.toInt(given, 0);
            if (number == 0 || number < -1) return StubServer.Reply.fail("1000", "请输入符合要求(数字)的学号");
            member.put("studentNumber", number);
            return StubServer.Reply.ok(true);
        });
        // what one student of the class (userId) did, as the viewer (studentId) sees it (ClazzDynamicsResp), newest first
        routes.put("/datacenter-api/api/datacenter/v50/dynamic/getstudentdynamic", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            String studentId = request.param("userId", "");
            String viewer = request.param("studentId", userId(server, request));
            JSONArray all = new JSONArray();
            for (Object item : clazz.getJSONArray("dynamics")) {
                if (studentId.equals(((JSONObject) item).getString("userId"))) all.add(0, ClazzStore.dynamicSeen((JSONObject) item, viewer));
            }
            int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", ""), 10));
            int from = Math.max(0, ClazzStore.toInt(request.param("pageNo", ""), 1) - 1) * size;
            JSONObject page = new JSONObject();
            page.put("content", new JSONArray(new java.util.ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))));
            page.put("hasNextPage", from + size < all.size());
            return StubServer.Reply.ok(page);
        });
        // the user (userId) likes a dynamic (dynamicId) of a class they are in, once
        routes.put("/datacenter-api/api/datacenter/v50/dynamic/uplike", request -> {
            JSONObject[] found = store.dynamic(request.param("dynamicId", ""));
            String liker = request.param("userId", userId(server, request));
            if (found == null) return StubServer.Reply.fail("1019", "该动态已删除");
            if (ClazzStore.linked(found[0], liker) == null && ClazzStore.teacher(found[0], liker) == null) return StubServer.Reply.fail("1008", "不在该班级中");
            store.like(found[1], liker);
            return StubServer.Reply.ok(true);
        });
        // a dynamic deleted (dynamicId; type "1" from the class's list, "2" from the student's): by the student it is of,
        // a family account of theirs, or a teacher of the class
        routes.put("/datacenter-api/api/datacenter/v50/dynamic/delclazzdynamic", request -> {
            String caller = userId(server, request);
            JSONObject[] found = store.dynamic(request.param("dynamicId", ""));
            if (found == null) return StubServer.Reply.fail("1019", "该动态已删除");
            JSONObject owner = ClazzStore.linked(found[0], caller);
            boolean allowed = owner != null && owner.getString("userId").equals(found[1].getString("userId")) || ClazzStore.teacher(found[0], caller) != null;
            if (!allowed) return StubServer.Reply.fail("1018", "只能删除自己的动态");
            store.deleteDynamic(found[0], found[1]);
            return StubServer.Reply.ok(true);
        });
    }

    private static JSONObject count(String label, int num) {
        JSONObject count = new JSONObject();
        count.put("label", label);
        count.put("num", num);
        return count;
    }
}
