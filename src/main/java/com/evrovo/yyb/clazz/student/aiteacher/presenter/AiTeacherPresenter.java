/*
 * Wraps AiTeacherModel requests for textbooks, units, lessons, topic lists, chat dialogues, audio
 * evaluation, study reports, membership packages and payment orders, and hands each result on to a
 * BaseHttpViewListener. Each wrapper passes its arguments to one model call, adding the current
 * user id from GloableParams where the model asks for it. It then forwards the single item or the
 * list to setSuccess, or the HttpErrorItem to setError. Some wrappers also show and hide the
 * view's loading indicator around the request. The presenter keeps two page counters for the topic
 * and subtopic lists and caches the textbook list and the membership package, so the dialogs that
 * need them fetch them only once. Static helpers decide how study starts (confirm, purchase or
 * direct launch) and turn scores and pronunciation data into text, HTML colour markup, animation
 * file names and star counts.
 */
package com.evrovo.yyb.clazz.student.aiteacher.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ChooseTextbookDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.aiteacher.AiTDialogueActivity;
import com.evrovo.yyb.clazz.student.aiteacher.AiTTextAnimationActivity;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTConfirmDialog;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTPurchaseDialog;
import com.evrovo.yyb.clazz.student.aiteacher.model.AiTeacherModel;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTAliOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTChapterResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonDetailsInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTMembershipPackageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPersonalInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPurchaseOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTReportWordPhonemeInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportWordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSubTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSuggestedReplyResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTokenInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTranslationInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTDialogueInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWXOrderInfo;

import java.util.List;

/**
 * Every wrapper below follows one shape: the model callback forwards a result only through the one
 * method (setItem or setListData) that this wrapper watches, and ignores setMsg. Each setSuccess
 * call here passes 0 as the code, whatever code the model reported. A null listener is allowed
 * everywhere; the request is still sent and the loading indicator is still hidden.
 */
public class AiTeacherPresenter extends BasePresenter<AiTeacherModel, BaseView> {

    /**
     * The four flow-type values are compared with equals() against flowType and currIndex strings.
     * "kwdh" is the only value that routes to AiTTextAnimationActivity and needs a videoId. "tbgg"
     * picks the grammar-analysis endpoint in onGenerateReport. getScoreRemark names "tbgg" and
     * "jjpy" and gives every other value the third title.
     */
    public static final String DIALOGUE_TYPE_TBGG = "tbgg";// 同步巩固
    public static final String DIALOGUE_TYPE_KWDH = "kwdh";// 课文动画
    public static final String DIALOGUE_TYPE_JJPY = "jjpy";// 进阶培优
    public static final String DIALOGUE_TYPE_HTLX = "htlx";// 话题练习

    /**
     * Sent as the page size with every topic and subtopic page request, alongside the matching
     * page counter.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Number of the topic page last requested; 0 means none yet. It is shared by all calls on this
     * presenter instance.
     */
    private int mTopicPageNum = 0;

    /**
     * Kept apart from mTopicPageNum so that paging topics and paging subtopics do not disturb each
     * other. It is one counter per presenter, not per topicId, so it is reset only when a caller
     * passes isRefresh.
     */
    private int mSubTopicPageNum = 0;
    /**
     * Cache for the textbook chooser, filled by showChooseTextbookDialog after a load or by
     * setBookInfoList. While it is null or empty, the next dialog request loads the list from the
     * server again.
     */
    private List<BookInfoItem> mBookInfoList;
    /**
     * First package returned by loadAiTMembershipPackageInfo, reused by showPurchaseDialog as long
     * as it has a non-empty price list.
     */
    private AiTMembershipPackageInfo mMembershipPackageInfo;

    /**
     * setVM binds a fresh model and the given view to the mModel and mView fields used by every
     * method below.
     */
    public AiTeacherPresenter(BaseView view) {
        setVM(new AiTeacherModel(), view);
    }

