/*
 * Loads a teacher's paged practice reports in one of four modes fixed at construction (daily,
 * weekly, clock-in report, holiday), filtered by grade, class and status chosen through spinner
 * dialogs. It also deletes practices, loads rosters and completion details, caches holiday
 * activity settings and updates start and end times. Daily, weekly and holiday loads first make
 * sure the teacher's class list is cached; loadClazzList fetches it and then continues into the
 * matching query. Every result is wrapped in a CheckPracticeBean and passed to the view with a
 * string tag naming its source. All list modes share mPageNo, which is raised before each request
 * and lowered again when the request fails.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateChineseHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateMathHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.CheckPracticeModel;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.HolidayActivityInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.HolidayPracticeResp;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeDailyResp;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeDateItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeGroupInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeReportItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeWeeklyResp;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportResp;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.DelClazzHomeworkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * setVM in the constructor supplies mModel and mView; mView may be null when a callback arrives,
 * so most callbacks check it before use.
 */
public class PracticeReportPresenter extends BasePresenter<CheckPracticeModel, CheckPracticeView<CheckPracticeBean>> {

    /**
     * Selected grade filter, set only by showGradeDialog; null or empty means no grade limit in
     * getmClazzList.
     */
    private String mGradeId;

    /**
     * Selected class filter; empty means all classes. The clock-in query sends it as is, while the
     * other modes turn it into a class list through getmClazzList.
     */
    private String mClazzId;

    /**
     * Only the weekly query sends this value; it changes through showReportStatusDialog or
     * setmReportStatus.
     */
    private String mReportStatus = "1";

    /**
     * Stays null until a status is picked. Daily and holiday queries send it as a string, and the
     * clock-in query sends it through TextTools.toInteger.
     */
    private String mStatus;

    /**
     * Number of the last page requested, with 0 meaning nothing loaded yet. Each query sends
     * ++mPageNo, so the first request asks for page 1, and a failure lowers it again. Example:
     * after page 2 loads the value is 2, load-more sends 3, and an error sets it back to 2.
     */
    private int mPageNo = 0;

    /**
     * Classes of the current teacher, filled by loadClazzList and kept for later loads; while it
     * is null or empty, daily, weekly and holiday loads fetch it first.
     */
    private List<ClazzListNewBean> mClazzList;

    /**
     * Final, so one presenter serves one mode; loadDataList does nothing for any other value.
     */
    private final int mFunType;// 功能类型 :1-每日练习，2-周练习，3-打卡报告，4-寒暑假作业

    private String mSubject;

    /**
     * Replaced by the list in each weekly response, later pages included, and set to null when the
     * response is null.
     */
    private List<String> mUnviewedWeeklyIdList;

    private String[] clazzListArray;

    public PracticeReportPresenter(CheckPracticeView<CheckPracticeBean> checkPracticeView, String subject, int mFunType) {

        setVM(new CheckPracticeModel(), checkPracticeView);

        // The subject may be null or empty here; getSubject supplies the fallback.
        this.mSubject = subject;
        this.mFunType = mFunType;
    }

    public String getSubject() {
        // Falls back to "english" when no subject is set; the clock-in query reads mSubject
        // directly and does not get this fallback.
        return TextUtils.isEmpty(mSubject) ? "english" : mSubject;
    }

    public int getUnviewedWeeklyCount() {
        // Zero before any weekly response arrives, or when the last response carried no list.
        return mUnviewedWeeklyIdList != null ? mUnviewedWeeklyIdList.size() : 0;
    }

    public boolean removeUnviewedWeeklyId(String weekId) {
        // Returns false when there is no list or the id is absent. Otherwise it removes one
        // occurrence, so getUnviewedWeeklyCount drops by one.
        if (mUnviewedWeeklyIdList != null && mUnviewedWeeklyIdList.contains(weekId)) {
            return mUnviewedWeeklyIdList.remove(weekId);
        }
        return false;
    }

    public boolean isQueryAllData() {
        // True only when grade and class are both empty and the status converts to 0 through
        // TextTools.toInteger.
        return TextUtils.isEmpty(getGradeId()) && TextUtils.isEmpty(getClazzId())
                && TextTools.toInteger(getStatus()) == 0;
    }

