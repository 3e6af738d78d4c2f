// Stands in for the class calls of the app's backend (jobs H1, T1): teachers create classes, students join them by
// the class number, and the class lists, homes and rosters are answered from ClazzStore; the grade and other
// dictionaries; the sensitivity check of names. The server keeps the last call of each path (takeCall).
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
        // the name of the student that this account is already in the class as ("" when none)
        routes.put("/api/user/v50/student/findczstudentname", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("userId", userId(server, request)));
            return StubServer.Reply.ok(member == null ? "" : member.getString("studentName"));
        });
        // how many accounts of the class are the student of that name and id (0: this account may join as them)
        routes.put("/api/user/v50/student/checkstudentname", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            JSONObject member = clazz == null ? null : ClazzStore.student(clazz, request.param("userId", userId(server, request)));
            return StubServer.Reply.ok(member != null && member.getString("studentName").equals(request.param("userName")) ? "1" : "0");
        });
        // a student joins the class of the number under a name and student number; code 9: the name is taken
        routes.put("/user-api/api/yyb/v1/clazzStudent/applyjoinclazzstudentnumber", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return signedOut();
            JSONObject clazz = store.byNo(request.param("clazzNo", ""));
            String name = request.param("studentName", "").trim();
            if (clazz == null) return StubServer.Reply.fail("1007", "班级已删除");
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
        routes.put("/api/user/v50/student/listfamilyclazz", request -> {
            seen(request);
            return studentClasses.apply(request);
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
        // teachers asking to join the class: none are kept (a teacher joins no class of another here)
        routes.put("/user-api/api/yyb/v1/clazzTeacher/getApplyCount", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            return clazz == null ? StubServer.Reply.fail("1008", "班级不存在") : StubServer.Reply.ok(0);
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
        // the class roster as the student's family sees it ({list: ClazzMemberInfo}), by joining time
        routes.put("/api/user/v50/student/pagefamilyczstudent", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONObject page = new JSONObject();
            page.put("list", clazz.getJSONArray("students"));
            return StubServer.Reply.ok(page);
        });
        // what the class's students did (ClazzDynamicsResp), newest first
        routes.put("/datacenter-api/api/datacenter/v50/dynamic/getclazzstudentdynamic", request -> {
            JSONObject clazz = store.byId(request.param("clazzId", ""));
            if (clazz == null) return StubServer.Reply.fail("1008", "班级不存在");
            JSONArray content = new JSONArray();
            for (Object item : clazz.getJSONArray("dynamics")) content.add(0, item);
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

    private static JSONObject count(String label, int num) {
        JSONObject count = new JSONObject();
        count.put("label", label);
        count.put("num", num);
        return count;
    }
}
