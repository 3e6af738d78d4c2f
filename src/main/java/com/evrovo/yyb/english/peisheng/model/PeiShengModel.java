/*
 * Fetches a report by id and hands it to a listener. A null or empty id fails at once with code
 * 1000 and sends no request. Otherwise the request is queued, and its success payload is parsed
 * into a PeiShengReportInfo.
 */
package com.evrovo.yyb.english.peisheng.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.english.peisheng.model.bean.PeiShengReportInfo;

public class PeiShengModel extends BaseModel {

    public void queryPeiShengQuestionProgressInfo(String id, final BaseHttpModelListener<PeiShengReportInfo> callback){
        if (TextUtils.isEmpty(id)) {
            if (callback != null) callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        // Only loadData does any work. The raw obj string is parsed with fastjson, and a null item
        // or an empty obj yields setItem(null), so callers must accept a null report.
        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) callback.setItem((item == null || TextUtils.isEmpty(item.getObj()))
                        ? null : JSON.parseObject(item.getObj(), PeiShengReportInfo.class));
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject jsonObject) {

            }
        };
        HttpUtil.createReq().queryPeiShengQuestionProgressInfo(id).enqueue(getBaseHttpCallback3(false,callback,successData));
    }
}
