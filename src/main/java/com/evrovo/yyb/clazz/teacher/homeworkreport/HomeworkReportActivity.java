/*
 * Builds and shows a teacher's report for one assignment package sent to a class. The report loads
 * through a chain of callbacks. initView reads the intent extras and, when the class has students
 * and the end time is more than seven days past, requests the package detail. getDetailByTeacher
 * gathers its item ids and requests per-item progress, and queryProgressByTeacher then fetches
 * per-student results, summing them into totalTime, completeNum and rightPercentTotal before
 * loadData turns everything into adapter rows. loadAdv and setMicroClassList then append
 * recommended micro classes. A separate path, setEndDate, setInternetEndData and
 * updateTimeSuccess, changes the deadline and relies on startDate and endDate.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.exercises.TestPagerActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter.TestPaperListPresenter;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkReportAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.NewHomeworkReportPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for two presenters: NewHomeworkReportView receives the report callbacks and
 * IMicroClassView receives the micro class list. Most state lives in fields because each network
 * callback hands its result to the next step.
 */
public class HomeworkReportActivity extends BaseActivity<NewHomeworkReportPresenter> implements NewHomeworkReportView, IMicroClassView {


    private MRecyclerView mRecyclerView;
    private NewHomeworkReportAdapter mAdapter;
    private HonorPresenter honorPresenter;
    /**
     * Per-student result rows from queryDetailByTeacher. This is assigned only when the response
     * is non-empty, so it stays null when no student data came back.
     */
    private List<HonorListDetailItem> honorlistData;
    private CheckHolidayHomeworkListData.ListBean mHomeworkListItem;
    /**
     * Sum of getCostSecond over students whose status is "1"; loadData divides it by completeNum.
     */
    private int totalTime;
    /**
     * Count of students with status "1". A value of zero makes loadData skip the summary row,
     * which also keeps the divisions there from dividing by zero.
     */
    private int completeNum;
    /**
     * Sum of the numeric parts of each counted student's tfRate percentage, averaged later in
     * loadData.
     */
    private double rightPercentTotal;
    /**
     * Package detail from getDetailByTeacher. It may be null, and in that case loadData adds no
     * rows and loadAdv returns early.
     */
    private ZybPackageItem mZybPackageItem;
    String homeworkType = "0";
    private String className;
    private ClazzShareDialog shareDialog;
    /**
     * App name used as the share dialog title and inside the invitation and clipboard text.
     */
    private String title = GloableParams.getBaseConstants().getAppName();
    /**
     * Set to the moment initView runs; every deadline option in setEndDate is counted from it, not
     * from the assignment's stored end time.
     */
    private Calendar startDate;
    /**
     * Chosen deadline; null means no deadline, which setInternetEndData sends as null and
     * updateTimeSuccess shows as the never-ends text.
     */
    private Calendar endDate;
    private String time;
    TestPaperListPresenter testPaperListPresenter;
    MicroClassPresenter microClassPresenter;
    private Map<String, BookModelPermissionItem> dicModels;
    /**
     * Scratch calendar, recloned from startDate before each use.
     */
    private Calendar mCalendar1;


