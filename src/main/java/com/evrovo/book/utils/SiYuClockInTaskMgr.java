/*
 * Records progress toward a task's clock-in standards through one shared instance, built lazily by
 * the holder class. setTaskInfo stores the current task, including its comma-separated standard
 * types. Each addSiYuClockInModuleRecord call first checks that a task is set, the type is
 * non-empty, the module id equals the task's and the task has a resource id. It then picks one
 * standard type from a fixed table keyed by record type and module id, keeps it only if the task
 * lists that type, and sends it with a value in seconds through BookModel. Nothing is sent until
 * setTaskInfo has been called with a matching task.
 */
package com.evrovo.book.utils;

import android.text.TextUtils;

import com.evrovo.book.model.BookModel;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

/**
 * 四育打卡任务管理
 */
public class SiYuClockInTaskMgr {

    /**
     * Created on the first save and reused for later saves.
     */
    private BookModel mBookModel;

    /**
     * The current task; while it is null every record is dropped. setTaskInfo replaces it as a
     * whole.
     */
    private SiYuClockInTaskInfo mTaskInfo;

    private SiYuClockInTaskMgr() {
    }

    public static SiYuClockInTaskMgr getInstance() {
        return SiYuClockInTaskMgr.InstanceHolder.sInstance;
    }

    /**
     * 新增打卡标准的提交记录
     */
    public void addSiYuClockInModuleRecord(String moduleId, String type) {
        // Passes 0 as the value, so a "time" call through this overload always returns before
        // saving; it only has an effect for the other types.
        addSiYuClockInModuleRecord(moduleId, type, 0);
    }

    /**
     * 新增打卡标准的提交记录
     *
     * @param moduleId     各个模块活页id或数据id
     * @param type         time，practice，read，dubbing，interactStudy
     * @param clockInValue 获取到的打卡标准数据值(time-单位毫秒)
     */
    public void addSiYuClockInModuleRecord(String moduleId, String type, long clockInValue) {
        if(TextUtils.isEmpty(type)) {
            return;
        }

        if(mTaskInfo == null) {
            return;
        }

        // Records from any module other than the task's are dropped.
        if(!TextTools.toString(moduleId).equals(mTaskInfo.getModuleId())) {
            return;
        }

        if(TextUtils.isEmpty(mTaskInfo.getResourceId())) {
            return;
        }

        // Time records need a positive value and are saved with it; every other type is saved with
        // 0.
        if("time".equals(type)) {
            if(clockInValue <= 0) {
                return;
            }

            if("8".equals(moduleId) || "150".equals(moduleId) || "32".equals(moduleId) || "13".equals(moduleId) || "461".equals(moduleId) || "112".equals(moduleId)) {
                // For this module group the highest listed standard among "3", "2" and "1" is
                // chosen. For example, a task list of "1,2" saves type "2", and a list holding
                // none of them saves nothing.
                if(isSupportClockInType("1") || isSupportClockInType("2") || isSupportClockInType("3")) {
                    String clockInType = "3";
                    if(!isSupportClockInType("3")) {
                        if(isSupportClockInType("2")) {
                            clockInType = "2";
                        } else {
                            clockInType = "1";
                        }
                    }
                    saveSiYuClockInModuleRecord(clockInType, clockInValue);
                }
            } else if("23".equals(moduleId) || "111".equals(moduleId)) {
                if(isSupportClockInType("2")) {
                    saveSiYuClockInModuleRecord("2", clockInValue);
                }
            } else if("134".equals(moduleId)) {
                if(isSupportClockInType("4")) {
                    saveSiYuClockInModuleRecord("4", clockInValue);
                }
            }
        } else if ("practice".equals(type)) {
            if("2000".equals(moduleId) || "251".equals(moduleId) || "23".equals(moduleId) || "111".equals(moduleId) || "113".equals(moduleId) || "133".equals(moduleId) || "114".equals(moduleId)) {
                if(isSupportClockInType("1")) {
                    saveSiYuClockInModuleRecord("1", 0);
                }
            } else if("521".equals(moduleId)) {
                if(isSupportClockInType("3")) {
                    saveSiYuClockInModuleRecord("3", 0);
                }
            } else if("134".equals(moduleId)) {
                if(isSupportClockInType("2")) {
                    saveSiYuClockInModuleRecord("2", 0);
                }
            }
        } else if ("read".equals(type)) {
            if("521".equals(moduleId)) {
                if(isSupportClockInType("1")) {
                    saveSiYuClockInModuleRecord("1", 0);
                }
            }
        } else if ("dubbing".equals(type)) {
            if("funDubbing".equals(moduleId) || "47".equals(moduleId)) {
                if(isSupportClockInType("1")) {
                    saveSiYuClockInModuleRecord("1", 0);
                }
            } else if("521".equals(moduleId)) {
                if(isSupportClockInType("2")) {
                    saveSiYuClockInModuleRecord("2", 0);
                }
            } else if("134".equals(moduleId)) {
                if(isSupportClockInType("3")) {
                    saveSiYuClockInModuleRecord("3", 0);
                }
            }
        } else if("interactStudy".equals(type)) {
            if("134".equals(moduleId)) {
                if(isSupportClockInType("1")) {
                    saveSiYuClockInModuleRecord("1", 0);
                }
            }
        }
    }

