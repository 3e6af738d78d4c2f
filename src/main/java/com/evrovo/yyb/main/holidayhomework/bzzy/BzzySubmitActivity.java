/*
 * Lets the user set a start date, an end date, a message and target classes for a holiday practice
 * assignment, then publishes it. Intent extras supply the package data, selected class ids, class
 * beans and a day count. On the class path they also supply share lists and homework ids, and
 * initView reads all of them and seeds the time bounds from global holiday settings. Date pickers
 * update startTime and endTime, and the class dialog rewrites clazzIds and rebuilds the class
 * chips through loadClazzList. The submit click checks the dates before calling one of two
 * presenter publish methods, and success arrives in setPublish, which opens the success screen.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.clazz.teacher.dialog.CheckClazzDialog;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HolidayDetailListAdapter;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.DecorateData;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.google.android.flexbox.FlexboxLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BzzySubmitActivity extends BaseActivity<BzzyPresenter> implements IBzzyView, CheckClazzDialog.OnAssignModuleUnitListener {

    /**
     * When true, submit goes through publishOther with homeworkIds and the collapsible share-list
     * detail row is shown; when false, submit goes through publish2 with dataList.
     */
    private boolean isFromClazz;
    private MRecyclerView mRecyclerView;
    private ImageView ivRight;
    private LinearLayout llDetails;
    Map<String, DicItem> mapGradeDic;
    private TextView tv_grade;

    private LayoutInflater mFactory;
    private FlexboxLayout mFlexboxLayout;
    private ArrayList<HolidayShareList> holidayShareLists;

    private String holidayId;

    /**
     * Ids of the classes currently selected; read by loadClazzList, passed to the class dialog and
     * to both publish calls, and replaced by rightBtnClick.
     */
    private ArrayList<String> clazzIds;
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;
    private String[] homeworkIds;
    /**
     * Minimum number of days the assignment must span; the end-time callback turns it into
     * milliseconds, and setPublish passes it on narrowed to int.
     */
    private long planNum;

    /**
     * Packs the detail list under "list" and the book id under "bookId"; the cast requires
     * mListData to be an ArrayList, otherwise it throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<BzzyDetailItem> mListData, String bookId) {
        Intent intent = new Intent(context, BzzySubmitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mListData);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Overload without isFromClazz, share lists, homework ids or holiday id, so initView reads
     * isFromClazz as false and submit takes the publish2 path; both list casts require ArrayList
     * instances.
     */
    public static Intent newIntent(Context context, List<HolidayWorkPackageData> resultList, List<String> clazzIds,
                                   List<ClazzListNewBean> clazzListNewBeans, long planNum) {
        Intent intent = new Intent(context, BzzySubmitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list2", (ArrayList<? extends Parcelable>) resultList);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeans);
        bundle.putLong("planNum", planNum);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Full overload; when isFromClazz is true, homeworkIds must be non-null, because submit wraps
     * it with Arrays.asList.
     */
    public static Intent newIntent(Context context, List<HolidayWorkPackageData> resultList, List<String> clazzIds,
                                   List<ClazzListNewBean> clazzListNewBeans, boolean isFromClazz,
                                   List<HolidayShareList> holidayShareLists, String[] homeworkIds,
                                   String holidayId, long planNum) {
        Intent intent = new Intent(context, BzzySubmitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list2", (ArrayList<? extends Parcelable>) resultList);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeans);
        bundle.putBoolean("isFromClazz", isFromClazz);
        bundle.putParcelableArrayList("holidayShareLists", (ArrayList<? extends Parcelable>) holidayShareLists);
        bundle.putStringArray("homeworkIds", homeworkIds);
        bundle.putString("holidayId", holidayId);
        bundle.putLong("planNum", planNum);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_submit_activity;
    }

    private CheckClazzDialog checkClazzDialog;

    @Override
    protected void initView() {
        setToolBarTitle("布置假期练习");
        mPresenter = new BzzyPresenter(this);
        // A missing extra leaves these fields null, and loadClazzList returns early when clazzIds
        // or clazzListNewBeanList is null.
        holidayId = getIntent().getStringExtra("holidayId");
        dataList = getIntent().getParcelableArrayListExtra("list2");
        clazzIds = getIntent().getStringArrayListExtra("clazzIds");
        clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        holidayShareLists = getIntent().getParcelableArrayListExtra("holidayShareLists");
        isFromClazz = getIntent().getBooleanExtra("isFromClazz", false);
        homeworkIds = getIntent().getStringArrayExtra("homeworkIds");

        planNum = getIntent().getLongExtra("planNum", 0);
        // Only the class path binds the detail toggle, its arrow and the recycler; with nested
        // scrolling off, the list scrolls with the parent instead of on its own.
        if (isFromClazz) {
            View viewById = getLinearLayout(R.id.simple_list_detail);
            ivRight = getImageView(R.id.iv_right);
            llDetails = getLinearLayout(R.id.ll_details);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(this);
            mRecyclerView = getMRecyclerView(R.id.recyclerview);
            mRecyclerView.setNestedScrollingEnabled(false);

        }
        // startTime defaults to now, so the start picker and the end-time callback always have a
        // base value even before the user picks a date.
        startTime = Calendar.getInstance();
        try {
            time2 = Calendar.getInstance();
            endTime = Calendar.getInstance();
            // endTime and time2 are parsed from the same global end time; endTime is the user's
            // editable choice, while time2 stays as the upper limit checked on submit and in the
            // end-time callback.
            if (!TextUtils.isEmpty(GloableParams.getHolidayHomeworkEndTime())) {
                endTime.setTime(Utils.stringToDate(GloableParams.getHolidayHomeworkEndTime(), "yyyy-MM-dd HH:mm:ss"));
                time2.setTime(Utils.stringToDate(GloableParams.getHolidayHomeworkEndTime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                endTime.setTime(Utils.stringToDate("2021-8-30 23:59:59", "yyyy-MM-dd hh:mm:ss"));
                time2.setTime(Utils.stringToDate("2021-8-30 23:59:59", "yyyy-MM-dd hh:mm:ss"));
            }
            // holidayStartTime becomes the earliest allowed start in epoch milliseconds, compared
            // against startTime on submit.
            if (!TextUtils.isEmpty(GloableParams.getHolidayHomeworkStartTime())) {
                holidayStartTime = Utils.stringToLong(GloableParams.getHolidayHomeworkStartTime(), "yyyy-MM-dd HH:mm:ss");
            } else {
                holidayStartTime = Utils.stringToLong("2021-6-30", "yyyy-MM-dd");
            }
        } catch (Exception e) {
            // Any parse failure clears endTime, so the end label is left blank below and submit
            // stops with the missing-end-time message until a date is picked.
            endTime = null;
            LogUtils.e(Log.getStackTraceString(e));
        }
        $(R.id.zyb_starttime_box).setOnClickListener(this);
        $(R.id.zyb_endtime_box).setOnClickListener(this);
        $(R.id.zyb_submit_btn).setOnClickListener(this);
        getTextView(R.id.tv_change).setOnClickListener(this);
        mFlexboxLayout = (FlexboxLayout) $(R.id.class_flexboxlayout);

        tv_grade = getTextView(R.id.tv_grade);
        zybStartTime = getTextView(R.id.zyb_starttime_tv);
        zybEndTime = getTextView(R.id.zyb_endtime_tv);
        if (endTime != null)
            zybEndTime.setText(Utils.dateToString(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"));
        zybMessage = getEditText(R.id.zyb_message_et);
    }

    private EditText zybMessage;
    private TextView zybStartTime;
    private TextView zybEndTime;
    private long holidayStartTime;
    private List<HolidayWorkPackageData> dataList;
    List<BzzyDetailItem> mListData;
    List<ClazzSubjectCountBean> listClazzSubjects;
    private List<ClazzInfoBean> mClazzListBeanList;

    // time2 holds the latest end time allowed by the holiday activity
    private Calendar endTime,time2, startTime;

    private List<DecorateData> dataList1;

    /**
     * Rebuilds the class chips from scratch: each bean whose id is in clazzIds is marked checked
     * and gets a checked CheckBox chip, every other bean is marked unchecked. The grade label
     * takes the grade name of the first matching bean only. For example, with beans A, B, C and
     * clazzIds [C, A], chips appear in bean order A then C and the grade comes from A.
     */
    private void loadClazzList() {
        // Cleared before the null check, so stale chips disappear even when there is nothing to
        // rebuild.
        mFlexboxLayout.removeAllViews();
        if (clazzListNewBeanList == null || clazzIds == null)
            return;
        boolean gradeRec = false;
        View childView = null;
        CheckBox checkBox = null;
        for (int i = 0; i < clazzListNewBeanList.size(); i++) {
            if (clazzIds.contains(clazzListNewBeanList.get(i).getId())) {
                clazzListNewBeanList.get(i).setChecked(true);
                if (!gradeRec) {
                    tv_grade.setText(clazzListNewBeanList.get(i).getGradeName());
                    gradeRec = true;
                }
                childView = createViewById(R.layout.check_item);
                checkBox = childView.findViewById(R.id.cb_item);
                checkBox.setChecked(true);
                checkBox.setText(clazzListNewBeanList.get(i).getClazzName());
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixel values, not dp.
                layoutParams.setMargins(10, 10, 10, 10);
                mFlexboxLayout.addView(childView, layoutParams);
            } else {
                clazzListNewBeanList.get(i).setChecked(false);
            }
        }
    }

    /**
     * Inflates with a null root, so the inflated view has no parent layout params and takes the
     * ones passed to addView; the inflater is created once on first use.
     */
    protected View createViewById(int layoutResId) {
        if (null == mFactory) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(layoutResId, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zyb_starttime_box) {
            // calendar only seeds the picker's initial date; it may alias startTime, but the
            // listener replaces startTime with a new instance rather than changing it.
            Calendar calendar = Calendar.getInstance();
            if (startTime != null) {
                calendar = startTime;
            }
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    zybStartTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    // The new Calendar keeps the current time of day, and only year, month and day
                    // are overwritten, so the start carries the hour and minute at which the date
                    // was picked.
                    startTime = Calendar.getInstance();
                    startTime.set(year, month, dayOfMonth);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DATE));
            dialog.show();
        } else if (v.getId() == R.id.simple_list_detail) {
            // Toggles the detail panel and rotates the arrow to 90 degrees when open; a new
            // adapter over holidayShareLists is set on every click, including the click that
            // closes the panel.
            llDetails.setVisibility(llDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ivRight.setRotation(llDetails.getVisibility() == View.VISIBLE ? 90 : 0);
            HolidayDetailListAdapter holidayDetailListAdapter = new HolidayDetailListAdapter(this, holidayShareLists, false, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int id) {

                }
            });
            mRecyclerView.setAdapter(holidayDetailListAdapter);
        } else if (v.getId() == R.id.zyb_endtime_box) {
            Calendar calendar = Calendar.getInstance();
            if (endTime != null) {
                calendar = endTime;
            }
            // The dialog gets startTime as its lower value and the current end (or now) as its
            // initial value; the chosen date comes back through callBack.setData.
            BaseDialogFragment baseDialogFragment = HomeworkDatePickerDialog.newDialog(startTime.getTimeInMillis(), (calendar == null ? startTime : calendar).getTimeInMillis(), 1, callBack);
            baseDialogFragment.showDialog(this, baseDialogFragment);
        } else if (v.getId() == R.id.zyb_submit_btn) {
            // Checks run in a fixed order and stop at the first failure: start set, end set, start
            // not before the holiday start, start not after end, end not in the past, end not
            // after time2.
            if (startTime == null) {
                showToast("请选择假期开始时间");
                return;
            }
            if (endTime == null) {
                showToast("请选择假期结束时间");
                return;
            }
            if (startTime.getTimeInMillis() < holidayStartTime) {
                showToast("假期开始时间不能小于活动开始时间");
                return;
            }
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                showToast("假期开始时间不能大于假期结束时间");
                return;
            }
            if (endTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                showToast("假期结束时间不能小于当前时间");
                return;
            }
            if (endTime.getTimeInMillis() > time2.getTimeInMillis()) {
                showToast("假期结束时间不能大于活动结束时间");
                return;
            }
            // Both publish calls send the message through emoji2String and both times as
            // "yyyy-MM-dd HH:mm:ss"; the class path sends homeworkIds and "0", the other path
            // sends dataList, the user id and planNum.
            if (isFromClazz) {
                mPresenter.publishOther(clazzIds, Utils.emoji2String(zybMessage.getText()
                        .toString()), Utils.dateToString(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"),
                        Utils.dateToString(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), "0", GloableParams.getHolidayHomeworkType() + "", Arrays.asList(homeworkIds));
            } else {
                mPresenter.publish2(dataList, clazzIds, Utils.emoji2String(zybMessage.getText()
                        .toString()), Utils.dateToString(startTime.getTime(), "yyyy-MM-dd HH:mm:ss"),
                        Utils.dateToString(endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), GloableParams.getCurrUserId(), GloableParams.getHolidayHomeworkType() + "",(int) planNum);
            }
            // The stats event fires as soon as a publish request is sent, before any server
            // response.
            StatsMgr.clickAssignHolidayEvent("english");
        } else if (v.getId() == R.id.tv_change) {
            // Loads the grade dictionary first, because the class dialog is built from it; the
            // loading state is cleared on both success and error.
            showLoading();
            AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
                @Override
                public void setSuccess(@Nullable DicItem data, @Nullable List<DicItem> otherData, int total, Object... params) {
                    BzzySubmitActivity.this.hideLoading();
                    // The dialog instance is kept so onActivityResult can forward results to it,
                    // and its choice returns through rightBtnClick.
                    checkClazzDialog = CheckClazzDialog.showDialog(BzzySubmitActivity.this, clazzIds, clazzListNewBeanList, otherData);
                }

                @Override
                public void setError(HttpErrorItem data, Object... params) {
                    BzzySubmitActivity.this.hideLoading();
                    BzzySubmitActivity.this.showToast(data.getMsg());
                }
            });
        }
    }

    HomeworkDatePickerDialog.HomeworkDatePickerCallBack callBack = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void setData(Calendar mTime, int type) {
            // Converts planNum days to milliseconds; the long planNum keeps the product from
            // overflowing int. For example, planNum 3 gives 259,200,000 ms, so with a start of day
            // D the earliest accepted end is D plus three days at the same time of day.
            long timeInMillis = planNum * 24 * 60 * 60 * 1000;
            long timeInMillis1 = timeInMillis + startTime.getTimeInMillis();
            // A pick is rejected only when it is both earlier than start plus planNum days and not
            // later than time2. A pick beyond time2 is accepted here and stopped later by the
            // submit check against time2.
            if (mTime.getTimeInMillis() < timeInMillis1 && mTime.getTimeInMillis() <= time2.getTimeInMillis()) {
                try {
                    // The message shows only the date part of the minimum end; longToString can
                    // throw ParseException, which is only printed, so in that case no message
                    // appears.
                    String format = Utils.longToString(timeInMillis1, "yyyy-MM-dd");
                    showToast("该假期练习截止时间不得早于" + format + ",请重新调整时间");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                zybEndTime.setText(Utils.dateToString(mTime.getTime(), "yyyy-MM-dd HH:mm:ss"));
                // endTime takes the dialog's Calendar object itself, not a copy.
                endTime = mTime;
            }
        }

        @Override
        public void btnSureClick() {

        }
    };

    @Override
    protected void initData() {
        // Requests the classes already arranged for this user and holiday type; the result arrives
        // in setArrangedHoliday. The chips are then built from the intent's class data.
        mPresenter.queryArrangedHoliday(GloableParams.getCurrUserId(), GloableParams.getHolidayHomeworkType());

        loadClazzList();
    }

    @Override
    public void setQuestionList(List<ZybKwItem> mDatas) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> countList) {

    }

    @Override
    public void setError(HttpErrorItem data) {
        // Shows the server message in an alert with an empty title.
        AlertDialog.showDialog(this, "", data.getMsg());
    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> resultList) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem data) {

    }

    @Override
    public void setBzzyList(List<ZybItem> data) {

    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean holidayHomeworkSuccessBean) {
        // Posts the refresh event with type 0 before leaving, so screens listening for it can
        // reload.
        EventBus.getDefault().post(new Event.RefreshZybRecordEvent().setType(0));
        // On the package path, the holiday id comes from the first package item and overrides any
        // id from the intent; on the class path, the intent value is kept.
        if (dataList!=null && dataList.size()>0) {
            holidayId = dataList.get(0).getHolidayId();
        }
        // planNum is narrowed to int here, as it is for publish2.
        startActivity(BzzySuccessActivity.newIntent(this, GloableParams.getHolidayHomeworkType(), holidayId, holidayHomeworkSuccessBean, clazzIds, clazzListNewBeanList, "2", (int)planNum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the class dialog first, since it may have started the activity that
        // is returning.
        if (checkClazzDialog != null) {
            checkClazzDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean leftBtnClick(int colorName) {
        return true;
    }

    @Override
    public boolean rightBtnClick(List<String> classId, List<CreateHomeworkItem> homeworkDetailList) {
        // A null or empty selection is ignored, so the previous classes and chips stay; the cast
        // requires the dialog to pass an ArrayList.
        if (classId != null && classId.size() > 0) {
            clazzIds = (ArrayList<String>) classId;
            loadClazzList();
        }
        return true;
    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> publishedList) {
        listClazzSubjects = publishedList;
    }
}