    public void loadDataList(boolean isRefresh) {

        // Each branch resets the page on refresh and then issues the request for its mode.
        if (mFunType == 1) {
            loadDailyList(isRefresh);
        } else if (mFunType == 2) {
            loadWeeklyList(isRefresh);
        } else if (mFunType == 3) {
            loadClockinReportList(isRefresh);
        } else if (mFunType == 4) {
            loadHolidayList(isRefresh);
        }
    }

    public List<ClazzListNewBean> getmClazzList() {
        // Works out which cached classes a query should cover. With no cache it returns an empty
        // list. With no grade and no class it returns the cached list object itself. A chosen
        // class wins over the grade and gives at most one entry, the first id match. Otherwise it
        // gives every class whose getGrade equals the grade, e.g. grade "3" with classes of grades
        // 3, 4, 3 yields two entries.
        List<ClazzListNewBean> singleClazzList = new ArrayList<>();
        if (mClazzList == null)
            return singleClazzList;

        //年级为空
        if (TextUtils.isEmpty(getGradeId())) {
            //班级也为空，全部数据
            if (TextUtils.isEmpty(mClazzId))
                return mClazzList;
                //已经选中了班级，简单遍历一下
            else {
                for (int i = 0; i < mClazzList.size(); i++) {
                    if (mClazzId.equals(mClazzList.get(i).getId())) {
                        singleClazzList.add(mClazzList.get(i));
                        break;
                    }
                }
            }

        } else {
            // The class check is inside the loop, so the one pass serves both the grade-only and
            // the class-chosen cases.
            for (int i = 0; i < mClazzList.size(); i++) {
                //表示班级无限制
                if (TextUtils.isEmpty(mClazzId)) {
                    if (getGradeId().equals(mClazzList.get(i).getGrade())) {
                        singleClazzList.add(mClazzList.get(i));
                    }
                }else {
                    if (mClazzId.equals(mClazzList.get(i).getId())) {
                        singleClazzList.add(mClazzList.get(i));
                        break;
                    }
                }
            }
        }

        return singleClazzList;
    }

    private void loadHolidayList(boolean isRefresh) {

        // A refresh starts again from page 1 because the query pre-increments.
        if (isRefresh) {
            mPageNo = 0;
        }

        // The loading indicator is shown only for a first-page request, not for load-more.
        if (mPageNo == 0 && mView != null) {
            mView.showLoading();
        }

        // Type 2 makes loadClazzList continue into loadTeachHolidayList once the classes arrive.
        if (mClazzList == null || mClazzList.size() == 0) {
            loadClazzList(2);
        } else {
            loadTeachHolidayList();
        }
    }

