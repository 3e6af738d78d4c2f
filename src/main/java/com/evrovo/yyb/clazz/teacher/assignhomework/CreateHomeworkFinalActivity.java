/*
 * Final step of assigning homework: it gathers the target classes, a start time, an optional
 * deadline, a note to students and a make-up choice, then publishes through BzzyPresenter. Each
 * newIntent overload packs class ids, one submit item or a list of them, the class list,
 * dictionary items, type, subject and estimated minutes into extras, and initView unpacks them.
 * isFromClazzSelect, practiceBean, subject and type decide which panels initView shows. onClick
 * routes every tap: the class dialog, the start and end pickers (both report through the shared
 * callBack), the sort dialog, the grouped detail list and publishing. The presenter answers with
 * setPublish, which opens a success screen, or with setError.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.HomeworkSortAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.clazz.teacher.dialog.CheckClazzDialog;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailChildBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.BzzySuccessActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.NewBzzySuccessActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 创建作业（最后一步，设置开始时间、提交时间）
 */
public class CreateHomeworkFinalActivity extends BaseActivity<BzzyPresenter> implements IBzzyView, CheckClazzDialog.OnAssignModuleUnitListener {
    /**
     * Assigned only in the detail branch of initView, so the detail click handler depends on that
     * branch having run.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Grouped rows for the detail list, built on the first detail click and then reused on every
     * later toggle.
     */
    private List<ZybSubmitDetailItem> zybSubmitDetailItems;
    private ImageView ivRight;
    private LinearLayout llDetails;
    private LayoutInflater mFactory;
    private FlexboxLayout mFlexboxLayout;
    /**
     * Labels that show the chosen start time and deadline as "MM月dd日 HH:mm".
     */
    private TextView mTvStartTime, mTvEndTime;
    private EditText mETNotice;
    /**
     * startDate starts as the moment initData runs. endDate may be null, meaning no deadline, and
     * every publish call then sends an empty string for it.
     */
    private Calendar startDate, endDate;
    /**
     * Scratch calendar. After initData, endDate points to this same object; setEndDate later
     * assigns it a fresh clone, so that step leaves the current endDate untouched.
     */
    private Calendar mCalendar1;
    /**
     * Selected class ids. They come from the launch intent and are replaced whenever the class
     * dialog returns a non-empty selection.
     */
    private List<String> mMClazzIds;
    /**
     * A checked box is sent as "0" to publishOther and as 0 to publish; unchecked is sent as "1"
     * or 1.
     */
    private CheckBox cbMakeup;
    private ZybSubmitItem mZybSubmitItem;
    /**
     * Filled only by the newIntent overload that takes a list of submit items; publish uses it
     * only when homeworkType is "3".
     */
    private List<ZybSubmitItem> mZybSubmitInfoList;//短视频学习
    private ArrayList<DicItem> dicItems;
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;
    /**
     * Estimated minutes read from the "time" extra, 0 if absent. A value over 30 makes publishing
     * ask for confirmation first.
     */
    private int finishTime;
    private String homeworkType;//0-每日接力练，1-单元和阶段测，2-寒暑假专项，3-视频学习，4-自定义
    private String homeworkId;//作业id
    private String subjectType;
    private TextView tv_grade;
    private OneOverAllDataBean.PracticeBean practiceBean;
    /**
     * When true, the sort row is hidden and publishing goes through publishOther using homeworkId
     * instead of the submit item.
     */
    private boolean isFromClazzSelect;//是否是班级选择界面跳转到这个页面的

    public CreateHomeworkFinalActivity() {
    }

