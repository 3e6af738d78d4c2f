/*
 * Sits between a BaseView and PinyinModel, turning each model callback into a view callback. Every
 * method passes a fresh BaseHttpModelListener to the model method of the same name. setItem
 * becomes setSuccess(item, null, 0) and onError is forwarded as setError. setMsg and setListData
 * are left empty, so any message or list the model reports is dropped.
 */
package com.evrovo.yyb.pinyinstreet.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;

import java.util.List;

public class PinyinPersenter extends BasePresenter<PinyinModel, BaseView> {

    public PinyinPersenter(BaseView view) {
        // Each presenter gets its own PinyinModel, which the methods below reach through mModel.
        this.setVM(new PinyinModel(), view);
    }

    public void listPinyinStreet(final BaseHttpViewListener<PinyinStreetInfo> callback) {
        mModel.listPinyinStreet(new BaseHttpModelListener<PinyinStreetInfo>() {
            @Override
            public void setItem(PinyinStreetInfo item) {
                // The item may be null when the response had no payload, so view code must handle
                // a null PinyinStreetInfo.
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<PinyinStreetInfo> data, int total) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * 保存拼音街用户记录
     */
    public void savestreetuserrecord(String type,String pinyinStreetId, final BaseHttpViewListener<Boolean> listener) {
        mModel.savestreetuserrecord(type,pinyinStreetId,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // The model only ever sends true here, so listeners see true on success.
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 更新当前用户的 ticket 状态
     */
    public void updateticketstatus(final BaseHttpViewListener<Boolean> listener) {
        // This method wraps the model call the same way, and the listener receives true on
        // success.
        mModel.updateticketstatus(new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                listener.setError(httpErrorItem);
            }
        });
    }


}
