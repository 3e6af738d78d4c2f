package com.evrovo.book.btanswers.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.btanswers.model.bean.BTAnswersUnitInfo;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.List;

import retrofit2.Call;

/**
 * 教辅Model
 *
 */
public class BTAnswersModel extends BaseModel {

    /**
     * 查询智能教辅单元信息
     */
    public void queryBTAnswersUnitInfo(String unitId, BaseHttpModelListener<BTAnswersUnitInfo> modelListener) {
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Without a listener the response is neither parsed nor delivered.
                if (modelListener != null) {
                    // A null obj yields a null list, not an empty one, so receivers must handle
                    // null. Otherwise obj is parsed as a JSON array of unit info items.
                    List<BTAnswersUnitInfo> listData = item.getObj() != null ? JSON.parseArray(item.getObj(), BTAnswersUnitInfo.class) : null;
                    modelListener.setListData(listData, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject e) {

            }

        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryBTAnswersUnitInfo(unitId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }
}
