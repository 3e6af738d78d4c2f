/*
 * Drives StubServer over HTTP with OkHttp. One server instance serves the whole class: it is
 * started before the first test and stopped after the last. Each call goes through request(),
 * which sets the url_name header and an authorization token and, for signed calls, adds a
 * timestamp and a double-MD5 sign; it then requires HTTP 200 and parses the JSON body. Tests cover
 * settings, module switches, ads, SMS and password sign-in, registration, profile updates,
 * textbook data, and the refusal of wrong codes, passwords, tokens and unsigned calls. Each
 * sign-in test uses its own phone number.
 */
package com.evrovo.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in backend's answers to the calls of the start, made as the app's NetWorkNoVerifyUtil and
 * SignInterceptor make them (url_name header, timestamp and sign of newhost calls).
 */
public class StubServerTest {

    /**
     * Shared by every test of the class, so whatever it stores, such as sent codes and users,
     * stays visible across tests.
     */
    private static StubServer server;
    /**
     * One client serves all calls. Each response is closed by the try-with-resources in request().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pointsTheAppAtItself() {
        // After start, the server's address and its RSA public key are expected as system
        // properties; rsa() reads the key from there.
        assertEquals(server.url(), System.getProperty("yyb.server"));
        assertNotNull(System.getProperty("yyb.rsaPublicKey"));
    }

    @Test
    public void systemSettings() throws Exception {
        // Sent unsigned, with url_name confighost. The obj field is read as text and parsed a
        // second time.
        JSONObject reply = get("confighost", "/appconfig-api/api/yyb/v1/set/phone/findByAppId?version=3&memberId=", false);
        assertTrue(reply.getBooleanValue("success"));
        JSONObject set = JSON.parseObject(reply.getString("obj"));
        assertEquals(3, set.getIntValue("versionNum"));
        // The reported server time must be within one minute of this machine's clock.
        assertTrue(Math.abs(set.getLongValue("systemTime") - System.currentTimeMillis()) < 60000);
        assertEquals("jc", set.getJSONArray("enMenuList").getJSONObject(0).getString("id"));

        // With no url_name header, the call is still expected to succeed.
        JSONObject v2 = get(null, "/v2/common/getSysSet", false);
        assertTrue(v2.getBooleanValue("success"));
    }

    @Test
    public void moduleSwitchesAnswerTheAskedModules() throws Exception {
        // The query names a single module, and the reply must list only that module, with switch
        // status "0".
        JSONObject reply = get("newhost", "/api/appconfig/v50/appset/user/findmoduletype?userId=1000&moduleType=aivip", true);
        JSONArray modules = JSON.parseArray(reply.getString("obj"));
        assertEquals(1, modules.size());
        assertEquals("aivip", modules.getJSONObject(0).getString("moduleType"));
        assertEquals("0", modules.getJSONObject(0).getString("switchStatus"));
    }

    @Test
    public void adsOfThePosition() throws Exception {
        String path = "/advertise-api/api/yyb/v1/advertise/info/api/queryavailablewhitelist?appInnerVersion=1&positionId=";
        // Each of the two position ids is expected to return exactly one ad.
        assertEquals(1, JSON.parseArray(get("newhost", path + "splash", true).getString("obj")).size());
        assertEquals(1, JSON.parseArray(get("newhost", path + "home", true).getString("obj")).size());
    }

    @Test
    public void signInByCodeKeepsTheUser() throws Exception {
        String phone = "13800000001";
        assertTrue(postJson("/api/yyb/news/v4_1/sendMsgCode", "{\"userPhoneNo\":\"" + phone + "\",\"codeType\":\"13\",\"userType\":1}", null)
                .getBooleanValue("success"));
        // The code is not received by any message; the server is asked for it through sentCode
        // after the send call.
        String code = server.sentCode(phone);
        JSONObject reply = postJson("/api/yyb/v1/login/api/loginbycode",
                "{\"loginName\":\"" + phone + "\",\"verifyCode\":\"" + code + "\",\"appSource\":\"1\",\"havSwitch\":\"\"}", null);
        assertTrue(reply.getBooleanValue("success"));
        JSONObject obj = JSON.parseObject(reply.getString("obj"));
        assertEquals("1", obj.getString("havNew"));
        // The tk field is the token that later calls send as the authorization header.
        String token = obj.getString("tk");

        JSONObject info = JSON.parseObject(request("newhost", "/api/yyb/v1/user/api/getPuserInfo", true, null, token).getString("obj"));
        assertEquals(phone, info.getString("phone"));
        assertEquals(1, info.getIntValue("type"));
        assertFalse(info.getBooleanValue("vipInt"));
    }

    @Test
    public void registerThenSignInByPassword() throws Exception {
        String phone = "13800000002";
        postJson("/api/yyb/news/v4_1/sendMsgCode", "{\"userPhoneNo\":\"" + phone + "\",\"codeType\":\"1\",\"userType\":1}", null);
        // The password is sent RSA-encrypted as rsa() builds it. The userType "2" given here is
        // reported back as type 2 after the password sign-in.
        JSONObject registered = postJson("/api/yyb/v1/login/api/register", "{\"username\":\"" + phone + "\",\"password\":\""
                + rsa("secret1") + "\",\"verifyCode\":\"" + server.sentCode(phone) + "\",\"userType\":\"2\"}", null);
        assertTrue(registered.getBooleanValue("success"));

        // PKCS#1 padding makes each rsa() result differ from the one sent at registration, so the
        // server has to decrypt the password rather than compare ciphertexts.
        JSONObject login = postJson("/user-api/api/yyb/v1/login/api/login",
                "{\"loginName\":\"" + phone + "\",\"loginPwd\":\"" + rsa("secret1") + "\",\"appSource\":\"0\"}", null);
        assertTrue(login.getBooleanValue("success"));
        // Password sign-in returns the token directly in obj, while code sign-in wraps it in a tk
        // field.
        JSONObject info = JSON.parseObject(request("newhost", "/api/yyb/v1/user/api/getPuserInfo", true, null, login.getString("obj")).getString("obj"));
        assertEquals(2, info.getIntValue("type"));
    }

    @Test
    public void registrationChoicesAreKept() throws Exception {
        String phone = "13800000004";
        postJson("/api/yyb/news/v4_1/sendMsgCode", "{\"userPhoneNo\":\"" + phone + "\",\"codeType\":\"13\",\"userType\":1}", null);
        String token = JSON.parseObject(postJson("/api/yyb/v1/login/api/loginbycode",
                "{\"loginName\":\"" + phone + "\",\"verifyCode\":\"" + server.sentCode(phone) + "\"}", null).getString("obj")).getString("tk");

        JSONArray regions = JSON.parseArray(get("newhost", "/school-api/api/yyb/v1/schoolApi/queryAllRegions", true).getString("obj"));
        assertEquals("北京市", regions.getJSONObject(0).getString("areaName"));
        // The area names are non-ASCII, so they are URL-encoded as UTF-8 before going into the
        // query.
        JSONArray schools = JSON.parseArray(get("newhost", "/school-api/api/yyb/v1/schoolApi/queryAreaSchool?areaNames="
                + URLEncoder.encode("北京市北京市西城区", StandardCharsets.UTF_8), true).getString("obj"));
        assertEquals(2, schools.size());
        JSONArray books = JSON.parseArray(get("newhost", "/api/textbook/v50/book/listbkversion?subject=english&version=&grade=threeGrade&fascicule=up", true).getString("obj"));
        assertEquals(1, books.size());
        assertEquals("101", books.getJSONObject(0).getString("id"));

        // A signed POST carrying the token. The profile read afterwards must show the grade, the
        // textbook version and the school name that goes with schoolId 2.
        JSONObject update = request("newhost", "/api/yyb/v1/user/api/updateUser", true, "{\"schoolId\":\"2\",\"nickName\":\"小明\","
                + "\"gradeId\":\"threeGrade\",\"gradeName\":\"三年级\",\"enVersion\":\"rjb\",\"areaCode\":\"110000_110100_110102\",\"segment\":\"primary\"}", token);
        assertTrue(update.getBooleanValue("success"));
        JSONObject info = JSON.parseObject(request("newhost", "/api/yyb/v1/user/api/getPuserInfo", true, null, token).getString("obj"));
        assertEquals("threeGrade", info.getString("gradeId"));
        assertEquals("rjb", info.getString("enVersion"));
        assertEquals("西城第一小学", info.getString("schoolName"));
    }

    @Test
    public void textbookHome() throws Exception {
        JSONArray books = JSON.parseArray(get("newhost", "/api/textbook/v50/book/querybook?version=&grade=&objective=&subject=english", true).getString("obj"));
        assertEquals(4, books.size());
        JSONObject book = JSON.parseObject(get("newhost", "/api/textbook/v51/book/getbook?bookId=102&userId=1000", true).getString("obj"));
        assertEquals("英语三年级下册", book.getString("name"));
        assertEquals("8", book.getJSONArray("indexBookModuleInfoList").getJSONObject(0).getString("moduleId"));
        assertEquals(2, book.getJSONArray("unitList").size());
        // An unknown book is refused in the body's success field, not by HTTP status, because
        // request() requires 200 for every reply.
        assertFalse(get("newhost", "/api/textbook/v51/book/getbook?bookId=999", true).getBooleanValue("success"));
    }

    @Test
    public void wrongCodeOrPasswordIsRefused() throws Exception {
        String phone = "13800000003";
        // addUser creates the account with the password "right" directly, without registration.
        server.addUser(phone, "right", 1);
        postJson("/api/yyb/news/v4_1/sendMsgCode", "{\"userPhoneNo\":\"" + phone + "\",\"codeType\":\"13\",\"userType\":1}", null);
        // Picks a code that differs from the one sent: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        String wrong = "000000".equals(server.sentCode(phone)) ? "111111" : "000000";
        JSONObject byCode = postJson("/api/yyb/v1/login/api/loginbycode", "{\"loginName\":\"" + phone + "\",\"verifyCode\":\"" + wrong + "\"}", null);
        assertFalse(byCode.getBooleanValue("success"));
        JSONObject byPassword = postJson("/user-api/api/yyb/v1/login/api/login",
                "{\"loginName\":\"" + phone + "\",\"loginPwd\":\"" + rsa("wrong") + "\"}", null);
        assertFalse(byPassword.getBooleanValue("success"));
        // An unknown token is also refused in the body, with HTTP 200.
        assertFalse(request("newhost", "/api/yyb/v1/user/api/getPuserInfo", true, null, "tk-unknown").getBooleanValue("success"));
    }

    @Test
    public void unsignedNewhostCallIsRefused() throws Exception {
        // Unsigned, so no timestamp or sign is added. The refusal shows as code 403 inside a 200
        // reply.
        JSONObject reply = get("newhost", "/api/appconfig/v50/appset/user/findmoduletype?moduleType=aivip", false);
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("403", reply.getString("code"));
    }

    // ---------------------------------------------------------------- calls as the app makes them

    private static JSONObject get(String urlName, String pathAndQuery, boolean signed) throws Exception {
        // A GET without a token. signed decides whether timestamp and sign are added to the query.
        return request(urlName, pathAndQuery, signed, null, null);
    }

    private static JSONObject postJson(String path, String json, String token) throws Exception {
        // Every JSON POST goes to newhost and is signed. token may be null, in which case no
        // authorization header is set.
        return request("newhost", path, true, json, token);
    }

    /** GET (json null) or JSON POST; a signed call gets timestamp and sign as SignInterceptor adds them. */
    private static JSONObject request(String urlName, String pathAndQuery, boolean signed, String json, String token) throws Exception {
        // Strips one trailing slash from the server address so the path's own leading slash is not
        // doubled.
        HttpUrl url = HttpUrl.get(server.url().replaceAll("/$", "") + pathAndQuery);
        Request.Builder builder = new Request.Builder();
        // One timestamp is both sent and hashed into the sign, so the two always agree.
        String ts = Long.toString(System.currentTimeMillis());
        if (json == null) {
            if (signed) {
                // The sign covers the query parameters as they stand before timestamp and sign are
                // appended. A repeated name's values are joined with commas.
                Map<String, String> fields = new TreeMap<>();
                for (String name : url.queryParameterNames()) {
                    fields.put(name, String.join(",", url.queryParameterValues(name)));
                }
                // Appended only now, outside the gathered fields; sign() mixes the timestamp in
                // itself.
                url = url.newBuilder().addQueryParameter("timestamp", ts).addQueryParameter("sign", sign(fields, ts)).build();
            }
            builder.url(url).get();
        } else {
            JSONObject body = JSON.parseObject(json);
            if (signed) {
                // For a POST, the sign covers the body's top-level fields, each converted to text
                // with String.valueOf, so numbers and nested objects are hashed in their text
                // form.
                Map<String, String> fields = new TreeMap<>();
                for (Map.Entry<String, Object> entry : body.entrySet()) {
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // These are added only after the fields were copied, so the sign never covers
                // itself. The empty businessId sent here matches the one sign() hashes.
                body.put("timestamp", ts);
                body.put("sign", sign(fields, ts));
                body.put("businessId", "");
            }
            builder.url(url).post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=UTF-8")));
        }
        // Calls to the server's default host may leave out url_name, as the getSysSet call does.
        if (urlName != null) {
            builder.header("url_name", urlName);
        }
        if (token != null) {
            builder.header("authorization", token);
        }
        // A refusal is read from the success and code fields of the body, never from the HTTP
        // status.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            assertEquals(200, response.code());
            return JSON.parseObject(response.body().string());
        }
    }

