/*
 * Bridges the speech-practice screens to NewSpeechModel: each instance method starts one request
 * and forwards the reply to the view as a NewSpeechViewBean under a fixed tag string, or forwards
 * the HttpErrorItem to onFailure under the same tag. The view tells replies apart only by that
 * tag, so the success call, the failure call and the view's own checks must all use the same
 * string. Single-result queries show a loading indicator first and hide it in both callbacks.
 * Static helpers build the share dialog for a reading work and map a score to stars and a matching
 * SVGA file.
 */
package com.evrovo.book.newspeech.presenter;

import android.app.Activity;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.newspeech.model.NewSpeechModel;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechRankingInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.model.bean.NewSpeechZiPinResultInfo;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The static members at the end (share dialog and score-to-star mapping) use neither mModel nor
 * mView, so they can be called without a presenter instance.
 */
public class NewSpeechPresenter extends BasePresenter<NewSpeechModel, NewSpeechView<NewSpeechViewBean>>{

    /**
     * Passed as the type argument of both recommendation requests, so the click report and the
     * info query always carry the same value.
     */
    private static final String RECOMMEND_TYPE = "newyypc";

    public NewSpeechPresenter(NewSpeechView<NewSpeechViewBean> view) {
        // Each presenter builds its own NewSpeechModel, so no model instance is shared between
        // presenters.
        setVM(new NewSpeechModel(), view);
    }

    public void clickRecommendModule(String bookId, String unitId, String moduleId, String moduleType) {
        // The null listener means nothing from this report reaches the view, neither success nor
        // failure.
        mModel.clickRecommendModule(bookId, unitId, moduleId, moduleType, RECOMMEND_TYPE, GloableParams.getCurrUserId(),null);
    }

    public void loadRecommendModuleInfo(String bookId, String unitId, String moduleType) {
        // The app's version code is sent along with the book, unit and module type; the list
        // arrives under RECOMMEND_MODULE_INFO and an error under the same tag.
        mModel.queryRecommendModuleInfo(bookId, unitId, moduleType,
                Utils.getVersionCode(BaseApp.getInstance()), RECOMMEND_TYPE,new BaseHttpModelListener<StuHomeworkRecBean>() {

                    @Override
                    public void setListData(List<StuHomeworkRecBean> listData, int tag) {
                        // The null check keeps a reply from touching a view that is no longer set;
                        // the same guard appears in every callback below.
                        if (mView != null)
                            mView.onSuccess(new NewSpeechViewBean().setRecommendModuleInfoList(listData), null, "RECOMMEND_MODULE_INFO");
                    }

                    @Override
                    public void onError(HttpErrorItem errItem) {
                        if (mView != null)
                            mView.onFailure(errItem, "RECOMMEND_MODULE_INFO");
                    }

                    // This request is handled only as a list; a single-item reply is dropped, and
                    // setMsg is dropped as well.
                    @Override
                    public void setItem(StuHomeworkRecBean datalistResultBean) {

                    }

                    @Override
                    public void setMsg(String s) {

                    }
                });
    }


