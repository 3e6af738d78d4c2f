/*
 * Declares Retrofit calls that submit homework and related records, each answered as a JSONObject.
 * One studentSubmit overload posts form fields. Every other call posts a RequestBody built by the
 * caller and carries a url_name:newhost header, whose value matches a key in HttpUtil.getBaseUrls.
 */
package com.evrovo.homework.api;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The path has no leading slash, so it resolves beneath the base URL's own path, while the
     * '/api/...' paths resolve from the host root; each parameter becomes one form field under its
     * annotation's name.
     */
    @POST("v2/homework/submit")
    @FormUrlEncoded
    Call<JSONObject> studentSubmit(@Field(value = "type") String type,
                                   @Field(value = "userId") String userId,
                                   @Field(value = "images") String images,
                                   @Field(value = "vedios") String vedios,
                                   @Field(value = "audios") String audios,
                                   @Field(value = "results") String results,
                                   @Field(value = "tf") String tf,
                                   @Field(value = "detailId") String detailId,
                                   @Field(value = "homeworkId") String homeworkId,
                                   @Field(value = "moduleId") String moduleId,
                                   @Field(value = "rightResults") String rightResults,
                                   @Field(value = "costSecond") String costSecond);

    /**
     * 作业提交
     * @param requestBody
     */
    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/student/submithk")
    Call<JSONObject> studentSubmit(@Body RequestBody requestBody);

    /**
     * Only the url_name header is set here, so the content type comes from the RequestBody the
     * caller builds.
     */
    @Headers("url_name:newhost")
    @POST("/api/recommend/v50/middleread/savequestion")
    Call<JSONObject> saveCZReadAnswerQuestionRecord(@Body RequestBody requestBody);

    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/student/submitnomusthk")
    Call<JSONObject> submitnomusthk(@Body RequestBody body);

    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/student/submitsixunithk")
    Call<JSONObject> submitsixunithk(@Body RequestBody body);

    @Headers({"url_name:newhost","Content-type:application/json;charset=UTF-8"})
    @POST("/api/homework/v50/student/updateprodata")
    Call<JSONObject> updateprodata(@Body RequestBody body);
}
