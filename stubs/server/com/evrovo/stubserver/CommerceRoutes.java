// Stands in for the commerce and support calls of the app's backend: wallet (payhost), payment and top-up orders,
// coupons, purchased items, points, daily sign-in and missions, teacher VIP applications, rule explanations, messages,
// feedback, favourites, the system dictionary, exercise-book units, the book mall (shopBook), the media host's videos,
// and the word lookup's translation and dictionary hosts (their own answer shapes). Nobody pays: every wallet holds 0
// and every payment is refused, the orders staying unpaid; only a test's own call (confirmPayment) makes one paid.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

public final class CommerceRoutes {

    /** The book mall's books (tbId, title, remarks, image, priceYuan), as MallBookItem reads them. */
    private static final String MALL_BOOKS = "["
            + "{\"tbId\":\"601\",\"title\":\"英语同步练习 三年级\",\"remarks\":\"同步练习\",\"image\":\"stubres/mall601.png\",\"priceYuan\":19.8},"
            + "{\"tbId\":\"602\",\"title\":\"数学口算天天练\",\"remarks\":\"口算\",\"image\":\"stubres/mall602.png\",\"priceYuan\":12.5}]";

    /** The orders that the app asked to pay (user, kind, item, channel): each stays unpaid. */
    private static final JSONArray UNPAID_ORDERS = new JSONArray();

    /**
     * The coupons offered at the app's coupon positions (popupcoupon's popupType: 1 home, 2 online courses), each valid
     * (validType) until a date (1: validEndDate) or for days from when it is taken (2: validDay), as CouponDialog shows.
     */
    static final String COUPONS = "{"
            + "\"1\":{\"id\":\"c1\",\"couponGrantId\":\"g1\",\"name\":\"书城满减券\",\"couponType\":\"3\",\"denomination\":10,"
            + "\"useThreshold\":50,\"thresholdType\":\"1\",\"validType\":\"2\",\"validDay\":7,\"usableRange\":\"E学书城\"},"
            + "\"2\":{\"id\":\"c2\",\"couponGrantId\":\"g2\",\"name\":\"网课专享券\",\"couponType\":\"4\",\"denomination\":20,"
            + "\"useThreshold\":99,\"thresholdType\":\"1\",\"validType\":\"2\",\"validDay\":30,\"usableRange\":\"直播网课\"}}";
    /** The coupons each user received (MyCouponBean), by user id. */
    private static final Map<String, JSONArray> RECEIVED_COUPONS = new java.util.HashMap<>();
    /** What each user bought (MyResourceItem), by user id: the items of the orders whose payment was confirmed. */
    private static final Map<String, JSONArray> PURCHASES = new java.util.HashMap<>();

    /** Each user's favourites, by user id: "dubbing" (saveCollection), "exp" (expand videos) and "word" resource ids, in order. */
    private static final Map<String, Map<String, java.util.LinkedHashMap<String, String>>> FAVOURITES = new java.util.HashMap<>();

    /** The days each user signed in on (daily sign-in), by user id. */
    private static final Map<String, java.util.TreeSet<java.time.LocalDate>> SIGN_DAYS = new java.util.HashMap<>();
    private static final int SIGN_POINTS = 5;
    /** The points of the rules (updatePoint's ruleCode, sharetask's code), each earned once a day. */
    private static final Map<String, Integer> POINT_RULES = Map.of("sign_in_day", SIGN_POINTS, "share_app", 10, "invite", 10,
            "invite_student_join", 5);
    /** The names of the rules in the points record. */
    private static final Map<String, String> RULE_NAMES = Map.of("sign_in_day", "每日签到", "share_app", "分享应用", "invite", "邀请老师",
            "invite_student_join", "邀请学生加入班级");
    /** Each user's changes of points (PointRecordItem), by user id, oldest first. */
    private static final Map<String, JSONArray> POINT_RECORDS = new java.util.HashMap<>();
    /** The points each user earned, by user id: "date|rule" -> points. */
    private static final Map<String, Map<String, Integer>> EARNED = new java.util.HashMap<>();

    /** The explanations of the app's rules (explain/phone), by type: 5 the points rules. */
    private static final Map<String, String[]> RULES = Map.of(
            "5", new String[]{"积分规则", "<p>每日签到可得" + SIGN_POINTS + "积分</p><p>分享、邀请好友可得"
                    + POINT_RULES.get("share_app") + "积分</p><p>每项每日一次</p>"});

    /** The messages (newsUserReceive ids) that were read, and those deleted. */
    private static final java.util.Set<String> READ_MESSAGES = new java.util.HashSet<>();
    private static final java.util.Set<String> DELETED_MESSAGES = new java.util.HashSet<>();

    /** The notices that every user receives (MessageListBean; ruleType 13: a notice MessageDetailActivity shows). */
    private static final String NOTICES = "["
            + "{\"id\":\"n1\",\"title\":\"欢迎使用\",\"content\":\"欢迎来到英语学习，每天进步一点点。\",\"ruleType\":\"13\",\"type\":\"1\","
            + "\"createDate\":\"2026-12-01 08:00:00\"},"
            + "{\"id\":\"n2\",\"title\":\"签到送积分\",\"content\":\"每日签到可得5积分，积分可在积分商城兑换礼品。\",\"ruleType\":\"13\",\"type\":\"1\","
            + "\"createDate\":\"2026-12-02 09:30:00\"}]";

    /** The word list of the translation and dictionary services (LookUpWordModel's hosts). */
    private static final String WORDS = "["
            + "{\"word\":\"apple\",\"mean\":\"苹果\",\"part\":\"n.\",\"ph\":\"ˈæpl\",\"pl\":\"apples\"},"
            + "{\"word\":\"happy\",\"mean\":\"快乐的\",\"part\":\"adj.\",\"ph\":\"ˈhæpi\",\"er\":\"happier\",\"est\":\"happiest\"},"
            + "{\"word\":\"hello\",\"mean\":\"你好\",\"part\":\"int.\",\"ph\":\"həˈləʊ\"}]";

    /** The videos of the media host (players, casting, downloads): a placeholder MP4 (header only, as res/raw's). */
    private static final java.util.List<String> VIDEOS = java.util.List.of("unit1", "unit2");
    private static final byte[] PLACEHOLDER_MP4 = java.util.Base64.getDecoder().decode("AAAAGGZ0eXBpc29tAAACAGlzb21tcDQxAAAAdG1vb3YAAABsbXZoZAAAAAAAAAAAAAAAAAAAA+gAAAAAAAEAAAEAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAE=");

    /** The users' feedback (FeedbackItem: value, content, files, createDate), by user id, newest last. */
    private static final Map<String, JSONArray> FEEDBACK = new java.util.HashMap<>();

    /** Teachers' VIP applications by user id: what ApplyVipActivity sent, status 0 (waiting for review). */
    private static final Map<String, JSONObject> VIP_APPLICATIONS = new java.util.HashMap<>();

    /** The register of teacher certificates (17 digits) that the certification looks numbers up in. */
    private static final java.util.Set<String> TEACHER_CERTIFICATES = java.util.Set.of("20121100000000001", "20143100000000002");

    /**
     * The exercise books' units (scan-linked workbook of a textbook): each by its id (exerciseUnitId) and the textbook
     * unit it practises (unitId, StubData.UNITS), whose words and sentences its paper (examPaperId) asks on.
     */
    static final String EXERCISE_UNITS = "["
            + "{\"exerciseBookId\":\"eb1\",\"exerciseUnitId\":\"u1\",\"bookId\":\"101\",\"bookName\":\"英语三年级上册 同步练习\","
            + "\"unitName\":\"Unit 1\",\"unitTitle\":\"Hello!\",\"examPaperId\":\"ep1\",\"unitId\":\"10101\",\"subject\":\"english\","
            + "\"grade\":\"threeGrade\",\"tips\":\"听录音，完成练习\"},"
            + "{\"exerciseBookId\":\"eb1\",\"exerciseUnitId\":\"u2\",\"bookId\":\"101\",\"bookName\":\"英语三年级上册 同步练习\","
            + "\"unitName\":\"Unit 2\",\"unitTitle\":\"Colours\",\"examPaperId\":\"ep2\",\"unitId\":\"10102\",\"subject\":\"english\","
            + "\"grade\":\"threeGrade\",\"tips\":\"听录音，完成练习\"}]";
    /** The exercise-book units handed in (submitexerciseunitpro), "userId/exerciseUnitId" -> what the app sent, with updateDate. */
    static final Map<String, JSONObject> EXERCISES = new java.util.concurrent.ConcurrentHashMap<>();

