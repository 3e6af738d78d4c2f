/*
 * Caches the current teacher's classes in one shared instance and hands them to callers through
 * OnClazzActivityListener. loadTeacherClazzInfoList either returns the cached list or asks
 * ClazzActivityModel for the teacher's managed and joined classes. Classes without a grade are
 * dropped, and the rest are ordered by grade position and then by class name before being stored
 * and reported. The cache lasts until a refresh replaces it or onDestroy clears it.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.mgr;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.ClazzActivityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClazzActivityMgr {

    /**
     * Created lazily by getInstance; onDestroy clears only the cached list, so this instance and
     * its model are reused afterwards.
     */
    private static ClazzActivityMgr sInstance = null;

    private ClazzActivityMgr() {
    }

    public synchronized static ClazzActivityMgr getInstance() {
        if (sInstance == null) {
            synchronized (ClazzActivityMgr.class) {
                if (sInstance == null)
                    sInstance = new ClazzActivityMgr();
            }
        }
        return sInstance;
    }

    private ClazzActivityModel mModel;
    //老师班级信息列表
    private List<ClazzInfoBean> mTeacherClazzInfoList;

    /**
     * 加载老师班级列表
     *
     * @param isRefresh
     * @param listener
     */
    public synchronized void loadTeacherClazzInfoList(boolean isRefresh,
                                                      OnClazzActivityListener listener) {
        // The server is skipped only when not refreshing and TextTools.isEmpty reports a cached
        // list present; an empty list left by a load that found no graded classes causes a new
        // query.
        if (isRefresh || TextTools.isEmpty(mTeacherClazzInfoList)) {
            if (mModel == null)
                mModel = new ClazzActivityModel();
            // The first argument is an empty string; if the current user id is empty the model
            // calls setItem(null) at once, which ends in onLoadTeacherClazzList(null, null).
            mModel.queryMyClassByTeacher("", GloableParams.getCurrUserId(), new BaseHttpModelListener<TeacherSClassList>() {
                @Override
                public void setListData(List<TeacherSClassList> teacherSClassLists, int totalCount) {

                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void setItem(TeacherSClassList teacherSClassList) {
                    // Every response replaces the cache with a fresh list, so earlier classes are
                    // dropped even when this response yields none.
                    mTeacherClazzInfoList = new ArrayList<>();
                    if (teacherSClassList != null && !TextTools.isEmpty(teacherSClassList.getManaged())) {
                        for (ClazzInfoBean item : teacherSClassList.getManaged()) {
                            if (item != null && !TextUtils.isEmpty(item.getGrade())) //当没有年级字段的班级就过滤点
                                mTeacherClazzInfoList.add(item);
                        }
                    }
                    if (teacherSClassList != null && !TextTools.isEmpty(teacherSClassList.getJoined())) {
                        for (ClazzInfoBean item : teacherSClassList.getJoined()) {
                            if (item != null && !TextUtils.isEmpty(item.getGrade())) {//当没有年级字段的班级就过滤点
                                mTeacherClazzInfoList.add(item);
                            }
                        }
                    }
                    // With nothing left after filtering, the listener gets null instead of the
                    // list, while the field keeps the empty list.
                    if (TextTools.isEmpty(mTeacherClazzInfoList)) {
                        if (listener != null)
                            listener.onLoadTeacherClazzList(null, null);
                        return;
                    }
                    // Name order comes first so that the stable grade sort below keeps classes of
                    // one grade in name order.
                    Collections.sort(mTeacherClazzInfoList, (arg0, arg1) -> {
                        return arg0.getClazzName().compareTo(arg1.getClazzName());
                    });
                    List<String> gradeList = Utils.getAllGradeList();
                    for (ClazzInfoBean item : mTeacherClazzInfoList) {
                        if (item != null) {
                            // The key is the grade's index in Utils.getAllGradeList(); a grade not
                            // in that list gets -1 and sorts ahead of all listed grades. For
                            // example, indices 3, 0, 3 sort as the index-0 class first, then the
                            // two index-3 classes by name.
                            item.setSort(gradeList.indexOf(item.getGrade()));
                        }
                    }

                    Collections.sort(mTeacherClazzInfoList, (arg0, arg1) -> {
                        return arg0.getSort() - arg1.getSort();
                    });
                    if (listener != null)
                        listener.onLoadTeacherClazzList(mTeacherClazzInfoList, null);
                }

                @Override
                public void onError(HttpErrorItem errorItem) {
                    // On failure the previous cache, possibly null or stale, is reported with the
                    // error.
                    if (listener != null)
                        listener.onLoadTeacherClazzList(mTeacherClazzInfoList, errorItem);
                }
            });
        } else {
            if (listener != null)
                listener.onLoadTeacherClazzList(mTeacherClazzInfoList, null);
        }
    }

    /**
     * Does nothing when no instance exists yet; otherwise the next load queries the server again.
     */
    public static void onDestroy() {
        if (sInstance != null) {
            sInstance.mTeacherClazzInfoList = null;
        }
    }

    /**
     * The list is null when nothing usable was loaded; the error is passed only from the request's
     * onError path.
     */
    public interface OnClazzActivityListener {
        void onLoadTeacherClazzList(List<ClazzInfoBean> clazzInfoBeans, HttpErrorItem error);
    }


}
