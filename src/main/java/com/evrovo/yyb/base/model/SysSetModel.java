/*
 * Fetches the system settings for an app id and delivers them as a SysSetItem, choosing between
 * two request clients by the global pocket model type.
 */
package com.evrovo.yyb.base.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.network.PocketHttpNoVerifyUtil;

public class SysSetModel extends BaseModel {

    public interface OnSusSetListener extends BaseModelListener {
        void getSysSet(SysSetItem item);
    }

    public void getSysSet(int systemAccount, final OnSusSetListener mListener) {

        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                SysSetItem mItem = null;
                // A null response object leaves mItem null, and the listener is still called with
                // null.
                if (item.obj != null) {
                    mItem = JSON.parseObject(item.obj, SysSetItem.class);
                }
                mListener.getSysSet(mItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

            }
        };
        User mUser = GloableParams.getCurrUser();


        // Any non-zero pocket model type sends the request through PocketHttpNoVerifyUtil, and
        // zero sends it through HttpNoVerifyUtil. Both get the same arguments and callback.
        if (GloableParams.getPocketModelType() != 0) {
            // With no current user the member code sent is an empty string. systemAccount is
            // passed as its decimal text, so 12 becomes "12".
            PocketHttpNoVerifyUtil.createReq().findByAppId(String.valueOf(systemAccount), mUser != null ? mUser.getMemberCode() : "").enqueue(getBaseHttpCallback2(false, mListener, successData));
        } else {
            HttpNoVerifyUtil.createReq().findByAppId(String.valueOf(systemAccount), mUser != null ? mUser.getMemberCode() : "").enqueue(getBaseHttpCallback2(false, mListener, successData));
        }


    }


}
