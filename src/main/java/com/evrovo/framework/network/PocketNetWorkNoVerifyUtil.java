/*
 * Builds one Retrofit instance, backed by a configured OkHttpClient, that subclasses use to create
 * API service proxies through createReq. Subclasses supply the base URL, extra named base URLs,
 * the user agent, the user ID and the token. Outgoing requests pass through application
 * interceptors in the order they are added: host rewriting, common parameters, the authorization
 * header, signing, optional logging and duplicate-request filtering. A network interceptor then
 * either substitutes a locally stored JSON body for unexpired GET responses or rewrites headers on
 * live responses.
 */
package com.evrovo.framework.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.database.bean.DataCacheInfo;
import com.evrovo.framework.diskcache.DiskUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Subclasses must implement every abstract getter; several are called during construction and
 * others on every request.
 */
public abstract class PocketNetWorkNoVerifyUtil {

    private final String POST = "POST";       //post请求
    private final String GET = "GET";       //get请求
    /**
     * Created once per instance by retrofit() and shared by every service proxy that createReq
     * returns.
     */
    private Retrofit mRetrofit;
    /**
     * Read only by myInterceptor; both constructors leave it true.
     */
    private boolean isLoadCache=true;//是否无网络加载缓存


    /**
     * Builds the client eagerly, so the subclass getters must already work when the superclass
     * constructor runs, before the subclass's own field initializers.
     */
    public PocketNetWorkNoVerifyUtil() {
        retrofit();
    }

    // 参数不会被使用，isLoadCache 始终为 true
    public PocketNetWorkNoVerifyUtil(boolean isLoadCache) {
        retrofit();
    }

    /**
     * Serves as the Retrofit base URL and, on every request, as the string that
     * baseHostInterceptor searches for the request host.
     */
    protected abstract String getBaseUrl();//baseUrl


    protected abstract String getBaseGetUrl();


    protected abstract String getBasePostUrl();


    /**
     * Written onto responses, not requests, by cacheInterceptor's network branch and by
     * myInterceptor.
     */
    protected abstract String getUserAgent();

    //用户id
    protected abstract String getUserId();


    //用户token
    protected abstract String getToken();

    //子项目用来动态配置额外的接口调用地址
    protected abstract Map<String, String> getBaseUrls();


    /**
     * The null check guards a second build; the constructors are the only callers.
     */
    private void retrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            // A 5-second connect timeout, with 10 seconds each for read and write;
            // retryOnConnectionFailure lets OkHttp retry a failed connection.
            okBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            okBuilder.readTimeout(10L, TimeUnit.SECONDS);
            okBuilder.writeTimeout(10L, TimeUnit.SECONDS);
            okBuilder.retryOnConnectionFailure(true);

            // Added first, so the host is rewritten before parameters, headers and the signature
            // are applied to the request.
            okBuilder.addInterceptor(baseHostInterceptor());
            //基础参数拦截器，向请求中添加基础参数信息
            BasicParamsInterceptor.Builder paramsBuilder = new BasicParamsInterceptor.Builder()
                    .addParam("deviceId", Utils.getDeviceId(BaseApp.getInstance()))
                    .addParam("phoneBrand", Build.BRAND)
                    .addParam("phoneModel", Build.MODEL)
                    .addParam("phonePlatform", "Android")
                    .addParam("appId",GloableParams.getPocketModelType()==1?"YOUR_APP_ID_1":GloableParams.getPocketModelType()==2?"YOUR_APP_ID_2":"YOUR_APP_ID_DEFAULT")
                    .addParam("versionNum", Utils.getVersionCode(BaseApp.getInstance()) + "")
                    .addParam("businessId", "1");      //平台业务ID
            // The user ID is read once here, so it stays fixed for the life of this client. An
            // empty or null ID omits the parameter entirely.
            if (!TextUtils.isEmpty(getUserId()))
                paramsBuilder.addParam("YYB_UserID", getUserId());
            paramsBuilder.addParam("phonePlatformVersion", Build.VERSION.RELEASE)
                    .addParam("appVersion", Utils.getVersion(BaseApp.getInstance()));
            // appId above takes one of three values, chosen by pocket model type 1, 2 or any other
            // value.
            okBuilder.addInterceptor(paramsBuilder.build());
                // Unlike the user ID, the token is read again on every request, so a token change
                // takes effect without rebuilding the client.
                okBuilder.addInterceptor(headerInterceptor());
                okBuilder.addInterceptor(new SignInterceptor.Builder()
                .build());
                // 缓存
                okBuilder.addNetworkInterceptor(cacheInterceptor());
                // Logging is added only when LogUtils reports a debuggable build. Because it comes
                // after the earlier interceptors, it logs the request after their changes.
                if (LogUtils.isDebuggable())
                    okBuilder.addInterceptor(loggingInterceptor());
                // Sets a filter for every URL, keyed by the full URL string, with a 1000 ms
                // response cache time.
                SameRequestFilterInterceptor.config(false, true, new SameRequestFilterInterceptor.IConfig() {
                    @Override
                    public boolean shouldFilter(String url) {
                        return true;
                    }

                    @Override
                    public String generateCacheKey(Request request) {
                        return request.url().toString();
                    }

                    @Override
                    public long responseCacheTimeInMills() {
                        return 1000;
                    }
                });
                // Added as the last application interceptor, after the filter configuration above.
                okBuilder.addInterceptor(new SameRequestFilterInterceptor());
            OkHttpClient  client = okBuilder.build();