    private CommerceRoutes() {
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // MyWalletActivity / PayBaseActivity: the user's balance; nobody has paid anything in, so it is 0
        routes.put("/pay-api/api/yyb/v1/usermoney/api/findWallet", request -> {
            JSONObject wallet = new JSONObject();
            wallet.put("id", "w" + request.param("userId", ""));
            wallet.put("userId", request.param("userId", ""));
            wallet.put("remainingSum", 0);
            return StubServer.Reply.ok(wallet);
        });
        // PayActivity / PayModel: the order to pay a book (type 0), a dubbing (1) or a training (2) by Alipay or
        // WeChat; it is kept, and the payment is refused: nobody pays here
        routes.put("/currencyChange/alipayAdd", request -> unpaid(request, "alipay"));
        routes.put("/currencyChange/wxpayAdd", request -> unpaid(request, "weixin"));
        // MyWalletActivity -> PayDialog / PayModel: a top-up of the wallet (type "recharge", rechargeAmount);
        // kept unpaid like the other orders
        routes.put("/currencyChange/alipayAddRecharge", request -> unpaid(request, "alipay"));
        routes.put("/currencyChange/wxpayAddRecharge", request -> unpaid(request, "weixin"));
        // DubbingListNewFragment, MicroClassDirectoryFragment -> ProductModel.exchangeCommodity (JSON): an item (resourceId)
        // bought with points (type "3") or by the code of a printed book (type "5"), kept as an order and refused, as
        // every purchase and redeem is
        routes.put("/order-api/api/yyb/v1/commodity/api/exchangeCommodity", request -> {
            JSONObject user = server.currentUser(request);
            if (user == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (request.param("resourceId", "").isEmpty() || !java.util.Set.of("3", "5").contains(request.param("type", ""))) {
                return StubServer.Reply.fail("1000", "缺少必要参数");
            }
            if ("5".equals(request.param("type")) && request.param("redeemCode", "").isEmpty()) return StubServer.Reply.fail("1000", "请输入兑换码");
            JSONObject order = new JSONObject();
            order.put("userId", user.getString("id"));
            order.put("itemId", request.param("resourceId"));
            order.put("type", "3".equals(request.param("type")) ? "points" : "redeem");
            order.put("status", "unpaid");
            synchronized (CommerceRoutes.class) {
                UNPAID_ORDERS.add(order);
            }
            return StubServer.Reply.fail("3001", "3".equals(request.param("type")) ? "积分兑换未完成" : "兑换码无效");
        });
        // the coupon popups (MainActivity, the online courses tab): the position's coupon, none once the user has it
        routes.put("/api/shop/v50/coupon/popupcoupon", request -> {
            JSONObject coupon = JSONObject.parseObject(COUPONS).getJSONObject(request.param("popupType", ""));
            return StubServer.Reply.ok(coupon == null || couponOf(request.param("userId", ""), coupon.getString("id")) != null ? null : coupon);
        });
        // CouponDialog's "use": the coupon is the user's (couponGrantId, couponInfoId)
        routes.put("/api/shop/v50/coupon/savecouponuser", request -> {
            String userId = request.param("userId", "");
            for (Object item : JSONObject.parseObject(COUPONS).values()) {
                JSONObject coupon = (JSONObject) item;
                if (coupon.getString("id").equals(request.param("couponInfoId")) && coupon.getString("couponGrantId").equals(request.param("couponGrantId"))
                        && !userId.isEmpty() && couponOf(userId, coupon.getString("id")) == null) {
                    JSONObject sysCoupon = new JSONObject();
                    for (String key : new String[]{"id", "name", "denomination", "useThreshold"}) {
                        sysCoupon.put(key, coupon.get(key));
                    }
                    sysCoupon.put("type", coupon.getString("couponType"));
                    JSONObject received = new JSONObject();
                    received.put("createDate", java.time.LocalDate.now().toString());
                    // valid until its date, or for its days from today
                    received.put("endDate", "1".equals(coupon.getString("validType")) ? coupon.getString("validEndDate").substring(0, 10)
                            : java.time.LocalDate.now().plusDays(coupon.getIntValue("validDay")).toString());
                    received.put("sysCoupon", sysCoupon);
                    synchronized (RECEIVED_COUPONS) {
                        RECEIVED_COUPONS.computeIfAbsent(userId, k -> new JSONArray()).add(received);
                    }
                    return StubServer.Reply.ok(true);
                }
            }
            return StubServer.Reply.fail("1004", "没有这张优惠券或已领取");
        });
        // MyCardTicketedActivity: the user's coupons (none used: nothing is paid) and dubbing vouchers (none)
        routes.put("/v2/coupon/findCouponByUserId", request -> {
            JSONArray list = new JSONArray();
            synchronized (RECEIVED_COUPONS) {
                list.addAll(RECEIVED_COUPONS.getOrDefault(request.param("userId", ""), new JSONArray()));
            }
            return StubServer.Reply.ok(page(list, request.param("pageIndex", "1"), request.param("pageSize", "20"), "count"));
        });
        routes.put("/v2/peiyinxiu/queryCardVoucher", request -> StubServer.Reply.ok(new JSONArray()));
        // PurchasedActivity's tabs and AppManager.getMyResouce: what the user bought, of the resource types asked
        routes.put("/order-api/api/yyb/v1/userbuy/api/queryMyResouce", request -> {
            java.util.List<String> types = request.query.getOrDefault("types", java.util.List.of());
            JSONArray list = new JSONArray();
            synchronized (PURCHASES) {
                for (Object item : PURCHASES.getOrDefault(request.param("puserId", ""), new JSONArray())) {
                    if (types.isEmpty() || types.contains(((JSONObject) item).getString("resourceType"))) {
                        list.add(item);
                    }
                }
            }
            return StubServer.Reply.ok(page(list, request.param("pageIndex", "1"), request.param("pageSize", "20"), "total"));
        });
        // the dubbing pages' collect button (NewInterestDubbingDetailActivity, DubbingModel): collectStatus 1 keeps the
        // resource among the user's favourites, 0 lets it go; CollectActivity's dubbing tab lists them, newest first;
        // another type (a word) goes to the route that was there before
        Function<StubRequest, StubServer.Reply> otherCollections = routes.get("/studymodules-api/api/yyb/v1/expModule/api/saveCollection");
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/saveCollection", request -> {
            if (otherCollections != null && !"dubbing".equals(request.param("type"))) {
                return otherCollections.apply(request);
            }
            String userId = request.param("puserId", "");
            String resourceId = request.param("resourceId", "");
            if (userId.isEmpty() || DubbingRoutes.dubbingResource(resourceId) == null || !"dubbing".equals(request.param("type"))) {
                return StubServer.Reply.fail("1004", "没有这个配音资源");
            }
            favourite(userId, "dubbing", resourceId, "1".equals(request.param("collectStatus")));
            return StubServer.Reply.ok(true);
        });
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/queryCollectionPage", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) {
                return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : favourites(userId, request.param("type", "dubbing"))) {
                JSONObject resource = DubbingRoutes.dubbingResource(entry.getKey());
                JSONObject row = new JSONObject();
                row.put("id", "f" + entry.getKey());
                row.put("resoureId", entry.getKey());
                row.put("userId", userId);
                row.put("type", 7);
                row.put("videoName", resource.getString("videoName"));
                row.put("videoDesc", resource.getString("videoDesc"));
                row.put("videoCove", server.url() + "stubres/" + entry.getKey() + ".png");
                row.put("createDate", entry.getValue());
                list.add(0, row);
            }
            return StubServer.Reply.ok(page(list, request.param("pageNo", "1"), request.param("pageSize", "20"), "total"));
        });
        // the expand video players' collect and cancel (ExpandManagerModel) of a video of the data; CollectActivity's
        // video tab lists the videos kept (ExpandVideoItem), newest first, createDate (ms) the day each was kept
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/collectResourceAction", request -> expFavourite(server, request, true));
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/cancelUserCollection", request -> expFavourite(server, request, false));
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/getUserCollectResource", request -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : favourites(request.param("puserId", ""), "exp")) {
                JSONObject row = VideoRoutes.expandVideo(server, entry.getKey());
                row.put("collectStatus", true);
                row.put("createDate", java.time.LocalDate.parse(entry.getValue()).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                list.add(0, row);
            }
            return StubServer.Reply.ok(page(list, request.param("pageIndex", "1"), request.param("pageSize", "20"), "count"));
        });
        // SignStudentActivity: the sign-in settings (plain daily sign-in; how many signed in today), the user's
        // sign-in state, and today's sign-in (PointPresenter.updatePoint "sign_in_day" -> PointModel.sign: points of
        // the day)
        routes.put("/api/user/v50/sign/getsignconfig", request -> {
            JSONObject config = new JSONObject();
            config.put("id", "1");
            config.put("signType", "0");
            config.put("showFlag", "0");
            config.put("signDay", 7);
            config.put("point", SIGN_POINTS);
            config.put("signNum", signedToday());
            return StubServer.Reply.ok(config);
        });
        routes.put("/user-api/api/yyb/v1/sign/api/getSignInfo", request -> StubServer.Reply.ok(signInfo(request.param("userId", ""))));
        routes.put("/user-api/api/yyb/v1/sign/api/sign", CommerceRoutes::sign);
        // MessageListActivity: the messages of the signed-in user (the notices, less those deleted), unread first as sent
        routes.put("/api/yyb/news/v3_6/queryNewsUserReceive", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) {
                return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            }
            JSONArray list = new JSONArray();
            synchronized (READ_MESSAGES) {
                for (Object item : JSONArray.parseArray(NOTICES)) {
                    JSONObject message = (JSONObject) item;
                    message.put("id", message.getString("id") + "-" + userId);
                    message.put("userId", userId);
                    message.put("readFlag", READ_MESSAGES.contains(message.getString("id")));
                    if (!DELETED_MESSAGES.contains(message.getString("id"))) {
                        list.add(message);
                    }
                }
            }
            return StubServer.Reply.ok(page(list, request.param("pageNo", "1"), request.param("pageSize", "20"), "total"));
        });
        // MessageDetailActivity's delete
        routes.put("/api/yyb/news/v3_6/deleteNewsUserReceive", request -> {
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("newsUserReceiveIds");
            if (ids == null || ids.isEmpty()) {
                return StubServer.Reply.fail("1000", "消息id为空");
            }
            synchronized (READ_MESSAGES) {
                for (Object id : ids) {
                    DELETED_MESSAGES.add(String.valueOf(id));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // NewMyFeedbackActivity: the user's feedback is kept (a problem type and a text or files); NewMyFeedbackListActivity
        // lists it, newest first
        routes.put("/api/comments/v50/advice/addadvice", request -> {
            String userId = request.param("puserId", "");
            int value = toInt(request.param("value", ""), 0);
            if (userId.isEmpty()) {
                return StubServer.Reply.fail("1000", "用户id为空");
            }
            if (value < 1 || value > 3) {
                return StubServer.Reply.fail("1000", "请选择您遇到的问题");
            }
            if (request.param("content", "").isEmpty() && request.param("filePath", "").isEmpty() && request.param("fileType", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "请填写补充说明");
            }
            JSONObject advice = new JSONObject();
            advice.put("value", value);
            for (String key : new String[]{"content", "filePath", "fileType", "moduleId", "moduleName", "userPhone"}) {
                advice.put(key, request.param(key, ""));
            }
            advice.put("replyContent", "");
            advice.put("createDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            synchronized (FEEDBACK) {
                FEEDBACK.computeIfAbsent(userId, k -> new JSONArray()).add(advice);
            }
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/comments/v50/advice/finduseradvices", request -> {
            JSONArray list = new JSONArray();
            synchronized (FEEDBACK) {
                list.addAll(FEEDBACK.getOrDefault(request.param("puserId", ""), new JSONArray()));
            }
            java.util.Collections.reverse(list);
            JSONObject page = page(list, request.param("pageNo", "1"), request.param("pageSize", "10"), "total");
            page.put("pageNum", toInt(request.param("pageNo", "1"), 1));
            page.put("pageSize", toInt(request.param("pageSize", "10"), 10));
            return StubServer.Reply.ok(page);
        });
        // the videos that the players play, cast and download
        for (String video : VIDEOS) {
            routes.put("/media/" + video + ".mp4", request -> StubServer.Reply.file("video/mp4", PLACEHOLDER_MP4));
        }
        // LookUpWordModel's translation host (the translation service's answer, not the app's envelope): the word
        // list's meaning of an English word, or the word of a Chinese meaning; nothing for other words
        routes.put("/api/trans/vip/translate", request -> {
            String query = request.param("q", "").trim();
            JSONObject answer = new JSONObject();
            if (query.isEmpty()) {
                answer.put("error_code", "54000");
                answer.put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY");
                return raw(answer);
            }
            answer.put("from", query.matches(".*[\\u4e00-\\u9fa5].*") ? "zh" : "en");
            answer.put("to", request.param("to", "zh"));
            for (Object item : JSONArray.parseArray(WORDS)) {
                JSONObject word = (JSONObject) item;
                String found = query.equalsIgnoreCase(word.getString("word")) ? word.getString("mean")
                        : query.equals(word.getString("mean")) ? word.getString("word") : null;
                if (found != null) {
                    JSONObject result = new JSONObject();
                    result.put("src", query);
                    result.put("dst", found);
                    JSONArray results = new JSONArray();
                    results.add(result);
                    answer.put("trans_result", results);
                }
            }
            return raw(answer);
        });
        // LookUpWordModel's dictionary host: the word's phonetics, meaning and forms (no sound files here)
        routes.put("/api/dictionary.php", request -> {
            JSONObject answer = new JSONObject();
            for (Object item : JSONArray.parseArray(WORDS)) {
                JSONObject word = (JSONObject) item;
                if (word.getString("word").equalsIgnoreCase(request.param("w", "").trim())) {
                    answer.put("word_name", word.getString("word"));
                    JSONObject part = new JSONObject();
                    part.put("part", word.getString("part"));
                    part.put("means", list(word.getString("mean")));
                    JSONObject symbols = new JSONObject();
                    symbols.put("ph_en", word.getString("ph"));
                    symbols.put("ph_am", word.getString("ph"));
                    symbols.put("ph_en_mp3", "");
                    symbols.put("ph_am_mp3", "");
                    symbols.put("parts", list(part));
                    answer.put("symbols", list(symbols));
                    JSONObject exchange = new JSONObject();
                    exchange.put("word_pl", word.containsKey("pl") ? list(word.getString("pl")) : new JSONArray());
                    exchange.put("word_er", word.containsKey("er") ? list(word.getString("er")) : new JSONArray());
                    exchange.put("word_est", word.containsKey("est") ? list(word.getString("est")) : new JSONArray());
                    answer.put("exchange", exchange);
                }
            }
            return raw(answer);
        });
        // MessageDetailActivity: an unread message is marked read
        routes.put("/api/yyb/news/v3_6/updateReadStatus", request -> {
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("newsUserReceiveIds");
            if (ids == null || ids.isEmpty()) {
                return StubServer.Reply.fail("1000", "消息id为空");
            }
            synchronized (READ_MESSAGES) {
                for (Object id : ids) {
                    READ_MESSAGES.add(String.valueOf(id));
                }
            }
            return StubServer.Reply.ok(true);
        });
        // VipActivity / ApplyVipActivity: the teacher's VIP application (none until sent; a sent one waits)
        routes.put("/user-api/api/yyb/v1/userTeacherVipApply/api/getMyVIPApply", request -> {
            synchronized (VIP_APPLICATIONS) {
                return StubServer.Reply.ok(VIP_APPLICATIONS.get(request.param("userId", "")));
            }
        });
        Function<StubRequest, StubServer.Reply> apply = request -> {
            for (String key : new String[]{"userId", "name", "photoUrl", "teacherQuaUrl1", "teacherQuaUrl2"}) {
                if (request.param(key, "").isEmpty()) {
                    return StubServer.Reply.fail("1000", "申请信息不完整: " + key);
                }
            }
            JSONObject application = (JSONObject) request.json.clone();
            application.put("status", 0);
            synchronized (VIP_APPLICATIONS) {
                VIP_APPLICATIONS.put(request.param("userId"), application);
            }
            return StubServer.Reply.ok("");
        };
        routes.put("/user-api/api/yyb/v1/userTeacherVipApply/api/applyVIP", apply);
        routes.put("/user-api/api/yyb/v1/userTeacherVipApply/api/applycertificationvip", apply);
        // VipCertificateNoDetailsActivity: the teacher certificate number looked up in the server's register
        routes.put("/user-api/api/yyb/v1/userTeacherVipApply/api/applyteachercertification", request ->
                TEACHER_CERTIFICATES.contains(request.param("teacherCertification", ""))
                        ? StubServer.Reply.ok(true) : StubServer.Reply.fail("1004", "没有这个教师资格证"));
        // VipActivity: the privileges of certified teachers in the teacher's area (eprovince, ecity, eaddress)
        routes.put("/api/appconfig/v50/communityArea/findcommunityarea", request -> {
            String area = request.param("areaProvince", "") + request.param("areaCity", "") + request.param("areaDistrict", "");
            JSONObject privileges = new JSONObject();
            privileges.put("areaName", area);
            privileges.put("content", "<p>" + (area.isEmpty() ? "" : area + "的") + "认证教师可免费使用全部教学资源</p>"
                    + "<p>布置作业、班级管理、教学课件不限次数</p>");
            return StubServer.Reply.ok(privileges);
        });
        // MyMissionActivity: the newbie task (series 1) until it is done, and the daily tasks; the sign-in task is done
        // once the user signed in today
        routes.put("/api/grow/v50/task/findusertasks", request -> {
            // the app's kind (userType 2: the teacher app) chooses the invitation: teachers invite teachers, pupils
            // share the app (ShareActivity, whose share earns "share_app")
            String userId = request.param("userId", "");
            JSONArray tasks = new JSONArray();
            JSONObject newbie = taskDetail(server, "n1", userId);
            if (newbie != null && !newbie.getBooleanValue("hasFinish")) tasks.add(newbie);
            tasks.add(task("t1", "每日签到", "2", "去签到", "sign", SIGN_POINTS, earnedToday(userId, "sign_in_day")));
            tasks.add("2".equals(request.param("userType"))
                    ? task("t2", "邀请老师", "1", "去邀请", "invite", POINT_RULES.get("invite"), earnedToday(userId, "invite"))
                    : task("t3", "邀请好友", "1", "去邀请", "share_eyyb", POINT_RULES.get("share_app"), earnedToday(userId, "share_app")));
            return StubServer.Reply.ok(tasks);
        });
        // the points of what the user did (PointReceiver / AppManager.updatePoint): the rule's points once a day
        routes.put("/api/yyb/v2/point/api/updatePoint", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) {
                return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            }
            return StubServer.Reply.ok(String.valueOf(Math.max(0, earn(userId, request.param("ruleCode", "")))));
        });
        // MyMissionActivity's teacher invitation: the user's invite code; the shared invitation (sharetask "invite")
        routes.put("/user-api/api/yyb/v1/user/api/getCodeByUserId", request -> request.param("userId", "").isEmpty()
                ? StubServer.Reply.fail("1000", "用户id为空") : StubServer.Reply.ok("YQ" + request.param("userId")));
        routes.put("/api/grow/v50/task/sharetask", request -> {
            if (!"invite".equals(request.param("code")) || request.param("userId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "没有这个任务: " + request.param("code"));
            }
            earn(request.param("userId"), "invite");
            return StubServer.Reply.ok(true);
        });
        // the points of a task (code), that the class screen's invitation (TchClazzManageActivity) promises a student
        routes.put("/api/grow/v50/task/findtkacpoint", request -> {
            Integer points = POINT_RULES.get(request.param("code", ""));
            return points == null ? StubServer.Reply.fail("1000", "没有这个任务: " + request.param("code")) : StubServer.Reply.ok(String.valueOf(points));
        });
        // MyPointActivity and the other rule pages: the explanation of the type asked
        routes.put("/appconfig-api/api/yyb/v1/explain/phone", request -> {
            String[] rule = RULES.get(request.param("type", ""));
            if (rule == null) {
                return StubServer.Reply.fail("1004", "没有这个说明: " + request.param("type"));
            }
            JSONObject bean = new JSONObject();
            bean.put("ruleName", rule[0]);
            bean.put("content", rule[1]);
            return StubServer.Reply.ok(bean);
        });
        exerciseBook(server, routes);
        moreCommerce(server, routes);
        // MallBookListActivity: the books whose title holds the typed words, on one page
        routes.put("/shopBook/getBooks", request -> {
            String words = request.param("title", "");
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(MALL_BOOKS)) {
                JSONObject book = (JSONObject) item;
                if (book.getString("title").contains(words)) {
                    book.put("image", server.url() + book.getString("image"));
                    list.add(book);
                }
            }
            JSONObject page = new JSONObject();
            page.put("count", list.size());
            page.put("totalPage", 1);
            page.put("list", list);
            return StubServer.Reply.ok(page);
        });
    }

    /**
     * The price lists of the pay screens (AllPriceListBean) by module: 201 the dubbing tickets (DubbingTicketPayFragment:
     * a number of dubbings, count), 202 the dubbing membership (its months, efectiveDays), 203 the certificate
     * (PayCredentialDialog).
     */
    private static final String PRICES = """
            {"201": [{"id": "p201a", "productId": "p201a", "name": "配音券 10次", "remark": "10次配音", "efectiveDays": 365, "androidPrice": 15.0, "androidSalePrice": 10.0, "count": 10, "status": "1"},
                     {"id": "p201b", "productId": "p201b", "name": "配音券 50次", "remark": "50次配音", "efectiveDays": 365, "androidPrice": 60.0, "androidSalePrice": 40.0, "count": 50, "status": "1"}],
             "202": [{"id": "p202m", "productId": "p202m", "name": "配音会员 1个月", "remark": "不限次数配音", "efectiveDays": 30, "androidPrice": 25.0, "androidSalePrice": 18.0, "count": 1, "status": "1"},
                     {"id": "p202y", "productId": "p202y", "name": "配音会员 12个月", "remark": "不限次数配音", "efectiveDays": 360, "androidPrice": 198.0, "androidSalePrice": 128.0, "count": 1, "status": "1"}],
             "203": [{"id": "p203", "productId": "p203", "name": "电子证书", "remark": "证书寄送", "descr": "证书寄送", "efectiveDays": 365, "androidPrice": 19.9, "androidSalePrice": 9.9, "count": 1, "status": "1"}]}
            """;

    /** The points of a unit whose sync study is done (receivepoint). */
    static final int UNIT_POINTS = 10;

    /** Whether the user claimed the points of the unit. */
    static boolean unitPointsClaimed(String userId, String unitId) {
        return UNIT_POINTS_CLAIMED.contains(userId + "/" + unitId);
    }

    /** The units whose completion points each user claimed (receivepoint), "userId/unitId". */
    private static final java.util.Set<String> UNIT_POINTS_CLAIMED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The newbie tasks each user took (receivetask), "userId/taskId" -> when. */
    private static final Map<String, String> TASKS_TAKEN = new java.util.concurrent.ConcurrentHashMap<>();
    /** The business notices each user joined (addToBusinessMessage), by user id. */
    private static final Map<String, java.util.Set<String>> BUSINESS_MESSAGES = new java.util.concurrent.ConcurrentHashMap<>();

    private static void moreCommerce(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // the click-reading tickets (RJClickReadMgr, ClickReadModel): nobody bought one, so the user holds none, and a
        // ticket redeemed is none of the user's
        routes.put("/order-api/api/yyb/clicklearn/v1/queryClickLearnTicket", request ->
                server.user(request.param("userId", "")) == null ? StubServer.Reply.fail("1003", "用户不存在") : StubServer.Reply.ok(new JSONArray()));
        routes.put("/order-api/api/yyb/clicklearn/v1/redeemClickLearnTicket", request ->
                StubServer.Reply.fail("1004", "没有这张点读卡: " + request.param("id", "")));
        // the pay screens' price lists of a module (moduleId); none for a module that sells nothing
        routes.put("/v2/product/getPriceByTypeModuleId", request -> {
            JSONArray prices = JSONObject.parseObject(PRICES).getJSONArray(request.param("moduleId", ""));
            return StubServer.Reply.ok(prices == null ? new JSONArray() : prices);
        });
        // PayBaseActivity's coupons for the payment: the user's coupons still valid (of the coupon type asked, if any)
        routes.put("/v2/coupon/findCouponByPayment", request -> {
            String type = request.param("type", "");
            JSONArray list = new JSONArray();
            synchronized (RECEIVED_COUPONS) {
                for (Object item : RECEIVED_COUPONS.getOrDefault(request.param("userId", ""), new JSONArray())) {
                    JSONObject coupon = (JSONObject) item;
                    boolean valid = !java.time.LocalDate.parse(coupon.getString("endDate")).isBefore(java.time.LocalDate.now());
                    if (valid && (type.isEmpty() || type.equals(coupon.getJSONObject("sysCoupon").getString("type")))) list.add(coupon);
                }
            }
            return StubServer.Reply.ok(page(list, request.param("pageIndex", "1"), request.param("pageSize", "20"), "count"));
        });
        // UnitStudyBasicLearningFragment: the points of a unit whose sync study the user did (detailsId: the unit), once,
        // by the day after it was done: "1" given, "0" not (not done yet, or claimed already), "2" too late
        routes.put("/studyrecord-api/api/v760/bookunit/receivepoint", request -> {
            String userId = request.param("userId", "");
            String unitId = request.param("detailsId", "");
            if (server.user(userId) == null || unitId.isEmpty()) return StubServer.Reply.fail("1000", "缺少必要参数");
            if (EnglishModuleRoutes.unitDegree(userId, unitId) < 100 || UNIT_POINTS_CLAIMED.contains(userId + "/" + unitId)) return StubServer.Reply.ok("0");
            if (java.time.LocalDate.now().isAfter(EnglishModuleRoutes.unitDoneDate(userId, unitId).plusDays(1))) return StubServer.Reply.ok("2");
            UNIT_POINTS_CLAIMED.add(userId + "/" + unitId);
            earnReward(userId, "unit|" + unitId, UNIT_POINTS);
            return StubServer.Reply.ok("1");
        });
        // SignStudentActivity's sign-in activity (asked only when the sign-in settings run one; getsignconfig runs none):
        // whether the user joined it in its enrolment period startLon..endLon (ms) by becoming a member (dtLon: from the
        // period's start; nobody becomes a member but by a test's own call, StubServer.makeMember), and the days in a row
        // signed in up to today, in the activity's period and since the joining (mrLon)
        routes.put("/api/textbook/v50/pnsett/findsignmember", request -> {
            JSONObject user = server.user(request.param("userId", ""));
            if (user == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject info = new JSONObject();
            info.put("oneTip", "");
            info.put("ckTip", "");
            info.put("dtLon", user.getBooleanValue("vipInt") ? toLong(request.param("startLon")) : 0L);
            return StubServer.Reply.ok(info);
        });
        routes.put("/api/user/v50/sign/findsigncashbackdata", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONObject info = new JSONObject();
            synchronized (CommerceRoutes.class) {
                info.put("todaySign", SIGN_DAYS.getOrDefault(userId, new java.util.TreeSet<>()).contains(java.time.LocalDate.now()));
            }
            info.put("continuous", continuousSince(userId, toLong(request.param("startLon"))));
            info.put("rdContinuous", continuousSince(userId, toLong(request.param("mrLon"))));
            return StubServer.Reply.ok(info);
        });
        // RecordListActivity: the user's changes of points in the month asked (recordMonth yyyy-MM), newest first
        routes.put("/user-api/api/yyb/v2/point/api/pointRecordlist", request -> {
            String month = request.param("recordMonth", java.time.YearMonth.now().toString());
            JSONArray list = new JSONArray();
            synchronized (CommerceRoutes.class) {
                for (Object item : POINT_RECORDS.getOrDefault(request.param("puserId", ""), new JSONArray())) {
                    if (((JSONObject) item).getString("signDate").startsWith(month)) list.add(0, item);
                }
            }
            JSONObject page = page(list, request.param("pageNo", "1"), request.param("pageSize", "20"), "count");
            page.put("pages", (list.size() + Math.max(1, toInt(request.param("pageSize", "20"), 20)) - 1) / Math.max(1, toInt(request.param("pageSize", "20"), 20)));
            return StubServer.Reply.ok(page);
        });
        // NewbieMissionActivity (MyMissionActivity's rows, a page's mission): a task's details for the user, and a newbie
        // task taken (receivetask), which then shows its steps
        routes.put("/api/grow/v50/task/findtaskinfo", request -> {
            JSONObject detail = taskDetail(server, request.param("id", ""), request.param("userId", ""));
            return detail == null ? StubServer.Reply.fail("1004", "没有这个任务") : StubServer.Reply.ok(detail);
        });
        routes.put("/api/grow/v50/task/receivetask", request -> {
            String userId = request.param("userId", "");
            JSONObject detail = taskDetail(server, request.param("id", ""), userId);
            if (detail == null) return StubServer.Reply.fail("1004", "没有这个任务");
            if (!"1".equals(detail.getString("needPull"))) return StubServer.Reply.fail("1002", "该任务无需领取");
            if (TASKS_TAKEN.putIfAbsent(userId + "/" + detail.getString("id"), java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')) != null) {
                return StubServer.Reply.fail("1002", "任务已领取");
            }
            detail = taskDetail(server, detail.getString("id"), userId);
            newbieTaskDone(server, userId);
            JSONObject taken = new JSONObject();
            taken.put("id", userId + "-" + detail.getString("id"));
            taken.put("userId", userId);
            taken.put("taskId", detail.getString("id"));
            taken.put("pullDate", detail.getString("pullDate"));
            taken.put("hasFinish", detail.getBooleanValue("hasFinish") ? "1" : "0");
            JSONObject received = new JSONObject();
            received.put("taskUserActionList", detail.getJSONArray("actionList"));
            received.put("taskUserInfo", taken);
            return StubServer.Reply.ok(received);
        });
        // ShareImageActivity: the share pictures of the user's work on a unit, one per template asked (types) for the
        // text listening, the one of the score (scoreNum) for the speech scoring
        routes.put("/api/textbook/v50/textlisten/getshareimage", request -> shareImages(request, false));
        routes.put("/api/textbook/v50/oraltest/getshareimage", request -> shareImages(request, true));
        // MessageDetailActivity: a business notice (ruleType 21) that the user joined
        routes.put("/api/yyb/news/v3_6/addToBusinessMessage", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            if (request.param("id", "").isEmpty()) return StubServer.Reply.fail("1000", "消息id为空");
            BUSINESS_MESSAGES.computeIfAbsent(userId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(request.param("id"));
            return StubServer.Reply.ok(true);
        });
        favouriteLists(server, routes);
    }

    /** CollectActivity's tabs: the words kept, their removal, the micro classes and the word course lessons kept. */
    private static void favouriteLists(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // WordsFragment: the words the signed-in user keeps (CollectWordBean, its word as WordDetailBean), newest first
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/findWordListByUserId", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : favourites(userId, "word")) {
                JSONObject word = word(entry.getKey());
                if (word == null) continue;
                JSONObject meaning = new JSONObject();
                meaning.put("id", entry.getKey() + "-m");
                meaning.put("name", word.getString("mean"));
                JSONObject attribute = new JSONObject();
                attribute.put("id", entry.getKey() + "-a");
                attribute.put("wordId", entry.getKey());
                attribute.put("meaningsList", list(meaning));
                JSONObject detail = new JSONObject();
                detail.put("id", entry.getKey());
                detail.put("name", word.getString("word"));
                detail.put("attrVoList", list(attribute));
                detail.put("expendList", new JSONArray());
                JSONObject row = new JSONObject();
                row.put("id", entry.getKey());
                row.put("expModuleId", entry.getKey());
                row.put("type", "word");
                row.put("obj", detail);
                list.add(0, row);
            }
            return StubServer.Reply.ok(page(list, request.param("pageNo", "1"), request.param("pageSize", "20"), "total"));
        });
        // WordsFragment's delete: the words (resourceIds) let go
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/removeCollect", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray ids = request.json == null ? null : request.json.getJSONArray("resourceIds");
            if (ids == null || ids.isEmpty() || !"word".equals(request.param("type"))) return StubServer.Reply.fail("1000", "请选择要删除的单词");
            for (Object id : ids) {
                if (!isFavourite(userId, "word", String.valueOf(id))) return StubServer.Reply.fail("1004", "没有收藏这个单词");
            }
            for (Object id : ids) favourite(userId, "word", String.valueOf(id), false);
            return StubServer.Reply.ok(true);
        });
        // AdvancedFragment's list of the micro-class series kept (VideoRoutes' collectClass; MicroClassCollectListBean:
        // {total, list of {obj: the series}}), newest first
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/findWeiClassListByUserId", request -> {
            String userId = server.userIdOf(request);
            if (userId == null) return StubServer.Reply.fail("61", "登录已失效，请重新登录");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : favourites(userId, "weiClass")) {
                JSONObject series = VideoRoutes.microClass(server, entry.getKey());
                if (series == null) continue;
                series.put("image", server.url() + series.getString("image"));
                JSONObject row = new JSONObject();
                row.put("obj", series);
                list.add(0, row);
            }
            return StubServer.Reply.ok(page(list, request.param("pageNo", "1"), request.param("pageSize", "20"), "total"));
        });
        // WordCourseFragment: the word course lessons kept (WordCourseGuideActivity's collect, kept as "wordcourse"
        // "<course id>/<period id>"), as WordCourseUserCollectionBean
        routes.put("/course-api/api/yyb/v1/courseApi/queryUserCollection", request -> {
            String userId = request.param("userId", "");
            if (server.user(userId) == null) return StubServer.Reply.fail("1003", "用户不存在");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : favourites(userId, "wordcourse")) {
                String[] ids = entry.getKey().split("/");
                String[] period = ids.length == 2 ? ids[1].split("-") : new String[0];
                JSONObject unit = period.length == 3 && ids[0].equals("wc-" + period[1]) ? EnglishModuleRoutes.unit(period[1]) : null;
                JSONObject word = unit == null ? null : word(period[2]);
                if (word == null) continue;
                JSONObject row = new JSONObject();
                row.put("id", ids[1]);
                row.put("courseId", ids[0]);
                row.put("enName", word.getString("word"));
                row.put("zhName", word.getString("mean"));
                row.put("image", server.url() + "stubres/" + ids[1] + ".png");
                row.put("isFree", "1");
                row.put("knowledgeNum", 1);
                row.put("sort", list.size() + 1);
                list.add(0, row);
            }
            return StubServer.Reply.ok(list);
        });
    }

    /** The word of this id in the textbooks' units (StubData.UNITS), or null. */
    private static JSONObject word(String wordId) {
        for (Object unit : StubData.array(StubData.UNITS)) {
            for (Object word : ((JSONObject) unit).getJSONArray("words")) {
                if (wordId.equals(((JSONObject) word).getString("id"))) return (JSONObject) word;
            }
        }
        return null;
    }

    /** The share pictures (their paths on the resource host) of the user's work on the unit. */
    private static StubServer.Reply shareImages(StubRequest request, boolean score) {
        String unitId = request.param("unitId", "");
        if (EnglishModuleRoutes.unit(unitId) == null || request.param("puserId", "").isEmpty()) return StubServer.Reply.fail("1004", "没有这个单元: " + unitId);
        JSONArray images = new JSONArray();
        if (score) {
            images.add("stubres/share-" + request.param("moduleId", "") + "-" + unitId + "-score" + request.param("scoreNum", "0") + ".png");
        } else {
            JSONArray types = request.json == null ? null : request.json.getJSONArray("types");
            for (Object type : types == null ? new JSONArray() : types) images.add("stubres/share-" + request.param("moduleId", "") + "-" + unitId + "-" + type + ".png");
        }
        JSONObject answer = new JSONObject();
        answer.put("list", images);
        return StubServer.Reply.ok(answer);
    }

    /**
     * A task's details (UserTaskDetailBean) for the user: the daily ones of MyMissionActivity, and the newbie task "n1"
     * (series 1: taken first, then its step, a photo of the user's own, is done once the profile has one).
     */
    private static JSONObject taskDetail(StubServer server, String taskId, String userId) {
        JSONObject user = server.user(userId);
        if (user == null) return null;
        JSONObject task;
        switch (taskId) {
            case "t1" -> task = task("t1", "每日签到", "2", "去签到", "sign", SIGN_POINTS, earnedToday(userId, "sign_in_day"));
            case "t2" -> task = task("t2", "邀请老师", "1", "去邀请", "invite", POINT_RULES.get("invite"), earnedToday(userId, "invite"));
            case "t3" -> task = task("t3", "邀请好友", "1", "去邀请", "share_eyyb", POINT_RULES.get("share_app"), earnedToday(userId, "share_app"));
            case "n1" -> {
                String photo = user.getString("photo");
                task = task("n1", "新手任务：设置头像", "1", "设置头像", "avatar", 5, photo != null && !photo.isEmpty());
                task.put("seriesType", "1");
                task.put("isLoop", "0");
                task.put("needPull", "1");
                task.put("finishDay", 7); // days from the account's creation (MyMissionActivity's 任务时间)
                task.put("pullDate", TASKS_TAKEN.getOrDefault(userId + "/n1", ""));
            }
            default -> {
                return null;
            }
        }
        task.putIfAbsent("needPull", "0");
        task.putIfAbsent("pullDate", "");
        task.put("remarks", "<p>" + task.getString("name") + "：完成后可得积分</p>");
        task.put("inspiritRemarks", "完成可得<font color='#FF7A00'>" + task.getIntValue("extraPoint") + "</font>积分");
        task.put("jumpType", "0");
        task.put("jumpLink", "");
        for (Object action : task.getJSONArray("actionList")) {
            ((JSONObject) action).put("id", taskId + "-a1");
            ((JSONObject) action).put("taskId", taskId);
            ((JSONObject) action).put("sort", 1);
        }
        return task;
    }

    /** The days in a row the user signed in, up to today (or yesterday), not before the time (ms). */
    private static synchronized int continuousSince(String userId, long from) {
        java.util.TreeSet<java.time.LocalDate> days = SIGN_DAYS.getOrDefault(userId, new java.util.TreeSet<>());
        java.time.LocalDate start = from <= 0 ? java.time.LocalDate.MIN : java.time.Instant.ofEpochMilli(from).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        java.time.LocalDate day = days.contains(java.time.LocalDate.now()) ? java.time.LocalDate.now() : java.time.LocalDate.now().minusDays(1);
        int count = 0;
        while (days.contains(day) && !day.isBefore(start)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The scanned workbooks (ScanQRCodeTool: ExerciseBookListActivity, ExerciseBookMainActivity) and their units' papers. */
    private static void exerciseBook(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // ExerciseBookListActivity (a workbook's code: id, bookId): the workbook's units, each done ("1") or not ("0") by
        // the user; a row opens ExerciseBookMainActivity with its id and unitId, as a unit's code does
        routes.put("/api/textbook/v50/listenexerciseunit/listunit", request -> {
            JSONObject book = null;
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (!unit.getString("exerciseBookId").equals(request.param("id")) || !unit.getString("bookId").equals(request.param("bookId"))) continue;
                book = unit;
                JSONObject row = new JSONObject();
                row.put("id", unit.getString("exerciseUnitId"));
                row.put("unitId", unit.getString("unitId"));
                row.put("exerciseUnitId", unit.getString("exerciseUnitId"));
                row.put("unitName", unit.getString("unitName"));
                row.put("unitTitle", unit.getString("unitTitle"));
                row.put("examPaperId", unit.getString("examPaperId"));
                row.put("proStatus", EXERCISES.containsKey(request.param("userId", "") + "/" + unit.getString("exerciseUnitId")) ? "1" : "0");
                list.add(row);
            }
            if (book == null) return StubServer.Reply.fail("1004", "没有这本练习册");
            JSONObject answer = new JSONObject();
            for (String key : new String[]{"bookName", "exerciseBookId", "subject", "grade", "bookId"}) answer.put(key, book.get(key));
            answer.put("list", list);
            return StubServer.Reply.ok(answer);
        });
        // ExerciseBookMainActivity (a unit's code: id the exercise unit, unitId its textbook unit): the unit of the exercise
        // book; once the user handed it in, when (updateDate), the rate of right answers (tfRate) and the seconds it took
        routes.put("/api/textbook/v50/listenexerciseunit/mpexerciseunitdata", request -> {
            JSONObject unit = exerciseUnit(request.param("id", ""));
            if (unit != null && !unit.getString("unitId").equals(request.param("unitId"))) unit = null;
            if (unit == null) return StubServer.Reply.fail("1004", "练习册单元不存在");
            JSONObject done = EXERCISES.get(request.param("userId", "") + "/" + unit.getString("exerciseUnitId"));
            if (done != null) {
                unit.put("updateDate", done.getString("updateDate"));
                unit.put("tfRate", done.getIntValue("tfRate"));
                unit.put("costSecond", done.getIntValue("costSecond"));
                // the draw of points for the unit handed in (ScanRoutes: drawexerciseunit, 5~10, the points drawn once
                // drawn) and the book's avatar (findexerciseuserhead), with the units of the book done
                String userId = request.param("userId", "");
                unit.put("cumulativeSign", 1);
                unit.put("minPoint", 5);
                unit.put("maxPoint", 10);
                unit.put("num", unitsDone(userId, unit.getString("exerciseBookId")));
                unit.put("point", ScanRoutes.UNIT_DRAWS.getOrDefault(userId + "/" + unit.getString("exerciseUnitId"), 0));
                unit.put("headSign", 1);
                // the teacher's comment on it (ScanRoutes: addmarkexercise): its text, reward points, recording, pictures
                JSONObject mark = ScanRoutes.mark(unit.getString("exerciseUnitId"), userId);
                if (mark != null) {
                    unit.put("mark", 1);
                    unit.put("leaveMessage", mark.getString("comment"));
                    unit.put("markPoint", ClazzStore.toInt(mark.getString("point"), 0));
                    unit.put("audios", mark.getString("audios"));
                    unit.put("pics", mark.getString("pics"));
                }
            }
            return StubServer.Reply.ok(unit);
        });
        // ExerciseBookMainActivity -> queryappexamPaper: the paper a unit names (AppExamPaperBean), a part on the words and
        // one on the sentences of its textbook unit, 10 points a question; other papers to the route before
        Function<StubRequest, StubServer.Reply> before = routes.get("/api/question/v50/exampaper/queryappexampaper");
        routes.put("/api/question/v50/exampaper/queryappexampaper", request -> {
            JSONObject paper = exercisePaper(server, request.param("id", ""));
            return paper != null ? StubServer.Reply.ok(paper) : before != null ? before.apply(request) : StubServer.Reply.fail("1004", "没有这份试卷");
        });
        // ExerciseBookQuestionActivity -> QRCodeModel.submitexerciseunitpro: the unit's paper handed in, kept for the user;
        // the answer (SubmitExerciseBean) offers the report's draw of points as the unit's screen does: the units of the
        // book done, the points to draw from, the points drawn (ScanRoutes: drawexerciseunit)
        routes.put("/api/studyrecord/v50/listenexercise/submitexerciseunitpro", request -> {
            String userId = server.userIdOf(request);
            JSONObject unit = request.json == null ? null : exerciseUnit(request.json.getString("exerciseUnitId"));
            if (userId == null || unit == null || !unit.getString("exerciseBookId").equals(request.json.getString("exerciseBookId"))
                    || !unit.getString("examPaperId").equals(request.json.getString("examPaperId"))) {
                return StubServer.Reply.fail("1004", "没有这个练习册单元的试卷");
            }
            JSONObject done = (JSONObject) request.json.clone();
            done.put("updateDate", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            EXERCISES.put(userId + "/" + unit.getString("exerciseUnitId"), done);
            JSONObject draw = new JSONObject();
            draw.put("num", unitsDone(userId, unit.getString("exerciseBookId")));
            draw.put("minPoint", 5);
            draw.put("maxPoint", 10);
            draw.put("point", ScanRoutes.UNIT_DRAWS.getOrDefault(userId + "/" + unit.getString("exerciseUnitId"), 0));
            return StubServer.Reply.ok(draw);
        });
        // ExerciseBookMainActivity's report (queryexerciseunitpro, id the exercise unit): what the user handed in
        // (StaProgressDataBean: the answers joined as the screen splits them) and the paper's questions
        routes.put("/api/textbook/v50/listenexerciseunit/queryexerciseunitpro", request -> {
            JSONObject done = EXERCISES.get(request.param("userId", "") + "/" + request.param("id", ""));
            if (done == null) return StubServer.Reply.fail("1004", "还没有完成这个练习");
            JSONObject progress = (JSONObject) done.clone();
            progress.put("studentResult", String.join("#@", done.getJSONArray("results").toJavaList(String.class)));
            progress.put("sysResult", String.join("#@", done.getJSONArray("rightResults").toJavaList(String.class)));
            progress.put("answerScore", String.join(",", done.getJSONArray("answerScore").toJavaList(String.class)));
            JSONArray questions = new JSONArray();
            for (Object part : exercisePaper(server, done.getString("examPaperId")).getJSONArray("data")) {
                for (Object child : ((JSONObject) part).getJSONArray("childList")) questions.addAll(((JSONObject) child).getJSONArray("questionList"));
            }
            JSONObject answer = new JSONObject();
            answer.put("progress", progress);
            answer.put("question", questions);
            return StubServer.Reply.ok(answer);
        });
    }

    /** A unit of the exercise book of this id, or null when there is no such book. */
    static JSONObject exerciseBook(String exerciseBookId) {
        for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
            if (((JSONObject) item).getString("exerciseBookId").equals(exerciseBookId)) return (JSONObject) item;
        }
        return null;
    }

    /** How many units of the exercise book the user handed in. */
    static int unitsDone(String userId, String exerciseBookId) {
        int done = 0;
        for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
            JSONObject unit = (JSONObject) item;
            if (unit.getString("exerciseBookId").equals(exerciseBookId) && EXERCISES.containsKey(userId + "/" + unit.getString("exerciseUnitId"))) done++;
        }
        return done;
    }

    /** The exercise-book unit of this id, or null. */
    static JSONObject exerciseUnit(String exerciseUnitId) {
        for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
            JSONObject unit = (JSONObject) item;
            if (unit.getString("exerciseUnitId").equals(exerciseUnitId)) return unit;
        }
        return null;
    }

    /** The paper (AppExamPaperBean) that an exercise-book unit names: its textbook unit's words, heard, and sentences. */
    static JSONObject exercisePaper(StubServer server, String paperId) {
        for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
            JSONObject unit = (JSONObject) item;
            JSONObject textUnit = unit.getString("examPaperId").equals(paperId) ? EnglishModuleRoutes.unit(unit.getString("unitId")) : null;
            if (textUnit == null) continue;
            JSONArray parts = new JSONArray();
            int total = 0;
            for (boolean words : new boolean[]{true, false}) {
                JSONArray questions = EnglishModuleRoutes.meaningQuestions(textUnit, words, paperId + (words ? "-w" : "-s"));
                for (int i = 0; i < questions.size(); i++) {
                    questions.getJSONObject(i).put("scoreVal", 10);
                    if (words) questions.getJSONObject(i).put("titleMp3", server.url() + textUnit.getJSONArray("words").getJSONObject(i).getString("audio"));
                }
                JSONObject child = new JSONObject();
                child.put("childName", words ? "听单词，选出它的意思" : "选出句子的意思");
                child.put("childScoreVal", 10 * questions.size());
                child.put("questionList", questions);
                JSONObject part = new JSONObject();
                part.put("subsectionName", words ? "听力" : "阅读");
                part.put("subsectionScoreVal", 10 * questions.size());
                part.put("childList", java.util.List.of(child));
                parts.add(part);
                total += 10 * questions.size();
            }
            JSONObject paper = new JSONObject();
            paper.put("id", paperId);
            paper.put("examName", unit.getString("unitName") + " " + unit.getString("unitTitle") + " 听说练习");
            paper.put("totalScore", total);
            paper.put("examDuration", 10);
            paper.put("data", parts);
            return paper;
        }
        return null;
    }

    private static JSONArray list(Object... items) {
        return new JSONArray(new java.util.ArrayList<>(java.util.Arrays.asList(items)));
    }

    /** An outside service's own JSON answer, without the app's envelope. */
    private static StubServer.Reply raw(JSONObject answer) {
        return StubServer.Reply.file("application/json;charset=UTF-8", answer.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static int toInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** One page (1-based) of the list: {list, <countKey>}. */
    private static JSONObject page(JSONArray all, String pageNo, String pageSize, String countKey) {
        int size = Math.max(1, toInt(pageSize, 20));
        int from = Math.min(all.size(), (Math.max(1, toInt(pageNo, 1)) - 1) * size);
        JSONObject page = new JSONObject();
        page.put("list", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
        page.put(countKey, all.size());
        return page;
    }

    /**
     * A test's own call, standing in for the payment provider's notice that the user paid the order of the textbook:
     * the order is paid and the book is the user's for a year. Nothing else makes an order paid.
     */
    public static synchronized void confirmPayment(String userId, String bookId) {
        for (Object item : UNPAID_ORDERS) {
            JSONObject order = (JSONObject) item;
            if (userId.equals(order.getString("userId")) && bookId.equals(order.getString("itemId")) && "0".equals(order.getString("type"))
                    && "unpaid".equals(order.getString("status"))) {
                order.put("status", "paid");
                for (Object b : StubData.array(StubData.BOOKS)) {
                    JSONObject book = (JSONObject) b;
                    if (bookId.equals(book.getString("id"))) {
                        JSONObject bought = new JSONObject();
                        bought.put("id", "r" + UNPAID_ORDERS.indexOf(order));
                        bought.put("puserId", userId);
                        bought.put("resourceId", bookId);
                        bought.put("resourceType", "0");
                        bought.put("resourceName", book.getString("name"));
                        bought.put("buyDate", java.time.LocalDate.now().toString());
                        bought.put("overDate", java.time.LocalDate.now().plusYears(1).toString());
                        synchronized (PURCHASES) {
                            PURCHASES.computeIfAbsent(userId, k -> new JSONArray()).add(bought);
                        }
                    }
                }
                return;
            }
        }
        throw new IllegalStateException("no unpaid order of book " + bookId + " for " + userId);
    }

    /** Whether the user keeps the resource among the favourites of the kind ("dubbing", "exp", "word"). */
    public static boolean isFavourite(String userId, String kind, String resourceId) {
        synchronized (FAVOURITES) {
            return FAVOURITES.getOrDefault(userId, Map.of()).getOrDefault(kind, new java.util.LinkedHashMap<>()).containsKey(resourceId);
        }
    }

    static void favourite(String userId, String kind, String resourceId, boolean keep) {
        synchronized (FAVOURITES) {
            java.util.LinkedHashMap<String, String> kept = FAVOURITES.computeIfAbsent(userId, k -> new java.util.HashMap<>())
                    .computeIfAbsent(kind, k -> new java.util.LinkedHashMap<>());
            if (keep) {
                kept.putIfAbsent(resourceId, java.time.LocalDate.now().toString());
            } else {
                kept.remove(resourceId);
            }
        }
    }

    private static java.util.List<Map.Entry<String, String>> favourites(String userId, String kind) {
        synchronized (FAVOURITES) {
            return new java.util.ArrayList<>(FAVOURITES.getOrDefault(userId, Map.of()).getOrDefault(kind, new java.util.LinkedHashMap<>()).entrySet());
        }
    }

    private static StubServer.Reply expFavourite(StubServer server, StubRequest request, boolean keep) {
        if (request.param("puserId", "").isEmpty() || VideoRoutes.expandVideo(server, request.param("id", "")) == null) {
            return StubServer.Reply.fail("1000", "没有这个视频");
        }
        favourite(request.param("puserId"), "exp", request.param("id"), keep);
        return StubServer.Reply.ok(true);
    }

    static JSONObject couponOf(String userId, String couponId) {
        synchronized (RECEIVED_COUPONS) {
            for (Object item : RECEIVED_COUPONS.getOrDefault(userId, new JSONArray())) {
                if (couponId.equals(((JSONObject) item).getJSONObject("sysCoupon").getString("id"))) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    /** Whether the message was marked read. */
    public static boolean isRead(String messageId) {
        synchronized (READ_MESSAGES) {
            return READ_MESSAGES.contains(messageId);
        }
    }

    /** The orders asked for so far, each unpaid. */
    public static synchronized JSONArray unpaidOrders() {
        return (JSONArray) UNPAID_ORDERS.clone();
    }

    private static synchronized StubServer.Reply unpaid(StubRequest request, String channel) {
        JSONObject params = JSONObject.parseObject(request.param("params", "{}"));
        String amount = params.getString("rechargeAmount");
        if (amount != null && !amount.matches("\\d+(\\.\\d{1,2})?")) {
            return StubServer.Reply.fail("1000", "充值金额不正确");
        }
        JSONObject order = new JSONObject();
        order.put("userId", params.getString("puserId"));
        order.put("itemId", params.getString("bookId"));
        order.put("type", params.getString("type"));
        order.put("amount", amount);
        order.put("channel", channel);
        order.put("status", "unpaid");
        UNPAID_ORDERS.add(order);
        return StubServer.Reply.fail("3001", "订单未支付");
    }

    /** A daily task (series 3) of MyMissionActivity, done with its one action (actionCode as toDoMission reads it). */
    private static JSONObject task(String id, String name, String category, String action, String actionCode, int points, boolean done) {
        JSONObject step = new JSONObject();
        step.put("functionName", action);
        step.put("actionCode", actionCode);
        step.put("point", points);
        step.put("maxTotalPoint", points);
        step.put("hasFinish", done);
        JSONArray steps = new JSONArray();
        steps.add(step);
        JSONObject task = new JSONObject();
        task.put("id", id);
        task.put("name", name);
        task.put("seriesType", "3");
        task.put("category", category);
        task.put("jumpType", "1");
        task.put("isLoop", "1");
        task.put("hasFinish", done);
        task.put("extraPoint", points);
        task.put("maxTotalPoint", points);
        task.put("actionList", steps);
        return task;
    }

    private static synchronized int signedToday() {
        int count = 0;
        for (java.util.TreeSet<java.time.LocalDate> days : SIGN_DAYS.values()) {
            count += days.contains(java.time.LocalDate.now()) ? 1 : 0;
        }
        return count;
    }

    private static synchronized JSONObject signInfo(String userId) {
        java.util.TreeSet<java.time.LocalDate> days = SIGN_DAYS.getOrDefault(userId, new java.util.TreeSet<>());
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int continuous = 0;
        while (days.contains(day)) {
            continuous++;
            day = day.minusDays(1);
        }
        JSONObject info = new JSONObject();
        info.put("todaySign", days.contains(today));
        info.put("continuous", continuous);
        info.put("userSignCount", days.size());
        info.put("todaySignCount", signedToday());
        info.put("userPoint", EARNED.getOrDefault(userId, Map.of()).values().stream().mapToInt(Integer::intValue).sum());
        return info;
    }

    private static synchronized StubServer.Reply sign(StubRequest request) {
        String userId = request.param("userId", "");
        if (userId.isEmpty()) {
            return StubServer.Reply.fail("1000", "用户id为空");
        }
        if (!SIGN_DAYS.computeIfAbsent(userId, k -> new java.util.TreeSet<>()).add(java.time.LocalDate.now())) {
            return StubServer.Reply.fail("3101", "今日已签到");
        }
        return StubServer.Reply.ok(String.valueOf(earn(userId, "sign_in_day")));
    }

    /** Gives the user the rule's points for today; -1 when they were given today already. */
    private static synchronized int earn(String userId, String rule) {
        int points = POINT_RULES.getOrDefault(rule, 0);
        Map<String, Integer> earned = EARNED.computeIfAbsent(userId, k -> new java.util.HashMap<>());
        if (earned.putIfAbsent(java.time.LocalDate.now() + "|" + rule, points) != null) return -1;
        record(userId, rule, RULE_NAMES.getOrDefault(rule, rule), points);
        return points;
    }

    /** Gives the user the points of a reward (a study job's draw), once. */
    static synchronized void earnReward(String userId, String reward, int points) {
        if (EARNED.computeIfAbsent(userId, k -> new java.util.HashMap<>()).putIfAbsent(reward, points) == null) {
            record(userId, "reward", "学习奖励", points);
        }
    }

    /** Gives the newbie task's points once, when the task taken is done (the profile has a photo). */
    static void newbieTaskDone(StubServer server, String userId) {
        JSONObject task = taskDetail(server, "n1", userId);
        if (task != null && task.getBooleanValue("hasFinish") && !task.getString("pullDate").isEmpty()) earnReward(userId, "task|n1", task.getIntValue("extraPoint"));
    }

    /** The user's points: all earned less all spent. */
    static synchronized int points(String userId) {
        return EARNED.getOrDefault(userId, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Takes the points from the user for what they got (rule, its name); false when the user has fewer. */
    static synchronized boolean spend(String userId, String rule, String name, int points) {
        if (points(userId) < points) return false;
        Map<String, Integer> earned = EARNED.computeIfAbsent(userId, k -> new java.util.HashMap<>());
        earned.put("spent|" + earned.size() + "|" + rule, -points);
        record(userId, rule, name, -points);
        return true;
    }

    /** Keeps a change of the user's points for the points record (PointRecordItem). */
    private static synchronized void record(String userId, String rule, String name, int points) {
        if (points == 0) return;
        JSONObject item = new JSONObject();
        item.put("recordDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        item.put("signDate", java.time.LocalDate.now().toString());
        item.put("ruleCode", rule);
        item.put("ruleName", name);
        item.put("changePoint", points);
        item.put("timesDay", 1);
        POINT_RECORDS.computeIfAbsent(userId, k -> new JSONArray()).add(item);
    }

    private static synchronized boolean earnedToday(String userId, String rule) {
        return EARNED.getOrDefault(userId, Map.of()).containsKey(java.time.LocalDate.now() + "|" + rule);
    }
}
