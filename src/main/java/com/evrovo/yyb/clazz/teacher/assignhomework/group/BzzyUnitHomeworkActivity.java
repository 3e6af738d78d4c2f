/*
 * Lets a teacher assign a set of practice hours from one unit to the chosen classes, with start
 * and end times and a message for each hour. The intent from newIntent supplies the selected
 * hours, classes and dictionary items. initData turns the hours into rows of endTimeAdapter, and
 * the first row gets now as its start and a stored default as its end. The row callbacks, the hour
 * menu and the message box all edit those shared rows. currentHourPos links the menu to the
 * message box, and the message box writes into the rows. submitHomework checks every row, builds
 * the request from the rows and the checked classes, and opens the success screen when publishing
 * succeeds.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.datalist.model.bean.DetailListBean;
import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupHomeworkClazzAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.SetEndTimeAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.bean.SetEndTimeBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.UnitWholeSubmitBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.NewBzzySuccessActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyClazzUserBean;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description：单元练习提交
 */
public class BzzyUnitHomeworkActivity extends BaseActivity<BzzyPresenter> implements IBzzyView, View.OnClickListener {

    /**
     * Puts the three lists in as parcelable array lists under the keys that initData reads back.
     * The casts need each list to be an ArrayList at runtime. homeworkType and bookId travel as
     * plain strings.
     */
    public static Intent newIntent(Context context, List<OneOverAllDataBean.PracticeBean> selectHourList, List<ClazzListNewBean> clazzInfoList, List<DicItem> dicItemList, String homeworkType, String bookId) {
        Intent intent = new Intent(context, BzzyUnitHomeworkActivity.class);
        intent.putParcelableArrayListExtra("selectHourList", (ArrayList<? extends Parcelable>) selectHourList);
        intent.putParcelableArrayListExtra("clazz_info_list", (ArrayList<? extends Parcelable>) clazzInfoList);
        intent.putParcelableArrayListExtra("dic_item_list", (ArrayList<? extends Parcelable>) dicItemList);
        intent.putExtra("homework_type", homeworkType);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    /**
     * Fixed subject value. It is sent with the publish request and passed to the success screen.
     */
    private String mSubjectType = "english";
    private TextView mGradeTextView;
    private RecyclerView mClazzRecyclerView;
    private GroupHomeworkClazzAdapter mClazzAdapter;
    private TextView mNoTextView;
    private CheckBox mMakeupCheckBox;
    private TextView mYesTextView;
    /**
     * Full class list, checked and unchecked. It is replaced whenever the class editor returns
     * RESULT_OK. Only entries with isChecked() true are shown or submitted.
     */
    private List<ClazzListNewBean> mClazzInfoList;
    private List<DicItem> mDicItemList;
    /**
     * Rebuilt on every call to getSelectClazzInfoList with the ids of the checked classes, in list
     * order.
     */
    private List<String> mSelectClazzIdList;
    private EditText mLeaveMessageEditText;

    private String mHomeworkType;
    private String bookId;
    private MRecyclerView timeRecyclerview;
    private MRecyclerView mRecyclerView;
    private TextItemAdapter textItemAdapter;
    /**
     * Tracks whether the hour menu under ll_container is open. A click on the container flips it,
     * and choosing a menu item resets it to false.
     */
    private boolean isExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, which is before the activity starts, as the
        // result API requires. An OK result with data replaces the whole class list with the
        // editor's copy and rebuilds the class chips. A cancelled result, or one with no data,
        // leaves the list as it was.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                mClazzInfoList = result.getData().getParcelableArrayListExtra("clazz_info_list");
                onRefreshClazzView();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bzzy_unit_homework;
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置练习");
        mGradeTextView = findViewById(R.id.grade_textview);
        findViewById(R.id.update_clazz_textview).setOnClickListener(this);
        mClazzRecyclerView = findViewById(R.id.clazz_recyclerview);
        mClazzRecyclerView.setHasFixedSize(true);
        mClazzRecyclerView.setNestedScrollingEnabled(false);
        mClazzRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 10)));
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mClazzRecyclerView.setLayoutManager(layoutManager);
        mNoTextView = findViewById(R.id.no_textview);
        mMakeupCheckBox = findViewById(R.id.makeup_checkbox);
        mMakeupCheckBox.setOnClickListener(this);
        mYesTextView = findViewById(R.id.yes_textview);
        mLeaveMessageEditText = findViewById(R.id.leave_message_edittext);
        setHourLeaveMessageListener();
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        timeRecyclerview = getMRecyclerView(R.id.time_recyclerview);
        mRecyclerView = getMRecyclerView(R.id.hour_recyclerview);
        timeRecyclerview.setNestedScrollingEnabled(false);
        getTextView(R.id.tv_copy).setOnClickListener(this);
    }

    /**
     * Keeps the rows' messages in step with the message box as the user types.
     */
    private void setHourLeaveMessageListener() {
        mLeaveMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (endTimeAdapter != null) {
                    // Menu index 0 is the "全部" entry, so the typed text is copied into every row.
                    // Any other index is shifted down by one to reach its row. For example, with
                    // the menu "全部", A, B, picking B sets currentHourPos to 2, and the text goes
                    // to row 1.
                    if (currentHourPos == 0) {
                        for (int i = 0; i < endTimeAdapter.getItemCount(); i++) {
                            endTimeAdapter.getItem(i).setMessage(s.toString());
                        }
                    } else {
                        endTimeAdapter.getItem(currentHourPos - 1).setMessage(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new BzzyPresenter(this);
        mDefaultEndCalendar = (Calendar) Calendar.getInstance().clone();
        // The stored value may be a single number or a comma-separated list, and only the first
        // field is used. For example, "3,7" gives 3 days, while the default "2" gives 2 days. If
        // the text cannot be parsed, second keeps its starting value of 1.
        String endTime = Utils.getValue(this, "bzzy_set_endtime", "2");
        int second = 1;
        try {
            if (endTime.contains(",")) {
                String newEnd = endTime.split(",")[0];
                second = Integer.parseInt(newEnd);
            } else {
                second = Integer.parseInt(endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default end is today plus that many days at 23:59:00.059. With "2", it is the day after
        // tomorrow at 23:59.
        mDefaultEndCalendar.add(Calendar.DATE, second);
        mDefaultEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mDefaultEndCalendar.set(Calendar.SECOND, 00);
        mDefaultEndCalendar.set(Calendar.MINUTE, 59);
        mDefaultEndCalendar.set(Calendar.MILLISECOND, 59);
        // Reads back the extras under the keys newIntent wrote. selectHourList must be present,
        // because loadEndTimeList iterates it without a null check.
        mClazzInfoList = getIntent().getParcelableArrayListExtra("clazz_info_list");
        mDicItemList = getIntent().getParcelableArrayListExtra("dic_item_list");
        selectHourList = getIntent().getParcelableArrayListExtra("selectHourList");

        mHomeworkType = getIntent().getStringExtra("homework_type");
        bookId = getIntent().getStringExtra("bookId");
        if (mGradeTextView != null) {
            // Shows the grade of the first class in the list, or empty text when there are no
            // classes.
            mGradeTextView.setText(TextTools.isEmpty(mClazzInfoList) ? "" : mClazzInfoList.get(0).getGradeName());
        }
        // Both calls use views found in initView, so the views must already exist.
        // onRefreshClazzView tolerates a missing recycler, but loadEndTimeList does not.
        onRefreshClazzView();
        loadEndTimeList();
    }

    /**
     * Built once in initData. Row 0 stores this same Calendar object as its end date, not a copy.
     */
    private Calendar mDefaultEndCalendar;
    private List<OneOverAllDataBean.PracticeBean> selectHourList;
    /**
     * Holds the row list that the message box, the hour menu, the date pickers and submitHomework
     * all read and change.
     */
    private SetEndTimeAdapter endTimeAdapter;

    /**
     * Builds one row per selected hour, copying its title, id, topic, content and detail list.
     * Each hour's detail list must be non-null and non-empty, because its first entry is read for
     * the unit name before the null check further down.
     */
    private void loadEndTimeList() {
        List<SetEndTimeBean> beans = new ArrayList<>();
        String unitName = "";
        for (int i = 0; i < selectHourList.size(); i++) {
            // Reassigned on each pass, so the label shows the unit name of the last hour.
            unitName = selectHourList.get(i).getDetailList().get(0).getUnitName();
            SetEndTimeBean setEndTimeBean = new SetEndTimeBean();
            setEndTimeBean.setTitle(selectHourList.get(i).getName());
            setEndTimeBean.setId(selectHourList.get(i).getId());
            List<DetailListBean> detailList = selectHourList.get(i).getDetailList();
            int sumCost = 0;
            if (detailList != null) {
                for (int j = 0; j < detailList.size(); j++) {
                    int answerTime = detailList.get(j).getAnswerTime();
                    sumCost += answerTime;
                }
            }
            // Answer times are summed and rounded up to whole units of 60. For example, 90 + 45 =
            // 135, and 135 / 60.0 = 2.25, which rounds up to 3. A null detail list gives 0.
            setEndTimeBean.setCostTime((int) Math.ceil(sumCost / 60.0));
            setEndTimeBean.setTopicName(selectHourList.get(i).getTopicName());
            setEndTimeBean.setContent(selectHourList.get(i).getContent());
            setEndTimeBean.setDetailList(selectHourList.get(i).getDetailList());
            // Only the first row gets a start and end time. The others start with neither, so
            // submitHomework refuses to publish until the user sets them.
            if (i == 0) {
                setEndTimeBean.setShowStart(true);
                setEndTimeBean.setStartData(Calendar.getInstance());
                setEndTimeBean.setEndData(mDefaultEndCalendar);
            }
            beans.add(setEndTimeBean);
        }
        TextView unitNameTv = getTextView(R.id.tv_unit_name);
        unitNameTv.setText(unitName);
        // The hour menu and its label appear only when there are two or more rows. With a single
        // row, currentHourPos stays 0 and the message box writes to that row.
        if (beans.size() > 1) {
            LinearLayout llContainer = getLinearLayout(R.id.ll_container);
            llContainer.setVisibility(View.VISIBLE);
            llContainer.setOnClickListener(this);
            getTextView(R.id.tv_select_hour).setVisibility(View.VISIBLE);
        }
        // The adapter reports a row index and an action. 0 asks for confirmation and then removes
        // the row. 1 picks the start time. Any other value goes to setEndDate for the end time.
        endTimeAdapter = new SetEndTimeAdapter(this, beans, (position, action) -> {
            SetEndTimeBean item = endTimeAdapter.getItem(position);
            if (action == 0) {
                ConfirmDialog.showDialog(BzzyUnitHomeworkActivity.this, "", "确定将该课时练习移除吗？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        endTimeAdapter.delete(position);
                        // Removing a row shifts the indices of later rows, so the message target
                        // is reset to "全部". An empty list closes the screen.
                        currentHourPos = 0;
                        if (endTimeAdapter.getItemCount() == 0) {
                            finish();
                        }
                        return true;
                    }
                });
            } else if (action == 1) {
                // The picker is seeded with the row's current start, or with now if there is none.
                // The current time is passed as the first argument.
                long startTime = item.getStartData() != null ? item.getStartData().getTime().getTime() : Calendar.getInstance().getTimeInMillis();
                BaseDialogFragment dialog = HomeworkDatePickerDialog.newDialog(Calendar.getInstance().getTimeInMillis(), startTime,
                        0, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
                            @Override
                            public void setData(Calendar calendar, int pos) {
                                // A start chosen by hand clears showStart, which only row 0 had
                                // set.
                                item.setShowStart(false);
                                item.setStartData(calendar);
                                endTimeAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void btnSureClick() {

                            }
                        });
                dialog.showDialog(BzzyUnitHomeworkActivity.this, dialog);
            } else {
                setEndDate(item, position);
            }
        });
        timeRecyclerview.setAdapter(endTimeAdapter);
    }

    /**
     * Shows one chip per checked, non-null class through a new adapter. The recycler is hidden
     * when none are checked or the list is empty. Visibility is changed only when it differs.
     */
    private void onRefreshClazzView() {
        if (mClazzRecyclerView == null) {
            return;
        }
        List<ClazzListNewBean> listData = null;
        if (!TextTools.isEmpty(mClazzInfoList)) {
            listData = new ArrayList<>();
            for (ClazzListNewBean bean : mClazzInfoList) {
                if (bean == null || !bean.isChecked()) {
                    continue;
                }
                listData.add(bean);
            }
        }
        if (!TextTools.isEmpty(listData)) {
            if (mClazzRecyclerView.getVisibility() != View.VISIBLE) {
                mClazzRecyclerView.setVisibility(View.VISIBLE);
            }
            mClazzAdapter = new GroupHomeworkClazzAdapter(getApplicationContext(), listData);
            mClazzRecyclerView.setAdapter(mClazzAdapter);
        } else {
            if (mClazzRecyclerView.getVisibility() != View.GONE) {
                mClazzRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These view callbacks do nothing here. Of the view callbacks, only setError and setPublish
     * act on this screen.
     */
    @Override
    public void setQuestionList(List<ZybKwItem> list) {

    }

    @Override
    public void setBzzyList(List<ZybItem> list) {
    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem val) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setError(HttpErrorItem error) {
        // Shows the server error message in an alert with an empty title.
        AlertDialog.showDialog(BzzyUnitHomeworkActivity.this, "", error.getMsg());
    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean val) {
        // Opens the success screen with the publish result and the currently checked classes.
        startActivity(NewBzzySuccessActivity.newIntent(this, "-1", val, getSelectClazzInfoList(), mSubjectType, mHomeworkType));
    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> list) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the class editor with the full list. Its result arrives in the launcher
            // registered in onCreate.
            case R.id.update_clazz_textview:
                if (mActivityLauncher != null) {
                    mActivityLauncher.launch(GroupUpdateClazzActivity.newIntent(BzzyUnitHomeworkActivity.this, mClazzInfoList, mDicItemList));
                }
                break;
            case R.id.confirm_btn:
                submitHomework();
                break;
            // Checked highlights the "yes" label, and unchecked highlights the "no" label.
            // submitHomework turns checked into 0 and unchecked into 1.
            case R.id.makeup_checkbox:
                if (mNoTextView != null) {
                    mNoTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), mMakeupCheckBox.isChecked() ? R.color.textGray2 : R.color.yybColorPrimary));
                }
                if (mYesTextView != null) {
                    mYesTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), mMakeupCheckBox.isChecked() ? R.color.yybColorPrimary : R.color.textGray2));
                }
                break;
            case R.id.ll_container:
                // The menu is rebuilt on every click from the adapter's current rows, so removed
                // rows disappear. "全部" is always at index 0.
                menuList = new ArrayList<>();
                menuList.add("全部");
                List<SetEndTimeBean> listData = endTimeAdapter.getListData();
                for (int i = 0; i < listData.size(); i++) {
                    menuList.add(listData.get(i).getTitle());
                }
                textItemAdapter = new TextItemAdapter(this, menuList);
                mRecyclerView.setAdapter(textItemAdapter);
                textItemAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        currentHourPos = position;
                        getTextView(R.id.tv_hour).setText(textItemAdapter.getItem(position));
                        // Choosing a single hour loads its message into the box. The text watcher
                        // then writes that same text back to the row. Choosing "全部" leaves the box
                        // unchanged, so the next edit overwrites every row's message.
                        if (position != 0) {
                            mLeaveMessageEditText.setText(endTimeAdapter.getItem(position - 1).getMessage());
                        }

                        mRecyclerView.setVisibility(View.GONE);
                        isExpand = false;
                    }
                });
                // Each container click flips the menu between open and closed.
                isExpand = !isExpand;
                mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_copy:
                // Copies the message box text as it is, without trimming. Empty text only shows a
                // toast and copies nothing.
                String trim = mLeaveMessageEditText.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    showToast("请先输入内容！");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("simple text", trim);
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功！");
                }
                break;
        }
    }

    /**
     * Titles shown in the hour menu, with "全部" first. It is null until the container is first
     * clicked.
     */
    private List<String> menuList = null;
    /**
     * Selected hour menu index, where 0 means all rows. It defaults to 0 and is reset to 0 after a
     * row is removed.
     */
    private int currentHourPos;

    /**
     * Validates every row, then sends one publish request with all rows, the checked classes and
     * the makeup flag. The result is handled by the inline listener.
     */
    private void submitHomework() {
        if (endTimeAdapter != null) {
            StringBuilder errorNames = new StringBuilder();
            boolean isNull = false;
            for (int i = 0; i < endTimeAdapter.getItemCount(); i++) {
                SetEndTimeBean item = endTimeAdapter.getItem(i);
                Calendar startData = item.getStartData();
                Calendar endData = item.getEndData();
                // All rows are checked before any message is shown. For example, one row with its
                // end unset and another with its start after its end gives only the "incomplete"
                // toast.
                if (startData == null || endData == null) {
                    isNull = true;
                }
                if (startData != null && endData != null && startData.getTimeInMillis() > endData.getTimeInMillis()) {
                    errorNames.append(item.getTitle()).append("的").append("开始时间不能大于结束时间").append(";");
                }
            }
            if (isNull) {
                showToast("请完整设置每个课时练习的开始、截止时间，再进行确认");
                return;
            }
            // Each row whose start is after its end adds its title and reason, ending in ";", so
            // all such rows are listed in one toast.
            if (!TextUtils.isEmpty(errorNames.toString())) {
                showToast(errorNames.toString());
                return;
            }
            List<UnitWholeSubmitBean> bzzyZybPkgBeanList = new ArrayList<>();
            for (int i = 0; i < endTimeAdapter.getItemCount(); i++) {
                SetEndTimeBean item = endTimeAdapter.getItem(i);

                UnitWholeSubmitBean unitWholeSubmitBean = new UnitWholeSubmitBean();
                // Both times use Utils.dateToString's default format. The validation above
                // guarantees neither is null here.
                unitWholeSubmitBean.setStartTime(Utils.dateToString(item.getStartData().getTime()));
                unitWholeSubmitBean.setEndTime(Utils.dateToString(item.getEndData().getTime()));
                unitWholeSubmitBean.setFinishTime(item.getCostTime());
                unitWholeSubmitBean.setLeaveMessage(item.getMessage());
                unitWholeSubmitBean.setId(item.getId());
                unitWholeSubmitBean.setResourceName(item.getTitle());
                unitWholeSubmitBean.setTopicName(item.getTopicName());
                unitWholeSubmitBean.setContent(item.getContent());

                unitWholeSubmitBean.setDetailList(item.getDetailList());
                bzzyZybPkgBeanList.add(unitWholeSubmitBean);
            }

            // Classes whose students are all listed have had their student list cleared by this
            // call, so they are sent with no users set. Classes with a partial list send those
            // students as id/name pairs.
            List<ClazzListNewBean> clazzListNewBeans = getSelectClazzInfoList();
            List<BzzyClazzUserBean> clazzUsers = new ArrayList<>();
            if (clazzListNewBeans != null && clazzListNewBeans.size() > 0) {
                for (int i = 0; i < clazzListNewBeans.size(); i++) {
                    ClazzListNewBean clazzListNewBean = clazzListNewBeans.get(i);
                    BzzyClazzUserBean bzzyClazzUserBean = new BzzyClazzUserBean();
                    bzzyClazzUserBean.setClazzId(clazzListNewBean.getId());
                    List<GroupStudentInfo> studentInfoList = clazzListNewBean.getStudentInfoList();
                    if (studentInfoList != null) {
                        List<BzzyClazzUserBean.UsersBean> userList = new ArrayList<>();
                        for (int j = 0; j < studentInfoList.size(); j++) {
                            GroupStudentInfo info = studentInfoList.get(j);
                            BzzyClazzUserBean.UsersBean bean = new BzzyClazzUserBean.UsersBean();
                            bean.setId(info.getUserId());
                            bean.setName(info.getStudentName());
                            userList.add(bean);
                        }
                        bzzyClazzUserBean.setUsers(userList);
                    }
                    clazzUsers.add(bzzyClazzUserBean);
                }
            }

            // The flag is 1 when the makeup box is unchecked and 0 when it is checked.
            mPresenter.publishoverall(bzzyZybPkgBeanList, bookId, !mMakeupCheckBox.isChecked() ? 1 : 0, mSubjectType, clazzUsers, new BaseHttpViewListener<CreateHomeworkSuccessBean>() {

                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable CreateHomeworkSuccessBean result, @Nullable @org.jetbrains.annotations.Nullable List<CreateHomeworkSuccessBean> result2, int totalNum, Object... args) {
                    startActivity(NewBzzySuccessActivity.newIntent(BzzyUnitHomeworkActivity.this, "-1", result, getSelectClazzInfoList(), mSubjectType, mHomeworkType));
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    showToast(error.getMsg());
                }
            });
        }

        // Records the stats event once the request has been sent, before any response. It is also
        // recorded when endTimeAdapter is null. A validation failure returns early and skips it.
        addAssignEvent();
    }

    /**
     * Returns the checked, non-null classes, or null when the full list is empty. It also rebuilds
     * mSelectClazzIdList.
     */
    private List<ClazzListNewBean> getSelectClazzInfoList() {
        if (TextTools.isEmpty(mClazzInfoList)) {
            return null;
        }
        mSelectClazzIdList = new ArrayList<>();
        List<ClazzListNewBean> listData = new ArrayList<>();
        for (ClazzListNewBean bean : mClazzInfoList) {
            if (bean == null || !bean.isChecked()) {
                continue;
            }
            int studentCount = TextTools.toInteger(bean.getStudentCount());
            // This changes the shared class beans in place. For example, with a student count of
            // "30" and 30 listed students, the list is set to null. With 12 listed students, it is
            // kept. A count of 0 or less keeps the list.
            if (!TextTools.isEmpty(bean.getStudentInfoList()) && studentCount > 0 && bean.getStudentInfoList().size() >= studentCount) {
                bean.setStudentInfoList(null);
            }
            listData.add(bean);
            mSelectClazzIdList.add(bean.getId());
        }
        return listData;
    }

    private void addAssignEvent() {
        // The event always uses the fixed "english" value, not mSubjectType.
        StatsMgr.clickAssignDailyEvent("english");
    }

    /**
     * 设置结束时间
     */
    private void setEndDate(SetEndTimeBean item, int position) {
        // With a start time, the user gets a quick list of end times. Without one, the user goes
        // straight to the date picker.
        Calendar startData = item.getStartData();
        if (startData != null) {
            // Working on a clone keeps the row's own start Calendar unchanged. The clone is moved
            // to 23:59:00.000 on the start day.
            Calendar startTime = (Calendar) startData.clone();
            /*
             * 设置当天的数据
             */
            startTime.add(Calendar.DATE, 0);
            startTime.set(Calendar.HOUR_OF_DAY, 23);
            startTime.set(Calendar.SECOND, 00);
            startTime.set(Calendar.MINUTE, 59);
            startTime.set(Calendar.MILLISECOND, 0);

            // Same start day plus one day, at 23:59.
            Calendar zero2 = (Calendar) startTime.clone();
            zero2.add(Calendar.DATE, 1);
            zero2.set(Calendar.HOUR_OF_DAY, 23);
            zero2.set(Calendar.SECOND, 00);
            zero2.set(Calendar.MINUTE, 59);
            zero2.set(Calendar.MILLISECOND, 0);

            // Same start day plus two days, at 23:59.
            Calendar zero4 = (Calendar) startTime.clone();
            zero4.add(Calendar.DATE, 2);
            zero4.set(Calendar.HOUR_OF_DAY, 23);
            zero4.set(Calendar.SECOND, 00);
            zero4.set(Calendar.MINUTE, 59);
            zero4.set(Calendar.MILLISECOND, 0);

            List<ListSelectItem> items = new ArrayList<>();
            // Item values are "0" for the same day, "1" for the next day, "4" for two days later,
            // and "2" for a custom time. The switch below depends on these values, not on list
            // order.
            items.add(new ListSelectItem(Utils.dateToString(startTime.getTime(), "MM月dd日 HH:mm") + "(当天)", "0"));
            items.add(new ListSelectItem(Utils.dateToString(zero2.getTime(), "MM月dd日 HH:mm"), "1"));
            items.add(new ListSelectItem(Utils.dateToString(zero4.getTime(), "MM月dd日 HH:mm"), "4"));
            items.add(new ListSelectItem("设定其他时间...", "2"));
            ListSelectDialog.showDialog(this, "", "", "取 消", items, new ListSelectDialog.OnAssignModuleUnitListener() {

                @Override
                public boolean itemClick(int postion, ListSelectItem selectItem) {
                    // Each pick starts from a fresh clone of the start-day 23:59 time, so repeated
                    // picks never add to one another. For example, a start at 08:30 on some day
                    // gives that day 23:59, the next day 23:59, or the day after at 23:59.
                    Calendar endData = (Calendar) startTime.clone();
                    endData.set(Calendar.HOUR_OF_DAY, 23);
                    endData.set(Calendar.SECOND, 00);
                    endData.set(Calendar.MINUTE, 59);
                    endData.set(Calendar.MILLISECOND, 0);
                    switch (selectItem.getValue()) {
                        case "0":
                            endData.add(Calendar.DATE, 0);
                            item.setEndData(endData);
                            endTimeAdapter.notifyItemChanged(position);
                            break;
                        case "1":
                            endData.add(Calendar.DATE, 1);
                            item.setEndData(endData);
                            endTimeAdapter.notifyItemChanged(position);
                            break;
                        case "2":
                            // The custom picker gets the row's start as its first argument. It is
                            // seeded with the existing end, or with the start day at 23:59, and is
                            // passed 1 as its mode. The result is stored as the end as chosen.
                            long defaultTime = item.getEndData() != null ? item.getEndData().getTime().getTime() : startTime.getTime().getTime();
                            BaseDialogFragment dialog = HomeworkDatePickerDialog.newDialog(item.getStartData().getTimeInMillis(), defaultTime, 1, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
                                @Override
                                public void setData(Calendar calendar, int pos) {
                                    item.setEndData(calendar);
                                    endTimeAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void btnSureClick() {

                                }
                            });
                            dialog.showDialog(BzzyUnitHomeworkActivity.this, dialog);
                            break;
                        case "4":
                            endData.add(Calendar.DATE, 2);
                            item.setEndData(endData);
                            endTimeAdapter.notifyItemChanged(position);
                    }
                    return true;
                }

                @Override
                public boolean leftBtnClick(int postion, ListSelectItem item) {
                    return false;
                }

                @Override
                public boolean rightImgClick(int position, ListSelectItem item) {
                    return false;
                }

                @Override
                public boolean rightBtnClick(int position, ListSelectItem item) {
                    return false;
                }

                @Override
                public boolean bottomClick() {
                    return true;
                }
            });
        } else {
            // With no start, the picker gets now as its first argument, is seeded with the
            // existing end or now, and is passed mode 0.
            long defaultTime = Calendar.getInstance().getTimeInMillis();
            BaseDialogFragment dialog = HomeworkDatePickerDialog.newDialog(defaultTime, item.getEndData() != null ? item.getEndData().getTime().getTime() : defaultTime,
                    0, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
                        @Override
                        public void setData(Calendar calendar, int pos) {
                            item.setEndData(calendar);
                            endTimeAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void btnSureClick() {

                        }
                    });
            dialog.showDialog(this, dialog);
        }
    }

    /**
     * Maps 1 to 5 to the Chinese numerals one to five. Any other value, including 0 and negatives,
     * gives an empty string.
     */
    private String getUpperNum(int position) {
        switch (position) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
        }
        return "";
    }
}
