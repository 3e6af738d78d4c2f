/*
 * Parses server JSON strings into the picture-dubbing item classes: a paged list of user entries,
 * and the reply to an audio upload. pickListItem also writes the paging totals and the caller's
 * own entry into public fields, so callers read totalPageSize, totalListCount and
 * myKanTuPeiYinUserItem after it returns. Both parsers return an empty list or a blank item when
 * the result string is null or empty. They throw JSONException when a required key is missing or
 * has the wrong type.
 */
package com.evrovo.yyb.dubbing.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.yyb.framework.model.RequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanTuPeiYinUserModel extends RequestModel{

    /**
     * The Context argument is accepted but not stored.
     */
    public KanTuPeiYinUserModel(Context context) {
    }

    private int pageSize=10;

    /**
     * 看图配音用户列表
     */
    public List<KanTuPeiYinUserItem> pickListItem(String result) throws JSONException {
        List<KanTuPeiYinUserItem> itemList=new ArrayList<>();
        if(!TextUtils.isEmpty(result)){
            JSONObject resultJson = new JSONObject(result);
            // getInt throws if either total is absent. Both totals are overwritten on every
            // successful parse, so they describe the most recent page.
            totalPageSize=resultJson.getInt("totalPage");
            totalListCount=resultJson.getInt("total");
            // isNull is true both for a missing key and for a JSON null. In that case
            // myKanTuPeiYinUserItem is not reset and still holds whatever an earlier call put
            // there.
            if(!resultJson.isNull("self")) {
                JSONObject selfJson = resultJson.getJSONObject("self");
                myKanTuPeiYinUserItem=new KanTuPeiYinUserItem();
                myKanTuPeiYinUserItem.setUserId(selfJson.getString("userId"));
                myKanTuPeiYinUserItem.setUserName(selfJson.getString("userName"));
                myKanTuPeiYinUserItem.setUserPhoto(selfJson.getString("userPhoto"));
                myKanTuPeiYinUserItem.setShareTimes(selfJson.getInt("shareTimes"));
                myKanTuPeiYinUserItem.setResourceId(selfJson.getString("resourceId"));
                myKanTuPeiYinUserItem.setHitTimes(selfJson.getInt("hitTimes"));
                myKanTuPeiYinUserItem.setEvaluateTimes(selfJson.getInt("evaluateTimes"));
                myKanTuPeiYinUserItem.setEvaluateAvgStar(selfJson.getDouble("evaluateAvgStar"));
                // The server sends integers, so isLike 1 maps to true and 0 or any other number
                // maps to false.
                myKanTuPeiYinUserItem.setLike(selfJson.getInt("isLike")==1);
                myKanTuPeiYinUserItem.setEvaluate(selfJson.getInt("isEvaluate")==1);
                myKanTuPeiYinUserItem.setUpdateDate(selfJson.getString("updateDate"));

            }
            // "dataList" is required. An empty array gives an empty list, and the items keep the
            // array's order.
            JSONArray dataList = resultJson.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject jsonObject = dataList.getJSONObject(i);
                KanTuPeiYinUserItem item=new KanTuPeiYinUserItem();
                item.setUserId(jsonObject.getString("userId"));
                item.setUserName(jsonObject.getString("userName"));
                item.setUserPhoto(jsonObject.getString("userPhoto"));
                item.setResourceId(jsonObject.getString("resourceId"));
                item.setShareTimes(jsonObject.getInt("shareTimes"));
                item.setHitTimes(jsonObject.getInt("hitTimes"));
                item.setEvaluateTimes(jsonObject.getInt("evaluateTimes"));
                item.setEvaluateAvgStar(jsonObject.getDouble("evaluateAvgStar"));
                item.setLike(jsonObject.getInt("isLike")==1);
                item.setEvaluate(jsonObject.getInt("isEvaluate")==1);
                item.setUpdateDate(jsonObject.getString("updateDate"));
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Public state written by pickListItem; it stays at null or 0 until the first non-empty result
     * is parsed.
     */
    public KanTuPeiYinUserItem myKanTuPeiYinUserItem;//我的看图配音

    public int totalListCount=0;//总条数
    public int totalPageSize=0;//总页数

    public boolean isSubmit;

    /**
     * 解析上传音频的返回结果
     */
    public KanTuPeiYinUserAudioItem uploadAudioResult(String audioPath, String result, String pictureId) throws JSONException {
        KanTuPeiYinUserAudioItem item=new KanTuPeiYinUserAudioItem();
        if(!TextUtils.isEmpty(result)){
            JSONObject resultJson = new JSONObject(result);
            item.setMp3File(resultJson.getString("mp3File"));
            item.setPictureId(resultJson.getString("pictureId"));
        }
        return item;
    }
}