    /**
     * The extra keys written here must match the ones initView reads back; listItem travels as a
     * Parcelable.
     */
    public static Intent newIntent(Context context, CheckHolidayHomeworkListData.ListBean listItem,String homeworkType
            ,String className) {
        Intent intent = new Intent(context, HomeworkReportActivity.class);
        intent.putExtra("homeworkListItem", listItem);
        intent.putExtra("homeworkType",homeworkType);
        intent.putExtra("className",className);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_report_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("练习报告");

        // Required: the lines below call methods on it without a null check, so starting the
        // activity without this extra fails here.
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        Log.e("tag444","homeworkListItem:"+ JSON.toJSONString(mHomeworkListItem));
        homeworkType = getIntent().getStringExtra("homeworkType");
        className = getIntent().getStringExtra("className");

        ImageView iv_msg_fail = getImageView(R.id.iv_msg_fail);
        // The image is half the screen wide, and its height comes from Utils.scaling with the 206
        // and 136 arguments. The layout params are written only when the height differs from the
        // one already set.
        int width = Utils.getScreenWidth(this);
        int measure_iv_bg = width / 2;
        int height_iv_bg = Utils.scaling(measure_iv_bg, 206, 136);
        if (iv_msg_fail.getLayoutParams().height != height_iv_bg) {
            iv_msg_fail.getLayoutParams().height = height_iv_bg;
            iv_msg_fail.getLayoutParams().width = measure_iv_bg;
        }
        ImageLoaderUtil.getBitmap(this, iv_msg_fail, R.drawable.kon1);

        getButton(R.id.btn_create).setOnClickListener(this);

        LinearLayout ll_no_clazz = getLinearLayout(R.id.ll_no_clazz);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mPresenter = new NewHomeworkReportPresenter(this);
        honorPresenter = new HonorPresenter(this);
        // A class with zero students shows the no-class panel and sends no requests at all. This
        // also means loadData never divides by a zero student count.
        if (mHomeworkListItem.getStudentCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            ll_no_clazz.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            ll_no_clazz.setVisibility(View.GONE);
            mRecyclerView.showLoading();
            // the report is only available 7 days after the deadline
            if(Utils.stringToDate(mHomeworkListItem.getNowTime()).getTime()>Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime()  + 7 * 24 * 3600 * 1000){
                // Runs only when now is strictly later than the end time plus 7*24*3600*1000 =
                // 604,800,000 ms, which still fits in an int. For example, with an end time of
                // 10:00, the report opens from just after 10:00 seven days later. The response
                // arrives in getDetailByTeacher.
                mPresenter.getDetailByTeacher(mHomeworkListItem.getId());
            } else {
                // Replaces the loading state shown just above with a tip, so the report stays
                // closed until the seven days pass.
                mRecyclerView.showTips(mRecyclerView.getEmptyTip()
                        .setTipsText("练习截止后7天才能查看报告"));
            }
        }

        // endDate starts three days after startDate, the same value as option "0" in setEndDate,
        // so the date picker has a starting point.
        startDate = Calendar.getInstance();
        DecimalFormat df = new DecimalFormat("00");
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);
        endDate = mCalendar1;
    }



    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the create button is handled; it opens the class invitation share dialog.
        switch (v.getId()) {
            case R.id.btn_create: {
                doShare();
            }
            break;
        }
    }

    /**
     * Opens the share dialog for the current user with an invitation that names the class. The
     * copy listener must be attached before showDialog so the copy button can respond.
     */
    private void doShare() {
        User user = GloableParams.getCurrUser();
        shareDialog = ClazzShareDialog.newDialog(title, title + "班级号:" + className + "。同学们快加入我的" + title + "【" + className
                        + "】,完成老师推荐的练习",
                String.format("", Utils.getUTF8XMLString(Utils.getUTF8XMLString(className)), "", Utils.getUTF8XMLString(Utils.getUTF8XMLString(TextUtils.isEmpty(user.getName()) ? user.getLoginName() : user.getName())), user.getPhoto()), "", user.getType(), 0, new ShareDialog.OnShareListener() {

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onComplete(Object object) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        shareDialog.setOnCopyClickListener(new ClazzShareDialog.onCopyClickListener() {
            @Override
            public void onCopyClick() {
                // Copying puts a plain-text invitation with the class name on the system
                // clipboard, then closes the dialog and confirms with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("simple text", "【邀请】同学们快加入我的" + title + "【" + className + "】班级号：,完成老师推荐的练习"));
                shareDialog.closeDialog();
                showToast("复制成功！");
            }
        });

        shareDialog.showDialog(this, shareDialog);
    }


    @Override
    public void getDetailByTeacher(ZybPackageItem item) {
        Log.e("tag444","item:"+JSON.toJSONString(item));
        List<String> homewokIds = new ArrayList<>();
        mZybPackageItem = item;
        if(item != null){
            if(item.getKnHomeworkList()!=null){
                for (int i = 0; i < item.getKnHomeworkList().size(); i++) {
                    homewokIds.add(item.getKnHomeworkList().get(i).getId());
                }
            }
            if(item.getKfHomeworkList()!=null){
                for (int i = 0; i <item.getKfHomeworkList().size(); i++) {
                    homewokIds.add(item.getKfHomeworkList().get(i).getId());
                }
            }
            if(item.getTpHomeworkList()!=null){
                for (ZybDetailItem detailItem : item.getTpHomeworkList()) {
                    homewokIds.add(detailItem.getId());
                }
            }
            if(item.getKwHomeworkList()!=null){
                for (ZybDetailItem detailItem: item.getKwHomeworkList()) {
                    homewokIds.add(detailItem.getId());
                }
            }
        }
        // A null package, or one whose lists are all null or empty, gives no ids. The error tip
        // then ends the chain before any progress request is sent.
        if (homewokIds.isEmpty()) {
            mRecyclerView.showTips(mRecyclerView.getErrorTip()
                    .setTipsText("练习不存在或者已失效"));
        } else {
            mPresenter.queryProgressByTeacher(homewokIds.toArray(new String[homewokIds.size()]),mHomeworkListItem.getClazzId());
        }
    }

    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> dicData) {


        honorPresenter.queryDetailByTeacher(mHomeworkListItem.getClazzId(),
                mHomeworkListItem.getId(),
                new BaseHttpViewListener<HonorListDetailItem>() {
                    @Override
                    public void setSuccess(@Nullable HonorListDetailItem detailItem, @Nullable List<HonorListDetailItem> list, int beanCount, Object... objects) {
                        // A null or empty student list shows the no-data tip, and loadData never
                        // runs, so no adapter is created.
                        if (list != null && list.size() > 0) {
                            honorlistData = list;

                            // Only status "1" rows are counted. For example, with three students
                            // where two have status "1", costs of 120 and 180 seconds and rates
                            // "80%" and "90%", the sums become totalTime 300, completeNum 2 and
                            // rightPercentTotal 170.
                            for (int i = 0; i < list.size(); i++) {
                                if (("1").equals(list.get(i).getStatus())) {
                                    totalTime += list.get(i).getCostSecond();
                                    completeNum++;
                                    if (!TextUtils.isEmpty(list.get(i).getTfRate())) {
                                        // Keeps the text before the first "%", so "85.5%" gives
                                        // 85.5 and "90" without a sign gives 90. Text that is not
                                        // numeric makes Double.valueOf throw
                                        // NumberFormatException.
                                        double rate = Double.valueOf(list.get(i).getTfRate().split("%")[0]);
                                        rightPercentTotal += rate;
                                    }
                                }
                            }
                            loadData(dicData);



                        } else {
                            mRecyclerView.showTips(mRecyclerView.getEmptyTip()
                                    .setTipsText("暂无数据"));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // A failure only shows a toast; the list keeps whatever state it had, and
                        // loadData is not called.
                        showToast(httpErrorItem.getMsg());
                    }
                });



    }



    /**
     * Flattens the report into StuHomeworkItem rows whose view type numbers the adapter renders.
     * The order is: summary, class detail with up to three students, the by-question header, item
     * groups from the Kn list by module, then the Kf, Tp and Kw sections. Each item section is a
     * type 9 header, type 6 rows separated by -2, and closing rows 10 and -1.
     */
    private void loadData(Map<String, HomeworkCompeteItem> dicData) {
        List<StuHomeworkItem> listItems = new ArrayList<>();
        if (mZybPackageItem != null) {

            if (completeNum != 0) {
                // Locale.US forces "." as the decimal separator so Double.valueOf can parse the
                // formatted text back; a comma from another locale would not parse.
                DecimalFormat fnum = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Averages to two decimals: 170 / 2 = 85 formats as "85.00" and parses to 85.0.
                // The local variable below shadows the field of the same name.
                String info = fnum.format(rightPercentTotal / completeNum);
                double rightPercentTotal = Double.valueOf(info);
                // Integer division truncates, so 301 seconds over 2 students gives 150 before
                // Utils.getTimeStr formats it.
                String avgTime = Utils.getTimeStr(totalTime / completeNum);
                // The cast avoids integer division. Two finishers out of four students gives 0.5,
                // which becomes "50.00" and then 50.0 below; the student count is non-zero because
                // initView took that branch.
                double completeRate = completeNum / (double) mHomeworkListItem.getStudentCount();
                DecimalFormat fnum1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                String completeRate1 = fnum1.format(completeRate * 100);
                Double completeRateDouble = Double.valueOf(completeRate1);
                HomeworkListItem listItem = new HomeworkListItem();
                listItem.setClazzName(className);
                listItem.setName(mHomeworkListItem.getName());
                listItems.add(new StuHomeworkItem().setItemViewType(13).setAvgRightPercent(rightPercentTotal).setAvgTime(avgTime).setAvgCompletePercent(completeRateDouble).setHomeworkListItem(listItem));
            }


            // The class detail section appears only when per-student data exists; since loadData
            // is reached only after a non-empty list, this holds whenever the method is called.
            if(honorlistData != null && honorlistData.size() >0 ){
                listItems.add(new StuHomeworkItem().setItemViewType(16));
                listItems.add(new StuHomeworkItem().setItemViewType(1).setTitle("全班详情").setTextColor(ContextCompat.getColor(this, R.color.white)).setBgColor(R.color.white));
                // show at most the first three students
                int size = 3;
                // size becomes min(3, list size), so one or two students produce that many rows.
                if (honorlistData.size() <= 3) {
                    size = honorlistData.size();
                }


                listItems.add(new StuHomeworkItem().setItemViewType(-2));
                listItems.add(new StuHomeworkItem().setItemViewType(15));
                for (int i = 0; i < size; i++) {
                    listItems.add(new StuHomeworkItem().setItemViewType(-2));
                    // Rows alternate background by index: even rows are white and odd rows use
                    // bg3.
                    listItems.add(new StuHomeworkItem().setItemViewType(14).setHonorListDetailItem(honorlistData.get(i)).setBgColor(i % 2 == 0 ? R.color.white : R.color.bg3));
                }
                listItems.add(new StuHomeworkItem().setItemViewType(10));
            }

            listItems.add(new StuHomeworkItem().setItemViewType(-1));
            listItems.add(new StuHomeworkItem().setItemViewType(-1));
            listItems.add(new StuHomeworkItem().setItemViewType(8).setTitle("按题查看").setBgColor(R.color.transparent));
            listItems.add(new StuHomeworkItem().setItemViewType(-1));
            listItems.add(new StuHomeworkItem().setItemViewType(-2));
            if (mZybPackageItem.getKnHomeworkList() != null) {

                // group the items by module, keeping their order
                Map<String, List<ZybDetailItem>> hashMap = new LinkedHashMap<>();
                // Groups rows by module id in order of first appearance. For example, items in
                // modules A, B, A become A:[1st, 3rd] then B:[2nd]. Putting the same list back for
                // an existing key is harmless because it is the same list object.
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    ZybDetailItem detailItem = mZybPackageItem.getKnHomeworkList().get(i);
                    List<ZybDetailItem> detailItemList = new ArrayList<>();
                    if (hashMap.containsKey(detailItem.getModuleId())) {
                        detailItemList = hashMap.get(detailItem.getModuleId());
                    }
                    detailItemList.add(detailItem);
                    hashMap.put(detailItem.getModuleId(), detailItemList);
                }
                for (String key : hashMap.keySet()) {
                    LogUtils.e("key:" + key);
                    // getNameByModelId2 labels each group and returns an empty title for any
                    // module id outside its table.
                    listItems.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId2(key)));
                    List<ZybDetailItem> detailItemList = hashMap.get(key);
                    for (int i = 0; i < detailItemList.size(); i++) {
                        if (i > 0) {
                            listItems.add(new StuHomeworkItem().setItemViewType(-2));
                        }
                        ZybDetailItem knHomeworkItem = detailItemList.get(i);
                        // Items with no entry in dicData still get a row, just without completion
                        // data.
                        HomeworkCompeteItem homeworkCompeteItem = dicData.get(knHomeworkItem.getId());
                        if (homeworkCompeteItem != null) {
                            listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(knHomeworkItem).setHomeworkCompeteItem(homeworkCompeteItem));
                        } else {
                            listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(knHomeworkItem));
                        }
                    }
                    listItems.add(new StuHomeworkItem().setItemViewType(10));
                    listItems.add(new StuHomeworkItem().setItemViewType(-1));
                }
            }


            // The Kf section is added only when its list is non-empty. The Tp and Kw sections
            // below need only a non-null list, so an empty one still gives a header and closing
            // rows.
            if (mZybPackageItem.getKfHomeworkList() != null && mZybPackageItem.getKfHomeworkList().size() > 0) {
                listItems.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId2("53")));
                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    if (i > 0) {
                        listItems.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    ZybDetailItem knHomeworkItem = mZybPackageItem.getKfHomeworkList().get(i);
                    HomeworkCompeteItem homeworkCompeteItem = dicData.get(knHomeworkItem.getId());
                    if (homeworkCompeteItem != null) {
                        listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(knHomeworkItem).setHomeworkCompeteItem(homeworkCompeteItem));
                    } else {
                        listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(knHomeworkItem));
                    }
                }
                listItems.add(new StuHomeworkItem().setItemViewType(10));
                listItems.add(new StuHomeworkItem().setItemViewType(-1));
            }

            if (mZybPackageItem.getTpHomeworkList() != null) {
                // The Tp and Kw titles come from the book model dictionary through
                // getNameByModelId, not from the fixed table used for the other sections.
                listItems.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("42")));
                // The first flag plays the role of the i > 0 checks elsewhere: a -2 row goes only
                // between items.
                boolean first = true;
                for (ZybDetailItem item1 : mZybPackageItem.getTpHomeworkList()) {
                    if (!first) {
                        listItems.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    HomeworkCompeteItem homeworkCompeteItem = dicData.get(item1.getId());
                    if (homeworkCompeteItem != null) {
                        listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item1).setHomeworkCompeteItem(homeworkCompeteItem));
                    } else {
                        listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item1));
                    }
                    first = false;
                }
                listItems.add(new StuHomeworkItem().setItemViewType(10));
                listItems.add(new StuHomeworkItem().setItemViewType(-1));
            }

            if (mZybPackageItem.getKwHomeworkList() != null) {
                listItems.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("40")));
                for (int i = 0; i < mZybPackageItem.getKwHomeworkList().size(); i++) {
                    if (i > 0) {
                        listItems.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    HomeworkCompeteItem homeworkCompeteItem = dicData.get(mZybPackageItem.getKwHomeworkList().get(i).getId());
                    ZybDetailItem knHomeworkItem = mZybPackageItem.getKwHomeworkList().get(i);
                    listItems.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(knHomeworkItem).setHomeworkCompeteItem(homeworkCompeteItem));
                }
                listItems.add(new StuHomeworkItem().setItemViewType(10));
                listItems.add(new StuHomeworkItem().setItemViewType(-1));
            }
        }


        // The adapter gets the rows and the class size. In the child click handler, action is the
        // adapter position and advIndex selects a micro class inside a type 11 row, checked
        // against the list size before WebActivity opens WEI_CLASS_DETAIL plus the resource id.
        mAdapter = new NewHomeworkReportAdapter(this, listItems, mHomeworkListItem.getStudentCount(), getSupportFragmentManager(), new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int action, int advIndex) {
                if (mAdapter.getItem(action) == null) return;
                if (mAdapter.getItemViewType(action) == 11) {
                    StuHomeworkItem item = mAdapter.getItem(action);
                    if(item.getAdvItems()!=null && item.getAdvItems().size() > advIndex){
                        startActivity(WebActivity.newIntent(HomeworkReportActivity.this, item.getAdvItems().get(advIndex).getTitle(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL+item.getAdvItems().get(advIndex).getResourceId()));
                    }
                }

            }
        });
        mAdapter.setOnNewHomeworkReportListener(new NewHomeworkReportAdapter.OnNewHomeworkReportListener() {

            // Opens the completion detail screen with the full per-student list and a
            // HomeworkListItem carrying the class and assignment names.
            @Override
            public void onCompleteStatusClick() {
                HomeworkListItem listItem = new HomeworkListItem();
                listItem.setClazzName(className);
                listItem.setName(mHomeworkListItem.getName());
                startActivity(ClazzCompleleDetailActivity.newIntent(HomeworkReportActivity.this, (ArrayList<HonorListDetailItem>) honorlistData, listItem));
            }

            @Override
            public void adjustTime() {
                setEndDate();
            }
        });
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only type 6 item rows react to taps; every other view type falls through without
                // action.
                int itemViewType = mAdapter.getItemViewType(position);
                Intent mIntent;
                switch (itemViewType) {

                    case 6:
                        if (mAdapter.getItem(position) == null) return;
                        ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                        if (zybDetailItem == null) return;
                        String moduleId = zybDetailItem.getModuleId();
                        // Routes by module id: 24, 47, 52 and 54 open
                        // HomeworkDetailAnalyzeActivity, 53 opens the custom variant, and 55 and
                        // 56 fetch finish details first. Other ids do nothing, and a null module
                        // id makes the String switch throw NullPointerException.
                        switch (moduleId) {
                            case "24":
                                mIntent = HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity.this, zybDetailItem, mHomeworkListItem.getClazzId());
                                startActivity(mIntent);
                                break;
                            case "47":
                                mIntent = HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity.this, zybDetailItem, mHomeworkListItem.getClazzId());
                                startActivity(mIntent);
                                break;
                            case "52":
                                mIntent = HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity.this, zybDetailItem, mHomeworkListItem.getClazzId());
                                startActivity(mIntent);
                                break;
                            case "54":
                                mIntent = HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity.this, zybDetailItem, mHomeworkListItem.getClazzId());
                                startActivity(mIntent);
                                break;
                            case "53":
                                mIntent = HomeworkDetailAnalyzeCustomActivity.newIntent(HomeworkReportActivity.this, zybDetailItem, mHomeworkListItem.getClazzId());
                                startActivity(mIntent);
                                break;
                            case "56":
                                // showLoading here is matched by hideLoading in both callbacks, so
                                // the loading state clears on success or failure.
                                showLoading();
                                HomeworkDetailAnalyzePresenter presenter = new HomeworkDetailAnalyzePresenter(HomeworkReportActivity.this);
                                presenter.queryDetailFinishByTeacher(zybDetailItem.getPackageHomeworkId(), "", new String[]{zybDetailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                                    @Override
                                    public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> list, int beanCount, Object... objects) {
                                        hideLoading();
                                        List<QuestionItem> questionItems = zybDetailItem.getQuestionList();
                                        // The listen exercise screen gets the item's question list
                                        // together with the finish details that were just fetched
                                        // for this item and class.
                                        startActivity(ListenExerciseActivity.newIntent(HomeworkReportActivity.this, "", zybDetailItem.getResourceId(), questionItems, list));
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                        hideLoading();
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });
                                break;
                            case "55":
                                showLoading();
                                HomeworkDetailAnalyzePresenter presenter2 = new HomeworkDetailAnalyzePresenter(HomeworkReportActivity.this);
                                presenter2.queryDetailFinishByTeacher(zybDetailItem.getPackageHomeworkId(), "", new String[]{zybDetailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                                    @Override
                                    public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> list, int beanCount, Object... objects) {
                                        hideLoading();
                                        List<QuestionItem> questionItems = zybDetailItem.getQuestionList();
                                        startActivity(ListenExerciseActivity.newIntent(HomeworkReportActivity.this, "", zybDetailItem.getResourceId(), questionItems, list));
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                        hideLoading();
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        });
        // loadAdv must run after mAdapter is assigned, because it returns early while the adapter
        // is null.
        mRecyclerView.setAdapter(mAdapter);

        loadAdv();
    }


    /**
     * Fixed table of section labels for module ids; any other id, including null being absent from
     * the cases, is not matched, and unmatched strings give "".
     */
    private String getNameByModelId2(String key) {
        switch (key) {
            case "24":
                return "双语阅读";
            case "47":
                return "课文配音";
            case "52":
                return "绘本阅读";
            case "53":
                return "开放作业";
            case "54":
                return "电影片段";
            case "55":
                return "综合预习";
            case "56":
                return "综合复习";
            default:
                return "";
        }
    }

    /**
     * Loads a test paper by id, creating the presenter on first use, and keeps only the questions
     * whose resource id appears in listChapterNo. It then fetches this item's finish details for
     * the class and opens TestPagerActivity. A null listChapterNo, or one with no matches, gives
     * no questions and the retry dialog.
     */
    private void getTestPagerData(ZybDetailItem zybDetailItem, String id, List<String> listChapterNo) {
        if (testPaperListPresenter == null) {
            testPaperListPresenter = new TestPaperListPresenter(this);
        }
        testPaperListPresenter.getTestPaperByTeacher(id, new BaseHttpViewListener<TestPaperDetailListItem>() {
            @Override
            public void setSuccess(@Nullable TestPaperDetailListItem item, @Nullable List<TestPaperDetailListItem> list, int beanCount, Object... objects) {
                List<QuestionItem> questionItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (listChapterNo != null) {
                        if (listChapterNo.contains(list.get(i).getResourceId())) {
                            questionItems.add(list.get(i).getQuestion());
                        }
                    }
                }
                if (questionItems.isEmpty()) {
                    ConfirmDialog.showDialog(HomeworkReportActivity.this, "", "获取试卷失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // Retry calls this method again with the same arguments, so each
                            // attempt sends a new request.
                            getTestPagerData(zybDetailItem, id, listChapterNo);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    HomeworkDetailAnalyzePresenter presenter = new HomeworkDetailAnalyzePresenter(HomeworkReportActivity.this);
                    presenter.queryDetailFinishByTeacher(zybDetailItem.getPackageHomeworkId(), "", new String[]{zybDetailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                        @Override
                        public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> list, int beanCount, Object... objects) {
                            hideLoading();
                            startActivity(TestPagerActivity.newIntent(HomeworkReportActivity.this, "", id, questionItems, true, false, null, null, list));
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            hideLoading();
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                ConfirmDialog.showDialog(HomeworkReportActivity.this, "获取试卷失败", httpErrorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        getTestPagerData(zybDetailItem, id, listChapterNo);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }


    @Override
    public void updateTimeSuccess() {
        if (endDate != null) {
            try {
                time = Utils.longToString(endDate.getTimeInMillis(),"MM-dd HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mHomeworkListItem.setEndTime(endDate == null ? "0" : time);
        mAdapter.getTextView().setText(endDate == null ? "截止:永不截止" : String.format("截止:%1$s", Utils.dateToString(endDate.getTime(), "MM-dd HH:mm")));
    }

    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> list) {

    }

    private String getNameByModelId(String key) {
        // The model dictionary is read from BookPresenter once and then cached in dicModels.
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        // Unknown keys give an empty title rather than null.
        if (dicModels.containsKey(key)) {
            return dicModels.get(key).getAliasName();
        } else {
            return "";
        }
    }


    /**
     * Shows four deadline choices, each carrying a value that itemClick switches on: "0" is three
     * days after startDate, "1" is seven days, "2" opens a picker and "3" clears the deadline. For
     * example, if startDate is 09:00, choice "0" means 09:00 three days later, whenever the dialog
     * is opened.
     */
    private void setEndDate() {
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);
        Calendar mCalendar2 = (Calendar) startDate.clone();
        mCalendar2.add(Calendar.DATE, 7);

        List<ListSelectItem> data = new ArrayList<>();
        data.add(new ListSelectItem(Utils.dateToString(mCalendar1.getTime(), "MM月dd日 HH:mm (3天后)"), "0"));
        data.add(new ListSelectItem(Utils.dateToString(mCalendar2.getTime(), "MM月dd日 HH:mm (7天后)"), "1"));
        data.add(new ListSelectItem("设定其他时间...", "2"));
        data.add(new ListSelectItem("不设定截止时间", "3"));
        ListSelectDialog.showDialog(this, "", "", "取 消", data, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean itemClick(int position, ListSelectItem listSelectItem) {

                // A fresh clone on each click keeps repeated choices from stacking days onto the
                // same calendar.
                Calendar mCalendar = (Calendar) startDate.clone();
                switch (listSelectItem.getValue()) {
                    case "0":
                        mCalendar.add(Calendar.DATE, 3);
                        endDate = mCalendar;
                        setInternetEndData();
                        break;
                    case "1":
                        mCalendar.add(Calendar.DATE, 7);
                        endDate = mCalendar;
                        setInternetEndData();
                        break;
                    case "2":
                        // The picker starts at endDate, or at startDate when no deadline is set;
                        // its callback replaces endDate and sends the update.
                        BaseDialogFragment mDialog = HomeworkDatePickerDialog.newDialog(startDate.getTimeInMillis(), endDate == null ? startDate.getTimeInMillis() : endDate.getTimeInMillis(), 1, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {

                            @Override
                            public void setData(Calendar mCalendar1, int hourLimit) {
                                endDate = mCalendar1;
                                setInternetEndData();
                            }

                            @Override
                            public void btnSureClick() {

                            }
                        });
                        mDialog.showDialog(HomeworkReportActivity.this, mDialog);
                        break;
                    case "3":
                        // Clearing the deadline also goes to the server, as a null end time.
                        endDate = null;
                        setInternetEndData();
                        break;
                }
                return true;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem listSelectItem) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem listSelectItem) {
                return false;
            }


            @Override
            public boolean rightImgClick(int position, ListSelectItem listSelectItem) {
                return false;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }
        });
    }

    /**
     * Sends the deadline as "yyyy-MM-dd HH:mm", or null for none, after showing the loading state;
     * the result comes back through updateTimeSuccess.
     */
    private void setInternetEndData() {
        showLoading();
        mPresenter.updateEndTime(mHomeworkListItem.getId(), endDate == null ? null : Utils.dateToString(endDate.getTime(), "yyyy-MM-dd HH:mm"));
    }

    // 加载推荐微课
    private void loadAdv() {
        // Skips the request when there is no adapter to add a row to, no package, or no micro
        // class ids.
        if (mAdapter == null || mZybPackageItem == null || TextUtils.isEmpty(mZybPackageItem.getWeiClassIds()))
            return;

        if (microClassPresenter == null) microClassPresenter = new MicroClassPresenter(this);
        microClassPresenter.refreshList(mZybPackageItem.getWeiClassIds(), MicroClassPresenter.MICROCLASSTYPE_TINY);

    }

    @Override
    public void setMicroClassList(Integer type, List<MicroClassSeriesListItem> list, int beancount, int page) {

        if (mAdapter == null || list == null) return;
        List<AdvItem> advItemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AdvItem item = new AdvItem();
            item.setResourceId(list.get(i).getId());
            item.setTitle(list.get(i).getName());
            item.setDescription(list.get(i).getDescrption());
            item.setImage(Common.getOssUrl(list.get(i).getImage()));
            advItemList.add(item);
        }
        mAdapter.add(new StuHomeworkItem().setItemViewType(11).setTitle("推荐微课").setAdvItems(advItemList));
    }

}
