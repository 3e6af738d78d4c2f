/*
 * Shows a teacher's practice sheet as a sectioned list, with actions to delete it, share it,
 * assign it again, change its dates and open single exercise items. initView reads the launch
 * extras, creates the presenters and a default end date. initData requests the sheet, and
 * getDetailByTeacher turns the returned package into typed rows for the adapter. Clicking an item
 * row either opens a web page or, for one module, runs getFunExerciseData, then openFunExercise,
 * then startDownload; downloadStatusUpdater unzips the finished download and calls openFunExercise
 * again to launch the local page. Date edits write the new times into mHomeworkListItem or the
 * header row, which sits at adapter position 1.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.ChangeHomeworkTimeDialog;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.CheckPracticeModel;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.WholeHomeworkDetailAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.NewHomeworkReportPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.clazz.teacher.mgr.ShareMgr;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：整张练习单
 */

public class WholeHomeworkDetailActivity extends BaseActivity<NewHomeworkReportPresenter> implements NewHomeworkReportView, HomeworkHistoryView {
    private MRecyclerView mRecyclerView;
    private ShareDialog mShareDialog;
    /**
     * Read from the intent in initView. initData closes the screen through an alert when it is
     * null, and the handlers below read it directly.
     */
    private HomeworkListItem mHomeworkListItem;

    private WholeHomeworkDetailAdapter mAdapter;

    private String unitNames;// 单元名称
    /**
     * Launch extras that are passed on unchanged. bzRegion becomes the header item's resit
     * message, and homeworkType and isClazzGroup go to CreateHomeworkActivity.
     */
    private String homeworkType;
    private String bzRegion;
    private boolean isClazzGroup;

    /**
     * Detail returned by the server, set in getDetailByTeacher. It stays null until that call
     * arrives, and the assign button does nothing while it is null.
     */
    private ZybPackageItem mZybPackageItem;
    /**
     * The download panel views are looked up only in openFunExercise, so they stay null until the
     * first fun-exercise item is opened.
     */
    private Button mDownloadBtn;
    private LinearLayout mDownloadBox;
    private CircleProgressView mProgressbar;
    private TextView mDownloadProTv;
    private TextView mDownloadSizeTv;
    private TextView mDownloadFilesizeTv;

    private ModulePresenter modulePresenter;
    /**
     * getFunExerciseData sets these together before it calls openFunExercise. openFunExercise,
     * startDownload and the download callback read these fields instead of parameters, so the
     * unzip step can reopen the same exercise.
     */
    private FunExerciseBean funExerciseBean;
    private String resourceId, resourceName, chapterNo;
    /**
     * mSavePath is the downloaded zip file and mUnZipPath is the folder it is extracted into.
     * openFunExercise derives both from resourceId each time it runs.
     */
    private String mSavePath;
    private String mUnZipPath;

