// Stands in for the app's backend (every host of GloableParams.getBaseConstants(): service, user, asset, newhost,
// payhost, webhost, loghost, confighost, domainhost): a small HTTP server on this machine that keeps what the app
// sends, answers from that and from StubData, and checks the signature that SignInterceptor adds to newhost calls.
// Answers have the shape that HttpCallback reads: {"success", "code", "msg", "obj", "attributes", "status"}.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;

/**
 * Start: {@code StubServer server = StubServer.start();} (a free port; sets the system properties
 * {@code yyb.server}, {@code yyb.ivshost} (the speech stand-in, stubs/ai-speech) and, when not set,
 * {@code yyb.rsaPublicKey}, that AppBaseConstants reads), {@code server.stop()}.
 * From the command line: {@code java com.evrovo.stubserver.StubServer [port]}.
 * The signing key is the setting {@code yyb.signKey} (empty when not set), as the app reads it.
 */
public final class StubServer {

    /** The bucket of the object storage (OSS/OBS) whose uploads this server keeps (HomeworkRoutes). */
    static final String UPLOAD_BUCKET = "yyb-files";

    /** Code of a refused call whose session is missing: HttpCallback treats codes "61..." as signed out. */
    private static final String CODE_SIGNED_OUT = "61";

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final Map<String, Function<StubRequest, Reply>> routes = new HashMap<>();
    private final PrivateKey rsaPrivateKey;
    private com.evrovo.stubspeech.SpeechService speech;

    final Map<String, JSONObject> usersByPhone = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Module switches that the server set for a user (setModuleSwitch), by user id: moduleType -> switchStatus. */
    private final Map<String, Map<String, String>> switchesByUser = new HashMap<>();
    final JSONArray schools = StubData.array(StubData.SCHOOLS);
    /** The classes and their students (ClazzRoutes' store), for the routes of other areas that read a class. */
    ClazzStore clazzStore;
    private int nextUserId = 1000;

