/*
 * Acts as the presenter for the English unit study screens and as a static router that opens each
 * study module from them. Instance methods wrap EnSyncStudyModel calls: the loaders toggle the
 * view's loading indicator and forward a single item or a list to a BaseHttpViewListener, while
 * the save methods post study records for the current user without touching the view. The static
 * half reads an EnSyncStudyModuleInfo, applies the membership gate, then picks a target screen by
 * module ID or, when that is empty, by the single field. Some targets fetch exam or course data
 * first through short-lived presenters. Study events posted on EventBus, including the one raised
 * after textbook click reading, come back through onAddModuleStudyProgress, which maps each event
 * type to a save call and broadcasts a refresh event once the save succeeds.
 */
package com.evrovo.yyb.module.syncstudy.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.ProgressDataBean;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.listentext.ListenListActivity;
import com.evrovo.book.listentext.bean.ListenEntranceBean;
import com.evrovo.book.model.BookModel;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.simulationexam.SimulationExamActivity;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.unitevaluation.UnitEvaluationExamActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.home.LetterStartListActivity;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyAnimationDubbingActivity;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyEasyWordListActivity;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;
import com.evrovo.yyb.module.syncstudy.model.EnSyncStudyModel;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyGuideInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyHomeInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleProgressInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleStatusInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyTestVolumeDTOInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitMapInfo;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.dialog.UnitStudyConfirmDialog;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 英语同步学
 */
public class EnSyncStudyPresenter extends BasePresenter<EnSyncStudyModel, BaseView> {

    /**
     * Binds a new EnSyncStudyModel to the given view. The static entry helpers below build
     * throwaway instances this way, with the current activity as the view, so each call gets its
     * own presenter and model.
     */
    public EnSyncStudyPresenter(BaseView view){
        setVM(new EnSyncStudyModel(), view);
    }


    /**
     * Not used by the static entry helpers below, which each build a presenter for the activity they are given.
     */
    static ModulePresenter sModulePresenter;


