/*
 * Shows a teacher's report for one class homework package. initView reads the HomeworkListItem
 * from the intent. If the class has students and the end time has passed, it asks the presenter
 * for the package detail. That detail reaches getDetailByTeacher, which collects every exercise id
 * and requests per-exercise progress; queryProgressByTeacher then fetches the per-student list,
 * sums the finished students' time and accuracy into fields, and calls loadData. loadData builds a
 * flat list of typed StuHomeworkItem rows for NewHomeworkReportAdapter, wires clicks that route
 * each exercise row by module id, and calls loadAdv, which may append a recommended micro-class
 * row. The deadline menu sets endDate and sends it with updateEndTime; updateTimeSuccess then
 * writes it back to the item and the adapter.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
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
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 老师作业报告
 */

public class HomeworkReportActivity2 extends BaseActivity<NewHomeworkReportPresenter> implements NewHomeworkReportView, IMicroClassView {

    /**
     * List view that shows either a loading state, a tip, or the report rows once loadData sets
     * its adapter.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Created fresh in each loadData call; loadAdv, setMicroClassList and updateTimeSuccess all
     * read it and depend on loadData having run.
     */
    private NewHomeworkReportAdapter mAdapter;
    /**
     * Homework row read from the intent in initView; nearly every method dereferences it for class
     * id, student count, times or names, so it must be present in the launch intent.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * Package detail stored by getDetailByTeacher; loadData walks its four exercise lists and
     * loadAdv reads its micro-class ids from it.
     */
    private ZybPackageItem mZybPackageItem;
    /**
     * The extra keys here must match the ones initView reads back; the item is read with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, String type) {
        Intent intent = new Intent(context, HomeworkReportActivity2.class);
        intent.putExtra("homeworkListItem", item);
        intent.putExtra("homeworkType", type);
        return intent;
    }

    private HonorPresenter honorPresenter;
    /**
     * totalTime, completeNum and rightPercentTotal are running sums over the per-student rows with
     * status "1", filled in queryProgressByTeacher and divided by completeNum in loadData.
     */
    private int totalTime;
    private int completeNum;
    private double rightPercentTotal;
    /**
     * Per-student rows kept from the detail query; loadData shows the first three and the
     * complete-status click hands the whole list to the class detail screen.
     */
    private List<HonorListDetailItem> honorlistData;
    /**
     * Created on first use in getTestPagerData and reused for retries.
     */
    TestPaperListPresenter testPaperListPresenter;
    /**
     * Starts as "0" but initView overwrites it with the intent extra, which is null when the extra
     * is absent.
     */
    String homeworkType="0";

    @Override
    protected int getLayoutId() {
        return R.layout.homework_report_activity;
    }

