// Stands in for the homework store of the app's backend: what a teacher assigns to classes (daily practice, group
// homework, custom homework, ...), each with its items, what each student hands in for each item (answers, marks,
// pictures, recordings) and the teacher's review of it, from which the students' and teachers' lists, details and
// reports are computed.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeworkStore {

    /** Module names (the app's module ids) of the items that the store hands out. */
    static final String MODULES = """
            {"23": "单词听写", "41": "自定义练习", "53": "自定义练习", "26": "听力练习", "47": "课文配音", "3131": "教辅听力", "2225": "拓展阅读"}
            """;

    private final ClazzStore clazzes;
    private final List<JSONObject> homeworks = new ArrayList<>();
    /** The teachers' custom tasks (ZybKfItem: title, content, how to hand in, the teacher's pictures and recording). */
    private final List<JSONObject> customs = new ArrayList<>();
    /** The files that the app uploaded, by object key ("/userfiles/..."). */
    private final java.util.Map<String, byte[]> files = new java.util.HashMap<>();
    /** The students' unit sync plans by "student/school year/term". */
    private final java.util.Map<String, JSONObject> plans = new java.util.HashMap<>();
    private int nextId = 8001;
    private int nextItemId = 1;

    HomeworkStore(ClazzStore clazzes) {
        this.clazzes = clazzes;
    }

    /** A time of the app's "yyyy-MM-dd HH:mm:ss" text in milliseconds (0 when empty or not a time). */
    static long time(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The name of a homework type as the teacher's report lists label it. */
    static String typeName(String type) {
        return switch (type == null ? "" : type) {
            case "0" -> "日常练习";
            case "4" -> "自定义练习";
            case "5" -> "阶段测试";
            case "6" -> "单元整体练";
            default -> "练习";
        };
    }

    static String moduleName(String moduleId) {
        String name = JSON.parseObject(MODULES).getString(moduleId);
        return name == null ? "练习" : name;
    }

    /** The words of a unit of StubData.UNITS (ModuleItem: id, name, paraphrase, audioFile), or an empty list. */
    static JSONArray unitWords(String unitId, String serverUrl) {
        JSONArray words = new JSONArray();
        JSONObject unit = unit(unitId);
        if (unit == null) return words;
        for (Object item : unit.getJSONArray("words")) {
            JSONObject word = (JSONObject) item;
            JSONObject out = new JSONObject();
            out.put("id", word.getString("id"));
            out.put("name", word.getString("word"));
            out.put("paraphrase", word.getString("mean"));
            out.put("audioFile", serverUrl + word.getString("audio"));
            out.put("answerTime", 30);
            out.put("quantity", 1);
            words.add(out);
        }
        return words;
    }

    static JSONObject unit(String unitId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            if (((JSONObject) item).getString("id").equals(unitId)) return (JSONObject) item;
        }
        return null;
    }

    /**
     * A new homework of the teacher for the classes (all their students, or the listed ones): its items as the
     * teacher chose them (detailList of ZybSubmitItem: moduleId, resourceId, unitId, chapterNo...).
     */
    synchronized JSONObject assign(JSONObject teacher, String type, String subject, String name, List<String> clazzIds,
                                   JSONArray items, String startTime, String endTime, String leaveMessage, JSONObject extra) {
        JSONObject homework = new JSONObject();
        homework.put("id", String.valueOf(nextId++));
        homework.put("type", type);
        homework.put("subjectType", subject);
        homework.put("name", name);
        homework.put("teacherId", teacher.getString("id"));
        homework.put("teacherName", ClazzStore.userName(teacher));
        homework.put("clazzIds", new JSONArray(new ArrayList<>(clazzIds)));
        homework.put("startTime", startTime);
        homework.put("endTime", endTime);
        homework.put("leaveMessage", leaveMessage == null ? "" : leaveMessage);
        homework.put("createTime", System.currentTimeMillis());
        JSONArray details = new JSONArray();
        for (Object item : items) {
            JSONObject detail = (JSONObject) ((JSONObject) item).clone();
            detail.put("id", homework.getString("id") + "-" + nextItemId++);
            if (detail.getString("moduleName") == null) detail.put("moduleName", moduleName(detail.getString("moduleId")));
            details.add(detail);
        }
        homework.put("items", details);
        homework.put("answers", new JSONObject());
        if (extra != null) homework.putAll(extra);
        homeworks.add(homework);
        for (String studentId : clazzes.studentIds(clazzIds)) {
            JSONObject student = clazzes.user(studentId);
            boolean inAny = false;
            for (String clazzId : clazzIds) inAny |= assigned(homework, clazzId, studentId);
            if (!inAny) continue;
            if (student != null) student.put("homeworkNum", student.getIntValue("homeworkNum") + 1);
        }
        return homework;
    }

    /**
     * A homework that a student took for themself (no class: a unit sync exercise package), with its items; owner is
     * the student.
     */
    synchronized JSONObject assignOwn(JSONObject student, String type, String name, JSONArray items, String startTime, String endTime) {
        JSONObject homework = assign(student, type, "english", name, List.of(), items, startTime, endTime, "", null);
        homework.put("owner", student.getString("id"));
        return homework;
    }

    /** The student's unit sync plan of the school year and term (units with their package ids), or null. */
    synchronized JSONObject plan(String studentId, String academicYear, String fascicule) {
        return plans.get(studentId + "/" + academicYear + "/" + fascicule);
    }

    synchronized void keepPlan(String studentId, JSONObject plan) {
        plans.put(studentId + "/" + plan.getString("academicYear") + "/" + plan.getString("fascicule"), plan);
    }

    /** The lucky draws taken on the plan (UserSemesterBean), first first. */
    synchronized JSONArray draws(JSONObject plan) {
        return new JSONArray(new ArrayList<>(plan.getJSONArray("draws")));
    }

    /** Keeps the draw on the plan if fewer than those earned were taken: answers its number, or 0 with none left. */
    synchronized int keepDraw(JSONObject plan, int earned, JSONObject draw) {
        JSONArray draws = plan.getJSONArray("draws");
        if (draws.size() >= earned) return 0;
        draws.add(draw);
        return draws.size();
    }

    /** The student shared the plan once more. */
    synchronized void share(JSONObject plan) {
        plan.put("shareNum", plan.getIntValue("shareNum") + 1);
    }

    /** Links the plan to a class (clazzId) or a teacher (teacherId); null ends the link. */
    synchronized void relate(JSONObject plan, String key, String id) {
        if (id == null) plan.remove(key);
        else plan.put(key, id);
    }

    /** How many students took a plan of the gear. */
    synchronized int planTakers(String gearId) {
        int takers = 0;
        for (JSONObject plan : plans.values()) if (plan.getString("homeworkGearId").equals(gearId)) takers++;
        return takers;
    }

    synchronized void keepFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    synchronized JSONObject addCustom(JSONObject custom) {
        custom.put("id", "c" + (customs.size() + 1));
        customs.add(custom);
        return custom;
    }

    synchronized JSONObject custom(String id) {
        for (JSONObject custom : customs) {
            if (custom.getString("id").equals(id)) return custom;
        }
        return null;
    }

    synchronized JSONObject byId(String id) {
        for (JSONObject homework : homeworks) {
            if (homework.getString("id").equals(id)) return homework;
        }
        return null;
    }

    /** The homework of the class (newest first), of the given types (null: all). */
    synchronized List<JSONObject> ofClazz(String clazzId, List<String> types) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject homework : homeworks) {
            if (homework.getJSONArray("clazzIds").contains(clazzId) && (types == null || types.contains(homework.getString("type")))) {
                result.add(0, homework);
            }
        }
        return result;
    }

    /** The homework of the class that the student is given (newest first): all of the class's, or a chosen few's. */
    synchronized List<JSONObject> ofStudent(String clazzId, String studentId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject homework : ofClazz(clazzId, null)) {
            if (assigned(homework, clazzId, studentId)) result.add(homework);
        }
        return result;
    }

    /** The packages of the holiday homework of the class that the student is given, a day each in order. */
    synchronized List<JSONObject> holidayPackages(String clazzId, String studentId, String holidayId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject homework : ofStudent(clazzId, studentId)) {
            if (homework.getBooleanValue("holiday") && homework.getString("holidayId").equals(holidayId)) result.add(homework);
        }
        result.sort(java.util.Comparator.comparingInt(homework -> homework.getIntValue("sort")));
        return result;
    }

    /**
     * The homework taken back from the class (the teacher's 删除): the class's students no longer have it; with no class
     * left it is no more.
     */
    synchronized void removeFromClazz(JSONObject homework, String clazzId) {
        homework.getJSONArray("clazzIds").remove(clazzId);
        if (homework.getJSONArray("clazzIds").isEmpty()) homeworks.remove(homework);
    }

    /** Keeps the student as reminded of the homework by the teacher (not done), with the time. */
    synchronized void remind(JSONObject homework, String studentId) {
        JSONObject reminded = homework.getJSONObject("reminded");
        if (reminded == null) homework.put("reminded", reminded = new JSONObject());
        reminded.put(studentId, System.currentTimeMillis());
    }

    /** Keeps the teacher's corrected pictures of what the student handed in (pyPics). */
    synchronized void correct(JSONObject answer, String pics) {
        answer.put("pyPics", pics);
    }

    /** The likes of a student's place on an honour list (its finish id), by the users who gave them. */
    private final java.util.Map<String, java.util.Set<String>> likes = new java.util.HashMap<>();

    /** Likes or takes back the like of the finish (homeworkFinishId) by the user. */
    synchronized void like(String finishId, String userId, boolean liked) {
        java.util.Set<String> by = likes.computeIfAbsent(finishId, key -> new java.util.LinkedHashSet<>());
        if (liked) by.add(userId);
        else by.remove(userId);
    }

    synchronized java.util.Set<String> likes(String finishId) {
        return new java.util.LinkedHashSet<>(likes.getOrDefault(finishId, java.util.Set.of()));
    }

    /** The teachers' comment templates (UseCommentBean: id, title, content, sort) by teacher, five at most. */
    private final java.util.Map<String, JSONArray> comments = new java.util.HashMap<>();

    synchronized JSONArray comments(String teacherId) {
        JSONArray kept = comments.getOrDefault(teacherId, new JSONArray());
        JSONArray result = new JSONArray();
        for (Object item : kept) result.add(((JSONObject) item).clone());
        result.sort(java.util.Comparator.comparingInt(item -> ((JSONObject) item).getIntValue("sort")));
        return result;
    }

    /** Keeps the templates by their place (sort): one with content is kept, one without is taken away. */
    synchronized void keepComments(String teacherId, JSONArray templates) {
        JSONArray kept = comments.computeIfAbsent(teacherId, key -> new JSONArray());
        for (Object item : templates) {
            JSONObject template = (JSONObject) item;
            int sort = template.getIntValue("sort");
            kept.removeIf(other -> ((JSONObject) other).getIntValue("sort") == sort);
            String content = template.getString("content");
            if (content == null || content.trim().isEmpty()) continue;
            JSONObject copy = new JSONObject();
            copy.put("id", teacherId + "-c" + sort);
            copy.put("title", template.getString("title") == null ? "评语" + sort : template.getString("title"));
            copy.put("content", content.trim());
            copy.put("sort", sort);
            kept.add(copy);
        }
    }

    /**
     * Keeps the teacher's share of the homework to the classes' parents; answers whether it was the homework's first
     * share by the teacher.
     */
    synchronized boolean share(JSONObject homework, String teacherId, List<String> clazzIds) {
        JSONObject shares = homework.getJSONObject("shares");
        if (shares == null) homework.put("shares", shares = new JSONObject());
        boolean first = !shares.containsKey(teacherId);
        JSONObject share = new JSONObject();
        share.put("clazzIds", new JSONArray(new ArrayList<>(clazzIds)));
        share.put("time", System.currentTimeMillis());
        shares.put(teacherId, share);
        return first;
    }

    /** How many first shares of homework by the teacher gave points today. */
    synchronized int sharePointsToday(String teacherId) {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int count = 0;
        for (JSONObject homework : homeworks) {
            JSONObject share = homework.getJSONObject("shares") == null ? null : homework.getJSONObject("shares").getJSONObject(teacherId);
            if (share != null && share.getBooleanValue("points") && share.getLongValue("time") >= today) count++;
        }
        return count;
    }

    /** Whether the homework is the student's in the class: given to the whole class, or the student chosen (clazzUsers). */
    static boolean assigned(JSONObject homework, String clazzId, String studentId) {
        JSONObject chosen = homework.getJSONObject("clazzUsers");
        JSONArray users = chosen == null ? null : chosen.getJSONArray(clazzId);
        return homework.getJSONArray("clazzIds").contains(clazzId) && (users == null || users.contains(studentId));
    }

    /** The homework of the teacher (newest first), of the given types (null: all). */
    synchronized List<JSONObject> ofTeacher(String teacherId, List<String> types) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject homework : homeworks) {
            if (homework.getString("teacherId").equals(teacherId) && (types == null || types.contains(homework.getString("type")))) {
                result.add(0, homework);
            }
        }
        return result;
    }

    static JSONObject item(JSONObject homework, String detailId) {
        for (Object item : homework.getJSONArray("items")) {
            if (((JSONObject) item).getString("id").equals(detailId)) return (JSONObject) item;
        }
        return null;
    }

    /** The homework as one student's list sees it (HomeworkListItem). */
    JSONObject listItem(JSONObject homework, JSONObject clazz, String studentId) {
        JSONObject item = new JSONObject();
        item.put("id", homework.getString("id"));
        item.put("homeworkId", homework.getString("id"));
        for (String key : new String[]{"name", "type", "subjectType", "bookId", "leaveMessage", "makeUpType", "finishTime"}) {
            item.put(key, homework.get(key));
        }
        item.put("title", homework.getString("name"));
        item.put("publishTime", time(homework.getString("startTime")));
        item.put("startTime", time(homework.getString("startTime")));
        item.put("endTime", time(homework.getString("endTime")));
        item.put("nowTime", System.currentTimeMillis());
        item.put("clazzId", clazz.getString("id"));
        item.put("clazzName", clazz.getString("clazzName"));
        item.put("clazzNo", clazz.getString("clazzNo"));
        JSONObject member = ClazzStore.student(clazz, studentId);
        item.put("userId", studentId);
        item.put("studentName", member == null ? "" : member.getString("studentName"));
        int items = homework.getJSONArray("items").size();
        int finished = finished(homework, studentId);
        item.put("subjectCount", items);
        item.put("finishedCount", finished);
        item.put("completedNum", finished);
        item.put("progress", items == 0 ? 0 : finished * 100 / items);
        item.put("finishRate", String.valueOf(items == 0 ? 0 : finished * 100 / items));
        item.put("status", done(homework, studentId) ? 1 : 0);
        int rate = rightRate(homework, studentId);
        item.put("tfRate", rate < 0 ? "" : String.valueOf(rate));
        item.put("totalRate", rate);
        item.put("version", 0);
        JSONObject review = review(homework, studentId); // the teacher's review: reviewed, comment, points
        item.put("mark", review == null ? 0 : 1);
        item.put("comment", review == null ? "" : review.getString("comment"));
        item.put("point", review == null ? 0 : review.getIntValue("point"));
        item.put("audios", review == null ? "" : review.getString("audios"));
        item.put("pics", review == null ? "" : review.getString("pics"));
        item.put("rePoint", review == null ? 0 : review.getIntValue("point")); // the review's points, to claim (ReceivePointDialog)
        item.put("rePointState", String.valueOf(rewardState(homework, studentId)));
        item.put("rePointTimeStr", review == null ? 0 : review.getLongValue("time") + REWARD_DAYS * 24L * 3600 * 1000);
        item.put("createDate", homework.getString("startTime"));
        item.put("readed", revisionState(homework, studentId));
        item.put("resitVal", resitVal(homework, studentId)); // sent back to redo (重做练习)
        StringBuilder modules = new StringBuilder();
        StringBuilder units = new StringBuilder();
        for (Object o : homework.getJSONArray("items")) {
            JSONObject detail = (JSONObject) o;
            if (modules.length() > 0) modules.append(',');
            modules.append(detail.getString("moduleId"));
            String unit = detail.getString("unitName");
            if (unit != null && !unit.isEmpty() && units.indexOf(unit) < 0) units.append(units.length() > 0 ? "," : "").append(unit);
        }
        item.put("moduleIds", modules.toString());
        item.put("unitNames", units.toString());
        return item;
    }

    /** The homework in a class as the teacher's lists see it (HomeworkListItem with the class's counts and rate). */
    JSONObject teacherItem(JSONObject homework, JSONObject clazz) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "name", "type", "subjectType", "bookId", "leaveMessage", "makeUpType", "finishTime", "teacherName"}) {
            item.put(key, homework.get(key));
        }
        item.put("homeworkId", homework.getString("id"));
        item.put("title", homework.getString("name"));
        item.put("publishTime", time(homework.getString("startTime")));
        item.put("startTime", time(homework.getString("startTime")));
        item.put("endTime", time(homework.getString("endTime")));
        item.put("nowTime", System.currentTimeMillis());
        item.put("clazzId", clazz.getString("id"));
        item.put("clazzName", clazz.getString("clazzName"));
        item.put("clazzNo", clazz.getString("clazzNo"));
        item.put("gradeName", clazz.getString("gradeName"));
        item.put("subjectCount", homework.getJSONArray("items").size());
        int students = 0, done = 0, part = 0, rated = 0, rateSum = 0, reviewed = 0;
        for (Object o : clazz.getJSONArray("students")) {
            String studentId = ((JSONObject) o).getString("userId");
            if (!assigned(homework, clazz.getString("id"), studentId)) continue;
            students++;
            if (review(homework, studentId) != null) reviewed++;
            if (done(homework, studentId)) done++;
            else if (finished(homework, studentId) > 0) part++;
            int rate = rightRate(homework, studentId);
            if (rate >= 0) {
                rated++;
                rateSum += rate;
            }
        }
        item.put("studentCount", students);
        item.put("finishedCount", done);
        item.put("completeCount", done);
        item.put("partCount", part);
        item.put("markCount", reviewed);
        item.put("totalRate", rated == 0 ? -1 : rateSum / rated);
        item.put("tfRate", rated == 0 ? "" : String.valueOf(rateSum / rated));
        item.put("isPublish", true);
        item.put("status", done == students && students > 0 ? "1" : "0");
        return item;
    }

    /** One student's result in the homework as the teacher's check lists it (StudentHomeworkCompleteItem). */
    JSONObject studentResult(JSONObject homework, JSONObject member) {
        String studentId = member.getString("userId");
        JSONObject result = new JSONObject();
        result.put("id", homework.getString("id") + "-" + studentId);
        result.put("homeworkId", homework.getString("id"));
        result.put("homeworkName", homework.getString("name"));
        result.put("type", toInt(homework.getString("type")));
        result.put("userId", studentId);
        result.put("studentName", member.getString("studentName"));
        result.put("studentNumber", member.getIntValue("studentNumber"));
        int items = homework.getJSONArray("items").size();
        int finished = finished(homework, studentId);
        result.put("subjectCount", items);
        result.put("completedNum", finished);
        result.put("finishRate", String.valueOf(items == 0 ? 0 : finished * 100 / items));
        result.put("completionRate", items == 0 ? 0 : finished * 100 / items);
        result.put("progress", items == 0 ? 0 : finished * 100 / items);
        result.put("status", done(homework, studentId) ? "1" : "0");
        int rate = rightRate(homework, studentId);
        result.put("tfRate", rate < 0 ? "" : rate + "%");
        int right = 0, wrong = 0, cost = 0;
        long last = 0;
        StringBuilder pics = new StringBuilder();
        JSONObject ofStudent = homework.getJSONObject("answers").getJSONObject(studentId);
        for (String detailId : ofStudent == null ? java.util.Set.<String>of() : ofStudent.keySet()) {
            JSONObject answer = ofStudent.getJSONObject(detailId);
            for (Object tf : answer.getJSONArray("tfs") == null ? new JSONArray() : answer.getJSONArray("tfs")) {
                if ("1".equals(String.valueOf(tf))) right++;
                else wrong++;
            }
            for (Object image : answer.getJSONArray("images") == null ? new JSONArray() : answer.getJSONArray("images")) {
                pics.append(pics.length() > 0 ? "," : "").append(image);
            }
            cost += answer.getIntValue("costSecond");
            last = Math.max(last, answer.getLongValue("time"));
        }
        result.put("trueCount", right);
        result.put("falseCount", wrong);
        result.put("costSecond", cost);
        result.put("completionTime", last);
        result.put("pics", pics.toString());
        JSONObject review = review(homework, studentId);
        result.put("mark", review == null ? 0 : 1);
        result.put("upMark", review == null ? 0 : 1); // a review kept may be changed
        result.put("leaveMessage", review == null ? "" : review.getString("comment"));
        result.put("point", review == null ? 0 : review.getIntValue("point"));
        return result;
    }

    /** The homework's items as the student's detail reads them (ZybPackageItem with ZybDetailItem list). */
    JSONObject detail(JSONObject homework, String serverUrl) {
        JSONObject pack = new JSONObject();
        for (String key : new String[]{"id", "name", "subjectType", "leaveMessage", "bookId", "finishTime"}) {
            pack.put(key, homework.get(key));
        }
        pack.put("type", toInt(homework.getString("type")));
        pack.put("endTime", time(homework.getString("endTime")));
        pack.put("createDate", homework.getString("startTime"));
        pack.put("totalScore", homework.getIntValue("totalScore"));
        JSONArray details = new JSONArray();
        for (Object o : homework.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"id", "moduleId", "moduleName", "resourceId", "resourceName", "unitId", "unitName", "listenTimes"}) {
                detail.put(key, item.get(key));
            }
            detail.put("homeworkId", homework.getString("id"));
            detail.put("packageHomeworkId", homework.getString("id"));
            detail.put("subjectType", homework.getString("subjectType"));
            detail.put("status", "0");
            detail.put("chapterPage", "1"); // every item is to be done (ChapterNoBean's page "1": must do)
            // what the item holds, as ChapterNoBean list (the words of a dictation, else the resource)
            JSONArray chapters = new JSONArray();
            String chosen = item.getString("chapterNo");
            for (String id : chosen == null || chosen.isEmpty() ? new String[]{item.getString("resourceId")} : chosen.split(",")) {
                JSONObject chapter = new JSONObject();
                chapter.put("id", id);
                chapter.put("isMust", "1");
                chapters.add(chapter);
            }
            detail.put("chapterNo", chapters.toJSONString());
            if ("23".equals(item.getString("moduleId"))) {
                JSONArray words = words(item, serverUrl);
                JSONObject unitWord = new JSONObject();
                unitWord.put("id", item.getString("unitId"));
                unitWord.put("name", item.getString("unitName"));
                unitWord.put("quantity", words.size()); // the adapters count the item's questions here
                detail.put("unitWord", unitWord);
                detail.put("quantity", words.size());
                detail.put("resourceName", words.size() + "个单词");
            }
            JSONObject paper = "511".equals(item.getString("moduleId")) ? EnglishModuleRoutes.examPaper(item.getString("resourceId")) : null;
            if (paper != null) {
                detail.put("resourceName", paper.getString("examName"));
                detail.put("openStatus", "1");
                detail.put("subjectCount", paper.getIntValue("questionNum"));
            }
            JSONObject video = "47".equals(item.getString("moduleId")) ? DubbingRoutes.dubbingResource(item.getString("resourceId")) : null;
            if (video != null) { // the textbook dubbing's video (DubbingResourceInfo), which the student's screen dubs
                video.put("videoCove", serverUrl + video.getString("videoCove"));
                video.remove("sentences");
                detail.put("baseDubbingResource", video);
                detail.put("resourceName", video.getString("videoName"));
            }
            if ("3131".equals(item.getString("moduleId"))) { // the workbook's listening exercises chosen (QuestionItem: name, sound)
                JSONArray questions = new JSONArray();
                for (String id : chosen == null ? new String[0] : chosen.split(",")) {
                    JSONObject unit = id.contains("-jf") ? unit(id.substring(0, id.indexOf("-jf"))) : null;
                    for (Object line : unit == null ? new JSONArray() : unit.getJSONArray("sentences")) {
                        JSONObject sentence = (JSONObject) line;
                        if (!id.equals(unit.getString("id") + "-jf" + sentence.getString("id"))) continue;
                        JSONObject question = new JSONObject();
                        question.put("id", id);
                        question.put("name", sentence.getString("text"));
                        question.put("mp3File", serverUrl + "english/sound?text=" + java.net.URLEncoder.encode(sentence.getString("text"), java.nio.charset.StandardCharsets.UTF_8));
                        questions.add(question);
                    }
                }
                detail.put("questionList", questions);
            }
            JSONObject reading = "2225".equals(item.getString("moduleId")) ? unit(item.getString("resourceId")) : null;
            if (reading != null) detail.put("subjectCount", reading.getJSONArray("sentences").size()); // its questions (gethomeworkdetaildata)
            JSONObject custom = custom(item.getString("resourceId"));
            if (("41".equals(item.getString("moduleId")) || "53".equals(item.getString("moduleId"))) && custom != null) {
                JSONObject task = (JSONObject) custom.clone();
                for (String key : new String[]{"canSubmitAudioS", "canSubmitPicC", "canSubmitVedioS"}) task.put(key, "1".equals(custom.getString(key)));
                task.put("homeworkId", homework.getString("id"));
                detail.put("sysCustomHomework", task);
                detail.put("resourceName", custom.getString("title"));
            }
            details.add(detail);
        }
        pack.put("homeworkdetailList", details);
        JSONObject onePackage = new JSONObject();
        onePackage.put("packageName", homework.getString("name"));
        onePackage.put("homeworkdetailList", details);
        JSONArray packages = new JSONArray();
        packages.add(onePackage);
        pack.put("packages", packages);
        return pack;
    }

    /** The words of a dictation item: those of its unit whose ids it lists (chapterNo), all when it lists none. */
    static JSONArray words(JSONObject item, String serverUrl) {
        String chosen = item.getString("chapterNo");
        JSONArray words = new JSONArray();
        for (Object o : unitWords(item.getString("unitId"), serverUrl)) {
            JSONObject word = (JSONObject) o;
            if (chosen == null || chosen.isEmpty() || java.util.Arrays.asList(chosen.split(",")).contains(word.getString("id"))) {
                word.put("audio", word.getString("audioFile"));
                words.add(word);
            }
        }
        return words;
    }

    /** One student's progress in the homework (ZybPackageItem with what was handed in per item). */
    JSONObject progress(JSONObject homework, String studentId, String studentName) {
        JSONObject pack = new JSONObject();
        pack.put("id", homework.getString("id"));
        pack.put("studentName", studentName);
        pack.put("teacherMessage", homework.getString("leaveMessage")); // the teacher's message with the homework
        JSONObject review = review(homework, studentId); // and the teacher's review of the student's work
        pack.put("leaveMessage", review == null ? "" : review.getString("comment"));
        JSONObject resits = homework.getJSONObject("resits"); // the teacher's message when the work was sent back
        pack.put("resitMessage", resits == null ? "" : resits.getString(studentId));
        pack.put("resitVal", resitVal(homework, studentId));
        pack.put("mark", review == null ? 0 : 1);
        pack.put("point", review == null ? 0 : review.getIntValue("point"));
        pack.put("audios", review == null ? "" : review.getString("audios"));
        pack.put("pics", review == null ? "" : review.getString("pics"));
        pack.put("rePoint", review == null ? 0 : review.getIntValue("point"));
        pack.put("rePointState", rewardState(homework, studentId));
        pack.put("consultStatus", consultStatus(homework, studentId));
        pack.put("readed", revisionState(homework, studentId));
        pack.put("revisionTfRate", revisionRate(homework, studentId) < 0 ? "" : revisionRate(homework, studentId) + "%");
        pack.put("dateName", homework.getString("startTime"));
        pack.put("createDate", homework.getString("startTime"));
        pack.put("type", toInt(homework.getString("type")));
        pack.put("totalScore", homework.getIntValue("totalScore"));
        pack.put("subjectType", homework.getString("subjectType"));
        int rate = rightRate(homework, studentId);
        pack.put("tfRate", rate < 0 ? "" : rate + "%");
        pack.put("rankName", rate < 0 ? "" : rank(rate));
        int items = homework.getJSONArray("items").size();
        pack.put("finishRate", items == 0 ? 0 : finished(homework, studentId) * 100 / items);
        JSONArray details = new JSONArray();
        long last = 0;
        int cost = 0;
        for (Object o : homework.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject answer = answer(homework, studentId, item.getString("id"));
            JSONObject detail = new JSONObject();
            detail.put("id", item.getString("id"));
            detail.put("userId", studentId);
            detail.put("studentName", studentName);
            detail.put("status", answer == null ? "0" : "1");
            detail.put("completionRate", answer == null ? "0" : "100"); // a percentage: the item handed in whole or not yet
            if (answer != null) {
                last = Math.max(last, answer.getLongValue("time"));
                cost += answer.getIntValue("costSecond");
                JSONArray tfs = answer.getJSONArray("tfs");
                JSONArray results = answer.getJSONArray("results");
                if (tfs != null) {
                    int right = 0;
                    for (Object tf : tfs) if ("1".equals(String.valueOf(tf))) right++;
                    detail.put("tfs", tfs);
                    detail.put("tf", String.join(",", tfs.toJavaList(String.class)));
                    detail.put("trueCount", right);
                    detail.put("falseCount", tfs.size() - right);
                    detail.put("tfRate", tfs.isEmpty() ? "" : String.valueOf(Math.round(right * 100f / tfs.size())));
                }
                if (results != null) {
                    detail.put("studentResults", results);
                    detail.put("studentResult", String.join("#@", results.toJavaList(String.class)));
                }
                if (answer.getJSONArray("rightResults") != null) {
                    detail.put("sysResults", answer.getJSONArray("rightResults"));
                    detail.put("sysResult", String.join("#@", answer.getJSONArray("rightResults").toJavaList(String.class)));
                }
                for (String key : new String[]{"images", "audios", "vedios"}) {
                    JSONArray files = answer.getJSONArray(key);
                    detail.put(key, files == null ? "" : String.join(",", files.toJavaList(String.class)));
                    detail.put(key.replace("images", "image").replace("audios", "audio").replace("vedios", "vedio") + "Lists", files);
                }
                detail.put("progressId", item.getString("id") + "|" + studentId); // what the teacher's marks name (addMarkProgress id)
                detail.put("packageHomeworkId", homework.getString("id"));
                JSONObject py = answer.getJSONObject("py"); // the teacher's mark of the item: comment, recording, pictures
                detail.put("havUpPy", py == null ? "0" : "1");
                detail.put("havUpPro", py == null && !answer.getBooleanValue("changed") ? "1" : "0"); // one change, before a mark
                detail.put("pyMessage", py == null ? "" : py.getString("pyMessage"));
                detail.put("pyAudios", py == null ? "" : py.getString("audios"));
                detail.put("pyPics", py == null ? "" : py.getString("pics"));
                detail.put("pyMoreJson", py == null ? "" : py.getString("moreJson"));
                detail.put("pyAudioLists", py == null ? new JSONArray() : split(py.getString("audios")));
                detail.put("pyImageLists", py == null ? new JSONArray() : split(py.getString("pics")));
                detail.put("excellentVal", answer.getBooleanValue("excellent") ? "1" : "0");
                detail.put("costSecond", answer.getIntValue("costSecond"));
                detail.put("pyPics", answer.getString("pyPics") == null ? "" : answer.getString("pyPics")); // the teacher's corrections
                detail.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(answer.getLongValue("time"))));
                if (answer.getJSONArray("answerScores") != null) { // a stage test's points per question, score and card
                    detail.put("answerScore", String.join(",", answer.getJSONArray("answerScores").toJavaList(String.class)));
                    detail.put("scoreDou", answer.getDoubleValue("score"));
                    detail.put("examCard", answer.getString("examCard"));
                }
            }
            details.add(detail);
        }
        pack.put("costSecond", cost);
        pack.put("completionTimeStr", last == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(last)));
        pack.put("homeworkdetailList", details);
        return pack;
    }

    /** The homework's items with what the student handed in for each, for the student's report (ZybPackageItem). */
    JSONObject report(JSONObject homework, String studentId, String studentName, String serverUrl) {
        JSONObject report = progress(homework, studentId, studentName);
        JSONObject items = detail(homework, serverUrl);
        JSONArray merged = new JSONArray();
        for (int i = 0; i < items.getJSONArray("homeworkdetailList").size(); i++) {
            JSONObject item = items.getJSONArray("homeworkdetailList").getJSONObject(i);
            item.putAll(report.getJSONArray("homeworkdetailList").getJSONObject(i));
            item.put("packageModuleId", item.getString("moduleId"));
            merged.add(item);
        }
        report.put("homeworkdetailList", merged);
        report.put("subjectType", homework.getString("subjectType"));
        report.put("name", homework.getString("name"));
        return report;
    }

    /** The days after the teacher's review in which its points may be claimed. */
    static final int REWARD_DAYS = 7;

    /** The review's points: 1 to claim, 2 claimed, 0 none (no review, or no points given). */
    static int rewardState(JSONObject homework, String studentId) {
        JSONObject review = review(homework, studentId);
        if (review == null || review.getIntValue("point") <= 0) return 0;
        return review.getBooleanValue("claimed") ? 2 : 1;
    }

    /** The student claims the review's points: the points, or 0 when there are none to claim (or past the days). */
    synchronized int claim(JSONObject homework, String studentId) {
        JSONObject review = review(homework, studentId);
        if (rewardState(homework, studentId) != 1 || System.currentTimeMillis() > review.getLongValue("time") + REWARD_DAYS * 24L * 3600 * 1000) return 0;
        review.put("claimed", true);
        return review.getIntValue("point");
    }

    /** The parents' check of the student's report (家长查阅): 0 not offered (not done), 1 to check, 2 checked. */
    static int consultStatus(JSONObject homework, String studentId) {
        if (!done(homework, studentId)) return 0;
        JSONObject consulted = homework.getJSONObject("consulted");
        return consulted != null && consulted.containsKey(studentId) ? 2 : 1;
    }

    /** The parents checked the report: how many reports of the subject the student's parents have checked. */
    synchronized int consult(JSONObject homework, String studentId) {
        JSONObject consulted = homework.getJSONObject("consulted");
        if (consulted == null) homework.put("consulted", consulted = new JSONObject());
        consulted.putIfAbsent(studentId, System.currentTimeMillis());
        int count = 0;
        for (JSONObject other : homeworks) {
            JSONObject checked = other.getJSONObject("consulted");
            if (checked != null && checked.containsKey(studentId) && homework.getString("subjectType").equals(other.getString("subjectType"))) count++;
        }
        return count;
    }

    /**
     * The words that the student wrote wrong in the homework's dictations (in order): each the word (id, name,
     * paraphrase, audioFile), the item's id (resourceId), what the student wrote (studentResult) and the word
     * (sysResult).
     */
    static JSONArray wrongWords(JSONObject homework, String studentId, String serverUrl) {
        JSONArray wrong = new JSONArray();
        for (Object o : homework.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject answer = answer(homework, studentId, item.getString("id"));
            if (answer == null || !"23".equals(item.getString("moduleId")) || answer.getJSONArray("tfs") == null) continue;
            JSONArray words = words(item, serverUrl);
            JSONArray tfs = answer.getJSONArray("tfs");
            JSONArray results = answer.getJSONArray("results");
            for (int i = 0; i < tfs.size() && i < words.size(); i++) {
                if ("1".equals(String.valueOf(tfs.get(i)))) continue;
                JSONObject word = words.getJSONObject(i);
                JSONObject out = new JSONObject();
                for (String key : new String[]{"id", "name", "paraphrase", "audioFile"}) out.put(key, word.get(key));
                out.put("resourceId", item.getString("id"));
                out.put("studentResult", results != null && i < results.size() ? results.getString(i) : "");
                out.put("sysResult", word.getString("name"));
                wrong.add(out);
            }
        }
        return wrong;
    }

    /**
     * The questions that the student answered wrong in the homework's items whose answers are questions (a reading's,
     * 2225; a stage test's paper, 511), in order: each the QuestionItem as served, with what the student answered
     * (studentResult) and the right answer (sysResult) as the hand-in sent them.
     */
    static JSONArray wrongQuestions(JSONObject homework, String studentId) {
        JSONArray wrong = new JSONArray();
        for (Object o : homework.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject answer = answer(homework, studentId, item.getString("id"));
            JSONObject reading = "2225".equals(item.getString("moduleId")) ? unit(item.getString("resourceId")) : null;
            JSONObject paper = "511".equals(item.getString("moduleId")) ? EnglishModuleRoutes.examPaper(item.getString("resourceId")) : null;
            if (answer == null || answer.getJSONArray("tfs") == null || (reading == null && paper == null)) continue;
            JSONArray questions = reading != null ? EnglishModuleRoutes.meaningQuestions(reading, false, item.getString("id")) : new JSONArray();
            for (Object part : paper == null ? new JSONArray() : paper.getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) questions.addAll(((JSONObject) child).getJSONArray("questionList"));
            }
            JSONArray tfs = answer.getJSONArray("tfs");
            JSONArray results = answer.getJSONArray("results");
            JSONArray rights = answer.getJSONArray("rightResults");
            for (int i = 0; i < tfs.size() && i < questions.size(); i++) {
                if ("1".equals(String.valueOf(tfs.get(i)))) continue;
                JSONObject question = (JSONObject) questions.getJSONObject(i).clone();
                question.put("studentResult", results != null && i < results.size() ? results.getString(i) : "");
                question.put("sysResult", rights != null && i < rights.size() ? rights.getString(i) : question.getString("rightAnswer"));
                wrong.add(question);
            }
        }
        return wrong;
    }

    /** The student's correction (订正) of the wrong words and questions: 0 none to correct, 1 some not yet corrected right, 2 done. */
    static int revisionState(JSONObject homework, String studentId) {
        JSONArray wrong = wrongWords(homework, studentId, "");
        wrong.addAll(wrongQuestions(homework, studentId));
        if (wrong.isEmpty()) return 0;
        java.util.Map<String, String> revised = StudyStore.revision(studentId, homework.getString("id"));
        for (Object o : wrong) {
            if (!revised.containsKey(((JSONObject) o).getString("id"))) return 1;
        }
        return 2;
    }

    /** The share of the wrong words and questions corrected right (0-100), or -1 with none to correct. */
    static int revisionRate(JSONObject homework, String studentId) {
        JSONArray wrong = wrongWords(homework, studentId, "");
        wrong.addAll(wrongQuestions(homework, studentId));
        if (wrong.isEmpty()) return -1;
        java.util.Map<String, String> revised = StudyStore.revision(studentId, homework.getString("id"));
        int right = 0;
        for (Object o : wrong) if ("1".equals(revised.get(((JSONObject) o).getString("id")))) right++;
        return Math.round(right * 100f / wrong.size());
    }

    /** The level of a rate of right answers, in the bands of the level rules (querytfraterank). */
    static String rank(int rate) {
        return rate >= 95 ? "优秀" : rate >= 80 ? "良好" : rate >= 60 ? "合格" : "待提高";
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** What the student handed in for the item, or null. */
    static JSONObject answer(JSONObject homework, String studentId, String detailId) {
        JSONObject ofStudent = homework.getJSONObject("answers").getJSONObject(studentId);
        return ofStudent == null ? null : ofStudent.getJSONObject(detailId);
    }

    /** Keeps what the student handed in for the item (tfs, results, sysResults, score, pictures, recordings...). */
    synchronized void handIn(JSONObject homework, String studentId, String detailId, JSONObject answer) {
        JSONObject answers = homework.getJSONObject("answers");
        JSONObject ofStudent = answers.getJSONObject(studentId);
        if (ofStudent == null) {
            ofStudent = new JSONObject();
            answers.put(studentId, ofStudent);
        }
        answer.put("time", System.currentTimeMillis());
        ofStudent.put(detailId, answer);
    }

    /** Keeps what the student answered of an item left midway (a stage test exited), not handed in. */
    synchronized void keepDraft(JSONObject homework, String studentId, String detailId, JSONObject answer) {
        JSONObject drafts = homework.getJSONObject("drafts");
        if (drafts == null) homework.put("drafts", drafts = new JSONObject());
        answer.put("time", System.currentTimeMillis());
        drafts.put(studentId + "/" + detailId, answer);
    }

    private static JSONArray split(String text) {
        JSONArray parts = new JSONArray();
        for (String part : text == null ? new String[0] : text.split(",")) if (!part.trim().isEmpty()) parts.add(part.trim());
        return parts;
    }

    /** The teacher's mark of what the student handed in for the item (pyMessage, audios, pics, moreJson). */
    synchronized void mark(JSONObject answer, String pyMessage, String audios, String pics, String moreJson) {
        JSONObject py = new JSONObject();
        py.put("pyMessage", pyMessage == null ? "" : pyMessage);
        py.put("audios", audios == null ? "" : audios);
        py.put("pics", pics == null ? "" : pics);
        py.put("moreJson", moreJson == null ? "" : moreJson);
        py.put("time", System.currentTimeMillis());
        answer.put("py", py);
    }

    /** The teacher marks what the student handed in for the item as excellent work (优秀作品). */
    synchronized void excellent(JSONObject answer) {
        answer.put("excellent", true);
    }

    /** The teacher reminded the student to correct the homework's mistakes. */
    synchronized void remindRevision(JSONObject homework, String studentId) {
        JSONArray reminded = homework.getJSONArray("revisionReminded");
        if (reminded == null) homework.put("revisionReminded", reminded = new JSONArray());
        if (!reminded.contains(studentId)) reminded.add(studentId);
    }

    static boolean reminded(JSONObject homework, String studentId) {
        JSONArray reminded = homework.getJSONArray("revisionReminded");
        return reminded != null && reminded.contains(studentId);
    }

    /** The student's work sent back to do again: the items' answers (all with none listed) cleared, the message kept. */
    synchronized void resit(JSONObject homework, String studentId, List<String> detailIds, String message) {
        JSONObject ofStudent = homework.getJSONObject("answers").getJSONObject(studentId);
        if (ofStudent != null) {
            for (String id : detailIds) ofStudent.remove(id);
        }
        JSONObject submitted = homework.getJSONObject("submitted");
        if (submitted != null) submitted.remove(studentId);
        JSONObject resits = homework.getJSONObject("resits");
        if (resits == null) homework.put("resits", resits = new JSONObject());
        resits.put(studentId, message == null ? "" : message);
    }

    /** "1" while the work that the teacher sent back is not done again, else "0". */
    static String resitVal(JSONObject homework, String studentId) {
        JSONObject resits = homework.getJSONObject("resits");
        return resits != null && resits.containsKey(studentId) && !done(homework, studentId) ? "1" : "0";
    }

    /** The student hands the whole homework in. */
    synchronized void submit(JSONObject homework, String studentId) {
        JSONObject submitted = homework.getJSONObject("submitted");
        if (submitted == null) homework.put("submitted", submitted = new JSONObject());
        submitted.put(studentId, System.currentTimeMillis());
    }

    /** The teacher's review of what the student handed in (mark 1; comment, point, recording, picture), or null. */
    static JSONObject review(JSONObject homework, String studentId) {
        JSONObject reviews = homework.getJSONObject("reviews");
        return reviews == null ? null : reviews.getJSONObject(studentId);
    }

    /** Keeps the teacher's review of the student's work: marked, with what the teacher gave (null keeps what was). */
    synchronized void review(JSONObject homework, String studentId, String comment, Integer point, String audios, String pics) {
        JSONObject reviews = homework.getJSONObject("reviews");
        if (reviews == null) homework.put("reviews", reviews = new JSONObject());
        JSONObject review = reviews.getJSONObject(studentId);
        if (review == null) reviews.put(studentId, review = new JSONObject(new java.util.HashMap<>(java.util.Map.of("comment", "", "point", 0))));
        review.put("mark", 1);
        if (comment != null) review.put("comment", comment);
        if (point != null) review.put("point", point);
        if (audios != null) review.put("audios", audios);
        if (pics != null) review.put("pics", pics);
        review.put("time", System.currentTimeMillis());
    }

    /** The items that the student finished. */
    static int finished(JSONObject homework, String studentId) {
        JSONObject ofStudent = homework.getJSONObject("answers").getJSONObject(studentId);
        return ofStudent == null ? 0 : ofStudent.size();
    }

    static boolean done(JSONObject homework, String studentId) {
        return finished(homework, studentId) >= homework.getJSONArray("items").size();
    }

    /**
     * The student's rate of right answers over the items handed in (0-100), from the marks kept per answer (tfs "1"
     * right, "0" wrong); items without marks (custom work) don't count; -1 when nothing marked is handed in.
     */
    static int rightRate(JSONObject homework, String studentId) {
        int right = 0;
        int marked = 0;
        JSONObject ofStudent = homework.getJSONObject("answers").getJSONObject(studentId);
        if (ofStudent == null) return -1;
        for (String detailId : ofStudent.keySet()) {
            JSONArray tfs = ofStudent.getJSONObject(detailId).getJSONArray("tfs");
            if (tfs == null) continue;
            for (Object tf : tfs) {
                marked++;
                if ("1".equals(String.valueOf(tf))) right++;
            }
        }
        return marked == 0 ? -1 : Math.round(right * 100f / marked);
    }
}
