/*
 * Drives the word-study feature. Each public request method resolves the current book settings
 * when it needs them, shows the view's loading state, calls one EasyWordModel query and passes the
 * answer to EasyWordView inside an EasyWordViewBean. Each answer carries a string tag such as
 * EW_HOME, so a single view callback can tell the responses apart. Book settings are cached in
 * mBookInfo, which is loaded lazily from a per-user JSON preference or rebuilt from the globally
 * selected book. Static helpers, usable without an instance, build word audio and resource lists,
 * join meanings, decide access to paid resources, read playback settings and pick layout values.
 */
package com.evrovo.yyb.easyword.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.common.AppManager;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.EasyWordModel;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordCategoryInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordHomeInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordSettingInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordStudyRecordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingRewardInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitMapInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitPassLevelInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordExampleInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordQuestionsInfo;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one piece of state, mBookInfo. getEasyWordBookInfo reads or fills it, and
 * saveEasyWordBookInfo, setBookBuy and isBookMember write it. Apart from that field, the request
 * methods share only the globals in GloableParams. Every callback checks mView for null before
 * using it, so a response that arrives while mView is null is dropped without any toast or error.
 */
public class EasyWordPresenter extends BasePresenter<EasyWordModel, EasyWordView<EasyWordViewBean>> {

    /**
     * Passed to TchConfirmDialog.needShow in isBookMember and isCanBeUsedRes. It is also sent as
     * moduleConfigId when the membership page is opened from isCanBeUsedRes.
     */
    public static final String MODULE_ID = "461";

    //书本信息
    private EasyWordBookInfo mBookInfo;

    /**
     * Builds a fresh EasyWordModel for each presenter and hands it, with the view, to setVM. The
     * request methods below then work only through mModel and mView.
     */
    public EasyWordPresenter(EasyWordView<EasyWordViewBean> view) {
        this.setVM(new EasyWordModel(), view);
    }