    /**
     * 加载教材版本信息
     *
     * @param bookId   教材版本ID
     * @param listener 监听
     */
    public void loadBookInfo(String bookId, final BaseHttpViewListener<BookInfoItem> listener) {
        // Only setItem and onError reach the listener; list and message callbacks from the model
        // are dropped. The caller sees success with the item, a null list and type 0. No loading
        // indicator is shown here, unlike the loaders that follow.
        mModel.queryBookInfo(bookId, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<BookInfoItem> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 获取单元学习指导
     */
    public void loadEnSyncStudyGuideInfo(String bookId, final BaseHttpViewListener<EnSyncStudyGuideInfo> listener) {
        // Each loader below follows the same pairing: the indicator is shown before the request
        // and hidden in both the success and the error callback, so every path that reaches the
        // listener has already cleared it. The view is null-checked on both sides, so a presenter
        // without a view still delivers results to the listener.
        if (null != mView) {
            mView.showLoading();
        }
        // The guide query sends the signed-in user's ID from GloableParams with the book ID, so
        // its result is per user; the home-info query below sends only book and unit.
        mModel.queryEnSyncStudyGuideInfo(bookId, GloableParams.getCurrUserId(), new BaseHttpModelListener<EnSyncStudyGuideInfo>() {
            @Override
            public void setItem(EnSyncStudyGuideInfo homeInfo) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(homeInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<EnSyncStudyGuideInfo> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 获取单元学习页面信息
     */
    public void loadEnSyncStudyHomeInfo(String bookId, String unitId, final BaseHttpViewListener<EnSyncStudyHomeInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // The unit's home info is delivered as a single item through setItem; a list from the
        // model is ignored and would leave the indicator showing.
        mModel.queryEnSyncStudyHomeInfo(bookId, unitId, new BaseHttpModelListener<EnSyncStudyHomeInfo>() {
            @Override
            public void setItem(EnSyncStudyHomeInfo homeInfo) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(homeInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<EnSyncStudyHomeInfo> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });

    }

    /**
     * 添加助教
     */
    public void addAssistantTeacher(final BaseHttpViewListener<SyYrbxqAdInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // The request always carries the fixed tag "unitintg"; callers choose nothing but the
        // listener.
        mModel.addAssistantTeacher("unitintg", new BaseHttpModelListener<SyYrbxqAdInfo>() {
            @Override
            public void setItem(SyYrbxqAdInfo adInfoBean) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(adInfoBean, null, 0);
                }
            }

            @Override
            public void setListData(List<SyYrbxqAdInfo> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * 获取模块学习进度信息
     */
    public void loadEnSyncStudyModuleProgressInfo(String bookId, final BaseHttpViewListener<EnSyncStudyModuleProgressInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // Argument order here is user ID first, then book ID, the reverse of the guide query
        // above; it must keep matching the model method's parameter order.
        mModel.queryEnSyncStudyModuleProgressInfo(GloableParams.getCurrUserId(), bookId, new BaseHttpModelListener<EnSyncStudyModuleProgressInfo>() {
            @Override
            public void setItem(EnSyncStudyModuleProgressInfo homeInfo) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(homeInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<EnSyncStudyModuleProgressInfo> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * 获取教材单元列表
     */
    public void loadEnTextbookUnitInfo(String bookId, final BaseHttpViewListener<EnSyncStudyUnitInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // setItem is a no-op here, so only a list response hides the indicator and reaches the
        // listener, which gets a null item and the whole unit list.
        mModel.queryEnTextbookUnitInfo(bookId, new BaseHttpModelListener<EnSyncStudyUnitInfo>() {
            @Override
            public void setItem(EnSyncStudyUnitInfo enSyncStudyUnitInfo) {

            }

            @Override
            public void setListData(List<EnSyncStudyUnitInfo> list, int type) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * 单元同步学学习地图
     */
    public void loadEnSyncStudyUnitMapInfo(String unitId, final BaseHttpViewListener<EnSyncStudyUnitMapInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        mModel.queryEnSyncStudyUnitMapInfo(unitId, new BaseHttpModelListener<EnSyncStudyUnitMapInfo>() {
            @Override
            public void setItem(EnSyncStudyUnitMapInfo enSyncStudyUnitMapInfo) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    // The requested unitId is handed back through the listener's trailing varargs,
                    // letting a caller that starts several map loads match each response to its
                    // unit.
                    listener.setSuccess(enSyncStudyUnitMapInfo, null, 0, unitId);
                }
            }

            @Override
            public void setListData(List<EnSyncStudyUnitMapInfo> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 获取单元同步学分享信息
     */
    public void loadEnSyncStudyShareInfo(final BaseHttpViewListener<String[]> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // Share info is requested with the fixed subject tag "english" and arrives as a String
        // array that is passed through unchanged.
        mModel.queryEnSyncStudyShareInfo("english", new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] shareInfo) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(shareInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<String[]> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 配音资源列表
     */
    public void loadTextDubbingInfo(String unitId, String bookId, final BaseHttpViewListener<DubbingResourceInfo> listener) {
        if (null != mView) {
            mView.showLoading();
        }
        // Requests dubbing resources for the unit and book with the fixed "new" argument; as with
        // the unit list, results count only when they come as a list.
        mModel.queryTextDubbingInfo(unitId, bookId, "new", new BaseHttpModelListener<DubbingResourceInfo>() {
            @Override
            public void setItem(DubbingResourceInfo info) {

            }

            @Override
            public void setListData(List<DubbingResourceInfo> list, int type) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /***********************************************用户学习记录*******************************************************/

    /**
     * 点读学习记录
     */
    public void saveEnSyncStudyClickReadRecord(String unitId, String resourcesId,
                                               boolean isRj, long studyTime,
                                               final BaseHttpViewListener<Boolean> listener) {
        // The record savers share one shape: no loading indicator, the current user's ID prepended
        // from GloableParams, and the server's Boolean passed through as the success item.
        // onAddModuleStudyProgress calls each of them except saveEnSyncStudyKWPYVideoRecord, and
        // broadcasts RefreshUnitStudyCompleteEvent when a save succeeds.
        mModel.saveEnSyncStudyClickReadRecord(GloableParams.getCurrUserId(),
                unitId, resourcesId, isRj, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 单词学习记录
     */
    public void saveEnSyncStudyQJDCRecord(String unitId, String levelId,
                                          long studyTime,
                                          final BaseHttpViewListener<Boolean> listener) {
        // When driven by the c_easy_word event, levelId comes from the event's "level_id"
        // parameter and studyTime from "study_time".
        mModel.saveEnSyncStudyQJDCRecord(GloableParams.getCurrUserId(),
                unitId, levelId, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 单元自检学习数据
     */
    public void saveEnSyncStudyDYZJRecord(String bookId, String bookUnitId, String unitId,
                                          String levelId, String paperId, int qusCount, String accuracy,
                                          long studyTime,
                                          final BaseHttpViewListener<Boolean> listener) {
        // When study_record_params follows the bookId,bookUnitId,resourceId,examPaperId order
        // built by this file's exam openers, the c_unit_check handler sends those four fields as
        // bookId, bookUnitId, levelId and paperId, while unitId is the handler's own unit.
        mModel.saveEnSyncStudyDYZJRecord(GloableParams.getCurrUserId(), bookId, bookUnitId,
                unitId, levelId, paperId, qusCount, accuracy, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 课文配音
     */
    public void saveEnSyncStudyKWPYRecord(String unitId, String bookId, String resourceId,
                                          String dubbingScore, long studyTime,
                                          final BaseHttpViewListener<Boolean> listener) {
        // dubbingScore stays a String and is forwarded without parsing, so no numeric range is
        // checked here.
        mModel.saveEnSyncStudyKWPYRecord(GloableParams.getCurrUserId(), unitId, bookId, resourceId,
                dubbingScore, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 课文配音视频观看进度
     */
    public void saveEnSyncStudyKWPYVideoRecord(String unitId, String resourceId, int watchDegree,
                                               long watchPlayProg, long studyTime,
                                               final BaseHttpViewListener<Boolean> listener) {
        // watchDegree is an int and watchPlayProg a long; both are forwarded unchanged with the
        // study time and the current user's ID.
        mModel.saveEnSyncStudyKWPYVideoRecord(GloableParams.getCurrUserId(), unitId, resourceId,
                watchDegree, watchPlayProg, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 绘本阅读时长
     */
    public void saveEnSyncStudyHBYDRecord(String unitId, String resourceId,
                                          long studyTime, BaseHttpViewListener<Boolean> listener) {
        // listener is not declared final, yet the anonymous class may capture it because it is
        // never reassigned, which makes it effectively final.
        mModel.saveEnSyncStudyHBYDRecord(GloableParams.getCurrUserId(), unitId, resourceId, studyTime,
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 口语交际学习记录
     *
     * @param accuracy    正确率
     * @param studyTime   学习时长
     * @param listener    监听
     */
    public void saveEnSyncStudyKYXLRecord(String unitId, String bookId, String bookUnitId,
                                          String resourceId, String paperId, String accuracy,
                                          long studyTime, final BaseHttpViewListener<Boolean> listener) {
        // The model receives the values in this exact positional order; onAddModuleStudyProgress
        // fills the first five positionally from the split study_record_params string and the
        // handler's unitId.
        mModel.saveEnSyncStudyKYXLRecord(GloableParams.getCurrUserId(), unitId, bookId, bookUnitId,
                resourceId, paperId, accuracy, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 绘本阅读记录
     *
     * @param unitId      单元ID
     * @param resourceId  资源ID
     * @param recordCount 录音次数
     * @param studyTime   学习时长
     * @param listener    监听
     */
    public void saveEnSyncStudyHBYDRecordInfo(String unitId, String resourceId, int recordCount,
                                              long studyTime, final BaseHttpViewListener<Boolean> listener) {
        // recordCount comes from the event's "kk_record_count" parameter when this saver is driven
        // by c_picture_book_record.
        mModel.saveEnSyncStudyHBYDRecordInfo(GloableParams.getCurrUserId(), unitId, resourceId,
                recordCount, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean bool) {
                        if (listener != null) {
                            listener.setSuccess(bool, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 获取模块完成进度
     *
     * @param unitId   单元ID
     * @param code     模块code
     * @param listener 监听
     */
    public void loadEnSyncStudyModuleCompletionProInfo(String unitId, String code,
                                                       final BaseHttpViewListener<EnSyncStudyModuleStatusInfo> listener) {
        // Completion status for one module code in a unit comes back as a list; the module "32"
        // route reads only the ID of its first element. No loading indicator is toggled here, so
        // callers manage their own, as that route does with activity.showLoading.
        mModel.queryEnSyncStudyModuleCompletionProInfo(GloableParams.getCurrUserId(), unitId, code,
                new BaseHttpModelListener<EnSyncStudyModuleStatusInfo>() {
                    @Override
                    public void setItem(EnSyncStudyModuleStatusInfo enSyncStudyModuleStatusInfo) {

                    }

                    @Override
                    public void setListData(List<EnSyncStudyModuleStatusInfo> list, int i) {
                        if (listener != null) {
                            listener.setSuccess(null, list, 0);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**
     * 增加积分
     */
    public void addEnSyncStudyReceivePoint(String bookId, final BaseHttpViewListener<String> listener) {
        // Unlike the loaders above, mView is used without a null check, so this method needs a
        // presenter built with a view.
        mView.showLoading();
        mModel.addEnSyncStudyReceivePoint(GloableParams.getCurrUserId(), bookId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String result) {
                mView.hideLoading();
                if (null != listener) {
                    listener.setSuccess(result, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int type) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                if (null != listener) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * Saves the listening-text study time for the current user and unit and forwards the Boolean
     * result; it is the saver behind the c_en_listen_text event.
     */
    public void saveEnSyncStudyTKWRecordInfo(String unitId, String bookId, long studyTime,
                                             BaseHttpViewListener<Boolean> listener) {
        mModel.saveEnSyncStudyTKWRecordInfo(GloableParams.getCurrUserId(),
                unitId, bookId, studyTime, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean aBoolean) {
                        if (listener != null) {
                            listener.setSuccess(aBoolean, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<Boolean> list, int type) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        if (listener != null) {
                            listener.setError(httpErrorItem);
                        }
                    }
                });
    }

    /**********************************************单元同步学模块入口跳转*********************************************************/


    /**
     * 单元同步学报告页自动打开对应的页面
     *
     * @param activity 当前Activity，必须是含有在【单元同步学主页】跳转的Activity，不然会返回false
     * @param moduleId 跳转moduleId
     * @return 是否有对应moduleId对应的入口
     */
    public static boolean openModuleActivityByReport(BaseActivity<?> activity, String moduleId) {
        // Returns false with no side effects on a null activity or an empty moduleId, before any
        // stack lookup.
        if (activity == null || TextUtils.isEmpty(moduleId)) {
            return false;
        }
        // The book info and module map come from an open EnSyncStudyMainActivity, so the report
        // page can open a module only while that screen is still in the activity stack; an empty
        // stack ends the lookup.
        Stack<Activity> list = ActivityCollector.INSTANCE.getStackList();
        if (TextTools.isEmpty(list)) {
            return false;
        }
        EnSyncStudyMainActivity mainActivity = null;//获取单元同步学主页面
        // The first EnSyncStudyMainActivity in the stack's iteration order is used; any later
        // instance is not consulted.
        for (Activity activity1 : list) {
            if (activity1 instanceof EnSyncStudyMainActivity) {
                mainActivity = (EnSyncStudyMainActivity) activity1;
                break;
            }
        }
        // A missing main screen and a main screen without loaded book info both give false.
        BookInfoItem bookInfoItem = mainActivity == null ? null : mainActivity.getBookInfo();
        if (bookInfoItem == null) {
            return false;
        }
        // moduleId is resolved by the main screen's own lookup; an unknown ID yields false and
        // nothing opens.
        EnSyncStudyModuleInfo moduleInfo = mainActivity.getModuleInfo(moduleId);
        if (moduleInfo == null) {
            return false;
        }
        // The module opens from the calling activity with the main screen's unit ID and name. True
        // means only that a launch was attempted, since the lock gate inside may show the VIP
        // dialog instead.
        startModuleActivity(activity, bookInfoItem, mainActivity.getUnitId(), mainActivity.getUnitName(), moduleInfo);
        return true;
    }

    /**
     * 启动入口
     *
     * @param activity   当前Activity
     * @param moduleInfo 模块信息{@link EnSyncStudyModuleInfo}
     */
    public static void startModuleActivity(BaseActivity<?> activity, BookInfoItem bookInfoItem, String unitId, String unitName, EnSyncStudyModuleInfo moduleInfo) {
        // Both activity and moduleInfo are required; bookInfoItem, unitId and unitName may be null
        // and are handled per route below.
        if (activity == null || moduleInfo == null) {
            Utils.showToast("启动参数缺失");
            return;
        }
        // Lock gate: a module that is not unlocked opens only when isVip is true. Otherwise the
        // recharge dialog shows, and when a platform type is chosen there the member-center web
        // page opens; the module itself is never opened in that call.
        if (!moduleInfo.isUnLock() && !isVip()) {
            RechargeVipDialog.showDialog(activity, "english", "", platformType -> {
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("moduleConfigId", "9575");
                map.put("type", platformType);
                map.put("channel", GloableParams.getChannel());
                map.put("promote_group", "9575");
                // For example, a locked module with ID "113" sends promote_plan "10", while a
                // module without a moduleId, routed by single, sends an empty string.
                map.put("promote_plan", getPromotePlan(moduleInfo.getModuleId()));
                // moduleType is "1" when AppManager reports the "aivip" module enabled and "0"
                // otherwise, evaluated when the platform type is chosen.
                map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                serializableMap.setMap(map);
                activity.startActivity(WebActivity.newIntent(activity, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
            });
            return;
        }
        // Book fields fall back to empty strings when bookInfoItem is null, so routes that need
        // only unit data still start without book info.
        String bookId = bookInfoItem == null ? "" : bookInfoItem.getId();
        String bookName = bookInfoItem == null ? "" : bookInfoItem.getName();
        String bookUnitId = moduleInfo.getBookUnitId();
        String bookUnitName = moduleInfo.getBookUnitName();
        String moduleName = moduleInfo.getName();
        // An empty moduleId switches routing to the single field, compared case-insensitively. The
        // method returns after this block whichever branch ran, so the moduleId chain below never
        // sees these modules.
        if (TextUtils.isEmpty(moduleInfo.getModuleId())) {//没有moduleId时按single区分
            //字母入门
            if ("zimurumen".equalsIgnoreCase(moduleInfo.getSingle())) {
                // The module bean carries the textbook unit ID and name, the module ID, name and
                // single value; the same list activity also serves the multi-course case of the
                // next-but-one branch.
                UnitStudyInfoBean.ModuleBean mModuleBean = new UnitStudyInfoBean.ModuleBean();
                mModuleBean.setBookUnitId(bookUnitId);
                mModuleBean.setBookUnitName(bookUnitName);
                mModuleBean.setId(moduleInfo.getId());
                mModuleBean.setName(moduleInfo.getName());
                mModuleBean.setSingle(moduleInfo.getSingle());
                activity.startActivity(LetterStartListActivity.newIntent(activity, mModuleBean, bookUnitId));
                addClickEvent("10010801008", mModuleBean.getName());
            } else if ("huibenyuedu".equalsIgnoreCase(moduleInfo.getSingle())) {//绘本阅读
                // This route needs a resource ID on the module; without one a toast shows and
                // nothing opens.
                if (TextUtils.isEmpty(moduleInfo.getResourceId())) {
                    Utils.showToast("暂未配置绘本资源");
                    return;
                }
                activity.startActivity(PictureBookDetailsActivity.newIntent(activity, moduleInfo.getResourceId(), "en_unit_sync_study"));
            } else if ("jiaocaierge".equalsIgnoreCase(moduleInfo.getSingle())) {//教材儿歌
                if (TextUtils.isEmpty(moduleInfo.getId())) {
                    Utils.showToast("参数缺失");
                    return;
                }
                // The loader shown here is hidden in both callbacks of the course-list request.
                // This bean also carries the book ID, which the bean in the first branch does not
                // set.
                activity.showLoading();
                UnitStudyInfoBean.ModuleBean mModuleBean = new UnitStudyInfoBean.ModuleBean();
                mModuleBean.setId(moduleInfo.getId());
                mModuleBean.setName(moduleInfo.getName());
                mModuleBean.setBookId(bookInfoItem == null ? "" : bookInfoItem.getId());
                mModuleBean.setBookUnitId(bookUnitId);
                mModuleBean.setBookUnitName(bookUnitName);
                mModuleBean.setSingle(moduleInfo.getSingle());
                new BookModel().getcourselist(moduleInfo.getId(), new BaseHttpModelListener<ModuleItem>() {
                    @Override
                    public void setListData(List<ModuleItem> list, int i) {
                        activity.hideLoading();
                        if (TextTools.isEmpty(list)) {
                            Utils.showToast("没有视频数据");
                            return;
                        }
                        try {
                            //如果一个模块只有一个子模块，并且子模块也只有一个视频，直接跳转视频播放页
                            ModuleItem moduleItem = list.get(0);
                            // A direct video opens only when the list has exactly one item and
                            // that item has exactly one course; two items, or one item with three
                            // courses, go to the list page instead.
                            if (list.size() == 1 && moduleItem != null && !TextTools.isEmpty(moduleItem.getCourses()) && moduleItem.getCourses().size() == 1) {
                                ModuleItem item = list.get(0).getCourses().get(0);
                                activity.startActivity(VideoPlayActivity.newIntent(activity, item.getName(), item.getVedioUrl(), mModuleBean.getId(), item.getId(), bookUnitId, false));
                            } else {
                                activity.startActivity(LetterStartListActivity.newIntent(activity, mModuleBean, bookUnitId));
                            }
                        } catch (Throwable e) {
                            // Any exception from reading the list or building the intent is logged
                            // and swallowed, leaving the user on the current page with the loader
                            // already hidden.
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void setItem(ModuleItem moduleItem) {

                    }

                    @Override
                    public void setMsg(String s) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        activity.hideLoading();
                        // The server's message is shown when present; a null error or an empty
                        // message falls back to the fixed failure text.
                        Utils.showToast(httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg()) ? httpErrorItem.getMsg() : "获取视频数据失败");
                    }
                });
            } else if ("quweipeiyin".equalsIgnoreCase(moduleInfo.getSingle())) {//趣味配音
                activity.startActivity(DubbingMainActivity.newIntent(activity, "funDubbing", ""));
            } else if ("shuangyuyuedu".equalsIgnoreCase(moduleInfo.getSingle())) {//双语阅读
                activity.startActivity(NewsListActivity.newIntent(activity, InformationPresenter.InformationType.EBILINGUALREAD));
            } else {
                // Any other single value, including an empty one, only shows a toast.
                Utils.showToast("不支持类型, 请检查是否已升级到最新版本");
            }
            return;
        }

        // Module IDs "13" and "47" share the animation-dubbing screen. The routes below pass the
        // caller's unitId where they take a unit and the module's own bookUnitId where they take a
        // textbook unit.
        if ("13".equals(moduleInfo.getModuleId()) || "47".equals(moduleInfo.getModuleId())) {//动画配音
            activity.startActivity(EnSyncStudyAnimationDubbingActivity.newIntent(activity, bookId, bookName, bookUnitId, bookUnitName, "en_unit_sync_study"));
        } else if ("8".equals(moduleInfo.getModuleId())) {//课本点读
            addClickEvent("10010801001", moduleName);
            // Textbooks whose version GloableParams.isRJTextbook accepts open in RJClickReadMgr
            // instead of the module list. Its callback receives a time, and only values of 120 or
            // more post a c_en_clickread event, so shorter sessions record nothing. The event's
            // resources_id, is_rj and study_time keys are the ones onAddModuleStudyProgress reads
            // for this type; book_id is posted too but not read there.
            if (bookInfoItem != null && GloableParams.isRJTextbook(bookInfoItem.getVersion())) { //人教版
                RJClickReadMgr.getInstance().openBook(activity, bookInfoItem.getId(), bookInfoItem.getRelationBookId(), "9575", time -> {
                    if (time >= 120) {
                        EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_en_clickread")
                                .addParam("book_id", bookInfoItem.getId())
                                .addParam("unit_id", unitId)
                                .addParam("resources_id", "-1")
                                .addParam("is_rj", "1")
                                .addParam("study_time", String.valueOf(time)));
                    }
                });
            } else {
                // Other textbook versions, and any call without book info, use the generic module
                // list for module "8" with the trailing true flag.
                activity.startActivity(ModuleListActivity.newIntent(activity, GloableParams.getCurrUserId(), bookId, bookName, "8", "课本点读", unitId, true));
            }
        } else if ("461".equals(moduleInfo.getModuleId())) {
            addClickEvent("10010801005", moduleName);
            // The book's version, grade and fascicule go along with the module's own book and
            // resource IDs; each book field is empty when bookInfoItem is null.
            activity.startActivity(EnSyncStudyEasyWordListActivity.newIntent(activity,
                    bookId, bookInfoItem == null ? "" : bookInfoItem.getVersion(), bookInfoItem == null ? "" : bookInfoItem.getGrade(),
                    bookInfoItem == null ? "" : bookInfoItem.getFascicule(), bookUnitId, bookUnitName, moduleInfo.getBookId(), moduleInfo.getResourceId(),
                    "en_unit_sync_study"));
        } else if ("114".equals(moduleInfo.getModuleId())) {//单元自检(114)

            // openUnitCheckPage decides between showing the stored report and opening a fresh
            // exam.
            openUnitCheckPage(activity, moduleInfo);

        } else if ("133".equals(moduleInfo.getModuleId())) {//口语交际(133)

            openOralPracticeAnswer(activity, moduleInfo);

        } else if ("2000".equals(moduleInfo.getModuleId())) {//语音评测
            addClickEvent("10010801004", "语音评测");
            activity.startActivity(NewSpeechMainActivity.newIntent(activity, bookId, "2000", bookName, unitId, 1));
        } else if ("113".equals(moduleInfo.getModuleId())) {//听力专项(113)

            // The listening page receives the module's textbook unit ID and name rather than the
            // caller's unitId and unitName.
            openListenExercise(activity, moduleInfo, bookUnitId, bookUnitName);

        } else if ("111".equals(moduleInfo.getModuleId())) {//知识过关

            // Modules "111" and "112" open the same NewListenListActivity with their own IDs and
            // fixed titles; only the click event IDs differ, and "111" logs its event after the
            // launch.
            activity.startActivity(NewListenListActivity.newIntent(activity, "", bookId, bookName, "111", "知识过关", unitId, 1));
            addClickEvent("100108010010", "单元自检(知识过关)");
        } else if ("112".equals(moduleInfo.getModuleId())) { //语法讲解

            addClickEvent("10010801007", moduleInfo.getName());
            activity.startActivity(NewListenListActivity.newIntent(activity, "", bookId, bookName, "112", "语法讲解", unitId, 1));

        } else if ("134".equals(moduleInfo.getModuleId())) {//单词课堂
            activity.startActivity(WordCourseGuideActivity.newIntent(activity, moduleInfo.getBookUnitId(), moduleInfo.getResourceId(), true));
        } else if ("23".equals(moduleInfo.getModuleId())) {//单词听写
            activity.startActivity(ModuleListActivity.newIntent(activity, GloableParams.getCurrUserId(), bookId, bookName, "23", "单词听写", unitId));
        } else if ("32".equals(moduleInfo.getModuleId())) {//课文听力
            // The loader is hidden in both callbacks below. Whatever the completion query returns,
            // the listening list opens: with the first status entry's ID plus ",+" when one
            // exists, else "A". For example, a first entry with ID "57" passes "57,+", while an
            // empty list, a null first entry or an error passes "A".
            activity.showLoading();
            addClickEvent("10010801002", "听课文");
            new EnSyncStudyPresenter(activity).loadEnSyncStudyModuleCompletionProInfo(unitId,
                    "jingtingkewen", new BaseHttpViewListener<EnSyncStudyModuleStatusInfo>() {
                        @Override
                        public void setSuccess(@Nullable EnSyncStudyModuleStatusInfo value, @Nullable List<EnSyncStudyModuleStatusInfo> listValue, int type, Object... params) {
                            // The response may arrive after the page has closed; this check skips
                            // hiding the loader and starting a screen from a finishing or
                            // destroyed activity.
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            activity.hideLoading();
                            String studyRecordId = !TextTools.isEmpty(listValue) ? listValue.get(0) != null ? listValue.get(0).getId() : "" : "";
                            if (!TextUtils.isEmpty(studyRecordId)) {
                                studyRecordId += ",+";
                            }
                            activity.startActivity(NewListenListActivity.newIntent(activity, bookInfoItem != null ? bookInfoItem.getId() : "", unitId, TextUtils.isEmpty(studyRecordId) ? "A" : studyRecordId, true));
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            activity.hideLoading();
                            activity.startActivity(NewListenListActivity.newIntent(activity, bookInfoItem != null ? bookInfoItem.getId() : "", unitId, "A", true));
                        }
                    });
        } else {//其他模块按模块ID打开
            // Every other module ID is copied into a BookModelPermissionItem and routed by
            // OpenModuleUtil; the relation book ID is empty without book info.
            BookModelPermissionItem bookModelPermissionItem = new BookModelPermissionItem();
            bookModelPermissionItem.setId(moduleInfo.getId());
            bookModelPermissionItem.setBookId(moduleInfo.getBookId());
            bookModelPermissionItem.setBookRelationId(bookInfoItem == null ? "" : TextTools.toString(bookInfoItem.getRelationBookId()));
            bookModelPermissionItem.setModuleId(moduleInfo.getModuleId());
            bookModelPermissionItem.setAliasName(moduleInfo.getName());
            bookModelPermissionItem.setFreeCount(moduleInfo.getFreeCount());
            OpenModuleUtil.openEnglishModuleById(activity, bookInfoItem, bookModelPermissionItem, "en_unit_sync_study");
        }

    }

    /**
     * 打开单元自检页面
     *
     * @param activity   当前Activity
     * @param moduleInfo 模块信息
     */
    private static void openUnitCheckPage(BaseActivity<?> activity, EnSyncStudyModuleInfo moduleInfo) {
        // After this check, the global study-complete info is set on every path, so it is already
        // in place whether the report or a fresh exam opens next.
        if (activity == null || moduleInfo == null) {
            Utils.showToast("参数错误");
            return;
        }
        //表示：resourceId, bookId, bookUnitId
        GloableParams.setStudyCompleteInfo(moduleInfo.getResourceId() + "," + moduleInfo.getBookId() + "," + moduleInfo.getBookUnitId());
        // Only a module at 100 completion with a remark is checked for a stored report; a
        // compDegree below 100, for example 80, or an empty remark goes straight to a fresh exam.
        if (TextTools.toInteger(moduleInfo.getCompDegree()) < 100 || TextUtils.isEmpty(moduleInfo.getRemark())) {
            openUnitCheckAnswer(activity, moduleInfo);
            return;
        }
        // For a remark such as "r9@x@85", reportId is "r9" and the score later set on the paper is
        // "85"; with fewer than three parts the score is empty.
        String[] remarkArray = TextTools.splitString(moduleInfo.getRemark(), "@");//remark以@分隔：第一项用于查询报告，第三项为分数
        String reportId = remarkArray == null ? "" : remarkArray[0];
        // An empty first part of the remark means no report can be queried, so a fresh exam opens
        // instead.
        if (TextUtils.isEmpty(reportId)) {
            openUnitCheckAnswer(activity, moduleInfo);
            return;
        }
        // The loader is hidden at the start of both callbacks, including the branches that then
        // fall back to a fresh exam.
        activity.showLoading();
        // Each call builds its own ModulePresenter bound to the activity it is given.
        ModulePresenter modulePresenter = new ModulePresenter(activity);
        EnSyncStudyTestVolumeDTOInfo extTestVolumeDTO = moduleInfo.getExtTestVolumeDTO();
        // The progress query uses the DTO's category, defaulting to "menu1" when the DTO or its
        // category is empty.
        String category = extTestVolumeDTO == null || TextUtils.isEmpty(extTestVolumeDTO.getCategory()) ? "menu1" : extTestVolumeDTO.getCategory();
        modulePresenter.queryprogressdata(reportId, category, new BaseHttpViewListener<ProgressDataBean>() {
            @Override
            public void setSuccess(@Nullable ProgressDataBean value, @Nullable List<ProgressDataBean> listValue, int type, Object... params) {
                activity.hideLoading();
                // A null report body stops here with a toast; nothing opens.
                if (value == null) {
                    activity.showToast("未获取到报告数据");
                    return;
                }
                EnSyncStudyTestVolumeDTOInfo testVolumeDTO = moduleInfo.getExtTestVolumeDTO();
                // The DTO is read again when the response arrives; without it no paper can be
                // built, so a toast is shown.
                if (testVolumeDTO == null) {
                    activity.showToast("试卷信息为空");
                    return;
                }
                BreakTestSubmitItem progress = value.getProgress();
                // The stored progress counts only if it belongs to the module's current exam
                // paper. A missing progress, an empty paper ID, or a paper ID different from the
                // DTO's opens a fresh exam instead.
                if (progress == null || TextUtils.isEmpty(progress.getExamPaperId()) || !progress.getExamPaperId().equals(testVolumeDTO.getExamPaperId())) {
                    openUnitCheckAnswer(activity, moduleInfo);
                    return;
                }

                // The paper bean is rebuilt from the DTO and the progress for the review screen.
                // Its ID comes from the progress, which the check above made equal to the DTO's
                // paper ID.
                AppExamPaperBean examPaperBean = new AppExamPaperBean();
                examPaperBean.setResourceId(moduleInfo.getResourceId());
                examPaperBean.setAccuracy(testVolumeDTO.getAccuracy());
                examPaperBean.setExamName(testVolumeDTO.getExamName());//试卷名称
                examPaperBean.setTotalScore(testVolumeDTO.getTotalScore());//总分
                examPaperBean.setId(progress.getExamPaperId());//试卷id
                examPaperBean.setModuleId(moduleInfo.getModuleId());
                examPaperBean.setExamTypeName(testVolumeDTO.getExamTypeName());
                examPaperBean.setJointExamineName(testVolumeDTO.getJointExamineName());
                examPaperBean.setScore(remarkArray != null && remarkArray.length > 2 ? remarkArray[2] : "");
                // These four comma-joined fields are the ones onAddModuleStudyProgress splits back
                // apart for the c_unit_check event.
                examPaperBean.setStudyRecordParams(String.format("%s,%s,%s,%s",
                        moduleInfo.getBookId(), moduleInfo.getBookUnitId(), moduleInfo.getResourceId(), testVolumeDTO.getExamPaperId()));

                // Cost in seconds becomes milliseconds, with empty or non-numeric values giving 0,
                // and is turned back by (int) costSecond / 1000 at the launch below. The cast
                // binds before the division, so "90" becomes 90000 and then 90.
                long costSecond = TextUtils.isEmpty(progress.getCostSecond()) || !Utils.isNumeric(progress.getCostSecond()) ? 0 : TextTools.toLong(progress.getCostSecond()) * 1000L;

                // Student and system answers are split on "#@" and the right/wrong flags on ",";
                // the three lists are aligned by question index and passed whole to the review
                // screen. Empty strings give empty lists.
                String studentResultStr = value.getProgress().getStudentResult();
                List<String> studentResult = new ArrayList<>();
                if (!TextUtils.isEmpty(studentResultStr)) {
                    studentResult.addAll(Arrays.asList(studentResultStr.split("#@")));
                }

                String sysResultsStr = value.getProgress().getSysResult();//正确答案
                List<String> sysResult = new ArrayList<>();
                if (!TextUtils.isEmpty(sysResultsStr)) {
                    sysResult.addAll(Arrays.asList(sysResultsStr.split("#@")));
                }

                String tfStr = value.getProgress().getTf();
                List<String> tfList = new ArrayList<>();
                if (!TextUtils.isEmpty(tfStr)) {
                    tfList.addAll(Arrays.asList(tfStr.split(",")));
                }
                // The loop stops at the shorter of the question list and the student answer list.
                // Questions with an empty answer, or with neither "!!!" nor ";" in it, keep
                // whatever rate they already had.
                for (int i = 0; i < value.getQuestion().size() && i < studentResult.size(); i++) {
                    String studentAnswer = studentResult.get(i);
                    if (TextUtils.isEmpty(studentAnswer)) {
                        continue;
                    }
                    // For "80!!!a;60!!!b" the rates 80 and 60 average to 70. A group whose leading
                    // part is empty or not numeric adds nothing but still counts in the divisor,
                    // so "80!!!a;x!!!b" gives 40. This test runs before the ";" test, so an answer
                    // holding both markers is handled here.
                    if (studentAnswer.contains("!!!")) {//每项"!!!"前为得分率，取平均
                        String[] studentAnswers = studentAnswer.split(";");
                        double correctRate = 0;
                        for (String answerGroup : studentAnswers) {
                            String[] split = answerGroup.split("!!!");
                            if (!TextUtils.isEmpty(split[0]) && Utils.isAnyNumeric2(split[0])) {
                                correctRate += Double.parseDouble(split[0]);
                            }
                        }
                        correctRate = correctRate / studentAnswers.length;
                        value.getQuestion().get(i).setTfRate(correctRate);
                    } else if (studentAnswer.contains(";")) {//多空答案逐项与正确答案比对
                        // Blanks are compared position by position with the system answer at the
                        // same index. A missing student blank counts as wrong and extra student
                        // blanks are ignored: system "a;b;c" and student "a;x" give ["1","0","0"]
                        // with count 1.
                        String[] studentExam = new String[0];
                        if (!TextUtils.isEmpty(studentAnswer)) {
                            studentExam = studentAnswer.split(";");
                        }

                        String[] answerArrays = new String[0];
                        if (i < sysResult.size()) {
                            if (!TextUtils.isEmpty(sysResult.get(i))) {
                                answerArrays = sysResult.get(i).split(";");
                            }
                        }

                        List<String> answerState = new ArrayList<>();
                        double count = 0;
                        for (int a = 0; a < answerArrays.length; a++) {
                            if (a < studentExam.length) {
                                if (answerArrays[a].equals(studentExam[a])) {
                                    answerState.add("1");
                                    count++;
                                } else {
                                    answerState.add("0");
                                }
                            } else {
                                answerState.add("0");
                            }
                        }
                        // The match ratio is cut to three decimals by the "#.000" pattern and then
                        // scaled to a percentage. For example, 2 of 3 correct gives 0.6667,
                        // formatted as ".667", which gives roughly 66.7. The per-blank "1"/"0"
                        // list goes to the question as its user answers. With no stored right
                        // answer there are no blanks, and the ratio is 0.
                        double rate = answerState.isEmpty() ? 0 : count / answerState.size();
                        // Locale.US symbols keep "." as the decimal separator, so
                        // Double.parseDouble can read the formatted text on devices whose locale
                        // uses a comma.
                        DecimalFormat formatter = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                        rate = Double.parseDouble(formatter.format(rate)) * 100;
                        value.getQuestion().get(i).setUserAnswers(answerState);
                        value.getQuestion().get(i).setTfRate(rate);
                    }
                }
                // The breakthrough level uses the exam name as its unit name, the progress's
                // breakthrough unit ID, this module's ID and the score taken from the remark.
                BreakThroughLevelBean breakThroughLevel = new BreakThroughLevelBean();
                breakThroughLevel.setUnitName(testVolumeDTO.getExamName());
                breakThroughLevel.setUnitId(progress.getBreakthroughUnitId());
                breakThroughLevel.setModuleId(moduleInfo.getModuleId());
                breakThroughLevel.setScore(examPaperBean.getScore());
                breakThroughLevel.setTfRate(examPaperBean.getTfRate());

                QuestionListBean questionListBean = new QuestionListBean();
                questionListBean.setQuestionItems(value.getQuestion());
                // The review screen gets the questions with their computed rates, the three
                // aligned answer lists, the paper bean, the cost in whole seconds, the progress
                // exam card and the breakthrough level; the boolean flags at each position are
                // fixed for this report flow.
                activity.startActivity(KnowAndGramActivity.newIntent(activity, "", "", questionListBean, false,
                        studentResult, tfList, sysResult, false, false, examPaperBean.getExamName(), false, examPaperBean,
                        "", true, (int) costSecond / 1000, null, progress.getExamCard(), breakThroughLevel, progress.getExamPaperId(), true));
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                // error.getMsg runs inside the try, so a null error or a failing toast is logged
                // instead of propagating.
                try {
                    activity.hideLoading();
                    activity.showToast(error.getMsg());
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }
        });
    }

    /**
     * 打开单元自检试卷
     *
     * @param activity   当前Activity
     * @param moduleInfo 模块信息
     */
    private static void openUnitCheckAnswer(BaseActivity<?> activity, EnSyncStudyModuleInfo moduleInfo) {
        // Reached only from openUnitCheckPage; the module's test-volume DTO is required for the
        // exam paper ID, and without it a toast shows.
        EnSyncStudyTestVolumeDTOInfo testVolumeDTO = moduleInfo == null ? null : moduleInfo.getExtTestVolumeDTO();
        if (testVolumeDTO == null || activity == null) {
            Utils.showToast("参数为空");
            return;
        }
        ModulePresenter modulePresenter = new ModulePresenter(activity);
        // No loader is shown here; the hideLoading calls in the callbacks clear the one
        // openUnitCheckPage shows on its report path.
        modulePresenter.queryappexamPaper(testVolumeDTO.getExamPaperId(), new BaseHttpViewListener<AppExamPaperBean>() {
            @Override
            public void setSuccess(@Nullable AppExamPaperBean value, @Nullable List<AppExamPaperBean> listValue, int type, Object... params) {
                try {
                    activity.hideLoading();
                    if (value == null) {
                        activity.showToast("数据不存在");
                        return;
                    }
                    // Same bookId,bookUnitId,resourceId,examPaperId order as the report path, so
                    // the c_unit_check handler reads the fields at the same positions.
                    String paperRemark = String.format("%s,%s,%s,%s",
                            moduleInfo.getBookId(), moduleInfo.getBookUnitId(), moduleInfo.getResourceId(), testVolumeDTO.getExamPaperId());
                    // When volumeStructure is 0, a new bean built from the response and the DTO is
                    // used with KnowAndGramActivity; any other value sends the fetched paper
                    // itself, with the same fields set on it, to UnitEvaluationExamActivity.
                    if (value.getVolumeStructure() == 0) {
                        AppExamPaperBean examPaperBean = new AppExamPaperBean();
                        examPaperBean.setTotalScore(value.getTotalScore());
                        examPaperBean.setExamDuration(value.getExamDuration());
                        examPaperBean.setExamName(value.getExamName());
                        examPaperBean.setAccuracy(String.valueOf(testVolumeDTO.getAccuracy()));
                        examPaperBean.setModuleId(moduleInfo.getModuleId());
                        examPaperBean.setExamTypeName(testVolumeDTO.getExamTypeName());
                        examPaperBean.setJointExamineName(testVolumeDTO.getJointExamineName());
                        examPaperBean.setId(value.getId());
                        examPaperBean.setFrom("en_unit_sync_study");
                        examPaperBean.setPlanModuleId("");
                        examPaperBean.setStudyPlanId("");
                        examPaperBean.setResourceId("");
                        examPaperBean.setReviewId("");
                        examPaperBean.setStudyRecordParams(paperRemark);
                        // The exam screen starts from the dialog's callback after the countdown,
                        // not immediately.
                        CountDownTimeAnimDialog.showDialog(activity, () -> {
                            activity.startActivity(KnowAndGramActivity.newIntent(activity, "", "", value.getQuestionList(), false, null, null, null, false, false, value.getExamName(), true, examPaperBean));
                        });
                    } else {
                        // The DTO's accuracy is stored as text through String.valueOf, and the
                        // plan, review, study-plan and resource IDs are cleared before the
                        // evaluation screen opens.
                        value.setAccuracy(String.valueOf(testVolumeDTO.getAccuracy()));
                        value.setModuleId(moduleInfo.getModuleId());
                        value.setExamTypeName(testVolumeDTO.getExamTypeName());
                        value.setJointExamineName(testVolumeDTO.getJointExamineName());
                        value.setFrom("en_unit_sync_study");
                        value.setPlanModuleId("");
                        value.setStudyPlanId("");
                        value.setResourceId("");
                        value.setReviewId("");
                        value.setStudyRecordParams(paperRemark); // 设置学习记录参数
                        activity.startActivity(UnitEvaluationExamActivity.newIntent(activity, value, 0));
                    }
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                try {
                    activity.hideLoading();
                    activity.showToast(error.getMsg());
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }
        });
    }

    /**
     * 打开口语交际答题
     *
     * @param activity 当前页面
     * @param info     模块信息
     */
    private static void openOralPracticeAnswer(BaseActivity<?> activity, EnSyncStudyModuleInfo info) {
        // Needs both an activity and the module's test-volume DTO; the DTO supplies the paper ID
        // and the names copied onto the statistics bean and the paper.
        EnSyncStudyTestVolumeDTOInfo testVolumeDTO = info == null ? null : info.getExtTestVolumeDTO();
        if (testVolumeDTO == null || activity == null) {
            Utils.showToast("参数为空");
            return;
        }
        ModulePresenter modulePresenter = new ModulePresenter(activity);
        // The statistics bean is filled before the request, and its study-record string is copied
        // onto the fetched paper, so both carry the same four comma-joined fields.
        StatisticsInfoBean statisticsInfoBean = new StatisticsInfoBean();
        statisticsInfoBean.setId(info.getId());
        statisticsInfoBean.setModuleId(info.getModuleId());
        statisticsInfoBean.setExamTypeName(testVolumeDTO.getExamTypeName());
        //保存联考名称
        statisticsInfoBean.setJointExamineName(testVolumeDTO.getJointExamineName());
        statisticsInfoBean.setStudyRecordParams(String.format("%s,%s,%s,%s",
                info.getBookId(), info.getBookUnitId(), info.getResourceId(), testVolumeDTO.getExamPaperId()));
        modulePresenter.queryappexamPaper(testVolumeDTO.getExamPaperId(), new BaseHttpViewListener<AppExamPaperBean>() {
            @Override
            public void setSuccess(@Nullable AppExamPaperBean value, @Nullable List<AppExamPaperBean> listValue, int type, Object... params) {
                try {
                    activity.hideLoading();
                    if (value == null) {
                        activity.showToast("数据不存在");
                        return;
                    }
                    // The fetched paper is marked with the DTO's accuracy and names and the source
                    // tag "en_unit_sync_study", and its plan, review and resource IDs are cleared
                    // before SimulationExamActivity opens.
                    value.setAccuracy(testVolumeDTO.getAccuracy());
                    value.setModuleId(info.getModuleId());
                    value.setExamTypeName(testVolumeDTO.getExamTypeName());
                    value.setJointExamineName(testVolumeDTO.getJointExamineName());
                    value.setFrom("en_unit_sync_study");
                    value.setPlanModuleId("");
                    value.setStudyPlanId("");
                    value.setResourceId("");
                    value.setReviewId("");
                    value.setStudyRecordParams(statisticsInfoBean.getStudyRecordParams());
                    activity.startActivity(SimulationExamActivity.newIntent(activity, value, statisticsInfoBean, true));
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                try {
                    activity.hideLoading();
                    activity.showToast(error.getMsg());
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }

        });
    }

    /**
     * 打开听力专项
     *
     * @param activity 当前页面
     * @param info     模块信息
     * @param unitId   单元ID
     * @param unitName 单元名称
     */
    private static void openListenExercise(BaseActivity<?> activity, EnSyncStudyModuleInfo info, String unitId, String unitName) {
        // A null activity or module returns silently, without a toast.
        if (activity == null || info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getResourceId())) {
            activity.showToast("未配置听力专项资源");
            return;
        }
        // The breakthrough level for this resource under module "113" supplies the counts, level
        // ID and report state for three fixed entries, which are serialized with
        // ListenListActivity.getListenJson for the list page.
        ModulePresenter modulePresenter = new ModulePresenter(activity);
        activity.showLoading();
        modulePresenter.querybreakthroughlevel(info.getResourceId(), "113", new BaseHttpViewListener<BreakThroughLevelBean>() {
            @Override
            public void setSuccess(@Nullable BreakThroughLevelBean value, @Nullable List<BreakThroughLevelBean> listValue, int type, Object... params) {
                try {
                    activity.hideLoading();
                    if (value == null) {
                        activity.showToast("数据不存在");
                        return;
                    }
                    // The answer entry shows progress as start/total and is complete only when
                    // both counts are equal: 3 of 5 shows "3/5" with complete 0, 5 of 5 gives
                    // complete 1. The result entry is complete exactly when a report exists, and
                    // the third entry is always complete with fixed IDs.
                    List<ListenEntranceBean> listenEntranceList = new ArrayList<>();
                    //答题
                    listenEntranceList.add(createListenEntranceBean("答题", value.getStartCount() + "/" + value.getTotalCount(), value.getId(),
                            100, "#", "#", "#", ListenListActivity.Progress_Start, value.getTotalCount() == value.getStartCount() ? 1 : 0,
                            unitId, unitName));
                    //关卡结果
                    listenEntranceList.add(createListenEntranceBean("关卡结果", value.isHasReport() ? "查看报告" : "未完成", value.getReportId(),
                            100, "#", "#", "#", ListenListActivity.Progress_Over, value.isHasReport() ? 1 : 0,
                            unitId, unitName));
                    //课本听力
                    listenEntranceList.add(createListenEntranceBean("课本听力", "旧版内容，供同学尚有需求使用", "6",
                            100, "#", "6", "1", ListenListActivity.Progress_Listen, 1,
                            unitId, unitName));
                    activity.startActivity(ListenListActivity.newIntent(activity, ListenListActivity.getListenJson(listenEntranceList)));
                } catch (Throwable t) {
                    LogUtils.e(t);
                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                activity.hideLoading();
                activity.showToast(error.getMsg());
            }
        });
    }

    /**
     * 听力专项列表创建方法
     *
     * @param name              标题
     * @param remark            描述
     * @param resourceId        资源id
     * @param costPercentage    耗时
     * @param scorePercentage   分数
     * @param correctPercentage 正确率
     * @param moduleId          模块id
     * @param complete          是否完成
     * @param unitId            单元Id
     * @param unitName          单元名称
     * @return 列表Bean
     */
    private static ListenEntranceBean createListenEntranceBean(String name, String remark, String resourceId, int costPercentage,
                                                               String scorePercentage, String correctPercentage, String moduleId,
                                                               String type, int complete, String unitId, String unitName) {
        // Copies each argument onto a new bean with no checks; most arguments are Strings, so the
        // order at each call site must match the parameter list.
        ListenEntranceBean bean = new ListenEntranceBean();
        bean.setName(name);
        bean.setRemark(remark);
        bean.setResourceId(resourceId);
        bean.setCostPercentage(costPercentage);
        bean.setScorePercentage(scorePercentage);
        bean.setCorrectPercentage(correctPercentage);
        bean.setModuleId(moduleId);
        bean.setType(type);
        bean.setComplete(complete);
        bean.setUnitId(unitId);
        bean.setUnitName(unitName);
        return bean;
    }


    /**
     * 打开会员引导
     */
    public static void openVipDialog(Activity activity) {
        // Members never see the dialog.
        if (isVip()) {
            return;
        }
        // The right button opens the member center with promote_plan "3" and the type from
        // Utils.getVipType("english"), whereas the module gate takes the platform type chosen in
        // RechargeVipDialog.
        UnitStudyConfirmDialog.showDialog(activity, R.drawable.pb_dialog_tips_icon,
                "温馨提示", "        亲爱的同学，此板块为“单元同步学”，为你提供英语科学学习全链路，提高你" +
                        "3倍学习效率。", new UnitStudyConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickLeftBtn() {
                        // The left button does nothing beyond returning true.
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("moduleConfigId", "9575");
                        map.put("type", Utils.getVipType("english"));
                        map.put("channel", GloableParams.getChannel());
                        map.put("promote_group", "9575");
                        map.put("promote_plan", "3");
                        map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        serializableMap.setMap(map);
                        activity.startActivity(WebActivity.newIntent(activity, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
                        return true;
                    }
                });
    }

    /**
     * Either membership flag in GloableParams counts; both gates in this class read them again on
     * each call.
     */
    public static boolean isVip() {
        return GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
    }

    /**
     * Gives the key a module is stored under: its moduleId, or its single value when the ID is
     * empty. For example, an empty ID with single "huibenyuedu" yields "huibenyuedu", which
     * getModuleInfo treats as an alias.
     */
    public static String getModuleId(EnSyncStudyModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(moduleInfo.getModuleId()) ? moduleInfo.getSingle() : moduleInfo.getModuleId();
    }


    /**
     * Looks a module up by ID, treating some IDs as aliases of one another; an empty ID or a null
     * map gives null.
     */
    public static EnSyncStudyModuleInfo getModuleInfo(String moduleId, Map<String, EnSyncStudyModuleInfo> map) {
        if (TextUtils.isEmpty(moduleId) || map == null) {
            return null;
        }
        // For the IDs "52", "521" and "huibenyuedu", the map is tried in the order "52", "521",
        // "huibenyuedu" and the first entry present wins. A request for "huibenyuedu" on a map
        // holding both "521" and "huibenyuedu" returns the "521" entry.
        if ("52".equals(moduleId) || "521".equals(moduleId) || "huibenyuedu".equals(moduleId)) {
            EnSyncStudyModuleInfo info = map.get("52");
            if (info != null) {
                return info;
            }
            info = map.get("521");
            if (info != null) {
                return info;
            }
            info = map.get("huibenyuedu");
            if (info != null) {
                return info;
            }
            return null;
        }
        // "461" and "46" form a second alias pair, with "461" preferred when both are present.
        if ("461".equals(moduleId) || "46".equals(moduleId)) {
            EnSyncStudyModuleInfo info = map.get("461");
            if (info != null) {
                return info;
            }
            info = map.get("46");
            if (info != null) {
                return info;
            }
            return null;
        }
        // Every other ID needs an exact key, and an absent key gives null.
        return map.get(moduleId);
    }

    /**
     * 添加模块学习进度记录
     *
     * @param presenter 处理记录的presenter
     * @param event     学习事件
     */
    public static void onAddModuleStudyProgress(EnSyncStudyPresenter presenter, Event.EnUnitSyncStudyEvent event,
                                                String bookId, String unitId) {
        // A null event, an empty event type or a null presenter ends the call with nothing saved.
        String eventType = event != null ? event.getEventType() : "";
        if (TextUtils.isEmpty(eventType) || presenter == null) {
            return;
        }
        // Event types are compared case-insensitively and unknown types are ignored. Save errors
        // are dropped, so only a successful save posts RefreshUnitStudyCompleteEvent. study_time
        // is read through TextTools.toInteger and widened to long for the saver.
        if ("c_en_listen_text".equalsIgnoreCase(eventType)) {
            presenter.saveEnSyncStudyTKWRecordInfo(unitId,
                    TextTools.toString(event.getParam("resources_id")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_en_clickread".equalsIgnoreCase(eventType)) {
            // is_rj counts as true only when it equals "1"; any other value, or a missing key,
            // gives false.
            presenter.saveEnSyncStudyClickReadRecord(unitId, TextTools.toString(event.getParam("resources_id")),
                    "1".equals(event.getParam("is_rj")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_easy_word".equalsIgnoreCase(eventType)) {
            presenter.saveEnSyncStudyQJDCRecord(unitId, TextTools.toString(event.getParam("level_id")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_unit_check".equalsIgnoreCase(eventType)) {
            //studyRecordParams 以，分割 bookId, bookUnitId, resourceId, examPaperId
            String studyRecordParams = event.getParam("study_record_params");
            // Only an empty or missing study_record_params skips the save, and missing trailing
            // fields become "". For "b1,u2,r3,p4" the save gets bookId b1, bookUnitId u2, levelId
            // r3 and paperId p4, plus the handler's unitId.
            String[] params = TextUtils.isEmpty(studyRecordParams) ? null : studyRecordParams.split(",");
            if (params == null) {
                return;
            }
            presenter.saveEnSyncStudyDYZJRecord(TextTools.toString(params[0]), params.length > 1 ? TextTools.toString(params[1]) : "",
                    unitId, params.length > 2 ? TextTools.toString(params[2]) : "",
                    params.length > 3 ? TextTools.toString(params[3]) : "",
                    TextTools.toInteger(event.getParam("qusNum")),
                    TextTools.toString(event.getParam("accuracy")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_text_dubbing".equalsIgnoreCase(eventType)) {
            // The dubbing score is read from "dubbing_score" and forwarded as a String without
            // parsing.
            presenter.saveEnSyncStudyKWPYRecord(bookId, unitId, TextTools.toString(event.getParam("resource_id")),
                    TextTools.toString(event.getParam("dubbing_score")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_picture_book_time".equalsIgnoreCase(eventType)) {
            presenter.saveEnSyncStudyHBYDRecord(unitId,
                    TextTools.toString(event.getParam("resource_id")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_picture_book_record".equalsIgnoreCase(eventType)) {
            // The recording count comes from the "kk_record_count" key and is read as an integer
            // like the study time.
            presenter.saveEnSyncStudyHBYDRecordInfo(unitId,
                    TextTools.toString(event.getParam("resource_id")),
                    TextTools.toInteger(event.getParam("kk_record_count")),
                    TextTools.toInteger(event.getParam("study_time")), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        } else if ("c_oral_practice".equalsIgnoreCase(eventType)) {//口语交际
            String studyRecordParams = event.getParam("study_record_params");
            // Same parsing rule as c_unit_check: an empty string skips the save and missing
            // trailing fields become "".
            String[] params = TextUtils.isEmpty(studyRecordParams) ? null : studyRecordParams.split(",");
            if (params == null) {
                return;
            }
            presenter.saveEnSyncStudyKYXLRecord(TextTools.toString(params[0]),
                    params.length > 1 ? TextTools.toString(params[1]) : "",
                    unitId,
                    params.length > 2 ? TextTools.toString(params[2]) : "",
                    params.length > 3 ? TextTools.toString(params[3]) : "",
                    TextTools.toString(event.getParam("accuracy")),
                    TextTools.toInteger(event.getParam("study_time")),
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean value, @Nullable List<Boolean> listValue, int type, Object... params) {
                            EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {

                        }
                    });
        }
    }

    /**
     * 获取会员引导的promote_plan字段
     *
     * @param moduleId 模块ID
     */
    public static String getPromotePlan(String moduleId) {
        // Maps a module ID to its promote_plan value for the member-center page; an empty ID gives
        // "".
        if (TextUtils.isEmpty(moduleId)) {
            return "";
        }
        // For example, "113" gives "10" and "2000" gives "2"; any ID not listed, including the
        // single values used for modules without an ID, falls through to "".
        switch (moduleId) {
            case "461":
                return "7";
            case "8":
                //课本点读
                return "1";
            case "13":
                //动画配音
                return "4";
            case "133":
                //口语交际
                return "11";
            case "113":
                //听力专项
                return "10";
            case "47":
                //动画配音
                return "6";
            case "134":
                //单词课堂
                return "9";
            case "23":
                //单词听写
                return "8";
            case "32":
                //课文听力
                return "5";
            case "2000":
                //语音评测
                return "2";
        }
        return "";
    }


    /**
     * Every click event is logged under the same fixed "english" subject, page and section IDs and
     * names; only the event ID and name vary per call.
     */
    public static void addClickEvent(String eventId, String eventName) {
        StatsMgr.addClickEvent("english", "100108", "单元同步学",
                "10010801", "单元同步学基础重点", eventId, eventName);
    }



}