    /**
     * 口语你问作品列表
     */
    public void loadNewSpeechReadNewWorksList(String workId) {
        // Only the list callback forwards data. The hot list below has the same shape and differs
        // only in the model call and the READ_RANKING_HOT tag, so the view must keep the two tags
        // apart.
        mModel.queryNewSpeechReadNewWorksList(workId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechRankingInfo>() {
            @Override
            public void setItem(NewSpeechRankingInfo newSpeechRankingInfo) {

            }

            @Override
            public void setListData(List<NewSpeechRankingInfo> listData, int tag) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setRankingInfoList(listData), null, "READ_RANKING_NEW");
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "READ_RANKING_NEW");
                }
            }
        });
    }

    /**
     * 口语你问作品列表
     */
    public void loadNewSpeechReadHotWorksList(String workId) {
        // Same flow as the newest-works list, under its own tag so a reply for one list cannot be
        // taken for the other.
        mModel.queryNewSpeechReadHotWorksList(workId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechRankingInfo>() {
            @Override
            public void setItem(NewSpeechRankingInfo newSpeechRankingInfo) {

            }

            @Override
            public void setListData(List<NewSpeechRankingInfo> listData, int tag) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setRankingInfoList(listData), null, "READ_RANKING_HOT");
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "READ_RANKING_HOT");
                }
            }
        });
    }

    /**
     * 口语你问班内作品列表
     */
    public void loadNewSpeechReadClassWorksList(String workId, String classId) {
        // The works of the class classId. Results arrive under READ_RANKING_CLASS.
        mModel.queryNewSpeechReadClassWorksList(workId, GloableParams.getCurrUserId(), classId, new BaseHttpModelListener<NewSpeechRankingInfo>() {
            @Override
            public void setItem(NewSpeechRankingInfo newSpeechRankingInfo) {

            }

            @Override
            public void setListData(List<NewSpeechRankingInfo> listData, int tag) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setRankingInfoList(listData), null, "READ_RANKING_CLASS");
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "READ_RANKING_CLASS");
                }
            }
        });
    }

    /**
     * 保存口语你问试一试结果
     */
    public void saveNewSpeechReadTryAgainResult(String workId, List<NewSpeechReadAnswerInfo> answers) {
        // No loading indicator is shown for saves. The server's Boolean goes straight into
        // setSuccess, so a false reply still arrives through onSuccess and the view must check the
        // flag itself.
        mModel.saveNewSpeechReadTryAgainResult(workId, answers, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setSuccess(aBoolean), null, "SAVE_READ_TRY_AGAIN_RESULT");
            }

            @Override
            public void setListData(List<Boolean> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "SAVE_READ_TRY_AGAIN_RESULT");
                }
            }
        });
    }

    /**
     * 保存句型试一试结果
     */
    public void saveNewSpeechSentencePatternTryAgainResult(String workId, String resultId, List<NewSpeechReadAnswerInfo> answers) {
        // Also sends resultId; otherwise the same flow as the read save, with its own tag so the
        // view can tell which save finished.
        mModel.saveNewSpeechSentencePatternTryAgainResult(workId, resultId, answers, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setSuccess(aBoolean), null, "SAVE_SENTENCE_PATTERN_TRY_AGAIN_RESULT");
            }

            @Override
            public void setListData(List<Boolean> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "SAVE_SENTENCE_PATTERN_TRY_AGAIN_RESULT");
                }
            }
        });
    }

    /**
     * 保存词组试一试结果
     */
    public void saveNewSpeechWordGroupTryAgainResult(String workId, String resultId, List<NewSpeechReadAnswerInfo> answers) {
        // Same arguments and flow as the sentence-pattern save, told apart only by its tag.
        mModel.saveNewSpeechWordGroupTryAgainResult(workId, resultId, answers, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setSuccess(aBoolean), null, "SAVE_WORD_GROUP_TRY_AGAIN_RESULT");
            }

            @Override
            public void setListData(List<Boolean> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "SAVE_WORD_GROUP_TRY_AGAIN_RESULT");
                }
            }
        });
    }

    /**
     * 口语我练中听读跟练结果
     */
    public void loadNewSpeechReadResultInfo(String resultId) {
        // Shown before the request starts and hidden in both setItem and onError. If mView is null
        // when the reply comes, neither the hide nor the result is delivered.
        if (mView != null)    mView.showLoading();
        mModel.queryNewSpeechReadResultInfo(resultId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {
            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    // hideLoading runs before onSuccess, so the indicator is already gone when the
                    // view handles the data; the same order is used in every loading query below.
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo), null, "READ_RESULT_INFO");
                }
            }

            // Results of this query come only as a single item; a list reply is ignored.
            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "READ_RESULT_INFO");
                }
            }
        });
    }

    /**
     * 口语我练中词组跟读结果
     */
    public void loadNewSpeechWordGroupResultInfo(String resultId, String wordGroupId) {
        // Same loading pattern as the read result, with wordGroupId sent alongside resultId.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechWordGroupResultInfo(resultId, wordGroupId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {
            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo),null,"WORD_GROUP_RESULT_INFO");
                }
            }

            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "WORD_GROUP_RESULT_INFO");
                }
            }
        });
    }


    /**
     * 口语我练中句式跟读结果
     */
    public void loadNewSpeechSentencePatternResultInfo(String resultId, String sentencePatternId) {
        // Sentence-pattern counterpart of the word-group query; it shares the practice-result bean
        // but not the tag.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechSentencePatternResultInfo(resultId, sentencePatternId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {
            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo), null, "SENTENCE_PATTERN_RESULT_INFO");
                }
            }

            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "SENTENCE_PATTERN_RESULT_INFO");
                }
            }
        });
    }

    /**
     * 口语我练中诵读结果
     */
    public void loadNewSpeechReciteResultInfo(String resultId) {
        // Same flow as the read result; the callbacks are declared in a different order but behave
        // the same.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechReciteResultInfo(resultId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {

            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo), null, "RECITE_RESULT_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "RECITE_RESULT_INFO");
                }
            }
        });
    }

    /**
     * 我的班级，优先返回首选班级
     */
    public void loadMyClassByStudent() {

        // Picks one class from the student's list: the first item whose priority flag is "1", or
        // the first item when none is flagged. For [A "0", B "1", C "1"] the result is B; for [A
        // "0", C "0"] it is A.
        mModel.queryMyClassByStudent(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean clazzInfoBean) {

            }

            @Override
            public void setListData(List<ClazzInfoBean> listData, int tag) {

                // Stays null for a null or empty list, and the view still gets onSuccess with a
                // null class in that case.
                ClazzInfoBean clazzInfoBean = null;
                try {
                    if (!TextTools.isEmpty(listData)) {
                        clazzInfoBean = listData.get(0);
                        // Null items are skipped in this loop, but the fallback at index 0 is
                        // taken before it, so a null first item is passed on when no item is
                        // flagged.
                        for (ClazzInfoBean item : listData) {
                            if (item != null && "1".equals(item.getIsPriority())) {
                                clazzInfoBean = item;
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                // Reached even if the selection threw, because the Throwable is caught above; the
                // view then gets whatever was picked up to that point.
                if (mView != null) {
                    mView.onSuccess(new NewSpeechViewBean().setClazzInfo(clazzInfoBean), null, "STUDENT_CLASS_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "STUDENT_CLASS_INFO");
                }
            }
        });
    }

    /**
     * 我的班级，管理和加入的班级按优先级排序
     */
    public void loadMyClassByTeacher() {

        // Unlike the student query, this keeps every class and sends the whole ordered list
        // instead of a single pick.
        mModel.queryMyClassByTeacher("", GloableParams.getCurrUserId(), new BaseHttpModelListener<TeacherSClassList>() {
            @Override
            public void setItem(TeacherSClassList classList) {
                // Starts empty and is sent as is when classList is null or both lists are empty,
                // so on success the view always receives a non-null list.
                List<ClazzInfoBean> result = new ArrayList<>();
                try {
                    if (classList != null) {
                        // Managed classes are added before joined ones; this is the order the
                        // stable sort keeps among equal priorities.
                        if (!TextTools.isEmpty(classList.getManaged())) {
                            result.addAll(classList.getManaged());
                        }
                        if (!TextTools.isEmpty(classList.getJoined())) {
                            result.addAll(classList.getJoined());
                        }
                    }
                    if (!TextTools.isEmpty(result)){
                        // Sorts by the string value of getIsPriority in descending order, so the
                        // preferred "1" comes before "0". Collections.sort is stable, so among
                        // classes with equal values the managed ones stay ahead of the joined ones.
                        Collections.sort(result,(o1, o2) -> {
                            // Example: managed [M1 "0"] and joined [J1 "1", J2 "0"] give [M1, J1,
                            // J2] before the sort and [J1, M1, J2] after it.
                            return o2.getIsPriority().compareTo(o1.getIsPriority());
                        });
                    }
                }catch (Throwable throwable){

                }
                // If the sort threw, the list is sent in whatever order it holds at that point,
                // still under the success tag.
                if (mView != null) {
                    mView.onSuccess(new NewSpeechViewBean().setClazzInfoList(result), null, "TEACHER_CLASS_INFO_LIST");
                }
            }

            @Override
            public void setListData(List<TeacherSClassList> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "TEACHER_CLASS_INFO_LIST");
                }
            }
        });
    }

    /**
     * 口语你问作品点赞接口
     */
    public void addNewSpeechReadWorksLike(String workId, String fineResultId, boolean isLike, int likeNum) {
        // isLike and likeNum are not sent to the model; together with fineResultId they are passed
        // back to the view in both onSuccess and onFailure, so the view knows which work and which
        // like state the reply concerns.
        if (mView != null)
            mView.showLoading();
        mModel.addNewSpeechReadWorksLike(workId, fineResultId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setSuccess(aBoolean), null, "ADD_READ_WORKS_LIKE",fineResultId,isLike,likeNum);
                }
            }

            @Override
            public void setListData(List<Boolean> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "ADD_READ_WORKS_LIKE",fineResultId,isLike,likeNum);
                }
            }
        });
    }

    /**
     * 口语你问作品播放接口
     */
    public void addNewSpeechReadWorksPlay(String unitId, String fineResultId) {
        // Records a play of a work with no loading indicator; the Boolean reply is forwarded as is
        // under ADD_READ_WORKS_PLAY.
        mModel.addNewSpeechReadWorksPlay(unitId, fineResultId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setSuccess(aBoolean), null, "ADD_READ_WORKS_PLAY");
            }

            @Override
            public void setListData(List<Boolean> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "ADD_READ_WORKS_PLAY");
                }
            }
        });
    }

    /**
     * 我的听读作品查询
     */
    public void loadNewSpeechReadMyFineResultInfo(String resultId) {
        // Fetches the current user's own work for resultId as a single ranking entry, stored with
        // setRankingInfo rather than the list setter the ranking lists use.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechReadMyFineResultInfo(resultId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechRankingInfo>() {
            @Override
            public void setListData(List<NewSpeechRankingInfo> listData, int tag) {

            }

            @Override
            public void setItem(NewSpeechRankingInfo newSpeechRankingInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setRankingInfo(newSpeechRankingInfo), null, "READ_RANKING_MY");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "READ_RANKING_MY");
                }
            }
        });
    }

    /**
     * 自拼结果查询
     */
    public void loadNewSpeechZiPinResultInfo(String resultId, String bookId) {
        // Same loading pattern; bookId is sent alongside resultId, and the reply has its own bean
        // type, stored with setZiPinResultInfo.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechZiPinResultInfo(resultId, bookId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechZiPinResultInfo>() {

            @Override
            public void setListData(List<NewSpeechZiPinResultInfo> listData, int tag) {

            }

            @Override
            public void setItem(NewSpeechZiPinResultInfo newSpeechZiPinResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setZiPinResultInfo(newSpeechZiPinResultInfo), null, "ZIPIN_RESULT_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "ZIPIN_RESULT_INFO");
                }
            }
        });
    }


    /**
     * 口语我练中对话结果
     */
    public void loadNewSpeechTalkResultInfo(String resultId) {
        // Same flow as the other single-result queries, with the practice-result bean and
        // TALK_RESULT_INFO as the tag.
        if (mView != null)
            mView.showLoading();
        mModel.queryNewSpeechTalkResultInfo(resultId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {
            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo), null, "TALK_RESULT_INFO");
                }
            }

            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "TALK_RESULT_INFO");
                }
            }
        });
    }

    /**
     * 口语我练中字母跟读结果
     */
    public void loadNewSpeechLetterResultInfo(String resultId, String letterId) {
        // Sends letterId with resultId; loading and callback handling match the word-group query.
        if (mView != null)
            mView.showLoading();

        mModel.queryNewSpeechLetterResultInfo(resultId, letterId, GloableParams.getCurrUserId(), new BaseHttpModelListener<NewSpeechPracticeResultInfo>() {

            @Override
            public void setListData(List<NewSpeechPracticeResultInfo> listData, int tag) {

            }

            @Override
            public void setItem(NewSpeechPracticeResultInfo newSpeechPracticeResultInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new NewSpeechViewBean().setPracticeResultInfo(newSpeechPracticeResultInfo), null, "LETTER_RESULT_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errItem, "LETTER_RESULT_INFO");
                }
            }
        });
    }


    /**
     * 口语你问作品点赞信息
     */
    public void loadNewSpeechReadWorksLikeNum(String unitId, List<String> resultIdList, int type) {
        // type is not sent to the model; it is passed back with READ_WORKS_LIKE_NUM on both
        // success and failure so the view can tell which request the map belongs to. No loading
        // indicator is shown.
        mModel.queryNewSpeechReadWorksLikeNum(unitId, resultIdList, new BaseHttpModelListener<Map<String, Integer>>() {
            @Override
            public void setListData(List<Map<String, Integer>> listData, int tag) {

            }

            @Override
            public void setItem(Map<String, Integer> map) {
                if (mView != null)
                    mView.onSuccess(new NewSpeechViewBean().setReadWorksLikeNumMap(map), null, "READ_WORKS_LIKE_NUM", type);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errItem) {
                if (mView != null) {
                    mView.onFailure(errItem, "READ_WORKS_LIKE_NUM", type);
                }
            }
        });
    }

    public static final int AUDIO_PAUSE_DURATION = 1000;

    /**
     * Opens the share dialog; its callback receives the tapped row index and sends one ShareItem
     * to the matching channel.
     */
    public static void onShareReadWorks(final Activity activity, String unitId, String unitName,
                                        String userName, String resultId) {
        // Indexes 0 to 4 match the order of getShareItemList, so adding, removing or reordering an
        // entry there means changing these branches too; any other index sends nothing.
        InterrestShareDialog.showDialog(activity, getShareItemList(), 5, index -> {
            // Any Throwable from building or sending the item is caught here, so a failed share
            // does not propagate out of the dialog callback.
            try {
                // The item is built anew on each tap inside the callback, so it reads
                // GloableParams values at tap time rather than when the dialog opened.
                ShareItem shareItem = new ShareItem();
                shareItem.setTitle(String.format("%s完成 %s 章节跟读，内容很精彩，推荐给你。", TextTools.toString(userName), TextTools.toString(unitName)));
                shareItem.setDesc(String.format("【%s 语音测评】，发音蜕变，从这里开始~", GloableParams.getShowName(false)));
                // Fills Constants.NEWSPEECH_READ_WORKS_SHARE with app id, current user id, unit id
                // and resultId in that order, so the format string must take four arguments in
                // that order.
                shareItem.setTarget(String.format(Constants.NEWSPEECH_READ_WORKS_SHARE, GloableParams.getAppId(), GloableParams.getCurrUserId(), TextTools.toString(unitId), resultId));
                shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
                if (index == 0) {
                    // The helpers are obtained with the application context; only the QQ branch
                    // also passes the activity itself to the share call.
                    WXHelper.getInstance(activity.getApplicationContext())
                            .shareToWeixin(shareItem);
                } else if (index == 1) {
                    WXHelper.getInstance(activity.getApplicationContext())
                            .shareToPengyouQuan(shareItem);
                } else if (index == 2) {
                    QQShareHelper.getInstance(activity.getApplicationContext())
                            .qqShare(activity, shareItem, false, null);
                } else if (index == 3) {
                    QWHelper.getInstance(activity.getApplicationContext())
                            .shareToQYWeixin(shareItem);
                } else if (index == 4) {
                    DdHelper.getInstance(activity.getApplicationContext()).shareToDd(shareItem);
                }
            } catch (Throwable e) {
            }
        });
    }

    /**
     * Builds a new list on each call; the position of each entry is its share index, from 0 for
     * the first entry to 4 for the last.
     */
    private static List<ShareBean> getShareItemList() {
        List<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean("微信好友", R.drawable.share_weichat_friend));
        list.add(new ShareBean("朋友圈", R.drawable.share_weichat_timeline));
        list.add(new ShareBean("QQ好友", R.drawable.share_qq));
        list.add(new ShareBean("企业微信", R.drawable.qw_share_icon));
        list.add(new ShareBean("钉钉", R.drawable.share_dingding_icon));
        return list;
    }

    /**
     * 语音测评环节初始星级
     */
    public static float getScopeStar(float score) {

        // Each ten-point band from 60 upward adds half a star: 95 gives 3, 85 gives 2.5, 72 gives
        // 2, 60 gives 1.5 and 59.9 gives 1. Each branch is reached only after the higher threshold
        // failed, so its upper bound never changes the result. Negative scores and NaN fall
        // through to 1, since every comparison with NaN is false.
        if (score >= 90) {
            return 3f;
        } else if (score >= 80 && score < 90) {
            return 2.5f;
        } else if (score >= 70 && score < 80) {
            return 2f;
        } else if (score >= 60 && score < 70) {
            return 1.5f;
        } else {
            return 1f;
        }
    }

    /**
     * Uses the same bands as getScopeStar so the animation matches the star count; for example 85
     * gives 2.5 stars and the two-and-a-half-star file. Changing a threshold in one method without
     * the other would show mismatched stars.
     */
    public static String getStarSVGA(float score) {

        if (score >= 90) {
            return "newspeech_report_three_star.svga";
        } else if (score >= 80 && score < 90) {
            return "newspeech_report_two_half_star.svga";
        } else if (score >= 70 && score < 80) {
            return "newspeech_report_two_star.svga";
        } else if (score >= 60 && score < 70) {
            return "newspeech_report_one_half_star.svga";
        } else {
            return "newspeech_report_one_star.svga";
        }
    }

}