    /**
     * Needs mTaskInfo to be non-null, which the caller's checks ensure. Sends the task's user,
     * class, grade, semester and resource fields along with the chosen type.
     */
    private void saveSiYuClockInModuleRecord(String clockInType, long clockInValue) {
        if(mBookModel == null) {
            mBookModel = new BookModel();
        }

        // The value goes from milliseconds to whole seconds by integer division, so 90500 ms is
        // sent as "90". The listener does nothing with any outcome, so a failed save is neither
        // retried nor reported.
        mBookModel.saveSiYuClockInModuleRecord(mTaskInfo.getUserId(),
                mTaskInfo.getUserName(),
                mTaskInfo.getUserPhoto(),
                mTaskInfo.getClazzId(),
                mTaskInfo.getGradeId(),
                mTaskInfo.getSemesterType(),
                mTaskInfo.getBeginSemesterYear(),
                mTaskInfo.getEndSemesterYear(),
                clockInType,
                mTaskInfo.getResourceId(),
                String.valueOf(clockInValue / 1000),
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void onError(HttpErrorItem errorItem) {

                    }

                    @Override
                    public void setItem(Boolean item) {

                    }

                    @Override
                    public void setListData(List<Boolean> list, int pageNumber) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * 是否支持指定类型的打卡标准
     *
     * @param type 打卡标准类型
     * @return true-支持 false-不支持
     */
    private boolean isSupportClockInType(String type) {
        // Matching is by exact string in the split list, so "1" matches only an entry that is
        // exactly "1". An empty type, a missing task or an empty list gives false.
        if(!TextUtils.isEmpty(type)) {
            return mTaskInfo != null && !TextTools.isEmpty(mTaskInfo.getCardStandardList()) && mTaskInfo.getCardStandardList().contains(type);
        }

        return false;
    }

    public void setTaskInfo(SiYuClockInTaskInfo info) {
        mTaskInfo = info;
    }

    /**
     * Holds the task fields that saves need; the standard string is split once, in the
     * constructor.
     */
    public static class SiYuClockInTaskInfo {

        private String mModuleId;
        private String mUserId;
        private String mUserName;
        private String mUserPhoto;
        private String mClazzId;
        private String mGradeId;
        private String mSemesterType;
        private String mBeginSemesterYear;
        private String mEndSemesterYear;
        private List<String> mCardStandardList;
        private String mResourceId;

        public SiYuClockInTaskInfo(String moduleId, String userId, String userName, String userPhoto, String clazzId, String gradeId,
                                   String semesterType, String beginSemesterYear, String endSemesterYear, String cardStandard,
                                   String resourceId) {
            mModuleId = moduleId;
            mUserId = userId;
            mUserName = userName;
            mUserPhoto = userPhoto;
            mClazzId = clazzId;
            mGradeId = gradeId;
            mSemesterType = semesterType;
            mBeginSemesterYear = beginSemesterYear;
            mEndSemesterYear = endSemesterYear;
            // A value such as "1,3" becomes the list ["1", "3"] that isSupportClockInType
            // searches.
            mCardStandardList = TextTools.arrayToArrayList(TextTools.splitString(cardStandard, ","));
            mResourceId = resourceId;
        }

        public String getBeginSemesterYear() {
            return mBeginSemesterYear;
        }

        public List<String> getCardStandardList() {
            return mCardStandardList;
        }

        public String getClazzId() {
            return mClazzId;
        }

        public String getEndSemesterYear() {
            return mEndSemesterYear;
        }

        public String getGradeId() {
            return mGradeId;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public String getResourceId() {
            return mResourceId;
        }

        public String getSemesterType() {
            return mSemesterType;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getUserName() {
            return mUserName;
        }

        public String getUserPhoto() {
            return mUserPhoto;
        }
    }

    /**
     * The holder class loads only when getInstance first runs, and JVM class initialization builds
     * the single instance exactly once.
     */
    private static final class InstanceHolder {
        static final SiYuClockInTaskMgr sInstance = new SiYuClockInTaskMgr();
    }
}
