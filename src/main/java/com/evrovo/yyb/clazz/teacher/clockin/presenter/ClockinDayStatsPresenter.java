/*
 * Loads per-day clock-in statistics for one task and keeps them for the view: the list of children
 * who have not clocked in, the list who have, and paged homework result statistics. Each is cached
 * in a map keyed by year-month-day. The load methods check the cache, call the model, and store
 * what the listener returns before notifying the view. mClockinDateInfo holds the selected day,
 * and the getters, flower gifts and reminders all read it, so a load or setClockinDateInfo must
 * run before any of them. Successful flower gifts are broadcast through EventBus instead of
 * through the view.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import android.annotation.SuppressLint;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.teacher.clockin.listener.ClockinHttpModelListener;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinStatsModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 孩子按天打卡统计(未打卡和已打卡) 和 打卡作业按天统计的presenter
 */

public class ClockinDayStatsPresenter extends BasePresenter<ClockinStatsModel, ClockinView<ClockinDayStatsBean>> {

    /**
     * Task id passed to every model request.
     */
    private String mTaskId;
    /**
     * Class id, sent only with the flower gift requests.
     */
    private String mClassId;

    /**
     * Done and undone lists keyed by getDataKey. Each map stays null until its first successful
     * response creates it.
     */
    private Map<String, List<ClockinDayStatsBean>> mClockinDoneMap;
    private Map<String, List<ClockinDayStatsBean>> mClockinUndoneMap;
    /**
     * One response per day, into which later pages are merged so the entry holds every page loaded
     * so far.
     */
    private Map<String,ClockinDayResultsStatsResp> mClockinResultsRespMap;
    /**
     * Currently selected day. It is null until a load or the setter assigns it, and every method
     * that builds a request date or key from it depends on that.
     */
    private ClockinDateInfoBean mClockinDateInfo;

    public ClockinDayStatsPresenter(ClockinView<ClockinDayStatsBean> view,String taskId,String classId) {
        setVM(new ClockinStatsModel(), view);
        mTaskId = taskId;
        mClassId = classId;
    }

