/*
 * Loads the list of answer units through the model and reports the result to the view. It also
 * offers static helpers over stored key-value preferences: a same-day check against a stored date
 * string, and a per-book record of the last unit kept as one JSON object under a single key. The
 * load path shows loading and hands the request to the model. In the list or error callback it
 * hides loading before passing on the result tagged UNIT_LIST.
 */
package com.evrovo.book.btanswers.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.btanswers.model.BTAnswersModel;
import com.evrovo.book.btanswers.model.bean.BTAnswersUnitInfo;
import com.evrovo.book.btanswers.model.bean.BTAnswersViewBean;
import com.evrovo.book.btanswers.view.BTAnswersView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class BTAnswersPresenter extends BasePresenter<BTAnswersModel, BTAnswersView<BTAnswersViewBean>> {

    public static final String PRE_KEY_UNLOCK_PWD_TIME = "BTA_UNLOCK_PWD_TIME";
    public static final String PRE_KEY_LAST_RECORD_UNIT_ID = "BTA_LAST_RECORD_UNIT_ID";

    public BTAnswersPresenter(BTAnswersView<BTAnswersViewBean> topicView) {
        setVM(new BTAnswersModel(), topicView);
    }

    public void loadBTAnswersUnitInfo(String entranceId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Only setListData and onError end the loading state; setItem and setMsg are empty, and
        // the page count is ignored. Each callback checks mView again because it runs after the
        // request returns.
        mModel.queryBTAnswersUnitInfo(entranceId, new BaseHttpModelListener<BTAnswersUnitInfo>() {
            @Override
            public void setItem(BTAnswersUnitInfo object) {

            }

            @Override
            public void setListData(List<BTAnswersUnitInfo> list, int pageCount) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new BTAnswersViewBean().setUnitInfoList(list), null, "UNIT_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "UNIT_LIST");
                }
            }
        });
    }

    /**
     * Returns true when the key is empty or nothing is stored under it. Otherwise it returns true
     * only when the stored text differs from today's date formatted as yyyy-MM-dd, so a value
     * saved in any other format always counts as a new day.
     */
    public static boolean isCrossDays(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        String crossDaysTime = Utils.getValue(context, key, "");
        if (TextUtils.isEmpty(crossDaysTime)) {
            return true;
        }
        String timeCurrent = TimeUtils.getCurrentDate("yyyy-MM-dd");
        return !crossDaysTime.equals(timeCurrent);
    }

    /**
     * An empty bookId leaves idJson null, so the method returns null without reading storage. A
     * missing book entry, or stored text that fails to parse, also yields null.
     */
    public static String getLastRecordUnitId(Context context, String bookId) {
        String idJson = null;
        if (!TextUtils.isEmpty(bookId)) {
            idJson = Utils.getValue(context, PRE_KEY_LAST_RECORD_UNIT_ID, "");
        }
        if (TextUtils.isEmpty(idJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(idJson);
            return jsonObject.optString(bookId, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void addLastRecordUnitId(Context context, String bookId, String unitId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(unitId)) {
            return;
        }
        try {
            String idJson = Utils.getValue(context, PRE_KEY_LAST_RECORD_UNIT_ID, "");
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(idJson)) {
                jsonObject = new JSONObject(idJson);
            } else {
                jsonObject = new JSONObject();
            }
            // put replaces any earlier unit for the same book, and the whole object is then
            // written back. If the stored text does not parse, the exception is caught and nothing
            // is saved.
            jsonObject.put(bookId, unitId);
            Utils.putValue(context, PRE_KEY_LAST_RECORD_UNIT_ID, TextTools.toString(jsonObject));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
