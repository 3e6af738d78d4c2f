/*
 * Connects screen code to ModuleModel requests. Each public method wraps the caller's
 * BaseHttpViewListener in an anonymous BaseHttpModelListener, hands it to one model call, and
 * relays the result. Single-object replies arrive through setItem and go out as setSuccess(item,
 * null, 0). List replies arrive through setListData and go out as setSuccess(null, list, count),
 * and failures pass to setError; many adapters also hide the view's loading indicator. A few
 * methods pick the request from a module id or tab code, and two static helpers sign a student
 * task and keep a per-day record of it in local preferences.
 */
package com.evrovo.book.datalist.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ChineseReadBean;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListenTextItem;
import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.book.bean.ListtextreciteBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.bean.ReciteUserResultBean;
import com.evrovo.book.bean.SyncQuestionListBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.bean.VerAllHourBean;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.datalist.model.bean.CityHighErrorQnBean;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.book.datalist.model.bean.PlanResourceBean;
import com.evrovo.book.datalist.model.bean.ReciteSeriesBean;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.datalist.model.bean.SubmitErrorResultBean;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.datalist.model.bean.WordCardBean;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.PlanQuestionProgressBean;
import com.evrovo.book.knowledge.bean.ProgressDataBean;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.newspeech.bean.SpeechScoreBean;
import com.evrovo.book.newspeech.bean.SpeechSubmitBean;
import com.evrovo.book.newspeech.bean.UnitSpeechBean;
import com.evrovo.book.review.bean.ReviewInfoDetails;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.book.unittest.bean.QuestionbyExamBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 列表数据
 */

public class ModulePresenter extends BasePresenter<ModuleModel, BaseView> {

    /**
     * Each presenter gets its own ModuleModel, paired through setVM with the view passed in. The
     * adapters below that call showLoading or hideLoading talk to this view through mView.
     */
    public ModulePresenter(BaseView baseView) {
        super();
        setVM(new ModuleModel(), baseView);
    }