    /**
     * Packs the six launch values under the keys that initView reads back, so the keys must match
     * exactly. The isFromH5 flag read in deleteHomework is not set here and is false when it is
     * absent.
     */
    public static Intent newIntent(Context context,HomeworkListItem homeworkListItem,String homeworkType ,boolean isClazzGroup,String bzRegion, String unitNames) {
        Intent intent = new Intent(context, WholeHomeworkDetailActivity.class);
        intent.putExtra("homeworkListItem",homeworkListItem);
        intent.putExtra("homeworkType",homeworkType);
        intent.putExtra("isClazzGroup",isClazzGroup);
        intent.putExtra("bzRegion",bzRegion);
        intent.putExtra("unitNames", unitNames);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.whole_homework_detail_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_share).setOnClickListener(this);
        getButton(R.id.btn_bzzy).setOnClickListener(this);
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        homeworkType = getIntent().getStringExtra("homeworkType");
        bzRegion = getIntent().getStringExtra("bzRegion");
        unitNames = getIntent().getStringExtra("unitNames");
        isClazzGroup = getIntent().getBooleanExtra("isClazzGroup", false);
        setToolBarTitle("练习单");
        TextView shareTipsTextView = getTextView(R.id.share_tips_textview);
        // Text set in the layout is used first. The built-in sentence is only a fallback for an
        // empty view.
        String tips = TextTools.toString(shareTipsTextView.getText());
        if (TextUtils.isEmpty(tips)) {
            tips = "该清单首次分享 +5 积分，布置学生需达10人及以上。（每天最多获2次积分）\n分组练习建议仅分享给布置范围内学生的家长";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        // Colours the first "+5" red over exactly two characters. In the default sentence the span
        // starts at the index of "+5" and ends two characters later, so the digit and its sign are
        // red.
        style.setSpan(new ForegroundColorSpan(Color.RED), tips.indexOf("+5"), tips.indexOf("+5") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shareTipsTextView.setText(style);

        // mPresenter loads the sheet detail, modulePresenter loads fun-exercise data, and
        // homeworkHistoryPresenter submits end-date changes.
        mPresenter = new NewHomeworkReportPresenter(this);
        modulePresenter = new ModulePresenter(this);
        homeworkHistoryPresenter = new HomeworkHistoryPresenter(this);
        // Default end date three days from now. changeEndTime passes it to the picker as its
        // second bound, and updateTimeSuccess writes it into the item and header row.
        endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 3);
    }

