/*
 * Presenter for the student homework home screens. It forwards each request to a StuHomeworkModel,
 * adapts the model's item or list callbacks into BaseHttpViewListener success and error calls,
 * and, for some requests, shows and hides the view's loading indicator around the call. The four
 * paged loaders share one page counter, which a refresh resets and a failed request rolls back.
 * Before a homework screen opens, isCheckUpdate compares the app version with the homework's
 * required version and with a server tip version, and may show an update dialog whose callback
 * opens the homework anyway. The static helpers keep the last chosen class and member per user in
 * stored key–value settings, open the current click-read book, check membership and map subject
 * codes to display names.
 */
package com.evrovo.yyb.clazz.student.homework2.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.StuWholeHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework2.model.StuHomeworkModel;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeActivityInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeClockinTaskInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMedalInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMyExerciseInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeReportResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWReportNumInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesAnswerInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesSummaryInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeeklyReportFreeNumInfo;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.util.List;

public class StuHomeworkPresenter extends BasePresenter<StuHomeworkModel, BaseView> {

    /**
     * Request code used when openHomework starts either ordinary homework screen, so the caller
     * can recognize the result.
     */
    public static int RESULT_STU_HOMEWORK = 0x0063;//学生作业
    /**
     * Request code used when openHolidayHomework starts the holiday homework screen.
     */
    public static int RESULT_STU_HOLIDAYWORK = 0x0064;//寒暑假
    public static int RESULT_CODE_STU_HW_CHANGE_STUDENT = 0x2711;//作业选择学生
    public static int RESULT_CODE_STU_UPDATE_WEAKNESSES = 0x0066;//弱项强化-更新

    /**
     * Page size sent with every paged request in this presenter: homework list, report list,
     * weakness list and clock-in list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Number of the last page requested. It is 0 before any load, becomes 1 on the first request
     * and goes back down by one when a request fails. All four paged loaders read and write this
     * one counter, so a refresh in any of them restarts numbering for the others.
     */
    private int mPageIndex = 0;
    /**
     * Clock time in milliseconds recorded when a homework or holiday homework screen was last
     * launched. It is 0 at start and after resetToExerciseTime.
     */
    private long mToExerciseTime;
    /**
     * Dialog from the last update prompt in isCheckUpdate. It is kept so openHomework can close it
     * once the homework has been launched.
     */
    private UpdateDialog mUpdateDialog;

    public StuHomeworkPresenter(BaseView view) {
        // Binds a fresh model and the given view through the base presenter. mModel and mView used
        // below come from that binding, and mView is null-checked before every use.
        setVM(new StuHomeworkModel(), view);
    }