    @Override
    protected void initView() {
        // The toolbar title is set before the intent extras are read.
        setToolBarTitle("练习报告");
        // Must be read before anything below uses mHomeworkListItem.
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        homeworkType=getIntent().getStringExtra("homeworkType");
        ImageView iv_msg_fail = getImageView(R.id.iv_msg_fail);
        // The empty-class image is sized to half the screen width, and its height comes from
        // Utils.scaling with 206.0 and 136.0; for example, a 1080-pixel-wide screen gives a width
        // of 540.
        int screenWidth = Utils.getScreenWidth(this) / 2;
        int heightScaling = Utils.scaling(screenWidth, 206.0, 136.0);
        // Layout params are only rewritten when the computed height differs from the current one.
        if (iv_msg_fail.getLayoutParams().height != heightScaling) {
            iv_msg_fail.getLayoutParams().height = heightScaling;
            iv_msg_fail.getLayoutParams().width = screenWidth;
        }
        ImageLoaderUtil.getBitmap(this, iv_msg_fail, R.drawable.kon1);

        // The button in the empty-class layout leads to onClick and then doShare.
        getButton(R.id.btn_create).setOnClickListener(this);

        LinearLayout llNoClazz = getLinearLayout(R.id.ll_no_clazz);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Both presenters are created here, before any request below uses them.
        mPresenter = new NewHomeworkReportPresenter(this);
        honorPresenter=new HonorPresenter(this);
        // A class with no students has nothing to report, so the empty-class layout replaces the
        // list and no request is sent.
        if (mHomeworkListItem.getStudentCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            llNoClazz.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            llNoClazz.setVisibility(View.GONE);
            mRecyclerView.showLoading();
            // The report is only requested once the item's now time is past its end time; before
            // the deadline the list just shows a tip and no detail is loaded.
            if (mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime()) {
                mPresenter.getDetailByTeacher(mHomeworkListItem.getId());
            } else {
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("练习截止后才能查看报告"));
            }
        }
        // startDate is the moment the screen opened; every deadline choice in setEndDate is an
        // offset from it, and endDate starts three days later.
        startDate = Calendar.getInstance();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);

        endDate=mCalendar1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create) {
            doShare();
        }

    }

    private ClazzShareDialog shareDialog;
    /**
     * App name used both as the share dialog title and inside the invitation texts.
     */
    private String title = GloableParams.getBaseConstants().getAppName();

    /**
     * The share text combines the app name, class number and class name; the user's type is also
     * passed to the dialog, and the three share callbacks do nothing.
     */
    private void doShare(){
        User user=GloableParams.getCurrUser();
        // The display name falls back to the login name when the user's name is empty.
        shareDialog = ClazzShareDialog.newDialog(title, title + "班级号:" + mHomeworkListItem.getClazzNo() + "。同学们快加入我的" + title + "【" + mHomeworkListItem.getClazzName() + "】,完成老师推荐的练习",
                String.format("", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getClazzName())),  mHomeworkListItem.getClazzNo(),  Utils.getUTF8XMLString(Utils.getUTF8XMLString(TextUtils.isEmpty(user.getName()) ? user.getLoginName() : user.getName())),  user.getPhoto()), "", user.getType(), 0, new ShareDialog.OnShareListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Copy puts a plain-text invitation with the class name and number on the system
        // clipboard, closes the share dialog and shows a toast.
        shareDialog.setOnCopyClickListener(new ClazzShareDialog.onCopyClickListener() {
            @Override
            public void onCopyClick() {
                //获取剪贴板管理器：
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("simple text", "【邀请】同学们快加入我的" + title + "【" + mHomeworkListItem.getClazzName() + "】班级号：" + mHomeworkListItem.getClazzNo() + ",完成老师推荐的练习");
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                shareDialog.closeDialog();
                showToast("复制成功！");
            }
        });
        shareDialog.showDialog(this, shareDialog);
    }

    @Override
    public void getDetailByTeacher(ZybPackageItem item) {
        // Ids are gathered in a fixed order: the kn list, the kf list, the tp list, then the kw
        // list. A null list is skipped, and a null item leaves the id list empty.
        List<String> fullIds = new ArrayList<>();
        mZybPackageItem = item;
        if (item != null) {
            if (item.getKnHomeworkList() != null) {
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    fullIds.add(mZybPackageItem.getKnHomeworkList().get(i).getId());
                }
            }
            // After the null check on item, mZybPackageItem refers to the same object, so these
            // later checks are safe to run on it.
            if (mZybPackageItem.getKfHomeworkList() != null) {
                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    fullIds.add(mZybPackageItem.getKfHomeworkList().get(i).getId());
                }
            }
            if (mZybPackageItem.getTpHomeworkList() != null) {
                for (ZybDetailItem tpItem : mZybPackageItem.getTpHomeworkList()) {
                    fullIds.add(tpItem.getId());
                }
            }
            if (mZybPackageItem.getKwHomeworkList() != null) {
                for (ZybDetailItem tpItem : mZybPackageItem.getKwHomeworkList()) {
                    fullIds.add(tpItem.getId());
                }
            }
        }

        // No ids means there is nothing to report, so an error tip replaces the list and no
        // progress is requested; otherwise all ids go as one array together with the class id.
        if (fullIds.isEmpty()) {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("练习不存在或者已失效"));
        } else {
            mPresenter.queryProgressByTeacher(fullIds.toArray(new String[fullIds.size()]), mHomeworkListItem.getClazzId());
        }
    }

    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> completeList) {
        // The progress map is captured by this callback and used only when the per-student query
        // succeeds, so the list is built after both requests have returned.
        honorPresenter.queryDetailByTeacher(mHomeworkListItem.getClazzId(), mHomeworkListItem.getId(),
                new BaseHttpViewListener<HonorListDetailItem>() {
                    @Override
                    public void setSuccess(@Nullable HonorListDetailItem realData, @Nullable List<HonorListDetailItem> rows, int num, Object... tag) {
                        // Null or empty rows show an empty tip instead of calling loadData, so no
                        // exercise rows are shown either.
                        if (rows!=null && rows.size()>0) {
                            honorlistData = rows;
                            //计算平均用时-平均正确率-平均完成率
                            for(int i=0;i<rows.size();i++){
                                // Only rows with status "1" count toward the averages; other
                                // students add nothing to time, count or accuracy.
                                if("1".equals(rows.get(i).getStatus())) {
                                    totalTime+=rows.get(i).getCostSecond();
                                    completeNum++;
                                    if(!TextUtils.isEmpty(rows.get(i).getTfRate())) {
                                        // tfRate is parsed up to the first percent sign, so
                                        // "85.5%" adds 85.5 to the total; an empty rate adds
                                        // nothing but the student still counts as finished.
                                        double curr = Double.valueOf(rows.get(i).getTfRate().split("%")[0]);
                                        rightPercentTotal += curr;
                                    }
                                }
                            }
                            loadData(completeList);
                        } else {
                            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... tag) {
                        // A failure only shows the server message; the list keeps its loading
                        // state.
                        showToast(error.getMsg());
                    }

                });

    }

    private void loadData(Map<String, HomeworkCompeteItem> completeList) {
        // Rows are collected in display order here and handed to the adapter in one go; the view
        // type number on each row selects its layout in the adapter.
        List<StuHomeworkItem> list = new ArrayList<>();
        if (mZybPackageItem != null) {
            // Counts tp rows already added so that separators go only between them.
            int freeCount = 0;
            // The summary row is only added when at least one student finished, which also keeps
            // the divisions below from dividing by zero.
            if(completeNum!=0){
                // Locale.US symbols keep a dot as the decimal separator, so Double.valueOf can
                // parse the formatted text back.
                DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                // For example, totals of 255 over 3 finished students give 85.00, which is parsed
                // to 85.0.
                double avgRightPercent = Double.valueOf(decimalFormat.format(rightPercentTotal / completeNum));
                // Integer division: 200 seconds over 3 students gives 66 seconds, which is passed
                // to Utils.getTimeStr.
                String avgTime = Utils.getTimeStr(totalTime/completeNum);
                // Completion is finished students over class size: 3 of 4 gives 0.75, which is
                // formatted as 75.00 and stored as 75.0.
                double avgCompleteDouble = completeNum*(1.0d)/mHomeworkListItem.getStudentCount();
                Double avgCompletePercent= Double.valueOf(decimalFormat.format(avgCompleteDouble * 100));
                // This is the HomeworkListItem bean from the other package, carrying only the
                // class name and homework name for the summary row.
                com.evrovo.homework.bean.HomeworkListItem homework=new com.evrovo.homework.bean.HomeworkListItem();
                homework.setClazzName(mHomeworkListItem.getClazzName());
                homework.setName(mHomeworkListItem.getName());
                list.add(new StuHomeworkItem().setItemViewType(
                        13).setAvgRightPercent(avgRightPercent).setAvgTime(avgTime).setAvgCompletePercent(avgCompletePercent).setHomeworkListItem(homework));
            }
            //龙虎榜详情 前三
            if(honorlistData!=null && honorlistData.size() > 0) {
                // This block adds a type 16 row, a titled type 1 row, a separator and a type 15
                // header, then up to three type 14 student rows each preceded by a separator, and
                // closes with type 10.
                list.add(new StuHomeworkItem().setItemViewType(16));
                list.add(new StuHomeworkItem().setItemViewType(1).setTitle("全班详情").setTextColor(ContextCompat.getColor(this, R.color.white)).setBgColor(R.color.white));
                // At most three students are shown: 10 rows give 3, and 2 rows give 2.
                int itemCount = honorlistData.size() > 3 ? 3 : honorlistData.size();

                list.add(new StuHomeworkItem().setItemViewType(-2));
                list.add(new StuHomeworkItem().setItemViewType(15));
                for (int i = 0; i < itemCount; i++) {
                    list.add(new StuHomeworkItem().setItemViewType(-2));
                    // Backgrounds alternate by index, starting with white and then bg3.
                    list.add(new StuHomeworkItem().setItemViewType(14).setHonorListDetailItem(honorlistData.get(i)).setBgColor(i%2==0? R.color.white:R.color.bg3));
                }
                list.add(new StuHomeworkItem().setItemViewType(10));
            }

            list.add(new StuHomeworkItem().setItemViewType(-1));//空白
            list.add(new StuHomeworkItem().setItemViewType(-1));//空白
            // The by-question section starts after two blank rows and is followed by a blank row
            // and a separator.
            list.add(new StuHomeworkItem().setItemViewType(8).setTitle("按题查看").setBgColor(R.color.transparent));
            list.add(new StuHomeworkItem().setItemViewType(-1));//空白
            list.add(new StuHomeworkItem().setItemViewType(-2));//线
            // kn exercises are grouped by module id in a LinkedHashMap, so groups keep the order
            // in which each module first occurs; modules A, B, A give group A with two rows, then
            // group B with one.
            if (mZybPackageItem.getKnHomeworkList() != null) {
                Map<String, List<ZybDetailItem>> stringListMap = new LinkedHashMap<>();
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    ZybDetailItem zybDetailItem1 = mZybPackageItem.getKnHomeworkList().get(i);
                    List<ZybDetailItem> zybDetailItems = new ArrayList<>();
                    // An existing group list is reused, so later items with the same module join
                    // the first group instead of replacing it.
                    if (stringListMap.containsKey(zybDetailItem1.getModuleId())) {
                        zybDetailItems = stringListMap.get(zybDetailItem1.getModuleId());
                    }
                    zybDetailItems.add(zybDetailItem1);
                    stringListMap.put(zybDetailItem1.getModuleId(), zybDetailItems);
                }

                for (String key : stringListMap.keySet()) {
                    // The group title is the module's alias name, or an empty string when the
                    // module id is not in the dictionary.
                    list.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId(key)));
                    List<ZybDetailItem> zybDetailItems = stringListMap.get(key);
                    for (int i = 0; i < zybDetailItems.size(); i++) {
                        // Separators go between rows of a group, never before its first row.
                        if (i > 0) {
                            list.add(new StuHomeworkItem().setItemViewType(-2));
                        }
                        ZybDetailItem zybDetailItem = zybDetailItems.get(i);
                        // An exercise with no entry in the progress map still gets a row, just
                        // without a complete item.
                        HomeworkCompeteItem completeItem = completeList.get(zybDetailItem.getId());

                        if (completeItem == null) {
                            list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                        } else {
                            list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem).setHomeworkCompeteItem(completeItem));
                        }
                    }
                    // Each group is closed by a type 10 row and a blank row.
                    list.add(new StuHomeworkItem().setItemViewType(10));
                    list.add(new StuHomeworkItem().setItemViewType(-1));
                }

            }

            // The kf, tp and kw lists each form a single group, headed by the names looked up for
            // "41", "42" and "40" respectively.
            if (mZybPackageItem.getKfHomeworkList() != null) {

                list.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("41")));

                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    if (i > 0) {
                        list.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    ZybDetailItem zybDetailItem = mZybPackageItem.getKfHomeworkList().get(i);
                    HomeworkCompeteItem completeItem = completeList.get(zybDetailItem.getId());

                    if (completeItem == null) {
                        list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                    } else {
                        list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem).setHomeworkCompeteItem(completeItem));
                    }
                }
                list.add(new StuHomeworkItem().setItemViewType(10));
                list.add(new StuHomeworkItem().setItemViewType(-1));
            }

            if (mZybPackageItem.getTpHomeworkList() != null) {

                list.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("42")));

                for (ZybDetailItem zybDetailItem1 : mZybPackageItem.getTpHomeworkList()) {
                    // freeCount stands in for a loop index here; it rises only in this loop, so
                    // this matches the i > 0 test used by the other groups.
                    if (freeCount > 0) {
                        list.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    HomeworkCompeteItem completeItem = completeList.get(zybDetailItem1.getId());

                    if (completeItem == null) {
                        list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem1));
                    } else {
                        list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem1).setHomeworkCompeteItem(completeItem));
                    }
                    freeCount++;
                }
                list.add(new StuHomeworkItem().setItemViewType(10));
                list.add(new StuHomeworkItem().setItemViewType(-1));
            }

            if (mZybPackageItem.getKwHomeworkList() != null) {

                list.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("40")));

                for (int i = 0; i < mZybPackageItem.getKwHomeworkList().size(); i++) {
                    if (i > 0) {
                        list.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    HomeworkCompeteItem completeItem = completeList.get(mZybPackageItem.getKwHomeworkList().get(i).getId());
                    ZybDetailItem zybDetailItem1 = mZybPackageItem.getKwHomeworkList().get(i);
                    // The kw rows pass the map lookup straight to the setter, so a missing entry
                    // is passed as null.
                    list.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem1).setHomeworkCompeteItem(completeItem));
                }
                list.add(new StuHomeworkItem().setItemViewType(10));
                list.add(new StuHomeworkItem().setItemViewType(-1));
            }
        }

        // The adapter gets the rows, the class's student count and the fragment manager. Its child
        // click reacts only to type 11 rows, which setMicroClassList appends; next indexes their
        // AdvItem list.
        mAdapter = new NewHomeworkReportAdapter(this, list, mHomeworkListItem.getStudentCount(), getSupportFragmentManager(), new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int current, int next) {
                if (mAdapter.getItem(current) == null)
                    return;
                if (mAdapter.getItemViewType(current) == 11) {
                    StuHomeworkItem homeworkItem = mAdapter.getItem(current);
                    if(homeworkItem.getAdvItems()==null ||homeworkItem.getAdvItems().size()<next) return;
                    // Opens WebActivity at the micro-class detail address, formed by
                    // WEI_CLASS_DETAIL followed by the item's resource id and titled with the
                    // item's title.
                    startActivity(WebActivity.newIntent(HomeworkReportActivity2.this, homeworkItem.getAdvItems().get(next).getTitle(),
                            "", false, true, true, true, Constants.WEI_CLASS_DETAIL + homeworkItem.getAdvItems().get(next).getResourceId()));

                }

            }
        });
        // adjustTime opens the deadline menu; onCompleteStatusClick opens the class completion
        // screen with the full per-student list and a name-only homework bean.
        mAdapter.setOnNewHomeworkReportListener(new NewHomeworkReportAdapter.OnNewHomeworkReportListener() {
            @Override
            public void adjustTime() {
                //可调整截止时间选择弹窗
                 HomeworkReportActivity2.this.setEndDate();
            }

            @Override
            public void onCompleteStatusClick() {
                //跳转全班完成情况
                com.evrovo.homework.bean.HomeworkListItem homework=new com.evrovo.homework.bean.HomeworkListItem();
                homework.setClazzName(mHomeworkListItem.getClazzName());
                homework.setName(mHomeworkListItem.getName());
                startActivity(ClazzCompleleDetailActivity.newIntent(HomeworkReportActivity2.this,(ArrayList<HonorListDetailItem>) honorlistData,homework));

            }
        });
        // Only type 6 exercise rows respond, and they are routed by the row's module id.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mAdapter.getItemViewType(position) == 6) {
                    if (mAdapter.getItem(position) == null)
                        return;
                    ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                    if (zybDetailItem == null) return;
                    // Module ids 13, 29, 8, 23, 25, 40, 32 and 47 open
                    // HomeworkDetailAnalyzeActivity. Ids 20, 41 and 31 open the speech, custom and
                    // grounding screens. 42 and 26 load data first. Any other id does nothing.
                    switch (zybDetailItem.getModuleId()) {
                        case "13":
                        case "29":
                            startActivity(HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "8":
                        case "23":
                            startActivity(HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "20":
                            Intent intent = HomeworkDetailAnalyzeSpeechActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId());
                            startActivity(intent);
                            break;
                        case "25":
                        case "40":
                            startActivity(HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "41":
                            startActivity(HomeworkDetailAnalyzeCustomActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        // A row without a test paper object does nothing; otherwise the paper's id
                        // is passed as the bookId argument of getTestPagerData, together with the
                        // row's chapter numbers.
                        case "42":
                            //北科专用试卷
                            if (zybDetailItem.getBkTestPaper() != null)
                                getTestPagerData(zybDetailItem, zybDetailItem.getBkTestPaper().getId(), zybDetailItem.getChapterNos());
                            break;
                        case "31":
                            startActivity(HomeworkDetailAnalyzeGroundingActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "32":
                            startActivity(HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "47":
                            startActivity(HomeworkDetailAnalyzeActivity.newIntent(HomeworkReportActivity2.this, zybDetailItem,mHomeworkListItem.getClazzId()));
                            break;
                        case "26":
                            // Loading is shown while finish data for this single exercise id is
                            // fetched, and both callbacks hide it again.
                            showLoading();
                            new HomeworkDetailAnalyzePresenter(HomeworkReportActivity2.this).queryDetailFinishByTeacher(zybDetailItem.getPackageHomeworkId(),
                                    "", new String[]{zybDetailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {


                                        @Override
                                        public void setSuccess(@Nullable HomeworkDetailFinishItem realData, @Nullable List<HomeworkDetailFinishItem> rows, int num, Object... tag) {
                                            hideLoading();
                                            List<QuestionItem> questionItems = zybDetailItem.getQuestionList();
                                            // The row's own question list and the returned finish
                                            // rows open the listening exercise screen for the
                                            // homework's book.
                                            startActivity(ListenExerciseActivity.newIntent(HomeworkReportActivity2.this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), questionItems, rows));
                                        }

                                        @Override
                                        public void setError(HttpErrorItem error, Object... tag) {
                                            hideLoading();
                                            showToast(error.getMsg());
                                        }
                                    });
                            break;

                    }
                }
            }
        });
        // The adapter must be set before loadAdv, because loadAdv returns early when mAdapter is
        // null.
        mRecyclerView.setAdapter(mAdapter);

        loadAdv();
    }

    /**
     * 北科试卷查看做题报告
     */
    private void getTestPagerData(ZybDetailItem zybDetailItem, String bookId, List<String> chapterNo) {
        // Kept after the first call, so retries reuse the same presenter.
        if (testPaperListPresenter == null)
            testPaperListPresenter = new TestPaperListPresenter(this);

        // Loads the paper by the given id; a success or a failure each lead either onward or to a
        // retry dialog.
        testPaperListPresenter.getTestPaperByTeacher(bookId, new BaseHttpViewListener<TestPaperDetailListItem>() {
            @Override
            public void setSuccess(@Nullable TestPaperDetailListItem realData, @Nullable List<TestPaperDetailListItem> rows, int num, Object... tag) {
                List<QuestionItem> questionItems = new ArrayList<>();
                // Keeps only questions whose resource id appears in the chapter numbers, so a null
                // chapter list keeps none.
                for (int i = 0; i < rows.size(); i++) {
                    if (chapterNo != null && chapterNo.contains(rows.get(i).getResourceId())) {
                        questionItems.add(rows.get(i).getQuestion());
                    }
                }
                // Finding no matching question is treated as a failure: Retry calls this method
                // again with the same arguments, and both buttons return true.
                if (questionItems.isEmpty()) {
                    ConfirmDialog.showDialog(HomeworkReportActivity2.this, "", "获取试卷失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            getTestPagerData(zybDetailItem, bookId, chapterNo);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    //获取本套试卷的答题情况
                    new HomeworkDetailAnalyzePresenter(HomeworkReportActivity2.this).queryDetailFinishByTeacher(zybDetailItem.getPackageHomeworkId(), "", new String[]{zybDetailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {

                                // Success opens TestPagerActivity with the matched questions, the
                                // paper id and the returned finish rows; loading is hidden on both
                                // outcomes.
                                @Override
                                public void setSuccess(@Nullable HomeworkDetailFinishItem realData, @Nullable List<HomeworkDetailFinishItem> rows, int num, Object... tag) {
                                    hideLoading();
                                    startActivity(TestPagerActivity.newIntent(HomeworkReportActivity2.this, mHomeworkListItem.getBookId(), bookId, questionItems, true, false,null, null, rows));
                                }

                                @Override
                                public void setError(HttpErrorItem error, Object... tag) {
                                    hideLoading();
                                    showToast(error.getMsg());
                                }
                            });

                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... tag) {
                // A request failure shows the same retry dialog, this time with the server's
                // message as its body.
                ConfirmDialog.showDialog(HomeworkReportActivity2.this, "获取试卷失败", error.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        getTestPagerData(zybDetailItem, bookId, chapterNo);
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
        // This runs after updateEndTime; it stores endDate in milliseconds, or 0 when no deadline
        // is set, so the item matches the server.
        mHomeworkListItem.setEndTime(endDate == null ? 0 : endDate.getTimeInMillis());
        TextView textView = mAdapter.getTextView();
        // Rewrites the adapter's deadline text in month-day hour:minute form, or shows the
        // no-deadline text when endDate is null.
        textView.setText(endDate == null ? "截止:永不截止" : String.format("截止:%1$s", Utils.dateToString(endDate.getTime(), "MM-dd HH:mm")));
    }

    /**
     * Module dictionary loaded once from BookPresenter on the first lookup and cached for later
     * group titles.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Returns the module's alias name, or an empty string when the id is not a key of the
     * dictionary.
     */
    private String getNameByModelId(String moduleId) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(moduleId)) {
            return dicModels.get(moduleId).getAliasName();
        }
        return "";
    }

    /**
     * startDate is set once in initView and every deadline option counts from it.
     */
    private Calendar startDate;
    /**
     * endDate is the chosen deadline; null means no deadline and is sent to the server as null.
     */
    private Calendar endDate;
    /**
     * Three days after startDate; it is recomputed in setEndDate for the first menu label.
     */
    private Calendar mCalendar1;

    /**
     * Offers four choices: three days, seven days, a picked time, or no deadline. Each choice sets
     * endDate and then sends it through setInternetEndData.
     */
    private void setEndDate() {
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);

        Calendar mCalendar2;
        mCalendar2 = (Calendar) startDate.clone();
        mCalendar2.add(Calendar.DATE, 7);

        List<ListSelectItem> listSelectItems = new ArrayList<>();
        // The list values "0" to "3" are what itemClick switches on, so labels and cases must stay
        // paired.
        listSelectItems.add(new ListSelectItem(Utils.dateToString(mCalendar1.getTime(), "MM月dd日 HH:mm (3天后)"), "0"));
        listSelectItems.add(new ListSelectItem(Utils.dateToString(mCalendar2.getTime(), "MM月dd日 HH:mm (7天后)"), "1"));
        listSelectItems.add(new ListSelectItem("设定其他时间...", "2"));
        listSelectItems.add(new ListSelectItem("不设定截止时间", "3"));
        ListSelectDialog.showDialog(this, "", "", "取 消", listSelectItems, new ListSelectDialog.OnAssignModuleUnitListener() {

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                // A fresh clone of startDate on each click keeps offsets counted from when the
                // screen opened, not from an earlier choice; this local hides the field of the
                // same name.
                Calendar mCalendar1 = (Calendar) startDate.clone();
                switch (item.getValue()) {
                    case "0"://3天后
                        mCalendar1.add(Calendar.DATE, 3);
                        endDate = mCalendar1;
                        setInternetEndData();
                        break;
                    case "1"://七天后
                        mCalendar1.add(Calendar.DATE, 7);
                        endDate = mCalendar1;
                        setInternetEndData();
                        break;
                    case "2"://设定其他时间...
                        // The picker receives startDate and the current endDate in milliseconds,
                        // or startDate again when no deadline is set; the picked calendar becomes
                        // endDate and is sent.
                        BaseDialogFragment fragment = HomeworkDatePickerDialog.newDialog(startDate.getTimeInMillis(), (endDate == null ? startDate : endDate).getTimeInMillis(), 1, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
                            @Override
                            public void setData(Calendar calendar, int selectPosition) {
                                endDate = calendar;
                                setInternetEndData();
                            }

                            @Override
                            public void btnSureClick() {

                            }
                        });
                        fragment.showDialog(HomeworkReportActivity2.this, fragment);
                        break;
                    case "3"://不设定截止时间
                        // Clearing the deadline sends null as the end time.
                        endDate = null;
                        setInternetEndData();
                        break;
                }
                return true;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }
        });
    }

    private void setInternetEndData() {
        // Loading is shown before the update request; the item itself is only changed later, in
        // updateTimeSuccess.
        showLoading();
        // Sends the homework id with the deadline in yyyy-MM-dd HH:mm form, or null for no
        // deadline.
        mPresenter.updateEndTime(mHomeworkListItem.getId(), endDate == null ? null : Utils.dateToString(endDate.getTime(), "yyyy-MM-dd HH:mm"));
    }


    /**
     * Created on the first loadAdv call that has micro-class ids.
     */
    MicroClassPresenter microClassPresenter;

    private void loadAdv() {
        // Does nothing before loadData has built the adapter, or when the package has no
        // micro-class ids.
        if (mAdapter == null)
            return;
        if (mZybPackageItem == null || TextUtils.isEmpty(mZybPackageItem.getWeiClassIds())) {
            return;
        }
        if (microClassPresenter == null) {
            microClassPresenter = new MicroClassPresenter(this);
        }
        // Requests the tiny-type series list for the package's ids; the reply is expected in
        // setMicroClassList.
        microClassPresenter.refreshList(mZybPackageItem.getWeiClassIds(), MicroClassPresenter.MICROCLASSTYPE_TINY);

    }

    @Override
    public void setMicroClassList(Integer type, List<MicroClassSeriesListItem> data, int requestCode, int maxPage) {
        // Without an adapter or data there is nowhere to add the row, so nothing happens.
        if (mAdapter == null || data == null) {
            return;
        }

        // Each series item becomes an AdvItem whose id, name, description and image feed the type
        // 11 row; the image path goes through Common.getOssUrl.
        List<AdvItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AdvItem advItem = new AdvItem();
            advItem.setResourceId(data.get(i).getId());
            advItem.setTitle(data.get(i).getName());
            advItem.setDescription(data.get(i).getDescrption());
            advItem.setImage(Common.getOssUrl(data.get(i).getImage()));
            list.add(advItem);
        }
        // One type 11 row holds all the items, and childClick opens the one at the tapped index.
        mAdapter.add(new StuHomeworkItem().setItemViewType(11).setTitle("推荐微课").setAdvItems(list));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> completeItems) {

    }
}