    /**
     * Overload for a single submit item without homeworkId or practiceBean, so isFromClazzSelect
     * is read back as false. The casts to ArrayList mean callers must pass ArrayList instances, or
     * a ClassCastException is thrown here.
     */
    public static Intent newIntent(Context context, List<String> clazzIds, ZybSubmitItem submitItem, List<ClazzListNewBean> clazzListNewBeanList,
                                   List<DicItem> dicItem, String homeworkType, int finishTime, String subjectType) {
        Intent intent = new Intent(context, CreateHomeworkFinalActivity.class);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitItem", submitItem);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<DicItem>) dicItem);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("subjectType", subjectType);
        bundle.putInt("time", finishTime);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Stores the submit items under "submitInfoList" rather than "submitItem", so mZybSubmitItem
     * stays null and only the type "3" publish path can use this data.
     */
    public static Intent newIntent(Context context, List<String> clazzIds, List<ZybSubmitItem> submitItem, List<ClazzListNewBean> clazzListNewBeanList,
                                   List<DicItem> dicItem, String homeworkType, int finishTime, String subjectType) {
        Intent intent = new Intent(context, CreateHomeworkFinalActivity.class);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("submitInfoList", (ArrayList<? extends Parcelable>) submitItem);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<DicItem>) dicItem);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("subjectType", subjectType);
        bundle.putInt("time", finishTime);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isFromClazzSelect and homeworkId, which together select the publishOther path when the
     * teacher taps the bottom button.
     */
    public static Intent newIntent(Context context, List<String> clazzIds, ZybSubmitItem submitItem, List<ClazzListNewBean> clazzListNewBeanList,
                                   List<DicItem> dicItem, String homeworkType, int finishTime, String subjectType, boolean isFromClazzSelect, String homeworkId
    ) {
        Intent intent = new Intent(context, CreateHomeworkFinalActivity.class);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitItem", submitItem);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<DicItem>) dicItem);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("subjectType", subjectType);
        bundle.putInt("time", finishTime);
        bundle.putBoolean("isFromClazzSelect", isFromClazzSelect);//是否从班级选择界面跳转而来
        bundle.putString("homeworkId", homeworkId);//作业id
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the previous overload plus practiceBean. When isFromClazzSelect is also true,
     * initView shows a summary card instead of the expandable detail list.
     */
    public static Intent newIntent(Context context, List<String> clazzIds, ZybSubmitItem submitItem, List<ClazzListNewBean> clazzListNewBeanList,
                                   List<DicItem> dicItem, String homeworkType, int finishTime, String subjectType, boolean isFromClazzSelect, String homeworkId, OneOverAllDataBean.PracticeBean practiceBean
    ) {
        Intent intent = new Intent(context, CreateHomeworkFinalActivity.class);
        intent.putStringArrayListExtra("mClazzIds", (ArrayList<String>) clazzIds);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitItem", submitItem);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<DicItem>) dicItem);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("subjectType", subjectType);
        bundle.putInt("time", finishTime);
        bundle.putBoolean("isFromClazzSelect", isFromClazzSelect);//是否从班级选择界面跳转而来
        bundle.putString("homeworkId", homeworkId);//作业id
        bundle.putParcelable("practiceBean", practiceBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Kept so onActivityResult can forward results to the dialog while it is open.
     */
    CheckClazzDialog checkClazzDialog;
    /**
     * Second list returned by the sort dialog and passed back in when it reopens. If it is
     * non-null, publish receives 1 in the flag argument; otherwise it receives 0.
     */
    private List<ZybSubmitDetailItem> dialogDatas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework_final;
    }

    /**
     * Reads every extra, then shows one of three layouts: the practice summary card, the
     * expandable detail row, or the sort row, which appears only for English with type "0".
     */
    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "createHomeworkFinal", "createHomeworkFinal", "createHomeworkFinal");
        // The presenter must exist before any click, because every publish path and the error
        // callback go through it.
        mPresenter = new BzzyPresenter(this);
        this.mZybSubmitItem = getIntent().getParcelableExtra("submitItem");
        mZybSubmitInfoList = getIntent().getParcelableArrayListExtra("submitInfoList");
        practiceBean = getIntent().getParcelableExtra("practiceBean");
        this.clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        mMClazzIds = getIntent().getStringArrayListExtra("mClazzIds");
        this.dicItems = getIntent().getParcelableArrayListExtra("dicItems");
        this.homeworkType = getIntent().getStringExtra("homeworkType");
        this.subjectType = getIntent().getStringExtra("subjectType");
        this.homeworkId = getIntent().getStringExtra("homeworkId");
        // A missing "time" extra yields 0, which never triggers the over-30-minutes confirmation.
        finishTime = getIntent().getIntExtra("time", 0);
        isFromClazzSelect = getIntent().getBooleanExtra("isFromClazzSelect", false);

        this.mFlexboxLayout = $(R.id.class_flexboxlayout);
        getTextView(R.id.tv_change).setOnClickListener(this);
        this.mTvStartTime = getTextView(R.id.list_start_sub);
        this.mTvEndTime = getTextView(R.id.list_sub_end);

        // For example, a finishTime of 25 is shown as "25分钟".
        getTextView(R.id.tv_finish_time).setText(finishTime + "分钟");
        tv_grade = getTextView(R.id.tv_grade);
        this.mETNotice = getEditText(R.id.et_clazz_notice);
        getLinearLayout(R.id.ll_start_time).setOnClickListener(this);
        getLinearLayout(R.id.simple_list_end).setOnClickListener(this);
        View sortView = getLinearLayout(R.id.simple_list_sort);
        // Coming from class selection: there is no sorting, and either a practice summary or the
        // module detail list is shown.
        if (isFromClazzSelect) {
            sortView.setVisibility(View.GONE);
            if (practiceBean != null) {
                //选择的综合专项
                $(R.id.bzzy_info_layout).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_unit_name).setText(practiceBean.getName()); //单元名
                getTextView(R.id.tv_title).setText(practiceBean.getId());
                getTextView(R.id.tv_cost_time).setText("预计用时：" + practiceBean.getAnswerTime() + "分钟");
                String content = practiceBean.getContent();
                String tips;
                // With content "Lesson 2" the tips line reads topic, a wide gap, then the textbook
                // label and "Lesson 2". With empty or null content only the topic part is shown.
                if (!TextUtils.isEmpty(content)) {//含有教材内容
                    tips = "课时话题" + "  " + practiceBean.getTopicName() + "           教材内容" + "  " + content;//内容
                } else {
                    tips = "课时话题" + "  " + practiceBean.getTopicName();//内容
                }
                getTextView(R.id.tv_tips).setText(tips);
            } else {
                //显示练习详情
                View moduleDetail = getLinearLayout(R.id.simple_list_detail);
                llDetails = getLinearLayout(R.id.ll_details);
                ivRight = getImageView(R.id.iv_right);
                moduleDetail.setVisibility(View.VISIBLE);
                moduleDetail.setOnClickListener(this);
                mRecyclerView = getMRecyclerView(R.id.recyclerview);
                mRecyclerView.setNestedScrollingEnabled(false);
            }
        } else {
            // Sorting is offered only when the subject is "english" and homeworkType is "0". Both
            // strings are compared constant-first, so null values simply hide the row.
            if ("english".equals(subjectType) && "0".equals(homeworkType)) {
                sortView.setVisibility(View.VISIBLE);
                sortView.setOnClickListener(this);
            } else {
                sortView.setVisibility(View.GONE);
            }

        }
        getButton(R.id.bottom_btn).setOnClickListener(this);
        this.cbMakeup = $(R.id.cb_makeup);
        // Swaps the highlight colour between the yes and no labels to match the box's new checked
        // state.
        cbMakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbMakeup.isChecked()) {
                    getTextView(R.id.tv_no).setTextColor(ContextCompat.getColor(CreateHomeworkFinalActivity.this, R.color.textGray2));
                    getTextView(R.id.tv_yes).setTextColor(ContextCompat.getColor(CreateHomeworkFinalActivity.this, R.color.yybColorPrimary));
                } else {
                    getTextView(R.id.tv_no).setTextColor(ContextCompat.getColor(CreateHomeworkFinalActivity.this, R.color.yybColorPrimary));
                    getTextView(R.id.tv_yes).setTextColor(ContextCompat.getColor(CreateHomeworkFinalActivity.this, R.color.textGray2));
                }
            }
        });
        // Type "3" gets its own title and labels for the start and end rows; every other type uses
        // the generic practice title.
        if("3".equals(homeworkType)){
            setToolBarTitle("布置视频学习");
            getTextView(R.id.tv_start_time).setText("视频学习开始时间");
            getTextView(R.id.tv_end_time).setText("视频学习截止时间");
        }else{
            setToolBarTitle("布置练习");
        }
    }


    @Override
    protected void initData() {
        // Runs before the default deadline is computed; it reads the intent fields that initView
        // has already filled.
        loadClazzList();
        this.startDate = Calendar.getInstance();

        // The default deadline is derived from a copy of the current moment, so startDate itself
        // keeps the exact current time.
        this.mCalendar1 = (Calendar) startDate.clone();

        // Stored preference with default "2". A comma-separated value uses its first part, so
        // "3,x" gives 3. A value that fails to parse, such as "abc", falls back to 1.
        String endTime = Utils.getValue(this, "bzzy_set_endtime", "2");
        int endT;
        try {
            if (endTime.contains(",")) {
                String[] temp = endTime.split(",");
                endT = Integer.parseInt(temp[0]);
            } else {
                endT = Integer.parseInt(endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endT = 1;
        }
        // Example: with endT = 2, the deadline becomes two calendar days after today at 23:59 with
        // seconds zeroed. Only the hour, minute, second and millisecond fields are overwritten.
        mCalendar1.add(Calendar.DATE, endT);//默认两天
        mCalendar1.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar1.set(Calendar.SECOND, 0);
        mCalendar1.set(Calendar.MINUTE, 59);
        mCalendar1.set(Calendar.MILLISECOND, 59);
        // endDate and mCalendar1 now refer to the same Calendar object.
        endDate = mCalendar1;

        mTvEndTime.setText(Utils.dateToString(endDate.getTime(), "MM月dd日 HH:mm"));
    }


    /**
     * 加载班级列表
     */
    private void loadClazzList() {
        //班级列表数据刷新显示
        this.mFlexboxLayout.removeAllViews();
        // The flexbox is cleared before this check, so missing data leaves an empty class area
        // rather than stale chips.
        if (clazzListNewBeanList == null || mMClazzIds == null)
            return;
        // Makes the grade label come from the first selected class in list order, not in the order
        // of mMClazzIds.
        boolean isTake = false;
        for (int i = 0; i < this.clazzListNewBeanList.size(); i++) {
            if (mMClazzIds.contains(clazzListNewBeanList.get(i).getId())) {
                // The checked flag is stored on the shared bean, and setPublish reads it for type
                // "6" to decide which classes get result entries.
                clazzListNewBeanList.get(i).setChecked(true);

                if (!isTake) {//第一个选择的班级年级
                    tv_grade.setText(clazzListNewBeanList.get(i).getGradeName());
                    isTake = true;
                }
                View categoryItem = createViewById(R.layout.check_item);
                CheckBox cbItem = (CheckBox) categoryItem.findViewById(R.id.cb_item);
                cbItem.setChecked(true);
                // Each selected class becomes a pre-checked chip labelled with its name plus
                // "(全部学生)"; unselected classes get no chip.
                cbItem.setText(clazzListNewBeanList.get(i).getClazzName() + "(全部学生)");
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                this.mFlexboxLayout.addView(categoryItem, params);
            } else {
                clazzListNewBeanList.get(i).setChecked(false);
            }
        }
    }

    /**
     * Creates the inflater on first use and reuses it. Inflating with a null parent leaves layout
     * params unset, which is why loadClazzList supplies them in addView.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(id, null);
    }


    @Override
    public boolean leftBtnClick(int id) {
        // Does nothing beyond returning true for the class dialog's left button.
        return true;
    }

    @Override
    public boolean rightBtnClick(List<String> checkItem, List<CreateHomeworkItem> itemPosition) {
        // A null or empty selection keeps the previous classes and chips; otherwise the ids are
        // replaced and the chips are redrawn.
        if (checkItem != null && checkItem.size() > 0) {
            this.mMClazzIds = checkItem;
            loadClazzList();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change) {
            // Returns early so the class-change tap never falls into the other branches below.
            checkClazzDialog = CheckClazzDialog.showDialog(this, mMClazzIds, clazzListNewBeanList, dicItems);
            return;
        }
        if (v.getId() == R.id.ll_start_time) {//开始时间
            // Opens the picker with the current time as its first argument and the current
            // startDate as its second. callBack.setData treats a listSize of 0 as a new start
            // time.
            BaseDialogFragment pickerDialog = HomeworkDatePickerDialog.newDialog(Calendar.getInstance().getTimeInMillis(), startDate.getTimeInMillis(), 0, callBack);
            pickerDialog.showDialog(this, pickerDialog);
        } else if (v.getId() == R.id.simple_list_end) {//截止时间
            // Offers quick deadline choices relative to startDate; the custom choice opens the
            // same picker again.
            setEndDate();
        } else if (v.getId() == R.id.simple_list_sort) {//拖拽排序
            // Without a single submit item, for example when launched with the list overload,
            // there is nothing to sort.
            if (mZybSubmitItem == null) {
                showToast("数据为空");
                return;
            }
            // The callback returns the reordered detail list, which replaces the submit item's
            // list, plus the dialog's own data, which is kept for the next open and for the
            // publish flag.
            HomeworkSortDialog.showDialog(this, mZybSubmitItem.getDetailList(), dialogDatas, new HomeworkSortDialog.HomeworkDatePickerCallBack() {
                @Override
                public void btnSureClick(List<ZybSubmitDetailItem> item, List<ZybSubmitDetailItem> datas) {
                    showToast("修改成功");
                    dialogDatas = datas;
                    mZybSubmitItem.setDetailList(item);
                }
            });
        } else if (v.getId() == R.id.simple_list_detail) {//查看详情
            if (mZybSubmitItem == null) {
                return;
            }
            // Each tap toggles the panel, and the arrow is turned 180 degrees while the panel is
            // expanded.
            llDetails.setVisibility(llDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ivRight.setRotation(llDetails.getVisibility() == View.VISIBLE ? 180 : 0);
            List<ZybSubmitDetailItem> mDetailList = mZybSubmitItem.getDetailList();
            // The grouping below runs only once; later toggles reuse the cached rows and only
            // attach a new adapter.
            if (zybSubmitDetailItems == null) {
                zybSubmitDetailItems = new ArrayList<>();
                List<String> details = new ArrayList<>();//存放继去重后所有的英语key
                if (mDetailList != null && mDetailList.size() > 0) {
                    //求出所有的大key和小key(阅读类指定id的小key替换成4321)
                    for (int i = 0; i < mDetailList.size(); i++) {
                        ZybSubmitDetailItem zybSubmitDetailItem = mDetailList.get(i);
                        String moduleId = mDetailList.get(i).getModuleId();
                        // Ids 24, 52, 2224 and 2225 all get newModuleId "4321", so they fall into
                        // one shared group. This call also writes into the submit item's own
                        // detail objects.
                        if ("24".equals(moduleId) || "52".equals(moduleId) || "2224".equals(moduleId)
                                || "2225".equals(moduleId)) {
                            zybSubmitDetailItem.setNewModuleId("4321");//将双语阅读、精读、绘本阅读、泛读的小分类替换为同一个
                        }
                        if (!TextUtils.isEmpty(zybSubmitDetailItem.getNewModuleId())) {
                            moduleId = zybSubmitDetailItem.getNewModuleId();
                        }
                        // Group keys keep first-appearance order. Example: module ids 24, 1111, 52
                        // give keys "4321" then "1111", because 24 and 52 both map to "4321".
                        if (!details.contains(moduleId)) {
                            details.add(moduleId);//求出所有的大key，并去重
                        }
                    }
                    //判断大key是否和小key匹配，并将chapterBeans中所有的大key和小key对象装入集合
                    for (int i = 0; i < details.size(); i++) {
                        List<ZybDetailChildBean> chapterBeans = new ArrayList<>();
                        ZybSubmitDetailItem zybSubmitDetailItem = new ZybSubmitDetailItem();
                        // Both values hold what the previous matching child in this group used, so
                        // a repeat can be blanked. They reset for every group.
                        String moduleName = "", unitName = ""; //同一个模块下的小分类可能会出现同一个单元名，如果已经显示过则不再显示这个单元名
                        for (int j = 0; j < mDetailList.size(); j++) {
                            String des = mDetailList.get(j).getModuleId();
                            String temp = mDetailList.get(j).getNewModuleId();
                            if (!TextUtils.isEmpty(temp)) {
                                des = temp;
                            }
                            if (details.get(i).equals(des)) {
                                //匹配小分类key
                                ZybDetailChildBean zybDetailChildBean = new ZybDetailChildBean();
                                zybDetailChildBean.setChapterPage(mDetailList.get(j).getChapterPage());
                                zybDetailChildBean.setListenTimes(mDetailList.get(j).getListenTimes());
                                zybDetailChildBean.setResourceName(mDetailList.get(j).getResourceName());
                                zybDetailChildBean.setModuleId(mDetailList.get(j).getModuleId());
                                String tempUnitName = mDetailList.get(j).getUnitName();
                                String tUnitName = mDetailList.get(j).getUnitName();
                                // A repeated unit name is blanked, but the next check writes it
                                // back for every module except 24 and 52. Example: two consecutive
                                // module-24 entries in "Unit 1" show the unit name only on the
                                // first.
                                if (unitName.equals(tempUnitName)) {
                                    tempUnitName = "";
                                }
                                zybDetailChildBean.setUnitName(tempUnitName);
                                zybDetailChildBean.setModuleName(mDetailList.get(j).getModuleName());
                                if (!"24".equals(zybDetailChildBean.getModuleId()) && !"52".equals(zybDetailChildBean.getModuleId())) {
                                    zybDetailChildBean.setUnitName(mDetailList.get(j).getUnitName());
                                }
                                chapterBeans.add(zybDetailChildBean);

                                // The group title depends on the key: four fixed keys get fixed
                                // names, and any other key uses the dictionary alias.
                                if ("3131".equals(des)) {//教辅专区的布置更改名称为教辅专区
                                    zybSubmitDetailItem.setModuleName("教辅专区");
                                } else if ("1111".equals(des)) {//词汇识记的名称更改为词汇识记
                                    zybSubmitDetailItem.setModuleName("词汇识记");
                                } else if ("2222".equals(des)) {//同步强化更改为同步强化
                                    zybSubmitDetailItem.setModuleName("同步强化");
                                } else if ("4321".equals(des)) {//阅读专项名称更改为阅读专项
                                    zybSubmitDetailItem.setModuleName("阅读专项");
                                    String testModuleId = mDetailList.get(j).getModuleId();
                                    // Inside the shared reading group, each child is renamed after
                                    // its original module id, so the four kinds can still be told
                                    // apart.
                                    switch (testModuleId) {//更改阅读类小分类的名称
                                        case "24":
                                            zybDetailChildBean.setModuleName("双语阅读");
                                            break;
                                        case "52":
                                            zybDetailChildBean.setModuleName("绘本阅读");
                                            break;
                                        case "2224":
                                            zybDetailChildBean.setModuleName("精读（阅读理解）");
                                            break;
                                        case "2225":
                                            zybDetailChildBean.setModuleName("泛读（快乐阅读）");
                                            break;
                                    }
                                    // The name is saved before blanking, so a third consecutive
                                    // child with the same name is compared against the real name,
                                    // not against "".
                                    String temModuleName = zybDetailChildBean.getModuleName();
                                    if (moduleName.equals(zybDetailChildBean.getModuleName())) {
                                        zybDetailChildBean.setModuleName("");
                                    }
                                    moduleName = temModuleName;
                                } else {//其他的模块名称和后台统一
                                    // If the dictionary has no alias for the id, the detail's own
                                    // module name is used instead.
                                    zybSubmitDetailItem.setModuleName(getNameByModelId(mDetailList.get(j).getModuleId()));
                                    if (TextUtils.isEmpty(zybSubmitDetailItem.getModuleName())) {//如果第一种没有找到对于key的名称，那么就取detail列表获取date的名称展示
                                        zybSubmitDetailItem.setModuleName(mDetailList.get(j).getModuleName());
                                    }
                                }
                                // When several entries match a key, the group's moduleId ends up
                                // as that of the last matching entry.
                                zybSubmitDetailItem.setModuleId(mDetailList.get(j).getModuleId());
                                unitName = tUnitName;
                            }
                        }
                        // A group with a single child hides the child's module name, since the
                        // group title already names the module.
                        if (chapterBeans.size() == 1) {
                            chapterBeans.get(0).setModuleName(null);//只有单个的英语模块的处理 ，取消展示模块名
                        }
                        zybSubmitDetailItem.setZybDetailChildBeans(chapterBeans);
                        zybSubmitDetailItems.add(zybSubmitDetailItem);
                    }
                }
            }
            // A new adapter is attached on every tap over the same cached list; its child clicks
            // are ignored.
            HomeworkSortAdapter sortAdapter = new HomeworkSortAdapter(this, zybSubmitDetailItems, true, false, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int postion, int index) {

                }
            });
            mRecyclerView.setAdapter(sortAdapter);
        } else if (v.getId() == R.id.bottom_btn) {//布置作业
            // Publishing is refused when the start is later than the deadline. With no deadline
            // (null endDate), this check is skipped.
            if (endDate != null && startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                AlertDialog.showDialog(this, "", "开始时间不能大于结束时间");
                return;
            }
            // When homeworkType is not "5" and the estimate exceeds 30 minutes, publishing waits
            // for "确认布置". For example, 31 minutes prompts and 30 does not.
            if (!"5".equals(homeworkType) && finishTime > 30) {//特殊情况下不弹出弹框！！判断练习是否大于30分钟
                ConfirmDialog.showDialog(this, "温馨提示", "亲爱的老师，您布置的练习预计完成时间超过了30分钟，请确认本次练习的题量是否合适？",
                        "返回检查一下", "确认布置", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                // The first matching case wins: class-selection mode, then type
                                // "3" with a non-empty submit list, then a single submit item;
                                // otherwise a toast is shown.
                                if (isFromClazzSelect) {
                                    List<String> ids = new ArrayList<>();
                                    ids.add(homeworkId);
                                    // publishOther receives the class id list directly and a
                                    // one-element list holding homeworkId, and the make-up choice
                                    // as a String.
                                    mPresenter.publishOther(mMClazzIds, Utils.emoji2String(mETNotice.getText().toString()),
                                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "",
                                            cbMakeup.isChecked() ? "0" : "1", homeworkType, ids);
                                } else if (("3".equals(homeworkType) && !TextTools.isEmpty(mZybSubmitInfoList))) {
                                    //短视频学习和普通布置不同
                                    mPresenter.publish(subjectType, mZybSubmitInfoList,
                                            TextTools.listToStringArray(mMClazzIds), Utils.emoji2String(mETNotice.getText().toString()),
                                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "", homeworkType,
                                            cbMakeup.isChecked() ? 0 : 1, dialogDatas != null ? 1 : 0, false, null);
                                } else if (mZybSubmitItem != null) {
                                    // The homework is named after the start date, for example
                                    // "05月03日练习" when the start day is the 3rd of May.
                                    mZybSubmitItem.setName(Utils.dateToString(startDate.getTime(), "MM月dd日") + "练习");
                                    mZybSubmitItem.setFinishTime(finishTime);
                                    mPresenter.publish(subjectType, mZybSubmitItem,
                                            TextTools.listToStringArray(mMClazzIds), Utils.emoji2String(mETNotice.getText().toString()),
                                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "", homeworkType,
                                            cbMakeup.isChecked() ? 0 : 1, dialogDatas != null ? 1 : 0);
                                } else {
                                    showToast("作业信息为空");
                                }
                                // The stats event is recorded whichever branch ran, including the
                                // case that only shows the empty-data toast.
                                addAssignEvent();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });

            } else {
                // Same three publish paths as in the confirmation callback, run directly when no
                // confirmation is needed.
                if (isFromClazzSelect) {
                    List<String> ids = new ArrayList<>();
                    ids.add(homeworkId);
                    mPresenter.publishOther(mMClazzIds, Utils.emoji2String(mETNotice.getText().toString()),
                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "",
                            cbMakeup.isChecked() ? "0" : "1", homeworkType, ids);
                } else if (("3".equals(homeworkType) && !TextTools.isEmpty(mZybSubmitInfoList))) {
                    //短视频学习和普通布置不同
                    mPresenter.publish(subjectType, mZybSubmitInfoList,
                            TextTools.listToStringArray(mMClazzIds), Utils.emoji2String(mETNotice.getText().toString()),
                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "", homeworkType,
                            cbMakeup.isChecked() ? 0 : 1, dialogDatas != null ? 1 : 0, false, null);
                } else if (mZybSubmitItem != null) {
                    mZybSubmitItem.setName(Utils.dateToString(startDate.getTime(), "MM月dd日") + "练习");
                    mZybSubmitItem.setFinishTime(finishTime);
                    mPresenter.publish(subjectType, mZybSubmitItem,
                            TextTools.listToStringArray(mMClazzIds), Utils.emoji2String(mETNotice.getText().toString()),
                            Utils.dateToString(startDate.getTime()), endDate != null ? Utils.dateToString(endDate.getTime()) : "", homeworkType,
                            cbMakeup.isChecked() ? 0 : 1, dialogDatas != null ? 1 : 0);
                } else {
                    showToast("作业信息为空");
                }
                // Recorded immediately after the publish request, before the presenter reports
                // success or error.
                addAssignEvent();
            }
        }
    }


    //统计布置事件
    private void addAssignEvent() {
        // Only types "0" to "4" have a stats event; any other type records nothing.
        if ("0".equals(homeworkType)) {
            StatsMgr.clickAssignDailyEvent(subjectType);
        } else if ("1".equals(homeworkType)) {
            StatsMgr.clickAssignUnitEvent(subjectType);
        } else if ("2".equals(homeworkType)) {
            StatsMgr.clickAssignHolidayEvent(subjectType);
        } else if ("3".equals(homeworkType)) {
            StatsMgr.clickAssignCourseEvent(subjectType);
        } else if ("4".equals(homeworkType)) {
            StatsMgr.clickAssignCustomizeEvent(subjectType);
        }
    }

    /**
     * Dictionary of module permissions keyed by module id, loaded from BookPresenter on first
     * lookup.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    private String getNameByModelId(String id) {
        // Loads the dictionary lazily so activities that never open the detail list skip the
        // lookup; an id missing from it yields "".
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(id)) {
            return dicModels.get(id).getAliasName();
        }
        return "";
    }

    private void setEndDate() {
        String time;
        // Each quick option starts from a clone of startDate, so the options move when the start
        // time changes and startDate itself stays unmodified.
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 0);
        mCalendar1.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar1.set(Calendar.SECOND, 0);
        mCalendar1.set(Calendar.MINUTE, 59);
        mCalendar1.set(Calendar.MILLISECOND, 0);
        time = Utils.dateToString(mCalendar1.getTime(), "MM月dd日 HH:mm");
        String time1;
        String time2;
        Calendar mCalendar2 = (Calendar) startDate.clone();
        mCalendar2.add(Calendar.DATE, 1);
        mCalendar2.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar2.set(Calendar.SECOND, 0);
        mCalendar2.set(Calendar.MINUTE, 59);
        mCalendar2.set(Calendar.MILLISECOND, 0);
        // The second option is the day after startDate at 23:59, and the third below is two days
        // after.
        time1 = Utils.dateToString(mCalendar2.getTime(), "MM月dd日 HH:mm");

        Calendar mCalendar3 = (Calendar) startDate.clone();
        mCalendar3.add(Calendar.DATE, 2);
        mCalendar3.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar3.set(Calendar.SECOND, 0);
        mCalendar3.set(Calendar.MINUTE, 59);
        mCalendar3.set(Calendar.MILLISECOND, 0);
        time2 = Utils.dateToString(mCalendar3.getTime(), "MM月dd日 HH:mm");
        List<ListSelectItem> items = new ArrayList<>();
        // Each option's value is a code that itemClick switches on. The "after tomorrow" option
        // uses value "4", not "3".
        items.add(new ListSelectItem(time + "(当天)", "0"));
        items.add(new ListSelectItem(time1, "1"));
        items.add(new ListSelectItem(time2, "4"));
        items.add(new ListSelectItem("设定其他时间...", "2"));
        // Only bottomClick and itemClick return true; the other three callbacks return false.
        ListSelectDialog.showDialog(this, "", "", "取 消", items, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean leftBtnClick(int id, ListSelectItem data) {
                return false;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem data) {
                return false;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                // Each tap builds a fresh Calendar, so the new endDate is never shared with
                // startDate or with the option calendars above.
                Calendar mCalendar3 = (Calendar) startDate.clone();
                mCalendar3.set(Calendar.HOUR_OF_DAY, 23);
                mCalendar3.set(Calendar.SECOND, 0);
                mCalendar3.set(Calendar.MINUTE, 59);
                mCalendar3.set(Calendar.MILLISECOND, 0);
                switch (item.getValue()) {
                    case "0"://当天
                        mCalendar3.add(Calendar.DATE, 0);
                        mTvEndTime.setText(Utils.dateToString(mCalendar3.getTime(), "MM月dd日 HH:mm"));
                        endDate = mCalendar3;
                        break;
                    case "1"://明天
                        mCalendar3.add(Calendar.DATE, 1);
                        mTvEndTime.setText(Utils.dateToString(mCalendar3.getTime(), "MM月dd日 HH:mm"));
                        endDate = mCalendar3;
                        break;
                    case "4"://后天
                        mCalendar3.add(Calendar.DATE, 2);
                        mTvEndTime.setText(Utils.dateToString(mCalendar3.getTime(), "MM月dd日 HH:mm"));
                        endDate = mCalendar3;
                        break;
                    case "2"://自定义
                        // The custom picker receives startDate as its first argument and the
                        // current deadline, or startDate if none is set, as its second. Its result
                        // reaches callBack.setData, which treats a non-zero listSize as the
                        // deadline.
                        BaseDialogFragment pickerDialog = HomeworkDatePickerDialog.newDialog(startDate.getTimeInMillis(), endDate == null ? startDate.getTimeInMillis() : endDate.getTimeInMillis(), 1, callBack);
                        pickerDialog.showDialog(CreateHomeworkFinalActivity.this, pickerDialog);
                        break;
                    case "3"://不设定截止时间
                        endDate = null;
                        mTvEndTime.setText("不设定截止时间");
                        break;
                    default:
                        break;
                }
                return true;
            }

        });
    }

    @Override
    public void setError(HttpErrorItem errorItem) {
        // Shows the server's error message in a plain alert; nothing on the screen is reset.
        AlertDialog.showDialog(this, "", errorItem.getMsg());
    }

    /**
     * These view callbacks receive results this screen never requests, so they are left empty.
     */
    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> item) {

    }

    @Override
    public void setBzzyList(List<ZybItem> item) {

    }

    @Override
    public void setzybPackageItem(ZybPackageItem item) {

    }

    @Override
    public void setQuestionList(List<ZybKwItem> item) {

    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> item) {

    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> item) {

    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean item) {
        // Type "6" builds one result entry per checked class for the newer success screen; every
        // other type forwards the server result and class ids unchanged.
        if ("6".equals(homeworkType)) {

            String homeworkId, homeworkName;
            // Only the first returned homework's id and name are read, and the same values go into
            // every class's entry.
            if (item != null && item.getHomeworks() != null) {
                homeworkId = item.getHomeworks().get(0).getHomeworkId();
                homeworkName = item.getHomeworks().get(0).getHomeworkName();
            } else {
                // A null response is replaced by an empty bean, so the homework list can still be
                // filled below.
                item = new CreateHomeworkSuccessBean();
                homeworkId = "";
                homeworkName = "";
            }

            List<ClazzListNewBean> clazzListNewBeans = new ArrayList<>();
            //综合专项组织返回数据
            List<CreateHomeworkSuccessBean.HomeworksBean> beans = new ArrayList<>();
            // Classes are taken in list order, filtered by the checked flag that loadClazzList
            // set, which may differ from mMClazzIds if the class dialog changed the beans.
            if (clazzListNewBeanList != null && clazzListNewBeanList.size() > 0) {
                String leaveMSG = Utils.emoji2String(mETNotice.getText().toString());
                for (int i = 0; i < clazzListNewBeanList.size(); i++) {
                    if (clazzListNewBeanList.get(i).isChecked()) {
                        CreateHomeworkSuccessBean.HomeworksBean homeworksBean = new CreateHomeworkSuccessBean.HomeworksBean();
                        homeworksBean.setHomeworkId(homeworkId);
                        homeworksBean.setHomeworkName(homeworkName);
                        homeworksBean.setClazzId(clazzListNewBeanList.get(i).getId());
                        // Question count and estimated minutes come from practiceBean and the
                        // launch extras, not from the server response.
                        homeworksBean.setNum(practiceBean.getQuestionNum());
                        homeworksBean.setFinishTime(finishTime);
                        homeworksBean.setPublishTime(Utils.dateToString(startDate.getTime()));
                        homeworksBean.setEndTime(Utils.dateToString(endDate.getTime()));
                        homeworksBean.setLeaveMessage(leaveMSG);
                        beans.add(homeworksBean);//遍历得到所有已选班级的布置结果
                        clazzListNewBeans.add(clazzListNewBeanList.get(i));
                    }
                }
                // Replaces whatever homework list the server returned with the per-class entries
                // built above.
                item.setHomeworks(beans);
            }
            // Passes "-1" along with the rebuilt result and the checked classes to the newer
            // success screen.
            startActivity(NewBzzySuccessActivity.newIntent(this, "-1", item, clazzListNewBeans, subjectType, homeworkType));
        } else {
            // Other types pass the current selected ids, including any change made through the
            // class dialog.
            startActivity(BzzySuccessActivity.newIntent(this, "-1", item, mMClazzIds, subjectType, homeworkType));
        }
    }


    /**
     * Shared by the start picker and the custom deadline picker; setData tells them apart by
     * listSize.
     */
    HomeworkDatePickerDialog.HomeworkDatePickerCallBack callBack = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void btnSureClick() {

        }

        @Override
        public void setData(Calendar time, int listSize) {
            // A listSize of 0 updates the start time; any other value updates the deadline and its
            // label.
            if (listSize == 0) {
                // Cloning keeps the picker's Calendar separate, so later changes inside the picker
                // cannot alter the stored time.
                startDate = (Calendar) time.clone();
                mTvStartTime.setText(Utils.dateToString(startDate.getTime(), "MM月dd日 HH:mm"));
            } else {
                endDate = (Calendar) time.clone();
                mTvEndTime.setText(Utils.dateToString(endDate.getTime(), "MM月dd日 HH:mm"));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the class dialog before the default handling, so it can react
        // to screens it launched.
        if (checkClazzDialog != null) {
            checkClazzDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
