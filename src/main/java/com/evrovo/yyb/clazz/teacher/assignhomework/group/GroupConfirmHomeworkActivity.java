/*
 * Confirms and publishes a practice assignment for one or more classes, using the submission item,
 * class list, dictionary items, homework type and estimated minutes passed in the launching
 * intent. The screen shows the grade, the checked classes, start and end times and the duration,
 * and lets the teacher edit classes, reorder items, pick times and toggle the makeup option. Start
 * time defaults to now. The deadline defaults to 23:59 a stored number of days ahead. Editing
 * classes returns a new class list through an activity-result launcher, which redraws the class
 * chips. Publishing goes through BzzyPresenter, and of its view callbacks only setError and
 * setPublish do anything here.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.HomeworkSortDialog;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupHomeworkClazzAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.NewBzzySuccessActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as both the IBzzyView for its presenter and the single click listener for every tappable
 * view, dispatching on view id.
 */
public class GroupConfirmHomeworkActivity extends BaseActivity<BzzyPresenter> implements IBzzyView,View.OnClickListener {

    private TextView mGradeTextView;
    private RecyclerView mClazzRecyclerView;
    private GroupHomeworkClazzAdapter mClazzAdapter;
    private TextView mBeginTimeValueTextView;
    private TextView mEndTimeValueTextView;
    private TextView mTimeDurationValueTextView;
    private TextView mNoTextView;
    private TextView mYesTextView;
    private CheckBox mMakeupCheckBox;
    private EditText mLeaveMessageEditText;
    /**
     * Start of the assignment; set to the current moment in initData and replaced only by the date
     * picker's type-0 result.
     */
    private Calendar mStartDate;
    /**
     * Deadline; when null, publish receives an empty string for the end time instead of a
     * formatted date.
     */
    private Calendar mEndDate;
    /**
     * Scratch calendar; in initData it ends up as the very object mEndDate points at, until
     * setEndDate replaces it with a fresh clone.
     */
    private Calendar mCalendar;
    private ZybSubmitItem mZybSubmitItem;
    /**
     * Sort dialog state; once non-null, publish sends 1 for its sort flag and the sort dialog
     * reopens with this state.
     */
    private List<ZybSubmitDetailItem> dialogDatas;
    /**
     * Fixed subject passed to publish and to the success screen.
     */
    private String mSubjectType = "english";
    private List<String> mSelectClazzIdList;
    private List<ClazzListNewBean> mClazzInfoList;
    private List<DicItem> mDicItemList;
    private String mHomeworkType;
    /**
     * Estimated completion in minutes; above 30 a confirmation is required before publishing
     * unless launched from a stage.
     */
    private int mFinishTime;
    /**
     * When true, the sort row is hidden and the over-30-minute confirmation is skipped.
     */
    private boolean isFromStage;

