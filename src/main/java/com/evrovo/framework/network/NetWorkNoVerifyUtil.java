/*
 * Builds one Retrofit service factory per instance on an OkHttp client whose interceptors rewrite
 * the host, add common device and app parameters, add the token header, sign, and filter duplicate
 * requests. Subclasses supply the base URL, the alternate base URLs, the token, the user id and
 * the user agent. A network interceptor checks NetWorkCacheUtils: for a non-POST URL outside the
 * no-cache list whose stored body has not expired, it answers with that stored body; otherwise it
 * returns the server response with adjusted headers. Requests built through createReq go through
 * this chain.
 */
package com.evrovo.framework.network;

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
 *=== 网络请求工具类
 *=== 负责网络请求Retrofit的相关配置
 */
public abstract class NetWorkNoVerifyUtil {

    //未带验证
    private Retrofit mRetrofit;
    private final String POST = "POST";
    private final String GET = "GET";

    private boolean isLoadCache = true;//是否加载本地缓存

    /**
     * 构造方法中初始化话Retrofit
     */
    public NetWorkNoVerifyUtil() {

        // retrofit() runs inside this constructor, so getBaseUrl, getUserId and the other getters
        // are called before any subclass field initialisers have run.
        retrofit();
    }

    /**
     * 构造方法中初始化话Retrofit  没有验证的类型
     */
    public NetWorkNoVerifyUtil(boolean isCommon) {
        retrofit();
    }


    /**
     * 需要返回的接口地址
     * @return
     */
    protected abstract String getBaseUrl();
    protected abstract String getBasePostUrl();
    protected abstract String getBaseGetUrl();

    /**
     * 基于这个方法来获取具体用户的token进行请求数据
     * @return
     */
    protected abstract String getToken();

    /**
     * 获取UserID用户的ID
     * @return
     */
    protected abstract String getUserId();

    /**
     * 获取当前的Agent
     * @return
     */
    protected abstract String getUserAgent();

    /**
     * 不同对列的路径
     * @return
     */
    protected abstract Map<String, String> getBaseUrls();


    /**
     * The null check only stops a rebuild within one instance; each new subclass instance builds
     * its own client.
     */
    private void retrofit() {
        //只初始化一次OKhttpClient
        if (mRetrofit == null) {
            //定制OkHttp
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            //防止请求卡死
            httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
            // Connect waits at most 5 seconds, reads and writes at most 10 seconds each.
            httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
            //错误重连
            httpClientBuilder.retryOnConnectionFailure(true);

            //自定义公共基地址
            httpClientBuilder.addInterceptor(baseHostInterceptor());
            //////////////////自定义添加公共请求参数/////////
            BasicParamsInterceptor.Builder builder = new BasicParamsInterceptor.Builder();
            // Every parameter value is read once here, when the client is built, and stays fixed
            // for this client's life.
            builder.addParam("deviceId",Utils.getDeviceId(BaseApp.getInstance()));//获取用户的设备ID
            builder.addParam("phoneBrand",android.os.Build.BRAND);//获取手机的品牌
            builder.addParam("phoneModel",android.os.Build.MODEL);//获取手机的型号
            builder.addParam("phonePlatform","Android");//获取手机的系统
            // Pocket model types 1, 2 and 3 each send their own fixed appId; any other value sends
            // GloableParams.getAppId().
            if(GloableParams.getPocketModelType()==1){//特殊模式使用各自的AppId
                builder.addParam("appId","APP_ID_PLACEHOLDER_1");
            }else if(GloableParams.getPocketModelType()==2){
                builder.addParam("appId","APP_ID_PLACEHOLDER_2");
            }else if(GloableParams.getPocketModelType()==3) {
                builder.addParam("appId", "APP_ID_PLACEHOLDER_3");
            }else {//不是特殊的模式就用默认的APPID
                builder.addParam("appId", GloableParams.getAppId());
            }
            builder.addParam("versionNum","" + Utils.getVersionCode(BaseApp.getInstance()));
            builder.addParam("businessId",GloableParams.getBusinessId());
            // The user id parameter is added only if getUserId is non-empty at build time, so a
            // client built before login never sends it.
            if(!TextUtils.isEmpty(getUserId())){//UserID特殊，这样判断可以避免在没有登录的情况下也传该参数
                builder.addParam("YYB_UserID",getUserId());//获取用户的ID
            }
            builder.addParam("phonePlatformVersion",android.os.Build.VERSION.RELEASE);
            builder.addParam("appVersion",Utils.getVersion(BaseApp.getInstance()));
            httpClientBuilder.addInterceptor(builder.build());

            // Application interceptors run in the order added: host rewrite, common parameters,
            // token header, signing, logging when debuggable, then the duplicate filter;
            // SignInterceptor therefore receives the request with parameters and header already
            // added. The cache interceptor is a network interceptor and runs after all of them.
            httpClientBuilder.addInterceptor(headerInterceptor());
            //验证拦截器，用来验证签名
            httpClientBuilder.addInterceptor(new SignInterceptor.Builder().build());
            //缓存拦截器  缓存数据
            httpClientBuilder.addNetworkInterceptor(cacheInterceptor());
            //是否需要打开日志
            if(LogUtils.isDebuggable()) {
                httpClientBuilder.addInterceptor(loggingInterceptor());
            }

            // The filter applies to every URL, matches requests by their full URL string, and is
            // given 1000 ms as its response cache time.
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
            httpClientBuilder.addInterceptor(new SameRequestFilterInterceptor());

            OkHttpClient client = httpClientBuilder.build();
            //创建retrofit
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    //增加返回值为字符串的支持(以实体类返回)
                    .addConverterFactory(JsonConverterFactory.create())
                    .client(client)
                    .build();

        }
    }