    private static String sign(Map<String, String> fields, String ts) throws Exception {
        // The TreeMap sorts by key. Fields moduleType and userId, for example, give the order
        // businessId, key, moduleType, timestamp, userId, which becomes
        // "businessid=&key=…&moduletype=aivip&timestamp=…&userid=1000".
        Map<String, String> map = new TreeMap<>(fields);
        // The key is read from the yyb.signKey system property; it is hashed into the sign but
        // never sent.
        map.put("key", System.getProperty("yyb.signKey", ""));
        map.put("timestamp", ts);
        map.put("businessId", "");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys are lower-cased only in the text, after sorting. Values are URL-encoded as
            // UTF-8, so a space becomes +.
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey().toLowerCase()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        // The sign is the MD5 hex digest of the MD5 hex digest of the text.
        return md5(md5(text.toString()));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xFF and %02x give two lowercase hex digits per byte, 32 characters for
            // an MD5 digest.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** The password as RSAUtils.encryptData sends it, with the public key of the setting. */
    private static String rsa(String password) throws Exception {
        // Uses the key the server published at start. The ciphertext is returned Base64-encoded,
        // as the JSON bodies carry it.
        byte[] key = Base64.getDecoder().decode(System.getProperty("yyb.rsaPublicKey"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }
}