    private void loadTeachHolidayList() {
        // Requests 20 rows per page for the filtered classes; the status is sent as the raw
        // mStatus string.
        mModel.queryTeachHolidayList(getSubject(), getmClazzList(), mStatus, ++mPageNo, 20, new BaseHttpModelListener<HolidayPracticeResp>() {
            @Override
            public void setListData(List<HolidayPracticeResp> tList, int total) {

            }

            @Override
            public void setItem(HolidayPracticeResp item) {

                if (null != mView) {
                    mView.hideLoading();

                    CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                    // A null response gives the view a null list rather than an empty one.
                    checkPracticeBean.setHolidayInfoList(item != null ? item.getList() : null);
                    // The first-page flag is true for page 1, and the has-next flag is false
                    // whenever the response is null.
                    mView.onSuccess(checkPracticeBean, null, "HOLIDAY", mPageNo <= 1,
                            item != null && item.isHasNextPage() ? true : false);

                }

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(error, "HOLIDAY", mPageNo <= 1, true);
                }
                // Lowered outside the view check, so the page counter is restored even when the
                // view is gone.
                mPageNo--;
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    private void loadDailyList(boolean isRefresh) {

        // Same refresh, first-page loading and class-list checks as the holiday load, using
        // class-list type 1.
        if (isRefresh) {
            mPageNo = 0;
        }

        if (mPageNo == 0 && mView != null) {
            mView.showLoading();
        }

        if (mClazzList == null || mClazzList.size() == 0) {
            loadClazzList(1);
        } else {
            loadTeachDailyList();
        }

    }

    private void loadTeachDailyList() {
        // Same paging and class filter as the holiday query, with the status taken from getStatus.
        mModel.queryTeachDailyList(getSubject(), getmClazzList(), getStatus(), ++mPageNo, 20, new BaseHttpModelListener<PracticeDailyResp>() {
            @Override
            public void setListData(List<PracticeDailyResp> tList, int total) {

            }

            @Override
            public void setItem(PracticeDailyResp item) {

                if (null != mView) {
                    mView.hideLoading();

                    CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                    // The date groups are flattened into header and body rows before the view sees
                    // them.
                    checkPracticeBean.setDailyItemList(item != null ? practiceGroupToItem(item.getList()) : null);
                    mView.onSuccess(checkPracticeBean, null, "DAILY", mPageNo <= 1,
                            item != null && item.isHasNextPage() ? true : false);

                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(error, "DAILY", mPageNo <= 1, true);
                }
                mPageNo--;
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    private void loadWeeklyList(boolean isRefresh) {

        // Same steps as the other list loads; type 3 makes loadClazzList continue into the weekly
        // query.
        if (isRefresh) {
            mPageNo = 0;
        }

        if (mPageNo == 0 && mView != null) {
            mView.showLoading();
        }
        if (mClazzList == null || mClazzList.size() == 0) {
            loadClazzList(3);
        } else {
            loadTeachWeeklyList();
        }

    }

    private void loadTeachWeeklyList() {
        // Sends the report status instead of mStatus, along with the filtered class list.
        mModel.queryTeachWeeklyList(getSubject(), getReportStatus(), getmClazzList(), ++mPageNo, 20, new BaseHttpModelListener<PracticeWeeklyResp>() {
            @Override
            public void setListData(List<PracticeWeeklyResp> tList, int total) {

            }

            @Override
            public void setItem(PracticeWeeklyResp item) {

                if (null != mView) {
                    mView.hideLoading();

                    // Taken from each page's response, so a later page replaces the ids read from
                    // page 1.
                    mUnviewedWeeklyIdList = item != null ? item.getUnviewedIdList() : null;

                    CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                    checkPracticeBean.setWeeklyItemList(item != null ? item.getList() : null);
                    mView.onSuccess(checkPracticeBean, null, "WEEKLY", mPageNo <= 1,
                            item != null && item.isHasNextPage() ? true : false);

                }

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(error, "WEEKLY", mPageNo <= 1, true);
                }
                mPageNo--;
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Unlike the other modes, this load needs no cached class list; it sends mClazzId directly
     * with the status converted to an int.
     */
    public void loadClockinReportList(boolean isRefresh) {

        if (isRefresh) {
            mPageNo = 0;
        }

        if (mPageNo == 0 && mView != null) {
            mView.showLoading();
        }

        mModel.queryClockinReportList(mSubject,mClazzId, TextTools.toInteger(mStatus), ++mPageNo, 20, new BaseHttpModelListener<ClockinReportResp>() {
            @Override
            public void setListData(List<ClockinReportResp> tList, int total) {

            }

            @Override
            public void setItem(ClockinReportResp item) {

                if (null != mView) {
                    mView.hideLoading();

                    CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                    checkPracticeBean.setClockinReportItemList(item != null ? item.getList() : null);
                    mView.onSuccess(checkPracticeBean, null, "C_REPORT", mPageNo <= 1,
                            item != null && item.isHasNextPage() ? true : false);

                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // When the view is gone, this handler returns before mPageNo-- is reached, so the
                // counter keeps its raised value; the other modes lower it either way.
                if (null == mView) return;

                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(error, "C_REPORT", mPageNo <= 1, true);
                }
                mPageNo--;
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 加载假期作业活动配置信息
     */
    public void loadHolidayActivityInfo() {
        // Errors are ignored here, so the view gets no callback on failure.
        mModel.queryHolidayActivityInfo(new BaseHttpModelListener<HolidayActivityInfo>() {
            @Override
            public void setListData(List<HolidayActivityInfo> tList, int total) {

            }

            @Override
            public void setItem(HolidayActivityInfo item) {
                // The end date, start date and holiday type are stored in GloableParams for later
                // reads elsewhere.
                if (item != null) { // 缓存假期作业参与活动的起始、结束时间
                    GloableParams.setHolidayHomeworkEndTime(item.getEndDate());
                    GloableParams.setHolidayHomeworkStartTime(item.getBeginDate());
                    GloableParams.setHolidayHomeworkType(String.valueOf(item.getHolidayType()));

                    if (!TextUtils.isEmpty(item.getStActivityUrl())) {
                        // Both activity URLs are rewritten through Common.getOssUrl only when
                        // non-empty, changing the item before the view receives it.
                        item.setStActivityUrl(Common.getOssUrl(item.getStActivityUrl()));
                    }

                    if (!TextUtils.isEmpty(item.getTeActivityUrl())) {
                        item.setTeActivityUrl(Common.getOssUrl(item.getTeActivityUrl()));
                    }
                }
                // The view is notified even when the item is null, with a bean carrying null
                // activity info.
                if (mView != null) {
                    CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                    checkPracticeBean.setHolidayActivityInfo(item);
                    mView.onSuccess(checkPracticeBean, null, "HOLIDAY_A");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void delPracticeReport(final Activity activity, final List<PracticeInfo> delPracticeList) {
        // An empty or null selection returns before any dialog is shown.
        if (TextTools.isEmpty(delPracticeList))
            return;

        ConfirmDialog.showDialog(activity, "温馨提示", "练习记录删除后，学生和家长将无法再看到此次练习。确定删除吗？",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {

                        List<DelClazzHomeworkBean> delClazzHomeworkList = new ArrayList<>();
                        // Builds one request bean per selected practice. Holiday practices carry
                        // the homework id collection, the other modes carry the single practice
                        // id, and each bean carries its class id.
                        for (PracticeInfo practiceInfo : delPracticeList) {
                            DelClazzHomeworkBean bean = new DelClazzHomeworkBean();
                            if (mFunType == 4)// 构建寒暑假删除作业
                                bean.setHomeworkIds(practiceInfo.getHomeworkIds());
                            else
                                bean.setHomeworkId(practiceInfo.getId());

                            bean.setClazzId(practiceInfo.getClazzId());
                            delClazzHomeworkList.add(bean);
                        }

                        // The loading indicator is shown only after the user confirms, just before
                        // the request is sent.
                        if (mView != null) {
                            mView.showLoading();
                        }
                        // The first argument is "10000" for holiday mode and "-1" for every other
                        // mode.
                        mModel.delPracticeReport(mFunType == 4 ? "10000" : "-1", delClazzHomeworkList, new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setListData(List<Boolean> tList, int total) {

                            }

                            @Override
                            public void setItem(Boolean item) {
                                if (mView != null) {
                                    mView.hideLoading();
                                    // A successful delete reaches the view with a null bean and
                                    // the tag "DEL", followed by a toast.
                                    mView.onSuccess(null, null, "DEL");
                                    mView.showToast("删除成功");
                                }
                            }

                            @Override
                            public void onError(HttpErrorItem error) {
                                if (mView != null) {
                                    mView.hideLoading();
                                    mView.onFailure(error, "DEL");
                                    // The server message is added to the toast when an error
                                    // object is present.
                                    mView.showToast("删除失败:" + (error != null ? error.getMsg() : ""));
                                }
                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        // Both buttons return true; the cancel branch sends no request.
                        return true;
                    }
                });
    }

    public void loadStuRosterList(String[] clazzIdArray, String mHomeworkId, String userId) {
        if (mView != null) {
            mView.showLoading();
        }

        // The roster result arrives through setListData, not setItem, so the setItem override here
        // is left empty.
        mModel.queryStuRosterList(clazzIdArray, mHomeworkId, userId,
                new BaseHttpModelListener<StudentHomeworkCompleteItem>() {
                    @Override
                    public void setListData(List<StudentHomeworkCompleteItem> tList, int total) {


                        if (mView != null) {
                            mView.hideLoading();

                            CheckPracticeBean checkPracticeBean = new CheckPracticeBean();
                            // The whole list is handed to the view unchanged, with no paging.
                            checkPracticeBean.setStuRosterList(tList);
                            mView.onSuccess(checkPracticeBean, null, "STU_ROSTER");
                        }
                    }

                    @Override
                    public void setItem(StudentHomeworkCompleteItem item) {


                    }

                    @Override
                    public void onError(HttpErrorItem error) {

                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(error, "STU_ROSTER");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    private List<PracticeReportItem> practiceGroupToItem(List<PracticeGroupInfo> practiceGroupList) {
        // Flattens date groups into one list: a type 1 header with the date and week name,
        // followed by one type 2 row per practice. Groups with an empty practice list are skipped,
        // so no header appears without rows. Example: groups with 3 and 0 practices give 4 items.
        // The input list must not be null, because a for-each over null throws.
        List<PracticeReportItem> practiceItemList = new ArrayList<>();

        for (PracticeGroupInfo practiceGroup : practiceGroupList) {
            if (TextTools.isEmpty(practiceGroup.getList()))
                continue;

            // 日期头部项
            PracticeReportItem headItem = new PracticeReportItem();
            headItem.setItemType(1);
            headItem.setDateInfo(new PracticeDateItem(practiceGroup.getDateStr(), practiceGroup.getWeekName()));

            practiceItemList.add(headItem);

            // 练习内容项
            for (PracticeInfo practiceInfo : practiceGroup.getList()) {
                PracticeReportItem bodyItem = new PracticeReportItem();
                bodyItem.setItemType(2);
                bodyItem.setPracticeInfo(practiceInfo);

                practiceItemList.add(bodyItem);
            }
        }
        return practiceItemList;
    }


    public String getClazzId() {
        return mClazzId;
    }

    public String getGradeId() {
        return mGradeId;
    }

    public String getReportStatus() {
        return mReportStatus;
    }

    public String getStatus() {
        return mStatus;
    }

    public void showGradeDialog(Activity activity, final TextView gradeTextView, final MRecyclerView recyclerView,
                                List<SpinnerItem> gradeList) {
        // An empty or null grade list produces a toast and no dialog.
        if (TextTools.isEmpty(gradeList)) {
            if (mView != null) {
                mView.showToast("未获取到更多年级数据");
            }
            return;
        }

        // Marks the current grade as checked in the caller's list; other items are not unchecked.
        if (!TextUtils.isEmpty(mGradeId)) {
            for (SpinnerItem spinnerItem : gradeList) {
                if (mGradeId.equals(spinnerItem.getId())) {
                    spinnerItem.setChecked(true);
                    break;
                }
            }
        }

        // Builds the grade text view's bounds in window coordinates to anchor the spinner dialog.
        final Rect rect = new Rect();
        int[] xy = new int[2];
        gradeTextView.getLocationInWindow(xy);
        rect.left = xy[0];
        rect.top = xy[1];
        rect.right = xy[0] + gradeTextView.getWidth();
        rect.bottom = xy[1] + gradeTextView.getHeight();

        SpinnerDialog.showDialog(activity, rect, gradeList, new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem item) {
                // Picking the already-selected grade returns without a reload. While mGradeId is
                // null, equals always fails, so the first pick always reloads.
                String grade = TextTools.toString(item.getId());

                if (grade.equals(mGradeId))
                    return;

                if (gradeTextView != null) {
                    gradeTextView.setText(item.getTitle());
                }
                // The grade is stored before loadDataList(true) runs, so the refreshed query sees
                // the new filter.
                mGradeId = grade;

                if (recyclerView != null) {
                    recyclerView.showLoading();
                }

                loadDataList(true);
            }
        });
    }

    public void showClazzDialog(final Activity activity, final TextView clazzTextView, final MRecyclerView recyclerView,
                               List<SpinnerItem> clazzList) {
        // Same empty-list guard and toast as the grade dialog.
        if (TextTools.isEmpty(clazzList)) {
            if (mView != null) {
                mView.showToast("未获取到更多班级数据");
            }
            return;
        }


        // Marks the current class as checked so the dialog opens on it.
        if (!TextUtils.isEmpty(mClazzId)) {
            for (SpinnerItem spinnerItem : clazzList) {
                if (mClazzId.equals(spinnerItem.getId())) {
                    spinnerItem.setChecked(true);
                    break;
                }
            }
        }

        final Rect rect = new Rect();
        int[] xy = new int[2];
        clazzTextView.getLocationInWindow(xy);
        rect.left = xy[0];
        rect.top = xy[1];
        rect.right = xy[0] + clazzTextView.getWidth();
        rect.bottom = xy[1] + clazzTextView.getHeight();

        SpinnerDialog.showDialog(activity, rect, clazzList, new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem item) {
                // Choosing a class filters the list queries through getmClazzList, and the
                // clock-in query through mClazzId.
                String clazzId = TextTools.toString(item.getId());

                if (clazzId.equals(mClazzId))
                    return;

                if (clazzTextView != null) {
                    clazzTextView.setText(item.getTitle());
                }

                mClazzId = clazzId;

                if (recyclerView != null) {
                    recyclerView.showLoading();
                }

                loadDataList(true);
            }
        });
    }

    public void showStatusDialog(Activity activity, final TextView statusTextView, final MRecyclerView recyclerView,
                                List<SpinnerItem> statusList) {
        // Unlike the grade and class dialogs, there is no empty-list check here, and statusList is
        // iterated whenever a status is already set.
        if (!TextUtils.isEmpty(mStatus)) {
            for (SpinnerItem spinnerItem : statusList) {
                if (mStatus.equals(spinnerItem.getId())) {
                    spinnerItem.setChecked(true);
                    break;
                }
            }
        }

        final Rect rect = new Rect();
        int[] xy = new int[2];
        statusTextView.getLocationInWindow(xy);
        rect.left = xy[0];
        rect.top = xy[1];
        rect.right = xy[0] + statusTextView.getWidth();
        rect.bottom = xy[1] + statusTextView.getHeight();

        SpinnerDialog.showDialog(activity, rect, statusList, new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem item) {
                // Picking the current status does nothing; any other pick updates the label,
                // stores the status and reloads from page 1.
                String status = TextTools.toString(item.getId());

                if (status.equals(mStatus))
                    return;

                if (statusTextView != null) {
                    statusTextView.setText(item.getTitle());
                }

                mStatus = status;

                if (recyclerView != null) {
                    recyclerView.showLoading();
                }

                loadDataList(true);
            }
        });
    }

    public void showReportStatusDialog(Activity activity, final TextView statusTextView, final MRecyclerView recyclerView,
                                 List<SpinnerItem> spinnerItemList) {
        // mReportStatus starts at "1", so this marking loop runs from the first time the dialog
        // opens.
        if (!TextUtils.isEmpty(mReportStatus)) {
            for (SpinnerItem spinnerItem : spinnerItemList) {
                if (mReportStatus.equals(spinnerItem.getId())) {
                    spinnerItem.setChecked(true);
                    break;
                }
            }
        }

        final Rect rect = new Rect();
        int[] xy = new int[2];
        statusTextView.getLocationInWindow(xy);
        rect.left = xy[0];
        rect.top = xy[1];
        rect.right = xy[0] + statusTextView.getWidth();
        rect.bottom = xy[1] + statusTextView.getHeight();

        SpinnerDialog.showDialog(activity, rect, spinnerItemList, new OnSpinnerListener() {
            @Override
            public void getValue(int i, SpinnerItem item) {
                // A changed report status affects only weekly queries, yet loadDataList reloads
                // whichever mode this presenter serves.
                String status = TextTools.toString(item.getId());

                if (status.equals(mReportStatus))
                    return;

                if (statusTextView != null) {
                    statusTextView.setText(item.getTitle());
                }

                mReportStatus = status;

                if (recyclerView != null) {
                    recyclerView.showLoading();
                }

                loadDataList(true);
            }
        });
    }


    public static String getSubjectName(Context context, String subject) {
        // Only "chinese", "math" and "english" map to localized names; any other value, null
        // included, is returned unchanged.
        if ("chinese".equals(subject)) {
            return context.getResources().getString(R.string.chinese);
        } else if ("math".equals(subject)) {
            return context.getResources().getString(R.string.math);
        } else if ("english".equals(subject)) {
            return context.getResources().getString(R.string.english);
        }
        return subject;
    }

    public static void gotoAssignPractice(Activity activity, String subject) {
        // Every branch uses request code 3100. Any subject other than "chinese" or "math", null
        // included, opens the English assignment screen.
        if ("chinese".equals(subject)) {
            activity.startActivityForResult(SelectCreateChineseHomeworkActivity.newIntent(activity.getApplicationContext()),
                    3100);
        } else if ("math".equals(subject)) {
            activity.startActivityForResult(SelectCreateMathHomeworkActivity.newIntent(activity.getApplicationContext()),
                    3100);
        } else {
            // 英语
            activity.startActivityForResult(new Intent(activity.getApplicationContext(), SelectCreateHomewordActivity.class),
                    3100);
        }
    }

    public void loadClazzList(final int type){
        // Stores the fetched list as the class cache, then continues with the query for the
        // caller's type: 1 daily, 2 holiday, anything else weekly. An empty result is still
        // stored, so the next load fetches the classes again.
        mModel.queryClazzListByUserId("0", new BaseHttpModelListener<ClazzListNewBean>() {
            @Override
            public void setListData(List<ClazzListNewBean> tList, int total) {
                mClazzList = tList;
                if (type == 1) {
                    loadTeachDailyList();
                }else if (type == 2){
                    loadTeachHolidayList();
                }else {
                    loadTeachWeeklyList();
                }
            }

            @Override
            public void setItem(ClazzListNewBean item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (null != mView) {
                    mView.hideLoading();
                    // The failure goes to the view under the tag of the mode that asked for the
                    // classes; mPageNo has not been raised yet at this point.
                    mView.onFailure(error, type == 1 ? "DAILY" : (type == 2 ? "HOLIDAY" : "WEEKLY"), mPageNo <= 1, true);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 修改开始时间和结束时间
     **/
    public void updatstartendtime(String id, String startTime, String endTime, String clazzIdStr, final BaseHttpViewListener<Boolean> callback) {
        // mView and callback are used without null checks, so this must be called while the view
        // is attached and with a non-null callback.
        mView.showLoading();
        mModel.updatstartendtime(id, startTime, endTime, clazzIdStr, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> tList, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);

            }
            @Override
            public void setMsg(String msg) {

            }
        });

    }

    public void loadTchHomeworkCompletionInfo(String homeworkId, String clazzId, final BaseHttpViewListener<PracticeInfo> callback) {
        // Sends the current user id from GloableParams. No loading indicator is shown, and a null
        // callback just drops the result.
        mModel.queryTchHomeworkCompletionInfo(GloableParams.getCurrUserId(), homeworkId, clazzId, new BaseHttpModelListener<PracticeInfo>() {
            @Override
            public void setListData(List<PracticeInfo> tList, int total) {

            }

            @Override
            public void setItem(PracticeInfo item) {
                if (callback != null) {
                    callback.setSuccess(item, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (callback != null) {
                    callback.setError(error);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    // 1-未开始 2 进行中 3已截止
    public static int getStatus(long startTime, long endTime, long nowTime) {

        // Uses a half-open window [startTime, endTime). Example: start 100, end 200 gives 1 for
        // now 99, 2 for 100 and 199, and 3 for 200. When endTime is not after startTime, any now
        // at or past the start gives 3.
        if (nowTime < startTime) {
            return 1;

        } else if (nowTime >= startTime && nowTime < endTime) {
            return 2;

        } else {
            return 3;
        }
    }

    // 1-未开始 2 进行中 3已截止
    public static String getStatusName(int status) {
        // Any value other than 1 or 2, including 0 or negatives, maps to the third label.
        switch (status) {
            case 1:
                return "未开始";
            case 2:
                return "进行中";
            default:
                return "已截止";
        }
    }

    public void setSubject(String subject) {
        // Only stores the subject; the next load uses it, and nothing is reloaded here.
        this.mSubject = subject;
    }

    public void setmReportStatus(String reportStatus) {
        // Only stores the value; it takes effect on the next weekly load.
        this.mReportStatus = reportStatus;
    }
}