    @Override
    protected void initData() {
        if (this.mHomeworkListItem != null) {
            // Requests the sheet by id. getDetailByTeacher below is the view method that builds
            // the list from the resulting ZybPackageItem.
            mPresenter.getDetailByTeacher(this.mHomeworkListItem.getId());
        } else {
            // Without a sheet there is nothing to load, so confirming the alert closes the screen.
            AlertDialog.showDialog(this, "", "练习不存在，请刷新后重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu has at least two items. Only the first is shown, and
        // onOptionsItemSelected acts only on the delete id.
        getMenuInflater().inflate(R.menu.menu_del_share, menu);
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_del) {
            // 点击删除 删除练习
            deleteHomework();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击删除
     */
    private void deleteHomework() {
        // Nothing is sent until the right button confirms. The left button just dismisses.
        ConfirmDialog.showDialog(this, "", "确认删除当前练习吗？\n(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                showLoading();
                // Fastjson turns this map into a body such as {"clazzId":…, "homeworkIds":[id],
                // "userId":…}. homeworkIds is a one-element array holding this sheet's id.
                Map<String,Object> params = new HashMap<>();
                params.put("clazzId",mHomeworkListItem.getClazzId());
                params.put("homeworkIds",new String[]{mHomeworkListItem.getId()});
                params.put("userId", GloableParams.getCurrUserId());

                HttpUtil.createV2Req().deleteHomeworkById2(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                        .enqueue(new HttpCallback<org.json.JSONObject>(){
                    @Override
                    public void onMySuccess(BaseCallModelItem baseCallModelItem) {
                        hideLoading();
                        showToast("删除成功！");
                        try {
                            // Only when the launch intent carries isFromH5 does the code remove
                            // every WebActivity on the collector's stack, matching by simple class
                            // name.
                            if(getIntent().getBooleanExtra("isFromH5",false)){
                                for(int i =0;i <ActivityCollector.INSTANCE.getStackList().size();i++){
                                    Activity mActivity=ActivityCollector.INSTANCE.getStackList().get(i);
                                    if(mActivity.getClass().getSimpleName().equals(WebActivity.class.getSimpleName())){
                                        ActivityCollector.INSTANCE.killActivity(mActivity);
                                        // Stepping i back after a kill re-checks the same index,
                                        // which matches a list where the killed entry has been
                                        // removed and the next one has moved into its place.
                                        i--;
                                    }

                                }
                            }

                            // Posts a practice-report event so other screens can react to the
                            // deletion. Any exception in this block is swallowed, so setResult and
                            // finish still run.
                            EventBus.getDefault().post(new Event.PracticeReportEvent().setFuncType(1).setActionType(4));
                        } catch (Throwable e) {
                        }

                        // RESULT_OK tells the launching screen the sheet is gone before this one
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                        // On failure or error the message is shown and the loading state cleared,
                        // and the screen stays open.
                        showToast(baseCallModelItem.msg);
                        hideLoading();
                    }

                    @Override
                    public void onMyError(String errorMsg) {
                        showToast(errorMsg);
                        hideLoading();
                    }
                });
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // 分享
            doShare();
        } else if (v.getId() == R.id.btn_bzzy) {
            // 布置作业
            if (mZybPackageItem == null) {
                // The detail has not arrived yet, so there is nothing to assign.
                return;
            }
            // Writes unit names, grade and leave message into the stored package item itself
            // before passing it to CreateHomeworkActivity. The sheet's id, class and name are
            // passed along too.
            mZybPackageItem.setUnitNames(unitNames);
            mZybPackageItem.setGrade(Utils.getGrade(mHomeworkListItem.getGrade()));
            mZybPackageItem.setLeaveMessage(mHomeworkListItem.getLeaveMessage());
            startActivity(CreateHomeworkActivity.newIntent(this, mHomeworkListItem.getClazzId(), homeworkType, mHomeworkListItem.getSubjectType(),
                    mZybPackageItem, mHomeworkListItem.getId(), mHomeworkListItem.getClazzName(), mHomeworkListItem.getName(), isClazzGroup));
        } else if (v.getId() == R.id.download_btn) {
            // downloadId is -1 before any download and after a failed download or unzip, so a
            // click then starts a new task.
            if (downloadId == -1) {
                startDownload();
            } else {
                com.evrovo.framework.download.DownloadManager.DownloadTaskInfo info = null;
                // Looks up tasks of type 1, the same type passed in startDownload and checked in
                // the updater. A task that is not found starts a fresh download.
                Map<Integer, com.evrovo.framework.download.DownloadManager.DownloadTaskInfo> dd = com.evrovo.framework.download.DownloadManager.getImpl().getRunningTaskList(1);
                if(dd!=null){
                    info = dd.get(downloadId);
                }
                if (info != null) {
                    int status = com.evrovo.framework.download.DownloadManager.getTaskStatus(info);
                    // The button toggles the task. Status 7 or 0 starts it again, and any other
                    // status pauses it.
                    if (status == 7 || status == 0) {
                        com.evrovo.framework.download.DownloadManager.getImpl().startDownload(info);
                    } else {
                        com.evrovo.framework.download.DownloadManager.getImpl().pause(info);
                    }
                } else {
                    startDownload();
                }
            }
        }
    }

    /**
     * 分享
     */
    private void doShare() {

        String shareTips = "";
        // Picks the sharing sentence by subject. Subjects other than these three leave shareTips
        // empty.
        switch (mHomeworkListItem.getSubjectType()) {
            case "chinese":
                shareTips = "今天的语文练习单如下，请家长查收";
                break;
            case "math":
                shareTips = "今天的数学练习单如下，请家长查收";
                break;
            case "english":
                shareTips = "今天的英语练习单如下，请家长查收";
                break;
        }

        // Fills the share URL template with user id, homework id, class id, app id and a trailing
        // 0, in that order. The order must match the format specifiers in Constants.
        String shareUrl = String.format(Constants.HOMEWORK_WHOLE_DETAILS_SHARE,
                GloableParams.getCurrUserId(), mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getAppId(), 0);
        mShareDialog = ShareDialog.newDialog(mHomeworkListItem.getName(), shareTips, shareUrl, "", new ShareDialog.Click() {
            @Override
            public void Click(boolean isSucc) {
                // Only a successful share reports to ShareMgr and the stats event.
                if(isSucc){
                    ShareMgr.getInstance().sendPracticeShare(GloableParams.getCurrUserId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getId());
                    StatsMgr.shareExerciseSheetSuccEvent(mHomeworkListItem.getSubjectType());
                }
            }
        });
        mShareDialog.showDialog(this, mShareDialog);
    }

    @Override
    public void getDetailByTeacher(ZybPackageItem item) {
        mZybPackageItem = item;
        List<StuHomeworkItem> mDatas = new ArrayList<>();
        if (mZybPackageItem != null) {

            mDatas.add(new StuHomeworkItem().setItemViewType(-1));
            // A new object that carries only the fields the header needs, plus this screen's
            // unitNames and bzRegion, instead of the whole package.
            ZybPackageItem itemToSend = new ZybPackageItem();
            itemToSend.setUnitNames(unitNames);
            itemToSend.setResourceName(mZybPackageItem.getResourceName());
            itemToSend.setResitMessage(bzRegion);
            itemToSend.setContext(item.getContext());
            itemToSend.setPicture(item.getPicture());
            itemToSend.setNum(item.getNum());
            // 头部
            mDatas.add(new StuHomeworkItem().setItemViewType(2).setTitle("[" + mHomeworkListItem.getClazzName() + "]" + mHomeworkListItem.getName())
                    .setMessage(mHomeworkListItem.getLeaveMessage()).setEndTime(mHomeworkListItem.getEndTime()).setNowTime(mHomeworkListItem.getNowTime())
                    .setFinishTime(mZybPackageItem.getFinishTime()).setSubjectType(mHomeworkListItem.getSubjectType())
                    .setStartTime(mHomeworkListItem.getPublishTime()).setAvgTime(mHomeworkListItem.getLeaveMessage())
                    .setZybPackageItem(itemToSend));

            // With no packages the list holds only the spacer and header rows.
            if (mZybPackageItem.getPackages() != null && mZybPackageItem.getPackages().size() > 0) {
                // 存在练习包
                for (int i =0;i<mZybPackageItem.getPackages().size();i++) {
                    List<ZybDetailItem> datas = mZybPackageItem.getPackages().get(i).getKnHomeworkList();
                    String packageName = mZybPackageItem.getPackages().get(i).getPackageName();
                    mDatas.add(new StuHomeworkItem().setItemViewType(18).setTitle(packageName));
                    //把模块id和name都加起来，防止“重复性拆分”
                    // 按模块重组数据
                    Map<String, List<ZybDetailItem>> map = new LinkedHashMap<>();
                    Map<String, String> moduleMap = new LinkedHashMap<>();// 模块map
                    for (int j = 0; j < datas.size(); j++) {
                        ZybDetailItem itemb = datas.get(j);
                        List<ZybDetailItem> tmp = new ArrayList<>();
                        String key = itemb.getModuleId()+itemb.getModuleName();
                        if (map.containsKey(key)) {
                            tmp = map.get(key);
                        }
                        tmp.add(itemb);
                        // Stores the display name for each key so the module row can show it.
                        moduleMap.put(key, itemb.getModuleName());
                        map.put(key, tmp);
                    }
                    // 按模块输出，同一单元连续出现时只显示一次单元名
                    for (String key : map.keySet()) {
                        // 模块名称
                        mDatas.add(new StuHomeworkItem().setItemViewType(9).setTitle(moduleMap.get(key)));
                        List<ZybDetailItem> list = map.get(key);
                        // dfv holds the previous item's original unit name, taken from vfa before
                        // any blanking, so repeats are detected on the real names. Units U1, U1,
                        // U2, U1 display as U1, "", U2, U1. The blank is written into the
                        // ZybDetailItem itself.
                        String dfv = "";
                        for (int j=0;j<list.size();j++) {
                            String title = list.get(j).getUnitName();
                            String vfa = list.get(j).getUnitName();
                            if (!TextUtils.isEmpty(dfv) && dfv.equals(title)) {
                                title = "";
                            }
                            list.get(j).setUnitName(title);
                            dfv = vfa;
                            mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(list.get(j)));
                        }
                        //分割线
                        mDatas.add(new StuHomeworkItem().setItemViewType(10));
                        // 填充空格
                        mDatas.add(new StuHomeworkItem().setItemViewType(-1));
                    }

                }
            }
        }


        // Only child view 0 is handled. The header row opens a start-and-end dialog when the sheet
        // type is "1" and an end-only picker otherwise. Item rows are routed by module id: "721"
        // and "73" open web pages, "74" loads the fun exercise, and other ids do nothing.
        mAdapter = new WholeHomeworkDetailAdapter(WholeHomeworkDetailActivity.this, mDatas, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int view) {
                if (view == 0) {
                    if (mAdapter.getItem(position).getItemViewType() == 2) {
                        if("1".equals(mHomeworkListItem.getType())){
                            changeNewEndTime();
                        }else{
                            changeEndTime();
                        }
                        return;
                    }else {
                        if(mAdapter.getItem(position).getItemViewType() == 6){
                            ZybDetailItem itemC = mAdapter.getItem(position).getZybDetailItem();
                            if(itemC == null){
                                return;
                            }
                            if("721".equals(itemC.getModuleId())){

                                // Query parameters for the queryExam page. chapterNo goes through
                                // Utils.getUTF8XMLString before it is sent.
                                SerializableMap serializableMap = new SerializableMap();
                                HashMap<String, String> params = new HashMap<>(10);
                                params.put("userId", GloableParams.getCurrUserId());
                                params.put("moduleId",itemC.getModuleId());
                                params.put("moduleName",itemC.getModuleName());
                                params.put("resourceId",itemC.getResourceId());
                                params.put("unitId",itemC.getUnitId());
                                params.put("clazzIds",mHomeworkListItem.getClazzId());
                                params.put("type","6");
                                params.put("detailsId",itemC.getId());
                                params.put("chapterNo",Utils.getUTF8XMLString(itemC.getChapterNo()));
                                params.put("hasSelect","0");
                                serializableMap.setMap(params);

                                startActivity(WebActivity.newIntent(WholeHomeworkDetailActivity.this, itemC.getModuleName(), "38", false, true, true, false, false, serializableMap, "", "queryExam.html"));


                            } else if("73".equals(itemC.getModuleId())){

                                // Parameters for the reading page, tied to this homework and
                                // class. The page title here is the resource name, not the module
                                // name.
                                SerializableMap serializableMap = new SerializableMap();
                                HashMap<String, String> params = new HashMap<>(12);
                                params.put("userId", GloableParams.getCurrUserId());
                                params.put("discourseId",itemC.getResourceId());
                                params.put("moduleId",itemC.getModuleId());
                                params.put("moduleName",itemC.getModuleName());
                                params.put("id",itemC.getId());
                                params.put("homeworkId",mHomeworkListItem.getId());
                                params.put("clazzId",mHomeworkListItem.getClazzId());
                                params.put("pageType","1");
                                params.put("chapterNo",Utils.getUTF8XMLString(itemC.getChapterNo()));
                                params.put("chapterPage",itemC.getChapterPage());
                                params.put("type","6");
                                params.put("hasSelect","0");
                                serializableMap.setMap(params);

                                startActivity(WebActivity.newIntent(WholeHomeworkDetailActivity.this, itemC.getResourceName(), "38", false, true, true, false, false, serializableMap, "", "queryExtensiveReadingExam.html"));


                            }else if("74".equals(itemC.getModuleId())){

                                // Loads this exercise's data first. Its download or launch only
                                // starts from that request's callback.
                                getFunExerciseData(itemC.getResourceId(), itemC.getResourceName(), itemC.getChapterNo());

                            }
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getFunExerciseData(String resourceId, String title, String chapterNo) {
        // A non-null result stores the bean and the three values in fields, then calls
        // openFunExercise. A null result only shows a toast, and a request error shows the server
        // message.
        modulePresenter.oneinterestdata(resourceId, new BaseHttpViewListener<FunExerciseBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable FunExerciseBean item, @Nullable @org.jetbrains.annotations.Nullable List<FunExerciseBean> list, int page, Object... objects) {
                if (item != null) {
                    funExerciseBean = item;
                    WholeHomeworkDetailActivity.this.resourceId = resourceId;
                    WholeHomeworkDetailActivity.this.resourceName = title;
                    WholeHomeworkDetailActivity.this.chapterNo = chapterNo;
                    openFunExercise();
                } else {
                    showToast("数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void openFunExercise() {
        // Binds the download panel and resets its progress on each call, which includes the second
        // call after unzipping.
        mDownloadBtn = getButton(R.id.download_btn);
        mDownloadBtn.setOnClickListener(this);
        mDownloadBox = getLinearLayout(R.id.download_box);
        mProgressbar = (CircleProgressView) $(R.id.download_progressbar);
        mDownloadProTv = getTextView(R.id.download_progress_tv);
        mDownloadSizeTv = getTextView(R.id.download_size_tv);
        mDownloadFilesizeTv = getTextView(R.id.download_filesize_tv);
        mProgressbar.setMaxProgress(0);
        mProgressbar.setProgress(0);
        DownLoadFileDefine.eDownLoadFileName eName = DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi;
        String saveFolder = DownLoadFileDefine.getSaveDownLoadPathByName("", eName, "zip");
        // For a resourceId of "R1" the zip is saveFolder + "R1.zip", and the extraction folder is
        // the download path named after "R1".
        mSavePath = saveFolder + resourceId + ".zip";
        mUnZipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", eName, resourceId);
        // An extracted index.html means the exercise is already on disk. The panel is hidden and
        // the local loading page opens, without downloading again.
        if (FileHelper.fileIsExists(mUnZipPath + "index.html")) {
            mDownloadBox.setVisibility(View.GONE);
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> params = new HashMap<>(7);
            params.put("subject", "english");
            params.put("fromPage", "homework");
            params.put("screenFormat", funExerciseBean.getScreenFormat());
            // The folder path is passed as Base64 of its UTF-8 bytes, and the resource name goes
            // through Utils.getUTF8XMLString.
            params.put("filePath", Base64Utils.encode(mUnZipPath.getBytes(StandardCharsets.UTF_8)));
            params.put("resourceId", resourceId);
            params.put("resourceName", Utils.getUTF8XMLString(resourceName));
            params.put("questionIds", chapterNo);
            serializableMap.setMap(params);

            startActivity(WebActivity.newIntent(this, "", "52", false, true, true, false, false, serializableMap, "", "loading.html"));
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // Needs funExerciseBean and mSavePath from openFunExercise. Registers the shared updater
        // and records the new task id so the download button can find the task again.
        mDownloadBox.setVisibility(View.VISIBLE);
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        // Passes both the module URL and Common.getOssUrl of it, with task type 1, which the
        // updater and the running-task lookup filter on.
        downloadId = DownloadManager.getImpl().startDownload(funExerciseBean.getModuleUrl(), Common.getOssUrl(funExerciseBean.getModuleUrl()), mSavePath, 1, new Object[0]);
    }

    /**
     * Holds the pending unzip delay so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * -1 means there is no task to resume or pause.
     */
    private int downloadId = -1;

    /**
     * Ignores tasks whose download type is not 1. Notify types 1 to 3 reset the labels and show
     * the total size when known. A total of 0 leaves the size label empty and the progress maximum
     * unset.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(com.evrovo.framework.download.DownloadManager.DownloadTaskInfo task, int notifyType) {
            if (task == null)
                return;
            int completeType = com.evrovo.framework.download.DownloadManager.getDownloadType(task);
            int taskTypeVersion = 1;
            if (completeType == taskTypeVersion) {
                switch (notifyType) {
                    case 1:
                    case 2:
                    case 3:
                        mDownloadBtn.setText("暂停");
                        mDownloadSizeTv.setText("0KB");
                        if (task.getTotalLength() == 0) {
                            mDownloadFilesizeTv.setText("");
                        } else {
                            mDownloadFilesizeTv.setText("/" + Formatter.formatFileSize(WholeHomeworkDetailActivity.this, task.getTotalLength()));
                            mProgressbar.setMaxProgress((int) task.getTotalLength());
                        }
                        break;
                    case 4:
                        // 下载进度
                        if (TextUtils.isEmpty(mDownloadFilesizeTv.getText().toString())) {
                            mProgressbar.setMaxProgress((int) task.getTotalLength());
                            mDownloadFilesizeTv.setText("/" + Formatter.formatFileSize(WholeHomeworkDetailActivity.this, task.getTotalLength()));
                        }
                        mDownloadSizeTv.setText(Formatter.formatFileSize(WholeHomeworkDetailActivity.this, task.getCurrentLength()));
                        mProgressbar.setProgress((int) task.getCurrentLength());
                        // Percent is current / total × 100, cut to an int. For example, 512000 of
                        // 2048000 bytes shows "25%". Lengths are cast to int for the progress bar.
                        float pro = task.getCurrentLength() / (float) task.getTotalLength() * 100F;
                        mDownloadProTv.setText((int) pro + "%");
                        break;
                    case 7:
                        // 已暂停
                        mDownloadBtn.setText("下载");
                        break;
                    case 8:
                        // 下载完成，稍后解压并打开
                        mCountDownTimer = new CountDownTimer(500, 500) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (!WholeHomeworkDetailActivity.this.isFinishing()) {
                                    try {
                                        if (FileHelper.fileIsExists(mSavePath)) {
                                            ZipUtils.upZipFile(mSavePath, mUnZipPath);
                                            FileHelper.deleteFolder(mSavePath);

                                        }
                                        openFunExercise();
                                    } catch (IOException e) {
                                        FileHelper.deleteFolder(mSavePath);
                                        downloadId = -1;
                                        mDownloadBtn.setText("重新下载");
                                        AlertDialog.showDialog(WholeHomeworkDetailActivity.this, "", "解压失败，请重试~");
                                        LogUtils.e(Log.getStackTraceString(e));
                                    }
                                }
                            }
                        };
                        mCountDownTimer.start();
                        break;
                    case 9:
                        // 下载出错
                        FileHelper.deleteFolder(mSavePath);
                        LogUtils.e(Log.getStackTraceString(task.getRealCause()));
                        downloadId = -1;
                        mDownloadBtn.setText("重新下载");
                        AlertDialog.showDialog(WholeHomeworkDetailActivity.this, "", "下载失败");
                        break;
                }
            }
        }

        @Override
        public void blockComplete(com.evrovo.framework.download.DownloadManager.DownloadTaskInfo task, int notifyType) {

        }
    };

    private HomeworkHistoryPresenter homeworkHistoryPresenter;

    private Calendar endDate; //截至时间 - 3天

    /**
     * 修改起止时间
     */
    private void changeNewEndTime(){
        // The dialog opens with the current start and end times. On confirm both dates are
        // formatted with Utils.dateToString2 and sent for this class and sheet.
        ChangeHomeworkTimeDialog.showDialog(this, mHomeworkListItem.getPublishTime(), mHomeworkListItem.getEndTime(), new ChangeHomeworkTimeDialog.OnChangeDialogListener() {
            @Override
            public boolean doRightBtn(Date starttime, Date endtime) {
                new CheckPracticeModel().updatstartendtime(Utils.dateToString2(starttime),Utils.dateToString2(endtime),mHomeworkListItem.getClazzId(),
                        mHomeworkListItem.getId(), new BaseHttpModelListener<Boolean>(){
                            @Override
                            public void setListData(List<Boolean> list, int page) {

                            }

                            @Override
                            public void setItem(Boolean aBoolean) {
                                showToast("时间修改成功");
                                setResult(Activity.RESULT_OK);
                                mHomeworkListItem.setPublishTime(starttime.getTime());
                                mHomeworkListItem.setEndTime(endtime.getTime());
                                // Position 1 is only updated when its type is 2, the header that
                                // getDetailByTeacher adds second.
                                if (mAdapter != null && mAdapter.getItemViewType(1) == 2) {
                                    mAdapter.getItem(1).setEndTime(endtime.getTime());
                                    mAdapter.getItem(1).setStartTime(starttime.getTime());
                                    mAdapter.notifyItemChanged(1);
                                }
                            }

                            @Override
                            public void setMsg(String item) {
                            }

                            @Override
                            public void onError(HttpErrorItem httpErrorItem) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });

    }

    /**
     * 截止时间
     */
    private void changeEndTime() {
        // 选择时间的弹窗
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(mHomeworkListItem.getEndTime());
        // The picker receives the publish time and the preset endDate, or the publish time when
        // endDate is null, with mode 1. The chosen date comes back through callBack.setData.
        BaseDialogFragment homeworkDatePickerDialog =  HomeworkDatePickerDialog.newDialog(mHomeworkListItem.getPublishTime(), endDate==null?mHomeworkListItem.getPublishTime():endDate.getTimeInMillis(),1,"设置截止时间",callBack);
        homeworkDatePickerDialog.showDialog(this,homeworkDatePickerDialog);
    }

    @Override
    public void updateTimeSuccess() {
        if (endDate == null) {
            return;
        }
        showToast("修改成功");
        setResult(Activity.RESULT_OK);
        mHomeworkListItem.setEndTime(endDate.getTimeInMillis());
        if (mAdapter != null && mAdapter.getItemViewType(1) == 2) {
            mAdapter.getItem(1).setEndTime(endDate.getTimeInMillis());
            mAdapter.notifyItemChanged(1);
        }
    }

    private void housework_modifyBeginTime(String housework_Id, Calendar endDate, boolean startNow) {
        List<String> set = new ArrayList<>();
        set.add(housework_Id);
        // Sends a one-element id list with the new end date. On success only the header row's end
        // time is changed and redrawn.
        homeworkHistoryPresenter.updateVacationEndTime(set, endDate, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                showToast("修改成功");
                setResult(Activity.RESULT_OK);
                long endtime = endDate.getTimeInMillis();
                if (mAdapter != null && mAdapter.getItemViewType(1) == 2) {
                    mAdapter.getItem(1).setEndTime(endtime);
                    mAdapter.notifyItemChanged(1);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                AlertDialog.showDialog(WholeHomeworkDetailActivity.this, "操作失败", httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Rejects an end time earlier than the publish time: a publish time of 10:00 with a chosen
     * 09:00 shows an alert and sends nothing. Otherwise the choice is stored in endDate before the
     * request is sent.
     */
    HomeworkDatePickerDialog.HomeworkDatePickerCallBack callBack = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void btnSureClick() {

        }

        @Override
        public void setData(Calendar endtime, int i) {
            if (endtime.getTimeInMillis() < mHomeworkListItem.getPublishTime()) {
                AlertDialog.showDialog(WholeHomeworkDetailActivity.this, "", "结束时间不能小于开始时间");
                return;
            }
            endDate = endtime;
            housework_modifyBeginTime(mHomeworkListItem.getId(), endDate, true);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share dialog while one exists, so a sharing round trip can
        // complete there.
        if (mShareDialog != null) {
            mShareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's playback and cancels a pending unzip so its callback cannot reopen
        // the exercise after destruction. It also unregisters the updater so later download events
        // stop updating this screen's views.
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.cancelPlay();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        com.evrovo.framework.download.DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
    }

    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> list) {

    }

    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> map) {

    }

    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> arrayList, int i, int i1) {

    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData checkHolidayHomeworkListData, int i, int i1) {

    }
}
