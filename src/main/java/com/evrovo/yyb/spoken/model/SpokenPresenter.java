/*
 * Links a BaseView to a new SpokenModel through setVM and adapts the model's listener callbacks
 * for callers. The sentence query passes list results on through setSuccess with a null first
 * argument, and passes errors on through setError. It ignores the message and single-item
 * callbacks. The score upload takes no listener from its caller.
 */
package com.evrovo.yyb.spoken.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public class SpokenPresenter extends BasePresenter<SpokenModel, BaseView> {

    public SpokenPresenter(BaseView base) {
        setVM(new SpokenModel(), base);
    }

    public void getSpokenThirdSentence(String evaluatingId, BaseHttpViewListener<SpokenNightHundredBean> listener){
        mModel.getSpokenThirdSentence(evaluatingId, new BaseHttpModelListener<SpokenNightHundredBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(SpokenNightHundredBean item) {

            }

            @Override
            public void setListData(List<SpokenNightHundredBean> datas, int allCount) {
                // The count passed on is the list's own size, not allCount; the model passes the
                // same number in allCount.
                listener.setSuccess(null,datas,datas.size());
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                listener.setError(httpErrorItem);
            }
        });
    }

    public void addEvaluatingSentenceUser(String evaluatingId, String sentenceId,String parentId, int machineScore, String dubbingInfo){
        mModel.addEvaluatingSentenceUser(evaluatingId, sentenceId, parentId, machineScore, dubbingInfo, new BaseHttpModelListener() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Object item) {

            }

            @Override
            public void setListData(List datas, int allCount) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });

    }
}
