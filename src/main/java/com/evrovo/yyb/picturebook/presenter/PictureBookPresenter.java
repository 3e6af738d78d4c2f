/*
 * Presenter for the picture-book screens: it forwards requests to its PictureBookModel (adding the
 * current user id where needed), shows and hides the view's loading indicator, and hands results
 * back in one of two ways. Some methods call the view's onSuccess/onFailure with a string tag;
 * others call a BaseHttpViewListener supplied by the caller. The only instance state is mPageNum,
 * the page counter shared by the two paginated loaders. Static helpers turn scores into stars,
 * labels and animation names, build audio playlists, and cache homework recordings as JSON in
 * key-value storage. Other helpers persist the chosen grade and run the redeem-code purchase
 * dialog.
 */
package com.evrovo.yyb.picturebook.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.helper.GradeHelper;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.dubbing.DubbingRechargeDialog;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.picturebook.model.PictureBookModel;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookBestWorkInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookHomeInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookQuestionAnswerInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResp;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksDetailsInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksResp;
import com.evrovo.yyb.picturebook.view.PictureBookView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绘本馆控制
 */
public class PictureBookPresenter extends BasePresenter<PictureBookModel, PictureBookView<PictureBookViewBean>> {

    // 绘本模块ID
    public static final String PB_MODULE_ID = "522";

    /**
     * Number of the last page requested. loadCategoryPictureBookInfo and loadPictureBookWorksList
     * both read and advance it, and a refresh on either one resets it to 0.
     */
    private int mPageNum;

    /**
     * Hands a fresh PictureBookModel and the view to setVM. Every method below then reaches them
     * as mModel and mView, and checks mView for null before each use.
     */
    public PictureBookPresenter(PictureBookView<PictureBookViewBean> view) {
        setVM(new PictureBookModel(), view);
    }

