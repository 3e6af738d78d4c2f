/*
 * Holds the shared Retrofit setup for the AI speaking endpoints and the user token sent with them.
 * The OkHttp client adds a platform parameter, a token header, debug-only request logging and a
 * same-URL filter. Retrofit is then bound to the LLM host with a JSON converter, and createReq
 * hands out AiTApiService proxies on that client. The token is read from the field on each
 * request, so setToken applies to later calls without rebuilding anything.
 */
package com.evrovo.yyb.clazz.student.aiteacher.http;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.network.BasicParamsInterceptor;
import com.evrovo.framework.network.JsonConverterFactory;
import com.evrovo.framework.network.SameRequestFilterInterceptor;
import com.evrovo.framework.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Retrofit;

public class AiTHttpMgr {
    // 常量
    private final String POST = "POST";
    private final String GET = "GET";

    private static AiTHttpMgr sInstance;

    // 网络请求
    private Retrofit mRetrofit;

    // 用户token
    private String mToken;

    // 验证token
    private String mAccessToken;

    public AiTHttpMgr() {
        retrofit();
    }

    /**
     * Lazily creates one shared instance under a class lock, with a second null check so that
     * concurrent first calls build only one.
     */
    public static AiTHttpMgr getInstance() {
        if (sInstance == null) {
            synchronized (AiTHttpMgr.class) {
                if (sInstance == null) {
                    sInstance = new AiTHttpMgr();
                }
            }
        }

        return sInstance;
    }

    // 设置
    private void retrofit() {
        // Runs once per instance. The base URL is read from the global settings at this moment, so
        // a later change of llmHost is not seen by this Retrofit.
        if (mRetrofit == null) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

            // 设置超时
            okBuilder.connectTimeout(5, TimeUnit.SECONDS);
            // Connects give up after 5 seconds and reads and writes after 10 seconds; a timed-out
            // call reaches the callback's onFailure.
            okBuilder.readTimeout(10, TimeUnit.SECONDS);
            okBuilder.writeTimeout(10, TimeUnit.SECONDS);

            // 错误重连
            okBuilder.retryOnConnectionFailure(true);

            // 设置公共参数
            final BasicParamsInterceptor.Builder basicParamsInterceptorBuilder = new BasicParamsInterceptor.Builder();
            basicParamsInterceptorBuilder.addParam("phonePlatform", "Android");
            okBuilder.addInterceptor(basicParamsInterceptorBuilder.build());

            // 设置Header信息的拦截 POST/GET
            okBuilder.addInterceptor(headerInterceptor());

            // 设置网络请求日志的拦截
            if (LogUtils.isDebuggable()) {
                // Added after the header interceptor, so the logged headers already carry the
                // token, which the logger strips out.
                okBuilder.addInterceptor(loggingInterceptor());
            }

            // 设置重复请求过滤拦截器
            SameRequestFilterInterceptor.config(false, true, new SameRequestFilterInterceptor.IConfig() {
                @Override
                public String generateCacheKey(Request request) {
                    // Keys by the full URL including the query. Two sends with the same chatId and
                    // content share a key, while different content gives a different key.
                    return request.url().toString();
                }

                @Override
                public boolean shouldFilter(String cacheKey) {
                    return true;
                }

                @Override
                public long responseCacheTimeInMills() {
                    // Every key is passed to filtering, with a window of 1000 ms.
                    return 1000;
                }
            });
            final SameRequestFilterInterceptor sameRequestFilterInterceptor = new SameRequestFilterInterceptor();
            okBuilder.addInterceptor(sameRequestFilterInterceptor);

            // AiTApiService's paths are relative to the LLM host of the app's settings; the
            // access token (aiHost) is given as a full URL.
            final OkHttpClient okHttpClient = okBuilder.build();
            // 设置网络请求框架
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(GloableParams.getBaseConstants().llmHost())
                    .build();
        }
    }

    // 设置Header信息的拦截
    private Interceptor headerInterceptor() {
        return chain -> {
            final Request oldRequest = chain.request();
            // 添加新的参数
            final Request.Builder builder = oldRequest.newBuilder();
            // While the token is null or empty no header is added, so calls made before setToken
            // go out without it.
            if (!TextUtils.isEmpty(mToken)) {
                builder.addHeader("token", mToken);
            }
            // 新的请求
            final Request newRequest = builder.build();

            return chain.proceed(newRequest);
        };
    }

    // 获取请求接口
    public AiTApiService createReq() {
        if (mRetrofit == null) {
            retrofit();
        }

        // Retrofit builds a new proxy on every call.
        return mRetrofit.create(AiTApiService.class);
    }

    // 设置网络请求日志的拦截
    private Interceptor loggingInterceptor() {
        return chain -> {
            final Request request = chain.request();

            // 日志中不输出token
            LogUtils.e(String.format("发送请求 %s on %s%n%s",
                    request.url(), chain.connection(), request.headers().newBuilder().removeAll("token").build()));

            final RequestBody requestBody = request.body();
            if (requestBody != null) {
                // bodyToString returns null on a write error and an empty string for an empty
                // body, and both are logged as "无法获取参数".
                final String param = bodyToString(requestBody);
                LogUtils.e(request.url() + "?" + (TextUtils.isEmpty(param) ? "无法获取参数" : param));
            }

            return chain.proceed(request);
        };
    }

    // 将请求转化成String
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            // Reads the whole buffered body as UTF-8, so binary multipart uploads appear as raw
            // bytes in the log.
            return buffer.readUtf8();
        } catch (final Exception e) {
            return null;
        }
    }

    public String getToken() {
        return mToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
