/*
 * Sends synchronous HTTP requests with JSON headers through one shared OkHttp client and returns
 * the response body parsed as a JSONObject. getInstance creates the single instance lazily.
 * callApi builds the request with createRequestFromHeader, executes it on the calling thread and
 * turns both success and error bodies into JSON, returning null when that fails.
 */
package com.velriria.multimodal_dialog.util;

import android.util.Log;

import com.alibaba.ty.conv.BuildConfig;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * <p>
 * 网络工具类
 */

public class ApiCaller {
    private static final String TAG = "ApiCaller";
    /**
     * Replaced in the constructor in both build types.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder().build();
    private OkHttpClient clientWithTimeout;
    private static ApiCaller instance;
    private boolean isLongLog = false;

    /**
     * Debug builds get a 30-second read timeout, full body logging and an event listener; release
     * builds use OkHttp defaults.
     */
    private ApiCaller() {
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient
                    .Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(loggingInterceptor)
                    .eventListener(new OKEventListener())
                    .build();
        } else {
            client = new OkHttpClient
                    .Builder()
                    .build();
        }
    }

    public static synchronized ApiCaller getInstance() {
        if (instance == null) {
            instance = new ApiCaller();
        }
        return instance;
    }

    /**
     * Blocks the calling thread. A non-2xx response with a JSON body is returned just like a
     * success, so callers must inspect the JSON to tell them apart; network errors, unparsable
     * bodies and empty error bodies yield null. Request building runs outside the try, so its
     * exceptions reach the caller.
     */
    public JSONObject callApi(String url, String method, String param, Map<String, String> headers) {
        Request request = createRequestFromHeader(url, method, param, headers);

        Log.d(TAG, "callApi url: " + url);
        try (Response response = client.newCall(request).execute()) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "callApi request headers: " + request.headers());
                Log.d(TAG, "callApi response : " + response);
            }
            if (response.isSuccessful()) {

                if (response.body() == null) return null;
                Log.d(TAG, "traceId: " + response.header("Eagleeye-Traceid"));
                String result = response.body().string();
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "callApi result: " + result);
                }
                return new JSONObject(result);
            } else {
                Log.e(TAG, "callApi error:" + response.code());
                if (response.body() == null) throw new Exception("Request failed: " + response.code());
                String error = response.body().string();
                if (BuildConfig.DEBUG) {
                    Log.e(TAG, "callApi error:" + error);
                }
                return new JSONObject(error);
            }
        } catch (Exception e) {
            Log.e(TAG, "callApi error2:" + e);
        }
        return null;
    }


    /**
     * Only the exact string POST attaches the body; any other method leaves OkHttp's default GET.
     * A null headers map or a null header value throws NullPointerException.
     */
    private okhttp3.Request createRequestFromHeader(String url, String method, String body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (Objects.equals(method, "POST")) builder.post(RequestBody.create(MediaType.parse("application/json"), body));
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("accept", "application/json");

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            builder.addHeader(key, value);
        }

        return builder.build();
    }

}
