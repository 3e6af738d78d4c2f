/*
 * Presents word-course data to a BaseView by forwarding each request to a WordCourseModel and
 * turning its callbacks into calls on the caller's BaseHttpViewListener. Methods that return one
 * object deliver it through setItem as setSuccess(item, null, 0). Methods that return a list
 * deliver it through setListData as setSuccess(null, list, 0). The loading indicator on mView is
 * handled per method: some show it before the request, some only hide it on completion, and
 * fire-and-forget calls leave it alone. Errors go either to the view listener's setError, to a
 * toast, or nowhere, depending on the method.
 */
package com.evrovo.yyb.main.wordcourse.model;

import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * The type arguments fix mModel as a WordCourseModel and mView as a plain BaseView, so only
 * showLoading and hideLoading are called on the view and all results go back through the listeners
 * passed into each method.
 */
public class WordCoursePresenter extends BasePresenter<WordCourseModel, BaseView> {
    /**
     * 实例化时调用这个
     */
    public WordCoursePresenter(BaseView v) {
        // Every method below reads mModel and mView, which are supplied by this call, so each
        // presenter instance owns its own new WordCourseModel bound to the given view.
        super.setVM(new WordCourseModel(), v);
    }

    /**
     * Does not call showLoading itself but hides it on completion, so a caller that wants an
     * indicator must show it before calling; the guide arrives as a single item.
     */
    public void queryAppPeriodGuide(String periodId, String userId, final BaseHttpViewListener<WordCourseGuideBean> baseHttpViewListener) {
        mModel.queryAppPeriodGuide(periodId, userId, new BaseHttpModelListener<WordCourseGuideBean>() {
            @Override
            public void setItem(WordCourseGuideBean headInfoBean) {
                // The indicator is hidden before the listener runs, so the success handler sees
                // the view without loading and may safely start its own loading step.
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            // This request yields one object, so a list callback is ignored here and nothing
            // reaches the view listener through this path.
            @Override
            public void setListData(List<WordCourseGuideBean> list, int total) {

            }

            // Messages from the model are dropped in every method of this presenter; only items,
            // lists and errors reach the caller.
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                // Error handling mirrors success: the indicator is hidden first, then the
                // HttpErrorItem is handed on unchanged for the caller to display.
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * List request keyed only by openid; like the guide query, it relies on the caller to have
     * shown the loading indicator.
     */
    public void queryAppPeriodList(String openid, final BaseHttpViewListener<WordCoursePeriodBean> baseHttpViewListener) {
        mModel.queryAppPeriodList(openid, new BaseHttpModelListener<WordCoursePeriodBean>() {

            @Override
            public void setItem(WordCoursePeriodBean item) {

            }

            @Override
            public void setListData(List<WordCoursePeriodBean> list, int total) {
                mView.hideLoading();
                // The first argument is null because a list result carries no single item, and the
                // model's total is replaced by 0, so callers cannot read a count from this success
                // call.
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Same delivery shape as queryAppPeriodList (list in the second slot, total as 0) but backed
     * by a separate model request.
     */
    public void queryCourseHomeResult(String openid, final BaseHttpViewListener<WordCoursePeriodBean> baseHttpViewListener) {
        mModel.queryCourseHomeResult(openid, new BaseHttpModelListener<WordCoursePeriodBean>() {
            @Override
            public void setItem(WordCoursePeriodBean wordCoursePeriodBean) {

            }

            @Override
            public void setListData(List<WordCoursePeriodBean> list, int total) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    public void queryPeriodKnowledgeList(String periodId, String userId, final BaseHttpViewListener<PeriodKnowledgeListBean> baseHttpViewListener) {
        // Unlike the queries above, this one shows the indicator itself, so callers must not pair
        // it with their own hide call or they may hide it early.
        mView.showLoading();
        mModel.queryPeriodKnowledgeList(periodId, userId, new BaseHttpModelListener<PeriodKnowledgeListBean>() {
            @Override
            public void setItem(PeriodKnowledgeListBean wordCoursePeriodBean) {

            }

            @Override
            public void setListData(List<PeriodKnowledgeListBean> list, int total) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Study report index comes back as one object; the indicator is shown here and hidden on
     * either outcome.
     */
    public void queryCourseStudyReportIndex(String periodId, String userId, final BaseHttpViewListener<StudyReportIndexBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.queryCourseStudyReportIndex(periodId, userId, new BaseHttpModelListener<StudyReportIndexBean>() {
            @Override
            public void setItem(StudyReportIndexBean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<StudyReportIndexBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * The listener is not declared final but is captured by the anonymous callback, which works
     * because it is effectively final; assigning to it inside this method would stop the code from
     * compiling.
     */
    public void getKnowledgeAnswerResult(String periodId, String userId, BaseHttpViewListener<KnowledgeAnswerResultBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.getKnowledgeAnswerResult(periodId, userId, new BaseHttpModelListener<KnowledgeAnswerResultBean>() {
            @Override
            public void setItem(KnowledgeAnswerResultBean bean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(bean, null, 0);
            }

            @Override
            public void setListData(List<KnowledgeAnswerResultBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Returns the finish marks as a list of the nested FinishMarkListBean type; a single-item
     * response would be ignored.
     */
    public void getModuleFinishMark(String periodId, String userId, BaseHttpViewListener<WordCourseGuideBean.FinishMarkListBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.getModuleFinishMark(periodId, userId, new BaseHttpModelListener<WordCourseGuideBean.FinishMarkListBean>() {
            @Override
            public void setItem(WordCourseGuideBean.FinishMarkListBean headInfoBean) {

            }

            @Override
            public void setListData(List<WordCourseGuideBean.FinishMarkListBean> list, int total) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Parameter order here is userId then periodId, the reverse of most query methods above, and
     * it is passed to the model in the same order, so swapping arguments at a call site sends the
     * wrong ids.
     */
    public void getCourseEvaluate(String userId, String periodId, BaseHttpViewListener<CourseEvaluateBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.getCourseEvaluate(userId, periodId, new BaseHttpModelListener<CourseEvaluateBean>() {
            @Override
            public void setItem(CourseEvaluateBean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<CourseEvaluateBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Submits an evaluation with every field, including score, as a String, and reports the
     * Boolean result from the model as the success item.
     */
    public void addCourseEvaluate(String userId, String periodId, String content, String userName, String headImg, String score, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        mModel.addCourseEvaluate(userId, periodId, content, userName, headImg, score, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Sends the liked flag as given without showing the indicator, but still hides it when the
     * request ends.
     */
    public void addPeriodLikes(String userId, String periodId, int liked, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mModel.addPeriodLikes(userId, periodId, liked, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * Fire-and-forget: no listener parameter, no loading indicator, and both success and error
     * callbacks are empty, so a failed request leaves no trace in the UI.
     */
    public void addPeriodMark(String userId, String periodId, String moduleData) {
        mModel.addPeriodMark(userId, periodId, moduleData, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean headInfoBean) {
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
            }
        });
    }

    /**
     * Records a census entry for the period; the indicator is only hidden, never shown, here.
     */
    public void addPeriodCensus(String userId, String periodId, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mModel.addPeriodCensus(userId, periodId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * The first argument is a type string and moduleId is an int; both are forwarded unchanged to
     * the model.
     */
    public void addInteractiveCollection(String type, String periodId, int moduleId, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mModel.addInteractiveCollection(type, periodId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean headInfoBean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(headInfoBean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }

    /**
     * No view listener; success is silent and only a failure surfaces, as a toast showing the
     * error message.
     */
    public void addPeriodKnowlegeMark(SubmitKnowlegeMarkBean bean) {
        mModel.addPeriodKnowlegeMark(bean, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean headInfoBean) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                // Utils.showToast is called directly instead of going through mView, so this
                // feedback does not depend on the view and the indicator is not touched.
                Utils.showToast(e.getMsg());
            }
        });
    }

    /**
     * Fire-and-forget like addPeriodMark: both outcomes are ignored, so callers get no signal that
     * the points were saved.
     */
    public void addPointResult(int point, String openid, String idx) {
        mModel.addPointResult(point, openid, idx, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {

            }
        });
    }

    /**
     * Silent on success and reports a failure only as a toast with the error message.
     */
    public void addCourseUserInfo(String courseId, String openid) {
        mModel.addCourseUserInfo(courseId, openid, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                Utils.showToast(e.getMsg());
            }
        });
    }

    /**
     * Same pattern as addCourseUserInfo: fire-and-forget with a toast on error only.
     */
    public void updateSuggestVideoDate(String courseId, String openid) {
        mModel.updateSuggestVideoDate(courseId, openid, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                Utils.showToast(e.getMsg());
            }
        });
    }

    /**
     * Same toast-only error pattern, with idx passed through to the model.
     */
    public void addPeriodMarkInfo(String courseId, String openid, String idx) {
        mModel.addPeriodMarkInfo(courseId, openid, idx, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                Utils.showToast(e.getMsg());
            }
        });
    }

    /**
     * Shows the indicator, submits the answer bean and reports the Boolean result to the listener.
     */
    public void addCourseKnowledgeAnswer(KnowledgeAnswerResultBean bean, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        mModel.addCourseKnowledgeAnswer(bean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(bean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem e) {
                mView.hideLoading();
                baseHttpViewListener.setError(e);
            }
        });
    }


}