    /**
     * 自动更换地址
     * @return
     */
    private Interceptor baseHostInterceptor() {

        // Rewrites a request only when its host appears in getBaseUrl() and its url_name header
        // names a non-empty entry in getBaseUrls(); scheme, host and port come from that entry
        // while path and query stay. For example, an entry with host h and port 8080 sends path /x
        // to h:8080/x under the entry's scheme.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = chain.request().newBuilder();
                List<String> urlnameList = request.headers("url_name");

                // 方便于在自己的application里面调用 动态管理 baseUrl
                HttpUrl oldHttpUrl = request.url();
                // A substring test on the base URL string, not an exact host match.
                if (getBaseUrl().contains(oldHttpUrl.host())) {
                    if (urlnameList != null && !urlnameList.isEmpty() && getBaseUrls() != null) {
                        // 获取设置的baseUrl
                        String urlName = urlnameList.get(0);
                        // Only the first url_name value is used; the header is stripped here and
                        // is carried on only by a rewritten request, which adds it back.
                        requestBuilder.removeHeader("url_name");

                        if (getBaseUrls().containsKey(urlName) && !TextUtils.isEmpty(getBaseUrls().get(urlName))) {
                            // HttpUrl.parse gives null for a malformed entry, and the request then
                            // goes out unchanged apart from the stripped header.
                            HttpUrl newBaseUrl = HttpUrl.parse(getBaseUrls().get(urlName));
                            if (newBaseUrl != null) {

                                HttpUrl newUrl = oldHttpUrl.newBuilder()
                                        .scheme(newBaseUrl.scheme())
                                        .host(newBaseUrl.host())
                                        .port(newBaseUrl.port())
                                        .build();
                                return chain.proceed(requestBuilder.url(newUrl).addHeader("url_name", urlName).build());
                            }
                        }
                    }

                }

                return chain.proceed(requestBuilder.build());

            }
        };
    }


    /**
     * 自定义请求的头
     *
     * @return
     */
    private Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder ongoing = chain.request().newBuilder();
                // The authorization header is added only when the token is non-empty; getToken is
                // called again for the value.
                if(!TextUtils.isEmpty(getToken())){//当Token不为空的时候就添加token用来验证所需要的效验
                    ongoing.addHeader("authorization", getToken());
                }
                return chain.proceed(ongoing.build());
            }
        };
    }

    /**
     * 缓存的拦截器。GET请求的缓存数据未过期时直接返回缓存的数据，否则请求网络
     * 注意：缓存的Key值为访问的URL，POST请求和不需要缓存列表中的URL都直接请求网络
     * @return
     */
    private Interceptor cacheInterceptor() {
        // As a network interceptor it sees the request after all application interceptors have
        // run.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 不缓存存在[不需要缓存的列表中]url
                Request request = chain.request();
                // The full URL including its query string is the key: used as-is for the body
                // lookup and hashed for the expiry record.
                String cacheKey = request.url().toString();//以请求的URL作为缓存的Key
                boolean cache = true;

                // Any no-cache fragment contained in the URL turns caching off for this request.
                if (!NetWorkCacheUtils.getInstance().getNoCacheList().isEmpty()) {//判断是不是不需要缓存的网路请求，除去不需要缓存的网路请求，其他的都需要请求的数据进行缓存
                    for (int i = 0; i < NetWorkCacheUtils.getInstance().getNoCacheList().size(); i++) {
                        if (cacheKey.contains(NetWorkCacheUtils.getInstance().getNoCacheList().get(i))) {
                            cache = false;
                            break;
                        }
                    }
                }
                String responseBody = "";
                if(cache){//如果是要缓存的数据就先读取缓存的数据
                    //只读取GET请求的缓存，POST请求直接请求网络
                    if(!"POST".equals(request.method())){
                        responseBody = NetWorkCacheUtils.getInstance().getCacheResponseValue(cacheKey);
                        if (!TextUtils.isEmpty(responseBody)) {//如果缓存的数据部位空，就去判断缓存的过期日时间
                            String key = DiskUtils.hashKeyForDisk(cacheKey);
                            DataCacheInfo cacheInfo = NetWorkCacheUtils.getInstance().findCacheDateInfo(key);
                            if (cacheInfo != null) {
                                String cacheDate = cacheInfo.getDate();
                                Calendar calendar = Calendar.getInstance();
                                Calendar tepCalendar = Calendar.getInstance();
                                tepCalendar.setTime(Utils.stringToDate(cacheDate));
                                // Now equal to the expiry still counts as fresh: an expiry of
                                // 10:00:00 and a request at exactly 10:00:00 serves the stored
                                // body.
                                if (calendar.getTimeInMillis() <= tepCalendar.getTimeInMillis()) {//判断是不是现在可以直接显示缓存的数据，如果大于过期的时间就去网络提取数据
                                    cache = true;
                                } else {
                                    cache = false;
                                }
                            } else {
                                cache = false;
                            }
                        } else {
                            cache = false;
                        }
                    } else {
                        cache = false;
                    }

                }
                // On a hit the request still goes through chain.proceed with FORCE_CACHE headers;
                // the returned body is closed and replaced by the stored string as
                // application/json with code 200, keeping the response's other headers.
                if(cache){

                    LogUtils.e("加载缓存 : "+cacheKey);
                    Request newRequest = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)   //强制读取本地的缓存
                            .build();
                    Response response = chain.proceed(newRequest);
                    ResponseBody ro = response.body();
                    // The original body is closed before being swapped out so its connection is
                    // released.
                    if (ro != null) ro.close();
                    Response.Builder resultBuilder = response.newBuilder();
                    ro = ResponseBody.create(MediaType.parse("application/json"), responseBody);
                    resultBuilder.body(ro);
                    resultBuilder.code(200);
                    return resultBuilder.build();
                }else{
                    LogUtils.e("加载网络请求 : "+cacheKey);
                    Response response = chain.proceed(request);
                    String cacheControl = request.cacheControl().toString();
                    return response.newBuilder()
                            .addHeader("Cache-Control", cacheControl)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent())
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

    /**
     * 自定义拦截器
     *
     * @return
     */
    private Interceptor myInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 获取request
                Request request = chain.request();

                String cacheUrl = request.url().toString();

                Request.Builder builder = request.newBuilder()
                        .removeHeader("User-Agent")//移除旧的
                        .addHeader("User-Agent", getUserAgent());//添加真正的头部

                request = builder.build();

                if (!Utils.isNetworkAvailable(BaseApp.getInstance()) && isLoadCache) {//没有网络并且允许加载缓存时，强制读取缓存
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Log.i("NetWorkUtil", "no network");
                }
                Response response = chain.proceed(request);

                //添加缓存的操作
                if (Utils.isNetworkAvailable(BaseApp.getInstance())) {
                    String cacheControl = request.cacheControl().toString();

                    return response.newBuilder()
                            .addHeader("Cache-Control", cacheControl)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent())
                            .removeHeader("Pragma")
                            .build();

                } else {

                    boolean isPostReq = POST.equals(request.method());
                    int maxStale = 60 * 60 * 24 * 14;
                    if (!isLoadCache || isPostReq) {//禁止加载缓存或者是POST请求时为0
                        maxStale = 0;//不适用陈旧响应
                    } else {
                        //文件缓存
                        maxStale = 60 * 60 * 24 * 14;
                    }

                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" +
                                    maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
            }

        };
    }

    /**
     * 创建一个Interceptor，用于打印请求的地址、连接、请求头和请求体，
     * 这样我们在Logcat中就能看到当前Retrofit发出的Http请求信息。
     *
     * @return
     */
    private Interceptor loggingInterceptor() {
        // Logs the URL, connection and headers, then for requests with a body logs the URL
        // followed by the body text, or the fallback text when it cannot be read.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                LogUtils.e(String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    StringBuilder buffer = new StringBuilder();
                    String body = bodyToString(requestBody);
                    buffer.append(request.url()).append("?");
                    buffer.append(TextUtils.isEmpty(body) ? "无法获取参数" : body);
                    LogUtils.e(buffer.toString());
                }

                Response response = chain.proceed(request);
                return response;

            }

        };
    }

    /**
     * 获取Body的请求内容
     *
     * @param request
     * @return
     */
    private String bodyToString(final RequestBody request) {
        // Gives "" for a null body and null when writing it fails; the logger shows the fallback
        // text for both.
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final Exception e) {
            return null;
        }
    }


    /**
     * 自定义创建Service方法
     *
     * @param service
     * @return
     */
    public <T> T createReq(final Class<T> service) {
        // Each service interface created here shares the single client and its interceptor chain.
        return mRetrofit.create(service);
    }


    /**
     * 请求返回数据
     */
    private class ToStringConverterFactory extends Converter.Factory {

        private final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        return RequestBody.create(MEDIA_TYPE, value);
                    }
                };
            }
            return null;
        }
    }
}
