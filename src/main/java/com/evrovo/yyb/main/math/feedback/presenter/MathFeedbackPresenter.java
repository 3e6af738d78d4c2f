/*
 * Connects the feedback view to MathFeedbackModel. It shows the loading indicator and submits the
 * feedback. On both success and error it hides the indicator, then passes the outcome to the
 * caller's view listener.
 */
package com.evrovo.yyb.main.math.feedback.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.math.feedback.model.MathFeedbackModel;

import java.util.List;

/**
 * 数学页详情意见反馈
 */
public class MathFeedbackPresenter extends BasePresenter<MathFeedbackModel, BaseView> {

    /**
     * setVM is given a new model and the view, and addFeedbackInfo relies on mModel being set by
     * it.
     */
    public MathFeedbackPresenter(BaseView view) {
        setVM(new MathFeedbackModel(), view);
    }

    /**
     * 意见反馈
     */
    public void addFeedbackInfo(String moduleId, String moduleName, String content, String problemType, String fileType, List<String> imgUrlList,
                                String phone, BaseHttpViewListener<Boolean> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // Arguments go by position: content fills the model's value, problemType fills its content
        // and fileType fills its type.
        mModel.addFeedbackInfo(moduleId, moduleName, content, problemType, fileType, imgUrlList, phone,
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> targetList, int total) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    // Success carries no data, so the view listener always gets TRUE with a null
                    // second argument and 0.
                    @Override
                    public void setItem(Boolean item) {
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (null != listener) {
                            listener.setSuccess(Boolean.TRUE, null, 0);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (null != listener) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }
}
