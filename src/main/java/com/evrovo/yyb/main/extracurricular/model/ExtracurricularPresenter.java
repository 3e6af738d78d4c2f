/*
 * Sits between a view and ExtracurricularModel: the constructor pairs a new model with the given
 * view, and each method forwards a request to that model. getRecommendActivity passes the caller's
 * listener straight through. queryEnglishInterest adapts the model's callbacks, hiding the view's
 * loading indicator before it reports list data or an error to the caller's listener.
 */
package com.evrovo.yyb.main.extracurricular.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.extracurricular.model.bean.ActivityItem;
import com.evrovo.yyb.main.extracurricular.model.bean.EnglishInterestBean;

import java.util.List;

/**
 * Extracurricular Presenter
 * 课外Presenter
 *
 */

public class ExtracurricularPresenter extends BasePresenter<ExtracurricularModel, BaseView> {
    public ExtracurricularPresenter(BaseView view) {
        super();
        // Assigns the mModel and mView read by the methods below.
        setVM(new ExtracurricularModel(), view);
    }

    /**
     * 获取热门活动
     */
    public void getRecommendActivity(final BaseHttpViewListener<ActivityItem> listener) {

        // Does no loading-state handling, so the listener receives the model's result directly.
        mModel.getRecommendActivity(listener);


    }

    /**
     * 获取结合水平选课
     */
    public void queryEnglishInterest(String type, final BaseHttpViewListener<EnglishInterestBean> listener) {

        mModel.queryEnglishInterest(type,  new BaseHttpModelListener<EnglishInterestBean>() {
            @Override
            public void setListData(List<EnglishInterestBean> list, int total) {

                // Loading is hidden first, so the view is reset before the caller reacts to the
                // data.
                mView.hideLoading();
                // The data arrives in the list argument, with a null single-item slot and a total
                // of 0.
                listener.setSuccess( null, list, 0);
            }

            // setItem and setMsg are ignored, so anything the model reports through them never
            // reaches the caller.
            @Override
            public void setItem(EnglishInterestBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                // The error path also hides loading, so the indicator is cleared on both outcomes.
                mView.hideLoading();
                listener.setError(error);
            }
        });


    }


}
