/*
 * Builds and enqueues HTTP requests and turns their responses into calls on a
 * BaseHttpModelListener. Each method gives getBaseHttpCallback3 an OnBaseLoadSuccessData hook. The
 * calls passing true fill in loadJsonData and read fields from the parsed data object, while the
 * call passing false fills in loadData and parses the raw obj payload. Results are delivered when
 * the enqueued request completes.
 */
package com.evrovo.yyb.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AppModel extends BaseModel {

    public void getyxshop(final BaseHttpModelListener<Boolean> callback) {
       OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
           @Override
           public void loadData(BaseCallModelItem baseCallModelItem) {

           }

           @Override
           public void loadJsonData(JSONObject data, JSONObject jsonObject1) {
               // A null data object produces no callback at all; otherwise the "flag" field
               // becomes the item.
               if(data!=null){
                   callback.setItem(data.getBoolean("flag"));
               }
           }
       };

        HttpUtil.createReq().getyxshop().enqueue(getBaseHttpCallback3(true,callback,onBaseLoadSuccessData));
    }

    public void queryWeiClass(String classType, String classCode, String classKey,final BaseHttpModelListener<AdvItem> callback) {
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<AdvItem> list=new ArrayList<>();
                // A missing payload yields an empty list instead of null, and the list is always
                // sent with upToNow 0.
                if(baseCallModelItem.obj!=null){
                    list= JSON.parseArray((baseCallModelItem.obj),AdvItem.class);
                }
                callback.setListData(list,0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject1) {

            }
        };
        HttpUtil.createV2Req().queryWeiClass(classType, classCode, classKey).enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));
    }

    /**
     * 查询账号降级状态
     * @param accountId 账号id，为空时直接回调null
     * @param callback  回调-数组第一个为状态（status），第二个为过期天数（expDay）
     */
    public void queryAccountDowngrade(String accountId,final BaseHttpModelListener<String[]> callback) {
        // An empty id is answered at once, on the calling thread, with a null item, and no request
        // is sent.
        if (TextUtils.isEmpty(accountId)){
            if (callback!=null){
                callback.setItem(null);
            }
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject1) {
                if (data!=null){
                    if (callback!=null){
                        // The pair is packed in a fixed order, index 0 status and index 1 expDay,
                        // both passed through TextTools.toString.
                        callback.setItem(new String[]{TextTools.toString(data.getString("status")),TextTools.toString(data.getString("expDay"))});
                    }
                }
            }
        };
        HttpUtil.createV2Req().queryAccountDowngrade(accountId).enqueue(getBaseHttpCallback3(true,callback,onBaseLoadSuccessData));
    }
}