    /**
     * loadEasyWordsHome
     */
    public void loadEasyWordsHome() {
        // Most request methods share this guard. When no book version is known, the user gets a
        // toast asking them to choose a book, and neither the request nor the loading indicator
        // starts. The home query also carries the current class id, which stays empty until
        // loadCurrUserClazz or loadCurrTeacherClazz has stored one.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordsHome(bookInfo.getBookVersion(),
                bookInfo.getSubject(), bookInfo.getGrade(), bookInfo.getFascicule(),
                TextTools.toString(GloableParams.getCurrUserClazzId()),
                new BaseHttpModelListener<EasyWordHomeInfo>() {

                    @Override
                    public void setListData(List<EasyWordHomeInfo> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordHomeInfo item) {
                        // The home payload is handled only in setItem, which clears the loading
                        // state and wraps the item in a new view bean tagged EW_HOME. The list and
                        // message callbacks are left empty for this query.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setEWHomeInfo(item), null, "EW_HOME");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_HOME");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadCurrUserClazz
     */
    public void loadCurrUserClazz() {
        //当前班级信息
        String gradeClazzId = GloableParams.getCurrUserClazzId();
        // Both the id and the name have to be present to skip the request. If either one is
        // missing, both values are fetched again and overwritten.
        String gradeClazzName = GloableParams.getCurrUserClazzName();
        if (!(TextUtils.isEmpty(gradeClazzId) || TextUtils.isEmpty(gradeClazzName))) {
            return; //当前班级ID和班级名称都非空, 不再加载班级信息
        }

        this.mModel.queryMyClassByStudent(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setListData(List<ClazzInfoBean> listData, int count) {
                // Picks the first class whose isPriority is exactly "1", scanning from the start
                // of the list. An empty or null list leaves GloableParams untouched.
                if (listData != null && listData.size() > 0) {
                    ClazzInfoBean clazzInfoBean = null;
                    int index = -1;
                    for (int i = 0; i < listData.size(); i++) {
                        if ("1".equals(listData.get(i).getIsPriority())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        clazzInfoBean = listData.get(index);
                    } else {
                        // When no class is flagged, the last entry in the server list wins. For
                        // example, with three classes and none set to "1", index stays -1 and
                        // listData.get(2) becomes current.
                        clazzInfoBean = listData.get(listData.size() - 1);
                    }
                    // The choice is written straight to GloableParams, so later calls such as
                    // loadEasyWordsHome read the new id. The view is never notified, and onError
                    // leaves the stored values as they were.
                    GloableParams.setCurrUserClazzId(clazzInfoBean.getId());
                    GloableParams.setCurrUserClazzName(clazzInfoBean.getClazzName());
                }
            }

            @Override
            public void setItem(ClazzInfoBean item) {

            }

            @Override
            public void onError(HttpErrorItem httpError) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadCurrTeacherClazz
     */
    public void loadCurrTeacherClazz() {
        // Unlike loadCurrUserClazz, this always queries, even when a class is already stored. It
        // also always reports to the view under CLAZZ_LIST.
        this.mModel.queryCurrTeacherClazz(null, GloableParams.getCurrUserId(), new BaseHttpModelListener<TeacherSClassList>() {
            @Override
            public void setListData(List<TeacherSClassList> listData, int count) {

            }

            @Override
            public void setItem(TeacherSClassList item) {
                List<ClazzInfoBean> data = null;
                // Managed classes are appended before joined ones. Collections.sort is stable, so
                // among classes with equal isPriority values the managed ones stay ahead of the
                // joined ones.
                if (item != null && (!TextTools.isEmpty(item.getManaged()) || !TextTools.isEmpty(item.getJoined()))) {
                    data = new ArrayList<>();
                    if (!TextTools.isEmpty(item.getManaged())) {
                        data.addAll(item.getManaged());
                    }
                    if (!TextTools.isEmpty(item.getJoined())) {
                        data.addAll(item.getJoined());
                    }
                    if (!TextTools.isEmpty(data)) {
                        try {
                            // A null isPriority makes compareTo throw. The catch swallows the
                            // exception, and whatever order the list has at that point decides
                            // which entry is taken as current.
                            Collections.sort(data, (o1, o2) -> o2.getIsPriority().compareTo(o1.getIsPriority()));
                        } catch (Throwable throwable) {}
                        // The first class after a descending sort by the isPriority string becomes
                        // the current class. Note that "1" sorts ahead of "0".
                        ClazzInfoBean gradeClazz = data.get(0);
                        if (gradeClazz != null) {
                            GloableParams.setCurrUserClazzId(gradeClazz.getId());
                            GloableParams.setCurrUserClazzName(gradeClazz.getClazzName());
                        }
                    }
                }
                if (mView != null) {
                    // The view gets null rather than an empty bean when neither list holds a
                    // class, and it is called even when item itself is null.
                    mView.onSuccess(TextTools.isEmpty(data) ? null : new EasyWordViewBean().setClazzInfoList(data), null, "CLAZZ_LIST");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordsUnitMap
     */
    public void loadEasyWordsUnitMap() {
        // Uses the default book lookup, which prefers the cached settings. The unit map arrives as
        // a list through setListData and is handed on unchanged under EW_UNIT_MAP.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordsUnitMap(bookInfo.getBookVersion(),
                bookInfo.getSubject(), bookInfo.getGrade(), bookInfo.getFascicule(),
                new BaseHttpModelListener<EasyWordUnitMapInfo>() {

                    @Override
                    public void setListData(List<EasyWordUnitMapInfo> listData, int count) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setUnitMapInfoList(listData), null, "EW_UNIT_MAP");
                        }
                    }

                    @Override
                    public void setItem(EasyWordUnitMapInfo item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_UNIT_MAP");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordLadder
     * @param unitId
     * @param groupId
     */
    public void loadEasyWordLadder(String unitId, String groupId) {
        // Needs no book check, because unitId and groupId are sent on their own to identify the
        // ladder.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordLadder(unitId, groupId, new BaseHttpModelListener<EasyWordLadderResp>() {

            @Override
            public void setListData(List<EasyWordLadderResp> listData, int count) {

            }

            @Override
            public void setItem(EasyWordLadderResp item) {
                if (mView != null) {
                    mView.hideLoading();
                    List<EasyWordLadderInfo> qiaoxueCheckpointList = null;
                    if (item != null) {
                        qiaoxueCheckpointList = item.getQiaoxueCheckpointList();
                    }
                    if (!TextTools.isEmpty(qiaoxueCheckpointList)) {
                        // The checkpoints are sorted in place, ascending by getSort, before the
                        // response object goes to the view, so the view reads them already
                        // ordered. For example, sort values 3, 1, 2 become 1, 2, 3. A null item or
                        // an empty checkpoint list skips the sort, but the view is still called.
                        Collections.sort(qiaoxueCheckpointList, (o1, o2) -> o1.getSort() - o2.getSort());
                    }
                    mView.onSuccess(new EasyWordViewBean().setWordLadderResp(item), null, "EW_WORD_LADDER");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_WORD_LADDER");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordGasStation
     * @param unitId
     * @param bookMode
     */
    public void loadEasyWordGasStation(String unitId, String bookMode) {
        // Uses the bookMode-aware lookup, so passing en_unit_sync_study takes version, grade and
        // fascicule from the globally selected book instead of the cache. The list reply shares
        // the EW_WORD_INFO tag with loadEasyWordWordInfo's single-word reply. Which bean field is
        // filled is what tells the two apart.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordGasStation(unitId, bookInfo.getBookVersion(),
                bookInfo.getGrade(), bookInfo.getFascicule(), new BaseHttpModelListener<EasyWordWordInfo>() {

                    @Override
                    public void setListData(List<EasyWordWordInfo> listData, int count) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setWordInfoList(listData), null, "EW_WORD_INFO");
                        }
                    }

                    @Override
                    public void setItem(EasyWordWordInfo item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_WORD_INFO");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordLevelWord
     * @param unitId
     * @param levelId
     * @param isBoss
     * @param bookMode
     */
    public void loadEasyWordLevelWord(String unitId, String levelId, boolean isBoss, String bookMode) {
        // isBoss picks the level kind sent to the model: true sends "boss" and false sends
        // "ordinary". The book values come from the bookMode-aware lookup.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordLevelWord(unitId, levelId, isBoss ? "boss" : "ordinary",
                bookInfo.getBookVersion(), bookInfo.getGrade(), bookInfo.getFascicule(),
                new BaseHttpModelListener<EasyWordWordQuestionsInfo>() {
                    @Override
                    public void setListData(List<EasyWordWordQuestionsInfo> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordWordQuestionsInfo item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setWordQuestionsInfo(item), null, "EW_LEVEL_WORD");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_LEVEL_WORD");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordLevelQuestions
     * @param unitId
     * @param levelId
     * @param isBoss
     * @param bookMode
     */
    public void loadEasyWordLevelQuestions(String unitId, String levelId, boolean isBoss, String bookMode) {
        // Same request shape as loadEasyWordLevelWord; only the model query and the
        // EW_LEVEL_QUESTIONS tag differ. Both fill setWordQuestionsInfo, so the view routes word
        // data and question data by tag alone.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordLevelQuestions(unitId, levelId, isBoss ? "boss" : "ordinary",
                bookInfo.getBookVersion(), bookInfo.getGrade(), bookInfo.getFascicule(),
                new BaseHttpModelListener<EasyWordWordQuestionsInfo>() {
                    @Override
                    public void setListData(List<EasyWordWordQuestionsInfo> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordWordQuestionsInfo item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setWordQuestionsInfo(item), null, "EW_LEVEL_QUESTIONS");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_LEVEL_QUESTIONS");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * addEasyWordGlossary
     * @param unitId
     * @param levelId
     * @param wordId
     * @param isDel
     */
    public void addEasyWordGlossary(String unitId, String levelId, String wordId, boolean isDel) {
        // No book check is made. isDel is passed both to the model and back to the view as an
        // extra argument, so the view knows whether the confirmed change was an add or a removal.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.addEasyWordGlossary(unitId, levelId, wordId, isDel, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setListData(List<Boolean> listData, int count) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setSuccess(item), null, "EW_GLOSSARY", isDel);
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_GLOSSARY");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordRanking
     * @param queryType
     * @param classId
     */
    public void loadEasyWordRanking(int queryType, String classId) {
        // The ranking is scoped by the book values from the default lookup.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // Only queryType 2 sends the class id. Any other value, such as 1, sends null in its
        // place.
        this.mModel.queryEasyWordRanking(bookInfo.getBookVersion(),bookInfo.getSubject(), bookInfo.getGrade(),
                bookInfo.getFascicule(), (queryType == 2) ? TextTools.toString(classId) : null,
                new BaseHttpModelListener<EasyWordRankingResp>() {
                    @Override
                    public void setListData(List<EasyWordRankingResp> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordRankingResp item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setRankingResp(item), null, "EW_RANKING");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_RANKING");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * updateEasyWordRankingLike
     * @param userId
     * @param randomCode
     * @param isLike
     * @param position
     */
    public void updateEasyWordRankingLike(String userId, String randomCode, boolean isLike, int position) {
        // isLike and position are echoed to the view on success, so it can update the row that was
        // tapped. The server's Boolean goes into setSuccess. Failure echoes neither value.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.updateEasyWordRankingLike(userId, randomCode, isLike, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int count) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setSuccess(item), null, "EW_RANKING_LIKE", isLike, position);
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_RANKING_LIKE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordThemeOrUnitInfo
     * @param queryType
     */
    public void loadEasyWordThemeOrUnitInfo(int queryType) {
        // queryType 1 asks for "theme", and every other value, including 0 and 2, asks for "unit".
        // The total count from the model is kept next to the list through setCount.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordThemeOrUnitInfo(bookInfo.getBookVersion(),bookInfo.getSubject(), bookInfo.getGrade(),
                bookInfo.getFascicule(), (queryType == 1) ? "theme" : "unit", new BaseHttpModelListener<EasyWordCategoryInfo>() {

                    @Override
                    public void setListData(List<EasyWordCategoryInfo> listData, int count) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setCategoryInfoList(listData).setCount(count),
                                    null, "EW_CATEGORY_LIST");
                        }
                    }

                    @Override
                    public void setItem(EasyWordCategoryInfo item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_CATEGORY_LIST");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordCategoryWordInfo
     * @param queryType
     * @param unitOrThemeId
     * @param showProgress
     */
    public void loadEasyWordCategoryWordInfo(int queryType, String unitOrThemeId, boolean showProgress) {
        // showProgress controls both showing and hiding the loading state, so a background refresh
        // with false never touches it. unitOrThemeId is echoed on success and on failure, so the
        // view can match each reply to the category it asked for when several requests overlap.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null && showProgress) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordCategoryWordInfo(bookInfo.getBookVersion(),bookInfo.getSubject(), bookInfo.getGrade(),
                bookInfo.getFascicule(), (queryType == 1) ? "theme" : "unit", unitOrThemeId,
                new BaseHttpModelListener<EasyWordWordInfo>() {
                    @Override
                    public void setListData(List<EasyWordWordInfo> listData, int count) {
                        if (mView != null) {
                            if (showProgress) {
                                mView.hideLoading();
                            }
                            mView.onSuccess(new EasyWordViewBean().setWordInfoList(listData), null, "EW_CATEGORY_WORD_LIST", unitOrThemeId);
                        }
                    }

                    @Override
                    public void setItem(EasyWordWordInfo item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            if (showProgress) {
                                mView.hideLoading();
                            }
                            mView.onFailure(httpError, "EW_CATEGORY_WORD_LIST", unitOrThemeId);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordUnitPassLevel
     * @param unitId
     */
    public void loadEasyWordUnitPassLevel(String unitId) {
        // Runs with no loading indicator and no book check. unitId is echoed with a success, but a
        // failure reports only the tag.
        this.mModel.queryEasyWordUnitPassLevel(unitId, new BaseHttpModelListener<EasyWordUnitPassLevelInfo>() {
            @Override
            public void setListData(List<EasyWordUnitPassLevelInfo> listData, int count) {

            }

            @Override
            public void setItem(EasyWordUnitPassLevelInfo item) {
                if (mView != null) {
                    mView.onSuccess(new EasyWordViewBean().setUnitPassLevelInfo(item), null, "EW_UNIT_PASS_LEVEL", unitId);
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.onFailure(httpError, "EW_UNIT_PASS_LEVEL");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * queryEasyWordReceivePoints
     * @param unitId
     */
    public void queryEasyWordReceivePoints(String unitId) {
        // The reply is a plain string, stored through setResult and tagged EW_RECEIVE_POINTS.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordReceivePoints(unitId, new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> listData, int count) {

            }

            @Override
            public void setItem(String item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setResult(item), null, "EW_RECEIVE_POINTS");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_RECEIVE_POINTS");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordWordInfo
     * @param unitId
     * @param wordId
     * @param bookMode
     */
    public void loadEasyWordWordInfo(String unitId, String wordId, String bookMode) {
        // An empty unitId switches to a lookup by word id alone through ptquerywordbyids. That
        // path needs no book settings, so the book guard applies only to the unit path below.
        if (TextUtils.isEmpty(unitId)) {
            if (mView != null) {
                mView.showLoading();
            }
            // wordId is wrapped in a one-element array. Both branches report under EW_WORD_INFO
            // through setWordInfo, so the view handles them the same way.
            this.mModel.ptquerywordbyids(new String[] {wordId}, new BaseHttpModelListener<EasyWordWordInfo>() {
                @Override
                public void setListData(List<EasyWordWordInfo> listData, int count) {

                }

                @Override
                public void setItem(EasyWordWordInfo item) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.onSuccess(new EasyWordViewBean().setWordInfo(item), null, "EW_WORD_INFO");
                    }
                }

                @Override
                public void onError(HttpErrorItem httpError) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.onFailure(httpError, "EW_WORD_INFO");
                    }
                }

                @Override
                public void setMsg(String msg) {

                }
            });
        } else {
            // The unit path needs version, grade and fascicule from the bookMode-aware lookup,
            // alongside unitId and wordId.
            EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
                if (mView != null) {
                    mView.showToast("书本信息为空, 请检查是否选择书本");
                }
                return;
            }
            if (mView != null) {
                mView.showLoading();
            }
            this.mModel.queryEasyWordWordInfo(bookInfo.getBookVersion(), bookInfo.getGrade(), bookInfo.getFascicule(),
                    unitId, wordId, new BaseHttpModelListener<EasyWordWordInfo>() {

                        @Override
                        public void setListData(List<EasyWordWordInfo> listData, int count) {

                        }

                        @Override
                        public void setItem(EasyWordWordInfo item) {
                            if (mView != null) {
                                mView.hideLoading();
                                mView.onSuccess(new EasyWordViewBean().setWordInfo(item), null, "EW_WORD_INFO");
                            }
                        }

                        @Override
                        public void onError(HttpErrorItem httpError) {
                            if (mView != null) {
                                mView.hideLoading();
                                mView.onFailure(httpError, "EW_WORD_INFO");
                            }
                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
        }
    }

    /**
     * loadEasyWordBreakthroughReport
     * @param unitId
     * @param levelId
     * @param bookMode
     */
    public void loadEasyWordBreakthroughReport(String unitId, String levelId, String bookMode) {
        // Book values come from the bookMode-aware lookup, like the other level-based requests.
        // Version is passed last, after grade and fascicule.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordBreakthroughReport(unitId, levelId, bookInfo.getGrade(), bookInfo.getFascicule(),
                bookInfo.getBookVersion(), new BaseHttpModelListener<EasyWordBreakthroughReportResp>() {

                    @Override
                    public void setListData(List<EasyWordBreakthroughReportResp> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordBreakthroughReportResp item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setBreakthroughReportResp(item), null, "EW_BT_REPORT");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_BT_REPORT");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordBreakthroughShare
     * @param unitId
     * @param levelId
     */
    public void loadEasyWordBreakthroughShare(String unitId, String levelId) {
        // Needs only unitId and levelId; no book check is made.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordBreakthroughShare(unitId, levelId, new BaseHttpModelListener<EasyWordBreakthroughShareInfo>() {

            @Override
            public void setListData(List<EasyWordBreakthroughShareInfo> listData, int count) {

            }

            @Override
            public void setItem(EasyWordBreakthroughShareInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setBreakthroughShareInfo(item), null, "EW_BT_SHARE");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_BT_SHARE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Fetches ranking share data by randomCode alone, with a loading indicator and no book check.
     */
    public void loadEasyWordRankingShare(String randomCode) {
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordRankingShare(randomCode, new BaseHttpModelListener<EasyWordRankingShareInfo>() {

            @Override
            public void setListData(List<EasyWordRankingShareInfo> listData, int count) {

            }

            @Override
            public void setItem(EasyWordRankingShareInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setRankingShareInfo(item), null, "EW_RANKING_SHARE");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_RANKING_SHARE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordUnitShare
     * @param unitId
     * @param userId
     */
    public void loadEasyWordUnitShare(String unitId, String userId) {
        // unitId and userId are sent as given; the reply is tagged EW_UNIT_SHARE.
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordUnitShare(unitId, userId, new BaseHttpModelListener<EasyWordUnitShareInfo>() {
            @Override
            public void setListData(List<EasyWordUnitShareInfo> listData, int count) {

            }

            @Override
            public void setItem(EasyWordUnitShareInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setUnitShareInfo(item), null, "EW_UNIT_SHARE");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_UNIT_SHARE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * queryEasyWordSuperKingShare
     * @param bookId
     */
    public void queryEasyWordSuperKingShare(String bookId) {
        // An empty bookId falls back to the current book's id. The book guard runs only in that
        // case, so a caller that passes a bookId skips it entirely.
        if (TextUtils.isEmpty(bookId)) {
            EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
                if (mView != null) {
                    mView.showToast("书本信息为空, 请检查是否选择书本");
                }
                return;
            }
            bookId = bookInfo.getBookId();
        }
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.queryEasyWordSuperKingShare(bookId, new BaseHttpModelListener<EasyWordSuperKingShareInfo>() {
            @Override
            public void setListData(List<EasyWordSuperKingShareInfo> listData, int count) {

            }

            @Override
            public void setItem(EasyWordSuperKingShareInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setSuperKingShareInfo(item), null, "EW_SUPER_KING_SHARE");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_SUPER_KING_SHARE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * addEasyWordStudyRecord
     * @param bookId     为空时使用当前书本id
     * @param recordType
     * @param infoList
     * @param wordIds
     * @param bookMode
     */
    public void addEasyWordStudyRecord(String bookId, String recordType, List<EasyWordStudyRecordInfo> infoList, String wordIds, String bookMode) {
        // The guard uses the bookMode-aware lookup.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // An explicit bookId overrides the current book's id. Subject and grade still come from
        // the current book either way.
        this.mModel.addEasyWordStudyRecord(TextUtils.isEmpty(bookId) ? bookInfo.getBookId() : bookId, bookInfo.getSubject(), bookInfo.getGrade(),
                recordType, infoList, new BaseHttpModelListener<Boolean>() {

                    @Override
                    public void setListData(List<Boolean> listData, int count) {

                    }

                    @Override
                    public void setItem(Boolean item) {
                        if (mView != null) {
                            mView.hideLoading();
                            // recordType and wordIds come back with a success, while only
                            // recordType comes back with a failure.
                            mView.onSuccess(new EasyWordViewBean().setSuccess(item), null, "EW_ADD_STUDY_RECORD", recordType, wordIds);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_ADD_STUDY_RECORD", recordType);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordBreakthroughRules
     */
    public void loadEasyWordBreakthroughRules() {
        if (mView != null) {
            mView.showLoading();
        }
        // No book check is made. The rules arrive as a list of strings through setListData and are
        // stored with setResultList.
        this.mModel.queryEasyWordBreakthroughRules(new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> listData, int count) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setResultList(listData), null, "EW_BT_RULES");
                }
            }

            @Override
            public void setItem(String item) {

            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_BT_RULES");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordSuperKingReward
     */
    public void loadEasyWordSuperKingReward() {
        // Uses the default book lookup. The reward item is tagged EW_KING_REWARD.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        //获取超级大王奖励
        this.mModel.queryEasyWordSuperKingReward(bookInfo.getBookVersion(),bookInfo.getSubject(),
                bookInfo.getGrade(), bookInfo.getFascicule(), new BaseHttpModelListener<EasyWordSuperKingRewardInfo>() {

                    @Override
                    public void setListData(List<EasyWordSuperKingRewardInfo> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordSuperKingRewardInfo item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setSuperKingRewardInfo(item), null, "EW_KING_REWARD");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_KING_REWARD");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * addEasyWordUserPoint
     * @param dynamicConfigId
     * @param prizeName
     * @param users
     */
    public void addEasyWordUserPoint(String dynamicConfigId, String prizeName, int users) {
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // The book id always comes from the current book. dynamicConfigId, prizeName and users are
        // passed through unchanged.
        this.mModel.addEasyWordUserPoint(bookInfo.getBookId(), dynamicConfigId, prizeName, users, new BaseHttpModelListener<String[]>() {

            @Override
            public void setListData(List<String[]> listData, int count) {

            }

            @Override
            public void setItem(String[] item) {
                if (mView != null) {
                    mView.hideLoading();
                    // The reply is a string array. Success means element 0 equals "1", ignoring
                    // case, and element 1, or "" when it is absent, is passed as an extra
                    // argument. For example, ["1", "x"] gives success true with "x", and a null or
                    // empty array gives false with "".
                    mView.onSuccess(new EasyWordViewBean()
                            .setSuccess(item != null && item.length > 0 && "1".equalsIgnoreCase(item[0])), null, "EW_ADD_POINT",
                            (item != null && item.length > 1) ? item[1] : "");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_ADD_POINT");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * drawEasyWordSuperKingAvatar
     */
    public void drawEasyWordSuperKingAvatar() {
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // Sends version, subject, grade and fascicule from the default lookup. The drawn result is
        // an ExerciseUserHeadBean passed on through setDrawAvatarInfo.
        this.mModel.drawEasyWordSuperKingAvatar(bookInfo.getBookVersion(),bookInfo.getSubject(),
                bookInfo.getGrade(), bookInfo.getFascicule(), new BaseHttpModelListener<ExerciseUserHeadBean>() {

                    @Override
                    public void setListData(List<ExerciseUserHeadBean> listData, int count) {

                    }

                    @Override
                    public void setItem(ExerciseUserHeadBean item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setDrawAvatarInfo(item), null, "EW_DRAW_AVATAR");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_DRAW_AVATAR");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * redeemEasyWordSuperKingAvatar
     * @param avatarId
     */
    public void redeemEasyWordSuperKingAvatar(String avatarId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Needs only avatarId, with no book check. The server's Boolean is reported under
        // EW_REDEEM_AVATAR.
        this.mModel.redeemEasyWordSuperKingAvatar(avatarId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int count) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new EasyWordViewBean().setSuccess(item), null, "EW_REDEEM_AVATAR");
                }
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpError, "EW_REDEEM_AVATAR");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * loadEasyWordReviewQuestions
     * @param queryType
     * @param type
     * @param startDate
     * @param endDate
     * @param bookMode
     */
    public void loadEasyWordReviewQuestions(String queryType, String type, String startDate, String endDate, String bookMode) {
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // The book values come from the default lookup, while bookMode is passed straight to the
        // model. queryType is echoed to the view on success only.
        this.mModel.queryEasyWordReviewQuestions(bookInfo.getBookVersion(), bookInfo.getSubject(), bookInfo.getGrade(),
                bookInfo.getFascicule(), queryType, type, startDate, endDate, bookMode, new BaseHttpModelListener<QuestionItem>() {

                    @Override
                    public void setListData(List<QuestionItem> listData, int count) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setQuestionItemList(listData), null, "EW_REVIEW_QUESTIONS", queryType);
                        }
                    }

                    @Override
                    public void setItem(QuestionItem item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_REVIEW_QUESTIONS");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadEasyWordReviewReport
     * @param businessId
     * @param nodeType
     * @param bookMode
     */
    public void loadEasyWordReviewReport(String businessId, String nodeType, String bookMode) {
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            if (mView != null) {
                mView.showToast("书本信息为空, 请检查是否选择书本");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // businessId and nodeType are passed through after the four book values from the
        // bookMode-aware lookup.
        this.mModel.queryEasyWordReviewReport(bookInfo.getBookVersion(), bookInfo.getSubject(), bookInfo.getGrade(),
                bookInfo.getFascicule(), businessId, nodeType, new BaseHttpModelListener<EasyWordReviewReportResp>() {

                    @Override
                    public void setListData(List<EasyWordReviewReportResp> listData, int count) {

                    }

                    @Override
                    public void setItem(EasyWordReviewReportResp item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(new EasyWordViewBean().setReviewReportResp(item), null, "EW_REVIEW_REPORT");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(httpError, "EW_REVIEW_REPORT");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * addEasyWordMasterRecord
     * @param params
     * @param callback
     */
    public void addEasyWordMasterRecord(EasyWordSubmitBean params, BaseHttpViewListener<String> callback) {
        if (mView != null) {
            mView.showLoading();
        }
        // The result goes to callback, not to the view; mView is used only to show and hide the
        // loading state.
        this.mModel.addEasyWordMasterRecord(params, new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> listData, int count) {

            }

            @Override
            public void setItem(String item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // callback gets the string with a null list and count 0. It is called without a
                // null check, so callers must always pass one.
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem httpError) {
                if (mView != null) {
                    mView.hideLoading();
                }
                callback.setError(httpError);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * addEasyWordWordStudyRecord
     * @param unitId
     * @param levelId
     * @param wordId
     * @param metaInfo
     * @param dataId
     * @param startTime
     * @param endTime
     * @param star
     * @param bookMode
     */
    public void addEasyWordWordStudyRecord(String unitId, String levelId, String wordId, String metaInfo,
                                           String dataId, long startTime, long endTime, int star, String bookMode) {
        // Runs silently: a missing book returns without a toast, no loading state is shown, and
        // errors are dropped.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo(bookMode);
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
            return;
        }

        this.mModel.addEasyWordWordStudyRecord(bookInfo.getBookVersion(), bookInfo.getSubject(), bookInfo.getGrade(), bookInfo.getFascicule(),
                unitId, levelId, wordId, metaInfo, dataId, startTime, endTime, star, new BaseHttpModelListener<Boolean>() {

                    @Override
                    public void setListData(List<Boolean> listData, int count) {

                    }

                    @Override
                    public void setItem(Boolean item) {
                        if (mView != null) {
                            // wordId is echoed with the result under ADD_WORD_STUDY_RECORD, so the
                            // view can tell which word's record was saved.
                            mView.onSuccess(new EasyWordViewBean().setSuccess(item), null, "ADD_WORD_STUDY_RECORD", wordId);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem httpError) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * loadMyResource
     * @param bookId
     */
    public void loadMyResource(String bookId) {
        // An empty bookId returns at once, without calling the view.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String type[] = new String[1];
        type[0] = "3";
        String types[] = new String[1];
        types[0] = bookId;
        String payState[] = new String[0];
        // Asks AppManager for resources of type "3" whose id is bookId, with an empty pay-state
        // array and the current user id.
        AppManager.getInstance().getMyResouce(type, types, payState, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
            @Override
            public void setSuccess(MyResourceItem item, List<MyResourceItem> listData, int count, Object... obj) {
                // Membership counts only when a returned item's resource id equals bookId exactly.
                // An empty list or no match reports false, still tagged MY_RESOURCE.
                boolean hasMember = false;
                if (!TextTools.isEmpty(listData)) {
                    for (MyResourceItem resourceItem: listData) {
                        if (resourceItem != null && TextUtils.equals(bookId, resourceItem.getResourceId())) {
                            hasMember = true;
                            break;
                        }
                    }
                }
                if (mView != null) {
                    mView.onSuccess(new EasyWordViewBean().setSuccess(hasMember), null, "MY_RESOURCE");
                }
            }

            @Override
            public void setError(HttpErrorItem httpError, Object... obj) {
                if (mView != null) {
                    // A null error or an empty message falls back to a retry prompt. A message
                    // containing the connection-timeout phrase becomes a weak-network text, and
                    // one asking to connect becomes a no-network text. The result is shown with a
                    // fixed prefix, and then onFailure is called.
                    String message = httpError != null ? httpError.getMsg() : "";
                    if (TextUtils.isEmpty(message)) {
                        message = "请稍后重试";
                    }
                    if (message.contains("连接超时")) {
                        message = "网络不给力,请稍后再试";
                    } else if (message.contains("请连接网络")) {
                        message = "没有连接到网络";
                    }
                    mView.showToast("查询权限失败:" + message);
                    mView.onFailure(httpError, "MY_RESOURCE");
                }
            }
        });
    }

    /**
     * Returns false only when there is no message to show. When a message exists it returns true
     * even if mView is null and nothing was displayed. The two network cases go through
     * showNetErrorToast, and every other message is shown unchanged through showToast.
     */
    public boolean showHttpErrorToast(HttpErrorItem error) {
        if (error == null || TextUtils.isEmpty(error.getMsg())) {
            return false;
        }
        if (mView != null) {
            if (error.getMsg().contains("连接超时")) {
                mView.showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                mView.showNetErrorToast("没有连接到网络");
            } else {
                mView.showToast(error.getMsg());
            }
        }
        return true;
    }

    public EasyWordBookInfo getEasyWordBookInfo() {
        // The empty mode means the cached settings are preferred whenever they hold a book id.
        return this.getEasyWordBookInfo("");
    }

    public EasyWordBookInfo getEasyWordBookInfo(String bookMode) {
        // Loads the cache only while it is null. The key ends with the current user id, so each
        // user has a separate record. A missing or malformed value leaves mBookInfo null, and the
        // load is tried again on the next call.
        if (mBookInfo == null) {
            try {
                mBookInfo = JSON.parseObject(Utils.getValue(BaseApp.getInstance(),
                        String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), ""), EasyWordBookInfo.class);
            } catch (Throwable throwable) {}
        }
        // The cache wins unless bookMode is en_unit_sync_study or the cache has no book id. In
        // that mode the settings are always rebuilt from the globally selected book, even when a
        // valid cache exists.
        if (!"en_unit_sync_study".equals(bookMode) && mBookInfo != null && !TextUtils.isEmpty(mBookInfo.getBookId())) {
            return mBookInfo;
        }
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        // With no global book, the cache is returned as it is, possibly null, whatever the mode.
        if (bookInfoItem == null) {
            return mBookInfo;
        }
        // The built object is not stored in mBookInfo, so each call on this path creates a new
        // one. Only id, name, version, grade and fascicule come from the global book.
        EasyWordBookInfo bookInfo = new EasyWordBookInfo();
        bookInfo.setBookId(bookInfoItem.getId());
        bookInfo.setBookName(bookInfoItem.getName());
        bookInfo.setBookVersion(bookInfoItem.getVersion());
        bookInfo.setGrade(bookInfoItem.getGrade());
        bookInfo.setFascicule(bookInfoItem.getFascicule());
        // The remaining fields are copied from the cache when it exists. Otherwise freeCount
        // defaults to 1, showWordPicture to false, and bookBuy to true if the user holds either
        // membership flag.
        bookInfo.setFreeCount(mBookInfo != null ? mBookInfo.getFreeCount() : 1);
        bookInfo.setShowWordPicture(mBookInfo != null && mBookInfo.isShowWordPicture());
        bookInfo.setBookBuy(mBookInfo != null ? mBookInfo.isBookBuy() : GloableParams.isIsGlodMember() || GloableParams.isIsPtMember());
        return bookInfo;
    }

    public void saveEasyWordBookInfo(EasyWordBookInfo bookInfo) {
        // Replaces the cache before persisting it, so later lookups see the new object even if the
        // write fails. The failure is swallowed.
        this.mBookInfo = bookInfo;
        try {
            Utils.putValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), JSON.toJSONString(this.mBookInfo));
        } catch (Throwable throwable) {}
    }

    public void setFreeCount(int freeCount) {
        // Edits the stored record directly, starting from a blank object if none can be read.
        // mBookInfo is not touched here.
        EasyWordBookInfo bookInfo = null;
        try {
            bookInfo = JSON.parseObject(Utils.getValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), ""), EasyWordBookInfo.class);
        } catch (Throwable throwable) {}

        if (bookInfo == null) {
            bookInfo = new EasyWordBookInfo();
        }
        bookInfo.setFreeCount(freeCount);
        try {
            Utils.putValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), JSON.toJSONString(bookInfo));
        } catch (Throwable throwable) {}
    }

    public void setShowWordPicture(boolean showWordPicture) {
        // Follows the same read-modify-write pattern as setFreeCount, but for showWordPicture. The
        // cached mBookInfo is not changed.
        EasyWordBookInfo bookInfo = null;
        try {
            bookInfo = JSON.parseObject(Utils.getValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), ""), EasyWordBookInfo.class);
        } catch (Throwable throwable) {}

        if (bookInfo == null) {
            bookInfo = new EasyWordBookInfo();
        }
        bookInfo.setShowWordPicture(showWordPicture);
        try {
            Utils.putValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), JSON.toJSONString(bookInfo));
        } catch (Throwable throwable) {}
    }

    public void setBookBuy(boolean isBuy) {
        // Writes the stored record like the other setters, but also updates the cached mBookInfo
        // when one exists. That keeps isBookMember and getEasyWordBookInfo consistent with the
        // stored value.
        EasyWordBookInfo bookInfo = null;
        try {
            bookInfo = JSON.parseObject(Utils.getValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), ""), EasyWordBookInfo.class);
        } catch (Throwable throwable) {}

        if (bookInfo == null) {
            bookInfo = new EasyWordBookInfo();
        }
        bookInfo.setBookBuy(isBuy);

        if (mBookInfo != null) {
            mBookInfo.setBookBuy(isBuy);
        }
        try {
            Utils.putValue(BaseApp.getInstance(),
                    String.format("EASYWORDS_BOOK_INFO_V2_%1$s", GloableParams.getCurrUserId()), JSON.toJSONString(bookInfo));
        } catch (Throwable throwable) {}
    }

    public String[] getUnitRecord() {
        // The key combines the user id and the current book id, so each book keeps its own last
        // position. Null is returned when there is no book id or no stored value.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookId())) {
            return null;
        }
        try {
            String result = Utils.getValue(BaseApp.getInstance(),
                    String.format("%s_%s_%s", "EASYWORDS_UNIT_RECORD",
                            GloableParams.getCurrUserId(), bookInfo.getBookId()), "");
            if (!TextUtils.isEmpty(result)) {
                // The pipe is escaped because split takes a regex. Trailing empty parts are
                // dropped: "u|g|" gives ["u", "g"], so callers may get fewer than three elements.
                return result.split("\\|");
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    public void saveUnitRecord(String unitId, String groupId, String orderNumber) {
        // Saving is skipped when no book id is known, which is the same condition under which
        // getUnitRecord returns null.
        EasyWordBookInfo bookInfo = this.getEasyWordBookInfo();
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookId())) {
            return;
        }
        try {
            // An empty unitId is replaced by the book id. For example, saveUnitRecord("", "g1",
            // "3") with book id B stores "B|g1|3". A null groupId is written by String.format as
            // the text "null".
            Utils.putValue(BaseApp.getInstance(),
                    String.format("%s_%s_%s", "EASYWORDS_UNIT_RECORD", GloableParams.getCurrUserId(), bookInfo.getBookId()),
                    String.format("%s|%s|%s", TextUtils.isEmpty(unitId) ? bookInfo.getBookId() : unitId, groupId, orderNumber));
        } catch (Throwable throwable) {}
    }

    /**
     * getWordAudioInfoList
     * @param wordInfo
     * @param wordShowType 1: 不加入释义音频, 2: 不加入单词音频, 其他: 两者都加入
     * @param userId
     * @param wordId
     * @return
     */
    public static List<AudioInfo> getWordAudioInfoList(EasyWordWordInfo wordInfo, int wordShowType, String userId, String wordId) {
        // Delegates with itemPos 0.
        return getWordAudioInfoList(wordInfo, wordShowType, userId, wordId, 0);
    }

    /**
     * getWordAudioInfoList
     * @param wordInfo
     * @param wordShowType 1: 不加入释义音频, 2: 不加入单词音频, 其他: 两者都加入
     * @param userId
     * @param wordId
     * @param itemPos
     * @return
     */
    public static List<AudioInfo> getWordAudioInfoList(EasyWordWordInfo wordInfo, int wordShowType, String userId, String wordId, int itemPos) {
        // wordShowType 2 skips the word audio and 1 skips the meaning audio. Word clips always
        // come before meaning clips. For example, with type 0, two dcyp entries and one voiced
        // meaning, and translation playback on, the list holds 3 clips in that order.
        List<AudioInfo> list = new ArrayList<>();
        if (wordShowType != 2) {
            List<EasyWordWordExampleInfo> exampleInfoList = wordInfo != null ? wordInfo.getExpendList() : null;
            if (!TextTools.isEmpty(exampleInfoList)) {
                //dcyp 单词音频
                for (EasyWordWordExampleInfo exampleInfo: exampleInfoList) {
                    // Only entries typed dcyp, ignoring case, that have a non-empty file path are
                    // added. Each one is turned into a URL by Common.getOssUrl and tagged with
                    // itemPos.
                    if (exampleInfo != null && "dcyp".equalsIgnoreCase(exampleInfo.getType()) && !TextUtils.isEmpty(exampleInfo.getFilePath())) {
                        list.add(new AudioInfo(exampleInfo.getId(), userId, wordId, null, Common.getOssUrl(exampleInfo.getFilePath())).setItemPos(itemPos));
                    }
                }
            }
        }
        // The saved setting is read from preferences on every call. Meaning audio is added only
        // when isPlayTranslation is set, whatever wordShowType allows.
        if (wordShowType != 1 && getWordSettingInfo().isPlayTranslation()) {
            List<EasyWordWordInfo.AttrVoInfo> attrVoList = wordInfo != null ? wordInfo.getAttrVoList() : null;
            if (!TextTools.isEmpty(attrVoList)) {
                for (EasyWordWordInfo.AttrVoInfo attrVoInfo: attrVoList) {
                    List<EasyWordWordInfo.AttrVoInfo.MeaningsInfo> meaningsInfoList = attrVoInfo != null ? attrVoInfo.getMeaningsList() : null;
                    if (!TextTools.isEmpty(meaningsInfoList)) {
                        for (EasyWordWordInfo.AttrVoInfo.MeaningsInfo meaningsInfo: meaningsInfoList) {
                            if (meaningsInfo != null && !TextUtils.isEmpty(meaningsInfo.getNameVoice())) {
                                list.add(new AudioInfo(meaningsInfo.getId(), userId, wordId, null, Common.getOssUrl(meaningsInfo.getNameVoice())).setItemPos(itemPos));
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * getWordResUrlList
     * @param wordInfo
     * @param type
     * @return
     */
    public static List<String> getWordResUrlList(EasyWordWordInfo wordInfo, String type) {
        // Returns null when the word has no extended entries or type is empty. It returns an empty
        // list when entries exist but none match.
        List<EasyWordWordExampleInfo> exampleInfoList = wordInfo != null ? wordInfo.getExpendList() : null;
        List<String> result = null;
        if (!TextTools.isEmpty(exampleInfoList) && !TextUtils.isEmpty(type)) {
            try {
                // Sorts the word's own extended list in place, ascending by getSort. Later callers
                // such as getWordExpendInfo therefore see that order too. A failing comparison is
                // swallowed.
                Collections.sort(exampleInfoList, (o1, o2) -> o1.getSort() - o2.getSort());
            } catch (Throwable throwable) {}
            result = new ArrayList<>();
            for (EasyWordWordExampleInfo exampleInfo: exampleInfoList) {
                if (exampleInfo != null && type.equalsIgnoreCase(exampleInfo.getType())) {
                    result.add(Common.getOssUrl(exampleInfo.getFilePath()));
                }
            }
        }
        return result;
    }

    /**
     * 获取单词中第一个指定类型的扩展信息
     * @param wordInfo
     * @param type
     * @return
     */
    public static EasyWordWordExampleInfo getWordExpendInfo(EasyWordWordInfo wordInfo, String type) {
        // Returns the first entry whose type matches, ignoring case, in the list's current order.
        // That order is the sorted one if getWordResUrlList has already run on this word. With no
        // match, or an empty list or type, it returns null.
        List<EasyWordWordExampleInfo> exampleInfoList = wordInfo != null ? wordInfo.getExpendList() : null;
        if (!TextTools.isEmpty(exampleInfoList) && !TextUtils.isEmpty(type)) {
            for (EasyWordWordExampleInfo exampleInfo: exampleInfoList) {
                if (type.equalsIgnoreCase(exampleInfo.getType())) {
                    return exampleInfo;
                }
            }
        }
        return null;
    }

    public static List<EasyWordWordExampleInfo> getWordExpendInfoList(EasyWordWordInfo wordInfo, String type) {
        // Collects every matching entry in the current list order without sorting. It returns null
        // for an empty list or type, and an empty list when nothing matches.
        List<EasyWordWordExampleInfo> exampleInfoList = wordInfo != null ? wordInfo.getExpendList() : null;
        List<EasyWordWordExampleInfo> result = null;
        if (!TextTools.isEmpty(exampleInfoList) && !TextUtils.isEmpty(type)) {
            result = new ArrayList<>();
            for (EasyWordWordExampleInfo exampleInfo: exampleInfoList) {
                if (type.equalsIgnoreCase(exampleInfo.getType())) {
                    result.add(exampleInfo);
                }
            }
        }
        return result;
    }

    /**
     * getWordMeanings
     * @param wordInfo
     * @return
     */
    public static String getWordMeanings(EasyWordWordInfo wordInfo) {
        // Joins non-empty meaning names with "; ". Duplicates are removed only within one
        // attribute group, because meaningsList is rebuilt for each group. For example, groups
        // ["a", "b", "a"] and ["a"] give "a; b; a".
        StringBuilder content = new StringBuilder();
        List<EasyWordWordInfo.AttrVoInfo> attrVoList = wordInfo != null ? wordInfo.getAttrVoList() : null;
        if (!TextTools.isEmpty(attrVoList)) {
            for (EasyWordWordInfo.AttrVoInfo attrVoInfo: attrVoList) {
                List<EasyWordWordInfo.AttrVoInfo.MeaningsInfo> meaningsInfoList = attrVoInfo != null ? attrVoInfo.getMeaningsList() : null;
                if (!TextTools.isEmpty(meaningsInfoList)) {
                    List<String> meaningsList = new ArrayList<>();
                    for (EasyWordWordInfo.AttrVoInfo.MeaningsInfo meaningsInfo: meaningsInfoList) {
                        if (meaningsInfo != null && !TextUtils.isEmpty(meaningsInfo.getName()) && !meaningsList.contains(meaningsInfo.getName())) {
                            meaningsList.add(meaningsInfo.getName());
                            if (content.length() > 0) {
                                content.append("; ");
                            }
                            content.append(meaningsInfo.getName());
                        }
                    }
                }
            }
        }
        return content.toString();
    }

    public boolean isBookMember() {
        // Fills mBookInfo through the default lookup when it is empty. That may store an object
        // built from the global book.
        if (mBookInfo == null) {
            mBookInfo = this.getEasyWordBookInfo();
        }
        // In the teacher app, membership means the module's confirm dialog does not need to be
        // shown. Otherwise it is the cached bookBuy flag, and false when there are no settings.
        return GloableParams.isIsTeacherApp() ? !TchConfirmDialog.needShow(MODULE_ID) : mBookInfo != null && mBookInfo.isBookBuy();
    }

    /**
     * isCanBeUsedRes
     * @param context
     * @return
     */
    public static boolean isCanBeUsedRes(Activity context, boolean isBookBuy, String planName) {
        //已购买, 直接可用
        if (isBookBuy) {
            // A bought book is usable at once, with no dialog and no navigation. Every path that
            // shows a dialog or opens a page returns false.
            return true;
        }
        try {
            if (GloableParams.isIsTeacherApp()) {
                //等级低于LV1且经验值不少于2000时, 打开对应页面, 不可用
                int professional = 0;
                try {
                    // Reads the level from memberName after its first two characters. For example,
                    // "LV3" yields 3. Any parse failure or null leaves 0.
                    professional = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                } catch (Throwable throwable) {}
                // A teacher whose level is below 1 but whose experience is at least 2000 is sent
                // to screen 114, and the resource is refused.
                if (professional < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                    BroadcastUtils.openActivity(context, 114, null);
                    return false;
                }
                //需要提示时弹窗, 点击 现在就去 打开教师等级权益页面, 否则即可用
                if (TchConfirmDialog.needShow(MODULE_ID)) {
                    // The dialog is shown and false is returned at once, before the user chooses.
                    // The right button opens screen 113, and both buttons return true.
                    PictureBookConfirmDialog.showDialog(context, 0, "认证教师特权提醒",
                            "LV1及以上等级教师，才可访问此项资源。是否去了解教师等级权益。", "我再想想", "现在就去",
                            new PictureBookConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean onClickRightBtn() {
                                    BroadcastUtils.openActivity(context, 113, null);
                                    return true;
                                }

                                @Override
                                public boolean onClickLeftBtn() {
                                    return true;
                                }
                            });
                    return false;
                }
                return true;
            } else {
                //学生端弹出开通会员弹窗, 选择后跳转到会员中心
                StatsMgr.addClickEvent("english", "46", "巧记单词", "4601", "开通会员弹出页",
                        "460101", "现在就去");
                // For students, the click event is recorded and the membership dialog opened. The
                // lambda receives the chosen type and opens the membership web page with those
                // parameters.
                RechargeVipDialog.showDialog(context, "english", "", (type) -> {
                    SerializableMap paramMap = new SerializableMap();
                    // planName becomes promote_plan. moduleType is "1" only when the aivip module
                    // is enabled, and "0" otherwise.
                    HashMap map = new HashMap<>();
                    map.put("moduleConfigId", MODULE_ID);
                    map.put("type", type);
                    map.put("channel", GloableParams.getChannel());
                    map.put("promote_group", "46");
                    map.put("promote_plan", planName);
                    map.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                    paramMap.setMap(map);
                    context.startActivity(WebActivity.newIntent(context, "会员中心", "20", false, true, true, false, false, paramMap, "", ""));
                });
                return false;
            }
        } catch (Throwable e) {
            // Any exception, such as a null current user or null other-info bean, is printed and
            // the method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * addWordSettingInfo
     * @param settingInfo
     */
    public static void addWordSettingInfo(EasyWordSettingInfo settingInfo) {
        try {
            // The key is global rather than per user, so every account on the device shares these
            // settings.
            Utils.putValue(BaseApp.getInstance(), "EASYWORDS_SETTING_INFO", JSON.toJSONString(settingInfo));
        } catch (Throwable throwable) {}
    }

    /**
     * getWordSettingInfo
     * @return
     */
    public static EasyWordSettingInfo getWordSettingInfo() {
        // Reads from preferences on every call rather than caching. An absent or unparsable value
        // yields new default settings with playCount 2.
        EasyWordSettingInfo settingInfo = null;
        try {
            String value = Utils.getValue(BaseApp.getInstance(), "EASYWORDS_SETTING_INFO", null);
            if (!TextUtils.isEmpty(value)) {
                settingInfo = JSON.parseObject(value, EasyWordSettingInfo.class);
            }
        } catch (Throwable throwable) {}
        if (settingInfo == null) {
            settingInfo = new EasyWordSettingInfo();
            settingInfo.setPlayCount(2);
        }
        return settingInfo;
    }

    /**
     * setEasyWordItemMargin
     * @param view
     * @param srcWidth
     * @param srcHeight
     * @param marginX
     * @param marginY
     */
    public static void setEasyWordItemMargin(ConstraintLayout view, int srcWidth, int srcHeight, int marginX, int marginY) {
        // Makes the view visible before positioning it. The margins are percentages of the source
        // size: srcWidth 400 with marginX 25 gives a leftMargin of 100, and srcHeight 300 with
        // marginY 10 gives a topMargin of 30. The params object is modified in place.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = (int)(srcHeight * (marginY / 100f));
        params.leftMargin = (int)(srcWidth * (marginX / 100f));
    }

    /**
     * getMnemonicTitle
     * @return
     */
    public static String getMnemonicTitle(String val) {
        // Maps a method code to its display title. Null or empty input returns null, and an
        // unknown code returns "", so callers can tell missing input from an unmatched value.
        if (TextUtils.isEmpty(val)) {
            return null;
        }
        switch (val) {
            case "czf":
                return "词缀法";
            case "pdf":
                return "拼读法";
            case "dbf":
                return "对比法";
            case "hcf":
                return "合成法";
            case "fjf":
                return "分解法";
            case "xxf":
                return "象形法";
            case "zhhf":
                return "转化法";
            case "tybjf":
                return "同音比较法";
            case "yytxf":
                return "异音同形法";
            case "kjf":
                return "口诀法";
            case "tsf":
                return "图示法";
            case "yyf":
                return "音译法";
            case "xyf":
                return "谐音法";
            case "swdtf":
                return "思维导图法";
            case "mhtjf":
                return "漫画图解法";
            case "flgnf":
                return "分类归纳法";
            case "gittf":
                return "演示法";
            case "zuhf":
                return "组合法";
            case "bhzmf":
                return "变换字母法";
            case "cxlxf":
                return "词形联想法";
            case "dczmf":
                return "对称字母法";
            case "zjzmf":
                return "增减字母法";
        }
        return "";
    }

    /**
     * getLevelShortName
     * @param levelInfo
     * @param position
     * @return
     */
    public static String getLevelShortName(EasyWordLadderInfo levelInfo, int position) {
        // Prefers the level's short name. Otherwise it uses the one-based position, so position 0
        // shows "1".
        return levelInfo != null && !TextUtils.isEmpty(levelInfo.getShortName()) ? levelInfo.getShortName()
                : String.valueOf(position + 1);
    }

    /**
     * showCompletedToast
     * @param title
     * @param content
     */
    public static void showCompletedToast(String title, String content) {
        // Nothing is shown unless both title and content are non-empty. The content is passed
        // through Utils.fromHtml, so markup in it is rendered.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            Toast toast = new Toast(BaseApp.getInstance());
            View tipView = LayoutInflater.from(BaseApp.getInstance()).inflate(R.layout.toast_easyword_completed_tips, null);
            ((TextView) tipView.findViewById(R.id.title_textview)).setText(title);
            ((TextView) tipView.findViewById(R.id.content_textview)).setText(Utils.fromHtml(content));
            toast.setView(tipView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            // The custom toast view grows from half size to full size over 1000 ms. The animation
            // is started just before the toast is shown.
            ValueAnimator scale = ValueAnimator.ofFloat(0.5f, 1.0f);
            scale.setDuration(1000);
            scale.setTarget(tipView);
            scale.addUpdateListener(valueAnimator -> {
                if (!(valueAnimator.getAnimatedValue() instanceof Float)) {
                    return;
                }
                if (tipView != null) {
                    float val = (float)valueAnimator.getAnimatedValue();
                    tipView.setScaleX(val);
                    tipView.setScaleY(val);
                }
            });
            scale.start();
            toast.show();
        }
    }

    /**
     * killActivityList
     * @param activityNames
     */
    public static void killActivityList(List<String> activityNames) {
        // Matches activities by simple class name, so any activity class with a listed name is
        // closed, whatever its package. An empty name list or an empty stack does nothing.
        Stack<Activity> activityStack = ActivityCollector.INSTANCE.getStackList();
        if (!(TextTools.isEmpty(activityNames) || TextTools.isEmpty(activityStack))) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                String className = activity != null ? activity.getClass().getSimpleName() : null;
                if (!TextUtils.isEmpty(className) && activityNames.contains(className)) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    // i is stepped back so that, if the kill removes the activity from
                    // activityStack, the entry that moves into slot i is still checked.
                    i--;
                }
            }
        }
    }

    /**
     * accuracy is compared against 90, 80, 70 and 60, so it is expected on a 0 to 100 scale. For
     * example, 85 gives 2.5 stars and 59 gives 1 star.
     */
    public static float getQuestionStarsNum(int total, double accuracy) {
        if (accuracy >= 90) {
            return 3;
        }
        if (accuracy >= 80) {
            return 2.5f;
        }
        if (accuracy >= 70) {
            return 2;
        }
        if (accuracy >= 60) {
            return 1.5f;
        }
        return 1;
    }

    /**
     * 获取单词单元背景
     * @param gradeId: 1-11 对应各自背景, 大于 11 使用第12组背景
     * @param index: 背景序号 (1,2,3)
     * @return
     */
    public static int getWordUnitBgResId(int gradeId, int index) {
        // Grades 1 and below have only two backgrounds, so index 3 falls back to the first
        // background there. Grades 2 to 11 each have three.
        if (gradeId <= 1) {
            return index == 2 ? R.drawable.ew_unit1_bg2 : R.drawable.ew_unit1_bg;
        } else if (gradeId == 2) {
            return index == 3 ? R.drawable.ew_unit2_bg3 : (index == 2 ? R.drawable.ew_unit2_bg2 : R.drawable.ew_unit2_bg);
        } else if (gradeId == 3) {
            return index == 3 ? R.drawable.ew_unit3_bg3 : (index == 2 ? R.drawable.ew_unit3_bg2 : R.drawable.ew_unit3_bg);
        } else if (gradeId == 4) {
            return index == 3 ? R.drawable.ew_unit4_bg3 : (index == 2 ? R.drawable.ew_unit4_bg2 : R.drawable.ew_unit4_bg);
        } else if (gradeId == 5) {
            return index == 3 ? R.drawable.ew_unit5_bg3 : (index == 2 ? R.drawable.ew_unit5_bg2 : R.drawable.ew_unit5_bg);
        } else if (gradeId == 6) {
            return index == 3 ? R.drawable.ew_unit6_bg3 : (index == 2 ? R.drawable.ew_unit6_bg2 : R.drawable.ew_unit6_bg);
        } else if (gradeId == 7) {
            return index == 3 ? R.drawable.ew_unit7_bg3 : (index == 2 ? R.drawable.ew_unit7_bg2 : R.drawable.ew_unit7_bg);
        } else if (gradeId == 8) {
            return index == 3 ? R.drawable.ew_unit8_bg3 : (index == 2 ? R.drawable.ew_unit8_bg2 : R.drawable.ew_unit8_bg);
        } else if (gradeId == 9) {
            return index == 3 ? R.drawable.ew_unit9_bg3 : (index == 2 ? R.drawable.ew_unit9_bg2 : R.drawable.ew_unit9_bg);
        } else if (gradeId == 10) {
            return index == 3 ? R.drawable.ew_unit10_bg3 : (index == 2 ? R.drawable.ew_unit10_bg2 : R.drawable.ew_unit10_bg);
        } else if (gradeId == 11) {
            return index == 3 ? R.drawable.ew_unit11_bg3 : (index == 2 ? R.drawable.ew_unit11_bg2 : R.drawable.ew_unit11_bg);
        }
        // Any grade above 11 uses the twelfth set. It has no second background, so index 2 also
        // returns the first one.
        return index == 3 ? R.drawable.ew_unit12_bg3 : R.drawable.ew_unit12_bg;
    }
}