    private StubServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // a thread per call in progress: a call whose client stopped reading (a download the app left) holds only its own
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        rsaPrivateKey = rsaKey();
        addRoutes();
        httpServer.start();
    }

    /** Starts on a free port and points the app at it. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        System.setProperty("yyb.server", server.url());
        System.setProperty("yyb.ossBucket", UPLOAD_BUCKET);
        // the AI teacher's speech service (stubs/ai-speech), its texts' sounds on this server
        server.speech = com.evrovo.stubspeech.SpeechService.start(server.url());
        System.setProperty("yyb.ivshost", server.speech.url());
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + server.url() + " (yyb.rsaPublicKey=" + System.getProperty("yyb.rsaPublicKey")
                + ", yyb.ivshost=" + System.getProperty("yyb.ivshost") + ")");
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** The address with a closing "/", e.g. http://127.0.0.1:8089/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
        speech.stop();
    }

    /** The last code sent by SMS to the phone (the stand-in for the user's phone), or null. */
    public synchronized String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Adds a user who signs in with this password; userType 1 = student, 2 = teacher. */
    public synchronized JSONObject addUser(String phone, String password, int userType) {
        JSONObject user = newUser(phone, userType);
        passwords.put(phone, password);
        return user;
    }

    /** App releases that the operator published (ShellRoutes answers the system settings' versions from them). */
    final JSONArray releases = new JSONArray();

    /** Publishes a release of the app: its version code, what is new, and whether older versions must update. */
    public synchronized void publishRelease(int versionCode, String desc, boolean mustUpdate) {
        JSONObject release = new JSONObject();
        release.put("versionNum", versionCode);
        release.put("appDesc", desc);
        release.put("mustUpdate", mustUpdate);
        releases.add(release);
    }

    /** Turns a module (StubData.MODULE_SWITCHES, e.g. "aibanxue") on or off for the user, as the server's settings can. */
    public synchronized void setModuleSwitch(String phone, String moduleType, boolean on) {
        JSONObject user = usersByPhone.get(phone);
        if (user != null) {
            switchesByUser.computeIfAbsent(user.getString("id"), id -> new HashMap<>()).put(moduleType, on ? "1" : "0");
        }
    }

    /** Makes the user a member, as a purchase would. Nobody is a member otherwise. */
    public synchronized void makeMember(String phone, String memberCode) {
        JSONObject user = usersByPhone.get(phone);
        if (user != null) {
            user.put("vipInt", true);
            user.put("memberCode", memberCode);
        }
    }

    // ---------------------------------------------------------------- calls

    private void addRoutes() {
        // system settings: SysSetModel (findByAppId, confighost) and APiV2Service.getSysSet
        routes.put("/appconfig-api/api/yyb/v1/set/phone/findByAppId", this::sysSet);
        routes.put("/v2/common/getSysSet", this::sysSet);
        // module switches: AppManager.checkModuleEnableSwitch -> UserInfoModel.queryModuleEnableSwitch
        routes.put("/api/appconfig/v50/appset/user/findmoduletype", this::moduleSwitches);
        // advertisements: SplashActivity -> BookModel.queryAdvertiseInfoByWhite, and queryAdList
        routes.put("/advertise-api/api/yyb/v1/advertise/info/api/queryavailablewhitelist", this::ads);
        routes.put("/advertise-api/api/yyb/v1/advertise/info/api/queryAvailableList", this::ads);
        routes.put("/advertise-api/api/yyb/v1/advertise/info/api/listavailables", this::ads);
        // the homework screens' usher ad: AdManager.loadSyylAdInfo (id: the position, memberId: the user's memberCode)
        routes.put("/advertise-api/api/news/v50/advertise/qyusherdatabyuserid", this::usherAd);
        // sign-in and registration: SendMsgCode, UserModel, LoginModel
        routes.put("/api/yyb/news/v4_1/sendMsgCode", this::sendMsgCode);
        routes.put("/api/yyb/v1/login/api/loginbycode", this::loginByCode);
        routes.put("/user-api/api/yyb/v1/login/api/login", this::loginByPassword);
        routes.put("/api/yyb/v1/login/api/register", this::register);
        // the user's info: UserModel.queryUserInfoByLogin, UserInfoModel.getUserWithOther / getMyInfo
        routes.put("/api/yyb/v1/user/api/getPuserInfo", this::userInfo);
        routes.put("/api/yyb/v1/user/api/getMyInfo", this::userInfo);
        routes.put("/api/yyb/v1/user/api/getUserWithOtherInfo", this::userInfo);
        // registration's choices (grade is chosen in the app): NewStuRegSchoolActivity, NewRegSchoolActivity,
        // SelectBookVersionActivity -> clazz.teacher.userinfo.UserInfoModel, BookModel.queryTextbookInfo
        routes.put("/school-api/api/yyb/v1/schoolApi/queryAllRegions", request -> Reply.ok(StubData.array(StubData.REGIONS)));
        routes.put("/school-api/api/yyb/v1/schoolApi/queryAreaSchool", this::areaSchools);
        routes.put("/school-api/api/yyb/v1/schoolApi/addApiSchool", this::addSchool);
        routes.put("/api/yyb/v1/user/api/updateUser", this::updateUser);
        // SelectCreateHomewordActivity: "1" when the teacher's school (schoolId) lets its teachers assign only the
        // whole homework of a unit (no daily practice, no stage test)
        routes.put("/api/textbook/v50/hk/checkonlyoverall", this::onlyOverallHomework);
        routes.put("/api/school/v50/areabook/querybooknominatebyarea", this::bookNominations);
        routes.put("/api/textbook/v50/book/listbkversion", this::books);
        // the English tab's textbook home: HomeTextBookFragment -> BookPresenter.getBookList / getBook,
        // AppManager.queryAllModules
        routes.put("/api/textbook/v50/book/querybook", this::books);
        routes.put("/api/textbook/v51/book/getbook", this::book);
        // the unit sync study's book (EnSyncStudyMainActivity -> EnSyncStudyModel.queryBookInfo)
        routes.put("/api/textbook/v51/book/getbookinfo", this::book);
        routes.put("/homework-api/api/yyb/v1/commonApi/queryAllModules", this::userModules);
        ClazzRoutes.add(this, routes);
        EnglishExtraRoutes.add(this, routes);
        AiTeacherRoutes.add(this, routes);
        EnglishBookRoutes.add(this, routes);
        DubbingRoutes.add(this, routes);
        CommerceRoutes.add(this, routes);
        ShellRoutes.add(this, routes);
        EnglishModuleRoutes.add(this, routes);
        WysRoutes.add(this, routes);
        ReaderRoutes.add(this, routes);
        VideoRoutes.add(this, routes);
        ChineseMathRoutes.add(this, routes);
        ScanRoutes.add(this, routes);
        EnglishOralRoutes.add(this, routes);
    }

    private Reply sysSet(StubRequest request) {
        JSONObject set = StubData.object(StubData.SYS_SET);
        set.put("systemTime", System.currentTimeMillis());
        set.put("versionNum", toInt(request.param("version"), 0));
        set.put("shareUrl", url() + "v2/eyyb_app/share.html"); // the app's share page (ShareActivity)
        // the object storage that uploads go to: this server (HomeworkRoutes keeps the files)
        set.getJSONObject("thirdAccessKey").put("ossEndpoint", url().substring(0, url().length() - 1));
        set.getJSONObject("obsConfig").put("obsUrl", url().substring(0, url().length() - 1));
        return Reply.ok(set);
    }

    /** The asked module types' switches (moduleType, a list) for the user (userId): the user's own, else the data's. */
    private synchronized Reply moduleSwitches(StubRequest request) {
        String asked = request.param("moduleType", "");
        Map<String, String> own = switchesByUser.getOrDefault(request.param("userId", ""), Map.of());
        JSONArray result = new JSONArray();
        for (Object item : StubData.array(StubData.MODULE_SWITCHES)) {
            JSONObject module = (JSONObject) item;
            for (String type : asked.split(",")) {
                if (type.trim().equals(module.getString("moduleType"))) {
                    module.put("switchStatus", own.getOrDefault(type.trim(), module.getString("switchStatus")));
                    result.add(module);
                    break;
                }
            }
        }
        return Reply.ok(result);
    }

    /**
     * The ads of the asked positions (positionId, or listavailables' comma-separated positionIds) that the user's
     * membership level (userLevelCode, the user's memberCode: empty for none) may see: an ad with "userLevels" is
     * shown only to those levels ("none" = no membership).
     */
    private Reply ads(StubRequest request) {
        java.util.Set<String> positions = new java.util.HashSet<>(java.util.Arrays.asList(
                request.param("positionIds", request.param("positionId", "")).split(",")));
        String level = request.param("userLevelCode", "none");
        JSONArray result = new JSONArray();
        for (Object item : StubData.array(StubData.ADS)) {
            JSONObject ad = (JSONObject) item;
            String levels = ad.getString("userLevels");
            if (positions.contains(ad.getString("positionId")) && (levels == null || java.util.Arrays.asList(levels.split(",")).contains(level))) {
                ad.put("imageUrl", url() + ad.getString("imageUrl"));
                result.add(ad);
            }
        }
        return Reply.ok(result);
    }

    /**
     * The first ad of the position (id) that the membership level (memberId: the user's memberCode, empty for none)
     * may see, in the shape of SyYrbxqAdInfo (a picture peImg, or the texts pe*), or none ("").
     */
    private Reply usherAd(StubRequest request) {
        String level = request.param("memberId", "").isEmpty() ? "none" : request.param("memberId");
        for (Object item : StubData.array(StubData.ADS)) {
            JSONObject ad = (JSONObject) item;
            String levels = ad.getString("userLevels");
            if (request.param("id", "").equals(ad.getString("positionId")) && (levels == null || java.util.Arrays.asList(levels.split(",")).contains(level))) {
                if (ad.containsKey("peImg")) ad.put("peImg", url() + ad.getString("peImg"));
                return Reply.ok(ad);
            }
        }
        return Reply.ok("");
    }

    private synchronized Reply sendMsgCode(StubRequest request) {
        String phone = request.param("userPhoneNo", "");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("1000", "手机号格式不正确");
        }
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        sentCodes.put(phone, code);
        System.out.println("stub server: SMS code " + code + " to " + phone + " (codeType " + request.param("codeType") + ")");
        return Reply.ok("");
    }

    private synchronized Reply loginByCode(StubRequest request) {
        String phone = request.param("loginName", "");
        String code = request.param("verifyCode", "");
        if (code.isEmpty() || !code.equals(sentCodes.get(phone))) {
            return Reply.fail("1001", "验证码错误");
        }
        sentCodes.remove(phone);
        boolean isNew = !usersByPhone.containsKey(phone);
        JSONObject user = isNew ? newUser(phone, "0".equals(request.param("appSource")) ? 2 : 1) : usersByPhone.get(phone);
        JSONObject result = new JSONObject();
        result.put("havNew", isNew ? "1" : "0");
        result.put("tk", newToken(user));
        return Reply.ok(result);
    }

    private synchronized Reply loginByPassword(StubRequest request) {
        String phone = request.param("loginName", "");
        String password = rsaDecrypt(request.param("loginPwd", ""));
        if (!usersByPhone.containsKey(phone) || password == null || !password.equals(passwords.get(phone))) {
            return Reply.fail("1001", "账号或密码错误");
        }
        return Reply.ok(newToken(usersByPhone.get(phone)));
    }

    private synchronized Reply register(StubRequest request) {
        String phone = request.param("username", "");
        String code = request.param("verifyCode", "");
        String password = rsaDecrypt(request.param("password", ""));
        if (code.isEmpty() || !code.equals(sentCodes.get(phone))) {
            return Reply.fail("1001", "验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("1000", "密码解密失败");
        }
        if (usersByPhone.containsKey(phone)) {
            return Reply.fail("1002", "该手机号已注册");
        }
        sentCodes.remove(phone);
        JSONObject user = newUser(phone, toInt(request.param("userType"), 1));
        passwords.put(phone, password);
        return Reply.ok(newToken(user));
    }

    private synchronized Reply userInfo(StubRequest request) {
        JSONObject user = currentUser(request);
        if (user == null) {
            return Reply.fail(CODE_SIGNED_OUT, "登录已失效，请重新登录");
        }
        String userId = request.param("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(user.getString("id"))) {
            user = userById(userId);
            if (user == null) {
                return Reply.fail("1003", "用户不存在");
            }
        }
        return Reply.ok(user);
    }

    private synchronized Reply areaSchools(StubRequest request) {
        String areaNames = request.param("areaNames", "");
        JSONArray result = new JSONArray();
        for (Object item : schools) {
            JSONObject school = (JSONObject) item;
            String area = school.getString("area");
            if (area.isEmpty() || areaNames.contains(area) || area.contains(areaNames) && !areaNames.isEmpty()) {
                result.add(school);
            }
        }
        return Reply.ok(result);
    }

    private synchronized Reply addSchool(StubRequest request) {
        String name = request.param("schoolName", "");
        if (name.isEmpty()) {
            return Reply.fail("1000", "学校名称不能为空");
        }
        JSONObject school = new JSONObject();
        school.put("id", 100 + schools.size());
        school.put("schoolName", name);
        school.put("initials", "");
        school.put("area", request.param("areaCodes", ""));
        school.put("createBy", request.param("createBy"));
        schools.add(school);
        return Reply.ok(String.valueOf(school.get("id")));
    }

    private synchronized Reply onlyOverallHomework(StubRequest request) {
        for (Object item : schools) {
            JSONObject school = (JSONObject) item;
            if (String.valueOf(school.get("id")).equals(request.param("schoolId")) && "1".equals(school.getString("onlyOverallHomework"))) {
                return Reply.ok("1");
            }
        }
        return Reply.ok("0");
    }

    /** Registration's choices and later changes of the user's data (school, grade, textbook version, name...). */
    private synchronized Reply updateUser(StubRequest request) {
        JSONObject user = currentUser(request);
        if (user == null) {
            return Reply.fail(CODE_SIGNED_OUT, "登录已失效，请重新登录");
        }
        String userId = request.param("userId", user.getString("id"));
        if (!userId.equals(user.getString("id"))) {
            return Reply.fail("1003", "只能修改自己的资料");
        }
        for (Map.Entry<String, Object> entry : request.json == null ? Map.<String, Object>of().entrySet() : request.json.entrySet()) {
            if (!"userId".equals(entry.getKey()) && !"sign".equals(entry.getKey()) && !"timestamp".equals(entry.getKey())
                    && !"businessId".equals(entry.getKey()) && entry.getValue() != null) {
                user.put(entry.getKey(), entry.getValue());
            }
        }
        if (request.param("nickName") != null) {
            user.put("name", request.param("nickName"));
        }
        for (Object item : schools) {
            JSONObject school = (JSONObject) item;
            if (String.valueOf(school.get("id")).equals(request.param("schoolId"))) {
                user.put("schoolId", school.get("id"));
                user.put("schoolName", school.getString("schoolName"));
            }
        }
        return Reply.ok("");
    }

    /** The versions that the textbooks of the subject, grade and fascicule come in, as an area's nomination. */
    private Reply bookNominations(StubRequest request) {
        JSONArray result = new JSONArray();
        java.util.Set<String> versions = new java.util.HashSet<>();
        for (Object item : matchingBooks(request)) {
            JSONObject book = (JSONObject) item;
            if (versions.add(book.getString("version"))) {
                JSONObject nomination = new JSONObject();
                nomination.put("id", book.getString("id"));
                nomination.put("areaCodes", request.param("areaCodes"));
                nomination.put("subject", book.getString("subject"));
                nomination.put("grade", book.getString("grade"));
                nomination.put("fascicule", book.getString("fascicule"));
                nomination.put("version", book.getString("version"));
                nomination.put("versionName", book.getString("versionStr"));
                result.add(nomination);
            }
        }
        return Reply.ok(result);
    }

    private Reply books(StubRequest request) {
        JSONArray result = matchingBooks(request);
        for (Object item : result) {
            JSONObject book = (JSONObject) item;
            book.put("image", url() + book.getString("image"));
        }
        return Reply.ok(result);
    }

    /** One book with the modules of its home and its units. */
    private Reply book(StubRequest request) {
        String bookId = request.param("bookId", "");
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            if (bookId.equals(book.getString("id"))) {
                book.put("image", url() + book.getString("image"));
                JSONArray modules = StubData.bookModules(currentUser(request));
                for (Object module : modules) {
                    ((JSONObject) module).put("bookId", bookId);
                    ((JSONObject) module).put("imgIcon", url() + ((JSONObject) module).getString("imgIcon"));
                }
                book.put("indexBookModuleInfoList", modules);
                book.put("bookModuleInfoList", modules);
                JSONArray units = new JSONArray();
                for (Object unit : StubData.array(StubData.UNITS)) {
                    if (bookId.equals(((JSONObject) unit).getString("bookId"))) {
                        units.add(unit);
                    }
                }
                book.put("unitList", units);
                return Reply.ok(book);
            }
        }
        return Reply.fail("1004", "没有这本书: " + bookId);
    }

    /** The user's module flags and counts (AppManager.queryAllModules): homework to do, none unless given. */
    private synchronized Reply userModules(StubRequest request) {
        JSONObject result = new JSONObject();
        JSONObject user = userById(request.param("userId", ""));
        result.put("homeworkNum", user == null ? 0 : user.getIntValue("homeworkNum"));
        // "1" (the homework home rather than the plain list) once the student is in a class (ClazzStore.join)
        result.put("rtStatus", user != null && "1".equals(user.getString("rtStatus")) ? "1" : "0");
        return Reply.ok(result);
    }

    /**
     * The books whose subject, grade, fascicule, version and objective (book type) are those asked (an empty
     * parameter matches all).
     */
    private static JSONArray matchingBooks(StubRequest request) {
        JSONArray result = new JSONArray();
        for (Object item : StubData.array(StubData.BOOKS)) {
            JSONObject book = (JSONObject) item;
            boolean matches = true;
            for (String key : new String[]{"subject", "grade", "fascicule", "version", "objective"}) {
                String asked = request.param(key, "");
                matches &= asked.isEmpty() || asked.equals(book.getString(key));
            }
            if (matches) {
                result.add(book);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- users

    /** Whether the code is the last one sent by SMS to the phone; a right code is used up. */
    synchronized boolean takeCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(sentCodes.get(phone))) {
            return false;
        }
        sentCodes.remove(phone);
        return true;
    }

    /** A new account of the phone (userType 1 student, 2 teacher), without a password until one is set. */
    synchronized JSONObject newAccount(String phone, int userType) {
        return newUser(phone, userType);
    }

    /** The user's account moves to a new phone: it signs in by that phone from then on, its sessions kept. */
    synchronized void changePhone(JSONObject user, String phone) {
        String old = user.getString("loginName");
        usersByPhone.remove(old);
        String password = passwords.remove(old);
        if (password != null) passwords.put(phone, password);
        user.put("loginName", phone);
        user.put("phone", phone);
        usersByPhone.put(phone, user);
        tokens.replaceAll((token, owner) -> owner.equals(old) ? phone : owner);
    }

    /** The account is closed: its phone, password and sessions go, and the phone may register anew. */
    synchronized void closeAccount(JSONObject user) {
        String phone = user.getString("loginName");
        usersByPhone.remove(phone);
        passwords.remove(phone);
        tokens.values().removeIf(phone::equals);
    }

    private JSONObject newUser(String phone, int userType) {
        JSONObject user = new JSONObject();
        String id = String.valueOf(nextUserId++);
        user.put("id", id);
        user.put("uid", id);
        user.put("loginName", phone);
        user.put("phone", phone);
        user.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("name", "");
        user.put("type", userType);
        user.put("vipInt", false);
        user.put("memberCode", "");
        user.put("point", 0);
        user.put("availablePoint", 0);
        user.put("inviterCode", "YQ" + id); // the user's invitation code (a teacher's links a student's unit plan to them)
        user.put("createDate", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))); // the account's creation
        usersByPhone.put(phone, user);
        return user;
    }

    String newToken(JSONObject user) {
        String token = "tk" + java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("loginName"));
        return token;
    }

    /** The id of the user whose session the request carries (its authorization token), or "" without one. */
    synchronized String userId(StubRequest request) {
        JSONObject user = currentUser(request);
        return user == null ? "" : user.getString("id");
    }

    JSONObject currentUser(StubRequest request) {
        String phone = request.authorization == null ? null : tokens.get(request.authorization);
        return phone == null ? null : usersByPhone.get(phone);
    }

    /** The id of the user whose session the request carries, or null. */
    synchronized String userIdOf(StubRequest request) {
        JSONObject user = currentUser(request);
        return user == null ? null : user.getString("id");
    }

    /** The user whose invitation code (inviterCode) this is, or null. */
    synchronized JSONObject userByInviterCode(String code) {
        for (JSONObject user : usersByPhone.values()) {
            if (code.equals(user.getString("inviterCode"))) return user;
        }
        return null;
    }

    /** The user of this id, or null. */
    synchronized JSONObject user(String id) {
        return userById(id);
    }

    JSONObject userById(String id) {
        for (JSONObject user : usersByPhone.values()) {
            if (id.equals(user.getString("id"))) {
                return user;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP, signature, keys

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/stubres/")) {
            placeholder(exchange);
            return;
        }
        Reply reply;
        try {
            StubRequest request = new StubRequest(exchange);
            Function<StubRequest, Reply> route = routes.get(request.path);
            for (Map.Entry<String, Function<StubRequest, Reply>> prefix : routes.entrySet()) {
                // a route ending in "*" answers every path that starts with what stands before it
                if (route == null && prefix.getKey().endsWith("*") && request.path.startsWith(prefix.getKey().substring(0, prefix.getKey().length() - 1))) route = prefix.getValue();
            }
            if (request.urlName != null && request.urlName.contains("newhost") && !signatureValid(request)) {
                reply = Reply.fail("403", "签名错误");
            } else if (route == null) {
                System.err.println("stub server: no call " + request.method + " " + request.path);
                reply = Reply.fail("404", "没有这个接口: " + request.path);
            } else {
                reply = route.apply(request);
            }
        } catch (RuntimeException e) {
            reply = Reply.fail("500", String.valueOf(e));
        }
        if (reply.file != null) {
            // a file as it is; to HEAD (the SDK's downloader) only its length
            exchange.getResponseHeaders().set("Content-Type", reply.fileType);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.file.length));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : reply.file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(reply.file);
            }
            return;
        }
        byte[] bytes = reply.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Pictures of the data (stubres/...png): a 1x1 grey PNG; other files are not there. */
    private static void placeholder(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (!exchange.getRequestURI().getPath().endsWith(".png")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /**
     * The check of SignInterceptor's signature: GET, multipart and untyped bodies sign the URL parameters, other
     * bodies their own fields (JSON object, form or key=value text); sign = md5(md5(sorted, lower-cased
     * key=URL-encoded value pairs, with key = the signing key)). Bodies that the app sends unsigned (empty, JSON
     * array) pass.
     */
    private boolean signatureValid(StubRequest request) {
        Map<String, String> fields = new TreeMap<>();
        String sign;
        boolean urlSigned = "GET".equals(request.method) || request.contentType == null
                || request.contentType.isEmpty() || request.isMultipart();
        if (urlSigned) {
            for (Map.Entry<String, List<String>> entry : request.query.entrySet()) {
                fields.put(entry.getKey(), String.join(",", entry.getValue()));
            }
        } else if (request.json != null) {
            for (Map.Entry<String, Object> entry : request.json.entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else if (request.form != null) {
            fields.putAll(request.form);
        } else {
            return true;
        }
        sign = fields.remove("sign");
        if (sign == null || !fields.containsKey("timestamp")) {
            return false;
        }
        // sign() adds businessId (GloableParams.getBusinessId(), "" unless set) whether the request carries it or not
        fields.putIfAbsent("businessId", "");
        fields.put("key", System.getProperty("yyb.signKey", ""));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (entry.getKey().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey().toLowerCase()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return sign.equals(md5(md5(text.toString())));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key pair whose public half the app encrypts passwords with (RSAUtils: X.509, RSA/ECB/PKCS1Padding):
     * the settings yyb.rsaPublicKey / yyb.rsaPrivateKey (Base64 X.509 / PKCS#8) when both are set, else a new pair
     * whose public key is put into yyb.rsaPublicKey.
     */
    private static PrivateKey rsaKey() {
        try {
            String privateKey = System.getProperty("yyb.rsaPrivateKey");
            if (privateKey != null && System.getProperty("yyb.rsaPublicKey") != null) {
                return java.security.KeyFactory.getInstance("RSA").generatePrivate(
                        new java.security.spec.PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            System.setProperty("yyb.rsaPublicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            return pair.getPrivate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String rsaDecrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static int toInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** One answer in the shape of BaseCallModelItem. */
    static final class Reply {
        final boolean success;
        final String code;
        final String msg;
        final Object obj;
        /** The envelope's "attributes" (what BaseModel's JSON callbacks hand on besides obj), or null. */
        Object attributes;
        /** A file sent as it is, without the envelope (null for answers). */
        byte[] file;
        String fileType;

        Reply(boolean success, String code, String msg, Object obj) {
            this.success = success;
            this.code = code;
            this.msg = msg;
            this.obj = obj;
        }

        static Reply file(String type, byte[] bytes) {
            Reply reply = new Reply(true, "200", "", null);
            reply.file = bytes;
            reply.fileType = type;
            return reply;
        }

        static Reply ok(Object obj) {
            return new Reply(true, "200", "", obj);
        }

        static Reply okAttributes(Object attributes) {
            Reply reply = new Reply(true, "200", "", null);
            reply.attributes = attributes;
            return reply;
        }

        static Reply fail(String code, String msg) {
            return new Reply(false, code, msg, null);
        }

        String toJson() {
            JSONObject json = new JSONObject(true);
            json.put("success", success);
            json.put("code", code);
            json.put("msg", msg);
            json.put("obj", obj);
            if (attributes != null) json.put("attributes", attributes);
            json.put("status", false);
            // Objects that stand in two lists are written out twice, not as fastjson "$ref"s, which the app can't read.
            return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
        }
    }
}
