/*
 * Presenter that forwards word-activity requests to a WordModel and relays each outcome to a
 * listener supplied by the caller, hiding the view's loading indicator whenever a response or
 * error arrives. Results that carry one object go to the listener as (item, null, 0), and list
 * results go as (null, list, count). queryQuestions is the one stateful call: it adds the word id
 * and question id of every returned question to two lists and sends both lists with the next
 * query, so each later call carries every question already received by this presenter. Only
 * saveUserErrorWord, queryActivityList and loadStuActivityInfoList call showLoading themselves;
 * the other methods only hide it.
 */
package com.evrovo.activities.words.model;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.words.bean.ApplyBean;
import com.evrovo.activities.words.bean.ErrorWordBean;
import com.evrovo.activities.words.bean.ResultBean;
import com.evrovo.activities.words.bean.SubmitAnswerBean;
import com.evrovo.activities.words.bean.WordsQuestions;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WordPresenter extends BasePresenter<WordModel, BaseView> {

    /**
     * Word ids of all questions returned so far by queryQuestions, in arrival order; this class
     * only ever appends to it.
     */
    private List<String> wordIds = new ArrayList<>();
    /**
     * Question ids matching wordIds entry for entry, because both are appended inside the same
     * loop, so index i of each list comes from the same question.
     */
    private List<String> ids=new ArrayList<>();

    public WordPresenter(BaseView view) {
        setVM(new WordModel(), view);
    }

    public void queryQuestions(String activityId, String userId, BaseHttpViewListener<WordsQuestions> listener) {
        // Sends the ids collected so far: empty lists on the first call. If that call returns
        // questions with ids a and b, the second call sends a and b, together with their word ids,
        // through Utils.listToString.
        mModel.queryQuestions(activityId, Utils.listToString(ids), Utils.listToString(wordIds), userId, new BaseHttpModelListener<WordsQuestions>() {
            @Override
            public void setItem(WordsQuestions item) {
                mView.hideLoading();
                // A null result skips the id collection but is still passed on to the listener as
                // a success.
                if (item != null) {
                    for (int i = 0; i < item.getQuestions().size(); i++) {
                        wordIds.add(item.getQuestions().get(i).getWordId());
                        ids.add(item.getQuestions().get(i).getId());
                    }
                }
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordsQuestions> list, int i) {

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

    public void submitAnsersInfo(String activityId, String userId, String answerId, String useDuration, String endDate,
                                 String startDate,String score,String wordId, String syllableOrder,
                                 BaseHttpViewListener<SubmitAnswerBean> listener) {
        // All nine values are passed to the model unchanged and in the same order as they are
        // declared here.
        mModel.submitAnsersInfo(activityId, userId, answerId, useDuration, endDate, startDate,score,wordId,syllableOrder, new BaseHttpModelListener<SubmitAnswerBean>() {

            @Override
            public void setItem(SubmitAnswerBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<SubmitAnswerBean> list, int i) {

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


    public void getMyBestResult(String activityId, BaseHttpViewListener<ResultBean> listener) {
        mModel.getMyBestResult(activityId, new BaseHttpModelListener<ResultBean>() {

            @Override
            public void setItem(ResultBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ResultBean> list, int i) {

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

    public void saveUserErrorWord(List<ErrorWordBean> errorWordBeanList, BaseHttpViewListener<Boolean> listener) {
        // Loading is shown before the request and hidden again in both setItem and onError.
        mView.showLoading();
        mModel.saveUserErrorWord(errorWordBeanList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int i) {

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

    /**
     * Only the list callback answers the listener; setItem is left empty, so a single item
     * delivered that way would never reach the caller.
     */
    public void queryActivityList(String userId, String actType, BaseHttpViewListener<ActivityInfoItem> listener) {
        mView.showLoading();
        mModel.queryActivityList(userId, actType, new BaseHttpModelListener<ActivityInfoItem>() {
            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int i) {
                mView.hideLoading();
                // A null list becomes an empty one, so the listener always receives a non-null
                // list along with the count i as given.
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, i);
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

    public void getMyActivityInfo(String userId, BaseHttpViewListener<ApplyBean> listener) {
        mModel.getMyActivityInfo(userId, new BaseHttpModelListener<ApplyBean>() {
            @Override
            public void setItem(ApplyBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ApplyBean> list, int i) {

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

    public void loadStuActivityInfoList(BaseHttpViewListener<ActivityInfoItem> listener) {
        mView.showLoading();
        // Takes the user id from GloableParams instead of a parameter.
        mModel.queryStuActivityInfoList(GloableParams.getCurrUserId(), new BaseHttpModelListener<ActivityInfoItem>() {
            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int i) {
                mView.hideLoading();
                // A null listener is tolerated here; the response is then dropped after loading is
                // hidden.
                if (listener != null) {
                    // Unlike queryActivityList, the count is always 0 and a null list is passed on
                    // unchanged.
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
}
