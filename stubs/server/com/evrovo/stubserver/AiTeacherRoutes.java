package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The AI teacher (E29): its topics and their dialogues, the home's counts, and the dialogue service that the app
 * reaches through its aiHost (access token) and llmHost (api-client/llm/english/{sync,extend}, api-eval oral-eval).
 * A dialogue goes through its topic's tasks: the teacher asks each task's question, and a student's message that
 * names one of the task's words does the task. The speech service (ivsHost, a websocket) is stubs/ai-speech.
 */
final class AiTeacherRoutes {

    /**
     * Topics (AiTTopicInfo) and their dialogues (AiTSubTopicInfo, AiTLessonDetailsInfo): each task's question
     * ("ask"), the words that answer it, and the reply that the hint suggests.
     */
    private static final String TOPICS = """
            [
              {"labelId": 1, "labelName": "Food", "trans": "食物", "level": "L1", "topicClassifyId": 1, "dialogs": [
                {"id": 11, "articleUid": "ait-11", "scene": "At the restaurant", "sceneTrans": "你在餐厅点午餐。",
                 "teacher": ["I am a waiter.", "我是服务员。"], "student": ["You are hungry and thirsty.", "你又饿又渴。"],
                 "tasks": [
                   {"task": "Order a drink.", "taskTrans": "点一杯饮料。", "ask": "What would you like to drink?",
                    "words": ["juice", "milk", "water", "tea"], "reply": "I'd like some juice, please.", "replyTrans": "请给我果汁。"},
                   {"task": "Order some food.", "taskTrans": "点一份食物。", "ask": "What would you like to eat?",
                    "words": ["rice", "noodles", "bread", "hamburger"], "reply": "I'd like some noodles, please.", "replyTrans": "请给我面条。"}]}]},
              {"labelId": 2, "labelName": "Animals", "trans": "动物", "level": "L1", "topicClassifyId": 1, "dialogs": [
                {"id": 21, "articleUid": "ait-21", "scene": "At the zoo", "sceneTrans": "你和老师在动物园。",
                 "teacher": ["I am your guide.", "我是导游。"], "student": ["You visit the zoo.", "你参观动物园。"],
                 "tasks": [
                   {"task": "Say which animal you like.", "taskTrans": "说出你喜欢的动物。", "ask": "Which animal do you like?",
                    "words": ["panda", "tiger", "monkey", "elephant"], "reply": "I like the panda.", "replyTrans": "我喜欢熊猫。"},
                   {"task": "Say what colour it is.", "taskTrans": "说出它的颜色。", "ask": "What colour is it?",
                    "words": ["black", "white", "yellow", "brown", "grey"], "reply": "It is black and white.", "replyTrans": "它是黑白色的。"}]}]},
              {"labelId": 3, "labelName": "School", "trans": "学校", "level": "L2", "topicClassifyId": 2, "dialogs": [
                {"id": 31, "articleUid": "ait-31", "scene": "The first day at school", "sceneTrans": "开学第一天。",
                 "teacher": ["I am your new teacher.", "我是你的新老师。"], "student": ["You are a new student.", "你是新同学。"],
                 "tasks": [
                   {"task": "Say your favourite subject.", "taskTrans": "说出你最喜欢的科目。", "ask": "What is your favourite subject?",
                    "words": ["english", "maths", "music", "art", "science"], "reply": "My favourite subject is English.", "replyTrans": "我最喜欢英语。"}]}]}
            ]
            """;

    /** Dialogues a user who is not a member may have. */
    private static final int FREE_DIALOGUES = 3;
    /** The amplitude of a 16 bit sample above which a voice is heard. */
    private static final int VOICE = 500;
    /** Stars that open the home's treasure chest. */
    private static final int STAR_LOTTERY = 10;

