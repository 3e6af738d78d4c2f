package com.evrovo.yyb.clazz.student.aiteacher.http;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Ai口语秘书接口
 */
public interface AiTApiService {

    // Ai口语秘书-获取Token
    @GET
    Call<JSONObject> queryAccessToken(@Url String url, @Query("token") String token, @Query("engine") int engine);

    // Ai口语秘书-自由对话-获取对话消息
    @GET("api-client/llm/english/sync/chat")
    Call<JSONObject> sendFreeDialogueByTBGG(@Query("chatId") String chatId, @Query("content") String content);

    // Ai口语秘书-自由对话-获取建议回复
    @GET("api-client/llm/english/sync/reply")
    Call<JSONObject> querySuggestedReplyInfoByTBGG(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-自由对话-获取中文翻译内容
    @GET("api-client/llm/english/sync/trans")
    Call<JSONObject> queryContentTranslationInfoByTBGG(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-自由对话-获取语法分析
    @GET("api-client/llm/english/sync/eval/grammar")
    Call<JSONObject> queryGrammarAnalysisByTBGG(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-自由对话-开启对话
    @GET("api-client/llm/english/sync/startChat")
    Call<JSONObject> startDialogueByTBGG(@Query("articleUid") String articleUid);

    // Ai口语秘书-自由对话-获取音频链接
    @GET("api-client/file/url")
    Call<JSONObject> queryAudioUrl(@Query("fileName") String fileName);

    // Ai口语秘书-自由对话-上传录音文件
    @POST("api-client/dir/chat/uploadAudio")
    Call<JSONObject> uploadUserAudioRecord(@Body RequestBody filePart);

    // Ai口语秘书-口语评测
    @POST("api-eval/oral-eval/t/evaluate")
    Call<JSONObject> sendAudioEvaluate(@Body RequestBody filePart);

    // Ai口语秘书-HTLX-开启对话
    @GET("api-client/llm/english/extend/startChat")
    Call<JSONObject> startDialogueByHTLX(@Query("articleUid") String articleUid);

    // Ai口语秘书-HTLX-获取对话消息
    @GET("api-client/llm/english/extend/chat")
    Call<JSONObject> sendFreeDialogueByHTLX(@Query("chatId") String chatId, @Query("content") String content);

    // Ai口语秘书-扩展-获取建议回复
    @GET("api-client/llm/english/extend/reply")
    Call<JSONObject> querySuggestedReplyInfo(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-扩展-获取语法分析
    @GET("api-client/llm/english/extend/eval/grammar")
    Call<JSONObject> queryGrammarAnalysis(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-扩展-获取中文翻译内容
    @GET("api-client/llm/english/extend/trans")
    Call<JSONObject> queryContentTranslationInfo(@Query("chatId") String chatId, @Query("msgId") String msgId);

    // Ai口语秘书-JJPY-获取对话消息
    @GET("api-client/llm/english/extend/chat")
    Call<JSONObject> sendFreeDialogueByJJPY(@Query("chatId") String chatId, @Query("content") String content);

    // Ai口语秘书-JJPY-开启对话
    @GET("api-client/llm/english/extend/startChat")
    Call<JSONObject> startDialogueByJJPY(@Query("articleUid") String articleUid);

    // Ai口语秘书-获取口语详情转录结果音频文件url
    @GET("https://api.iflyos.cn/external/ocr_process/ocr/chat_audio")
    Call<JSONObject> queryChatAudioUrl(@Query("trace_id") String traceId);
}
