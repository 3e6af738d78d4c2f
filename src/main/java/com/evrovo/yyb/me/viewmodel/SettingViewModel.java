/*
 * Loads and saves the current user's do-not-disturb push settings through the V2 HTTP API and
 * exposes the results as LiveData. findnopushstate raises the shared loading flag, parses the
 * reply into a PushStateBean and publishes it on pushLiveData. savenopushstate posts the three
 * states as JSON; on failure or error it reports the message through the base class's error
 * LiveData and then queries again.
 */
package com.evrovo.yyb.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.bean.PushStateBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class SettingViewModel extends BaseViewModel {
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * Holds the latest stored push state; written only when a query succeeds.
     */
    private final MutableLiveData<PushStateBean> pushLiveData = new MutableLiveData<>();

    public SettingViewModel(@NonNull @NotNull Application application) {
        super(application);
    }

    /**
     * 接口：保存消息免打扰
     */
    public void savenopushstate(String frameState,String newsState,String dynamicState) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("frameState", frameState);
        jsonObject.put("newsState", newsState);
        jsonObject.put("dynamicState", dynamicState);

        // The body is the JSON text with keys userId, frameState, newsState and dynamicState, sent
        // with a UTF-8 JSON content type.
        RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().savenopushstate(paramsBody).enqueue(new HttpCallback<org.json.JSONObject>() {
            // A successful save changes nothing here, so pushLiveData keeps whatever it held
            // before.
            @Override
            public void onMySuccess(BaseCallModelItem model) {
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                getUC().getErrorInfo().setValue(model.msg);
                // Re-querying after a failed save republishes the server's stored state to
                // pushLiveData observers.
                findnopushstate();
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getErrorInfo().setValue(errorMsg);
                findnopushstate();
            }
        });
    }

    /**
     * 接口：查询消息免打扰
     */
    public void findnopushstate() {
        // Every callback below resets this flag, so the loading indicator ends on success, failure
        // or error alike.
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().findnopushstate(GloableParams.getCurrUserId()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                // Starts from an empty bean so that a reply without obj still publishes a non-null
                // value instead of skipping the update.
                PushStateBean pushStateBean =new PushStateBean();
                if (model.obj!=null) {
                    pushStateBean = JSON.parseObject(model.obj, PushStateBean.class);
                }
                getUC().getIsLoading().setValue(false);
                pushLiveData.setValue(pushStateBean);
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                getUC().getIsLoading().setValue(false);
                getUC().getErrorInfo().setValue(model.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                getUC().getErrorInfo().setValue(errorMsg);
            }
        });

    }
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public MutableLiveData<PushStateBean> getPushLiveData() {
        return pushLiveData;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.mBasePagerItem = basePagerItem;
    }
}
