/*
 * Checks the signing interceptor by running requests through an OkHttp client whose last
 * interceptor records the outgoing request and answers 200 itself, so nothing leaves the machine.
 * For requests tagged url_name newhost, each test rebuilds the expected signature: a double MD5
 * over lower-cased, encoded name=value pairs joined by ampersands, with the key from the base
 * constants among them. It compares that with the sign the interceptor added, in the query for GET
 * and DELETE and in the body for form and JSON requests.
 */
package com.evrovo.framework.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /**
     * The recording interceptor writes this on each send, so only the latest request is kept.
     */
    private Request sent;

    /** Sends the request through the interceptor and keeps what would reach the server. */
    private Request send(Request request) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor.Builder().build())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();
        // Closing the response releases its empty body; the request itself is read from the field.
        client.newCall(request).execute().close();
        return sent;
    }

    private static String sign(String sortedPairs) {
        return MD5Util.encrypt(MD5Util.encrypt(sortedPairs));
    }

    private static String key() {
        return GloableParams.getBaseConstants().getSignKey();
    }

    @Test
    public void onlyNewhostRequestsAreSigned() throws IOException {
        // A url_name other than newhost leaves the URL exactly as it was, with no timestamp or
        // sign added.
        Request plain = new Request.Builder().url("http://127.0.0.1:8089/a?x=1").header("url_name", "user").build();
        assertEquals("http://127.0.0.1:8089/a?x=1", send(plain).url().toString());
    }

    @Test
    public void getSignsSortedLowerCasedEncodedParametersTwiceHashedWithTheKeyLeftOut() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:8089/a?name=a%20b&Id=1&Id=2")
                .header("url_name", "newhost").build();
        HttpUrl url = send(request).url();
        String ts = url.queryParameter("timestamp");
        assertEquals(2, url.queryParameterValues("Id").size());
        assertNull(url.queryParameter("key"));
        // The two Id values are merged into one pair as id=1%2C2, with the comma encoded, and the
        // space that arrived as %20 is signed as a plus. The key enters the signature but, as
        // checked above, never the URL.
        assertEquals(sign("id=1%2C2&businessid=" + GloableParams.getBusinessId() + "&key=" + key()
                + "&name=a+b&timestamp=" + ts), url.queryParameter("sign"));
    }

    @Test
    public void formBodyKeepsItsFieldsAndAppendsTheSignedOnes() throws IOException {
        FormBody body = new FormBody.Builder().add("word", "a&b").build();
        Request request = new Request.Builder().url("http://127.0.0.1:8089/f").header("url_name", "newhost")
                .post(body).build();
        FormBody out = (FormBody) send(request).body();
        // The original field keeps its raw value a&b while the signature uses the encoded a%26b;
        // timestamp, sign and businessId follow in that order.
        assertEquals("word", out.name(0));
        assertEquals("a&b", out.value(0));
        assertEquals("timestamp", out.name(1));
        assertEquals("sign", out.name(2));
        assertEquals("businessId", out.name(3));
        assertEquals(sign("businessid=" + GloableParams.getBusinessId() + "&key=" + key() + "&timestamp="
                + out.value(1) + "&word=a%26b"), out.value(2));
    }

    @Test
    public void jsonBodyGetsTimestampAndSignButNeverTheKey() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:8089/j").header("url_name", "newhost")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userId\":\"7\"}")).build();
        Buffer buffer = new Buffer();
        send(request).body().writeTo(buffer);
        JSONObject json = JSON.parseObject(buffer.readUtf8());
        assertEquals("7", json.getString("userId"));
        // The key is hashed into the sign but left out of the rewritten JSON, while businessId is
        // added to it.
        assertFalse(json.containsKey("key"));
        assertTrue(json.containsKey("businessId"));
        assertEquals(sign("businessid=" + GloableParams.getBusinessId() + "&key=" + key() + "&timestamp="
                + json.getString("timestamp") + "&userid=7"), json.getString("sign"));
    }

    @Test
    public void deleteWithoutBodyIsSignedInTheUrl() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:8089/d?id=1").header("url_name", "newhost")
                .method("DELETE", null).build();
        Request out = send(request);
        assertEquals("DELETE", out.method());
        assertEquals(sign("businessid=" + GloableParams.getBusinessId() + "&id=1&key=" + key() + "&timestamp="
                + out.url().queryParameter("timestamp")), out.url().queryParameter("sign"));
    }

    @Test
    public void putKeepsItsMethodWhenItsBodyIsSigned() throws IOException {
        Request form = new Request.Builder().url("http://127.0.0.1:8089/f").header("url_name", "newhost")
                .put(new FormBody.Builder().add("word", "a").build()).build();
        // Both the form and the JSON body are rewritten with their signed fields and still sent
        // with PUT.
        assertEquals("PUT", send(form).method());
        Request json = new Request.Builder().url("http://127.0.0.1:8089/j").header("url_name", "newhost")
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"userId\":\"7\"}")).build();
        assertEquals("PUT", send(json).method());
    }
}