    /**
     * 获取家长所有班级学生列表
     */
    public void loadMHWFamilyClazzList(BaseHttpViewListener<MHWClazzInfo> listener) {
        // The loading indicator shown here is hidden in onError and in setListData, which are the
        // only callbacks that report this request's outcome.
        if (mView != null) {
            mView.showLoading();
        }
        // Queries by the logged-in user's id. The class list arrives through setListData, so
        // setItem is left empty.
        mModel.queryMHWFamilyClazzList(GloableParams.getCurrUserId(), new BaseHttpModelListener<MHWClazzInfo>() {

            @Override
            public void setItem(MHWClazzInfo item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWClazzInfo> dataList, int flag) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    // A list result is reported with a null item and flag 0; the model's own flag
                    // is not forwarded.
                    listener.setSuccess(null, dataList, 0);
                }
            }
        });
    }

    /**
     * 查询作业主页的学生个人奖章信息
     */
    public void loadMHWStudentMedalInfo(String clazzId, String memberId, BaseHttpViewListener<MHWHomeMedalInfo> listener) {
        // This request runs without the loading indicator and reports a single item through
        // setItem. List results are ignored.
        mModel.queryMHWStudentMedalInfo(clazzId, memberId, new BaseHttpModelListener<MHWHomeMedalInfo>() {

            @Override
            public void setItem(MHWHomeMedalInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeMedalInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 查询我的作业主页的信息
     */
    public void loadMHWHomeMyExerciseInfo(String clazzId, String memberId, BaseHttpViewListener<MHWHomeMyExerciseInfo> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Shows loading and hides it on either the item result or the error. Only the item
        // callback is treated as success.
        mModel.queryMHWHomeMyExerciseInfo(clazzId, memberId, new BaseHttpModelListener<MHWHomeMyExerciseInfo>() {

            @Override
            public void setItem(MHWHomeMyExerciseInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeMyExerciseInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 作业主页-我的作业-报告信息
     */
    public void loadMHWHomeReportInfo(String clazzId, String memberId, BaseHttpViewListener<MHWHomeReportResp> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Same loading and item-only pattern as the exercise info request, applied to the report
        // summary.
        mModel.queryMHWHomeReportInfo(clazzId, memberId, new BaseHttpModelListener<MHWHomeReportResp>() {

            @Override
            public void setItem(MHWHomeReportResp item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeReportResp> dataList, int flag) {
            }
        });
    }

    /**
     * 作业主页的打卡任务信息
     */
    public void loadMHWHomeClockinTaskInfo(String clazzId, String memberId, BaseHttpViewListener<MHWHomeClockinTaskInfo> listener) {
        // Clock-in task info is loaded silently, with no loading indicator, and reported as a
        // single item.
        mModel.queryMHWHomeClockinTaskInfo(clazzId, memberId, new BaseHttpModelListener<MHWHomeClockinTaskInfo>() {

            @Override
            public void setItem(MHWHomeClockinTaskInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeClockinTaskInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 作业主页的活动信息
     * 作业中心查询班级的活动
     */
    public void loadMHWHomeActivityInfo(String clazzId, String memberId, BaseHttpViewListener<MHWHomeActivityInfo> listener) {
        // Activity info is loaded silently and reported as a single item.
        mModel.queryMHWHomeActivityInfo(clazzId, memberId, new BaseHttpModelListener<MHWHomeActivityInfo>() {

            @Override
            public void setItem(MHWHomeActivityInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeActivityInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 作业列表
     */
    public void loadMHWHomeworkList(boolean isRefresh, String clazzId, String memberId, String type, String homeworkType, BaseHttpViewListener<MHWHomeworkResp> listener) {
        // A refresh, or a counter that has somehow gone negative, restarts paging. The
        // pre-increment below then asks for page 1.
        if (isRefresh || mPageIndex < 0) {
            mPageIndex = 0;
        }
        // The counter is incremented before the call, so the page number sent is the one being
        // fetched. For example, after pages 1 and 2 the counter is 2 and the next call sends 3.
        mModel.queryMHWHomeworkList(clazzId, memberId, type, homeworkType, PAGE_SIZE, ++mPageIndex, new BaseHttpModelListener<MHWHomeworkResp>() {

            @Override
            public void setItem(MHWHomeworkResp item) {
                if (listener != null) {
                    // isRefresh is passed through so the listener can tell a first page from an
                    // appended page.
                    listener.setSuccess(item, null, 0, isRefresh);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // Rolls the counter back so a retry asks for the same page. For example, if page 3
                // fails the counter returns to 2, and the next load sends 3 again.
                --mPageIndex;
                if (listener != null) {
                    listener.setError(errorItem, isRefresh);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeworkResp> dataList, int flag) {
            }
        });
    }

    /**
     * 作业状态列表
     */
    public void loadMHWHomeworkStatusList(String classId, String isValid, List<String> labels, BaseHttpViewListener<HomeworkListItem> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Class id, validity flag and labels are passed to the model unchanged. Results arrive as
        // a list, so setItem is left empty.
        mModel.queryMHWHomeworkStatusList(classId, isValid, labels, new BaseHttpModelListener<HomeworkListItem>() {

            @Override
            public void setItem(HomeworkListItem item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<HomeworkListItem> dataList, int flag) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(null, dataList, 0);
                }
            }
        });
    }

    /**
     * 查询作业报告数量
     */
    public void loadMHWHomeReportNumInfo(String clazzId, String memberId, BaseHttpViewListener<MHWReportNumInfo> listener) {
        // Report counts arrive through setListData and are forwarded as a list. No loading
        // indicator is used.
        mModel.queryMHWHomeReportNumInfo(clazzId, memberId, new BaseHttpModelListener<MHWReportNumInfo>() {

            @Override
            public void setItem(MHWReportNumInfo item) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWReportNumInfo> dataList, int flag) {
                if (listener != null) {
                    listener.setSuccess(null, dataList, 0);
                }
            }
        });
    }

    /**
     * 作业主页的作业报告列表
     */
    public void loadMHWReportList(boolean isRefresh, String clazzId, String memberId, String type, String homeworkType, BaseHttpViewListener<MHWHomeworkReportResp> listener) {
        if (isRefresh || mPageIndex < 0) {
            mPageIndex = 0;
        }
        // Shares mPageIndex with the homework list, so switching between the two lists without
        // refreshing continues from the other list's page number.
        mModel.queryMHWReportList(clazzId, memberId, type, homeworkType, PAGE_SIZE, ++mPageIndex, new BaseHttpModelListener<MHWHomeworkReportResp>() {

            @Override
            public void setItem(MHWHomeworkReportResp item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0, isRefresh);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                --mPageIndex;
                if (listener != null) {
                    listener.setError(errorItem, isRefresh);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWHomeworkReportResp> dataList, int flag) {
            }
        });
    }

    /**
     * 查询班级的活动红点
     */
    public void loadMHWListActivityRedDot(String clazzId, String memberId, BaseHttpViewListener<String> listener) {
        // The red-dot state is a single string forwarded as the success item.
        mModel.queryMHWListActivityRedDot(clazzId, memberId, new BaseHttpModelListener<String>() {


            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<String> dataList, int flag) {
            }
        });
    }

    /**
     * 查询周和月的小红点
     */
    public void loadMHWListWeekAndMonthRedDot(String clazzId, String memberId, BaseHttpViewListener<String[]> listener) {
        // The week and month red dots arrive together as one string array item.
        mModel.queryMHWListWeekAndMonthRedDot(clazzId, memberId, new BaseHttpModelListener<String[]>() {

            @Override
            public void setItem(String[] item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<String[]> dataList, int flag) {
            }
        });
    }

    /**
     * 查询打卡红点
     */
    public void loadMHWListClockInRedDot(String clazzId, String memberId, BaseHttpViewListener<String> listener) {
        // The clock-in red dot is a single string item, handled like the activity red dot.
        mModel.queryMHWListClockInRedDot(clazzId, memberId, new BaseHttpModelListener<String>() {

            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<String> dataList, int flag) {
            }
        });
    }

    /**
     * 弱项强化-顶部信息
     */
    public void loadMHWWeaknessesSummaryInfo(String clazzId, String memberId, BaseHttpViewListener<MHWWeaknessesSummaryInfo> listener) {
        // Sends the logged-in user's member code, or an empty string when no current user is set,
        // so the call never dereferences null.
        mModel.queryMHWWeaknessesSummaryInfo(clazzId, memberId, GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getMemberCode() : "",
                new BaseHttpModelListener<MHWWeaknessesSummaryInfo>() {
                    @Override
                    public void setItem(MHWWeaknessesSummaryInfo item) {
                        if (listener != null) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (listener != null) {
                            listener.setError(errorItem);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<MHWWeaknessesSummaryInfo> dataList, int flag) {
                    }
                });
    }

    /**
     * 弱项强化的弱项列表
     */
    public void loadMHWWeaknessesList(boolean isRefresh, String clazzId, String memberId, String subject, BaseHttpViewListener<MHWWeaknessesResp> listener) {
        if (isRefresh || mPageIndex < 0) {
            mPageIndex = 0;
        }
        // The argument order differs from the homework list: page size and page number come before
        // subject. Reset and rollback follow the same rules as the other paged loaders.
        mModel.queryMHWWeaknessesList(clazzId, memberId, PAGE_SIZE, ++mPageIndex, subject, new BaseHttpModelListener<MHWWeaknessesResp>() {

            @Override
            public void setItem(MHWWeaknessesResp item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0, isRefresh);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                --mPageIndex;
                if (listener != null) {
                    listener.setError(errorItem, isRefresh);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWWeaknessesResp> dataList, int flag) {
            }
        });
    }

    /**
     * 每周免费的报告次数
     */
    public void loadMHWWeeklyReportFreeNum(BaseHttpViewListener<MHWWeeklyReportFreeNumInfo> listener) {
        // Keyed by the current user id and member code, using the same null fallback for the
        // member code as the weakness summary.
        mModel.queryMHWWeeklyReportFreeNum(GloableParams.getCurrUserId(), GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getMemberCode() : "", new BaseHttpModelListener<MHWWeeklyReportFreeNumInfo>() {

            @Override
            public void setItem(MHWWeeklyReportFreeNumInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWWeeklyReportFreeNumInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 增加积分
     */
    public void addMHWMinePoint(String config, String MIDs, String appId, BaseHttpViewListener<Boolean> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sends the installed app's version code along with the point request. Loading is hidden
        // on both result and error.
        mModel.addMHWMinePoint(config, MIDs, appId, Utils.getVersionCode(BaseApp.getInstance()), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<Boolean> dataList, int flag) {
            }
        });
    }

    /**
     * 弱项强化-答题
     */
    public void loadMHWWeaknessesAnswerQuestionInfo(String clazzId, String memberId, BaseHttpViewListener<MHWWeaknessesAnswerInfo> listener) {
        // Loaded silently and reported as a single item.
        mModel.queryMHWWeaknessesAnswerQuestionInfo(clazzId, memberId, new BaseHttpModelListener<MHWWeaknessesAnswerInfo>() {

            @Override
            public void setItem(MHWWeaknessesAnswerInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWWeaknessesAnswerInfo> dataList, int flag) {
            }
        });
    }

    /**
     * 每日打卡任务列表
     */
    public void loadMHWClockinList(boolean isRefresh, String clazzId, String memberId, String clockinTaskInfoIds, BaseHttpViewListener<MHWClockinResp> listener) {
        if (isRefresh || mPageIndex < 0) {
            mPageIndex = 0;
        }
        // Clock-in task ids are passed as one string. Paging uses the shared counter with the same
        // reset and rollback rules.
        mModel.queryMHWClockinList(clazzId, memberId, PAGE_SIZE, ++mPageIndex, clockinTaskInfoIds, new BaseHttpModelListener<MHWClockinResp>() {

            @Override
            public void setItem(MHWClockinResp item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0, isRefresh);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                --mPageIndex;
                if (listener != null) {
                    listener.setError(errorItem, isRefresh);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<MHWClockinResp> dataList, int flag) {
            }
        });
    }

    /**
     * Chooses between opening the homework directly and showing an update prompt first. The first
     * matching case wins: no system settings means open directly; the item requires a newer
     * version than installed means a prompt saying an update is needed for this homework; the
     * installed version is below the server tip version means a suggestion prompt. Otherwise the
     * homework opens directly. Both prompts are built with mustUpdate false and are given a
     * callback that opens the homework.
     */
    public void isCheckUpdate(Activity activity, HomeworkListItem item) {
        // A homework counts as holiday work when its type string has five or more characters. For
        // example, type "12345" is holiday work and type "6" is not. A null item is never holiday
        // work.
        final boolean isHoliday = item != null && TextTools.toString(item.getType()).length() >= 5;
        SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
        // Without system settings there are no version numbers to compare, so the homework opens
        // immediately.
        if (sysSet == null) {
            openHomework(activity, item, isHoliday);
            return;
        }

        // This is the installed app's version code, compared below against both the item's version
        // and the server tip version.
        int versionCode = Utils.getVersionCode(BaseApp.getInstance());
        UpdateItem updateItem = new UpdateItem();
        // The first description and the download fields set here are used only if the per-homework
        // check below matches. Otherwise they are overwritten for the tip prompt.
        updateItem.setDesc("作业增加了新功能, 需要更新版本才能完成本次作业");
        updateItem.setRemoteurl(sysSet.getRemoteUrl());
        updateItem.setPhoneModelData(sysSet.getPhoneModelData());
        updateItem.setVersionNum(sysSet.getVersionNum());
        // For example, installed 120 and item version 125 shows this prompt and returns, so the
        // tip-version check is skipped.
        if (item != null && versionCode < item.getVersion()) {
            updateItem.setIsneedupdate(true);
            updateItem.setMustUpdate(false);
            // The returned dialog is stored so openHomework can close it after the callback has
            // launched the homework.
            mUpdateDialog = UpdateDialog.showDialog(activity, updateItem, false, () -> {
                openHomework(activity, item, isHoliday);
            });
            return;
        }

        //提示版本
        updateItem.setDesc("需要更新版本才能使用作业新功能, 是否进行更新");
        updateItem.setRemoteurl(sysSet.getRemoteUrl());
        updateItem.setPhoneModelData(sysSet.getPhoneModelData());
        updateItem.setVersionNum(sysSet.getVersionNum());
        // Reached only when the item's own version is satisfied. For example, installed 120, item
        // 110 and tip 130 shows the suggestion prompt, while tip 118 falls through to open
        // directly.
        if (versionCode < sysSet.getVersionTips()) {
            updateItem.setIsneedupdate(true);
            updateItem.setMustUpdate(false);
            // Uses the showDialog overload with an extra true argument, unlike the per-homework
            // prompt above.
            mUpdateDialog = UpdateDialog.showDialog(activity, updateItem, false, true, () -> {
                openHomework(activity, item, isHoliday);
            });
            return;
        }

        // No prompt is needed, so the homework opens straight away.
        openHomework(activity, item, isHoliday);

    }

    /**
     * Launches the homework screen that matches the item and then dismisses any stored update
     * dialog.
     */
    private void openHomework(Activity activity, HomeworkListItem item, boolean isHoliday) {
        // Any throwable raised while choosing or starting the screen is logged rather than
        // propagated.
        try {
            if (isHoliday) {
                openHolidayHomework(activity, item);
            } else {
                // Type "6" opens StuWholeHomeworkActivity; every other non-holiday type opens
                // StuHomeworkActivity with false as its third argument.
                if ("6".equals(item.getType())) {
                    activity.startActivityForResult(StuWholeHomeworkActivity.newIntent(activity, item), RESULT_STU_HOMEWORK);
                } else {
                    activity.startActivityForResult(StuHomeworkActivity.newIntent(activity, item, false), RESULT_STU_HOMEWORK);
                }
                // The launch time is recorded only after startActivityForResult returns, so a
                // failed launch leaves the previous value unchanged.
                mToExerciseTime = TimeUtils.currentTimeMillis();
            }
            // The dialog reference is cleared after closing, so a later call does not close it
            // again.
            if (mUpdateDialog != null) {
                mUpdateDialog.closeDialog();
                mUpdateDialog = null;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    private void openHolidayHomework(Activity activity, HomeworkListItem item) {
        // With no activity there is nothing to start from, so the method returns silently.
        if (activity == null) {
            return;
        }
        if (item != null) {
            // When the publish status is "未开始" ("not started"), the user sees a toast, nothing is
            // launched and the launch time is not updated.
            if ("未开始".equals(item.getPublishStatus())) {
                Utils.showToast("假期作业还未开始");
                return;
            }
            // Records the launch time just like ordinary homework, so getToExerciseTime covers
            // both paths.
            activity.startActivityForResult(ZzyActivity.newIntent(activity, item), RESULT_STU_HOLIDAYWORK);
            mToExerciseTime = TimeUtils.currentTimeMillis();
        }
    }

    /**
     * 获取上次选择的学生信息
     */
    public static String[] getLastSelectStudent() {
        // The setting key includes the current user id, so each user on the device keeps their own
        // last selection.
        String key = String.format("MHW_LAST_CLAZZ_ID_%s", GloableParams.getCurrUserId());
        String oldId = Utils.getValue(BaseApp.getInstance(), key, "");
        // The stored value has the form "clazzId@#memberId", as written by saveLastSelectStudent.
        String[] infos = TextTools.splitString(oldId, "@#");
        // The saved choice is discarded when nothing is stored, when the class part is empty, or
        // when it differs from the current user's class id. For example, "c1@#m9" with current
        // class "c1" returns {"c1","m9"}, but with current class "c2" it returns null.
        if (infos == null || TextUtils.isEmpty(infos[0]) || !infos[0].contentEquals(GloableParams.getCurrUserClazzId())) {
            return null;
        }
        return infos;
    }

    /**
     * 保存上次选择的学生信息（班级id和成员id）
     */
    public static void saveLastSelectStudent(String clazzId, String memberId) {
        // Both ids must be non-empty, so a partial selection never overwrites a stored one. A
        // valid pair replaces any earlier value for this user.
        if (!TextUtils.isEmpty(clazzId) && !TextUtils.isEmpty(memberId)) {
            String key = String.format("MHW_LAST_CLAZZ_ID_%s", GloableParams.getCurrUserId());
            String newId = clazzId + "@#" + memberId;
            Utils.putValue(BaseApp.getInstance(), key, newId);
        }
    }

    public static void openClickRead(BaseActivity<?> activity) {
        // Uses the globally selected book. Without one, nothing opens.
        BookInfoItem item = GloableParams.getBookInfoItem();
        if (item == null) {
            return;
        }
        // RJ textbooks that have a related book id open through RJClickReadMgr. All other books,
        // including RJ books without a relation id, open EnClickReadMainActivity.
        if (GloableParams.isRJTextbook((item.getVersion())) && !TextUtils.isEmpty(item.getRelationBookId())) {
            RJClickReadMgr.getInstance().openBook(activity, item.getId(), item.getRelationBookId(), "150", null);
        } else {
            // The book's version is passed twice, followed by its segment and fascicule.
            activity.startActivity(EnClickReadMainActivity.newIntent(activity, item.getId(),
                    item.getVersion(), item.getVersion(), item.getSegment(), item.getFascicule()));
        }
    }

    /**
     * 是否会员
     */
    public static boolean isVip() {
        // True when either the gold or the PT membership flag is set.
        return GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
    }

    /**
     * 科目
     */
    public static String getSubjectName(String subject) {
        // Comparisons start from the literal, so a null subject falls through to "其他" without
        // throwing. Matching is case-sensitive, so "English" also maps to "其他".
        if ("english".equals(subject)) {
            return "英语";
        } else if ("chinese".equals(subject)) {
            return "语文";
        } else if ("math".equals(subject)) {
            return "数学";
        } else {
            return "其他";
        }
    }

    /**
     * Returns the launch time stored by openHomework or openHolidayHomework, or 0 if nothing has
     * been launched since the last reset.
     */
    public long getToExerciseTime() {
        return mToExerciseTime;
    }

    /**
     * Sets the launch time back to 0, so later reads return 0 until another homework is launched.
     */
    public void resetToExerciseTime() {
        this.mToExerciseTime = 0;
    }
}
