// Stands in for the backend's store of answers: the questions that the server handed out to exercises and each
// user's answers to them, from which the mistakes book (errorqn calls) is answered, and the corrections (订正) of a
// homework's mistakes. Routes that serve questions call served(); routes that receive answers (an exercise's submit,
// addpubquestionpro...) call answered(). Practices that hand in a whole answer sheet (results, counts, time) keep it
// with sheet().
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StudyStore {

    /** The questions handed out (QuestionItem shape), by id. */
    private static final Map<String, JSONObject> QUESTIONS = new ConcurrentHashMap<>();
    /** Each user's last answer to each question, in the order answered: userId -> questionId -> answer. */
    private static final Map<String, LinkedHashMap<String, JSONObject>> ANSWERS = new ConcurrentHashMap<>();

    private StudyStore() {
    }

    /** Questions that the server hands out (each with its "id"), so that an answer to one can show it again. */
    static void served(JSONArray questions) {
        for (Object question : questions) QUESTIONS.put(((JSONObject) question).getString("id"), (JSONObject) question);
    }

    /** A copy of the question handed out with this id, or null. */
    static JSONObject question(String id) {
        JSONObject question = QUESTIONS.get(id);
        return question == null ? null : (JSONObject) question.clone();
    }

    /**
     * The user's answer to a question of the subject, given in a module (null: again in the module of the last answer,
     * as the mistakes book redoes it): right or wrong (the last answer counts). Answers to questions that the server
     * never handed out are not kept.
     */
    static synchronized void answered(String userId, String subject, String moduleId, String questionId, String answer, boolean right) {
        if (userId == null || userId.isEmpty() || !QUESTIONS.containsKey(questionId)) return;
        LinkedHashMap<String, JSONObject> answers = ANSWERS.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        JSONObject last = answers.remove(questionId);
        JSONObject record = new JSONObject();
        record.put("subject", subject);
        record.put("moduleId", moduleId == null && last != null ? last.getString("moduleId") : moduleId);
        record.put("answer", answer);
        record.put("right", right);
        record.put("date", java.time.LocalDate.now().toString());
        answers.put(questionId, record);
    }

    /**
     * The answers that exercises send together: the question ids, "tf" ("1,0,...": right or wrong each) and the
     * answers given, in the same order.
     */
    static void answered(String userId, String subject, String moduleId, List<String> questionIds, String tf, List<String> results) {
        String[] rights = tf == null ? new String[0] : tf.split(",");
        for (int i = 0; i < questionIds.size() && i < rights.length; i++) {
            answered(userId, subject, moduleId, questionIds.get(i), results != null && i < results.size() ? results.get(i) : "",
                    "1".equals(rights[i].trim()));
        }
    }

    /** The user's questions taken out of the mistakes (answered right elsewhere, or removed): their answers go. */
    static synchronized void removed(String userId, List<String> questionIds) {
        LinkedHashMap<String, JSONObject> answers = ANSWERS.get(userId);
        if (answers != null) questionIds.forEach(answers::remove);
    }

    /** The corrections (订正) of a homework's wrong words and questions: userId/homeworkId -> question or word id -> tf. */
    private static final Map<String, LinkedHashMap<String, String>> REVISIONS = new ConcurrentHashMap<>();

    /** The user corrected these words or questions of the homework: "1" right, "0" wrong (the last correction counts). */
    static synchronized void revised(String userId, String homeworkId, List<String> ids, List<String> tfs) {
        LinkedHashMap<String, String> revision = REVISIONS.computeIfAbsent(userId + "/" + homeworkId, key -> new LinkedHashMap<>());
        for (int i = 0; i < ids.size() && i < tfs.size(); i++) revision.put(ids.get(i), tfs.get(i));
    }

    /** The user's corrections of the homework (id -> "1" right / "0" wrong). */
    static synchronized Map<String, String> revision(String userId, String homeworkId) {
        return new LinkedHashMap<>(REVISIONS.getOrDefault(userId + "/" + homeworkId, new LinkedHashMap<>()));
    }

    /**
     * How many users of those that the filter takes (by user id) gave a wrong last answer to each question, by
     * question id (questions that none of them answered wrong are not there).
     */
    static synchronized Map<String, Integer> wrongCounts(java.util.function.Predicate<String> users) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, JSONObject>> user : ANSWERS.entrySet()) {
            if (!users.test(user.getKey())) continue;
            for (Map.Entry<String, JSONObject> answer : user.getValue().entrySet()) {
                if (!answer.getValue().getBooleanValue("right")) counts.merge(answer.getKey(), 1, Integer::sum);
            }
        }
        return counts;
    }

    /**
     * The user's questions of the subject whose last answer was wrong and was given from the day "from" (yyyy-MM-dd)
     * to the day "to", the latest first (as wrongQuestions).
     */
    static synchronized JSONArray wrongQuestions(String userId, String subject, String from, String to) {
        JSONArray wrong = new JSONArray();
        for (Object item : wrongQuestions(userId, subject)) {
            JSONObject record = ANSWERS.get(userId).get(((JSONObject) item).getString("id"));
            String date = record.getString("date");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) wrong.add(item);
        }
        return wrong;
    }

    /** The answer sheets that practices hand in whole (their results, counts and time), by "userId/practice". */
    private static final Map<String, JSONObject> SHEETS = new ConcurrentHashMap<>();

    /** Keeps the user's answer sheet of a practice (the last one handed in counts). */
    static void sheet(String userId, String practice, JSONObject sheet) {
        SHEETS.put(userId + "/" + practice, sheet);
    }

    /** How many users handed in a sheet of the practice. */
    static int sheets(String practice) {
        int count = 0;
        for (String key : SHEETS.keySet()) if (key.endsWith("/" + practice)) count++;
        return count;
    }

    /** The user's last answer sheet of a practice, or null. */
    static JSONObject sheet(String userId, String practice) {
        return SHEETS.get(userId + "/" + practice);
    }

    /**
     * The user's questions of the subject whose last answer was wrong, the latest first: each a copy of the question
     * with the user's answer ("userAnswer") and the module it was answered in ("moduleId").
     */
    static synchronized JSONArray wrongQuestions(String userId, String subject) {
        List<JSONObject> wrong = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : ANSWERS.getOrDefault(userId, new LinkedHashMap<>()).entrySet()) {
            JSONObject record = entry.getValue();
            if (!record.getBooleanValue("right") && subject.equals(record.getString("subject"))) {
                JSONObject question = (JSONObject) QUESTIONS.get(entry.getKey()).clone();
                question.put("userAnswer", record.getString("answer"));
                question.put("moduleId", record.getString("moduleId"));
                wrong.add(0, question);
            }
        }
        return new JSONArray(new ArrayList<>(wrong));
    }
}
