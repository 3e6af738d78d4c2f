/*
 * Connects a BaseView to UserImageModel and relays the five model requests to BaseHttpViewListener
 * callbacks. Each public request method shows the view's loading state, calls the matching model
 * method, and hides loading in both the success callback and onError before forwarding. Single
 * results are forwarded as setSuccess(item, null, 0) and list results as setSuccess(null, list,
 * 0). setMsg and the unused result shape of each model listener are left empty. A BasePagerItem is
 * held alongside, but none of the request methods use it.
 */
package com.evrovo.yyb.me.user.presenter;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.model.UserImageModel;

import java.util.List;

public class UserImagePresenter extends BasePresenter<UserImageModel, BaseView> {

    /**
     * Created in the constructor and only read or replaced through the getter and setter below.
     */
    private BasePagerItem mBasePagerItem;

    public UserImagePresenter(BaseView view) {
        mBasePagerItem = new BasePagerItem();
        // Called in the constructor so the model and view are in place before any request method
        // dereferences mModel or mView.
        setVM(new UserImageModel(), view);
    }

    /**
     * The first argument is passed to the model's uid parameter unchanged.
     */
    public void getheadinfo(final String appId, final String headId, final BaseHttpViewListener<HeadInfoBean> listener) {
        mView.showLoading();
        mModel.getheadinfo(appId,headId, new BaseHttpModelListener<HeadInfoBean>() {
            @Override
            public void setListData(List<HeadInfoBean> data, int total) {

            }

            @Override
            public void setItem(HeadInfoBean data) {
                mView.hideLoading();
                // The single bean goes in the first slot, with a null list and a total of 0; data
                // may be null when the response carried no obj.
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void glorylist(String uid, final BaseHttpViewListener<HeadInfoBean.VosBean> listener) {
        mView.showLoading();
        mModel.glorylist(uid, new BaseHttpModelListener<HeadInfoBean.VosBean>() {
            @Override
            public void setListData(List<HeadInfoBean.VosBean> data, int total) {
                mView.hideLoading();
                // The list goes in the second slot, and the total is fixed at 0 instead of using
                // the model's total argument.
                listener.setSuccess(null,data, 0);
            }

            @Override
            public void setItem(HeadInfoBean.VosBean data) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void listmyhead(String uid, final BaseHttpViewListener<HeadInfoBean.VosBean> listener) {
        mView.showLoading();
        mModel.listmyhead(uid, new BaseHttpModelListener<HeadInfoBean.VosBean>() {
            @Override
            public void setListData(List<HeadInfoBean.VosBean> data, int total) {
                mView.hideLoading();
                // This is the same forwarding as glorylist, so a null list from the model reaches
                // the view as a null second argument.
                listener.setSuccess(null,data, 0);
            }

            @Override
            public void setItem(HeadInfoBean.VosBean data) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    public void usehead(String headId, int glory,String headType, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.usehead(headId, glory,headType, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                // The model only ever calls setItem(true), so data here is true on success.
                listener.setSuccess(data,null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void redemptionhead(String headId,String level , final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.redemptionhead(headId, level,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                // This is forwarded the same way as usehead; failures arrive only through onError.
                listener.setSuccess(data,null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the pager item reference that getBasePagerItem returns afterwards.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }




}
