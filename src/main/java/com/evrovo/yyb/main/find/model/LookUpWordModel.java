/*
 * Looks up a word by building a Retrofit client for each call and enqueuing an asynchronous
 * request, then re-parsing the JSON result with fastjson into a bean. When isReplace is true, it
 * calls the translation endpoint with a signed request and reports through loadDataFromBaidu.
 * Otherwise it calls the dictionary endpoint, turns the word's inflected forms into labelled
 * strings and reports through loadDataFormJinShan. Transport failures and empty bodies go to
 * onFailed. StringFilter cleans each form before it is labelled.
 */
package com.evrovo.yyb.main.find.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.MD5Util;
import com.evrovo.yyb.main.find.Api;
import com.evrovo.yyb.main.find.model.bean.BaiduTranslationBean;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks up one word using one of two remote services (the translation and dictionary hosts of the
 * app's settings), chosen per call.
 */
public class LookUpWordModel extends BaseModel {

    /**
     * to is the target language and is used only by the translation branch.
     */
    public void search(final String wordName, boolean isReplace, String to,OnLookUpListener callback) {
        if (isReplace) {
            // A new Retrofit instance is built on every call, with the base URL read from the
            // app's constants at that moment.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(GloableParams.getBaseConstants().translateHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            // The salt is the calling thread's CPU time in milliseconds as decimal text.
            String sl = String.valueOf(SystemClock.currentThreadTimeMillis()); //盐值
            String appid = "YOUR_BAIDU_APP_ID";
            String key = "YOUR_BAIDU_SECRET_KEY";
            // The last argument is the signature: the MD5 hex digest of appid, word, salt and key
            // joined in that order. For appid "A", word "cat", salt "12" and key "K" the digest
            // input is "Acat12K". Source language "auto" leaves detection to the service.
            Call<com.alibaba.fastjson.JSONObject> call = api.toTranslate(wordName, "auto", to, appid, sl, MD5Util.hexdigest(appid + wordName + sl + key));
            call.enqueue(new Callback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onResponse(Call<com.alibaba.fastjson.JSONObject> call, Response<com.alibaba.fastjson.JSONObject> response) {
                    // The call yields a fastjson JSONObject, so it is turned back into text and
                    // parsed again to get a BaiduTranslationBean.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                        LogUtils.e(response.body().toJSONString());
                        BaiduTranslationBean bean = JSON.parseObject(response.body().toString(), BaiduTranslationBean.class);
                        callback.loadDataFromBaidu(bean);
                    } else {
                        // A null or empty body is reported as a no-data failure; the HTTP message
                        // and status code are logged only when a message exists.
                        callback.onFailed("查找不到数据");
                        if (!TextUtils.isEmpty(response.message())) {
                            LogUtils.e(response.message() + ";code=" + response.code());
                        }
                    }
                }

                @Override
                public void onFailure(Call<com.alibaba.fastjson.JSONObject> call, Throwable t) {
                    callback.onFailed(t.getMessage());
                }
            });

        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(GloableParams.getBaseConstants().dictHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            // Asks the dictionary endpoint for the word with "json" as the format argument.
            Call<com.alibaba.fastjson.JSONObject> call = api.searchWord(wordName, "json", "YOUR_ICIBA_KEY");
            call.enqueue(new Callback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onResponse(Call<com.alibaba.fastjson.JSONObject> call, Response<com.alibaba.fastjson.JSONObject> response) {
                    // Only a null body counts as not found here; an empty object still goes on to
                    // parsing and gives a bean whose fields are null.
                    if (response.body() == null) {
                        callback.onFailed("查找不到数据");
                        return;
                    }
                    JinShanTranslationBean bean = JSON.parseObject(response.body().toString(), JinShanTranslationBean.class);
                    JinShanTranslationBean.ExchangeBean exchangeBean = bean.exchange;
                    List<String> strings = new ArrayList<>();
                    // Adds one label per form present, in a fixed order: past participle,
                    // comparative, superlative, present participle, past tense, plural, third
                    // person singular. List-valued forms use only their first element, and an
                    // empty first string is skipped. For example, word_past "went" and word_done
                    // "gone" give ["过去分词-gone", "过去式-went"].
                    if (exchangeBean != null) {
                        String word_done = exchangeBean.word_done;
                        List<String> word_er = exchangeBean.word_er;
                        List<String> word_est = exchangeBean.word_est;
                        String word_ing = exchangeBean.word_ing;
                        String word_past = exchangeBean.word_past;
                        List<String> word_pl = exchangeBean.word_pl;
                        String word_third = exchangeBean.word_third;
                        if (word_done != null&&word_done.length()!=0) {
                            strings.add("过去分词-"+StringFilter(word_done));
                        }
                        if (word_er != null&&word_er.size()!=0&&!word_er.get(0).isEmpty()) {
                            strings.add("比较级-"+StringFilter(word_er.get(0)));
                        }
                        if (word_est != null&&word_est.size()!=0&&!word_est.get(0).isEmpty() ) {
                            strings.add("最高级-"+StringFilter(word_est.get(0)));
                        }
                        if (word_ing != null&&word_ing.length()!=0) {
                            strings.add("现在分词-"+StringFilter(word_ing));
                        }
                        if (word_past != null&&word_past.length()!=0) {
                            strings.add("过去式-"+StringFilter(word_past));
                        }
                        if (word_pl != null&&word_pl.size()!=0&&!word_pl.get(0).isEmpty()) {
                            strings.add("复数-"+StringFilter(word_pl.get(0)));
                        }
                        if (word_third != null&&word_third.length()!=0) {
                            strings.add("第三人称单数-"+StringFilter(word_third));
                        }
                    }
                    // strings is empty, not null, when exchange is missing or every form is blank.
                    callback.loadDataFormJinShan(bean, strings);
                }

                @Override
                public void onFailure(Call<com.alibaba.fastjson.JSONObject> call, Throwable t) {
                    callback.onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Removes every character except ASCII letters and '^', because the second '^' inside the
     * class is a literal. For example, "well-known " becomes "wellknown".
     */
    public String StringFilter(String text) {
        String regEx = "[^a-z^A-Z]";
        text = text.replaceAll(regEx, "");
        return text;
    }

    /**
     * A search reports success through the method matching its branch, and failure through
     * onFailed from BaseModelListener.
     */
    public interface OnLookUpListener extends BaseModelListener {
        void loadDataFromBaidu(BaiduTranslationBean item);

        /**
         * Each entry in exchangeStrings is a label, a dash, then the filtered word form.
         */
        void loadDataFormJinShan(JinShanTranslationBean item, List<String> exchangeStrings);
    }
}