    /**
     * Extra keys here must match the keys read back in initView and initData. The lists are cast
     * to ArrayList, so callers must pass ArrayList instances, or the cast throws
     * ClassCastException.
     */
    public static Intent newIntent(Context context, ZybSubmitItem submitItem, List<ClazzListNewBean> clazzInfoList, List<DicItem> dicItemList, String homeworkType, int finishTime, boolean isFromStage) {
        Intent  intent = new Intent(context, GroupConfirmHomeworkActivity.class);
        intent.putExtra("submitItem", submitItem);
        intent.putParcelableArrayListExtra("clazz_info_list", (ArrayList<? extends Parcelable>) clazzInfoList);
        intent.putParcelableArrayListExtra("dic_item_list", (ArrayList<? extends Parcelable>) dicItemList);
        intent.putExtra("homework_type", homeworkType);
        intent.putExtra("finish_time", finishTime);
        intent.putExtra("isFromStage", isFromStage);
        return intent;

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_confirm_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity starts. Only a RESULT_OK result with data replaces the class list,
        // so backing out of the editor keeps the current selection.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null&&result.getData()!=null && result.getResultCode() == RESULT_OK) {
                mClazzInfoList = result.getData().getParcelableArrayListExtra("clazz_info_list");
                onRefreshClazzView();
            }
        });
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置练习");
        isFromStage = getIntent().getBooleanExtra("isFromStage", false);
        mGradeTextView = (TextView) findViewById(R.id.grade_textview);
        findViewById(R.id.update_clazz_textview).setOnClickListener(this);
        mClazzRecyclerView = findViewById(R.id.clazz_recyclerview);

        // The chip list sits inside a scrolling page, so nested scrolling is turned off and chips
        // flow onto new lines with 10dp spacing.
        mClazzRecyclerView.setHasFixedSize(true);
        mClazzRecyclerView.setNestedScrollingEnabled(false);
        mClazzRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 10)));
        mClazzRecyclerView.setLayoutManager( new FlowLayoutManager());

        View beginTimeLayout = findViewById(R.id.begin_time_layout);
        beginTimeLayout.setOnClickListener(this);
        mBeginTimeValueTextView = findViewById(R.id.begin_time_value_textview);

        View endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeLayout.setOnClickListener(this);
        mEndTimeValueTextView = findViewById(R.id.end_time_value_textview);
        mTimeDurationValueTextView = findViewById(R.id.time_duration_value_textview);

        View sortLayout = findViewById(R.id.sort_layout);
        // Stage launches hide the sort row entirely, so the sort_layout case in onClick is never
        // reached for them.
        if (isFromStage) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setOnClickListener(this);
        }
        mNoTextView = findViewById(R.id.no_textview);
        mMakeupCheckBox = findViewById(R.id.makeup_checkbox);
        mMakeupCheckBox.setOnClickListener(this);
        mYesTextView = findViewById(R.id.yes_textview);
        mLeaveMessageEditText = findViewById(R.id.leave_message_edittext);

        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new BzzyPresenter(this);
        // The end calendar is a clone of the start, so adding days to it leaves mStartDate at the
        // current moment.
        mCalendar = (Calendar) (mStartDate=Calendar.getInstance()).clone();
        // The setting may hold one number or a comma-separated list, and only the first field is
        // used. For example, "3,5" gives 3 days. If the value does not parse, index stays at 1.
        String bzzy_set_endtime = Utils.getValue(this, "bzzy_set_endtime", "2");
        int index=1;
        try {
            if (bzzy_set_endtime.contains(",")) {
                index =Integer.parseInt(bzzy_set_endtime.split(",")[0]);
            } else {
                index =Integer.parseInt(bzzy_set_endtime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a start of day D at 14:20 with index 2 gives a deadline of day D+2 at 23:59:00,
        // plus the millisecond value set below.
        mCalendar.add(Calendar.DAY_OF_MONTH,index);
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.MILLISECOND, 59);
        // mEndDate and mCalendar are the same object here, so any change to mCalendar before
        // setEndDate runs would also move the deadline.
        mEndDate=mCalendar;
        if(mEndTimeValueTextView!=null){
            mEndTimeValueTextView.setText(Utils.dateToString(mEndDate.getTime(), "MM月dd日 HH:mm"));
        }
        mZybSubmitItem = getIntent().getParcelableExtra("submitItem");
        mClazzInfoList = getIntent().getParcelableArrayListExtra("clazz_info_list");
        mDicItemList = getIntent().getParcelableArrayListExtra("dic_item_list");
        mHomeworkType = getIntent().getStringExtra("homework_type");
        // Defaults to 0 minutes when the extra is absent, which never triggers the over-30
        // confirmation.
        mFinishTime = getIntent().getIntExtra("finish_time", 0);
        if (mGradeTextView != null) {
            // The grade is taken from the first class in the list, or left blank when the list is
            // null or empty.
            mGradeTextView.setText(TextTools.isEmpty(mClazzInfoList) ? "" : mClazzInfoList.get(0).getGradeName());
        }

        if(mTimeDurationValueTextView!=null){
            mTimeDurationValueTextView.setText(String.format("%d分钟", mFinishTime));
        }
        onRefreshClazzView();
    }

    /**
     * Rebuilds the chips from the checked, non-null classes and creates a new adapter each time
     * rather than updating the old one. When nothing is checked, the list is hidden. It runs after
     * initData and after each successful class-edit result.
     */
    private void onRefreshClazzView() {
        if (mClazzRecyclerView == null) {
            return;
        }
        List<ClazzListNewBean> selectList = null;
        if (!TextTools.isEmpty(mClazzInfoList)) {
            selectList = new ArrayList<>();
            for (ClazzListNewBean classBignessInfoListBean : mClazzInfoList) {
                if (classBignessInfoListBean == null || !classBignessInfoListBean.isChecked()) {
                    continue;
                }
                selectList.add(classBignessInfoListBean);
            }
        }

        if (!TextTools.isEmpty(selectList)) {
            if (mClazzRecyclerView.getVisibility() != View.VISIBLE) {
                mClazzRecyclerView.setVisibility(View.VISIBLE);
            }
            mClazzAdapter = new GroupHomeworkClazzAdapter(getApplicationContext(), selectList);
            mClazzRecyclerView.setAdapter(mClazzAdapter);
        } else {
            if (mClazzRecyclerView.getVisibility() != View.GONE) {
                mClazzRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The list-loading callbacks of IBzzyView have no role on this screen and are left empty.
     */
    @Override
    public void setBzzyList(List<ZybItem> list) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> list) {
    }

    @Override
    public void setQuestionList(List<ZybKwItem> list) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem item) {

    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> list) {

    }

    @Override
    public void setError(HttpErrorItem errorItem) {
        // Server errors are shown as an alert with the message from the error item.
        AlertDialog.showDialog(this, "", errorItem.getMsg());
    }
    @Override
    public void setPublish(CreateHomeworkSuccessBean bean) {
        // Recomputes the checked classes at this point. That call also clears student lists on
        // classes where every student is selected, before they are handed to the success screen.
        startActivity(NewBzzySuccessActivity.newIntent(this, "-1", bean, getSelectClazzInfoList(), mSubjectType, mHomeworkType));
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id switch runs the screen's own
        // handling.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_btn: {
                submitHomework();
                break;
            }
            case R.id.begin_time_layout: {
                // A type-0 request: the picker receives the current time and the current start,
                // and its result comes back through mDatePickerCallback as type 0, replacing
                // mStartDate.
                Calendar defCalendar = Calendar.getInstance();
                BaseDialogFragment dialog=HomeworkDatePickerDialog.newDialog(defCalendar.getTimeInMillis(), mStartDate.getTimeInMillis(),
                        0, mDatePickerCallback);
                dialog.showDialog(this,dialog);
                break;
            }
            case R.id.end_time_layout: {
                setEndDate();
                break;
            }
            case R.id.sort_layout: {
                // Sorting reorders the submission item's details, so there is nothing to sort
                // without it.
                if (mZybSubmitItem == null) {
                    showToast("数据为空");
                    return;
                }
                // The callback hands back the reordered detail list and the dialog state. Both are
                // kept so the publish call sends the new order with the sort flag set to 1.
                HomeworkSortDialog.showDialog(this, mZybSubmitItem.getDetailList(), dialogDatas, (list, dialogDatas) -> {
                    showToast("修改成功");
                    this.dialogDatas = dialogDatas;
                    mZybSubmitItem.setDetailList(list);
                });
                break;
            }

            case R.id.makeup_checkbox: {
                if (mNoTextView != null) {
                    // Checked highlights the yes label and greys the no label, and unchecked does
                    // the reverse. The same checkbox state decides the makeup value sent on
                    // publish.
                    mNoTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), mMakeupCheckBox.isChecked() ? R.color.textGray2 : R.color.yybColorPrimary));
                }

                if (mYesTextView != null) {
                    mYesTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), mMakeupCheckBox.isChecked() ? R.color.yybColorPrimary : R.color.textGray2));
                }
                break;
            }

            case R.id.update_clazz_textview: {
                if (mActivityLauncher != null) {
                    // Opens the class editor with the current lists. Its result is handled by the
                    // launcher registered in onCreate.
                    mActivityLauncher.launch(GroupUpdateClazzActivity.newIntent(this, mClazzInfoList, mDicItemList));
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Rejects a start later than the deadline when a deadline exists. Otherwise it either
     * publishes at once or, for a non-stage assignment over 30 minutes, first asks for
     * confirmation. Both paths name the practice after the start date, store the finish time,
     * publish, and then record a stats event.
     */
    private void submitHomework() {
        if(mEndDate!=null) {
            if (mStartDate.getTimeInMillis() > mEndDate.getTimeInMillis()) {
                AlertDialog.showDialog(this, "", "开始时间不能大于结束时间");
                return;
            }
        }
        if(!isFromStage&&mFinishTime>30){
            ConfirmDialog.showDialog(this, "温馨提示",
                    "亲爱的老师，您布置的练习预计完成时间超过了30分钟，请确认本次练习的题量是否合适？",
                    "返回检查一下","确认布置",new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            // The left button only closes the dialog, so nothing is published and
                            // the teacher can go back and adjust.
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // The practice name is the start date's month and day followed by a
                            // fixed suffix, so two practices starting the same day share a name.
                            mZybSubmitItem.setName(Utils.dateToString(mStartDate.getTime(), "MM月dd日") + "练习");
                            mZybSubmitItem.setFinishTime(mFinishTime);
                            //提交
                            mPresenter.publish(mSubjectType,mZybSubmitItem,null,Utils.emoji2String(TextTools.toString(mLeaveMessageEditText.getText())),
                                    Utils.dateToString(mStartDate.getTime()), mEndDate==null?"":Utils.dateToString(mEndDate.getTime()),mHomeworkType,!mMakeupCheckBox.isChecked()?1:0,dialogDatas!=null?1:0, true,getSelectClazzInfoList());
                            // The stats event is recorded right after publish is requested,
                            // without waiting for the publish result.
                            addAssignEvent();
                            return true;
                        }
                    });
        }else {
            // Same naming and publish call as the confirmed path. The makeup argument is 1 when
            // the checkbox is unchecked and 0 when it is checked, and the sort flag is 1 only
            // after a sort was saved.
            mZybSubmitItem.setName(Utils.dateToString(mStartDate.getTime(), "MM月dd日") + "练习");
            mZybSubmitItem.setFinishTime(mFinishTime);
            //提交
            mPresenter.publish(mSubjectType,mZybSubmitItem,null,Utils.emoji2String(TextTools.toString(mLeaveMessageEditText.getText())),
                    Utils.dateToString(mStartDate.getTime()), mEndDate==null?"":Utils.dateToString(mEndDate.getTime()),mHomeworkType,!mMakeupCheckBox.isChecked()?1:0,dialogDatas!=null?1:0, true,
                    getSelectClazzInfoList());
            addAssignEvent();
        }
    }


    /**
     * Shared by the begin and end pickers. Type 0 sets the start and any other type sets the
     * deadline, each from a clone so later changes to the picker's calendar do not move the stored
     * value.
     */
    private HomeworkDatePickerDialog.HomeworkDatePickerCallBack mDatePickerCallback = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {

        @Override
        public void setData(Calendar calendar, int type) {
            if (type == 0) {
                mStartDate = (Calendar) calendar.clone();
                if (mBeginTimeValueTextView != null) {
                    mBeginTimeValueTextView.setText(Utils.dateToString(mStartDate.getTime(), "MM月dd日 HH:mm"));
                }
            } else {
                mEndDate = (Calendar) calendar.clone();
                if (mEndTimeValueTextView != null) {
                    mEndTimeValueTextView.setText(Utils.dateToString(mEndDate.getTime(), "MM月dd日 HH:mm"));
                }
            }
        }

        @Override
        public void btnSureClick() {

        }
    };

    /**
     * Returns null when there is no class list; otherwise returns the checked, non-null classes
     * and rebuilds mSelectClazzIdList with their ids. The beans are changed in place, so the
     * cleared student lists persist in mClazzInfoList for later calls and for the class editor.
     */
    private List<ClazzListNewBean> getSelectClazzInfoList() {
        if (TextTools.isEmpty(mClazzInfoList)) {
            return null;
        }

        mSelectClazzIdList = new ArrayList<>();
        List<ClazzListNewBean> selectList = new ArrayList<>();
        for (ClazzListNewBean classBignessInfoListBean : mClazzInfoList) {
            if (classBignessInfoListBean == null || !classBignessInfoListBean.isChecked()) {
                continue;
            }

            // When the chosen students number at least the class's student count, the class is
            // treated as wholly selected and its student list is dropped. For example, a count of
            // "30" with 30 listed students clears the list, while 12 of 30 keeps it. A count of 0
            // never clears it.
            int count = TextTools.toInteger(classBignessInfoListBean.getStudentCount());
            if(!TextTools.isEmpty(classBignessInfoListBean.getStudentInfoList()) && count> 0 && classBignessInfoListBean.getStudentInfoList().size()>= count) {
                classBignessInfoListBean.setStudentInfoList(null);
            }
            selectList.add(classBignessInfoListBean);
            mSelectClazzIdList.add(classBignessInfoListBean.getId());
        }
        return selectList;
    }
    /**
     * Logs the assign event under a fixed subject, matching mSubjectType.
     */
    private void addAssignEvent(){
        StatsMgr.clickAssignDailyEvent("english");
    }
    /**
     * Builds three preset deadlines from the current start date, each at 23:59:00.000: the same
     * day, one day later and two days later. A fourth entry opens the full picker. The item values
     * "0", "1", "4" and "2" are the keys matched in itemClick below.
     */
    private void setEndDate() {
        mCalendar = (Calendar) mStartDate.clone();
        mCalendar.add(Calendar.DAY_OF_MONTH, 0);
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.MILLISECOND, 0);

        Calendar endDate = (Calendar) mStartDate.clone();
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.MILLISECOND, 0);

        Calendar endDate1 = (Calendar) mStartDate.clone();
        endDate1.add(Calendar.DAY_OF_MONTH, 2);
        endDate1.set(Calendar.HOUR_OF_DAY, 23);
        endDate1.set(Calendar.SECOND, 0);
        endDate1.set(Calendar.MINUTE, 59);
        endDate1.set(Calendar.MILLISECOND, 0);

        List<ListSelectItem> mainSelectItemList = new ArrayList<>();
        mainSelectItemList.add(new ListSelectItem(Utils.dateToString(mCalendar.getTime(), "MM月dd日 HH:mm") + "(当天)", "0"));
        mainSelectItemList.add(new ListSelectItem(Utils.dateToString(endDate.getTime(), "MM月dd日 HH:mm"), "1"));
        mainSelectItemList.add(new ListSelectItem(Utils.dateToString(endDate1.getTime(), "MM月dd日 HH:mm"), "4"));
        mainSelectItemList.add(new ListSelectItem("设定其他时间...", "2"));

        ListSelectDialog.showDialog(this, "", "", "取 消", mainSelectItemList, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean leftBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                // The chosen deadline is rebuilt from the start date rather than reused from the
                // preset labels. For example, a start of day D at 09:00 with choice "1" gives D+1
                // at 23:59:00.000.
                Calendar lastCal = (Calendar) mStartDate.clone();
                lastCal.set(Calendar.HOUR_OF_DAY, 23);
                lastCal.set(Calendar.SECOND, 0);
                lastCal.set(Calendar.MINUTE, 59);
                lastCal.set(Calendar.MILLISECOND, 0);
                switch (item.getValue()) {
                    case "0":
                        lastCal.add(Calendar.DAY_OF_MONTH, 0);
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(lastCal.getTime(), "MM月dd日 HH:mm"));
                        }
                        mEndDate = lastCal;
                        break;
                    case "1":
                        lastCal.add(Calendar.DAY_OF_MONTH, 1);
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(lastCal.getTime(), "MM月dd日 HH:mm"));
                        }
                        mEndDate = lastCal;
                        break;
                    case "4":
                        lastCal.add(Calendar.DAY_OF_MONTH, 2);
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(lastCal.getTime(), "MM月dd日 HH:mm"));
                        }
                        mEndDate = lastCal;
                        break;
                    case "2":
                        // For the custom choice, the picker receives the start time and the
                        // current deadline, or the start when there is no deadline yet. Its type-1
                        // result sets mEndDate through mDatePickerCallback.
                        Calendar compareDate = mEndDate;
                        if (mEndDate == null) {
                            compareDate = mStartDate;
                        }
                        BaseDialogFragment dialog =HomeworkDatePickerDialog.newDialog(mStartDate.getTimeInMillis(),
                                compareDate.getTimeInMillis(), 1, mDatePickerCallback);
                        dialog.showDialog(GroupConfirmHomeworkActivity.this,dialog);
                        break;
                    case "3":
                        mEndDate = null;
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText("不设定截止时间");
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem item) {
                return false;
            }
            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }
        });
    }

}
