/*
 * Backs the clock-in report detail screen. loadReportDetail fetches the report, keeps its publish
 * and end dates, and sets the month to show first; the other methods then read that state. Month
 * plans are cached in mClockinPlanMap under 'year-month' keys, with a separate '-pack_up' entry
 * for the plans that came with the report. loadPlanMonthData fills a month when it is needed, and
 * loadLastMonthPlan and loadNextMonthPlan move mCurrShowPlanDate by one month before reloading.
 * Successes reach the single view through onSuccess with a tag (REPORT, PLAN, REVOKE or FINISH),
 * and report and plan failures reach it through onFailure with the same tag.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinReportModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinPlanBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockinReportDetailPresenter extends BasePresenter<ClockinReportModel, ClockinView<ClockinReportDetailBean>> {

    /**
     * Used both to split date strings and to build cache keys, so a month key reads like
     * "2020-03".
     */
    public static final String DATE_SEPARATOR = "-";
    /**
     * Makes a second key per month, such as "2020-03-pack_up", for the plans delivered with the
     * report. Because it differs from the plain month key, loadPlanMonthData still fetches that
     * month's full list once.
     */
    public static final String CLOCKIN_PLAN_SUFFIX_PACKUP = DATE_SEPARATOR + "pack_up";//打卡计划收起的后缀
    /**
     * Publish date as ints, read as [year, month, day] by loadPlanMonthData when it trims the
     * first month's plans; null until a report loads.
     */
    private int[] mTaskStartDate;
    /**
     * End date in the same [year, month, day] form, used to trim the last month's plans.
     */
    private int[] mTaskEndDate;
    /**
     * The month on display as [year, month] strings. The month navigation methods change its
     * elements in place and write two-digit months, which keeps the string comparisons in
     * isLastMonthPlan and isNextMonthPlan in order.
     */
    private volatile String[] mCurrShowPlanDate;
    private ClockinReportDetailBean mReportDetial;
    //打卡计划的缓存, key=月份, 比如'2020-03', value=打卡计划List.
    private Map<String, List<ClockinPlanBean>> mClockinPlanMap;
    /**
     * Set only as a side effect of getClockinPlanBean: true when the month on display has more
     * than four plans.
     */
    private boolean isShowPlanExpanStatus;//是否显示计划展开状态
    // 视频地址
    private String mVideoUrl;
    // 音频地址
    private String mAudioUrl;

    public ClockinReportDetailPresenter(ClockinView<ClockinReportDetailBean> view) {
        setVM(new ClockinReportModel(), view);
    }

    /**
     * Returns a "year年month月" label for the month on display, or a fixed placeholder while no
     * month is set.
     */
    public String getPlanShowDateText(Context context) {
        if (null != mCurrShowPlanDate && mCurrShowPlanDate.length >= 2) {
            return String.format("%s年%s月", mCurrShowPlanDate[0], mCurrShowPlanDate[1]);
        } else {
            return "XXXX年XX月";
        }
    }

    /**
     * Computed once and then kept: later calls return the stored value without reading the report
     * again. Returns null while the report has no audio entry.
     */
    public String getAudioUrl() {
        if (!TextUtils.isEmpty(mAudioUrl)) {
            return mAudioUrl;
        } else {
            String audios = null;
            if (mReportDetial != null && mReportDetial.getExts() != null) {
                audios = mReportDetial.getExts().getAudios();
            }
            if (!TextUtils.isEmpty(audios)) {
                // Only the first comma-separated entry is used; "a.mp3,b.mp3" yields the OSS URL
                // of "a.mp3".
                mAudioUrl = Common.getOssUrl(audios.split(",")[0]);
            }
            return mAudioUrl;
        }
    }

    /**
     * Same caching as getAudioUrl, but for the first entry of the report's video list.
     */
    public String getVideoUrl() {
        if (!TextUtils.isEmpty(mVideoUrl)) {
            return mVideoUrl;
        } else {
            String vedios = null;
            if (mReportDetial != null && mReportDetial.getExts() != null) {
                vedios = mReportDetial.getExts().getVedios();
            }
            if (!TextUtils.isEmpty(vedios)) {
                mVideoUrl = Common.getOssUrl(vedios.split(",")[0]);
            }
            return mVideoUrl;
        }
    }

    /**
     * 加载打卡报告详情
     */
    public void loadReportDetail(String id) {
        if (null != mView) {
            mView.showLoading();
        }

        mModel.queryClockinReportDetail(id, new BaseHttpModelListener<ClockinReportDetailBean>() {
            @Override
            public void setListData(List<ClockinReportDetailBean> list, int count) {

            }

            @Override
            public void setItem(ClockinReportDetailBean bean) {
                // loadPlanMonthData reads indices 0, 1 and 2 of these arrays as year, month and
                // day.
                mReportDetial = bean;
                mTaskStartDate = TextTools.splitStringToInt(mReportDetial.getPublishTime(), "-");
                mTaskEndDate = TextTools.splitStringToInt(mReportDetial.getEndTime(), "-");

                // Created lazily and kept across reloads, so months cached earlier survive a
                // second loadReportDetail.
                if (mClockinPlanMap == null) {
                    mClockinPlanMap = new HashMap<>();
                }

                //初始化最新的月份.
                mCurrShowPlanDate = TimeUtils.getYearMonth(bean.getShowDate(), DATE_SEPARATOR);

                // If no month could be derived, nothing is cached and every month method stays
                // idle. The plans go under the pack-up key so getClockinPlanBean(true) can show
                // them, while the plain key stays free for the full list from loadPlanMonthData.
                if (null != mCurrShowPlanDate) {
                    //把当前日期打卡计划+收起版放进临时缓存
                    mClockinPlanMap.put(mCurrShowPlanDate[0] + DATE_SEPARATOR + mCurrShowPlanDate[1] + CLOCKIN_PLAN_SUFFIX_PACKUP, null != mReportDetial ? mReportDetial.getPlans() : null);
                }

                // Loading is hidden before the view is told, so the view's success handling runs
                // with the loader already gone.
                if (null != mView) {
                    mView.hideLoading();
                    mView.onSuccess(bean, null, "REPORT");
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "REPORT");
                    // Falls back to a fixed message when no error item is given.
                    mView.showToast(httpErrorItem != null ? httpErrorItem.getMsg() : "加载打卡报告数据异常, 请稍后重试");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 根据月份查询月的打卡计划
     */
    public void loadPlanMonthData() {
        // The report and a [year, month] pair are needed to build the request and the cache key.
        if (null == mReportDetial || null == mCurrShowPlanDate || mCurrShowPlanDate.length < 2) {
            LogUtils.e("参数错误, 无法加载月打卡成果数据");
            return;
        }

        //先检测缓存, 走缓存.
        if (mClockinPlanMap != null && mClockinPlanMap.containsKey(mCurrShowPlanDate[0] + DATE_SEPARATOR + mCurrShowPlanDate[1])) {
            if (null != mView) {
                mView.onSuccess(null, null, "PLAN");
            }
            return;
        }

        mModel.queryClockinPlanMonth(mReportDetial.getId(), mCurrShowPlanDate[0], mCurrShowPlanDate[1], new BaseHttpModelListener<ClockinPlanBean>() {
            @Override
            public void setListData(List<ClockinPlanBean> list, int count) {
                // An empty result counts as success but is not cached, so showing this month again
                // repeats the request.
                if (TextTools.isEmpty(list)) {
                    if (null != mView) {
                        mView.onSuccess(null, null, "PLAN");
                    }
                    return;
                }
                if (mClockinPlanMap == null) {
                    mClockinPlanMap = new HashMap<>();
                }

                // The cache key comes from the first plan's planTime, not from mCurrShowPlanDate.
                String[] yearMonth = TimeUtils.getYearMonth(list.get(0).getPlanTime(), DATE_SEPARATOR);
                if (yearMonth != null && yearMonth.length > 1) {
                    //只显示有效日期之内的计划.
                    List<ClockinPlanBean> plans = list;
                    // List position is treated as day of month minus one. With an end date of the
                    // 15th and 31 plans, subList(0, 15) keeps days 1–15; a list of 15 or fewer is
                    // kept whole.
                    if (null != mTaskEndDate && mTaskEndDate.length >= 3
                            && TextTools.toInteger(yearMonth[0]) == mTaskEndDate[0]
                            && TextTools.toInteger(yearMonth[1]) == mTaskEndDate[1]) {
                        plans = plans.size() > mTaskEndDate[2] ? plans.subList(0, mTaskEndDate[2]) : plans;
                    }
                    // This runs on the list already cut for the end date. With a start on the
                    // 10th, subList(9, size) drops days 1–9; with an end on the 15th of the same
                    // month, 31 plans become 6 (days 10–15).
                    if (null != mTaskStartDate && mTaskStartDate.length >= 3
                            && TextTools.toInteger(yearMonth[0]) == mTaskStartDate[0]
                            && TextTools.toInteger(yearMonth[1]) == mTaskStartDate[1]) {
                        plans = plans.size() >= mTaskStartDate[2] ? plans.subList(mTaskStartDate[2] - 1, plans.size()) : plans;
                    }
                    mClockinPlanMap.put(yearMonth[0] + DATE_SEPARATOR + yearMonth[1], plans);
                } else {
                    LogUtils.e("缓存打卡成果数据失败, 无法获取当对应的月份:" + list.get(0).getPlanTime());
                }
                if (null != mView) {
                    mView.onSuccess(null, null, "PLAN");
                }
            }

            @Override
            public void setItem(ClockinPlanBean bean) {

            }

            // Only a toast and onFailure; no loading was shown by this method, so none is hidden.
            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.showToast("获取打卡统计数据失败:" + (httpErrorItem != null ? httpErrorItem.getMsg() : ""));
                    mView.onFailure(httpErrorItem, "PLAN");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 撤销打卡任务
     */
    public void onRevokeClockinTask() {
        // Neither mView nor mReportDetial is checked here. Call this only with a view attached and
        // after loadReportDetail has succeeded.
        mView.showLoading();
        mModel.onRevokeClockinTask(mReportDetial.getId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                if (null != mView) {
                    mView.hideLoading();
                    // A false result only shows a toast; the view gets no onFailure in that case.
                    if (bean) {
                        mView.onSuccess(null, null, "REVOKE");
                    } else {
                        mView.showToast("撤销打卡任务失败");
                    }
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.showToast("撤销打卡任务失败:" + (httpErrorItem != null ? httpErrorItem.getMsg() : ""));
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 结束 打卡任务请求
     */
    public void onFinishClockinTask() {
        // Same preconditions as onRevokeClockinTask: an attached view and a loaded report.
        mView.showLoading();
        mModel.onFinishClockinTask(mReportDetial.getId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                if (null == mView) {
                    return;
                }
                mView.hideLoading();
                // Success shows a toast and then notifies the view with the "FINISH" tag.
                if (bean) {
                    mView.showToast("结束打卡任务成功.");
                    mView.onSuccess(null, null, "FINISH");
                } else {
                    mView.showToast("结束打卡任务失败.");
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != mView) {
                    mView.hideLoading();
                    mView.showToast("结束打卡任务失败:" + (httpErrorItem != null ? httpErrorItem.getMsg() : ""));
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取重复周期
     */
    public String getRepeatWeeks() {
        // Reads mReportDetial without a null check, so a report must be loaded.
        String[] weeks = null;
        if (!TextUtils.isEmpty(mReportDetial.getRepeatWeek())) {
            weeks = mReportDetial.getRepeatWeek().split(",");
        }
        if (null != weeks && weeks.length > 0) {
            // Seven or more entries are shown as "every day" without parsing the entries.
            if (weeks.length >= 7) {
                return "每天";
            } else {
                StringBuilder sb = new StringBuilder();
                for (String w : weeks) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    // Each trimmed entry is a 1-based index into WEEK_FORMAT_02. For "1,3,5",
                    // items 0, 2 and 4 are joined with "、"; a non-numeric entry throws
                    // NumberFormatException.
                    sb.append(TimeUtils.WEEK_FORMAT_02[Integer.parseInt(w.trim()) - 1]);
                }
                return TextTools.toString(sb);
            }
        }
        return "";
    }

    /**
     * 根据月份获取月打卡计划数据
     */
    public List<ClockinPlanBean> getClockinPlanBean(boolean isPackUpLastMonth) {
        // Returns null and clears the expand flag when the cache or the month is missing.
        if (null != mClockinPlanMap && null != mCurrShowPlanDate && mCurrShowPlanDate.length >= 2) {
            String key = mCurrShowPlanDate[0] + DATE_SEPARATOR + mCurrShowPlanDate[1];
            List<ClockinPlanBean> beans = mClockinPlanMap.get(key);
            // The flag is set from the full month list before the pack-up choice, so it stays true
            // when only four plans are returned.
            isShowPlanExpanStatus = beans != null && beans.size() > 4;

            if (isPackUpLastMonth) {//收起展示前4天的数据
                //先检测收起的数据是否存在, 存在则用之.
                List<ClockinPlanBean> packBeans = mClockinPlanMap.get(key + CLOCKIN_PLAN_SUFFIX_PACKUP);
                if (TextTools.isEmpty(packBeans)) {
                    // With no pack-up entry, a 10-plan month returns its first 4 plans and a
                    // 3-plan month returns all 3.
                    return beans == null ? null : beans.subList(0, beans.size() < 4 ? beans.size() : 4);
                } else {
                    return packBeans;
                }
            }
            return beans;
        }

        isShowPlanExpanStatus = false;
        return null;
    }

    /**
     * 是否存在上个月的打卡计划
     */
    public boolean isLastMonthPlan() {
        if (null != mReportDetial && null != mCurrShowPlanDate && mCurrShowPlanDate.length >= 2) {
            String[] yearMonth = TimeUtils.getYearMonth(mReportDetial.getPublishTime(), DATE_SEPARATOR);
            // Compares "year-month" strings lexically: "2020-03" against a publish month of
            // "2020-02" gives true. The order holds only while both months have two digits.
            return yearMonth != null && yearMonth.length >= 2
                    && (mCurrShowPlanDate[0] + DATE_SEPARATOR + mCurrShowPlanDate[1]).compareTo(yearMonth[0] + DATE_SEPARATOR + yearMonth[1]) > 0;
        }
        return false;
    }

    /**
     * 是否存在下个月的打卡计划
     */
    public boolean isNextMonthPlan() {
        if (null != mReportDetial && null != mCurrShowPlanDate && mCurrShowPlanDate.length >= 2) {
            String[] yearMonth = TimeUtils.getYearMonth(mReportDetial.getEndTime(), DATE_SEPARATOR);
            // True while the end month sorts after the month on display, for example end "2020-05"
            // against display "2020-04".
            return yearMonth != null && yearMonth.length >= 2
                    && (yearMonth[0] + DATE_SEPARATOR + yearMonth[1]).compareTo(mCurrShowPlanDate[0] + DATE_SEPARATOR + mCurrShowPlanDate[1]) > 0;
        }
        return false;
    }

    /**
     * 加载上个月的打卡计划
     */
    public void loadLastMonthPlan() {
        if (mCurrShowPlanDate != null && mCurrShowPlanDate.length >= 2) {
            // "2020","01" becomes "2019","12", and "2020","10" becomes "2020","09". The reload
            // then uses the cache if that month is already there.
            int month = Integer.parseInt(mCurrShowPlanDate[1]);
            if (month <= 1) {
                mCurrShowPlanDate[0] = String.valueOf(Integer.parseInt(mCurrShowPlanDate[0]) - 1);
                mCurrShowPlanDate[1] = "12";
            } else {
                month--;
                if (month > 9) {
                    mCurrShowPlanDate[1] = String.valueOf(month);
                } else {
                    mCurrShowPlanDate[1] = "0" + month;
                }
            }
            loadPlanMonthData();
        }
    }

    /**
     * 加载下个月的打卡计划
     */
    public void loadNextMonthPlan() {
        if (mCurrShowPlanDate != null && mCurrShowPlanDate.length >= 2) {
            // "2020","12" becomes "2021","01", and "2020","08" becomes "2020","09", before the
            // same cached-or-fetched load.
            int month = Integer.parseInt(mCurrShowPlanDate[1]);
            if (month >= 12) {
                mCurrShowPlanDate[0] = String.valueOf(Integer.parseInt(mCurrShowPlanDate[0]) + 1);
                mCurrShowPlanDate[1] = "01";
            } else {
                month++;
                if (month > 9) {
                    mCurrShowPlanDate[1] = String.valueOf(month);
                } else {
                    mCurrShowPlanDate[1] = "0" + month;
                }
            }
            loadPlanMonthData();
        }
    }

    public ClockinReportDetailBean getReportDetail() {
        return mReportDetial;
    }

    /**
     * Reflects only the most recent getClockinPlanBean call.
     */
    public boolean isShowPlanExpanStatus() {
        return isShowPlanExpanStatus;
    }

}