            // Only the JSON converter is registered, so service methods are converted through
            // JsonConverterFactory.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(client)
                    .build();
        }
    }

    /**
     * 动态域名拦截器
     *
     * @return
     */
    private Interceptor baseHostInterceptor() {
        // Redirects a request to another configured host when it carries a url_name header naming
        // an entry in getBaseUrls().
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //获取request
                Request request = chain.request();
                //获取request的创建者builder
                Request.Builder builder = chain.request().newBuilder();
                //从request中获取url_name头信息
                List<String> urlnameList = request.headers("url_name");
                //获取request的原始url
                HttpUrl oldHttpUrl = request.url();

                // Matching is a substring test of the request host against the whole base URL
                // string. When it fails, or the header or map is absent, the request proceeds
                // unchanged and keeps any url_name header.
                if (getBaseUrl().contains(oldHttpUrl.host()) && urlnameList != null && !urlnameList.isEmpty() && getBaseUrls() != null) {
                    //获取头信息中配置的url_name
                    String urlname = urlnameList.get(0);
                    //删除原有的url_name头信息
                    builder.removeHeader("url_name");
                    //根据配置找出具体的新地址
                    if (!getBaseUrls().containsKey(urlname) || TextUtils.isEmpty(getBaseUrls().get(urlname))) {
                        // An unknown or empty name still sends the request to its original host,
                        // with url_name already removed.
                        return chain.proceed(builder.build());
                    }
                    // A mapped value that HttpUrl cannot parse falls through to the else branch
                    // below, again without url_name.
                    HttpUrl newURls = HttpUrl.parse(getBaseUrls().get(urlname));
                    if (newURls != null) {
                        //重建新的HttpUrl，修改需要修改的url部分
                        HttpUrl newHttpUrl = oldHttpUrl
                                .newBuilder()
                                .scheme(newURls.scheme())
                                .host(newURls.host())
                                .port(newURls.port())
                                .build();
                        // Only scheme, host and port are replaced. For example, a request with
                        // path /api/list keeps that path and its query but takes all three from
                        // the mapped value.
                        builder.url(newHttpUrl);
                        // The header is added back only on rewritten requests, after the removal
                        // above.
                        builder.addHeader("url_name", urlname);
                        //建立新的请求
                        Request newRequest = builder.build();
                        return chain.proceed(newRequest);
                    } else {
                        return chain.proceed(builder.build());
                    }
                } else {
                    return chain.proceed(builder.build());
                }
            }
        };
    }


    /**
     * 会话拦截器：Authorization  配置session
     *
     * @return
     */
    private Interceptor headerInterceptor() {
        // Adds the current token as an authorization header. addHeader appends rather than
        // replaces, so an existing authorization header would be sent alongside it.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                Request.Builder requestBuilder = originalRequest.newBuilder();

                if (!TextUtils.isEmpty(getToken()))
                    requestBuilder.addHeader("authorization", getToken());

                return chain.proceed(requestBuilder.build());

            }
        };
    }

    /**
     * 设置OkHttp的cache缓存拦截器
     *
     * @return
     */
    private Interceptor cacheInterceptor() {
        // Registered as a network interceptor. It decides per request whether to answer from the
        // JSON stored by NetWorkCacheUtils or from the live response.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();
                boolean canCache = true; //是否需要缓存
                String cacheValue =""; //缓存的值
                // Any entry in the no-cache list that appears as a substring of the full URL
                // disables the stored copy for that request.
                if (NetWorkCacheUtils.getInstance().getNoCacheList().isEmpty()) {
                    canCache = true;
                } else {
                    for (int i = 0; i < NetWorkCacheUtils.getInstance().getNoCacheList().size(); i++) {
                        if (url.contains(NetWorkCacheUtils.getInstance().getNoCacheList().get(i))) {
                            canCache = false;
                            break;
                        }
                    }
                }
                //判断缓存是否过期
                if (canCache) { //需要缓存
                    //是否是Post请求
                    if (POST.equals(request.method())) { //Post请求不使用缓存
                        canCache = false;
                    }else{//不是Post请求
                        // Stored bodies are keyed by the full URL string, including the query, so
                        // the same path with different parameters gets a separate entry.
                        cacheValue = NetWorkCacheUtils.getInstance().getCacheResponseValue(url);
                        if(TextUtils.isEmpty(cacheValue)){ //没有获取到缓存数据时，加载网络数据
                            canCache = false;
                        }else{ //有缓存
                            // Expiry metadata is looked up under the disk hash of the same URL;
                            // missing metadata forces a network load.
                            String hashKey = DiskUtils.hashKeyForDisk(url);
                            DataCacheInfo cacheInfo = NetWorkCacheUtils.getInstance().findCacheDateInfo(hashKey);
                            if(cacheInfo != null){ //存在缓存
                                String times = cacheInfo.getDate();
                                Calendar datetime = Calendar.getInstance();
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(Utils.stringToDate(times));
                                // The stored date is an expiry time. For example, a date one hour
                                // in the future keeps canCache true, while a date already past
                                // sends the request to the network.
                                if(datetime.getTimeInMillis() > calendar.getTimeInMillis()){ //缓存过期了,加载网络数据
                                    canCache = false;
                                }
                            }else{ //没有缓存日期信息，加载网络数据
                                canCache = false;
                            }
                        }
                    }
                }

                // Only GET-style requests (non-POST) with a non-empty stored value and an
                // unexpired date reach this branch.
                if (canCache) { //缓存优先
                        LogUtils.e("加载缓存 : " + url);
                        Request newRequest = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();
                        // The chain is still called, and its body is discarded.
                        Response response = chain.proceed(newRequest);
                        Response.Builder builder = response.newBuilder();
                        ResponseBody body = response.body();
                        if (body != null) body.close();
                        // 用缓存的值替换响应体
                        builder.body(ResponseBody.create(MediaType.parse("application/json"), cacheValue));
                        builder.code(200);
                        return builder.build();
                } else {//网络优先
                    LogUtils.e("加载网络请求 : " + url);
                    //发出网络请求
                    Response response = chain.proceed(request);
                    String str_cache_control = request.cacheControl().toString();
                    return response.newBuilder()
                            .addHeader("Cache-Control", str_cache_control)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent())
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

    /**
     * Forces a cache read while offline and rewrites response cache headers based on network
     * availability.
     */
    private Interceptor myInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();
                Request newRequest = request.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", getUserAgent())
                        .build();
                // Connectivity is checked here and again after the call, so the two checks can
                // disagree if the network changes in between.
                if (!Utils.isNetworkAvailable(BaseApp.getInstance()) && isLoadCache) {
                    newRequest = newRequest.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Log.i("NetWorkUtil", "no network");
                }

                Response response = chain.proceed(newRequest);
                // With the network up, the response receives the same header rewrite as
                // cacheInterceptor's network branch.
                if (Utils.isNetworkAvailable(BaseApp.getInstance())) {
                    //修复 Cache-Control
                    String str_cache_control = newRequest.cacheControl().toString();
                    return response.newBuilder()
                            .addHeader("Cache-Control", str_cache_control)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent())
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 当 isLoadCache 为 true ，可以使缓存生效
                    int maxStale = 60 * 60 * 24 * 14;
                    // post 缓存不生效
                    boolean posPostRequest = POST.equals(newRequest.method());
                    // While offline, stale entries are allowed for up to 60*60*24*14 = 1,209,600
                    // seconds. A POST, or isLoadCache set to false, lowers this to 0.
                    if (!isLoadCache || posPostRequest) {
                        maxStale = 0;
                    }
                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

    /**
     * Logs the URL, connection, headers and any request body, then returns the response unchanged.
     */
    private Interceptor loggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long t1 = System.nanoTime();
                LogUtils.e(String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    String requestStartMessage = bodyToString(requestBody);
                    // A body that cannot be serialized makes bodyToString return null, which
                    // TextUtils.isEmpty treats as empty, so the placeholder text is logged.
                    LogUtils.e(request.url() + "?" + (TextUtils.isEmpty(requestStartMessage) ? "无法获取参数" : requestStartMessage));
                }


                Response response = chain.proceed(request);
                long t2 = System.nanoTime();
                return response;
            }
        };
    }

    /**
     * Serializes the body into an okio Buffer and reads it back as UTF-8. A null body yields an
     * empty string.
     */
    private String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any exception while writing the body yields null instead of propagating.
            return null;
        }
    }

    /**
     * Delegates to Retrofit.create. Every proxy shares the single client and its interceptor
     * chain.
     */
    public <T> T createReq(Class<T> reqServer) {
        return mRetrofit.create(reqServer);
    }

    /**
     * String类型的Convert转换
     */
    private class ToStringConverterFactory extends Converter.Factory {

        /**
         * Request bodies built by this factory are sent as text/plain.
         */
        private final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Handles only String responses, reading the whole body into memory with
            // ResponseBody.string().
            if (String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            // Returning null tells Retrofit to try the next registered factory for this type.
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        // Wraps the string unchanged in a text/plain request body.
                        return RequestBody.create(MEDIA_TYPE, value);
                    }
                };
            }
            return null;
        }
    }
}
