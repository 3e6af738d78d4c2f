/*
 * Adds a timestamp, businessId and an MD5 signature to outgoing OkHttp requests that carry the
 * "newhost" marker header, and passes every other request through unchanged. intercept picks one
 * path by method and body type. GET and multipart or untyped requests sign their URL query
 * parameters and get the values added to the URL. Form bodies, other key=value text and JSON
 * bodies sign their fields and get the values written into the body. Each path collects the
 * parameters into a map, takes one millisecond timestamp, and calls sign. sign builds the sorted,
 * encoded string through formatUrlMap and hashes it.
 */
package com.evrovo.framework.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 支持带签名功能
 */
public class SignInterceptor implements Interceptor {

    /**
     * Creates the interceptor as soon as the Builder is built, so each call to build on the same
     * Builder returns that one instance.
     */
    public static class Builder {
        SignInterceptor interceptor;

        public Builder() {
            interceptor = new SignInterceptor();
        }


        public SignInterceptor build() {
            return interceptor;
        }
    }


    private SignInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //如果消息头url_name中带有newhost 代表需要添加时间戳和签名
        List<String> set = request.headers("url_name");
        // A request is signed only when one of its url_name header values is exactly "newhost";
        // partial matches and absent headers go straight through.
        if (set == null || set.isEmpty() || !set.contains("newhost")) {
            return chain.proceed(request);
        }
        //判断是post还是get请求,post请求把签名添加到body里面,get请求添加到url参数中
        if (request.method().equals("GET")) {
            // For GET, only the URL query is signed; the new parameters are appended to the URL,
            // and the header is left on the rebuilt request.
            Request.Builder builder = request.newBuilder();
            Map<String, String> map = new HashMap<>();
            Set<String> keys = request.url().queryParameterNames(); //获取get请求的所有key
            for (String key : keys) {
                List<String> str = request.url().queryParameterValues(key);
                String value = "";
                // Repeated keys are joined with commas for signing only: "?id=1&id=2" gives
                // id="1,2" in the map, while the URL keeps both pairs.
                for (int i = 0; i < str.size(); i++) {
                    if (!TextUtils.isEmpty(value)) {
                        value += ",";
                    }
                    value += str.get(i);
                }
                map.put(key, value); //将请求的内容保存在map中
            }
            // The same ts string goes into both the URL and sign, so the server can rebuild the
            // signed string from the values it receives.
            String ts = Long.toString(System.currentTimeMillis());
            HttpUrl.Builder builder1 = request.url().newBuilder();
            builder1.addQueryParameter("timestamp", ts);
            // sign also adds timestamp and businessId to the map, so businessId is part of the
            // signature here even though this path does not add it to the URL.
            builder1.addQueryParameter("sign", sign(map, ts));
            builder.url(builder1.build());
            request = builder.build();
        } else {
            // A request with no body is treated like one with no content type and falls into the
            // URL-signing branch below.
            MediaType type = request.body() == null ? null : request.body().contentType();
            // Multipart bodies cannot be read back as fields, so only the URL query is signed and
            // the body is sent as it was.
            if (type == null || TextUtils.isEmpty(type.toString()) || type.toString().contains("multipart")) {
                //如果带有上传文件，则不修改请求体，签名添加到url参数中
                Request.Builder builder = request.newBuilder();
                Map<String, String> map = new HashMap<>();
                Set<String> keys = request.url().queryParameterNames(); //获取url中的所有key
                for (String key : keys) {
                    List<String> str = request.url().queryParameterValues(key);
                    String value = "";
                    for (int i = 0; i < str.size(); i++) {
                        if (!TextUtils.isEmpty(value)) {
                            value += ",";
                        }
                        value += str.get(i);
                    }
                    map.put(key, value); //将请求的内容保存在map中
                }
                String ts = Long.toString(System.currentTimeMillis());
                HttpUrl.Builder builder1 = request.url().newBuilder();
                builder1.addQueryParameter("timestamp", ts);
                builder1.addQueryParameter("sign", sign(map, ts));
                builder.url(builder1.build());
                request = builder.build();
            } else if (request.body() instanceof FormBody) {
                //表单的形式
                //把原请求体保存到map中
                FormBody formBody = (FormBody) request.body();
                Map<String, String> map = new HashMap<>();
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    // The map gets decoded values so the signature is computed over plain text;
                    // formatUrlMap re-encodes them in one consistent way.
                    map.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i), "UTF-8"));
                    // Pairs are copied in their encoded form so the original fields go out byte
                    // for byte as before.
                    builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                String ts = Long.toString(System.currentTimeMillis());
                builder.addEncoded("timestamp", ts);
                builder.addEncoded("sign", sign(map, ts));
                // timestamp, sign and businessId are appended after the original fields;
                // businessId is added to the body here and was also included in the signature by
                // sign.
                builder.addEncoded("businessId", GloableParams.getBusinessId());
                formBody = builder.build();
                request = request.newBuilder().method(request.method(), formBody).build();

            } else {
                // 其他请求体：键值对字符串或json
                String body = bodyToString(request.body());
                // An empty result means the body was absent or could not be written out, so the
                // request is sent unsigned.
                if (TextUtils.isEmpty(body)) {
                    //拿不到请求体了,请确认是否有请求体
                    return chain.proceed(request);
                }
                if (!isJSON(body)) {
                    Map<String, String> map = new HashMap<>();
                    String str[] = body.split("&");
                    for (String s : str) {
                        // A part without exactly one "=" is signed with an empty value:
                        // "a=1&flag&x=p=q" gives a="1", flag="" and x="".
                        String map1[] = s.split("=");
                        if (map1.length != 2) {
                            map.put(map1[0], "");
                        } else {
                            map.put(map1[0], URLDecoder.decode(map1[1], "utf-8"));

                        }
                    }
                    String ts = Long.toString(System.currentTimeMillis());
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("timestamp", ts);
                    builder.add("sign", sign(map, ts));
                    builder.addEncoded("businessId", GloableParams.getBusinessId());
                    FormBody b = builder.build();
                    // bodyToString(b) yields "timestamp=...&sign=...&businessId=..." in form
                    // encoding, which is joined to the original text with "&".
                    String bodyContent = body + (TextUtils.isEmpty(body) ? "" : "&") + bodyToString(b);

                    Request.Builder builder4 = request.newBuilder();
                    // The body is rebuilt as form-urlencoded UTF-8 whatever content type the
                    // original carried.
                    builder4.method(request.method(), RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodyContent));
                    request = builder4.build();
                } else {
                    try {
                        String ts = Long.toString(System.currentTimeMillis());
                        //短信发送接口使用指定的时间戳
                        if (request.url().toString().contains("sendMsgCode") && !TextUtils.isEmpty(GloableParams.getTimeStamp())) {
                            ts = GloableParams.getTimeStamp();
                        }

                        // The parsed JSON object is used directly as the signing map, so the
                        // signature covers every top-level field plus timestamp and businessId.
                        Map map1 = JSON.parseObject(body);
                        map1.put("timestamp", ts);
                        // After sign returns, the map still holds timestamp and businessId but no
                        // longer holds key; sign itself is then added for sending.
                        map1.put("sign", sign(map1, ts));
                        map1.put("businessId", GloableParams.getBusinessId());
                        Request.Builder builder = request.newBuilder();
                        // The fastjson object serialises back to JSON text that now carries the
                        // added fields.
                        String bodyContent = map1.toString();
                        builder.method(request.method(), RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyContent));
                        request = builder.build();
                    } catch (Exception e) {

                    }
                }
            }
        }
        Response response = chain.proceed(request);
        return response;
    }

    /**
     * Returns false only when Gson throws JsonSyntaxException; other input that Gson accepts
     * counts as JSON.
     */
    public static boolean isJSON(String json) {
        try {
            new Gson().fromJson(json, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }

    /**
     * 生成签名
     */
    private static String sign(Map<String, String> paramMap, String timestamp) {
        // The secret key is put into the map only for hashing and removed before returning, so
        // callers never send it.
        paramMap.put("key", GloableParams.getBaseConstants().getSignKey());
        paramMap.put("timestamp", timestamp);
        // timestamp and businessId are written into the caller's map and stay there after the
        // call.
        paramMap.put("businessId", GloableParams.getBusinessId());

        String body = SignInterceptor.formatUrlMap(paramMap, true, true);
        // The hash is applied twice: MD5 of the hex result of the first MD5.
        String sign = MD5Util.encrypt(MD5Util.encrypt(body));
        // Only key is removed.
        paramMap.remove("key");
        LogUtils.e("签名：" + sign);
        return sign;
    }


    /**
     * 按key排序并拼接参数
     */
    private static String formatUrlMap(Map<String, String> paraMap,
                                       boolean urlEncode, boolean keyToLower) {
        // Builds "k1=v1&k2=v2" from the map, sorted by key and with values URL-encoded; the map
        // itself is not modified.
        String buff = "";
        Map<String, String> tmpMap = paraMap;
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                    tmpMap.entrySet());
            // 对所有传入参数按照字段名从小到大排序
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            // Sorting uses the original, case-sensitive key before lowercasing:
                            // {"b":"x y","A":"1"} sorts as A, b and yields "a=1&b=x+y".
                            return (o1.getKey()).compareTo(o2.getKey());
                        }
                    });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries with an empty key are dropped from the signed string.
                if (!TextUtils.isEmpty(item.getKey())) {
                    String key = item.getKey();
                    String val = (item.getValue() instanceof String) ? item.getValue() : String.valueOf(item.getValue());
                    if (urlEncode) {
                        // URLEncoder uses form encoding, so spaces become "+" and reserved
                        // characters become %XX.
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyToLower) {
                        buf.append(key.toLowerCase() + "=" + val);
                    } else {
                        buf.append(key + "=" + val);
                    }
                    buf.append("&");
                }

            }
            buff = buf.toString();
            if (buff.isEmpty() == false) {
                // Removes the single trailing "&"; an empty map yields "".
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers receive null when encoding fails, and the null is then hashed by sign.
            return null;
        }
        return buff;
    }

    /**
     * Serialises a request body to a UTF-8 string by writing it into an okio Buffer; a null body
     * yields "".
     */
    private static String bodyToString(final RequestBody request) {
        String out = "";
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                // An IOException while writing is swallowed, leaving out as "".
                copy.writeTo(buffer);
                out = buffer.readUtf8();
            }
        } catch (final IOException e) {
        }
        return out;
    }

}