    /** 获取模块的列表信息 */
    public void getModuleListByModuleId(BookInfoItem info, String moduleId, final BaseHttpViewListener<ModuleItem> listener) {

        // info must not be null, because its id is read before moduleId is checked. Most branches
        // send this id to the model as the unit id. Only "47" and "2000" also send
        // info.getUnitId(), and "32", "8", "48" and "49" hand the whole BookInfoItem to the model
        // instead of an id.
        final String unitId = info.getId();
        // A single adapter serves whichever branch of the switch runs. This method never calls
        // showLoading, but the item, list and error callbacks each call hideLoading before
        // notifying the listener. Messages delivered through setMsg are dropped.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ModuleItem>() {
            @Override
            public void setItem(ModuleItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ModuleItem> list, int allpage) {
                mView.hideLoading();
                // A null list is replaced with an empty one, so this path never hands the listener
                // null. A module with no entries reaches the screen as a list of size 0, with the
                // count argument fixed at 0.
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        // An empty or null moduleId returns before any request is sent. An id that matches no case
        // also sends nothing, because the switch has no default branch. In both cases the listener
        // is never called back, neither with success nor with an error.
        if (TextUtils.isEmpty(moduleId)) return;

        // Several ids share one request. For example, "369" sends findAppModuleUnitList(unitId,
        // "0", "23"), exactly like "23", and "373" sends "111", like "111" itself. By contrast,
        // "20", "367" and "375" pass their own id through to moduleOralunitList.
        switch (moduleId) {
            case "20":
            case "367":
            case "375":
                mModel.moduleOralunitList(unitId, "0", moduleId, baseHttpModelListener);
                break;
            case "23":
            case "369":
                mModel.findAppModuleUnitList(unitId, "0", "23", baseHttpModelListener);
                break;
            case "111":
            case "373":
                mModel.findAppModuleUnitList(unitId, "0", "111", baseHttpModelListener);
                break;
            case "112":
            case "372":
                mModel.findAppModuleUnitList(unitId, "0", "112", baseHttpModelListener);
                break;
            case "132":
                // Only "132" forwards its own id to findAppModuleUnitList. The other
                // findAppModuleUnitList branches send a fixed id whatever key was matched.
                mModel.findAppModuleUnitList(unitId, "0", moduleId, baseHttpModelListener);
                break;
            case "25":
                mModel.moduleQwList(unitId, baseHttpModelListener);
                break;
            case "26":
                mModel.moduleExerciseList(unitId, "0", baseHttpModelListener);
                break;
            case "29":
                mModel.moduleMicroList(unitId, baseHttpModelListener);
                break;
            case "32":
                mModel.moduleListenList(info, baseHttpModelListener);
                break;
            case "31":
            // The numeric key "31" and the two text keys all lead to the same unit answer list
            // request, keyed by info.getId().
            case "coursetrain":
            case "unitlistanswer":
                mModel.getUnitListAnswer(unitId, baseHttpModelListener);
                break;
            case "47":
                mModel.getDubbing(unitId, info.getUnitId(), baseHttpModelListener);
                break;
            case "13":
                mModel.moduleVideoList(unitId, baseHttpModelListener);
                break;
            case "8":
                mModel.moduleClickList(info, baseHttpModelListener);
                break;
            case "2000":
                // "2000" is the one branch that passes moduleId as the first argument, followed by
                // both the info id and info.getUnitId().
                mModel.oralunitindexlist(moduleId, unitId, info.getUnitId(), baseHttpModelListener);
                break;
            case "48":
                mModel.getWinterHolidayUnitListAnswer(info, baseHttpModelListener);
                break;
            case "49":
                mModel.winterHolidayExerciseList(info, baseHttpModelListener);
                break;
            case "50":
                mModel.queryUnitList(unitId, baseHttpModelListener);
                break;
            case "51":
                mModel.queryUnitExam(unitId, baseHttpModelListener);
                break;
            case "72":
                mModel.listReciteChapter(unitId, baseHttpModelListener);
                break;
            case "147":
                mModel.listUnitRecite(unitId, baseHttpModelListener);
                break;
            case "251":
                mModel.listhappypractice(unitId, baseHttpModelListener);
                break;
        }
    }

    /**
     * Fetches one RectInfoItem for an id and count number. Only setItem reaches the listener; a
     * list-shaped reply falls into the empty setListData and is ignored. No indicator is shown
     * here, but the result and error paths hide it.
     */
    public void getListenGetRectInfo(final String id, final String countNo, final BaseHttpViewListener<RectInfoItem> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<RectInfoItem>() {
            @Override
            public void setItem(RectInfoItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<RectInfoItem> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.moduleListenGetRectInfo(id, countNo, baseHttpModelListener);
    }

    //获取课文背诵详情
    public void getRecite(final String id, final BaseHttpViewListener<ReciteTextBean> listener) {
        // Single-object request: the recite text detail arrives through setItem and goes to the
        // listener with no list and a count of 0. The list and message callbacks are left empty.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReciteTextBean>() {
            @Override
            public void setItem(ReciteTextBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ReciteTextBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.getRecite(id, baseHttpModelListener);
    }

    /**
     * A list request with no null guard: the list is handed on exactly as received, null or not,
     * with a count of 0. The model's allpage value is not forwarded.
     */
    public void listreciteuser(final String id, final BaseHttpViewListener<ListreciteuserBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ListreciteuserBean>() {
            @Override
            public void setListData(List<ListreciteuserBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ListreciteuserBean item) {

            }

            @Override
            public void setMsg(String msg) {
            }
        };


        mModel.listreciteuser(id, baseHttpModelListener);
    }

    /**
     * Sends the idList string together with the word list to the model, then relays the model's
     * Boolean answer through setItem. Errors hide the indicator and go to setError.
     */
    public void savereciteuser(String idList, List<String> listWord, final BaseHttpViewListener<Boolean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };


        mModel.savereciteuser(idList, listWord, baseHttpModelListener);
    }

    /**
     * Sends the read count update for one id and relays the Boolean reply. This request has no
     * list path.
     */
    public void savereadnum(String id, final BaseHttpViewListener<Boolean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.savereadnum(id, baseHttpModelListener);
    }

    /**
     * List request keyed by id, type and user id. The count passed on is the literal 0, so callers
     * take the size from the list itself rather than from the third argument.
     */
    public void listtextrecite(String id, String type, String userId, final BaseHttpViewListener<ListtextreciteBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ListtextreciteBean>() {
            @Override
            public void setListData(List<ListtextreciteBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ListtextreciteBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listtextrecite(id, type, userId, baseHttpModelListener);
    }

    /**
     * Same shape as listtextrecite but yields ChineseReadBean items. The third setSuccess argument
     * is fixed at 0 and does not carry the model's allpage value.
     */
    public void listarticle(String id, String type, String userId, final BaseHttpViewListener<ChineseReadBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ChineseReadBean>() {
            @Override
            public void setListData(List<ChineseReadBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ChineseReadBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listarticle(id, type, userId, baseHttpModelListener);
    }

    /**
     * Fetches one ChineseReadBean for the chapter id through the item callback. A list reply is
     * not relayed.
     */
    public void getchaptertranslate(String id, final BaseHttpViewListener<ChineseReadBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ChineseReadBean>() {
            @Override
            public void setItem(ChineseReadBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ChineseReadBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.getchaptertranslate(id, baseHttpModelListener);
    }

    /**
     * Same item-only flow as getchaptertranslate, but sent to the model's getchapteranalyze
     * request.
     */
    public void getchapteranalyze(String id, final BaseHttpViewListener<ChineseReadBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ChineseReadBean>() {
            @Override
            public void setItem(ChineseReadBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ChineseReadBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.getchapteranalyze(id, baseHttpModelListener);
    }

    /**
     * Word list for an id, relayed unchanged through setListData, with no null replacement. A
     * single-item reply is ignored.
     */
    public void listreciteword(String id, final BaseHttpViewListener<ChineseWordBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ChineseWordBean>() {
            @Override
            public void setListData(List<ChineseWordBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ChineseWordBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listreciteword(id, baseHttpModelListener);
    }

    /**
     * Word list through the model's listchapterword request. Like listreciteword, errors hide the
     * indicator and reach setError.
     */
    public void listchapterword(String id, final BaseHttpViewListener<ChineseWordBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ChineseWordBean>() {
            @Override
            public void setListData(List<ChineseWordBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ChineseWordBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listchapterword(id, baseHttpModelListener);
    }

    /**
     * Returns the nested ReciteContentBean entries for the id as a list. The listener's type
     * parameter is the nested type, so it receives those parts directly.
     */
    public void listRecitePart(String id, final BaseHttpViewListener<ReciteTextBean.ReciteContentBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReciteTextBean.ReciteContentBean>() {
            @Override
            public void setListData(List<ReciteTextBean.ReciteContentBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ReciteTextBean.ReciteContentBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listRecitePart(id, baseHttpModelListener);
    }

    /** 跟读背诵 */
    public void saveReciteUserResult(String userStudyPlanId, String reciteId, String unitId, String type, String industryNumber,
                                     String reciteResult, final BaseHttpViewListener<Boolean> listener) {
        // Saves a recite result for a study plan, recite and unit, including the reciteResult
        // text. Success is the Boolean delivered through setItem; there is no list path.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.saveReciteUserResult(userStudyPlanId, reciteId, unitId, type, industryNumber, reciteResult, baseHttpModelListener);
    }

    /**
     * Same save as saveReciteUserResult, without the reciteResult argument, sent to the model's
     * saveReciteUserResult2 request. Reply handling is identical.
     */
    public void saveReciteUserResult2(String userStudyPlanId, String reciteId, String unitId, String type, String industryNumber,
                                      final BaseHttpViewListener<Boolean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.saveReciteUserResult2(userStudyPlanId, reciteId, unitId, type, industryNumber, baseHttpModelListener);
    }

    /**
     * Lists saved recite results filtered by study plan, recite id and unit. The list is passed on
     * without a null check.
     */
    public void listReciteUserResult(String userStudyPlanId, String reciteId, String unitId, final BaseHttpViewListener<ReciteUserResultBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReciteUserResultBean>() {
            @Override
            public void setListData(List<ReciteUserResultBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ReciteUserResultBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listReciteUserResult(userStudyPlanId, reciteId, unitId, baseHttpModelListener);
    }

    /**
     * Lists saved recite results by study plan and unit only, with no recite id. The reply is
     * relayed just as in listReciteUserResult.
     */
    public void listReciteUserResult2(String userStudyPlanId, String unitId, final BaseHttpViewListener<ReciteUserResultBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReciteUserResultBean>() {
            @Override
            public void setListData(List<ReciteUserResultBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ReciteUserResultBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listReciteUserResult2(userStudyPlanId, unitId, baseHttpModelListener);
    }

    /**
     * Takes no key of its own: the whole series list comes from the model request as it answers.
     * The count is fixed at 0.
     */
    public void listReciteSeries(final BaseHttpViewListener<ReciteSeriesBean> listener) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReciteSeriesBean>() {
            @Override
            public void setListData(List<ReciteSeriesBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ReciteSeriesBean item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        };
        mModel.listReciteSeries(baseHttpModelListener);
    }

    /**
     * 获取模块的试题信息
     *
     * @param id       习题id
     * @param unitId      单元id
     * @param listener 回调
     */
    public void getExerciseDetail(String id, String unitId, final BaseHttpViewListener<QuestionItem> listener) {
        // The loading indicator is shown before the request. The list and error callbacks hide it,
        // while setMsg does nothing.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {

            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                // Questions with no list become an empty list, so an exercise without questions
                // reaches the listener as size 0 rather than null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.moduleExerciseDetail(id, unitId, baseHttpModelListener);
    }

    /* 获取一起学试题*/
    public void newGetExerciseDetail(String unitId, final BaseHttpViewListener<QuestionItem> listener) {
        // Shows the indicator, then requests the questions by unit id alone. The reply gets the
        // same null-to-empty handling as getExerciseDetail.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {

            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.newModuleExerciseDetail(unitId, baseHttpModelListener);
    }


    /** 查询自选试题列表 */
    public void queryScreeningQuestion(String ids, final BaseHttpViewListener<QuestionItem> listener) {
        // ids reaches the model as one string, not a list. The show, hide and empty-list handling
        // match the exercise detail methods above.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {

            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryScreeningQuestion(ids, baseHttpModelListener);
    }

    public void queryReviewInfoDetails(String id, final BaseHttpViewListener<QuestionItem> listener) {
        // Review detail questions for one id, shown under the loading indicator. A null list
        // becomes an empty one before the listener sees it.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryReviewInfoDetails(id, baseHttpModelListener);
    }


    //寒假作业
    public void getWinterHolidayExerciseDetail(String id, final BaseHttpViewListener<QuestionItem> listener) {
        // Same flow as getExerciseDetail, sent through the model's winterHolidayExerciseDetail
        // request with a single id.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.winterHolidayExerciseDetail(id, baseHttpModelListener);
    }

    /** 获取模块的试题答案 */
    public void getExerciseDetail2(String id, String unit, final BaseHttpViewListener<QuestionItem> listener) {
        // Sends an id and unit to moduleExerciseDetail2. The indicator and null-list handling
        // match getExerciseDetail, so the listener gets a non-null list.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.moduleExerciseDetail2(id, unit, baseHttpModelListener);
    }


    /** 获取口语的科目结构 */
    public void getModulemOduleDetail(String id, final BaseHttpViewListener<SpeechEvaluationDetailItem> listener) {
        // Shows the indicator, then loads a list of SpeechEvaluationDetailItem for one id. A null
        // list is swapped for an empty one.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<SpeechEvaluationDetailItem>() {
            @Override
            public void setListData(List<SpeechEvaluationDetailItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(SpeechEvaluationDetailItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.modulemOduleDetail(id, baseHttpModelListener);
    }

    /** 获取听写的内容 */
    public void getListenTextList(String unitId, final BaseHttpViewListener<ListenTextItem> listener) {
        // The ListenTextItem list comes from the model's wordDetailList request for the unit. It
        // is normalised to a non-null list like the other detail loaders.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ListenTextItem>() {
            @Override
            public void setListData(List<ListenTextItem> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(ListenTextItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.wordDetailList(unitId, baseHttpModelListener);
    }

    /** 获取一个试题的信息 */
    public void getUnit(String exerciseId, final BaseHttpViewListener<UnitItem> listener) {
        // Looks up one UnitItem by exercise id. No indicator is shown here, but the item and error
        // paths still call hideLoading.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<UnitItem>() {
            @Override
            public void setItem(UnitItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitItem> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.getUnit(exerciseId, baseHttpModelListener);
    }

    public void listoverallhour(String userId, String unitId, final BaseHttpViewListener<VerAllHourBean> listener) {
        // Shows the indicator, then fetches one VerAllHourBean for a user and unit. Only the item
        // callback is wired.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<VerAllHourBean>() {
            @Override
            public void setItem(VerAllHourBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<VerAllHourBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.listoverallhour(userId, unitId, baseHttpModelListener);
    }

    public void oneoveralldata(String userId, String unitId, String moduleId, final BaseHttpViewListener<OneOverAllDataBean> listener) {
        // Like listoverallhour, but also keyed by moduleId, and the reply is a single
        // OneOverAllDataBean.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<OneOverAllDataBean>() {
            @Override
            public void setItem(OneOverAllDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<OneOverAllDataBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oneoveralldata(userId, unitId, moduleId, baseHttpModelListener);
    }

    public void ptoverallarranged(String userId, String[] ids, final BaseHttpViewListener<String> listener) {
        // Sends the ids array for a user and expects a list of strings back. That list is passed
        // on with no null check, and the count is fixed at 0.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(String item) {

            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.ptoverallarranged(userId, ids, baseHttpModelListener);
    }

    /**
     * A save with no reply to the caller: there is no view listener and success is ignored. A
     * failure only shows a centred toast built from the application instance, which needs no
     * Activity context.
     */
    public void addteacherhour(String unitId, int hour) {
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // error is dereferenced directly for its message, so this branch relies on the
                // model passing a non-null HttpErrorItem.
                Utils.showCenterToast(BaseApp.getInstance(), "保存课时失败--" + error.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.addteacherhour(unitId, hour, baseHttpModelListener);
    }

    //获取单元作业详情
    public void getUnitHomework(String userId,
                                String classId,
                                String batchNO,
                                String[] unitIds,
                                String getFixedTime,
                                String homeworkId,
                                String receivers,
                                String sendFullTime,
                                BaseHttpViewListener<UnitItem> listener) {
        // Neither callback touches mView, so this request runs without a loading indicator. The
        // listener gets the UnitItem or the error directly, and the eight request values go to the
        // model in the order they arrive.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<UnitItem>() {
            @Override
            public void setItem(UnitItem item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitItem> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.getUnitHomework(userId, classId, batchNO, unitIds, getFixedTime, homeworkId, receivers, sendFullTime, baseHttpModelListener);
    }

    /** 按试卷查询试题 */
    public void queryQuestionbyExamId(String studentId, BaseHttpViewListener<QuestionbyExamBean> listener) {
        // Questions for the given id, with no showLoading call. A null list is replaced by an
        // empty one before setSuccess.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionbyExamBean>() {
            @Override
            public void setListData(List<QuestionbyExamBean> list, int allpage) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionbyExamBean item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryQuestionbyExamId(studentId, baseHttpModelListener);
    }

    //获取单元的复习详情
    public void getReviewInfoByUnitId(String unitId, BaseHttpViewListener<ReviewInfoDetails> listener) {
        // The unit's review detail arrives as one ReviewInfoDetails through setItem, after the
        // indicator is hidden.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ReviewInfoDetails>() {
            @Override
            public void setItem(ReviewInfoDetails item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ReviewInfoDetails> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.getReviewInfoByUnitId(unitId, baseHttpModelListener);
    }

    public void getAssistList(String bookId, String type, final BaseHttpViewListener<ModuleItem> listener) {
        // Wires both reply shapes. A single ModuleItem goes out in the item slot and a list in the
        // list slot, so the listener has to check which argument is non-null.
        BaseHttpModelListener<ModuleItem> modelListener = new BaseHttpModelListener<ModuleItem>() {
            @Override
            public void setItem(ModuleItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ModuleItem> list, int page) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String s) {

            }
        };
        mModel.getAssistList(bookId, type, modelListener);
    }

    public void getListening(String bookId, String astype, final BaseHttpViewListener<ModuleQuestionItem> listener) {
        // Only the list callback is wired; a single-item reply for this book and astype is
        // dropped. The list is forwarded without a null check.
        BaseHttpModelListener<ModuleQuestionItem> modelListener = new BaseHttpModelListener<ModuleQuestionItem>() {
            @Override
            public void setItem(ModuleQuestionItem item) {

            }

            @Override
            public void setListData(List<ModuleQuestionItem> list, int page) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String s) {

            }
        };
        mModel.getListening(bookId, astype, modelListener);
    }

    public void getAssistAnswer(String id, final BaseHttpViewListener<ModuleQuestionItem> listener) {
        // Same list-only flow as getListening, sent through the model's getAssistAnswer request
        // for one id.
        BaseHttpModelListener<ModuleQuestionItem> modelListener = new BaseHttpModelListener<ModuleQuestionItem>() {
            @Override
            public void setItem(ModuleQuestionItem item) {

            }

            @Override
            public void setListData(List<ModuleQuestionItem> list, int page) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String s) {

            }
        };
        mModel.getAssistAnswer(id, modelListener);
    }


    // 单元闯关列表
    public void querybreakthroughlevel(String userId, String unitId, final BaseHttpViewListener<BreakThroughLevelBean> listener) {
        // Loads the levels for a user and unit as a list of BreakThroughLevelBean, hiding the
        // indicator first.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<BreakThroughLevelBean>() {
            @Override
            public void setListData(List<BreakThroughLevelBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(BreakThroughLevelBean item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.querybreakthroughlevel(userId, unitId, baseHttpModelListener);
    }


    // 获取关卡内的试题
    public void queryapplevelquestion(String levelId, String name, final BaseHttpViewListener<QuestionItem> listener) {
        // Loads the questions of one level, identified by levelId plus name, as a plain list with
        // a count of 0.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryapplevelquestion(levelId, name, baseHttpModelListener);
    }

    // 获取试卷信息
    public void queryappexamPaper(String examId, final BaseHttpViewListener<AppExamPaperBean> listener) {
        // Shows the indicator, then fetches one AppExamPaperBean for the exam id through setItem.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<AppExamPaperBean>() {
            @Override
            public void setItem(AppExamPaperBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AppExamPaperBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryappexamPaper(examId, baseHttpModelListener);
    }

    // 趣味练习
    public void oneinterestdata(String unitId, final BaseHttpViewListener<FunExerciseBean> listener) {
        // Shows the indicator, then loads one FunExerciseBean for the unit. The list callback is
        // left empty.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<FunExerciseBean>() {
            @Override
            public void setItem(FunExerciseBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<FunExerciseBean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oneinterestdata(unitId, baseHttpModelListener);
    }

    /** 提交闯关习题结果*/
    public void submitpractice(BreakThroughLevelBean applevelinfo, BreakTestSubmitItem breakTestSubmitItem, final BaseHttpViewListener<Boolean> listener) {
        // Sends the level bean and the collected answers to the model. The result is a Boolean
        // through setItem, and errors hide the indicator.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submitpractice(applevelinfo, breakTestSubmitItem, baseHttpModelListener);
    }


    /** 提交闯关进度 */
    public void savestudyplanquestionprogress(BreakThroughLevelBean applevelinfo, BreakTestSubmitItem breakTestSubmitItem, final BaseHttpViewListener<Boolean> listener) {
        // Takes the same two arguments as submitpractice and handles the reply the same way, but
        // calls the model's savestudyplanquestionprogress request.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.savestudyplanquestionprogress(applevelinfo, breakTestSubmitItem, baseHttpModelListener);
    }


    /** 提交单元测试结果 */
    public void submitexam(AppExamPaperBean appexampaper, BreakTestSubmitItem breakTestSubmitItem, final BaseHttpViewListener<Boolean> listener) {
        // Sends the exam paper bean with the answers. As in submitpractice, success is the Boolean
        // item.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submitexam(appexampaper, breakTestSubmitItem, baseHttpModelListener);
    }

    /** 查询闯关进度*/
    public void queryprogressdata(String userId, String unitId, final BaseHttpViewListener<ProgressDataBean> listener) {
        // Fetches one ProgressDataBean for a user and unit.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<ProgressDataBean>() {
            @Override
            public void setItem(ProgressDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ProgressDataBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryprogressdata(userId, unitId, baseHttpModelListener);
    }


    /** 查询修习计划提交的进度 */
    public void getstudyplanquestionprogress(String userId, final BaseHttpViewListener<PlanQuestionProgressBean> listener) {
        // Fetches one PlanQuestionProgressBean keyed only by the user id.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<PlanQuestionProgressBean>() {
            @Override
            public void setItem(PlanQuestionProgressBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<PlanQuestionProgressBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.getstudyplanquestionprogress(userId, baseHttpModelListener);
    }

    /** 查询单元测试提交的闯关进行信息 */
    public void querypartexamprogress(String userId, final BaseHttpViewListener<BreakTestSubmitItem> listener) {
        // The saved progress comes back as a BreakTestSubmitItem, the same type that
        // submitpractice, savestudyplanquestionprogress and submitexam send.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<BreakTestSubmitItem>() {
            @Override
            public void setItem(BreakTestSubmitItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<BreakTestSubmitItem> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querypartexamprogress(userId, baseHttpModelListener);
    }

    /** 提交统测试卷结果 */
    public void submitunifiedtestexam(StatisticsTestSubmitItem item, final BaseHttpViewListener<Boolean> listener) {
        // Inside setItem, the Boolean parameter named item shadows the method's
        // StatisticsTestSubmitItem argument. So item there is the server's answer, not the
        // submitted data.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submitunifiedtestexam(item, baseHttpModelListener);
    }


    /** 提交5分测试卷结果 */
    public void submitfiveexam(StatisticsTestSubmitItem item, String type, final BaseHttpViewListener<Boolean> listener) {
        // Unlike the other submit methods, this one never touches mView, so any indicator is left
        // to the caller. type is passed to the model alongside the item.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.submitfiveexam(item, type, baseHttpModelListener);
    }


    /** 提交口语闯关测试结果*/
    public void submitoralmtest(StatisticsTestSubmitItem item, final BaseHttpViewListener<Boolean> listener) {
        // Submits a StatisticsTestSubmitItem through submitoralmtest. The reply is handled as in
        // submitunifiedtestexam, including the shadowed item parameter.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submitoralmtest(item, baseHttpModelListener);
    }

    /** 查询统测进度记录 */
    public void queryunifiedtestprogressdata(String userId, final BaseHttpViewListener<StaProgressDataBean> listener) {
        // Fetches one StaProgressDataBean for the user, with no showLoading call before the
        // request.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<StaProgressDataBean>() {
            @Override
            public void setItem(StaProgressDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<StaProgressDataBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryunifiedtestprogressdata(userId, baseHttpModelListener);
    }

    /** 查询口语闯关测试结果*/
    public void queryoralmtestprodata(String userId, final BaseHttpViewListener<StaProgressDataBean> listener) {
        // Same reply type as queryunifiedtestprogressdata, but it shows the indicator first and
        // calls the model's queryoralmtestprodata request.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<StaProgressDataBean>() {
            @Override
            public void setItem(StaProgressDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<StaProgressDataBean> list, int allpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryoralmtestprodata(userId, baseHttpModelListener);
    }

    /** 查询统测结果*/
    public void querypartunifiedtestprogress(String userId, final BaseHttpViewListener<StatisticsTestSubmitItem> listener) {
        // Returns the saved submission as one StatisticsTestSubmitItem for the user.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<StatisticsTestSubmitItem>() {
            @Override
            public void setItem(StatisticsTestSubmitItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<StatisticsTestSubmitItem> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querypartunifiedtestprogress(userId, baseHttpModelListener);
    }


    // 口语闯关获取进度
    public void querypartoralmtestpro(String module, final BaseHttpViewListener<StatisticsTestSubmitItem> listener) {
        // Keyed by a module string rather than a user id. It shows the indicator and returns one
        // StatisticsTestSubmitItem.
        mView.showLoading();
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<StatisticsTestSubmitItem>() {
            @Override
            public void setItem(StatisticsTestSubmitItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<StatisticsTestSubmitItem> list, int allpage) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querypartoralmtestpro(module, baseHttpModelListener);
    }

    // 获取统测的试题
    public void queryunifiedtestexam(String userId, String schoolterm, final BaseHttpViewListener<UnifiedTestQuestionBean> listener) {
        // Loads the question list for a user and school term as UnifiedTestQuestionBean rows.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<UnifiedTestQuestionBean>() {
            @Override
            public void setListData(List<UnifiedTestQuestionBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(UnifiedTestQuestionBean item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryunifiedtestexam(userId, schoolterm, baseHttpModelListener);
    }

    // 获取第几套题
    public void querystageqns(String cityId, String userId, String stage, final BaseHttpViewListener<UnifiedTestQuestionBean> listener) {
        // Same reply type as queryunifiedtestexam, selected by city, user and stage.
        BaseHttpModelListener baseHttpModelListener = new BaseHttpModelListener<UnifiedTestQuestionBean>() {
            @Override
            public void setListData(List<UnifiedTestQuestionBean> list, int allpage) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setItem(UnifiedTestQuestionBean item) {
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.querystageqns(cityId, userId, stage, baseHttpModelListener);
    }

    //获取辅助单元列表
    public void getAssistantsUnitList(String id, String courseType, final BaseHttpViewListener<ModuleItem> listener) {
        // No indicator handling. The count handed on is the size of the received list, not the
        // model's totalCount. For example, a reply of 12 rows gives a count of 12 whatever total
        // the model reported.
        BaseHttpModelListener<ModuleItem> modelListener = new BaseHttpModelListener<ModuleItem>() {

            @Override
            public void setListData(List<ModuleItem> list, int totalCount) {
                // list.size() is called on the reply directly, so this line depends on the model
                // delivering a list object.
                listener.setSuccess(null, list, list.size());
            }

            @Override
            public void setItem(ModuleItem item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);

            }

            @Override
            public void setMsg(String msg) {

            }

        };
        mModel.getAssistantsUnitList(id, courseType, modelListener);
    }

    // 获取听力计划资源列表
    public void listhearingplanresource(String unitId, String planId, String type, final BaseHttpViewListener<PlanResourceBean> listener) {
        // One of the few adapters that forward the model's totalCount unchanged as the third
        // setSuccess argument.
        BaseHttpModelListener<PlanResourceBean> modelListener = new BaseHttpModelListener<PlanResourceBean>() {

            @Override
            public void setListData(List<PlanResourceBean> list, int totalCount) {
                listener.setSuccess(null, list, totalCount);
            }

            @Override
            public void setItem(PlanResourceBean item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);

            }

            @Override
            public void setMsg(String msg) {

            }

        };
        mModel.listhearingplanresource(unitId, planId, type, modelListener);
    }

    /**
     * Counts the received rows itself, like getAssistantsUnitList, rather than using totalCount.
     * No indicator is used.
     */
    public void listpersonalstereoresource(String userId, String type, final BaseHttpViewListener<PlanResourceBean> listener) {
        BaseHttpModelListener<PlanResourceBean> modelListener = new BaseHttpModelListener<PlanResourceBean>() {

            @Override
            public void setListData(List<PlanResourceBean> list, int totalCount) {
                listener.setSuccess(null, list, list.size());
            }

            @Override
            public void setItem(PlanResourceBean item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }

        };
        mModel.listpersonalstereoresource(userId, type, modelListener);
    }

    /**
     * Item-only: the unit map arrives as a single UnitMapListBean, and list replies are ignored.
     * unitSep and the other filters go to the model as given.
     */
    public void findjfunitdata(String userId, String bookId, String grade, String extra,
                               String type, String[] unitSep, final BaseHttpViewListener<UnitMapListBean> listener) {
        BaseHttpModelListener<UnitMapListBean> modelListener = new BaseHttpModelListener<UnitMapListBean>() {
            @Override
            public void setListData(List<UnitMapListBean> list, int totalCount) {

            }

            @Override
            public void setItem(UnitMapListBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }

        };
        mModel.findjfunitdata(userId, bookId, grade, extra, type, unitSep, modelListener);
    }


    /**
     * List of questions for one id with no indicator handling; the count is fixed at 0.
     */
    public void listreviewplanresourcequestion(String id, final BaseHttpViewListener<QuestionItem> listener) {
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.listreviewplanresourcequestion(id, modelListener);
    }

    /** 查询当天错题数据 */
    public void querytodayerrorqn(String id, final BaseHttpViewListener<QuestionItem> listener) {
        // Shows the indicator, then delivers the list of questions for the id. The list is not
        // null-checked.
        mView.showLoading();
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querytodayerrorqn(id, modelListener);
    }


    /** 查询地市高频错题 */
    public void querycityhigherrorqn(String id, final BaseHttpViewListener<CityHighErrorQnBean> listener) {
        // The variable uses the raw listener type, while the anonymous class still overrides the
        // typed CityHighErrorQnBean methods. Only the single-item reply is relayed.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<CityHighErrorQnBean>() {
            @Override
            public void setItem(CityHighErrorQnBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<CityHighErrorQnBean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.querycityhigherrorqn(id, modelListener);
    }


    /** 获取未修习的集错题 */
    public void querynorevisionerrorqn(String id, String unitId, String type, String extra, String reviseta, String extra2, final boolean flag, final BaseHttpViewListener<QuestionItem> listener) {
        // flag decides whether a successful reply hides the indicator shown just above. With flag
        // false, the indicator stays up after success and is left to the caller; an error hides it
        // either way. Six string filters go to the model in order.
        mView.showLoading();
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                // Example: with flag true, a 5-item reply hides the indicator and then delivers 5
                // items with count 0. With flag false, the same 5 items arrive while the indicator
                // is still showing.
                if (flag) {
                    mView.hideLoading();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querynorevisionerrorqn(id, unitId, type, extra, reviseta, extra2, modelListener);
    }


    /** 获取已修习的集错题 */
    public void queryrevisionerrorqn(String id, List<String> paperId, List<String> questionId, BaseHttpViewListener<QuestionItem> listener) {
        // The paperId and questionId lists go to the model as two separate lists. The listener
        // receives the question list with count 0.
        mView.showLoading();
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryrevisionerrorqn(id, paperId, questionId, modelListener);
    }


    /** 查询每周错题数据 */
    public void queryweekqn(String id, final BaseHttpViewListener<CityHighErrorQnBean> listener) {
        // Same item flow as querycityhigherrorqn, sent through the model's queryweekqn request.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<CityHighErrorQnBean>() {
            @Override
            public void setItem(CityHighErrorQnBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<CityHighErrorQnBean> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryweekqn(id, modelListener);
    }

    /** 提交高频错题修习结果 */
    public void submithighqnpro(SubmitErrorResultBean city, final BaseHttpViewListener<Boolean> listener) {
        // Shows the indicator, submits the result bean, and relays the Boolean answer.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submithighqnpro(city, modelListener);
    }


    /**
     * Same flow as submithighqnpro, with the bean sent through the model's submitweekqnpro
     * request.
     */
    public void submitweekqnpro(SubmitErrorResultBean week, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.submitweekqnpro(week, modelListener);
    }


    /** 查询同步题集(习题列表) */
    public void findsyncquestionlist(String id, List<String> bookInfoId, final BaseHttpViewListener<SyncQuestionListBean> listener) {
        // No indicator is used. The reply is one SyncQuestionListBean for the id and the list of
        // book info ids.
        BaseHttpModelListener modelListener = new BaseHttpModelListener<SyncQuestionListBean>() {
            @Override
            public void setItem(SyncQuestionListBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<SyncQuestionListBean> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.findsyncquestionlist(id, bookInfoId, modelListener);
    }

    /**
     * Passes an int position, a string and an id to the model and relays the Boolean reply. No
     * indicator is shown or hidden.
     */
    public void updateappstatus(int indexof, String mSyncQuestionListBean, String id, final BaseHttpViewListener<Boolean> listener) {
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.updateappstatus(indexof, mSyncQuestionListBean, id, modelListener);
    }

    /**
     * Shows the indicator and sends the eight values in the given order. The three lists go to the
     * model as received; this method does not copy them.
     */
    public void submiterrorquestions(String id, String paperId, String type, String questionIds1, List<String> list, List<String> list1, String varstatus, List<String> list2, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.submiterrorquestions(id, paperId, type, questionIds1, list, list1, varstatus, list2, modelListener);
    }


    /** 同步强化详情 */
    public void syncstrengunithomework(String id,
                                       String classId,
                                       String getFixedTime,
                                       String[] unitIds,
                                       String batchNo,
                                       String homeworkId1,
                                       String receivers,
                                       String sendFullTime,
                                       BaseHttpViewListener<UnitItem> listener) {
        // The parameter order differs from getUnitHomework: getFixedTime comes before unitIds, and
        // batchNo after it. The model call keeps this method's order, so callers must not reuse
        // getUnitHomework's argument order.
        BaseHttpModelListener modelListener = new BaseHttpModelListener<UnitItem>() {
            @Override
            public void setItem(UnitItem item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitItem> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.syncstrengunithomework(id, classId, getFixedTime, unitIds, batchNo, homeworkId1, receivers, sendFullTime, modelListener);
    }

    /**
     * Shows the indicator, sends the ids, status and three lists, and relays the Boolean result.
     */
    public void updatetfresults(String id, String homeworkId, String paperId, String varstatus, List<String> list, List<String> list1, List<String> list2, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.updatetfresults(id, homeworkId, paperId, varstatus, list, list1, list2, modelListener);
    }

    /** 提交跟读背诵结果 */
    public void submitreciteresult(String modulename, String submodulename, float score, float totalscore, float rightscore, float fluentscore, final BaseHttpViewListener<Boolean> listener) {
        // The four scores are floats passed straight through with the module and submodule names.
        // The indicator stays up until the Boolean or an error arrives.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.submitreciteresult(modulename, submodulename, score, totalscore, rightscore, fluentscore, modelListener);
    }

    /** 查询广告列表 */
    public void queryAdList(Context context, final String channel, final BaseHttpViewListener<AdListBean> listener) {
        // Adds the current user's member code and the app version code read from context, so a
        // current user must be set before calling. The listener receives the model's totalCount
        // unchanged.
        BaseHttpModelListener modelListener = new BaseHttpModelListener<AdListBean>() {
            @Override
            public void setItem(AdListBean item) {
            }

            @Override
            public void setListData(List<AdListBean> list, int totalCount) {
                listener.setSuccess(null, list, totalCount);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        // Utils.getVersionCode gives a number, and String.valueOf turns it into the text argument
        // this model call takes.
        mModel.queryAdList(channel, GloableParams.getCurrUser().getMemberCode(), String.valueOf(Utils.getVersionCode(context)), modelListener);
    }

    /** 查询课文背诵信息 */
    public void querytextreciteinfo(String userStudyPlanId, BaseHttpViewListener<TextReciteInfoBean> listener) {
        // No indicator handling. The list and the model's totalCount are passed on as received.
        BaseHttpModelListener modelListener = new BaseHttpModelListener<TextReciteInfoBean>() {
            @Override
            public void setItem(TextReciteInfoBean item) {
            }

            @Override
            public void setListData(List<TextReciteInfoBean> list, int totalCount) {
                listener.setSuccess(null, list, totalCount);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.querytextreciteinfo(userStudyPlanId, modelListener);
    }


    /** 查询推荐列表 */
    public void queryrecommendList(String id, String planResultState, String latest, String type, final BaseHttpViewListener<StuHomeworkRecBean> listener) {
        // Shows the indicator, then delivers the recommendation list with a count of 0.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setItem(StuHomeworkRecBean item) {
            }

            @Override
            public void setListData(List<StuHomeworkRecBean> list, int totalCount) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryrecommendList(id, planResultState, latest, type, modelListener);
    }

    /**
     * 获取文章列表
     */
    public void queryArticleList(List<String> ids, final BaseHttpViewListener<ChineseReadBean> listener) {
        // listener is checked for null in both callbacks, so a caller may pass null just to
        // trigger the request. The ids list is turned into a String array before the model call.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<ChineseReadBean>() {
            @Override
            public void setItem(ChineseReadBean item) {
            }

            @Override
            public void setListData(List<ChineseReadBean> list, int totalCount) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(error);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryArticleList(TextTools.listToStringArray(ids), modelListener);
    }

    /**
     * 学生签到任务
     *
     * @param context  用于保存该用户当天的签到记录
     * @param taskType 任务类型
     */
    public static void onSignStudentTask(final Context context, final int taskType) {
        // The method is static, so it builds its own ModuleModel instead of using a presenter's.
        // Without a signed-in user id or a context, nothing is sent and nothing is stored.
        final String currUserId = GloableParams.getCurrUserId();
        if (TextUtils.isEmpty(currUserId) || context == null) return;


        // A new model is created per call. The adapter below only reads and writes shared state
        // held in GloableParams and the preferences.
        ModuleModel model = new ModuleModel();
        model.sign(new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer item) {
                // The in-memory sign info is bumped at most once a day: if today is already marked
                // signed, another successful sign leaves continuous unchanged. Example: continuous
                // 4, not yet signed today, becomes signed with continuous 5.
                if (GloableParams.getSignPointInfo() != null && !GloableParams.getSignPointInfo().isTodaySign()) {
                    GloableParams.getSignPointInfo().setTodaySign(true);
                    GloableParams.getSignPointInfo().setContinuous(GloableParams.getSignPointInfo().getContinuous() + 1);
                }

                // The stored record is one JSON object keyed by task type, each mapping a user id
                // to the last sign date, shaped like {"2":{"u7":"<today as yyyy-MM-dd>"}}.
                String signTaskInfo = Utils.getValue(context, "SIGN_STU_TASK_INFO", "");
                JSONObject jsonObject = null;
                // A stored string that fails to parse is swallowed here. The check below then
                // starts from an empty object, which drops every earlier record for all task types
                // and users.
                try {
                    if (TextUtils.isEmpty(signTaskInfo)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(signTaskInfo);
                    }
                } catch (Throwable t) {
                }
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                try {
                    // The existing entry for this task type is reused, so other users' records for
                    // the same task type are kept. Entries for other task types are kept as well.
                    JSONObject taskTypeObj = jsonObject.optJSONObject(String.valueOf(taskType));
                    if (taskTypeObj == null) {
                        taskTypeObj = new JSONObject();
                    }
                    // The date is written with the yyyy-MM-dd pattern that isSignStudentTask
                    // compares against, so both places must use the same pattern.
                    taskTypeObj.put(currUserId, TimeUtils.getCurrentDate("yyyy-MM-dd"));
                    jsonObject.put(String.valueOf(taskType), taskTypeObj);
                    // The whole object is written back under the same preference key. A failure
                    // during put or save is swallowed, and the event below is still posted.
                    Utils.putValue(context, "SIGN_STU_TASK_INFO", jsonObject.toString());
                } catch (Throwable t) {
                }

                // The event is posted after the record is saved, so a subscriber running on the
                // posting thread that calls isSignStudentTask already sees today's date. The
                // Integer reply is sent as text; a null reply becomes the string "null".
                EventBus.getDefault().post(
                        new Event.CompleteTaskEvent(taskType, String.valueOf(item))
                );
            }

            @Override
            public void onError(HttpErrorItem error) {
                // A failed sign is only logged and writes no local record, so isSignStudentTask
                // keeps returning false for today. A null error prints NULL for both code and
                // message.
                LogUtils.e("签到失败, 类型:" + taskType + ", 错误:[" + (error != null ? error.getCode() : "NULL") + ", " + (error != null ? error.getMsg() : "NULL") + "]");
            }

            @Override
            public void setListData(List<Integer> list, int allpage) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询学生是否已经完成指定任务
     *
     * @param context  用于判断该用户是否已经在当天签到过
     * @param taskType 任务类型
     */
    public static boolean isSignStudentTask(final Context context, final int taskType) {
        // Reads only the local record written by onSignStudentTask and never contacts the server.
        // A missing user id or context gives false.
        final String currUserId = GloableParams.getCurrUserId();
        if (TextUtils.isEmpty(currUserId) || context == null) return false;

        String signTaskInfo = Utils.getValue(context, "SIGN_STU_TASK_INFO", "");
        try {
            // If nothing has been stored yet, parsing the stored value fails and the catch below
            // leads to false. If the task type has no entry, todaySignObj is null, the next call
            // throws, and the result is also false.
            JSONObject signJsonObject = new JSONObject(signTaskInfo);
            JSONObject todaySignObj = signJsonObject.optJSONObject(String.valueOf(taskType));

            // getString throws when this user has no entry under the task type, which also ends in
            // false. Each user who signed a task type keeps an entry under it, because
            // onSignStudentTask adds to the per-type object.
            String lastSignDate = todaySignObj.getString(currUserId);
            // The check resets each calendar day. Example: a stored date equal to today's
            // yyyy-MM-dd string gives true; yesterday's date, or an empty value, gives false.
            return (!TextUtils.isEmpty(lastSignDate)
                    && lastSignDate.equalsIgnoreCase(TimeUtils.getCurrentDate("yyyy-MM-dd")));
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 闯关查询习题
     */
    public void selectquestionbypractice(String questionType, final BaseHttpViewListener<QuestionItem> listener) {
        // Shows the indicator. Unlike most list adapters, it forwards the model's totalCount and
        // treats a plain message reply as a failure.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                mView.hideLoading();
                listener.setSuccess(null, list, totalCount);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
                // The message is wrapped in a new HttpErrorItem, so the view shows it through its
                // error path and the indicator is cleared.
                mView.hideLoading();
                listener.setError(new HttpErrorItem().setMsg(msg));
            }
        };
        mModel.selectquestionbypractice(questionType, modelListener);
    }

    /** 提交习题*/
    public void submitpracticeinfo(String type, String sentenceFaults, String sentenceStudyplanId, List<SubmitPracticeInfoBean> oralStudyplanResultDetails, String unitName, final BaseHttpViewListener<Boolean> listener) {
        // Shows the indicator and sends the practice details. Only a Boolean through setItem
        // counts as success; a message reply is reported through setError, as in
        // selectquestionbypractice.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
                mView.hideLoading();
                listener.setError(new HttpErrorItem().setMsg(msg));
            }
        };
        mModel.submitpracticeinfo(type, sentenceFaults, sentenceStudyplanId, oralStudyplanResultDetails, unitName, modelListener);
    }

    /** 闯关提交考试的结果 */
    public void submitexaminfo(SubmitPracticeInfoBean submitPracticeInfoBean, final BaseHttpViewListener<Boolean> listener) {
        // Same reply handling as submitpracticeinfo for a single SubmitPracticeInfoBean sent
        // through the model's submitexaminfo request.
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
                mView.hideLoading();
                listener.setError(new HttpErrorItem().setMsg(msg));
            }
        };
        mModel.submitexaminfo(submitPracticeInfoBean, modelListener);
    }


    /**
     * Fetches one report bean selected by sentenceTopic, sentenceRead and type. A message reply
     * becomes an error.
     */
    public void selectpracticereport(String sentenceTopic, String sentenceRead, String type, final BaseHttpViewListener<SubmitPracticeInfoBean> listener) {
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<SubmitPracticeInfoBean>() {
            @Override
            public void setItem(SubmitPracticeInfoBean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<SubmitPracticeInfoBean> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
                mView.hideLoading();
                listener.setError(new HttpErrorItem().setMsg(msg));
            }
        };
        mModel.selectpracticereport(sentenceTopic, sentenceRead, type, modelListener);


    }

    /**
     * Like selectpracticereport, but keyed by unit and planResultInfoId.
     */
    public void selectexamreport(String unitId, String planResultInfoId, final BaseHttpViewListener<SubmitPracticeInfoBean> listener) {
        mView.showLoading();
        BaseHttpModelListener modelListener = new BaseHttpModelListener<SubmitPracticeInfoBean>() {
            @Override
            public void setItem(SubmitPracticeInfoBean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<SubmitPracticeInfoBean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {
                mView.hideLoading();
                listener.setError(new HttpErrorItem().setMsg(msg));
            }
        };
        mModel.selectexamreport(unitId, planResultInfoId, modelListener);

    }


    /**
     * No indicator handling. The question list for a unit and id is passed on with count 0.
     */
    public void listexampaperqns(String unitId, String id1, BaseHttpViewListener<QuestionItem> listener) {
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.listexampaperqns(unitId, id1, modelListener);
    }

    /**
     * Same flow as listexampaperqns, sent through the model's listpaperqns request.
     */
    public void listpaperqns(String unitId, String id1, BaseHttpViewListener<QuestionItem> listener) {
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.listpaperqns(unitId, id1, modelListener);
    }

    /**
     * List of questions for one unit, day id and planResultInfoId, with no indicator.
     */
    public void selectquestioninfobydayid(String unitId, String dayId, String planResultInfoId, BaseHttpViewListener<QuestionItem> listener) {
        BaseHttpModelListener<QuestionItem> modelListener = new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.selectquestioninfobydayid(unitId, dayId, planResultInfoId, modelListener);
    }


    /**
     * Returns WordCardBean rows for a user, unit and word card id as a list, with count 0.
     */
    public void selectwordcardinfobyid(String userId, String unitId, String wordCardId, BaseHttpViewListener<WordCardBean> listener) {
        BaseHttpModelListener<WordCardBean> modelListener = new BaseHttpModelListener<WordCardBean>() {
            @Override
            public void setItem(WordCardBean item) {
            }

            @Override
            public void setListData(List<WordCardBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.selectwordcardinfobyid(userId, unitId, wordCardId, modelListener);
    }


    /**
     * Submits a SpeechSubmitBean and relays the String reply. readresult, reciteresult and
     * talkresult differ only in the model request they call.
     */
    public void readresult(SpeechSubmitBean speechSubmitBean, BaseHttpViewListener<String> listener) {
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.readresult(speechSubmitBean, modelListener);
    }

    /**
     * Same String reply flow as readresult, sent through the model's reciteresult request.
     */
    public void reciteresult(SpeechSubmitBean speechSubmitBean, BaseHttpViewListener<String> listener) {
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.reciteresult(speechSubmitBean, modelListener);
    }

    /**
     * Same String reply flow as readresult, sent through the model's talkresult request.
     */
    public void talkresult(SpeechSubmitBean speechSubmitBean, BaseHttpViewListener<String> listener) {
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.talkresult(speechSubmitBean, modelListener);
    }

    /**
     * tabCode picks the loader: "1" letter list, "2" spell-read list, "3" word-group list. Any
     * other value, including null, falls to the sentence-pattern list, because "1".equals(null) is
     * false; for example, "4" loads oralunitsentencepatternlist.
     */
    public void loadUnitReviewData(String unitId, String type, String tabCode, final BaseHttpViewListener<UnitSpeechBean> listener) {
        if ("1".equals(tabCode)) {
            oralunitletterlist(unitId, type, listener);
        } else if ("2".equals(tabCode)) {
            oralunitspellreadlist(unitId, type, listener);
        } else if ("3".equals(tabCode)) {
            oralunitwordgrouplist(unitId, type, listener);
        } else {
            oralunitsentencepatternlist(unitId, type, listener);
        }
    }

    //获取字母
    public void oralunitletterlist(String unitId, String type, final BaseHttpViewListener<UnitSpeechBean> listener) {
        // Letter list for a unit and type. Only list replies are relayed, and no indicator is
        // used.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oralunitletterlist(unitId, type, modelListener);
    }

    //获取拼读
    public void oralunitspellreadlist(String unitId, String type, final BaseHttpViewListener<UnitSpeechBean> listener) {
        // Spell-read list with the same relay as oralunitletterlist.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oralunitspellreadlist(unitId, type, modelListener);

    }

    //获取词组
    public void oralunitwordgrouplist(String unitId, String type, final BaseHttpViewListener<UnitSpeechBean> listener) {
        // Word-group list with the same relay as oralunitletterlist.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oralunitwordgrouplist(unitId, type, modelListener);

    }

    //获取句型
    public void oralunitsentencepatternlist(String unitId, String type, final BaseHttpViewListener<UnitSpeechBean> listener) {
        // Sentence-pattern list; it is also the fallback branch of loadUnitReviewData.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oralunitsentencepatternlist(unitId, type, modelListener);


    }


    /**
     * Mirrors loadUnitReviewData: the same tab codes pick the matching result submit, with unknown
     * codes going to sentencepatternresult. A screen must pass the same tabCode to both so loaded
     * data and submitted results match.
     */
    public void submitUnitReviewData(String tabCode, SpeechSubmitBean speechSubmitBean, BaseHttpViewListener<String> listener) {
        if ("1".equals(tabCode)) {
            letterresult(speechSubmitBean, listener);
        } else if ("2".equals(tabCode)) {
            spellreadresult(speechSubmitBean, listener);
        } else if ("3".equals(tabCode)) {
            wordgroupresult(speechSubmitBean, listener);
        } else {
            sentencepatternresult(speechSubmitBean, listener);
        }
    }

    //字母结果
    public void letterresult(SpeechSubmitBean body, final BaseHttpViewListener<String> listener) {
        // Submits the letter results and relays the String reply through setItem.
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.letterresult(body, modelListener);
    }


    //保存复习进度
    public void savereviewkindpro(String userStudyPlanId, String unitId, String type, String moduleId, String subModuleId, String score, String resultInfo,
                                  BaseHttpViewListener<Boolean> listener) {
        // The score and resultInfo travel as strings alongside the plan, unit and module ids. The
        // Boolean reply is relayed with no indicator.
        BaseHttpModelListener<Boolean> modelListener = new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                listener.setSuccess(b, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.savereviewkindpro(userStudyPlanId, unitId, type, moduleId, subModuleId, score, resultInfo, modelListener);
    }

    //拼读结果
    public void spellreadresult(SpeechSubmitBean body, final BaseHttpViewListener<String> listener) {
        // Spell-read result submit, handled like letterresult.
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.spellreadresult(body, modelListener);
    }

    //词组结果
    public void wordgroupresult(SpeechSubmitBean body, final BaseHttpViewListener<String> listener) {
        // Word-group result submit, handled like letterresult.
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.wordgroupresult(body, modelListener);
    }

    //句型结果
    public void sentencepatternresult(SpeechSubmitBean body, final BaseHttpViewListener<String> listener) {
        // Sentence-pattern result submit, used for any tabCode other than "1", "2" or "3" in
        // submitUnitReviewData.
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.sentencepatternresult(body, modelListener);
    }

    /**
     * Takes no key, and the score list comes back as the model returns it. No indicator is used.
     */
    public void oralunitindexmyscore(final BaseHttpViewListener<SpeechScoreBean> listener) {
        BaseHttpModelListener<SpeechScoreBean> modelListener = new BaseHttpModelListener<SpeechScoreBean>() {
            @Override
            public void setItem(SpeechScoreBean item) {
            }

            @Override
            public void setListData(List<SpeechScoreBean> list, int totalCount) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.oralunitindexmyscore(modelListener);

    }

    /** 查询背诵结果信息 */
    public void queryreciteresultinfo(String userStudyPlanId, BaseHttpViewListener<UnitSpeechBean> listener) {
        // Single-object reply: one UnitSpeechBean for the study plan id through setItem.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryreciteresultinfo(userStudyPlanId, modelListener);
    }

    /** 查询对话结果信息 */
    public void querytalkresultinfo(String userStudyPlanResultId, BaseHttpViewListener<UnitSpeechBean> listener) {
        // Same single-object flow as queryreciteresultinfo, keyed by a plan result id.
        BaseHttpModelListener<UnitSpeechBean> modelListener = new BaseHttpModelListener<UnitSpeechBean>() {
            @Override
            public void setItem(UnitSpeechBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitSpeechBean> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.querytalkresultinfo(userStudyPlanResultId, modelListener);
    }

    /** 查询整集作业完成进度*/
    public void queryunitintgusercompletionprog(String userId, String unitId, final BaseHttpViewListener<String> listener) {
        // Shows the indicator. The completion data for a user and unit arrives as a list of
        // strings through setListData.
        mView.showLoading();
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };
        mModel.queryunitintgusercompletionprog(userId, unitId, modelListener);
    }

    //获取配套单元考试 信息 以及 该模块全部完成进度
    public void loadPeiShengPartExamProgressInfo(String unitId, final BaseHttpViewListener<StatisticsTestSubmitItem> listener) {
        // Both mView and listener are null-checked at each use, so a null view or listener is
        // tolerated while showing, hiding and reporting.
        if (mView != null) mView.showLoading();
        BaseHttpModelListener<StatisticsTestSubmitItem> modelListener = new BaseHttpModelListener<StatisticsTestSubmitItem>() {
            @Override
            public void setItem(StatisticsTestSubmitItem item) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<StatisticsTestSubmitItem> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryPeiShengPartExamProgressInfo(unitId, modelListener);
    }

    //提交配套的闯关进度
    public void savePeiShengQuestionInfo(String unitId, StatisticsTestSubmitItem mPracticeTestSubmitInfo, final BaseHttpViewListener<String> listener) {
        // Same null-tolerant pattern as loadPeiShengPartExamProgressInfo. The submission for the
        // unit is sent and a String reply is relayed through setItem.
        if (mView != null) mView.showLoading();
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.savePeiShengQuestionInfo(unitId, mPracticeTestSubmitInfo, modelListener);
    }

    /**
     * No indicator is used and the listener is optional. questionIds go to the model's
     * queryAiErrorQuestionIds, and the reply list of strings is passed on with count 0.
     */
    public void loadAiErrorQuestionIds(List<String> questionIds, final BaseHttpViewListener<String> listener) {
        BaseHttpModelListener<String> modelListener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
            }

            @Override
            public void setListData(List<String> list, int totalCount) {
                if (listener != null) listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        };

        mModel.queryAiErrorQuestionIds(questionIds, modelListener);
    }


}