    /**
     * 加载AI英语老师教材列表
     * @param listener
     */
    public void loadAiTTextbookInfoList(BaseHttpViewListener<BookInfoItem> listener){
        // Both the list result and the error path hide the indicator again, so each showLoading
        // here is paired with exactly one hideLoading on those two paths.
        mView.showLoading();
        // The textbook list is taken from setListData; setSuccess receives a null item and the
        // whole list.
        mModel.queryAiTTextbookInfoList(new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {

            }

            @Override
            public void setListData(List<BookInfoItem> list, int code) {
                mView.hideLoading();
                // hideLoading runs before the null check, so the indicator is cleared even when
                // nobody listens.
                if(listener != null)
                    listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if(listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI英语老师教材单元信息
     * @param listener
     */
    public void loadAiTUnitInfo(final String bookId, BaseHttpViewListener<AiTUnitResp> listener){
        mView.showLoading();
        // The unit response arrives through setItem. bookId is passed back as an extra setSuccess
        // argument, so the caller can match the response to the book it asked for when several are
        // in flight.
        mModel.queryAiTUnitInfo(bookId, new BaseHttpModelListener<AiTUnitResp>() {
            @Override
            public void setItem(AiTUnitResp item) {
                mView.hideLoading();
                if(listener != null)
                    listener.setSuccess(item, null, 0, bookId);
            }

            @Override
            public void setListData(List<AiTUnitResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if(listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载英语老师单元学习进度
     * @param bookId
     * @param listener
     */
    public void loadAiTUnitStudySpeed(final String bookId, BaseHttpViewListener<AiTUnitStudySpeedInfo> listener){
        // Progress comes back as a list through setListData and, like the unit info, carries
        // bookId as an extra argument for matching.
        mModel.queryAiTUnitStudySpeed(GloableParams.getCurrUserId(), bookId, new BaseHttpModelListener<AiTUnitStudySpeedInfo>() {
            @Override
            public void setItem(AiTUnitStudySpeedInfo item) {

            }

            @Override
            public void setListData(List<AiTUnitStudySpeedInfo> list, int code) {
                if(listener != null)
                    listener.setSuccess(null, list, 0, bookId);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 保存AI英语老师教材单元选择信息
     * @param bookId
     * @param unitId
     * @param listener
     */
    public void saveAiTChooseUnitInfo(final String bookId, final String unitId, BaseHttpViewListener<Boolean> listener){
        // Saves the chosen book and unit on the server for the current user; the Boolean result is
        // forwarded as the item.
        mModel.saveAiTChooseUnitInfo(GloableParams.getCurrUserId(), bookId, unitId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if(listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师首页个人课程信息
     * @param bookId
     * @param listener
     */
    public void loadAiTHomePersonalInfo(String bookId, BaseHttpViewListener<AiTPersonalInfo> listener){
        // Personal course info for the current user and book, delivered as a single item.
        mModel.queryAiTHomePersonalInfo(GloableParams.getCurrUserId(), bookId, new BaseHttpModelListener<AiTPersonalInfo>() {
            @Override
            public void setItem(AiTPersonalInfo item) {
                if(listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTPersonalInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师首页章节课程信息
     * @param bookId
     * @param listener
     */
    public void loadAiTHomeChapterInfo(String bookId, BaseHttpViewListener<AiTChapterResp> listener){
        // Unlike the progress calls, this request sends no user id, only the bookId.
        mModel.queryAiTHomeChapterInfo(bookId, new BaseHttpModelListener<AiTChapterResp>() {
            @Override
            public void setItem(AiTChapterResp item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTChapterResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师首页课程学习进度
     * @param chapterId
     * @param listener
     */
    public void loadAiTHomeLessonStudySpeed(final String chapterId, BaseHttpViewListener<AiTLessonStudySpeedInfo> listener){
        // Lesson progress for one chapter and the current user, forwarded as a list with no extra
        // arguments.
        mModel.queryAiTHomeLessonStudySpeed(GloableParams.getCurrUserId(), chapterId, new BaseHttpModelListener<AiTLessonStudySpeedInfo>() {
            @Override
            public void setItem(AiTLessonStudySpeedInfo item) {

            }

            @Override
            public void setListData(List<AiTLessonStudySpeedInfo> list, int code) {
                if (listener != null)
                    listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师首页抽奖积分
     * @param listener
     */
    public void loadAiTHomeLotteryPoints(BaseHttpViewListener<String[]> listener){
        // The points come back as a String[] item; the loading indicator is hidden on both success
        // and error.
        mView.showLoading();
        mModel.queryAiTHomeLotteryPoints(GloableParams.getCurrUserId(), new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] item) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String[]> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师话题列表
     * @param listener
     */
    public void loadAiTTopicInfoList(String userSchoolId, boolean isRefresh, BaseHttpViewListener<AiTTopicResp> listener){

        // The counter is advanced before the request is sent, so the first page requested is 1. A
        // refresh resets the counter to 0 and then advances it to 1. A failed load-more steps the
        // counter back, so the next load-more asks for the same page again.
        if (isRefresh) {
            mTopicPageNum = 0;
        }
        mTopicPageNum ++;

        mView.showLoading();
        // Trace: a refresh sets the counter to 0, then 1, and page 1 of 20 items is requested; two
        // load-mores then ask for pages 2 and 3. If page 3 fails, the counter drops back to 2, and
        // the next load-more asks for page 3 again.
        mModel.queryAiTTopicInfoList(userSchoolId, mTopicPageNum, PAGE_SIZE, new BaseHttpModelListener<AiTTopicResp>() {
            @Override
            public void setItem(AiTTopicResp item) {
                mView.hideLoading();
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTTopicResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // A failed refresh keeps the counter at 1, so a load-more that follows still asks
                // for page 2.
                if (!isRefresh)
                    mTopicPageNum --;
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师话题学习进度
     * @param listener
     */
    public void loadAiTTopicStudySpeed(BaseHttpViewListener<AiTTopicStudySpeedInfo> listener){
        mModel.queryAiTTopicStudySpeed(GloableParams.getCurrUserId(), new BaseHttpModelListener<AiTTopicStudySpeedInfo>() {
            @Override
            public void setItem(AiTTopicStudySpeedInfo item) {

            }

            @Override
            public void setListData(List<AiTTopicStudySpeedInfo> list, int code) {
                if (listener != null)
                    listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师子话题列表
     * @param listener
     */
    public void loadAiTSubTopicInfoList(String userSchoolId, String topicId, boolean isRefresh, BaseHttpViewListener<AiTSubTopicResp> listener){

        // Same counter scheme as the topic list: a refresh resets to 0, and the increment below
        // makes the first request page 1.
        if (isRefresh) {
            mSubTopicPageNum = 0;
        }
        mSubTopicPageNum ++;

        // The request carries the advanced counter as the page number and PAGE_SIZE as the page
        // size; no loading indicator is shown for subtopics.
        mModel.queryAiTSubTopicInfoList(userSchoolId, topicId, mSubTopicPageNum, PAGE_SIZE, new BaseHttpModelListener<AiTSubTopicResp>() {
            @Override
            public void setItem(AiTSubTopicResp item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTSubTopicResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师子话题学习进度
     * @param listener
     */
    public void loadAiTSubTopicStudySpeed(final String userSchoolId, final String topicId, BaseHttpViewListener<AiTTopicStudySpeedInfo> listener){
        // Subtopic progress reuses the AiTTopicStudySpeedInfo type and is keyed by user, school id
        // and topic id.
        mModel.queryAiTSubTopicStudySpeed(GloableParams.getCurrUserId(), userSchoolId, topicId, new BaseHttpModelListener<AiTTopicStudySpeedInfo>() {
            @Override
            public void setItem(AiTTopicStudySpeedInfo item) {

            }

            @Override
            public void setListData(List<AiTTopicStudySpeedInfo> list, int code) {
                if (listener != null)
                    listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI老师凭证
     * @param listener
     */
    public void loadAiTeacherToken(BaseHttpViewListener<AiTTokenInfo> listener){
        // The token request takes no arguments and no user id; the token item is forwarded as is.
        mModel.queryAiTeacherToken(new BaseHttpModelListener<AiTTokenInfo>(){

            @Override
            public void setItem(AiTTokenInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTTokenInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载课程详情
     * @param lessonId
     * @param listener
     */
    public void loadAiTLessonDetailsInfo(String lessonId, BaseHttpViewListener<AiTLessonDetailsInfo> listener){
        // Lesson details are fetched per current user, so progress-dependent fields reflect that
        // user.
        mModel.queryAiTLessonDetailsInfo(GloableParams.getCurrUserId(), lessonId, new BaseHttpModelListener<AiTLessonDetailsInfo>() {
            @Override
            public void setItem(AiTLessonDetailsInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTLessonDetailsInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 保存课程视频完成进度
     * @param lessonId
     * @param listener
     */
    public void saveAiTWatchVideo(String bookId, String unitId, String lessonId, String resId, BaseHttpViewListener<Boolean> listener){
        // Records that the given video resource of a lesson was watched. The user id is prepended
        // to the book, unit, lesson and resource ids.
        mModel.saveAiTWatchVideo(GloableParams.getCurrUserId(), bookId, unitId, lessonId, resId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据同步巩固类型开始会话
     * @param articleUid
     * @param listener
     */
    public void startDialogueByTBGG(String articleUid, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // The three start/send pairs below (tbgg, jjpy, htlx) are identical except for the model
        // method they call. Each returns an AiTWTDialogueInfo item through setItem.
        mModel.startDialogueByTBGG(articleUid, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据同步巩固类型发送消息
     * @param id
     * @param text
     * @param listener
     */
    public void sendFreeDialogueByTBGG(String id, String text, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // id is the dialogue returned by the matching start call and text is the learner's
        // message; the reply is forwarded as one item.
        mModel.sendFreeDialogueByTBGG(id, text, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载同步巩固翻译
     * @param messageId
     * @param messageText
     * @param listener
     */
    public void loadContentTranslationInfoByTBGG(String messageId, String messageText, BaseHttpViewListener<AiTTranslationInfo> listener){
        // Translation is the only tbgg helper that blocks with the loading indicator; suggestions
        // and grammar analysis run silently.
        mView.showLoading();
        mModel.queryContentTranslationInfoByTBGG(messageId, messageText, new BaseHttpModelListener<AiTTranslationInfo>() {
            @Override
            public void setItem(AiTTranslationInfo item) {
                mView.hideLoading();
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTTranslationInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载同步巩固建议回答
     * @param dialogueId
     * @param messageText
     * @param listener
     */
    public void loadSuggestedReplyInfoByTBGG(String dialogueId, String messageText, BaseHttpViewListener<AiTSuggestedReplyResp> listener){
        // Suggested replies come back as one AiTSuggestedReplyResp item through setItem.
        mModel.querySuggestedReplyInfoByTBGG(dialogueId, messageText, new BaseHttpModelListener<AiTSuggestedReplyResp>() {
            @Override
            public void setItem(AiTSuggestedReplyResp item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTSuggestedReplyResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据进阶培优类型开始会话
     * @param articleUid
     * @param listener
     */
    public void startDialogueByJJPY(String articleUid, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // Same shape as startDialogueByTBGG, routed to the jjpy endpoint.
        mModel.startDialogueByJJPY(articleUid, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据进阶培优类型发送消息
     * @param id
     * @param text
     * @param listener
     */
    public void sendFreeDialogueByJJPY(String id, String text, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // Sends into a jjpy dialogue; id must come from startDialogueByJJPY.
        mModel.sendFreeDialogueByJJPY(id, text, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据话题练习类型开始会话
     * @param articleUid
     * @param listener
     */
    public void startDialogueByHTLX(String articleUid, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // Same shape as the other start calls, routed to the htlx endpoint.
        mModel.startDialogueByHTLX(articleUid, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据话题练习类型发送消息
     * @param id
     * @param text
     * @param listener
     */
    public void sendFreeDialogueByHTLX(String id, String text, BaseHttpViewListener<AiTWTDialogueInfo> listener){
        // Sends into an htlx dialogue; id must come from startDialogueByHTLX.
        mModel.sendFreeDialogueByHTLX(id, text, new BaseHttpModelListener<AiTWTDialogueInfo>() {
            @Override
            public void setItem(AiTWTDialogueInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWTDialogueInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载进阶培优、话题练习翻译
     * @param messageId
     * @param messageText
     * @param listener
     */
    public void loadContentTranslationInfo(String messageId, String messageText, BaseHttpViewListener<AiTTranslationInfo> listener){
        // Shared by the jjpy and htlx flows; shows and hides the loading indicator like the tbgg
        // version.
        mView.showLoading();
        mModel.queryContentTranslationInfo(messageId, messageText, new BaseHttpModelListener<AiTTranslationInfo>() {
            @Override
            public void setItem(AiTTranslationInfo item) {
                mView.hideLoading();
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTTranslationInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载进阶培优、话题练习建议回答
     * @param dialogueId
     * @param messageText
     * @param listener
     */
    public void loadSuggestedReplyInfo(String dialogueId, String messageText, BaseHttpViewListener<AiTSuggestedReplyResp> listener){
        // Shared suggestion endpoint for jjpy and htlx dialogues.
        mModel.querySuggestedReplyInfo(dialogueId, messageText, new BaseHttpModelListener<AiTSuggestedReplyResp>() {
            @Override
            public void setItem(AiTSuggestedReplyResp item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTSuggestedReplyResp> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 发送语音
     * @param path
     * @param listener
     */
    public void uploadUserAudioRecord(String path, int voiceTime, String dialogueId, String userUid, BaseHttpViewListener<String[]> listener){
        // Unlike most wrappers, the user id here is the caller's userUid argument, not
        // GloableParams.getCurrUserId(). voiceTime and dialogueId are passed through unchanged.
        mModel.uploadUserAudioRecord(path, voiceTime, dialogueId, userUid, new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String[]> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载访问凭证
     * @param key
     * @param listener
     */
    public void loadAccessToken(String key, BaseHttpViewListener<String[]> listener){
        // The key is sent with a fixed 0 as the second argument; the result is a String[] item.
        mModel.queryAccessToken(key, 0, new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String[]> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载音频地址
     * @param resId
     * @param listener
     */
    public void loadAudioUrl(String resId, BaseHttpViewListener<String> listener){
        // Resolves a resource id to a single String address while the loading indicator is shown.
        mView.showLoading();
        mModel.queryAudioUrl(resId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 语音评测
     * @param messageText
     * @param audioPath
     * @param listener
     */
    public void sendAudioEvaluate(String messageText, String audioPath, BaseHttpViewListener<String> listener){
        // The model receives fixed 0 and 1 values first, then audioPath before messageText, the
        // reverse of this method's parameter order.
        mModel.sendAudioEvaluate(0, 1, audioPath, messageText, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 根据同步巩固流程加载语法分析、老师总结
     * @param messageId
     * @param messageText
     * @param listener
     */
    public void loadGrammarAnalysisByTBGG(String messageId, String messageText, BaseHttpViewListener<String> listener){
        // tbgg flows use this endpoint; onGenerateReport picks between it and loadGrammarAnalysis
        // by flow type.
        mModel.queryGrammarAnalysisByTBGG(messageId, messageText, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 非同步巩固流程加载语法分析、老师总结
     * @param messageId
     * @param messageText
     * @param listener
     */
    public void loadGrammarAnalysis(String messageId, String messageText, BaseHttpViewListener<String> listener){
        // Used for every flow type other than "tbgg"; the result is a String item.
        mModel.queryGrammarAnalysis(messageId, messageText, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载学习报告
     * @param path
     * @param listener
     */
    public void loadAiTStudyReportInfo(String path, BaseHttpViewListener<AiTStudyReportInfo> listener){
        // path goes first and the current user id second; the report is a single
        // AiTStudyReportInfo item.
        mModel.queryAiTStudyReportInfo(path, GloableParams.getCurrUserId(), new BaseHttpModelListener<AiTStudyReportInfo>() {
            @Override
            public void setItem(AiTStudyReportInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTStudyReportInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 保存AI英语老师同步巩固、进阶培优报告
     * @param bookId
     * @param unitId
     * @param articleUid
     * @param messageId
     * @param messageText
     * @param score
     * @param voiceTime
     * @param numWords
     * @param listener
     */
    public void saveAiTTbggOrJjpyReport(String bookId, String unitId, String articleUid, String messageId, String messageText, int score, int voiceTime, int numWords, BaseHttpViewListener<Boolean> listener){
        // Report save for the tbgg and jjpy flows; unlike the topic report, it also carries
        // bookId, unitId and a word count.
        mModel.saveAiTTbggOrJjpyReport(GloableParams.getCurrUserId(), bookId, unitId, articleUid, messageId, messageText, score, voiceTime, numWords, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 保存AI英语老师话题练习报告
     * @param topicId
     * @param subTopicId
     * @param articleUid
     * @param messageId
     * @param messageText
     * @param score
     * @param voiceTime
     * @param listener
     */
    public void saveAiTTopicReport(String topicId, String subTopicId, String articleUid, String messageId, String messageText, int score, int voiceTime, BaseHttpViewListener<Boolean> listener){
        // Topic report save keyed by topic and subtopic instead of book and unit, and with no word
        // count.
        mModel.saveAiTTopicReport(GloableParams.getCurrUserId(), topicId, subTopicId, articleUid, messageId, messageText, score, voiceTime, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 加载AI英语老师会员套餐
     * @param listener
     */
    public void loadAiTMembershipPackageInfo(BaseHttpViewListener<AiTMembershipPackageInfo> listener){
        mView.showLoading();
        // Requested with a fixed "30" argument, the same value createAiTPurchaseOrder sends. The
        // packages arrive as a list through setListData.
        mModel.queryAiTMembershipPackageInfo("30", new BaseHttpModelListener<AiTMembershipPackageInfo>() {
            @Override
            public void setItem(AiTMembershipPackageInfo item) {

            }

            @Override
            public void setListData(List<AiTMembershipPackageInfo> list, int code) {
                // The loading indicator is hidden only on this list path and on error.
                mView.hideLoading();
                if (listener != null)
                    listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 创建AI英语老师支付订单
     * @param priceId
     * @param listener
     */
    public void createAiTPurchaseOrder(String priceId, BaseHttpViewListener<AiTPurchaseOrderInfo> listener){
        // priceId should be one of the prices of the cached package, sent with the same fixed "30"
        // as the package query.
        mModel.createAiTPurchaseOrder("30", priceId, new BaseHttpModelListener<AiTPurchaseOrderInfo>() {
            @Override
            public void setItem(AiTPurchaseOrderInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTPurchaseOrderInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 创建微信支付
     * @param orderId
     * @param listener
     */
    public void createPayByWeixin(String orderId, BaseHttpViewListener<AiTWXOrderInfo> listener){
        // Turns an order id from createAiTPurchaseOrder into WeChat payment parameters
        // (AiTWXOrderInfo).
        mModel.createPayByWeixin(orderId, new BaseHttpModelListener<AiTWXOrderInfo>() {
            @Override
            public void setItem(AiTWXOrderInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTWXOrderInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 创建支付宝支付
     * @param orderId
     * @param listener
     */
    public void createPayByAli(String orderId, BaseHttpViewListener<AiTAliOrderInfo> listener){
        // Turns the same order id into Alipay payment parameters (AiTAliOrderInfo).
        mModel.createPayByAli(orderId, new BaseHttpModelListener<AiTAliOrderInfo>() {
            @Override
            public void setItem(AiTAliOrderInfo item) {
                if (listener != null)
                    listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AiTAliOrderInfo> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null)
                    listener.setError(error);
            }
        });
    }

    /**
     * 生成报告时调用
     * @param flowType
     * @param articleId
     * @param textStr
     * @param audioPath
     */
    public void onGenerateReport(String flowType, String articleId, String textStr, String audioPath){
        // The log line includes the full text and the audio path.
        LogUtils.d("AiT.onGenerateReport(" + flowType + ", " + articleId + ", " + textStr + ", " + audioPath + ")");
        // Both a non-empty text and an existing audio file are needed; otherwise no request is
        // sent at all. The two requests below are fired one after another without waiting for each
        // other, and their results are discarded by empty listeners.
        if(!TextUtils.isEmpty(textStr) && FileUtils.isFile(audioPath)){
            sendAudioEvaluate(textStr, audioPath, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(String s, List<String> list, int i, Object... objects) {

                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                }
            });
            // Only "tbgg" uses the tbgg grammar endpoint; any other value, null included, goes to
            // loadGrammarAnalysis. articleId is passed where the analysis calls expect a message
            // id.
            if(DIALOGUE_TYPE_TBGG.equals(flowType)) {
                loadGrammarAnalysisByTBGG(articleId, textStr, new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(String s, List<String> list, int i, Object... objects) {

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
            }else{
                loadGrammarAnalysis(articleId, textStr, new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(String s, List<String> list, int i, Object... objects) {

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
            }
        }
    }

    /**
     * 显示选择教材单元弹框
     * @param activity
     * @param bookId
     * @param listener
     */
    public void showChooseTextbookDialog(Activity activity, String bookId, ChooseTextbookDialog.OnChooseTextbookListener listener){
        // With a cached, non-empty list the dialog opens at once, with no request.
        if(!TextTools.isEmpty(mBookInfoList)){
            ChooseTextbookDialog.showDialog(activity, bookId, mBookInfoList, listener);
        }else{
            loadAiTTextbookInfoList(new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(BookInfoItem bookInfoItem, List<BookInfoItem> list, int i, Object... objects) {
                    // The list is cached even when it is empty; an empty result shows a toast, and
                    // because the cache still counts as empty, the next call loads again.
                    mBookInfoList = list;
                    if(TextTools.isEmpty(mBookInfoList)){
                        mView.showToast("未找到对应教材");
                    }else{
                        // The recursive call now finds the cache filled and takes the direct
                        // branch, so it recurses only once.
                        showChooseTextbookDialog(activity, bookId, listener);
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    // When the error item is null, the failure dialog shows an empty message.
                    AlertDialog.showDialog(activity, "加载教材失败", httpErrorItem != null ? httpErrorItem.getMsg() : "");
                }
            });
        }
    }

    /**
     * 保存选用教材和单元
     * @param bookId
     * @param bookName
     * @param unitId
     * @param unitName
     */
    public void saveChooseTextbookAndUnit(String bookId, String bookName, String unitId, String unitName){
        // Saved as four '#'-joined fields under one preference key, in the order book id, book
        // name, unit id, unit name. For example "b1#Book One#u3#Unit 3".
        Utils.putValue(BaseApp.getInstance(), "AIT_CHOOSE_TEXTBOOK_UNIT_KEY", String.format("%s#%s#%s#%s", TextTools.toString(bookId), TextTools.toString(bookName), TextTools.toString(unitId), TextTools.toString(unitName)));
    }

    /**
     * 读取已保存选用教材和单元
     * @return
     */
    public String[] readChooseTextbookAndUnit(){
        // Splits the stored string on '#', giving the fields in the order
        // saveChooseTextbookAndUnit wrote them. When nothing was saved, the empty default is what
        // gets split.
        return TextTools.splitString(Utils.getValue(BaseApp.getInstance(), "AIT_CHOOSE_TEXTBOOK_UNIT_KEY", ""), "#");
    }

    /**
     * 启动学习
     * @param activity
     * @param presenter
     * @param isVip
     * @param rechargeTime
     * @param remaindingNum
     * @param studyTime
     * @param bookId
     * @param unitId
     * @param chapterId
     * @param lessonId
     * @param pid
     * @param videoId
     * @param currIndex
     */
    public static void startStudy(Activity activity, AiTeacherPresenter presenter, String bookTitle, boolean isVip, String rechargeTime, int remaindingNum, int studyTime, String bookId, String unitId, String chapterId, String lessonId, String pid, String videoId, String currIndex, OnStartStudyListener listener){
        // Study may start only when an activity is given and, for "kwdh", a videoId is present;
        // every other type passes whatever videoId is. Anything else falls to the toast at the
        // end.
        if(activity != null && (!DIALOGUE_TYPE_KWDH.equals(currIndex) || !TextUtils.isEmpty(videoId))) {
            // 检测会员
            if(!isVip){
                // A non-VIP user with free tries left must confirm first. The title asks about
                // re-study when studyTime > 0, and the subtitle embeds remaindingNum inside an
                // HTML font tag.
                if(remaindingNum > 0){
                    AiTConfirmDialog.showDialog(activity, studyTime > 0 ? "要重新学习该课吗？" : "确定要开始学习该内容吗？", "体验版用户可免费体验<font color='#FA6956'> " + remaindingNum + " </font>次", new AiTConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // "kwdh" opens the text animation screen with only the ids and
                            // videoId; every other type opens the dialogue screen with the
                            // membership data and pid as well.
                            if(DIALOGUE_TYPE_KWDH.equals(currIndex)){
                                activity.startActivity(AiTTextAnimationActivity.newIntent(activity, bookId, unitId, chapterId, lessonId, videoId));
                            }else{
                                activity.startActivity(AiTDialogueActivity.newIntent(activity, bookTitle, isVip, rechargeTime, remaindingNum, bookId, unitId, chapterId, lessonId, pid, currIndex));
                            }
                            // onStudy fires only after the user confirms and the screen is
                            // launched; cancelling does nothing.
                            if(listener != null)
                                listener.onStudy();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else{
                    // With no free tries left, confirming opens the purchase dialog through the
                    // presenter passed in, which this static method needs for the cached package.
                    AiTConfirmDialog.showDialog(activity, "需要解锁正式版才能\r\n继续学习哦", "", "好的", "开通正式版", new AiTConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // A null presenter skips the purchase dialog, but onClose still fires.
                            // rechargeTime is passed on as the expiredDate parameter.
                            if(presenter != null)
                                presenter.showPurchaseDialog(activity, isVip, rechargeTime, remaindingNum);
                            if(listener != null)
                                listener.onClose();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }else{
                // A VIP who has studied this item before (studyTime > 0) is asked to confirm
                // re-study.
                if(studyTime > 0){
                    AiTConfirmDialog.showDialog(activity, "要重新学习该课吗？", "", "取消", "确认", new AiTConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if(DIALOGUE_TYPE_KWDH.equals(currIndex)){
                                activity.startActivity(AiTTextAnimationActivity.newIntent(activity, bookId, unitId, chapterId, lessonId, videoId));
                            }else{
                                activity.startActivity(AiTDialogueActivity.newIntent(activity, bookTitle, isVip, rechargeTime, remaindingNum, bookId, unitId, chapterId, lessonId, pid, currIndex));
                            }
                            if(listener != null)
                                listener.onStudy();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else{
                    // A VIP studying for the first time skips every dialog and launches straight
                    // away.
                    if(DIALOGUE_TYPE_KWDH.equals(currIndex)){
                        activity.startActivity(AiTTextAnimationActivity.newIntent(activity, bookId, unitId, chapterId, lessonId, videoId));
                    }else{
                        activity.startActivity(AiTDialogueActivity.newIntent(activity, bookTitle, isVip, rechargeTime, remaindingNum, bookId, unitId, chapterId, lessonId, pid, currIndex));
                    }
                    if(listener != null)
                        listener.onStudy();
                }
            }
        }else{
            // Shown when the activity is null or a "kwdh" item has no videoId.
            Utils.showToast("此资源暂无法进行学习");
        }
    }

    /**
     * 显示购买会员弹窗
     * @param activity
     * @param isVip
     * @param expiredDate
     * @param remaindingNum
     */
    public void showPurchaseDialog(Activity activity, boolean isVip, String expiredDate, int remaindingNum){
        // The cache counts only if it has a non-empty price list; otherwise the package is loaded
        // again.
        if(mMembershipPackageInfo == null || TextTools.isEmpty(mMembershipPackageInfo.getPrices())) {
            loadAiTMembershipPackageInfo(new BaseHttpViewListener<AiTMembershipPackageInfo>() {
                @Override
                public void setSuccess(AiTMembershipPackageInfo item, List<AiTMembershipPackageInfo> list, int code, Object... args) {
                    // Only the first package of the list is kept; the others are ignored.
                    mMembershipPackageInfo = !TextTools.isEmpty(list) ? list.get(0) : null;
                    if(mMembershipPackageInfo != null && !TextTools.isEmpty(mMembershipPackageInfo.getPrices())){
                        // The recursive call now finds a usable cache and opens AiTPurchaseDialog
                        // directly.
                        showPurchaseDialog(activity, isVip, expiredDate, remaindingNum);
                    }else{
                        Utils.showToast("未查询到商品信息");
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... objs) {
                    // A null error gives the toast with an empty reason after the colon.
                    Utils.showToast("查询商品信息失败:" + (error != null ? error.getMsg() : ""));
                }
            });
        }else{
            AiTPurchaseDialog.showDialog(activity, isVip, expiredDate, remaindingNum, mMembershipPackageInfo);
        }
    }

    /**
     * 获取评分提示
     * @param flowType
     * @param score
     * @return
     */
    public static String getScoreRemark(String flowType, int score){
        // "tbgg" and "jjpy" get their own titles, and every other value, null included, gets the
        // third one.
        String flowTypeTitle = DIALOGUE_TYPE_TBGG.equals(flowType) ? "同步巩固" : (DIALOGUE_TYPE_JJPY.equals(flowType) ? "进阶培优" : "话题练习");
        // Score bands: 75 and above, 55 to 74, and below 55. For example, 60 falls in the middle
        // band and gets the second closing phrase.
        if(score >= 75){
            return "恭喜你完成<strong>【" + flowTypeTitle + "】</strong>，本次你的综合得分是<strong>" + score + "</strong>，真的太棒啦！";
        }else if(score >= 55){
            return "恭喜你完成<strong>【" + flowTypeTitle + "】</strong>，本次你的综合得分是<strong>" + score + "</strong>，整体表现不错！";
        }else{
            return "恭喜你完成<strong>【" + flowTypeTitle + "】</strong>，本次你的综合得分是<strong>" + score + "</strong>，还要继续加油哦！";
        }
    }

    /**
     * 获取单词不准确发音
     * @param wordList
     * @return
     */
    public static String getWordPronounceSuggestionText(List<AiTStudyReportWordInfo> wordList){
        // An empty or null list gives an empty string, not null.
        if(TextTools.isEmpty(wordList))
            return "";
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            List<AiTReportWordPhonemeInfo> phoneList;
            StringBuilder badPronounceBuilder;
            for (AiTStudyReportWordInfo wordInfo : wordList) {
                // Null word entries, words without phonemes and words with empty text are skipped.
                phoneList = wordInfo != null ? wordInfo.getPhoneInfos() : null;
                if(!TextTools.isEmpty(phoneList) && !TextUtils.isEmpty(wordInfo.getWord())){
                    badPronounceBuilder = new StringBuilder();
                    for (AiTReportWordPhonemeInfo phoneInfo : phoneList) {
                        // A phoneme counts as mispronounced when its accuracy is above 0 and below
                        // 55, so an accuracy of exactly 0 is not reported. For the phonemes k=40,
                        // a=80, t=30 of "cat", only /k/ and /t/ qualify.
                        if(phoneInfo != null && !TextUtils.isEmpty(phoneInfo.getPhone()) && phoneInfo.getPronAccuracy() > 0 && phoneInfo.getPronAccuracy() < 55){
                            // Bad phonemes of one word are joined with ", ", giving "/k/, /t/" in
                            // the example above.
                            if(badPronounceBuilder.length() > 0)
                                badPronounceBuilder.append(", ");
                            badPronounceBuilder.append("/").append(phoneInfo.getPhone()).append("/");
                        }
                    }
                    if(badPronounceBuilder.length() > 0){
                        // Each word with at least one bad phoneme adds one line, and lines are
                        // separated by "\r\n". The example gives the single line 在 cat 的发音中，/k/,
                        // /t/发音不准确.
                        if(builder.length() > 0)
                            builder.append("\r\n");
                        builder.append(String.format("在 %s 的发音中，%s发音不准确", wordInfo.getWord(), TextTools.toString(badPronounceBuilder)));
                    }
                }
            }
        }catch (Throwable e){
            // Any exception stops the loop and is logged, and the lines built so far are still
            // returned.
            LogUtils.e(e);
        }
        return TextTools.toString(builder);
    }

    /**
     * 创建彩色文本
     * @param sourceText
     * @param wordList
     * @return
     */
    public static String createColorText(String sourceText, List<AiTStudyReportWordInfo> wordList){
        // With nothing to colour, the source comes back as its TextTools.toString form.
        if(TextUtils.isEmpty(sourceText) || TextTools.isEmpty(wordList))
            return TextTools.toString(sourceText);
        String colorStartTag, colorEndTag, word;
        int index;
        String firstStr;
        StringBuilder contentBuilder = new StringBuilder();
        // 小写副本用于查找单词，原文本保留大小写用于输出
        String sourceText_new = TextTools.toLowerCase(sourceText);
        // Words are matched in list order, and each search starts after the previous match, so a
        // word that occurs only earlier in the text is not found and is skipped.
        for (AiTStudyReportWordInfo wordInfo : wordList) {
            try {
                word = wordInfo != null ? TextTools.toLowerCase(wordInfo.getWord()) : null;
                if(TextUtils.isEmpty(word))
                    continue;
                // indexOf finds substrings too, so a word "a" could match inside "cat" if that is
                // the first "a" left.
                index = sourceText_new.indexOf(word);
                if(index < 0)
                    continue;
                // Offsets found in the lowercase copy are applied to the original text, which
                // relies on lowercasing keeping the length. Both strings are then cut at the same
                // point, just after the match.
                firstStr = sourceText.substring(0, Math.min(sourceText.length(), index + word.length()));
                sourceText_new = (index + word.length()) < sourceText_new.length() ? sourceText_new.substring(index + word.length(), sourceText_new.length()) : "";
                sourceText = (index + word.length()) < sourceText.length() ? sourceText.substring(index + word.length(), sourceText.length()) : "";
                // The matched word is taken back from the original text, so the output keeps its
                // case.
                word = firstStr.substring(firstStr.length() - word.length(), firstStr.length());
                // Text between the previous match and this one is appended without a colour tag.
                if(firstStr.length() > word.length())
                    contentBuilder.append(firstStr.substring(0, firstStr.length() - word.length()));
                if(wordInfo.getPronAccuracy() >= 75){
                    colorStartTag = "<font color='#0DB86E'>";
                    colorEndTag = "</font>";
                }else if(wordInfo.getPronAccuracy() >= 55){
                    colorStartTag = "<font color='#333333'>";
                    colorEndTag = "</font>";
                }else{
                    colorStartTag = "<font color='#FF2F2F'>";
                    colorEndTag = "</font>";
                }
                contentBuilder.append(colorStartTag).append(word).append(colorEndTag);
            }catch (Throwable e){
                // A failure on one word is logged and the loop moves on to the next word.
                LogUtils.e(e);
            }
        }
        // The text after the last coloured word, such as a closing full stop, is kept.
        contentBuilder.append(sourceText);
        // The result is the coloured prefix plus the unmatched rest of the source.
        return TextTools.toString(contentBuilder);
    }

    /**
     * 获取评分对应的SVGA动画
     * @param score
     * @return
     */
    public static String getScoreSVGA(double score){
        // Same bands as getScoreRemark but on a double, so 74.9 still returns the middle
        // animation.
        if(score >= 75){
            return "ait_excellent.svga";
        }else if(score >= 55){
            return "ait_great.svga";
        }else{
            return "ait_good.svga";
        }
    }

    /**
     * 获取评分对应的星星数
     * @param score
     * @return
     */
    public static int getScoreStarNum(double score){
        // Stars follow the same bands: 75 and above gives 3, 55 to just under 75 gives 2, and
        // anything lower, negatives included, gives 1.
        if(score >= 75){
            return 3;
        }else if(score >= 55){
            return 2;
        }else{
            return 1;
        }
    }

    /**
     * Lets a caller fill the textbook cache so that showChooseTextbookDialog skips its request; a
     * null or empty list makes the next dialog load again.
     */
    public void setBookInfoList(List<BookInfoItem> dataList){
        mBookInfoList = dataList;
    }

    /**
     * Callback for startStudy: onStudy after a study screen has been launched, onClose after the
     * user confirms the purchase prompt.
     */
    public interface OnStartStudyListener {

        void onStudy();

        void onClose();
    }
}
