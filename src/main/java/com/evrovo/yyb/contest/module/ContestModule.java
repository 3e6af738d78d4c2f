/*
 * Fetches the activity list over HTTP and passes the outcome to a ContestListener. A success
 * delivers a parsed list of ContestItemBean, a failure reported by the server delivers its
 * message, and a transport error delivers an HttpErrorItem. Each request creates its own callback,
 * so the class keeps no state between calls.
 */
package com.evrovo.yyb.contest.module;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestModule {

    //活动监听器
    public interface ContestListener extends BaseModel.BaseModelListener {
        void loadList(List<ContestItemBean> list);
    }

    /**
     * 获取活动列表
     */
    public void getActivitis(final ContestListener contestListener) {
        HttpUtil.createReq().getActivitis().enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callDatas) throws JSONException {
                List<ContestItemBean> list;
                // A missing obj payload becomes an empty list instead of being passed on as null.
                if (callDatas.obj != null) {
                    list = JSON.parseArray(callDatas.obj, ContestItemBean.class);
                } else {
                    list = new ArrayList<ContestItemBean>();
                }

                contestListener.loadList(list);
            }

            @Override public void onMyFailure(BaseCallModelItem callDatas) {
                contestListener.onFailed(callDatas.msg);
            }

            @Override public void onMyError(String error) {
                // Code 0 marks a transport error, while ContestPresenter wraps failures reported
                // by the server with code 1.
                contestListener.onError(new HttpErrorItem(0, "", error));
            }
        });
    }

}
