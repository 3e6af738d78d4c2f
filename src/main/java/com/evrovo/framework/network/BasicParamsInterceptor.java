/*
 * OkHttp interceptor that adds a fixed set of key-value pairs, filled once through Builder, to
 * each request. Form-encoded POSTs get them in the body and all other requests in the url query.
 * With no pairs, requests pass through unchanged.
 */
package com.evrovo.framework.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共参数：表单提交的POST请求加在表单里，其余请求加在地址的参数中
 */
public class BasicParamsInterceptor implements Interceptor {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * Private, so Builder is the only way to get one, and it fills mParams before build.
     */
    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mParams.isEmpty()) {
            return chain.proceed(request);
        }
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody oldBody = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < oldBody.size(); i++) {
                // Existing fields are copied already encoded, so they are not encoded twice; add
                // encodes the common pairs that follow.
                builder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
            }
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // A null value is sent as an empty string rather than dropped.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = request.newBuilder().post(builder.build()).build();
        } else {
            // Every other request, including GETs and POSTs with a non-form body, carries the
            // pairs in the query.
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = request.newBuilder().url(urlBuilder.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        private final BasicParamsInterceptor mInterceptor = new BasicParamsInterceptor();

        public Builder addParam(String key, String value) {
            mInterceptor.mParams.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return mInterceptor;
        }
    }
}
