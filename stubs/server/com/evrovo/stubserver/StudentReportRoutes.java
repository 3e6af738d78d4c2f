// Stands in for the student's homework reports of the app's backend (the homework home and list of
// StuHomeworkHomeActivity / StuHomeworkListActivity): the weekly and monthly reports, the weak points, the class's
// ranking of homework done, the guide shown before a homework is begun and the red dots of the list's tabs; all
// computed from the homework that HomeworkStore keeps, what the student handed in and which reports' pages the student
// opened; and the ads for parents that these screens show. A homework's report: the points of the teacher's review
// claimed, the parents' check of it (what to look at, how many reports they checked), the correction of the words
// written wrong, a holiday package's report and the card shared of the holiday's practice.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class StudentReportRoutes {

    private StudentReportRoutes() {
    }

    /** The points claimed for a week whose weak points were all overcome, by the week's id (its class and student's). */
    private static final Map<String, Integer> WEEK_POINTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The points that a week's weak points all overcome earn (StuHWWeaknessesSubFragment's 领取). */
    private static final int WEEK_REWARD = 20;

    static void add(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        addReportRoutes(server, clazzes, store, routes);
        // the reports and weak weeks (by id) whose H5 page a student opened
        java.util.Set<String> opened = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // the student claims the points of a week whose weak points are all overcome (addminepoint id: the week, userId):
        // once, given to the user
        routes.put("/api/homework/v50/studentmonth/addminepoint", request -> {
            String studentId = request.param("userId", server.userId(request));
            String id = request.param("id", "");
            for (JSONObject clazz : clazzes.ofStudent(studentId)) {
                for (JSONObject week : weaknesses(store, clazz, studentId, opened)) {
                    if (!week.getString("id").equals(id)) continue;
                    if (week.getIntValue("dcdyFinshNum") < week.getIntValue("dcdyNum") || week.getIntValue("highfyFinishNum") < week.getIntValue("highfyNum")) {
                        return StubServer.Reply.fail("1023", "本周薄弱点全攻克，才可领取积分奖励哦~");
                    }
                    if (WEEK_POINTS.putIfAbsent(id, WEEK_REWARD) != null) return StubServer.Reply.fail("1022", "积分已领取");
                    CommerceRoutes.earnReward(studentId, "weak points " + id, WEEK_REWARD);
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1011", "没有这周的薄弱点");
        });
        // the student's weekly (qryType 1) or monthly (2) reports in the class, newest first, a page
        // (MHWHomeworkReportResp); seeStatus "0"/"1" keeps the unseen or seen ones
        routes.put("/api/homework/v50/studentweek/pageczstudentweekly", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            List<JSONObject> reports = reports(store, clazz, studentId, "2".equals(request.param("qryType")), opened);
            String seen = request.param("seeStatus", "");
            if (!seen.isEmpty()) reports.removeIf(report -> !seen.equals(report.getString("seeStatus")));
            return StubServer.Reply.ok(page(reports, request));
        });
        // the weeks of the student's weak points in the class (MHWWeaknessesInfo), newest first, a page: proType "1"
        // those still to overcome, "2" those overcome
        routes.put("/api/homework/v50/studentweek/pagewkweaknesses", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            boolean overcome = "2".equals(request.param("proType"));
            List<JSONObject> weeks = weaknesses(store, clazz, studentId, opened);
            weeks.removeIf(week -> overcome != (week.getIntValue("dcdyFinshNum") == week.getIntValue("dcdyNum")
                    && week.getIntValue("highfyFinishNum") == week.getIntValue("highfyNum")));
            return StubServer.Reply.ok(page(weeks, request));
        });
        // the weak points summed over the weeks (MHWWeaknessesSummaryInfo), with the free tries of a term
        routes.put("/api/homework/v50/studentweek/sumhkweaknesses", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            JSONObject sum = sumWeaknesses(weaknesses(store, clazz, studentId, opened));
            sum.put("expeNum", FREE_TRIES);
            sum.put("surplusNum", FREE_TRIES); // the weak points are overcome on the H5 pages, which use none here
            sum.put("ids", new JSONArray());
            return StubServer.Reply.ok(sum);
        });
        // the homework home's report entries (MHWHomeReportResp): how many weekly and monthly reports, the weak
        // points, and the newest weekly report
        routes.put("/api/homework/v50/studentweek/sumstudentwm", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            List<JSONObject> weeks = reports(store, clazz, studentId, false, opened);
            List<JSONObject> months = reports(store, clazz, studentId, true, opened);
            JSONObject counts = sumWeaknesses(weaknesses(store, clazz, studentId, opened));
            counts.put("weekNum", weeks.size());
            counts.put("weekCkNum", seen(weeks));
            counts.put("monthNum", months.size());
            counts.put("monthCkNum", seen(months));
            JSONObject result = new JSONObject();
            result.put("wkmon", counts);
            result.put("oneData", weeks.isEmpty() ? null : weeks.get(0));
            return StubServer.Reply.ok(result);
        });
        // the red dots of the homework list's tabs: seeStatus "1" while a weekly or monthly report is unopened, wsStatus
        // "1" while a week's weak points are
        routes.put("/api/homework/v50/studentweek/findtabreddot", request -> {
            String studentId = request.param("studentId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            List<JSONObject> reports = reports(store, clazz, studentId, false, opened);
            reports.addAll(reports(store, clazz, studentId, true, opened));
            boolean weak = false;
            for (JSONObject week : weaknesses(store, clazz, studentId, opened)) weak |= "1".equals(week.getString("havNew"));
            JSONObject dots = new JSONObject();
            dots.put("seeStatus", seen(reports) < reports.size() ? "1" : "0");
            dots.put("wsStatus", weak ? "1" : "0");
            return StubServer.Reply.ok(dots);
        });
        // the H5 pages of a weekly or monthly report (web module 38, StuHWWeekMonthReportSubFragment) and of a week's weak
        // points to overcome (StuHWWeaknessesSubFragment), as the WebView loads them: the report or week (id) is opened;
        // the pages' own content is not in the tree, a blank page stands for it
        Function<StubRequest, StubServer.Reply> page = request -> {
            String id = request.param("id", "");
            if (!id.isEmpty()) opened.add(id);
            return StubServer.Reply.file("text/html;charset=UTF-8", "<!DOCTYPE html><html><body></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        };
        routes.put("/h5/38/weekDetails.html", page);
        routes.put("/h5/38/monthDetails.html", page);
        routes.put("/v2/app/homework/weaknesses.html", page);
        // the student's medal of the class's ranking of homework done (MHWHomeMedalInfo): none before a homework is
        // done (the app shows its first medal)
        routes.put("/api/homework/v50/czfhrank/findczhkfhrkdata", request -> {
            String studentId = request.param("studentId", server.userId(request));
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            int done = doneCount(store, clazz, studentId);
            if (done == 0) return StubServer.Reply.ok(null);
            int rank = 1;
            for (Object item : clazz.getJSONArray("students")) {
                if (doneCount(store, clazz, ((JSONObject) item).getString("userId")) > done) rank++;
            }
            JSONObject medal = new JSONObject();
            medal.put("title", "完成榜第" + rank + "名");
            medal.put("imgUrl", "");
            return StubServer.Reply.ok(medal);
        });
        // the guide shown before a homework is begun (HomeworkElfInfo): id "1", the homework's type
        routes.put("/api/homework/v50/stnew/onehkelf", request -> {
            if (!"1".equals(request.param("id"))) return StubServer.Reply.ok(null);
            JSONObject elf = new JSONObject();
            elf.put("tips", "开始<font color='#FE3B14'>" + HomeworkStore.typeName(request.param("type")) + "</font>前，先去同步学习复习一下本单元吧！");
            elf.put("imageUrl", "");
            elf.put("tipMp3", "");
            return StubServer.Reply.ok(elf);
        });
    }

    /** The free tries of overcoming weak points that a non-member has a term. */
    private static final int FREE_TRIES = 3;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The reports of a homework: the review's points claimed, the parents' check, the correction of mistakes. */
    static void addReportRoutes(StubServer server, ClazzStore clazzes, HomeworkStore store, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the student claims the points of the teacher's review (ReceivePointDialog: userId, clazzId, homeworkId):
        // given to the user, once, within the days after the review
        routes.put("/api/homework/v50/student/addrewardpoint", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            int state = HomeworkStore.rewardState(homework, studentId);
            int points = store.claim(homework, studentId);
            if (points == 0) return StubServer.Reply.fail("1022", state == 2 ? "积分已领取" : state == 1 ? "已超过领取截止日期" : "没有可领取的积分");
            CommerceRoutes.earnReward(studentId, "homework review " + homework.getString("id"), points);
            return StubServer.Reply.ok(true);
        });
        // what the parents should look at in the report (家长查阅): the knowledge the student got wrong, by unit (the
        // words of the dictations written wrong, 词汇短语 "chdy"), how many classmates the student's rate beats and
        // its level. WholeParentCheckActivity asks with the homework's date (dateLon) and reads {exceedNum, pyRank,
        // list}; ParentCheckActivity asks without it and reads the list alone
        routes.put("/api/homework/v50/student/getconsultsum", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            JSONArray list = new JSONArray();
            LinkedHashMap<String, JSONObject> units = new LinkedHashMap<>();
            for (Object o : HomeworkStore.wrongWords(homework, studentId, server.url())) {
                JSONObject word = (JSONObject) o;
                JSONObject item = HomeworkStore.item(homework, word.getString("resourceId"));
                JSONObject unit = units.computeIfAbsent(item.getString("unitId"), id -> {
                    JSONObject u = new JSONObject();
                    u.put("unitId", id);
                    u.put("unitName", item.getString("unitName"));
                    u.put("list", new JSONArray());
                    return u;
                });
                JSONObject known = new JSONObject();
                known.put("resourcesId", word.getString("id"));
                known.put("resourcesName", word.getString("name"));
                known.put("describes", word.getString("paraphrase"));
                known.put("number", 1);
                unit.getJSONArray("list").add(known);
            }
            if (!units.isEmpty()) {
                JSONObject words = new JSONObject();
                words.put("type", "chdy");
                words.put("unList", new JSONArray(new ArrayList<>(units.values())));
                list.add(words);
            }
            if (request.param("dateLon", "0").matches("0*")) return StubServer.Reply.ok(list);
            int rate = HomeworkStore.rightRate(homework, studentId);
            int others = 0, beaten = 0;
            for (Object id : homework.getJSONArray("clazzIds")) {
                JSONObject clazz = clazzes.byId(String.valueOf(id));
                for (Object member : clazz == null ? new JSONArray() : clazz.getJSONArray("students")) {
                    String otherId = ((JSONObject) member).getString("userId");
                    if (otherId.equals(studentId) || !HomeworkStore.done(homework, otherId)) continue;
                    others++;
                    if (HomeworkStore.rightRate(homework, otherId) < rate) beaten++;
                }
            }
            JSONObject sum = new JSONObject();
            sum.put("exceedNum", others == 0 ? 0 : beaten * 100 / others);
            sum.put("pyRank", rate < 0 ? "" : HomeworkStore.rank(rate));
            sum.put("list", list);
            return StubServer.Reply.ok(sum);
        });
        // the parents checked the report (已查阅: userId, homeworkId): how many reports of the subject they have checked
        routes.put("/api/homework/v50/student/updateconsultstatus", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            if (HomeworkStore.consultStatus(homework, studentId) == 0) return StubServer.Reply.fail("1012", "孩子还未完成练习");
            return StubServer.Reply.ok(String.valueOf(store.consult(homework, studentId)));
        });
        // the correction of the homework's mistakes (RevisionMainActivity, RevisionDataBean): the questions answered
        // wrong (type "1") and the words written wrong (type "2"), each corrected right ("1"), wrong ("0") or not yet
        // ("2"), as the corrections were sent (updatetfresults)
        routes.put("/api/questionrecord/v50/hkrevision/queryhkrevisiondata", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            Map<String, String> revised = StudyStore.revision(studentId, homework.getString("id"));
            JSONArray types = new JSONArray();
            int quantity = 0, done = 0, right = 0;
            for (String kind : new String[]{"1", "2"}) {
                JSONArray wrong = "1".equals(kind) ? HomeworkStore.wrongQuestions(homework, studentId) : HomeworkStore.wrongWords(homework, studentId, server.url());
                JSONArray rows = new JSONArray();
                for (int i = 0; i < wrong.size(); i++) {
                    String tf = revised.get(wrong.getJSONObject(i).getString("id"));
                    if (tf != null) done++;
                    if ("1".equals(tf)) right++;
                    JSONObject row = new JSONObject();
                    row.put("title", "第" + (i + 1) + "题");
                    row.put("status", tf == null ? "2" : tf);
                    row.put("statusName", tf == null ? "未订正" : "1".equals(tf) ? "订正正确" : "订正错误");
                    rows.add(row);
                }
                quantity += wrong.size();
                if (!wrong.isEmpty()) {
                    JSONObject type = new JSONObject();
                    type.put("type", kind);
                    type.put("typeName", "1".equals(kind) ? "同步习题" : HomeworkStore.moduleName("23"));
                    type.put("list", rows);
                    types.add(type);
                }
            }
            JSONObject data = new JSONObject();
            data.put("quantity", quantity);
            data.put("finishRate", quantity == 0 ? 0 : done * 100 / quantity);
            data.put("tfRate", quantity == 0 ? 0 : right * 100 / quantity);
            data.put("data", types);
            return StubServer.Reply.ok(data);
        });
        // what to correct (RevisionQuestionsBean list: type "1" questions, "2" words; "0" asks for all): those not yet
        // corrected right; queryerrorqnreview: all those answered wrong, with what was answered and the right answer, to
        // look at again
        for (boolean review : new boolean[]{false, true}) {
            routes.put(review ? "/api/questionrecord/v50/hkrevision/queryerrorqnreview" : "/api/questionrecord/v50/hkrevision/queryhkrevisionquestions", request -> {
                String studentId = request.param("userId", server.userId(request));
                JSONObject homework = store.byId(request.param("homeworkId", ""));
                if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
                JSONArray result = new JSONArray();
                Map<String, String> revised = StudyStore.revision(studentId, homework.getString("id"));
                for (String kind : new String[]{"1", "2"}) {
                    if (!java.util.List.of("0", kind).contains(request.param("type", "0"))) continue;
                    JSONArray wrong = new JSONArray();
                    for (Object o : "1".equals(kind) ? HomeworkStore.wrongQuestions(homework, studentId) : HomeworkStore.wrongWords(homework, studentId, server.url())) {
                        if (review || !"1".equals(revised.get(((JSONObject) o).getString("id")))) wrong.add(o);
                    }
                    if (wrong.isEmpty()) continue;
                    JSONObject type = new JSONObject();
                    type.put("type", kind);
                    type.put("1".equals(kind) ? "list" : "wordList", wrong);
                    result.add(type);
                }
                return StubServer.Reply.ok(result);
            });
        }
        // the report of a holiday package (NewStuHomeworkReportActivity, ZybPackageItem): the items with what the
        // student handed in, the holiday it is of
        routes.put("/api/homework/v50/student/getreceivedatabystudent", request -> {
            String studentId = request.param("userId", server.userId(request));
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            if (homework == null || !assignedTo(clazzes, homework, studentId)) return StubServer.Reply.fail("1011", "作业不存在");
            JSONObject member = null;
            for (Object id : homework.getJSONArray("clazzIds")) {
                JSONObject clazz = clazzes.byId(String.valueOf(id));
                if (clazz != null && ClazzStore.student(clazz, studentId) != null) member = ClazzStore.student(clazz, studentId);
            }
            JSONObject report = store.report(homework, studentId, member == null ? "" : member.getString("studentName"), server.url());
            report.put("holidayId", homework.getString("holidayId"));
            report.put("planNum", homework.getIntValue("sort"));
            return StubServer.Reply.ok(report);
        });
        // the content of an item of the holiday package (HomeworkQuestionBean), as for a homework's
        routes.put("/api/homework/v50/student/getreceivehkdetaildata", routes.get("/api/homework/v50/student/gethomeworkdetaildata"));
        // the card that the student shares of the holiday's practice (ShareHolidayPlanDataBean: holidayId, clazzId,
        // userName, userPhoto): the days (packages) done of the holiday's and the items done, kept by its id
        JSONArray shares = new JSONArray();
        routes.put("/api/homework/v50/student/shareholidayplandata", request -> {
            String studentId = server.userId(request);
            JSONObject clazz = clazzOf(clazzes, request.param("clazzId", ""), studentId);
            if (clazz == null) return StubServer.Reply.fail("1008", "不在该班级中");
            List<JSONObject> packages = store.holidayPackages(clazz.getString("id"), studentId, request.param("holidayId", ""));
            if (packages.isEmpty()) return StubServer.Reply.fail("1011", "没有假期练习");
            int days = 0, items = 0;
            for (JSONObject pack : packages) {
                if (HomeworkStore.done(pack, studentId)) days++;
                items += HomeworkStore.finished(pack, studentId);
            }
            String holiday = packages.get(0).getString("holidayType").startsWith("1") ? "暑假" : "寒假";
            JSONObject card = new JSONObject();
            synchronized (shares) {
                card.put("id", "hs-" + (shares.size() + 1));
                card.put("type", request.param("type", ""));
                card.put("headVal", holiday + "练习打卡");
                card.put("planVal", holiday + "作业" + packages.size() + "天计划");
                card.put("daysVal", String.valueOf(days));
                card.put("zhVal", "坚持" + days + "天");
                card.put("enVal", days + (days == 1 ? " day" : " days"));
                card.put("quantityVal", String.valueOf(items));
                card.put("shareDate", java.time.LocalDate.now().toString());
                card.put("name", request.param("userName", ClazzStore.student(clazz, studentId).getString("studentName")));
                card.put("photo", request.param("userPhoto", ""));
                shares.add(card);
            }
            return StubServer.Reply.ok(card);
        });
        // the speaking ice-breaker (破冰行动) of a homework (ListIceBreakerBean): none of the homework here has one (the
        // list's items have no havIc), so the report finds none; the list asks only for those that have one
        routes.put("/api/recommend/v50/hkicebreaker/findhkicebreaker", request -> {
            JSONObject homework = store.byId(request.param("homeworkId", ""));
            return homework == null ? StubServer.Reply.fail("1011", "作业不存在") : StubServer.Reply.ok(null);
        });
        routes.put("/api/recommend/v50/hkicebreaker/ptlisthkicebreaker", request -> {
            JSONArray asked = request.json == null ? null : request.json.getJSONArray("list");
            for (Object item : asked == null ? new JSONArray() : asked) {
                if (store.byId(((JSONObject) item).getString("homeworkId")) == null) return StubServer.Reply.fail("1011", "作业不存在");
            }
            return StubServer.Reply.ok(new JSONArray());
        });
    }

    /** Whether the homework is the student's: given to them in a class of theirs, or their own package. */
    static boolean assignedTo(ClazzStore clazzes, JSONObject homework, String studentId) {
        if (studentId.equals(homework.getString("owner"))) return true;
        for (Object id : homework.getJSONArray("clazzIds")) {
            JSONObject clazz = clazzes.byId(String.valueOf(id));
            if (clazz != null && ClazzStore.student(clazz, studentId) != null && HomeworkStore.assigned(homework, clazz.getString("id"), studentId)) return true;
        }
        return false;
    }

    private static JSONObject clazzOf(ClazzStore clazzes, String clazzId, String studentId) {
        JSONObject clazz = clazzes.byId(clazzId);
        return clazz != null && ClazzStore.student(clazz, studentId) != null ? clazz : null;
    }

    private static String subjectName(String subject) {
        return "english".equals(subject) ? "英语" : "chinese".equals(subject) ? "语文" : "math".equals(subject) ? "数学" : "其他";
    }

    /** The first day of the week (from Monday) or month of a time. */
    private static LocalDate periodStart(long millis, boolean month) {
        LocalDate day = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        return month ? day.withDayOfMonth(1) : day.with(DayOfWeek.MONDAY);
    }

    /** The student's homework of the class by the week or month it began, then by subject (oldest period first). */
    private static Map<String, List<JSONObject>> byPeriod(HomeworkStore store, JSONObject clazz, String studentId, boolean month) {
        Map<String, List<JSONObject>> periods = new java.util.TreeMap<>();
        for (JSONObject homework : store.ofStudent(clazz.getString("id"), studentId)) {
            String key = periodStart(HomeworkStore.time(homework.getString("startTime")), month) + "/" + homework.getString("subjectType");
            periods.computeIfAbsent(key, k -> new ArrayList<>()).add(homework);
        }
        return periods;
    }

    /** Items, items finished, marks, right marks and seconds of the student in the homework. */
    private static int[] sums(List<JSONObject> homeworks, String studentId) {
        int[] sums = new int[5];
        for (JSONObject homework : homeworks) {
            sums[0] += homework.getJSONArray("items").size();
            sums[1] += HomeworkStore.finished(homework, studentId);
            JSONObject answers = homework.getJSONObject("answers").getJSONObject(studentId);
            for (String detailId : answers == null ? java.util.Set.<String>of() : answers.keySet()) {
                JSONObject answer = answers.getJSONObject(detailId);
                for (Object tf : answer.getJSONArray("tfs") == null ? new JSONArray() : answer.getJSONArray("tfs")) {
                    sums[2]++;
                    if ("1".equals(String.valueOf(tf))) sums[3]++;
                }
                sums[4] += answer.getIntValue("costSecond");
            }
        }
        return sums;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    /**
     * The student's weekly or monthly reports (MHWHomeworkReportInfo), newest first: a period and subject each, its
     * share of items finished against the period before, its marked questions, their rate of right ones and the
     * share of classmates with a lower rate, the time spent.
     */
    static List<JSONObject> reports(HomeworkStore store, JSONObject clazz, String studentId, boolean month, java.util.Set<String> opened) {
        List<JSONObject> reports = new ArrayList<>();
        Map<String, Integer> lastRate = new LinkedHashMap<>();
        Map<String, LocalDate> lastStart = new LinkedHashMap<>();
        for (Map.Entry<String, List<JSONObject>> period : byPeriod(store, clazz, studentId, month).entrySet()) {
            LocalDate start = LocalDate.parse(period.getKey().substring(0, 10));
            String subject = period.getKey().substring(11);
            LocalDate end = month ? start.plusMonths(1).minusDays(1) : start.plusDays(6);
            int[] sums = sums(period.getValue(), studentId);
            int finishRate = percent(sums[1], sums[0]);
            int tfRate = percent(sums[3], sums[2]);
            int lower = 0, classmates = 0;
            for (Object item : clazz.getJSONArray("students")) {
                String other = ((JSONObject) item).getString("userId");
                if (other.equals(studentId)) continue;
                classmates++;
                int[] theirs = sums(period.getValue(), other);
                if (percent(theirs[3], theirs[2]) < tfRate) lower++;
            }
            LocalDate before = month ? start.minusMonths(1) : start.minusWeeks(1);
            JSONObject report = new JSONObject();
            report.put("id", (month ? "month-" : "week-") + clazz.getString("id") + "-" + studentId + "-" + start + "-" + subject);
            report.put("subject", subject);
            report.put("name", subjectName(subject) + (month ? "练习月报" : "练习周报"));
            report.put("dateStr", month ? start.format(DateTimeFormatter.ofPattern("yyyy年MM月"))
                    : start.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
            report.put("startDateStr", start.format(DAY));
            report.put("endDateStr", end.format(DAY));
            report.put("seeStatus", opened.contains(report.getString("id")) ? 1 : 0); // once its H5 page is opened
            report.put("finishRate", finishRate);
            report.put("finishContrast", before.equals(lastStart.get(subject)) ? finishRate - lastRate.get(subject) : 0);
            report.put("questionNum", sums[2]);
            report.put("tfRate", tfRate);
            report.put("tfRateContrast", percent(lower, classmates));
            report.put("costSecond", sums[4]);
            report.put("rtType", month ? "2" : "1");
            report.put("havNew", opened.contains(report.getString("id")) ? "0" : "1");
            lastRate.put(subject, finishRate);
            lastStart.put(subject, start);
            reports.add(0, report);
        }
        return reports;
    }

    private static int seen(List<JSONObject> reports) {
        int seen = 0;
        for (JSONObject report : reports) if (report.getIntValue("seeStatus") == 1) seen++;
        return seen;
    }

    /**
     * The student's weak points a week (MHWWeaknessesInfo), newest first, the weeks with any: the words written
     * wrong in the week's dictations (dcdy; overcome when a later dictation has the word right) and the questions
     * marked wrong in its other items (highfy). No spoken answers are marked here, so no weak sentences.
     */
    static List<JSONObject> weaknesses(HomeworkStore store, JSONObject clazz, String studentId, java.util.Set<String> opened) {
        List<JSONObject> homeworks = store.ofStudent(clazz.getString("id"), studentId);
        List<JSONObject> weeks = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> period : byPeriod(store, clazz, studentId, false).entrySet()) {
            int words = 0, wordsOvercome = 0, questions = 0;
            for (JSONObject homework : period.getValue()) {
                for (Object o : homework.getJSONArray("items")) {
                    JSONObject item = (JSONObject) o;
                    JSONObject answer = HomeworkStore.answer(homework, studentId, item.getString("id"));
                    JSONArray tfs = answer == null ? null : answer.getJSONArray("tfs");
                    if (tfs == null) continue;
                    JSONArray dictated = "23".equals(item.getString("moduleId")) ? HomeworkStore.words(item, "") : null;
                    for (int i = 0; i < tfs.size(); i++) {
                        if ("1".equals(tfs.getString(i))) continue;
                        if (dictated == null || i >= dictated.size()) {
                            questions++;
                            continue;
                        }
                        words++;
                        if (rightLater(homeworks, studentId, dictated.getJSONObject(i).getString("id"), answer.getLongValue("time"))) wordsOvercome++;
                    }
                }
            }
            if (words + questions == 0) continue;
            LocalDate start = LocalDate.parse(period.getKey().substring(0, 10));
            String subject = period.getKey().substring(11);
            JSONObject week = new JSONObject();
            week.put("id", "weak-" + clazz.getString("id") + "-" + studentId + "-" + start + "-" + subject);
            week.put("name", subjectName(subject) + "薄弱点");
            week.put("dateStr", start.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + start.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd")));
            week.put("startDateStr", start.format(DAY));
            week.put("endDateStr", start.plusDays(6).format(DAY));
            week.put("dcdyNum", words);
            week.put("dcdyFinshNum", wordsOvercome);
            week.put("highfyNum", questions);
            week.put("highfyFinishNum", 0);
            week.put("weakNum", 0);
            week.put("weakFinshNum", 0);
            week.put("havNew", opened.contains(week.getString("id")) ? "0" : "1"); // until its overcome page is opened
            week.put("minePoint", WEEK_POINTS.getOrDefault(week.getString("id"), 0)); // the points claimed for it
            weeks.add(0, week);
        }
        return weeks;
    }

    /** Whether a dictation that the student handed in after the time has the word right. */
    private static boolean rightLater(List<JSONObject> homeworks, String studentId, String wordId, long after) {
        for (JSONObject homework : homeworks) {
            for (Object o : homework.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                JSONObject answer = HomeworkStore.answer(homework, studentId, item.getString("id"));
                if (answer == null || answer.getLongValue("time") <= after || !"23".equals(item.getString("moduleId")) || answer.getJSONArray("tfs") == null) continue;
                JSONArray dictated = HomeworkStore.words(item, "");
                for (int i = 0; i < dictated.size() && i < answer.getJSONArray("tfs").size(); i++) {
                    if (dictated.getJSONObject(i).getString("id").equals(wordId) && "1".equals(answer.getJSONArray("tfs").getString(i))) return true;
                }
            }
        }
        return false;
    }

    private static JSONObject sumWeaknesses(List<JSONObject> weeks) {
        JSONObject sum = new JSONObject();
        for (String key : new String[]{"dcdyNum", "dcdyFinshNum", "highfyNum", "highfyFinishNum", "weakNum", "weakFinshNum"}) {
            int total = 0;
            for (JSONObject week : weeks) total += week.getIntValue(key);
            sum.put(key, total);
        }
        return sum;
    }

    /** The student's homework of the class done whole. */
    private static int doneCount(HomeworkStore store, JSONObject clazz, String studentId) {
        int done = 0;
        for (JSONObject homework : store.ofStudent(clazz.getString("id"), studentId)) if (HomeworkStore.done(homework, studentId)) done++;
        return done;
    }

    /** A page of the list (pageNo from 1, pageSize): {pageNum, pageSize, total, hasNextPage, hasPreviousPage, list}. */
    private static JSONObject page(List<JSONObject> all, StubRequest request) {
        int size = Math.max(1, ClazzStore.toInt(request.param("pageSize", "20"), 20));
        int no = Math.max(1, ClazzStore.toInt(request.param("pageNo", "1"), 1));
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("pageNum", no);
        page.put("pageSize", size);
        page.put("total", all.size());
        page.put("hasNextPage", to < all.size());
        page.put("hasPreviousPage", no > 1);
        page.put("list", new JSONArray(new ArrayList<>(all.subList(from, to))));
        return page;
    }
}