    /**
     * 加载孩子未打卡的数据
     * @param clockinDateInfo 打卡日期信息
     */
    public void loadClockinUndoneList(ClockinDateInfoBean clockinDateInfo){
        if(clockinDateInfo == null) {
            return;
        }
        String dataKey = getDataKey(clockinDateInfo);
        // Skip only when this day is cached and is already the selected day, since the view is
        // then showing it.
        if(mClockinUndoneMap != null
                && mClockinUndoneMap.containsKey(dataKey)
                && clockinDateInfo.isSameDay(mClockinDateInfo)) {//同一天已加载过
            return;
        }

        // Select the new day before answering from cache, so getClockinUndoneList returns this
        // day's list.
        mClockinDateInfo = clockinDateInfo;

        // The day is cached but was not selected, so redisplay the cached list without a request.
        if(mClockinUndoneMap != null && mClockinUndoneMap.containsKey(dataKey)) {
            if(mView != null) {
                mView.onSuccess(null,mClockinUndoneMap.get(dataKey));
            }
            return;
        }

        if(mView != null) {
            mView.showLoading();
        }
        // Flag 0 asks for the not-clocked-in list; loadClockinDoneList sends 1 for the other list.
        mModel.queryClockinDayStats(mTaskId, clockinDateInfo.getYear(), clockinDateInfo.getMonth(), clockinDateInfo.getDay(), 0, new ClockinHttpModelListener<ClockinDayStatsBean>() {
            @Override
            public void setListData(String key,List<ClockinDayStatsBean> list) {
                if(mClockinUndoneMap == null) {
                    mClockinUndoneMap = new HashMap<>();
                }
                // Stored under the key the listener supplies. The getters look up by getDataKey,
                // so they find the list only when both keys match.
                mClockinUndoneMap.put(key,list);

                if(mView != null) {
                    mView.onSuccess(null,list);
                    mView.hideLoading();
                }
            }

            // Nothing is cached on failure, so the next call for this day requests again.
            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.onFailure(httpErrorItem);
                    mView.hideLoading();
                }
            }

            @Override
            public void setListData(List<ClockinDayStatsBean> list, int nResultType) {

            }

            @Override
            public void setItem(ClockinDayStatsBean data) {

            }

            @Override
            public void setItem(String key, ClockinDayStatsBean clockinDayStatsBean) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 加载孩子已打卡的数据
     * @param clockinDateInfo 打卡日期信息
     */
    public void loadClockinDoneList(ClockinDateInfoBean clockinDateInfo){
        if(clockinDateInfo == null) {
            return;
        }
        String dataKey = getDataKey(clockinDateInfo);
        // Same cache rules as loadClockinUndoneList, applied to the done map.
        if(clockinDateInfo.isSameDay(mClockinDateInfo)
                && mClockinDoneMap != null
                && mClockinDoneMap.containsKey(dataKey)) {
            return;
        }

        mClockinDateInfo = clockinDateInfo;

        if(mClockinDoneMap != null && mClockinDoneMap.containsKey(dataKey)) {
            if(mView != null) {
                mView.onSuccess(null,mClockinDoneMap.get(dataKey));
            }
            return;
        }

        if(mView != null) {
            mView.showLoading();
        }
        // mClockinDateInfo was just set to clockinDateInfo, so both give the same date.
        mModel.queryClockinDayStats(mTaskId, mClockinDateInfo.getYear(), mClockinDateInfo.getMonth(), mClockinDateInfo.getDay(), 1, new ClockinHttpModelListener<ClockinDayStatsBean>() {
            @Override
            public void setListData(String key,List<ClockinDayStatsBean> list) {
                if(mClockinDoneMap == null) {
                    mClockinDoneMap = new HashMap<>();
                }
                mClockinDoneMap.put(key,list);

                if(mView != null) {
                    mView.onSuccess(null,list);
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.onFailure(httpErrorItem);
                    mView.hideLoading();
                }
            }

            @Override
            public void setListData(List<ClockinDayStatsBean> list, int nResultType) {

            }

            @Override
            public void setItem(ClockinDayStatsBean data) {

            }

            @Override
            public void setItem(String key, ClockinDayStatsBean clockinDayStatsBean) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取打卡作业结果统计数据
     * @param clockinDateInfo 打卡日期信息
     * @param loadMode 加载方式 0：自动处理加载更多或刷新  1：刷新  2：分页加载更多
     */
    public void loadClockinResultsStats(ClockinDateInfoBean clockinDateInfo, int loadMode) {
        if(clockinDateInfo == null) {
            return;
        }
        // Holds the last page already loaded. The request asks for pageNum + 1, so a fresh load
        // fetches page 1.
        int pageNum = 0;
        // loadMode 1 ignores the cache and always restarts at page 1.
        if(loadMode != 1) {//不是强制刷新时，已加载过则从上次的页码继续
            ClockinDayResultsStatsResp resultsResp = null;
            if(mClockinResultsRespMap != null) {
                resultsResp = mClockinResultsRespMap.get(getDataKey(clockinDateInfo));
            }
            if(resultsResp != null) {
                boolean isSameDay = clockinDateInfo.isSameDay(mClockinDateInfo);
                // Mode 0 on the selected, cached day does nothing. Mode 0 on another cached day
                // just switches the selection and lets the view reread the cache. Only mode 2
                // continues to the next page.
                if(loadMode != 2 && isSameDay) {//同一天已加载过
                    return;
                } else if(loadMode != 2 && !isSameDay) {//不是同一天 直接显示已加载的数据
                    mClockinDateInfo = clockinDateInfo;
                    if(mView != null) {
                        mView.onSuccess(null,null);
                    }
                    return;
                }
                // Example: a cached entry at page 2 with mode 2 gives pageNum 2, so page 3 is
                // requested. Mode 2 with no cached entry requests page 1.
                pageNum = resultsResp.getPageNum();
            }
        }
        mClockinDateInfo = clockinDateInfo;
        if(mView != null) {
            mView.showLoading();
        }
        // Pages hold 20 items.
        mModel.queryClockinDayResultsStats(mTaskId, mClockinDateInfo.getYear(), mClockinDateInfo.getMonth(), mClockinDateInfo.getDay(), pageNum + 1, 20, new ClockinHttpModelListener<ClockinDayResultsStatsResp>() {
            @Override
            public void setItem(String key, ClockinDayResultsStatsResp data) {
                if(mClockinResultsRespMap == null) {
                    mClockinResultsRespMap = new HashMap<>();
                }
                // A first page replaces the whole entry, so a refresh drops any pages appended
                // before.
                if(data.getPageNum() <= 1) {
                    mClockinResultsRespMap.put(key,data);
                } else {
                    // A later page updates the paging fields and appends its items. Example: 20
                    // cached items plus a page 2 of 20 gives 40 items with pageNum 2.
                    ClockinDayResultsStatsResp resp = mClockinResultsRespMap.get(key);
                    if(resp == null) {
                        mClockinResultsRespMap.put(key,data);
                    } else {
                        resp.setPageNum(data.getPageNum());
                        resp.setPageSize(data.getPageSize());
                        resp.setNextPage(data.getNextPage());
                        resp.setPrePage(data.getPrePage());
                        if(data.getList() != null){
                            if(resp.getList() == null) {
                                resp.setList(data.getList());
                            } else {
                                resp.getList().addAll(data.getList());
                            }
                        }
                    }
                }

                // No data is passed; the view reads the merged entry through
                // getClockinResultsResp.
                if(mView != null) {
                    mView.onSuccess(null,null);
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.onFailure(httpErrorItem);
                    mView.hideLoading();
                }
            }

            @Override
            public void setListData(String key, List<ClockinDayResultsStatsResp> list) {

            }

            @Override
            public void setItem(ClockinDayResultsStatsResp data) {

            }

            @Override
            public void setListData(List<ClockinDayResultsStatsResp> list, int nResultType) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 给孩子赠送小红花
     */
    public void giveLittleRedFlower(final String userId){
        if(mView != null) {
            mView.showLoading();
        }
        // Request date is the year, then the month and day through TextTools.formatTwoDigits,
        // joined by hyphens. It uses the selected day, which must already be set.
        String date = String.format(Locale.US, "%d-%s-%s", mClockinDateInfo.getYear(),
                TextTools.formatTwoDigits(mClockinDateInfo.getMonth()),
                TextTools.formatTwoDigits(mClockinDateInfo.getDay()));
        // The single gift sends userId in the argument where the batch version sends the current
        // user id.
        mModel.giveLittleRedFlower(mTaskId, date, userId, mClassId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int nResultType) {

            }

            @Override
            public void setItem(Boolean data) {
                // On success, subscribers are told which student received a flower. The view gets
                // no onSuccess, only loading is hidden.
                if(data) {
                    List<String> list = new ArrayList<>();
                    list.add(userId);
                    EventBus.getDefault().post(new Event.RefreshLittleRedFlowerEvent().setStudentIdList(list));
                } else {
                    if(mView != null) {
                        mView.showToast("赠送小红花失败, 请稍后重试.");
                    }
                }

                if(mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.showToast("赠送小红花失败, 请稍后重试.");
                    mView.hideLoading();
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 给孩子赠送小红花（批量）
     */
    @SuppressLint("DefaultLocale")
    public void giveLittleRedFlowerByBatch(final List<String> studentIdList){
        if(mView != null) {
            mView.showLoading();
        }
        // Same date string as giveLittleRedFlower, from the selected day.
        String date = String.format(Locale.US, "%d-%s-%s", mClockinDateInfo.getYear(),
                TextTools.formatTwoDigits(mClockinDateInfo.getMonth()),
                TextTools.formatTwoDigits(mClockinDateInfo.getDay()));
        // Sends the current user id from GloableParams together with the whole student list in one
        // request.
        mModel.giveLittleRedFlowerByBatch(mTaskId, date, GloableParams.getCurrUserId(), mClassId, studentIdList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int nResultType) {

            }

            @Override
            public void setItem(Boolean data) {
                if(data) {
                    // The event carries the same list that was passed in, so subscribers refresh
                    // exactly those students.
                    EventBus.getDefault().post(new Event.RefreshLittleRedFlowerEvent().setStudentIdList(studentIdList));
                } else {
                    if(mView != null) {
                        mView.showToast("赠送小红花失败, 请稍后重试.");
                    }
                }

                if(mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.showToast("赠送小红花失败, 请稍后重试.");
                    mView.hideLoading();
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 打卡 消息提醒
     */
    public void clockinReminder(){
        if(mView != null) {
            mView.showLoading();
        }
        // The reminder covers the whole selected day of the task, so no student list is sent.
        String date = String.format(Locale.US, "%d-%s-%s", mClockinDateInfo.getYear(),
                TextTools.formatTwoDigits(mClockinDateInfo.getMonth()),
                TextTools.formatTwoDigits(mClockinDateInfo.getDay()));
        mModel.clockinReminder(mTaskId, date, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int nResultType) {

            }

            @Override
            public void setItem(Boolean data) {
                if(data) {
                    // On success, each cached not-clocked-in entry for the selected day is marked
                    // reminded in place. The view then redraws from the cache through
                    // onSuccess(null, null).
                    List<ClockinDayStatsBean> list = getClockinUndoneList();
                    // With no cached list there is nothing to mark, so loading is hidden and no
                    // success toast is shown.
                    if(TextTools.isEmpty(list)){
                        if(mView != null) {
                            mView.hideLoading();
                        }
                        return;
                    }
                    for (ClockinDayStatsBean bean : list) {
                        bean.setRemind(1);
                    }

                    if(mView != null) {
                        mView.onSuccess(null,null);
                        mView.showToast("打卡消息提醒成功");
                    }
                } else {
                    if(mView != null) {
                        mView.showToast("提醒打卡失败, 请稍后重试.");
                    }
                }
                // Reached after a false result and after the marking loop. hideLoading may run
                // twice on success, once inside the branch above.
                if(mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.showToast("提醒打卡失败, 请稍后重试.");
                    mView.hideLoading();
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 获取当前日期未打卡的列表
     * @return 当前日期未打卡列表
     */
    public List<ClockinDayStatsBean> getClockinUndoneList() {
        if(mClockinUndoneMap != null) {
            // Returns null when no undone list has loaded yet or the selected day is not cached.
            return mClockinUndoneMap.get(getDataKey(mClockinDateInfo));
        }
        return null;
    }

    /**
     * 获取当前日期已打卡的列表
     * @return 当前日期已打卡列表
     */
    public List<ClockinDayStatsBean> getClockinDoneList() {
        if(mClockinDoneMap != null) {
            // Looks up the selected day in the done map. It returns null under the same conditions
            // as the undone getter.
            return mClockinDoneMap.get(getDataKey(mClockinDateInfo));
        }
        return null;
    }

    /**
     * 获取作业结果统计对象
     * @return 作业结果统计对象
     */
    public ClockinDayResultsStatsResp getClockinResultsResp() {
        if(mClockinResultsRespMap != null) {
            // Returns the merged result stats for the selected day, or null if none are cached.
            return mClockinResultsRespMap.get(getDataKey(mClockinDateInfo));
        }
        return null;
    }

    /**
     * 获取打卡日期数据
     * @param startTime 打卡开始时间
     * @param endTime 打卡结束时间
     * @return 打卡日期数据
     */
    public List<ClockinDateInfoBean> getClockinTaskTimeList(String startTime , String endTime){
        List<ClockinDateInfoBean> list = new ArrayList<>();
        // Today's date as year, month and day, used to flag which entry in the range is today.
        int[] curDate = TimeUtils.getCurrentDate();
        // Parses both bounds with the yyyy-MM-dd pattern. Each day between them comes back as a
        // year, month and day triple, and the boolean is true only for the triple equal to today.
        for(int[] items : TimeUtils.betweenDays(TimeUtils.dateToStamp(startTime,"yyyy-MM-dd"), TimeUtils.dateToStamp(endTime,"yyyy-MM-dd"))){
            list.add(new ClockinDateInfoBean(items[0], items[1], items[2], curDate[0] == items[0] && curDate[1] == items[1] && curDate[2] == items[2]));
        }
        return list;
    }

    /**
     * 获取数据的key
     * @param clockinDateInfo 打卡日期信息
     * @return 数据的key
     */
    private String getDataKey(ClockinDateInfoBean clockinDateInfo) {
        // Cache key with unpadded month and day, separate from the padded date string sent with
        // requests. Two date objects with equal year, month and day share one cache entry.
        return String.format("%d-%d-%d",
                clockinDateInfo.getYear(),
                clockinDateInfo.getMonth(),
                clockinDateInfo.getDay());
    }

    public ClockinDateInfoBean getClockinDateInfo() {
        return mClockinDateInfo;
    }

    /**
     * Changes the selected day without loading. The getters, the gift and reminder methods, and
     * the same-day cache checks all use the new value.
     */
    public void setClockinDateInfo(ClockinDateInfoBean clockinDateInfo) {
        mClockinDateInfo = clockinDateInfo;
    }
}