    /** The AI teacher's tokens (aispeak/gettoken): token to user id. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Dialogues by chat id: userId, articleUid, task (the task in hand), helps, messages. */
    private static final Map<String, JSONObject> CHATS = new ConcurrentHashMap<>();
    /** The reports saved (aispeak/savetopicrecord) by user id, then dialogue id. */
    private static final Map<String, Map<String, JSONObject>> RECORDS = new ConcurrentHashMap<>();
    /** The unit each user chose (aispeak/insert): userId to {bookId, detailId}. */
    private static final Map<String, JSONObject> UNITS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private AiTeacherRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // AiTeacherMainActivity's home: the chosen unit, the stars of the saved reports, the free dialogues left
        routes.put("/api/textbook/v50/aispeak/indexnew", request -> home(server, request));
        // the unit a user chose (AiTeacherGuideActivity's next step, AiTeacherMainActivity's unit switch)
        routes.put("/api/textbook/v50/aispeak/insert", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null || request.param("unitId", "").isEmpty() || request.param("detailsId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            choose(userId, request.param("unitId"), request.param("detailsId"));
            return StubServer.Reply.ok(true);
        });
        // the topic practice tab (AiTTopicPracticeFragment) and a topic's dialogues (AiTSubTopicDialog)
        routes.put("/api/textbook/v50/aispeak/topic/topiclist", request -> page(topics(request.param("level", "")), request));
        routes.put("/api/textbook/v50/aispeak/topic/topicspeedlist", request -> {
            Map<String, JSONObject> saved = RECORDS.getOrDefault(request.param("userId", ""), Map.of());
            JSONArray speeds = new JSONArray();
            for (JSONObject topic : topics("")) {
                int done = 0;
                for (Object dialog : topic.getJSONArray("dialogs")) {
                    if (saved.containsKey(((JSONObject) dialog).getString("id"))) done++;
                }
                speeds.add(speed(topic.getString("level") + "_" + topic.getString("labelId"), done, null));
            }
            return StubServer.Reply.ok(speeds);
        });
        routes.put("/api/textbook/v50/aispeak/topic/dialoglist", request -> {
            JSONObject topic = topic(request.param("topicLabelId", ""));
            List<JSONObject> dialogs = new ArrayList<>();
            for (Object item : topic == null ? new JSONArray() : topic.getJSONArray("dialogs")) {
                JSONObject dialog = (JSONObject) item;
                JSONObject row = new JSONObject();
                row.put("id", dialog.getIntValue("id"));
                row.put("topicId", topic.getString("labelId"));
                row.put("articleUid", dialog.getString("articleUid"));
                row.put("scene", dialog.getString("scene"));
                row.put("sceneTrans", dialog.getString("scene") + " " + dialog.getString("sceneTrans"));
                row.put("level", topic.getString("level"));
                dialogs.add(row);
            }
            return page(dialogs, request);
        });
        routes.put("/api/textbook/v50/aispeak/topic/dialogspeedlist", request -> {
            JSONArray speeds = new JSONArray();
            for (JSONObject record : RECORDS.getOrDefault(request.param("userId", ""), Map.of()).values()) {
                if (request.param("topicLabelId", "").equals(record.getString("topicId"))) {
                    speeds.add(speed(record.getString("dialogId"), record.getIntValue("starNum"), record.getString("chatId")));
                }
            }
            return StubServer.Reply.ok(speeds);
        });
        // the dialogue screen: its token for the dialogue service, then the dialogue's card
        routes.put("/api-hub/apihub/api/v50/aispeak/gettoken", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            String token = "ait-" + userId + "-" + IDS.incrementAndGet();
            TOKENS.put(token, userId);
            JSONObject info = new JSONObject();
            info.put("token", token);
            return StubServer.Reply.ok(info);
        });
        routes.put("/api-hub/apihub/api/v50/aispeak/getchaptersubcontent", request -> {
            JSONObject dialog = dialog(request.param("articleUid", ""));
            return dialog == null ? StubServer.Reply.fail("1004", "没有这个对话") : StubServer.Reply.ok(details(dialog));
        });
        // AiTDialogueReportActivity: the report of a dialogue of the user, and the result it saves
        routes.put("/api-hub/apihub/api/v50/aispeak/getreport", request -> {
            JSONObject chat = CHATS.get(request.param("chatId", ""));
            if (chat == null || !chat.getString("userId").equals(request.param("userId", ""))) {
                return StubServer.Reply.fail("1004", "没有这个对话");
            }
            return StubServer.Reply.ok(report(chat));
        });
        routes.put("/studyrecord/api/v50/aispeak/savetopicrecord", request -> {
            JSONObject chat = CHATS.get(request.param("chatId", ""));
            String userId = request.param("userId", "");
            if (chat == null || !chat.getString("userId").equals(userId) || request.param("dialogId") == null) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            JSONObject record = new JSONObject();
            record.put("topicId", request.param("topicId"));
            record.put("dialogId", request.param("dialogId"));
            record.put("chatId", chat.getString("id"));
            // the report's own score, not one the app sends
            record.put("starNum", stars(report(chat).getIntValue("score")));
            RECORDS.computeIfAbsent(userId, id -> new ConcurrentHashMap<>()).put(request.param("dialogId"), record);
            return StubServer.Reply.ok(true);
        });

        // the dialogue service (AiTHttpMgr: answers whose msg is "ok", the user by the "token" header)
        routes.put("/general/v2/accessToken", request -> {
            String userId = TOKENS.get(request.param("token", ""));
            if (userId == null) return StubServer.Reply.fail("401", "token无效");
            JSONObject access = new JSONObject();
            access.put("accessToken", "access-" + request.param("token"));
            access.put("deviceId", "device-" + userId);
            return ok(access);
        });
        for (String flow : new String[]{"sync", "extend"}) {
            String base = "/api-client/llm/english/" + flow + "/";
            routes.put(base + "startChat", request -> startChat(server, request));
            routes.put(base + "chat", request -> chat(request));
            routes.put(base + "reply", request -> {
                JSONObject chat = chatOf(request);
                if (chat == null) return StubServer.Reply.fail("1004", "没有这个对话");
                JSONObject task = task(chat);
                if (task == null) return StubServer.Reply.fail("1005", "对话已结束");
                chat.put("helps", chat.getIntValue("helps") + 1);
                JSONObject hint = new JSONObject();
                hint.put("reply_example", task.getString("reply"));
                hint.put("reply_translate", task.getString("replyTrans"));
                JSONObject answer = new JSONObject();
                answer.put("chatId", chat.getString("id"));
                answer.put("respMsgId", request.param("msgId"));
                answer.put("data", hint);
                return ok(answer);
            });
            // the grammar of a message of the student (msgId): its sentence as it is written
            routes.put(base + "eval/grammar", request -> {
                JSONObject message = message(chatOf(request), request.param("msgId", ""));
                if (message == null) return StubServer.Reply.fail("1004", "没有这条消息");
                JSONObject grammar = grammar(message.getString("content"));
                message.put("grammar", grammar);
                return ok(grammar.getString("content"));
            });
        }
        // oral evaluation of the recording of a student's message (businessId: the message id; audio: 16 bit PCM): the
        // share of its samples in which a voice is heard (a silent recording scores 0), kept with the message
        routes.put("/api-eval/oral-eval/t/evaluate", request -> {
            byte[] audio = DubbingRoutes.part(request, "audio");
            byte[] id = DubbingRoutes.part(request, "businessId");
            JSONObject message = null;
            for (JSONObject chat : CHATS.values()) {
                if (message == null && id != null) message = message(chat, new String(id, java.nio.charset.StandardCharsets.UTF_8));
            }
            if (message == null || audio == null || audio.length < 2) return StubServer.Reply.fail("1000", "缺少必要参数");
            int heard = 0;
            for (int at = 0; at + 1 < audio.length; at += 2) {
                if (Math.abs((short) ((audio[at] & 0xFF) | (audio[at + 1] << 8))) > VOICE) heard++;
            }
            JSONObject evaluate = new JSONObject();
            evaluate.put("refText", message.getString("content"));
            evaluate.put("score", heard * 100 / (audio.length / 2));
            message.put("evaluate", evaluate);
            return ok(evaluate.toJSONString());
        });
    }

    /** An answer of the dialogue service: its callback takes msg "ok" for success. */
    private static StubServer.Reply ok(Object obj) {
        return new StubServer.Reply(true, "200", "ok", obj);
    }

    private static StubServer.Reply home(StubServer server, StubRequest request) {
        String userId = request.param("userId", "");
        JSONObject user = server.user(userId);
        if (user == null) return StubServer.Reply.fail("1000", "缺少必要参数");
        JSONObject info = new JSONObject();
        JSONObject unit = UNITS.get(userId);
        if (unit != null) {
            // the app reads "unitId" as the textbook's id
            info.put("unitId", unit.getString("bookId"));
            info.put("detailId", unit.getString("detailId"));
        }
        int stars = 0;
        for (JSONObject record : RECORDS.getOrDefault(userId, Map.of()).values()) stars += record.getIntValue("starNum");
        info.put("starNum", stars);
        info.put("starUse", stars % STAR_LOTTERY);
        info.put("starLottery", STAR_LOTTERY);
        boolean member = user.getBooleanValue("vipInt");
        info.put("isVip", member ? "1" : "0");
        info.put("freeCount", member ? 0 : Math.max(0, FREE_DIALOGUES - dialogues(userId)));
        return StubServer.Reply.ok(info);
    }

    private static void choose(String userId, String bookId, String detailId) {
        JSONObject unit = new JSONObject();
        unit.put("bookId", bookId);
        unit.put("detailId", detailId);
        UNITS.put(userId, unit);
    }

    private static int dialogues(String userId) {
        int count = 0;
        for (JSONObject chat : CHATS.values()) {
            if (chat.getString("userId").equals(userId)) count++;
        }
        return count;
    }

    /** A new dialogue of the article for the token's user: a member's, or one of a user's free dialogues. */
    private static StubServer.Reply startChat(StubServer server, StubRequest request) {
        String userId = request.token == null ? null : TOKENS.get(request.token);
        if (userId == null) return StubServer.Reply.fail("401", "token无效");
        if (!server.user(userId).getBooleanValue("vipInt") && dialogues(userId) >= FREE_DIALOGUES) {
            return StubServer.Reply.fail("1006", "体验次数已用完，请开通正式版");
        }
        JSONObject dialog = dialog(request.param("articleUid", ""));
        if (dialog == null) return StubServer.Reply.fail("1004", "没有这个对话");
        JSONObject chat = new JSONObject();
        chat.put("id", "chat-" + IDS.incrementAndGet());
        chat.put("userId", userId);
        chat.put("articleUid", dialog.getString("articleUid"));
        chat.put("task", 0);
        chat.put("helps", 0);
        chat.put("messages", new JSONArray());
        CHATS.put(chat.getString("id"), chat);
        String opening = "Welcome! " + dialog.getJSONArray("teacher").getString(0) + " " + task(chat).getString("ask");
        return ok(answer(chat, "", say(chat, "assistant", opening), false));
    }

    /**
     * The teacher's answer to the student's message: the task's words that it names do the task, and the teacher
     * asks the next task's question (or says goodbye after the last); a message that names none is asked again.
     */
    private static StubServer.Reply chat(StubRequest request) {
        JSONObject chat = chatOf(request);
        if (chat == null) return StubServer.Reply.fail("1004", "没有这个对话");
        String content = request.param("content", "").trim();
        if (content.isEmpty()) return StubServer.Reply.fail("1000", "内容为空");
        JSONObject task = task(chat);
        if (task == null) return StubServer.Reply.fail("1005", "对话已结束");
        JSONObject said = say(chat, "user", content);
        List<String> named = new ArrayList<>();
        for (String word : content.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (task.getJSONArray("words").contains(word) && !named.contains(word)) named.add(word);
        }
        String answer;
        if (named.isEmpty()) {
            answer = "Sorry, I don't understand \"" + content + "\". We have " + String.join(", ", task.getJSONArray("words").toJavaList(String.class))
                    + ". " + task.getString("ask");
        } else {
            said.put("done", true);
            chat.put("task", chat.getIntValue("task") + 1);
            JSONObject next = task(chat);
            answer = "OK, " + String.join(" and ", named) + ". " + (next == null ? "Thank you. Goodbye!" : next.getString("ask"));
        }
        return ok(answer(chat, said.getString("msgId"), say(chat, "assistant", answer), task(chat) == null));
    }

    private static JSONObject answer(JSONObject chat, String reqMsgId, JSONObject message, boolean finish) {
        JSONObject data = new JSONObject();
        data.put("content", message.getString("content"));
        data.put("finish", finish ? "Yes" : "No");
        data.put("done", finish ? "Yes" : "No");
        JSONObject answer = new JSONObject();
        answer.put("chatId", chat.getString("id"));
        answer.put("reqMsgId", reqMsgId);
        answer.put("respMsgId", message.getString("msgId"));
        answer.put("data", data);
        return answer;
    }

    private static JSONObject say(JSONObject chat, String role, String content) {
        JSONObject message = new JSONObject();
        message.put("msgId", chat.getString("id") + "-" + chat.getJSONArray("messages").size());
        message.put("role", role);
        message.put("content", content);
        chat.getJSONArray("messages").add(message);
        return message;
    }

    /**
     * The report of a dialogue (AiTStudyReportInfo): the share of its tasks done as the score, the student's messages
     * and the hints asked for; its messages with the grammar and evaluation that were asked for each.
     */
    private static JSONObject report(JSONObject chat) {
        JSONObject dialog = dialog(chat.getString("articleUid"));
        int tasks = dialog.getJSONArray("tasks").size();
        int spoken = 0;
        for (Object message : chat.getJSONArray("messages")) {
            if ("user".equals(((JSONObject) message).getString("role"))) spoken++;
        }
        JSONObject report = new JSONObject();
        report.put("chatId", chat.getString("id"));
        report.put("finish", true);
        report.put("score", Math.min(tasks, chat.getIntValue("task")) * 100 / tasks);
        report.put("speakCount", spoken);
        report.put("helpCount", chat.getIntValue("helps"));
        report.put("messages", chat.getJSONArray("messages"));
        return report;
    }

    /** Stars of a score, as the app's AiTeacherPresenter.getScoreStarNum bands them. */
    private static int stars(int score) {
        return score >= 75 ? 3 : score >= 55 ? 2 : 1;
    }

    /** A sentence as written (AiTStudyReportGrammarInfo): capitalised and closed with a full stop when it was not. */
    private static JSONObject grammar(String sentence) {
        String corrected = Character.toUpperCase(sentence.charAt(0)) + sentence.substring(1);
        if (!corrected.matches(".*[.!?]$")) corrected += ".";
        JSONObject grammar = new JSONObject();
        grammar.put("corrected", corrected);
        grammar.put("content", corrected.equals(sentence) ? "Well written." : "A sentence starts with a capital letter and ends with a full stop.");
        return grammar;
    }

    private static JSONObject chatOf(StubRequest request) {
        JSONObject chat = CHATS.get(request.param("chatId", ""));
        String userId = request.token == null ? null : TOKENS.get(request.token);
        return chat != null && chat.getString("userId").equals(userId) ? chat : null;
    }

    private static JSONObject message(JSONObject chat, String msgId) {
        for (Object message : chat == null ? new JSONArray() : chat.getJSONArray("messages")) {
            if (msgId.equals(((JSONObject) message).getString("msgId")) && "user".equals(((JSONObject) message).getString("role"))) {
                return (JSONObject) message;
            }
        }
        return null;
    }

    /** The task in hand of the dialogue, or null when all are done. */
    private static JSONObject task(JSONObject chat) {
        JSONArray tasks = dialog(chat.getString("articleUid")).getJSONArray("tasks");
        int at = chat.getIntValue("task");
        return at < tasks.size() ? tasks.getJSONObject(at) : null;
    }

    /** The topics of the level ("" for all), with their dialogue counts. */
    private static List<JSONObject> topics(String level) {
        List<JSONObject> topics = new ArrayList<>();
        for (Object item : StubData.array(TOPICS)) {
            JSONObject topic = (JSONObject) item;
            if (level.isEmpty() || level.equals(topic.getString("level"))) {
                topic.put("dialogCount", topic.getJSONArray("dialogs").size());
                topics.add(topic);
            }
        }
        return topics;
    }

    private static JSONObject topic(String labelId) {
        for (JSONObject topic : topics("")) {
            if (labelId.equals(topic.getString("labelId"))) return topic;
        }
        return null;
    }

    private static JSONObject dialog(String articleUid) {
        for (JSONObject topic : topics("")) {
            for (Object dialog : topic.getJSONArray("dialogs")) {
                if (articleUid.equals(((JSONObject) dialog).getString("articleUid"))) return (JSONObject) dialog;
            }
        }
        return null;
    }

    /** The dialogue's card (AiTLessonDetailsInfo): its scene, the two roles and the tasks. */
    private static JSONObject details(JSONObject dialog) {
        JSONArray roles = new JSONArray();
        String[] sides = {"teacher", "student"};
        for (int type = 0; type < 2; type++) {
            JSONObject role = new JSONObject();
            role.put("roleType", type);
            role.put("introduction", dialog.getJSONArray(sides[type]).getString(0));
            role.put("introductionTrans", dialog.getJSONArray(sides[type]).getString(1));
            roles.add(role);
        }
        JSONArray tasks = new JSONArray();
        for (Object item : dialog.getJSONArray("tasks")) {
            JSONObject task = new JSONObject();
            task.put("task", ((JSONObject) item).getString("task"));
            task.put("taskTrans", ((JSONObject) item).getString("taskTrans"));
            task.put("order", tasks.size() + 1);
            tasks.add(task);
        }
        JSONObject details = new JSONObject();
        details.put("id", dialog.getIntValue("id"));
        details.put("articleUid", dialog.getString("articleUid"));
        details.put("type", "htlx");
        details.put("scene", dialog.getString("scene"));
        details.put("sceneTrans", dialog.getString("sceneTrans"));
        details.put("roles", roles);
        details.put("sceneTasks", tasks);
        return details;
    }

    private static JSONObject speed(String id, int stars, String answerId) {
        JSONObject speed = new JSONObject();
        speed.put("id", id);
        speed.put("starNum", stars);
        speed.put("answerId", answerId);
        return speed;
    }

    /** A page (pageNo from 1, pageSize) of the items, as AiTTopicResp / AiTSubTopicResp read it. */
    private static StubServer.Reply page(List<JSONObject> items, StubRequest request) {
        int size = Math.max(1, Integer.parseInt(request.param("pageSize", "10")));
        int from = Math.min(items.size(), (Math.max(1, Integer.parseInt(request.param("pageNo", "1"))) - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(new ArrayList<>(items.subList(from, to))));
        page.put("hasNextPage", to < items.size());
        return StubServer.Reply.ok(page);
    }
}
