/*
 * Loads the data behind the teacher's practice-check screen and hands it to CheckPracticeView,
 * tagging each callback with "TAB_SWITCH", "CLAZZ" or "REDOT" so the view can tell the results
 * apart. The class list is fetched once and cached as two spinner lists, one of classes and one of
 * their distinct grades. Once a non-empty class list arrives, a second request for red-dot data on
 * those class ids follows. The getters build spinner choices from the cache, each with a leading
 * "全部" (all) entry.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.presenter;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.CheckPracticeModel;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeTabSwitchInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;

import java.util.ArrayList;
import java.util.List;

public class CheckPracticePresenter extends BasePresenter<CheckPracticeModel, CheckPracticeView<PracticeTabSwitchInfo>> {

    /**
     * Distinct grades in the order they first appear among the classes; id is the grade, title the
     * grade name.
     */
    private List<SpinnerItem> mGradeList;
    /**
     * One entry per class, with the class id, name and the class's grade as value so
     * getClazzList(String) can filter by grade.
     */
    private List<SpinnerItem> mClazzList;
    /**
     * Time the class request was sent; both callbacks clear it to 0 once it ends.
     */
    private long mLoadClazzTime;
    private int mPageNo;


    public CheckPracticePresenter(CheckPracticeView<PracticeTabSwitchInfo> view) {
        setVM(new CheckPracticeModel(), view);
    }

    /**
     * On success the item goes to the view with the "TAB_SWITCH" tag. On error the view gets
     * onFailure and a toast of the server message, or a fixed fallback text when errorItem is
     * null.
     */
    public void loadPracticeTabSwitch() {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryPracticeTabSwitch(GloableParams.getCurrUserId(), new BaseHttpModelListener<PracticeTabSwitchInfo>() {
            @Override
            public void setItem(PracticeTabSwitchInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(item, null, "TAB_SWITCH");
                }
            }

            @Override
            public void setListData(List<PracticeTabSwitchInfo> items, int pageNo) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TAB_SWITCH");
                    mView.showToast(errorItem != null ? errorItem.getMsg() : "加载练习Tab显示开关数据异常, 请稍后重试");
                }
            }
        });
    }

    /**
     * With a cached class list the view is told "CLAZZ" at once and no request is sent.
     */
    public void loadClazzList() {
        if (!TextTools.isEmpty(mClazzList)) {
            if (mView != null) {
                mView.onSuccess(null, null, "CLAZZ");
            }
            return;
        }
        // A call within 30 000 ms of the last stamp returns without doing anything, so repeated
        // calls while a request is pending send nothing.
        if (!TimeUtils.isTimeOut(mLoadClazzTime, 30 * 1000)) { // 防止重复
            return;
        }
        mLoadClazzTime = TimeUtils.currentTimeMillis();
        mModel.queryClazzListByUserId("0", new BaseHttpModelListener<ClazzListNewBean>() {
            @Override
            public void setItem(ClazzListNewBean item) {

            }

            // handleClazzData leaves the caches unchanged for an empty list, yet "CLAZZ" is still
            // reported, so the view must handle the getters returning null.
            @Override
            public void setListData(List<ClazzListNewBean> items, int pageNo) {
                mLoadClazzTime = 0;
                handleClazzData(items);
                if (items != null && items.size() > 0) {
                    loadRedDotData(items);
                }
                if (mView != null) {
                    mView.onSuccess(null, null, "CLAZZ");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mLoadClazzTime = 0;
                if (mView != null) {
                    mView.onFailure(errorItem, "CLAZZ");
                }
            }
        });
    }

    /**
     * Sends every class id, in list order, with the subject "english"; the result goes to the view
     * tagged "REDOT".
     */
    private void loadRedDotData(List<ClazzListNewBean> items) {
        String[] clazzIds = new String[items.size()];
        for (int index = 0; index < items.size(); index++) {
            clazzIds[index] = items.get(index).getId();
        }
        mModel.hasclazzwkandmh("english", clazzIds, new BaseHttpModelListener<PracticeTabSwitchInfo>() {
            @Override
            public void setItem(PracticeTabSwitchInfo item) {
                if(mView!=null){
                    mView.onSuccess(item,null,"REDOT");
                }
            }

            @Override
            public void setListData(List<PracticeTabSwitchInfo> items, int pageNo) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                Utils.showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Both caches are rebuilt from scratch. Example: classes A and B in grade 3 and C in grade 4
     * give three class entries and the grade list [3, 4].
     */
    private void handleClazzData(List<ClazzListNewBean> items) {
        if (TextTools.isEmpty(items)) {
            return;
        }
        mGradeList = new ArrayList<>();
        List<String> gradeIdList = new ArrayList<>();
        mClazzList = new ArrayList<>();
        for (ClazzListNewBean item : items) {
            mClazzList.add(new SpinnerItem().setId(item.getId()).setTitle(item.getClazzName()).setValue(item.getGrade()));
            if (!gradeIdList.contains(item.getGrade())) {
                mGradeList.add(new SpinnerItem().setId(item.getGrade()).setTitle(item.getGradeName()));
                gradeIdList.add(item.getGrade());
            }
        }
    }

    /**
     * 获取综合和类型
     *
     * @param isShowTp 1.当没有权限看批改时 不显示“未评” ；
     */
    public List<SpinnerItem> getStatusList(boolean isShowTp) {
        // The "全部" entry has no id, meaning no status filter; the other ids run from "0" to "2",
        // plus "3" only when isShowTp is true.
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem().setTitle("全部"));
        spinnerItems.add(new SpinnerItem().setTitle("未开始").setId("0"));
        spinnerItems.add(new SpinnerItem().setTitle("进行中").setId("1"));
        spinnerItems.add(new SpinnerItem().setTitle("已截止").setId("2"));
        if (isShowTp) {
            spinnerItems.add(new SpinnerItem().setTitle("未评(15日内)").setId("3"));
        }
        return spinnerItems;
    }

    /**
     * 获取报告状态
     */
    public List<SpinnerItem> getReportStatusList( ) {
        // Ids "1" and "2" tell the weekly report apart from the monthly one.
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem().setTitle("周报").setId("1"));
        spinnerItems.add(new SpinnerItem().setTitle("月报").setId("2"));
        return spinnerItems;
    }

    /**
     * When the cache is empty, this starts loadClazzList and returns null, so the caller must wait
     * for the "CLAZZ" callback and ask again. Otherwise it returns copies of the cached grades
     * after an id-less "全部" entry.
     */
    public List<SpinnerItem> getGradeList() {
        if (TextTools.isEmpty(mGradeList)) {
            loadClazzList();
            return null;
        }
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem().setTitle("全部"));
        for (SpinnerItem item : mGradeList) {
            spinnerItems.add(new SpinnerItem().setId(item.getId()).setTitle(item.getTitle()).setValue(item.getValue()));
        }
        return spinnerItems;
    }

    /**
     * Unlike getGradeList, an empty cache returns null without starting a load. The leading "全部"
     * entry carries the filter as its value. An empty filter keeps every class; otherwise only
     * classes whose grade equals the filter are kept.
     */
    public List<SpinnerItem> getClazzList(String filter) {
        if (TextTools.isEmpty(mClazzList)) {
            return null;
        }
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem().setTitle("全部").setValue(filter));
        for (SpinnerItem item : mClazzList) {
            if (TextUtils.isEmpty(filter) || filter.equals(item.getValue())) {
                spinnerItems.add(new SpinnerItem().setId(item.getId()).setTitle(item.getTitle()).setValue(item.getValue()));
            }
        }
        return spinnerItems;
    }

    /**
     * Returns the cached list itself, so changes made by the caller change the presenter's cache.
     */
    public List<SpinnerItem> getClazzList() {
        return mClazzList;
    }

    /**
     * Replaces only the class cache; mGradeList is left as it was.
     */
    public void setmClazzList(List<SpinnerItem> mClazzList) {
        this.mClazzList = mClazzList;
    }
}
