// Stands in for the commerce and support calls of the app's backend: wallet (payhost), payment orders, daily sign-in,
// teacher VIP applications, missions, messages read, exercise-book units and the book mall (shopBook). Nobody pays:
// every wallet holds 0 and every payment is refused, the orders staying unpaid.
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

    /** The days each session's user signed in on (SignStudentActivity's daily sign-in), by session token. */
    private static final Map<String, java.util.TreeSet<java.time.LocalDate>> SIGN_DAYS = new java.util.HashMap<>();
    private static final int SIGN_POINTS = 5;

    /** The messages (newsUserReceive ids) that were read. */
    private static final java.util.Set<String> READ_MESSAGES = new java.util.HashSet<>();

    /** Teachers' VIP applications by user id: what ApplyVipActivity sent, status 0 (waiting for review). */
    private static final Map<String, JSONObject> VIP_APPLICATIONS = new java.util.HashMap<>();

    /** The exercise books' units (scan-linked workbook), by exercise book id and unit id. */
    private static final String EXERCISE_UNITS = "["
            + "{\"exerciseBookId\":\"eb1\",\"exerciseUnitId\":\"u1\",\"bookId\":\"101\",\"bookName\":\"英语三年级上册 同步练习\","
            + "\"unitName\":\"Unit 1\",\"unitTitle\":\"Hello!\",\"examPaperId\":\"ep1\",\"subject\":\"english\","
            + "\"grade\":\"threeGrade\",\"tips\":\"听录音，完成练习\"}]";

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
        routes.put("/user-api/api/yyb/v1/sign/api/getSignInfo", request -> StubServer.Reply.ok(signInfo(request.authorization)));
        routes.put("/user-api/api/yyb/v1/sign/api/sign", CommerceRoutes::sign);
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
            if (request.json == null || request.param("userId", "").isEmpty()) {
                return StubServer.Reply.fail("1000", "申请信息不完整");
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
        // MyMissionActivity: the daily tasks; the sign-in task is done once the user signed in today
        routes.put("/api/grow/v50/task/findusertasks", request -> {
            boolean signed = signInfo(request.authorization).getBooleanValue("todaySign");
            JSONArray tasks = new JSONArray();
            tasks.add(task("t1", "每日签到", "2", "去签到", signed));
            tasks.add(task("t2", "邀请好友", "1", "去邀请", false));
            return StubServer.Reply.ok(tasks);
        });
        // ExerciseBookMainActivity (opened by a scanned unit code): the unit of the exercise book; nobody has
        // answered it yet (no updateDate)
        routes.put("/api/textbook/v50/listenexerciseunit/mpexerciseunitdata", request -> {
            for (Object item : JSONArray.parseArray(EXERCISE_UNITS)) {
                JSONObject unit = (JSONObject) item;
                if (unit.getString("exerciseBookId").equals(request.param("id"))
                        && unit.getString("exerciseUnitId").equals(request.param("unitId"))) {
                    return StubServer.Reply.ok(unit);
                }
            }
            return StubServer.Reply.fail("1004", "练习册单元不存在");
        });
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

    /** A daily task (series 3) of MyMissionActivity, done with its one action. */
    private static JSONObject task(String id, String name, String category, String action, boolean done) {
        JSONObject step = new JSONObject();
        step.put("functionName", action);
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
        task.put("extraPoint", SIGN_POINTS);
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

    private static synchronized JSONObject signInfo(String session) {
        java.util.TreeSet<java.time.LocalDate> days = SIGN_DAYS.getOrDefault(session, new java.util.TreeSet<>());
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
        info.put("userPoint", days.size() * SIGN_POINTS);
        return info;
    }

    private static synchronized StubServer.Reply sign(StubRequest request) {
        if (request.authorization == null || request.authorization.isEmpty()) {
            return StubServer.Reply.fail("61", "登录已失效，请重新登录");
        }
        if (!SIGN_DAYS.computeIfAbsent(request.authorization, k -> new java.util.TreeSet<>()).add(java.time.LocalDate.now())) {
            return StubServer.Reply.fail("3101", "今日已签到");
        }
        return StubServer.Reply.ok(String.valueOf(SIGN_POINTS));
    }
}
