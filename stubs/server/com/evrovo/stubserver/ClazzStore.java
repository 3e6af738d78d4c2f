// Stands in for the class store of the app's backend: the classes that teachers create (each with a class number),
// the teachers and students of each class (a student joins by the class number, under a name and a student number;
// a family account (a parent's) joins as a student who has an account, by that student's main account), what the
// students did (the class's dynamics, with their likes) and the dictionaries that the class and clock-in screens read
// (grades, group types, clock-in units).
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ClazzStore {

    /** Dictionary entries (DicItem / CourseEvaluateAnswerBean: type, value, label, sort). */
    static final String DICTIONARY = """
            [
              {"type": "grade", "value": "oneGrade", "label": "一年级", "sort": 1},
              {"type": "grade", "value": "twoGrade", "label": "二年级", "sort": 2},
              {"type": "grade", "value": "threeGrade", "label": "三年级", "sort": 3},
              {"type": "grade", "value": "fourGrade", "label": "四年级", "sort": 4},
              {"type": "grade", "value": "fiveGrade", "label": "五年级", "sort": 5},
              {"type": "grade", "value": "sixGrade", "label": "六年级", "sort": 6},
              {"type": "grade", "value": "sevenGrade", "label": "七年级", "sort": 7},
              {"type": "grade", "value": "eightGrade", "label": "八年级", "sort": 8},
              {"type": "grade", "value": "nineGrade", "label": "九年级", "sort": 9},
              {"type": "clazzgroup_type", "value": "jc", "label": "基础", "sort": 1},
              {"type": "clazzgroup_type", "value": "tg", "label": "提高", "sort": 2},
              {"type": "clazzgroup_type", "value": "tz", "label": "拓展", "sort": 3},
              {"type": "grow_clock_template_unit", "value": "1", "label": "次", "sort": 1},
              {"type": "grow_clock_template_unit", "value": "2", "label": "分钟", "sort": 2},
              {"type": "grow_clock_template_unit", "value": "3", "label": "页", "sort": 3},
              {"type": "textbook_edition", "value": "rjb", "label": "人教版", "sort": 1},
              {"type": "textbook_edition", "value": "wyb", "label": "外研版", "sort": 2},
              {"type": "professional_title_management", "value": "1", "label": "一级教师", "sort": 1},
              {"type": "professional_title_management", "value": "2", "label": "高级教师", "sort": 2},
              {"type": "vipmoreimgType", "value": "stubres/vip-banner1.png,stubres/vip-banner2.png", "label": "会员轮播图", "sort": 1}
            ]
            """;

    /** Words that the sensitivity check refuses. */
    static final String[] SENSITIVE_WORDS = {"傻瓜", "笨蛋"};

    private final StubServer server;
    private final List<JSONObject> clazzes = new ArrayList<>();
    private int nextId = 5001;
    private int nextNo = 360001;
    private int nextGroupId = 1;
    private int nextDynamicId = 1;

    ClazzStore(StubServer server) {
        this.server = server;
    }

    /** The dictionary entries of the asked types, in their order. */
    static JSONArray dictionary(List<String> types) {
        JSONArray result = new JSONArray();
        for (Object item : StubData.array(DICTIONARY)) {
            JSONObject entry = (JSONObject) item;
            if (types.contains(entry.getString("type"))) {
                entry.put("id", entry.getString("type") + "-" + entry.getString("value"));
                result.add(entry);
            }
        }
        return result;
    }

    static String gradeName(String grade) {
        for (Object item : StubData.array(DICTIONARY)) {
            JSONObject entry = (JSONObject) item;
            if ("grade".equals(entry.getString("type")) && entry.getString("value").equals(grade)) {
                return entry.getString("label");
            }
        }
        return "";
    }

    static int toInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    static String userName(JSONObject user) {
        String name = user.getString("name");
        return name == null || name.isEmpty() ? user.getString("nickName") : name;
    }

    /** A new class of the teacher, who manages it and teaches English in it; the class number is new. */
    synchronized JSONObject create(JSONObject teacher, String name, String serial, String grade, String segment) {
        JSONObject clazz = new JSONObject();
        clazz.put("id", String.valueOf(nextId++));
        clazz.put("clazzNo", String.valueOf(nextNo++));
        clazz.put("clazzName", name);
        clazz.put("clazzSerial", serial);
        clazz.put("grade", grade);
        clazz.put("gradeName", gradeName(grade));
        clazz.put("clazzFullName", gradeName(grade) + name);
        clazz.put("segment", segment);
        clazz.put("year", java.time.Year.now().getValue());
        clazz.put("admission", String.valueOf(java.time.Year.now().getValue()));
        clazz.put("isUpdateDate", "1"); // its grade may be changed (the settings' 年级, the 修改 screen)
        clazz.put("schoolId", teacher.getIntValue("schoolId"));
        clazz.put("schoolName", teacher.getString("schoolName") == null ? "" : teacher.getString("schoolName"));
        clazz.put("userId", teacher.getString("id"));
        clazz.put("remarks", "");
        clazz.put("createDate", System.currentTimeMillis());
        JSONObject member = new JSONObject();
        member.put("userId", teacher.getString("id"));
        member.put("teacherName", userName(teacher));
        member.put("subject", "english");
        member.put("type", "0");
        JSONArray teachers = new JSONArray();
        teachers.add(member);
        clazz.put("teachers", teachers);
        clazz.put("students", new JSONArray());
        clazz.put("dynamics", new JSONArray());
        clazz.put("groups", new JSONArray());
        clazz.put("applications", new JSONArray());
        clazzes.add(clazz);
        return clazz;
    }

    /** The subjects of a class's three core teachers, in the order that the teacher's class screen fills them. */
    static final String[] SUBJECTS = {"chinese", "math", "english"};

    /** The classes of the school (its id) in the order made. */
    synchronized List<JSONObject> ofSchool(String schoolId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject clazz : clazzes) {
            if (!schoolId.isEmpty() && !"0".equals(schoolId) && schoolId.equals(clazz.getString("schoolId"))) result.add(clazz);
        }
        return result;
    }

    /** The application of the teacher (userId) to teach in the class, or null. */
    static JSONObject application(JSONObject clazz, String userId) {
        for (Object item : clazz.getJSONArray("applications")) {
            if (userId.equals(((JSONObject) item).getString("userId"))) return (JSONObject) item;
        }
        return null;
    }

    /**
     * Keeps the teacher's application to teach in the class (TeacherApplyListBean.TeacherListEntity): the subject is
     * the first of the class's three that none of its teachers teaches.
     */
    synchronized JSONObject apply(JSONObject clazz, JSONObject teacher) {
        String subject = "english";
        for (String free : SUBJECTS) {
            boolean taught = false;
            for (Object item : clazz.getJSONArray("teachers")) taught |= free.equals(((JSONObject) item).getString("subject"));
            if (!taught) {
                subject = free;
                break;
            }
        }
        JSONObject application = new JSONObject();
        application.put("userId", teacher.getString("id"));
        application.put("teacherName", userName(teacher));
        application.put("userName", teacher.getString("loginName"));
        application.put("subject", subject);
        application.put("clazzId", clazz.getString("id"));
        application.put("point", teacher.getIntValue("point"));
        application.put("status", "0");
        application.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        clazz.getJSONArray("applications").add(application);
        return application;
    }

    synchronized boolean cancelApplication(JSONObject clazz, String userId) {
        return clazz.getJSONArray("applications").removeIf(item -> userId.equals(((JSONObject) item).getString("userId")));
    }

    /** The applicant becomes a teacher of the subject in the class (not its manager); their application goes. */
    synchronized void admit(JSONObject clazz, JSONObject application, String subject) {
        JSONObject member = new JSONObject();
        member.put("userId", application.getString("userId"));
        member.put("teacherName", application.getString("teacherName"));
        member.put("subject", subject == null || subject.isEmpty() ? application.getString("subject") : subject);
        member.put("type", "1");
        clazz.getJSONArray("teachers").add(member);
        cancelApplication(clazz, application.getString("userId"));
    }

    /** The teacher leaves the class (exits it, or is removed by its manager). */
    synchronized boolean removeTeacher(JSONObject clazz, String userId) {
        return clazz.getJSONArray("teachers").removeIf(item -> userId.equals(((JSONObject) item).getString("userId")));
    }

    /** The teacher of the class (userId) becomes its manager; the manager before teaches on in it. */
    synchronized void makeManager(JSONObject clazz, String userId) {
        for (Object item : clazz.getJSONArray("teachers")) {
            JSONObject teacher = (JSONObject) item;
            teacher.put("type", userId.equals(teacher.getString("userId")) ? "0" : "1");
        }
        clazz.put("userId", userId);
    }

    /**
     * The class goes to another teacher (not yet in it), who manages it in the place of its manager: the manager
     * before leaves it, the new one teaches the subject that the manager taught.
     */
    synchronized void transfer(JSONObject clazz, JSONObject teacher) {
        JSONObject manager = teacher(clazz, clazz.getString("userId"));
        removeTeacher(clazz, teacher.getString("id"));
        cancelApplication(clazz, teacher.getString("id"));
        JSONObject member = new JSONObject();
        member.put("userId", teacher.getString("id"));
        member.put("teacherName", userName(teacher));
        member.put("subject", manager == null ? "english" : manager.getString("subject"));
        member.put("type", "0");
        if (manager != null) clazz.getJSONArray("teachers").remove(manager);
        clazz.getJSONArray("teachers").add(0, member);
        clazz.put("userId", teacher.getString("id"));
    }

    /** The class is dissolved: it is no more, for its teachers and its students. */
    synchronized void dismiss(JSONObject clazz) {
        clazzes.remove(clazz);
        for (Object item : clazz.getJSONArray("students")) {
            JSONObject user = server.userById(((JSONObject) item).getString("userId"));
            if (user != null) user.put("joinClassNum", ofStudent(user.getString("id")).size());
        }
    }

    /** A member of the class's roster by user id, else by name (a roster name without an account), or null. */
    static JSONObject rosterStudent(JSONObject clazz, String userId, String name) {
        for (Object item : clazz.getJSONArray("students")) {
            JSONObject member = (JSONObject) item;
            if (userId != null && !userId.isEmpty() ? userId.equals(member.getString("userId")) : member.getString("studentName").equals(name)) return member;
        }
        return null;
    }

    synchronized void removeStudent(JSONObject clazz, JSONObject member) {
        clazz.getJSONArray("students").remove(member);
        JSONObject user = server.userById(member.getString("userId"));
        if (user != null) user.put("joinClassNum", ofStudent(user.getString("id")).size());
    }

    synchronized JSONObject byId(String id) {
        for (JSONObject clazz : clazzes) {
            if (clazz.getString("id").equals(id)) return clazz;
        }
        return null;
    }

    synchronized JSONObject byNo(String clazzNo) {
        for (JSONObject clazz : clazzes) {
            if (clazz.getString("clazzNo").equals(clazzNo)) return clazz;
        }
        return null;
    }

    /** The classes that the teacher manages (created) or teaches in. */
    synchronized List<JSONObject> ofTeacher(String teacherId, boolean managed) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject clazz : clazzes) {
            boolean isManager = teacherId.equals(clazz.getString("userId"));
            if (managed ? isManager : !isManager && teacher(clazz, teacherId) != null) result.add(clazz);
        }
        return result;
    }

    /** The classes that the student is a member of, in the order joined. */
    synchronized List<JSONObject> ofStudent(String studentId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject clazz : clazzes) {
            if (student(clazz, studentId) != null) result.add(clazz);
        }
        return result;
    }

    static JSONObject teacher(JSONObject clazz, String userId) {
        for (Object item : clazz.getJSONArray("teachers")) {
            if (userId.equals(((JSONObject) item).getString("userId"))) return (JSONObject) item;
        }
        return null;
    }

    static JSONObject student(JSONObject clazz, String userId) {
        for (Object item : clazz.getJSONArray("students")) {
            if (userId.equals(((JSONObject) item).getString("userId"))) return (JSONObject) item;
        }
        return null;
    }

    /** The student ids of the classes (each once). */
    synchronized List<String> studentIds(List<String> clazzIds) {
        List<String> result = new ArrayList<>();
        for (String id : clazzIds) {
            JSONObject clazz = byId(id);
            if (clazz == null) continue;
            for (Object item : clazz.getJSONArray("students")) {
                String userId = ((JSONObject) item).getString("userId");
                if (!result.contains(userId)) result.add(userId);
            }
        }
        return result;
    }

    /**
     * The class's groups of students (ClazzGroupInfo: id, groupName, labelType, students), then the students in no
     * group under the id "unbanked".
     */
    synchronized JSONArray groups(JSONObject clazz) {
        JSONArray result = new JSONArray();
        List<String> grouped = new ArrayList<>();
        for (Object item : clazz.getJSONArray("groups")) {
            JSONObject group = (JSONObject) ((JSONObject) item).clone();
            JSONArray students = new JSONArray();
            for (Object id : group.getJSONArray("studentIds")) {
                JSONObject member = student(clazz, String.valueOf(id));
                if (member != null) students.add(groupStudent(member));
                grouped.add(String.valueOf(id));
            }
            group.remove("studentIds");
            group.put("students", students);
            result.add(group);
        }
        JSONArray ungrouped = new JSONArray();
        for (Object item : clazz.getJSONArray("students")) {
            if (!grouped.contains(((JSONObject) item).getString("userId"))) ungrouped.add(groupStudent((JSONObject) item));
        }
        JSONObject rest = new JSONObject();
        rest.put("id", "unbanked");
        rest.put("groupName", "未分组");
        rest.put("students", ungrouped);
        result.add(rest);
        return result;
    }

    private static JSONObject groupStudent(JSONObject member) {
        JSONObject student = new JSONObject();
        for (String key : new String[]{"userId", "studentName", "studentNumber"}) student.put(key, member.get(key));
        return student;
    }

    /**
     * Keeps a new group of the class (id empty) or the changed one: its name (not another group's), label and
     * students (of the class, taken out of other groups); an error message, or null when kept.
     */
    synchronized String saveGroup(JSONObject clazz, String id, String name, String label, List<String> studentIds) {
        if (name.isEmpty()) return "小组名称不能为空";
        if (studentIds.isEmpty()) return "请选择小组成员";
        JSONArray groups = clazz.getJSONArray("groups");
        JSONObject group = null;
        for (Object item : groups) {
            JSONObject other = (JSONObject) item;
            if (other.getString("id").equals(id)) group = other;
            else if (other.getString("groupName").equals(name)) return "班级已有相同名的小组，请重新设置";
        }
        for (String studentId : studentIds) {
            if (student(clazz, studentId) == null) return "学生不在该班级中";
        }
        if (group == null) {
            if (!id.isEmpty()) return "小组不存在";
            group = new JSONObject();
            group.put("id", clazz.getString("id") + "-g" + nextGroupId++);
            groups.add(group);
        }
        for (Object item : groups) {
            if (item != group) ((JSONObject) item).getJSONArray("studentIds").removeAll(studentIds);
        }
        group.put("groupName", name);
        group.put("labelType", label);
        group.put("studentIds", new JSONArray(new ArrayList<>(studentIds)));
        return null;
    }

    synchronized boolean deleteGroup(JSONObject clazz, String id) {
        return clazz.getJSONArray("groups").removeIf(item -> ((JSONObject) item).getString("id").equals(id));
    }

    /** The member that a student becomes on joining (ClazzMemberInfo's fields). */
    synchronized JSONObject join(JSONObject clazz, JSONObject user, String studentName, int studentNumber) {
        JSONObject member = new JSONObject();
        member.put("clazzId", clazz.getString("id"));
        member.put("clazzName", clazz.getString("clazzName"));
        member.put("gradeName", clazz.getString("gradeName"));
        member.put("userId", user.getString("id"));
        member.put("studentId", user.getString("id"));
        member.put("studentName", studentName);
        member.put("studentNumber", studentNumber > 0 ? studentNumber : clazz.getJSONArray("students").size() + 1);
        member.put("studentType", "1"); // a student of the class ("2" graduated: the number is not theirs to set)
        member.put("loginName", user.getString("loginName"));
        member.put("loginFullName", user.getString("loginName")); // the student's main account
        member.put("family", new JSONArray()); // the family accounts joined as the student: userId, loginName, relation
        member.put("status", "1");
        member.put("point", 0);
        member.put("createDate", System.currentTimeMillis());
        member.put("isPriority", "0");
        clazz.getJSONArray("students").add(member);
        if (user.getString("name") == null || user.getString("name").isEmpty()) user.put("name", studentName);
        user.put("studentName", studentName);
        user.put("joinClassNum", ofStudent(user.getString("id")).size());
        user.put("rtStatus", "1");
        return member;
    }

    /** Something a student did, for the class's dynamics (ClazzDynamicsInfo; type "lx": a practice with a score). */
    synchronized void addDynamic(String studentId, String type, String describe, JSONObject content) {
        for (JSONObject clazz : ofStudent(studentId)) {
            JSONObject member = student(clazz, studentId);
            JSONObject dynamic = new JSONObject();
            dynamic.put("id", clazz.getString("id") + "-" + nextDynamicId++);
            dynamic.put("type", type);
            dynamic.put("userId", studentId);
            dynamic.put("userName", member.getString("studentName"));
            dynamic.put("describe", describe);
            dynamic.put("content", content.toJSONString());
            dynamic.put("dateExplain", "刚刚");
            dynamic.put("likers", new JSONArray());
            clazz.getJSONArray("dynamics").add(dynamic);
        }
    }

    /** The dynamic as the user sees it (ClazzDynamicsInfo): its likes counted, isLike "1" when the user liked it. */
    static JSONObject dynamicSeen(JSONObject dynamic, String userId) {
        JSONObject seen = (JSONObject) dynamic.clone();
        JSONArray likers = dynamic.getJSONArray("likers");
        seen.remove("likers");
        seen.put("likeNum", likers.size());
        seen.put("isLike", likers.contains(userId) ? "1" : "0");
        return seen;
    }

    /** The class and dynamic of the id, or null. */
    synchronized JSONObject[] dynamic(String dynamicId) {
        for (JSONObject clazz : clazzes) {
            for (Object item : clazz.getJSONArray("dynamics")) {
                if (((JSONObject) item).getString("id").equals(dynamicId)) return new JSONObject[]{clazz, (JSONObject) item};
            }
        }
        return null;
    }

    /** The user likes the dynamic (once). */
    synchronized void like(JSONObject dynamic, String userId) {
        if (!dynamic.getJSONArray("likers").contains(userId)) dynamic.getJSONArray("likers").add(userId);
    }

    synchronized void deleteDynamic(JSONObject clazz, JSONObject dynamic) {
        clazz.getJSONArray("dynamics").remove(dynamic);
    }

    /** The student of the class that the account is: its own member, or the one whose family account it is; or null. */
    static JSONObject linked(JSONObject clazz, String userId) {
        JSONObject own = student(clazz, userId);
        if (own != null) return own;
        for (Object item : clazz.getJSONArray("students")) {
            if (familyAccount((JSONObject) item, userId) != null) return (JSONObject) item;
        }
        return null;
    }

    /** The family account of the student's member with this user id, or null. */
    static JSONObject familyAccount(JSONObject member, String userId) {
        for (Object item : member.getJSONArray("family")) {
            if (userId.equals(((JSONObject) item).getString("userId"))) return (JSONObject) item;
        }
        return null;
    }

    /** The classes that the account is a student of, or a family account of a student of, in the order joined. */
    synchronized List<JSONObject> ofFamily(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject clazz : clazzes) {
            if (linked(clazz, userId) != null) result.add(clazz);
        }
        return result;
    }

    /** The account joins the class as a family account of the student (member), under its relation to them. */
    synchronized void addFamily(JSONObject member, JSONObject user, String relation) {
        JSONObject account = new JSONObject();
        account.put("userId", user.getString("id"));
        account.put("loginName", user.getString("loginName"));
        account.put("relation", relation == null ? "" : relation);
        member.getJSONArray("family").add(account);
        user.put("rtStatus", "1");
    }

    synchronized boolean removeFamily(JSONObject member, String userId) {
        return member.getJSONArray("family").remove(familyAccount(member, userId));
    }

    /** The student leaves the class (with the family accounts joined as them) and its groups. */
    synchronized void exit(JSONObject clazz, String studentId) {
        clazz.getJSONArray("students").remove(student(clazz, studentId));
        for (Object group : clazz.getJSONArray("groups")) ((JSONObject) group).getJSONArray("studentIds").remove(studentId);
        JSONObject user = user(studentId);
        if (user == null) return;
        user.put("joinClassNum", ofStudent(studentId).size());
        if (ofFamily(studentId).isEmpty()) user.put("rtStatus", "0");
    }

    /** The class as ClazzInfoBean reads it, seen by the user (a student sees their priority and name). */
    JSONObject info(JSONObject clazz, String userId) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "clazzNo", "clazzName", "clazzSerial", "grade", "gradeName", "clazzFullName",
                "segment", "year", "admission", "isUpdateDate", "schoolName", "userId", "remarks"}) {
            info.put(key, clazz.get(key));
        }
        JSONObject manager = teacher(clazz, clazz.getString("userId"));
        info.put("teacherName", manager == null ? "" : manager.getString("teacherName"));
        info.put("studentCount", clazz.getJSONArray("students").size());
        info.put("studentApplyCount", 0);
        info.put("graduateType", "0");
        JSONObject teacher = teacher(clazz, userId);
        if (teacher != null) {
            info.put("teacherJoinType", "0".equals(teacher.getString("type")) ? "0" : "1");
            info.put("clazzManager", "0".equals(teacher.getString("type")));
        }
        JSONObject student = student(clazz, userId);
        if (student != null) {
            info.put("isPriority", student.getString("isPriority"));
            info.put("studentName", student.getString("studentName"));
        } else if ((student = linked(clazz, userId)) != null) { // a family account sees the class as its student's
            info.put("isPriority", "0");
            info.put("studentName", student.getString("studentName"));
        }
        return info;
    }

    /** The class with its teachers (NewClazzInfoDetailBean). */
    JSONObject detail(JSONObject clazz, String userId) {
        JSONObject detail = new JSONObject();
        detail.put("clazzInfo", info(clazz, userId));
        JSONArray teachers = new JSONArray();
        for (Object item : clazz.getJSONArray("teachers")) {
            JSONObject teacher = (JSONObject) ((JSONObject) item).clone();
            teacher.put("clazzId", clazz.getString("id"));
            teachers.add(teacher);
        }
        detail.put("teacherList", teachers);
        return detail;
    }

    /** The student's classes with the chosen one first in priority. */
    synchronized void prefer(String studentId, String clazzId) {
        for (JSONObject clazz : ofStudent(studentId)) {
            student(clazz, studentId).put("isPriority", clazz.getString("id").equals(clazzId) ? "1" : "0");
        }
    }

    /** The user of the id, or null. */
    JSONObject user(String id) {
        return server.userById(id);
    }

    /** The school of the id (SchoolInfoBean), or null. */
    JSONObject school(String id) {
        for (Object item : server.schools) {
            JSONObject school = (JSONObject) item;
            if (String.valueOf(school.get("id")).equals(id)) return school;
        }
        return null;
    }
}
