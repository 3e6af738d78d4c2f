/*
 * Parses a comment-list reply with org.json into a list of items. The totals from the reply are
 * kept in public fields as a side effect, so callers read them after pickListItem returns. Null or
 * empty input yields an empty list and leaves the fields unchanged.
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

public class KanTuPeiYinEvaluateListModel extends RequestModel {

    /**
     * The divisor used to derive totalPageSize, so it must be positive.
     */
    public int pageSize = 10;
    public int totalListCount = 0;
    public int totalPageSize = 0;
    public boolean userIsEvaluated = false;

    public KanTuPeiYinEvaluateListModel(Context context) {

    }

    public List<KanTuPeiYinEvaluateListItem> pickListItem(String result) throws JSONException {

        List<KanTuPeiYinEvaluateListItem> evaluateListItemList = new ArrayList<>();

        if (!TextUtils.isEmpty(result)) {

            // The getX calls below throw JSONException if a key is missing or has the wrong type.
            JSONObject jsonObject = new JSONObject(result);

            this.totalListCount = jsonObject.getInt("total");

            // Division is done in double so partial pages round up. For example, a total of 25
            // with pageSize 10 gives 2.5, which becomes 3 pages.
            this.totalPageSize = (int) Math.ceil(jsonObject.getDouble("total") / this.pageSize);

            // Only the integer 1 counts as evaluated; 0 or any other number is false.
            this.userIsEvaluated = (jsonObject.getInt("userIsEvaluated") == 1) ? true : false;

            JSONArray jsonArray = jsonObject.getJSONArray("evaluateList");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonItem = jsonArray.getJSONObject(i);

                KanTuPeiYinEvaluateListItem evaluateListItem = new KanTuPeiYinEvaluateListItem();
                evaluateListItem.setId(jsonItem.getString("id"));
                evaluateListItem.setStar(jsonItem.getInt("star"));
                evaluateListItem.setContent(jsonItem.getString("content"));
                evaluateListItem.setUserPhoto(jsonItem.getString("userPhoto"));
                evaluateListItem.setUserName(jsonItem.getString("userName"));
                evaluateListItem.setCreateDate(jsonItem.getString("createDate"));
                evaluateListItemList.add(evaluateListItem);
            }

        }

        return evaluateListItemList;
    }
}
