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
 * The AI teacher: its topics and their dialogues, the home's counts, and the dialogue service that the app
 * reaches through its aiHost (access token) and llmHost (api-client/llm/english/{sync,extend}, api-eval oral-eval).
 * A dialogue goes through its topic's tasks: the teacher asks each task's question, and a student's message that
 * names one of the task's words does the task. The textbooks' practice: a unit's lessons (its text's animation and two
 * dialogues made from its words and sentences), their stars, the treasure chest; the membership package's order kept
 * unpaid. The speech service (ivsHost, a websocket) is stubs/ai-speech.
 */
final class AiTeacherRoutes {

    /**
     * Topics (AiTTopicInfo) and their dialogues (AiTSubTopicInfo, AiTLessonDetailsInfo): each task's question
     * ("ask", in Chinese "askTrans"), the words that answer it, and the reply that the hint suggests.
     */
    private static final String TOPICS = """
            [
              {"labelId": 1, "labelName": "Food", "trans": "食物", "level": "L1", "topicClassifyId": 1, "dialogs": [
                {"id": 11, "articleUid": "ait-11", "scene": "At the restaurant", "sceneTrans": "你在餐厅点午餐。",
                 "teacher": ["I am a waiter.", "我是服务员。"], "student": ["You are hungry and thirsty.", "你又饿又渴。"],
                 "tasks": [
                   {"task": "Order a drink.", "taskTrans": "点一杯饮料。", "ask": "What would you like to drink?", "askTrans": "你想喝点什么？",
                    "words": ["juice", "milk", "water", "tea"], "reply": "I'd like some juice, please.", "replyTrans": "请给我果汁。"},
                   {"task": "Order some food.", "taskTrans": "点一份食物。", "ask": "What would you like to eat?", "askTrans": "你想吃点什么？",
                    "words": ["rice", "noodles", "bread", "hamburger"], "reply": "I'd like some noodles, please.", "replyTrans": "请给我面条。"}]}]},
              {"labelId": 2, "labelName": "Animals", "trans": "动物", "level": "L1", "topicClassifyId": 1, "dialogs": [
                {"id": 21, "articleUid": "ait-21", "scene": "At the zoo", "sceneTrans": "你和老师在动物园。",
                 "teacher": ["I am your guide.", "我是导游。"], "student": ["You visit the zoo.", "你参观动物园。"],
                 "tasks": [
                   {"task": "Say which animal you like.", "taskTrans": "说出你喜欢的动物。", "ask": "Which animal do you like?", "askTrans": "你喜欢哪种动物？",
                    "words": ["panda", "tiger", "monkey", "elephant"], "reply": "I like the panda.", "replyTrans": "我喜欢熊猫。"},
                   {"task": "Say what colour it is.", "taskTrans": "说出它的颜色。", "ask": "What colour is it?", "askTrans": "它是什么颜色的？",
                    "words": ["black", "white", "yellow", "brown", "grey"], "reply": "It is black and white.", "replyTrans": "它是黑白色的。"}]}]},
              {"labelId": 3, "labelName": "School", "trans": "学校", "level": "L2", "topicClassifyId": 2, "dialogs": [
                {"id": 31, "articleUid": "ait-31", "scene": "The first day at school", "sceneTrans": "开学第一天。",
                 "teacher": ["I am your new teacher.", "我是你的新老师。"], "student": ["You are a new student.", "你是新同学。"],
                 "tasks": [
                   {"task": "Say your favourite subject.", "taskTrans": "说出你最喜欢的科目。", "ask": "What is your favourite subject?", "askTrans": "你最喜欢什么科目？",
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
        textbookPractice(server, routes);
        // the Chinese of a line of the teacher (AiTDialogueActivity: msgId its respMsgId), as the dialogue said it
        for (String flow : new String[]{"sync", "extend"}) {
            routes.put("/api-client/llm/english/" + flow + "/trans", request -> {
                JSONObject chat = chatOf(request);
                JSONObject line = null;
                for (Object item : chat == null ? new JSONArray() : chat.getJSONArray("messages")) {
                    if (((JSONObject) item).getString("msgId").equals(request.param("msgId", ""))) line = (JSONObject) item;
                }
                String trans = translation(chat, line);
                if (trans == null) return StubServer.Reply.fail("1004", "没有这条消息");
                JSONObject info = new JSONObject();
                info.put("chatId", chat.getString("id"));
                info.put("respMsgId", line.getString("msgId"));
                info.put("content", trans);
                return ok(info);
            });
        }
        // AiTDialogueReportActivity's play of a message's recording (its report's audioFile): the address of the
        // recording that the oral evaluation kept, and the recording (16 bit PCM)
        routes.put("/api-client/file/url", request -> {
            String name = request.param("fileName", "");
            if (!name.endsWith(".pcm") || !RECORDINGS.containsKey(name.substring(0, name.length() - 4).replaceFirst("^rec-", ""))) {
                return StubServer.Reply.fail("1004", "没有这个文件: " + name);
            }
            return ok(server.url() + "ait/audio/" + name);
        });
        routes.put("/ait/audio/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            byte[] pcm = name.endsWith(".pcm") ? RECORDINGS.get(name.substring(0, name.length() - 4).replaceFirst("^rec-", "")) : null;
            return pcm == null ? StubServer.Reply.fail("404", "没有这个文件") : StubServer.Reply.file("audio/pcm", pcm);
        });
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
            message.put("audioFile", "rec-" + message.getString("msgId") + ".pcm");
            RECORDINGS.put(message.getString("msgId"), audio);
            return ok(evaluate.toJSONString());
        });
    }

    /** Each user's lessons of the textbooks' units done (savechapterrecord, watchvideo), by user id, then lesson id. */
    private static final Map<String, Map<String, JSONObject>> LESSONS = new ConcurrentHashMap<>();
    /** The treasure chests that each user opened (lottery), by user id. */
    private static final Map<String, Integer> CHESTS = new ConcurrentHashMap<>();
    /** Points of a treasure chest: the first, then one more for each chest opened before, up to the last. */
    private static final int[] CHEST_POINTS = {5, 6, 7, 8, 9, 10};
    /** The recordings of the students' messages (oral evaluation), by message id: 16 bit PCM. */
    private static final Map<String, byte[]> RECORDINGS = new ConcurrentHashMap<>();
    /** The AI teacher's orders (createOrder), kept unpaid: nothing is paid here. */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** The AI teacher's membership package (viplist): its price options (months, the price and the sale price in yuan). */
    private static final String PACKAGES = """
            [{"id": "ait-vip", "commodityName": "AI口语老师正式版", "auxiliaryTitle": "话题练习和教材同步练习，不限次数",
              "promotionTitle": "开通正式版", "priceLabel": "限时优惠",
              "prices": [{"id": "ait-vip-1", "efectiveMonths": "1", "serviceType": "1", "price": 30, "salePrice": 19.9},
                         {"id": "ait-vip-12", "efectiveMonths": "12", "serviceType": "1", "price": 360, "salePrice": 198}]}]
            """;

    /**
     * The AI teacher's textbook practice (同步练习, AiTeacherGuideActivity, AiTeacherMainActivity, AiTSyncPracticeFragment):
     * the English books, a unit each "detail" (detailId the unit, unitId its book), a unit's chapter of three lessons (its
     * text's animation, a dialogue on its words (tbgg), one on its sentences (jjpy)); the lessons done; the treasure chest;
     * the membership package and its order, kept unpaid.
     */
    private static void textbookPractice(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the books that have the practice (BookInfoItem)
        routes.put("/api/textbook/v50/aispeak/allversion", request -> {
            JSONArray books = new JSONArray();
            for (JSONObject book : englishBooks()) {
                book.put("image", server.url() + book.getString("image"));
                books.add(book);
            }
            return StubServer.Reply.ok(books);
        });
        // a book's units (AiTUnitResp, unitId the book), each with the stars that its lessons give
        routes.put("/api/textbook/v50/aispeak/detaillistnew", request -> {
            JSONObject book = englishBooks().stream().filter(b -> b.getString("id").equals(request.param("unitId", ""))).findFirst().orElse(null);
            if (book == null) return StubServer.Reply.fail("1004", "没有这本书: " + request.param("unitId", ""));
            JSONArray units = new JSONArray();
            for (JSONObject unit : EnglishExtraRoutes.units(book.getString("id"))) {
                String[] name = unit.getString("name").split(" ", 3);
                JSONObject info = new JSONObject();
                info.put("detailId", unit.getString("id"));
                info.put("unitId", book.getString("id"));
                info.put("prefixTitle", name[0] + " " + name[1]);
                info.put("title", name.length > 2 ? name[2] : "");
                info.put("starNum", 3 * lessons(server, unit).size());
                units.add(info);
            }
            JSONObject resp = new JSONObject();
            for (String key : new String[]{"subjectStr", "versionStr", "gradeStr", "fasciculeStr"}) resp.put(key, book.getString(key));
            resp.put("segmentStr", "primary".equals(book.getString("segment")) ? "小学" : "初中");
            resp.put("aiUnitVOS", units);
            return StubServer.Reply.ok(resp);
        });
        // the user's progress of each unit of a book (AiTUnitStudySpeedInfo): the share of its lessons done, their stars
        routes.put("/api/textbook/v50/aispeak/detailspeedlist", request -> {
            Map<String, JSONObject> done = LESSONS.getOrDefault(request.param("userId", ""), Map.of());
            JSONArray speeds = new JSONArray();
            for (JSONObject unit : EnglishExtraRoutes.units(request.param("unitId", ""))) {
                int count = 0;
                int stars = 0;
                for (JSONObject lesson : lessons(server, unit)) {
                    JSONObject record = done.get(lesson.getString("id"));
                    if (record == null) continue;
                    count++;
                    stars += record.getIntValue("starNum");
                }
                JSONObject speed = new JSONObject();
                speed.put("id", unit.getString("id"));
                speed.put("studySpeed", 100 * count / lessons(server, unit).size());
                speed.put("starNum", stars);
                speeds.add(speed);
            }
            return StubServer.Reply.ok(speeds);
        });
        // a unit's chapter (AiTChapterResp: detailId the unit), its words and sentences; the user's lessons done
        routes.put("/api/textbook/v50/aispeak/chapterlistnew", request -> {
            JSONObject unit = EnglishExtraRoutes.unit(request.param("detailId", ""));
            if (unit == null) return StubServer.Reply.fail("1004", "没有这个单元: " + request.param("detailId", ""));
            JSONObject chapter = new JSONObject();
            chapter.put("id", "aic-" + unit.getString("id"));
            chapter.put("unitId", unit.getString("bookId"));
            chapter.put("detailsId", unit.getString("id"));
            chapter.put("title", unit.getString("name"));
            chapter.put("subList", new JSONArray(new ArrayList<>(lessons(server, unit))));
            JSONArray words = new JSONArray();
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject info = new JSONObject();
                info.put("id", word.getString("id"));
                info.put("text", word.getString("word"));
                info.put("type", "1");
                info.put("explain", word.getString("mean"));
                info.put("audioPath", server.url() + word.getString("audio"));
                words.add(info);
            }
            JSONArray sentences = new JSONArray();
            for (Object item : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) item;
                JSONObject info = new JSONObject();
                info.put("id", sentence.getString("id"));
                info.put("text", sentence.getString("text"));
                info.put("pattern", sentence.getString("text"));
                info.put("transText", sentence.getString("mean"));
                info.put("audioPath", server.url() + "english/sound?text=" + java.net.URLEncoder.encode(sentence.getString("text"), java.nio.charset.StandardCharsets.UTF_8));
                sentences.add(info);
            }
            JSONObject resp = new JSONObject();
            resp.put("chapters", new JSONArray(List.of(chapter)));
            resp.put("words", words);
            resp.put("sentences", sentences);
            return StubServer.Reply.ok(resp);
        });
        routes.put("/api/textbook/v50/aispeak/chapterspeedlist", request -> {
            Map<String, JSONObject> done = LESSONS.getOrDefault(request.param("userId", ""), Map.of());
            JSONObject unit = EnglishExtraRoutes.unit(request.param("detailId", ""));
            JSONArray speeds = new JSONArray();
            for (JSONObject lesson : unit == null ? List.<JSONObject>of() : lessons(server, unit)) {
                JSONObject record = done.get(lesson.getString("id"));
                if (record != null) speeds.add(speed(lesson.getString("id"), record.getIntValue("starNum"), record.getString("chatId")));
            }
            return StubServer.Reply.ok(speeds);
        });
        // AiTTextAnimationActivity: the text's animation watched, three stars
        routes.put("/studyrecord/api/v50/aispeak/watchvideo", request -> {
            JSONObject lesson = lesson(server, request.param("chapterSubId", ""));
            if (server.user(request.param("userId", "")) == null || lesson == null || lesson.getIntValue("type") != 1) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            lessonDone(request.param("userId"), lesson, null, 3);
            return StubServer.Reply.ok(true);
        });
        // AiTDialogueReportActivity: a lesson's dialogue done, its stars from its report's own score
        routes.put("/studyrecord/api/v50/aispeak/savechapterrecord", request -> {
            JSONObject chat = CHATS.get(request.param("chatId", ""));
            JSONObject lesson = lesson(server, request.param("chapterSubId", ""));
            String userId = request.param("userId", "");
            if (chat == null || !chat.getString("userId").equals(userId) || lesson == null
                    || !lesson.getString("articleUid").equals(chat.getString("articleUid"))) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            lessonDone(userId, lesson, chat.getString("id"), stars(report(chat).getIntValue("score")));
            return StubServer.Reply.ok(true);
        });
        // AiTTreasureChestDialog's 开启: a chest for each STAR_LOTTERY stars not yet spent; its points given to the user
        routes.put("/api/textbook/v50/aispeak/lottery", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1000", "缺少必要参数");
            synchronized (CHESTS) {
                if (stars(userId) - STAR_LOTTERY * CHESTS.getOrDefault(userId, 0) < STAR_LOTTERY) return StubServer.Reply.fail("1005", "星星不足，继续加油");
                int opened = CHESTS.merge(userId, 1, Integer::sum);
                int points = CHEST_POINTS[Math.min(opened, CHEST_POINTS.length) - 1];
                CommerceRoutes.earnReward(userId, "ait-chest-" + opened, points);
                JSONObject prize = new JSONObject();
                prize.put("point", String.valueOf(points));
                prize.put("msg", "恭喜获得" + points + "积分");
                return StubServer.Reply.ok(prize);
            }
        });
        // the membership package (AiTPurchaseDialog), and its order: kept unpaid; its payment refused
        routes.put("/order-api/api/yyb/v50/aispeak/viplist", request -> StubServer.Reply.ok(StubData.array(PACKAGES)));
        routes.put("/order-api/api/yyb/v1/order/api/createOrder", request -> {
            String userId = server.userId(request);
            JSONArray details = request.json == null ? null : request.json.getJSONArray("ordeDetailList");
            JSONObject price = null;
            for (Object item : StubData.array(PACKAGES).getJSONObject(0).getJSONArray("prices")) {
                if (details != null && !details.isEmpty() && ((JSONObject) item).getString("id").equals(details.getJSONObject(0).getString("priceId"))) price = (JSONObject) item;
            }
            if (userId.isEmpty()) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (price == null) return StubServer.Reply.fail("1000", "没有这个价格");
            int fen = Math.round(price.getFloatValue("salePrice") * 100);
            long now = System.currentTimeMillis();
            JSONObject order = new JSONObject();
            order.put("id", "aio-" + IDS.incrementAndGet());
            order.put("orderNo", "AI" + now);
            order.put("orderStatus", "0");
            order.put("createDate", now);
            order.put("updateDate", now);
            order.put("productCount", 1);
            order.put("productAmountTotal", fen);
            order.put("orderAmountTotal", fen);
            order.put("logisticsFee", 0);
            order.put("userId", userId);
            order.put("remark", request.param("moduleId", ""));
            order.put("orderType", Integer.parseInt(request.param("orderType", "25")));
            ORDERS.put(order.getString("id"), order);
            return StubServer.Reply.ok(order);
        });
        for (String channel : new String[]{"Ali", "Weixin"}) {
            routes.put("/pay-api/api/yyb/v1/pay/api/createPayBy" + channel, request -> {
                JSONObject order = ORDERS.get(request.param("orderId", ""));
                if (order == null || !order.getString("userId").equals(server.userId(request))) return StubServer.Reply.fail("1004", "没有这个订单");
                return StubServer.Reply.fail("3001", "订单未支付");
            });
        }
    }

    /** The English books of StubData that have units. */
    private static List<JSONObject> englishBooks() {
        List<JSONObject> books = new ArrayList<>();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if ("english".equals(book.getString("subject")) && !EnglishExtraRoutes.units(book.getString("id")).isEmpty()) books.add(book);
        }
        return books;
    }

    /**
     * The lessons (AiTLessonInfo) of a unit's chapter: 1 its text's animation (kwdh), 2 a dialogue on its words (tbgg,
     * articleUid "ait-u-<unit>-tbgg"), 3 a dialogue on its sentences (jjpy, "ait-u-<unit>-jjpy").
     */
    private static List<JSONObject> lessons(StubServer server, JSONObject unit) {
        List<JSONObject> lessons = new ArrayList<>();
        String[][] kinds = {{"kwdh", "课文动画", "Watch the text of " + unit.getString("name")},
                {"tbgg", "同步巩固", "Talk with the teacher about the words"}, {"jjpy", "进阶拓展", "Talk with the teacher about the sentences"}};
        for (int type = 1; type <= kinds.length; type++) {
            JSONObject lesson = new JSONObject();
            lesson.put("id", "ail-" + unit.getString("id") + "-" + kinds[type - 1][0]);
            lesson.put("title", kinds[type - 1][1]);
            lesson.put("desc", kinds[type - 1][2]);
            lesson.put("type", type);
            lesson.put("wtId", type);
            lesson.put("articleUid", "ait-u-" + unit.getString("id") + "-" + kinds[type - 1][0]);
            if (type == 1) {
                // the animation's placeholder: seconds of silence (a WAV file, which the host's players play through)
                lesson.put("resourceUrl", EnglishExtraRoutes.sound(server, "ait-u-" + unit.getString("id"), 2));
                lesson.put("resourceName", unit.getString("name"));
            }
            lessons.add(lesson);
        }
        return lessons;
    }

    /** A lesson by id ("ail-<unit>-<kind>"), or null. */
    private static JSONObject lesson(StubServer server, String lessonId) {
        String[] parts = lessonId.split("-");
        JSONObject unit = parts.length == 3 ? EnglishExtraRoutes.unit(parts[1]) : null;
        for (JSONObject lesson : unit == null ? List.<JSONObject>of() : lessons(server, unit)) {
            if (lesson.getString("id").equals(lessonId)) return lesson;
        }
        return null;
    }

    private static void lessonDone(String userId, JSONObject lesson, String chatId, int stars) {
        JSONObject record = new JSONObject();
        record.put("lessonId", lesson.getString("id"));
        record.put("chatId", chatId);
        record.put("starNum", stars);
        LESSONS.computeIfAbsent(userId, id -> new ConcurrentHashMap<>()).put(lesson.getString("id"), record);
    }

    /** The stars that the user has: of the topics' dialogues and of the textbooks' lessons. */
    private static int stars(String userId) {
        int stars = 0;
        for (JSONObject record : RECORDS.getOrDefault(userId, Map.of()).values()) stars += record.getIntValue("starNum");
        for (JSONObject record : LESSONS.getOrDefault(userId, Map.of()).values()) stars += record.getIntValue("starNum");
        return stars;
    }

    /**
     * A dialogue of a unit's lesson ("ait-u-<unit>-tbgg": a task a word, said from its meaning; "-jjpy": a task a
     * sentence, said with one of its words), in the shape of TOPICS' dialogues; null for another id.
     */
    private static JSONObject unitDialog(String articleUid) {
        String[] parts = articleUid.split("-");
        JSONObject unit = parts.length == 4 && articleUid.startsWith("ait-u-") ? EnglishExtraRoutes.unit(parts[2]) : null;
        if (unit == null || !List.of("tbgg", "jjpy").contains(parts[3])) return null;
        JSONArray tasks = new JSONArray();
        if (parts[3].equals("tbgg")) {
            for (Object item : unit.getJSONArray("words")) {
                JSONObject word = (JSONObject) item;
                JSONObject task = new JSONObject();
                task.put("task", "Say \"" + word.getString("mean") + "\" in English.");
                task.put("taskTrans", "用英语说“" + word.getString("mean") + "”。");
                task.put("ask", "How do you say \"" + word.getString("mean") + "\" in English?");
                task.put("askTrans", "“" + word.getString("mean") + "”用英语怎么说？");
                task.put("words", new JSONArray(List.of(word.getString("word").toLowerCase(Locale.ROOT))));
                String reply = Character.toUpperCase(word.getString("word").charAt(0)) + word.getString("word").substring(1) + ".";
                task.put("reply", reply);
                task.put("replyTrans", word.getString("mean") + "。");
                tasks.add(task);
            }
        } else {
            for (Object item : unit.getJSONArray("sentences")) {
                JSONObject sentence = (JSONObject) item;
                JSONArray words = new JSONArray();
                for (String word : sentence.getString("text").toLowerCase(Locale.ROOT).split("\\W+")) {
                    if (word.length() > 2 && !words.contains(word)) words.add(word);
                }
                JSONObject task = new JSONObject();
                task.put("task", "Say: " + sentence.getString("text"));
                task.put("taskTrans", "说：" + sentence.getString("mean"));
                task.put("ask", "Can you say \"" + sentence.getString("mean") + "\" in English?");
                task.put("askTrans", "你能用英语说“" + sentence.getString("mean") + "”吗？");
                task.put("words", words);
                task.put("reply", sentence.getString("text"));
                task.put("replyTrans", sentence.getString("mean"));
                tasks.add(task);
            }
        }
        JSONObject dialog = new JSONObject();
        dialog.put("id", Integer.parseInt(unit.getString("id")) * 10 + (parts[3].equals("tbgg") ? 2 : 3));
        dialog.put("articleUid", articleUid);
        dialog.put("scene", unit.getString("name"));
        dialog.put("sceneTrans", "和老师练习" + unit.getString("name") + "。");
        dialog.put("teacher", new JSONArray(List.of("I am your English teacher.", "我是你的英语老师。")));
        dialog.put("student", new JSONArray(List.of("You learn " + unit.getString("name") + ".", "你在学习" + unit.getString("name") + "。")));
        dialog.put("tasks", tasks);
        return dialog;
    }

    /**
     * The Chinese of a line of the teacher (its parts' translations as the dialogue said them), or null for a line
     * that the teacher did not say.
     */
    private static String translation(JSONObject chat, JSONObject message) {
        return message == null || !"assistant".equals(message.getString("role")) ? null : message.getString("trans");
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
        // the stars of the topics and the textbooks' lessons; those not yet spent on treasure chests
        int stars = stars(userId);
        info.put("starNum", stars);
        info.put("starUse", stars - STAR_LOTTERY * CHESTS.getOrDefault(userId, 0));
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
        JSONObject line = say(chat, "assistant", opening);
        line.put("trans", "欢迎！" + dialog.getJSONArray("teacher").getString(1) + task(chat).getString("askTrans"));
        return ok(answer(chat, "", line, false));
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
        String trans;
        if (named.isEmpty()) {
            answer = "Sorry, I don't understand \"" + content + "\". We have " + String.join(", ", task.getJSONArray("words").toJavaList(String.class))
                    + ". " + task.getString("ask");
            trans = "抱歉，我没听懂“" + content + "”。我们有 " + String.join(", ", task.getJSONArray("words").toJavaList(String.class))
                    + "。" + task.getString("askTrans");
        } else {
            said.put("done", true);
            chat.put("task", chat.getIntValue("task") + 1);
            JSONObject next = task(chat);
            answer = "OK, " + String.join(" and ", named) + ". " + (next == null ? "Thank you. Goodbye!" : next.getString("ask"));
            trans = "好的，" + String.join("和", named) + "。" + (next == null ? "谢谢，再见！" : next.getString("askTrans"));
        }
        JSONObject line = say(chat, "assistant", answer);
        line.put("trans", trans);
        return ok(answer(chat, said.getString("msgId"), line, task(chat) == null));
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
        return unitDialog(articleUid);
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