    /**
     * 获取绘本馆首页信息
     *
     * @param gradeId  年级ID
     * @param listener 回调监听
     */
    public void loadPictureBookHomeInfo(String gradeId, BaseHttpViewListener<PictureBookHomeInfo> listener) {
        // Shown before the request. Both the success path and the error path hide it again, so the
        // indicator does not stay up after a failure.
        if (mView != null) mView.showLoading();
        // The user id is read from GloableParams on each call rather than stored, so it always
        // reflects whoever is logged in at request time.
        mModel.queryPictureBookHomeInfo(GloableParams.getCurrUserId(), gradeId, new BaseHttpModelListener<PictureBookHomeInfo>() {
            @Override
            public void setItem(PictureBookHomeInfo pictureBookHomeInfo) {
                if (null != mView) mView.hideLoading();
                // The result goes to the caller's listener, not to the view, with no list and
                // status 0.
                if (null != listener) listener.setSuccess(pictureBookHomeInfo, null, 0);
            }

            // This request only reports through setItem or onError, so the list and message
            // callbacks are left empty.
            @Override
            public void setListData(List pictureBookHomeInfos, int i) {
            }

            @Override
            public void setMsg(String s) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                // The loading indicator is hidden first, then the error is forwarded unchanged to
                // the caller's listener.
                if (null != mView) mView.hideLoading();
                if (null != listener) listener.setError(error);
            }
        });
    }

    /**
     * 获取分类绘本列表
     *
     * @param isRefresh    是否刷新
     * @param grade        年级
     * @param title        标题
     * @param categoryName 分类名称
     * @param categories   分类ID
     * @param listener     回调监听
     */
    public void loadCategoryPictureBookInfo(boolean isRefresh, String grade, String title, String categoryName, String categories, BaseHttpViewListener<PictureBookResp> listener) {
        // A refresh resets the counter so that the pre-increment below asks for page 1. For
        // example, a refresh requests page 1, the next load-more requests page 2, and so on, with
        // 20 items per page.
        if (isRefresh) mPageNum = 0;
        // The counter advances before the request is sent, whatever its outcome. No loading
        // indicator is shown for this list.
        mModel.queryCategoryPictureBookInfo(grade, title, categoryName, categories, GloableParams.getCurrUserId(), ++mPageNum, 20, new BaseHttpModelListener<PictureBookResp>() {
            @Override
            public void setItem(PictureBookResp pictureBookResp) {
                // isRefresh is passed back as an extra parameter so the listener can tell a
                // replacement of the list from an appended page.
                if (null != listener)
                    listener.setSuccess(pictureBookResp, null, 0, isRefresh);
            }

            @Override
            public void setListData(List list, int i) {
            }

            @Override
            public void setMsg(String s) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != listener) listener.setError(error);
            }
        });
    }

    /**
     * 兑换码兑换绘本
     * @param exchangeCode
     * @param listener
     */
    public void saveExchangeInfo(String exchangeCode,BaseHttpViewListener<Boolean> listener){
        // Sends the exchange code with the current user id. No loading indicator is shown, and the
        // Boolean result or the error goes straight to the caller's listener.
        mModel.saveExchangeInfo(GloableParams.getCurrUserId(), exchangeCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {

            }

            @Override
            public void setItem(Boolean item) {
                if(listener!=null){
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(listener!=null){
                    listener.setError(error);
                }
            }
        });
    }

    /**
     * 获取绘本详情
     *
     * @param bookId   书籍ID
     * @param userId   用户ID
     * @param moduleId 模块ID
     */
    public void loadPictureBookDetailsInfo(String bookId, String userId, String moduleId) {
        // Success and failure both carry the tag "PB_DETIALS", which the view uses to tell this
        // reply apart from other requests.
        if (mView != null) mView.showLoading();
        mModel.queryPictureBookDetailsInfo(bookId, userId, moduleId, new BaseHttpModelListener<PictureBookInfo>() {
            @Override
            public void setListData(List<PictureBookInfo> list, int i) {
            }

            @Override
            public void setItem(PictureBookInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    // The single item is wrapped in a new PictureBookViewBean through its fluent
                    // setter, so each reply reaches the view in a fresh bean.
                    mView.onSuccess(new PictureBookViewBean().setPictureBookInfo(item), null, "PB_DETIALS");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_DETIALS");
                }
            }
        });
    }

    /**
     * 获取绘本阅读资源列表
     *
     * @param bookId   书籍ID
     * @param moduleId 模块ID
     */
    public void loadPictureBookResInfoList(String bookId, String moduleId) {
        if (mView != null) mView.showLoading();
        // This endpoint answers through setListData, so its setItem callback stays empty.
        mModel.queryPictureBookResInfoList(bookId, moduleId, new BaseHttpModelListener<PictureBookResInfo>() {
            @Override
            public void setListData(List<PictureBookResInfo> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    // The whole resource list is wrapped in a fresh bean under the tag "PB_RES".
                    mView.onSuccess(new PictureBookViewBean().setPictureBookResInfoList(list), null, "PB_RES");
                }
            }

            @Override
            public void setItem(PictureBookResInfo item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_RES");
                }
            }
        });
    }

    /**
     * 添加绘本阅读记录
     *
     * @param bookId 书籍ID
     */
    public void addPictureBookReadRecord(String bookId) {
        // Records a read with an empty first argument and the book id. No loading indicator is
        // shown, so the request runs without blocking the screen. The String[] result reaches the
        // view under "PB_READ_RECORD".
        mModel.addPictureBookReadRecord("", bookId, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int i) {
            }

            @Override
            public void setItem(String[] item) {
                if (mView != null) {
                    mView.onSuccess(new PictureBookViewBean().setResultArray(item), null, "PB_READ_RECORD");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.onFailure(error, "PB_READ_RECORD");
                }
            }
        });
    }

    /**
     * 添加绘本配音记录
     *
     * @param bookId  书籍ID
     * @param package_score  评测分数
     * @param isSendWorks 是否共享
     * @param resultInfoList   共享作品内容
     */
    public void addPictureBookAudioRecord(String bookId,float package_score,boolean isSendWorks, List<PictureBookRecordResultInfo> resultInfoList) {
        if (mView != null) mView.showLoading();
        // The score, the share flag and the list of recorded results are passed to the model
        // exactly as given. The reply arrives as a String[] and is wrapped in a bean under
        // "PB_AUDIO_RECORD".
        mModel.addPictureBookAudioRecord(bookId,package_score,isSendWorks, resultInfoList, new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setResultArray(item), null, "PB_AUDIO_RECORD");
                }
            }

            @Override
            public void setListData(List<String[]> list, int i) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_AUDIO_RECORD");
                }
            }
        });
    }

    /**
     * 绘本收藏
     *
     * @param bookId   书籍ID
     * @param collect  收藏状态【1：收藏、0：取消收藏】
     */
    public void updatePictureBookCollect(String bookId, boolean collect) {
        if (mView != null) mView.showLoading();
        // collect is forwarded as a boolean. The Boolean result reaches the view under
        // "PB_COLLECT".
        mModel.updatePictureBookCollect(bookId, collect, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {
            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setSuccess(item), null, "PB_COLLECT");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_COLLECT");
                }
            }
        });
    }

    /**
     * 获取作品个人信息
     *
     * @param worksId 书籍ID
     */
    public void loadPictureBookPersonalWorks(String worksId) {
        if (mView != null) mView.showLoading();
        // Looks up the given works id together with the current user id. The reply is tagged
        // "PB_PERSONAL_WORKS".
        mModel.queryPictureBookPersonalWorks(worksId, GloableParams.getCurrUserId(), new BaseHttpModelListener<PictureBookWorksInfo>() {
            @Override
            public void setListData(List<PictureBookWorksInfo> list, int i) {
            }

            @Override
            public void setItem(PictureBookWorksInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setWorksInfo(item), null, "PB_PERSONAL_WORKS");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_PERSONAL_WORKS");
                }
            }
        });
    }

    /**
     * 获取绘本作品列表
     *
     * @param isRefresh   是否刷新
     * @param sort  排序方式
     * @param title  标题
     */
    public void loadPictureBookWorksList(boolean isRefresh,String sort,String title) {
        // The counter also restarts when it is negative. Pages here hold 50 items, and the counter
        // is the same one the category loader uses.
        if (isRefresh || mPageNum < 0) mPageNum = 0;
        mModel.queryPictureBookWorksList(sort, title, ++mPageNum, 50, new BaseHttpModelListener<PictureBookWorksResp>() {
            @Override
            public void setListData(List<PictureBookWorksResp> list, int i) {
            }

            @Override
            public void setItem(PictureBookWorksResp item) {
                if (mView != null) {
                    // A null reply produces a null list and a "has next page" value of false, so
                    // the view stops paging. isRefresh tells the view whether to replace or
                    // append.
                    mView.onSuccess(new PictureBookViewBean().setWorksInfoList(item != null ? item.getList() : null), null,
                            "PB_WORKS_LIST", isRefresh, item != null && item.hasNextPage());
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    // isRefresh is passed on failure as well, so the view can undo the matching
                    // pull-to-refresh or load-more state.
                    mView.onFailure(error, "PB_WORKS_LIST", isRefresh);
                }
            }
        });
    }

    /**
     * 获取作品详情
     *
     * @param worksId  书籍ID
     */
    public void loadPictureBookWorksDetails(String worksId) {
        if (mView != null) mView.showLoading();
        mModel.queryPictureBookWorksDetails(worksId, new BaseHttpModelListener<PictureBookWorksDetailsInfo>() {
            @Override
            public void setListData(List<PictureBookWorksDetailsInfo> list, int i) {
            }

            @Override
            public void setItem(PictureBookWorksDetailsInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    // The details item is wrapped in a fresh bean under "PB_WORKS_DETAILS".
                    mView.onSuccess(new PictureBookViewBean().setWorksDetailsInfo(item), null, "PB_WORKS_DETAILS");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_WORKS_DETAILS");
                }
            }
        });
    }

    /**
     * 获取作品绘本阅读
     *
     * @param bookReadId 绘本阅读ID
     * @param userId 用户ID
     */
    public void loadPictureBookWorksPreview(String bookReadId,String userId) {
        if (mView != null) mView.showLoading();
        mModel.queryPictureBookWorksPreview(bookReadId, userId, new BaseHttpModelListener<PictureBookResInfo>() {
            // The preview arrives as a list through setListData.
            @Override
            public void setListData(List<PictureBookResInfo> list, int i) {
                if(mView!=null){
                    mView.hideLoading();
                    // userId is echoed back as an extra argument so the view knows whose work the
                    // pages belong to.
                    mView.onSuccess(new PictureBookViewBean().setPictureBookResInfoList(list),null,"PB_WORKS_PREVIEW",userId);
                }
            }

            @Override
            public void setItem(PictureBookResInfo item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_WORKS_PREVIEW");
                }
            }
        });
    }

    /**
     * 作品点赞
     * @param worksId   作品ID
     * @param isPraised     是否点赞
     */
    public void updatePictureBookUserLikes(String worksId,boolean isPraised){
        // Overload for callers without a list position. It passes -1 as itemPos, and that value
        // reaches the view unchanged.
        updatePictureBookUserLikes(worksId,isPraised,-1);
    }

    /**
     * 作品点赞
     * @param worksId   作品ID
     * @param isPraised     是否点赞
     */
    public void updatePictureBookUserLikes(String worksId,boolean isPraised,int itemPos){
        // isPraised is sent as given.
        if (mView != null) mView.showLoading();
        mModel.updatePictureBookUserLikes(worksId, isPraised, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {
            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    // itemPos is echoed back with the result so the view can update the matching
                    // row. It is -1 when the caller gave no position.
                    mView.onSuccess(new PictureBookViewBean().setSuccess(item), null, "PB_WORKS_LIKES",itemPos);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_WORKS_LIKES");
                }
            }
        });
    }

    /**
     * 作品隐藏
     * @param worksId  作品ID
     */
    public void updatePictureBookWorksVisible(String worksId){
        if (mView != null) mView.showLoading();
        // Sends only the works id. The Boolean result reaches the view under "PB_WORKS_VISIBLE".
        mModel.updatePictureBookWorksVisible(worksId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {
            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setSuccess(item), null, "PB_WORKS_VISIBLE");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_WORKS_VISIBLE");
                }
            }
        });
    }

    /**
     * 获取绘本题目信息
     * @param bookId     绘本ID
     */
    public void loadPictureBookQuestionInfo(String bookId){
        if (mView != null) mView.showLoading();
        // Questions arrive as a list through setListData and go to the view under "PB_QUESTION".
        mModel.queryPictureBookQuestionInfo(bookId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setListData(List<QuestionItem> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setQuestionInfoList(list), null, "PB_QUESTION");
                }
            }

            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_QUESTION");
                }
            }
        });
    }

    /**
     * 获取绘本题目答案信息
     * @param bookId   绘本ID
     */
    public void loadPictureBookQuestionAnswerInfo(String bookId){
        if (mView != null) mView.showLoading();
        // The answer information arrives as a single item and goes to the view under
        // "PB_QUESTION_ANSWER".
        mModel.queryPictureBookQuestionAnswerInfo(bookId, new BaseHttpModelListener<PictureBookQuestionAnswerInfo>() {
            @Override
            public void setListData(List<PictureBookQuestionAnswerInfo> list, int i) {
            }

            @Override
            public void setItem(PictureBookQuestionAnswerInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PictureBookViewBean().setQuestionAnswerInfo(item), null, "PB_QUESTION_ANSWER");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "PB_QUESTION_ANSWER");
                }
            }
        });
    }

    /**
     * 提交绘本教材作业
     * @param resActivityId 资源活动ID
     * @param sourceId  源ID
     * @param classId 班级ID
     * @param acArrange 编排ID
     * @param resourceId 资源ID
     * @param resourceName 资源名称
     * @param tfRate 评测得分
     * @param tfAssess 评测等级
     * @param tfContent 朗读的文字内容
     * @param stuUserId 学生ID
     * @param stuNickName 学生名
     * @param recordInfoList 音频地址集合
     */
    public void submitNewPictureBookHomework(String resActivityId, String sourceId, String classId, String acArrange, String resourceId,
                                         String resourceName, float tfRate, String tfAssess, String tfContent,
                                         List<String> stuUserId, List<String> stuNickName, List<PictureBookRecordResultInfo> recordInfoList){
        if (mView != null) mView.showLoading();
        // The score is sent as text after TextTools.retainDecimals1. The unrounded float is still
        // captured by the callback and returned to the view in the result array.
        mModel.submitNewPictureBookHomework(resActivityId,sourceId,classId,acArrange,resourceId,resourceName,String.valueOf(TextTools.retainDecimals1(tfRate)),tfAssess,
                tfAssess,tfContent,stuUserId,stuNickName, recordInfoList, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> list, int i) {
            }

            @Override
            public void setItem(String item) {
                if (mView != null) {
                    mView.hideLoading();
                    // Builds a record summary from the recordings that were just submitted.
                    StringBuilder cacheRecordBuilder = new StringBuilder();
                    // A null or empty recording list leaves the builder empty, so element [2] of
                    // the result is empty text.
                    if(!TextTools.isEmpty(recordInfoList)){
                        for(PictureBookRecordResultInfo resultInfo:recordInfoList){
                            // Each entry has the form "<score>!!!<mp3 file>", and entries are
                            // joined with "#@". Two recordings give "s1!!!f1#@s2!!!f2", with the
                            // separator placed only between entries.
                            if(cacheRecordBuilder.length()>0) cacheRecordBuilder.append("#@");
                            cacheRecordBuilder.append(resultInfo.getAudioScore()).append("!!!").append(TextTools.toString(resultInfo.getMp3File()));
                        }
                    }
                    // Result array layout: [0] is the raw tfRate as a string, [1] is the string
                    // returned by the server, and [2] is the joined recording summary. Tag
                    // "BZZY_SUBMIT_HOMEWORK".
                    mView.onSuccess(new PictureBookViewBean().setResultArray(new String[]{String.valueOf(tfRate),item, TextTools.toString(cacheRecordBuilder)}), null, "BZZY_SUBMIT_HOMEWORK");
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "BZZY_SUBMIT_HOMEWORK");
                }
            }
        });
    }

    /**
     * 兑换绘本
     * @param bookId  绘本ID
     * @param listener  监听回调
     */
    public void exchangePictureBook(String bookId,BaseHttpViewListener<Boolean> listener){
        if (mView != null) mView.showLoading();
        // Uses the current user id. On success the bookId is passed to the listener as an extra
        // parameter; buyPictureBook reads it back as param[0].
        mModel.exchangePictureBook(GloableParams.getCurrUserId(), bookId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {
            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setSuccess(item,null,0,bookId);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setError(error);
            }
        });
    }

    /**
     * 提交绘本参加活动答题记录
     * @param userId    用户ID
     * @param activityId    活动ID
     * @param sourceId  源ID
     * @param paperId  试卷ID
     * @param objResultId   试题记录ID
     * @param reciteScore   分数
     * @param voiceUrl  录音链接
     * @param answerJson  答题选项
     * @param spendTime    用时
     * @param rightCount    正确数
     * @param listener  监听回调
     */
    public void savePBStudyRecordByActivity(String userId,String activityId,String sourceId,String paperId,String objResultId,String reciteScore,String voiceUrl,String answerJson,int spendTime, String answerImage,int rightCount,BaseHttpViewListener<Boolean> listener){
        if (mView != null) mView.showLoading();
        // Sends both the current user id and the userId argument, followed by the activity, paper,
        // score, answer and timing fields in the order given. The Boolean result goes to the
        // caller's listener.
        mModel.savePBStudyRecordByActivity(GloableParams.getCurrUserId(),userId,activityId,sourceId,paperId,objResultId,reciteScore,voiceUrl,answerJson,spendTime,answerImage,rightCount, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int i) {
            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setError(error);
            }
        });
    }

    /**
     * 获取绘本活动最佳作品详情
     * @param activityId    活动ID
     * @param sourceId      所属源
     * @param paperId       试卷ID
     * @param listener      监听回调
     */
    public void loadPBBestDubbingWorkInfoByActivity(String activityId, String sourceId, String paperId, BaseHttpViewListener<PictureBookBestWorkInfo> listener){
        if (mView != null) mView.showLoading();
        // The best-work details go to the caller's listener rather than the view. Loading is
        // hidden on both paths.
        mModel.queryPBBestDubbingWorkInfoByActivity(activityId, sourceId, paperId, new BaseHttpModelListener<PictureBookBestWorkInfo>() {
            @Override
            public void setListData(List<PictureBookBestWorkInfo> list, int i) {
            }

            @Override
            public void setItem(PictureBookBestWorkInfo item) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) mView.hideLoading();
                if (null != listener) listener.setError(error);
            }
        });

    }

    /**
     * 获取作品音频资源
     * @param resInfoList 作品资源信息
     */
    public static List<AudioInfo> getWorkAuidoResInfoList(String workId, List<PictureBookResInfo> resInfoList) {
        // Returns null, not an empty list, when the input is null or empty. Otherwise it returns a
        // list, which may be empty if no paragraph has audio.
        if (TextTools.isEmpty(resInfoList)) return null;
        List<AudioInfo> resultList = new ArrayList<>();
        for (PictureBookResInfo resInfo : resInfoList) {
            // Skips null resources and resources without paragraphs, so one gap does not stop the
            // rest of the playlist.
            if(resInfo==null || TextTools.isEmpty(resInfo.getResourceParagraphInfoList())) continue;
            for (PictureBookAudioResInfo audioResInfo : resInfo.getResourceParagraphInfoList()) {
                // Only paragraphs with a non-empty mp3 file become playlist entries.
                if(audioResInfo==null || TextUtils.isEmpty(audioResInfo.getMp3File())) continue;
                // The entry id is workId concatenated with the paragraph id, so work "w1" and
                // paragraph "7" give "w17". The file path is turned into a full address through
                // Common.getOssUrl.
                resultList.add(new AudioInfo(workId+audioResInfo.getId(), Common.getOssUrl(audioResInfo.getMp3File())));
            }
        }
        return resultList;
    }

    /**
     * 绘本是否可用
     *
     * @return
     */
    public static boolean isCanUsePictureBook(boolean isSingleBuy,int memberType){
        // Access is allowed by default. The check applies only when the book was not bought singly
        // and memberType is 1. In the teacher app, access is allowed when
        // TchConfirmDialog.needShow(PB_MODULE_ID) is false. Elsewhere it requires isIsGlodMember
        // or isIsPtMember.
        boolean isCan = true;
        if(!isSingleBuy && memberType==1){
            if(GloableParams.isIsTeacherApp()) isCan = !TchConfirmDialog.needShow(PB_MODULE_ID);
            else isCan = GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
        }
        return isCan;
    }

    /**
     * 绘本内容是否横屏
     * @param typeId    内容分类
     * @return
     */
    public static boolean isLandscape(String typeId){
        // Only the exact string "1" means landscape. null and any other value give portrait,
        // because the literal is the receiver of equals.
        return "1".equals(typeId);
    }

    /**
     * 设置绘本星级
     * @param starOne
     * @param starTwo
     * @param starThree
     * @param rating
     */
    public static void setRating(ImageView starOne,ImageView starTwo,ImageView starThree,float rating){
        // Below 20, all three stars are empty. Otherwise the first star is full. The second star
        // is full from 70, half from 60, and empty below that. The third star is full from 90,
        // half from 80, and empty below that. For example, 65 gives full-half-empty and 85 gives
        // full-full-half, matching getRatingValue's 1.5 and 2.5. Each null view is skipped on its
        // own.
        if(rating<20){
            if (starOne != null)
                starOne.setBackgroundResource(R.drawable.newspeech_empty_star1);
            if (starTwo != null)
                starTwo.setBackgroundResource(R.drawable.newspeech_empty_star1);
            if (starThree != null)
                starThree.setBackgroundResource(R.drawable.newspeech_empty_star1);
            return;
        }
        if (starOne != null)
            starOne.setBackgroundResource(R.drawable.newspeech_full_star);
        if (starTwo != null) {
            if (rating >= 70) {
                starTwo.setBackgroundResource(R.drawable.newspeech_full_star);
            } else {
                if (rating >= 60) {
                    starTwo.setBackgroundResource(R.drawable.newspeech_half_star1);
                } else {
                    starTwo.setBackgroundResource(R.drawable.newspeech_empty_star1);
                }
            }
        }
        if (starThree != null) {
            if (rating >= 90) {
                starThree.setBackgroundResource(R.drawable.newspeech_full_star);
            } else {
                if (rating >= 80) {
                    starThree.setBackgroundResource(R.drawable.newspeech_half_star1);
                } else {
                    starThree.setBackgroundResource(R.drawable.newspeech_empty_star1);
                }
            }
        }
    }

    /**
     * 绘本等级标签
     * @param ivLabel
     * @param rating
     */
    public static void setGradeLabel(ImageView ivLabel,float rating){
        if(ivLabel==null) return;
        // Thresholds are checked from highest to lowest: 90 and up is perfect, 80 excellent, 60
        // good, and anything else, including negatives, gets the come_on icon.
        if(rating>=90){
            ivLabel.setImageResource(R.drawable.pb_perfect_icon);
        } else if(rating>=80){
            ivLabel.setImageResource(R.drawable.pb_excellent_icon);
        } else if(rating>=60){
            ivLabel.setImageResource(R.drawable.pb_good_icon);
        } else{
            ivLabel.setImageResource(R.drawable.pb_come_on_icon);
        }
    }

    /**
     * 显示网络错误提示
     */
    public boolean showHttpErrorToast(HttpErrorItem error) {
        // Returns false only when there is nothing to show: a null error or an empty message. It
        // returns true even when the view is gone and no toast appears.
        if (error == null || TextUtils.isEmpty(error.getMsg()))
            return false;

        if (mView != null) {
            // Messages containing the timeout phrase or the no-network phrase are replaced with a
            // fixed network toast through showNetErrorToast. Any other message is shown verbatim.
            if (error.getMsg().contains("连接超时"))
                mView.showNetErrorToast("网络不给力,请稍后再试");
            else if (error.getMsg().contains("请连接网络"))
                mView.showNetErrorToast("没有连接到网络");
            else {
                mView.showToast(error.getMsg());
            }
        }
        return true;
    }

    /**
     * 日期转换（去掉当前年份）
     *
     * @param finishTime
     * @return
     */
    public static String getConvertDate(long finishTime) {
        // Zero or negative times give null. Otherwise the time is formatted as "yyyy-MM-dd HH:mm"
        // and every "<current year>-" is removed, so times in the current year read "MM-dd HH:mm"
        // and other years keep the full form. An empty formatted string yields "".
        if (finishTime <= 0) return null;
        String paperFinishTime = TimeUtils.formatTime(finishTime, "yyyy-MM-dd HH:mm");
        String currentYear = "" + TimeUtils.getCurrentYear();
        return !TextUtils.isEmpty(paperFinishTime) ? paperFinishTime.replace(currentYear + "-", "") : "";
    }

    /**
     * 显示/隐藏
     *
     * @param viewShow
     * @param show
     */
    public static void onChangeVisibility(View viewShow, boolean show) {
        if (viewShow == null) return;
        // setVisibility is called only when the state actually changes. Hiding uses GONE, so the
        // view also gives up its layout space.
        if (show && viewShow.getVisibility() != View.VISIBLE)
            viewShow.setVisibility(View.VISIBLE);
        else if (!show && viewShow.getVisibility() != View.GONE)
            viewShow.setVisibility(View.GONE);
    }

    /**
     * 筛选有效作品录音段落
     *
     * @param resultInfoList
     * @return
     */
    public static List<PictureBookAudioResInfo> filterInvalidRecordParagraph(List<PictureBookAudioResInfo> resultInfoList) {
        // Returns null for null or empty input. Otherwise it returns a new list holding only
        // non-null paragraphs with non-empty image text, in their original order.
        if (TextTools.isEmpty(resultInfoList)) return null;
        List<PictureBookAudioResInfo> filterList = new ArrayList<>();
        for (PictureBookAudioResInfo audioResInfo : resultInfoList)
            if (audioResInfo != null && !TextUtils.isEmpty(audioResInfo.getImageText()))
                filterList.add(audioResInfo);
        return filterList;
    }

    /**
     * 添加绘本使用时长统计
     *
     * @param sourceId
     * @param sourceName
     * @param useTime
     */
    public static void addUseTimeEvent(String sourceId, String sourceName, long useTime) {
        // Reports only when there is a source id and useTime is at least 1000. Shorter or
        // anonymous sessions are dropped. The remaining arguments are fixed constants.
        if (!TextUtils.isEmpty(sourceId) && useTime >= 1000) {
            // 使用时长上传
            StatsMgr.addUseTimeEvent("english", "3", "397", "绘本馆", "397", "绘本馆",
                    sourceId, sourceName, "", "", useTime);
        }
    }

    /**
     * 缓存班主任作业录音
     *
     * @param homeWorkInfo
     * @param resultInfo
     */
    public static void cacheRecordInfoByBzzy(Context mContext, ZybDetailItem homeWorkInfo, PictureBookAudioResInfo resultInfo) {
        // Each recording is stored as "id&&paragraphText&&score&&cachePath". readRecordInfoByBzzy
        // splits it back on "&&", so fields must not contain "&&" if they are to return as four
        // elements.
        if (homeWorkInfo == null || resultInfo == null) return;
        StringBuilder cacheRecordBuilder = new StringBuilder();
        cacheRecordBuilder.append(resultInfo.getId()).append("&&");
        cacheRecordBuilder.append(resultInfo.getParagraphText()).append("&&");
        cacheRecordBuilder.append(resultInfo.getAudioScore()).append("&&");
        cacheRecordBuilder.append(resultInfo.getRecordCachePath());
        // 缓存
        String cacheKey = getCacheRecordBzzyKey(homeWorkInfo, resultInfo.getBookReadId());
        String recordJson = Utils.getValue(mContext, cacheKey, "");
        JSONObject recordObject = null;
        if (!TextUtils.isEmpty(recordJson)) {
            try {
                // If the stored text cannot be parsed, the error is logged and a new empty object
                // is used. The next put then replaces the old contents.
                recordObject = new JSONObject(recordJson);
            } catch (Throwable e) {
                LogUtils.e(e.getMessage());
            }
        }
        if (recordObject == null) recordObject = new JSONObject();
        try {
            // Entries are keyed by paragraph id, so recording the same paragraph again replaces
            // the earlier entry, while other paragraphs keep theirs.
            recordObject.put(resultInfo.getId(), TextTools.toString(cacheRecordBuilder));
            Utils.putValue(mContext, cacheKey, TextTools.toString(recordObject));
        } catch (Throwable e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 检测是否存在作业录音缓存
     *
     * @param homeWorkInfo
     */
    public static boolean isExistCacheRecordInfoByBzzy(Context mContext, ZybDetailItem homeWorkInfo) {
        // Reports only whether a non-empty string is stored under the key. It does not parse the
        // JSON or count entries.
        if (null == mContext || homeWorkInfo == null) return false;
        String cacheKey = getCacheRecordBzzyKey(homeWorkInfo, homeWorkInfo.getResourceId());
        String recordJson = Utils.getValue(mContext, cacheKey, "");
        return !TextUtils.isEmpty(recordJson);
    }

    /**
     * 读取班主任作业录音缓存
     *
     * @param homeWorkInfo
     */
    public static Map<String, String[]> readRecordInfoByBzzy(Context mContext, ZybDetailItem homeWorkInfo) {
        // Returns null when the context, the homework or its resource id is missing, and also when
        // nothing is stored.
        if (null == mContext || homeWorkInfo == null || TextUtils.isEmpty(homeWorkInfo.getResourceId()))
            return null;
        String cacheKey = getCacheRecordBzzyKey(homeWorkInfo, homeWorkInfo.getResourceId());
        String recordJson = Utils.getValue(mContext, cacheKey, "");
        Map<String, String[]> resultMap = null;
        if (!TextUtils.isEmpty(recordJson)) {
            try {
                // The map is created before parsing, so a parse error returns an empty or partly
                // filled map instead of null.
                resultMap = new HashMap<>();
                JSONObject recordObject = new JSONObject(recordJson);
                Iterator<String> recordIterator = recordObject.keys();
                while (recordIterator.hasNext()) {
                    String recodkey = recordIterator.next();
                    String[] recordItem = null;
                    if (!TextUtils.isEmpty(recodkey)) {
                        String recordValue = TextTools.toString(recordObject.get(recodkey));
                        // "p1&&Hello&&88&&/cache/p1.mp3" splits into four elements: id, text,
                        // score and path.
                        if (!TextUtils.isEmpty(recordValue)) recordItem = recordValue.split("&&");
                    }
                    // Empty keys and empty values are skipped, so the map holds only entries that
                    // have a split array.
                    if (TextUtils.isEmpty(recodkey) || recordItem == null) continue;
                    resultMap.put(recodkey, recordItem);
                }
            } catch (Throwable e) {
                LogUtils.e(e.getMessage());
            }
        }
        return resultMap;
    }

    /**
     * 清除班主任作业缓存
     *
     * @param homeWorkInfo
     */
    public static void clearRecordInfoByBzzy(Context mContext, ZybDetailItem homeWorkInfo) {
        if (null == mContext || homeWorkInfo == null) return;
        // Removes the whole JSON entry for this homework and resource, clearing every recording
        // under it at once.
        Utils.removeValue(mContext, getCacheRecordBzzyKey(homeWorkInfo, homeWorkInfo.getResourceId()));
    }

    /**
     * 获取缓存录音缓存Key
     *
     * @param homeWorkInfo
     */
    private static String getCacheRecordBzzyKey(ZybDetailItem homeWorkInfo, String resId) {
        // A null homework gives an empty key. Otherwise the key combines the current user id,
        // class id, homework id, item id and resource id, so caches are separated per user and per
        // homework item.
        if (homeWorkInfo == null) return "";
        return String.format("BPB_RECORD_%s_%s_%s_%s_%s", GloableParams.getCurrUserId(), homeWorkInfo.getClazzId(),
                homeWorkInfo.getHomeworkId(), homeWorkInfo.getId(), resId);
    }

    /**
     * 切换年级管理
     *
     * @param activity
     * @param gradeId
     * @param listener
     */
    public static void onSwitchGrade(Activity activity, String gradeId, String gradeName, OnSwitchGradeListener listener) {
        if (activity == null) return;
        // The picker callback runs after the user chooses a grade. Without an activity nothing is
        // shown.
        GradeHelper.onSwitchGradeByPicker(activity, gradeId, true, "", (sgrade, gradeName1) -> {
            // 缓存记忆
            Utils.putValue(activity, "PICTURE_BOOK_GRADE", String.format("%s#@%s", sgrade, gradeName1));
            // 年级是否一样
            if (TextTools.toString(sgrade).equals(gradeId)) return;
            // 年级变化广播
            EventBus.getDefault().post(new Event.PictureBookOperateEvent("", 4).addParam("GRADE_ID", sgrade).addParam("GRADE_NAME", gradeName1));
            // 执行回调变化
            if (null != listener) listener.onGrade(sgrade, gradeName1);
        });
    }

    // 读取年级信息(gradeInfo[0]-gradeId, gradeInfo[1]-gradeName)
    public static String[] readGradeInfo(Context context) {
        // Splits the stored "id#@name" into [0] grade id and [1] grade name, using whatever
        // TextTools.splitString returns when nothing is stored.
        return TextTools.splitString(Utils.getValue(context, "PICTURE_BOOK_GRADE", ""), "#@");
    }

    /**
     * 绘本购买
     * @param activity
     * @param bookId
     * @param bookCode
     * @param listener
     */
    public void buyPictureBook(Activity activity,String bookId,String bookCode,OnRedeemPictureBookListener listener){
        if (activity == null) return;
        // Returns without showing anything when either the book id or the expected redeem code is
        // empty.
        if(TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookCode)) return;
        DubbingRechargeDialog.showDialog(activity, new DubbingRechargeDialog.OnEditTextDialogListener() {
            @Override
            public boolean doLeftBtn() {
                // Left button: asks AppManager whether the web shop applies. true opens
                // WebActivity with a userId post map after recording a point. false or an error
                // opens MallBookListActivity. The handler returns true without waiting for the
                // answer.
                AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(Boolean item, List<Boolean> listData, int status, Object... param) {
                        if(item){
                            BroadcastUtils.addPoint(activity,"access_e_study","","");
                            SerializableMap postMap = new SerializableMap();
                            Map<String, String> mapHttp = new HashMap<String, String>();
                            mapHttp.put("userId", GloableParams.getCurrUserId());
                            postMap.setMap(mapHttp);
                            activity.startActivity(WebActivity.newIntent(activity, "E学商城",
                                    "33", false, true,
                                    true, false, false,
                                    postMap, "", ""));
                        } else{
                            activity.startActivity(MallBookListActivity.newIntent(activity));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... param) {
                        activity.startActivity(MallBookListActivity.newIntent(activity));
                    }
                });
                return true;
            }

            @Override
            public boolean doRightBtn(String content) {
                // Right button: returns false with a toast for empty input or a wrong code. It
                // returns true only when the entered text equals bookCode exactly; the comparison
                // is case-sensitive and done locally before any request.
                if(!TextUtils.isEmpty(content)){
                    if(content.equals(bookCode)){
                        // On a match, the redeem request goes through exchangePictureBook, so the
                        // view's loading indicator is shown and hidden around it.
                        exchangePictureBook(bookId, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(Boolean item, List<Boolean> listData, int status, Object... param) {
                                // The book id comes back as param[0] from exchangePictureBook. The
                                // captured bookId is used when it is missing or empty.
                                String pictureBookId = param!=null && param.length>0?TextTools.toString(param[0]):"";
                                if(TextUtils.isEmpty(pictureBookId)) pictureBookId = bookId;
                                if(listener!=null){
                                    listener.onRedeemSucc(pictureBookId);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... param) {
                                // Failure shows the server message, or a fixed fallback text when
                                // the error is null, and the redeem listener is not called.
                                Utils.showToast("兑换失败:"+(error!=null?error.getMsg():"未知错误"));
                            }
                        });
                        return true;
                    } else{
                        Utils.showToast("请输入正确的兑换码");
                        return false;
                    }
                } else{
                    Utils.showToast("请输入兑换码");
                    return false;
                }
            }
        });
    }

    /**
     * 星级计算
     *
     * @param score 成绩
     * @return
     */
    public static float getRatingValue(double score) {
        // Below 20 gives 0. From 20 the value starts at 1, then 60 gives 1.5, 70 gives 2, 80 gives
        // 2.5 and 90 or more gives 3. For example, 75 gives 2. setRating draws the same steps.
        float ratingValue = 1;
        if (score < 20) return 0;
        if (score >= 90) ratingValue = 3f;
        else if (score >= 80) ratingValue = 2.5f;
        else if (score >= 70) ratingValue = 2f;
        else if (score >= 60) ratingValue = 1.5f;
        return ratingValue;
    }

    /**
     * 获取分数动画
     *
     * @param score
     * @return
     */
    public static String getScoreSVGA(float score) {
        String svgaName = "";
        // Uses the same thresholds as setGradeLabel (90, 80, 60), so the animation always matches
        // the label icon for a given score.
        if (score >= 90) svgaName = "pb_perfect.svga";
        else if (score >= 80) svgaName = "pb_excellent.svga";
        else if (score >= 60) svgaName = "pb_good.svga";
        else svgaName = "pb_come_on.svga";
        return svgaName;
    }

    /**
     * 切换年级选择接口
     */
    public interface OnSwitchGradeListener {
        /**
         * Called only when the picked grade differs from the current one, after the choice has
         * been saved and the event posted.
         */
        void onGrade(String sgrade, String gradeName);
    }

    /**
     * 兑换是否成功回调
     */
    public interface OnRedeemPictureBookListener{
        /**
         * Receives the redeemed book id, falling back to the id passed to buyPictureBook.
         */
        void onRedeemSucc(String bookId);
    }
}
