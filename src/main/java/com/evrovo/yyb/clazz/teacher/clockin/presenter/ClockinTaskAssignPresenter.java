/*
 * Backs the teacher screen that assigns a check-in task. It loads and caches the class list, keeps
 * the question list and records the submission mode. It binds rows and radio buttons to bottom
 * dialogs that set the publish date, repeat weekdays and plan days. mPublishTime, mRepeatMethod
 * and mPlanDays are shared by those handlers and all feed calculateEndTime, so handlePublishTime
 * must run first and handleRepeatMode before any end time is computed. handleAssignTask then sends
 * the filled task bean to the model and opens the success screen on a non-null response.
 */
package com.evrovo.yyb.clazz.teacher.clockin.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.dialog.BottomSelectDateDialog;
import com.evrovo.framework.dialog.BottomSelectDaysDialog;
import com.evrovo.framework.dialog.BottomSelectDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTaskAssignSuccessActivity;
import com.evrovo.yyb.clazz.teacher.clockin.model.ClockinTaskAssignModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskAssignResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;
import com.evrovo.yyb.main.chinese.dialog.SelectPlanTimeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ClockinTaskAssignPresenter extends BasePresenter<ClockinTaskAssignModel, ClockinView<ClazzListNewBean>> {

    /**
     * Cached class list: once it is non-empty, loadClassInfoList returns it without a request, and
     * setClassInfoList can preset it.
     */
    private List<ClazzListNewBean> mClassInfoList;
    private List<ClockinQuestionInfo> mQuestionInfoList;
    private String mSubject; // 学科
    /**
     * Read only when a fetched list arrives, so setSelClassId must be called before
     * loadClassInfoList for the preselection to apply.
     */
    private String mSelClassId; // 选中部分班级需要选中的班级id

    // 提交方式
    private boolean isSubmitAudio, isSubmitVideo, isSubmitImage;

    /**
     * [year, month, day] of the publish date; the dialog edits it in place on confirm.
     */
    private int[] mPublishTimeArray;
    /**
     * Publish date as a "yyyy-MM-dd" string, the form calculateEndTime parses.
     */
    private String mPublishTime;
    /**
     * Comma-separated weekday numbers, for example "1,3,5"; an empty value is replaced by all
     * seven.
     */
    private String mRepeatMethod;
    private int mPlanDays;

    public ClockinTaskAssignPresenter(ClockinView<ClazzListNewBean> clockinView, String subject) {
        setVM(new ClockinTaskAssignModel(), clockinView);
        this.mSubject = subject;
    }

    /**
     * 加载班级列表
     */
    public void loadClassInfoList() {
        // A cached list is returned as is, so mSelClassId is not re-applied to it.
        if (!TextTools.isEmpty(mClassInfoList)) {
            mView.onSuccess(null, mClassInfoList);
            return;
        }

        mView.showLoading();
        mModel.queryClassList("1", new BaseHttpModelListener<ClazzListNewBean>() {

            @Override
            public void setListData(List<ClazzListNewBean> listData, int pageType) {
                if (mView != null) {
                    mView.hideLoading();
                }

                // Only the first class whose id equals mSelClassId is checked; an id that matches
                // nothing leaves every class unchecked.
                if (!TextTools.isEmpty(listData) && !TextUtils.isEmpty(mSelClassId)) {
                    for (ClazzListNewBean classItem : listData) {
                        if (mSelClassId.equals(classItem.getId())) {
                            classItem.setChecked(true);
                            break;
                        }
                    }
                }

                // The list is cached only after the check mark is set, so later cached returns
                // keep the preselection.
                mClassInfoList = listData;
                if (mView != null) {
                    mView.onSuccess(null, mClassInfoList);
                }
            }

            @Override
            public void setItem(ClazzListNewBean item) {
                // A single-item response only ends the loading state; the class list stays
                // uncached.
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showToast("请求班级数据失败:" + (error != null ? error.getMsg() : ""));
                }
            }
        });
    }

    /**
     * 生成班级id列表
     */
    public String generateClassIds(List<ClazzListNewBean> selClassList) {
        // Null or empty input gives "", not null.
        if (TextTools.isEmpty(selClassList)) {
            return "";
        }

        StringBuilder classIdsSB = new StringBuilder();
        for (ClazzListNewBean classItem : selClassList) {
            // Joins ids with commas and no trailing separator; ids [a, b, c] give "a,b,c".
            if (classIdsSB.length() > 0) {
                classIdsSB.append(",");
            }

            classIdsSB.append(classItem.getId());
        }

        return TextTools.toString(classIdsSB);
    }

    /**
     * 添加题目
     */
    public void addQuestionInfo(ClockinQuestionInfo questionInfo) {
        if (mQuestionInfoList == null) {
            mQuestionInfoList = new ArrayList<>();
        }

        // A question with no id gets the current millisecond time plus the list size, so two
        // questions added in the same millisecond still get different ids.
        if (TextUtils.isEmpty(questionInfo.getId())) {
            questionInfo.setId(String.valueOf(System.currentTimeMillis() + mQuestionInfoList.size()));
        }
        mQuestionInfoList.add(questionInfo);
    }

    /**
     * 刷新问题信息
     */
    public void updateQuestionInfo(ClockinQuestionInfo questionInfo) {
        // Silently ignores a null question, a question with no id, or an empty list.
        if (questionInfo == null
                || TextUtils.isEmpty(questionInfo.getId())
                || TextTools.isEmpty(mQuestionInfoList)) {
            return;
        }

        // Copies only title, title type and unit onto the first stored question with the same id;
        // other fields of the stored item are kept.
        for (ClockinQuestionInfo questionInfoItem : mQuestionInfoList) {
            if (questionInfoItem.getId().equals(questionInfo.getId())) {
                questionInfoItem.setTitle(questionInfo.getTitle());
                questionInfoItem.setTitleType(questionInfo.getTitleType());
                questionInfoItem.setUnit(questionInfo.getUnit());
                break;
            }
        }
    }

    /**
     * 移除题目
     */
    public void removeQuestionInfo(ClockinQuestionInfo questionInfo) {
        // List.remove(Object) removes only the first element equal to the argument, and does
        // nothing if none matches.
        if (mQuestionInfoList == null || questionInfo == null) {
            return;
        }

        // 移除指定数据
        mQuestionInfoList.remove(questionInfo);
    }

    /**
     * 处理提交方式
     *
     * @param tipsTextView 提示信息显示
     */
    public void handleSubmitMode(Activity activity, final RadioButton onlineRadioBtn,
                                 final RadioButton noOnlineRadioBtn, final TextView tipsTextView) {
        onlineRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the online option only clears the tips text; the stored submit flags
                // stay as they were.
                if (!isChecked) {
                    if (tipsTextView != null) {
                        tipsTextView.setText("");
                    }
                    return;
                }

                // 底部弹框选择提交方式
                BottomSelectDialog.showDialog(activity, isSubmitAudio,
                        isSubmitVideo, isSubmitImage, new BottomSelectDialog.OnAssignModuleUnitListener() {

                            @Override
                            public boolean leftBtnClick() {
                                // 取消按钮点击事件
                                if (onlineRadioBtn != null) {
                                    onlineRadioBtn.setChecked(false);
                                }

                                if (noOnlineRadioBtn != null) {
                                    noOnlineRadioBtn.setChecked(true);
                                }
                                return true;
                            }

                            @Override
                            public boolean rightBtnClick(boolean isAudio, boolean isImage, boolean isVideo) {
                                // The flags are stored before getSubmitModeText, which reads them.
                                isSubmitAudio = isAudio;
                                isSubmitImage = isImage;
                                isSubmitVideo = isVideo;

                                String submitModeText = getSubmitModeText();
                                // If at least one mode is chosen, online stays checked. If none is
                                // chosen, the result is the same as cancel: the offline button is
                                // checked.
                                if (!TextUtils.isEmpty(submitModeText)) {
                                    if (noOnlineRadioBtn != null) {
                                        noOnlineRadioBtn.setChecked(false);
                                    }
                                } else {
                                    if (onlineRadioBtn != null) {
                                        onlineRadioBtn.setChecked(false);
                                        if (noOnlineRadioBtn != null) {
                                            noOnlineRadioBtn.setChecked(true);
                                        }
                                    }
                                }

                                tipsTextView.setText(submitModeText);
                                return true;
                            }
                        }).isCancelable(false);
            }
        });
    }

    /**
     * 获取提交方式文本信息
     */
    public String getSubmitModeText() {
        // Builds "通过" plus the chosen modes joined by "，", in the fixed order audio, image, video,
        // then "提交". Audio and video give "通过音频，视频提交". With no mode chosen the result is "".
        StringBuilder builder = new StringBuilder();

        if (isSubmitAudio) {
            if (builder.length() <= 0) {
                builder.append("通过");
            } else {
                builder.append("，");
            }
            builder.append("音频");
        }

        if (isSubmitImage) {
            if (builder.length() <= 0) {
                builder.append("通过");
            } else {
                builder.append("，");
            }
            builder.append("图片");
        }

        if (isSubmitVideo) {
            if (builder.length() <= 0) {
                builder.append("通过");
            } else {
                builder.append("，");
            }
            builder.append("视频");
        }

        if (builder.length() > 0) {
            builder.append("提交");
        }

        return builder.toString();
    }

    /**
     * 发布时间
     *
     * @param selDateTextView 日期选择框文本
     */
    public void handlePublishTime(final Activity activity, View parentView, final TextView selDateTextView,
                                  final TextView endTimeTextView, int[] selTime) {
        // A caller array with at least three elements is kept by reference rather than copied, so
        // the date dialog later writes into that same array.
        if (selTime != null && selTime.length >= 3) {
            mPublishTimeArray = selTime;
        } else {
            mPublishTimeArray = TimeUtils.getCurrentDate();
        }

        if (selDateTextView != null) {
            // Display text uses the default locale, while mPublishTime below uses Locale.US so the
            // digits stay ASCII for the "yyyy-MM-dd" parse.
            selDateTextView.setText(String.format("%d年%d月%d日", mPublishTimeArray[0], mPublishTimeArray[1],
                    mPublishTimeArray[2]));
        }

        mPublishTime = String.format(Locale.US, "%d-%s-%s", mPublishTimeArray[0], TextTools.formatTwoDigits(mPublishTimeArray[1]),
                TextTools.formatTwoDigits(mPublishTimeArray[2]));
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开始日期选择
                BottomSelectDateDialog.showDialog(activity, mPublishTimeArray,
                        new BottomSelectDateDialog.OnAssignModuleUnitListener() {
                            @Override
                            public boolean rightBtnClick(int selYear, int selMonth, int selDay) {
                                mPublishTimeArray[0] = selYear;
                                mPublishTimeArray[1] = selMonth;
                                mPublishTimeArray[2] = selDay;

                                mPublishTime = String.format(Locale.US, "%d-%s-%s", selYear,
                                        TextTools.formatTwoDigits(selMonth),
                                        TextTools.formatTwoDigits(selDay));
                                if (selDateTextView != null) {
                                    selDateTextView.setText(String.format("%d年%d月%d日",
                                            selYear, selMonth, selDay));
                                }

                                // A new publish date moves the end date, so the end text is
                                // recomputed from the updated mPublishTime.
                                if (endTimeTextView != null) {
                                    endTimeTextView.setText(activity.getApplicationContext().
                                            getResources().getString(R.string.end_time, calculateEndTime()));
                                }
                                return true;
                            }

                            @Override
                            public boolean leftBtnClick() {
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * 处理重复方式
     */
    public void handleRepeatMode(final Activity activity, View parentView, final TextView selTimeView,
                                 final TextView endTimeTextView,
                                 String selRepeatType) {
        mRepeatMethod = selRepeatType;
        // An empty selection defaults to all seven weekdays and is shown as "每天". A non-empty one
        // is shown through TimeUtils.weeksNumberToText.
        if (TextUtils.isEmpty(mRepeatMethod)) {
            mRepeatMethod = "1,2,3,4,5,6,7";

            if (selTimeView != null) {
                selTimeView.setText("每天");
            }
        } else {
            if (selTimeView != null) {
                selTimeView.setText(TimeUtils.weeksNumberToText(mRepeatMethod));
            }
        }

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPlanTimeDialog.showDialog(activity, 3, mRepeatMethod, new SelectPlanTimeDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(String selCourseIds) {
                        // The dialog result replaces the weekday list and then the end date is
                        // recomputed. A dialog click is the only path that updates the end text
                        // from here.
                        mRepeatMethod = selCourseIds;

                        if (selTimeView != null) {
                            selTimeView.setText(TimeUtils.weeksNumberToText(mRepeatMethod));
                        }

                        if (endTimeTextView != null) {
                            endTimeTextView.setText(activity.getApplicationContext().getResources().
                                    getString(R.string.end_time, calculateEndTime()));
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理计划天数
     */
    public void handlePlanDays(final Activity activity, View parentView, final TextView endTimeTextView,
                               final TextView planDaysTextView, int selPlanDays) {
        mPlanDays = selPlanDays;
        // Zero or negative plan days default to 21.
        if (mPlanDays <= 0) {
            mPlanDays = 21;
        }

        if (endTimeTextView != null) {
            // This initial end text counts mPlanDays consecutive days from mPublishTime and
            // formats with "yyyy-MM-dd HH:mm". Later updates use calculateEndTime, which counts
            // only repeat weekdays. It needs mPublishTime, so handlePublishTime must run before
            // this.
            endTimeTextView.setText(activity.getApplicationContext().getResources().
                    getString(R.string.end_time, TimeUtils.updateDay(mPublishTime, "yyyy-MM-dd",
                            mPlanDays - 1, "yyyy-MM-dd HH:mm")));
        }
        if (planDaysTextView != null) {
            planDaysTextView.setText(String.format("%d天", mPlanDays));
        }
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出选择框
                BottomSelectDaysDialog.showDialog(activity, mPlanDays, 7, 100,
                        new BottomSelectDaysDialog.OnAssignModuleUnitListener() {

                            @Override
                            public boolean rightBtnClick(int selDays) {
                                mPlanDays = selDays;
                                if (endTimeTextView != null) {
                                    endTimeTextView.setText(activity.getApplicationContext().
                                            getResources().getString(R.string.end_time, calculateEndTime()));
                                }

                                if(planDaysTextView != null) {
                                    planDaysTextView.setText(String.format("%d天", mPlanDays));
                                }
                                return true;
                            }

                            @Override
                            public boolean leftBtnClick() {
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * Finds the date of the last check-in when mPlanDays check-ins fall on the weekdays in
     * mRepeatMethod, starting at mPublishTime. Returns it as "yyyy-MM-dd".
     */
    public String calculateEndTime() {
        // 获取计划天数占用时间
        long selTimeStamp = TimeUtils.dateToStamp(mPublishTime, "yyyy-MM-dd");

        List<Integer> repeatMethodList = TextTools.splitStringToIntList(mRepeatMethod, ",");

        // Full weeks of check-ins: 21 days on "1,2,3,4,5,6,7" gives 3 weeks, and 7 days on "1,3,5"
        // gives 2 weeks. When mPlanDays is below the weekday count this is 0 and the offset below
        // becomes -1 day.
        int selDays = mPlanDays / repeatMethodList.size();
        // Moves to the last day of those full weeks, selDays*7-1 days after the publish date: 20
        // days for 3 weeks, 13 days for 2 weeks.
        long planDaysStamp = TimeUtils.getBeforeAfterMillis(selTimeStamp, selDays * 7 - 1);

        int currentWeek = TimeUtils.getWeekNumer(planDaysStamp);

        int leftDays = mPlanDays % repeatMethodList.size();
        // With no check-ins left over, the end is the nearest repeat weekday on or before that
        // day. Each step back tests the weekday and the weekday plus 7, so stepping below 1 wraps
        // into the previous week. For the daily 21-day case the day itself matches, beforeDays is
        // 0, and the end is publish date plus 20 days.
        if (leftDays == 0) {
            int beforeDays = 0;
            for (int i = 0; i < 7; i++) {
                int checkWeek = currentWeek - i;
                if (repeatMethodList.contains(checkWeek)) {
                    beforeDays = i;
                    break;
                }

                checkWeek += 7;
                if (repeatMethodList.contains(checkWeek)) {
                    beforeDays = i;
                    break;
                }
            }

            return TimeUtils.formatTime(planDaysStamp - beforeDays * 86400000L, "yyyy-MM-dd");
        }

        // 检查剩下的时间
        List<Integer> daysMap = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            int checkWeek = currentWeek + i;
            if (repeatMethodList.contains(checkWeek)) {
                daysMap.add(i);
                if (daysMap.size() >= leftDays) {
                    break;
                }
                continue;
            }
            checkWeek -= 7;
            if (repeatMethodList.contains(checkWeek)) {
                daysMap.add(i);
                if (daysMap.size() >= leftDays) {
                    break;
                }
                continue;
            }
        }

        // The end moves forward by the offset of the last leftover check-in. With no match it
        // stays on the full-week date.
        int afterDays = daysMap.size() > 0 ? daysMap.get(daysMap.size() - 1) : 0;
        return TimeUtils.formatTime(planDaysStamp + afterDays * 86400000L, "yyyy-MM-dd");
    }

    /**
     * 发布任务
     */
    public void handleAssignTask(final Activity activity, final ClockinTaskInfoBean clockinTaskInfo) {
        mView.showLoading();
        // The subject given to the constructor is written into the bean before it is sent,
        // overwriting any subject already there.
        clockinTaskInfo.setSubject(mSubject);
        mModel.assignClockinTask(clockinTaskInfo, new BaseHttpModelListener<ClockinTaskAssignResp>() {
            @Override
            public void setListData(List<ClockinTaskAssignResp> listData, int pageType) {
                // A list response only ends the loading state and does not open the success
                // screen.
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void setItem(ClockinTaskAssignResp item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A null item is treated as a failure and shows a retry toast.
                if (item == null) {
                    if (mView != null) {
                        mView.showToast("布置打卡任务失败, 请稍后重试.");
                    }
                    return;
                }

                if (activity != null) {
                    // The request's content is copied onto the response before it is passed to the
                    // success screen. A non-empty task id tells that screen the task already
                    // existed.
                    item.setContent(clockinTaskInfo.getContent());
                    activity.startActivity(ClockinTaskAssignSuccessActivity.getIntent(
                            activity.getApplicationContext(), item,
                            !TextUtils.isEmpty(clockinTaskInfo.getId())));
                    activity.finish();
                }

                // 发布事件通知
                EventBus.getDefault().post(new Event.RefreshClockinReportEvent().setType(1));
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showToast("布置打卡任务失败:" + (error != null ? error.getMsg() : ""));
                }
            }
        });
    }

    public List<ClazzListNewBean> getClassInfoList() {
        return mClassInfoList;
    }

    public void setClassInfoList(ArrayList<ClazzListNewBean> selClassList) {
        // A null list is ignored and the cache keeps its current value.
        if (selClassList != null) {
            mClassInfoList = selClassList;
        }
    }

    public void setSelClassId(String selClassId) {
        mSelClassId = selClassId;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public List<ClockinQuestionInfo> getQuestionInfoList() {
        return mQuestionInfoList;
    }

    public String getRepeatMethod() {
        return mRepeatMethod;
    }

    public int getPlanDays() {
        return mPlanDays;
    }

    /**
     * Setters shaped like the getters; they preset the flags that the submit dialog opens with.
     */
    public void isSubmitAudio(boolean isSubmitAudio) {
        this.isSubmitAudio = isSubmitAudio;
    }

    public boolean isSubmitAudio() {
        return isSubmitAudio;
    }

    public void isSubmitImage(boolean isSubmitImage) {
        this.isSubmitImage = isSubmitImage;
    }

    public boolean isSubmitImage() {
        return isSubmitImage;
    }

    public void isSubmitVideo(boolean isSubmitVideo) {
        this.isSubmitVideo = isSubmitVideo;
    }

    public boolean isSubmitVideo() {
        return isSubmitVideo;
    }
}
