/*
 * Caches dictionary lists from the server behind a singleton that is created on first use, keyed
 * by dictionary title. loadDictData gives a cached non-empty list straight to the listener.
 * Otherwise it requests the list over HTTP and stores the parsed array before notifying the
 * listener. getDictLabel and getDictList read only the cache, so they return empty or null until a
 * load for that title has succeeded.
 */
package com.evrovo.yyb.clazz.teacher.mgr;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DictionaryMgr {
    private static DictionaryMgr sInstance;

    public static final String TYPE_CLOCK_TEMPLATE_UNIT = "grow_clock_template_unit";

    /**
     * One map is shared by every caller of the singleton. Entries are written only when a
     * successful response has a non-null payload.
     */
    private Map<String, List<CourseEvaluateAnswerBean>> mDictDataMap = new HashMap<>(); //<dict_title,List<CourseEvaluateAnswerBean>>

    private DictionaryMgr() {
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static synchronized DictionaryMgr getInstance() {
        if (sInstance == null) {
            synchronized (DictionaryMgr.class) {
                if (sInstance == null) {
                    sInstance = new DictionaryMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Compares dict_no with each bean's value as a decimal string, so 3 matches value "3". Returns
     * the label of the first match, or an empty string for a blank title, a title not cached, an
     * empty list or no match.
     */
    public String getDictLabel(String dict_title, int dict_no) {
        if (TextUtils.isEmpty(dict_title) || !mDictDataMap.containsKey(dict_title)) {
            return "";
        }
        List<CourseEvaluateAnswerBean> list = mDictDataMap.get(dict_title);
        if (TextTools.isEmpty(list)) return "";
        for (CourseEvaluateAnswerBean bean : list) {
            if (bean.getValue().equals(String.valueOf(dict_no))) {
                return bean.getLabel();
            }
        }
        return "";
    }

    /**
     * Returns null for a blank title, and also for a title that has not been loaded yet.
     */
    public List<CourseEvaluateAnswerBean> getDictList(String dict_title) {
        if (!TextUtils.isEmpty(dict_title) && mDictDataMap != null) {
            return mDictDataMap.get(dict_title);
        }
        return null;
    }

    public void loadDictData(final String type) {
        loadDictData(type, null);
    }

    public void loadDictData(final String type, OnDictListener listener) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // An entry that holds an empty list counts as missing, so the request is sent again.
        if (mDictDataMap.containsKey(type) && !TextTools.isEmpty(mDictDataMap.get(type))) {
            if (listener != null) listener.onSuccess(mDictDataMap.get(type));
            return;
        }
        HttpUtil.createV2Req().getDictTitle(type).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem data) throws JSONException {
                LogUtils.d("请求数据词典<" + type + ">成功:" + data.getObj());
                if (data.getObj() != null) {
                    // Replaces any earlier list for this type. A null payload leaves the map as it
                    // was, so the listener gets whatever is already cached, which may be null.
                    mDictDataMap.put(type, JSON.parseArray(data.getObj(), CourseEvaluateAnswerBean.class));
                }
                if (listener != null) listener.onSuccess(mDictDataMap.get(type));
            }

            @Override
            public void onMyFailure(BaseCallModelItem data) {
                LogUtils.e("请求数据词典<" + type + ">错误:" + (data != null ? data.code : "") + ", " + (data != null ? data.msg : ""));
                if (listener != null) {
                    listener.onFailure(data != null ? data.msg : "NULL");
                }
            }

            @Override
            public void onMyError(String errorMsg) {
                LogUtils.e("请求数据词典<" + type + ">错误:" + errorMsg);
                if (listener != null) {
                    listener.onFailure(errorMsg);
                }
            }
        });
    }

    public interface OnDictListener {
        void onSuccess(List<CourseEvaluateAnswerBean> dicts);

        void onFailure(String msg);
    }
}
