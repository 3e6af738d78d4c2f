/*
 * Reports app activity at most once per calendar day. addActivityInfo compares today's yyyy-MM-dd
 * string with the one stored under UPDATE_USER_ACTIVITY, and only when they differ does it ask
 * MainModel to send the version, device model, platform and OS release. The listener writes
 * today's date back when getMessageInfo arrives and passes any non-null message to the view. The
 * other listener callbacks do nothing.
 */
package com.evrovo.yyb.main.main;

import android.content.Context;
import android.os.Build;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.message.MessageItem;

import java.util.Calendar;

public class MainPresenter extends BasePresenter<MainModel,IMainView> {

    private Context mContext;

    public MainPresenter(Context context,IMainView iView) {
        this.mContext = context;
        setVM(new MainModel(),iView);
    }

    public void addActivityInfo(){
        String activityTj = Utils.getValue(BaseApp.getInstance(),"UPDATE_USER_ACTIVITY","");
        String nowTime = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        // The day counts as reported only after getMessageInfo has stored today's string, so while
        // the stored value differs, every call sends the request again.
        if (!activityTj.equals(nowTime)){
            String version = Utils.getVersion(mContext);
            String model = Build.MODEL;
            String platform = "android";
            String osVersion = Build.VERSION.RELEASE; // 操作系统的版本
            mModel.addActivityInfo(GloableParams.getCurrUserId(),version,model,platform,osVersion,onMainModelListener);
        }

    }

    public MainModel.OnMainModelListener onMainModelListener = new MainModel.OnMainModelListener() {
        @Override
        public void onSuccess(String result) {

        }

        @Override
        public void onFailed(String errorMsg) {

        }

        @Override
        public void onError(HttpErrorItem errorItem) {

        }

        @Override
        public void getMessageInfo(MessageItem messageItem) {
            // The date is saved before the null check, so a response without a message still marks
            // today as done.
            String nowTime = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
            Utils.putValue(BaseApp.getInstance(),"UPDATE_USER_ACTIVITY", nowTime);
            if (null != messageItem) {
                mView.setMessage(messageItem);
            }
        }
    };


}
