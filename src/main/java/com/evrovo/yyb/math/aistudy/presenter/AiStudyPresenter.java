/*
 * Loads the current user's AI study sign-in records for an AiStudyView. It shows a loading state
 * and asks AiStudyModel for the records. A returned list is wrapped in an AiStudyViewBean and
 * passed to the view's onSuccess, while an error goes to onFailure. Both outcomes first hide the
 * loading state and tag the callback with "AI_SIGN_RECORD" so the view can tell which request
 * answered.
 */
package com.evrovo.yyb.math.aistudy.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.math.aistudy.model.AiStudyModel;
import com.evrovo.yyb.math.aistudy.model.bean.AiStudySignRecordInfo;
import com.evrovo.yyb.math.aistudy.model.bean.AiStudyViewBean;
import com.evrovo.yyb.math.aistudy.view.AiStudyView;

import java.util.List;

public class AiStudyPresenter extends BasePresenter<AiStudyModel, AiStudyView> {


    public static final String MODULE_ID = "68";

    public AiStudyPresenter(AiStudyView<AiStudyViewBean> view) {
        // setVM pairs a fresh model with the given view, and mModel and mView used below come from
        // this call.
        setVM(new AiStudyModel(), view);
    }


    /**
     * AI课堂-智能学签到记录信息
     */
    public void loadAiStudySignRecordInfo() {

        if (mView != null) {
            mView.showLoading();
        }

        mModel.queryAiStudySignRecordInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<AiStudySignRecordInfo>() {


            @Override
            public void setListData(List<AiStudySignRecordInfo> list, int count) {
                // The response arrives later, so mView is checked again. Only the list is used and
                // the count is ignored.
                if (mView != null) {

                    AiStudyViewBean bean = new AiStudyViewBean();
                    bean.setSignRecordInfoList(list);


                    mView.hideLoading();
                    mView.onSuccess(bean, null, "AI_SIGN_RECORD");
                }
            }

            @Override
            public void setMsg(String msg) {

            }


            @Override
            public void onError(HttpErrorItem item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(item, "AI_SIGN_RECORD");
                }
            }

            @Override
            public void setItem(AiStudySignRecordInfo item) {

            }
        });
    }
}
